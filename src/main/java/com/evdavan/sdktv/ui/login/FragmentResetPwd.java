/*
 * Final step of a password reset: asks for the new password twice and sends it for the phone
 * number or email address that came in the arguments. The bind type argument picks the phone or
 * the email reset request. The new password is sent only after both fields match. A successful
 * reply of either kind returns the activity to its root fragment, and errors show a toast.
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
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentResetPwd extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class
            .getCanonicalName());

    private static final int RESET_PASSWORD_BY_PHONE = 1;

    private static final int RESET_PASSWORD_BY_EMAIL = 2;

    @ViewMapping(mapName = "input_new_password", mapType = "id")
    private EditText mNewPassword;

    @ViewMapping(mapName = "input_new_password_again", mapType = "id")
    private EditText mNewPasswordAgain;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    protected String mPhoneOrEmail;

    /**
     * Defaults to -1 when EXTRA_ACTION_TYPE is absent; then it matches neither bind type, and the
     * confirm button sends nothing.
     */
    protected int mBindType;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
        // "ERROR" is only the fallback when PHONE_OR_EMAIL is missing; it would then be sent as
        // the account name.
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "ERROR");
    }


    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_reset_password"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_reset_password"), container,
                false);
        ViewMappingUtil.mapView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNewPassword.requestFocus();
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields are read and trimmed again here, so the value sent is the one just
                // validated.
                if (checkInput()){
                    if (mBindType == BIND_TYPE_PHONE){
                        DownloadManager.getInstance(getActivity()).changePasswordByPhone(FragmentResetPwd.this, RESET_PASSWORD_BY_PHONE, 
                                mPhoneOrEmail, mNewPassword.getText().toString().trim());
                    } else if (mBindType == BIND_TYPE_EMAIL){
                        DownloadManager.getInstance(getActivity()).changePasswordByEmail(FragmentResetPwd.this, RESET_PASSWORD_BY_EMAIL, 
                                mPhoneOrEmail, mNewPassword.getText().toString().trim());
                    }
                }
            }
        });
    }
    
    /**
     * Each field is trimmed before it is tested. "pw " and "pw" therefore count as equal, and a
     * field of spaces counts as empty.
     */
    private boolean checkInput(){
        if (TextUtils.isEmpty(mNewPassword.getText().toString().trim()) || TextUtils.isEmpty(mNewPasswordAgain.getText().toString().trim())){
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_not_null"));
            return false;
        } else if (!mNewPassword.getText().toString().trim().equals(mNewPasswordAgain.getText().toString().trim())){
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_equal_error"));
            return false;
        }
        return true;
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            // The phone case has no break and falls through, so both reset replies share the
            // handling below.
            case RESET_PASSWORD_BY_PHONE:
                 
            case RESET_PASSWORD_BY_EMAIL:
                // The reply is cast to String, so a non-String payload would throw a
                // ClassCastException here.
                if (!TextUtils.isEmpty((String)content)){
                    ToastManager.makeToast(getActivity(), (String)content);
                }
                // After a successful reset the user goes back to the activity's first screen
                // instead of a single step back.
                showActivityRootFragment();
                break;
        }
    }

    /**
     * The same handling serves both request ids; only a non-empty server message is shown.
     */
    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        mLog.d(errorResult.toString());
        if (!TextUtils.isEmpty(errorResult.getMessage())){
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
    }

    /**
     * Any transport failure shows the generic network error, whatever the request id.
     */
    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_net_error"));
    }

}
