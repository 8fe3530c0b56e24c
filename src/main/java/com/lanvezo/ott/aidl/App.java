/*
 * Carries four strings about an app, its name, package, tag and control mode, across the OTT
 * service's binder. writeToParcel and the Parcel constructor handle the four strings in the same
 * order, and CREATOR rebuilds an App through that constructor.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app registered with the OTT service. OttBeanUtil fills it by reflection from
 * com.lanvezo.ott.util.bean.App, whose field names it shares.
 */
public class App implements Parcelable {
    private String appname;
    private String packagename;
    private String apptag;
    private String controlmode;

    /**
     * The no-argument constructor lets an App start empty and be filled by its setters.
     */
    public App() {
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApptag() {
        return apptag;
    }

    public void setApptag(String apptag) {
        this.apptag = apptag;
    }

    public String getControlmode() {
        return controlmode;
    }

    public void setControlmode(String controlmode) {
        this.controlmode = controlmode;
    }

    /**
     * Reads in the order writeToParcel writes; as all four are strings, a swapped line would swap
     * values silently rather than fail.
     */
    public App(Parcel pl) {
        this.appname = pl.readString();
        this.packagename = pl.readString();
        this.apptag = pl.readString();
        this.controlmode = pl.readString();
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    /**
     * Fields in declaration order, as the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields survive the round trip, since writeString and readString carry null.
        dest.writeString(this.appname);
        dest.writeString(this.packagename);
        dest.writeString(this.apptag);
        dest.writeString(this.controlmode);
    }

    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            return new App(source);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}
