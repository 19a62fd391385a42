/*
 * Binds comment records to rows showing avatar, nickname, emoticon-aware text, relative time, like
 * count and liked icon. The adapter keeps the caller's list reference, so the caller changes that
 * list and notifies the adapter itself. Click listeners are attached on each bind. They report
 * holder.getAdapterPosition() to whichever OnItemClick or OnHuiFuClick is set at click time, so a
 * listener set after binding still receives clicks.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.bean.XinFriendDetailBean;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;

import java.util.List;

/**
 * 芯友圈动态详情的评论列表：头像、昵称、内容（含表情）、时间、点赞数和是否已赞。
 * 点赞区域回调 OnItemClick，回复区域回调 OnHuiFuClick，位置为该行在 RecyclerView 中的 adapter 位置（含列表的头部）。
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private Context context;
    private List<XinFriendDetailBean.ListAppMovementCommentDatas> list;
    private OnItemClick onItemClick;
    private OnHuiFuClick onHuiFuClick;

    public interface OnItemClick {
        void OnItemClickListener(View view, int position);
    }

    public interface OnHuiFuClick {
        void OnHuiFuClickListener(View view, int position);
    }

    public CommentAdapter(Context context, List<XinFriendDetailBean.ListAppMovementCommentDatas> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnHuiFuClick(OnHuiFuClick onHuiFuClick) {
        this.onHuiFuClick = onHuiFuClick;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shangyouquan_comment_list_item, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        // Reached only when the list is non-null, because getItemCount returns 0 for a null list.
        XinFriendDetailBean.ListAppMovementCommentDatas data = list.get(position);
        HeadPhotoUtil.loadPhoto(data.getHdpUrl(), context, holder.circle_image);
        String nickName = data.getNickName() == null ? "" : data.getNickName();
        // Names longer than 10 characters keep their first 10 plus "...". Example: a 12-character
        // name shows 10 characters and the dots.
        if (nickName.length() > 10) {
            holder.name.setText(nickName.substring(0, 10) + "...");
        } else {
            holder.name.setText(nickName);
        }
        String text = data.getContent() == null ? "" : data.getContent();
        // Only text containing "[" goes through SmileyParser, and a new parser is created for each
        // such row.
        if (text.contains("[")) {
            holder.content.setText(new SmileyParser(context).replace(text));
        } else {
            holder.content.setText(text);
        }
        // A null send time clears the field; otherwise a recycled row would keep the previous
        // comment's time.
        if (data.getSendTime() != null) {
            holder.tv_time.setText(TimeShowUtil.getTimeShow(data.getSendTime(), System.currentTimeMillis()));
        } else {
            holder.tv_time.setText("");
        }
        // A null count shows "0"; any other count is shown as the string it arrives as.
        holder.zan_num.setText(data.getFavoriteCount() == null ? "0" : data.getFavoriteCount());
        // Both branches set the image, so a recycled row never keeps the other state's icon.
        if (data.isZan()) {
            holder.zan_imgae.setImageResource(R.mipmap.dz_highlight_icon);
        } else {
            holder.zan_imgae.setImageResource(R.mipmap.dz_default_icon);
        }
        // New listeners are set on each bind and replace those left on the recycled views.
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read at click time rather than taken from bind, so it stays
                    // right after items move. It can be RecyclerView.NO_POSITION (-1) while the
                    // row is being removed.
                    onItemClick.OnItemClickListener(holder.ll_zan, holder.getAdapterPosition());
                }
            }
        });
        holder.ll_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHuiFuClick != null) {
                    onHuiFuClick.OnHuiFuClickListener(holder.ll_huifu, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView circle_image;
        TextView name;
        TextView content;
        TextView tv_time;
        TextView zan_num;
        LinearLayout ll_zan;
        LinearLayout ll_huifu;
        ImageView zan_imgae;

        /**
         * Child views are looked up once per holder and reused for every bind; each cast assumes
         * the layout gives that id this view type.
         */
        public CommentHolder(View itemView) {
            super(itemView);
            circle_image = (CircleImageView) itemView.findViewById(R.id.circle_image);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            ll_huifu = (LinearLayout) itemView.findViewById(R.id.ll_huifu);
            zan_imgae = (ImageView) itemView.findViewById(R.id.zan_imgae);
        }
    }
}
