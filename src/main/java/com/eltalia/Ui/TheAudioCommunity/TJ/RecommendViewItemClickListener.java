/*
 * Callback for a tap on a list row, given its view and its position.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.view.View;

/**
 * 列表条目点击：回传被点的 view 和条目位置。
 */
public interface RecommendViewItemClickListener {
    void onItemClick(View view, int position);
}
