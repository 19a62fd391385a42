/*
 * Callback contract that receives a view, an integer position and an image view.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.view.View;
import android.widget.ImageView;

public interface OnPlaybackInterfaceCallbackListener {
  void OnPlaybackInterfaceCallback(View view, int position, ImageView iea_ll_singer);
}
