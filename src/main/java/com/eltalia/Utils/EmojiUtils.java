/*
 * Passes the text through a new SmileyParser built for the given context and returns whatever it
 * produces.
 */
package com.eltalia.Utils;

import android.content.Context;

/**
 * 把文字里的表情代码显示成表情图片
 */
public class EmojiUtils {

    public static CharSequence getEmoji(Context context, String content) {
        return new SmileyParser(context).replace(content);
    }
}
