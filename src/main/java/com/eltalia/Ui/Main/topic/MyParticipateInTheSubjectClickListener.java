package com.eltalia.Ui.Main.topic;

import android.view.View;
import android.widget.ImageView;

/**
 * Row click callback that also hands over an ImageView from the clicked row.
 */
public interface MyParticipateInTheSubjectClickListener {
    /**
     * RecyclerView 的item点击事件
     * @param view
     * @param position
     */
    void onItemClick(View view, int position, ImageView iv);
}
