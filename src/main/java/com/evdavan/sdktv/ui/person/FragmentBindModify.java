/*
 * Shows the phone number or email already bound to the logged-in account and lets the user start
 * changing it. After arguments are read, initViews fills the nickname and the current value and
 * labels the button for the bind type. A confirm click requests a captcha sent to the current
 * value. On success, FragmentBindVerification opens in modify mode with the same value and type.
 * mAccount is set in initViews and read by the click handler.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

/**
 * 原始帐号信息界面：手机号或邮箱修改信息界面
 */
public class FragmentBindModify extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentBase.class.getCanonicalName());
    private Account mAccount;
    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;
    /**
     * From PHONE_OR_EMAIL, or empty by default. It is both the value displayed and the address the
     * modify captcha is sent to.
     */
    private String mPhoneOrEmail;
    @ViewMapping(mapName = "bind_success_account", mapType = "id")
    private TextView mBindAccount;

    @ViewMapping(mapName = "bind_success_prompt", mapType = "id")
    private TextView mBindSuccessPrompt;
    /**
     * From EXTRA_ACTION_TYPE, or -1 when absent. It picks the texts, the header and the captcha
     * channel.
     */
    private int mBindType;

    /**
     * Value placed under EXTRA_ACTION_VERTIFY to open the verification screen in modify mode.
     * FragmentBindEmailPhone uses 1 for a first-time bind.
     */
    public static final int MODIFY_EMAIL_PHONE = 2;
    /**
     * Request id; onSuccessResponse acts only on callbacks carrying this id.
     */
    private static final int SEND_BIND_MODIFY_VERIFICATION = 1;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        //绑定帐号类型：手机或邮箱
        mBindType = getArguments()
                .getInt("EXTRA_ACTION_TYPE", -1);
        //账号信息
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "");
    }

    @Override
    public View getAppHeaderView() {
        if(mBindType == BIND_TYPE_PHONE){
            return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_phone"));
        }else if(mBindType == BIND_TYPE_EMAIL){
            return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_email"));
        }else{// 错误流程
            return getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind_modify"), container, false);
        ViewMappingUtil.mapView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setAction();
    }

    private void initViews() {
        mConfirmBtn.requestFocus();
        String subTitle = "";
        // Stored in the field so the click handler can send the same account with the captcha
        // request.
        mAccount = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        if(mAccount == null){
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
        }else{
            if (mBindType == BIND_TYPE_PHONE) {
                mConfirmBtn.setText(ResourceUtil.getResString("lib_modify_bind_phone"));
                mBindSuccessPrompt
                        .setText(ResourceUtil
                                .getResString("lib_bind_phone_success_prompt"));
                subTitle = String.format(
                        ResourceUtil
                                .getResString("lib_bind_phone_prompt"),
                        mAccount.getUserNickname()
                ) +String.format(
                        "<font color = '#d45c51'>%s</font>",
                        mPhoneOrEmail
                );
            }else if (mBindType == BIND_TYPE_EMAIL) {
                mConfirmBtn.setText(ResourceUtil.getResString("lib_modify_bind_email"));
                mBindSuccessPrompt
                        .setText(ResourceUtil
                                .getResString("lib_bind_email_success_prompt"));
                subTitle = String.format(
                        ResourceUtil
                                .getResString("lib_bind_email_prompt"),
                        mAccount.getUserNickname()
                ) +String.format(
                        "<font color = '#d45c51'>%s</font>",
                        mPhoneOrEmail
                );
            }else{
                // For an unknown bind type the button is made non-clickable, and the subtitle
                // stays empty.
                mConfirmBtn.setClickable(false);
            }

            // Html.fromHtml applies the font tag around the current value.
            mBindAccount.setText(Html.fromHtml(subTitle));
        }
        }

    private void setAction() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without network nothing is sent. An unknown bind type also sends nothing, even
                // if a click gets through.
                if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                    if (mBindType == FragmentBase.BIND_TYPE_PHONE) {
                        //修改绑定手机号码验证码，验证码发送到手机上
                        DownloadManager.getInstance(getActivity())
                                .sendPhoneCaptchaWithLogin(FragmentBindModify.this, SEND_BIND_MODIFY_VERIFICATION, mPhoneOrEmail, mAccount);
                    } else if (mBindType == FragmentBase.BIND_TYPE_EMAIL) {
                        DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(FragmentBindModify.this,
                                SEND_BIND_MODIFY_VERIFICATION, mPhoneOrEmail, mAccount, getActivity());
                    }
                }
            }
        });
    }

    @Override
    public void onSuccessResponse(int acionType, Object result) {
        // Other action ids are ignored here, including their message.
        if (acionType == SEND_BIND_MODIFY_VERIFICATION) {
            if (!TextUtils.isEmpty((String) result)) {
                ToastManager.makeToast(getActivity(), (String) result);
            }
            // The verification screen gets the bind type, modify mode 2, and the current value the
            // captcha was sent to.
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
            bundle.putInt("EXTRA_ACTION_VERTIFY", MODIFY_EMAIL_PHONE);
            bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            addFragmentToActivity(FragmentBindVerification.class, bundle);
        }
    }

    @Override
    public void onErrorResponse(int actionType, BaseResult resultModel) {
        // resultModel is dereferenced without a null check. Its message, when non-empty, is the
        // only feedback, and the screen stays open.
        mLog.d(resultModel.toString());
        if (!TextUtils.isEmpty(resultModel.getMessage())) {
            ToastManager.makeToast(getActivity(), resultModel.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int actionType, VolleyError error) {
        // Every transport failure shows the same network-error text, and the screen stays open.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

}
