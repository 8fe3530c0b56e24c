/*
 * Uses the stored Context to launch the system package installer for an APK file path, and the
 * system uninstall prompt for a package name; both return as soon as the activity is started.
 */
package com.lanvezo.ott.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class OttApkTool {
    static final int SUCCEEDED = 1;
    static final int FAILED = 0;

    private static final String TAG = "PackInstaller";
    private File mTmpFile;
    private ApplicationInfo mAppInfo;
    private Context mContext;
    private final int INSTALL_COMPLETE = 1;
    public OttApkTool(Context context) {
        mContext = context;
    }

    public void install(String path,String packageName){        
        Intent installIntent =   new Intent(Intent.ACTION_VIEW); 
        // NEW_TASK lets startActivity work when the Context is not an Activity, such as a service;
        // EXCLUDE_FROM_RECENTS keeps the installer out of the recents list.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        installIntent.setDataAndType(Uri.fromFile(new File(path)), 
                "application/vnd.android.package-archive");
        mContext.startActivity(installIntent);
        
    }
    
    public void uninstall(String packageName) {
        // The package: scheme URI, paired with ACTION_DELETE, names which installed package the
        // prompt targets.
        Uri packageURI = 
            Uri.parse("package:"+packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstallIntent);
    }
    

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case INSTALL_COMPLETE:
                int status = msg.arg1;
                break;
            }
        }
    };
}
