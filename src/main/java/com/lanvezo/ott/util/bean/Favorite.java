/*
 * Represents one favorite as a pipe-separated text line of 11 fields, the bookmark layout without
 * play time and creation time: toString writes them and parseFavorite reads them back in the same
 * order. Values must not contain '|', since splitting on it would shift every later field. Unlike
 * BookMark.toString, this toString changes nothing and ends with BigIcon, with no trailing
 * separator.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;

public class Favorite {
    /**
     * Stays -1 until setId is called; no constructor assigns it, so it is the first field of every
     * new favorite's line.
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

    public Favorite() {

    }

    /**
     * Takes smallIcon and bigIcon before uri, whereas the text line places Uri before the two
     * icons.
     */
    public Favorite(String categoryCode, String categoryTitle, String itemCode, String itemTitle,
            int type, int episodeIndex, int length, String smallIcon, String bigIcon, String uri) {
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
    }

    /**
     * Example: a default-constructed favorite yields -1|||||0|0|0||| which splits back into 11
     * parts, the last three empty.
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
                .append(BigIcon);

        return sb.toString();
    }

    public static Favorite parseFavorite(String str) {
        Favorite result = null;
        // Blank or whitespace-only input gives null.
        if (str == null || "".equals(str.trim())) {
            return result;
        }
        String split = "\\|";
        result = new Favorite();
        // The limit -1 keeps trailing empty fields, so an empty BigIcon still gives 11 parts.
        String[] data = str.split(split, -1);
        // toString writes 11 fields
        if (data == null || data.length < 11) {
            // Shorter lines are rejected; a 13-field bookmark line is accepted and parsed from its
            // first 11 fields, dropping play time and creation time.
            return null;
        }
        String defaultValueStr = "";
        try {
            // Defaults passed to CommonTool.checkNull are -1 for Id, 0 for the numbers and an
            // empty string for text.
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

        } catch (Exception e) {
            // Any conversion failure turns the whole result into null, so no half-filled favorite
            // is returned.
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

}
