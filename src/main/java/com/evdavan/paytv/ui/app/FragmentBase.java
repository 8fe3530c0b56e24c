/*
 * Base class for screens shown by ActivityBasePay; it casts its activity to that type and calls
 * back into it. On attach it runs its arguments hook and passes its header view to the shared
 * header fragment. While resumed, a subclass that implements ISystemClickListener is registered
 * for the activity's MENU callback, and it is cleared on pause. Helper methods push screens or
 * return to the root through the activity's stack.
 */
package com.evdavan.paytv.ui.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavan.paytv.system.ISystemClickListener;
import com.evdavan.paytv.util.ResourceUtil;

public abstract class FragmentBase extends Fragment implements FragmentAppHeader.IAppHeaderChangeListener{
    protected TextView mTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onArgumentsInit runs before getAppHeaderView is called, so a subclass can use its
        // arguments when it builds the header.
        argumentsInit();
        /*附加到fragment显示 设置好新的appheader*/
        FragmentAppHeader fragmentAppHeader = ((ActivityBasePay)activity).getFragmentAppHeader();
        // The activity must already hold the header; ActivityBasePay creates it in initParams
        // before the root is added.
        fragmentAppHeader.setAppHeaderView(getAppHeaderView());
        FragmentTransaction  fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.detach(fragmentAppHeader);
        fragmentTransaction.attach(fragmentAppHeader);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void argumentsInit() {
        if(getArguments() != null) {
            onArgumentsInit();
        }
    }

    /**
     * Override to read getArguments; it is only called when they are not null.
     */
    protected  void onArgumentsInit() {
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 处理系统按钮设置 & 清除*/
        if (this instanceof ISystemClickListener) {
            ((ActivityBasePay)getActivity()).validateSystemClick((ISystemClickListener)this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof ISystemClickListener) {
            ((ActivityBasePay)getActivity()).clearSystemClick();
        }
    }

    /**
     * 添加Fragment到容器
     * @param fragmentClazz
     */
    protected void addFragmentToActivity(Class<? extends FragmentBase> fragmentClazz) {
        ((ActivityBasePay)getActivity()).addFragment(fragmentClazz);
    }

    /**
     * 添加Fragment到容器携带参数
     * @param fragmentClazz
     * @param args
     */
    protected void addFragmentToActivity(Class <? extends FragmentBase> fragmentClazz, Bundle args ) {
        ((ActivityBasePay)getActivity()).addFragment(fragmentClazz, args);
    }

    /**
     * 显示主目录fragment
     */
    protected void showActivityRootFragment() {
        ((ActivityBasePay)getActivity()).showMainFragment();
    }

    //默认的fragment header
    protected View getAppHeaderViewDefault(String title) {
        // Sets mTitle as a side effect, so subclasses can change the title later. The view is
        // inflated with no parent.
        View viewHeader = getActivity().getLayoutInflater().inflate(ResourceUtil.getResLayoutId("pay_view_default_appheader"), null);
        mTitle = (TextView) viewHeader.findViewById(ResourceUtil.getResViewId("header"));
        mTitle.setText(title);
        // getHeight is 0 before layout, so the gradient spans the line height instead.
        mTitle.getPaint().setShader(new LinearGradient(0f,0f,0f,mTitle.getLineHeight(), Color.parseColor("#CDFFFFFF"), Color.parseColor("#80FFFFFF"), Shader.TileMode.REPEAT));
        return viewHeader;
    }
}
