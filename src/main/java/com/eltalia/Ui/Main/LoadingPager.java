/*
 * A FrameLayout with only the two standard view constructors, plus an enum naming the two outcomes
 * a page load can report.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面加载状态的容器。LoadedResult 是一次加载的结果：SUCCESS 有数据，EMPTY 没有数据。
 */
public class LoadingPager extends FrameLayout {

    public enum LoadedResult {
        SUCCESS, EMPTY
    }

    public LoadingPager(Context context) {
        super(context);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
