/*
 * Wraps one inflated view and caches child lookups by id, so repeated getView calls for the same
 * id search the view tree only once.
 */
package com.eltalia.Utils.dialogfragment;

import android.util.SparseArray;
import android.view.View;

/**
 * 对话框内容布局的控件缓存，交给 ViewConvertListener.convertView 使用：按 id 取控件、给控件设置点击监听。
 */
public class ViewHolder {
    private SparseArray<View> views;
    private View convertView;

    private ViewHolder(View view) {
        convertView = view;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    /**
     * 获取View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast to T is unchecked, so asking for the wrong view class fails with
        // ClassCastException where the result is used. A null lookup is stored too, but since get
        // returns null again, the search repeats next time.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = getView(viewId);
        // An id that is not in the layout gives null here, and this call then throws
        // NullPointerException.
        view.setOnClickListener(clickListener);
    }
}
