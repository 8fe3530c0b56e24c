/*
 * Static entry point for billing: every call delegates to one shared BillingManagerImpl, and the
 * limit getters return fixed numbers with no call into it. Callers register a BillingObserver and
 * then invoke the String-returning operations. handlePageResult takes the requestCode, resultCode
 * and Intent from an Activity result so the shared implementation can process a finished page.
 */
package com.dradavik.billing;

import android.app.Activity;
import android.content.Intent;

public class BillingManager {
    /**
     * Public and not final, so any code can replace the shared implementation; all later static
     * calls then go to the new instance.
     */
    public static BillingManagerImpl mspBillingManagerImpl = new BillingManagerImpl();
    
    public static String consumePurchase(String orderId) {
        return mspBillingManagerImpl.consumePurchase(orderId);
    }

    public static int getApiVersion() {
        return 1;
    }

    /**
     * Upper bound on how many product ids one getProductsDetails call is meant to carry.
     */
    public static int getProductDetailRequestMaxNum() {
        return 20;
    }

    public static String getProductsDetails(String[] productIds) {
        return mspBillingManagerImpl.getProductsDetails(productIds);
    }

    /**
     * Largest pageSize meant to be passed to getPurchases.
     */
    public static int getPurchaseRequestMaxPageSize() {
        return 700;
    }

    /**
     * isGetHistory is an int flag, and lastTradeId is the paging cursor for a following page.
     */
    public static String getPurchases(int isGetHistory, int lastTradeId, int pageSize) {
        return mspBillingManagerImpl.getPurchases(isGetHistory, lastTradeId, pageSize);
    }

    public static Boolean handlePageResult(int requestCode, int resultCode, Intent intent) {
        return mspBillingManagerImpl.handlePageResult(requestCode, resultCode, intent);
    }

    public static String isBillingSupported() {
        return mspBillingManagerImpl.isBillingSupported();
    }

    public static String purchaseProduct(Activity activity, String productId, String productName, int price,
            String extraInfo) {
        return mspBillingManagerImpl.purchaseProduct(activity, productId, productName, price, extraInfo);
    }

    public static void registerObserver(BillingObserver billingObserver) {
        mspBillingManagerImpl.registerObserver(billingObserver);
    }

    public static void unregisterObserver(BillingObserver billingObserver) {
        mspBillingManagerImpl.unregisterObserver(billingObserver);
    }
    
}
