/*
 * Recycler adapter that shows the wzqy name from each map in a list it shares with its owner, and
 * reports taps on a row back through a listener as data indexes.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;

import java.util.HashMap;
import java.util.List;

public class AddressSelectAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Kept by reference, so changes the owner makes to the list appear after notifyDataSetChanged.
     */
    private List<HashMap<String,Object>> address;
    private RecycleViewItemClickListener listener;

    public AddressSelectAdapter(Context context, List<HashMap<String, Object>> address) {
        this.context = context;
        this.address = address;
    }

    /**
     * Must be set before rows are created: each holder copies the listener when it is built, so
     * later calls do not reach existing holders.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters in the item layout are not
        // applied.
        return new AddressSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_select, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressSelectViewHolder vh = (AddressSelectViewHolder) holder;
        HashMap<String, Object> map = address.get(position);

        vh.tv_address.setText((String) map.get("wzqy"));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return address == null ? 0 : address.size();
    }

    private class AddressSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_address;
        private RecycleViewItemClickListener listener;
        private final RelativeLayout rl_base;

        public AddressSelectViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            this.listener = listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The first data row sits at adapter position 1, behind the header, so a tap on it
            // reports index 0; taps are ignored when no listener was set.
            if (listener != null) {
                // XRecyclerView adds a header row, so shift back by one
                listener.onItemClick(v, getPosition() - 1);
            }
        }
    }


}
