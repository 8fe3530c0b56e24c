/*
 * Drives the static BillingManager under Robolectric against a BillingService that
 * StandIns.install sets up for the billing bind action, and checks each answer the registered
 * observer receives. Every observer callback pushes its argument into one FIFO queue. The next
 * helper idles the main looper and then takes the head of that queue, so each test must consume
 * events in the order they are posted: first the prepared flag from registration, then one
 * response per request. The manager is called statically, so the observer is unregistered after
 * every test to keep registrations from carrying into the next one.
 */
package com.dradavik.billing;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandIns;
import standin.store.BillingService;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by all callbacks; arrival order is what next relies on, so a test reading an event
     * out of turn gets the wrong type.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    /**
     * Each override only queues its argument; the tests assert on the queued objects, never inside
     * a callback.
     */
    private final BillingObserver observer = new BillingObserver(app) {
        public void onBillingPrepared(Boolean supported) {
            events.add(supported);
        }

        public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response) {
            events.add(response);
        }

        public void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse response) {
            events.add(response);
        }

        public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse response) {
            events.add(response);
        }

        public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response) {
            events.add(response);
        }

        public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response) {
            events.add(response);
        }
    };

    /**
     * Idling first runs callbacks already posted to the main thread. poll then waits up to 5
     * seconds and gives null on timeout, and cast passes null through, so a missing event fails as
     * a null assertion. An event of another type fails with ClassCastException.
     */
    private <T> T next(Class<T> type) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(events.poll(5, SECONDS));
    }

    private BillingService prepare() throws Exception {
        // With this service installed, registration yields a prepared event of true; the last test
        // skips this step and gets false instead.
        BillingService store = StandIns.install(BillingService.class, "gaia.billing.InAppBillingService.BIND");
        BillingManager.registerObserver(observer);
        // Consumes the prepared event so that the first next in the test body sees the response to
        // its own request.
        assertEquals(true, next(Boolean.class));
        return store;
    }

    @After
    public void unregister() {
        // BillingManager keeps its observers statically, so without this the observer from a
        // finished test would still be registered.
        BillingManager.unregisterObserver(observer);
    }

    @Test
    public void billingIsSupportedAndGivesTheStoreProducts() throws Exception {
        prepare();
        BillingManager.isBillingSupported();
        BillingResponse.IsBillingSupportedResponse supported = next(BillingResponse.IsBillingSupportedResponse.class);
        assertTrue(supported.isBillingSupported() && supported.isConsumableBillingSupported());

        // Two ids go in but only one comes back, so an id the store does not report as a product
        // is left out of the map, not mapped to null.
        BillingManager.getProductsDetails(new String[] { "00000005", "00000099" });
        BillingResponse.GetProductsDetailsResponse details = next(BillingResponse.GetProductsDetailsResponse.class);
        assertEquals(0, details.getResponseCode());
        assertEquals(Collections.singleton("00000005"), details.getProducts().keySet());
        // Zero tolerance: the price must come out exactly 5.
        assertEquals(5f, details.getProducts().get("00000005").getPrice(), 0f);
    }

    /**
     * purchaseProduct starts the buy page for a result on the given activity. The test plays that
     * page: it takes the started intent, asks the store for the page's answer, and passes that
     * answer back through handlePageResult with the same request code. The purchase response then
     * has to carry the request id that purchaseProduct returned.
     */
    private BillingResponse.PurchaseProductResponse buy(BillingService store, Activity activity) throws Exception {
        String requestId = BillingManager.purchaseProduct(activity, "00000010", "", 2, "payload");
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        BillingManager.handlePageResult(page.requestCode, Activity.RESULT_OK, store.buyPageAnswer(page.intent));
        BillingResponse.PurchaseProductResponse response = next(BillingResponse.PurchaseProductResponse.class);
        assertEquals(requestId, response.getRequestId());
        return response;
    }

    @Test
    public void aPurchaseIsMadeOnlyWhenTheStoreSellsThenItIsOwnedUntilConsumed() throws Exception {
        BillingService store = prepare();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingResponse.PurchaseProductResponse cancelled = buy(store, activity);
        // The store is not selling yet, so the page answer yields code 4 and no receipt.
        assertEquals(4, cancelled.getResponseCode());
        assertNull(cancelled.getReceipt());

        store.setSelling(true);
        // The same purchase succeeds once selling is on, and the receipt echoes the product id and
        // the developer payload given to purchaseProduct.
        Receipt receipt = buy(store, activity).getReceipt();
        assertEquals("00000010", receipt.getProductId());
        assertEquals("payload", receipt.getDeveloperPayload());

        BillingManager.getPurchases(0, 0, 10);
        BillingResponse.GetPurchasesResponse owned = next(BillingResponse.GetPurchasesResponse.class);
        // The owned list must hold the purchase just made, matched by purchase token.
        assertEquals(receipt.getPurchaseToken(), owned.getReceipts().get(0).getPurchaseToken());

        BillingManager.consumePurchase(receipt.getPurchaseToken());
        assertEquals(0, next(BillingResponse.ConsumePurchaseResponse.class).getResponseCode());
    }

    @Test
    public void withoutTheStoreTheObserverIsNotPreparedAndRequestsAreNotPrepared() throws Exception {
        BillingManager.registerObserver(observer);
        assertEquals(false, next(Boolean.class));
        BillingManager.isBillingSupported();
        // A request is still answered rather than dropped; it comes back with code 5.
        assertEquals(5, next(BillingResponse.IsBillingSupportedResponse.class).getResponseCode());
    }
}
