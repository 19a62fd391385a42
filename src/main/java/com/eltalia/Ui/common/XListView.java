/*
 * Pull-to-refresh list built on ListView's own touch handling. onTouchEvent tracks vertical finger
 * movement between events. It grows the header while the list is at its top and counts upward drag
 * while the last row is visible. On release it decides whether to start a refresh or a load-more.
 * Each of these sets a flag (mPullRefreshing, mPullLoading) that blocks repeats until the caller
 * ends it with stopRefresh or stopLoadMore. The footer is added in setAdapter and stays collapsed
 * until setPullLoadEnable(true).
 */
package com.eltalia.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表在顶部时下拉露出刷新头（mHeaderView，列表第 0 项），拉过头部内容高度松手即回调 onRefresh()，
 * 头部停在刷新状态直到 stopRefresh()。开启 setPullLoadEnable(true) 后底部显示加载更多（mFooterView），
 * 点它或在底部上拉松手回调 onLoadMore()，直到 stopLoadMore()。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 下拉距离按这个比例换成头部高度
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * 底部上拉超过这个距离（dp）松手即加载更多
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public XListViewHeader mHeaderView;
	public XListViewFooter mFooterView;
	private IXListViewListener mListViewListener;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	/**
	 * -1 marks no gesture in progress; the next event takes its position as the starting point.
	 */
	private float mLastY = -1;
	/**
	 * Total upward drag in pixels for the current gesture, reset on down and on release.
	 */
	private float mPullUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		// Created and collapsed here, but only added to the list in setAdapter.
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底栏只加一次，并保证在最后
		if (!mIsFooterReady) {
			// Adding it before super.setAdapter matters, because ListView wraps the adapter with
			// its headers and footers at that call.
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 去掉加载更多底栏
	 */
	public void removeFooterView() {
		if (mIsFooterReady) {
			removeFooterView(mFooterView);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses any pull already showing; the touch code also stops growing the header
			// while this flag is false.
			mHeaderView.setVisiableHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears a leftover loading flag so the footer click and the pull-up can
			// trigger a load again.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Calls while no refresh is running do nothing, so a late or repeated stop changes
		// nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	private void updateHeaderHeight(float delta) {
		// delta is negative when the finger moves back up; setVisiableHeight clamps the total at
		// 0.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While a refresh runs the state stays refreshing; otherwise it flips to ready once
			// the header is taller than its content, e.g. 130 px visible over 120 px of content.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list on its first row so the growing header stays on screen.
		setSelection(0);
	}

	/**
	 * 刷新中停在头部内容高度，否则收起
	 */
	private void resetHeaderHeight() {
		mHeaderView.setVisiableHeight(mPullRefreshing ? mHeaderView.getContentHeight() : 0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards both the footer click and the release path, so one pending load produces one
		// onLoadMore.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a first event that is not a down, so the delta is never computed from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling down at the top grows the header by the move divided by 1.8, e.g. a 90 px
			// move adds 50 px; once any header height shows, upward moves shrink it again.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
				if (!mPullLoading) {
					mFooterView.setState(mPullUp > dp(PULL_LOAD_MORE_DELTA)
							? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
				}
			}
			break;
		// Up, cancel and every action other than down and move end the gesture here.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			// With a density of 3 the threshold is 150 px of upward drag.
			if (mPullUp > dp(PULL_LOAD_MORE_DELTA) && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Converts dp to pixels with the screen density.
	 */
	private float dp(int value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
