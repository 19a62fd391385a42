package com.eltalia.Ui.Lawyer.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.find.RecycleViewItemLongClickListener;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lists chat sessions. Each map row carries session_id, user_nick_name, status and photo. The
 * message preview and the unread count are read from MessageDB on every bind.
 */
public class LawChatListAdapter extends RecyclerView.Adapter<LawChatListAdapter.Viewholder> {

    /**
     * msgcount, ImList and iMinfo are scratch state. Each bind overwrites them, so they only hold
     * values for the row currently being bound.
     */
    private int msgcount = 0;
    private List<IMinfo> ImList;
    private IMinfo iMinfo;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<Map<String, String>> list;
    private Context context;
    private Date curDate;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private RecycleViewItemLongClickListener recycleViewItemClickListener;
    private MessageDB messageDB;

    /**
     * 设置点击接口
     *
     * @param onRecyclerViewItemClickListener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * 设置长按接口
     *
     * @param recycleViewItemLongClickListener
     */
    public void setOnItemLongClickListener(RecycleViewItemLongClickListener recycleViewItemLongClickListener) {
        this.recycleViewItemClickListener = recycleViewItemLongClickListener;
    }

    public LawChatListAdapter(Context context, List<Map<String, String>> list, MessageDB messageDB) {
        this.messageDB = messageDB;
        this.context = context;
        this.list = list;
        ImList = new ArrayList<>();
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lawlist_item, parent, false);
        return new Viewholder(view, recycleViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // The name is only set when it is present and non-empty. Otherwise the view keeps its
        // current text.
        if (list.get(position).get("user_nick_name") != null && !TextUtils.isEmpty(list.get(position).get("user_nick_name").toString())) {
            holder.lawName.setText(list.get(position).get("user_nick_name").toString());
        }
        // Cleared before every fill so that one row never mixes messages from two sessions.
        ImList.clear();
        ImList.addAll(messageDB.findTailender(list.get(position).get("session_id")));
        msgcount = messageDB.countUnReadMsg(list.get(position).get("session_id"));

        if (ImList == null || ImList.size() == 0) {
            holder.content.setText("");
            holder.Time.setText("");
        } else {
            // Only the first message returned is shown. Its time must parse as epoch milliseconds.
            iMinfo = ImList.get(0);
            holder.content.setText(iMinfo.content);
            curDate = new Date(Long.parseLong(iMinfo.time));
            String msgTime = formatter.format(curDate);
            holder.Time.setText(msgTime);
        }


        Log.i("onBindViewHolder", "   ---------------------------------------------------------------------我是分割线" + position + "---------------------------------------------------------------------   ");
        // "" + null gives "null", which is not empty. So a missing status still reaches the equals
        // check and shows the icon. Only "1" hides it.
        if (!TextUtils.isEmpty("" + list.get(position).get("status"))) {
            if ("1".equals(list.get(position).get("status"))) {
                holder.iv_solve.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_solve.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_solve.setVisibility(View.VISIBLE);
        }


        /**
         * 消息数量
         */
        if (msgcount > 0) {
            // A count of zero or less hides the badge. INVISIBLE keeps the badge's space, so the
            // row layout does not shift.
            holder.msg_num.setVisibility(View.VISIBLE);
            holder.msg_num.setText(msgcount + "");
        } else {
            holder.msg_num.setVisibility(View.INVISIBLE);
        }


        // 绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // Reports the position captured at bind time.
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The placeholder shows while loading, and the error drawable shows if the photo fails.
        Picasso.with(context)
                .load("http://img.example:8888/" + list.get(position).get("photo"))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(holder.profile_image);
    }

    @Override
    public int getItemCount() {
        // list must be non-null here.
        return list.size();
    }

    /**
     * 内部类
     */
    class Viewholder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnTouchListener {
        /**
         * Remembers the last touch point so that a long click can report where the press happened.
         */
        CircleImageView profile_image;
        TextView lawName;
        TextView content;
        TextView msg_num;
        TextView Time;
        ImageView iv_solve;
        RecycleViewItemLongClickListener listener;
        private int touchX;
        private int touchY;

        public Viewholder(View itemView, RecycleViewItemLongClickListener listener) {
            super(itemView);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            lawName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            Time = (TextView) itemView.findViewById(R.id.tv_time);
            msg_num = (TextView) itemView.findViewById(R.id.tv_msg_num);
            content = (TextView) itemView.findViewById(R.id.tv_text);
            iv_solve = (ImageView) itemView.findViewById(R.id.iv_solve);
            this.listener = listener;
            itemView.setOnLongClickListener(this);
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // touchX and touchY come from the most recent onTouch on this row.
                listener.onItemLongClickListener(v, getPosition(), touchX, touchY);
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only records coordinates. Returning false lets click and long-click handling still
            // run.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return false;
        }
    }


    /**
     * 定义一个处理用户点击条目事件的接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

}
