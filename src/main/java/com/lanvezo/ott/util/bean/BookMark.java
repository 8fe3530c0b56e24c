/*
 * Represents one bookmark as a record that round-trips through a single pipe-separated text line:
 * toString writes 13 fields and parseBookMark reads them back in the same order, returning null on
 * blank, short or unconvertible input. Field values must not contain '|', because the parser
 * splits on it and every later field would shift. The remaining members are plain getters and
 * setters.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.Date;

public class BookMark {
    /**
     * -1 marks an id that was never assigned; no constructor sets it, so new bookmarks serialize
     * with -1 as the first field.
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

    public BookMark() {

    }

    /**
     * Parameter order differs from the text format: here smallIcon and bigIcon come before uri,
     * while toString and parseBookMark put Uri before the icons.
     */
    public BookMark(String categoryCode, String categoryTitle, String itemCode, String itemTitle,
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
     * Has a side effect: a null CreateTime is replaced with the current time before writing, so
     * the object keeps that stamp and later calls return the same line. Example: a
     * default-constructed bookmark yields -1|||||0|0|0||||0| followed by the time stamp, which is
     * 13 fields.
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

        if (CreateTime == null) {
            CreateTime = OttServiceConstants.sdf.format(new Date());
        }
        sb.append(PlayTime).append(split)
                .append(CreateTime);
        return sb.toString();
    }

    public static BookMark parseBookMark(String str) {
        BookMark result = null;
        // Blank or whitespace-only input gives null rather than an empty bookmark.
        if (str == null || "".equals(str.trim())) {
            return result;
        }
        String split = "\\|";
        result = new BookMark();
        // The limit -1 keeps trailing empty fields, so an empty CreateTime still gives 13 parts.
        String[] data = str.split(split, -1);
        // Fewer than 13 parts gives null, and parts beyond the 13th are ignored, so a line from
        // toString parses while an 11-field Favorite line does not.
        if (data == null || data.length < 13) {
            return null;
        }
        String defaultValueStr = "";
        // Each field goes through CommonTool.checkNull with a default of matching type: -1 for Id,
        // 0 for the other numbers and an empty string for text.
        try {
            result.setId(CommonTool.checkNull(data[0], -1));
            result.setCategoryCode(CommonTool.checkNull(data[1], defaultValueStr));
            result.setCategoryTitle(CommonTool.checkNull(data[2], defaultValueStr));
            result.setItemCode(CommonTool.checkNull(data[3], defaultValueStr));
            result.setItemTitle(CommonTool.checkNull(data[4], defaultValueStr));
            result.setType(CommonTool.checkNull(data[5], 0));
            result.setEpisodeIndex(CommonTool.checkNull(data[6], 0));
            result.setLength(CommonTool.checkNull(data[7], 0));
            result.setUri(CommonTool.checkNull(data[8], defaultValueStr));
            result.setSmallIcon(CommonTool.checkNull(data[9], defaultValueStr));
            result.setBigIcon(CommonTool.checkNull(data[10], defaultValueStr));
            result.setPlayTime(CommonTool.checkNull(data[11], 0));
            result.setCreateTime(CommonTool.checkNull(data[12], defaultValueStr));
        } catch (Exception e) {
            // Any exception while converting discards the partly filled object, so callers get
            // either a complete bookmark or null.
            result = null;
            OttLog.e(defaultValueStr);
        }

        return result;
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
