/*
 * Base TV activity that turns a release of the MENU key into a delayed call to one
 * ISystemClickListener. It also passes every change to that listener through a single Handler
 * created in onCreate. validateSystemClick and clearSystemClick post Runnables that run only while
 * mIsDisplay is true; mIsDisplay is set by onAttachedToWindow and cleared by onDetachedFromWindow.
 * onKeyUp posts a delayed message, and the Handler passes it to whichever listener is set when it
 * fires. onCreate must run before any key or listener call, because it creates the Handler.
 */
package com.evdavan.paytv.system;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evdavan.paytv.log.Log;

import java.lang.reflect.Field;

public class AbstractActivityTV extends Activity {
    private static final int MESSAGE_DELAY_TIME = 500;
    private static Log mLog = Log.getLog(AbstractActivityTV.class.getCanonicalName());

    /**
     * Filled in by reflection in the static block. If a field cannot be found, it gets its own
     * negative value (-1 to -6), so onKeyUp never matches it. All six lookups share one try, so a
     * failure on one leaves it and every later field null.
     */
    private static int KEYCODE_MENU;
    private static int KEYCODE_DPAD_CENTER;
    private static int KEYCODE_DPAD_LEFT;
    private static int KEYCODE_DPAD_RIGHT;
    private static int KEYCODE_DPAD_UP;
    private static int KEYCODE_DPAD_DOWN;

    private Handler mHandler;
    private boolean mIsDisplay;
    private ISystemClickListener mISystemClickListener;

    static {
        final Class<KeyEvent> clazz = KeyEvent.class;
        Field fieldDpadMenu = null;
        Field fieldDpadCenter = null;
        Field fieldDpadLeft = null;
        Field fieldDpadRight = null;
        Field fieldDpadUp = null;
        Field fieldDpadDown = null;
        try {
            fieldDpadMenu = clazz.getField("KEYCODE_MENU");
            fieldDpadCenter = clazz.getField("KEYCODE_DPAD_CENTER");
            fieldDpadLeft = clazz.getField("KEYCODE_DPAD_LEFT");
            fieldDpadRight = clazz.getField("KEYCODE_DPAD_RIGHT");
            fieldDpadUp = clazz.getField("KEYCODE_DPAD_UP");
            fieldDpadDown = clazz.getField("KEYCODE_DPAD_DOWN");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // getInt(null) reads a static field. If IllegalAccessException is thrown, the
            // assignments after it are skipped and those fields keep the default 0.
            KEYCODE_MENU = (fieldDpadMenu == null ? -1 : fieldDpadMenu.getInt(null));
            KEYCODE_DPAD_CENTER = (fieldDpadCenter == null ? -2 : fieldDpadCenter.getInt(null));
            KEYCODE_DPAD_LEFT = (fieldDpadLeft == null ? -3 : fieldDpadLeft.getInt(null));
            KEYCODE_DPAD_RIGHT = (fieldDpadRight == null ? -4 : fieldDpadRight.getInt(null));
            KEYCODE_DPAD_UP = (fieldDpadUp == null ? -5 : fieldDpadUp.getInt(null));
            KEYCODE_DPAD_DOWN = (fieldDpadDown == null ? -6 : fieldDpadDown.getInt(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A STATE_PREPARED message carries the key code in arg1. The listener is read when
                // the message is delivered, so it is whichever one was set last when the delay ran
                // out.
                if (msg.what == State.STATE_PREPARED.ordinal()) {
                    if (mISystemClickListener != null)
                        mISystemClickListener.onSystemClick(msg.arg1);
                } else if (msg.what == State.STATE_PREPARING.ordinal()) {
                    // Listener changes run only while attached; otherwise the same Runnable is
                    // requeued every 500 ms until the window attaches or onDestroy.
                    if (mIsDisplay) {
                        ((Runnable) msg.obj).run();
                    } else {
                        sendMessageDelayed(obtainMessage(State.STATE_PREPARING.ordinal(), msg.obj),
                                MESSAGE_DELAY_TIME);
                    }
                }

                super.handleMessage(msg);
            }
        };
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KEYCODE_MENU) {
            // Any pending MENU message is dropped first, so a run of releases each under 500 ms
            // apart gives one callback, 500 ms after the last release.
            mHandler.removeMessages(State.STATE_PREPARED.ordinal());
            mHandler.sendMessageDelayed(mHandler
                            .obtainMessage(State.STATE_PREPARED.ordinal(), keyCode,
                                    -1),
                    MESSAGE_DELAY_TIME);
            // For MENU, super.onKeyUp is not called; every other key goes to it.
            isHandled = true;
        } else {
            isHandled = super.onKeyUp(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Goes through the Handler instead of assigning the field, so the change waits until the
     * window is attached.
     */
    public void validateSystemClick(final ISystemClickListener l) {
        Runnable setListener = new Runnable() {
            @Override
            public void run() {
                AbstractActivityTV.this.mISystemClickListener = l;
            }
        };
        mHandler.sendMessage(mHandler.obtainMessage(State.STATE_PREPARING.ordinal(),
                setListener));
    }

    /**
     * Uses the same message code and queue as validateSystemClick instead of clearing the field at
     * once.
     */
    public void clearSystemClick() {
        Runnable clearListener = new Runnable() {
            @Override
            public void run() {
                AbstractActivityTV.this.mISystemClickListener = null;
            }
        };
        mHandler.sendMessage(mHandler.obtainMessage(State.STATE_PREPARING.ordinal(),
                clearListener));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Handler reads this to decide whether a queued listener change runs now or is tried
        // again later.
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
        // A listener change queued while detached would otherwise be requeued for ever and keep
        // this activity alive.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the ordinals are used, as message codes that tell key callbacks apart from listener
     * changes.
     */
    private enum State {
        STATE_PREPARED
        ,
        STATE_PREPARING
    }

}
