/*
 * Shows the logged-in user's nickname, email and phone, and routes each row to the screen that
 * changes it. initActions runs from onViewCreated and wires the click and focus listeners.
 * onResume reads the current account from CoreTVPlatform each time the screen returns and fills
 * the views through initParams. The email and phone rows choose their next screen by whether that
 * field is bound, passing the bind type and, when bound, the current value in a Bundle. The record
 * button hands the user id and token to PayManager, and the exit button logs out through
 * EvdavanTVPlatform and closes the activity.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 用户中心
 */
public class FragmentUserCenter extends FragmentBase {

    /**
     * Refreshed in every onResume. It stays null when no one is logged in; the email and phone
     * click handlers then tell that the account is invalid.
     */
    private Account mAccount;

    @ViewMapping(mapName = "nike_name", mapType = "id")
    private TextView mNike;

    @ViewMapping(mapName = "usr_nike_name", mapType = "id")
    private TextView mUsrNikeName;

    @ViewMapping(mapName = "usr_email", mapType = "id")
    private TextView mUsrEmail;

    @ViewMapping(mapName = "usr_phone", mapType = "id")
    private TextView mUsrPhone;

    @ViewMapping(mapName = "head_portrait", mapType = "id")
    private ImageView mHeadPortrait;

    @ViewMapping(mapName = "nike_layout", mapType = "id")
    private RelativeLayout mNikeLayout;

    @ViewMapping(mapName = "password_layout", mapType = "id")
    private RelativeLayout mPasswordLayout;

    @ViewMapping(mapName = "email_layout", mapType = "id")
    private RelativeLayout mEmailLayout;

    @ViewMapping(mapName = "phone_layout", mapType = "id")
    private RelativeLayout mPhoneLayout;

    @ViewMapping(mapName = "nike_name_text", mapType = "id")
    private TextView mNikeText;

    @ViewMapping(mapName = "password_text", mapType = "id")
    private TextView mPasswordText;

    @ViewMapping(mapName = "email_text", mapType = "id")
    private TextView mEmailText;

    @ViewMapping(mapName = "phone_text", mapType = "id")
    private TextView mPhoneText;

    @ViewMapping(mapName = "password_top_line", mapType = "id")
    private View passwordTopLine;

    @ViewMapping(mapName = "email_top_line", mapType = "id")
    private View emailTopLine;

    @ViewMapping(mapName = "phone_top_line", mapType = "id")
    private View phoneTopLine;

    @ViewMapping(mapName = "check_record_btn", mapType = "id")
    private Button mCheckRecordBtn;

    @ViewMapping(mapName = "exit_btn", mapType = "id")
    private Button mExitBtn;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_user_center"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_user_center"), container, false);
        ViewMappingUtil.mapView(this, layout);
        return layout;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActions();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the account on every resume lets changes made in the nickname, bind or password
        // screens appear when the user comes back. With no account, the views keep whatever text
        // they already had.
        mAccount = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        if (mAccount == null) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_account_password_not_null"));
        } else {
            initParams(mAccount);
        }
    }

    /**
     * Both nickname views get the same value. An empty email or phone shows the not-bound string
     * in the brown selector color; otherwise the value itself is shown.
     */
    private void initParams(Account account) {
        mUsrNikeName.setText(account.getUserNickname());
        mNike.setText(account.getUserNickname());

        if (TextUtils.isEmpty(account.getUserEmail())) {
            mUsrEmail.setText(ResourceUtil.getResString("lib_no_bind"));
            mUsrEmail.setTextColor(getResources().getColorStateList(ResourceUtil.getResColorId("lib_brown_text_selector")));
        } else {
            mUsrEmail.setText(account.getUserEmail());
        }

        if (TextUtils.isEmpty(account.getUserPhone())) {
            mUsrPhone.setText(ResourceUtil.getResString("lib_no_bind"));
            mUsrPhone.setTextColor(getResources().getColorStateList(ResourceUtil.getResColorId("lib_brown_text_selector")));
        } else {
            mUsrPhone.setText(account.getUserPhone());
        }
    }

    /**
     * The click handlers read mAccount only when clicked, so they see whatever onResume last
     * stored, not the account at the time the listeners were set.
     */
    private void initActions() {
        mNikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentChangeNickname.class);
            }
        });

        mEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // EXTRA_ACTION_TYPE goes into the bundle for both outcomes, so either next screen
                // gets the email bind type. PHONE_OR_EMAIL is added only when an address is
                // already bound.
                bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_EMAIL);

                if (mAccount == null) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
                } else if (TextUtils.isEmpty(mAccount.getUserEmail())) {
                    addFragmentToActivity(FragmentBindEmailPhone.class, bundle);
                } else {
                    bundle.putString("PHONE_OR_EMAIL", mAccount.getUserEmail());
                    addFragmentToActivity(FragmentBindModify.class, bundle);
                }
            }
        });

        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This row follows the same routing as the email row, using BIND_TYPE_PHONE and
                // passing the phone number as PHONE_OR_EMAIL when one is bound.
                bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_PHONE);
                if (mAccount == null) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
                } else if (TextUtils.isEmpty(mAccount.getUserPhone())) {
                    addFragmentToActivity(FragmentBindEmailPhone.class, bundle);
                } else {
                    bundle.putString("PHONE_OR_EMAIL", mAccount.getUserPhone());
                    addFragmentToActivity(FragmentBindModify.class, bundle);
                }
            }
        });

        mPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentChangePwd.class);
            }
        });

        mCheckRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current account is read again here through EvdavanTVPlatform instead of using
                // mAccount, so the record view uses the latest user id and token.
                Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(getActivity());
                if (account == null) {
                    Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
                } else {
                    // PayManager receives the id and token; the listener's onTokenInvalid shows
                    // the same invalid-user toast as a missing account does.
                    PayManager.getInstance().showChargeInfo(getActivity(), account.getUserId(),
                            account.getUserToken(), new PayManager.TokenCheckListener() {
                        @Override
                        public void onTokenInvalid() {
                            Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is called before the hosting activity is finished, so this screen closes
                // instead of being refreshed.
                EvdavanTVPlatform.getInstance().logoutAccount(getActivity());
                getActivity().finish();
            }
        });

        mNikeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus marks the row's label and value as selected. This lets selector-based
                // colors, such as the brown selector set in initParams, change with focus.
                mNikeText.setSelected(hasFocus);
                mUsrNikeName.setSelected(hasFocus);
            }
        });

        mEmailLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEmailText.setSelected(hasFocus);
                mUsrEmail.setSelected(hasFocus);
                // The separator line above the focused row is hidden while the row has focus and
                // shown again when focus leaves. The nickname row has no such line to toggle.
                if (hasFocus) {
                    emailTopLine.setVisibility(View.INVISIBLE);
                } else {
                    emailTopLine.setVisibility(View.VISIBLE);
                }
            }
        });

        mPhoneLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPhoneText.setSelected(hasFocus);
                mUsrPhone.setSelected(hasFocus);
                if (hasFocus) {
                    phoneTopLine.setVisibility(View.INVISIBLE);
                } else {
                    phoneTopLine.setVisibility(View.VISIBLE);
                }
            }
        });

        mPasswordLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password row has only a label and no value view, so only its label is marked
                // selected.
                mPasswordText.setSelected(hasFocus);
                if (hasFocus) {
                    passwordTopLine.setVisibility(View.INVISIBLE);
                } else {
                    passwordTopLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
