/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

public interface OnClickListenerMusicPlayerSActivity {
    void onClickListenerMusicPlayerSActivity();
}
