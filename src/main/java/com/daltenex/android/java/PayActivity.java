/*
 * Forwards a payment request to whichever activity handles the pay action, and stores that
 * activity's result against a trade id in the shared Context singleton. onCreate reads the request
 * from the intent, onStart launches the handler once, and onActivityResult records the outcome and
 * closes this activity.
 */
package com.daltenex.android.java;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.daltenex.android.java.functions.Context;

public class PayActivity extends Activity {
	private String gameId;
	private String num;
	private String tag = "PayActivity";
	private int tradeId = 0;
	/**
	 * Set on the first onStart so the pay activity is launched only once; onStart runs again when
	 * the launched activity returns.
	 */
	private boolean payStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			gameId = extras.getString("gameId");
			num = extras.getString("num");
			// tradeId stays 0 when there are no extras or the key is missing.
			tradeId = extras.getInt("tradeId");
		}
		if (gameId == null) {
			gameId = "28";
		}
		if (num == null) {
			num = "1";
		}
		Log.d(tag, "gameId:" + gameId);
		Log.d(tag, "num:" + num);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(tag, "onStart");
		if (payStarted) {
			return;
		}
		payStarted = true;
		Intent intent = new Intent();
		intent.setAction("com.daltenex.android.PAY");
		Bundle bundle = new Bundle();
		bundle.putString("gameId", gameId);
		bundle.putString("num", num);
		bundle.putInt("tradeId", tradeId);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Only RESULT_OK records a result; cancellation or any other code just closes the activity.
	 * The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Bundle extras = data.getExtras();
			int tradeId = extras.getInt("tradeId");
			String result = extras.getString("result");
			// The trade id from the returned extras, not the one sent, selects the slot updated in
			// the shared Context.
			Context.getInstance().setResultByTradeId(tradeId, result);
			Log.d(tag,"tradeId:" + String.valueOf(tradeId)+" result:"+result );
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
