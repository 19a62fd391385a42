/*
 * A single-method callback that receives a SwipeMenu to build, through create.
 */
package com.eltalia.Ui.Main.common.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
