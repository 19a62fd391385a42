package com.eltalia.util;

import com.eltalia.Utils.Md5Utils;

/**
 * 密码等的 MD5 加密（与 Md5Utils.encode 相同）
 */
public class MD5 {

    public static String md5crypt(String text) {
        return Md5Utils.encode(text);
    }
}
