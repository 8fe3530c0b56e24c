/*
 * Verifies a captcha for a new phone or email and, once the server accepts it, writes that address
 * into the stored account and shows a success screen. The OLD_PHONE_OR_EMAIL argument separates a
 * first bind (empty) from a change (non-empty): it picks the header title and is sent with the
 * check request. Checks and resends go through DownloadManager, tagged CHECK_CAPTCHA or
 * SEND_CAPTCHA. Only a successful check reply updates the account through AccountManager, and that
 * happens before navigation.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.ui.login.FragmentVerifycation;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class FragmentChangeEmailPhoneVerificaiton extends FragmentVerifycation {
    /**
     * Request ids echoed back in the reply; onVerifycationSuccessResponse reacts only to
     * CHECK_CAPTCHA.
     */
    private static final int CHECK_CAPTCHA = 1; 
    private static final int SEND_CAPTCHA = 2; 
    
    /**
     * Empty when the argument is missing, which makes the screen behave as a first bind rather
     * than a change.
     */
    private String mOldPhoneOrEmail;
   
    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // getArguments() must be non-null; the "" default keeps a missing key from reaching the
        // header check or the bind request as null.
        mOldPhoneOrEmail = getArguments().getString("OLD_PHONE_OR_EMAIL", "");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
   
    @Override
    public View getVerifycationHeaderView() {
        // Four titles come from first bind versus change, crossed with phone versus email. For
        // example, an empty old address with BIND_TYPE_EMAIL gives lib_bind_email. Any other bind
        // type falls through to the error header below.
        if(TextUtils.isEmpty(mOldPhoneOrEmail)) {
            if(mBindType == BIND_TYPE_PHONE) {
                return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_phone"));
            } else if (mBindType == BIND_TYPE_EMAIL) {
                return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_email"));
            }
        } else {
            if(mBindType == BIND_TYPE_PHONE) {
                return  getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_phone"));
            } else if(mBindType == BIND_TYPE_EMAIL) {
                return getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_email")) ; 
            }
        }
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"));
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The prompt is made visible first and is hidden only in the fallback branch. Its format
        // string takes the name of the channel the code went to: short message for a phone, email
        // for an email.
        mVerificationPrompt.setVisibility(View.VISIBLE);
        if(mBindType == BIND_TYPE_PHONE) {
            mVerificationPrompt.setText(String.format(ResourceUtil.getResString("lib_verification_prompt"), ResourceUtil.getResString("lib_short_message")));
        } else if (mBindType == BIND_TYPE_EMAIL) {
            mVerificationPrompt.setText(String.format(ResourceUtil.getResString("lib_verification_prompt"), ResourceUtil.getResString("lib_email")));
        } else {
            mVerificationPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void checkVerifyCode(String phoneOrEmail, String vertifyCode) {
        // Without an account nothing is sent and only a toast is shown; an unknown bind type also
        // sends nothing.
        if(mAccount == null) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
        } else {
            if(mBindType == BIND_TYPE_PHONE) {
                // The new address, the old one ("" for a first bind), the code and the account all
                // go in one request, so the server sees both sides of the change.
                DownloadManager.getInstance(getActivity()).checkPhoneCaptchaToBind(this, CHECK_CAPTCHA, phoneOrEmail, mOldPhoneOrEmail, vertifyCode, mAccount, getActivity());
            } else if(mBindType == BIND_TYPE_EMAIL) {
                DownloadManager.getInstance(getActivity()).checkEmailCaptchaToBind(this, CHECK_CAPTCHA, phoneOrEmail, mOldPhoneOrEmail, vertifyCode, mAccount, getActivity());
            }
        }
    }
    
    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        if(mBindType == BIND_TYPE_PHONE) {
            // Resends use the logged-in send calls with mAccount; the email variant also passes
            // the activity.
            DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithLogin(this, SEND_CAPTCHA, phoneOrEmail, mAccount);
        } else if (mBindType == BIND_TYPE_EMAIL) {
            DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(this, SEND_CAPTCHA, phoneOrEmail, mAccount, getActivity());
        }
    }
  
    
    @Override
    protected void onVerifycationSuccessResponse(int id, String content) {
        if(id == CHECK_CAPTCHA) {
            // The stored account is updated before the success screen is added, so it already
            // holds the new address by then. A successful resend reply skips this whole block.
            updateAccount();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
            // The address stored on the account and passed on is mPhoneOrEmail from the base
            // class. The phoneOrEmail argument given to checkVerifyCode is not kept here.
            bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            addFragmentToActivity(FragmentBindEmailPhoneSuccess.class, bundle);
        }
    }
    
    @Override
    protected void onVerifycationErrorResponse(int id, String errorMsg) {
        
    }
    
    /**
     * Assumes CoreTVPlatform still has a current account; the field set depends on mBindType. With
     * any other bind type the account is saved unchanged.
     */
    private void updateAccount() {
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        if(mBindType == BIND_TYPE_PHONE) {
            account.setUserPhone(mPhoneOrEmail);
        } else if(mBindType == BIND_TYPE_EMAIL) {
            account.setUserEmail(mPhoneOrEmail);
        }
        AccountManager.getInstance().updateLoginAccount(getActivity(), account);
    }
}
