/*
 * Binds a list of LocalMessage records to swipeable rows. Each row shows a title, content, a
 * formatted time and an icon chosen by the adapter-wide titleType string and by whether
 * SystemMessageDB records the message as clicked for the user id stored under "userid" through
 * ShareUtil. generateView builds and fills each row and wires its listeners: the swipe menu
 * forwards to ItemClickListener, a tap on the row body marks the message clicked and restyles it,
 * and a double-click shows a toast. The list, context, titleType and database object are set once
 * in the constructor and shared by every row.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.comm.swipe.SimpleSwipeListener;
import com.eltalia.Ui.Main.activity.comm.swipe.SwipeLayout;
import com.eltalia.Ui.Main.activity.comm.swipe.adapters.BaseSwipeAdapter;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MsgDetailAdapter extends BaseSwipeAdapter {


    /**
     * The caller's list is assigned by reference, so getCount, getItem and the row callbacks all
     * see changes the caller makes to it.
     */
    private ArrayList<LocalMessage> MsgDetailList;
    private ReadListener readListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Picks the icon set. A row matches only "1", "2", "3", "7", "8" or "9"; any other value
     * leaves the icon from the layout unchanged. It must be non-null, because switching on a null
     * String throws NullPointerException.
     */
    private String titleType;
    /**
     * Per-user record of clicked message ids, queried in setIcon and written when a row is tapped.
     */
    private SystemMessageDB recommendDB;

    /**
     * Set through setOnItem and used without a null check when the menu area is tapped, so it must
     * be set before any menu tap.
     */
    private ItemClickListener listener;

    public void setOnItem(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemclick(View view, ArrayList<LocalMessage> l, int i);
    }

    public interface ReadListener {
        /**
         * Called after a row tap has stored the click, with that row's icon view and its message.
         */
        public void OnReadListener(ImageView iconView, LocalMessage msgDetail);
    }


    public MsgDetailAdapter(Context context, String titleType, ArrayList<LocalMessage> MsgList, ReadListener readListener) {
        inflater = LayoutInflater.from(context);
        this.MsgDetailList = MsgList;
        this.context = context;
        this.readListener = readListener;
        this.titleType = titleType;
        // The database helper is opened once here, so every row shares the same object.
        recommendDB = new SystemMessageDB(this.context);


    }

    /**
     * Holds a row's views. It is attached as the view tag and captured by the row click listener,
     * so a tap restyles the same views it was built with.
     */
    public class ViewHolder {
        TextView text_msg_content;
        TextView text_msg_date;
        TextView text_msg_type;
        CircleImageView iv_msg_icon;


    }


    @Override
    public int getCount() {
        return MsgDetailList.size();
    }

    @Override
    public Object getItem(int i) {
        return MsgDetailList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not a particular message, and changes
        // meaning if the list is reordered.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id from the row layout, whatever the position.
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, ViewGroup parent) {
        // A new view is inflated on every call; no earlier view is reused here.
        View v = LayoutInflater.from(context).inflate(R.layout.item_new_msg_qh, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.text_msg_content = (TextView) v.findViewById(R.id.text_msg_content);
        holder.text_msg_type = (TextView) v.findViewById(R.id.text_msg_type);
        holder.text_msg_date = (TextView) v.findViewById(R.id.texttime);
        holder.iv_msg_icon = (CircleImageView) v.findViewById(R.id.iv_msg_icon);
        v.setTag(holder);

        // position and msgDetail are final, so the listeners capture their values from when the
        // row was built. For example, a row built at position 2 still reports 2 to onItemclick
        // even if the list later shifts.
        final LocalMessage msgDetail = MsgDetailList.get(position);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        Alog.e("Alex","++++++" +getSwipeLayoutResourceId(position)+"::::"+position );
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                Alog.e("Alex","++++++" );
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(context, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });
        v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the swipe before handing the whole list and this row's position to the
                // item listener.
                swipeLayout.close();
                listener.onItemclick(view, MsgDetailList, position);
            }
        });

        holder.text_msg_type.setText(msgDetail.msgTitle);
        holder.text_msg_content.setText(msgDetail.msgContent);
        holder.text_msg_date.setText(DateFormatUtil.format(msgDetail.msgTime));

        // Sets the initial icon and text colours from the database state before any tap.
        setIcon(holder, msgDetail);


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id becomes a String by concatenation with "", matching the key form
                // setIcon checks, and the user id comes from the same ShareUtil key. As a result,
                // the next setIcon call for this message finds it clicked.
                recommendDB.updateClicked(ShareUtil.getString(context, "userid"), "" + msgDetail.msgId);
                readListener.OnReadListener(holder.iv_msg_icon, msgDetail);
                // Restyles this row at once with gray_9 text and the per-type drawable below,
                // without waiting for the list to be rebuilt.
                holder.text_msg_type.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_9));


                // Unmatched titleType values fall through the switch and keep whatever icon is
                // already shown.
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

            }
        });


        return v;
    }

    /**
     * All binding happens in generateView; this method leaves the view as it is.
     */
    @Override
    public void fillValues(int position, View convertView) {
    }


    /**
     * Chooses the icon and text colours from the clicked flag. Clicked rows get the first drawable
     * set and gray_3 titles; their content is gray_3 for type "1" and gray_6 otherwise. Unclicked
     * rows get the second set and gray_9 for both texts. For example, titleType "2" with a clicked
     * message gives xx_xtxx, a gray_3 title and gray_6 content.
     */
    private void setIcon(ViewHolder holder, LocalMessage msgDetail) {

        if (recommendDB.checkClicked(ShareUtil.getString(context, "userid"), "" + msgDetail.msgId)) {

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
            // equals compares the string contents, so a titleType of "1" read from anywhere
            // matches here, not only the same String instance.
            if (titleType.equals("1")) {
                holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            } else {
                holder.text_msg_content.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
            }

        } else {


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
}
