/*
 * Declares a single callback, create, that receives a SwipeMenu to fill in.
 */
package com.eltalia.View;

import com.eltalia.Ui.Main.common.swipemenulistview.SwipeMenu;

/**
 * 创建SwipeMenu的接口.
 */

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
