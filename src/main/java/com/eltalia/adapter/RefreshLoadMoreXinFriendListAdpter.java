/*
 * Feeds a pull-to-refresh list of posts through BaseRecyclerAdapter. Each row shows an avatar,
 * nickname, content passed through a SmileyParser, a preview of the first comment, a formatted
 * send time, like and comment counts, and a nested three-column image grid. Tapping any grid image
 * opens XinFriendDetailActivity and passes the post's fields as intent extras. A tap on the care
 * view is forwarded with the row position to an optional listener. The list is read by index on
 * every bind, so its contents and order must match what the RecyclerView was last notified of.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.bean.XinFriendListBean;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class RefreshLoadMoreXinFriendListAdpter extends BaseRecyclerAdapter {

    private Context context;
    private List<XinFriendListBean.XqList> list;
    /**
     * Created once from the context in the constructor and reused for every row's content.
     */
    private SmileyParser smileyParser;

    public interface onCareClick {
        void oncareclicklistener(View view, int position);
    }

    /**
     * Checked when the care view is tapped, not when the row is bound, so it may be set at any
     * time and takes effect on rows already shown.
     */
    private onCareClick onCareClick;

    public void setOnCareClickListener(RefreshLoadMoreXinFriendListAdpter.onCareClick onCareClick) {
        this.onCareClick = onCareClick;
    }

    public RefreshLoadMoreXinFriendListAdpter(Context context, List<XinFriendListBean.XqList> list) {
        this.context = context;
        this.list = list;
        smileyParser = new SmileyParser(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * isItem and viewType are not consulted, so every holder created here uses the same row
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.xinfriendlistadapter, parent, false);
        return new RefreshLoadMoreXinFriendListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemView, final int position, boolean isItem) {
        // The cast expects the holder type that onCreateViewHolder returns.
        RefreshLoadMoreXinFriendListHolder holder = (RefreshLoadMoreXinFriendListHolder) itemView;
        final List<String> pics_list = list.get(position).getFileIds();
            // A non-empty id list gets a fresh GridLayoutManager and XinFriendPicsListAdapter on
            // every bind. A recycled row therefore never keeps an earlier post's images. An empty
            // list just hides the grid.
            if (pics_list.size() > 0) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.recyclerView.setHasFixedSize(true);
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter adapter = new XinFriendPicsListAdapter(context, pics_list);
                holder.recyclerView.setAdapter(adapter);
                // Tapping any image opens the same post detail. The tapped image index (positions)
                // is ignored and the row position captured at bind time is used.
                adapter.setOnClick(new XinFriendPicsListAdapter.OnItemClick() {
                    @Override
                    public void OnItemClickListener(View view, int positions) {
                        toDetail(position);
                    }
                });
            } else if (pics_list.size() == 0) {
                holder.recyclerView.setVisibility(View.GONE);
            }
            HeadPhotoUtil.loadPhoto(list.get(position).getHdpUrl(), context, holder.circle_img);
            holder.name.setText(list.get(position).getNickName());
            holder.content.setText(smileyParser.replace(list.get(position).getContent()));
            // Only the first comment is previewed, and the preview box is hidden when there are none.
            List<XinFriendListBean.ListMovementComment> commentList = list.get(position).getListMovementComment();
            if (commentList.size() > 0) {
                holder.re_com.setVisibility(View.VISIBLE);
                holder.com_name.setText(commentList.get(0).getNickName());
                holder.com_content.setText(commentList.get(0).getContent());
            } else {
                holder.re_com.setVisibility(View.GONE);
            }
            // The send time is shown only after DateFormatUtil reformats it.
            holder.time.setText(DateFormatUtil.RolledOffTheProductionLineToRemindHuati(list.get(position).getSendTime()));
            holder.zan_num.setText(list.get(position).getFavoriteCount());
            holder.commment_num.setText(list.get(position).getCommentCount());
            // A new listener replaces the old one on each bind. It reports the position captured
            // at bind time, not getAdapterPosition, so it relies on rows being rebound when the
            // list shifts.
            holder.care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCareClick != null) {
                        onCareClick.oncareclicklistener(v, position);
                    }
                }
            });
    }

    /**
     * Builds the detail intent for one post from the list entry at position. The "pics" extra
     * carries the avatar address (file server base plus hdpUrl), while "list_pics" carries the
     * image file ids. The position is passed as well so the detail screen can refer back to this
     * row.
     */
    private void toDetail(int position) {
        Intent intent = new Intent(context, XinFriendDetailActivity.class);
        intent.putExtra("pics", "http://files.example:8888/" + list.get(position).getHdpUrl());
        intent.putExtra("name", list.get(position).getNickName());
        intent.putExtra("content", list.get(position).getContent());
        intent.putExtra("time", list.get(position).getSendTime());
        // putStringArrayListExtra needs an ArrayList, so the bean must return one here or the cast
        // throws ClassCastException.
        intent.putStringArrayListExtra("list_pics", (ArrayList<String>) list.get(position).getFileIds());
        intent.putExtra("mid", list.get(position).getId());
        intent.putExtra("userid", list.get(position).getUserId());
        intent.putExtra("position", position);
        // The activity is started from the context passed to the constructor.
        context.startActivity(intent);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every row view once by id so binds only set content on cached references.
     */
    public class RefreshLoadMoreXinFriendListHolder extends RecyclerView.ViewHolder {

        CircleImageView circle_img;
        TextView name;
        TextView care;
        TextView care_gg;
        TextView content;
        TextView com_name;
        TextView com_content;
        TextView time;
        TextView zan_num;
        TextView commment_num;
        TextView level;
        RecyclerView recyclerView;
        RelativeLayout re_com;
        RelativeLayout pinglun;
        LinearLayout ll_parent;

        public RefreshLoadMoreXinFriendListHolder(View itemView) {
            super(itemView);
            circle_img = (CircleImageView) itemView.findViewById(R.id.circle_img);
            name = (TextView) itemView.findViewById(R.id.name);
            care = (TextView) itemView.findViewById(R.id.care);
            care_gg = (TextView) itemView.findViewById(R.id.care_gg);
            content = (TextView) itemView.findViewById(R.id.content);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            time = (TextView) itemView.findViewById(R.id.time);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            commment_num = (TextView) itemView.findViewById(R.id.commment_num);
            com_name = (TextView) itemView.findViewById(R.id.com_name);
            com_content = (TextView) itemView.findViewById(R.id.com_content);
            level = (TextView) itemView.findViewById(R.id.level);
            re_com = (RelativeLayout) itemView.findViewById(R.id.re_com);
            pinglun = (RelativeLayout) itemView.findViewById(R.id.pinglun);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);

        }
    }
}
