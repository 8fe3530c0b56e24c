/*
 * Entry point of the game-center SDK: a lazily created singleton that keeps the application, the
 * app key and a login token, and persists the token through SharedPrefHelper. init must run first,
 * because token lookups and the login Toast use the stored application. login launches the
 * game-center login activity, and the host must forward its result to onActivityResult, which
 * parses the token and calls the saved OnLoginCallBack. Each ranking method refuses to start
 * unless a token exists. Otherwise it sends a request built by RequestMaker, routes the outcome to
 * an OnRankingListInfoCallBack, and logs out when the server reports state code 0.
 */
package com.letv.gamecenter.agent;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.gamecenter.agent.model.RankingList;
import com.letv.gamecenter.agent.model.TokenVerifyModel;
import com.letv.gamecenter.agent.network.HttpRequestAsyncTask;
import com.letv.gamecenter.agent.network.IRequest;
import com.letv.gamecenter.agent.network.IResponse;
import com.letv.gamecenter.agent.network.OnNetworkCompleteListener;
import com.letv.gamecenter.agent.network.RequestMaker;

public class LetvGameCenter implements LetvGameCenterInterface {

    /**
     * Returns whatever init stored, so the result is null until init has run.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Set by init, and used as the Toast context in login and as the context for SharedPrefHelper.
     */
    private Application application;
    /**
     * Only the callback from the latest login call is kept, so only that callback receives the
     * result in onActivityResult.
     */
    private OnLoginCallBack onLoginCallBack;

    private String appKey;
    /**
     * In-memory copy of the persisted token; null means logged out or not yet loaded, and a stored
     * empty string is turned into null when read.
     */
    private String tokenString;

    private static LetvGameCenter letvGameCenter;

    private LetvGameCenter() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public synchronized static LetvGameCenter getInstance() {
        if (letvGameCenter == null) {
            letvGameCenter = new LetvGameCenter();
        }
        return letvGameCenter;
    }

