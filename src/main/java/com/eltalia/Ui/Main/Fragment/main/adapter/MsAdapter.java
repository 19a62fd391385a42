/*
 * Shows timed-sale items as rows with an image, a name, a price and a time area. The time area
 * takes one of three forms, chosen from how far off each item's endTime is: an ended label, a
 * remaining-days label, or a running MsTimeCount countdown. While an item has not ended, binding
 * also arms a daemon Timer on the row's holder. At the end time that timer refreshes the whole
 * list, which rebinds the row into its ended state. Taps go to the listener set through setOnItem.
 */
package com.eltalia.Ui.Main.Fragment.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.UiThreadUtil;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.MsTimeCount;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MsAdapter extends RecyclerView.Adapter<MsAdapter.MsViewHolder> {

    private Context context;
    private List<HashMap> mslist;
    private RecommendViewItemClickListener listener;

    public void setOnItem(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    public MsAdapter( Context context, List<HashMap> mslist) {
        this.context = context;
        this.mslist = mslist;

    }

    @NonNull
    @Override
    public MsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ms_shop,null));

    }

    @Override
    public void onBindViewHolder(@NonNull final MsViewHolder holder,  int i) {
        // listPic must exist in every map, since toString is called on it. Values containing http
        // load as they are; others get the media-host prefix, so img/a.jpg becomes the prefix
        // followed by img/a.jpg.
        String shoppic=mslist.get(i).get("listPic").toString();
        if (shoppic.contains("http")) {
            Picasso.with(context).load(shoppic).into(holder.ms_icon);
        }else {
            Picasso.with(context).load("http://media.example:8888/"+shoppic).into(holder.ms_icon);
        }
        holder.ms_name.setText(mslist.get(i).get("msName")+"");
        holder.ms_price.setText("¥"+mslist.get(i).get("price")+"");
        long present=System.currentTimeMillis();//现在的时分
        long jssj= DateFormatUtil.strhaomiao(mslist.get(i).get("endTime")+"");//结束时间
        // A positive difference means the current time is past the end time, so the item shows as
        // ended; zero or negative means it is still running.
        long x=present-jssj;
        if (x>0){
            holder.tv_time.setVisibility(View.GONE);
            holder.ms_time.setVisibility(View.VISIBLE);
            holder.ms_time.setText("已结束");
        }else {
            // The end time and the current date string are parsed with the same pattern, so the
            // day difference compares like with like.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            try {
                Date begin = simpleDateFormat.parse(mslist.get(i).get("endTime").toString());
                Date end = simpleDateFormat.parse(UiUtils.getStringDate());
                // Here begin holds the end time and end holds now. A result of 1 or more selects
                // the days label, e.g. 3 shows the remaining-days text with 3. Anything less hands
                // the value strTohour2 derives to the countdown view and starts it.
                int sjc=DateFormatUtil.differentDaysByMillisecond(end,begin);
                if (sjc>=1){
                    holder.tv_time.setVisibility(View.GONE);
                    holder.ms_time.setVisibility(View.VISIBLE);
                    holder.ms_time.setText("剩余"+sjc+"天");
                }else {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.ms_time.setVisibility(View.GONE);
                    long hmsm= DateFormatUtil.strTohour2(UiUtils.getStringDate(),mslist.get(i).get("endTime").toString());
                    holder.tv_time.setTimeEnd(hmsm);
                    holder.tv_time.start();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Holders are recycled, so the timer from an earlier binding is cancelled first; otherwise
        // a row now showing a different item could still fire refreshes.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        if (x <= 0) {
            Alog.e("秒杀", "定时消息启动了");
            // Timer tasks run on the timer's background thread, so the refresh is posted to the UI
            // thread, where RecyclerView expects notifyDataSetChanged to be called.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            // A daemon thread, so a pending timer does not keep the process alive. It is stored on
            // the holder so the next binding can cancel it.
            Timer timer = new Timer(true);
            holder.timer = timer;
            if (x <= 0) {
                Alog.i("秒杀", "活动进行中");
                // refresh the list once the end time is reached
                timer.schedule(task, DateFormatUtil.strToDateLong(mslist.get(i).get("endTime").toString()));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position minus one, e.g. position 4 reports 3.
                listener.onItemClick(holder.itemView,holder.getAdapterPosition()-1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mslist==null?0:mslist.size();

    }

    public class MsViewHolder extends RecyclerView.ViewHolder {


        private TextView ms_name, ms_price, ms_time;
        private MsTimeCount tv_time;
        private ImageView ms_icon;
        /**
         * The timer armed for the currently bound item, or null once that item has ended or was
         * never running.
         */
        private Timer timer;


        public MsViewHolder(View itemView) {
            super(itemView);

            ms_icon = itemView.findViewById(R.id.ms_icon);
            ms_name = itemView.findViewById(R.id.ms_name);
            ms_price =  itemView.findViewById(R.id.ms_price);
            ms_time = itemView.findViewById(R.id.ms_time);
            tv_time = itemView.findViewById(R.id.tv_time);

        }


    }


}
