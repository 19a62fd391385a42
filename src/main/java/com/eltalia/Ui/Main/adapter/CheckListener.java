/*
 * Callback for Checked row reports and popwin requests with a VDetail.
 */
package com.eltalia.Ui.Main.adapter;

import com.eltalia.logic.VDetail;

public interface CheckListener {

    void Checked(int position, double sumjiangpin, int isdz);
    void popwin(VDetail vdetail);
}
