/*
 * Starts a purchase by handing itself and the price extra to CommodityManager on creation, and
 * forwards page results to it.
 */
package com.daltenex.android.java.functions.The9TV;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @see 支付 Activity，按 price 购买商品；商城购买页的结果交给 CommodityManager
 */
public class The9PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing price extra gives 0.
		CommodityManager.initInstance(this, getIntent().getIntExtra("price", 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommodityManager.handlePageResult(requestCode, resultCode, data);
	}
}
