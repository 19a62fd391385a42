/*
 * Converts a Bitmap to a byte array by delegating to ImageUtil.bmpToByteArray, passing needRecycle
 * through.
 */
package com.eltalia.util;

import android.graphics.Bitmap;

import com.eltalia.Utils.ImageUtil;

/**
 * 微信分享缩略图转字节（同 ImageUtil.bmpToByteArray）
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtil.bmpToByteArray(bmp, needRecycle);
    }
}
