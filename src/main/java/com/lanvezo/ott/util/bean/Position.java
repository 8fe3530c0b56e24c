/*
 * Plain data holder for a recommendation slot: descriptive strings, link fields, a mode and an
 * update time, plus the list of items it contains, each exposed through a getter and setter with
 * no checks.
 */
package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field except itemList starts null or 0 until set, since only the default constructor
 * exists.
 */
public class Position {
    /** 推荐位的名称 */
    private String Title;
    /** app的包名 */
    private String PackageName;
    /** app的图标地址 */
    private String Icon;
    /** 推荐位内推荐项的数量 */
    private int Count;
    /** 推荐位的标识 */
    private String Code;
    /** 推荐位的说明 */
    private String Desc;
    /** 推荐的类型 */
    private int LinkType;
    /** 链接值的编码 */
    private String LinkValueCode;
    /** 栏目的编码 */
    private String LinkCategoryCode;
    /** 资源地址 */
    private String Uri;
    /** 模式 */
    private int Mode;
    /** 推荐位的内容更新时间 */
    private String UpdateTime;
    /** 推荐位的图片地址 */
    private String ResUri;
    /** 推荐位下的项目列表 */
    private List<PositionItem> itemList = new ArrayList<PositionItem>();


    public String getTitle() {
        return Title;
    }


    public void setTitle(String title) {
        Title = title;
    }


    public String getPackageName() {
        return PackageName;
    }


    public void setPackageName(String packageName) {
        PackageName = packageName;
    }


    public String getIcon() {
        return Icon;
    }


    public void setIcon(String icon) {
        Icon = icon;
    }


    /**
     * Count is stored separately from itemList; nothing here keeps it equal to the list's size.
     */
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


    /**
     * Returns the live list, not a copy, so callers add items to the position through it; it
     * starts as an empty ArrayList and is null only after setItemList(null).
     */
    public List<PositionItem> getItemList() {
        return itemList;
    }


    /**
     * Stores the given reference as is, so later changes to the caller's list show up here.
     */
    public void setItemList(List<PositionItem> itemList) {
        this.itemList = itemList;
    }


    public String getResUri() {
        return ResUri;
    }


    public void setResUri(String resUri) {
        ResUri = resUri;
    }


}
