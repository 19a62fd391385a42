/*
 * Binds a list of vehicle records, each a map of server fields, into rows. Each row shows a plate,
 * an inspection date, a violation count, points, a fine, a status label, a brand icon and an
 * authentication badge. Each row also has a collapsible menu; its open or closed state is kept per
 * position in swlist, read when the row is bound and flipped with a height animation when the
 * arrow is tapped. Clicks on the badge and on six areas of the row all go to one
 * MycarViewItemClickListener, which must be set before rows are created and clicked.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MycarKuAdapter extends RecyclerView.Adapter<MycarKuAdapter.MycarKuViewHolder> {

    private Context context;
    /**
     * Held by reference from the caller, and getItemCount reads its current size.
     */
    private List<HashMap> hashMapList;
    private MycarViewItemClickListener listener;
    /**
     * Expanded flag per row index, where true means the menu under the row is open.
     */
    private List<Boolean> swlist=new ArrayList<>();
    public MycarKuAdapter(Context context, List<HashMap> hashMapList) {
        this.context = context;
        this.hashMapList = hashMapList;
    }

    public void setOnItemClickListener(MycarViewItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Both view types inflate the same layout, but RecyclerView recycles a holder only into rows
     * of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        // "1" maps to view type 0, anything else, including a missing "authflag", to 1.
        return "1".equals(hashMapList.get(position).get("authflag")) ? 0 : 1;
    }
    @Override
    public MycarKuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used here. The listener is captured at creation, so
        // setOnItemClickListener has to be called before any rows are created.
        return new MycarKuViewHolder(LayoutInflater.from(context).inflate(R.layout.mycar_db_adapter, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(final MycarKuViewHolder holder, final int position) {
        // Appends one false per item on every bind, so swlist has at least as many entries as the
        // list and swlist.get(position) below stays in range. Appended entries never overwrite
        // earlier ones, so a row's open state survives rebinding.
        if (hashMapList!=null&&hashMapList.size()>0){
            for (int i = 0; i <hashMapList.size() ; i++) {
                swlist.add(false);
            }
        }
        // Shows the plate number after a fixed two-character prefix.
        holder.bf_tv1.setText("鄂A" + hashMapList.get(position).get("hphm"));

        if (hashMapList.get(position).get("nsrq") == null) {
            holder.bf_tv2.setText("");
        } else {
            holder.bf_tv2.setText("年审时间 " + hashMapList.get(position).get("nsrq"));
        }

        // The violation count is capped for display: 150 shows "99", 7 shows "7" and a missing
        // value shows "0". A value that is present must be integer text, because parseInt throws
        // otherwise.
        if (hashMapList.get(position).get("wzsl") == null) {
            holder.bf_tv3.setText("0");
        } else {
            if (Integer.parseInt("" + hashMapList.get(position).get("wzsl")) > 99) {
                holder.bf_tv3.setText("99");
            } else {
                holder.bf_tv3.setText("" + hashMapList.get(position).get("wzsl"));
            }

        }
        // Points and fine fall back to "0" when missing, and other values are shown through
        // toString.
        holder.bf_tv5.setText((hashMapList.get(position).get("wfjfs") == null ? "0" : hashMapList.get(position).get("wfjfs")).toString());
        holder.bf_tv6.setText((hashMapList.get(position).get("fkje") == null ? "0" : hashMapList.get(position).get("fkje")).toString());
        Object wzslValue = hashMapList.get(position).get("wzsl");
        String wzsl = wzslValue == null ? null : wzslValue + "";
        // A missing count or any count above zero shows an orange "未处理", while a count of 0 shows
        // a green "暂无".
        if (wzsl == null || wzsl.isEmpty()) {
            holder.bf_tv4.setTextColor(ContextCompat.getColor(context, R.color.orange));
            holder.bf_tv4.setText("未处理");
        } else {
            int i = Integer.parseInt(wzsl);
            if (i > 0) {
                holder.bf_tv4.setTextColor(ContextCompat.getColor(context, R.color.orange));
                holder.bf_tv4.setText("未处理");
            } else {
                holder.bf_tv4.setTextColor(ContextCompat.getColor(context, R.color.main_green_text));
                holder.bf_tv4.setText("暂无");
            }
        }
        // String.valueOf turns a missing flag into the text "null", and that is what
        // onrenzhengClick receives in that case.
        final String flag =String.valueOf(hashMapList.get(position).get("authflag"));
        // Flag "1" gets a 15x13 dp renzheng2 badge, and anything else gets a 41x15 dp
        // renzheng_0804 badge. Both branches set the size, so a recycled view never keeps the
        // other branch's dimensions.
        if ("1".equals(hashMapList.get(position).get("authflag"))) {
            ViewGroup.LayoutParams params = holder.renzheng.getLayoutParams();
            int width = UiUtils.dip2Px(15);
            int height = UiUtils.dip2Px(13);
            params.width = width;
            params.height = height;
            holder.renzheng.setLayoutParams(params);
            holder.renzheng.setBackgroundResource(R.drawable.renzheng2);
        } else {
            ViewGroup.LayoutParams params = holder.renzheng.getLayoutParams();
            int width = UiUtils.dip2Px(41);
            int height = UiUtils.dip2Px(15);
            params.width = width;
            params.height = height;
            holder.renzheng.setLayoutParams(params);
            holder.renzheng.setBackgroundResource(R.drawable.renzheng_0804);

        }
        holder.renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound one, so the
                // position stays right if rows shift after binding.
                listener.onrenzhengClick(holder.getAdapterPosition(),flag);
            }
        });

        // With no "ppicon" the ImageView is cleared; only a non-empty value loads an image.
        if (hashMapList.get(position).get("ppicon")==null||"".equals(hashMapList.get(position).get("ppicon"))){
            // Cancelling first keeps an earlier load, started when this view showed another row,
            // from landing on the view after it has been cleared.
            Picasso.with(context).cancelRequest(holder.bf_iv1);
            holder.bf_iv1.setImageDrawable(null);
        }else {
            // The icon value is a path appended to a fixed server base address.
            Picasso.with(context).load("http://t.server.example:8888/"+hashMapList.get(position).get("ppicon")).into(holder.bf_iv1);
        }
        // Restores the menu's state without animation: a height of 168 pixels when open and 0 when
        // closed, with the matching arrow.
        holder.car_mune_ly.getLayoutParams().height = swlist.get(position) ? 168 : 0;
        holder.car_mune_ly.setLayoutParams(holder.car_mune_ly.getLayoutParams());
        holder.car_mune_arrow.setImageResource(swlist.get(position) ? R.drawable.car_up_arrow : R.drawable.car_down_arrow);
        holder.car_mune_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValueAnimator animator;
                // The flag flips at tap time, before the animation runs. The arrow image is
                // swapped only in onAnimationEnd, once the height has reached 0 or 168.
                if ( swlist.get(position)){
                    animator = ValueAnimator.ofInt(168, 0);
                    swlist.set(position,false);
                }else {
                    animator = ValueAnimator.ofInt(0 , 168);
                    swlist.set(position,true);
                }

                animator.setDuration(200);
                animator.start();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value as the menu height in pixels and
                        // re-applies the params so that layout picks up the change.
                        Integer value = (Integer) animation.getAnimatedValue();
                        holder.car_mune_ly.getLayoutParams().height = value.intValue();
                        holder.car_mune_ly.setLayoutParams(holder.car_mune_ly.getLayoutParams());
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reads the flag set at tap time to choose the arrow: up when open and
                        // down when closed.
                        if ( swlist.get(position)){
                            holder.car_mune_arrow.setImageResource(R.drawable.car_up_arrow);
                        }else {
                            holder.car_mune_arrow.setImageResource(R.drawable.car_down_arrow);
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return hashMapList == null ? 0 : hashMapList.size();
    }

    /**
     * Looks up all row views once per holder and sends clicks from six areas of the row to the
     * listener.
     */
    public class MycarKuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView bf_tv1;
        private TextView bf_tv2;
        private TextView bf_tv3;
        private TextView bf_tv4;
        private TextView bf_tv5;
        private TextView bf_tv6;
        private ImageView bf_iv1;
        private ImageView renzheng;
        private LinearLayout car_mune_ly;
        private RelativeLayout car_history_rl;
        private RelativeLayout car_certified_rl;
        private RelativeLayout car_delete_rl;
        private ImageView car_mune_arrow;

        private LinearLayout mycar_middle;
        private LinearLayout mycar_bottom;

        private MycarViewItemClickListener listener;

        public MycarKuViewHolder(View itemView, MycarViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            bf_tv1 = itemView.findViewById(R.id.bf_tv1);
            bf_tv2 = itemView.findViewById(R.id.bf_tv2);
            bf_tv3 = itemView.findViewById(R.id.bf_tv3);
            bf_tv4 = itemView.findViewById(R.id.bf_tv4);
            bf_tv5 = itemView.findViewById(R.id.bf_tv5);
            bf_tv6 = itemView.findViewById(R.id.bf_tv6);
            bf_iv1 = itemView.findViewById(R.id.bf_iv1);
            renzheng = itemView.findViewById(R.id.renzheng);
            car_mune_arrow = itemView.findViewById(R.id.car_mune_arrow);
            car_mune_ly = itemView.findViewById(R.id.car_mune_ly);
            car_history_rl = itemView.findViewById(R.id.car_history_rl);
            car_certified_rl = itemView.findViewById(R.id.car_certified_rl);
            car_delete_rl = itemView.findViewById(R.id.car_delete_rl);

            mycar_middle = itemView.findViewById(R.id.mycar_middle);
            mycar_bottom = itemView.findViewById(R.id.mycar_bottom);

            car_history_rl.setOnClickListener(this);
            car_certified_rl.setOnClickListener(this);
            car_delete_rl.setOnClickListener(this);
            bf_iv1.setOnClickListener(this);
            mycar_middle.setOnClickListener(this);
            mycar_bottom.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every case forwards the same way, and the listener tells the areas apart by the
            // view's id. getAdapterPosition returns RecyclerView.NO_POSITION while the row is
            // being removed.
            switch (v.getId()){
                case R.id.bf_iv1:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
                case R.id.mycar_middle:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
                case R.id.mycar_bottom:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
                case R.id.car_history_rl:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
                case R.id.car_certified_rl:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
                case R.id.car_delete_rl:
                    listener.onmuneClick(getAdapterPosition(),v);
                    break;
            }
        }
    }

    /**
     * onmuneClick receives the six row and menu areas. onrenzhengClick receives the badge, with
     * its position and the authflag text.
     */
    public interface MycarViewItemClickListener {
        void onmuneClick(int position,View v);
        void onrenzhengClick(int position,String flag);
    }
}
