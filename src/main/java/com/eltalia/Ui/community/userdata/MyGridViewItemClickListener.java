/*
 * Two callbacks, each given the tapped view and its position: one for the item and one for its
 * layout.
 */
package com.eltalia.Ui.community.userdata;

import android.view.View;

public interface MyGridViewItemClickListener {
    public void onItemClick(View view, int position);
    public void onItemLayoutClick(View view, int position);
}
