/*
 * Reports a position and flag; ChannelFragments forwards both to setChecked.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public interface CheckListener {
    void check(int position, boolean isScroll);
}
