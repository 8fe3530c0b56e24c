/*
 * Single shared entry point through which a game initialises the SDK, logs users in and out, shows
 * account screens and starts payments. initAppInfo must run first: it stores the context that the
 * network callbacks and login screens use, and it starts fetching the web-view URL. doLogin holds
 * a lock while a login runs. It either checks the stored token on the network or opens the
 * quick-login or account-selector screen, depending on whether saved accounts exist. The token
 * check runs as a chain of DownloadManager callbacks that end in onFinishLoginProgress, which
 * passes the result to the ILoginListener registered by doLogin. Payments go through PayManager,
 * and their status comes back through OnPayProcessListener.
 */
package com.evdavan.sdktv;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;
import com.evdavan.sdktv.ui.person.FragmentPerfectAccount;
import com.evdavan.sdktv.ui.person.FragmentUserCenter;
import com.evdavan.sdktv.util.DialogUtil;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.util.List;

/**
 * SDK主入口类
 */
public final class EvdavanTVPlatform implements INetworkStatus {

        /**
         * 正常账号登陆(无论老虎或玩美账号皆可登陆)
         */
        public static final short NORMAL_LOGIN = 0;

        /**
         * 老虎账号唯一登陆
         */
        public static final short EVDAVAN_LOGIN_UNIQUE = 1;

        /**
         * 玩美账号唯一登陆(仅使用玩美账号登陆)
         */
        public static final short WANMEI_LOGIN_UNIQUE = 2;

        private static final Log mLog = Log.getLog(EvdavanTVPlatform.class.getCanonicalName());
        /**
         * Created eagerly, so every caller of getInstance shares the fields below.
         */
        private static final EvdavanTVPlatform INSTANCE = new EvdavanTVPlatform();
        /**
         * Set when doLogin starts a login and cleared by the branches that end it, either
         * synchronously or in the validate or user-info callbacks; while it is true, further
         * doLogin calls do nothing.
         */
        private boolean isLogining;
        /**
         * Filled from the database during auto-login and reused by the validate callback to
         * request the user info for the same account.
         */
        private Account mCurrentAccount;
        private LoginType mCurrentLoginType;
        private ILoginListener mILoginListener;
        /**
         * Set only by initAppInfo; the callbacks, gotoLoginInterface and the welcome dialog on
         * success all use this context rather than the one passed to doLogin.
         */
        private Context mContext;
        /**
         * Replaced by each payment call that passes its checks; finishPay reads whichever listener
         * was stored last.
         */
        private OnPayProcessListener mOnPayProcessListener;

        /**
         * Outcome codes understood only by gotoLoginInterface.
         */
        private static final int LOGIN_SUCCESS = 1;// 登录成功
        private static final int LOGIN_FAIL_HAS_ACCOUNT_LIST = 2;// 自动登录失败,有账号，切换页面
        private static final int LOGIN_FAIL_NO_ACCOUNT = 3;// 自动登录失败,没有账号，切换页面

        /**
         * Task ids handed to DownloadManager and echoed back to the callbacks below, so they must
         * stay distinct from each other.
         */
        private static final int NETRESPONSE_VALIDATE = 1;
        private static final int NETRESPONSE_USERINFO = 2;
        private static final int NETRESPONSE_GET_WEBVIEW_URL = 3;
        /**
         * Starts false; only enableLoginKeyBack changes it, and nothing sets it back.
         */
        private boolean enableLoginKeyback = false;

        @Override
        public void onSuccessResponse(int taskId, Object result) {
                // Successful token validation does not finish the login: it triggers a user-info
                // request, and only that reply reports success.
                switch (taskId) {
                        case NETRESPONSE_VALIDATE:
                                mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
                                DownloadManager.getInstance(mContext).getUserInfo(this, NETRESPONSE_USERINFO,
                                        mCurrentAccount);
                                break;

                        case NETRESPONSE_USERINFO:
                                mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
                                // The stored account is refreshed before success is reported,
                                // because the success path shows a welcome dialog built from the
                                // current account.
                                AccountManager.getInstance().updateLoginAccount(mContext, (Account) result);
                                gotoLoginInterface(LOGIN_SUCCESS);
                                isLogining = false;
                                break;

                        case NETRESPONSE_GET_WEBVIEW_URL:
                                mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
                                // initAppInfo cleared the cached URL before requesting it, so a
                                // URL is cached only after this reply arrives.
                                PreferencesManager.getInstance().saveWebViewUrl(mContext, (WebViewUrl) result);
                                break;
                }
        }

