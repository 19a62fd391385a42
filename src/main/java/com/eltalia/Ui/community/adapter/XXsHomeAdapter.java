/*
 * Shows a list of posts as RecyclerView rows, each filled from one map holding a title, creation
 * time and a nested "postCount" map of counts and an image name. onCreateViewHolder inflates
 * item_xxs_home and ViewHolder caches its views once; onBindViewHolder then copies the map values
 * into them for each position. Row taps go to an optional OnRecyclerViewItemClickListener set
 * through setOnItemClickListener.
 */
package com.eltalia.Ui.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.DateFormatUtil;

import java.util.HashMap;
import java.util.List;

public class XXsHomeAdapter extends RecyclerView.Adapter<XXsHomeAdapter.ViewHolder> {
    /**
     * Only the reference is stored, and getItemCount reads its size on every call, so the caller
     * must notify the adapter after changing the list.
     */
    private List<HashMap<String,Object>> hashMapList;
    private Context mContext;

    public XXsHomeAdapter(Context context, List<HashMap<String,Object>> hashMapList) {
        this.hashMapList = hashMapList;
        this.mContext = context;
    }

    /**
     * Stays null until setOnItemClickListener is called; while null, row taps do nothing.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public XXsHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's layout_ attributes,
        // while RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_xxs_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each key is checked for null; a missing key leaves whatever text the view already shows.
        HashMap<String,Object> itemMap = hashMapList.get(position);
        if (itemMap.get("ztbt")!=null){
            holder.tvTitle.setText(itemMap.get("ztbt")+"");
        }
        if (itemMap.get("cjsj")!=null){
            holder.tvDate.setText(DateFormatUtil.strToDate2(itemMap.get("cjsj")+""));
        }
        if (itemMap.get("postCount")!=null){
            // Counts are turned into text by string concatenation, so an Integer 12 is shown as
            // "12".
            HashMap<String,Object> postCountMap = (HashMap<String, Object>) itemMap.get("postCount");
            if (postCountMap.get("dzsl")!=null){
                holder.tvGood.setText(postCountMap.get("dzsl")+"");
            }
            if (postCountMap.get("plsl")!=null){
                holder.tvReply.setText(postCountMap.get("plsl")+"");
            }
            if (postCountMap.get("llsl")!=null){
                holder.tvRead.setText(postCountMap.get("llsl")+"");
            }
            // The cast needs xct to be a String. A missing or empty value clears the image view.
            // Otherwise the value is appended to the fixed image host path.
            if (!TextUtils.isEmpty((String) postCountMap.get("xct"))){
                Glide.with(mContext).load("http://images.example:8888/"+postCountMap.get("xct")).into(holder.ivPic);
            } else {
                Glide.with(mContext).load((String) null).into(holder.ivPic);
            }
        }

        {
            // A new listener is set on each bind, so the captured position is always the one this
            // holder was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerViewItemClickListener!=null)
                        onRecyclerViewItemClickListener.onItemClick(view,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return hashMapList.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int posion);
    }

    /**
     * Looks up each child view once per inflated row, so binding does no further findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvGood;
        TextView tvRead;
        TextView tvDate;
        TextView tvReply;
        ImageView ivPic;
        ImageView ivGood;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvGood = (TextView) itemView.findViewById(R.id.tv_good);
            tvRead = (TextView) itemView.findViewById(R.id.tv_read);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_img);
            ivGood = (ImageView) itemView.findViewById(R.id.iv_good);
        }
    }

}
