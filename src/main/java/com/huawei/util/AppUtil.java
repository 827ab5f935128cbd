/*
 * Builds a display version string from the package manager's version name with a "V" prefix and
 * fixed suffixes, or an empty string when the package info cannot be read.
 */
package com.huawei.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.huawei.common.LogUI;

/**
 * APP的工具类。
 *
 */
public final class AppUtil {
    private static final String VERSION_INNER = "";
    private static final String VERSION_BUILD_TIME = "Build 20201015";
    
    private AppUtil() {
      
    }
    
    /**
     * 获取app版本号的方法。
     *
     * @param context Context
     * @return String 成功返回版本号，否则返回空字符串
     */
    public static String getAppVersion(Context context) {
        // Stays empty if the package manager is null or the package name is not found.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                LogUI.e("get packageManager is null");
                return "";
            }
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The result is "V", the version name, the inner suffix, two spaces, the build label
            // and a trailing space; version name 2.1 gives V2.1, two spaces, the build label, then
            // a space.
            versionName = "V" + pInfo.versionName + VERSION_INNER + "  " + VERSION_BUILD_TIME
                    + " ";
        } catch (NameNotFoundException e) {
            // The exception is only logged; the empty string is returned.
            LogUI.e("Progress get an NameNotFoundException.");
        }
        return versionName;
    }
    
}
