package tv.huan.sdk.pay2.jar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Fetches the pay plugin from the plugin store and starts the system installer: the app's detail
 * (XML read by XMLFactory) names the APK's fileurl; progress (2), the download's end (3) and
 * failures (0) go to the DownloadCallback. Cancelling the progress dialog stops the download.
 */
public class Download {
    /** System property holding the plugin store's detail address; the app's id is sent as ?appid= */
    public static final String STORE_PROPERTY = "tv.huan.sdk.pay2.store";
    private static final String PLUGIN = "tv.huan.sdk.pay2";

    private Activity activity;
    private DownloadCallback callback;
    private String appid;
    private String store;
    /**
     * Set by the dialog on the main thread and read by the download loop on the worker thread.
     */
    private volatile boolean cancelled;

    private Download(Activity activity, DownloadCallback callback, String appid, String store) {
        this.activity = activity;
        this.callback = callback;
        this.appid = appid;
        this.store = store;
    }

    /** A null appid or store means the pay plugin, from the store that the system property names. */
    public static Download getInstance(Activity activity, DownloadCallback callback, String appid, String store) {
        // If the property is unset, store is null.
        return new Download(activity, callback, appid == null ? PLUGIN : appid,
                store == null ? System.getProperty(STORE_PROPERTY) : store);
    }

    /**
     * Blocks on network and file I/O, so it must run off the main thread. The callbacks arrive on
     * the calling thread.
     */
    public void DownloadAndInstall(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelled = true;
                }
            });
        }
        // One fixed name per appid, so a new download overwrites the old file.
        File apk = new File(activity.getCacheDir(), appid + ".apk");
        try {
            URL detail = new URL(store + "?appid=" + URLEncoder.encode(appid, "UTF-8"));
            AppDownloadInfo info;
            InputStream in = detail.openStream();
            try {
                info = XMLFactory.getInstance().parseAppDetailResponse(new InputSource(in));
            } finally {
                in.close();
            }
            URLConnection connection = new URL(detail, info.fileurl).openConnection();
            // -1 when the server gives no length. Then no progress is reported.
            int length = connection.getContentLength();
            in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read, percent = 0;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel stops at the next chunk. The exception
                    // leads to deleting the file and reporting 0.
                    if (cancelled) {
                        throw new IOException("download cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, length 200000 and done 8192 give 4, sent as "4%". Each percent
                    // is sent at most once. done is a long, so done * 100 does not overflow.
                    if (length > 0 && done * 100 / length > percent) {
                        percent = (int) (done * 100 / length);
                        callback.callback(2, percent + "%");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // State 1 (installed) is not sent here.
            callback.callback(3, null);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(DownloadProvider.getUri(activity, apk), "application/vnd.android.package-archive");
            // Lets the installer read the provider's URI, since the provider is not exported.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            // Also removes a complete file when starting the installer fails.
            apk.delete();
            callback.callback(0, "下载支付插件失败");
        }
    }
}
