package com.eltalia.Ui.Main.activity.comm.swipe.interfaces;

/**
 * Interface for the user's adapter.
 * It has only one method:
 * -- getSwipeLayoutResourceId()
 *
 */
public interface SwipeAdapterInterface {


    /**
     * Returns the SwipeLayout's resource ID in the item's layout file.
     * By default, position is passed in so that App can return different swipeLayoutResourceId according to different item position.
     */
	 int getSwipeLayoutResourceId(int position);
}
