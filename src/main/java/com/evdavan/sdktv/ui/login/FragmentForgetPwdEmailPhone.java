/*
 * First step of password reset. The user enters an email or phone number, checkContent validates
 * it, and the server is asked whether that name is registered. The answer is read backwards:
 * success means the name is free, so the account does not exist, while an ALREADY_EXIST error
 * means it does, which triggers an email or phone captcha. A successful captcha send opens
 * FragmentForgetPwdVerifyCode with the address and its type. mPhoneOrEmail is set on click and
 * read by every later callback.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.DownloadParams;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentForgetPwdEmailPhone extends FragmentBase implements
        INetworkStatus {

    /**
     * Holds the trimmed input from the last confirm click. The response callbacks read it, so it
     * must not change between the request and its reply.
     */
    protected String mPhoneOrEmail;
    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class
            .getCanonicalName());

    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText mInputPhoneOrEmail;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    /**
     * Request ids used to tell the two chained server calls apart in the callbacks.
     */
    private static final int SEND_REGISTER_CAPTCHA = 1;
    private static final int CHECK_REGISTER_USERNAME = 2;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil
                .getResString("lib_forget_password"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mRootView = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_bind"), container,
                false);
        ViewMappingUtil.mapView(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputPhoneOrEmail.requestFocus();
        mInputPhoneOrEmail.setHint(ResourceUtil.getResString("hint_email_phone"));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPhoneOrEmail = mInputPhoneOrEmail.getText().toString().trim();
                // With &&, a failed format check stops the network check from running, so only the
                // format toast appears.
                if (checkContent(mPhoneOrEmail)
                        && NetworkUtil.getInstance(getActivity())
                                .checkNetworkState()) {
                    DownloadManager.getInstance(getActivity())
                            .checkRegisterUserName(
                                    FragmentForgetPwdEmailPhone.this,
                                    CHECK_REGISTER_USERNAME, mPhoneOrEmail);
                }
            }
        });
    }

    /**
     * Returns true only for non-empty input that is an email or a phone number, and shows a toast
     * saying which rule failed.
     */
    private boolean checkContent(String content) {
        boolean flag = true;
        if (TextUtils.isEmpty(content)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_not_null"));
            flag = false;
        } else {
            if (!StringUtil.isEmail(content) && !StringUtil.isPhone(content)) {
                flag = false;
                ToastManager.makeToast(getActivity(),
                        ResourceUtil.getResString("lib_toast_format_error"));
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            case SEND_REGISTER_CAPTCHA:
                // The server text, when non-empty, is shown before moving on.
                if(!TextUtils.isEmpty(content.toString())) {
                    ToastManager.makeToast(getActivity(), content.toString());
                }
                Bundle bundle = new Bundle();
                // Email is tested before phone, so input that matches both is treated as email.
                // The input passed checkContent, so one of the two branches sets the type.
                if(!TextUtils.isEmpty(mPhoneOrEmail) && StringUtil.isEmail(mPhoneOrEmail)) {
                    bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_EMAIL);
                } else if(!TextUtils.isEmpty(mPhoneOrEmail) && StringUtil.isPhone(mPhoneOrEmail)) {
                    bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_PHONE);
                }
                bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                addFragmentToActivity(FragmentForgetPwdVerifyCode.class, bundle);
                break;
            case CHECK_REGISTER_USERNAME:
                // Success here means the name is not registered, so there is no account whose
                // password can be reset.
                ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_account_not_exit"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        // Every server error is logged before the switch, whatever its id.
        mLog.d(errorResult.toString());
        switch (id) {
            case CHECK_REGISTER_USERNAME:
                // ALREADY_EXIST confirms the account exists, so the flow moves on. This same
                // fragment receives the captcha reply under SEND_REGISTER_CAPTCHA, so its success
                // path then opens the verify screen.
                if(errorResult.getCode() == DownloadParams.HttpResponseCode.ALREADY_EXIST) {
                    if(StringUtil.isEmail(mPhoneOrEmail)) {
                        DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithOutLogin(this,
                                SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                    } else if(StringUtil.isPhone(mPhoneOrEmail)) {
                        DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(this,
                                SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                    }
                } else if (!TextUtils.isEmpty(errorResult.getMessage())) {
                    // Any other server error is shown, as for the other requests.
                    ToastManager.makeToast(getActivity(), errorResult.getMessage());
                }
                break;
            default:
                if (!TextUtils.isEmpty(errorResult.getMessage()))
                    ToastManager.makeToast(getActivity(),
                            errorResult.getMessage());
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Logs the transport error and shows the generic network message for any id.
        mLog.d(volleyError.getMessage());
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_net_error"));
    }

}
