/*
 * Callback for a tapped row, given the clicked view and a position.
 */
package com.eltalia.Ui.find;

import android.view.View;

public interface RecycleViewItemClickListener {
    void onItemClick(View view, int position);

}
