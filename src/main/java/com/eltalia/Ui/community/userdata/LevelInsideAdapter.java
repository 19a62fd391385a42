/*
 * Binds a list of string-keyed maps to rows of R.layout.item_level_detail_inside, one row per map,
 * each row showing a description, a signed score and a type label. onCreateViewHolder inflates a
 * row and caches its three TextViews in LevelInsideVH, and onBindViewHolder reads the map at the
 * given position and fills those views.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelInsideAdapter extends RecyclerView.Adapter {

    /**
     * Row data; each map is read for "jyzdesc", "creditsdesc", "jyz" and "creditstype", and
     * getItemCount treats a null list as empty.
     */
    private ArrayList<HashMap<String, Object>> list;
    private Context context;

    public LevelInsideAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelInsideVH(LayoutInflater.from(context).inflate(R.layout.item_level_detail_inside, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelInsideVH vh = (LevelInsideVH) holder;
        String jyzdesc = (String) list.get(position).get("jyzdesc");
        String creditsdesc = (String) list.get(position).get("creditsdesc");
        // "jyzdesc" wins when it is non-empty; otherwise "creditsdesc" is shown as it is, even
        // when that is null or empty.
        if (jyzdesc != null && jyzdesc.length() > 0) {
            vh.tvContent.setText(jyzdesc);
        } else {
            vh.tvContent.setText(creditsdesc);
        }
        Integer jyz = (Integer) list.get(position).get("jyz");
        // Positive values get an explicit plus sign, so 5 shows "+5"; zero and negatives are shown
        // unchanged, so 0 shows "0" and -3 shows "-3".
        if (jyz > 0) {
            vh.tvScore.setText("+" + jyz);
        } else {
            vh.tvScore.setText("" + jyz);
        }
        //类型：1-调整、2-任务、3-消费、4-其他
        String creditstype = (String) list.get(position).get("creditstype");
        // A code outside "1" to "4" matches no case, so the type label is not set during this
        // bind.
        switch (creditstype) {
            case "1":
                vh.tvType.setText("调整");
                break;
            case "2":
                vh.tvType.setText("任务");
                break;
            case "3":
                vh.tvType.setText("消费");
                break;
            case "4":
                vh.tvType.setText("其他");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's three TextViews, looked up once per inflated row so that each bind avoids
     * searching the view tree again.
     */
    private class LevelInsideVH extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private final TextView tvContent;
        private final TextView tvScore;

        public LevelInsideVH(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }

}
