/*
 * Catches uncaught exceptions process-wide, shows a short error toast, writes a crash report to
 * external storage, then passes the exception on to the default handler that was installed before.
 * getInstance creates one shared instance, and its constructor installs it. uncaughtException
 * calls customHandleException, which starts the toast thread, gathers the app version and Build
 * fields into mDeviceCrashInfo, and hands them to saveCrashInfoToFile. mDeviceCrashInfo is kept
 * between crashes, so a later report still lists keys from earlier ones.
 */
package com.evdavan.sdktv.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.FileUtil;
import com.evdavan.sdktv.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * <p/>
 * 系统异常的捕抓器
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_REPORTER_EXTENSION = ".crash";
    private static final String STACK_TRACE = "STACK_TRACE";
    private static final String VERSION_NAME = "VERSION_NAME";
    private static final String VERSION_CODE = "VERSION_CODE";
    private static final String CURRENT_TIME = "CURRENT_TIME";

    private static Log mLog = Log.getLog(CrashHandler.class.getCanonicalName());

    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private Context mContext;
    private static CrashHandler mCrashHandler;
    private Properties mDeviceCrashInfo = new Properties();

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized CrashHandler getInstance(Context context) {

        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler(context);
        }
        return mCrashHandler;
    }

    private CrashHandler(Context context) {

        mContext = context;
        // The previous handler is saved before it is replaced, so uncaughtException can chain to
        // it.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // customHandleException returns false only for a null throwable; both branches then
        // forward to the previous handler when one exists.
        if (customHandleException(ex)) {
            // 线程暂停，不然直接退出了，Toast来不及显示
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 处理完后交给系统默认的处理器
            if (mDefaultUncaughtExceptionHandler != null) {
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        } else {
            if (mDefaultUncaughtExceptionHandler != null) {
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }
    }

    // 自定义处理错误，抓住了就早Toast提示
    private boolean customHandleException(Throwable ex) {

        if (ex == null) {
            return false;
        }
        new Thread() {

            @Override
            public void run() {

                // Toast 显示需要出现在一个线程的消息队列中,这里需要给个消息循环
                Looper.prepare();
                Toast.makeText(mContext, ResourceUtil.getResString("lib_app_error"), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        mLog.e(ex.toString());

        // 收集设备参数信息
        collectCrashDeviceInfo(mContext);

        // 保存日志文件
        saveCrashInfoToFile(ex);

        return true;

    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件路径, 失败时为null
     *
     */
    private String saveCrashInfoToFile(Throwable ex) {

        // The stack trace is rendered into a string first so it can be appended after the property
        // lines.
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);

        String result = info.toString();
        // Hyphens instead of colons in the time keep the stamp usable as a file name; reports
        // written within the same second get the same name, and the later one replaces the
        // earlier.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String currentDate = date.format(new Date());

        mDeviceCrashInfo.put(CURRENT_TIME, currentDate);

        // 收集错误信息，最后可以保存进文件
        StringBuilder msg = new StringBuilder();
        // Properties is a Hashtable, so these key=value lines come in no fixed order; only the
        // STACK_TRACE line is always last.
        Iterator<Map.Entry<Object, Object>> it = mDeviceCrashInfo.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Object, Object> entry = it.next();
            msg.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        msg.append(STACK_TRACE + "=" + result + "\n");

        try {

            File sdCardDir = Environment.getExternalStorageDirectory();
            StringBuilder path = new StringBuilder();
            // Path is external storage/<package name>/EvdavanSDK_TV_Crash/<time>.crash; any write
            // failure is logged and null is returned.
            path.append(sdCardDir).append("/").append(mContext.getPackageName()).append("/").append("EvdavanSDK_TV_Crash").append("/").append(currentDate).append(CRASH_REPORTER_EXTENSION);

            File logFile = new File(path.toString());
            FileUtil.createNewFile(logFile.getPath());

            FileOutputStream outputStream = new FileOutputStream(logFile);
            // The text is encoded with the platform default charset, as String.getBytes() with no
            // argument does.
            outputStream.write(msg.toString().getBytes());
            outputStream.close();
            printWriter.close();
            return logFile.getPath();
        } catch (Exception e) {
            mLog.e("Error while collect package info");
        }

        return null;
    }

    // 获取APP崩溃异常报告
    private void collectCrashDeviceInfo(Context ctx) {

        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A placeholder is stored because Properties, like Hashtable, rejects null values
                // with a NullPointerException.
                String versionName = packageInfo.versionName == null ? "No VersionName" : packageInfo.versionName;
                mDeviceCrashInfo.put(VERSION_NAME, versionName);
                // versionCode is stored boxed as an Integer and prints as a number in the report.
                mDeviceCrashInfo.put(VERSION_CODE, packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            mLog.e("Error while collect package info");
        }

        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        // Every declared Build field is read as a static value; a field whose value is null or
        // that cannot be read throws, is logged and left out, and the loop goes on.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                mDeviceCrashInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                mLog.e("Error while collect package info");
            }
        }
    }
}
