/*
 * Stand-in for UserAuth of the Huan device-auth library (tv.huan.sdk.auth, not to be had): what
 * HuanUserAuth.getdevicesinfo tells of a device.
 */
package tv.huan.sdk.auth;

public class UserAuth {
    private final String deviceNum;
    private final String huanId;
    private final String huanToken;
    private final String tm;

    UserAuth(String deviceNum, String huanId, String huanToken, String tm) {
        this.deviceNum = deviceNum;
        this.huanId = huanId;
        this.huanToken = huanToken;
        this.tm = tm;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getHuanId() {
        return huanId;
    }

    public String getHuanToken() {
        return huanToken;
    }

    /** The set's maker. */
    public String getTM() {
        return tm;
    }
}
