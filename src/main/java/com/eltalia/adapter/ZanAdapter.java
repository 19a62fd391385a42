/*
 * Shows the avatars of users who liked an entry, at most five, each loaded through HeadPhotoUtil
 * into a circular image.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.bean.XinFriendDetailBean;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.List;

public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.ZanHolder> {

    private Context context;
    private List<XinFriendDetailBean.ListAppMovementFavoriteUsers> list;

    public ZanAdapter(Context context, List<XinFriendDetailBean.ListAppMovementFavoriteUsers> list) {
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
        //头像
        HeadPhotoUtil.loadPhoto(list.get(position).getHdpurl(),context,holder.touxiang);
    }

    @Override
    public int getItemCount() {
        // The row count is capped at five: 3 likers give 3 rows, 8 give 5, so only the first five
        // entries are ever bound. The list must not be null.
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
