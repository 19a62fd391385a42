/*
 * Shows at most five liker avatars, loading each with Glide from a fixed base address joined to
 * the user's stored path.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.bean.ShangYouQuanDetailBean;

import java.util.List;

public class ZanTouXiangAdapter extends RecyclerView.Adapter<ZanTouXiangAdapter.ZanHolder>{

    private Context context;
    private List<ShangYouQuanDetailBean.DzUserList> list;

    public ZanTouXiangAdapter(Context context,List<ShangYouQuanDetailBean.DzUserList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ZanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.zan_item, parent, false);
        return new ZanHolder(view);
    }

    @Override
    public void onBindViewHolder(ZanHolder holder, int position) {
        // The path is appended to a fixed prefix, so a null path ends the address in the text
        // "null".
        Glide.with(context).load("http://pics.example:8888/"+list.get(position).getHdpurl()).into(holder.touxiang);
    }

    @Override
    public int getItemCount() {
        // Same cap as the other like adapter: at most five rows, taken from the front of the list.
        return list.size()<=5?list.size():5;
    }

    public class ZanHolder extends RecyclerView.ViewHolder {
        CircleImageView touxiang;
        public ZanHolder(View itemView) {
            super(itemView);
            touxiang= (CircleImageView) itemView.findViewById(R.id.touxiang);
        }
    }
}
