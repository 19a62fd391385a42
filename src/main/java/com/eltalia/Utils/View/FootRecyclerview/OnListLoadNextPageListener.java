/*
 * Callback asked to load the next page, given the triggering view.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.view.View;

public interface OnListLoadNextPageListener {
    abstract void onLoadNextPage(View view);
}
