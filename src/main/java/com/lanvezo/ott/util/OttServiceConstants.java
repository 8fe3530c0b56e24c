/*
 * Shared constants and two mutable settings for the service: order and category type codes,
 * category template codes, data file names, per-list counts, a shared timestamp formatter and the
 * root directory for cached files.
 */
package com.lanvezo.ott.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;

public class OttServiceConstants {

    public final static int ITEMS_ORDERTYPE_NEW = 0;
    public final static int ITEMS_ORDERTYPE_HOT = 1;
    public final static int ITEMS_ORDERTYPE_POPULAR = 2;

    public final static int CATEGORY_TYPE_NORMAL = 1;
    public final static int CATEGORY_TYPE_RECOMMEND = 2;
    public final static int CATEGORY_TYPE_RANK = 3;

    public final static String CATEGORY_TEMPLATECODE_NEWS = "NEWS";// 新闻类
    public final static String CATEGORY_TEMPLATECODE_MOVIE = "MOVIE";// 电影类
    public final static String CATEGORY_TEMPLATECODE_LIST = "LIST";// 电视剧
    public final static String CATEGORY_TEMPLATECODE_EPISODE = "EPISODE";// 动画片和综艺,选集模式

    public final static String C_INTERFACE_INTENT_NAME = "com.lanvezo.ott.aidl.IAidlOttCService";
    public final static String RECORD_FILE_NAME = "ott_record.data";
    public final static String BOOKMARK_FILE_NAME = "ott_bookmark.data";
    public final static String FAVORITE_FILE_NAME = "ott_favorite.data";

    /**
     * Unlike the bookmark and favorite counts, this one is not final and may be reassigned at
     * runtime.
     */
    public static int USER_RECORD_COUNT = 50;
    public final static int USER_BOOKMARK_COUNT = 50;
    public final static int USER_FAVORITE_COUNT = 50;

    /**
     * Default root used until init runs; init replaces it with the app's private files directory
     * plus a trailing separator, so file names such as RECORD_FILE_NAME can be appended directly.
     */
    public static String ROOT_FILE_PATH = "/mnt/sdcard/ottCache/";

    /**
     * One formatter shared by all callers; BookMark.toString uses it to stamp a missing
     * CreateTime.
     */
    public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void init(Context context) {
        ROOT_FILE_PATH = context.getFilesDir().getAbsolutePath() + File.separator;
    }

}
