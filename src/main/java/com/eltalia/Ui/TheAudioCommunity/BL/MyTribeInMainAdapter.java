/*
 * Shows a single tribe card in a RecyclerView from one map of field values. The card shows the
 * name, play and subscription counts, a cover loaded by Picasso from a fixed host plus the bltp
 * path, a row of label chips built at bind time, an active-state icon and an optional prize-period
 * strip. The same map backs every position, and getItemCount never returns more than one, so in
 * practice only position 0 is bound. Clicks on the card's base layout go to the listener from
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class MyTribeInMainAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Field map for the one tribe shown; onBindViewHolder reads keys such as blmc, bfsl, dysl,
     * bltp, blbq, sfhy, sfyj, kssj and jssj.
     */
    private HashMap<String, Object> myTribeMap;
    private RecycleViewItemClickListener listener;

    public MyTribeInMainAdapter(Context context, HashMap<String, Object> myTribeMap) {
        this.context=context;
        this.myTribeMap=myTribeMap;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured here, so one set later only reaches holders created afterwards.
        // Inflating with a null root means the item layout's own root layout params are not
        // applied.
        return new MTViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_tribe_main,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MTViewHolder mtViewHolder= (MTViewHolder) holder;
        if(myTribeMap!=null){
            // String concatenation turns a missing key into the text "null" instead of throwing.
            mtViewHolder.tv_type.setText(""+myTribeMap.get("blmc"));
            mtViewHolder.tv_play_amount.setText("播放 "+myTribeMap.get("bfsl"));
            mtViewHolder.tv_subscriptions.setText("订阅 "+myTribeMap.get("dysl"));
            Picasso.with(context).load("http://img.example:8888/"+myTribeMap.get("bltp"))
                    .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile)
                    .into(mtViewHolder.iv_head);

            // Old chips are cleared only for position 0; since getItemCount never exceeds one,
            // that is the only position bound, so rebinding does not stack duplicate chips.
            if(position==0){
                mtViewHolder.ll_label.removeAllViews();
            }
            //动态生成标签
            String blbq=myTribeMap.get("blbq")==null?"":""+myTribeMap.get("blbq");
            // A missing blbq becomes an empty string and skips chip creation. ASCII commas win
            // when any are present, otherwise full-width commas split; e.g. "A，B" gives two chips,
            // while "A,B，C" gives "A" and "B，C".
            if(blbq!=null&&blbq.length()>0){
                String[] blbqs=null;
                if(blbq.contains(",")){
                    blbqs=blbq.split(",");
                }else {
                    blbqs=blbq.split("，");
                }
                for(int i=0;i<blbqs.length;i++){
                    // Each chip is a white 10sp TextView on the label background, centred, with a
                    // 5 px left margin separating it from its neighbour.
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
                    mtViewHolder.ll_label.addView(textView);
                }
            }

            //活跃标签 0 不活跃 1 活跃
            String sfhy=""+myTribeMap.get("sfhy");
            // Values other than "0" or "1", including "null" for a missing key, leave whatever
            // icon a recycled holder last showed.
            switch (sfhy) {
                case "0":
                    Picasso.with(context).load(R.drawable.icon_no_active).into(mtViewHolder.iv_active_label);
                    break;
                case "1":
                    Picasso.with(context).load(R.drawable.icon_active).into(mtViewHolder.iv_active_label);
                    break;
            }



            // 奖品区域 0 隐藏 1 显示并设置时间
            String sfyj=""+myTribeMap.get("sfyj");
            // For "1" the strip shows kssj and jssj joined by a hyphen, e.g. 9 and 18 give "9-18";
            // any other value leaves the strip's visibility and text unchanged.
            switch (sfyj) {
                case "0":
                    mtViewHolder.ll_prize.setVisibility(View.GONE);
                    break;
                case "1":
                    mtViewHolder.ll_prize.setVisibility(View.VISIBLE);
                    mtViewHolder.tv_time.setText(myTribeMap.get("kssj")+"-"+myTribeMap.get("jssj"));
                    break;
            }


        }
    }

    @Override
    public int getItemCount() {
        // The map is one tribe and its size counts fields, not rows: a null or empty map gives 0,
        // and any map with entries gives 1.
        int size=0;
        if(myTribeMap==null){
            size=0;
        }else if(myTribeMap.size()<=1){
            size=myTribeMap.size();
        }else{
            size=1;
        }
        return size;
    }

    private class MTViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_head;
        private final ImageView iv_active_label;
        private final TextView tv_type;
        private final TextView tv_time;
        private final TextView tv_instruction;
        private final TextView tv_play_amount;
        private final TextView tv_subscriptions;
        private final LinearLayout ll_prize;
        private final LinearLayout ll_label;
        private final LinearLayout rl_base;
        private RecycleViewItemClickListener listener;

        public MTViewHolder(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            this.iv_head= (ImageView) itemView.findViewById(R.id.iv_head);
            this.iv_active_label= (ImageView) itemView.findViewById(R.id.iv_active_label);
            this.tv_type= (TextView) itemView.findViewById(R.id.tv_type);
            this.tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_instruction= (TextView) itemView.findViewById(R.id.tv_instruction);
            this.tv_play_amount= (TextView) itemView.findViewById(R.id.tv_play_amount);
            this.tv_subscriptions= (TextView) itemView.findViewById(R.id.tv_subscriptions);
            this.ll_prize= (LinearLayout) itemView.findViewById(R.id.ll_prize);
            this.ll_label= (LinearLayout) itemView.findViewById(R.id.ll_label);
            this.rl_base= (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            // Only the rl_base area triggers item clicks.
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The reported position is one less than the holder's position, so the card at 0
                // reports -1; the listener must expect that offset.
                listener.onItemClick(v,getPosition()-1);
            }
        }
    }
}
