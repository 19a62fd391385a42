/*
 * Shows a list of maps as rows of text and icon, with each row's "instruction" value as its label
 * and its "icon" drawable resource loaded through Picasso. A click on a row's rl_base container is
 * forwarded to the listener with the row's position unchanged. Holders copy the listener when they
 * are created, so setOnItemClickListener must be called before the RecyclerView creates its rows.
 * A null list gives an empty view.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class UserDataAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Each element must be a HashMap with a String under "instruction" and an Integer resource id
     * under "icon".
     */
    private List userDataList;
    private RecycleViewItemClickListener listener;

    public UserDataAdapter(Context context,List userDataList){
        this.context = context;
        this.userDataList = userDataList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps whatever listener is set at this moment, and a later
        // setOnItemClickListener call does not reach rows already created.
        return new UserDataVH(LayoutInflater.from(context).inflate(R.layout.item_user_center_data,null),listener);
    }
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("onBindViewHolder","     "+position);
        UserDataVH vh = (UserDataVH) holder;
        // A missing "icon" entry makes the int unboxing below throw NullPointerException, and a
        // non-String "instruction" fails the cast.
        HashMap<String, Object> map = (HashMap<String, Object>) userDataList.get(position);
        vh.tv_name.setText((String) map.get("instruction"));
        Picasso.with(context).load((int)map.get("icon")).into(vh.iv_icon);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than dereferenced.
        return userDataList == null ? 0 : userDataList.size();
    }
    private class UserDataVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final TextView tv_name;
        private final ImageView iv_icon;
        private RecycleViewItemClickListener listener;
        private final RelativeLayout rl_base;
        public UserDataVH(View itemView,RecycleViewItemClickListener listener){
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            this.listener = listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The index is the holder's position as is, so the first row reports 0.
                listener.onItemClick(v, getPosition() );
            }
        }
    }
}
