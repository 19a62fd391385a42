/*
 * Subclasses WebView only to provide the two standard constructors, so it can be built in code and
 * from layout XML.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页用的 WebView。
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
