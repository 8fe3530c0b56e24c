/*
 * Holds one message record (id, title, type, pop-up setting, style, icon, summary, publish time,
 * click action and URI) and carries it between processes through Android's Parcel mechanism.
 * Instances are filled either by the setters or by the Parcel constructor. writeToParcel and the
 * Parcel constructor share one fixed order of five ints and five strings, so the two lists must
 * always change together. The framework rebuilds instances on the receiving side through CREATOR.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BestvMessage implements Parcelable{
    /**
     * 消息id
     */
    private int Id;
    //消息标题
    private String Title;
    //消息类型
    private int Type;
    //是否弹出消息
    private int PopType;
    //显示风格
    private int Style;
    private String Icon;
    private String Summary;
    //发布时间
    private String PublishTime;
    //处理动作
    private int OnClickFlag;
    //附加URI
    private String Uri;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPopType() {
        return PopType;
    }

    public void setPopType(int popType) {
        PopType = popType;
    }

    public int getStyle() {
        return Style;
    }

    public void setStyle(int style) {
        Style = style;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public int getOnClickFlag() {
        return OnClickFlag;
    }

    public void setOnClickFlag(int onClickFlag) {
        OnClickFlag = onClickFlag;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    /**
     * The no-argument constructor leaves every string null and every int zero; callers fill the
     * fields with the setters.
     */
    public BestvMessage()
    {

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch shifts every later
     * value, for example a string being read where an int was written. A null string written by
     * writeString reads back as null.
     */
    public BestvMessage(Parcel source) {
        this.Id = source.readInt();
        this.Title = source.readString();
        this.Type = source.readInt();
        this.PopType = source.readInt();
        this.Style = source.readInt();
        this.Icon = source.readString();
        this.Summary = source.readString();
        this.PublishTime = source.readString();
        this.OnClickFlag = source.readInt();
        this.Uri = source.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire layout: Id, Title, Type, PopType, Style, Icon, Summary, PublishTime,
     * OnClickFlag, Uri. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
        dest.writeInt(this.Type);
        dest.writeInt(this.PopType);
        dest.writeInt(this.Style);
        dest.writeString(this.Icon);
        dest.writeString(this.Summary);
        dest.writeString(this.PublishTime);
        dest.writeInt(this.OnClickFlag);
        dest.writeString(this.Uri);
    }

    /**
     * CREATOR must stay public, static, final and named exactly so, because the Parcelable
     * framework looks it up by that name to unmarshal; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<BestvMessage> CREATOR = new Creator<BestvMessage>() {
        @Override
        public BestvMessage[] newArray(int size) {
            return new BestvMessage[size];
        }

        @Override
        public BestvMessage createFromParcel(Parcel source) {
            return new BestvMessage(source);
        }
    };
}
