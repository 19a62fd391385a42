/*
 * Footer row for paged lists with three states. Normal hides the whole footer, Loading shows a
 * small spinner with a loading message, and TheEnd hides the spinner and shows an end-of-list
 * message. The spinner and text are built in code and centred in one padded row, and setState is
 * the only method that changes what is shown.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * RecyclerView 底部的加载更多提示。
 * Normal：不显示；Loading：转圈和“正在加载...”；TheEnd：“没有更多了”。
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the list width so the centred row sits in the middle of the RecyclerView.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(pad / 2, 0, 0, 0);
        content.addView(progressBar);
        content.addView(textView);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(content, lp);
        // The footer starts in Normal, so it stays hidden until a load begins.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State status) {
        this.state = status;
        switch (status) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("没有更多了");
                break;
            case Normal:
            default:
                // GONE makes the footer take no space; spinner and text keep their last settings
                // until another state is set.
                setVisibility(GONE);
                break;
        }
    }
}
