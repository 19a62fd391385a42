package com.eltalia.lichenqi_activity.slideswaphelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 侧滑的配置：条目里带 tag 的那个子 View 跟手滑动，滑开的宽度由 ViewHolder（Extension）给出
 */
public class PlusItemSlideCallback {

    private final String slideTag;

    /**
     * @param slideTag 条目布局里要滑动的 View 的 tag
     */
    public PlusItemSlideCallback(String slideTag) {
        this.slideTag = slideTag;
    }

    /**
     * 条目里要滑动的 View，找不到带 tag 的子 View 时滑动整个条目
     */
    View getSlideView(RecyclerView.ViewHolder holder) {
        View view = holder.itemView.findViewWithTag(slideTag);
        return view != null ? view : holder.itemView;
    }

    /**
     * 可滑开的宽度，ViewHolder 没有实现 Extension 时为 0（不能滑）
     */
    float getActionWidth(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : 0;
    }
}
