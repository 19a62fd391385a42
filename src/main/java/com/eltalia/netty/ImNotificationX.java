/*
 * Turns a session id into a non-negative numeric string, and the same input always gives the same
 * string.
 */
package com.eltalia.netty;

/**
 * 会话通知编号：把会话 id 换成可作通知 id 的数字串，同一会话总得到同一个数。
 */
public class ImNotificationX {

    /**
     * 取会话 id 中的数字（最多末 9 位）；没有数字时用其哈希值。结果总能被 Integer.parseInt 解析。
     */
    public static String notificationId(String sessionid) {
        // Null is treated as an id with no digits, so it takes the hash branch.
        String s = sessionid == null ? "" : sessionid;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() == 0) {
            return String.valueOf(s.hashCode() & 0x7fffffff);
        }
        if (digits.length() > 9) {
            // Keeps only the last nine digits so the value fits an int: "abc1234567890" yields
            // 234567890.
            digits.delete(0, digits.length() - 9);
        }
        // Parsing drops leading zeros, so "s007" gives "7".
        return String.valueOf(Integer.parseInt(digits.toString()));
    }
}
