/*
 * Reports whether the file at filePath parses as a package archive. The result is true only when
 * getPackageArchiveInfo returns info; a null result or any exception gives false.
 */
package com.eltalia.lichenqi_activity.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

//验证apk包是否可用
public class ApkisOkUtils {

    public static boolean getUninatllApkInfo(Context context, String filePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
