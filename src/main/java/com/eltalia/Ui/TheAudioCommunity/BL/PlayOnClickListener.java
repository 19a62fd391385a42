/*
 * Callback for a play-button tap, passing the tapped view and its item position.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.view.View;

/**
 * 播放按钮点击回调
 */
public interface PlayOnClickListener {
    void onPlayClick(View control,int position);
}
