/*
 * Upgrades the current login account by binding it to the phone number or email address passed in
 * the arguments and giving it a nickname and password. onArgumentsInit reads the target and the
 * bind type, and onViewCreated shows them and wires the register button. A click validates the
 * three inputs, rewrites the local account and sends the update request through DownloadManager,
 * with this fragment as the callback. mAccount and mOldAccount are shared between the click and
 * the callbacks: on success the account is marked with the Evdavan platform, stored, and the user
 * center opens, while on either error mOldAccount is stored back.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 升级当前账户：绑定手机或邮箱并设置昵称和密码
 */
public class FragmentUpdateAccount extends FragmentBase implements INetworkStatus {
    private static Log mLog = Log.getLog(FragmentUpdateAccount.class.getCanonicalName());

    private String mPassword;
    private String mReInputPassword;
    private String mNickname;
    private String mPhoneOrEmail;
    private Account mAccount;
    /** The stored account as it was before the change, stored again when the upgrade fails. */
    private Account mOldAccount;
    /**
     * Holds BIND_TYPE_PHONE or BIND_TYPE_EMAIL, or -1 when the argument is absent. With -1 no
     * information text is shown, and only the account name is set, not the phone or email field.
     */
    private int mBindType;

    @ViewMapping(mapName = "register_btn",mapType = "id")
    private Button mRegisterBtn;

    @ViewMapping(mapName = "nickname", mapType = "id")
    private EditText mRegisterNickname;

    @ViewMapping(mapName = "register_information", mapType = "id")
    private TextView mRegisterInformation;

    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mRegisterPassword;

    @ViewMapping(mapName = "password_again", mapType = "id")
    private EditText mRegisterPasswordAgain;
    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();

        // A missing or empty target fails here, before any view is built, so the rest of the
        // fragment can use mPhoneOrEmail without a null check.
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL");
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE",-1);
        if (TextUtils.isEmpty(mPhoneOrEmail)) {
            throw new IllegalStateException("FragmentRegister mPhoneOrEmail is null");
        }
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_update_account"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_register"), container, false);
        ViewMappingUtil.mapView(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRegisterNickname.requestFocus();
        // The target is wrapped in a colored font tag and put into the localized template through
        // %s. Html.fromHtml then renders the tag, so the phone or email appears in that color
        // inside the sentence.
        String phoneOrEmail = String.format("<font color = '#d45c51'>%s</font>", mPhoneOrEmail);

        if (mBindType == BIND_TYPE_PHONE) {
            mRegisterInformation.setText(Html.fromHtml(String.format(ResourceUtil.getResString("lib_register_phone_information"), phoneOrEmail)));
        } else if (mBindType == BIND_TYPE_EMAIL) {
            mRegisterInformation.setText(Html.fromHtml(String.format(ResourceUtil.getResString("lib_register_email_information"), phoneOrEmail)));
        }

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so a password made only of spaces counts as empty, and
                // surrounding spaces are dropped from the password that is sent.
                mNickname = mRegisterNickname.getText().toString().trim();
                mPassword = mRegisterPassword.getText().toString().trim();
                mReInputPassword = mRegisterPasswordAgain.getText().toString().trim();
                // The account is changed and saved locally before the request is sent; when the
                // request fails, the account as it was is saved again.
                if (checkInput()) {
                    updateCorrentAccount();
                    // updateCorrentAccount leaves mAccount null after showing a toast when no
                    // account is logged in, so no request is sent in that case.
                    if (mAccount != null) {
                        DownloadManager.getInstance(getActivity()).updateAccount(FragmentUpdateAccount.this, UPDATE_ACCOUNT, getActivity(), mAccount, mPassword);
                    }
                }
            }
        });
    }
    /**
     * Reads the stored account into mOldAccount from DatabaseManager and the working account into
     * mAccount from AccountManager. It then sets the account name to the target, and sets the
     * phone or email field chosen by mBindType. The nickname is set on mAccount only after
     * updateLoginAccount, and the request then sends mAccount carrying it.
     */
    private void updateCorrentAccount(){
        mOldAccount = DatabaseManager.getInstance(getActivity()).getCurrentLoginAccount();
        mAccount = AccountManager.getInstance().getCurrentAccount(getActivity());
        if(mAccount == null){
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
            return;
        }
        mAccount.setUserAccount(mPhoneOrEmail);
        if(mBindType == BIND_TYPE_PHONE){
            mAccount.setUserPhone(mPhoneOrEmail);
        }else if (mBindType == BIND_TYPE_EMAIL){
            mAccount.setUserEmail(mPhoneOrEmail);
        }
        AccountManager.getInstance().updateLoginAccount(getActivity(), mAccount);
        mAccount.setUserNickname(mNickname);
    }

    /**
     * Checks three things in order: the nickname, that both passwords are present, and that they
     * are equal. Only the first failure is toasted. For example, an empty nickname with passwords
     * "a" and "b" shows only the nickname toast and returns false.
     */
    private boolean checkInput() {
        boolean canProceed = true;

        if (TextUtils.isEmpty(mNickname)) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_nike_nut_null"));
            canProceed = false;
        } else if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mReInputPassword)) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_nut_null"));
            canProceed = false;
        } else if (!mPassword.equals(mReInputPassword)) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_equal_error"));
            canProceed = false;
        }

        return canProceed;
    }

    /**
     * The task id passed to DownloadManager and matched in the callbacks to recognise the update
     * response.
     */
    public static final int UPDATE_ACCOUNT=1;

    @Override
    public void onSuccessResponse(int taskId, Object result) {
        if (taskId == UPDATE_ACCOUNT) {
            // Only on success is the platform set to PLATFORM_EVDAVAN and the account stored
            // again.
            mAccount.setUserPlatform(Account.PLATFORM_EVDAVAN);
            AccountManager.getInstance().updateLoginAccount(getActivity(), mAccount);
            // The success result is cast to String and shown as the server message; an empty
            // message shows no toast.
            String message = (String) result;
            if (!TextUtils.isEmpty(message)) {
                ToastManager.makeToast(getActivity(), message);
            }
            getActivity().finish();
            startActivity(ActivityBase.getIntent(getActivity(), FragmentUserCenter.class));
        }
    }

    @Override
    public void onErrorResponse(int taskId, BaseResult result) {
        if (taskId == UPDATE_ACCOUNT) {
            // Stores the account read before the click, undoing the change made in
            // updateCorrentAccount.
            AccountManager.getInstance().updateLoginAccount(getActivity(), mOldAccount);
            mLog.d(result.toString());
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastManager.makeToast(getActivity(), result.getMessage());
            }
        }
    }

    @Override
    public void onErrorResponse(int taskId, VolleyError error) {
        AccountManager.getInstance().updateLoginAccount(getActivity(), mOldAccount);
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
