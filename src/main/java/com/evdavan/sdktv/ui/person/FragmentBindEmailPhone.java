/*
 * Collects a new phone number or email to bind to the logged-in account, checks it, asks the
 * server for a captcha, and then opens a verification screen. A confirm click checks the input,
 * the current login account, the phone-or-email format and the network state, then calls
 * checkRegisterUserName with CHECK_REGISTER_USERNAME. That success callback sends a phone or email
 * captcha chosen by mBindType with SEND_CAPTCHA. Success of the captcha request opens
 * FragmentBindVerification or FragmentChangeEmailPhoneVerificaiton, passing the old value, the new
 * value and the bind type. mAccount and mNewPhoneOrEmail are set in the click handler and read by
 * the callbacks, so the callbacks depend on a click having run first.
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
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.List;

public class FragmentBindEmailPhone extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentBindEmailPhone.class
            .getCanonicalName());
    private Account mAccount;

    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText mEditText;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    /**
     * Read from EXTRA_ACTION_TYPE, or -1 when that argument is absent. It is compared with
     * FragmentBase's BIND_TYPE_PHONE and BIND_TYPE_EMAIL. Any other value gives the error header
     * and no input hint, and no captcha is sent after the username check.
     */
    private int mBindType;
    /**
     * Empty when no previously bound value was passed. Together with the account platform, it
     * decides which verification screen follows a successful captcha request.
     */
    private String mOldPhoneOrEmail;

    /**
     * Request ids passed to DownloadManager and handed back as the action type in the
     * INetworkStatus callbacks, which is how onSuccessResponse tells the two steps apart.
     */
    private static final int CHECK_REGISTER_USERNAME = 1;
    private static final int SEND_CAPTCHA = 2;

    /**
     * Set on every confirm click and set to null when the captcha request returns an error.
     */
    private String mNewPhoneOrEmail; // 新的手机号或邮箱地址

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // 界面跳转动作类型: 绑定手机号还是绑定邮箱
        mBindType = getArguments()
                .getInt("EXTRA_ACTION_TYPE", -1);
        //修改绑定的原始帐号，如果没有，则默认为空字符串
        mOldPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "");
        mLog.d("mBindType=" + mBindType);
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
                ResourceUtil.getResLayoutId("lib_fragment_bind"), container,
                false);
        ViewMappingUtil.mapView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText.requestFocus();
        if (mBindType == BIND_TYPE_PHONE) {
            mEditText.setHint(ResourceUtil.getResString("lib_bind_input_phone"));
        } else if (mBindType == BIND_TYPE_EMAIL) {
            mEditText.setHint(ResourceUtil.getResString("lib_bind_input_email"));
        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so the not-null toast is
                // shown.
                mNewPhoneOrEmail = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mNewPhoneOrEmail)) {
                    ToastManager.makeToast(getActivity(),
                            ResourceUtil.getResString("lib_toast_not_null"));
                } else {
                    // The account is read again on each click, and the callbacks send this copy
                    // with the captcha request.
                    mAccount = DatabaseManager.getInstance(getActivity())
                            .getCurrentLoginAccount();
                    if (mAccount == null) {
                        notLogin();
                    } else {
                        // Input passes here if it is either a phone number or an email, whatever
                        // mBindType is. Whether the format matches the bind type is checked only
                        // after the username check succeeds.
                        if (!StringUtil.isPhone(mNewPhoneOrEmail) && !StringUtil.isEmail(mNewPhoneOrEmail)) {
                            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_format_error"));
                        } else {
                            // When this returns false, no request is made from this click.
                            if (NetworkUtil.getInstance(getActivity())
                                    .checkNetworkState()) {
                                DownloadManager
                                        .getInstance(getActivity())
                                        .checkRegisterUserName(
                                                FragmentBindEmailPhone.this,
                                                CHECK_REGISTER_USERNAME,
                                                mNewPhoneOrEmail);
                            }
                        }

                    }

                }

            }
        });
    }

    /**
     * 未登录，跳转登录页
     */
    private void notLogin() {
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_toast_user_invalid"));
        // Both branches start the quick-login activity; finish() then closes the current activity.
        List<Account> holdLsit = DatabaseManager.getInstance(getActivity())
                .getAccountList();
        if (holdLsit == null || holdLsit.isEmpty()) {
            getActivity()
                    .startActivity(ActivityLoginQuick.getIntent(getActivity()));
        } else { // 暂定为已经登录过账号，但是因为某些原因未登录
            getActivity()
                    .startActivity(ActivityLoginQuick.getIntent(getActivity()));
        }

        getActivity().finish();
    }

    @Override
    public void onSuccessResponse(int acionType, Object result) {

        switch (acionType) {
            case CHECK_REGISTER_USERNAME: // 检测用户名是否已经被注册

                // The format must match the bind type. For example, with the phone type and input
                // that passes only isEmail, neither send branch runs and the format-error toast is
                // shown.
                if (mBindType == BIND_TYPE_PHONE  && StringUtil.isPhone(mNewPhoneOrEmail)) { // 手机号码绑定
                    DownloadManager
                            .getInstance(getActivity())
                            .sendPhoneCaptchaWithLogin(
                                    FragmentBindEmailPhone.this,
                                    SEND_CAPTCHA, mNewPhoneOrEmail, mAccount);
                } else if (mBindType == BIND_TYPE_EMAIL && StringUtil.isEmail(mNewPhoneOrEmail)) { // 邮箱绑定
                    DownloadManager
                            .getInstance(getActivity())
                            .sendEmailCaptchaWithLogin(
                                    FragmentBindEmailPhone.this,
                                    SEND_CAPTCHA, mNewPhoneOrEmail, mAccount,
                                    getActivity());
                } else {
                    ToastManager.makeToast(getActivity(),
                            ResourceUtil
                                    .getResString("lib_toast_format_error"));
                }
                break;
            case SEND_CAPTCHA: // 发送验证码序列成功处理

                Bundle bundle = new Bundle();
                bundle.putString("OLD_PHONE_OR_EMAIL", mOldPhoneOrEmail);
                bundle.putString("PHONE_OR_EMAIL", mNewPhoneOrEmail);
                bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
                // FragmentBindVerification in mode 1 is used only when there is no old value and
                // the account platform is PLATFORM_TEMP. An empty old value on any other platform
                // still leads to the change-verification screen.
                if(TextUtils.isEmpty(mOldPhoneOrEmail) && mAccount.getUserPlatform() == Account.PLATFORM_TEMP){//无原帐号信息：只绑定新帐号
                    bundle.putInt("EXTRA_ACTION_VERTIFY", 1);
                    addFragmentToActivity(FragmentBindVerification.class, bundle);
                }else{//用原手机或邮箱完成后续手机或邮箱修改验证
                    addFragmentToActivity(
                            FragmentChangeEmailPhoneVerificaiton.class,
                            bundle);
                }
                break;

            default:
                break;
        }
        // The result is cast to String for every action type, and any non-empty message is shown
        // after routing.
        if (!TextUtils.isEmpty((String) result)) {
            ToastManager.makeToast(getActivity(), (String) result);
        }
    }

    @Override
    public void onErrorResponse(int actionType, BaseResult resultModel) {
        switch (actionType) {
            case SEND_CAPTCHA:
                // Only a failed captcha request clears the new value. A failed username check
                // leaves it as it was.
                mNewPhoneOrEmail = null;
                break;
        }
        // resultModel is dereferenced here and below without a null check.
        mLog.d(resultModel.toString());
        if (!TextUtils.isEmpty(resultModel.getMessage())) {
            ToastManager.makeToast(getActivity(), resultModel.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int actionType, VolleyError error) {
        // Every transport failure shows the same network-error text and leaves all fields
        // unchanged.
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_net_error"));
    }

}
