/*
 * Stand-in for the game-centre app's login screen (not to be had), the activity that answers the
 * action com.letv.gamecenter.login. The player signs in with a name and password, checked by the
 * stand-in game-centre server (RankServer), and the screen answers result code 10 with
 * INTENT_EXTRA_KEY_RESULT_STRING = {"status":1,"msg":"","entity":{"access_token":..,"userId":..}};
 * a player who gives up gets code 11 with INTENT_EXTRA_KEY_FAILED_MSG.
 */
package com.letv.gamecenter.login;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.letv.gamecenter.rank.RankServer;

import java.io.IOException;

public class LoginActivity extends Activity {

    /** The player signs in; false (the screen stays open) when the name or password is refused. */
    public boolean signIn(String player, String password) throws IOException {
        JsonObject entity = RankServer.start().signIn(player, password);
        if (entity == null) {
            return false;
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        result.addProperty("msg", "");
        result.add("entity", entity);
        setResult(10, new Intent().putExtra("INTENT_EXTRA_KEY_RESULT_STRING", result.toString()));
        finish();
        return true;
    }

    /** The player leaves the screen without signing in. */
    public void giveUp() {
        setResult(11, new Intent().putExtra("INTENT_EXTRA_KEY_FAILED_MSG", "player gave up"));
        finish();
    }
}
