/*
 * Restarts the app from its own launch intent and returns whether such an intent was found.
 */
package com.daltenex.android.java.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 重启应用接口，以应用的启动 Intent 在新任务中重新打开应用并结束当前进程
 */
public class AppReboot implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity activity = context.getActivity();
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
				activity.getPackageName());
		if (intent != null) {
			// CLEAR_TASK only takes effect together with NEW_TASK; together they start the app in
			// a fresh task with the old activities removed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
			// Killing the process ends this call, so a result only reaches the caller when no
			// launch intent exists, and then it is false.
			Process.killProcess(Process.myPid());
		}
		FREObject result = null;
		try {
			result = FREObject.newObject(intent != null);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
