/*
 * Callback receiving the tapped item view and a position number.
 */
package com.eltalia.Ui.community.xxzj;

import android.view.View;

public interface MyRCVItemClickListener {
    void onItemClick(View view, int position);
}
