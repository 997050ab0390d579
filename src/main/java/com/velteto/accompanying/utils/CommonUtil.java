/*
 * Small static helpers: writing and parsing times in one fixed pattern, showing short toasts and
 * reading the app's version name.
 */
package com.velteto.accompanying.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /**
     * The pattern of the service's dtm* values, used for the stored load times too.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        // A new SimpleDateFormat is made on each call because the class keeps parse state and
        // isn't thread-safe; Locale.CHINA keeps the output the same whatever the device locale.
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * Null for a null or unreadable text.
     */
    public static Date formatDataFromString(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A text that lacks the time part, or doesn't match the pattern in some other way,
            // fails to parse and gives null.
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, is returned when the package can't be found.
            return "";
        }
    }
}
