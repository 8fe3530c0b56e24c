/*
 * Lets the user pick one of the saved accounts from a popup list and sign in with it, or sign in
 * with a temporary account when none is picked. initData loads the accounts, chooses the current
 * one and wires the views; the popup's adapter reports picks and deletions back through the two
 * AccountAdapter listener interfaces. A click on the login button validates the current account's
 * token and then fetches its user info, or requests a temporary login when there is no account or
 * token. When validation fails, the account's platform decides the retry: either a new temporary
 * login or a click on the matching third-party login view.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBaseISystemClick;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;
import com.evdavan.sdktv.view.ViewGroupThirdLoginLayout;
import com.evdavan.sdktv.view.ViewPopUpWindows;

import java.util.List;

public class ActivityLoginSelector extends ActivityBaseISystemClick implements
        AccountAdapter.IAccountDeleteListener, AccountAdapter.IAccountClickListener, INetworkStatus {

    /**
     * Request ids passed to DownloadManager and echoed in the callbacks to route each response.
     */
    private static final int NETRESPONSE_TEMP_LOGIN = 1;

    private static final int NETRESPONSE_VALIDATE = 2;

    private static final int NETRESPONSE_USERINFO = 3;

    private static Log mLog = Log.getLog(ActivityLoginQuick.class.getCanonicalName());

    @ViewMapping(mapName = "third_login_qq", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutQq;

    @ViewMapping(mapName = "third_login_sina", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutSina;

    @ViewMapping(mapName = "third_login_evdavan", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutEvdavan;

    @ViewMapping(mapName = "third_login_wanmei", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutWanmei;

    @ViewMapping(mapName = "login_selector_button", mapType = "id")
    private Button mLoginButton;

    @ViewMapping(mapName = "login_selector_flag", mapType = "id")
    private ImageView mLoginSelectorFlag;

    @ViewMapping(mapName = "username_logo", mapType = "id")
    private ImageView mLoginLogo;

    @ViewMapping(mapName = "login_selector_usernames", mapType = "id")
    private TextView mLoginSelector;

    @ViewMapping(mapName = "login_selector_usernames_layout", mapType = "id")
    private RelativeLayout mLoginAnchor;

    /**
     * Popup listing mAccountsList; it is shown under mLoginAnchor by showSelectAccountPopWindow
     * and hidden after a pick or a deletion.
     */
    private ViewPopUpWindows mSelectAccountPopupWindow;

    private AccountAdapter mAccountAdapter;

    private List<Account> mAccountsList;

    /**
     * Account the login button acts on. It is null when no account is saved or after the current
     * one is deleted, and then the button requests a temporary login.
     */
    private Account mCurrentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewMappingUtil.mapActivityView(this,
                ResourceUtil.getResLayoutId("lib_activity_login_selector"));
        // Runs right after view mapping because it uses the mapped views.
        initData();
    }

    private void initData() {
        mAccountsList = DatabaseManager.getInstance(this).getAccountList();
        // The last logged-in account wins; otherwise the first saved account is used, and with an
        // empty or null list the current account stays null. Example: no last login and two saved
        // accounts picks index 0.
        mCurrentAccount = AccountManager.getInstance().getLastLoginAccount(this);
        if (mCurrentAccount == null && (mAccountsList != null && mAccountsList.size() > 0)) {
            mCurrentAccount = mAccountsList.get(0);
        }
        // Fills in the name and icon before the adapter is built, so the screen shows the chosen
        // account at once.
        updateLoginInfor(mCurrentAccount);

        mAccountAdapter = new AccountAdapter(this);
        mAccountAdapter.setAdapterData(mAccountsList);
        mAccountAdapter.setOnItemDeleteListener(this);
        mAccountAdapter.setOnItemClickListener(this);
        mSelectAccountPopupWindow = new ViewPopUpWindows(this);
        mSelectAccountPopupWindow.setAdapter(mAccountAdapter);
        // Dismissal by any means turns the arrow back up and resets the popup height to 0.
        mSelectAccountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLoginSelectorFlag.setImageResource(ResourceUtil
                        .getResDrawableId("lib_select_up"));
                mSelectAccountPopupWindow.setPopupWindowHeight(0);
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 网络状态
                if (NetworkUtil.getInstance(ActivityLoginSelector.this).checkNetworkState()) {
                    // A saved account with no token cannot be validated, so it is treated like no
                    // account and a temporary login is requested.
                    if (mCurrentAccount == null || TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                        DownloadManager.getInstance(view.getContext()).tempLogin(
                                ActivityLoginSelector.this, NETRESPONSE_TEMP_LOGIN);
                    } else {
                        if (!TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                        	// 先验证token,再获取userInfo信息
                        	DownloadManager.getInstance(view.getContext()).validateToken(
	                                ActivityLoginSelector.this, NETRESPONSE_VALIDATE,
	                                mCurrentAccount);
                        }
                    }
                }
            }
        });

        // Only the background changes on focus; unlike the quick login screen, no animation runs.
        mLoginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mLoginButton.setBackgroundResource(ResourceUtil
                            .getResDrawableId("lib_login_quick_button_press"));
                } else {
                    mLoginButton.setBackgroundResource(ResourceUtil
                            .getResDrawableId("lib_login_quick_button_normal"));
                }
            }
        });
        mLoginButton.requestFocus();

        // The arrow points down as soon as the name is clicked; the popup's dismiss listener turns
        // it back up.
        mLoginSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginSelectorFlag.setImageResource(ResourceUtil
                        .getResDrawableId("lib_select_down"));
                showSelectAccountPopWindow();
            }
        });
    }

    /**
     * Shows the account's nickname and platform icon; null resets to the evdavan icon and empty
     * text.
     */
    private void updateLoginInfor(Account account) {
        if (account != null) {
            mLoginSelector.setText(account.getUserNickname());
            switch (account.getUserPlatform()) {
                // Both -1 (temporary) and 0 show the evdavan icon. An unknown platform value leaves
                // the previous icon unchanged.
                case Account.PLATFORM_TEMP:
                case Account.PLATFORM_EVDAVAN:
                    mLoginLogo.setImageResource(ResourceUtil
                            .getResDrawableId("lib_login_normal_icon_evdavan"));
                    break;
                case Account.PLATFORM_QQ:
                    mLoginLogo.setImageResource(ResourceUtil
                            .getResDrawableId("lib_login_normal_icon_qq"));
                    break;
                case Account.PLATFORM_SINA:
                    mLoginLogo.setImageResource(ResourceUtil
                            .getResDrawableId("lib_login_normal_icon_sina"));
                    break;
                case Account.PLATFORM_PWRD:
                    mLoginLogo.setImageResource(ResourceUtil
                            .getResDrawableId("lib_login_normal_icon_wanmei"));
                    break;
                default:
                    break;
            }
        } else {
            mLoginLogo.setImageResource(ResourceUtil
                    .getResDrawableId("lib_login_normal_icon_evdavan"));
            mLoginSelector.setText("");
        }
    }

    /**
     * With a null or empty list nothing is shown. The popup width matches the anchor's current
     * width so the list lines up under it.
     */
    private void showSelectAccountPopWindow() {
        if (mAccountsList != null && mAccountsList.size() > 0) {
            mSelectAccountPopupWindow.setPopupWindowWidth(mLoginAnchor.getWidth());
            mSelectAccountPopupWindow.showAndHideInMiddle(mLoginAnchor);
        }
    }

    /**
     * Called by the adapter when a row is deleted. The deleted row is compared with the current
     * account by user id, not by object identity.
     */
    @Override
    public void onItemAccountDelete(Account account) {
        if (mCurrentAccount != null && mCurrentAccount.getUserId() == account.getUserId()) {
            mLoginLogo.setImageResource(ResourceUtil
                    .getResDrawableId("lib_login_normal_icon_evdavan"));
            mLoginSelector.setText("");
            mCurrentAccount = null;
        }
        // An empty list leaves nothing to pick, so this screen is replaced by the quick login
        // screen.
        if (mAccountsList.size() == 0) {
            Intent intent = ActivityLoginQuick.getIntent(this);
            startActivity(intent);
            finish();
        }
        mSelectAccountPopupWindow.hidePopupWindow();
    }

    /**
     * position is used directly as an index into mAccountsList.
     */
    @Override
    public void onItemClick(int position) {
        mCurrentAccount = mAccountsList.get(position);
        updateLoginInfor(mCurrentAccount);
        mSelectAccountPopupWindow.hidePopupWindow();
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ActivityLoginSelector.class);
        return intent;
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            // Tags the new account as temporary before saving it, then clears the stored temporary
            // record, reports success and closes.
            case NETRESPONSE_TEMP_LOGIN:
                mLog.d("onSuccessResponse.NETRESPONSE_TEMP_LOGIN");
                Account account = (Account) content;
                account.setUserPlatform(Account.PLATFORM_TEMP);
                // 标识临时登录
                AccountManager.getInstance().updateLoginAccount(this, account);
                AccountManager.getInstance().clearTempAccount(this, account);
                EvdavanTVPlatform.getInstance().onFinishLoginProgress(
                        EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                this.finish();
                break;
            case NETRESPONSE_VALIDATE:
                mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
                // Reads mCurrentAccount again, so the user info fetched is for whatever account is
                // selected when this callback runs.
                DownloadManager.getInstance(this)
                        .getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
                break;
            case NETRESPONSE_USERINFO:
                mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
                Account userInfo = (Account) content;
                // Saves the fetched account as the login account, reports success and closes.
                AccountManager.getInstance().updateLoginAccount(this, userInfo);
                EvdavanTVPlatform.getInstance().onFinishLoginProgress(
                        EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        switch (id) {
            case NETRESPONSE_TEMP_LOGIN:
                mLog.d("onErrorResponse.NETRESPONSE_TEMP_LOGIN");
                break;
            case NETRESPONSE_VALIDATE:
                mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
                // A rejected token triggers a fresh login on the account's own platform instead of
                // a plain error.
                openLoginActivityAsAccountPlatform();
                break;
            case NETRESPONSE_USERINFO:
                mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
                break;
            default:
                break;
        }
        // Messages exactly equal to the literal below are not shown; any other non-empty message
        // is toasted for every request id.
        if (!TextUtils.isEmpty(errorResult.getMessage())
                && !errorResult.getMessage().equals("token失效")) {
            ToastManager.makeToast(this, errorResult.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport failures show one generic network error string, whatever the request id.
        ToastManager.makeToast(this, ResourceUtil.getResString("lib_net_error"));
    }

    @Override
    public void onBackPressed() {
        // When back is disallowed, the key press is ignored because super is not called.
        if (EvdavanTVPlatform.getInstance().getLoginKeyBackStatus()) {
            EvdavanTVPlatform.getInstance().onFinishLoginProgress(
                    EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_CANCEL);
            finish();
        }
    }

    /**
     * Dispatches on the current account's platform. Temporary accounts get a new temporary login,
     * and the others simulate a click on the matching third-party login view. A platform not
     * listed here does nothing.
     */
    private void openLoginActivityAsAccountPlatform() {
        if (mCurrentAccount.getUserPlatform() == Account.PLATFORM_TEMP) {
            DownloadManager.getInstance(this).tempLogin(this, NETRESPONSE_TEMP_LOGIN);
        } else if (mCurrentAccount.getUserPlatform() == Account.PLATFORM_QQ) {
            mLayoutQq.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == Account.PLATFORM_SINA) {
            mLayoutSina.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == Account.PLATFORM_PWRD) {
            mLayoutWanmei.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == Account.PLATFORM_EVDAVAN) {
            mLayoutEvdavan.performBtnClick();
        }
    }
}
