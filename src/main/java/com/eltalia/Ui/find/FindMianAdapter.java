/*
 * Binds the module list into the discovery grid: each row shows an image loaded from the server, a
 * title, a description and a red dot whose visibility comes from stored per-user data. The list is
 * held by reference from the caller, so changes the caller makes before the next layout show up
 * here. Taps are forwarded through a listener that each holder captures when created, with the
 * adapter position shifted into a list index.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.ReadDotShar;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于展示咚车主界面
 */

public class FindMianAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FindDyVo> findDyVoList;
    /**
     * Passed into each holder when it is created, so it must be set before holders exist; a later
     * change does not reach holders already made.
     */
    private RecycleViewItemClickListener listener;

    public FindMianAdapter(Context context, List<FindDyVo> findDyVoList) {
        Alog.e("李明", "*********");
        this.context = context;
        this.findDyVoList = findDyVoList;
    }

    /**
     * item的点击事件
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_find, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            Alog.e("李明", "==========findDyVoList" + findDyVoList.toString());
            FindViewHolder viewHolder = (FindViewHolder) holder;
            // The image path is appended to a fixed server prefix, with placeholders for loading
            // and failure. Null fields are skipped, so a recycled holder keeps whatever it showed
            // before for that field.
            if (findDyVoList.get(position).getHdpurl() != null) {
                Picasso.with(context).load("http://app.example:8888/" + findDyVoList.get(position).getHdpurl()).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(viewHolder.iv_icon);
            }

            if (findDyVoList.get(position).getName() != null) {
                viewHolder.tv_module.setText(findDyVoList.get(position).getName());
            }
            if (findDyVoList.get(position).getModuleDesc() != null) {
                viewHolder.tv_module_instruction.setText(findDyVoList.get(position).getModuleDesc());
            }
            /*
             * 红点提示是否显示
			 */
            Map<?, ?> hashMap = ReadDotShar.getHashMapData(context, ShareUtil.getString(context, "userid"));
            LinkedTreeMap<String, Object> redDot = (LinkedTreeMap<String, Object>) hashMap.get("redDot");
            ArrayList<Map<String, String>> LOCTWOH5MapList = (ArrayList<Map<String, String>>) redDot.get("fxh5");
            String name = findDyVoList.get(position).getName();
            // Hiding first keeps a recycled holder from carrying a dot from another module. The
            // loop does not stop at a match, so the last matching entry decides: entries for A
            // with status 1 then status 0 leave A's dot hidden.
            viewHolder.wdfl_red_piont.setVisibility(View.GONE);
            for (int i = 0; i < LOCTWOH5MapList.size(); i++) {

                if (LOCTWOH5MapList.get(i).get("jdjc").equals(name)) {

                    // Status "1" shows the dot, anything else hides it. When no entry matches the
                    // name, the dot stays hidden.
                    if (LOCTWOH5MapList.get(i).get("status").equals("1")) {//点亮
                        viewHolder.wdfl_red_piont.setVisibility(View.VISIBLE);
                    } else {//熄灭
                        viewHolder.wdfl_red_piont.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (findDyVoList == null) ? 0 : findDyVoList.size();
    }

    /**
     * Finds the row views once and forwards taps on rl_item to the listener.
     */
    private class FindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_icon;
        private final TextView tv_module;
        private final TextView tv_module_instruction;
        private final RelativeLayout rl_item;
        private View wdfl_red_piont;
        private RecycleViewItemClickListener listener;

        public FindViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_module = (TextView) itemView.findViewById(R.id.tv_module);
            tv_module_instruction = (TextView) itemView.findViewById(R.id.tv_module_instruction);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            wdfl_red_piont = itemView.findViewById(R.id.wdfl_red_piont);

            this.listener = listener;
            rl_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Subtracts 3 from the adapter position before calling back;
            // FindMainFragment.onItemClick uses the result directly as an index into its module
            // list, so adapter position 3 maps to the first module.
            listener.onItemClick(v, getAdapterPosition() - 3);
        }
    }

}
