/*
 * Binds each group in the shared list to one row: the group's first map gives the big title and
 * the image, and up to three small titles come from the blmc value of its first three maps. The
 * adapter keeps the caller's list instance, so changes the caller makes show up after
 * notifyDataSetChanged. Clicks on a row's ll_base area are passed to the listener with a
 * header-adjusted position.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class TribeListParticularsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the caller's list, not a copy. The activity clears and refills it between
     * notifications.
     */
    private List<List<HashMap<String, Object>>> dataList;
    private RecycleViewItemClickListener recycleViewItemClickListener;

    public TribeListParticularsAdapter(Context context, List<List<HashMap<String, Object>>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Each holder receives the listener when it is created, so this must be set before rows are
     * first created. Holders that already exist keep the old value.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.recycleViewItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tribe_list_particulars, null);
        return new TribeListParticularsVH(view,recycleViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TribeListParticularsVH viewHolder= (TribeListParticularsVH) holder;
        // Each group must hold at least one map, because get(0) is read for the title and the
        // image.
        List<HashMap<String, Object>> mapList = dataList.get(position);
        if (mapList != null) {
            // A missing blqmc key shows as the text "null".
            String blqmc = ""+mapList.get(0).get("blqmc");
            viewHolder.tv_big_title.setText(blqmc);
            // Only indexes 0 to 2 are shown, and extra maps are ignored. With fewer than three
            // maps, the remaining small titles are left empty in this bind.
            viewHolder.tv_small_title1.setText("");
            viewHolder.tv_small_title2.setText("");
            viewHolder.tv_small_title3.setText("");
            // The loop runs over the whole group, but only indexes 0 to 2 map to a view.
            for (int i = 0; i <mapList.size() ; i++) {
                HashMap<String,Object> map = mapList.get(i);
                // A missing blmc stays null, so both a missing and an empty value get the
                // placeholder text.
                String blmc=map.get("blmc") == null ? null : ""+map.get("blmc");
                if (i == 0) {
                    if (blmc == null || blmc.length() == 0) {
                        viewHolder.tv_small_title1.setText("暂无");
                    } else {
                        viewHolder.tv_small_title1.setText(blmc);
                    }
                } else if (i == 1) {
                    if (blmc == null || blmc.length() == 0) {
                        viewHolder.tv_small_title2.setText("暂无");
                    } else {
                        viewHolder.tv_small_title2.setText(blmc);
                    }
                } else if (i == 2) {
                    if (blmc == null || blmc.length() == 0) {
                        viewHolder.tv_small_title3.setText("暂无");
                    } else {
                        viewHolder.tv_small_title3.setText(blmc);
                    }
                }
            }
            // The image path from blqtp is appended to a fixed image host. Picasso shows the
            // loading drawable until the image arrives and the failure drawable if the load fails.
            String url="http://images.example:8888/"+mapList.get(0).get("blqtp");
            Picasso.with(context).load(url).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(viewHolder.iv_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    private class TribeListParticularsVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecycleViewItemClickListener listener;
        private final ImageView iv_img;
        private final TextView tv_big_title;
        private final TextView tv_small_title1;
        private final TextView tv_small_title2;
        private final TextView tv_small_title3;
        private final LinearLayout ll_base;

        public TribeListParticularsVH(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_big_title = (TextView) itemView.findViewById(R.id.tv_big_title);
            tv_small_title1 = (TextView) itemView.findViewById(R.id.tv_small_title1);
            tv_small_title2 = (TextView) itemView.findViewById(R.id.tv_small_title2);
            tv_small_title3 = (TextView) itemView.findViewById(R.id.tv_small_title3);
            ll_base = (LinearLayout) itemView.findViewById(R.id.ll_base);
            this.listener=listener;
            ll_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is the one captured in the constructor, and a null listener makes
            // clicks do nothing.
            if (listener != null) {
                // skip the refresh header and the two placeholder headers
                listener.onItemClick(v,getPosition()-3);
            }
        }
    }
}
