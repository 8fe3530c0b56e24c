package com.dradavik.billing;

import android.content.Context;

/**
 * 计费SDK观察者
 *
 */
public abstract class BillingObserver {
	
	/**
	 * BillingSDK观察者上下文
	 */
	private Context mpContext;

	/**
	 * 继承的虚类BillingObserver的构造方法
	 * @param context 该observer的上下文
	 */
	public BillingObserver(Context context) {
		// This context is kept for the observer's lifetime and is used as the service binding key.
		// A null context makes registration fail.
		mpContext = context;
	}

	/**
	 * 返回该observer的上下文
	 */
	Context getContext() {
		return mpContext;
	}

	/**
	 * BillingSDK是否可用结果的回调
	 * @param supported 计费SDK是否可用
	 */
	public abstract void onBillingPrepared(Boolean supported);

	/**
	 * 查询计费SDK是否可用的结果回调
	 * @param response 计费SDK可用性查询的响应
	 */
	public abstract void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response);

	/**
	 * 查询购买记录的请求结果回调
	 * @param response 查询购买记录的响应
	 */
	public abstract void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse response);

	/**
	 * 请求获取商品信息的结果回调
	 * @param response 商品信息查询的响应
	 */
	public abstract void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse response);

	/**
	 * 发起购买商品请求后的结果回调
	 * @param response 购买商品请求的响应
	 */
	public abstract void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response);
	
	/**
	 * 发起消费商品请求后的结果回调
	 * @param response 消费商品请求的响应
	 */
	public abstract void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response);

}
