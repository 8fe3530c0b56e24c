package tv.huan.sdk.pay2.jar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hears that a package was installed (PACKAGE_ADDED, or the TCL installer's notice) and tells
 * HuanPayManager whether the pay plugin is now there.
 */
public class AppInstalledReceiver extends BroadcastReceiver {
    private static final String PLUGIN = "tv.huan.sdk.pay2";

    @Override
    public void onReceive(Context context, Intent intent) {
        HuanPayManager manager = HuanPayManager.getInstance();
        Uri data = intent.getData();
        // A broadcast naming another package is ignored. One with no data, such as the TCL notice,
        // always triggers the check. With no manager, nothing happens.
        if (manager == null || (data != null && !PLUGIN.equals(data.getSchemeSpecificPart()))) {
            return;
        }
        boolean installed = true;
        try {
            // PackageManager is asked instead of trusting the broadcast, so a notice with no data
            // is still answered correctly.
            context.getPackageManager().getPackageInfo(PLUGIN, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        manager.installed(installed);
    }
}
