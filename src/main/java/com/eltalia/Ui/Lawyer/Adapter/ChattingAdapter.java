/*
 * Binds a list of IMinfo chat messages to a RecyclerView, picking an outgoing or incoming row
 * layout from each message's type (0 or 1). Each bind loads the row's avatar with Picasso, shows
 * either a picture message through xUtils BitmapUtils or a text bubble, and then decides whether
 * to show a timestamp by comparing the message's time with the previous message's. The lawyer's
 * picture and id arrive later through setters. Avatars are drawn only after setLawyerPic has been
 * called, and its notifyDataSetChanged rebinds the rows so they appear.
 */
package com.eltalia.Ui.Lawyer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.Lawyer.LawPhotoActivity;
import com.eltalia.Ui.Lawyer.LawyerInfoActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.Viewholder> {

    /**
     * Message times are parsed as milliseconds since the epoch and formatted with this pattern.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Read by position on every bind. When it is null, getItemCount reports 0.
     */
    private List<IMinfo> hashMapList;
    private String lawyerPic;
    private Context context;
    private String lawyerId;
    /**
     * Scratch values used only inside settime during one bind; they carry nothing from one row to
     * the next.
     */
    private Date curDate;
    private long endtime;
    private long starttime;

    public ChattingAdapter(Context context, List<IMinfo> list) {
        this.context = context;
        this.hashMapList = list;
    }

    /**
     * 设置图片
     *
     * @param pic
     */
    public void setLawyerPic(String pic) {
        this.lawyerPic = pic;
        // A rebind is needed because onBindViewHolder skips all avatar loading while lawyerPic is
        // null.
        notifyDataSetChanged();
    }


    public void setLawyerId(String lawyerId) {
        // No rebind is needed here: the avatar click listener reads this field at click time, so a
        // later value still reaches LawyerInfoActivity.
        this.lawyerId = lawyerId;

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        Viewholder viewholderfrom = null;
        // The value comes from getItemViewType, which is the message's type field: 0 selects
        // chatting_to and 1 selects chatting_from.
        switch (viewType) {
            case 0:
                viewholderfrom = new Viewholder(LayoutInflater.from(context).inflate(R.layout.chatting_to,parent, false));
                break;
            case 1:
                viewholderfrom = new Viewholder(LayoutInflater.from(context).inflate(R.layout.chatting_from, parent, false));
                break;
        }
        return viewholderfrom;
    }


    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        if (lawyerPic != null) {
            if (holder.getItemViewType() == 0) {
                // Own-side avatar: the path saved under "hdpurl" by ShareUtil is appended to the
                // image host.
                Picasso.with(context)
                        .load("http://img.example:8888/" + ShareUtil.getString(context, "hdpurl"))
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(holder.iv_image_1);
            } else if (holder.getItemViewType() == 1) {
                // Other-side avatar uses lawyerPic, and tapping it opens the lawyer's details.
                Picasso.with(context)
                        .load("http://img.example:8888/" + lawyerPic)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(holder.iv_image_1);
                //查看律师详情
                holder.iv_image_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LawyerInfoActivity.class);
                        intent.putExtra("lawyerId", lawyerId);
                        context.startActivity(intent);
                    }
                });
            }
        }

        // A message with img is shown as a picture alone, and its bubble and text are hidden.
        // Visibility is reset in both branches because holders are recycled between picture and
        // text rows.
        if (hashMapList.get(position).img != null) {
            holder.llBack.setBackground(null);
            holder.llBack.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.iv_image_2.setVisibility(View.VISIBLE);
            BitmapUtils bt = new BitmapUtils(context);
            bt.display(holder.iv_image_2, hashMapList.get(position).img);
            // The tap passes the same img value to LawPhotoActivity under "Photourl".
            holder.iv_image_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LawPhotoActivity.class);
                    intent.putExtra("Photourl", hashMapList.get(position).img);
                    context.startActivity(intent);
                }
            });
        } else {
            // Type 0 gets the right-side bubble, and any other type gets the left one.
            if (hashMapList.get(position).type == 0) {
                holder.llBack.setBackground(context.getResources().getDrawable(R.drawable.chatting_right_new));
            } else {
                holder.llBack.setBackground(context.getResources().getDrawable(R.drawable.chatting_left_new));
            }
            holder.llBack.setVisibility(View.VISIBLE);
            holder.iv_image_2.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(hashMapList.get(position).content);
        }
        settime(holder, position);
    }

    private void settime(Viewholder holder, int position) {
        try {
            // The first row always shows its time. A later row shows it only when at least 60000
            // ms has passed since the previous message. For example, with a previous time of
            // 1000000, a time of 1059999 is hidden and 1060000 is shown.
            if (position >= 1) {
                starttime = Long.parseLong(hashMapList.get(position).time);
                endtime = Long.parseLong(hashMapList.get(position - 1).time);
                if (starttime - endtime >= 1 * 60 * 1000) {
                    holder.time.setVisibility(View.VISIBLE);
                    curDate = new Date(Long.parseLong(hashMapList.get(position).time));
                    String msgTime = formatter.format(curDate);
                    holder.time.setText(msgTime);
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                curDate = new Date(Long.parseLong(hashMapList.get(position).time));
                String msgTime = formatter.format(curDate);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(msgTime);
            }
        } catch (Exception e) {
            // A time that does not parse as a long ends up here and is printed, so that row's time
            // view keeps its earlier visibility and text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return hashMapList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return hashMapList == null ? 0 : hashMapList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView time;
        ImageView iv_image_1;
        RelativeLayout rl_Back;
        private final LinearLayout llBack;
        private final View iv_image_2;

        public Viewholder(View itemView) {
            super(itemView);
            textView = (TextView) (itemView.findViewById(R.id.chatting_tv));
            time = (TextView) (itemView.findViewById(R.id.chatting_time));
            iv_image_1 = (CircleImageView) (itemView.findViewById(R.id.iv_image_1));
            rl_Back = (RelativeLayout) (itemView.findViewById(R.id.rl_Back));
            llBack = (LinearLayout) itemView.findViewById(R.id.ll_back);
            iv_image_2 = itemView.findViewById(R.id.iv_image_2);

        }
    }
}
