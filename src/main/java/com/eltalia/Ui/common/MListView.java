/*
 * Adds no behaviour to XListView: the listener interface only renames IXListViewListener, and
 * setMListViewListener forwards to setXListViewListener.
 */
package com.eltalia.ui.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的 ListView，同 XListView，监听接口叫 IMListViewListener。
 */
public class MListView extends XListView {

	public interface IMListViewListener extends IXListViewListener {
	}

	public MListView(Context context) {
		super(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMListViewListener(IMListViewListener l) {
		setXListViewListener(l);
	}
}
