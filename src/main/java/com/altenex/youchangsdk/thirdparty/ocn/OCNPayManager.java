package com.altenex.youchangsdk.thirdparty.ocn;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dradavik.billing.BillingManager;
import com.dradavik.billing.BillingObserver;
import com.dradavik.billing.BillingResponse;
import com.dradavik.billing.Product;
import com.altenex.youchangsdk.handle.PayHandle;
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
		
		HttpServer.sendHttpPay(num, 1, "", timeStamp);
		
		mObserver = new SubObserver(OCNConstant.getInstance().getOcnActivity());
    	BillingManager.registerObserver(mObserver);
	}
	
	private void unregisterObserver() {
		BillingManager.unregisterObserver(mObserver);
		mObserver = null;
		OCNConstant.getInstance().getOcnActivity().finish();
	}
	
	private void getProductsDetails() {
		String[] productids = new String[]{Product_1, Product_2, Product_3, Product_4, Product_5};
		BillingManager.getProductsDetails(productids);
	}
	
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
			BillingManager.purchaseProduct(OCNConstant.getInstance().getOcnActivity(), p.getProductId(), payParameter, 2, "购买");
		} else {
			unregisterObserver();
			payHandle.onHandle(1, "传入价格出错,找不到商品信息");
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
				payHandle.onHandle(1, "支付服务注册失败");
				OCNConstant.getInstance().getOcnActivity().finish();
				BillingManager.unregisterObserver(mObserver);
				mObserver = null;
			}
		}

		@Override
		public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response) {
			if(!response.isBillingSupported()) {
				unregisterObserver();
				payHandle.onHandle(1, "此应用不支持内购服务");
			} else if(!response.isConsumableBillingSupported()) {
				unregisterObserver();
				payHandle.onHandle(1, "此应用不支持可重复购买类型商品内购");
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
			if(responsecode == 0) {
				productsData = response.getProducts();
				onPay();
			} else {
				unregisterObserver();
				payHandle.onHandle(1, "获取商品列表信息失败:"+responsecode);
			}
		}

		@Override
		public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response) {
			int responsecode = response.getResponseCode();
			if(responsecode == 0) {
				BillingManager.consumePurchase(response.getReceipt().getPurchaseToken());
			} else {
				unregisterObserver();
				payHandle.onHandle(1, "购买商品失败:"+responsecode);
			}
		}

		@Override
		public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response) {
			int responsecode = response.getResponseCode();
			unregisterObserver();
			if(responsecode == 0) {
				payHandle.onHandle(0, "success");
				HttpServer.sendHttpPay(num, 2, "", timeStamp);
			} else {
				payHandle.onHandle(1, "消费商品失败:"+responsecode);
			}
		}
	}
}
