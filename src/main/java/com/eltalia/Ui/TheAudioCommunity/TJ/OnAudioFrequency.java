/*
 * Callback contract that receives a view, an integer and a text view.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.view.View;
import android.widget.TextView;

public interface OnAudioFrequency {
    void onAudioFrequency(View view, int i, TextView textView);
}
