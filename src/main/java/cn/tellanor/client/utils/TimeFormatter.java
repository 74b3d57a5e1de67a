/*
 * Formats timestamps with fixed patterns and reads app details: the update download progress from
 * the "version_data" preferences, the package's version name and code, and the internal files
 * path.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，以及应用版本与存储路径
 */
public class TimeFormatter {

    /** 年月日 时分 */
    public static String format(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the device's
        // default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 年月日 */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** 年月日 时分秒 */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** 更新包的下载进度，没有下载时为空 */
    public static String formatUpdateProgress(Context context) {
        int progress = new PrefsStore(context, "version_data").getInt("update_progress", -1);
        // The default -1 means no download recorded and gives an empty string; 42 gives "42%".
        return progress < 0 ? "" : progress + "%";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure returns null, which getVersionName turns into "" and getVersionCode
            // into 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
