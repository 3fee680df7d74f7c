/*
 * Keeps two small string values on disk through FileCacheUtils: a session ID in the app files
 * directory, and yuanfen data in a "message" folder under the app cache directory. It also has
 * helpers to read the yuanfen file's save time and to delete that file.
 */
package com.app.util.cache;

import android.content.Context;

import com.app.YYApplication;
import com.yy.util.file.FileCacheUtils;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileCache {

    private static final String sessionFileName = "sd";
    private static final String yuanfenFileName = "yf";

    public static void saveSessionId(String sessionID) {
        String path = FileUtils.getAppFilesDir(YYApplication.getInstance());
        FileCacheUtils.writeObject(path, sessionFileName, sessionID);
    }

    public static String getSessionId() {

        String path = FileUtils.getAppFilesDir(YYApplication.getInstance());
        Object session = FileCacheUtils.readObject(path, sessionFileName);
        // Any stored object that is not a String, and a null result, comes back as null.
        return session instanceof String ? (String) session : null;
    }

    /**
     * 把缘分剧本保存到本地
     */
    public static void saveYuanfenToLocal(String yuanfenData) {
        FileCacheUtils.writeObject(FileUtils.getAppCacheDir(YYApplication.getInstance()) + "/message/", yuanfenFileName, yuanfenData);
    }

    /**
     * 从本地获得缘分剧本
     */
    public static String getLocalYuanfen(Context context) {
        Object yuanFenObje = FileCacheUtils.readObject(FileUtils.getAppCacheDir(context) + "/message/", yuanfenFileName);
        return yuanFenObje instanceof String ? (String) yuanFenObje : null;
    }

    /**
     * 获得缘分保存的时间
     */
    public static String getYuanFenSaveTime(Context context) {
        String path = FileUtils.getAppCacheDir(context) + "/message/";
        // The path ends up with a doubled separator, which java.io.File collapses when it builds
        // the path.
        String filename = path + "/" + yuanfenFileName;
        File file = new File(filename);

        if (file.exists()) {
            long time = file.lastModified();
            // A zero lastModified means the time is unknown, so like a missing file it yields the
            // empty string rather than a formatted time.
            if (time > 0) {
                Calendar cal = Calendar.getInstance();
                // Formats in the device's default time zone, to minute precision.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                cal.setTimeInMillis(time);
                return sdf.format(cal.getTime());
            }
        }
        return "";
    }

    /**
     * 清除从本地缓存的剧本
     */
    public static boolean clearLocalYuanfen(Context context) {
        return FileCacheUtils.deleteFile(FileUtils.getAppCacheDir(context) + "/message/", yuanfenFileName);
    }
}
