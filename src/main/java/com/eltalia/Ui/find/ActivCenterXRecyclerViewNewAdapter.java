/*
 * Binds each activity row map into a list item: a banner image sized from the screen width and
 * loaded by Picasso, a title, a date line, a participant count and a status label chosen by
 * actStatus. Views are created through MyViewHolder, which forwards taps on the row's ll_layout to
 * the listener set by setOnItemClickListener, passing the adapter position.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ActivCenterXRecyclerViewNewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> dataList;
    /**
     * Must be set before onCreateViewHolder runs, because each holder keeps the listener it was
     * given at creation.
     */
    private RecycleViewItemClickListener listener;
    private boolean isFirstItem = true;

    public ActivCenterXRecyclerViewNewAdapter(Context context, List<HashMap<String, Object>> products) {
        this.context = context;
        this.dataList = products;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so no parent is passed for its root layout
        // params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activ_center_recyclerview_new,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = wm.getDefaultDisplay().getWidth();
        // Twenty pixels are taken off the screen width before scaling. On a 1080-pixel screen this
        // gives 1060, then 1060/706*130 ≈ 195, and the image height becomes 390.
        float with=(float)(widthPixels-20);
        // scale the banner height to the screen width (706x130 design ratio)
        int newwith=(int)(with/706*130);
        Log.i("widthPixels","       width      "+widthPixels);
        Log.i("widthPixels","       value      "+with);
        Log.i("widthPixels","       dip      "+newwith);
        // Doubling the scaled value gives the final image height in pixels, while the width fills
        // the row.
        LinearLayout.LayoutParams iv_icon_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,newwith*2);
        vh.iv_icon.setLayoutParams(iv_icon_params);
        HashMap<String, Object> map = dataList.get(position);
        Picasso.with(context).load("http://images.example:8888/"+map.get("listPic")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.iv_icon);
        // actStatus is cast to Integer and unboxed by the switch, so each row map must carry it as
        // an Integer. Status 1 shows the end date and a join label, 2 shows the start date with
        // the count hidden, and 3 shows the end date with an ended label.
        Integer actStatus = (Integer) map.get("actStatus");
        vh.tv_name.setText((String) map.get("actTitle"));
        switch (actStatus) {
            case 1:
                // Only the first ten characters of the time value are shown.
                vh.tv_time.setText("结束时间：" + (map.get("endTime") + "").substring(0, 10));
                vh.tv_person_number.setVisibility(View.VISIBLE);
                vh.tv_person_number.setText("参与人数：" + map.get("partinCount"));
                vh.tv_state.setText("立即参与");
                vh.tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                break;
            case 2:
                vh.tv_time.setText("开始时间：" + (map.get("startTime") + "").substring(0, 10));
                vh.tv_person_number.setVisibility(View.GONE);
                vh.tv_state.setText("即将开始");
                vh.tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_conner_gray_c));
                break;
            case 3:
                if(isFirstItem){
                    isFirstItem = false;
                }

                vh.tv_time.setText("结束时间：" + (map.get("endTime") + "").substring(0, 10));
                vh.tv_person_number.setVisibility(View.VISIBLE);
                vh.tv_person_number.setText("参与人数：" + map.get("partinCount"));
                vh.tv_state.setText("已结束");
                vh.tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_conner_gray_c));
                break;
        }
        // actType overrides the count visibility set in the switch. The count shows only for types
        // 3 and 4, and it is hidden when actType is missing.
        Integer actType = (Integer) map.get("actType");
        if(actType!=null){
            if (actType==3||actType==4){
                vh.tv_person_number.setVisibility(View.VISIBLE);
            }else {
                vh.tv_person_number.setVisibility(View.GONE);
            }
        }else {
            vh.tv_person_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        return dataList == null ? 0 : dataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private RecycleViewItemClickListener listener;
        private final ImageView iv_icon;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_person_number;
        private final TextView tv_state;
        private final LinearLayout ll_layout;

        public MyViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_person_number = (TextView) itemView.findViewById(R.id.tv_person_number);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            this.listener=listener;
            ll_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which the activity adjusts before
            // indexing dataList.
            listener.onItemClick(view,getAdapterPosition());
        }
    }
}
