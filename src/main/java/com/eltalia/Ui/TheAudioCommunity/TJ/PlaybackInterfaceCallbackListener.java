/*
 * Callback contract that receives a view and an integer position, without an image view.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.view.View;

public interface PlaybackInterfaceCallbackListener {

    void OnPlaybackInterfaceCallback(View view, int position);
}
