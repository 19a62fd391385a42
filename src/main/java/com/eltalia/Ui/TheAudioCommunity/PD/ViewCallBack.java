/*
 * Callback that receives a list position and a view of type V to refresh.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public interface ViewCallBack<V> {
    void refreshView(int position, V view);
}
