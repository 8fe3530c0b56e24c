/*
 * First registration step: the user enters a phone number or email address, and the server is
 * asked whether that name can be registered. After the check succeeds, a phone number that still
 * has network gets a captcha sent, and the verification screen opens. An email address, or a phone
 * number without network, goes straight to FragmentRegister. Both request ids report back through
 * the INetworkStatus callbacks of this fragment. mPhoneOrEmail carries the entered value between
 * the click and the replies.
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
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentRegisterEmailPhone extends FragmentBase implements
        INetworkStatus {
    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class
            .getCanonicalName());

    /**
     * Request ids that route the two chained replies, the username check and then the captcha
     * send, inside onSuccessResponse.
     */
    private static final int CHECK_REGISTER_USRNAME = 1;

    private static final int SEND_REGISTER_CAPTCHA = 2;

    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText mInputPhoneOrEmail;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    /**
     * Set on each click before the check request starts, read by the replies, and cleared after a
     * server-side error.
     */
    protected String mPhoneOrEmail;

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            case CHECK_REGISTER_USRNAME:
                // The network is checked again before the captcha request. When it fails, even a
                // phone number falls through to the direct registration screen.
                if (StringUtil.isPhone(mPhoneOrEmail)
                        && NetworkUtil.getInstance(getActivity())
                                .checkNetworkState()) {
                    DownloadManager.getInstance(getActivity())
                            .sendPhoneCaptchaWithOutLogin(
                                    FragmentRegisterEmailPhone.this,
                                    SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                    addFragmentToActivity(FragmentRegister.class, bundle);
                }
                break;
            case SEND_REGISTER_CAPTCHA:
                // The reply is toasted unless its text is empty or the literal "null", which
                // guards against a null payload becoming that string.
                if (!TextUtils.isEmpty(content.toString()) && !content.toString().equals("null")){
                    ToastManager.makeToast(getActivity(), content.toString());
                }
                mLog.d("onSuccessResponse:" + mPhoneOrEmail);
                Bundle bundle = new Bundle();
                // The inherited phone bind type tells the verification screen which flow it is in,
                // next to the address being verified.
                bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_PHONE);
                bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                addFragmentToActivity(FragmentResiterVerifycation.class, bundle);
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        mLog.d(errorResult.toString());
        if (errorResult.getMessage() != null) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
        // Clears the remembered address after a rejected check, so a later reply has no stale
        // value; the next click reads the field again.
        mPhoneOrEmail = null;
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_net_error"));
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil
                .getResString("lib_fragment_register"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the same layout as the bind screen, with the hint replaced below for this use.
        final View view = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_bind"), container,
                false);
        ViewMappingUtil.mapView(this, view);
        return view;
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
                // The request is sent only when the text is non-empty, is a valid email or phone
                // number, and the network check passes.
                if (checkContent(mPhoneOrEmail)
                        && NetworkUtil.getInstance(getActivity())
                                .checkNetworkState()) {
                    DownloadManager.getInstance(getActivity())
                            .checkRegisterUserName(
                                    FragmentRegisterEmailPhone.this,
                                    CHECK_REGISTER_USRNAME, mPhoneOrEmail);
                }
            }
        });
    }

    /**
     * Rejects empty input first, then input that is neither an email address nor a phone number,
     * showing a different toast for each case.
     */
    private boolean checkContent(String phoneOrEmail) {
        if (TextUtils.isEmpty(phoneOrEmail)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_not_null"));
            return false;
        } else if (!StringUtil.isEmail(phoneOrEmail)
                && !StringUtil.isPhone(phoneOrEmail)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_format_error"));
            return false;
        }
        return true;
    }
}
