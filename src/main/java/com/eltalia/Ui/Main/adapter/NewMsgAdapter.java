/*
 * Shows one summary row per message category from a list of LocalMessage entries. Types 1 to 9
 * take their icon and subject from Constants.pics and Constants.subjects, and show the title and
 * content or a placeholder, an unread badge from mCount, and a formatted time. Tapping such a row
 * passes the badge view, the type as a string and the subject to the CountTipListener given at
 * construction. Rows of any other type are emptied and left unclickable, and views are cached in a
 * ViewHolder stored as the tag.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewMsgAdapter extends BaseAdapter {
	private ArrayList<LocalMessage> MsgList;
	private LayoutInflater inflater;
	private Context context;
	private CountTipListener countTipListener;
	
	/**
	 * Receives the tapped row's badge TextView, its msgType as a decimal string such as "3", and
	 * that category's subject text.
	 */
	public static interface CountTipListener {
		public void OnTipClickListener(View v,String msgType,String title);
	}

	public NewMsgAdapter(Context context,ArrayList<LocalMessage> MsgList,
			CountTipListener countTipListener) {
		this.inflater = LayoutInflater.from(context);
		this.MsgList = MsgList;
		this.context = context;
		this.countTipListener = countTipListener;
	}

	@Override
	public int getCount() {
		// Reads the live size of the list, which must not be null, so list changes appear after
		// notifyDataSetChanged.
		return this.MsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.MsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;			
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_new_msg, null);
			holder.msgpic = (CircleImageView) convertView.findViewById(R.id.msgpic);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
			holder.textContent =  (TextView)convertView.findViewById(R.id.textContent);
			holder.tvMsgCount = (TextView) convertView.findViewById(R.id.tvMsgCount);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LocalMessage message = this.MsgList.get(position);	 
		int msgType = message.msgType;
		// msgType 1 to 9 maps to index 0 to 8 of Constants.pics and Constants.subjects. Rows of
		// any other type are cleared and returned without a click listener.
		if (msgType > 0 && msgType < 10) {
			Picasso.with(context).load(Constants.pics[msgType-1]).into(holder.msgpic);
			holder.tvMsg.setText(Constants.subjects[msgType - 1]);
			
			// Type 4 shows only the content without a title prefix and never shows a count badge;
			// an empty msgTitle still selects the placeholder text.
			if ("4".equals("" + msgType)) {
				if (TextUtils.isEmpty(message.msgTitle)) {
					holder.textContent.setText("暂无新消息");
				} else {

					holder.textContent.setText(message.msgContent);
				}
				holder.tvMsgCount.setVisibility(View.GONE);
			}else{
				if (TextUtils.isEmpty(message.msgTitle)) {
					holder.textContent.setText("暂无新消息");
				} else {
					// Title and content are joined with a colon, for example title "A" and content
					// "B" give "A:B".
					holder.textContent.setText(
							message.msgTitle+":" + message.msgContent);
				}
				
				// The badge shows only for positive counts and is hidden otherwise, so a recycled
				// row never keeps an earlier row's number.
				if(message.mCount>0){
					holder.tvMsgCount.setVisibility(View.VISIBLE);
					holder.tvMsgCount.setText(""+message.mCount);
				}else{
					holder.tvMsgCount.setVisibility(View.GONE); 
				}
				
			}

			Alog.e("消息条数", "消息------" + position + "---------"
					+ message.mCount);
			if (!TextUtils.isEmpty(message.msgTime)) {
				holder.tvDate.setText(DateFormatUtil.format(message.msgTime));

			} else {
				holder.tvDate.setText("");
			}

			// Copied into finals because the anonymous listener runs later; finalHolder is this
			// row's holder at bind time.
			final String type = "" + msgType;
			final String typeName = Constants.subjects[msgType-1];
			final ViewHolder finalHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					countTipListener.OnTipClickListener(finalHolder.tvMsgCount,type,typeName);
				}
			});
		} else {
			// Cancels any pending Picasso load into the recycled image, so an earlier row's icon
			// cannot arrive later, then resets every field and drops the click listener.
			Picasso.with(context).cancelRequest(holder.msgpic);
			holder.msgpic.setImageDrawable(null);
			holder.tvMsg.setText("");
			holder.textContent.setText("");
			holder.tvMsgCount.setVisibility(View.GONE);
			holder.tvDate.setText("");
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView msgpic;
		TextView tvMsg;
		TextView textContent;
		TextView tvMsgCount;
		TextView tvDate;
	}

}
