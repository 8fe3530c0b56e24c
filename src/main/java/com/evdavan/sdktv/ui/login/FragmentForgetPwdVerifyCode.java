/*
 * Second step of password reset. It fills in the hooks of FragmentVerifycation: the header, and
 * the check and resend requests, each choosing the phone or email endpoint from mBindType. When a
 * code check succeeds, it opens FragmentResetPwd with the address and bind type.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.view.View;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.util.ResourceUtil;

public class FragmentForgetPwdVerifyCode extends FragmentVerifycation {

    /**
     * Both the phone and the email code checks use this id, so one success case handles either.
     */
    private static final int CHECK_PHONE_CAPTCHA = 1;
    private static final int SEND_REGISTER_CAPTCHA = 2;

    @Override
    public View getVerifycationHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil
                .getResString("lib_forget_password"));
    }

    @Override
    protected void checkVerifyCode(String phoneOrEmail, String vertifyCode) {
        // Any type other than phone falls through to the email endpoint.
        if (mBindType == BIND_TYPE_PHONE) {
            DownloadManager.getInstance(getActivity())
                    .checkPhoneCaptchaWithoutLogin(this, CHECK_PHONE_CAPTCHA,
                            phoneOrEmail, vertifyCode);
        } else {
            DownloadManager.getInstance(getActivity())
                    .checkEmailCaptchaWithOutLogin(this, CHECK_PHONE_CAPTCHA,
                            phoneOrEmail, vertifyCode);
        }
    }

    @Override
    protected void onVerifycationSuccessResponse(int id, String result) {
        switch (id) {
            case CHECK_PHONE_CAPTCHA:
                Bundle bundle = new Bundle();
                bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
                // The address and type are passed on so the reset screen knows which account to
                // update.
                addFragmentToActivity(FragmentResetPwd.class, bundle);
                break;
        }

    }

    @Override
    protected void onVerifycationErrorResponse(int id, String message) {

    }

    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        // A resent code replies under SEND_REGISTER_CAPTCHA. The success switch has no case for
        // that id, so a resend opens nothing.
        if(mBindType == BIND_TYPE_PHONE) {
            DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(this,
                    SEND_REGISTER_CAPTCHA, phoneOrEmail);
        } else {
            DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithOutLogin(this,
                    SEND_REGISTER_CAPTCHA, phoneOrEmail);
        }
    }

}
