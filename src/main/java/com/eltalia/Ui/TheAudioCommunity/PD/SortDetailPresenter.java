/*
 * A BasePresenter whose getData override does nothing.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public class SortDetailPresenter extends BasePresenter {
    @Override
    protected void getData() {

    }
}
