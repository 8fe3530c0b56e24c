package com.evdavan.paytv.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the header view of the current content fragment. The activity and FragmentBase set a new
 * view, then detach and attach this fragment so that onCreateView shows it.
 */
public class FragmentAppHeader extends Fragment {
    private View mAppHeaderView;

    /**
     * Takes effect only at the next onCreateView; until then the previous view stays on screen.
     */
    public void setAppHeaderView(View appHeaderView) {
        mAppHeaderView = appHeaderView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view shown before is still a child of the old container.
        if (mAppHeaderView != null && mAppHeaderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAppHeaderView.getParent()).removeView(mAppHeaderView);
        }
        // A null view leaves the header area empty.
        return mAppHeaderView;
    }

    /**
     * 提供 header 视图的 fragment
     */
    public interface IAppHeaderChangeListener {
        View getAppHeaderView();
    }
}