        @Override
        public void onErrorResponse(int taskId, BaseResult result) {
                // The server rejected the request; a rejected token falls back to the same screen
                // choice that doLogin makes when no token is usable.
                switch (taskId) {
                        case NETRESPONSE_VALIDATE:
                                mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
                                List<Account> accounts = DatabaseManager.getInstance(mContext).getAccountList();
                                if (accounts != null && !accounts.isEmpty()) {
                                        gotoLoginInterface(LOGIN_FAIL_HAS_ACCOUNT_LIST);
                                } else {
                                        gotoLoginInterface(LOGIN_FAIL_NO_ACCOUNT);
                                }
                                isLogining = false;
                                break;

                        case NETRESPONSE_USERINFO:
                                mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
                                // A userinfo failure releases the login lock and reports the login
                                // as failed.
                                isLogining = false;
                                onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
                                break;

                        case NETRESPONSE_GET_WEBVIEW_URL:
                                mLog.d("onErrorResponse.NETRESPONSE_GET_WEBVIEW_URL");
                                // The cached URL stays cleared when the fetch fails.
                                break;
                }
        }

        @Override
        public void onErrorResponse(int taskId, VolleyError error) {
                // Transport-level failures for any task id only show a toast; mContext is null
                // until initAppInfo runs.
                if (mContext != null)
                        ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
        }

        /**
         * @return 返回该类实例
         */
        public static EvdavanTVPlatform getInstance() {
                return INSTANCE;
        }

        /**
         * Private, so INSTANCE is the only object of this class.
         */
        private EvdavanTVPlatform() {
        }

        /**
         * SDK返回信息监听器(加载等待框界面关闭等)
         */
        public interface ILoginListener {

                /**
                 * 结束登陆流程(登陆进度条UI消失)
                 */
                void onFinishLoginProgress(PlatformType platformType);
        }

        /**
         * Results passed to ILoginListener.onFinishLoginProgress.
         */
        public static enum PlatformType {
                PLATFORM_LOGIN_SUCCESS, // 登录成功
                PLATFORM_LOGIN_FAIL, // 登录失败
                PLATFORM_LOGIN_CANCEL, // 取消登陆
                PLATFORM_HIDDEN, // 隐藏登陆窗口
                PLATFORM_LOGOUT, // 注销帐号
        }

        /**
         * 支付过程监听
         */
        public interface OnPayProcessListener {

                /**
                 * 支付结果返回
                 *
                 * @param code 支付结果返回码
                 */
                void finishPayProcess(int code);
        }

        /**
         * 游戏登陆的类型
         */
        public static enum LoginType {
                /**
                 * Only GAME_LOGIN changes behaviour in this class: logoutAccount reopens a login
                 * screen for it.
                 */
                GAME_LOGIN, EVDAVAN_LOGIN, WANMEI_LOGIN
        }

        /**
         * 初始化应用的信息。<br/>
         * 使用者必须调用该方法并传入必要的参数，否则SDK无法正常使用。
         *
         * @param context       应用的上下文对象
         * @param appId         为应用分配的id
         * @param appKey        为应用分配的key
         * @param channelId     游戏发布的渠道id
         */
        public void initAppInfo(Context context, int appId, String appKey, int channelId) {
                // A null context fails at once, because every later callback depends on mContext.
                if (context == null) {
                        throw new IllegalArgumentException("context is null!");
                }
                mContext = context;
                // CoreTVPlatform receives the application context, while mContext keeps the
                // context passed in.
                CoreTVPlatform.getInstance().setAppInfo(mContext.getApplicationContext(), appId, appKey, channelId);
                CoreTVPlatform.getInstance().setAppParams(mContext.getApplicationContext());
                PayManager.getInstance().setAppInfo(appId, appKey, channelId);

                // The cached URL is cleared before the new request, so a failed fetch does not
                // leave an old URL cached.
                PreferencesManager.getInstance().clearWebViewUrl(mContext);
                DownloadManager.getInstance(mContext).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
        }

