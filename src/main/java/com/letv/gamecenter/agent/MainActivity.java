package com.letv.gamecenter.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Host activity that only shows a layout and a menu.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// true lets the inflated menu be shown.
		return true;
	}
}
