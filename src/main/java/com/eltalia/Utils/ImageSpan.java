/*
 * An image span that returns the local file path given at construction from getSource, so each
 * inserted picture can be mapped back to its file.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 编辑框里插入的图片。source 保存图片的本地路径，发帖时用 getSource() 取回。
 */
public class ImageSpan extends android.text.style.ImageSpan {

    public ImageSpan(Context context, Bitmap bitmap, String path) {
        super(context, bitmap);
        this.path = path;
    }

    private final String path;

    @Override
    public String getSource() {
        return path;
    }
}
