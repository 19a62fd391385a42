/*
 * Loads a network image into an ImageView by delegating to ImageUtil.loadBitmap.
 */
package com.eltalia.util;

import android.content.Context;
import android.widget.ImageView;

import com.eltalia.Utils.ImageUtil;

/**
 * 列表里加载网络图片
 */
public class ImageLoader {

    /**
     * The context is accepted but not stored.
     */
    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        ImageUtil.loadBitmap(url, imageView);
    }
}
