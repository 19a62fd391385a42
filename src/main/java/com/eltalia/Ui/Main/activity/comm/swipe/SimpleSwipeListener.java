package com.eltalia.Ui.Main.activity.comm.swipe;

/**
 * SwipeLayout 的监听，默认什么都不做，按需重写 onOpen / onClose。
 */
public class SimpleSwipeListener {

    /**
     * 底层菜单完全露出时回调
     */
    public void onOpen(SwipeLayout layout) {
    }

    /**
     * 表层完全收回时回调
     */
    public void onClose(SwipeLayout layout) {
    }
}
