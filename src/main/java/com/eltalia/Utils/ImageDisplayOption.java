/*
 * Holds one shared Universal Image Loader option set that caches header images in memory and on
 * disk and decodes them as RGB_565, which uses half the memory per pixel of ARGB_8888.
 */
package com.eltalia.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader 显示广告/头图时用的参数：内存和磁盘都缓存
 */
public class ImageDisplayOption {

    public static DisplayImageOptions headerOption = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
