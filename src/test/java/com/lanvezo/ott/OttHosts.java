package com.lanvezo.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

/** The Android host's part for the OTT tests: another app answering a service action. */
public final class OttHosts {

    private OttHosts() {
    }

    /** Makes the app pkg answer action: the package manager finds it, bindService hands out binder. */
    public static void install(String action, String pkg, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(pkg, pkg + ".Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(pkg), service, binder);
    }

    /** A binder of "another process": calls go through the client's Proxy and are parcelled. */
    public static IBinder remote(final Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }
}
