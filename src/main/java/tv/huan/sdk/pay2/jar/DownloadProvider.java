package tv.huan.sdk.pay2.jar;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the downloaded plugin APK (in the cache directory) to the system installer by a content
 * URI, since a file URI may not leave the app from API 24 on. Not exported: only the URI that
 * Download grants can be read.
 */
public class DownloadProvider extends ContentProvider {

    /**
     * The authority is read from this provider's manifest entry. Throws NameNotFoundException if
     * the provider is not declared.
     */
    static Uri getUri(Context context, File file) throws PackageManager.NameNotFoundException {
        String authority = context.getPackageManager()
                .getProviderInfo(new ComponentName(context, DownloadProvider.class), 0).authority;
        return Uri.parse("content://" + authority + "/" + file.getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last segment is used, and it is looked up in the cache directory that getUri's
        // files come from. mode is ignored: the file always opens read-only.
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the APK type, because APKs are all this provider serves.
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries and changes are not supported. They return null or 0.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