        /**
         * 开启/关闭debug模式
         *
         * @param isEnabled true:开启debug模式，false:关闭debug模式
         */
        public void setDebugMode(boolean isEnabled) {
                // Switches debug output for all Log instances, not just this one.
                Log.setDebug(isEnabled);
        }

        /**
         * 登录界面,默认先尝试自动登陆
         *
         * @param context        当前运行的Activity
         * @param loginType      登录的类型值{@link LoginType}
         * @param iLoginListener 登录监听器
         */
        public synchronized void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener) {
                // Same as the four-argument form with isAutoLogin set to true.
                doLogin(context, loginType, iLoginListener, true);
        }

        /**
         * 登录界面
         *
         * @param context        当前运行的Activity
         * @param loginType      登录的类型值{@link LoginType}
         * @param iLoginListener 登录监听器
         * @param isAutoLogin    true:使用当前账号自动登陆; false:直接进入登陆界面手动选择登陆
         */
        public synchronized void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener,
                                         boolean isAutoLogin) {
                // A call made while a login is running is dropped silently and the listener it
                // passes is not stored; synchronized makes this check-and-set atomic among doLogin
                // calls.
                if (!isLogining) {
                        isLogining = true;
                        this.mCurrentLoginType = loginType;
                        // The listener is replaced on every accepted login, and
                        // onFinishLoginProgress always reports to the latest one.
                        this.mILoginListener = iLoginListener;
                        if (CoreTVPlatform.getInstance().isExistAppInfo()) {
                                // With no network the lock is released and the login is
                                // reported as failed, without showing any screen.
                                if (NetworkUtil.getInstance(context).checkNetworkState()) {
                                        boolean hasLocalAccount = false;
                                        if (isAutoLogin) {
                                                // Auto-login needs a stored current account with a
                                                // non-empty token; the check then runs
                                                // asynchronously and the lock stays held until a
                                                // callback arrives.
                                                mCurrentAccount = DatabaseManager.getInstance(context).getCurrentLoginAccount();
                                                if (mCurrentAccount != null
                                                        && !TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                                                        DownloadManager.getInstance(context).validateToken(this, NETRESPONSE_VALIDATE,
                                                                mCurrentAccount);
                                                        hasLocalAccount = true;
                                                }
                                        }
                                        // Reached when auto-login is off or no usable token
                                        // exists; for example, with isAutoLogin false and two
                                        // saved accounts, the selector screen opens and the lock
                                        // is released at once.
                                        if (!hasLocalAccount) {
                                                List<Account> accounts = DatabaseManager.getInstance(context).getAccountList();
                                                if (accounts != null && !accounts.isEmpty()) {
                                                        gotoLoginInterface(LOGIN_FAIL_HAS_ACCOUNT_LIST);
                                                } else {
                                                        gotoLoginInterface(LOGIN_FAIL_NO_ACCOUNT);
                                                }
                                                isLogining = false;
                                        }
                                } else {
                                        isLogining = false;
                                        onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
                                }
                        } else {
                                isLogining = false;
                                // Without app info from initAppInfo, the login fails with a toast
                                // and no screen opens.
                                ToastManager.makeToast(
                                        context,
                                        ResourceUtil.getResString("lib_app_error"));
                                onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
                        }
                }
        }

        /**
         * 获取登陆类型
         *
         * @return 登录的类型值{@link LoginType}
         */
        public LoginType getCurrentLoginType() {
                // Returns the type from the last doLogin call that got past the lock, and null
                // before any such call.
                return mCurrentLoginType;
        }

        /**
         * Turns an outcome code into a result or a screen using mContext, so initAppInfo must have
         * run; unknown codes do nothing.
         */
        private void gotoLoginInterface(int loginResult) {
                switch (loginResult) {
                        case LOGIN_SUCCESS:
                                onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_SUCCESS);
                                break;
                        case LOGIN_FAIL_NO_ACCOUNT:
                                mContext.startActivity(ActivityLoginQuick.getIntent(mContext));
                                break;
                        case LOGIN_FAIL_HAS_ACCOUNT_LIST:
                                mContext.startActivity(ActivityLoginSelector.getIntent(mContext));
                                break;
                }
        }

        /**
         * 注销登录,清除登陆数据
         *
         * @param context 当前运行的Activity
         */
        public void logoutAccount(Context context) {
                // Does nothing when no account is logged in; otherwise it marks the account logged
                // out, clears it in memory, and reports PLATFORM_LOGOUT, which throws if no login
                // listener was ever registered.
                Account currentAccount = CoreTVPlatform.getInstance().getCurrentAccount(context);
                if (currentAccount != null) {
                        DatabaseManager.getInstance(context).accountLogout(currentAccount);
                        CoreTVPlatform.getInstance().setCurrentAccount(null);
                        onFinishLoginProgress(PlatformType.PLATFORM_LOGOUT);
                        switch (mCurrentLoginType) {
                                case GAME_LOGIN:
                                        List<Account> accounts = DatabaseManager.getInstance(context).getAccountList();
                                        // Same screen choice as gotoLoginInterface, but it uses
                                        // the caller's context: with no saved accounts the
                                        // quick-login screen opens, otherwise the selector.
                                        if (accounts.isEmpty()) {
                                                context.startActivity(ActivityLoginQuick.getIntent(context));
                                        } else {
                                                context.startActivity(ActivityLoginSelector.getIntent(context));
                                        }
                                        break;
                        }
                }
        }

        /**
         * 结束登陆流程,由SDK调用，用于通知游戏登录结果(登录成功、失败、取消等)
         *
         * @param platformType 登录结果参数值
         */
        public void onFinishLoginProgress(PlatformType platformType) {
                // Each result is logged first and, for success, the welcome dialog is shown before
                // the game's listener is called.
                switch (platformType) {
                        case PLATFORM_LOGIN_SUCCESS:
                                mLog.d("PLATFORM_LOGIN_SUCCESS");
                                // A welcome dialog appears for every successful login and
                                // names the current account, so that account must already be
                                // stored; without one no dialog appears.
                                getInstance().showWelcomeDialog(mContext);
                                break;
                        case PLATFORM_LOGIN_FAIL:
                                mLog.d("PLATFORM_LOGIN_FAIL");
                                break;
                        case PLATFORM_LOGIN_CANCEL:
                                mLog.d("PLATFORM_LOGIN_CANCEL");
                                break;
                        case PLATFORM_HIDDEN:
                                mLog.d("PLATFORM_HIDDEN");
                                break;
                        case PLATFORM_LOGOUT:
                                mLog.d("PLATFORM_LOGOUT");
                                break;
                        default:
                                throw new IllegalArgumentException("platformType is error!");
                }
                if (mILoginListener != null) {
                        mILoginListener.onFinishLoginProgress(platformType);
                } else {
                        // Throws when no doLogin call has registered a listener, so SDK screens
                        // and logout depend on a prior doLogin.
                        throw new IllegalArgumentException("mILoginListener is null!");
                }
        }

        /**
         * 检测当前账户的状态,并显示欢迎的Dialog
         *
         * @param context 当前运行的Activity
         */
        public void checkAccount(Context context) {
                // Same as showWelcomeDialog, but a null context is rejected instead of being
                // passed on.
                if (context == null) {
                        throw new IllegalArgumentException("Context is null");
                }
                showWelcomeDialog(context);
        }

        /**
         * 显示欢迎的Dialog
         *
         * @param context 当前运行的Activity
         */
        public void showWelcomeDialog(final Context context) {
                // No logged-in account means no dialog and no error.
                Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
                if (account == null) {
                        return;
                }
                final Dialog dialog = DialogUtil
                        .createWelcomeDialog(
                                context,
                                String.format(
                                        ResourceUtil.getResString("lib_welcome_login"),
                                        account.getUserNickname()));
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the dialog is dismissed after 5000 ms.
                new Handler().postDelayed(new Runnable() {
                        public void run() {
                                if (dialog != null) {
                                        dialog.dismiss();
                                }
                        }
                }, 5000L);
        }

        /**
         * @param context 当前运行的Activity
         * @return 登录状态
         */
        public int getLoginStatus(Context context) {
                return CoreTVPlatform.getInstance().getLoginStatus(context);
        }

        /**
         * 启动个人中心界面
         *
         * @param context 当前Activity
         */
        public void startIndividualCenter(Context context) {
                // Requires a logged-in account; a temporary account opens the account-completion
                // fragment, and any other account opens the user center.
                if (getCurrentAccount(context).getUserPlatform() == Account.PLATFORM_TEMP) {
                        context.startActivity(ActivityBase.getIntent(context, FragmentPerfectAccount.class));
                } else {
                        context.startActivity(ActivityBase.getIntent(context, FragmentUserCenter.class));
                }
        }

        /**
         * 返回当前登陆的账号
         *
         * @param context 当前Activity
         * @return 账号实体类
         */
        public Account getCurrentAccount(Context context) {
                return CoreTVPlatform.getInstance().getCurrentAccount(context);
        }

        /**
         * 得到应用的appid
         *
         * @return 应用的ID
         */
        public int getAppId() {
                return CoreTVPlatform.getInstance().getAppId();
        }

        /**
         * 获取当前渠道号
         *
         * @return 渠道的ID
         */
        public int getChannelId() {
                return CoreTVPlatform.getInstance().getChannelId();
        }

        /**
         * 支付
         *
         * @param order    发送给支付系统订单的实体
         * @param context  当前上下文
         * @param listener 支付过程监听
         */
        public void payment(Order order, Context context, OnPayProcessListener listener) {
                final Account currentAccount = getCurrentAccount(context);
                // The payment needs an account, app info and an order; only a missing account
                // shows a toast, the other cases are only logged, and in every failing case the
                // listener is neither stored nor called.
                if (currentAccount == null || CoreTVPlatform.getInstance().getAppInfo() == null || order == null) {
                        if (currentAccount == null) {
                                Toast.makeText(context, ResourceUtil.getResString("lib_no_user_login"), Toast.LENGTH_LONG).show();
                        }
                        mLog.e("not login or no AppInfo or no Order");
                } else {
                        // Stored before toPay so that finishPay can reach it however soon the
                        // result arrives.
                        mOnPayProcessListener = listener;
                        PayManager.getInstance().toPay(context, order, currentAccount.getUserId(),
                                currentAccount.getUserToken(), new PayManager.TokenCheckListener() {
                                        @Override
                                        public void onTokenInvalid() {
                                                // An invalid token logs the user out, which reports
                                                // PLATFORM_LOGOUT to the login listener and may
                                                // reopen a login screen.
                                                logoutAccount(context);
                                        }
                                }, new PayManager.PayListener() {
                                        @Override
                                        public void onPayOrderResult(int status) {
                                                finishPay(status);
                                        }
                                });
                }
        }

        private void finishPay(int code) {
                // If no listener is stored, the result is only logged.
                if (mOnPayProcessListener != null) {
                        mOnPayProcessListener.finishPayProcess(code);
                } else {
                        mLog.e("OnPayProcessListener is null");
                }
        }

        /**
         * 开启"返回键"以关闭登陆界面的功能
         */
        public void enableLoginKeyBack() {
                // There is no matching method to switch the flag off again.
                enableLoginKeyback = true;
        }

        /**
         * @return 当前"返回键"功能是否开启
         */
        public boolean getLoginKeyBackStatus() {
                return enableLoginKeyback;
        }
}
