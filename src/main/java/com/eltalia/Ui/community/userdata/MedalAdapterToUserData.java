/*
 * Shows one medal image per string in the list, loading each with Glide from a fixed media host
 * address plus that string, with a loading placeholder. MyViewHolder records the image's layout
 * right margin when the row is inflated; binding gives the last item the margin from
 * UiUtils.dip2Px(15) and restores the recorded margin on every other item, because holders are
 * reused across positions. A tap on an image is passed, with the holder's position, to the
 * listener set through setOnItemClickListener.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.List;

public class MedalAdapterToUserData extends RecyclerView.Adapter<MedalAdapterToUserData.MyViewHolder> {
    /**
     * Each entry is a relative image path that onBindViewHolder appends to the fixed host address.
     */
    private List<String> hashMapList;
    private Context mContext;
    private MyRCVItemClickListener listener;

    public MedalAdapterToUserData(Context mContext, List<String> list) {
        this.hashMapList = list;
        this.mContext = mContext;
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder hands the current
     * listener to each new holder and existing holders keep the one they were given.
     */
    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.
                from(mContext).inflate(R.layout.item_medal_to_user_data, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyViewHolder vh = holder;
        if (hashMapList != null) {
            // The else branch is needed because a holder that last showed the final item would
            // otherwise keep its extra end margin at another position.
            if (position == hashMapList.size()-1){
                LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) vh.ivMedal.getLayoutParams();
                paramTest.rightMargin = UiUtils.dip2Px(15);
                vh.ivMedal.setLayoutParams(paramTest);
            } else {
                LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) vh.ivMedal.getLayoutParams();
                paramTest.rightMargin = vh.baseRightMargin;
                vh.ivMedal.setLayoutParams(paramTest);
            }
            Log.i("hashMapList", "   http://media.example:8888/" + hashMapList.get(position));
            vh.ivMedal.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("http://media.example:8888/" + hashMapList.get(position)).placeholder(R.drawable.img_medal_loading).into(vh.ivMedal);
        }
    }

    @Override
    public int getItemCount() {
        return hashMapList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRCVItemClickListener listener;
        private final ImageView ivMedal;
        private final int baseRightMargin;

        public MyViewHolder(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_medal);
            // Read once from the freshly inflated layout, before any bind changes it, so it is the
            // margin to restore for items that are not last.
            baseRightMargin = ((LinearLayout.LayoutParams) ivMedal.getLayoutParams()).rightMargin;

            this.listener = listener;
            ivMedal.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onItemClick(v, getPosition());
            }
        }
    }


}
