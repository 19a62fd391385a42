/*
 * Binds feed posts to rows showing an author avatar, name, level text, emoji-converted content,
 * send time, like and comment counts, a preview of the first comment and a three-column picture
 * grid. Each row with pictures builds its own nested RecyclerView with a XinFriendPicsListAdapter
 * over the post's file IDs, which handles cell sizing and image loading. Row taps reach an
 * OnItemClick listener, which must be registered before binding because the handler is attached
 * only when one is present.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.EmojiUtils;
import com.eltalia.bean.XinFriendListBeans;

import java.util.List;

public class XinFriendListAdapter extends RecyclerView.Adapter<XinFriendListAdapter.XinFriendListHolder> {
    private List<XinFriendListBeans.LisAppMovementDatas> list;
    private Context context;
    private OnItemClick onItemClick;

    public void setOnClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * The list is kept by reference, so changes to it appear only after the host notifies the
     * adapter.
     */
    public XinFriendListAdapter(List<XinFriendListBeans.LisAppMovementDatas> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public XinFriendListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xinfriendlistadapter, parent, false);

        return new XinFriendListHolder(view);
    }

    @Override
    public void onBindViewHolder(final XinFriendListHolder holder, int position) {
        // The avatar URL is built from a fixed image host prefix plus the stored path, the same
        // prefix the picture grid uses.
        Glide.with(context).load("http://images.example:8888/" + list.get(position).getHdpUrl()).into(holder.circle_img);
        holder.name.setText(list.get(position).getNickName());
        holder.level.setText(list.get(position).getUserLvlinfo());
        // EmojiUtils converts the raw content before display; the other text fields are shown
        // unchanged.
        holder.content.setText(EmojiUtils.getEmoji(context, list.get(position).getContent()));
        holder.time.setText(list.get(position).getSendTime());
        holder.zan_num.setText(list.get(position).getFavoriteCount());
        holder.commment_num.setText(list.get(position).getCommentCount());

        // Only the first comment is previewed. An empty list hides the whole preview block with
        // GONE, and getListMovementComment must not return null.
        List<XinFriendListBeans.CommentListBean> commentList = list.get(position).getListMovementComment();
        if (commentList.size() > 0) {
            holder.re_com.setVisibility(View.VISIBLE);
            holder.com_name.setText(commentList.get(0).getNickName());
            holder.com_content.setText(commentList.get(0).getContent());
        } else {
            holder.re_com.setVisibility(View.GONE);
        }
        if (list.get(position).getFavoriteFlag().equals(0)) {

        }
        List<String> pics_list = list.get(position).getFileIds();
        // A new three-span GridLayoutManager and a new adapter are created on every bind,
        // replacing whatever a recycled row held, so the grid always shows this post's pictures.
        // setHasFixedSize tells the nested list that its own size does not depend on its content.
        if (pics_list.size() > 0) {

            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setClickable(false);
            holder.recyclerView.setPressed(false);
            holder.recyclerView.setHasFixedSize(true);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.recyclerView.setLayoutManager(manager);
            XinFriendPicsListAdapter adapter = new XinFriendPicsListAdapter(context, pics_list);
            holder.recyclerView.setAdapter(adapter);

        } else {
            // Hidden with GONE so posts without pictures collapse the grid's space entirely.
            holder.recyclerView.setVisibility(View.GONE);
        }

        if (onItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct after items above this
                    // row are inserted or removed.
                    onItemClick.OnItemClickListener(holder.itemView,holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Callback for whole-row taps, given the row view and its current adapter position.
     */
    public interface OnItemClick {
        void OnItemClickListener(View v, int position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public class XinFriendListHolder extends RecyclerView.ViewHolder {
        CircleImageView circle_img;
        TextView name;
        TextView care_num;
        TextView care;
        TextView content;
        RecyclerView recyclerView;
        TextView time;
        TextView zan_num;
        TextView commment_num;
        TextView com_name;
        TextView com_content;
        TextView level;
        RelativeLayout re_com;

        public XinFriendListHolder(View itemView) {
            super(itemView);
            circle_img = itemView.findViewById(R.id.circle_img);
            name = itemView.findViewById(R.id.name);
            care_num = itemView.findViewById(R.id.care_num);
            care = itemView.findViewById(R.id.care);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            time = itemView.findViewById(R.id.time);
            zan_num = itemView.findViewById(R.id.zan_num);
            commment_num = itemView.findViewById(R.id.commment_num);
            com_name = itemView.findViewById(R.id.com_name);
            com_content = itemView.findViewById(R.id.com_content);
            level = itemView.findViewById(R.id.level);
            re_com = itemView.findViewById(R.id.re_com);
        }
    }
}
