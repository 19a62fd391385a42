/*
 * Colours the first occurrence of a keyword inside a sentence. The constructor only stores inputs;
 * fillColor builds the SpannableStringBuilder and getResult returns it, calling fillColor itself
 * when it has not run yet. A static helper also maps a post's user type to a non-null string.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.eltalia.bean.ShangYouQuanBean;

/**
 * 把整句里的关键字标成指定颜色：new StringFormatUtil(context, 整句, 关键字, 颜色资源).fillColor().getResult()
 */
public class StringFormatUtil {

    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int color;
    private SpannableStringBuilder spBuilder;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int color) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
    }

    /**
     * 给关键字第一次出现的位置上色；找不到关键字时整句不变
     */
    public StringFormatUtil fillColor() {
        // A null sentence becomes an empty builder, so getResult never returns null.
        spBuilder = new SpannableStringBuilder(wholeStr == null ? "" : wholeStr);
        if (wholeStr != null && highlightStr != null && highlightStr.length() > 0) {
            // Only the first match is coloured: in "abcabc" with keyword "bc" the span covers 1 to
            // 3 and the second "bc" stays plain.
            int start = wholeStr.indexOf(highlightStr);
            if (start >= 0) {
                int end = start + highlightStr.length();
                // color is a colour resource id resolved through the context, not a packed ARGB
                // value.
                spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        // Lazily fills so callers may skip fillColor; calling fillColor again rebuilds from
        // scratch.
        if (spBuilder == null) {
            fillColor();
        }
        return spBuilder;
    }

    /**
     * 商友圈动态的用户类型，空时为 ""
     */
    public static String getusertype(ShangYouQuanBean.ShangYouQuanData data) {
        return data.getUserType() == null ? "" : data.getUserType();
    }
}
