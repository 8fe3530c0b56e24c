/*
 * Account login form. The login button trims both fields and checks they are non-empty and that
 * the network is up, then sends one secure-login request tagged with NETRESPONSE_SECURE_LOGIN. The
 * reply comes back through the INetworkStatus callbacks. On success the account is saved with its
 * platform set, the platform is told login succeeded, and the activity finishes. On failure a
 * toast is shown. Register and forgot-password open their own fragments, and back goes to quick
 * login or the account selector depending on the stored accounts.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.List;

public class FragmentEvdavanLogin extends FragmentBase implements INetworkStatus {

    /**
     * Argument key for a username that prefills the account field.
     */
    public static final String FLAG_USERNAME = "FLAG_USERNAME";
    /**
     * Request id passed to DownloadManager and handed back to the callbacks, so each response can
     * be matched to its request.
     */
    private static final int NETRESPONSE_SECURE_LOGIN = 1;
    private static final Log mLog = Log.getLog(FragmentEvdavanLogin.class
            .getCanonicalName());
    @ViewMapping(mapName = "accout", mapType = "id")
    private EditText mAccount;
    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mPassword;

    @ViewMapping(mapName = "login_btn", mapType = "id")
    private Button mBtnLogin;

    @ViewMapping(mapName = "register_btn", mapType = "id")
    private Button mBtnRegister;

    @ViewMapping(mapName = "forget_password", mapType = "id")
    private TextView mForgetPassword;

    private String mUsername;


    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_fragment_evdavan_login"));
    }

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // A missing key gives an empty string, which leaves the account field empty.
        mUsername = getArguments().getString(FLAG_USERNAME, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLog.d("onCreateView");
        View mRootView = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_evdavan_login"), container, false);
        ViewMappingUtil.mapView(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLog.d("onViewCreated");
        mForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentForgetPwdEmailPhone.class);
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentRegisterEmailPhone.class);
            }
        });
        mForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentForgetPwdEmailPhone.class);
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mAccount.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty and
                // shows the not-null toast instead of being sent.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_account_password_not_null"));
                } else {
                    // If the network check fails, no request is sent and no response callback
                    // follows.
                    if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                        DownloadManager.getInstance(getActivity()).secureLogin(FragmentEvdavanLogin.this, NETRESPONSE_SECURE_LOGIN, username, password);
                    }
                }
            }
        });
        if (mUsername != null) {
            mAccount.setText(mUsername);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLog.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mLog.d("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        mLog.d("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLog.d("onDestroy");
    }

    @Override
    protected void onBackPressed() {
        // The back target depends on the stored accounts. A null or empty list opens quick login,
        // and one or more stored accounts open the selector.
        List<Account> list = DatabaseManager.getInstance(getActivity()).getAccountList();
        Intent intent;
        if (list == null || list.isEmpty()) {
            intent = ActivityLoginQuick.getIntent(getActivity());
        } else {
            intent = ActivityLoginSelector.getIntent(getActivity());
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity forward and
        // removes the activities above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            case NETRESPONSE_SECURE_LOGIN:
                mLog.d("onSuccessResponse.NETRESPONSE_SECURE_LOGIN");
                // The content for this id is taken to be an Account. Its platform is set before
                // updateLoginAccount, so the stored record carries the platform marker.
                Account account = (Account) content;
                account.setUserPlatform(Account.PLATFORM_EVDAVAN);
                AccountManager.getInstance().updateLoginAccount(getActivity(), account);
                EvdavanTVPlatform.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                // The activity is finished only after the account is stored and the platform is
                // notified, so that both happen before this screen closes.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        switch (id) {
            case NETRESPONSE_SECURE_LOGIN:
                mLog.d(errorResult.toString());
                // A server error with an empty message shows nothing, and errors for other ids are
                // ignored.
                if (!TextUtils.isEmpty(errorResult.getMessage()))
                    ToastManager.makeToast(getActivity(), errorResult.getMessage());
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport failures show one generic network error for any request id.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }


}
