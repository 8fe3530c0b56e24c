/*
 * Base TV activity that turns menu-key releases into a debounced callback to an
 * ISystemClickListener. Key codes are looked up on KeyEvent by reflection once, at class load.
 * onCreate creates a main-thread Handler that both delivers clicks (STATE_PREPARED messages) and
 * applies listener changes queued by validateSystemClick and clearSystemClick (STATE_PREPARING
 * messages), so every read and write of the listener happens on that thread. Window attach and
 * detach toggle mIsDisplay, which gates when a queued change takes effect. onCreate must run
 * before any other method here touches mHandler.
 */
package com.evdavan.sdktv.system;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evdavan.sdktv.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * need declare KEYCODE_MENU
 * other keycode will provide auto
 */
public class AbstractActivityTV extends Activity {
    private static Log mLog = Log.getLog(AbstractActivityTV.class.getCanonicalName());
    private static final int MESSAGE_DELAY_TIME = 500;

    public static int KEYCODE_MENU;
    public static int KEYCODE_DPAD_CENTER;
    public static int KEYCODE_DPAD_ENTER;
    public static int KEYCODE_DPAD_LEFT;
    public static int KEYCODE_DPAD_RIGHT;
    public static int KEYCODE_DPAD_UP;
    public static int KEYCODE_DPAD_DOWN;
    public static int KEYCODE_BACK;

    static {
        // If one lookup fails, the lookups after it in the same try are skipped too and stay null,
        // so they fall back to the negative values below.
        Class<KeyEvent> clazz = KeyEvent.class;
        Field fieldDpadMenu = null;
        Field fieldDpadCenter = null;
        Field fieldDpadEnter = null;
        Field fieldDpadLeft = null;
        Field fieldDpadRight = null;
        Field fieldDpadUp = null;
        Field fieldDpadDown = null;
        Field fieldDpadBack = null;

        try {
            fieldDpadMenu = clazz.getField("KEYCODE_MENU");
            fieldDpadCenter = clazz.getField("KEYCODE_DPAD_CENTER");
            fieldDpadEnter = clazz.getField("KEYCODE_ENTER");
            fieldDpadLeft = clazz.getField("KEYCODE_DPAD_LEFT");
            fieldDpadRight = clazz.getField("KEYCODE_DPAD_RIGHT");
            fieldDpadUp = clazz.getField("KEYCODE_DPAD_UP");
            fieldDpadDown = clazz.getField("KEYCODE_DPAD_DOWN");
            fieldDpadBack = clazz.getField("KEYCODE_BACK");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            // Each fallback is a different negative number, so a missing constant never equals a
            // real key code or another fallback; for example, without KEYCODE_MENU the field is -1
            // and onKeyUp never matches it.
            KEYCODE_MENU = (fieldDpadMenu == null) ? -1 : fieldDpadMenu.getInt(null);
            KEYCODE_DPAD_CENTER = (fieldDpadCenter == null) ? -2 : fieldDpadCenter.getInt(null);
            KEYCODE_DPAD_ENTER = (fieldDpadEnter == null) ? -3 : fieldDpadEnter.getInt(null);
            KEYCODE_DPAD_LEFT = (fieldDpadLeft == null) ? -4 : fieldDpadLeft.getInt(null);
            KEYCODE_DPAD_RIGHT = (fieldDpadRight == null) ? -5 : fieldDpadRight.getInt(null);
            KEYCODE_DPAD_UP = (fieldDpadUp == null) ? -6 : fieldDpadUp.getInt(null);
            KEYCODE_DPAD_DOWN = (fieldDpadDown == null) ? -7 : fieldDpadDown.getInt(null);
            KEYCODE_BACK = (fieldDpadBack == null) ? -8 : fieldDpadBack.getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the names of all public methods and fields of cls, inherited ones included, as
     * getMethods and getFields return them.
     */
    public static void printMethod(Class cls) {
        mLog.d("--------printMethod-------");
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            mLog.d(m.getName().toString());
        }

        Field fields[] = cls.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            mLog.d(f.getName());
        }
    }

    /**
     * Only the ordinals are used, as Message.what codes: 0 for a click to deliver and 1 for a
     * queued listener change.
     */
    private enum State {
        STATE_PREPARED, STATE_PREPARING,;
    }

    private ISystemClickListener mISystemClickListener;
    private boolean mIsDisplay;
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, on the main thread, so the no-argument Handler binds to the main looper.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == State.STATE_PREPARED.ordinal()) {
                    if (mISystemClickListener != null) {
                        mISystemClickListener.onSystemClick(msg.arg1);
                    }
                } else if (msg.what == State.STATE_PREPARING.ordinal()) {
                    // A listener change is applied only while attached to a window; otherwise it
                    // is reposted every 500 ms until attachment or onDestroy.
                    if(mIsDisplay) {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                    } else {
                        Message ms = obtainMessage(State.STATE_PREPARING.ordinal(), msg.obj);
                        sendMessageDelayed(ms, MESSAGE_DELAY_TIME);
                    }
                }
                super.handleMessage(msg);
            };
        };
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Debounce: each release cancels the pending click and schedules a new one 500 ms later,
        // so releases 200 ms apart produce one callback, 500 ms after the last; the key code
        // travels in arg1.
        if (keyCode == KEYCODE_MENU) {
            mHandler.removeMessages(State.STATE_PREPARED.ordinal());
            mHandler.sendMessageDelayed(mHandler.obtainMessage(
                            State.STATE_PREPARED.ordinal(), keyCode, -1),
                            MESSAGE_DELAY_TIME);
            // Consumed, so the superclass never sees menu-key releases.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Queues the listener assignment instead of setting the field directly, so it is ordered with
     * pending click messages on the handler thread.
     */
    public void validateSystemClick(ISystemClickListener iSystemClickListener) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                mISystemClickListener = iSystemClickListener;
            }
        };
        mHandler.sendMessage(mHandler.obtainMessage(State.STATE_PREPARING
                .ordinal(), runnable));
    }

    public void clearSystemClick() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                mISystemClickListener = null;
            }
        };
        mHandler.sendMessage(mHandler.obtainMessage(State.STATE_PREPARING
                .ordinal(), runnable));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super, so a change already queued runs on its next retry, at most 500 ms
        // later.
        mIsDisplay = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsDisplay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener change queued while detached would otherwise be reposted for ever and keep
        // this activity alive.
        mHandler.removeCallbacksAndMessages(null);
    }
}
