/*
 * Callback receiving a MyScrollView's new and previous scroll offsets.
 */
package com.eltalia.Ui.community.veiw;

public interface ScrollViewListener {
    void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
