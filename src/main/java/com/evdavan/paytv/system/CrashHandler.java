/*
 * Process-wide uncaught-exception handler that writes a crash report and then passes the exception
 * on to the handler that was installed before it. getInstance creates the single instance; its
 * constructor saves the previous default handler and installs itself. On a crash it shows an error
 * toast from a new looper thread. It then gathers the app version and the Build fields into a
 * shared Properties, and writes them with the stack trace to a file named by time stamp under
 * external storage. Finally it sleeps 500 ms and delegates.
 */
package com.evdavan.paytv.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.evdavan.paytv.log.Log;
import com.evdavan.sdktv.util.FileUtil;
import com.evdavan.paytv.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static Log mLog = Log.getLog(CrashHandler.class.getCanonicalName());
    private static final String CRASH_REPORTER_EXTENSION = ".crash";
	private static final String CURRENT_TIME = "CURRENT_TIME";
	private static final String STACK_TRACE = "STACK_TRACE";
	private static final String VERSION_NAME = "VERSION_NAME";
	private static final String VERSION_CODE = "VERSION_CODE";
    
	/**
	 * Created once in getInstance, so only the Context from the first call is kept.
	 */
	private static CrashHandler mCrashHandler;

	private Properties mDeviceCrashInfo = new Properties();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

	/**
	 * Private, so the handler can only be installed through getInstance. The old default must be
	 * read before the replacement, or the saved handler would point back to this object.
	 */
	private CrashHandler(Context context) {
		mContext = context;
		mDefaultUncaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public synchronized static CrashHandler getInstance(Context context) {
		if (mCrashHandler == null)
			mCrashHandler = new CrashHandler(context);
		return mCrashHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (customHandleException(ex)) {
			try {
				// Pauses 500 ms so the toast thread has time to run before the previous handler is
				// called.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
		else if (mDefaultUncaughtExceptionHandler != null)
			mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
	}

	private boolean customHandleException(Throwable ex) {
		// A null throwable gets no report, and uncaughtException goes straight to the previous
		// handler.
		if (ex == null)
			return false;
		// A toast needs a thread with a Looper, so a new thread prepares its own and runs its
		// loop.
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, ResourceUtil.getResString("pay_app_error"),
						Toast.LENGTH_SHORT).show();
				Looper.loop();
			}

		}.start();
		mLog.e(ex.toString());
		collectCrashDeviceInfo(mContext);
		saveCrashInfoToFile(ex);
		return true;
	}

	/**
	 * Returns the file path, or null if building the path or writing the file throws. The name has
	 * one-second precision.
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		String throwableInfo = info.toString();

		String current = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
				.format(new Date());
		// The time goes into the shared Properties, so it is written with the other key=value
		// lines. Their order follows the Properties hash table, not the order they were added in.
		mDeviceCrashInfo.put(CURRENT_TIME, current);
		StringBuilder stringBuilder = new StringBuilder();
		for (Map.Entry<Object, Object> entry : mDeviceCrashInfo.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			stringBuilder.append(key).append("=").append(value).append("\n");
		}
		// The stack trace always comes last, after every key=value pair.
		stringBuilder.append(STACK_TRACE).append("=").append(throwableInfo)
		.append("\n");
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			StringBuilder path = new StringBuilder();
			// The path is the external storage directory, then the package name, then the time
			// stamp with the .crash extension. FileUtil.createNewFile is called on it before it is
			// written.
			path.append(sdCardDir).append("/").append(mContext.getPackageName()).append("/")
			.append(current).append(CRASH_REPORTER_EXTENSION);
			File crashInfoFile = new File(path.toString());
			FileUtil.createNewFile(crashInfoFile.getPath());
			try (FileOutputStream fileOutputStream = new FileOutputStream(
					crashInfoFile)) {
				fileOutputStream.write(stringBuilder.toString().getBytes());
			}
			printWriter.close();
			return crashInfoFile.getPath();
		} catch (Exception e) {
			mLog.e("Error while collect package info");
		}
		return null;
	}

	private void collectCrashDeviceInfo(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				mDeviceCrashInfo.put(VERSION_NAME, packageInfo.versionName == null ? "No VersionName"
						: packageInfo.versionName);
				// versionCode is stored as an Integer; the report prints it with toString.
				mDeviceCrashInfo.put(VERSION_CODE, packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			mLog.e("Error while collect package info");
		}
		// Every declared field of Build is made accessible and copied under its own name. A field
		// whose read or put throws is logged and skipped, for example a null value, which
		// Properties rejects.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				mDeviceCrashInfo.put(field.getName(), field.get(null));
			} catch (Exception e) {
				mLog.e("Error while collect package info");
			}
		}
	}
}
