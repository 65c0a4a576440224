/*
 * Small helpers: a loose mobile-number check, the app's package name, and the CHANNEL meta-data
 * value from the manifest.
 */
package com.dratara.appnew.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class RegexUtils {
    /**
     * 简单的手机号：1开头的11位数字
     */
    public static boolean isMobileSimple(String phone) {
        // matches needs the whole string to fit, so 13900000001 passes while 12345, or a number
        // with spaces, fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static String getCurrentPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * 清单里的渠道名
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, a missing CHANNEL key or an unknown package all give an empty
            // string rather than null.
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
