/*
 * Static helpers that check input (blank or "null" text, mobile numbers, digit strings, ID numbers
 * with a check digit), parse numbers leniently, and compare dotted version names. They also read
 * the app's version name and a device identifier. No method keeps state; each works only on its
 * arguments and the given Context.
 */
package com.eltalia.Utils.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串校验与设备信息
 */
public class StringUtils {

    /**
     * 不为 null、去掉空格后不为空、也不是 "null"
     */
    public static boolean isValid(String str) {
        // Example: " null " trims to "null" and is rejected, as is a string of only spaces.
        return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * 是否为手机号（1 开头的 11 位数字，第二位 3-9）
     */
    public static boolean shoujihao(String mobile) {
        // The whole string must match. Example: "13812345678" passes, "12812345678" fails on its
        // second digit, and a leading "+86" or any spaces also fail.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // Only ASCII digits count, so "-5", "1.5" and " 7" are all rejected.
        return !TextUtils.isEmpty(str) && Pattern.matches("[0-9]+", str);
    }

    /**
     * 转成整数，不是整数时为 0
     */
    public static Integer getStrToInt(String str) {
        try {
            // Every failure returns 0, including null input (trim throws) and values outside the
            // int range, so "0" and bad input look the same.
            return Integer.valueOf(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 应用的版本号（versionName），取不到时为 ""
     */
    public static String getVersionCode(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName becomes "", so callers need no null check.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares dotted version names part by part as numbers: "1.10" is newer than "1.9", and a
     * missing part counts as 0. Returns a negative number, 0 or a positive number.
     */
    public static int compareVersion(String a, String b) {
        // Example: "1.10" against "1.9.0" compares 1 with 1, then 10 with 9, and returns 1. "2.0"
        // against "2" returns 0, because the missing part counts as 0. A part that is not an
        // integer makes parseInt throw NumberFormatException.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 设备号：能取到 IMEI 时用 IMEI，否则用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId can throw, for example a SecurityException without phone permission;
                // the exception is printed and the fallback below takes over.
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty IMEI falls back to ANDROID_ID, and a null result becomes "", so the
        // method never returns null.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 校验身份证号（驾驶证号）：15 位数字，或 17 位数字加校验位（数字或 X）且校验位正确
     */
    public static boolean checkSfzh(String sfzh) {
        if (sfzh == null) {
            return false;
        }
        String id = sfzh.trim().toUpperCase();
        // A 15-digit number is accepted on its format alone, with no check digit.
        if (Pattern.matches("^\\d{15}$", id)) {
            return true;
        }
        if (!Pattern.matches("^\\d{17}[0-9X]$", id)) {
            return false;
        }
        // Position weights for the first 17 digits, and the check characters indexed by the
        // weighted sum modulo 11.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // Example: seventeen "1" digits give a weighted sum of 100, and 100 % 11 = 1 picks '0', so
        // "111111111111111110" passes. A lowercase x also passes, because of toUpperCase.
        return checkCodes[sum % 11] == id.charAt(17);
    }
}
