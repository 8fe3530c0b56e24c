/*
 * Holds one item inside a position: title, description, eight image paths (four normal, four
 * large), link fields, URI, mode, update time, package name and resource URI. It passes between
 * processes as a Parcelable. Each image getter runs its raw path through addParentDirectory, which
 * adds "/position", and the matching getOld* getter returns the path as set. The Parcel
 * constructor and writeToParcel share one fixed order of sixteen strings and two ints. The class
 * holds no list of its own and is carried inside Position's itemList.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionItem implements Parcelable {
	// 标题
	private String Title;
	//简述
	private String Desc;
	//图片地址
	private String ImageUrl;
	private String ImageUrl2;
	private String ImageUrl3;
	private String ImageUrl4;
	private String BigImageUrl;
	private String BigImageUrl2;
	private String BigImageUrl3;
	private String BigImageUrl4;
	private int LinkType;
	//需要跳转的编码
	private String LinkValueCode;
	private String LinkCategoryCode;
	private String Uri;
	private int Mode;
	private String UpdateTime;
	//包名
	private String PackageName;
	private String ResUri;
	//非空路径前加上位置目录前缀
	private String addParentDirectory(String url) {
    	// Returns null for null, empty or whitespace-only input; otherwise it prepends
    	// "/position", the same prefix Position uses. For example, "/img/a.jpg" becomes
    	// "/position/img/a.jpg", while "img.jpg" becomes "/positionimg.jpg" because no slash is
    	// inserted.
    	String str = null;
    	if (url != null && !url.trim().equals("")) {
    		str = "/position" + url;
    	}
		return str;
	}
	
	
	
	/**
	 * 包名
	 * @return
	 */
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		this.Desc = desc;
	}
	public String getImageUrl() {
		// Returns the prefixed path, or null when ImageUrl is blank; getOldImageUrl returns the
		// value exactly as set.
		return addParentDirectory(ImageUrl);
	}
	public String getOldImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getImageUrl2() {
		return addParentDirectory(ImageUrl2);
	}
	public String getOldImageUrl2() {
		return ImageUrl2;
	}
	public void setImageUrl2(String imageUrl2) {
		ImageUrl2 = imageUrl2;
	}
	public String getImageUrl3() {
		return addParentDirectory(ImageUrl3);
	}
	public String getOldImageUrl3() {
		return ImageUrl3;
	}
	public void setImageUrl3(String imageUrl3) {
		ImageUrl3 = imageUrl3;
	}
	public String getImageUrl4() {
		return addParentDirectory(ImageUrl4);
	}
	public String getOldImageUrl4() {
		return ImageUrl4;
	}
	public void setImageUrl4(String imageUrl4) {
		ImageUrl4 = imageUrl4;
	}
	public String getBigImageUrl() {
		// Large images follow the same rule as the normal ones: prefixed when non-blank, null
		// otherwise.
		return addParentDirectory(BigImageUrl);
	}
	public String getOldBigImageUrl() {
		return BigImageUrl;
	}
	public void setBigImageUrl(String bigImageUrl) {
		BigImageUrl = bigImageUrl;
	}
	public String getBigImageUrl2() {
		return addParentDirectory(BigImageUrl2);
	}
	public String getOldBigImageUrl2() {
		return BigImageUrl2;
	}
	public void setBigImageUrl2(String bigImageUrl2) {
		BigImageUrl2 = bigImageUrl2;
	}
	public String getBigImageUrl3() {
		return addParentDirectory(BigImageUrl3);
	}
	public String getOldBigImageUrl3() {
		return BigImageUrl3;
	}
	public void setBigImageUrl3(String bigImageUrl3) {
		BigImageUrl3 = bigImageUrl3;
	}
	public String getBigImageUrl4() {
		return addParentDirectory(BigImageUrl4);
	}
	public String getOldBigImageUrl4() {
		return BigImageUrl4;
	}
	public void setBigImageUrl4(String bigImageUrl4) {
		BigImageUrl4 = bigImageUrl4;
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
	public String getResUri() {
		return ResUri;
	}
	public void setResUri(String resUri) {
		ResUri = resUri;
	}
	public PositionItem() {
    }
	public PositionItem(Parcel source) {
		// Reads in the same order writeToParcel writes: ten image-related strings after Title and
		// Desc, then LinkType as an int. A single misplaced read shifts every later field.
		this.Title = source.readString();
		this.Desc = source.readString();
		this.ImageUrl = source.readString();
		this.ImageUrl2 = source.readString();
		this.ImageUrl3 = source.readString();
		this.ImageUrl4 = source.readString();
		this.BigImageUrl = source.readString();
		this.BigImageUrl2 = source.readString();
		this.BigImageUrl3 = source.readString();
		this.BigImageUrl4 = source.readString();
		this.LinkType = source.readInt();
		this.LinkValueCode = source.readString();
		this.LinkCategoryCode = source.readString();
		this.Uri = source.readString();
		this.Mode = source.readInt();
		this.UpdateTime = source.readString();
		this.PackageName = source.readString();
		this.ResUri = source.readString();

	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes raw image paths so that the receiver's getters add the prefix once. Mode and
		// LinkType are the only ints in the stream.
		dest.writeString(this.Title);
		dest.writeString(this.Desc);
		dest.writeString(this.ImageUrl);
		dest.writeString(this.ImageUrl2);
		dest.writeString(this.ImageUrl3);
		dest.writeString(this.ImageUrl4);
		dest.writeString(this.BigImageUrl);
		dest.writeString(this.BigImageUrl2);
		dest.writeString(this.BigImageUrl3);
		dest.writeString(this.BigImageUrl4);
		dest.writeInt(this.LinkType);
		dest.writeString(this.LinkValueCode);
		dest.writeString(this.LinkCategoryCode);
		dest.writeString(this.Uri);
		dest.writeInt(this.Mode);
		dest.writeString(this.UpdateTime);
		dest.writeString(this.PackageName);
        dest.writeString(this.ResUri);
	}
	/**
	 * The framework finds this field by name when Position's readList rebuilds its items.
	 */
	public static final Creator<PositionItem> CREATOR = new Creator<PositionItem>() {
        @Override
        public PositionItem[] newArray(int size) {
            return new PositionItem[size];
        }
        @Override
        public PositionItem createFromParcel(Parcel source) {
            return new PositionItem(source);
        }
    };
	
}
