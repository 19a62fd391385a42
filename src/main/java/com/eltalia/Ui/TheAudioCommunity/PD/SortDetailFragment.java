/*
 * Right-hand pane of a category page: shows ChannelBean items in a two-column grid where title
 * rows span both columns, and opens ChannelParticularsActivity when a channel is tapped.
 * ItemHeaderDecoration reports the current category through check, and the fragment forwards it to
 * the listener set by setListener. The left pane calls setData to bring a category title to the
 * top. setData and the scroll listener share mIndex and move so that a jump needing two steps can
 * be finished later.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;

import java.util.ArrayList;

/**
 * 频道页右侧：按分类排列的频道格子（参数"right"为ChannelFragments拼好的列表，标题行占满一行），
 * 滚动时通过CheckListener告诉左侧当前分类；左侧点分类时调用setData把该分类标题滚到顶部。
 * 点频道进入频道详情。
 */
@SuppressLint("ValidFragment")
public class SortDetailFragment extends BaseFragment implements CheckListener {
    private RecyclerView mRv;
    private GridLayoutManager mManager;
    /**
     * The adapter, the span lookup and the decoration all read this one list, so they all index it
     * by the same position.
     */
    private ArrayList<ChannelBean> mDatas = new ArrayList<>();
    private ItemHeaderDecoration mDecoration;
    private CheckListener checkListener;
    /**
     * Set by setData when the target lay below the visible range; the next onScrolled consumes it
     * once.
     */
    private boolean move = false;
    /**
     * Target position of the last setData call, stored even when the view does not exist yet.
     */
    private int mIndex = 0;
    /**
     * 右上角的扫描图标，由频道页传入
     */
    private final ImageView iv_sao;

    public SortDetailFragment(ImageView iv_sao) {
        this.iv_sao = iv_sao;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sort_detail_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        // Items come only from the "right" argument; without it the grid stays empty.
        if (getArguments() != null && getArguments().getParcelableArrayList("right") != null) {
            ArrayList<ChannelBean> right = getArguments().getParcelableArrayList("right");
            mDatas.addAll(right);
        }
        // Two spans per row: a title asks for 2 and fills a row alone, and a channel asks for 1,
        // so two channels sit side by side.
        mManager = new GridLayoutManager(getHoldingActivity(), 2);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题占两列，频道各占一列
                return mDatas.get(position).isTitle ? 2 : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        ClassifyDetailAdapter adapter = new ClassifyDetailAdapter(getHoldingActivity(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                ChannelBean bean = mDatas.get(position);
                // Title rows are only headings, so tapping them starts nothing.
                if (bean.isTitle) {
                    return;
                }
                Intent intent = new Intent(getHoldingActivity(), ChannelParticularsActivity.class);
                intent.putExtra("lxmc", bean.getName());
                intent.putExtra("pdid", bean.getId());
                intent.putExtra("xlxmc", bean.getName());
                intent.putExtra("dlxbs", bean.getDlxbs());
                startActivity(intent);
            }
        });
        mRv.setAdapter(adapter);
        mDecoration = new ItemHeaderDecoration(getHoldingActivity(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The decoration calls this fragment's check, which relays the category to the left pane.
        mDecoration.setCheckListener(this);
        mRv.addOnScrollListener(new RecyclerViewListener());
    }

    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 滚动到第n项（分类标题），使它位于顶部
     */
    public void setData(int n) {
        mIndex = n;
        // If initView has not run yet, only mIndex is stored and no scrolling happens.
        if (mRv == null) {
            return;
        }
        // Stopping any fling first keeps the first and last visible positions from changing during
        // the calculation.
        mRv.stopScroll();
        int firstItem = mManager.findFirstVisibleItemPosition();
        int lastItem = mManager.findLastVisibleItemPosition();
        // When the target is at or above the first visible row, the list scrolls up to reach it,
        // and scrolling up aligns the item with the top edge.
        if (n <= firstItem) {
            mRv.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child views are counted from the first visible item, so child n - firstItem is item
            // n. Example: first visible 4, n 7 → child 3 with top 300 px → scrollBy(0, 300) lifts
            // it to the top.
            int top = mRv.getChildAt(n - firstItem).getTop();
            mRv.scrollBy(0, top);
        } else {
            // 在可见范围之后：先滚到底部可见，再由滚动监听移到顶部
            mRv.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * 分类标题随滚动变化时由ItemHeaderDecoration调用，转给左侧
     */
    @Override
    public void check(int position, boolean isScroll) {
        if (checkListener != null) {
            checkListener.check(position, isScroll);
        }
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // Same offset as in setData. Example: mIndex 20 with first visible 14 → child 6.
                // The range check skips the adjustment if that child is not laid out.
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    int top = mRv.getChildAt(n).getTop();
                    mRv.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * 本页不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
}
