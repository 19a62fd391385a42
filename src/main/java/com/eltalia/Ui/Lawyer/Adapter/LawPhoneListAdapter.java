/*
 * Shows call records, each a map of strings, as rows with an avatar, name, count, total call
 * minutes and a status icon. Taps are forwarded through OnRecyclerViewItemClickListener, which the
 * adapter reads at click time. Long presses go through RecycleViewItemLongClickListener, together
 * with the last touch point inside the row. The long-press listener is handed to each holder when
 * it is created, so setOnItemLongClickListener has to be called before the RecyclerView creates
 * holders. Holders made earlier keep whatever listener they were given.
 */
package com.eltalia.Ui.Lawyer.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemLongClickListener;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LawPhoneListAdapter extends RecyclerView.Adapter<LawPhoneListAdapter.Viewholder> {

    private List<Map<String, String>> list;
    private Context context;
    private Date curDate;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Copied into each Viewholder in onCreateViewHolder rather than looked up when the press
     * happens.
     */
    private RecycleViewItemLongClickListener recycleViewItemClickListener;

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

    public LawPhoneListAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lawphonelist_item, parent, false);
        return new Viewholder(view, recycleViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        holder.lawName.setText(list.get(position).get("userName"));
        holder.count.setText(list.get(position).get("count"));
        // callSumTime is shown as stored, with the minutes suffix appended.
        holder.Time.setText(list.get(position).get("callSumTime") + "分钟");
        // A status of "1" hides the solve icon with INVISIBLE, which keeps its space in the row.
        // Any other status, and an empty or missing one, shows the icon.
        if (!TextUtils.isEmpty(list.get(position).get("status"))) {
            if (list.get(position).get("status").equals("1")) {
                holder.iv_solve.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_solve.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_solve.setVisibility(View.VISIBLE);
        }
        // 绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            }
        });
        Picasso.with(context)
                .load("http://img.example:8888/" + list.get(position).get("pic"))
                .into(holder.profile_image);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 内部类
     */
    class Viewholder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnTouchListener {
        CircleImageView profile_image;
        TextView lawName;
        TextView count;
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
            count = (TextView) itemView.findViewById(R.id.tv_text);
            iv_solve = (ImageView) itemView.findViewById(R.id.iv_solve);

            this.listener = listener;


            itemView.setOnLongClickListener(this);
            // The touch listener stores the press coordinates before the long press fires, so
            // onLongClick can report where the row was touched.
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // getPosition is read when the press happens, unlike the tap path, which uses the
                // bind-time position. Returning true consumes the press only when a listener
                // exists.
                listener.onItemLongClickListener(v, getPosition(), touchX, touchY);
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are relative to the row view. Returning false leaves the event to
            // the normal click and long-click handling.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return false;
        }
    }


    /**
     * 定义一个处理用户点击条目事件的接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * pos is the adapter position captured when the row was bound.
         */
        void onItemClick(View view, int pos);
    }

}
