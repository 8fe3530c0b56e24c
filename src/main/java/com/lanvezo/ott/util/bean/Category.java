/*
 * Holds one node of a category tree: scalar fields plus a list of child nodes and a list of items,
 * so a tree is built by adding Category objects to a parent's childList. Both lists start empty.
 * Their setters store the list given and the getters return the live list, so edits made through a
 * getter change this node.
 */
package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A category node; the plain copy of com.lanvezo.ott.aidl.Category, whose field names
 * it shares for OttBeanUtil.copyCategory.
 */
public class Category {
    private String Code;
    private String ParentCode;
    private String Name;
    private String Desc;
    private String Icon1;
    private String Icon2;
    private String BGImage1;
    private String BGImage2;
    private String TemplateCode;
    /**
     * Stored as an int, not a boolean; nothing here ties it to the size of childList.
     */
    private int HasChild;
    private int sequence;
    private String UpdateTime;
    private List<Category> childList = new ArrayList<Category>();
    private List<Item> itemList = new ArrayList<Item>();
    /**
     * Set independently of itemList, so it need not equal itemList.size().
     */
    private int itemTotalCount;

    public Category() {
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getIcon1() {
        return Icon1;
    }

    public void setIcon1(String Icon1) {
        this.Icon1 = Icon1;
    }

    public String getIcon2() {
        return Icon2;
    }

    public void setIcon2(String Icon2) {
        this.Icon2 = Icon2;
    }

    public String getBGImage1() {
        return BGImage1;
    }

    public void setBGImage1(String BGImage1) {
        this.BGImage1 = BGImage1;
    }

    public String getBGImage2() {
        return BGImage2;
    }

    public void setBGImage2(String BGImage2) {
        this.BGImage2 = BGImage2;
    }

    public String getTemplateCode() {
        return TemplateCode;
    }

    public void setTemplateCode(String TemplateCode) {
        this.TemplateCode = TemplateCode;
    }

    public int getHasChild() {
        return HasChild;
    }

    public void setHasChild(int HasChild) {
        this.HasChild = HasChild;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public List<Category> getChildList() {
        return childList;
    }

    /**
     * Passing null here makes getChildList return null afterwards; only the initial value is an
     * empty list.
     */
    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public int getItemTotalCount() {
        return itemTotalCount;
    }

    public void setItemTotalCount(int itemTotalCount) {
        this.itemTotalCount = itemTotalCount;
    }

}
