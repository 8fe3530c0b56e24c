/*
 * Provides the shared screen for entering a verification code sent to a phone number or email
 * address, leaving the actual requests to subclasses. The address comes from the arguments and
 * must be a valid phone number or email, or setup throws. On each view creation the resend button
 * starts disabled while a countdown runs on the button label; it is enabled again once the
 * countdown reaches zero or the network is lost. Confirm and resend clicks go to the abstract
 * checkVerifyCode and reSendVertifyCode. Their responses return through the INetworkStatus
 * callbacks, which show a toast and pass the text on to the subclass hooks.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * lib验证码功能基类
 */
public abstract class FragmentVerifycation extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentVerifycation.class.getCanonicalName());

    @ViewMapping(mapName = "resend_btn", mapType = "id")
    private Button mResendBtn;

    @ViewMapping(mapName = "input_verification", mapType = "id")
    private EditText mInputVerification;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    @ViewMapping(mapName = "verification_send", mapType = "id")
    private TextView mVerificationSend;
    
    @ViewMapping(mapName = "verification_prompt", mapType = "id")
    protected TextView mVerificationPrompt;

    protected int mBindType;

    protected String mPhoneOrEmail;

    protected Account mAccount;

    /**
     * Posts the countdown ticks to the looper of the thread that creates the fragment; onDestroy
     * clears any pending tick.
     */
    private Handler mHandler = new Handler();
    
    private volatile String mVertifyCode;

    /**
     * Shared countdown for every view of this fragment; timer keeps its value between runs and
     * returns to 60 only after the button is enabled again.
     */
    private Runnable mTimerRunnable = new Runnable() {

        // Seconds left. Starting at 60, ticks show 60 down to 0, then one more run enables the
        // button, so resend is offered after about 61 seconds.
        private int timer = 60;

        @Override
        public void run() {
            if (timer >= 0) {
                mResendBtn.setText(timer + ResourceUtil.getResString("lib_verification_second"));
                if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                    timer-- ;
                } else {
                    // Losing the network skips the rest of the countdown: the next run sees -1 and
                    // enables the button at once.
                    timer = -1;
                }
                mHandler.postDelayed(this, 1000);
            } else {
                timer = 60;
                mResendBtn.setEnabled(true);
                mResendBtn.setFocusable(true);
                mResendBtn.setText(ResourceUtil.getResString("lib_verification_resend"));
            }
        }
    };

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // Falls back to -1 when the caller gave no bind type.
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "ERROR");
        // The "ERROR" default is neither a phone number nor an email, so a missing address also
        // throws here.
        if (TextUtils.isEmpty(mPhoneOrEmail)
                || (!StringUtil.isPhone(mPhoneOrEmail) && !StringUtil.isEmail(mPhoneOrEmail))) {
            throw new IllegalStateException("mPhoneOrEmail="+ mPhoneOrEmail);
        }
    }

    @Override
    public View getAppHeaderView() {
        return getVerifycationHeaderView();
    }

    public abstract View getVerifycationHeaderView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_verification"), container, false);
        // Maps the annotated fields declared on this base class, which is why the class is named
        // here and not taken from the subclass.
        ViewMappingUtil.mapView(this, FragmentVerifycation.class, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputVerification.requestFocus();

        mVerificationSend.setText(Html.fromHtml(ResourceUtil.getResString("lib_verification_send")
                + String.format("<font color = '#d45c51'>%s</font>", mPhoneOrEmail)));

        mResendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                    // Disabled before the countdown starts, so it cannot be clicked again while
                    // the resend and countdown are in progress.
                    mResendBtn.setEnabled(false);
                    mResendBtn.setFocusable(false);
                    mHandler.postDelayed(mTimerRunnable, 0);
                    reSendVertifyCode(mPhoneOrEmail);
                }
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty.
                mVertifyCode = mInputVerification.getText().toString().trim();
                if (TextUtils.isEmpty(mVertifyCode)) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_captcha_not_null"));
                } else if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                    checkVerifyCode(mPhoneOrEmail, mVertifyCode);
                }
            }
        });
        // The view opens with resend locked and the countdown running, so resend is first offered
        // only after the countdown ends.
        mResendBtn.setEnabled(false);
        mResendBtn.setFocusable(false);
        mAccount = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        // A countdown still pending from an earlier view goes on in this one, not beside it.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 0);
    }
    
    /**
     * 检测验证码是否正确
     * @param phoneOrEmail 手机号或邮箱账号
     * @param vertifyCode 验证码
     */
    protected abstract void checkVerifyCode(String phoneOrEmail, String vertifyCode);

    /**
     * 重新发送验证码
     * @param phoneOrEmail 手机号或邮箱账号
     */
    protected abstract void reSendVertifyCode(String phoneOrEmail);
    

    @Override
    public void onSuccessResponse(int id, Object content) {
    	// content must be a String, since it is cast here; a null or empty one gives no toast but
    	// is still passed on.
    	if (!TextUtils.isEmpty((String)content)){
    		ToastManager.makeToast(getActivity(), (String)content);
    	}
        onVerifycationSuccessResponse(id, (String) content);
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        mLog.d(errorResult.toString());
        if (!TextUtils.isEmpty(errorResult.getMessage())) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
        // The message may be null or empty; subclasses get it either way.
        onVerifycationErrorResponse(id, errorResult.getMessage());
    }
    
    /**
     * 成功响应
     * @param id 网络响应ID，表征是哪次网络请求
     * @param content 成功返回值
     */
    protected abstract void onVerifycationSuccessResponse(int id, String content);
    
    /**
     * 失败响应
     * @param id 网络响应ID，表征是哪次网络请求
     * @param content 失败返回值
     */
    protected abstract void onVerifycationErrorResponse(int id, String content);
    

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport errors only toast; neither subclass hook is called.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the countdown does not update the button after the fragment is
        // destroyed.
        mHandler.removeCallbacks(mTimerRunnable);
    }
}
