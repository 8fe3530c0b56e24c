package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: installs a stand-in app's service for its action and lets binding it reach the service. */
public final class StandIns {
    public static <T extends Service> T install(Class<T> type, String action) throws PackageManager.NameNotFoundException {
        T service = Robolectric.setupService(type);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(type.getPackage().getName(), type.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        Intent bind = new Intent(action).setPackage(name.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        return service;
    }
}
