/*
 * Converts a voice clip's length in seconds into a bar width in pixels, scaled to the screen
 * width.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 语音条的公共计算。
 */
public class CommonsUtils {

    /**
     * 按录音秒数算语音条宽度（像素）：最短为屏宽的 1/6，最长为屏宽的 2/3；
     * 前 10 秒每秒加长较多，10~60 秒每 10 秒再加一段，60 秒及以上为最长。
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int minWidth = (int) (outMetrics.widthPixels / 6f);
        int maxWidth = (int) (outMetrics.widthPixels * 2 / 3f);
        // Fifteen steps separate min and max. Example: 1080 px screen → min 180, max 720, step 36;
        // 5 s → 180 + 36×3 = 288; 35 s → 180 + 36×(8+3) = 576; 60 s → 720.
        int step = (maxWidth - minWidth) / 15;
        // Zero or negative seconds also give the minimum.
        if (seconds <= 2) {
            return minWidth;
        } else if (seconds <= 10) {
            return minWidth + step * (seconds - 2);
        } else if (seconds < 60) {
            return minWidth + step * (8 + seconds / 10);
        }
        return maxWidth;
    }
}
