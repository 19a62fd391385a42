/*
 * Binds recent chat messages to swipeable rows: avatar, nickname, last message text, formatted
 * time and an unread badge. Each row's HorizontalScrollView holds a content area as wide as the
 * screen and a delete menu past its right edge. On release, the touch listener snaps the row fully
 * open or closed. scrollingMenu remembers the one open row, and opening another row first closes
 * it. Taps on the content area or the menu go to the listener with the row position, except that
 * while any menu is open, a tap on a row's content only closes that menu.
 */
package com.eltalia.Ui.imchart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.imchart.commonmethod.IMDateUtil;
import com.eltalia.Ui.imchart.vo.IMMessage;

import java.util.List;

/**
 * 最近联系人列表：头像、昵称、最后一条消息、时间和未读数。行可左滑露出删除菜单（im_ll_menu），
 * 同一时间只开一个；点行（rl_nearest）或删除菜单都回调 onItemClick(view, position)。
 */
public class MyNearestContactViewAdapter extends RecyclerView.Adapter<MyNearestContactViewAdapter.NearestViewHolder> {
    private final Context mContext;
    private final List<IMMessage> list;
    private RecommendViewItemClickListener mItemClickListener;
    /**
     * 当前打开删除菜单的行
     */
    private HorizontalScrollView scrollingMenu;

    public MyNearestContactViewAdapter(Context context, List<IMMessage> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 记下打开菜单的行；传入另一行或 null 时先把原来打开的行滑回
     */
    public void setScrollingMenu(HorizontalScrollView scrollView) {
        // Opening row B while row A is open animates A closed. Passing null closes whichever row
        // is open.
        if (scrollingMenu != null && scrollingMenu != scrollView) {
            scrollingMenu.smoothScrollTo(0, 0);
        }
        scrollingMenu = scrollView;
    }

    @Override
    public NearestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_nearest_contact_item, parent, false);
        return new NearestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NearestViewHolder holder, int position) {
        IMMessage msg = list.get(position);
        // Recycled holders may still be scrolled open, so every bound row starts closed.
        holder.hsv_nearest.scrollTo(0, 0);
        // 头像为媒体服务器上的相对路径，没有时显示默认头像
        if (TextUtils.isEmpty(msg.getHdpurl())) {
            holder.iv_head.setImageResource(R.drawable.sys1);
        } else {
            Glide.with(mContext).load("http://media.example:8888/" + msg.getHdpurl()).into(holder.iv_head);
        }
        holder.tv_name.setText(msg.getNickName() == null ? "" : msg.getNickName());
        holder.tv_content.setText(msg.getContent() == null ? "" : msg.getContent());
        if (TextUtils.isEmpty(msg.getSendTime())) {
            holder.tv_time.setText("");
        } else {
            // The send-time string is converted to a timestamp and then formatted for the chat
            // list.
            holder.tv_time.setText(IMDateUtil.getNewChatTime(IMDateUtil.convertTimeToLong(msg.getSendTime())));
        }
        // The badge is hidden at zero. Counts above 99 are capped, so 150 shows as "99+" and 42
        // shows as "42".
        if (msg.getMsgLen() > 0) {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText(msg.getMsgLen() > 99 ? "99+" : String.valueOf(msg.getMsgLen()));
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class NearestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        HorizontalScrollView hsv_nearest;
        RelativeLayout rl_nearest;
        LinearLayout im_ll_menu;
        ImageView iv_head;
        TextView tv_name, tv_content, tv_time, tv_unread;

        NearestViewHolder(View itemView) {
            super(itemView);
            hsv_nearest = (HorizontalScrollView) itemView.findViewById(R.id.hsv_nearest);
            rl_nearest = (RelativeLayout) itemView.findViewById(R.id.rl_nearest);
            im_ll_menu = (LinearLayout) itemView.findViewById(R.id.im_ll_menu);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_nearest_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_nearest_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_nearest_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_nearest_time);
            tv_unread = (TextView) itemView.findViewById(R.id.tv_nearest_unread);
            // 内容区占满一屏，删除菜单在屏幕外，左滑才露出
            rl_nearest.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
            rl_nearest.setOnClickListener(this);
            im_ll_menu.setOnClickListener(this);
            // Snapping is decided only on release or cancel; every other event falls through, so
            // dragging still scrolls the row.
            hsv_nearest.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            int menuWidth = im_ll_menu.getWidth();
                            // Half the menu width is the threshold. With a 200px menu, releasing
                            // at 120px opens the row fully, while releasing at 80px closes it.
                            if (hsv_nearest.getScrollX() >= menuWidth / 2) {
                                hsv_nearest.smoothScrollTo(menuWidth, 0);
                                // Registering the row here also closes whichever other row was
                                // open.
                                setScrollingMenu(hsv_nearest);
                            } else {
                                hsv_nearest.smoothScrollTo(0, 0);
                                // The field is cleared only when it points at this row, so another
                                // open row is not forgotten.
                                if (scrollingMenu == hsv_nearest) {
                                    scrollingMenu = null;
                                }
                            }
                            // Consuming the release stops the scroll view from flinging on its
                            // own, so the snap above sets the final position.
                            return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so the position reflects changes made after binding.
            int position = getAdapterPosition();
            if (v == rl_nearest && scrollingMenu != null) {
                // 有打开的菜单时，点行只收起菜单
                setScrollingMenu(null);
                return;
            }
            // A tap on the delete menu closes the row instantly and clears the open-row field,
            // then falls through to report the click.
            if (v == im_ll_menu) {
                hsv_nearest.scrollTo(0, 0);
                scrollingMenu = null;
            }
            // NO_POSITION means the row is being removed or has not been laid out yet, and such
            // clicks are dropped.
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, position);
            }
        }
    }
}
