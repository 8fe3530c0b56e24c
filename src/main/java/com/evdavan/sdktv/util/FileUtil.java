/*
 * Finds a working directory for the SDK and creates files and directories on demand. getFileDir
 * picks a folder on external storage when it is mounted, otherwise the app's data directory, and
 * creates it before returning. createNewFile and createNewDir make missing parents first and do
 * not report when creation fails.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * Last path returned by getFileDir; each call overwrites it.
     */
    private static String mFileDir;

    /**
     * 获取主目录
     * 
     * @param iContext
     * @return
     */
    public static String getFileDir(Context iContext) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断是否有存储卡
        {
            StringBuilder lBuilder = new StringBuilder();
            lBuilder.append(Environment.getExternalStorageDirectory()).append("/").append(iContext.getPackageName()).append("/").append("EvdavanSDK_TV_Database").append("/");
            mFileDir = lBuilder.toString();
        } else {
            // The parent of the internal files directory is the app's own data directory, and a
            // trailing separator is added.
            mFileDir = iContext.getFilesDir().getParent() + File.separator;
        }

        createNewDir(mFileDir);

        return mFileDir;
    }

    /**
     * 新建文件
     * 
     * @param filePath
     */
    public static void createNewFile(String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("createNewFile filePath is Null");
        }

        File file = new File(filePath);
        // A bare file name such as "a.txt" has no parent, so createNewDir receives null and throws
        // IllegalArgumentException.
        createNewDir(file.getParent());

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新建目录
     * 
     * @param dirPath
     */
    public static void createNewDir(String dirPath) {
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            File dirParent = dir.getParentFile();
            // mkdir alone fails when the parent is missing, so missing ancestors are made first;
            // the boolean results are not checked.
            if (dirParent != null && !dirParent.exists()) {
                dirParent.mkdirs();
            }
            dir.mkdir();
        }
    }
}
