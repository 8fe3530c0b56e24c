package com.evdavan.sdktv.bean;

/**
 * The game's identity at the account server, given by initAppInfo and kept in preferences; the
 * same as the pay SDK's.
 */
public class AppInfo extends com.evdavan.paytv.bean.AppInfo {
}