    /**
     * Must run before login, getToken or the ranking calls, because those use the application
     * stored here.
     */
    public void init(Application application, String gameAppKey) {//调用登录接口前请先调用初始化接口。
        this.application = application;
        this.appKey = gameAppKey;
        tokenString = SharedPrefHelper.getInstance(application).getLoginToken();
        // A stored empty string counts as no token and is normalized to null, since isLogin relies
        // on null meaning logged out.
        if (tokenString != null) {
            if (tokenString.length() == 0) {
                tokenString = null;
            }
        }

        // The message is handled on the application's main looper, so HttpRequestAsyncTask is
        // constructed on the main thread whichever thread called init.
        Handler handler = new Handler(application.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new HttpRequestAsyncTask();
            }
        };
        handler.sendEmptyMessage(0);

    }

    /**
     * 调用登录界面
     *
     * @param activity        被调用的Activity
     * @param onLoginCallBack 用于接受回调信息的接口
     */
    public boolean login(Activity activity, OnLoginCallBack onLoginCallBack) {
        // Returns true once the activity is launched; the login outcome arrives later through
        // onActivityResult with request code 199111.
        boolean isStartLoginActivitySuccess = true;
        this.onLoginCallBack = onLoginCallBack;
        // This implicit intent is resolved by its action and the default category; if no installed
        // app handles it, startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.letv.gamecenter.login");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivityForResult(intent, AppContants.REQUEST_CODE_LOGIN);
        } catch (ActivityNotFoundException e) {
            isStartLoginActivitySuccess = false;
            e.printStackTrace();
            // This relies on init having set the application, because it serves as the Toast
            // context.
            Toast.makeText(application, "请安装乐视游戏中心", Toast.LENGTH_SHORT).show();
        }
        return isStartLoginActivitySuccess;
    }

    /**
     * Logged in means that getToken yields a non-null value, taken from the cache or from a fresh
     * read of preferences.
     */
    public boolean isLogin() {//是否处于登入状态
        return getToken() == null ? false : true;
    }

    /**
     * Clears both the cache and the persisted value, so a later getToken also reads null and
     * isLogin becomes false.
     */
    public void logout() {//退出登入
        setToken(null);
    }

    /**
     * 请务必在调用setToken可调用此方法查看是否登录成功，否则sdk内部将不能进行相关请求
     *
     * @return
     */
    public String getToken() {
        // Preferences are consulted only while the cache is empty, so a token saved by setToken is
        // returned without another read.
        if (tokenString == null) {
            tokenString = SharedPrefHelper.getInstance(application).getLoginToken();
            if (tokenString != null && tokenString.length() == 0) {
                tokenString = null;
            }
        }
        return tokenString;
    }

    /**
     * 若存在将新token覆盖
     *
     * @param token
     */
    public void setToken(String token) {
        // Writes through to SharedPrefHelper at once, so the token outlives the process and the
        // next init picks it up.
        tokenString = token;
        SharedPrefHelper.getInstance(application).setLoginToken(tokenString);

    }

    /**
     * 上传分数
     *
     * @param rankingListId           不能为空；排行榜Id号，全球排行榜还是好友排行榜、游戏关卡等标识
     * @param rankingListType         不能为空;排行榜类型：积分排行榜(分数越大排名越靠前)、排行时间(分数越小排名越靠前)、文件数据(csv格式)
     * @param rankingListScoreIfInCSV 若文件是CSV格式则此字段为在CSV中当前用户分数所在列数的下表，若不是CSV则为分数的源字符串，不能为空
     * @param rangeStart              该排行榜请求的起始排名号
     * @param rangeEnd                该排行榜请求的截止排名号
     * @param onRankingListInfoCallBack
     * @return
     */
    public boolean uploadRankScore(String rankingListId, RankingListType rankingListType, String rankingListScoreIfInCSV, int rangeStart, int rangeEnd, OnRankingListInfoCallBack onRankingListInfoCallBack) {
        // hasRange "0" marks an explicit rangeStart..rangeEnd window, unlike the top-N overload,
        // which sends "1".
        return uploadRankScoreFinal(rankingListId, rankingListType, rankingListScoreIfInCSV, rangeStart, rangeEnd, "0", onRankingListInfoCallBack);
    }

    /**
     * Returns true when a request was started, not when the upload succeeded; without a token it
     * returns false and no callback fires.
     */
    private boolean uploadRankScoreFinal(String rankingListId, RankingListType rankingListType, String rankingListScoreIfInCSV, int rangeStart, int rangeEnd, String hasRange, final OnRankingListInfoCallBack onRankingListInfoCallBack) {
        boolean isRequestStarted = true;
        if (!isLogin()) {
            isRequestStarted = false;
        } else {
            // The listener is attached before start() so that the request's outcome has a
            // receiver.
            RequestMaker.getInstance().getUploadRankingScoreRequest(rankingListId, rankingListType, rankingListScoreIfInCSV, rangeStart, rangeEnd, hasRange).setOnNetworkCompleteListener(new OnNetworkCompleteListener<RankingList>() {
                @Override
                public void onNetworkCompleteSuccess(IRequest<RankingList> result, String resultString) {
                    if (onRankingListInfoCallBack != null) {
                        // Passes only the entity of the parsed response, the RankingList, to the
                        // caller.
                        onRankingListInfoCallBack.onSuccess(result.getResponseObject().getEntity());
                    }
                }

                @Override
                public void onNetworkCompleteFailed(IRequest<RankingList> result, String resultString) {
                    if (onRankingListInfoCallBack != null) {
                        // A parsed response carries the server's state code and message; with
                        // none, the failure is reported as RESULT_STATE_NETWORK_ERROE (12) with a
                        // null message.
                        if (result.getResponseObject() != null) {
                            // State code 0 means the token expired, so the token is cleared before
                            // onFailed runs; this check sits inside the callback null check, so it
                            // happens only when a callback was given.
                            if (result.getResponseObject().getStateCode() == AppContants.RESULT_STATE_TOKEN_EXPIRED) {
                                logout();
                            }
                            onRankingListInfoCallBack.onFailed(result.getResponseObject().getStateCode(), result.getResponseObject().getMsg());
                        } else {
                            onRankingListInfoCallBack.onFailed(AppContants.RESULT_STATE_NETWORK_ERROE, null);
                        }
                    }
                }
            }).start();
        }
        return isRequestStarted;
    }

    /**
     * 前top名
     * @param rankingListId
     * @param rankingListType
     * @param rankingListScoreIfInCSV
     * @param top
     * @param onRankingListInfoCallBack
     * @return
     */
    public boolean uploadRankScore(String rankingListId, RankingListType rankingListType, String rankingListScoreIfInCSV, int top, OnRankingListInfoCallBack onRankingListInfoCallBack) {
        // Top-N form: for top = 10 it asks for ranks 1 through 10 with hasRange "1".
        return uploadRankScoreFinal(rankingListId, rankingListType, rankingListScoreIfInCSV, 1, top, "1", onRankingListInfoCallBack);
    }

    /**
     * 获取排行榜的信息；
     *
     * @param rankingListId      不能为空，排行榜Id号，全球排行榜还是好友排行榜、游戏关卡等标识
     * @param start              该排行榜请求的起始排名号
     * @param end                截止排名号
     * @param onRankingInfoCallBack
     * @return
     */
    public boolean getRankingList(String rankingListId, int start, int end, OnRankingListInfoCallBack onRankingInfoCallBack) {
        // Explicit window with hasRange "0", as in the range form of uploadRankScore.
        return getRankingListFinal(rankingListId, start, end, "0", onRankingInfoCallBack);
    }

    /**
     *
     * @param rankingListId 不能为空，排行榜Id号，全球排行榜还是好友排行榜、游戏关卡等标识
     * @param top           请求排行榜的前top名信息
     * @param onRankingInfoCallBack
     * @return
     */
    public boolean getRankingListWithI(String rankingListId, int top, OnRankingListInfoCallBack onRankingInfoCallBack) {
        // Top-N form: for top = 5 the request covers ranks 1 to 5 and hasRange is "1".
        return getRankingListFinal(rankingListId, 1, top, "1", onRankingInfoCallBack);
    }

    /**
     * Mirrors uploadRankScoreFinal without the score fields: when logged out it returns false and
     * sends no request, and otherwise it routes success and failure the same way, including the
     * logout on state code 0.
     */
    private boolean getRankingListFinal(String rankingListId, int start, int end, String hasRange, final OnRankingListInfoCallBack onRankingInfoCallBack) {
        boolean isRequestStarted = true;
        if (!isLogin()) {
            isRequestStarted = false;
        } else {
            RequestMaker.getInstance().getRankingListInfoRequest(rankingListId, start, end, hasRange).setOnNetworkCompleteListener(new OnNetworkCompleteListener<RankingList>() {
                @Override
                public void onNetworkCompleteSuccess(IRequest<RankingList> result, String resultString) {
                    if (onRankingInfoCallBack != null) {
                        onRankingInfoCallBack.onSuccess(result.getResponseObject().getEntity());
                    }
                }

                @Override
                public void onNetworkCompleteFailed(IRequest<RankingList> result, String resultString) {
                    if (onRankingInfoCallBack != null) {
                        if (result.getResponseObject() != null) {
                            if (result.getResponseObject().getStateCode() == AppContants.RESULT_STATE_TOKEN_EXPIRED) {
                                logout();
                            }
                            onRankingInfoCallBack.onFailed(result.getResponseObject().getStateCode(), result.getResponseObject().getMsg());
                        } else {
                            onRankingInfoCallBack.onFailed(AppContants.RESULT_STATE_NETWORK_ERROE, null);
                        }
                    }
                }
            }).start();
        }
        return isRequestStarted;
    }

    /**
     * The host activity must forward its onActivityResult here; other request codes and a null
     * Intent are ignored, and no login callback fires for them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppContants.REQUEST_CODE_LOGIN && data != null) {
            // Only LOGIN_STATE_SUCCESS (10) counts as success; any other code, including
            // LOGIN_STATE_USER_GIVE_UP (11), goes to onLoginFailed with that code.
            if (resultCode == AppContants.LOGIN_STATE_SUCCESS) {
                // token 验证成功
                String resultString = data.getStringExtra(AppContants.INTENT_EXTRA_KEY_RESULT_STRING);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // IResponse with a TokenVerifyModel entity rather than a raw map.
                IResponse<TokenVerifyModel> iResponse = gson.fromJson(resultString, new TypeToken<IResponse<TokenVerifyModel>>() {
                }.getType());
                // The access token is saved first, so isLogin is already true when onLoginSuccess
                // runs.
                LetvGameCenter.getInstance().setToken(iResponse.getEntity().getAccess_token());
                if (onLoginCallBack != null) {
                    onLoginCallBack.onLoginSuccess(iResponse.getEntity());
                }
            } else {
                // token 验证失败
                String msg = data.getStringExtra(AppContants.INTENT_EXTRA_KEY_FAILED_MSG);
                if (onLoginCallBack != null) {
                    onLoginCallBack.onLoginFailed(resultCode, msg);
                }
            }
        }
    }

    /**
     * The game implements this and passes it to login; it receives either the parsed token model
     * or the result code and message from the login activity.
     */
    public static interface OnLoginCallBack {
        void onLoginSuccess(TokenVerifyModel tokenModel);

        void onLoginFailed(int resultStateCode, String errorMsg);
    }

    /**
     * Shared by all ranking calls; onFailed receives either the server's state code or
     * RESULT_STATE_NETWORK_ERROE when no response was parsed.
     */
    public static interface OnRankingListInfoCallBack {
        void onSuccess(RankingList rankingList);

        void onFailed(int resultStateCode, String errorMsg);
    }

    /**
     * Passed through to RequestMaker by uploadRankScore; this class itself never branches on it.
     */
    public static enum RankingListType {
        /**
         * 分数
         */
        GRADE,
        /**
         * 时间
         */
        TIME,
        /**
         *DATA
         */
        DATA
    }
    public String getAppKey() {
        return appKey;
    }
    /**
     * Replaces the key stored by init; inside this class only getAppKey reads appKey.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


}
