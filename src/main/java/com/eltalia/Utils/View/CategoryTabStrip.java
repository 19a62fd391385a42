/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager stores the pager
 * and an optional title view, listens for page changes and builds one TextView per adapter page;
 * both a tab click and a page swipe end in select, which recolours the tabs, copies the current
 * tab's text into the title and scrolls to centre that tab.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的分类标签条，标签取自 ViewPager adapter 的 getPageTitle。
 * 点标签切换页面；翻页时高亮当前标签并把它滚到可见处，给了标题 TextView 时同时显示当前页标题。
 */
public class CategoryTabStrip extends HorizontalScrollView {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF9000");

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private TextView title;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A single horizontal LinearLayout child holds all tabs, since a HorizontalScrollView
        // scrolls its one child.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, null);
    }

    public void setViewPager(ViewPager pager, TextView title) {
        this.pager = pager;
        this.title = title;
        // Each call adds another listener to the pager; tabs reflect the adapter as it was during
        // this call.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // An adapter-less pager leaves the strip empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            tab.setText(text == null ? "" : text);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            // A final copy of i is captured so each click listener switches to its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the page already showing, because onPageSelected does not fire for it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // A position with no tab only resets the colours; the title and scroll stay as they were.
        if (position < tabsContainer.getChildCount()) {
            final View tab = tabsContainer.getChildAt(position);
            if (title != null) {
                title.setText(((TextView) tab).getText());
            }
            // Posted so the offsets are read later than this call, when tabs just added by
            // buildTabs may not yet be laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with width 400, tab left 500 and tab width 100 it scrolls
                    // to 500 - 150 = 350.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
