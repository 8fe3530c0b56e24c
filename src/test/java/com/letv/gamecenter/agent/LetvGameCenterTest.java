/*
 * Runs the LetvGameCenter SDK through its login and ranking calls, using its LoginActivity and a
 * local RankServer that is started once for the class and whose URL is put in a system property.
 * Host forwards activity results to the SDK, and Answer records whichever login or ranking
 * callback fires; await keeps idling the main looper until one has. Every test begins with init
 * followed by logout, so no token is carried over from an earlier test. login plays both sides of
 * the startActivityForResult round trip: it builds the login activity from the started intent and
 * feeds that activity's result back to the host.
 */
package com.letv.gamecenter.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.letv.gamecenter.agent.model.RankingList;
import com.letv.gamecenter.agent.model.TokenVerifyModel;
import com.letv.gamecenter.login.LoginActivity;
import com.letv.gamecenter.rank.RankServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LetvGameCenterTest {

    /** A game's activity: it forwards its results to the SDK, as LetvGameCenterInterface asks. */
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Without this forwarding the SDK would never see the login result, and the login
            // callbacks would not fire.
            LetvGameCenter.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    static class Answer implements LetvGameCenter.OnLoginCallBack, LetvGameCenter.OnRankingListInfoCallBack {
        boolean done;
        TokenVerifyModel model;
        RankingList list;
        /**
         * -1 means that no failure code has been received.
         */
        int code = -1;
        String msg;

        public void onLoginSuccess(TokenVerifyModel tokenModel) { model = tokenModel; done = true; }
        public void onLoginFailed(int resultStateCode, String errorMsg) { code = resultStateCode; msg = errorMsg; done = true; }
        public void onSuccess(RankingList rankingList) { list = rankingList; done = true; }
        public void onFailed(int resultStateCode, String errorMsg) { code = resultStateCode; msg = errorMsg; done = true; }

        /**
         * Polls up to 1000 times with a 10 ms sleep, about ten seconds at most, idling the main
         * looper each time so posted callbacks can run; then asserts that a callback arrived.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(done);
            return this;
        }
    }

    private final LetvGameCenter center = LetvGameCenter.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server runs for the whole class, and its URL is set before any test calls init.
        System.setProperty("letv.url.basic.service.test", RankServer.start().getUrl());
    }

    @AfterClass
    public static void stopServer() {
        RankServer.stop();
    }

    @Before
    public void init() {
        center.init((Application) RuntimeEnvironment.getApplication(), "appkey");
        // Logging out right after init clears any token left by an earlier test.
        center.logout();
    }

    /** Logs the player in through the game-centre app; giveUp leaves instead of signing in. */
    private Answer login(String player, boolean giveUp) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Answer answer = new Answer();
        assertTrue(center.login(host, answer));
        // center.login starts the login activity for a result; here the intent is read from the
        // host's shadow instead of being resolved.
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.letv.gamecenter.login", started.intent.getAction());
        // The activity is given a copy of the intent, so it reads the same extras the SDK sent.
        LoginActivity app = Robolectric.buildActivity(LoginActivity.class, new Intent(started.intent)).setup().get();
        if (giveUp) {
            app.giveUp();
        } else {
            assertTrue(app.signIn(player, "secret"));
        }
        // Passes the login activity's result code and intent to the host, whose onActivityResult
        // hands them to the SDK.
        shadowOf(host).receiveResult(started.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        return answer.await();
    }

    @Test
    public void loginKeepsTheTokenUntilLogout() throws Exception {
        TokenVerifyModel model = login("ann", false).model;
        assertTrue(model.getUserId() > 0);
        assertTrue(center.isLogin());
        assertEquals(model.getAccess_token(), center.getToken());
        // After logout, a fresh init does not restore the login, and neither does init after an
        // empty token has been set.
        center.logout();
        center.init((Application) RuntimeEnvironment.getApplication(), "appkey");
        assertFalse(center.isLogin());
        center.setToken("");
        center.init((Application) RuntimeEnvironment.getApplication(), "appkey");
        assertFalse(center.isLogin());
    }

    @Test
    public void loginFailures() throws Exception {
        Answer gaveUp = login("ann", true);
        assertEquals(AppContants.LOGIN_STATE_USER_GIVE_UP, gaveUp.code);
        assertEquals("player gave up", gaveUp.msg);
        assertFalse(center.isLogin());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // With activity checking on, starting an activity that nothing resolves fails, so login
        // returns false and shows the toast asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(center.login(host, new Answer()));
        assertEquals("请安装乐视游戏中心", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankingsAgainstTheServer() throws Exception {
        int ann = login("ann", false).model.getUserId();
        Answer up = new Answer();
        // ann uploads 120; getI carries that score, and the answer holds a single rank.
        assertTrue(center.uploadRankScore("L1", LetvGameCenter.RankingListType.GRADE, "120", 1, 10, up));
        assertEquals(120, up.await().list.getI().getScore());
        assertEquals(1, up.list.getRanks().size());

        int bob = login("bob", false).model.getUserId();
        Answer top = new Answer();
        center.uploadRankScore("L1", LetvGameCenter.RankingListType.GRADE, "300", 1, top);
        // bob's 300 beats ann's 120, so getI shows rank 1 and the total counts both players.
        assertEquals(1, top.await().list.getI().getRank());
        assertEquals(1, top.list.getRanks().size());
        assertEquals(2, top.list.getRankingListInfo().getTotal());

        Answer second = new Answer();
        center.getRankingList("L1", 2, 2, second);
        // For these arguments the list starts with ann, in second place behind bob.
        assertEquals(ann, second.await().list.getRanks().get(0).getUserId());
        assertEquals(2, second.list.getRanks().get(0).getRank());

        Answer withI = new Answer();
        // bob is the current player because he logged in last; both players are returned, with bob
        // first.
        center.getRankingListWithI("L1", 5, withI);
        assertEquals(bob, withI.await().list.getRanks().get(0).getUserId());
        assertEquals(2, withI.list.getRanks().size());
    }

    @Test
    public void rankingFailures() throws Exception {
        // Without a login the call is refused at once and returns false.
        assertFalse(center.getRankingList("L2", 1, 5, new Answer()));

        login("cid", false);
        Answer bad = new Answer();
        // A score that is not a number is answered with code 2 and no list, and the login stays.
        center.uploadRankScore("L2", LetvGameCenter.RankingListType.GRADE, "abc", 3, bad);
        assertEquals(2, bad.await().code);
        assertNull(bad.list);
        assertTrue(center.isLogin());

        // The server treats a token it never issued as expired, and the SDK then drops the login.
        center.setToken("not-issued");
        Answer expired = new Answer();
        center.getRankingList("L2", 1, 5, expired);
        assertEquals(AppContants.RESULT_STATE_TOKEN_EXPIRED, expired.await().code);
        assertFalse(center.isLogin());
    }

    @Test
    public void mainActivityShowsItsLayoutAndMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's content view is a TextView that shows the app name.
        assertEquals(activity.getString(R.string.app_name), ((TextView) shadowOf(activity).getContentView()).getText());
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }
}
