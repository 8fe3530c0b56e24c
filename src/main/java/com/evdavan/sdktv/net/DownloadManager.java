/*
 * Sends the SDK's account requests: login, guest login, registration, profile and password
 * changes, phone and email verification codes, binding, game activation and a web-page address
 * lookup. Each public method builds a map of form fields, usually adds a timestamp and an MD5
 * signature that mixes in the platform app key, and queues a POST on one shared Volley
 * RequestQueue owned by a process-wide singleton. Methods ending in Bak use snake_case field names
 * and signature strings assembled by hand in a fixed order. The other methods start from
 * getCommonParams and sign with generateSign, which sorts keys before joining values. Most results
 * reach the caller's INetworkStatus, tagged with the caller's id, through NetworkStatusWrapper,
 * which holds the listener weakly and skips finishing screens, or through CommonNetWorkStatus,
 * which also finishes the Activity and logs out when the server reports an invalid token.
 */
package com.evdavan.sdktv.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.BindInfo;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.AESUtil;
import com.evdavan.sdktv.util.DeviceUtil;
import com.evdavan.sdktv.util.Md5Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * One instance per process, created on the first getInstance call. Every request method works the
 * same way: it fills a HashMap, optionally signs it, wraps the caller's listener, and appends a
 * VolleyRequest to mRequestQueue, returning before any network work happens.
 */
public class DownloadManager {

    /**
     * Created lazily by getInstance and never reset, so the Context passed on the very first call
     * decides which queue and application context the whole process uses.
     */
    private static DownloadManager mDownloadManager;
    /**
     * Static logger tagged with this class's canonical name; every listener in this class writes
     * its success and error traces through it.
     */
    private static Log mLog = Log.getLog(DownloadManager.class.getCanonicalName());

    /**
     * The single queue that all request methods append to; nothing in this class cancels, stops or
     * replaces it, so queued requests run to completion even after the caller has gone away.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton keeps no
     * Activity reachable; getCommonParams reads the device id from it.
     */
    private Context mContext;

    /**
     * Private so instances come only from getInstance. The queue is created from the context
     * exactly as given, while only its application context is kept in mContext.
     */
    private DownloadManager(Context context) {
        this.mRequestQueue = Volley.newRequestQueue(context);
        this.mContext = context.getApplicationContext();
    }

