/*
 * Account hub screen: shows the current user's nickname and routes to payment records, logout, and
 * binding screens for phone, email and three third-party platforms. All wiring happens in
 * onViewCreated. The account is looked up once from EvdavanTVPlatform and captured as final for
 * the click handlers. The phone and email rows open FragmentBindEmailPhone with an
 * EXTRA_ACTION_TYPE int. The platform rows open FragmentBindThirdAccount with a short
 * EXTRA_PLATEFORM code. Logout calls logoutAccount and then finishes the host activity.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 修改用户资料
 */
public class FragmentPerfectAccount extends FragmentBase {
    
    /**
     * This field and the ones below are set by ViewMappingUtil.mapView in onCreateView;
     * onViewCreated uses them without null checks.
     */
    @ViewMapping(mapName = "check_record_btn", mapType = "id")
    private Button mBtnPayRecord;
    
    @ViewMapping(mapName = "exit_btn", mapType = "id")
    private Button mBtnExit;
    
    @ViewMapping(mapName = "nike_name", mapType = "id")
    private TextView mNikeName;
    
    @ViewMapping(mapName = "bind_account_phone", mapType = "id")
    private RelativeLayout mBindAccountPhone;
    
    @ViewMapping(mapName = "bind_account_email", mapType = "id")
    private RelativeLayout mBindAccountEmail;
    
    @ViewMapping(mapName = "bind_account_qq", mapType = "id")
    private RelativeLayout mBindAccountQQ;
    
    @ViewMapping(mapName = "bind_account_sina", mapType = "id")
    private RelativeLayout mBindAccountSina;
    
    @ViewMapping(mapName = "bind_account_pwrd", mapType = "id")
    private RelativeLayout mBindAccountPWRD;
    
    @Override
    public View getAppHeaderView() {
        return  getAppHeaderViewDefault(ResourceUtil.getResString("lib_profile_perfect_account"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_perfect_account"), container, false);
        ViewMappingUtil.mapView(this, rootView);
        return  rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus starts on the payment record button.
        mBtnPayRecord.requestFocus();
        // Final so the anonymous listeners can capture it. The reference is fixed when the view is
        // created, so a login or logout afterwards is not seen until the view is rebuilt.
        final Account account  = EvdavanTVPlatform.getInstance().getCurrentAccount(getActivity());
        // Without an account only a toast appears; the nickname keeps its layout text, and every
        // listener below is still installed.
        if(account == null) {
            Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
        } else {
            mNikeName.setText(account.getUserNickname());
        }
        mBtnExit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                // The logout call comes first, then the whole host activity is finished, not just
                // this fragment.
                EvdavanTVPlatform.getInstance().logoutAccount(getActivity());
                getActivity().finish();
            }
        });
        mBtnPayRecord.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                if(account == null && getActivity() != null) {
                    Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the captured account's id and token. If PayManager reports the token
                    // invalid, the listener shows a toast only when getActivity() is still
                    // non-null, because the fragment may have been detached by then.
                    PayManager.getInstance().showChargeInfo(getActivity(), account.getUserId(), account.getUserToken(), new PayManager.TokenCheckListener(){

                        @Override
                        public void onTokenInvalid() {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        mBindAccountPhone.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                Bundle bundle  = new Bundle();
                // Phone and email share FragmentBindEmailPhone and differ only by the
                // EXTRA_ACTION_TYPE value.
                bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_PHONE);
                addFragmentToActivity(FragmentBindEmailPhone.class, bundle);
            }
        });
        
        mBindAccountEmail.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_ACTION_TYPE", BIND_TYPE_EMAIL);
                addFragmentToActivity(FragmentBindEmailPhone.class, bundle);
            }
        });
        
        mBindAccountQQ.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                Bundle bundle = new Bundle();
                // Platform codes go in as shorts, so a reader must use getShort with the key
                // spelled EXTRA_PLATEFORM exactly as here.
                bundle.putShort("EXTRA_PLATEFORM", Account.PLATFORM_QQ);
                addFragmentToActivity(FragmentBindThirdAccount.class, bundle);
            }
        });
        
        mBindAccountSina.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                Bundle bundle = new Bundle();
                bundle.putShort("EXTRA_PLATEFORM", Account.PLATFORM_SINA);
                addFragmentToActivity(FragmentBindThirdAccount.class, bundle);
            }
        });
        
        // Same as the QQ and Sina rows above; only the platform code differs.
        mBindAccountPWRD.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                Bundle bundle = new Bundle();
                bundle.putShort("EXTRA_PLATEFORM", Account.PLATFORM_PWRD);
                addFragmentToActivity(FragmentBindThirdAccount.class, bundle);
            }
        });
    }
}
