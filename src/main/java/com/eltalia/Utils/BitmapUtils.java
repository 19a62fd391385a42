/*
 * Delegates to ImageUtil.getimage with 0 as the second argument and passes the path and target
 * size through.
 */
package com.eltalia.Utils;

import android.graphics.Bitmap;

/**
 * 按目标宽高缩小读取本地图片
 */
public class BitmapUtils {

    public static Bitmap decodeScaleImage(String path, int width, int height) {
        return ImageUtil.getimage(path, 0, width, height);
    }
}
