/*
 * Backend replacement (test class path only): small value helpers (numbers, money, dates, ids).
 */
package com.eltalia.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Values {
    private Values() {
    }

    public static long toLong(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String s = String.valueOf(v).trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static BigDecimal money(Object v) {
        if (v == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(String.valueOf(v).trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    /** Money as the app shows it: "12.50" -> "12.5", "200.00" -> "200". */
    public static String moneyText(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    public static boolean isBlank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }

    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    public static String format(String pattern, long millis) {
        return format(pattern, new Date(millis));
    }
}
