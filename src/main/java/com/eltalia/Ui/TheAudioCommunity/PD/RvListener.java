/*
 * Click callback carrying a parent position and a child position.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public interface RvListener {
   void onItemClick(int parentPosition, int childPosition);
}
