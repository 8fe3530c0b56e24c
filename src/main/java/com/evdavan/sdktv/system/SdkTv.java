package com.evdavan.sdktv.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TV SDK application
 *
 */
public class SdkTv extends Application implements ISdkCallback {
	private static Log mLog = Log.getLog(SdkTv.class.getCanonicalName());
	private Map<String, ISdkCallback> mSdkCallbacks = new HashMap<String, ISdkCallback>(4);
	private ActivityLifecycleCallback mActivityLifecycleCallback;
	private SystemInfo mSystemInfo = new SystemInfo();

	public SdkTv() {
		super();
		// Installed in the constructor so crashes during onCreate are caught as well.
		CrashHandler.getInstance(this);     //install the crash handler
		ResourceUtil.init(this);            //initialize so resources can be used directly
		mActivityLifecycleCallback = new ActivityLifecycleCallback();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLog.d("onCreate");

		registerCallbacks();
		// Callbacks must be registered before onSdkStart, or they never receive the start call.
		onSdkStart();
	}

	/**
	 * registers the callbacks
	 * anything that needs onSdkStart and onSdkShutdown only has to be registered in this method
	 */
	private void registerCallbacks() {
		// Registration keys come from string resources, so two equal strings would make the second
		// registration replace the first.
		this.registerCallback(ResourceUtil.getResString("lib_app_nonbitmap"),new CacheList(this, mSystemInfo));
		this.registerCallback(ResourceUtil.getResString("lib_app_lifecycle"),mActivityLifecycleCallback);
	}

	private void registerCallback(String key, ISdkCallback value) {
		mSdkCallbacks.put(key, value);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mLog.d("onTerminate");

		this.onSdkShutdown();
	}

	@Override
	public void onSdkStart() {
		// Activity tracking starts here and stops in onSdkShutdown, so start and shutdown must run
		// in pairs.
		registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
		for (ISdkCallback callback : mSdkCallbacks.values()) {
			callback.onSdkStart();
		}
	}

	@Override
	public void onSdkShutdown() {
		for (ISdkCallback callback : mSdkCallbacks.values()) {
			callback.onSdkShutdown();
		}
		unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
	}

	private class ActivityLifecycleCallback implements
			ActivityLifecycleCallbacks, ISdkCallback {
		private List<Activity> activities;

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			mLog.d("ActivityLifecycleCallback.onActivityCreated = "+ activity.getClass().getCanonicalName());
			activities.add(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {}

		@Override
		public void onActivityStopped(Activity activity) {}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		@Override
		public void onActivityDestroyed(Activity activity) {
			mLog.d("ActivityLifecycleCallback.onActivityDestroyed = " + activity.getClass().getCanonicalName());
			activities.remove(activity);
			// When the last tracked activity is destroyed, onTerminate is called directly, which
			// runs the shutdown callbacks and saves the caches; the SDK then starts again, so
			// activities created later (after a rotation, or when the user comes back) are tracked.
			if (activities.size() == 0) {
				SdkTv.this.onTerminate();
				SdkTv.this.onSdkStart();
			}
		}

		@Override
		public void onSdkStart() {
			// The list is created only on start; a lifecycle event before onSdkStart would hit a
			// null list.
			activities = new ArrayList<Activity>();
		}

		@Override
		public void onSdkShutdown() {
			for (Activity activity : activities) {
				activity.finish();
			}
		}
	}
}
