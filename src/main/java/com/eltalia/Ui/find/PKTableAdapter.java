/*
 * Shows a list of rows in a RecyclerView, each made from a string-keyed map: a title, a
 * participant count, a status badge, and two images with a name under each. Every holder inflates
 * the same layout and gets the click listener that is set when the holder is created. So
 * setOnItemClickListener must run before rows are created if their clicks are to reach it. Both
 * images load through Picasso from a fixed server prefix joined with the row's http and rhttp path
 * values.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public  class PKTableAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows are kept by reference, not copied, so changes to the caller's list show up once the
     * adapter is notified.
     */
    List<HashMap<String, Object>> dataList;
    private RecycleViewItemClickListener listener;

    public PKTableAdapter(Context context,  List<HashMap<String, Object>> data) {
        this.context = context;
        this.dataList = data;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout params are not resolved
        // against the RecyclerView. The listener captured here is the one set at this moment;
        // holders made earlier keep the old one.
        return new PKViewHolder( LayoutInflater.from(context).inflate(R.layout.item_pk_table, null) , listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PKViewHolder pkViewHolder = (PKViewHolder) holder;
        HashMap<String, Object> map = dataList.get(position);
        // Adding an empty string turns a missing key into the text "null" instead of throwing.
        pkViewHolder.tv_title.setText(map.get("htbt")+"");
        pkViewHolder.tv_person_number.setText("参与人数："+map.get("cyrs"));
        // Codes -1, 1 and 0 map to the not-started, in-progress and ended labels, each with its
        // own background. Any other code matches no case, so a recycled holder keeps the label it
        // showed before.
        String jszt = (String ) map.get("jszt");
        switch (jszt){
            case "-1":
                pkViewHolder.tv_state.setText("未开始");
                pkViewHolder.tv_state.setBackgroundResource(R.drawable.bg_conner_gray_c);
                break;
            case "1":
                pkViewHolder.tv_state.setText("进行中");
                pkViewHolder.tv_state.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                break;
            case "0":
                pkViewHolder.tv_state.setText("已结束");
                pkViewHolder.tv_state.setBackgroundResource(R.drawable.bg_conner_gray_c);
                break;
        }

        // A missing path becomes the string "null" after the server prefix. Picasso shows the
        // loading drawable meanwhile and the error drawable if the load fails.
        String http = map.get("http")+"";
        Picasso.with(context).load("http://app-server.example:8888/"+http).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(pkViewHolder.iv_one);
        String rhttp = map.get("rhttp")+"";
        Picasso.with(context).load("http://app-server.example:8888/"+rhttp).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(pkViewHolder.iv_two);
        pkViewHolder.tv_one.setText(map.get("lname") + "");
        pkViewHolder.tv_two.setText(map.get("rname") + "");


    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list was supplied.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the row's views once, so binding only sets values on them. It also forwards clicks
     * to the listener it was built with.
     */
    private class PKViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout ll_base;
        private final TextView tv_title;
        private final TextView tv_person_number;
        private final TextView tv_state;
        private final ImageView iv_one;
        private final ImageView iv_two;
        private final TextView tv_one;
        private final TextView tv_two;
        private RecycleViewItemClickListener listener;

        public PKViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_person_number = itemView.findViewById(R.id.tv_person_number);
            tv_state = itemView.findViewById(R.id.tv_state);
            ll_base = itemView.findViewById(R.id.ll_base);

            iv_one = itemView.findViewById(R.id.iv_one);
            iv_two = itemView.findViewById(R.id.iv_two);
            tv_one = itemView.findViewById(R.id.tv_one);
            tv_two = itemView.findViewById(R.id.tv_two);
            this.listener = listener;
            // Only the ll_base container is clickable, so taps elsewhere in the row never reach
            // the listener.
            ll_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(view, getPosition()-3);
            }
        }

    }
}
