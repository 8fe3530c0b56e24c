/*
 * Stand-in for the pay app (not to be had), the activity that answers the action
 * com.daltenex.android.PAY. It reads the order it is sent (gameId, num as text, tradeId) and answers
 * RESULT_OK with the tradeId it was given and a result: "refused" for an order without a gameId or
 * with a num that is not a whole number above 0, "unpaid" for the others unless a test has called
 * setPaying(true), then "paid".
 */
package standin.payapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayApp extends Activity {
    private static boolean paying;

    /** Only a test's own call makes the pay app take the payments (false by default). */
    public static synchronized void setPaying(boolean paying) {
        PayApp.paying = paying;
    }

    private static synchronized boolean isPaying() {
        return paying;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent order = getIntent();
        String result = isValid(order.getStringExtra("gameId"), order.getStringExtra("num"))
                ? (isPaying() ? "paid" : "unpaid") : "refused";
        setResult(RESULT_OK, new Intent().putExtra("tradeId", order.getIntExtra("tradeId", -1))
                .putExtra("result", result));
        finish();
    }

    private static boolean isValid(String gameId, String num) {
        try {
            return gameId != null && !gameId.isEmpty() && Integer.parseInt(num) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
