/*
 * Holds one position entry: code, title, description, icon, count, link fields, URI, mode, update
 * time, package name and resource URI, plus a list of PositionItem children. It moves between
 * processes as a Parcelable. getIcon returns the stored icon with "/position" added by
 * addParentDirectory, while getOldIcon and the Parcel methods use the raw value. The Parcel order
 * starts Title, Icon, Count, Uri, Code, which differs from declaration order. writeToParcel and
 * the Parcel constructor must keep that order identical, with itemList last.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Position implements Parcelable {
	//当前位置code
	private String Code;
	//名称
	private String Title;
	//内容描述
	private String Desc;
	//图片
	private String Icon;
	private int Count;
	//跳转类型
	private int LinkType;
	private String LinkValueCode;
	private String LinkCategoryCode;
	private String Uri;
	private int Mode;
	/**
	 * Starts non-null and empty so that readList in the Parcel constructor can append into it.
	 */
	private List<PositionItem> itemList = new ArrayList<PositionItem>();
	private String UpdateTime;//更新时间
	// 包名
	private String PackageName;
	private String ResUri;
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIcon() {
		// Returns null, not an empty string, when the icon is null or blank.
		return addParentDirectory(this.Icon);
	}
	public String getOldIcon() {
		return this.Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public int getLinkType() {
		return LinkType;
	}
	public void setLinkType(int linkType) {
		LinkType = linkType;
	}
	public String getLinkValueCode() {
		return LinkValueCode;
	}
	public void setLinkValueCode(String linkValueCode) {
		LinkValueCode = linkValueCode;
	}
	public String getLinkCategoryCode() {
		return LinkCategoryCode;
	}
	public void setLinkCategoryCode(String linkCategoryCode) {
		LinkCategoryCode = linkCategoryCode;
	}
	public String getUri() {
		return Uri;
	}
	public void setUri(String uri) {
		Uri = uri;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	public List<PositionItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<PositionItem> itemList) {
		this.itemList = itemList;
	}

	public String getResUri() {
		return ResUri;
	}
	public void setResUri(String resUri) {
		ResUri = resUri;
	}

	//非空路径前加上位置目录前缀
	private String addParentDirectory(String url) {
    	// Returns null for null or blank input; otherwise it prepends "/position". For example,
    	// "/p/1.jpg" becomes "/position/p/1.jpg".
    	String str = null;
    	if (url != null && !url.trim().equals("")) {
    		str = "/position" + url;
    	}
		return str;
	}
    public Position() {
    }
    /**
     * Reads in writeToParcel's order. readList resolves the PositionItem elements through that
     * class's loader.
     */
    public Position(Parcel source) {
        this.Title = source.readString();
        this.Icon = source.readString();
        this.Count = source.readInt();
        this.Uri = source.readString();
        this.Code = source.readString();
        this.Desc= source.readString();
        this.LinkType = source.readInt();
        this.LinkValueCode = source.readString();
        this.LinkCategoryCode = source.readString();
        this.Mode = source.readInt();
        this.UpdateTime = source.readString();
        this.PackageName = source.readString();
        this.ResUri = source.readString();
        source.readList(this.itemList,PositionItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Writes the raw Icon so that the receiver's getIcon applies the prefix only once. The
    	// flags argument is unused.
    	dest.writeString(this.Title);
    	dest.writeString(this.Icon);
    	dest.writeInt(this.Count);
    	dest.writeString(this.Uri);
    	dest.writeString(this.Code);
    	dest.writeString(this.Desc);
    	dest.writeInt(this.LinkType);
    	dest.writeString(this.LinkValueCode);
    	dest.writeString(this.LinkCategoryCode);
    	dest.writeInt(this.Mode);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.PackageName);
        dest.writeString(this.ResUri);
        dest.writeList(this.itemList);
    }
    /**
     * The framework looks this field up by name to rebuild Position objects.
     */
    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }
    };
}
