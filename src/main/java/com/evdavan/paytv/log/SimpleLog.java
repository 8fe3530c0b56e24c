package com.evdavan.paytv.log;

import java.io.PrintStream;

/**
 * 输出到 System.out / System.err, where android.util.Log is absent
 */
class SimpleLog extends Log
{
    SimpleLog(String tag)
    {
        super(tag);
    }

    /**
     * Writes one line as level/tag: message, e.g. W/Pay: timeout for level W and tag Pay, then the
     * throwable's stack trace on the same stream so the two stay together. A null message prints
     * as null through string concatenation, and a null throwable adds no trace.
     */
    private void print(boolean debug, PrintStream out, String level, CharSequence message, Throwable throwable)
    {
        if (debug)
        {
            out.println(level + "/" + getTag() + ": " + message);
            if (throwable != null)
            {
                throwable.printStackTrace(out);
            }
        }
    }

    @Override
    void v(boolean debug, CharSequence message)
    {
        print(debug, System.out, "V", message, null);
    }

    @Override
    void v(boolean debug, CharSequence message, Throwable throwable)
    {
        print(debug, System.out, "V", message, throwable);
    }

    @Override
    void d(boolean debug, CharSequence message)
    {
        print(debug, System.out, "D", message, null);
    }

    @Override
    void d(boolean debug, CharSequence message, Throwable throwable)
    {
        print(debug, System.out, "D", message, throwable);
    }

    @Override
    void i(boolean debug, CharSequence message)
    {
        print(debug, System.out, "I", message, null);
    }

    @Override
    void i(boolean debug, CharSequence message, Throwable throwable)
    {
        print(debug, System.out, "I", message, throwable);
    }

    @Override
    void w(boolean debug, CharSequence message)
    {
        print(debug, System.err, "W", message, null);
    }

    @Override
    void w(boolean debug, CharSequence message, Throwable throwable)
    {
        print(debug, System.err, "W", message, throwable);
    }

    @Override
    void e(boolean debug, CharSequence message)
    {
        print(debug, System.err, "E", message, null);
    }

    @Override
    void e(boolean debug, CharSequence message, Throwable throwable)
    {
        print(debug, System.err, "E", message, throwable);
    }
}
