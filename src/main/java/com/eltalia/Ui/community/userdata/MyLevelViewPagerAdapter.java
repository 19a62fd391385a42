/*
 * Shows a fixed list of caller-built views as the pages of a ViewPager. Each page object is its
 * view, and the view is added to or removed from the pager container as pages come and go.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 等级页的 ViewPager：每页是调用者给出的一个 View。
 */
public class MyLevelViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;

    public MyLevelViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached elsewhere is detached first, since addView throws if the child
        // already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the list keeps it so it can be re-added later.
        container.removeView((View) object);
    }
}
