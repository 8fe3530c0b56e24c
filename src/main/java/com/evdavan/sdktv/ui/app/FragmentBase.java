/*
 * Base for fragments hosted by ActivityBase; it casts getActivity() to ActivityBase throughout, so
 * it works only inside that activity. On attach, it runs the arguments hook and, if the subclass
 * supplies a header view, installs that view in the activity's header fragment and rebuilds the
 * header. Subclasses that implement ISystemClickListener hold the activity's system click
 * registration while resumed. The protected helpers forward navigation to the activity's fragment
 * stack.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.system.ISystemClickListener;
import com.evdavan.sdktv.util.ResourceUtil;

public abstract class FragmentBase extends Fragment
        implements FragmentAppHeader.IAppHeaderChangeListener {

    private static Log mLog = Log.getLog(FragmentBase.class.getCanonicalName());

    protected TextView mTitle;

    protected static int BIND_TYPE_PHONE = 1;
    protected static int BIND_TYPE_EMAIL = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before getAppHeaderView is queried, so state set in onArgumentsInit can shape the
        // header.
        argumentsInit();

        FragmentAppHeader fragmentAppHeader = ((ActivityBase) activity).getFragmentAppHeader();
        // A fragment whose getAppHeaderView returns null leaves the current header unchanged.
        if (fragmentAppHeader != null && getAppHeaderView() != null) {
            fragmentAppHeader.setAppHeaderView(getAppHeaderView());

            FragmentTransaction mFragmentTransaction = activity.getFragmentManager().beginTransaction();
            // Detaching and reattaching in one transaction makes the header fragment rebuild with
            // the view just set.
            mFragmentTransaction.detach(fragmentAppHeader);
            mFragmentTransaction.attach(fragmentAppHeader);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void argumentsInit() {
        // With a null bundle, as from addFragment without arguments, the hook is skipped.
        if (getArguments() != null) {
            onArgumentsInit();
        }
    }

    protected void onArgumentsInit(){}

    @Override
    public void onResume() {
        super.onResume();
        // ActivityBase also calls onResume directly after back and showMainFragment, so the
        // fragment shown again registers here once more.
        if(this instanceof ISystemClickListener) {
            ((ActivityBase) getActivity()).validateSystemClick((ISystemClickListener) this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this instanceof ISystemClickListener) {
            ((ActivityBase) getActivity()).clearSystemClick();
        }
    }

    // Customization API
    protected void onBackPressed() {}

    /**
     * Inflates a fresh header on each call and keeps its title view in mTitle.
     */
    protected View getAppHeaderViewDefault(String titleName) {
        View header = getActivity().getLayoutInflater().inflate(ResourceUtil.getResLayoutId("lib_view_default_appheader"), null);
        mTitle = (TextView) header.findViewById(ResourceUtil.getResViewId("header"));
        mTitle.setText(titleName);
        // The gradient spans one line of the title; its height is known before layout.
        mTitle.getPaint().setShader(new LinearGradient(0, 0, 0, mTitle.getLineHeight(), Color.parseColor("#CDFFFFFF"), Color.parseColor("#80FFFFFF"), Shader.TileMode.REPEAT));
        return header;
    }

    /**
     * Pushes onto the activity's stack in the app_content container, with no arguments.
     */
    protected void addFragmentToActivity(Class<? extends FragmentBase> fragment) {
        ((ActivityBase) getActivity()).addFragment(fragment);
    }

    protected void addFragmentToActivity(Class<? extends FragmentBase> fragment, Bundle bundle) {
        ((ActivityBase) getActivity()).addFragment(fragment, bundle);
    }

    /**
     * Removes every fragment above the root and shows the root again.
     */
    protected void showActivityRootFragment() {
        ((ActivityBase) getActivity()).showMainFragment();
    }
}
