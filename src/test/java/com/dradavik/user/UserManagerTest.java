/*
 * Exercises a UserManager instance against a UserService that StandIns.install sets up for the
 * user bind action, checking that the observer is told whether preparation worked and receives the
 * application user id. As with billing, every callback puts its argument on one FIFO queue that
 * next drains after idling the main looper. userId registers, consumes the prepared event, and
 * only then requests the id, so the response is the next queued event.
 */
package com.dradavik.user;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;

import standin.StandIns;
import standin.store.UserService;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    private final UserObserver observer = new UserObserver(app) {
        @Override
        public void onUserPrepared(boolean success) {
            events.add(success);
        }

        @Override
        public void onGetApplicationUserId(GetApplicationUserIdResponse response) {
            events.add(response);
        }
    };
    /**
     * A fresh manager per test instance, so registration state does not pass between tests.
     */
    private final UserManager manager = new UserManager();

    /**
     * Untyped, so callers cast or compare; returns null if nothing arrives within 5 seconds.
     */
    private Object next() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        return events.poll(5, SECONDS);
    }

    private GetApplicationUserIdResponse userId() throws InterruptedException {
        manager.registerObserver(observer);
        assertEquals(true, next());
        String requestId = manager.getApplicationUserId();
        GetApplicationUserIdResponse response = (GetApplicationUserIdResponse) next();
        // The response must belong to the request just made.
        assertEquals(requestId, response.getRequestId());
        return response;
    }

    @Test
    public void getApplicationUserIdGivesTheUserIdTheStoreHolds() throws Exception {
        UserService store = StandIns.install(UserService.class, "gaia.billing.UserService.BIND");
        // The store learns this app's own package name and hands back the user id it will report.
        String userId = store.addApplication(app.getPackageName());
        GetApplicationUserIdResponse response = userId();
        assertEquals(UserResponse.USER_RESPONSE_RESULT_OK, response.getResponseCode());
        assertEquals(userId, response.getUserId());
    }

    @Test
    public void anAppTheStoreDoesNotKnowIsInvalid() throws Exception {
        // The store knows only a different package, so the lookup for this app is answered as
        // invalid.
        StandIns.install(UserService.class, "gaia.billing.UserService.BIND").addApplication("some.other.app");
        assertEquals(UserResponse.USER_RESPONSE_RESULT_APP_INVALID, userId().getResponseCode());
    }

    @Test
    public void withoutTheStoreTheObserverIsNotPrepared() throws Exception {
        // Without the service, registration returns false and still posts a prepared event of
        // false.
        assertFalse(manager.registerObserver(observer));
        assertEquals(false, next());
    }
}
