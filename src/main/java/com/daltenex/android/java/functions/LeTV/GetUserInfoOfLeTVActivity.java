/*
 * Runs the LeTV game-center login once per activity instance. It writes the outcome into the
 * static fields of GetUserInfoOfLeTV, finishes itself, and dispatches status events through the
 * FREContext saved there. A success stores the user id as a decimal string, and a failure stores
 * an error text with the state code. Results from screens the SDK starts are passed back to it.
 */
package com.daltenex.android.java.functions.LeTV;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.letv.gamecenter.agent.LetvGameCenter;
import com.letv.gamecenter.agent.model.TokenVerifyModel;

public class GetUserInfoOfLeTVActivity extends Activity {
	/**
	 * Read by init in onStart, so it must be assigned before this activity starts.
	 */
	public static String LETV_GAME_CENTER_APPKEY;
	private String tag = "GetUserInfoOfLeTVActivity";
	private boolean loginStarted = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(tag, "onStart");
		// Init and login run once, not again when the login screen returns to this activity.
		if (loginStarted) {
			return;
		}
		loginStarted = true;
		LetvGameCenter.getInstance().init(getApplication(), LETV_GAME_CENTER_APPKEY);
		final Activity activity = this;
		boolean rt = LetvGameCenter.getInstance().login(
				this, 
				new LetvGameCenter.OnLoginCallBack() {
					@Override
					public void onLoginSuccess(final TokenVerifyModel tokenVerifyModel) {
						GetUserInfoOfLeTV.getUserInfoOfLeTVRt = Integer
								.toString(tokenVerifyModel.getUserId());
						activity.finish();
						// The finished flag must be true before update runs, because update
						// dispatches nothing otherwise.
						GetUserInfoOfLeTV.getUserInfoOfLeTVActivityFinish = true;
						Toast.makeText(activity,
								"登录成功,用户ID:" + tokenVerifyModel.getUserId(),
								Toast.LENGTH_SHORT).show();
						update();
					}

					@Override
					public void onLoginFailed(final int stateCode, final String msg) {
						GetUserInfoOfLeTV.getUserInfoOfLeTVCb = "登录失败,状态码:"
								+ stateCode;
						activity.finish();
						GetUserInfoOfLeTV.getUserInfoOfLeTVActivityFinish = true;
						Toast.makeText(activity,
								"登录失败,状态码:" + stateCode, Toast.LENGTH_SHORT).show();
						update();
					}

				});

		// If login returns false, the error "need letv game center" is reported and the activity
		// finishes without waiting for a callback.
		if (!rt) {
			GetUserInfoOfLeTV.getUserInfoOfLeTVCb = "need letv game center";
			finish();
			GetUserInfoOfLeTV.getUserInfoOfLeTVActivityFinish = true;
			update();
		}
	}

	/**
	 * Sends the error event first and then the user id event, each only when its text is
	 * non-empty. For example, after a success only getUserInfoOfLeTVRt with the id is sent.
	 */
	private void update() {
		if (GetUserInfoOfLeTV.getUserInfoOfLeTVActivityFinish) {
			if (!GetUserInfoOfLeTV.getUserInfoOfLeTVCb.equals("")) {
				GetUserInfoOfLeTV.getContext().dispatchStatusEventAsync(
						"getUserInfoOfLeTVCb",
						GetUserInfoOfLeTV.getUserInfoOfLeTVCb);
			}
			if (!GetUserInfoOfLeTV.getUserInfoOfLeTVRt.equals("")) {
				GetUserInfoOfLeTV.getContext().dispatchStatusEventAsync(
						"getUserInfoOfLeTVRt",
						GetUserInfoOfLeTV.getUserInfoOfLeTVRt);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results from screens the SDK started back to LetvGameCenter so it can finish the
		// login.
		LetvGameCenter.getInstance().onActivityResult(requestCode, resultCode,data);
	}
}
