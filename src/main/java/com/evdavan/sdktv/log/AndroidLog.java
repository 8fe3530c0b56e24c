/*
 * A Log backend that sends each level's message, with an optional throwable, to the
 * android.util.Log call of the same level under getTag(); String.valueOf turns a null message into
 * the text null.
 */
package com.evdavan.sdktv.log;

/**
 * Writes to android.util.Log under the tag; only errors are written when debug output is off.
 */
class AndroidLog extends Log {

	AndroidLog(String tag) {
		super(tag);
	}

	@Override
	void v(boolean debug, CharSequence msg) {
		// Verbose through warn return without writing when debug is false.
		if (debug) android.util.Log.v(getTag(), String.valueOf(msg));
	}

	@Override
	void v(boolean debug, CharSequence msg, Throwable tr) {
		if (debug) android.util.Log.v(getTag(), String.valueOf(msg), tr);
	}

	@Override
	void d(boolean debug, CharSequence msg) {
		if (debug) android.util.Log.d(getTag(), String.valueOf(msg));
	}

	@Override
	void d(boolean debug, CharSequence msg, Throwable tr) {
		if (debug) android.util.Log.d(getTag(), String.valueOf(msg), tr);
	}

	@Override
	void i(boolean debug, CharSequence msg) {
		if (debug) android.util.Log.i(getTag(), String.valueOf(msg));
	}

	@Override
	void i(boolean debug, CharSequence msg, Throwable tr) {
		if (debug) android.util.Log.i(getTag(), String.valueOf(msg), tr);
	}

	@Override
	void w(boolean debug, CharSequence msg) {
		if (debug) android.util.Log.w(getTag(), String.valueOf(msg));
	}

	@Override
	void w(boolean debug, CharSequence msg, Throwable tr) {
		if (debug) android.util.Log.w(getTag(), String.valueOf(msg), tr);
	}

	@Override
	void e(boolean debug, CharSequence msg) {
		// The debug flag is ignored for errors, so they reach logcat in every build while the
		// other levels need it true.
		android.util.Log.e(getTag(), String.valueOf(msg));
	}

	@Override
	void e(boolean debug, CharSequence msg, Throwable tr) {
		android.util.Log.e(getTag(), String.valueOf(msg), tr);
	}
}
