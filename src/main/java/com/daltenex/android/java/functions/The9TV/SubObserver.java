/*
 * Adapts the billing library's observer to CommodityManager by passing each callback through to a
 * manager the observer owns, except the purchase-list response, which is ignored.
 */
package com.daltenex.android.java.functions.The9TV;

import android.content.Context;

import com.dradavik.billing.BillingObserver;
import com.dradavik.billing.BillingResponse;

public class SubObserver extends BillingObserver {
	private CommodityManager cm = null;

	public SubObserver(Context context) {
		super(context);
		// Each observer builds its own manager, so the support flags and product data start empty
		// for every new observer created by initInstance.
		cm = new CommodityManager();
	}

	@Override
	public void onBillingPrepared(Boolean bSuccess) {
		cm.onBillingPrepared(bSuccess);
	}

	@Override
	public void onIsBillingSupportedResponse(
			BillingResponse.IsBillingSupportedResponse response) {
		cm.onIsBillingSupportedResponse(response);
	}

	/**
	 * The purchases query is never issued in this flow, so this response is left empty.
	 */
	@Override
	public void onGetPurchasesResponse(
			BillingResponse.GetPurchasesResponse response) {
	}

	@Override
	public void onGetProductsDetailsResponse(
			BillingResponse.GetProductsDetailsResponse response) {
		cm.onGetProductsDetailsResponse(response);
	}

	@Override
	public void onPurchaseProductResponse(
			BillingResponse.PurchaseProductResponse response) {
		cm.onPurchaseProductResponse(response);
	}

	@Override
	public void onConsumePurchaseResponse(
			BillingResponse.ConsumePurchaseResponse response) {
		cm.onConsumePurchaseResponse(response);
	}

}
