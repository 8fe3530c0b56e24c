/*
 * Runs a single stack of fragments inside one activity. getIntent packs the root fragment class
 * and its arguments into extras, and onCreate reads them back, maps the layout, puts the header
 * fragment into its container and then pushes the root fragment. addFragment hides the current top
 * and adds a new fragment on the Tab stack, onBackPressed removes the top and shows the one
 * beneath it, and showMainFragment unwinds down to the root. After each change, the header
 * fragment takes the new top's header view. The manager and header fragment are set in initParams,
 * so the presentation calls need onCreate to have run first.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.system.AbstractActivityTV;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.Stack;

public class ActivityBase extends AbstractActivityTV {
    private static Log mLog = Log.getLog(ActivityBase.class.getCanonicalName());

    /**
     * The fragment last pushed or shown; when only the root is left, onBackPressed forwards the
     * back key to it.
     */
    private FragmentBase mCurrentFragment;
    private FragmentAppHeader mFragmentAppHeader;

    /**
     * Replaced by a fresh transaction in every operation, since a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;

    /**
     * The only tab; its stack holds the fragments in push order, with the root at the bottom.
     */
    private Tab mCurrentTab = new Tab<>(TabId.ContainerFragment);

    /**
     * Set from the intent that getIntent builds, so that each launch, and the activity the system
     * restores from it, keeps its own root.
     */
    private Class<? extends FragmentBase> mRootFragmentClazz;
    /**
     * May be null when the intent came from the two-argument getIntent; the root fragment then
     * gets no arguments.
     */
    private Bundle mRootFragmentBundle;
    private static final String EXTRA_ROOT_FRAGMENT_CLAZZ = "root_fragment_clazz";
    private static final String EXTRA_ROOT_FRAGMENT_BUNDLE = "root_fragment_bundle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: the stack below is rebuilt from the root fragment.
        super.onCreate(null);
        // The no-argument getIntent here is Activity's, reading the launching intent; a missing
        // extra yields null, which initRootFragment rejects.
        mRootFragmentClazz = (Class<? extends FragmentBase>) getIntent().getSerializableExtra(EXTRA_ROOT_FRAGMENT_CLAZZ);
        mRootFragmentBundle = getIntent().getBundleExtra(EXTRA_ROOT_FRAGMENT_BUNDLE);
        // Order matters: addFragment in initRootFragment uses the manager and header fragment that
        // initParams sets.
        initDeviceParams();
        initParams();
        initRootFragment();
    }

    /**
     * Only logs the display density and size; no state is kept.
     */
    private void initDeviceParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mLog.d("density : " + metrics.density);
        mLog.d("densityDpi : " + metrics.densityDpi);
        mLog.d("Metrics : " + metrics.heightPixels + ":" + metrics.widthPixels);
    }

    private void initParams() {
        // Must run first, because every layout and view id below is resolved by name through
        // ResourceUtil.
        ResourceUtil.init(this);
        ViewMappingUtil.mapActivityView(this, ResourceUtil.getResLayoutId("lib_activity_main"));

        mFragmentManager = getFragmentManager();
        // Flushes any queued transactions before the header transaction starts.
        mFragmentManager.executePendingTransactions();
        mFragmentTransaction = mFragmentManager.beginTransaction();

        // The header goes into the app_header container with replace, so any fragment already
        // there is dropped.
        mFragmentAppHeader = (FragmentAppHeader) Fragment.instantiate(this, FragmentAppHeader.class.getCanonicalName());
        if(mFragmentAppHeader != null){
        	mFragmentTransaction.replace(ResourceUtil.getResViewId("app_header"), mFragmentAppHeader);
        }
        mFragmentTransaction.commit();
    }
    
    /**
     * Throws if the activity is started with an intent that getIntent did not build.
     */
    private void initRootFragment() {
    	if (mRootFragmentClazz == null) {
    		throw new IllegalArgumentException("mRootFragmentClazz is null");
    	}
        addFragment(mRootFragmentClazz, mRootFragmentBundle);
    }
    
    // Presentation API
    final void addFragment(Class<? extends FragmentBase> fragment) {
    	// The default container is app_content, looked up by name on each call.
    	addFragment(fragment, ResourceUtil.getResViewId("app_content"));
    }
    
    final void addFragment(Class<? extends FragmentBase> fragment, int container) {
        addFragment(fragment, container, null);
    }

    final void addFragment(Class<? extends FragmentBase> fragment, Bundle bundle) {
        addFragment(fragment, ResourceUtil.getResViewId("app_content"), bundle);
    }

    /**
     * Instantiates with the given bundle (null allowed). Example: stack [A]; adding B hides A,
     * adds B and leaves [A, B]. A is hidden, not removed, so its view and state survive until back
     * is pressed.
     */
    final void addFragment(Class<? extends FragmentBase> fragment, int container, Bundle bundle) {
        FragmentBase currentFragment = (FragmentBase) Fragment.instantiate(this, fragment.getCanonicalName(), bundle);

        mFragmentTransaction = mFragmentManager.beginTransaction();
        this.mCurrentFragment = currentFragment;

        if (!mCurrentTab.isEmpty()) {
            Fragment topFragment = mCurrentTab.getFragmentPeek();
            mFragmentTransaction.hide(topFragment);
        }

        // The tag is the fragment's class name, so pushing the same class twice gives two
        // fragments with one tag.
        mFragmentTransaction.add(container,
                currentFragment,
                mCurrentFragment.getClass().getCanonicalName());
        mFragmentTransaction.commit();

        // The stack changes at once, while the committed transaction and the fragment's onAttach,
        // which updates the header, run later.
        mCurrentTab.addFragment(currentFragment);
    }

    /**
     * Unwinds to the root. Example: for [A, B, C], C and then B are popped and removed, leaving
     * [A]. The header is then rebuilt from A, and A is resumed by hand.
     */
    final void showMainFragment() {
        mFragmentTransaction = mFragmentManager.beginTransaction();

        if (!mCurrentTab.isEmpty()) {
            while (mCurrentTab.getTabFragmentsSize() != 1) {
                Fragment topFragment = mCurrentTab.getFragmentPop();
                mFragmentTransaction.remove(topFragment);
            }
        }

        this.mCurrentFragment = mCurrentTab.getFragmentPeek();

        mFragmentAppHeader.setAppHeaderView(mCurrentFragment.getAppHeaderView());
        // Detach then attach in one transaction rebuilds the header's view, so it picks up the
        // view set just above.
        mFragmentTransaction.detach(mFragmentAppHeader);
        mFragmentTransaction.attach(mFragmentAppHeader);

        // Showing a hidden fragment does not resume it, so onResume is called directly;
        // FragmentBase uses it to register the system click listener again.
        mCurrentFragment.onResume();
        mFragmentTransaction.show(mCurrentFragment);

        mFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Example: with [A, B], B is popped and removed, A is shown and the header comes from A.
        // With one fragment or none, the key goes to the current fragment's hook and then to the
        // default back handling.
        if (mCurrentTab.getTabFragmentsSize() > 1) {
            this.mCurrentFragment = mCurrentTab.getFragmentPop();

            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.remove(mCurrentFragment);

            if (!mCurrentTab.isEmpty()) {
                this.mCurrentFragment = mCurrentTab.getFragmentPeek();

                mFragmentTransaction.show(mCurrentFragment);
            }

            mFragmentAppHeader.setAppHeaderView(mCurrentFragment.getAppHeaderView());
            mFragmentTransaction.detach(mFragmentAppHeader);
            mFragmentTransaction.attach(mFragmentAppHeader);

            mFragmentTransaction.commit();                        
            // The removed fragment pauses first, so its onPause cannot clear the click listener
            // that the shown fragment registers in onResume.
            mFragmentManager.executePendingTransactions();
            // Called directly for the same reason as in showMainFragment: show alone does not
            // resume the fragment.
            mCurrentFragment.onResume();
        } else {
            if(mCurrentFragment != null){
                mCurrentFragment.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    /**
     * Used by FragmentBase.onAttach; it is null until initParams has run.
     */
    FragmentAppHeader getFragmentAppHeader() {
        return mFragmentAppHeader;
    }

    /**
     * Wraps a Stack of fragments; isContainFragment and getSpecifyFragment look up the activity's
     * FragmentManager by tag, not this stack.
     */
    final private class Tab<T extends FragmentBase>{
        private TabId mTabId;
        private Stack<T> mTabFragments = new Stack<T>();

        Tab(TabId tabId) {
            this.mTabId = tabId;
        }

        public void addFragment(T t) {
            this.mTabFragments.add(t);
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

        public void removeTabFragment(T t) {
            mTabFragments.remove(t);
        }

        public boolean isEmpty() {
            return mTabFragments.isEmpty();
        }

        public boolean isContainFragment(String tag) {
            return mFragmentManager.findFragmentByTag(tag) != null;
        }

        public FragmentBase getSpecifyFragment(String tag) {
            return (FragmentBase) mFragmentManager.findFragmentByTag(tag);
        }

    }

    /**
     * Holds a single constant, the id of the one tab this activity builds.
     */
    private enum TabId{
        ContainerFragment(0);
        private int id;
        private TabId(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }
    }
    
    /**
     * Same as the three-argument form with a null bundle.
     */
    public static Intent getIntent(Context context, Class<? extends FragmentBase> fragment) {
    	return getIntent(context, fragment, null);
    }
    
    /**
     * The returned intent carries the fragment and bundle as extras.
     */
    public static Intent getIntent(Context context, Class<? extends FragmentBase> fragment, Bundle bundle) {
    	// Overloads rather than overrides Activity.getIntent. The fragment class goes in as a
    	// Serializable extra, because Class implements Serializable.
    	Intent intent = new Intent(context, ActivityBase.class);
    	
    	intent.putExtra(EXTRA_ROOT_FRAGMENT_CLAZZ, fragment);
    	intent.putExtra(EXTRA_ROOT_FRAGMENT_BUNDLE, bundle);
    	
    	return intent;
    }
}
