/*
 * Shows funding items as rows with an image, a name and a progress area. The progress area is
 * either an ended state or a count-based bar with a percentage and a count label. Ended is decided
 * by comparing the item's endTime with System.currentTimeMillis(). Taps go to the listener set
 * through setOnItem.
 */
package com.eltalia.Ui.Main.Fragment.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.DateFormatUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ZcAdapter extends RecyclerView.Adapter<ZcAdapter.ZcViewHolder>{

    private Context context;
    private List<HashMap> zclist;
    private RecommendViewItemClickListener listener;

    public void setOnItem(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    public ZcAdapter(Context context, List<HashMap> zclist) {
        this.context = context;
        this.zclist = zclist;
    }

    @NonNull
    @Override
    public ZcViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ZcViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zc_shop,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ZcViewHolder holder, int i) {
        // listPic must be present. Values containing http load as they are, and others get the
        // media-host prefix.
        String shoppic=zclist.get(i).get("listPic").toString();
        if (shoppic.contains("http")) {
            Picasso.with(context).load(shoppic).into(holder.zc_icon);
        }else {
            Picasso.with(context).load("http://media.example:8888/"+shoppic).into(holder.zc_icon);
        }
        holder.zc_name.setText(""+zclist.get(i).get("zcName"));
        long present=System.currentTimeMillis();//现在的时分
        long jssj= DateFormatUtil.strhaomiao("" +zclist.get(i).get("endTime"));//结束时间
        long x=present-jssj;
        // The ended branch resets the bar to 0 and clears the percent text, so a recycled holder
        // never shows an earlier item's progress.
        if (x>0){
            holder.zc_number.setText("已结束");
            holder.zc_number.setTextColor(ContextCompat.getColor(context, R.color.grey_a5a5a5));
            holder.zc_Progress.setProgress(0);
            holder.zc_progresnumber.setText("");
        }else {
            // The bar spans 0 to 20 and each buyCount unit is worth 5 percent: buyCount 7 puts the
            // bar at 7 of 20 and shows 35%. Above 20 the bar stays full while the text passes
            // 100%, e.g. 25 shows 125%.
            holder.zc_Progress.setMax(20);
            // buyCount must be present and a plain integer string; otherwise toString or
            // Integer.valueOf throws.
            String buycount=zclist.get(i).get("buyCount").toString();
            int suprogress=Integer.valueOf(buycount)*5;
            holder.zc_Progress.setProgress(Integer.valueOf(buycount));
            holder.zc_progresnumber.setText(suprogress+"%");
            holder.zc_number.setText("已筹"+buycount+"件");
            holder.zc_number.setTextColor(ContextCompat.getColor(context, R.color.main_zc));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the click-time adapter position minus one.
                listener.onItemClick(holder.itemView,holder.getAdapterPosition()-1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return zclist==null?0:zclist.size();
    }

    public class ZcViewHolder extends RecyclerView.ViewHolder {


        private TextView zc_name, zc_number, zc_progresnumber;
        private ImageView zc_icon;
        private ProgressBar zc_Progress;

        public ZcViewHolder(View itemView) {
            super(itemView);
            zc_icon =  itemView.findViewById(R.id.zc_icon);
            zc_name =  itemView.findViewById(R.id.zc_name);
            zc_number =  itemView.findViewById(R.id.zc_number);
            zc_Progress = itemView.findViewById(R.id.zc_Progress);
            zc_progresnumber = itemView.findViewById(R.id.zc_progresnumber);
        }


    }
}