    /**
     * The class-level lock makes the null check and creation one atomic step, so two threads
     * calling first at the same time still share one instance. Every later call returns that
     * instance and ignores its context argument.
     */
    public synchronized static DownloadManager getInstance(Context context) {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager(context);
        }
        return mDownloadManager;
    }

    /**
     * Builds the legacy per-user signature by concatenating userId, appId, token, timestamp and
     * app key with no separators, then hashing with MD5. Example: userId 42, appId 7, token abc,
     * time 1000 and key K give the string 427abc1000K before hashing. Only updateAccountBak calls
     * it; several other Bak methods build the same string inline with String.format.
     */
    private String getSign(long userId, int appId, String token, long currentTime, String appKey) {
        String strSignOrizinal = String.format("%d%d%s%d%s", userId, appId, token, currentTime, appKey);
        return Md5Util.md5(strSignOrizinal);
    }

    /**
     * Signature used by every non-Bak signed request. It sorts the map entries by key, appends
     * only the values in that order, optionally appends the app key, and MD5-hashes the result.
     * The caller must call it before putting sign into the map, otherwise the sign key would be
     * sorted in and hashed too. Example: appId=7, channelId=3, t=1000 with the key flag set give
     * 731000 followed by the app key.
     */
    private String generateSign(HashMap<String, String> params, boolean isUseAppKey) {
        // Copies the entries into a list because HashMap iteration order is unspecified; sorting
        // the copy makes the signed string depend only on keys and values, not on insertion order.
        List<Map.Entry<String, String>> keys = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        // String.compareTo orders keys by UTF-16 code unit, so it is case-sensitive and uppercase
        // letters sort before lowercase. For example userId comes before username because I (73)
        // is less than n (110), and t comes before token because a prefix sorts first.
        Collections.sort(keys, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().toString().compareTo(rhs.getKey().toString());
            }
        });
        StringBuilder signStrings = new StringBuilder();
        // Only values are appended, with no key names or separators, so the server has to rebuild
        // exactly the same sorted order to reproduce the digest. A null value would be appended as
        // the four characters null, because StringBuilder.append treats a null String that way.
        for (Map.Entry<String, String> entry : keys) {
            signStrings.append(entry.getValue());
        }
        // The app key is appended after all values, never sorted in among them; every caller in
        // this class passes true, so every generateSign digest includes it.
        if (isUseAppKey) {
            signStrings.append(CoreTVPlatform.getInstance().getAppKey());
        }
        return Md5Util.md5(signStrings.toString());
    }

    /**
     * Starts a legacy parameter map with t, app_id, channel_id and the already computed sign. The
     * caller must compute the sign first and pass it in; any fields added to the map afterwards
     * are sent but are not covered by that sign.
     */
    private HashMap<String, String> putCommonParams(long currentTime, String sign) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Long.toString(currentTime));
        params.put("app_id", Integer.toString(CoreTVPlatform.getInstance().getAppId()));
        params.put("channel_id", Integer.toString(CoreTVPlatform.getInstance().getChannelId()));
        params.put("sign", sign);
        return params;
    }

    /**
     * Shared response handler for endpoints whose reply is only a status code and a message. It
     * parses the body into a plain BaseResult and reports the message string as the success
     * payload, so callers of these endpoints receive a String, not a bean.
     */
    private void handleBaseSuccessResult(final String content, final int id, INetworkStatus callback) {
        try {
            // The anonymous TypeToken subclass lets the JSON helper see BaseResult as the target
            // type at runtime.
            final BaseResult result = JsonHelper.getBeanResult(content, new TypeToken<BaseResult>() {
            });
            // Only the SUCCEED code counts as success; any other code, including codes the client
            // doesn't know, is passed whole to onErrorResponse so the listener can read the
            // server's code and message.
            if (result.getCode() == DownloadParams.HttpResponseCode.SUCCEED) {
                mLog.d(result.getMessage());
                callback.onSuccessResponse(id, result.getMessage());
            } else {
                callback.onErrorResponse(id, result);
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            callback.onErrorResponse(id, new BaseResult());
        }
    }

    /**
     * Legacy login that sends the account name and password AES-encrypted and Base64-encoded,
     * signed over the encoded values, the app id, a seconds timestamp and the app key. On success
     * the listener receives the Account parsed by JsonHelper.getLoginAccountBak.
     */
    @Deprecated
    public void secureLoginBak(final INetworkStatus iNetworkStatus, final int id, String account, String password) {
        final NetworkStatusWrapper callback = new NetworkStatusWrapper(iNetworkStatus);

        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        // The AES key is the last 16 characters of the app key; for a 32-character app key that is
        // characters 16 to 31. An app key shorter than 16 characters makes substring throw
        // StringIndexOutOfBoundsException here, before any request is queued.
        String key = appKey.substring(appKey.length() - 16, appKey.length());
        // 账号和密码加密
        byte[] accountBytes = AESUtil.encrypt(account, key);
        byte[] pawwordBytes = AESUtil.encrypt(password, key);
        String strAccount = AESUtil.base64Encode(accountBytes);
        String strPassword = AESUtil.base64Encode(pawwordBytes);

        // Integer division turns milliseconds into whole Unix seconds, so 12345678 ms becomes
        // 12345; the server sees the same value in t and inside the signed string.
        long currentTime = System.currentTimeMillis() / 1000;
        // Signed order is encoded account, encoded password, app id, timestamp, app key. The
        // channel_id field is sent but left out of this signature.
        String strSignOrizinal = String.format("%s%s%d%d%s", strAccount, strPassword,
                CoreTVPlatform.getInstance().getAppId(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOrizinal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", strAccount);
        params.put("password", strPassword);
        params.put("t", String.valueOf(currentTime));
        params.put("app_id", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("channel_id", String.valueOf(CoreTVPlatform.getInstance().getChannelId()));
        params.put("sign", sign);

        // The builder fixes method, URL, form fields and both listeners, and the request only
        // starts once it is added to the queue at the end of the method.
        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.LOGIN_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("secureLogin.onSuccessResponse");
                        try {
                            // A null account means the body wasn't a login success, so the same
                            // body is parsed again as a BaseResult to pass the server's code and
                            // message to the error callback.
                            Account tempAccount = JsonHelper.getLoginAccountBak(content);
                            if (tempAccount != null) {
                                callback.onSuccessResponse(id, tempAccount);
                            } else {
                                BaseResult baseResult = JsonHelper.getBaseResult(content);
                                callback.onErrorResponse(id, baseResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onErrorResponse(id, new BaseResult());
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("secureLogin.onErrorResponse = " + volleyError);
                        // The wrapper's VolleyError overload turns this transport error into a
                        // BaseResult with the VOLLEY_ERROR code and the exception message.
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy fetch of the signed-in user's profile; success delivers a fresh Account parsed from
     * the reply, and every failure path matches secureLoginBak's.
     */
    @Deprecated
    public void getUserInfoBak(final INetworkStatus iNetworkStatus, final int id, final Account account) {
        final NetworkStatusWrapper callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        // Same character sequence that getSign produces: user id, app id, token, seconds
        // timestamp, app key.
        String strSignOrizinal = String.format("%d%d%s%d%s", account.getUserId(), CoreTVPlatform.getInstance().getAppId(), account.getUserToken(), currentTime, CoreTVPlatform.getInstance().getAppKey());
        String sign = Md5Util.md5(strSignOrizinal);

        // Unlike the other legacy user requests, this one sends no channel_id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(account.getUserId()));
        params.put("app_id", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("access_token", account.getUserToken());
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.GET_USER_INFO)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("getUserInfo.onSuccessResponse");
                        try {
                            // The profile reply is read by the same parser as login, so a missing
                            // or unparsable account falls through to the BaseResult error path.
                            Account tempAccount = JsonHelper.getLoginAccountBak(content);
                            if (tempAccount != null) {
                                callback.onSuccessResponse(id, tempAccount);
                            } else {
                                BaseResult errorResult = JsonHelper.getBaseResult(content);
                                callback.onErrorResponse(id, errorResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onErrorResponse(id, new BaseResult());
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("getUserInfo.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy bind-info request using camelCase keys and no timestamp or signature. On success the
     * body is only logged; the caller's listener is reached only when Volley reports a transport
     * error.
     */
    @Deprecated
    public void getBindInfoBak(INetworkStatus iNetworkStatus, final int id, Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        // Initial capacity 3 matches the three fields put below.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getUserToken());
        params.put("appId", String.valueOf(CoreTVPlatform.getInstance().getAppId()));

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.GET_BIND_INFO)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        // The reply is logged in full and is not parsed, so no BindInfo bean is
                        // produced here.
                        mLog.d("getBindInfo.onSuccessResponse = " + content);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("getBindInfo.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy guest login keyed by a device identifier; success delivers the Account parsed from
     * the reply.
     */
    @Deprecated
    public void tempLoginBak(INetworkStatus iNetworkStatus, final int id, Context context) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        // Prefers DeviceUtil.getUniqueId and falls back to the Android ID when that returns null
        // or an empty string, which is what TextUtils.isEmpty tests for.
        String mac = DeviceUtil.getUniqueId(context);
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtil.getAndroidId(context);
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // Signed order is device identifier, app id, seconds timestamp, app key; channel_id is
        // sent unsigned.
        String strSignOrizinal = String.format("%s%d%d%s", mac, CoreTVPlatform.getInstance()
                .getAppId(), currentTime, CoreTVPlatform.getInstance().getAppKey());
        String sign = Md5Util.md5(strSignOrizinal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("app_id", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("t", String.valueOf(currentTime));
        params.put("channel_id", String.valueOf(CoreTVPlatform.getInstance().getChannelId()));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TEMP_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("tempLogin.onSuccessResponse");
                        // Not wrapped in a try block, unlike secureLoginBak, because only
                        // getBaseResult declares JSONException and this path never calls it.
                        Account tempAccount = JsonHelper.getLoginAccountBak(content);
                        if (tempAccount != null) {
                            callback.onSuccessResponse(id, tempAccount);
                        } else {
                            // When no account can be read, the raw body becomes the message of a
                            // VolleyError, which the wrapper then reports with the VOLLEY_ERROR
                            // code rather than the server's own code.
                            callback.onErrorResponse(id, new VolleyError(content));
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("tempLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy completion of a guest account with a real account name, nickname and password; the
     * reply is handled as a plain status message.
     */
    @Deprecated
    public void updateAccountBak(INetworkStatus iNetworkStatus, final int id, Context context, Account account, String password) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        // Uses getSign, so the digest covers only user id, app id, token, timestamp and app key,
        // not the account data being submitted.
        String sign = getSign(account.getUserId(),
                CoreTVPlatform.getInstance().getAppId(),
                account.getUserToken(), currentTime,
                CoreTVPlatform.getInstance().getAppKey());
        // putCommonParams already holds t, app_id, channel_id and sign; every field added below is
        // sent but unsigned.
        HashMap<String, String> params = putCommonParams(currentTime, sign);
        params.put("access_token", account.getUserToken());
        // Integer.toString only compiles because getUserId returns an int, so the user id fits the
        // %d slot getSign formats from its long parameter.
        params.put("userId", Integer.toString(account.getUserId()));
        params.put("user_name", account.getUserNickname());
        params.put("user_account", account.getUserAccount());
        params.put("user_password", password);
        // This uses the unique id alone, with no Android ID fallback as in tempLoginBak, so an
        // empty unique id is sent as given.
        params.put("mac", DeviceUtil.getUniqueId(context));

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.COMPLETE_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("updateAccount.onSuccessResponse = " + content);
                        // CommonNetWorkStatus isn't used here, so an invalid-token reply is only
                        // reported and doesn't finish the screen.
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("updateAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Token check that builds its camelCase fields by hand instead of through getCommonParams, so
     * no deviceId is sent. The reply is handled as a plain status message.
     */
    public void validateTokenBak(INetworkStatus iNetworkStatus, final int id, Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("channelId", String.valueOf(CoreTVPlatform.getInstance().getChannelId()));
        params.put("t", String.valueOf(currentTime));
        params.put("token", account.getUserToken());
        params.put("userId", String.valueOf(account.getUserId()));
        // Sorted keys are appId, channelId, t, token, userId. With appId 7, channelId 3, t 1000,
        // token abc and userId 42 the string before the app key is 731000abc42.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TOKEN_VALIDATE)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("validateToken.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("validateToken.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy registration with user name, nickname and password; on success the listener receives
     * the newly created Account.
     */
    @Deprecated
    public void registerAccountBak(INetworkStatus iNetworkStatus, int id, String userName, String nikeName, String password) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        // Signed order is app id, user name, nickname, password, seconds timestamp, app key;
        // channel_id is sent unsigned.
        String strSignOriginal = String.format("%s%s%s%s%d%s", appId, userName, nikeName, password, currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("username", userName);
        params.put("nickname", nikeName);
        params.put("password", password);
        params.put("channel_id", String.valueOf(CoreTVPlatform.getInstance().getChannelId()));
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.REGISTER_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("registerAccount.onSuccessResponse");
                        // getLoginAccountBak sits outside the try block because it declares no
                        // checked exception; only the fallback BaseResult parse needs the catch.
                        Account account = JsonHelper.getLoginAccountBak(content);
                        if (account != null) {
                            callback.onSuccessResponse(id, account);
                        } else {
                            try {
                                final BaseResult errorResult = JsonHelper.getBaseResult(content);
                                callback.onErrorResponse(id, errorResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("registerAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy request for a registration code sent to a phone number or email address; it carries
     * no app id, timestamp or signature.
     */
    @Deprecated
    public void sendPhoneCaptchaWithOutLoginBak(INetworkStatus iNetworkStatus, final int id, String phoneOrEmail) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = new HashMap<String, String>();
        // The single field is named username even though it holds the phone number or email
        // address.
        params.put("username", phoneOrEmail);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.SEND_REGISTER_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendRegisterCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("registerAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of a registration phone code; sent unsigned, and the reply's message string is
     * what reaches the listener on success.
     */
    @Deprecated
    public void checkRegisterPhoneCaptchaBak(INetworkStatus iNetworkStatus, final int id, String phone, String phoneCaptcha) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("phoneCaptcha", phoneCaptcha);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.CHECK_REGISTER_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkRegisterPhoneCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkRegisterPhoneCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy nickname change. CommonNetWorkStatus is used so that an invalid-token reply also
     * finishes the screen and logs out; the context argument therefore has to be an Activity, or
     * reStart throws at that point.
     */
    @Deprecated
    public void changeNikeNameBak(INetworkStatus iNetworkStatus, int id, String nikeName, Account account, Context context) {
        final CommonNetWorkStatus commonNetWorkStatus = new CommonNetWorkStatus(iNetworkStatus, context);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        // Produces the same string as getSign, because the app id is formatted as its decimal
        // string here and as %d there.
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        // Concatenating with the empty string gives the same decimal text as String.valueOf.
        params.put("user_id", "" + account.getUserId());
        params.put("nick_name", nikeName);
        params.put("access_token", account.getUserToken());
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.UPDATE_NICKNAME)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        // Passing CommonNetWorkStatus into the shared handler means non-SUCCEED
                        // codes go through its invalid-token switch.
                        handleBaseSuccessResult(content, id, commonNetWorkStatus);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        commonNetWorkStatus.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy password change. Both passwords are sent as given, and neither is part of the
     * signature, which again covers only user id, app id, token, timestamp and app key.
     */
    @Deprecated
    public void changePasswordBak(INetworkStatus iNetworkStatus, int id, String oldPassword, String newPassword, Account account, Context context) {
        // CommonNetWorkStatus wraps the listener, so an invalid-token reply also finishes the
        // Activity passed as context.
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("user_id", "" + account.getUserId());
        params.put("access_token", account.getUserToken());
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.UPDATE_PASSWORD)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy request to text a verification code to a phone number for a signed-in user. It signs
     * like changeNikeNameBak but reports through the plain wrapper, so an invalid token is only
     * passed on, with no screen change.
     */
    @Deprecated
    public void sendPhoneCaptchaWithLoginBak(INetworkStatus iNetworkStatus, int id, String mobileNumber, Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", "" + account.getUserId());
        params.put("app_id", appId);
        params.put("access_token", account.getUserToken());
        // The phone number is sent but isn't covered by the signature.
        params.put("mobile_number", mobileNumber);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TO_PERFECT_SEND_PHONE_NUMBER)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendPhoneCaptchaWithLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendPhoneCaptchaWithLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of a phone code before rebinding; unsigned, and it uses the field name captcha
     * where the registration check uses phoneCaptcha.
     */
    @Deprecated
    public void checkPhoneCaptchaProtectBak(INetworkStatus iNetworkStatus, final int id, String phone, String phoneCaptcha) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", phoneCaptcha);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TO_REBIND_CHECK_PHONE_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkRegisterPhoneCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkRegisterPhoneCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of a phone code that also binds the number to the signed-in user; an
     * invalid-token reply goes through CommonNetWorkStatus and finishes the Activity.
     */
    @Deprecated
    public void checkPhoneCaptchaToBindBak(INetworkStatus iNetworkStatus, int id, String mobileNumber, String oldMobileNumber, String verificationCode,
                                           boolean bindFlag, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", "" + account.getUserId());
        params.put("app_id", appId);
        params.put("mobile_number", mobileNumber);
        // The old number is sent only when it is non-null and non-empty, so a first-time bind
        // omits the field instead of sending an empty value.
        if (!TextUtils.isEmpty(oldMobileNumber)) {
            params.put("old_mobile_number", oldMobileNumber);
        }
        params.put("verification_code", verificationCode);
        params.put("access_token", account.getUserToken());
        params.put("t", String.valueOf(currentTime));
        // String.valueOf on a boolean sends the literal text true or false.
        params.put("bind_flag", String.valueOf(bindFlag));
        // The signature covers user id, app id, token, timestamp and app key only, none of the
        // phone or code fields.
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TO_PERFECT_CHECK_PHONE_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Requests a password-reset email code. It is signed over app id, email, seconds timestamp and
     * app key, and the reply's message string is the success payload.
     */
    public void sendEmailCaptchaBak(INetworkStatus iNetworkStatus, int id, String email) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        // Signed order is app id, email, timestamp, app key.
        String strSignOriginal = String.format("%s%s%d%s", appId, email, currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("email", email);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_SEND_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of a password-reset email code, signed over app id, email, code, seconds
     * timestamp and app key.
     */
    @Deprecated
    public void checkEmailCaptchaBak(INetworkStatus iNetworkStatus, int id, String email, String verificationCode) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        // The code sits between the email and the timestamp in the signed string, matching the
        // order fields are added below.
        String strSignOriginal = String.format("%s%s%s%d%s", appId, email, verificationCode, currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("email", email);
        params.put("verification_code", verificationCode);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_CHECK_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of an email code that also binds the address to the signed-in user; an
     * invalid-token reply finishes the Activity given as context.
     */
    @Deprecated
    public void checkEmailCaptchaToBindBak(INetworkStatus iNetworkStatus, int id, String email, String oldEmail,
                                           String verificationCode, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", "" + account.getUserId());
        params.put("app_id", appId);
        params.put("email", email);
        // Only a non-empty old address is sent, so a first bind has no old_email field at all.
        if (!TextUtils.isEmpty(oldEmail)) {
            params.put("old_email", oldEmail);
        }
        params.put("verification_code", verificationCode);
        params.put("access_token", account.getUserToken());
        params.put("t", String.valueOf(currentTime));
        // The signature comes from the user fields alone; email, old_email and verification_code
        // travel unsigned.
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TO_PERFECT_CHECK_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sends the same fields, signature and URL as the three-argument sendEmailCaptchaBak; only the
     * deprecation mark differs.
     */
    @Deprecated
    public void sendEmailCaptchaFindPWDBak(INetworkStatus iNetworkStatus, int id, String email) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%s%s%d%s", appId, email, currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("email", email);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_SEND_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sends the same fields, signature and URL as checkEmailCaptchaBak.
     */
    @Deprecated
    public void checkEmailCaptchaFindPWDBak(INetworkStatus iNetworkStatus, int id, String email, String verificationCode) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%s%s%s%d%s", appId, email, verificationCode, currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("email", email);
        params.put("verification_code", verificationCode);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_CHECK_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy request for a password-reset code by phone; unsigned, with the phone number as the
     * only field.
     */
    @Deprecated
    public void sendPhoneCaptchaBak(INetworkStatus iNetworkStatus, int id, String phone) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_SEND_PHONENUMBER)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy check of a password-reset phone code; unsigned, using the field name phoneCaptcha.
     */
    @Deprecated
    public void checkFindPWDPhoneCaptchaBak(INetworkStatus iNetworkStatus, final int id, String phone, String phoneCaptcha) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("phoneCaptcha", phoneCaptcha);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.FORGETPASSWORD_CHECK_PHONW_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkRegisterPhoneCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkRegisterPhoneCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy password reset by phone after its code has been checked; no user token is involved.
     */
    @Deprecated
    public void resetPasswordByPhoneBak(INetworkStatus iNetworkStatus, int id, String phone, String newPwd) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        // Signed order is phone, new password, seconds timestamp, app key. The app id is sent but
        // not signed.
        String strSignOriginal = String.format("%s%s%d%s", phone, newPwd, currentTime,
                CoreTVPlatform.getInstance().getAppKey());
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("new_password", newPwd);
        params.put("app_id", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.UPDATE_PASSWORD_BY_PHONE)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("resetPasswordByPhone.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("resetPasswordByPhone.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy password reset by email, built the same way as resetPasswordByPhoneBak with the email
     * in place of the phone.
     */
    @Deprecated
    public void resetPasswordByEmailBak(INetworkStatus iNetworkStatus, int id, String email, String newPwd) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        long currentTime = System.currentTimeMillis() / 1000;
        // Signed order is email, new password, seconds timestamp, app key; app_id is sent
        // unsigned.
        String strSignOriginal = String.format("%s%s%d%s", email, newPwd, currentTime,
                CoreTVPlatform.getInstance().getAppKey());
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("new_password", newPwd);
        params.put("app_id", String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.UPDATE_PASSWORD_BY_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("resetPasswordByEmail.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("resetPasswordByEmail.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Legacy overload that emails a verification code to a signed-in user who is adding an
     * address; it is signed with the user fields, and an invalid-token reply finishes the Activity
     * passed as context.
     */
    @Deprecated
    public void sendEmailCaptchaBak(INetworkStatus iNetworkStatus, int id, String email,
                                 Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        long currentTime = System.currentTimeMillis() / 1000;
        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        final String appId = String.valueOf(CoreTVPlatform.getInstance().getAppId());
        String strSignOriginal = String.format("%d%s%s%d%s", account.getUserId(), appId, account.getUserToken(), currentTime, appKey);
        String sign = Md5Util.md5(strSignOriginal);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", "" + account.getUserId());
        params.put("app_id", appId);
        params.put("access_token", account.getUserToken());
        // The email address is sent but not signed.
        params.put("email", email);
        params.put("t", String.valueOf(currentTime));
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.TO_PERFECT_SEND_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Base field set for every generateSign request: appId, channelId and a seconds timestamp t,
     * plus deviceId when asked and userId with token when an account is given. Each call reads the
     * clock, so each request gets its own t.
     */
    protected HashMap<String, String> getCommonParams(boolean hasDeviceId, Account account) {
        long currentTime = System.currentTimeMillis() / 1000;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", Integer.toString(CoreTVPlatform.getInstance().getAppId()));
        if (hasDeviceId) {
            // The device id is read through the stored application context, never through a
            // context argument of the calling method.
            params.put("deviceId", DeviceUtil.getUniqueId(mContext));
        }
        // A null account gives a map with no userId or token, which is how the signed-out requests
        // are built.
        if (account != null) {
            params.put("userId", String.valueOf(account.getUserId()));
            params.put("token", account.getUserToken());
        }
        params.put("channelId", Integer.toString(CoreTVPlatform.getInstance().getChannelId()));
        params.put("t", Long.toString(currentTime));
        return params;
    }

    /**
     * Current login path: account name and password are AES-encrypted with the last 16 characters
     * of the app key and Base64-encoded, then sent with device type and name and signed by
     * generateSign. On success the listener gets the Account from the reply.
     */
    public void secureLogin(final INetworkStatus iNetworkStatus, final int id, String userName,
                            String password) {
        final NetworkStatusWrapper callback = new NetworkStatusWrapper(iNetworkStatus);

        final String appKey = CoreTVPlatform.getInstance().getAppKey();
        // Same key derivation as secureLoginBak; an app key shorter than 16 characters throws
        // StringIndexOutOfBoundsException before anything is queued.
        String key = appKey.substring(appKey.length() - 16, appKey.length());
        // 账号和密码加密
        byte[] accountBytes = AESUtil.encrypt(userName, key);
        byte[] pawwordBytes = AESUtil.encrypt(password, key);
        String strAccount = AESUtil.base64Encode(accountBytes);
        String strPassword = AESUtil.base64Encode(pawwordBytes);

        // deviceId is included and no account is passed, because the user isn't signed in yet.
        HashMap<String, String> params = getCommonParams(true, null);
        params.put("username", strAccount);
        params.put("password", strPassword);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        // Sorted keys here are appId, channelId, deviceId, deviceName, deviceType, password, t,
        // username, so the encrypted password comes before the timestamp and the encrypted name
        // last.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_LOGIN_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("secureLogin.onSuccessResponse");
                        // getLoginAccount returns the whole envelope, so both the server code and
                        // the payload can be checked.
                        BaseResult<Account> accountBaseResult = JsonHelper.getLoginAccount(content);
                        // Success needs both the SUCCEED code and a non-null account; a SUCCEED
                        // reply with no account still reaches onErrorResponse with that envelope,
                        // so the listener may see an error whose code is SUCCEED.
                        if (accountBaseResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED && accountBaseResult.getResult() != null) {
                            callback.onSuccessResponse(id, accountBaseResult.getResult());
                        } else {
                            callback.onErrorResponse(id, accountBaseResult);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("secureLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Fetches the signed-in user's profile; the listener receives a fresh Account on success or
     * the reply envelope on any other code.
     */
    public void getUserInfo(final INetworkStatus iNetworkStatus, final int id, final Account account) {
        final NetworkStatusWrapper callback = new NetworkStatusWrapper(iNetworkStatus);
        HashMap<String, String> params = getCommonParams(true, account);
        // Sorted keys are appId, channelId, deviceId, t, token, userId.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_GET_USER_INFO)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("getUserInfo.onSuccessResponse");
                        BaseResult<Account> accountBaseResult = JsonHelper.getLoginAccount(content);
                        if (accountBaseResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED && accountBaseResult.getResult() != null) {
                            callback.onSuccessResponse(id, accountBaseResult.getResult());
                        } else {
                            callback.onErrorResponse(id, accountBaseResult);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("getUserInfo.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);

    }

    /**
     * Guest login keyed by the device id from getCommonParams; unlike tempLoginBak it needs no
     * context argument, because the manager's application context supplies the device id.
     */
    public void tempLogin(final INetworkStatus iNetworkStatus, final int id) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, null);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        // Sorted keys are appId, channelId, deviceId, deviceName, deviceType, t.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TEMP_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("tempLogin.onSuccessResponse");
                        BaseResult<Account> accountBaseResult = JsonHelper.getLoginAccount(content);
                        if (accountBaseResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED && accountBaseResult.getResult() != null) {
                            callback.onSuccessResponse(id, accountBaseResult.getResult());
                        } else {
                            callback.onErrorResponse(id, accountBaseResult);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("tempLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Completes a guest account with an account name, nickname and password; every field is
     * signed. The context argument isn't read, since the device id comes from the manager's
     * application context.
     */
    public void updateAccount(INetworkStatus iNetworkStatus, final int id, Context context, Account account, String password) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, account);
        // The name and nickname come from the passed Account, so the caller must set them on it
        // before calling.
        params.put("username", account.getUserAccount());
        params.put("nickname", account.getUserNickname());
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        params.put("password", password);
        // Unlike the legacy version, the password and profile fields are inside the signature,
        // placed by key order between deviceType and t.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_COMPLETE_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("updateAccount.onSuccessResponse = " + content);
                        // Handled as a plain status reply, so success delivers only the server
                        // message and no updated Account.
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("updateAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks that the account's token is still valid; the listener gets the server message on
     * success. It uses the plain wrapper, so an invalid-token reply is reported without finishing
     * any screen.
     */
    public void validateToken(final INetworkStatus iNetworkStatus, final int id, final Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);
        HashMap<String, String> params = getCommonParams(true, account);
        // cellphone is sent and signed only when the account has a non-empty phone; it sorts
        // between appId and channelId because e comes before h.
        if (!TextUtils.isEmpty(account.getUserPhone())) {
            params.put("cellphone", account.getUserPhone());
        }
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TOKEN_VALIDATE)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("validateToken.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("validateToken.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Asks whether an account name, a phone number or an email address, can still be registered;
     * signed-out and without deviceId.
     */
    public void checkRegisterUserName(final INetworkStatus iNetworkStatus, final int id, String phoneOrEmail) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        // Sorted keys are appId, channelId, t, username, so the name is the last value before the
        // app key.
        params.put("username", phoneOrEmail);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_CHECK_REGISTER_USERNAME)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendRegisterCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("registerAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Registers a new account with name, nickname, password and device details; success delivers
     * the new Account from the reply.
     */
    public void registerAccount(final INetworkStatus iNetworkStatus, final int id, String userName, String nikeName, String password) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, null);
        params.put("username", userName);
        params.put("nickname", nikeName);
        params.put("password", password);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        // Sorted keys are appId, channelId, deviceId, deviceName, deviceType, nickname, password,
        // t, username.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_REGISTER_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("registerAccount.onSuccessResponse");
                        // Same envelope check as secureLogin: code SUCCEED and a non-null account
                        // are both required for the success callback.
                        BaseResult<Account> accountBaseResult = JsonHelper.getLoginAccount(content);
                        if (accountBaseResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED && accountBaseResult.getResult() != null) {
                            callback.onSuccessResponse(id, accountBaseResult.getResult());
                        } else {
                            callback.onErrorResponse(id, accountBaseResult);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("registerAccount.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Changes the signed-in user's password; both passwords travel in plain form but inside the
     * signature. An invalid-token reply finishes the Activity given as context.
     */
    public void changePassword(final INetworkStatus iNetworkStatus, final int id, String oldPassword, String newPassword, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        // newPwd sorts before oldPwd, and both come after deviceType and before t in the signed
        // string.
        params.put("newPwd", newPassword);
        params.put("oldPwd", oldPassword);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_UPDATE_PASSWORD)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Texts a verification code to a phone number without a signed-in user; no deviceId is sent.
     */
    public void sendPhoneCaptchaWithOutLogin(INetworkStatus iNetworkStatus, final int id, String cellPhone) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        // With no account, the signed values are appId, cellphone, channelId, t, in that key
        // order.
        params.put("cellphone", cellPhone);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_SEND_PHONE_NUMBER_WITHOUT_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendPhoneCaptchaWithOutLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendPhoneCaptchaWithLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Texts a verification code to a phone number for a signed-in user, carrying deviceId, userId
     * and token; an invalid token is reported without finishing the screen.
     */
    public void sendPhoneCaptchaWithLogin(INetworkStatus iNetworkStatus, final int id, String cellPhone, Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("cellphone", cellPhone);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_SEND_PHONE_NUMBER_WITH_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendPhoneCaptchaWithLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendPhoneCaptchaWithLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks a phone code without a signed-in user.
     */
    public void checkPhoneCaptchaWithoutLogin(INetworkStatus iNetworkStatus, final int id, String cellPhone, String phoneCaptcha) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        // The order of put calls doesn't matter for the signature, because generateSign sorts
        // keys: captcha, then cellphone, either way.
        params.put("captcha", phoneCaptcha);
        params.put("cellphone", cellPhone);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_CHECK_PHONE_CAPTCHA_WITHOUT_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkPhoneCaptchaWithoutLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkPhoneCaptchaWithoutLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks a phone code for a signed-in user; same fields as the signed-out check plus deviceId,
     * userId and token.
     */
    public void checkPhoneCaptchaWithLogin(INetworkStatus iNetworkStatus, final int id, String cellPhone, String phoneCaptcha, Account account) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("cellphone", cellPhone);
        params.put("captcha", phoneCaptcha);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_CHECK_PHONE_CAPTCHA_WITH_LOGIN)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkPhoneCaptchaWithoutLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkPhoneCaptchaWithoutLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks a phone code and binds the new number to the signed-in user in one request; an
     * invalid-token reply finishes the Activity passed as context.
     */
    public void checkPhoneCaptchaToBind(INetworkStatus iNetworkStatus, final int id, String mobileNumber, String oldMobileNumber, String verificationCode,
                                        Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("captcha", verificationCode);
        params.put("newCellphone", mobileNumber);
        // oldCellphone is sent and signed only when non-empty; when present it sorts directly
        // after newCellphone.
        if (!TextUtils.isEmpty(oldMobileNumber)) {
            params.put("oldCellphone", oldMobileNumber);
        }
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_CHECK_PHONE_CAPTCHA_ANDBIND)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkPhoneCaptchaToBind.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkPhoneCaptchaToBind.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Emails a verification code without a signed-in user, to the rebinding endpoint.
     */
    public void sendEmailCaptchaWithOutLogin(INetworkStatus iNetworkStatus, final int id, String email) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        params.put("email", email);
        // Sorted keys are appId, channelId, email, t.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TO_REBIND_SEND_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptcha.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptcha.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Emails a verification code to a signed-in user who is adding an address; an invalid-token
     * reply finishes the Activity passed as context.
     */
    public void sendEmailCaptchaWithLogin(INetworkStatus iNetworkStatus, final int id, String email,
                                          Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("email", email);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TO_PERFECT_SEND_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptchaWithLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptchaWithLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sends the same fields to the same URL as sendEmailCaptchaWithOutLogin; only the log tags
     * differ.
     */
    public void sendEmailCaptchaFindPWD(INetworkStatus iNetworkStatus, final int id, String email) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        params.put("email", email);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TO_REBIND_SEND_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("sendEmailCaptchaFindPWD.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("sendEmailCaptchaFindPWD.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks an email code without a signed-in user, against the password-reset check endpoint.
     */
    public void checkEmailCaptchaWithOutLogin(INetworkStatus iNetworkStatus, final int id, String email, String verificationCode) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(false, null);
        params.put("email", email);
        // captcha sorts before channelId and email, so the code is the second value in the signed
        // string after appId.
        params.put("captcha", verificationCode);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_FORGETPASSWORD_CHECK_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkEmailCaptchaWithOutLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkEmailCaptchaWithOutLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks an email code for a signed-in user; an invalid-token reply finishes the Activity
     * given as context.
     */
    public void checkEmailCaptchaWithLogin(INetworkStatus iNetworkStatus, final int id, String email,
                                           String verificationCode, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);
        HashMap<String, String> params = getCommonParams(true, account);
        params.put("email", email);
        params.put("captcha", verificationCode);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_TO_PERFECT_CHECK_EMAIL_CAPTCHA)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkEmailCaptchaWithLogin.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkEmailCaptchaWithLogin.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Checks an email code and binds the new address to the signed-in user; an invalid-token reply
     * finishes the Activity given as context.
     */
    public void checkEmailCaptchaToBind(INetworkStatus iNetworkStatus, final int id, String email, String oldEmail,
                                        String verificationCode, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("newEmail", email);
        // oldEmail is sent and signed only when non-empty, and sorts just after newEmail.
        if (!TextUtils.isEmpty(oldEmail)) {
            params.put("oldEmail", oldEmail);
        }
        params.put("captcha", verificationCode);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_CHECK_EMAIL_CAPTCHA_ANDBIND)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("checkEmailCaptchaToBind.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("checkEmailCaptchaToBind.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sets a new password by email after its code has been checked; no account is passed, so no
     * userId or token is sent.
     */
    public void changePasswordByEmail(INetworkStatus iNetworkStatus, final int id, String email, String newPassword) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, null);
        params.put("email", email);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        params.put("newPwd", newPassword);
        // Sorted keys are appId, channelId, deviceId, deviceName, deviceType, email, newPwd, t.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_UPDATE_PWD_BY_EMAIL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sets a new password by phone after its code has been checked; built like
     * changePasswordByEmail with cellphone in place of email.
     */
    public void changePasswordByPhone(INetworkStatus iNetworkStatus, final int id, String cellphone,
                                      String newPassword) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);

        HashMap<String, String> params = getCommonParams(true, null);
        params.put("cellphone", cellphone);
        params.put("deviceType", DeviceUtil.getDeviceType());
        params.put("deviceName", DeviceUtil.getDeviceName());
        params.put("newPwd", newPassword);
        // cellphone sorts first after appId, ahead of channelId, since e comes before h.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_UPDATE_PWD_BY_PHONE)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sends an activation code for the signed-in user; the server message is the success payload,
     * and an invalid-token reply finishes the Activity given as context.
     */
    public void activeGame(INetworkStatus iNetworkStatus, int id, String code, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("code", code);
        // Sorted keys are appId, channelId, code, deviceId, t, token, userId; code lands between
        // channelId and deviceId.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_ACTIVE_GAME)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("activeGame.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, callback);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("activeGame.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Reads which phone and email are bound to the signed-in user; the listener receives a
     * BindInfo bean on success.
     */
    public void queryBindRelation(INetworkStatus iNetworkStatus, int id, Account account, Context context) {
        final CommonNetWorkStatus callback = new CommonNetWorkStatus(iNetworkStatus, context);
        HashMap<String, String> params = getCommonParams(true, account);
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_GET_BIND_INFO)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("queryBindRelation.onSuccessResponse = " + content);
                        // Parsed into a BindInfo envelope, and like the login replies it counts as
                        // success only with code SUCCEED and a non-null payload.
                        BaseResult<BindInfo> accountBaseResult = JsonHelper.getBindInfo(content);
                        if (accountBaseResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED && accountBaseResult.getResult() != null) {
                            callback.onSuccessResponse(id, accountBaseResult.getResult());
                        } else {
                            callback.onErrorResponse(id, accountBaseResult);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("queryBindRelation.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Changes the signed-in user's nickname; the nickname is signed, and an invalid-token reply
     * finishes the Activity passed as context.
     */
    public void changeNikeName(INetworkStatus iNetworkStatus, int id, String nikeName, Account account, Context context) {
        final CommonNetWorkStatus commonNetWorkStatus = new CommonNetWorkStatus(iNetworkStatus, context);

        HashMap<String, String> params = getCommonParams(true, account);
        params.put("nickname", nikeName);
        // nickname sorts after deviceId and before t in the signed string.
        String sign = generateSign(params, true);
        params.put("sign", sign);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_UPDATE_NICKNAME)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("changeNikeName.onSuccessResponse = " + content);
                        handleBaseSuccessResult(content, id, commonNetWorkStatus);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("changeNikeName.onErrorResponse = " + volleyError);
                        commonNetWorkStatus.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Fetches a WebViewUrl bean; the listener gets it when the code is SUCCEED and the payload is
     * present, otherwise the envelope.
     */
    public void getWebViewUrl(INetworkStatus iNetworkStatus, final int id) {
        final INetworkStatus callback = new NetworkStatusWrapper(iNetworkStatus);
        // The map stays empty: no app id, timestamp or signature is sent with this request.
        HashMap<String, String> params = new HashMap<>();

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_GET_WEBVIEW_URL)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("getWebViewUrl.onSuccessResponse = " + content);
                        BaseResult<WebViewUrl> webViewUrl = JsonHelper.getWebViewUrl(content);
                        if (webViewUrl.getCode() == DownloadParams.HttpResponseCode.SUCCEED && webViewUrl.getResult() != null) {
                            callback.onSuccessResponse(id, webViewUrl.getResult());
                        } else {
                            callback.onErrorResponse(id, webViewUrl);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("getWebViewUrl.onErrorResponse = " + volleyError);
                        callback.onErrorResponse(id, volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Fire-and-forget request with only the account name; there is no listener argument, so both
     * outcomes are just logged.
     */
    public void deleteAccount(String userName) {
        HashMap<String, String> params = new HashMap<>();
        // Sent without app id, timestamp or signature.
        params.put("account", userName);

        VolleyRequest volleyRequest = new VolleyRequest.Builder()
                .setMethod(Request.Method.POST)
                .setUrl(DownloadParams.NEW_DELETE_ACCOUNT)
                .setParams(params)
                .setSuccessListener(new Response.SuccessListener<String>() {
                    @Override
                    public void onSuccessResponse(String content) {
                        mLog.d("deleteAccount.onSuccessResponse = " + content);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLog.d("deleteAccount.onErrorResponse = " + volleyError);
                    }
                })
                .build();
        mRequestQueue.add(volleyRequest);
    }

    /**
     * Sits between Volley listeners and the caller's INetworkStatus. It keeps only a weak
     * reference, so a queued request doesn't keep a screen reachable, and it drops results meant
     * for screens that are closing.
     */
    private class NetworkStatusWrapper implements INetworkStatus {
        /**
         * Once the listener has been garbage collected, get returns null and the result is
         * discarded silently.
         */
        private WeakReference<INetworkStatus> networkStatusWeakReference;

        public NetworkStatusWrapper(INetworkStatus iNetworkStatus) {
            this.networkStatusWeakReference = new WeakReference<>(iNetworkStatus);
        }

        /**
         * Delivers success only when the listener is still reachable and, if it is an Activity,
         * not finishing, or, if it is an android.app.Fragment, still attached to an Activity. Any
         * other listener type is always called.
         */
        @Override
        public void onSuccessResponse(int id, Object content) {
            INetworkStatus iNetworkStatus = this.networkStatusWeakReference.get();
            if (iNetworkStatus != null) {
                boolean canAccess = true;
                if (iNetworkStatus instanceof Activity) {
                    if (((Activity) iNetworkStatus).isFinishing()) {
                        canAccess = false;
                    } else {
                        canAccess = true;
                    }
                } else if (iNetworkStatus instanceof Fragment) {
                    // A Fragment whose getActivity returns null is detached, so calling it could
                    // touch views that no longer exist.
                    if (((Fragment) iNetworkStatus).getActivity() == null) {
                        canAccess = false;
                    } else {
                        canAccess = true;
                    }
                }
                // Results are dropped rather than queued, so a listener that skips a callback will
                // never see it later.
                if (canAccess) iNetworkStatus.onSuccessResponse(id, content);
            }
        }

        /**
         * Applies the same reachability and lifecycle checks as the success path before passing
         * the error envelope on.
         */
        @Override
        public void onErrorResponse(int id, BaseResult errorResult) {
            INetworkStatus iNetworkStatus = networkStatusWeakReference.get();
            if (iNetworkStatus != null) {
                boolean canAccess = true;
                if (iNetworkStatus instanceof Activity) {
                    if (((Activity) iNetworkStatus).isFinishing()) {
                        canAccess = false;
                    } else {
                        canAccess = true;
                    }
                } else if (iNetworkStatus instanceof Fragment) {
                    if (((Fragment) iNetworkStatus).getActivity() == null) {
                        canAccess = false;
                    } else {
                        canAccess = true;
                    }
                }
                if (canAccess) iNetworkStatus.onErrorResponse(id, errorResult);
            }
        }

        /**
         * Turns a transport failure into the same BaseResult form the server errors use, so
         * listeners handle one error type.
         */
        @Override
        public void onErrorResponse(int id, VolleyError volleyError) {
            // The code is VOLLEY_ERROR and the message is the exception's message, which may be
            // null for some Volley errors.
            BaseResult errorResult = new BaseResult(DownloadParams.HttpResponseCode.VOLLEY_ERROR, volleyError.getMessage());
            onErrorResponse(id, errorResult);
        }
    }

    /**
     * Adds session handling on top of NetworkStatusWrapper for requests tied to a signed-in user:
     * every result is forwarded, and an INVALID_TOKEN error also closes the calling Activity and
     * logs the user out.
     */
    private class CommonNetWorkStatus implements INetworkStatus {

        private NetworkStatusWrapper mNetworkStatusWrapper;
        /**
         * Held strongly, unlike the listener, because reStart needs it after the reply arrives; it
         * must be an Activity for the invalid-token branch to work.
         */
        private Context mContext;

        public CommonNetWorkStatus(INetworkStatus iNetworkStatus, Context context) {
            mNetworkStatusWrapper = new NetworkStatusWrapper(iNetworkStatus);
            mContext = context;
        }

        @Override
        public void onSuccessResponse(int id, Object content) {
            mNetworkStatusWrapper.onSuccessResponse(id, content);
        }

        /**
         * The wrapper is told first, so the listener sees the error before the Activity is
         * finished; the invalid-token branch runs even when the wrapper dropped the callback for a
         * finishing or collected listener.
         */
        @Override
        public void onErrorResponse(int id, BaseResult errorResult) {
            mNetworkStatusWrapper.onErrorResponse(id, errorResult);
            switch (errorResult.getCode()) {
                // invalid token: close the screen and log out
                case DownloadParams.HttpResponseCode.INVALID_TOKEN: {
                    reStart(mContext);
                    break;
                }
            }
        }

        /**
         * Transport errors are turned into a VOLLEY_ERROR envelope and sent through the same
         * switch as server errors.
         */
        @Override
        public void onErrorResponse(int id, VolleyError volleyError) {
            BaseResult errorResult = new BaseResult(DownloadParams.HttpResponseCode.VOLLEY_ERROR, volleyError.getMessage());
            this.onErrorResponse(id, errorResult);
        }

        /**
         * Finishes the Activity that made the request, then logs the current user out through the
         * platform. A non-Activity context throws IllegalArgumentException from inside the
         * response listener, and nothing is finished or logged out.
         */
        private void reStart(Context context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // The Activity is finished before the logout call, so the screen begins closing
                // even when no logout follows.
                activity.finish();
                Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
                // Logout runs only for a stored account with a positive user id, so a missing
                // account or one with user id 0 skips it.
                if (account != null && account.getUserId() > 0) {
                    EvdavanTVPlatform.getInstance().logoutAccount(context);
                }
            } else {
                throw new IllegalArgumentException("无法关闭当前activity...");
            }
        }
    }
}
