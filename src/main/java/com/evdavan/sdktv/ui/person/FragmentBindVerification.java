/*
 * Handles the captcha check for a phone or email already on the account, then opens the next
 * screen chosen by an action read from the fragment arguments. The overrides of
 * FragmentVerifycation's hooks read mBindType, mAccount and mPhoneOrEmail from that base class,
 * and only pick which DownloadManager request to send (phone or email) and where to go next. Each
 * request is tagged with CHECK_CAPTCHA or SEND_CAPTCHA so the success hook can tell the two
 * replies apart.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.ui.login.FragmentVerifycation;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class FragmentBindVerification extends FragmentVerifycation {
    /**
     * Request ids handed to DownloadManager and returned with the reply;
     * onVerifycationSuccessResponse acts only on CHECK_CAPTCHA.
     */
    private static final int CHECK_CAPTCHA = 1; 
    private static final int SEND_CAPTCHA = 2; 
    
    /**
     * Stays -1 when the argument is absent; onVerifycationSuccessResponse compares it with
     * FragmentBindModify.MODIFY_EMAIL_PHONE and with 1 to choose the next screen.
     */
    private int mAction = - 1;

   
    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // getArguments() must be non-null here; starting this fragment without arguments throws at
        // this call.
        mAction = getArguments().getInt("EXTRA_ACTION_VERTIFY", -1);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
   
    @Override
    public View getVerifycationHeaderView() {
        // The title follows mBindType; any value other than phone or email gets the
        // lib_app_header_error string.
        return mBindType == BIND_TYPE_PHONE? getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_phone"))  : 
            mBindType == BIND_TYPE_EMAIL? getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_email"))  : getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"))  ;
    }
    

    @Override
    protected void checkVerifyCode(String phoneOrEmail, String vertifyCode) {
        // A check needs an account; without one only a toast appears and no request is sent. A
        // bind type that is neither phone nor email also sends nothing.
        if(mAccount == null) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
        } else {
            if(mBindType == BIND_TYPE_PHONE) {
                // Only the address and the code go into the check request; mAccount is not passed.
                DownloadManager.getInstance(getActivity()).checkPhoneCaptchaWithoutLogin(this, CHECK_CAPTCHA, phoneOrEmail, vertifyCode);
            } else if(mBindType == BIND_TYPE_EMAIL) {
                DownloadManager.getInstance(getActivity()).checkEmailCaptchaWithOutLogin(this, CHECK_CAPTCHA, phoneOrEmail, vertifyCode);
            }
        }
    }
    
    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        if(mBindType == BIND_TYPE_PHONE) {
            // Resends pass mAccount straight through without the null guard used in
            // checkVerifyCode; the email variant also takes the activity.
            DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithLogin(this, SEND_CAPTCHA, phoneOrEmail, mAccount);
        } else if(mBindType == BIND_TYPE_EMAIL) {
            DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(this, SEND_CAPTCHA, phoneOrEmail, mAccount, getActivity());
        }
    }
  
    
    @Override
    protected void onVerifycationSuccessResponse(int id, String content) {
        // A successful resend reply matches no branch and changes nothing on screen.
        if(id == CHECK_CAPTCHA) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
            bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            // The next screen gets the bind type and the verified address. MODIFY_EMAIL_PHONE
            // leads to FragmentBindEmailPhone and 1 leads to FragmentUpdateAccount; an action
            // matching neither leaves the user here.
            if(mAction == FragmentBindModify.MODIFY_EMAIL_PHONE) {
                addFragmentToActivity(FragmentBindEmailPhone.class, bundle);
            } else if(mAction == 1) {
                addFragmentToActivity(FragmentUpdateAccount.class, bundle);
            }
        } 
    }
    
    @Override
    protected void onVerifycationErrorResponse(int id, String errorMsg) {
        
    }
}
