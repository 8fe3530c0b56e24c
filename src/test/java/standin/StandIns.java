package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: another app answering a service action, which binding the action then reaches. */
public final class StandIns {
    /** Installs a stand-in app's service class for its action. */
    public static <T extends Service> T install(Class<T> type, String action) {
        T service = Robolectric.setupService(type);
        // The component is named after the class's package and its full class name.
        ComponentName name = new ComponentName(type.getPackage().getName(), type.getName());
        // The binder comes from the service's own onBind, given the same action-and-package intent
        // a client binds with.
        install(action, name, service.onBind(new Intent(action).setPackage(name.getPackageName())));
        return service;
    }

    /** Makes the app pkg answer action: the package manager finds it, bindService hands out binder. */
    public static void install(String action, String pkg, IBinder binder) {
        // The class name pkg + ".Service" is made up. Only the package has to match what clients
        // set on their intent.
        install(action, new ComponentName(pkg, pkg + ".Service"), binder);
    }

    private static void install(String action, ComponentName name, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        // Both parts are needed. The package manager must resolve the action to name, and
        // bindService must hand out binder for that exact action-and-package intent.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(name.getPackageName()), name, binder);
    }

    /** A binder of "another process": calls go through the client's Proxy and are parcelled. */
    public static IBinder remote(final Binder stub) {
        // A fresh Binder has no attached interface, so the client's asInterface falls back to its
        // Proxy and every call is marshalled through parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }
}
