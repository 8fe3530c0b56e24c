/*
 * Runs the game-centre agent the way a game does under Robolectric: init, a login finished through
 * the agent's login activity, then a score upload and a ranking fetch against a local rank server.
 * Each callback writes its single answer into answer[0]. print waits for that answer by idling the
 * main looper, prints it and clears it, so the calls must go one at a time. The rank server is
 * started before init, its URL is passed through a system property, and it is stopped in finally.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.letv.gamecenter.agent.LetvGameCenter;
import com.letv.gamecenter.agent.model.RankingList;
import com.letv.gamecenter.agent.model.TokenVerifyModel;
import com.letv.gamecenter.login.LoginActivity;
import com.letv.gamecenter.rank.RankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A game's use of the game-centre agent against the stand-in game centre (login app and rank
 * server on 127.0.0.1): init, login, uploadRankScore, getRankingList.
 *   mvn -q test -Dtest=LetvGameCenterExample -Dletv.player=ann -Dletv.password=secret -Dletv.rankingListId=1 -Dletv.score=100
 */
@RunWith(RobolectricTestRunner.class)
public class LetvGameCenterExample {

    /** The game's activity forwards its results to the SDK. */
    public static class Game extends Activity {
        /**
         * receiveResult below arrives here, and forwarding it is how the agent gets the login
         * activity's result.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            LetvGameCenter.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One slot shared by both callbacks and print; null means no answer has come yet.
     */
    private final Object[] answer = new Object[1];

    private final LetvGameCenter.OnLoginCallBack onLogin = new LetvGameCenter.OnLoginCallBack() {
        public void onLoginSuccess(TokenVerifyModel tokenModel) { answer[0] = "login: userId " + tokenModel.getUserId(); }
        public void onLoginFailed(int resultStateCode, String errorMsg) { answer[0] = "login failed: " + resultStateCode + " " + errorMsg; }
    };

    private final LetvGameCenter.OnRankingListInfoCallBack onRanking = new LetvGameCenter.OnRankingListInfoCallBack() {
        public void onSuccess(RankingList rankingList) { answer[0] = new Gson().toJson(rankingList); }
        public void onFailed(int resultStateCode, String errorMsg) { answer[0] = "failed: " + resultStateCode + " " + errorMsg; }
    };

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each time so posted
     * callbacks run. When started is false the call was refused, so nothing is awaited.
     */
    private void print(String what, boolean started) throws InterruptedException {
        for (int i = 0; i < 1000 && started && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(what + " -> " + (started ? answer[0] : "not started"));
        // Clearing the slot keeps the next call's wait from ending early on this answer.
        answer[0] = null;
    }

    @Test
    public void run() throws Exception {
        String player = System.getProperty("letv.player", "ann");
        String password = System.getProperty("letv.password", "secret");
        String rankingListId = System.getProperty("letv.rankingListId", "1");
        String score = System.getProperty("letv.score", "100");
        // Sets the property to the URL of the rank server just started, before any agent call is
        // made.
        System.setProperty("letv.url.basic.service.test", RankServer.start().getUrl());
        try {
            LetvGameCenter center = LetvGameCenter.getInstance();
            center.init((Application) RuntimeEnvironment.getApplication(), "appkey");
            Game game = Robolectric.buildActivity(Game.class).setup().get();
            boolean started = center.login(game, onLogin);
            // the game-centre app's login screen: the player signs in there
            IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
            // The intent that login asked for is replayed into a LoginActivity, so signIn can set
            // that activity's result code and intent.
            LoginActivity app = Robolectric.buildActivity(LoginActivity.class, new Intent(login.intent)).setup().get();
            System.out.println("sign in " + player + ": " + app.signIn(player, password));
            // Hands the login activity's result back to game as the answer to its request, which
            // reaches onActivityResult above.
            shadowOf(game).receiveResult(login.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
            print("login", started);
            System.out.println("isLogin -> " + center.isLogin() + ", token " + center.getToken());

            print("uploadRankScore " + rankingListId + " " + score, center.uploadRankScore(rankingListId,
                    LetvGameCenter.RankingListType.GRADE, score, 1, 10, onRanking));
            print("getRankingList " + rankingListId + " 1..10", center.getRankingList(rankingListId, 1, 10, onRanking));
        } finally {
            RankServer.stop();
        }
    }
}
