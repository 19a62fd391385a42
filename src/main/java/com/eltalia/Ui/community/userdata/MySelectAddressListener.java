/*
 * Callback an address adapter calls with the tapped view and its row position when an address is
 * chosen.
 */
package com.eltalia.Ui.community.userdata;

import android.view.View;

public interface MySelectAddressListener {
    void onSelectCilick(View v, int position);
}
