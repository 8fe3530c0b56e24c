/*
 * Stand-in for the TV store app's user service (bound with the action gaia.billing.UserService.BIND),
 * which cannot be had here. It answers the transactions that com.dradavik.user.IUserService's Proxy
 * writes (code 1; method number, interface token "IUserService", api version, string arguments):
 * getCurrentToken (7) gives the token of the store's device account, and getApplicationUserId (4)
 * checks the api version and the token and gives the user id the store holds for the calling app.
 * The store knows only the apps a test adds with addApplication.
 */
package standin.store;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserService extends Service {
    private final String mToken = UUID.randomUUID().toString();
    private final Map<String, String> mUserIds = new HashMap<String, String>();

    /** Makes the store know an app; returns the user id it now holds for it. */
    public synchronized String addApplication(String packageName) {
        String userId = UUID.randomUUID().toString().replace("-", "");
        mUserIds.put(packageName, userId);
        return userId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                int method = data.readInt();
                data.enforceInterface("IUserService");
                int apiVersion = data.readInt();
                if (method == 7) {
                    reply.writeString(mToken);
                } else if (method == 4) {
                    reply.writeInt(1);
                    applicationUserId(apiVersion, data.readString(), data.readString()).writeToParcel(reply, 0);
                } else {
                    return false;
                }
                return true;
            }
        };
    }

    private synchronized Bundle applicationUserId(int apiVersion, String packageName, String token) {
        // 0 ok, 2 app invalid, 3 token expired, 7 version not supported
        int code = apiVersion != 1 ? 7 : !mToken.equals(token) ? 3 : mUserIds.containsKey(packageName) ? 0 : 2;
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        if (code == 0) {
            answer.putString("USER_ID", mUserIds.get(packageName));
        }
        return answer;
    }
}
