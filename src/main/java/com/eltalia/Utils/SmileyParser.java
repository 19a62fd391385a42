/*
 * Turns emoticon codes inside text into inline images sized in pixels. The static block flattens
 * EmotionUtils.EMOTION_CLASSIC_MAP into two index-aligned arrays, each parser rebuilds a
 * code-to-resource map and one alternation regex from them, and replace scans the text with that
 * regex, attaching an ImageSpan over every match. The public overloads differ only in the dp size
 * they pass to the private replace.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.eltalia.Ui.imchart.utils.EmotionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：把文字里的 "[微笑]" 这类表情代码换成表情图片。
 * 表情代码和图片取自 EmotionUtils 的经典表情表，DEFAULT_SMILEY_RES_IDS 与 mSmileyTexts 顺序一一对应。
 */
public class SmileyParser {

    public static final int[] DEFAULT_SMILEY_RES_IDS;

    private static final String[] SMILEY_TEXTS;

    static {
        // Codes and resource ids are written at the same index i, so SMILEY_TEXTS[i] always pairs
        // with DEFAULT_SMILEY_RES_IDS[i]; their order is the map's iteration order.
        Map<String, Integer> map = EmotionUtils.EMOTION_CLASSIC_MAP;
        SMILEY_TEXTS = new String[map.size()];
        DEFAULT_SMILEY_RES_IDS = new int[map.size()];
        int i = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            SMILEY_TEXTS[i] = entry.getKey();
            DEFAULT_SMILEY_RES_IDS[i] = entry.getValue();
            i++;
        }
    }

    private final Context mContext;
    public final String[] mSmileyTexts;
    public final Pattern mPattern;
    public final HashMap<String, Integer> mSmileyToRes;

    public SmileyParser(Context context) {
        mContext = context;
        mSmileyTexts = SMILEY_TEXTS;
        mSmileyToRes = new HashMap<String, Integer>();
        // Builds "(code1|code2|...)"; each code goes through Pattern.quote because codes such as
        // bracketed names contain regex metacharacters.
        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 4);
        patternString.append('(');
        for (int i = 0; i < mSmileyTexts.length; i++) {
            mSmileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
            patternString.append(Pattern.quote(mSmileyTexts[i]));
            patternString.append('|');
        }
        // Swaps the trailing "|" left by the loop for the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        mPattern = Pattern.compile(patternString.toString());
    }

    /**
     * 表情按 20dp 显示
     */
    public CharSequence replace(CharSequence text) {
        return replace(text, dp(20));
    }

    /**
     * flag 为 1 时是大屏，表情大一些
     */
    public CharSequence replace(String text, int flag) {
        // Flag 1 gives 20dp, any other value 14dp.
        return replace((CharSequence) text, flag == 1 ? dp(20) : dp(14));
    }

    /**
     * 有声社区的文字气泡里用
     */
    public CharSequence replaceyousheng(String text) {
        return replace((CharSequence) text, dp(22));
    }

    private CharSequence replace(CharSequence text, int size) {
        if (text == null) {
            return "";
        }
        // The builder copies the text, so spans land on the copy and the caller's text is
        // untouched; match offsets in the original equal those in the copy.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            int resId = mSmileyToRes.get(matcher.group());
            Drawable drawable = ContextCompat.getDrawable(mContext, resId);
            // A code whose drawable cannot be loaded stays as plain text and scanning continues.
            if (drawable == null) {
                continue;
            }
            // Width and height both equal size, so every emoticon is drawn square.
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private int dp(int dp) {
        // Converts dp to pixels with rounding: at density 3, 20dp gives 60.5 and is cast to 60.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
