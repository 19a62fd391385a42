/*
 * Callback that receives the tapped view and its position for a default-address action.
 */
package com.eltalia.Ui.community.userdata;

import android.view.View;

public interface MyDefaultAddressListener {
    void onDefaultClick(View view, int position);
}
