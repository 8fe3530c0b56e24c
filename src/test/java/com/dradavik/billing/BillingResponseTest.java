/*
 * Builds BillingResponse answers directly from Bundles and checks how each response type reads
 * RESPONSE_CODE, SUPPORTED_TYPES, DETAILS_LIST, PURCHASE_DATA and SIGNATURE. Inner responses are
 * created through one outer BillingResponse, each with the flag true, request id "r" and a Bundle;
 * no service or looper is involved. The tests cover the failure paths (a missing answer or
 * unparseable purchase data becomes code 6), type flags that count only on success, products
 * reported as not found being dropped, prices read from hundredths, and receipt signing data built
 * from sorted keys.
 */
package com.dradavik.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillingResponseTest {
    /**
     * Outer instance needed to construct the inner response classes with response.new.
     */
    private final BillingResponse response = new BillingResponse();

    /**
     * Gives an answer holding only a response code; each test adds the keys its response type
     * reads.
     */
    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Test
    public void aNullOrCodelessAnswerIsAFailureAndAnUnreadableReceiptToo() {
        // Both a null Bundle and a Bundle without RESPONSE_CODE come out as code 6, not as
        // success.
        assertEquals(6, response.new ConsumePurchaseResponse(true, "r", null).getResponseCode());
        assertEquals(6, response.new ConsumePurchaseResponse(true, "r", new Bundle()).getResponseCode());
        Bundle bought = answer(0);
        // Purchase data holding only an orderId cannot become a receipt.
        bought.putString("PURCHASE_DATA", "{\"orderId\":\"1\"}");
        BillingResponse.PurchaseProductResponse purchase = response.new PurchaseProductResponse(true, "r", bought);
        // A receipt that cannot be read overrides the code 0 the answer carried.
        assertEquals(6, purchase.getResponseCode());
        assertNull(purchase.getReceipt());
    }

    @Test
    public void supportedTypesComeFromTheAnswerOnlyWhenBillingIsSupported() {
        Bundle ok = answer(0);
        ok.putIntArray("SUPPORTED_TYPES", new int[] { Product.PRODUCT_TYPE_CONSUMABLE, Product.PRODUCT_TYPE_SUBSCRIPTION });
        BillingResponse.IsBillingSupportedResponse supported = response.new IsBillingSupportedResponse(true, "r", ok);
        // Both listed types read as supported, and a type not listed reads as unsupported.
        assertTrue(supported.isBillingSupported() && supported.isConsumableBillingSupported()
                && supported.isSubscriptionBillingSupported());
        assertFalse(supported.isNonConsumableBillingSupported());
        Bundle refused = answer(6);
        refused.putIntArray("SUPPORTED_TYPES", new int[] { Product.PRODUCT_TYPE_CONSUMABLE });
        BillingResponse.IsBillingSupportedResponse notSupported = response.new IsBillingSupportedResponse(true, "r", refused);
        // With a non-zero code the listed types are ignored, so consumable reads false even though
        // it is in the array.
        assertFalse(notSupported.isBillingSupported() || notSupported.isConsumableBillingSupported());
    }

    @Test
    public void productsNotFoundAreLeftOutAndSubscriptionsReadTheirPeriods() {
        // The first entry has state 0 and only an id; the second has state 1 and full details
        // including a subscription block.
        Bundle details = answer(0);
        details.putStringArrayList("DETAILS_LIST", new ArrayList<String>(Arrays.asList(
                "{\"state\":0,\"productId\":\"gone\"}",
                "{\"state\":1,\"productId\":\"vip\",\"type\":3,\"price\":1250,\"currency\":\"RMB\",\"title\":\"t\","
                        + "\"description\":\"d\",\"subscription\":{\"freeTrial\":7,\"subList\":"
                        + "[{\"subId\":\"vip.m\",\"period\":2,\"price\":990}]}}")));
        Map<String, Product> products = response.new GetProductsDetailsResponse(true, "r", details).getProducts();
        // Only the state 1 product is kept.
        assertEquals(Collections.singleton("vip"), products.keySet());
        Product vip = products.get("vip");
        // Prices arrive in hundredths: 1250 becomes 12.5.
        assertEquals(12.5f, vip.getPrice(), 0f);
        assertEquals(7, vip.getSubscription().getFreeTrial());
        Product.SubscriptionItem item = vip.getSubscription().getSubList().get(0);
        assertEquals("vip.m", item.getSubId());
        // 990 becomes 9.9; the small tolerance allows for float rounding in the division.
        assertEquals(9.9f, item.getPrice(), 0.001f);
    }

    @Test
    public void aReceiptKeepsItsSignatureAndItsSortedSigningData() {
        Bundle bought = answer(0);
        bought.putString("PURCHASE_DATA", "{\"orderId\":\"o1\",\"packageName\":\"p\",\"productId\":\"00000001\",\"type\":2,"
                + "\"purchaseState\":0,\"purchaseToken\":\"t1\",\"developerId\":5,\"price\":990,\"currency\":\"RMB\","
                + "\"developerPayload\":\"x\",\"purchaseTime\":42}");
        bought.putString("SIGNATURE", "sig");
        // Signing data is built from the parsed purchase data: every field sorted by key name,
        // written as key=value and joined with @. startDate and endDate are absent from the JSON
        // yet still appear, as 0.
        Receipt receipt = response.new PurchaseProductResponse(true, "r", bought).getReceipt();
        assertEquals("t1", receipt.getPurchaseToken());
        assertEquals("sig", receipt.getSignature());
        // 9.9 yuan signs as 990 hundredths, not the float's truncated 989
        assertEquals("currency=RMB@developerId=5@developerPayload=x@endDate=0@orderId=o1@packageName=p@price=990"
                + "@productId=00000001@purchaseState=0@purchaseTime=42@purchaseToken=t1@startDate=0@type=2",
                receipt.getOriginalSignatureData());
    }
}
