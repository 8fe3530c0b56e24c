/*
 * Gives each caller a tagged logger whose concrete backend is picked once per process: the static
 * block probes for android.util.Log, and getLog returns an AndroidLog when that class loads and a
 * SimpleLog otherwise. Each public level method reads the shared volatile debug flag at call time
 * and hands it, with the message, to the matching package-private abstract overload. The
 * subclasses decide what a disabled flag means, and setDebug takes effect for loggers that already
 * exist.
 */
package com.evdavan.paytv.log;

/**
 * 日志接口
 *
 */
public abstract class Log
{
    /** 日志开关 **/

    private static volatile boolean mDebug = true;

    /** 是否运行在Android环境中 **/
    private static boolean isAndroid = false;

    private String mTag = "";

    /**
     * Class.forName throws ClassNotFoundException off Android, which leaves the flag false; the
     * probe runs once, when this class first loads.
     */
    static
    {
        try
        {
            Class.forName("android.util.Log");
            isAndroid = true;
        }
        catch (ClassNotFoundException e)
        {
            isAndroid = false;
        }
    }

    Log(String tag)
    {
        // A null tag is stored as an empty string, so getTag never returns null.
        mTag = tag == null ? "" : tag;
    }

    public String getTag()
    {
        return mTag;
    }

    public static Log getLog(String tag)
    {
    	return isAndroid ? new AndroidLog(tag) : new SimpleLog(tag);
    }

    /**
     * 根据object获取日志对象
     */
    public static Log getLog(Object object)
    {
        // A null object gives an empty tag; getCanonicalName returns null for anonymous and local
        // classes, which also ends as an empty tag.
        return object == null ? Log.getLog(null) : Log.getLog(object.getClass().getCanonicalName());
    }

    public static void setDebug(boolean debug)
    {
        mDebug = debug;
    }

    public static boolean isDebug()
    {
        return mDebug;
    }

    public void v(CharSequence message)
    {
        v(mDebug, message);
    }

    public void v(CharSequence message, Throwable throwable)
    {
        v(mDebug, message, throwable);
    }

    public void d(CharSequence message)
    {
        d(mDebug, message);
    }

    public void d(CharSequence message, Throwable throwable)
    {
        d(mDebug, message, throwable);
    }

    public void i(CharSequence message)
    {
        i(mDebug, message);
    }

    public void i(CharSequence message, Throwable throwable)
    {
        i(mDebug, message, throwable);
    }

    public void w(CharSequence message)
    {
        w(mDebug, message);
    }

    public void w(CharSequence message, Throwable throwable)
    {
        w(mDebug, message, throwable);
    }

    public void e(CharSequence message)
    {
        e(mDebug, message);
    }

    public void e(CharSequence message, Throwable throwable)
    {
        e(mDebug, message, throwable);
    }

    abstract void v(boolean debug, CharSequence message);

    abstract void v(boolean debug, CharSequence message, Throwable throwable);

    abstract void d(boolean debug, CharSequence message);

    abstract void d(boolean debug, CharSequence message, Throwable throwable);

    abstract void i(boolean debug, CharSequence message);

    abstract void i(boolean debug, CharSequence message, Throwable throwable);

    abstract void w(boolean debug, CharSequence message);

    abstract void w(boolean debug, CharSequence message, Throwable throwable);

    abstract void e(boolean debug, CharSequence message);

    abstract void e(boolean debug, CharSequence message, Throwable throwable);
}
