/*
 * Binds a list of tribe maps to RecyclerView cards, one card per map. Each card shows a
 * Picasso-loaded cover from a fixed host plus bltp, an active-state icon, the tribe name, an owner
 * nickname with a fallback, label chips built at bind time, and play, subscription and post counts
 * that default to 0 when missing. Clicks on a card's base layout go to the listener from
 * setOnItemClickListener, which each holder copies when it is created.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Alog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 新部落
 */

public class NewTribeMainAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Each map is one tribe; the bind position indexes straight into this list.
     */
    private List<HashMap<String, Object>> newTribeList;
    private RecycleViewItemClickListener listener;

    public NewTribeMainAdapter(Context context, List<HashMap<String, Object>> newTribeList) {
        this.context=context;
        this.newTribeList=newTribeList;
    }
    /**
     * Call before the RecyclerView creates holders; each holder keeps the listener it was built
     * with.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewTribeMainVH(LayoutInflater.from(context).inflate(R.layout.item_recommend_list_main,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewTribeMainVH newTribeMainVH= (NewTribeMainVH) holder;
        HashMap<String, Object> map = newTribeList.get(position);
        Picasso.with(context).load("http://img.example:8888/" +map.get("bltp"))
                .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(newTribeMainVH.iv_head);
        //活跃标签 0 不活跃 1 活跃
        String sfhy=""+map.get("sfhy");
        // Only "0" and "1" set the icon; any other value, including "null" for a missing key,
        // leaves whatever a recycled holder last showed.
        switch (sfhy) {
            case "0":
                Picasso.with(context).load(R.drawable.icon_no_active).into(newTribeMainVH.iv_active_label);
                break;
            case "1":
                Picasso.with(context).load(R.drawable.icon_active).into(newTribeMainVH.iv_active_label);
                break;
        }
        newTribeMainVH.tv_type.setText(""+map.get("blmc"));

        // A missing nickname shows a fixed default name instead of "null".
        Object nickname = map.get("nickname");
        if(nickname==null){
            newTribeMainVH.tv_name.setText("通芯粉");
        }else{
            newTribeMainVH.tv_name.setText(nickname+"");
        }

        // Chips are cleared on every bind, so a recycled holder never keeps the previous tribe's
        // labels.
        newTribeMainVH.ll_label.removeAllViews();
        //动态生成标签
        String blbq=""+map.get("blbq");
        // Concatenation turns a missing blbq into the string "null", so blbq is never null here
        // and that literal is checked instead; the chip row is hidden for it and for an empty
        // string.
        if(blbq!=null&&blbq.length()>0&&! blbq.equals("null")){
            newTribeMainVH.ll_label.setVisibility(View.VISIBLE);
            String[] blbqs=null;
            Alog.e("显示","------------数据");
            // ASCII commas take priority: "A,B，C" splits into "A" and "B，C", while "A，B" splits
            // into two chips.
            if(blbq.contains(",")){
                blbqs=blbq.split(",");
            }else {
                blbqs=blbq.split("，");
            }
            for(int i=0;i<blbqs.length;i++){
                // Each chip uses the same white 10sp text, label background and 5 px left margin
                // as the single-tribe card adapter.
                TextView textView=new TextView(context);
                textView.setText(blbqs[i]);
                // 设置字号
                textView.setTextSize(10);
                textView.setPadding(0,0,3,0);
                textView.setGravity(Gravity.CENTER);
                // 设置背景
                textView.setBackgroundResource(R.drawable.icon_iv_tribe_label);
                //字体颜色
                textView.setTextColor(context.getResources().getColor(R.color.white));
                // 设置布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 0, 0);
                // 设置位置为居中
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                newTribeMainVH.ll_label.addView(textView);
            }
        }else{
            Alog.e("隐藏","------------数据");
            newTribeMainVH.ll_label.setVisibility(View.GONE);
        }

        // Each count falls back to 0 when its key is missing; a present value prints as its string
        // form, e.g. 12 gives "播放 12".
        Object bfsl = map.get("bfsl");
        if(bfsl==null){
            newTribeMainVH.tv_play_amount.setText("播放 0");
        }else{
            newTribeMainVH.tv_play_amount.setText("播放 "+bfsl);
        }

        Object dysl = map.get("dysl");
        if(dysl==null){
            newTribeMainVH.tv_subcriptions.setText("订阅 0");
        }else{
            newTribeMainVH.tv_subcriptions.setText("订阅 "+dysl);
        }

        Object tzsl = map.get("tzsl");
        if(tzsl==null){
            newTribeMainVH.tv_post_number.setText("帖子 0");
        }else{
            newTribeMainVH.tv_post_number.setText("帖子 "+tzsl);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return newTribeList==null?0:newTribeList.size();
    }

    private class NewTribeMainVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_head;
        private final ImageView iv_active_label;
        private final TextView tv_type;
        private final TextView tv_name;
        private final TextView tv_instruction;
        private final TextView tv_play_amount;
        private final TextView tv_subcriptions;
        private final TextView tv_post_number;
        private final LinearLayout ll_label;
        private final LinearLayout rl_base;
        private RecycleViewItemClickListener listener;
        public NewTribeMainVH(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            this.iv_head= (ImageView) itemView.findViewById(R.id.iv_head);
            this.iv_active_label= (ImageView) itemView.findViewById(R.id.iv_active_label);
            this.tv_type= (TextView) itemView.findViewById(R.id.tv_type);
            this.tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_instruction= (TextView) itemView.findViewById(R.id.tv_instruction);
            this.tv_play_amount= (TextView) itemView.findViewById(R.id.tv_play_amount);
            this.tv_subcriptions= (TextView) itemView.findViewById(R.id.tv_subcriptions);
            this.tv_post_number= (TextView) itemView.findViewById(R.id.tv_post_number);
            this.ll_label= (LinearLayout) itemView.findViewById(R.id.ll_label);
            this.rl_base= (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The reported position is one less than the holder's position, so the first card
                // reports -1.
                listener.onItemClick(v,getPosition()-1);
            }
        }
    }
}
