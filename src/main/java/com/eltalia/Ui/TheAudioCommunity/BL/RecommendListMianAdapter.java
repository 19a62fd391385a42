/*
 * Binds a list of tribe records into RecyclerView rows, where each record is a string-keyed map.
 * The constructor stores the context and the list. onCreateViewHolder inflates a row and gives it
 * the listener stored by setOnItemClickListener. onBindViewHolder reads fields from the map at the
 * row's position and writes them into the holder's views, and the holder passes clicks on its base
 * layout to that listener. A holder gets the listener only when it is created, so
 * setOnItemClickListener must be called before rows are first created for clicks to be reported.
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class RecommendListMianAdapter extends RecyclerView.Adapter {
    private  Context context;
    /**
     * Each map is one row, read through the keys bltp, sfhy, blmc, nickname, blbq, bfsl, dysl and
     * tzsl; the list is kept by reference, not copied.
     */
    private List<HashMap<String, Object>> tuijianTribeList;
    private RecycleViewItemClickListener listener;
    public RecommendListMianAdapter(Context context,List<HashMap<String, Object>> tuijianTribeList) {
        this.context=context;
        this.tuijianTribeList=tuijianTribeList;
    }
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured here, so a holder created before setOnItemClickListener keeps a
        // null listener and ignores clicks.
        return new RecommendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list_main, null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendVH viewHodler= (RecommendVH) holder;
        HashMap<String, Object> map = tuijianTribeList.get(position);
        // The image path from bltp is appended to a fixed host prefix; a placeholder shows while
        // it loads and an error drawable shows if the load fails.
        Picasso.with(context).load("http://media.example:8888/"+map.get("bltp")).placeholder(R.drawable.img_load_loading).error(R.drawable.
                img_load_faile).into(viewHodler.iv_head);
        // Concatenation turns any value into text, so a missing key becomes "null" and matches
        // neither case; any value other than "0" or "1" leaves the label image as the recycled
        // holder last had it.
        String sfhy = ""+map.get("sfhy");
        switch (sfhy) {
            case "0":
                Picasso.with(context).load(R.drawable.icon_no_active).into(viewHodler.iv_active_label);
                break;
            case "1":
                Picasso.with(context).load(R.drawable.icon_active).into(viewHodler.iv_active_label);
                break;
        }
        viewHodler.tv_type.setText(""+map.get("blmc"));
        Object nickname = map.get("nickname");
        // A missing nickname falls back to a fixed default name instead of being shown as text.
        if (nickname==null){
            viewHodler.tv_name.setText("通芯粉");
        }else {
            viewHodler.tv_name.setText(""+nickname);
        }
        // Holders are reused, so labels from the row bound earlier are cleared first; without this
        // they would pile up on every rebind.
        viewHodler.ll_label.removeAllViews();
        String blbq = map.get("blbq") == null ? null : "" + map.get("blbq");
        if (blbq!=null&&blbq.length()>0){
            String [] split;
            // The ASCII comma takes priority: "a,b" gives two labels, "a，b" with only the
            // full-width comma also gives two, and a value containing both splits only on the
            // ASCII comma. A value with no comma gives one label.
            if (blbq.contains(",")){
                split=   blbq.split(",");
            }else {
                split=   blbq.split("，");
            }
            for (int i=0;i<split.length;i++){
                // A new styled label view is built for each token on every bind, with a 5-pixel
                // left margin between labels.
                TextView textView = new TextView(context);
                textView.setText(split[i]);
                textView.setTextSize(10);
                textView.setPadding(0,0,3,0);
                textView.setGravity( Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.icon_iv_tribe_label);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5,0,0,0);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                viewHodler.ll_label.addView(textView);
            }
        }
        Object bfsl = map.get("bfsl");
        // Each count shows 0 when its key is missing, so a count never reads "null".
        if (bfsl==null){
            viewHodler.tv_play_amount.setText("播放 "+0);
        }else {
            viewHodler.tv_play_amount.setText("播放 "+bfsl);
        }
        Object dysl = map.get("dysl");
        if (dysl==null){
            viewHodler.tv_subcriptions.setText("订阅 "+0);
        }else {
            viewHodler.tv_subcriptions.setText("订阅 "+dysl);
        }

        Object tzsl = map.get("tzsl");
        if (tzsl==null){
            viewHodler.tv_post_number.setText("帖子 "+0);
        }else {
            viewHodler.tv_post_number.setText("帖子 "+tzsl);
        }
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return  tuijianTribeList == null ? 0:tuijianTribeList.size() ;
    }
    /**
     * Looks up the row's child views once, when the row is inflated, so that binding only sets
     * their contents.
     */
    private class RecommendVH extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        public RecommendVH(View itemView,RecycleViewItemClickListener listener)
        {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_active_label = (ImageView) itemView.findViewById(R.id.iv_active_label);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_instruction = (TextView) itemView.findViewById(R.id.tv_instruction);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_subcriptions = (TextView) itemView.findViewById(R.id.tv_subcriptions);
            tv_post_number = (TextView) itemView.findViewById(R.id.tv_post_number);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            rl_base= (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            // Only the base layout is wired for clicks, and the holder itself handles them.
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // The reported index is the holder's position minus one, so a row at position 3 is
                // reported as 2 and the first row as -1.
                listener.onItemClick(v,getPosition()-1);
            }
        }
    }
}
