/*
 * Describes one category node: codes, name, description, image paths, template code, child flag,
 * ordering number and item total, with nested child categories and items. It travels between
 * processes as a Parcelable. The image getters return each stored path with "/category" added by
 * addParentDirectory, while the getOld* getters return the raw value. The setters, copy and
 * writeToParcel all work on raw values, so the prefix is never stored. UpdateTime lives only in
 * memory: it is neither parceled nor copied.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable{
    private String Code;
    private String ParentCode;
    private String Name;
    private String Desc;
    private String Icon1;
    private String Icon2;
    private String BGImage1;
    private String BGImage2;
    private String TemplateCode;
    private int HasChild;
    private int sequence;
    private String UpdateTime;//更新时间
    /**
     * Both lists start empty and non-null, so the Parcel constructor can fill them in place with
     * readList, and a new object's getters return an empty list rather than null.
     */
    private List<Category> childList = new ArrayList<Category>();//子分类
    private List<Item> itemList = new ArrayList<Item>();
    private int itemTotalCount;
    
    public Category() {
    }
    /**
     * Reads in the same order writeToParcel writes. UpdateTime is absent from the stream, so it
     * stays null after unmarshalling. readList appends into the lists initialised above, using the
     * given class loaders to resolve the element types.
     */
    public Category(Parcel source) {
        this.Code = source.readString();
        this.ParentCode = source.readString();
        this.Name = source.readString();
        this.Desc = source.readString();
        this.Icon1 = source.readString();
        this.Icon2 = source.readString();
        this.BGImage1 = source.readString();
        this.BGImage2 = source.readString();
        this.TemplateCode = source.readString();
        this.HasChild = source.readInt();
        this.sequence = source.readInt();
        this.itemTotalCount = source.readInt();
        source.readList(this.childList, Category.class.getClassLoader());
        source.readList(this.itemList, Item.class.getClassLoader());
    }
    
    //非空路径前加上分类目录前缀
    private String addParentDirectory(String url) {
    	// Returns null for null, empty or whitespace-only input; otherwise it prepends "/category"
    	// with no separator added. For example, "/a.png" becomes "/category/a.png", while "a.png"
    	// becomes "/categorya.png".
    	String str = null;
    	if (url != null && !url.trim().equals("")) {
    		str = "/category" + url;
    	}
		return str;
	}
    
    public int getItemTotalCount() {
        return itemTotalCount;
    }
    public void setItemTotalCount(int itemTotalCount) {
        this.itemTotalCount = itemTotalCount;
    }
    public List<Category> getChildList() {
        return childList;
    }
    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }
    public List<Item> getItemList() {
        return itemList;
    }
    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public String getCode() {
        return Code;
    }
    public void setCode(String code) {
        Code = code;
    }
    public String getParentCode() {
        return ParentCode;
    }
    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getDesc() {
        return Desc;
    }
    public void setDesc(String desc) {
        Desc = desc;
    }
    public String getIcon1() {
        // Returns the prefixed path, or null when no icon is set; getOldIcon1 gives the value as
        // stored.
        return addParentDirectory(Icon1);
    }
    
    public String getOldIcon1() {
    	return Icon1;
    }
    public void setIcon1(String icon1) {
        Icon1 = icon1;
    }
    public String getIcon2() {
        return addParentDirectory(Icon2);
    }
    
    public String getOldIcon2() {
    	return Icon2;
    }
    public void setIcon2(String icon2) {
        Icon2 = icon2;
    }
    public String getBGImage1() {
        return addParentDirectory(BGImage1);
    }
    
    public String getOldBGImage1() {
    	return BGImage1;
    }
    public void setBGImage1(String bGImage1) {
        BGImage1 = bGImage1;
    }
    public String getBGImage2() {
        return addParentDirectory( BGImage2);
    }
    public String getOldBGImage2() {
    	return BGImage2;
    }
    public void setBGImage2(String bGImage2) {
        BGImage2 = bGImage2;
    }
    public String getTemplateCode() {
        return TemplateCode;
    }
    public void setTemplateCode(String templateCode) {
        TemplateCode = templateCode;
    }
    public int getHasChild() {
        return HasChild;
    }
    public void setHasChild(int hasChild) {
        HasChild = hasChild;
    }
    
    public int getSequence() {
        return sequence;
    }
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    /**
     * Copies only the scalar fields. The copy gets fresh empty childList and itemList and a null
     * UpdateTime. Raw image paths are passed so that the copy's getters add the prefix once, not
     * twice.
     */
    public Category copy(){
        Category item = new Category();
        item.setCode(Code);
        item.setParentCode(ParentCode);
        item.setName(Name);
        item.setDesc(Desc);
        item.setIcon1(Icon1);
        item.setIcon2(Icon2);
        item.setBGImage1(BGImage1);
        item.setBGImage2(BGImage2);
        item.setTemplateCode(TemplateCode);
        item.setHasChild(HasChild);
        item.setSequence(sequence);
        item.setItemTotalCount(itemTotalCount);
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Code);
        dest.writeString(this.ParentCode);
        dest.writeString(this.Name);
        dest.writeString(this.Desc);
        dest.writeString(this.Icon1);
        dest.writeString(this.Icon2);
        dest.writeString(this.BGImage1);
        dest.writeString(this.BGImage2);
        dest.writeString(this.TemplateCode);
        dest.writeInt(this.HasChild);
        dest.writeInt(this.sequence);
        dest.writeInt(this.itemTotalCount);
        dest.writeList(this.childList);
        dest.writeList(this.itemList);
    }
    /**
     * The framework looks this field up by name; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }
    };
    
    public String getUpdateTime() {
        return UpdateTime;
    }
    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
