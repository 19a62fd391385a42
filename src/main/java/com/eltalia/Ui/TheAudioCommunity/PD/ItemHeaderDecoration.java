/*
 * Draws a sticky category header over the right-hand channel list. On each draw it takes the first
 * visible entry, inflates and measures item_title with that entry's title name, and draws it at
 * the top. When the next entry starts a new category and the current row's bottom rises above the
 * header's height, the header is shifted up. The static currentTag is shared by all instances;
 * when the first visible tag differs from it, the tag is stored and the left list is told the new
 * category index.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * 右侧频道列表的悬停标题：在列表顶部画出第一个可见项所属大类的标题（item_title 布局），
 * 下一大类的标题顶上来时把它推上去。第一个可见项的大类（tag）变化时通过 CheckListener.check(大类位置, false) 通知左侧。
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<ChannelBean> mDatas;
    private final LayoutInflater mInflater;
    private CheckListener mCheckListener;
    /**
     * 当前悬停标题所属的大类位置，左侧点击时由外部设置。
     */
    private static String currentTag = "0";

    public ItemHeaderDecoration(Context context, List<ChannelBean> datas) {
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    public void setData(List<ChannelBean> datas) {
        this.mDatas = datas;
    }

    /**
     * Setting the tag to the category the left list has just selected stops the next draw from
     * reporting that category back as a change.
     */
    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Only linear layouts are supported; with no data or another layout manager nothing is
        // drawn.
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Can be -1 (NO_POSITION) while the list is empty or not laid out; the range check below
        // skips drawing in that case.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        String tag = mDatas.get(pos).getTag();

        // Inflated anew on every draw, so text and measurement always match the current entry;
        // titleName must therefore be set on every entry, not only on header rows.
        View topTitleView = mInflater.inflate(R.layout.item_title, parent, false);
        TextView tvTitle = (TextView) topTitleView.findViewById(R.id.tv_title);
        tvTitle.setText(mDatas.get(pos).getTitleName());
        // Width is the list width minus horizontal padding, measured EXACTLY; height uses the
        // layout's fixed height when it has one and otherwise lets the view choose.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        int heightSpec;
        if (topTitleView.getLayoutParams() != null && topTitleView.getLayoutParams().height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(topTitleView.getLayoutParams().height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        topTitleView.measure(widthSpec, heightSpec);
        int titleHeight = topTitleView.getMeasuredHeight();
        topTitleView.layout(parent.getPaddingLeft(), 0, parent.getPaddingLeft() + topTitleView.getMeasuredWidth(), titleHeight);

        // 下一项属于另一个大类且当前项即将滑出时，把悬停标题往上推
        boolean flag = false;
        if (pos + 1 < mDatas.size()) {
            String nextTag = mDatas.get(pos + 1).getTag();
            // Example: header 60 px and current row top -30 with height 70, so its bottom is at
            // 40. 40 < 60, so the header is shifted by 40 - 60 = -20 px and its bottom sits on the
            // row's bottom edge.
            if (tag != null && !tag.equals(nextTag) && child.getHeight() + child.getTop() < titleHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - titleHeight);
            }
        }
        // Inner save for the padding offset. It is restored right after drawing, and the optional
        // push-up save is restored after it, so the canvas returns to its state before onDrawOver.
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop());
        topTitleView.draw(c);
        c.restore();
        if (flag) {
            c.restore();
        }

        // Reports only real changes, and a null tag never notifies; the stored value changes even
        // when no listener is set.
        if (tag != null && !TextUtils.equals(tag, currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                // The tag is parsed with Integer.valueOf, so a tag that is not a decimal integer
                // string throws here during drawing; false is passed as the second argument to
                // check.
                mCheckListener.check(Integer.valueOf(currentTag), false);
            }
        }
    }
}
