/*
 * Parses the Bundles returned by the billing service into typed results. The base constructor sets
 * the response code: 5 when the service isn't prepared, 6 when there is no Bundle, otherwise
 * RESPONSE_CODE with 6 as default. Each nested response that reads further keys does so only when
 * that code is 0. The nested classes are inner, not static, so creating one needs an enclosing
 * BillingResponse instance.
 */
package com.dradavik.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计费服务的回复数据：RESPONSE_CODE 0 成功；1 已购买；2 未购买；3 商品非法；4 用户取消；5 服务未准备好；6 其他失败
 */
public class BillingResponse {
	private int mResponseCode;
	private String mRequestId;

	/**
	 * Leaves the code at 0, the success value, and the request id null.
	 */
	public BillingResponse() {

	}

	BillingResponse(boolean prepared, String requestId, Bundle bundle) {
		mRequestId = requestId;
		if (!prepared) {
			mResponseCode = 5;
		} else if (bundle == null) {
			mResponseCode = 6;
		} else {
			mResponseCode = bundle.getInt("RESPONSE_CODE", 6);
		}
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public String getRequestId() {
		return mRequestId;
	}

	/**
	 * Protected so subclasses can replace a code after parsing, as PurchaseProductResponse does.
	 */
	protected void setResponseCode(int responseCode) {
		mResponseCode = responseCode;
	}

	/**
	 * 计费是否可用；SUPPORTED_TYPES 列出服务支持的商品类型（Product.PRODUCT_TYPE_*）
	 */
	public class IsBillingSupportedResponse extends BillingResponse {
		private boolean mNonConsumable;
		private boolean mConsumable;
		private boolean mSubscription;

		public IsBillingSupportedResponse(boolean prepared, String requestId, Bundle bundle) {
			super(prepared, requestId, bundle);
			// Only a success code guarantees a non-null bundle here, so the array is read only
			// then.
			int[] types = isBillingSupported() ? bundle.getIntArray("SUPPORTED_TYPES") : null;
			for (int i = 0; types != null && i < types.length; i++) {
				// Flags are ORed across the array, so order and duplicates don't matter; a type
				// missing from it stays false.
				mNonConsumable |= types[i] == Product.PRODUCT_TYPE_NONCONSUMABLE;
				mConsumable |= types[i] == Product.PRODUCT_TYPE_CONSUMABLE;
				mSubscription |= types[i] == Product.PRODUCT_TYPE_SUBSCRIPTION;
			}
		}

		public boolean isBillingSupported() {
			return getResponseCode() == 0;
		}

		public boolean isNonConsumableBillingSupported() {
			return mNonConsumable;
		}

		public boolean isConsumableBillingSupported() {
			return mConsumable;
		}

		public boolean isSubscriptionBillingSupported() {
			return mSubscription;
		}
	}

	/**
	 * 购买记录：PURCHASE_DATA_LIST 与 SIGNATURE_LIST 一一对应
	 */
	public class GetPurchasesResponse extends BillingResponse {
		private List<Receipt> mReceipts = new ArrayList<Receipt>();

		public GetPurchasesResponse(boolean prepared, String requestId, Bundle bundle) {
			super(prepared, requestId, bundle);
			if (getResponseCode() == 0) {
				ArrayList<String> data = bundle.getStringArrayList("PURCHASE_DATA_LIST");
				ArrayList<String> signs = bundle.getStringArrayList("SIGNATURE_LIST");
				// signs is indexed with data's index, so it must hold at least as many entries;
				// entries Receipt.build rejects are skipped.
				for (int i = 0; data != null && i < data.size(); i++) {
					Receipt receipt = new Receipt();
					if (Receipt.build(data.get(i), signs.get(i), receipt)) {
						mReceipts.add(receipt);
					}
				}
			}
		}

		public List<Receipt> getReceipts() {
			return mReceipts;
		}
	}

	/**
	 * 商品信息：DETAILS_LIST 每项一个商品的 JSON，按商品ID存放，查不到的商品不放入
	 */
	public class GetProductsDetailsResponse extends BillingResponse {
		private Map<String, Product> mProducts = new HashMap<String, Product>();

		public GetProductsDetailsResponse(boolean prepared, String requestId, Bundle bundle) {
			super(prepared, requestId, bundle);
			if (getResponseCode() == 0) {
				ArrayList<String> details = bundle.getStringArrayList("DETAILS_LIST");
				for (int i = 0; details != null && i < details.size(); i++) {
					Product product = new Product();
					if (Product.build(details.get(i), product)) {
						// Keyed by product id, so a repeated id keeps the last entry.
						mProducts.put(product.getProductId(), product);
					}
				}
			}
		}

		public Map<String, Product> getProducts() {
			return mProducts;
		}
	}

	/**
	 * 购买结果：成功时 PURCHASE_DATA 与 SIGNATURE 组成订单，订单解析不了时为 6
	 */
	public class PurchaseProductResponse extends BillingResponse {
		private Receipt mReceipt;

		public PurchaseProductResponse(boolean prepared, String requestId, Bundle bundle) {
			super(prepared, requestId, bundle);
			if (getResponseCode() == 0) {
				mReceipt = new Receipt();
				String data = bundle.getString("PURCHASE_DATA");
				// After this, code 0 always comes with a non-null receipt: a missing PURCHASE_DATA
				// or a failed build resets it to null and the code to 6.
				if (data == null || !Receipt.build(data, bundle.getString("SIGNATURE"), mReceipt)) {
					mReceipt = null;
					setResponseCode(6);
				}
			}
		}

		public Receipt getReceipt() {
			return mReceipt;
		}
	}

	/**
	 * Carries only the code and request id; the consume reply has nothing else to parse.
	 */
	public class ConsumePurchaseResponse extends BillingResponse {
		public ConsumePurchaseResponse(boolean prepared, String requestId, Bundle bundle) {
			super(prepared, requestId, bundle);
		}
	}
}
