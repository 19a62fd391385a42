/*
 * Shows one category of stored messages in a RecyclerView, with the category fixed per adapter by
 * titleType. Each bound row gets its title, content and formatted time. Its icon and text colours
 * come from titleType and from whether SystemMessageDB reports the message as clicked for the
 * current user id. Taps go through the view holder: msg_ll records the click and restyles the row,
 * while im_ll_menu deletes the message and posts a refresh event. Both first close any tracked
 * open SlidingMenu and then call the ItemClickListener.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.SetAboutCarActivity;
import com.eltalia.Ui.Main.activity.comm.SlidingMenu;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MsgDeTailAdapter extends RecyclerView.Adapter<MsgDeTailAdapter.MsgDetailViewHolder> {

    private ArrayList<LocalMessage> detailMsgList;
    private Context context;
    /**
     * Holds one of "1", "2", "3", "7", "8" or "9" to select the icon set, and is the same for
     * every row.
     */
    private String titleType;
    /**
     * Read once in the constructor; every database lookup, update and delete is keyed by it
     * together with the message id.
     */
    private String uerId;
    private ItemClickListener listener;
    private SystemMessageDB systemMessageDB;
    private SlidingMenu mScrollingMenu;
    /**
     * At most one menu is tracked as open; holdOpenMenu replaces it and closeOpenMenu closes it.
     */
    private SlidingMenu mOpenMenu;

    /**
     * 设置item的监听事件的接口
     */
    public void setOnItem(ItemClickListener listener) {
        this.listener = listener;

    }

    public SlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        mScrollingMenu = scrollingMenu;
    }

    /**
     * 打开slidingmemu的时候
     */
    public void holdOpenMenu(SlidingMenu slidingMenu) {
        mOpenMenu = slidingMenu;
    }

    /**
     * 关闭打开着的slidingmenu
     */
    public void closeOpenMenu() {
        // The reference is cleared only when the menu was still open; a menu that was already
        // closed stays referenced until the next holdOpenMenu.
        if (null != mOpenMenu && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }


    /**
     * 适配器的构造方法
     */
    public MsgDeTailAdapter(Context context, String titleType, ArrayList<LocalMessage> detailMsgList) {
        this.detailMsgList = detailMsgList;
        this.context = context;
        this.titleType = titleType;

        //消息的已读状态保存在数据库中
        systemMessageDB = new SystemMessageDB(context);
        uerId = ShareUtil.getString(context, "userid");

    }

    @Override
    public MsgDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // row itself while the parent's layout params still apply.
        return new MsgDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_msgdetail, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(MsgDetailViewHolder holder, int position) {
        // Guards against a null or empty list; getItemCount already returns 0 then, so normally no
        // bind happens.
        if (detailMsgList == null || detailMsgList.size() <= 0) {
            return;
        }
        /** 具体消息内容*/
        holder.text_msg_type.setText(detailMsgList.get(position).msgTitle);
        /** 消息内容*/
        holder.text_msg_content.setText(detailMsgList.get(position).msgContent);
        /** 时间*/
        holder.text_msg_date.setText(DateFormatUtil.format(detailMsgList.get(position).msgTime));
        setIcon(holder, position);


        // A new listener is set on every bind. It opens SetAboutCarActivity for taps on parts of
        // the row outside msg_ll and im_ll_menu, since those two views have their own listeners in
        // the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutMeIntent = new Intent(context, SetAboutCarActivity.class);
                context.startActivity(aboutMeIntent);
            }
        });
    }

    private void setIcon(MsgDetailViewHolder holder, int position) {
        //根据消息类型和已读状态选择图标
        boolean checkClicked = systemMessageDB.checkClicked(uerId, String.valueOf(detailMsgList.get(position).msgId));
        if (checkClicked) {
            // A titleType outside the six handled values loads no image, so a recycled holder
            // keeps its previous icon; the same holds in the other branch.
            switch (titleType) {
                case "1":
                    Picasso.with(context).load(R.drawable.xx_tj).into(holder.iv_msg_icon);
                    break;
                case "2":
                    Picasso.with(context).load(R.drawable.xx_xtxx).into(holder.iv_msg_icon);
                    break;
                case "3":
                    Picasso.with(context).load(R.drawable.xx_cyq).into(holder.iv_msg_icon);
                    break;
                case "7":
                    Picasso.with(context).load(R.drawable.ht_pic).into(holder.iv_msg_icon);
                    break;
                case "8":
                    Picasso.with(context).load(R.drawable.hd_pic).into(holder.iv_msg_icon);
                    break;
                case "9":
                    Picasso.with(context).load(R.drawable.local_xinquan).into(holder.iv_msg_icon);
                    break;
            }
            holder.text_msg_type.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            if (titleType.equals("1")) {
                holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            } else {
                holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
            }
        } else {
            // When checkClicked is false, rows get the gray icon set and gray_9 text; onClick
            // applies this same look right after a tap on msg_ll.
            switch (titleType) {
                case "1":
                    Picasso.with(context).load(R.drawable.recommended_gray).into(holder.iv_msg_icon);
                    break;
                case "2":
                    Picasso.with(context).load(R.drawable.systemmsg_gray).into(holder.iv_msg_icon);
                    break;
                case "3":
                    Picasso.with(context).load(R.drawable.cyqmsg_gray).into(holder.iv_msg_icon);
                    break;
                case "7":
                    Picasso.with(context).load(R.drawable.xiaoxihuatihui).into(holder.iv_msg_icon);
                    break;
                case "8":
                    Picasso.with(context).load(R.drawable.xiaoxi_huodong_hui).into(holder.iv_msg_icon);
                    break;
                case "9":
                    Picasso.with(context).load(R.drawable.local_xinquan_normal).into(holder.iv_msg_icon);
                    break;
            }
            holder.text_msg_type.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
            holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        }
    }

    @Override
    public int getItemCount() {
        return detailMsgList == null ? 0 : detailMsgList.size();
    }

    /**
     * Handles taps on msg_ll and im_ll_menu. The listener is captured when the holder is created,
     * so setOnItem must be called before any holders exist; with a null listener, a tap throws
     * NullPointerException.
     */
    public class MsgDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_msg_type, text_msg_date, text_msg_content;
        RelativeLayout msg_ll;
        LinearLayout im_ll_menu;
        ItemClickListener listener;
        CircleImageView iv_msg_icon;
        SlidingMenu slidingMenu;

        public MsgDetailViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            text_msg_content = (TextView) itemView.findViewById(R.id.text_msg_content);
            text_msg_type = (TextView) itemView.findViewById(R.id.text_msg_type);
            text_msg_date = (TextView) itemView.findViewById(R.id.texttime);
            iv_msg_icon = (CircleImageView) itemView.findViewById(R.id.iv_msg_icon);
            slidingMenu = (SlidingMenu) itemView.findViewById(R.id.slidingMenu);
            msg_ll = (RelativeLayout) itemView.findViewById(R.id.msg_ll);
            msg_ll.setOnClickListener(this);
            im_ll_menu = (LinearLayout) itemView.findViewById(R.id.im_ll_menu);
            im_ll_menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.msg_ll:
                    //告诉数据库，该消息已经被点击啦
                    systemMessageDB.updateClicked(uerId,String.valueOf(detailMsgList.get(getAdapterPosition() - 1).msgId));
                    //主要是改变颜色和图片
                    text_msg_type.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                    text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                    if (titleType.equals("1")) {
                        Picasso.with(context).load(R.drawable.recommended_gray).into(iv_msg_icon);
                    } else if (titleType.equals("2")) {
                        Picasso.with(context).load(R.drawable.systemmsg_gray).into(iv_msg_icon);
                    } else if (titleType.equals("3")) {
                        Picasso.with(context).load(R.drawable.cyqmsg_gray).into(iv_msg_icon);
                    } else if (titleType.equals("7")) {
                        Picasso.with(context).load(R.drawable.xiaoxihuatihui).into(iv_msg_icon);
                    } else if (titleType.equals("8")) {
                        Picasso.with(context).load(R.drawable.xiaoxi_huodong_hui).into(iv_msg_icon);
                    } else if (titleType.equals("9")) {
                        Picasso.with(context).load(R.drawable.local_xinquan_normal).into(iv_msg_icon);
                    }
                    // The open menu is closed before the listener runs, so the listener sees no
                    // menu still held open.
                    closeOpenMenu();
                    listener.onItemclick(view, getAdapterPosition() - 1);
                    break;
                case R.id.im_ll_menu:
                    closeOpenMenu();
                    //删除数据库里面的数据
                    systemMessageDB.deleteMsg(uerId, String.valueOf(detailMsgList.get(getAdapterPosition() - 1).msgId));
                    listener.onItemclick(view, getAdapterPosition() - 1);
                    // Posted to the default EventBus as a plain String after the listener returns,
                    // so any subscriber taking String events receives it.
                    EventBus.getDefault().post("刷新NewMsgActivity");
                    break;
            }

        }
    }

    /**
     * Receives the tapped view, either msg_ll or im_ll_menu, and the shifted message index.
     */
    public interface ItemClickListener {
        void onItemclick(View view, int postion);
    }
}
