/*
 * Stand-in for the market app's query service (bound with the action
 * com.sylavia.android.market2.aidl.InAppQueryAidl), which cannot be had here. The clients only bind it
 * and keep its interface; they call no method, so it serves none.
 */
package standin.market;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylavia.android.market2.aidl.InAppQueryAidl;

public class QueryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new InAppQueryAidl.Stub() {
        };
    }
}
