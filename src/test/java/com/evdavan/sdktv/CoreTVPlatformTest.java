/*
 * Checks the CoreTVPlatform singleton's app settings and the web view URLs cached through
 * PreferencesManager. setAppInfo both keeps the id, key and channel in memory and writes them to
 * preferences, where PreferenceUtil reads them back. The URL test relies on that app info, because
 * the QQ login URL is built from it.
 */
package com.evdavan.sdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.AppInfo;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.net.JsonHelper;
import com.evdavan.sdktv.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTVPlatformTest {

    @Test
    public void appInfoIsKeptAndSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // App id 77 and channel 5 recur in the cached QQ URL checked in the next test.
        CoreTVPlatform.getInstance().setAppInfo(context, 77, "key-0123456789abcdef", 5);
        assertEquals(77, CoreTVPlatform.getInstance().getAppId());
        assertEquals("key-0123456789abcdef", CoreTVPlatform.getInstance().getAppKey());
        assertEquals(5, CoreTVPlatform.getInstance().getChannelId());

        AppInfo saved = PreferenceUtil.AppPreferenceUtil.getAppInfo(context);
        assertEquals(77, saved.getAppId());
        assertEquals("key-0123456789abcdef", saved.getAppKey());
        assertEquals(5, saved.getChannelId());
    }

    @Test
    public void webViewUrlsAreCachedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        CoreTVPlatform.getInstance().setAppInfo(context, 77, "key-0123456789abcdef", 5);
        WebViewUrl urls = JsonHelper.getWebViewUrl("{\"code\":0,\"result\":{\"qqUrl\":\"http://qq/?r=%s\","
                + "\"qqLoginRedi\":\"http://back\"}}").getResult();
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.saveWebViewUrl(context, urls);

        WebViewUrl cached = preferences.getWebViewUrl(context);
        // The %s in qqUrl is filled with the encoded redirect followed by ?77,5, and more, so the
        // app id and channel are in the encoded text.
        assertTrue(cached.getQQLoginUrl(context).startsWith("http://qq/?r=http%3A%2F%2Fback%3F77%2C5%2C"));
        preferences.clearWebViewUrl(context);
        // Clearing leaves nothing cached, so the getter returns null.
        assertNull(preferences.getWebViewUrl(context));
    }
}
