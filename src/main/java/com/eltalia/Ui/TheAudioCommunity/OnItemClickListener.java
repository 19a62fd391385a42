/*
 * Callbacks for a tap on a list item and a delete request.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);  //点击
    void onDeleteClick(int position); //删除
}
