/*
 * Stand-in for FREContext of the AIR runtime's Java API (FlashRuntimeExtensions, not to be had).
 * A context holds the Activity it runs in and hands the extension's status events on, as AIR hands
 * them to ActionScript: asynchronously, on the main thread, in the order they were dispatched (from
 * any thread). The host's part, which AIR itself does, is setActivity and setStatusEventListener.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {

    /** Whoever plays AIR: receives each status event (code, level) on the main thread. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private volatile Activity activity;
    private volatile StatusEventListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Activity getActivity() {
        return activity;
    }

    /** The host's part: the Activity that AIR runs the extension in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The host's part: where the status events go (null: they are dropped, as with no listener in ActionScript). */
    public void setStatusEventListener(StatusEventListener listener) {
        this.listener = listener;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                StatusEventListener l = listener;
                if (l != null) {
                    l.onStatusEvent(code, level);
                }
            }
        });
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
