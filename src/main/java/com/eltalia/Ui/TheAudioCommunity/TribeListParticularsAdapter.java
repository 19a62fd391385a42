/*
 * Adapter that shows twenty rows of the same item layout and binds nothing to them. The holder
 * only keeps the row view.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

public class TribeListParticularsAdapter extends RecyclerView.Adapter {

    private Context context;

    public TribeListParticularsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout params from XML are not
        // applied.
        return new TribeListParticularsVH(LayoutInflater.from(context).inflate(R.layout.item_tribe_list_particulars,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 20;
    }

    private class TribeListParticularsVH extends RecyclerView.ViewHolder {

        public TribeListParticularsVH(View itemView) {
            super(itemView);
        }
    }
}
