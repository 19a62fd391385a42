/*
 * Plain holder that a SwipeMenuCreator fills with items. SwipeMenuListView turns the items into
 * buttons in list order and reuses a built row only for rows with the same viewType.
 */
package com.eltalia.Ui.Main.common.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项按添加顺序排列，index 即添加顺序。viewType 是该行在 adapter 中的类型，
 * SwipeMenuCreator 可以按它给不同的行建不同的菜单。
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }
}
