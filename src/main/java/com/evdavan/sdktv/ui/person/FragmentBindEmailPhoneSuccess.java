/*
 * Shows the success screen after a phone number or email is bound. It displays the current
 * account's nickname and the bound value, plus one button that returns to the activity's root
 * fragment. Arguments are read in onArgumentsInit. onViewCreated then fills the texts and attaches
 * the button listener.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentBindEmailPhoneSuccess extends FragmentBase {

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmButton;

    @ViewMapping(mapName = "bind_success_prompt", mapType = "id")
    private TextView mBindSucessPrompt;

    @ViewMapping(mapName = "bind_success_account", mapType = "id")
    private TextView mBindSuccessAccount;

    /**
     * Read from EXTRA_ACTION_TYPE, or -1 when absent. Any value other than phone or email shows
     * the error header and leaves the texts unset.
     */
    private int mBindType;
    /**
     * The literal "ERROR" becomes the displayed bound value when the PHONE_OR_EMAIL argument is
     * missing.
     */
    private String mPhoneOrEmail;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // 界面跳转动作类型: 绑定手机号还是绑定邮箱
        mBindType = getArguments()
                .getInt("EXTRA_ACTION_TYPE", -1);
        //已绑定的帐号，如果没有，则默认为"ERROR"
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "ERROR");
    }

    @Override
    public View getAppHeaderView() {
        if (mBindType == BIND_TYPE_PHONE) {
            return getAppHeaderViewDefault(ResourceUtil
                    .getResString("lib_bind_phone"));
        } else if (mBindType == BIND_TYPE_EMAIL) {
            return getAppHeaderViewDefault(ResourceUtil
                    .getResString("lib_bind_email"));
        } else { // 错误流程
            return getAppHeaderViewDefault(ResourceUtil
                    .getResString("lib_app_header_error"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_bind_success"), container,
                false);
        ViewMappingUtil.mapView(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setAction();
    }

    private void setAction() {
        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves the success screen by going back to the activity's root fragment.
                showActivityRootFragment();
            }
        });
    }


    private void initViews() {
        mConfirmButton.requestFocus();
        // Stays empty for an unknown bind type, so the account view is then set to empty text.
        String subTitle = "";
        Account  account = DatabaseManager.getInstance(getActivity()).getCurrentLoginAccount();
        // Without a login account only a toast is shown, and both text views keep their layout
        // contents.
        if (account == null) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_user_invalid"));
        } else {
            if (mBindType == BIND_TYPE_PHONE) {
                subTitle = String.format(
                        ResourceUtil
                                .getResString("lib_bind_phone_prompt"),
                        account.getUserNickname()
                ) +String.format(
                        "<font color = '#d45c51'>%s</font>",
                        mPhoneOrEmail
                );
                mBindSucessPrompt.setText(ResourceUtil
                        .getResString("lib_bind_phone_success_prompt"));
            } else if (mBindType == BIND_TYPE_EMAIL) {
                subTitle = String.format(
                        ResourceUtil
                                .getResString("lib_bind_email_prompt"),
                        account.getUserNickname()
                ) +String.format(
                        "<font color = '#d45c51'>%s</font>",
                        mPhoneOrEmail
                );
                mBindSucessPrompt.setText(ResourceUtil.getResString("lib_bind_email_success_prompt"));
            }

            // Html.fromHtml turns the font tag into styled text, so the bound value is shown in
            // its own color.
            mBindSuccessAccount.setText(Html.fromHtml(subTitle));
        }
    }
}
