/*
 * Callback that receives the tapped view and its position for a delete-address action.
 */
package com.eltalia.Ui.community.userdata;

import android.view.View;

public interface MyDeleteAddressListener {
    void onDeleteClick(View view, int position);
}
