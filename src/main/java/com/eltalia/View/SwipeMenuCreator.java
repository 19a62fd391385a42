package com.eltalia.View;

/**
 * 创建SwipeMenu的接口.
 */

public interface SwipeMenuCreator {

    /**
     * Implementations fill the passed SwipeMenu with its items.
     */
    void create(SwipeMenu menu);
}
