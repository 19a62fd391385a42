/*
 * ListView adapter for a chat conversation held as TalkInfo messages. getView picks one of two row
 * layouts by talktype: TALK_TYPE_USR messages use the "other" layout, which has an avatar, and all
 * other types use the "me" layout, which has none. The ViewHolder's flag records which layout a
 * view holds, so a recycled view is reused only for a message of the same type. Each row shows the
 * formatted talk time and then either an image or the text run through SmileyParser. The user
 * avatar path is read once from the "hdpurl" preference.
 */
package com.eltalia.Ui.Main.me.adaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.me.info.TalkInfo;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OnlineAdapter extends BaseAdapter {
    private List<TalkInfo> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private SmileyParser parser;
    private String yhdpurl;
    /**
     * Static, so one value is shared by every instance and is set from outside this class.
     */
    public static String kftx;

    public OnlineAdapter(List<TalkInfo> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        parser = new SmileyParser(this.context);
        // Read only once here, so a later change to the preference shows only in a new adapter.
        yhdpurl = ShareUtil.getString(context, "hdpurl");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when messages are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TalkInfo talkInfo = list.get(position);
        // A recycled view is dropped when its layout type differs from this message's; e.g. a "me"
        // row offered for a user message is discarded and the "other" layout is inflated instead.
        if (convertView == null || !talkInfo.talktype.equals(((ViewHolder) convertView.getTag()).flag)) {
            holder = new ViewHolder();
            if (talkInfo.talktype.equals(Constants.TALK_TYPE_USR)) {
                convertView = layoutInflater.inflate(
                        R.layout.item_online_customer_service_other, null);
                holder.imgTouxiang = ((ImageView) convertView
                        .findViewById(R.id.img_touxiang));
                // Only the user layout has an avatar view; for the other type imgTouxiang stays
                // null, which is why the avatar load below sits only in the user branch.
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_talk);
            } else {
                convertView = layoutInflater.inflate(
                        R.layout.item_online_customer_service_me, null);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_talk);
            }
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.flag = talkInfo.talktype;
            convertView.setTag(holder);
        }
        // Reading the tag again covers both a new holder and a reused one.
        holder = (ViewHolder) convertView.getTag();
        // The flag always equals talktype at this point, so this branch handles user messages and
        // the else branch handles all other types.
        if (holder != null && Constants.TALK_TYPE_USR.equals(holder.flag)) {
            holder.tvTime.setText(DateFormatUtil.formatTalk(talkInfo.talktime));
            String touxiang = "";
            if (Constants.TALK_TYPE_USR.equals(holder.flag)) {
                touxiang = yhdpurl;
            } else {
                touxiang = kftx;
            }
            // The avatar path is appended to a fixed host, with the placeholder drawable shown
            // while loading and the error drawable shown if the load fails.
            Picasso.with(context)
                    .load("http://talk.example:8888/" + touxiang)
                    .placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai)
                    .into(holder.imgTouxiang);
            // A bitmap on the message wins over its text, so the text view is hidden even when
            // talktext is set.
            if (talkInfo.bitmap != null) {//本地图片
                holder.content.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.VISIBLE);
                holder.ivPic.setImageBitmap(talkInfo.bitmap);
            } else if ("[图片]".equals(talkInfo.talktext) && talkInfo.contentList != null) {
                holder.content.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.VISIBLE);
                Bitmap watBitmap = ImageUtil.getimage(talkInfo.contentList.get(0).content, 80, 400, 400);
                if (!Constants.TALK_TYPE_USR.equals(holder.flag)) {
                    Picasso.with(context).load(talkInfo.contentList.get(0).content).into(holder.ivPic);//普通网络图片
                } else {
                    // Within this branch the row is always a user message, so the bitmap decoded
                    // from the content path is the one shown.
                    holder.ivPic.setImageBitmap(watBitmap);
                }
            } else {
                // Visibility is set on both views every time because a recycled row may come from
                // an image message.
                holder.ivPic.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(parser.replace(talkInfo.talktext));
            }
        } else {
            // Rows of other types have no avatar view, so only time and content are bound.
            holder.tvTime.setText(DateFormatUtil.formatTalk(talkInfo.talktime));
            if ("[图片]".equals(talkInfo.talktext) && talkInfo.contentList != null) {
                holder.content.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.VISIBLE);
                Bitmap watBitmap = ImageUtil.getimage(talkInfo.contentList.get(0).content, 80, 400, 400);
                if (!Constants.TALK_TYPE_USR.equals(holder.flag)) {
                    // For these rows the first content entry is handed to Picasso as the image
                    // location.
                    Picasso.with(context).load(talkInfo.contentList.get(0).content).into(holder.ivPic);//普通网络图片
                } else {
                    holder.ivPic.setImageBitmap(watBitmap);
                }
            } else {
                holder.ivPic.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(parser.replace(talkInfo.talktext));
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views; flag stores the talktype whose layout was inflated, and imgTouxiang is
     * null for non-user rows.
     */
    class ViewHolder {
        TextView tvTime;
        ImageView imgTouxiang;
        ImageView ivPic;
        TextView content;
        String flag;
    }
}
