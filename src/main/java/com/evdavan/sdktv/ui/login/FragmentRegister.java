/*
 * Final step of registration: collects a nickname and a password for an already chosen phone
 * number or email address, then registers the account. The address must arrive as the
 * PHONE_OR_EMAIL argument before the view is built. It is shown highlighted in the info text.
 * Clicking the button trims and validates the fields, then sends the register request with this
 * fragment as the callback. The reply either stores the new account and closes the hosting
 * activity, or shows the server's or a network error message.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentRegister extends FragmentBase implements INetworkStatus {
    private static Log mLog = Log.getLog(FragmentRegister.class
            .getCanonicalName());

    /**
     * Request id passed to registerAccount and matched in both response callbacks, so that replies
     * meant for other requests are ignored.
     */
    private static final int REGISTER = 1;

    @ViewMapping(mapName = "nickname", mapType = "id")
    private EditText mRegisterNickname;

    @ViewMapping(mapName = "register_information", mapType = "id")
    private TextView mRegisterInformation;

    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mRegisterPassword;

    @ViewMapping(mapName = "password_again", mapType = "id")
    private EditText mRegisterPasswordAgain;

    @ViewMapping(mapName = "register_btn", mapType = "id")
    private Button mRegisterBtn;

    /**
     * Trimmed field values captured on each click; checkInput reads these copies, so they must be
     * set before it runs.
     */
    private String mNickname;

    private String mPassword;

    private String mReInputPassword;

    /**
     * Account name chosen on the previous screen; onArgumentsInit sets it and it never changes
     * afterwards.
     */
    private String mPhoneOrEmail;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL");
        // A missing or empty address stops creation with an IllegalStateException, so every caller
        // must put PHONE_OR_EMAIL into the arguments Bundle, as FragmentRegisterEmailPhone and
        // FragmentResiterVerifycation do.
        if (TextUtils.isEmpty(mPhoneOrEmail)) {
            throw new IllegalStateException(
                    "FragmentRegister mPhoneOrEmail is null");
        }
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil
                .getResString("lib_fragment_register"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_register"),
                container, false);
        // Fills the @ViewMapping fields from the inflated layout; onViewCreated dereferences them,
        // so this must run before returning the view.
        ViewMappingUtil.mapView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegisterNickname.requestFocus();
        // Wraps the address in a colored font tag, which Html.fromHtml turns into styled text once
        // the resource format string substitutes it for %s.
        String phoneOrEmail = String.format(
                "<font color = '#d45c51'>%s</font>",
                mPhoneOrEmail);
        // The phone check comes first, and the info text is set only when the address matches one
        // of the two formats; otherwise the layout's default text stays.
        if (StringUtil.isPhone(mPhoneOrEmail)) {
            mRegisterInformation
                    .setText(Html.fromHtml(String.format(ResourceUtil
                            .getResString("lib_register_phone_information"),
                            phoneOrEmail)));
        } else if (StringUtil.isEmail(mPhoneOrEmail)) {
            mRegisterInformation
                    .setText(Html.fromHtml(String.format(ResourceUtil
                            .getResString("lib_register_email_information"),
                            phoneOrEmail)));
        }
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Trimming means input such as "  Bob " is sent as "Bob", and a password of only
                // spaces counts as empty.
                mNickname = mRegisterNickname.getText().toString().trim();
                mPassword = mRegisterPassword.getText().toString().trim();
                mReInputPassword = mRegisterPasswordAgain.getText().toString()
                        .trim();
                // No request is sent on invalid input; checkInput has already shown the reason as
                // a toast.
                if (checkInput()) {
                    DownloadManager
                            .getInstance(getActivity())
                            .registerAccount(FragmentRegister.this, REGISTER,
                                    mPhoneOrEmail, mNickname, mPassword);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: an empty nickname, then either password
     * empty, then a mismatch. For example, "abc" against "abd" passes the first two checks and
     * fails the third.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mNickname)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_nike_nut_null"));
            return false;
        } else if (TextUtils.isEmpty(mPassword)
                || TextUtils.isEmpty(mReInputPassword)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_password_nut_null"));
            return false;
        } else if (!mPassword.equals(mReInputPassword)) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_password_equal_error"));
            return false;
        }
        return true;
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            case REGISTER:
                // 注册成功
                final Account account = (Account) content;
                // The reply for REGISTER is expected to be an Account, so the cast fails on any
                // other type.
                mLog.d(account.toString());
                // Marks the account as belonging to this platform before it is stored as the
                // logged-in account.
                account.setUserPlatform(Account.PLATFORM_EVDAVAN);
                AccountManager.getInstance().updateLoginAccount(getActivity(),
                        account);
                ToastManager.makeToast(getActivity(),
                        ResourceUtil.getResString("lib_toast_register_success"));
                // Reports a successful login to the platform, then finishes the activity so the
                // whole login flow closes.
                EvdavanTVPlatform.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Server-side failure for the register request; the toast is shown only when the server
     * supplied a non-empty message.
     */
    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        switch (id) {
            case REGISTER:
                mLog.d(errorResult.toString());
                if (!TextUtils.isEmpty(errorResult.getMessage())) {
                    ToastManager.makeToast(getActivity(),
                            errorResult.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Transport failures give the same generic network toast for every request id.
     */
    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        ToastManager.makeToast(getActivity(),
                ResourceUtil.getResString("lib_net_error"));
    }
}
