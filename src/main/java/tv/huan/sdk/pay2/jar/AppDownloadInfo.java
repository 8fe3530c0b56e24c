package tv.huan.sdk.pay2.jar;

/**
 * An app's detail in the plugin store, as XMLFactory reads it.
 */
public class AppDownloadInfo {
    /**
     * May be relative. Download resolves it against the detail URL.
     */
    public String fileurl;
    public String appid;
    public String title;
    public String apkvername;
    public String apkvercode;
    public String state;
}
