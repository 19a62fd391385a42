/*
 * Header row for XListView whose visible height is set from outside through its list layout
 * params, starting at 0. The content sits at the bottom, so the spinner and texts are revealed
 * from the bottom up as the height grows. setState touches the views only when the state actually
 * changes. getContentHeight measures the content on demand so the list can compare the pulled
 * height against it.
 */
package com.eltalia.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView 的下拉刷新头。高度随下拉变化（setVisiableHeight），状态决定提示文字：
 * 下拉刷新 / 松开刷新数据 / 正在刷新...，下方显示上次刷新时间。
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final LinearLayout container;
	private final ProgressBar progressBar;
	private final TextView hintTextView;
	private final TextView timeTextView;
	/**
	 * -1 matches no state, so the constructor's first setState(STATE_NORMAL) is not skipped by the
	 * equality check.
	 */
	private int state = -1;

	public XListViewHeader(Context context) {
		this(context, null);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setPadding(0, pad, 0, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		container.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		hintTextView = new TextView(context);
		timeTextView = new TextView(context);
		// Plain setTextSize uses sp, so the time line is 12 sp.
		timeTextView.setTextSize(12);
		texts.addView(hintTextView);
		texts.addView(timeTextView);
		container.addView(texts);
		// 内容贴底，高度由 setVisiableHeight 决定，初始为 0
		setGravity(Gravity.BOTTOM);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// AbsListView params are needed because this view is a list header; the 0 height here is
		// what getVisiableHeight reads at first.
		setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// Skips the repeated calls made on each move event of a drag without touching the views.
		if (state == this.state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		switch (state) {
		case STATE_READY:
			hintTextView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			hintTextView.setText("正在刷新...");
			break;
		case STATE_NORMAL:
		default:
			hintTextView.setText("下拉刷新");
			break;
		}
	}

	public int getState() {
		return state;
	}

	public void setTime(CharSequence time) {
		timeTextView.setText(time);
	}

	/**
	 * 内容区的高度，下拉超过它即可松开刷新
	 */
	public int getContentHeight() {
		int width = getWidth();
		// Before the first layout the width is 0, so the content is measured without a width
		// limit; afterwards it uses the exact header width, where wrapped text can change the
		// height.
		container.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return container.getMeasuredHeight();
	}

	public void setVisiableHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Negative totals from upward drags are clamped, e.g. -30 becomes 0.
		lp.height = Math.max(0, height);
		setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the layout height rather than a measured one, so it reflects the last
		// setVisiableHeight value.
		return getLayoutParams().height;
	}
}
