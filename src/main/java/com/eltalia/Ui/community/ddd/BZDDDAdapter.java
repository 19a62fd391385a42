/*
 * Binds a list of user maps to avatar-and-nickname cells. Each row loads its "hdpurl" image
 * through Picasso and shows its "nickName", and only the first and last cells get a 24dp outer
 * margin. Taps on a cell's detail area go to the listener with the holder's position. Each holder
 * keeps the listener it was given when created, so setOnItemClickListener must be called before
 * the list first creates holders.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BZDDDAdapter extends RecyclerView.Adapter {

    private Context context;
    private DDDOnclickListener listener;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Holds only the holder most recently bound; each onBindViewHolder call overwrites it.
     */
    private BZViewHolder vh;

    public BZDDDAdapter(Context context, ArrayList<HashMap<String, Object>> bkList) {
        this.context = context;
        this.list = bkList;
    }

    public void setOnItemClickListener(DDDOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent's layout params are not applied to the item root.
        // The listener captured here stays fixed for the life of this holder.
        return new BZViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dddetail_dapter2, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        vh = (BZViewHolder) holder;
        // Both margins are set on every bind because holders are recycled. A middle item gets 0 on
        // both sides, and a one-item list gets 24dp on both sides.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.rl_Left_Right.getLayoutParams();
        //设置ll的左边距
        lp.leftMargin = position == 0 ? UiUtils.dip2Px(24) : 0;
        //设置ll的右边距
        lp.rightMargin = position == list.size() - 1 ? UiUtils.dip2Px(24) : 0;
        vh.rl_Left_Right.setLayoutParams(lp);
        // 设置图片
        String url_tx = "http://media.example:8888/" + list.get(position).get("hdpurl");
        Picasso.with(context).load(url_tx).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.iv);
        // Concatenating with "" shows the text "null" for a missing nickname instead of throwing.
        vh.tv.setText(list.get(position).get("nickName") + "");
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    class BZViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CircleImageView iv;
        private final TextView tv;
        private final LinearLayout llDetail;
        private DDDOnclickListener listener;
        private RelativeLayout rl_Left_Right;

        public BZViewHolder(View itemView, DDDOnclickListener listener) {
            super(itemView);
            iv = (CircleImageView) itemView.findViewById(R.id.iv1);
            tv = (TextView) itemView.findViewById(R.id.tv1);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_bkxx_detail);
            rl_Left_Right = (RelativeLayout) itemView.findViewById(R.id.rl_Left_Right);
            this.listener = listener;
            llDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was supplied at creation time.
            if (listener != null) {
                listener.onClick(v, getPosition());
            }
        }
    }
}
