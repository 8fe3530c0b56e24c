/*
 * Takes the old password and the new one typed twice, checks them locally, and asks the server to
 * change the current account's password. Clicks go through checkInput, then the account lookup,
 * then the network check, then DownloadManager.changePassword tagged CHANGE_PASSWORD. Replies come
 * back on the INetworkStatus callbacks. On success the server's message, if any, is shown and the
 * activity returns to its root screen; no account data is stored locally.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentChangePwd extends FragmentBase implements INetworkStatus {
    /**
     * Request id that onSuccessResponse matches; other ids are ignored.
     */
    private static final int CHANGE_PASSWORD = 1; 
    private static Log mLog = Log.getLog(FragmentChangePwd.class.getCanonicalName());
    
    /**
     * This field and the ones below are filled by ViewMappingUtil.mapView in onCreateView from the
     * ids named in the annotations.
     */
    @ViewMapping(mapName = "input_old_password", mapType = "id")
    private EditText mOldPassword;
    
    @ViewMapping(mapName = "input_new_password", mapType = "id")
    private EditText mNewPassword;
    
    @ViewMapping(mapName = "input_new_password_again", mapType = "id")
    private EditText mNewPasswordAgain;
    
    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;
    
    
    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_modify_password"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_modify_password"), container, false);
        ViewMappingUtil.mapView(this, rootView);
        return  rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus starts on the old-password field.
        mOldPassword.requestFocus();
        mConfirmBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                // Input is checked before the account lookup, so an empty form shows the password
                // toast even when no user is logged in.
                if(checkInput()) {
                    Account account = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
                    if(account == null) {
                        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
                    } else {
                        if(NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                            // Both passwords are sent trimmed, so leading and trailing spaces
                            // never reach the server. The repeated entry is only compared locally
                            // and is not sent.
                            DownloadManager.getInstance(getActivity()).changePassword(FragmentChangePwd.this, CHANGE_PASSWORD, mOldPassword.getText().toString().trim(), mNewPassword.getText().toString().trim(), account, getActivity());
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Shows at most one toast and returns false on the first failed rule: an empty field first,
     * then a mismatch. For example, new "abc" with repeat "abd" fails the match, while new " abc"
     * with repeat "abc " passes, since both trim to "abc".
     */
    private boolean checkInput() {
        boolean result = true;
        if(TextUtils.isEmpty(mOldPassword.getText().toString().trim()) || TextUtils.isEmpty(mNewPassword.getText().toString().trim()) || TextUtils.isEmpty(mNewPasswordAgain.getText().toString().trim())) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_not_null"));
            result = false;
        } else if(!mNewPassword.getText().toString().trim().equals(mNewPasswordAgain.getText().toString().trim())){
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_equal_error"));
            result = false;
        }
        return result;
    }
    
    @Override
    public void onSuccessResponse(int id, Object content) {
        if(id == CHANGE_PASSWORD) {
            // content is treated as a String message. A null or empty message skips the toast, but
            // the return to the root screen still happens.
            if(!TextUtils.isEmpty((String)content)) {
                ToastManager.makeToast(getActivity(), (String)content);
            } 
            showActivityRootFragment();
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        // Logs the full result and shows a toast only when the server sent a non-empty message.
        mLog.d(errorResult.toString());
        if(!TextUtils.isEmpty(errorResult.getMessage())) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
    }
    
    
    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Every transport failure maps to the one generic network error string.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
