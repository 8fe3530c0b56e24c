/*
 * A Log backend for the standard streams where every level method passes a one-letter level to
 * print, which chooses both the filter and the stream from that letter alone.
 */
package com.evdavan.sdktv.log;

/**
 * Writes to System.out (System.err for warnings and errors) where android.util.Log is absent;
 * only errors are written when debug output is off.
 */
class SimpleLog extends Log {

	SimpleLog(String tag) {
		super(tag);
	}

	private void print(boolean debug, String level, CharSequence msg, Throwable tr) {
		// With debug false only E passes: d(false, ...) returns here, while e(false, ...) still
		// prints.
		if (!debug && !"E".equals(level)) {
			return;
		}
		java.io.PrintStream out = "W".equals(level) || "E".equals(level) ? System.err : System.out;
		out.println(level + "/" + getTag() + ": " + msg);
		if (tr != null) {
			tr.printStackTrace(out);
		}
	}

	@Override
	void v(boolean debug, CharSequence msg) {
		print(debug, "V", msg, null);
	}

	@Override
	void v(boolean debug, CharSequence msg, Throwable tr) {
		print(debug, "V", msg, tr);
	}

	@Override
	void d(boolean debug, CharSequence msg) {
		print(debug, "D", msg, null);
	}

	@Override
	void d(boolean debug, CharSequence msg, Throwable tr) {
		print(debug, "D", msg, tr);
	}

	@Override
	void i(boolean debug, CharSequence msg) {
		print(debug, "I", msg, null);
	}

	@Override
	void i(boolean debug, CharSequence msg, Throwable tr) {
		print(debug, "I", msg, tr);
	}

	@Override
	void w(boolean debug, CharSequence msg) {
		print(debug, "W", msg, null);
	}

	@Override
	void w(boolean debug, CharSequence msg, Throwable tr) {
		print(debug, "W", msg, tr);
	}

	@Override
	void e(boolean debug, CharSequence msg) {
		print(debug, "E", msg, null);
	}

	@Override
	void e(boolean debug, CharSequence msg, Throwable tr) {
		print(debug, "E", msg, tr);
	}
}
