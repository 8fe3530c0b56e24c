/*
 * A Log backend that sends each level's message, with an optional throwable, to the
 * android.util.Log call of the same level under the tag from getTag(). Every method writes only
 * when its debug flag is true and otherwise does nothing. String.valueOf turns a null message into
 * the text null instead of throwing.
 */
package com.evdavan.paytv.log;

/**
 * 输出到 android.util.Log
 */
class AndroidLog extends Log
{
    AndroidLog(String tag)
    {
        super(tag);
    }

    @Override
    void v(boolean debug, CharSequence message)
    {
        if (debug) android.util.Log.v(getTag(), String.valueOf(message));
    }

    @Override
    void v(boolean debug, CharSequence message, Throwable throwable)
    {
        if (debug) android.util.Log.v(getTag(), String.valueOf(message), throwable);
    }

    @Override
    void d(boolean debug, CharSequence message)
    {
        if (debug) android.util.Log.d(getTag(), String.valueOf(message));
    }

    @Override
    void d(boolean debug, CharSequence message, Throwable throwable)
    {
        if (debug) android.util.Log.d(getTag(), String.valueOf(message), throwable);
    }

    @Override
    void i(boolean debug, CharSequence message)
    {
        if (debug) android.util.Log.i(getTag(), String.valueOf(message));
    }

    @Override
    void i(boolean debug, CharSequence message, Throwable throwable)
    {
        if (debug) android.util.Log.i(getTag(), String.valueOf(message), throwable);
    }

    @Override
    void w(boolean debug, CharSequence message)
    {
        if (debug) android.util.Log.w(getTag(), String.valueOf(message));
    }

    @Override
    void w(boolean debug, CharSequence message, Throwable throwable)
    {
        if (debug) android.util.Log.w(getTag(), String.valueOf(message), throwable);
    }

    @Override
    void e(boolean debug, CharSequence message)
    {
        // Errors are gated by the flag like every other level, so with debug false nothing reaches
        // logcat, not even failures.
        if (debug) android.util.Log.e(getTag(), String.valueOf(message));
    }

    @Override
    void e(boolean debug, CharSequence message, Throwable throwable)
    {
        if (debug) android.util.Log.e(getTag(), String.valueOf(message), throwable);
    }
}
