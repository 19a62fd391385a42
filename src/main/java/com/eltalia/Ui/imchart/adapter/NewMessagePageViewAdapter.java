/*
 * Renders a chat conversation in a RecyclerView, one row per IMMessage, picking one of six layouts
 * by sender direction and message kind (text, image or voice). getItemViewType maps each message
 * to a type code, onCreateViewHolder inflates the matching layout into one of six inner holder
 * classes, and onBindViewHolder fills that holder after checking its class. Each bind decides
 * whether to show the send time by comparing the message with the one before it, loads avatars
 * through HeadPhotoUtil, and loads image files through Picasso. Holders forward avatar, image and
 * voice taps to the ChatViewItemClickListener they receive when created, so setOnItemClickListener
 * must be called before rows are built.
 */
package com.eltalia.Ui.imchart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.imchart.commonmethod.ChatViewItemClickListener;
import com.eltalia.Ui.imchart.commonmethod.IMDateUtil;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Reads the message list only by position and does not add to it or remove from it; all per-row
 * state lives in the holders, which RecyclerView reuses across positions.
 */
public class NewMessagePageViewAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes. Sent codes are odd and received codes are even; they only need to differ
     * from each other and from 0, the base adapter's default type used for unrecognised messages.
     */
    private final int type_msgtxt_send = 121;
    private final int type_msgimage_send = 123;
    private final int type_msgvoice_send = 125;
    private final int type_msgtxt_receive = 122;
    private final int type_msgimage_receive = 124;
    private final int type_msgvoice_receive = 126;

    /**
     * The list is stored by reference, so getItemCount, getItemViewType and every bind read its
     * current contents rather than a snapshot taken here.
     */
    private  final Context mContext;
    private  final List<IMMessage> allmessagelist;
    /**
     * Handed to each holder when it is created; replacing it later does not reach holders that
     * already exist.
     */
    private ChatViewItemClickListener listener;
    /**
     * Avatar address for the other party, passed to HeadPhotoUtil.loadPhoto in every received-row
     * branch.
     */
    private  String tohdurl;
    private  String Touerid ;
    Bitmap bitmaps =null;

    /**
     * Applied to text content before display in both text row types; built once in the constructor
     * and shared by all rows.
     */
    private SmileyParser parser;

    public NewMessagePageViewAdapter(Context mContext, List<IMMessage> allmessagelist, String tohdurl, String Touerid) {
        this.mContext = mContext;
        this.allmessagelist = allmessagelist;
        this.tohdurl = tohdurl;
        this.Touerid= Touerid;
        parser = new SmileyParser(mContext);


    }

    /**
     * Must run before the first onCreateViewHolder call, because each holder copies the listener
     * at construction and a holder created while it is null keeps null.
     */
    public void setOnItemClickListener(ChatViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each case inflates with attachToRoot false because RecyclerView attaches rows itself; parent
     * is still passed so the layout root's XML layout params are honoured.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {


            case type_msgtxt_send:  //文字自己发

                holder = new SendTxtViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immessage_item_send_txt, parent, false), listener);
                break;
            case type_msgtxt_receive: //文字对方回

                FromTxtViewHolder fromTxtholder = new FromTxtViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immessage_item_from_txt, parent, false), listener);
                holder = fromTxtholder;
                break;
            case type_msgimage_send://图片自己发
                SendImageViewHolder sendImgholder = new SendImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immage_item_send_image, parent, false), listener);
                holder = sendImgholder;
                break;
            case type_msgimage_receive: //图片对方回

                FromImageViewHolder fromImgholder = new FromImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immessage_item_from_image, parent, false), listener);
                holder = fromImgholder;
                break;
            case type_msgvoice_send:  //语音自己发

                SendVoiceViewHolder sendVoiholder = new SendVoiceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immage_item_send_voice, parent, false), listener);
                holder = sendVoiholder;
                break;
            case type_msgvoice_receive:   //语音对方回

                FromVoiceViewHolder fromVoiholder = new FromVoiceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.immessage_item_from_voice, parent, false), listener);
                holder = fromVoiholder;
                break;

            default:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a bare
                // View; onBindViewHolder matches none of its instanceof branches, so the row stays
                // blank.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {};
                break;
        }
        return holder;
    }

    /**
     * Chooses the branch by the holder's runtime class, not by viewType. Every branch formats the
     * send time, decides time versus gap visibility from the previous message, fills the content,
     * then loads the avatar.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SendTxtViewHolder) {  //对应发送文字消息的布局控件处理

            // Converts the stored send time to a long for the closeness test, then to the display
            // string shown when the time is visible.
            final  long SelfTxtTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String SelfTxtTime = IMDateUtil.getNewChatTime(SelfTxtTime1);

            ((SendTxtViewHolder) holder).IM_SelfGap_ll.setVisibility(View.GONE);
            // Row 0 always shows its time. The gap view is first reset to GONE because a reused
            // holder may still have it VISIBLE from an earlier row; each branch then sets the time
            // view's visibility explicitly for the same reason.
            if (position == 0) {

                ((SendTxtViewHolder) holder).IM_SelfTime_tv.setText(SelfTxtTime);
                ((SendTxtViewHolder) holder).IM_SelfTime_tv.setVisibility(View.VISIBLE);

            } else {
                // Compares against the message directly above. For row 5, row 4's send time goes
                // to isCloseEnough; if it reports them close, the time is hidden and the gap
                // spacer shown instead.
                final  long SelfTxtTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                if (allmessagelist.get(position - 1) != null &&
                        IMDateUtil.isCloseEnough(SelfTxtTime1, SelfTxtTime2)) {

                    ((SendTxtViewHolder) holder).IM_SelfTime_tv.setVisibility(View.GONE);
                    ((SendTxtViewHolder) holder).IM_SelfGap_ll.setVisibility(View.VISIBLE);
                }  else {

                    ((SendTxtViewHolder) holder).IM_SelfTime_tv.setText(SelfTxtTime);
                    ((SendTxtViewHolder) holder).IM_SelfTime_tv.setVisibility(View.VISIBLE);
                }
            }



            ((SendTxtViewHolder) holder).IM_SelfContent_tv.setText(parser.replace(allmessagelist.get(position).getContent()));

            // The user's own avatar comes from the string ShareUtil returns for the key "hdpurl",
            // not from the message.
            HeadPhotoUtil.loadPhoto(ShareUtil.getString(mContext,"hdpurl"),mContext, ((SendTxtViewHolder) holder).IM_SelfHead_img);


        }
        else if (holder instanceof SendImageViewHolder) {  //对应发送图片消息的布局控件处理

            // Same time-versus-gap logic as the text branch, applied to this holder's time and gap
            // views.
            final  long SelfImgTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String SelfImgTime = IMDateUtil.getNewChatTime(SelfImgTime1);

            ((SendImageViewHolder) holder).IM_SelfImgGap_ll.setVisibility(View.GONE);
            if (position == 0) {

                ((SendImageViewHolder) holder).IM_SelfIMageTime_tv.setText(SelfImgTime);
                ((SendImageViewHolder) holder).IM_SelfIMageTime_tv.setVisibility(View.VISIBLE);

            } else {
                final  long SelfImgTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                if (allmessagelist.get(position - 1) != null &&
                        IMDateUtil.isCloseEnough(SelfImgTime1, SelfImgTime2)) {

                    ((SendImageViewHolder) holder).IM_SelfIMageTime_tv.setVisibility(View.GONE);
                    ((SendImageViewHolder) holder).IM_SelfImgGap_ll.setVisibility(View.VISIBLE);
                }  else {

                    ((SendImageViewHolder) holder).IM_SelfIMageTime_tv.setText(SelfImgTime);
                    ((SendImageViewHolder) holder).IM_SelfIMageTime_tv.setVisibility(View.VISIBLE);
                }
            }


            // The file id is appended to a fixed base address and loaded directly. Unlike the
            // received-image branch, no resize is requested.
            if(allmessagelist.get(position).getFileId() !=null) {

//                    发送图片，直接显示网络图片，不用解析ID
                Picasso.with(mContext).load("http://im.example:8888/"+allmessagelist.get(position).getFileId()).into(((SendImageViewHolder) holder).IM_SelfImageContent_img);
            } else {
                // Cancelling first stops a load started for an earlier row from finishing into
                // this reused ImageView; clearing the drawable then removes the old picture.
                Picasso.with(mContext).cancelRequest(((SendImageViewHolder) holder).IM_SelfImageContent_img);
                ((SendImageViewHolder) holder).IM_SelfImageContent_img.setImageDrawable(null);
            }

            // Own avatar, loaded the same way as in the sent-text branch.
            HeadPhotoUtil.loadPhoto(ShareUtil.getString(mContext,"hdpurl"),mContext, ((SendImageViewHolder) holder).IM_SelfImageHead_img);
        }
        else if (holder instanceof SendVoiceViewHolder) {  //对应发送语音消息的布局控件处理
            // Voice rows reuse the image branch's local names, but the views set here are this
            // holder's voice time and gap views.
            final  long SelfImgTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String SelfImgTime = IMDateUtil.getNewChatTime(SelfImgTime1);

            ((SendVoiceViewHolder) holder).IM_SelfVoiceGap_ll.setVisibility(View.GONE);
            if (position == 0) {

                ((SendVoiceViewHolder) holder).IM_SelfVoiceTime.setText(SelfImgTime);
                ((SendVoiceViewHolder) holder).IM_SelfVoiceTime.setVisibility(View.VISIBLE);

            } else {
                final  long SelfImgTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                if (allmessagelist.get(position - 1) != null &&
                        IMDateUtil.isCloseEnough(SelfImgTime1, SelfImgTime2)) {

                    ((SendVoiceViewHolder) holder).IM_SelfVoiceTime.setVisibility(View.GONE);
                    ((SendVoiceViewHolder) holder).IM_SelfVoiceGap_ll.setVisibility(View.VISIBLE);
                }  else {

                    ((SendVoiceViewHolder) holder).IM_SelfVoiceTime.setText(SelfImgTime);
                    ((SendVoiceViewHolder) holder).IM_SelfVoiceTime.setVisibility(View.VISIBLE);
                }
            }


            // When extras is null, the length text on this holder is left unchanged. A non-numeric
            // extras string makes parseDouble throw NumberFormatException, and nothing here
            // catches it.
            if(allmessagelist.get(position).getExtras() !=null) {

                // Sent lengths may be decimal and are cut down to whole seconds. For example "2.7"
                // shows 2'', and "0" or "-1" shows 1'', so a clip never reads as zero seconds.
                // "0.4" also shows 1''.
                double i = Double.parseDouble(allmessagelist.get(position).getExtras());
                // The int cast truncates toward zero, so "-0.9" becomes 0 and takes the 1'' case,
                // while "12.99" becomes 12 and shows 12''.
                int s = (int) i;
                ((SendVoiceViewHolder) holder).IM_SelfVoice_time.setText(s <= 0 ? "1''" : s+"''");
            }

            // Own avatar again, using the same "hdpurl" lookup as the other sent branches.
            HeadPhotoUtil.loadPhoto(ShareUtil.getString(mContext,"hdpurl"),mContext, ((SendVoiceViewHolder) holder).IM_SelfVoiceHead);
        }


        else if (holder instanceof FromTxtViewHolder) {

            // Received text follows the same time-versus-gap steps, using the other-party views.
            final  long OtherTxtTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String OtherTxtTime = IMDateUtil.getNewChatTime(OtherTxtTime1);

            ((FromTxtViewHolder) holder).IM_OtherGap_ll.setVisibility(View.GONE);
            if (position == 0) {

                ((FromTxtViewHolder) holder).IM_OtherTime_tv.setText(OtherTxtTime);
                ((FromTxtViewHolder) holder).IM_OtherTime_tv.setVisibility(View.VISIBLE);

            } else {
                final  long OtherTxtTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                // Here the null test is on the previous message's send time instead of on the
                // message itself; when that time is null, the else branch shows this row's
                // timestamp.
                if (allmessagelist.get(position - 1).getSendTime() != null &&
                        IMDateUtil.isCloseEnough(OtherTxtTime1, OtherTxtTime2)) {

                    ((FromTxtViewHolder) holder).IM_OtherTime_tv.setVisibility(View.GONE);
                    ((FromTxtViewHolder) holder).IM_OtherGap_ll.setVisibility(View.VISIBLE);

                } else {

                    ((FromTxtViewHolder) holder).IM_OtherTime_tv.setText(OtherTxtTime);
                    ((FromTxtViewHolder) holder).IM_OtherTime_tv.setVisibility(View.VISIBLE);

                }
            }

            ((FromTxtViewHolder) holder).IM_OtherContent_tv.setText(parser.replace(allmessagelist.get(position).getContent()));
            // Local copies of the two fields, used only for the avatar load below; the received
            // avatar always comes from tohdurl and never from the message.
            String tohdurl =this.tohdurl;
            Context mContext =this.mContext;
            RecyclerView.ViewHolder fromTxtHolder = (FromTxtViewHolder) holder;
            HeadPhotoUtil.loadPhoto(tohdurl,mContext, ((FromTxtViewHolder) fromTxtHolder).IM_OtherHead_img);
        }
        else if (holder instanceof FromImageViewHolder) {

            // Same time-versus-gap logic as the other branches, using the received-image views.
            final  long OtherImgTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String OtherImgTime = IMDateUtil.getNewChatTime(OtherImgTime1);

            ((FromImageViewHolder) holder).IM_OtherImgGap_ll.setVisibility(View.GONE);
            if (position == 0) {

                ((FromImageViewHolder) holder).IM_OtherIMageTime_tv.setText(OtherImgTime);
                ((FromImageViewHolder) holder).IM_OtherIMageTime_tv.setVisibility(View.VISIBLE);

            } else {

                final  long OtherImgTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                if (allmessagelist.get(position - 1) != null &&
                        IMDateUtil.isCloseEnough(OtherImgTime1, OtherImgTime2)) {

                    ((FromImageViewHolder) holder).IM_OtherIMageTime_tv.setVisibility(View.GONE);
                    ((FromImageViewHolder) holder).IM_OtherImgGap_ll.setVisibility(View.VISIBLE);
                }  else {

                    ((FromImageViewHolder) holder).IM_OtherIMageTime_tv.setText(OtherImgTime);
                    ((FromImageViewHolder) holder).IM_OtherIMageTime_tv.setVisibility(View.VISIBLE);
                }

            }


            if(allmessagelist.get(position).getFileId() !=null) {

                // resize(400,400) with centerInside scales the image down to fit inside a 400 by
                // 400 box while keeping its aspect ratio, so an 800 by 400 picture is decoded as
                // 400 by 200.
                Picasso.with(mContext).load("http://im.example:8888/"+allmessagelist.get(position).getFileId()).resize(400,400).centerInside().into(((FromImageViewHolder) holder).IM_OtherImageContent_img);

            } else {
                // Same cancel-then-clear step as the sent-image branch, so an earlier request
                // cannot fill this reused view.
                Picasso.with(mContext).cancelRequest(((FromImageViewHolder) holder).IM_OtherImageContent_img);
                ((FromImageViewHolder) holder).IM_OtherImageContent_img.setImageDrawable(null);
            }
            // Other party's avatar from tohdurl, loaded the same way as in the received-text
            // branch.
            HeadPhotoUtil.loadPhoto(this.tohdurl,this.mContext, ((FromImageViewHolder) holder).IM_OtherImageHead_img);
        }

        else if (holder instanceof FromVoiceViewHolder) {

            // Received voice repeats the time-versus-gap steps with the other-party voice views.
            final  long OtherImgTime1 = IMDateUtil.convertTimeToLong(allmessagelist.get(position).getSendTime());
            String OtherImgTime = IMDateUtil.getNewChatTime(OtherImgTime1);

            ((FromVoiceViewHolder) holder).IM_OtherVoiceGap_ll.setVisibility(View.GONE);
            if (position == 0) {

                ((FromVoiceViewHolder) holder).IM_OtherVoiceTime.setText(OtherImgTime);
                ((FromVoiceViewHolder) holder).IM_OtherVoiceTime.setVisibility(View.VISIBLE);

            } else {

                final  long OtherImgTime2 = IMDateUtil.convertTimeToLong(allmessagelist.get(position - 1).getSendTime());
                if (allmessagelist.get(position - 1) != null &&
                        IMDateUtil.isCloseEnough(OtherImgTime1, OtherImgTime2)) {

                    ((FromVoiceViewHolder) holder).IM_OtherVoiceTime.setVisibility(View.GONE);
                    ((FromVoiceViewHolder) holder).IM_OtherVoiceGap_ll.setVisibility(View.VISIBLE);
                }  else {

                    ((FromVoiceViewHolder) holder).IM_OtherVoiceTime.setText(OtherImgTime);
                    ((FromVoiceViewHolder) holder).IM_OtherVoiceTime.setVisibility(View.VISIBLE);
                }

            }

            // Received lengths use the same rule: a decimal part is cut off, and 0 or less shows 1''.
            if(allmessagelist.get(position).getExtras() !=null) {
                // Traced example: "3.9" parses to 3.9, truncates to 3 and shows 3''. A non-numeric
                // string throws NumberFormatException here, just as in the sent branch.
                int i = (int) Double.parseDouble(allmessagelist.get(position).getExtras());
                ((FromVoiceViewHolder) holder).IM_OtherVoice_time.setText(i <= 0 ? "1''" : i+"''");
            }

            // Other party's avatar for voice rows, again from tohdurl.
            HeadPhotoUtil.loadPhoto(this.tohdurl,this.mContext, ((FromVoiceViewHolder) holder).IM_OtherVoiceHead);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder on it.
        return allmessagelist != null && !allmessagelist.isEmpty() ? allmessagelist.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
//        getType()获取消息的类型来自的方向：0：自己 1：对方
//        getImMsgType（）获取消息类型 1：文字消息 3：图片消息 2：语音消息

//        这个方法的作用是通过position获取当前类型，通过判断当前类型返回界面

        IMMessage msg = allmessagelist.get(position);

        // The direction is compared as a string constant first, so a null type matches neither
        // branch and falls through to the default type instead of throwing. Example: type "1" with
        // kind 2 returns 126 and becomes a FromVoiceViewHolder.
        if ("1".equals(msg.getType())) { //对方
            if (msg.getImMsgType() == 1) {
                return type_msgtxt_receive;
            } else if (msg.getImMsgType() == 3) {
                return type_msgimage_receive;
            } else if (msg.getImMsgType() == 2) {
                return type_msgvoice_receive;

            }
        } else if ("0".equals(msg.getType())) { //自己
            // Example: type "0" with kind 3 returns 123 and is inflated as a SendImageViewHolder;
            // kinds other than 1, 2 and 3 fall through to the default.
            if (msg.getImMsgType() == 1) {

                return type_msgtxt_send;
            } else if (msg.getImMsgType() == 3) {
                return type_msgimage_send;
            } else if (msg.getImMsgType() == 2) {
                return type_msgvoice_send;
            }
        }

        // Any other direction or kind falls back to the base adapter's default type, and
        // onCreateViewHolder gives it an empty row.
        return super.getItemViewType(position);
    }


    /**
     * 聊天内部类声明 分别加载不同的聊天布局
     */

    /**
     * 自己发送的文字布局
     */
    public class SendTxtViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * View references are looked up once in the constructor so binds can set them without
         * repeated findViewById calls.
         */
        ChatViewItemClickListener listener;
        TextView IM_SelfTime_tv;
        TextView IM_SelfContent_tv;
        CircleImageView IM_SelfHead_img;
        RelativeLayout IM_SelfContent_rl;
        LinearLayout IM_SelfGap_ll;


        /**
         * Registers this holder as click handler on the avatar and on the content block; onClick
         * tells the sources apart by view id.
         */
        public SendTxtViewHolder(View itemView, ChatViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            IM_SelfTime_tv = (TextView) itemView.findViewById(R.id.IM_SelfTime_tv);
            IM_SelfContent_tv = (TextView) itemView.findViewById(R.id.IM_SelfContent_tv);
            IM_SelfHead_img = (CircleImageView) itemView.findViewById(R.id.IM_SelfHead_img);
            IM_SelfHead_img.setOnClickListener(this);
            IM_SelfContent_rl = (RelativeLayout) itemView.findViewById(R.id.IM_SelfContent_rl);
            IM_SelfContent_rl.setOnClickListener(this);
            IM_SelfGap_ll = (LinearLayout) itemView.findViewById(R.id.IM_SelfGap_ll);
        }

        /**
         * Only the avatar id has a case, so taps on the content block are received but do nothing.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.IM_SelfHead_img:
                    if (listener != null) {
                        // Reports one less than the adapter position: a row at position 3 reports
                        // 2, and NO_POSITION (-1) during a pending layout reports -2.
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
            }

        }


    }

    /**
     * 自己发送图片的内部类
     */

    public class SendImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Fields mirror the sent-text holder, but the layout uses its own ids for the time, image
         * and avatar views.
         */
        ChatViewItemClickListener listener;
        private TextView IM_SelfIMageTime_tv;
        private ImageView IM_SelfImageContent_img;
        private CircleImageView IM_SelfImageHead_img;
        private LinearLayout IM_SelfImgGap_ll;
        /**
         * Both the picture and the avatar get this holder as click handler, and onClick separates
         * them by id.
         */
        public SendImageViewHolder(View view,ChatViewItemClickListener listener) {
            super(view);

            this.listener = listener;
            IM_SelfIMageTime_tv = (TextView) view.findViewById(R.id.tv_send_msg_Image_date);
            IM_SelfImageContent_img = (ImageView) view.findViewById(R.id.iv_send_image);
            IM_SelfImageHead_img = (CircleImageView) view.findViewById(R.id.from_person_avator02);
            IM_SelfImgGap_ll = (LinearLayout) view.findViewById(R.id.IM_SelfImgGap_ll);
            IM_SelfImageHead_img.setOnClickListener(this);
            IM_SelfImageContent_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // A tap on the picture goes to onImageClick with the tapped view and the position
                // less one.
                case R.id.iv_send_image:
                    if (listener != null) {
                        listener.onImageClick(view,getAdapterPosition() - 1);
                    }
                    break;
                // A tap on the avatar goes to onHeaderClick with the same position offset as the
                // other holders.
                case R.id.from_person_avator02:
                    if (listener != null) {
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
            }
        }
    }

    /**
     *自己发送语音的内部类
     */
    public class SendVoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Besides the time and avatar views, holds the tappable voice image, a separate singer
         * image and the length text set during binding.
         */
        ChatViewItemClickListener listener;
        private TextView IM_SelfVoiceTime;
        private CircleImageView IM_SelfVoiceHead;
        private ImageView IM_SelfVoiceContent;
        private LinearLayout IM_SelfVoiceGap_ll;
        private ImageView  IM_SelfVoiceSinger;
        private TextView IM_SelfVoice_time;

        /**
         * Only the avatar and the voice image get this holder as click handler; the singer image
         * is looked up but not made clickable.
         */
        public SendVoiceViewHolder(View view,ChatViewItemClickListener listener) {
            super(view);

            this.listener = listener;
            IM_SelfVoiceTime = (TextView) view.findViewById(R.id.tv_send_msg_Voice_date);
            IM_SelfVoiceHead = (CircleImageView) view.findViewById(R.id.IM_SelfHead_voice);
            IM_SelfVoiceContent = (ImageView) view.findViewById(R.id.iv_send_voice);
            IM_SelfVoiceGap_ll = (LinearLayout) view.findViewById(R.id.IM_SelfVoiceGap_ll);
            IM_SelfVoiceSinger = (ImageView) view.findViewById(R.id.iea_ll_singer_sss);
            IM_SelfVoice_time = (TextView) view.findViewById(R.id.IM_SelfVoice_time);
            IM_SelfVoiceHead.setOnClickListener(this);
            IM_SelfVoiceContent.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.IM_SelfHead_voice:
                    if (listener != null) {
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
                case R.id.iv_send_voice:
                    if (listener != null) {
                        // Passes the singer ImageView along with the tapped view, so the listener
                        // gets a handle on this row's singer image.
                        listener.onVoiceClick(view,IM_SelfVoiceSinger,getAdapterPosition() - 1);
                    }
                    break;

            }
        }
    }


    /**
     * 对方回文字消息的内部类
     */
    public class FromTxtViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Text holder for received messages; like the sent one, it registers both the avatar and
         * the content block for clicks.
         */
        ChatViewItemClickListener listener;
        TextView IM_OtherTime_tv;
        TextView IM_OtherContent_tv;
        CircleImageView IM_OtherHead_img;
        LinearLayout IM_OtherContent_ll;
        LinearLayout IM_OtherGap_ll;

        /**
         * The content block here is a LinearLayout, while the sent-text layout uses a
         * RelativeLayout, so each holder casts to its own type.
         */
        public FromTxtViewHolder(View itemView,ChatViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            IM_OtherTime_tv = (TextView) itemView.findViewById(R.id.IM_OtherTime_tv);
            IM_OtherContent_tv = (TextView) itemView.findViewById(R.id.IM_OtherContent_tv);
            IM_OtherHead_img = (CircleImageView) itemView.findViewById(R.id.IM_OtherHead_img);
            IM_OtherHead_img.setOnClickListener(this);
            IM_OtherContent_ll = (LinearLayout) itemView.findViewById(R.id.IM_OtherContent_ll);
            IM_OtherContent_ll.setOnClickListener(this);
            IM_OtherGap_ll = (LinearLayout) itemView.findViewById(R.id.IM_OtherGap_ll);

        }

        /**
         * As in the sent-text holder, only the avatar id has a case, so content taps fall through
         * with no effect.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.IM_OtherHead_img:
                    if (listener != null) {
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
            }

        }
    }

    /**
     * 对方回图片消息的内部类
     */
    public class FromImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Received-image holder; its ids differ from the sent layout's, so the two holders cannot
         * share lookups.
         */
        ChatViewItemClickListener listener;
        private TextView IM_OtherIMageTime_tv;
        private ImageView IM_OtherImageContent_img;
        private CircleImageView IM_OtherImageHead_img;
        private LinearLayout IM_OtherImgGap_ll;

        /**
         * The picture is found first and the time view last; lookup order has no effect, since
         * each view is found by its own id.
         */
        public FromImageViewHolder(View view,ChatViewItemClickListener listener) {
            super(view);

            this.listener = listener;
            IM_OtherImageContent_img = (ImageView) view.findViewById(R.id.iv_from_image);
            IM_OtherImageHead_img = (CircleImageView) view.findViewById(R.id.from_person_avator);
            IM_OtherIMageTime_tv = (TextView) view.findViewById(R.id.tv_from_msg_Image_date);
            IM_OtherImgGap_ll = (LinearLayout) view.findViewById(R.id.IM_OtherImgGap_ll);
            IM_OtherImageHead_img.setOnClickListener(this);
            IM_OtherImageContent_img.setOnClickListener(this);
        }

        /**
         * Avatar taps go to onHeaderClick and picture taps to onImageClick, each with the adapter
         * position minus one.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.from_person_avator:
                    if (listener != null) {
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
                case R.id.iv_from_image:
                    if (listener != null) {
                        listener.onImageClick(view,getAdapterPosition() - 1);
                    }
                    break;
            }

        }
    }

    /**
     *对方回语音消息的内部类
     */
    public class FromVoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Received-voice holder, laid out like the sent one, with its own ids for the voice image,
         * singer image and length text.
         */
        ChatViewItemClickListener listener;
        private TextView IM_OtherVoiceTime;
        private CircleImageView IM_OtherVoiceHead;
        private ImageView IM_OtherVoiceContent;
        private LinearLayout IM_OtherVoiceGap_ll;
        private ImageView IM_OtherVoiceSinger;
        private TextView IM_OtherVoice_time;

        /**
         * Registers the avatar and the voice image for clicks; the singer image is kept only so
         * onClick can pass it on.
         */
        public FromVoiceViewHolder(View view,ChatViewItemClickListener listener) {
            super(view);

            this.listener = listener;
            IM_OtherVoiceContent = (ImageView) view.findViewById(R.id.iv_from_voice);
            IM_OtherVoiceHead = (CircleImageView) view.findViewById(R.id.IM_OtherHead_voice);

            IM_OtherVoiceTime = (TextView) view.findViewById(R.id.tv_from_msg_Voice_date);
            IM_OtherVoiceGap_ll = (LinearLayout) view.findViewById(R.id.IM_OtherVoiceGap_ll);
            IM_OtherVoiceSinger = (ImageView) view.findViewById(R.id.iv_from_singer);
            IM_OtherVoice_time = (TextView) view.findViewById(R.id.tv_from_voicetime);
            IM_OtherVoiceHead.setOnClickListener(this);
            IM_OtherVoiceContent.setOnClickListener(this);


        }

        /**
         * Avatar taps go to onHeaderClick; voice taps go to onVoiceClick with this row's singer
         * image and the adapter position minus one.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.IM_OtherHead_voice:
                    if (listener != null) {
                        listener.onHeaderClick(view,getAdapterPosition() - 1);
                    }
                    break;
                case R.id.iv_from_voice:
                    if (listener != null) {
                        listener.onVoiceClick(view,IM_OtherVoiceSinger,getAdapterPosition() - 1);
                    }
                    break;
            }

        }
    }

}
