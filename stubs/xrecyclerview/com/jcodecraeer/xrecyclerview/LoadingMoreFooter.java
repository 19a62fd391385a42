// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): the load-more footer, the list's last
// row. It shows "正在加载..." with a spinner while more is being loaded and is hidden otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;

    private final TextView text;
    private String noMoreHint = "没有更多了";
    private int progressStyle = ProgressStyle.BallRotate;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText("正在加载...");
        addView(text);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    /** The text for the end of the list. */
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    void setProgressStyle(int style) {
        progressStyle = style;
    }

    void setState(int state) {
        setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }
}
