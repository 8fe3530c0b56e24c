/*
 * Holds one item record that toString flattens into a single pipe-separated line and parseRecord
 * rebuilds from such a line. Both sides use the same thirteen-field order, with Id first,
 * CreateTime last and Uri before the two icons, so each value goes back into the slot it came
 * from. The no-argument defaults are non-null except CreateTime, which toString fills with the
 * current time when it is missing.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.Date;

public class Record{
    
    /**
     * -1 marks a record without an Id. The full constructor leaves Id at -1, and parseRecord
     * passes -1 as the fallback for the first field.
     */
    private int Id = -1;
    private String CategoryCode = "";
    private String CategoryTitle = ""; 
    private String ItemCode = "";
    private String ItemTitle = "";
    private int Type = 0;
    private int EpisodeIndex = 0; 
    private int Length = 0;
    private String SmallIcon = ""; 
    private String BigIcon = ""; 
    private String Uri = "";
    private int PlayTime = 0;
    private String CreateTime;
    
    public Record() {
        // do nothing
    }
    
    public Record(String categoryCode, String categoryTitle, String itemCode, String itemTitle,
            int type, int episodeIndex, int length, String smallIcon, String bigIcon, String uri,
            int playTime, String createTime) {
        super();
        CategoryCode = categoryCode;
        CategoryTitle = categoryTitle;
        ItemCode = itemCode;
        ItemTitle = itemTitle;
        Type = type;
        EpisodeIndex = episodeIndex;
        Length = length;
        SmallIcon = smallIcon;
        BigIcon = bigIcon;
        Uri = uri;
        PlayTime = playTime;
        CreateTime = createTime;
    }

    /**
     * The output is
     * Id|CategoryCode|CategoryTitle|ItemCode|ItemTitle|Type|EpisodeIndex|Length|Uri|SmallIcon|BigIcon|PlayTime|CreateTime.
     * No value is escaped, so a value that contains "|" adds a field and moves every later value
     * one place when the line is parsed.
     */
    public String toString() {
        String split = "|";
        StringBuffer sb = new StringBuffer();
        sb.append(Id).append(split)
        .append(CategoryCode).append(split)
        .append(CategoryTitle).append(split)
        .append(ItemCode).append(split)
        .append(ItemTitle).append(split)
        .append(Type).append(split)
        .append(EpisodeIndex).append(split)
        .append(Length).append(split)
        .append(Uri).append(split)
        .append(SmallIcon).append(split)
        .append(BigIcon).append(split);
        // Printing changes the object: a null CreateTime is set once to the current time,
        // formatted by OttServiceConstants.sdf, and kept. Later calls therefore print the same
        // time.
        if (CreateTime == null) {
            CreateTime = OttServiceConstants.sdf.format(new Date());
        }
        sb.append(PlayTime).append(split)
        .append(CreateTime);
        return sb.toString();
    }
   
    /**
     * Returns null for null or blank input, for a line with fewer than 13 fields, or when any
     * field conversion throws. It never returns a partly filled record.
     */
    public static Record parseRecord(String str){
        if(str == null || "".equals(str.trim())){
            return null;
        }
        // String.split takes a regular expression, and a bare "|" would match the empty string, so
        // the pipe is escaped.
        String split = "\\|";
        Record r = new Record();
        String[] param = str.split(split, -1);
        // The limit -1 keeps trailing empty fields; extra parts beyond 13 are ignored.
        if(param == null || param.length<13){
            return null;
        }
        String defaultValueStr = "";
        // Each index goes to the same slot toString wrote it from, with its own fallback: -1 for
        // Id, 0 for numbers and "" for text. For example, in 7|c|ct|i|it|1|2|90|u|s|b|30|t, "u"
        // sits at index 8 and becomes Uri, and "30" sits at index 11 and becomes PlayTime.
        try{
            r.setId(CommonTool.checkNull(param[0],-1));
            r.setCategoryCode(CommonTool.checkNull(param[1],defaultValueStr));
            r.setCategoryTitle(CommonTool.checkNull(param[2],defaultValueStr));
            r.setItemCode(CommonTool.checkNull(param[3],defaultValueStr));
            r.setItemTitle(CommonTool.checkNull(param[4],defaultValueStr));
            r.setType(CommonTool.checkNull(param[5],0));
            r.setEpisodeIndex(CommonTool.checkNull(param[6],0));
            r.setLength(CommonTool.checkNull(param[7],0));
            r.setUri(CommonTool.checkNull(param[8],defaultValueStr));
            r.setSmallIcon(CommonTool.checkNull(param[9],defaultValueStr));
            r.setBigIcon(CommonTool.checkNull(param[10],defaultValueStr));
            r.setPlayTime(CommonTool.checkNull(param[11],0));
            r.setCreateTime(CommonTool.checkNull(param[12],defaultValueStr));
        }catch(Exception e){
            // A failure logs an empty message and drops the whole record, so the caller gets only
            // null, with no sign of which field failed.
            OttLog.e("");
            r = null;
        }
        return r;
    }
    
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public String getCategoryCode() {
        return CategoryCode;
    }
    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }
    public String getCategoryTitle() {
        return CategoryTitle;
    }
    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }
    public String getItemCode() {
        return ItemCode;
    }
    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }
    public String getItemTitle() {
        return ItemTitle;
    }
    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }
    public int getType() {
        return Type;
    }
    public void setType(int type) {
        Type = type;
    }
    public int getEpisodeIndex() {
        return EpisodeIndex;
    }
    public void setEpisodeIndex(int episodeIndex) {
        EpisodeIndex = episodeIndex;
    }
    public int getLength() {
        return Length;
    }
    public void setLength(int length) {
        Length = length;
    }
    public String getSmallIcon() {
        return SmallIcon;
    }
    public void setSmallIcon(String smallIcon) {
        SmallIcon = smallIcon;
    }
    public String getBigIcon() {
        return BigIcon;
    }
    public void setBigIcon(String bigIcon) {
        BigIcon = bigIcon;
    }
    public String getUri() {
        return Uri;
    }
    public void setUri(String uri) {
        Uri = uri;
    }
    public int getPlayTime() {
        return PlayTime;
    }
    public void setPlayTime(int playTime) {
        PlayTime = playTime;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
