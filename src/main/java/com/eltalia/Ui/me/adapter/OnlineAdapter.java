/*
 * Shows a conversation from TalkInfo items and chooses a row layout by talktype. TALK_TYPE_USR
 * items use the "other" layout, which has an avatar and a picture view; every other item uses the
 * "me" layout, with time and text only. A recycled row is reused only when its holder's flag
 * equals the item's talktype. For TALK_TYPE_USR rows, the avatar comes from the "user_info"
 * preferences, and the body is either an image or emoji-parsed text.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.TalkInfo;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OnlineAdapter extends BaseAdapter {
    private List<TalkInfo> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private SmileyParser parser;

    public OnlineAdapter(List<TalkInfo> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        parser = new SmileyParser(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        TalkInfo talkInfo = list.get(index);
        // talktype must be non-null, and a recycled view must carry the ViewHolder tag.
        if (view == null || !talkInfo.talktype.equals(((ViewHolder) view.getTag()).flag)) {
            ViewHolder holder = new ViewHolder();
            if (talkInfo.talktype.equals(Constants.TALK_TYPE_USR)) {
                view = layoutInflater.inflate(R.layout.item_online_customer_service_other, null);

                holder.imgTouxiang = (ImageView) view.findViewById(R.id.img_touxiang);
                holder.ivPic = (ImageView) view.findViewById(R.id.iv_talk);
            } else {
                view = layoutInflater.inflate(R.layout.item_online_customer_service_me, null);
            }
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.flag = talkInfo.talktype;
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        if (null != holder && holder.flag.equals(Constants.TALK_TYPE_USR)) {
            holder.tvTime.setText(DateFormatUtil.formatTalk(talkInfo.talktime));

            String touxiang = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("touxiang", "");
            String hdpurl = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("hdpurl", "");
            // A stored base64 image takes precedence over hdpurl; when both are empty, the avatar
            // keeps whatever image the reused row had.
            if (!"".equals(touxiang)) {
                holder.imgTouxiang.setImageBitmap(
                        ImageUtil.base64ToBitmap(touxiang));
            } else if (!"".equals(hdpurl)){
                Picasso.with(context)
                        .load(Constants.TOUXIANG_BASEURL + hdpurl)
                        .into(holder.imgTouxiang);
            }

            // The body is chosen in order: an in-memory bitmap first; then, for empty text with a
            // content list, the first content item as a remote picture; otherwise plain text, when
            // the list is null or empty.
            if (null != talkInfo.bitmap) {

                holder.content.setVisibility(View.GONE);

                holder.ivPic.setVisibility(View.VISIBLE);
                holder.ivPic.setImageBitmap(talkInfo.bitmap);
            } else if ("".equals(talkInfo.talktext) && null != talkInfo.contentList) {
                holder.content.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.VISIBLE);
                // With an empty contentList the picture view is shown, but nothing new is loaded
                // into it.
                if(talkInfo.contentList.size() != 0){
                    // The item's content is appended after the http scheme, the server address and
                    // the fixed "/czt" path.
                    String url = "http://" + CarApi.SERVER_IP_PORT
                            + "/czt" + talkInfo.contentList.get(0).content;

                    Picasso.with(context)
                            .load(url)
                            .into(holder.ivPic);
                }
            } else if (null == talkInfo.contentList || talkInfo.contentList.size() == 0) {
                // Non-empty text together with a non-empty content list matches no branch, leaving
                // the views as the reused row had them.
                holder.ivPic.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(parser.replace(talkInfo.talktext));
            }

        } else {
            // Rows of the "me" layout have no avatar or picture view, so only time and text are
            // set.
            holder.tvTime.setText(DateFormatUtil.formatTalk(talkInfo.talktime));
            holder.content.setText(parser.replace(talkInfo.talktext));

        }

        return view;
    }


    class ViewHolder {
        TextView tvTime;
        TextView content;
        String flag;
        /**
         * Found only in the "other" layout; null in holders of "me" rows.
         */
        ImageView imgTouxiang;
        ImageView ivPic;
    }

}
