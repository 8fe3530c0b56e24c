package com.dradavik.billing;

import android.content.Context;

/**
 * The callbacks are package-private, so only subclasses inside com.dradavik.billing can implement
 * them. The constructor ignores its context.
 */
public abstract class BaseBillingObserver {
	
    public BaseBillingObserver(Context context) {
        
    }
    
	abstract void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse getProductsDetailsResponse);
	abstract void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse isBillingSupportedResponse);
	abstract void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse purchaseProductResponse);
	abstract void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse consumePurchaseResponse);
	abstract void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse getPurchasesResponse);
}
