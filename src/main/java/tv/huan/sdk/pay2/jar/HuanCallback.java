package tv.huan.sdk.pay2.jar;

/**
 * Answer of HuanPayManager.pay and recharge: state 1 paid, 2 failed, with the plugin's text.
 */
public interface HuanCallback {
    void callback(int state, String info);
}
