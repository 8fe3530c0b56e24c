/*
 * Logging facade that picks its backend once per class load: AndroidLog when android.util.Log can
 * be loaded, SimpleLog otherwise. Callers get an instance from getLog and call the level methods,
 * which hand the shared debug switch to the backend's abstract overloads.
 */
package com.evdavan.sdktv.log;

public abstract class Log {
	private static boolean isAndroid;

	/**
	 * Shared by all instances and volatile, so a setDebug on one thread is seen by the next log
	 * call on any other.
	 */
	private static volatile boolean mDebug = true;
	private String mTag;

	static {
		try {
			// Only checks that the class exists; no Android call is made here.
			Class.forName("android.util.Log");
			isAndroid = true;
		} catch (ClassNotFoundException e) {
			isAndroid = false;
		}
	}

	Log(String tag) {
		// A null tag becomes the empty string.
		mTag = tag == null ? "" : tag;
	}

	public String getTag() {
		return mTag;
	}

	public static Log getLog(String tag) {
		return isAndroid ? new AndroidLog(tag) : new SimpleLog(tag);
	}

	public static Log getLog(Object obj) {
		if (obj == null) {
			return getLog((String) null);
		}

		// getCanonicalName returns null for anonymous and local classes, which then also gives an
		// empty tag.
		return getLog(obj.getClass().getCanonicalName());
	}

	/**
	 * debug mode
	 */
	public static void setDebug(boolean isOpen) {
		mDebug = isOpen;
	}

	public static boolean isDebug() {
		return mDebug;
	}

	public void v(CharSequence msg) {
		v(mDebug, msg);
	}

	public void v(CharSequence msg, Throwable tr) {
		v(mDebug, msg, tr);
	}

	public void d(CharSequence msg) {
		d(mDebug, msg);
	}

	public void d(CharSequence msg, Throwable tr) {
		d(mDebug, msg, tr);
	}

	public void i(CharSequence msg) {
		i(mDebug, msg);
	}

	public void i(CharSequence msg, Throwable tr) {
		i(mDebug, msg, tr);
	}

	public void w(CharSequence msg) {
		w(mDebug, msg);
	}

	public void w(CharSequence msg, Throwable tr) {
		w(mDebug, msg, tr);
	}

	public void e(CharSequence msg) {
		e(mDebug, msg);
	}

	public void e(CharSequence msg, Throwable tr) {
		e(mDebug, msg, tr);
	}

	abstract void v(boolean debug, CharSequence msg);

	abstract void v(boolean debug, CharSequence msg, Throwable tr);

	abstract void d(boolean debug, CharSequence msg);

	abstract void d(boolean debug, CharSequence msg, Throwable tr);

	abstract void i(boolean debug, CharSequence msg);

	abstract void i(boolean debug, CharSequence msg, Throwable tr);

	abstract void w(boolean debug, CharSequence msg);

	abstract void w(boolean debug, CharSequence msg, Throwable tr);

	abstract void e(boolean debug, CharSequence msg);

	abstract void e(boolean debug, CharSequence msg, Throwable tr);
}
