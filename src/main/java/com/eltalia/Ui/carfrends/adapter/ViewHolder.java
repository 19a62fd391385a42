/*
 * Caches a row's child views in a SparseArray stored as that row's tag, so findViewById runs once
 * per id per row view and later calls return the cached child; the row's tag must not be used for
 * anything else, or the cast fails.
 */
package com.eltalia.ui.carfrends.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子控件缓存：第一次按 id 查找后存在 convertView 的 tag 里，复用时直接取出。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id stores null, so it is searched again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
