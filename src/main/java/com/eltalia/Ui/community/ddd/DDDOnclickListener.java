/*
 * Callback for a row click, given the clicked view and its row position.
 */
package com.eltalia.Ui.community.ddd;

import android.view.View;

public interface DDDOnclickListener {
    void onClick(View v, int position);
}
