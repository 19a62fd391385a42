/*
 * PlayTheDetailsUtility calls this when a clip starts playing, and again with the next position
 * when the clip ends.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

public interface OnPlayCompleteInterfaceCallbackListener {

    void OnPlaybackInterfaceCallback();
    void PlayFinishInterface(int position);
}
