/*
 * Holds the data for one placed item as mutable fields: text, eight image URL slots, link
 * settings, URIs, a mode and an update time. Every getter returns its field unchanged and every
 * setter overwrites it. No field is validated, converted or tied to another, so the object is only
 * as consistent as whatever filled it. Strings stay null until set, while the two int fields start
 * at 0.
 */
package com.lanvezo.ott.util.bean;

public class PositionItem {
    
    /**
     * Field names start with a capital letter and setter parameters with a lower-case one, so a
     * bare assignment such as PackageName = packageName reaches the field without this. If either
     * side were renamed to match the other, the assignment would write the parameter back to
     * itself.
     */
    private String PackageName;
    private String Title;
    private String Desc;
    /**
     * The four ImageUrl slots and the four BigImageUrl slots are separate fields. Nothing here
     * falls back from one slot to another when a slot is null.
     */
    private String ImageUrl;
    private String ImageUrl2;
    private String ImageUrl3;
    private String ImageUrl4;
    private String BigImageUrl;
    private String BigImageUrl2;
    private String BigImageUrl3;
    private String BigImageUrl4;
    /**
     * LinkType and Mode are primitive int, so a value that was never set reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int LinkType;
    private String LinkValueCode;
    private String LinkCategoryCode;
    private String Uri;
    private int Mode;
    private String UpdateTime;
    private String ResUri;
    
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
        Title = title;
    }
    public String getDesc() {
        return Desc;
    }
    public void setDesc(String desc) {
        Desc = desc;
    }
    public String getImageUrl() {
        return ImageUrl;
    }
    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
    public String getImageUrl2() {
        return ImageUrl2;
    }
    public void setImageUrl2(String imageUrl2) {
        ImageUrl2 = imageUrl2;
    }
    public String getImageUrl3() {
        return ImageUrl3;
    }
    public void setImageUrl3(String imageUrl3) {
        ImageUrl3 = imageUrl3;
    }
    public String getImageUrl4() {
        return ImageUrl4;
    }
    public void setImageUrl4(String imageUrl4) {
        ImageUrl4 = imageUrl4;
    }
    public String getBigImageUrl() {
        return BigImageUrl;
    }
    public void setBigImageUrl(String bigImageUrl) {
        BigImageUrl = bigImageUrl;
    }
    public String getBigImageUrl2() {
        return BigImageUrl2;
    }
    public void setBigImageUrl2(String bigImageUrl2) {
        BigImageUrl2 = bigImageUrl2;
    }
    public String getBigImageUrl3() {
        return BigImageUrl3;
    }
    public void setBigImageUrl3(String bigImageUrl3) {
        BigImageUrl3 = bigImageUrl3;
    }
    public String getBigImageUrl4() {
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
    
}
