/*
 * Specializes the shared verification screen for registration by phone: checks and resends the
 * captcha without a login, then goes on to FragmentRegister. The base class calls these hooks and
 * supplies mPhoneOrEmail.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.util.ResourceUtil;

public class FragmentResiterVerifycation extends FragmentVerifycation {

    private static final int CHECK_PHONE_CAPTCHA = 1;

    private static final int SEND_REGISTER_CAPTCHA = 2;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getVerifycationHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil
                .getResString("lib_fragment_register"));
    }

    /**
     * The check reply is tagged CHECK_PHONE_CAPTCHA, and that tag drives
     * onVerifycationSuccessResponse below.
     */
    @Override
    protected void checkVerifyCode(String phoneOrEmail, String vertifyCode) {
        DownloadManager.getInstance(getActivity()).checkPhoneCaptchaWithoutLogin(
                FragmentResiterVerifycation.this, CHECK_PHONE_CAPTCHA,
                phoneOrEmail, vertifyCode);
    }

    /**
     * A resend reuses the no-login captcha request under its own id, so its success opens no new
     * screen.
     */
    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(
                FragmentResiterVerifycation.this, SEND_REGISTER_CAPTCHA,
                phoneOrEmail);
    }

    @Override
    protected void onVerifycationSuccessResponse(int id, String message) {
        // Only a passed captcha check moves on; it passes the verified address as the
        // PHONE_OR_EMAIL argument that FragmentRegister requires.
        if (id == CHECK_PHONE_CAPTCHA){
            Bundle bundle = new Bundle();
            bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            addFragmentToActivity(FragmentRegister.class, bundle);
        }
        
    }

    /**
     * Errors need no extra handling in this subclass.
     */
    @Override
    protected void onVerifycationErrorResponse(int id, String message) {
    }
}
