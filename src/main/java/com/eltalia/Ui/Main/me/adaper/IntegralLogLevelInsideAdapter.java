/*
 * Binds each credit detail map to a row that shows its "creditsdesc" text and its "creditsvalue"
 * amount, with a plus sign added to gains.
 */
package com.eltalia.Ui.Main.me.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取积分详情Item
 */

public class IntegralLogLevelInsideAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public IntegralLogLevelInsideAdapter(Context mContext, ArrayList<HashMap<String, Object>> list) {
        this.context = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelInsideVH(LayoutInflater.from(context).inflate(R.layout.item_level_detail_inside_integral, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelInsideVH vh = (LevelInsideVH) holder;
        // toString on a missing key throws NullPointerException, so every detail map needs both
        // "creditsdesc" and "creditsvalue".
        vh.tvName.setText(list.get(position).get("creditsdesc").toString());
        // The value is parsed only to test its sign; text that is not an integer, such as "2.5",
        // throws NumberFormatException.
        int creditsvalue = Integer.parseInt(list.get(position).get("creditsvalue").toString());
        // Only positive values get a prefix: 5 shows "+5", while -3 shows "-3" and 0 shows "0" as
        // they are.
        if (creditsvalue > 0) {
            vh.tvJifeng.setText("+" + list.get(position).get("creditsvalue").toString());
        } else {
            vh.tvJifeng.setText(list.get(position).get("creditsvalue").toString());

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private class LevelInsideVH extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvJifeng;

        public LevelInsideVH(View inflate) {
            super(inflate);
            tvName = ((TextView) inflate.
                    findViewById(R.id.tv_name));
            tvJifeng = ((TextView) inflate.
                    findViewById(R.id.tv_jifeng));
        }
    }
}
