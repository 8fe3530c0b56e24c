/*
 * Plain data holder for an app entry: display name, package name, tag and control mode, all
 * strings with getters and setters and no validation.
 */
package com.lanvezo.ott.util.bean;

public class App {

    private String appname;
    private String packagename;
    private String apptag;
    private String controlmode;

    public App() {}

    /**
     * Constructors leave any field they do not take as null; controlmode can be set only through
     * its setter.
     */
    public App(String appname, String packagename) {
        super();
        this.appname = appname;
        this.packagename = packagename;
    }

    public App(String apptag, String appname, String packagename) {
        super();
        this.apptag = apptag;
        this.appname = appname;
        this.packagename = packagename;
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



}
