/*
 * Runs one consumable purchase through BillingManager as a chain of observer callbacks. startPay
 * reports the start and registers a SubObserver. Its callbacks check billing support, fetch
 * details for five fixed product ids, buy the product whose price equals num, and consume the
 * receipt. Every end, success or failure, unregisters the observer and finishes the activity
 * stored in OCNConstant. Success also sends the finish report using the start's timestamp.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dradavik.billing.BillingManager;
import com.dradavik.billing.BillingObserver;
import com.dradavik.billing.BillingResponse;
import com.dradavik.billing.Product;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OCNPayManager {
	private SubObserver mObserver;
	private final String Product_1 = "00000001";
	private final String Product_2 = "00000005";
	private final String Product_3 = "00000010";
	private final String Product_4 = "00000020";
	private final String Product_5 = "00000050";
	
	/**
	 * Starts empty and is replaced by the map from the details response before onPay reads it.
	 */
	private Map<String, Product> productsData = new HashMap<String, Product>();
	private int num;
	private PayHandle payHandle;
	private String timeStamp = "";
	
	public OCNPayManager(int _num, PayHandle _payHandle) {
		payHandle = _payHandle;
		num = _num;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void startPay() {
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		timeStamp = fmt.format(rightNow.getTime());
		
		HttpServer.sendHttpPay(num, HttpConstant.PAY_START, "", timeStamp);
		
		// The activity must already be stored in OCNConstant, since both the observer's context
		// and the later finish call use it.
		mObserver = new SubObserver(OCNConstant.getInstance().getOcnActivity());
    	BillingManager.registerObserver(mObserver);
	}
	
	/**
	 * Shared cleanup for the failure paths after billing is prepared and for the consume response.
	 */
	private void unregisterObserver() {
		BillingManager.unregisterObserver(mObserver);
		mObserver = null;
		OCNConstant.getInstance().getOcnActivity().finish();
	}
	
	private void getProductsDetails() {
		String[] productids = new String[]{Product_1, Product_2, Product_3, Product_4, Product_5};
		BillingManager.getProductsDetails(productids);
	}
	
	/**
	 * Picks the first product whose getPrice equals num, in HashMap iteration order. For example,
	 * num 10 matches a product priced 10, while a num matching no product ends the flow with
	 * PAY_INPUT_PRICE_ERROR_FAIL.
	 */
	private void onPay() {
		Product p = null;
		for(String key : productsData.keySet()) {
			if(num == productsData.get(key).getPrice()) {
				p = productsData.get(key);
				break;
			}
		}

		String payParameter = "";
		if(p != null) {
			BillingManager.purchaseProduct(OCNConstant.getInstance().getOcnActivity(), p.getProductId(), payParameter, Product.PRODUCT_TYPE_CONSUMABLE, "购买");
		} else {
			unregisterObserver();
			payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_INPUT_PRICE_ERROR_FAIL);
		}
	}
	
	private class SubObserver extends  BillingObserver {
		public SubObserver(Context context) {
			super(context);
		}

		@Override
		public void onBillingPrepared(Boolean bSuccess) {
			if(bSuccess) {
				BillingManager.isBillingSupported();
			} else {
				// Here the failure is reported first, then the cleanup is done inline rather than
				// through unregisterObserver.
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_BILLINGPREPARED_FAIL);
				OCNConstant.getInstance().getOcnActivity().finish();
				BillingManager.unregisterObserver(mObserver);
				mObserver = null;
			}
		}

		@Override
		public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response) {
			// General billing is checked before consumable billing, because the product is bought
			// as consumable.
			if(!response.isBillingSupported()) {
				unregisterObserver();
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_NOT_SUPPORT_FAIL);
			} else if(!response.isConsumableBillingSupported()) {
				unregisterObserver();
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_NOT_SUPPORT_CONSUMABLE_FAIL);
			} else {
				getProductsDetails();
			}
		}

		@Override
		public void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse response) {
			
		}

		@Override
		public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse response) {
			int responsecode = response.getResponseCode();
			// Code 0 means success for each response handled here; any other code is passed on
			// with the failure tag.
			if(responsecode == 0) {
				productsData = response.getProducts();
				onPay();
			} else {
				unregisterObserver();
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_GET_SUPPORT_PRODUCTS_DETAILS_FAIL+responsecode);
			}
		}

		@Override
		public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response) {
			int responsecode = response.getResponseCode();
			if(responsecode == 0) {
				// A successful purchase is consumed at once; success is reported only after
				// consumption.
				BillingManager.consumePurchase(response.getReceipt().getPurchaseToken());
			} else {
				unregisterObserver();
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_PURCHASE_PRODUCT_FAIL+responsecode);
			}
		}

		@Override
		public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response) {
			int responsecode = response.getResponseCode();
			// Unregistered before either result, so the flow ends here whatever the code.
			unregisterObserver();
			if(responsecode == 0) {
				payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
				HttpServer.sendHttpPay(num, HttpConstant.PAY_FINISH, "", timeStamp);
			} else {
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_CONSUME_FAIL+responsecode);
			}
		}
	}
}
