/*
 * Callback for a long-pressed row, given its view, position, x and y.
 */
package com.eltalia.Ui.find;

import android.view.View;

public interface RecycleViewItemLongClickListener
{
    void onItemLongClickListener(View view, int pos, int x, int y);
}
