/*
 * Runs one consumable purchase as a chain of asynchronous billing callbacks, each step started
 * from the previous callback: prepared, support check, product details, match by price, purchase,
 * consume. initInstance keeps the pay activity and requested price in static fields and registers
 * a SubObserver, which forwards the callbacks to its own CommodityManager. Results go out as
 * "paymentOfThe9TV_ResponseCode" status events through PaymentOfThe9TV._context.
 * unregisterObserver ends the flow by dropping the observer and finishing the activity.
 */
package com.daltenex.android.java.functions.The9TV;

import android.app.Activity;
import android.content.Intent;

import com.dradavik.billing.BillingManager;
import com.dradavik.billing.BillingResponse;
import com.dradavik.billing.Product;
import com.dradavik.billing.Receipt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommodityManager {
	/**
	 * These flags are only set by the callbacks below, and onPay needs both prepared and supported
	 * to be true before it searches for a product.
	 */
	private Boolean mIsBillingPrepared = false;
	private Boolean mIsBillingSupported = false;
	private Boolean mIsConsumableBillingSupported = false;
	private Boolean mIsNonConsumableBillingSupported = false;
	private Boolean mIsSubscriptionBillingSupported = false;
	/**
	 * Replaced wholesale by the product map from a successful details response, and onPay searches
	 * it for the requested price.
	 */
	private Map<String, Product> productsData = new HashMap<String, Product>();
	public static SubObserver mObserver;

	private static The9PayActivity activity;
	private static float reqPrice;

	/**
	 * The int price is widened to float so onPay can compare it with each product's price. An
	 * existing observer is reused, and because unregisterObserver nulls it, the next payment
	 * builds a fresh SubObserver with a fresh CommodityManager.
	 */
	static void initInstance(The9PayActivity payActivity, int price) {
		activity = payActivity;
		reqPrice = price;
		if (mObserver == null) {
			mObserver = new SubObserver(payActivity);
		}
		BillingManager.registerObserver(mObserver);
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>callback<<<<<<<<<<<<<<<<<<<<<<

	/**
	 * 计费服务准备好的回调 billing is prepared
	 * 
	 * @param bSuccess
	 */
	public void onBillingPrepared(Boolean bSuccess) {
		if (bSuccess) {
			mIsBillingPrepared = true;
			// The support check answers in onIsBillingSupportedResponse. When preparation fails
			// the chain stops here and no status event is sent.
			BillingManager.isBillingSupported();
		}
	}

	/**
	 * 成功初始化后，会触发isBillingSupported()接口和该回调
	 * 
	 * @param response
	 */
	public void onIsBillingSupportedResponse(
			BillingResponse.IsBillingSupportedResponse response) {
		mIsBillingSupported = response.isBillingSupported();
		mIsConsumableBillingSupported = response.isConsumableBillingSupported();
		mIsNonConsumableBillingSupported = response
				.isNonConsumableBillingSupported();
		mIsSubscriptionBillingSupported = response
				.isSubscriptionBillingSupported();
		// Details are requested whatever the support flags say, and onPay checks them later.
		getProductsDetails();
	}

	/**
	 * 获取商品信息 查询商品详情
	 */
	private void getProductsDetails() {
		String[] productids = { Commodity.Product_1, Commodity.Product_2, Commodity.Product_3,
				Commodity.Product_4, Commodity.Product_5 };
		BillingManager.getProductsDetails(productids);
	}

	/**
	 * 获取商品列表回调
	 * 
	 * @param response
	 */
	public void onGetProductsDetailsResponse(
			BillingResponse.GetProductsDetailsResponse response) {
		int responsecode = response.getResponseCode();
		// 状态应答码 = 0，处理方式：获取商品成功
		if (responsecode == 0) {
			// Storing the products must come before onPay, which reads productsData.
			productsData = response.getProducts();

			onPay();
		} else {
			PaymentOfThe9TV._context.dispatchStatusEventAsync(
					"paymentOfThe9TV_ResponseCode",
					"获取商品失败=" + response.getResponseCode());
		}
	}

	/**
	 * 支付
	 */
	private void onPay() {
		// 检测billing是否准备好并受支持
		if (mIsBillingPrepared && mIsBillingSupported) {
			// 查找价格与请求价格相同的商品
			Product p = null;
			// This is a linear scan where the first product whose price equals reqPrice exactly
			// wins. For example, a request of 5 becomes 5.0f and matches only a product priced
			// 5.0. If two products share that price, HashMap order decides which one is bought.
			Iterator<String> itt = productsData.keySet().iterator();
			while (itt.hasNext()) {
				String key = itt.next();

				if (reqPrice == productsData.get(key).getPrice()) {
					p = productsData.get(key);
					break;
				}

			}

			if (p != null) {
				// The purchase goes out as a consumable with an empty subId and a fixed payload,
				// so onPurchaseProductFinished must consume it afterwards.
				purchaseProduct(activity, p.getProductId(), "", Product.PRODUCT_TYPE_CONSUMABLE, "购买");
			} else {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "获取商品失败");
				unregisterObserver();
			}
		} else {
			PaymentOfThe9TV._context.dispatchStatusEventAsync(
					"paymentOfThe9TV_ResponseCode", "支付请求失败");
		}
	}

	/**
	 * 购买商品 Product p, Product Type = 2用于消耗商品
	 */

	/**
	 * @param activity
	 * @param productId
	 * @param subId
	 * @param type
	 *            1：NON_CONSUMABLE：非消耗类商品 2: CONSUMABLE：消耗商品 3:
	 *            SUBSCRIPTION：订阅类商品
	 * @param developerPayload
	 */

	private void purchaseProduct(Activity activity, String productId,
			String subId, int type, String developerPayload) {
		// && binds tighter than ||, so each product type is checked against its own support flag.
		// A type that isn't supported makes no library call, so no purchase callback follows.
		if (type == Product.PRODUCT_TYPE_CONSUMABLE && mIsConsumableBillingSupported
				|| type == Product.PRODUCT_TYPE_NONCONSUMABLE && mIsNonConsumableBillingSupported
				|| type == Product.PRODUCT_TYPE_SUBSCRIPTION && mIsSubscriptionBillingSupported) {
			BillingManager.purchaseProduct(activity, productId, subId, type,
					developerPayload);
		}
	}

	/**
	 * 购买商品回调
	 * 
	 * @param response
	 */
	public void onPurchaseProductResponse(
			BillingResponse.PurchaseProductResponse response) {
		int responsecode = response.getResponseCode();
		// 购买成功，应答码=0
		if (responsecode == 0) {
			Receipt receipt = response.getReceipt();
			onPurchaseProductFinished(receipt);
		} else {
			// Codes 1 to 6 each send their own message, while any other nonzero code sends no
			// event. All failures still unregister.
			if (responsecode == 1) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=购买处于“已购买”状态的商品");
			} else if (responsecode == 2) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=消费尚未购买的消耗类商品");
			} else if (responsecode == 3) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=商品非法或商品已下架");
			} else if (responsecode == 4) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=用户取消了该次购买");
			} else if (responsecode == 5) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=应用内支付服务尚未准备好");
			} else if (responsecode == 6) {
				PaymentOfThe9TV._context.dispatchStatusEventAsync(
						"paymentOfThe9TV_ResponseCode", "购买失败=其他失败情况");
			}
			unregisterObserver();
		}
	}

	/**
	 * 购买商品完成
	 * 
	 * @param receipt
	 */
	static void onPurchaseProductFinished(Receipt receipt) {
		// 购买成功后，主动发起消耗这次购买
		BillingManager.consumePurchase(receipt.getPurchaseToken());
	}

	/**
	 * 消耗商品回调
	 * 
	 * @param response
	 */
	public void onConsumePurchaseResponse(
			BillingResponse.ConsumePurchaseResponse response) {
		// Both outcomes end the flow by unregistering, which also finishes the pay activity.
		if (response.getResponseCode() == 0) {
			PaymentOfThe9TV._context.dispatchStatusEventAsync(
					"paymentOfThe9TV_ResponseCode", "ok");
			unregisterObserver();
		} else {
			PaymentOfThe9TV._context.dispatchStatusEventAsync(
					"paymentOfThe9TV_ResponseCode", "消费失败="
							+ response.getResponseCode());
			unregisterObserver();
		}
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>callback-end<<<<<<<<<<<<<<<<<<<<<<

	/**
	 * 获取购买的响应结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */

	public static void handlePageResult(int requestCode, int resultCode,
			Intent data) {
		// Passes an activity result on to the billing library so it can finish the purchase page
		// flow.
		BillingManager.handlePageResult(requestCode, resultCode, data);
	}

	/**
	 * Needs initInstance to have run first, because activity is dereferenced here.
	 */
	public static void unregisterObserver() {
		BillingManager.unregisterObserver(mObserver);
		mObserver = null;
		activity.finish();
	}
}
