/*
 * Activity that shows a header fragment and a stack of FragmentBase screens in one content
 * container. onCreate reads the root class and arguments that getIntent stored, picks a layout,
 * installs the header, then adds the root. addFragment hides the top screen and adds a new one.
 * onBackPressed pops back to the screen below, and showMainFragment pops down to the root. The Tab
 * stack and the FragmentManager stay in step only because these methods change both.
 */
package com.evdavan.paytv.ui.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.system.AbstractActivityTV;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.util.ViewMappingUtil;

import java.util.Stack;

/**
 * Hosts a stack of fragments in one tab; the root fragment class is passed in the intent made by
 * getIntent.
 */
public class ActivityBasePay extends AbstractActivityTV {

    private static Log mLog = Log.getLog(ActivityBasePay.class.getCanonicalName());
    private static final String ROOT_FRAGMENT = "rootFragment";
    private static final String ROOT_FRAGMENT_ARGS = "rootFragmentArgs";

    /**
     * Also picks the layout in initParams: FragmentPay gets the main layout, and any other class
     * gets the record layout.
     */
    private Class<? extends FragmentBase> mRootFragmentClazz;
    private Bundle mRootFragmentBundle;
    private FragmentAppHeader mFragmentAppHeader;

    private FragmentManager mFragmentManager;
    /**
     * Set to the top of mCurrentTab after each add, back press or showMainFragment.
     */
    private FragmentBase mCurrentFragment;
    /**
     * Every method that changes fragments replaces this with a new transaction and commits it.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * The only tab. Its stack holds the screens from the root at the bottom to the visible one at
     * the top.
     */
    private Tab mCurrentTab = new Tab(TabId.ContainerFragment);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The header and root fragment are built anew below, so saved fragments are not restored.
        super.onCreate(null);
        // Read from the intent, which the system keeps when it restores the screen in a new process.
        mRootFragmentClazz = (Class<? extends FragmentBase>) getIntent().getSerializableExtra(ROOT_FRAGMENT);
        mRootFragmentBundle = getIntent().getBundleExtra(ROOT_FRAGMENT_ARGS);
        initDeviceParams();
        initParams();
        initRootFragment();
    }

    /**
     * Only logs the display density and size; nothing is stored.
     */
    private void initDeviceParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLog.d("density : " + dm.density);
        mLog.d("densityDpi : " + dm.densityDpi);
        mLog.d("Metrics : " + dm.heightPixels + ":" + dm.widthPixels);
    }

    private void initParams() {
        // Initialised first, because the layout and view ids below are looked up by name through
        // it.
        ResourceUtil.init(this);
        if (mRootFragmentClazz == FragmentPay.class) {
            ViewMappingUtil.mapActivityView(this
                    , ResourceUtil.getResLayoutId("pay_activity_main"));
        } else {
            ViewMappingUtil.mapActivityView(this
                    , ResourceUtil.getResLayoutId("pay_activity_record"));
        }

        mFragmentManager = getFragmentManager();
        //立即处理队列中的所有现有的事务,使得事务的状态，并可能运行其事务。
        mFragmentManager.executePendingTransactions();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The header must exist before the root fragment is added, since FragmentBase.onAttach
        // takes it from this activity and sets its view.
        mFragmentAppHeader = (FragmentAppHeader) Fragment.instantiate(this, FragmentAppHeader.class.getCanonicalName());
        //header
        if (mFragmentAppHeader != null) {
            mFragmentTransaction
                    .replace(ResourceUtil.getResViewId("app_header"), mFragmentAppHeader);
        }
        // The commit is queued; the root fragment's transaction from initRootFragment is queued
        // after it.
        mFragmentTransaction.commit();
    }

    private void initRootFragment() {
        // The activity must be started with an intent from getIntent, or this throws.
        if (mRootFragmentClazz == null)
            throw new IllegalArgumentException("mRootFragmentClazz is null");
        addFragment(mRootFragmentClazz, mRootFragmentBundle);
    }

    /**
     * 加载fragment到主页面,供子界面fragment调用
     *
     * @param fragmentClazz
     */
    final void addFragment(Class<? extends FragmentBase> fragmentClazz) {
        // The default container is the app_content view.
        addFragment(fragmentClazz, ResourceUtil.getResViewId("app_content"));
    }

    final void addFragment(Class<? extends FragmentBase> fragmentClazz, int containerViewId) {
        addFragment(fragmentClazz, containerViewId, null);
    }

    final void addFragment(Class<? extends FragmentBase> fragmentClazz, Bundle args) {
        addFragment(fragmentClazz, ResourceUtil.getResViewId("app_content"), args);
    }

    /**
     * Fragment.instantiate builds the class by name with args as its arguments. The stack is
     * pushed after the hide, so the hide targets the old top. Example: with [root], adding B hides
     * root, adds B tagged with its class name, and leaves [root, B]. Two screens of one class
     * share a tag.
     */
    final void addFragment(Class<? extends FragmentBase> fragmentClazz, int containerViewId, Bundle args) {
        FragmentBase fragment = (FragmentBase) Fragment.instantiate(this
                , fragmentClazz.getCanonicalName(), args);
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mCurrentFragment = fragment;
        //如果当前tab的fragment列表不为空则隐藏显示的fragment add新的fragment
        if (!mCurrentTab.isEmpty()) {
            //隐藏TAB之前的显示的fragment
            mFragmentTransaction.hide(mCurrentTab.getFragmentPeek());
        }
        mFragmentTransaction.add(containerViewId, mCurrentFragment, mCurrentFragment.getClass().getCanonicalName());
        mFragmentTransaction.commit();
        //添加fragment
        mCurrentTab.addFragment(mCurrentFragment);

    }

    /**
     * 移除内部所有fragment 只留第一个
     *
     */
    final void showMainFragment() {
        //刷新UI
        mFragmentTransaction = mFragmentManager.beginTransaction();
        //移除所有tab的fragment
        if (!mCurrentTab.isEmpty()) {
            // Pops from the top until only the root is left; [root, B, C] removes C and then B.
            while (mCurrentTab.getTabFragmentsSize() != 1) {
                Fragment popFragment = mCurrentTab.getFragmentPop();
                mFragmentTransaction.remove(popFragment);
            }
        }
        //显示第一个fragment
        mCurrentFragment = mCurrentTab.getFragmentPeek();
        // Needs the root on the stack, because Stack.peek throws EmptyStackException when it is
        // empty.
        mFragmentAppHeader.setAppHeaderView(mCurrentFragment.getAppHeaderView());
        // Detaching and then attaching the header in one transaction makes it create its view
        // again after setAppHeaderView.
        mFragmentTransaction.detach(mFragmentAppHeader);
        mFragmentTransaction.attach(mFragmentAppHeader);
        // The root was hidden when the first screen was added over it, so it is shown again here.
        mFragmentTransaction.show(mCurrentFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Only screens above the root are popped. With the root alone, the Activity's default back
        // handling runs and finishes the activity.
        if (mCurrentTab.getTabFragmentsSize() > 1) {
            //如果当前栈中fragment个数大于一则重新定位当前fragment
            mCurrentFragment = mCurrentTab.getFragmentPop();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.remove(mCurrentFragment);
            if (!mCurrentTab.isEmpty()) {
                // Example: [root, B, C] pops C, removes it, and shows B, which was hidden when C
                // was added.
                mCurrentFragment = mCurrentTab.getFragmentPeek();
                mFragmentTransaction.show(mCurrentFragment);
            }
            //刷新UI
            mFragmentAppHeader.setAppHeaderView(mCurrentFragment.getAppHeaderView());
            mFragmentTransaction.detach(mFragmentAppHeader);
            mFragmentTransaction.attach(mFragmentAppHeader);
            mFragmentTransaction.commit();

        } else {
            super.onBackPressed();
        }
    }

    FragmentAppHeader getFragmentAppHeader() {
        return mFragmentAppHeader;
    }

    /**
     * The root fragment class and its arguments go in the intent.
     */
    public static Intent getIntent(Context context, Class<? extends FragmentBase> clazz) {
        return getIntent(context, clazz, null);
    }

    public static Intent getIntent(Context context, Class<? extends FragmentBase> clazz, Bundle args) {
        Intent intent = new Intent(context, ActivityBasePay.class);
        // The class is stored as a Serializable extra, which onCreate casts back.
        intent.putExtra(ROOT_FRAGMENT, clazz);
        intent.putExtra(ROOT_FRAGMENT_ARGS, args);
        return intent;
    }

    /**
     * Wraps a Stack of this activity's screens. isContainFragment and getSpecifyFragment search
     * the whole FragmentManager by tag, not just this stack.
     */
    private final class Tab<T extends FragmentBase> {
        private Stack<T> mTabFragments = new Stack<T>();
        private TabId mTabId;

        Tab(TabId tabId) {
            mTabId = tabId;
        }

        public void addFragment(T fragment) {
            mTabFragments.add(fragment);
        }

        public FragmentBase getFragmentPeek() {
            return mTabFragments.peek();
        }

        public FragmentBase getFragmentPop() {
            return mTabFragments.pop();
        }

        public int getTabFragmentsSize() {
            return mTabFragments.size();
        }

        public void removeTabFragment(T fragment) {
            mTabFragments.remove(fragment);
        }

        public boolean isEmpty() {
            return mTabFragments.isEmpty();
        }

        public boolean isContainFragment(String fragmentName) {
            //是否容器中存在该fragment
            if (mFragmentManager.findFragmentByTag(fragmentName) != null)
                return true;
            return false;
        }

        public FragmentBase getSpecifyFragment(String fragmentName) {
            return (FragmentBase) mFragmentManager.findFragmentByTag(fragmentName);
        }

    }

    /**
     * Names the single tab that mCurrentTab uses.
     */
    private enum TabId {
        ContainerFragment(0)
        ;

        private TabId(int tabId) {
            this.id = tabId;
        }

        private int id;

        public int getId() {
            return id;
        }
    }
}
