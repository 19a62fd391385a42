/*
 * Feeds a pull-to-refresh list of topic posts from ShangYouQuanData entries. Each row shows an
 * avatar loaded by Glide from the file server, a nickname, a follower count, a title, and an
 * optional comment preview. It also shows time, like and comment counts, a care label chosen by
 * isClick, and a three-column image grid built from the comma-separated ztnr string. Tapping the
 * row or any grid image opens ShangYouFriendDetailActivity with the post's fields. A tap on the
 * care view goes to an optional listener together with the row's current adapter position.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.bean.ShangYouQuanBean;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShangYouQuanAdapter extends BaseRecyclerAdapter<ShangYouQuanAdapter.ShangYouQuanHolder> {

    /**
     * Both fields are public, so callers can replace or edit the list directly; they must then
     * notify the adapter themselves.
     */
    public Context context;
    public List<ShangYouQuanBean.ShangYouQuanData> list;

    public interface OnItemClick {
        void OnItemClickListener(View view, int position);
    }

    /**
     * Read at bind time: rows bound while this is null get no care click handler until they are
     * bound again.
     */
    private OnItemClick onItemClick;

    public void setOnClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;

    }

    public ShangYouQuanAdapter(List<ShangYouQuanBean.ShangYouQuanData> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ShangYouQuanHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public ShangYouQuanHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.shangyouquan_item, parent, false);
        return new ShangYouQuanHolder(view);
    }

    @Override
    public void onBindViewHolder(ShangYouQuanHolder holder, final int position, boolean isItem) {
        // The avatar address is the file server base with hdpurl appended.
        Glide.with(context).load("http://files.example:8888/" + list.get(position).getHdpurl()).into(holder.circle_img);
        holder.name.setText(list.get(position).getNickName());
        // gzsl is wrapped in a fixed follower sentence; for example, "5" becomes "被5人关注".
        holder.care_num.setText("被" + list.get(position).getGzsl() + "人关注");
        holder.content.setText(list.get(position).getZtbt());
        String ztnr = list.get(position).getZtnr();
        // String.split drops trailing empty strings. For example, "a.jpg,b.jpg" gives two entries
        // and "a.jpg," gives one. An empty string gives one empty entry, which is why the
        // emptiness check below runs first. Only a string made of commas alone, such as ",,",
        // yields length 0.
        String[] split = ztnr.split(",");
        // The list is filled before the visibility checks and is only handed to a grid adapter
        // when the grid is shown.
        final List<String> pic_list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            pic_list.add(split[i].toString());
        }
        // trim makes a blank string such as "  " hide the grid too.
        if (TextUtils.isEmpty(ztnr.trim())) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            if (split.length == 0) {
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.recyclerView.setHasFixedSize(true);
                // A new layout manager and adapter are attached on every bind, so a recycled row
                // shows only this post's images.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter adapter = new XinFriendPicsListAdapter(context, pic_list);
                holder.recyclerView.setAdapter(adapter);
                // Any image tap opens the post detail; the tapped image index (positions) is
                // ignored in favour of the bind-time row position.
                adapter.setOnClick(new XinFriendPicsListAdapter.OnItemClick() {
                    @Override
                    public void OnItemClickListener(View view, int positions) {
                        gotoShangyouquanDetail(position);
                    }
                });
            }
        }
        // The preview stays visible if either the commenter name or the comment text is present.
        // TextUtils.isEmpty counts null as empty.
        if (TextUtils.isEmpty(list.get(position).getPlName()) && TextUtils.isEmpty(list.get(position).getPlText())) {
            holder.re_com.setVisibility(View.GONE);
        } else {
            holder.re_com.setVisibility(View.VISIBLE);
            holder.com_name.setText(list.get(position).getPlName());
            holder.com_content.setText(list.get(position).getPlText());
        }
        holder.time.setText(list.get(position).getCjsj());
        holder.zan_num.setText(list.get(position).getDzsl());
        holder.commment_num.setText(list.get(position).getPlsl());
        // Both branches set the text, so a recycled row never keeps the other state's label.
        if (list.get(position).isClick()) {
            holder.care.setText("已关注");
        } else {
            holder.care.setText("+关注");
        }
        if (onItemClick != null) {
            holder.care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later list changes. The
                    // care view is passed so the listener can update its label.
                    onItemClick.OnItemClickListener(holder.care, holder.getAdapterPosition());
                }
            });
        }
        // The row click is set on every bind and uses the position captured at bind time.
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShangyouquanDetail(position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Opens the detail screen for one post. "pics" carries the raw comma-separated ztnr string,
     * not the parsed list, and "img" carries the full avatar address. "isCare" passes the current
     * isClick state and "position" passes the row index, so the detail screen can refer back.
     */
    private void gotoShangyouquanDetail(int position) {
        Intent intent = new Intent(context, ShangYouFriendDetailActivity.class);
        intent.putExtra("ztid", list.get(position).getZtid());
        intent.putExtra("img", "http://files.example:8888/" + list.get(position).getHdpurl());
        intent.putExtra("name", list.get(position).getNickName());
        intent.putExtra("time", list.get(position).getCjsj());
        intent.putExtra("pics", list.get(position).getZtnr());
        intent.putExtra("content", list.get(position).getZtbt());
        intent.putExtra("userid", list.get(position).getUserId());
        intent.putExtra("usertype", list.get(position).getUserType());
        intent.putExtra("position", position);
        intent.putExtra("isCare", list.get(position).isClick());
        context.startActivity(intent);
    }

    /**
     * Looks up every row view once by id so each bind only sets content and listeners on cached
     * references.
     */
    public class ShangYouQuanHolder extends RecyclerView.ViewHolder {

        CircleImageView circle_img;
        TextView name;
        TextView care_num;
        TextView care;
        TextView content;
        TextView com_name;
        TextView com_content;
        TextView time;
        TextView zan_num;
        TextView commment_num;
        RecyclerView recyclerView;
        RelativeLayout re_com;
        LinearLayout ll_parent;


        public ShangYouQuanHolder(View itemView) {
            super(itemView);

            circle_img = (CircleImageView) itemView.findViewById(R.id.circle_img);
            name = (TextView) itemView.findViewById(R.id.name);
            care_num = (TextView) itemView.findViewById(R.id.care_num);
            care = (TextView) itemView.findViewById(R.id.care);
            content = (TextView) itemView.findViewById(R.id.content);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            time = (TextView) itemView.findViewById(R.id.time);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            commment_num = (TextView) itemView.findViewById(R.id.commment_num);
            com_name = (TextView) itemView.findViewById(R.id.com_name);
            com_content = (TextView) itemView.findViewById(R.id.com_content);
            re_com = (RelativeLayout) itemView.findViewById(R.id.re_com);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);


        }
    }
}
