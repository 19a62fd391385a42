/*
 * RecyclerView adapter listing one row per car from a list of maps, showing the value under key
 * hphm and the count under wfsl. The listener given to setOnItemClickListener is handed to each
 * holder when the holder is created. A tap on a row then reports the tapped view and its adapter
 * position back to that listener.
 */
package com.eltalia.Ui.Main.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class MYrvWeizhangxinxiAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Map<String, Object>> arrayMap;
    /**
     * Holders capture this at creation, so it must be set before the RecyclerView first creates
     * rows; holders made earlier keep the value they were given.
     */
    private MyItemClickListener mItemClickListener;

    public MYrvWeizhangxinxiAdapter(Context context, ArrayList<Map<String, Object>> arrayMap) {
        this.context = context;
        this.arrayMap = arrayMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_violation_car, parent, false);
        return new MYrvWeizhangxinxiAdapterHolder(itemView, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MYrvWeizhangxinxiAdapterHolder mMYrvWeizhangxinxiAdapterHolder = (MYrvWeizhangxinxiAdapterHolder) holder;
        if (arrayMap != null && !arrayMap.isEmpty()) {
            // Both keys must be present in each map, since each value goes straight to toString().
            mMYrvWeizhangxinxiAdapterHolder.carNumber.setText(arrayMap.get(position).get("hphm").toString());
            mMYrvWeizhangxinxiAdapterHolder.wfNumber.setText(arrayMap.get(position).get("wfsl").toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to bind against it.
        return (arrayMap != null && !arrayMap.isEmpty()) ? arrayMap.size() : 0;
    }

    public class MYrvWeizhangxinxiAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView carNumber, wfNumber;
        RelativeLayout rl_dianji;
        private MyItemClickListener mListener;

        public MYrvWeizhangxinxiAdapterHolder(final View itemView, MyItemClickListener listener) {
            super(itemView);
            carNumber = (TextView) itemView.findViewById(R.id.carNumber);
            wfNumber = (TextView) itemView.findViewById(R.id.wfNumber);
            rl_dianji = (RelativeLayout) itemView.findViewById(R.id.rl_dianji);
            this.mListener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener registered, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Receives the tapped row view and its position.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

}
