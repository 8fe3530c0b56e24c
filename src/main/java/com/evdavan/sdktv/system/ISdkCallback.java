package com.evdavan.sdktv.system;

/**
 * SDK启动关闭时回调
 *
 */
interface ISdkCallback {
    /**
     * sdk 启动时回调
     */
    public void onSdkStart();

    /**
     * sdk 结束时回调
     */
    public void onSdkShutdown();
}
