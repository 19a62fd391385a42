/*
 * Base ViewHolder that makes the whole row clickable and reports the clicked view's id plus the
 * holder's current adapter position to the shared RvListener; subclasses fill the row in
 * bindHolder.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RvAdapter 的 ViewHolder 基类：点击整项时回调 RvListener.onItemClick(被点的 view id, 位置)。
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    protected RvListener mListener;
    protected Context mContext;

    public RvHolder(View itemView, int type, RvListener listener) {
        super(itemView);
        this.mListener = listener;
        this.mContext = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so it stays correct after items move;
                    // RecyclerView returns NO_POSITION (-1) while the holder's removal is pending.
                    mListener.onItemClick(v.getId(), getAdapterPosition());
                }
            }
        });
    }

    public abstract void bindHolder(T t, int position);
}
