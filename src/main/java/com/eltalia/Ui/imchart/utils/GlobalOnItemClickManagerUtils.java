/*
 * Single shared click handler for every emotion grid. Callers attach the target EditText first;
 * without one, clicks do nothing. An emotion's text is inserted at the cursor as an ImageSpan
 * drawing its image at 1.3 times the text size, and a null item sends a backspace key press.
 */
package com.eltalia.Ui.imchart.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板的统一点击处理：点表情把表情编码（显示为图片）插入所绑定的输入框，点删除键删一个字符或一个表情。
 */
public class GlobalOnItemClickManagerUtils {
    /**
     * The process-wide instance. Each later attachToEditText replaces the target for all grids.
     */
    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;
    private final Context mContext;

    private GlobalOnItemClickManagerUtils(Context context) {
        // The application context is kept so the singleton does not hold onto an activity.
        mContext = context.getApplicationContext();
    }

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils(context);
                }
            }
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 表情格子的点击：Adapter 的 getItem 返回表情编码，删除键返回 null。
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotionType) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                // This relies on the adapter returning null for the delete cell and the emotion
                // name otherwise.
                Object item = parent.getAdapter().getItem(position);
                if (item == null) {
                    // 删除键：模拟退格，表情的 ImageSpan 会整体删除
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    return;
                }
                String emotionName = item.toString();
                int resId = EmotionUtils.getImgByName(emotionType, emotionName);
                // A negative selection start (no cursor) is treated as 0, inserting at the
                // beginning.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                Editable editable = mEditText.getEditableText();
                SpannableString span = new SpannableString(emotionName);
                // A name without an image (-1), or a null drawable, is still inserted, as plain
                // text.
                if (resId != -1) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, resId);
                    if (drawable != null) {
                        // The cast applies before scaling: a text size of 40.5 px becomes 40, then
                        // 40 * 13 / 10 = 52 px.
                        int size = (int) mEditText.getTextSize() * 13 / 10;
                        drawable.setBounds(0, 0, size, size);
                        span.setSpan(new ImageSpan(drawable), 0, emotionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                editable.insert(start, span);
            }
        };
    }
}
