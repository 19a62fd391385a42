/*
 * Binds a ranked list of tribe records into RecyclerView rows with a rank badge, where each record
 * is a string-keyed map. onCreateViewHolder inflates a row and gives it the listener stored by
 * setOnItemClickListener. onBindViewHolder sets the rank from the row's position, then fills the
 * other views from the map at that position. The holder passes clicks on its base layout to the
 * listener. Because the rank comes only from position, the list's order is the ranking order, and
 * setOnItemClickListener must come before rows are created for clicks to reach the listener.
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

public class TribeBangListAdapter extends RecyclerView.Adapter {
    private  Context context;
    /**
     * Rows are read by position through the keys blbq, bltp, blmc, nickname, bfsl, dysl and sfhy;
     * the list is kept by reference, not copied.
     */
    private List<HashMap<String, Object>> dataList;
    private RecycleViewItemClickListener listener;
    public TribeBangListAdapter(Context context,List<HashMap<String, Object>> dataList) {
        this.context=context;
        this.dataList   =dataList;
    }
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, and captures the
        // listener at this point, so holders created earlier keep a null listener.
        return new TribeWeekListVH(LayoutInflater.from(context).inflate(R.layout.item_tribe_weer_list, null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TribeWeekListVH viewHodler= (TribeWeekListVH) holder;
        // Positions 0 to 2 show a medal image and hide the number. Later positions show position +
        // 1 as orange text, so position 3 shows 4. Every branch sets the visibility of both views
        // because a recycled holder may still be in the other state.
        if (position == 0) {
            viewHodler.tv_ranking.setVisibility(View.GONE);
            viewHodler.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_one).into(viewHodler.iv_ranking);
        } else if (position == 1) {
            viewHodler.tv_ranking.setVisibility(View.GONE);
            viewHodler.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_two).into(viewHodler.iv_ranking);
        } else if (position == 2) {
            viewHodler.tv_ranking.setVisibility(View.GONE);
            viewHodler.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_three).into(viewHodler.iv_ranking);
        } else {
            viewHodler.tv_ranking.setVisibility(View.VISIBLE);
            viewHodler.iv_ranking.setVisibility(View.GONE);
            viewHodler.tv_ranking.setText(""+(position+1));
            viewHodler.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_normal));
        }
        HashMap<String, Object> map = dataList.get(position);
        // Labels left over from the row this holder showed before are cleared first; otherwise
        // they would pile up across rebinds.
        viewHodler.ll_label.removeAllViews();
        String blbq = map.get("blbq") == null ? null : "" + map.get("blbq");
        if (blbq != null&&blbq.length()>0){
            String [] split;
            // The ASCII comma wins when present: "a,b" and "a，b" both give two labels, a value
            // with both commas splits only on the ASCII one, and a value with no comma gives a
            // single label.
            if (blbq.contains(",")){
             split=   blbq.split(",");
            }else {
                 split=   blbq.split("，");
            }
            for (int i=0;i<split.length;i++){
                // One styled label view is created per token on each bind, with a 5-pixel left
                // margin between labels.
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
        // The image path from bltp is appended to a fixed host prefix, with placeholder and error
        // drawables for loading and failure.
        Picasso.with(context).load("http://media.example:8888/"+map.get("bltp")).placeholder(R.drawable.img_load_loading).error(R.drawable.
                img_load_faile).into(viewHodler.iv_head);
        viewHodler.tv_type.setText(""+map.get("blmc"));
        // Unlike the counts below, the nickname has no fallback, so concatenation renders a
        // missing one as "null".
        viewHodler.tv_name.setText(""+map.get("nickname"));
        Object bfsl = map.get("bfsl");
        // A missing count shows 0, and the number follows the label with no space between them.
        if (bfsl==null){
            viewHodler.tv_play_amount.setText("播放"+0);
        }else {
            viewHodler.tv_play_amount.setText("播放"+bfsl);
        }
        Object dysl = map.get("dysl");
        if (dysl==null){
            viewHodler.tv_subcriptions.setText("订阅"+0);
        }else {
            viewHodler.tv_subcriptions.setText("订阅"+dysl);
        }
        // Only "0" and "1" set an image and make the label visible. Any other value, including a
        // missing key turned into "null", leaves the view's visibility and image as the holder's
        // previous binding left them.
        String sfhy = ""+map.get("sfhy");
        switch (sfhy) {
            case "0":
                viewHodler.iv_active_label.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.icon_no_active).into(  viewHodler.iv_active_label);
                break;
            case "1":
                viewHodler.iv_active_label.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.icon_active).into(  viewHodler.iv_active_label);
                break;
        }


    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return  dataList == null ? 0:dataList.size() ;
    }
    /**
     * Looks up the row's child views once, when the row is inflated, so that binding only sets
     * their contents.
     */
    private class TribeWeekListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_ranking;
        private final ImageView iv_ranking;
        private final ImageView iv_head;
        private final ImageView iv_active_label;
        private final TextView tv_type;
        private final LinearLayout ll_label;
        private final TextView tv_name;
        private final TextView tv_play_amount;
        private final TextView tv_subcriptions;
        private final LinearLayout rl_base;
        private RecycleViewItemClickListener listener;

        public TribeWeekListVH(View itemView, RecycleViewItemClickListener listener)
        {
            super(itemView);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            iv_ranking= (ImageView) itemView.findViewById(R.id.iv_ranking);
            iv_head= (ImageView) itemView.findViewById(R.id.iv_head);
            iv_active_label= (ImageView) itemView.findViewById(R.id.iv_active_label);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_subcriptions = (TextView) itemView.findViewById(R.id.tv_subcriptions);
            rl_base= (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            // Clicks are taken only on the base layout and handled by the holder itself.
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // The reported index is the holder's position minus three, so the row at position
                // 5 is reported as 2 and the top three rows give -3, -2 and -1.
                listener.onItemClick(v,getPosition()-3);
            }
        }
    }
}
