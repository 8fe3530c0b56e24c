/*
 * Lets the logged-in user enter a new nickname and sends it to the server. On success it writes
 * the name into the stored account and returns to the activity's root screen. It reuses the
 * lib_fragment_bind layout, whose input_phone_or_email field holds the name, and ViewMappingUtil
 * maps that layout onto the annotated fields. The click handler checks the account, the input and
 * the network, then records the sent name in mNewNike. The INetworkStatus success callback reads
 * that name back; errors only raise toasts.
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
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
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

public class FragmentChangeNickname extends FragmentBase implements INetworkStatus {
    /**
     * Request id that onSuccessResponse matches; replies with any other id are ignored.
     */
    private static final int CHANGE_NIKE_NAME = 1; 
    private static Log mLog = Log.getLog(FragmentChangeNickname.class.getCanonicalName());
    
    /**
     * Set by ViewMappingUtil.mapView in onCreateView; onViewCreated uses these fields directly, so
     * that mapping must have filled them.
     */
    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;
    
    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText minputNike;
    
    /**
     * Holds the last name sent, not the last one typed. If a second name is sent before the first
     * reply, the first success stores the second name. volatile makes the click-time write visible
     * to whichever thread runs the reply callback.
     */
    private volatile String mNewNike;
    
    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_modify_nike"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind"), container, false);
        ViewMappingUtil.mapView(this, rootView);
        return  rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus starts in the input, and the hint is replaced with the nickname prompt.
        minputNike.requestFocus();
        minputNike.setHint(ResourceUtil.getResString("lib_input_new_nike"));
        mConfirmBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                // The guard and the request use the account from DatabaseManager, but
                // updateAccount later edits the one returned by CoreTVPlatform.
                Account account = DatabaseManager.getInstance(getActivity()).getCurrentLoginAccount();
                if(account == null) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
                } else {
                    // Trimming means an input of only spaces becomes "" and is rejected with a
                    // toast before any network check.
                    String newNike = minputNike.getText().toString().trim();
                    if(TextUtils.isEmpty(newNike)) {
                        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_nike_nut_null"));
                        return;
                    }
                    
                    // With no network nothing is sent; any message is left to NetworkUtil. Only a
                    // nickname that is sent replaces the one the success stores.
                    if(NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                        mNewNike = newNike;
                        DownloadManager.getInstance(getActivity()).changeNikeName(FragmentChangeNickname.this, CHANGE_NIKE_NAME, mNewNike, account, getActivity());
                    }
                }
            }
        });
    }
    
    @Override
    public void onSuccessResponse(int id, Object content) {
        // Order matters: toast, then store the new name, then return to the root screen, so the
        // name is saved before the screen changes.
        if(id == CHANGE_NIKE_NAME) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_modify_nike_success"));
            updateAccount();
            showActivityRootFragment();
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        // Logs the whole result. A toast appears only when the server gave a non-empty message;
        // otherwise the failure is silent on screen.
        mLog.d(errorResult.toString());
        if(!TextUtils.isEmpty(errorResult.getMessage())) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
    }
    
    
    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Every transport failure shows the same generic network error, whatever the VolleyError
        // contains.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
    
    /**
     * Copies mNewNike into the platform's current account and saves it through AccountManager;
     * expects that account to be non-null.
     */
    private void updateAccount() {
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        account.setUserNickname(mNewNike);
        AccountManager.getInstance().updateLoginAccount(getActivity(), account);
    }
}
