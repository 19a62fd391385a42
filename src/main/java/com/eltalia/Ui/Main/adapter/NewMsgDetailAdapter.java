/*
 * Lists the messages of one category, chosen by titleType, from a LocalMessage list. Each row
 * shows title, content and formatted time, and setIcon chooses the icon and text colours by
 * whether SystemMessageDB has recorded the message as clicked for the userid read through
 * ShareUtil. A tap first records the click in that database, then notifies the ReadListener with
 * the icon view and message, and finally greys the text and loads a per-category icon. One
 * database helper is created per adapter, in the constructor.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewMsgDetailAdapter extends BaseAdapter {
	private ArrayList<LocalMessage> MsgDetailList;
	private LayoutInflater inflater;
	private Context context;
	private ReadListener readListener;
	/**
	 * Category code; only "1", "2", "3", "7", "8" and "9" match the icon switches. It must not be
	 * null, because switching on a null String throws NullPointerException.
	 */
	private String titleType;
	private SystemMessageDB recommendDB;

	/**
	 * Called on every row tap after the click has been stored, with that row's icon view and its
	 * message.
	 */
	public static interface ReadListener {
		public void OnReadListener(ImageView v,LocalMessage msg);
	}

	public NewMsgDetailAdapter(Context context, String titleType,ArrayList<LocalMessage> MsgList,
			ReadListener readListener) {
		this.inflater = LayoutInflater.from(context);
		this.MsgDetailList = MsgList;
		this.context = context;
		this.readListener = readListener;
		this.recommendDB = new SystemMessageDB(this.context);
		this.titleType = titleType;
	}

	@Override
	public int getCount() {
		return this.MsgDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.MsgDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_new_msg_xiaoxi, null);
			holder.text_msg_content = (TextView) convertView.findViewById(R.id.text_msg_content);
			holder.text_msg_type = (TextView) convertView.findViewById(R.id.text_msg_type);
			holder.text_msg_date = (TextView) convertView.findViewById(R.id.texttime);
			holder.iv_msg_icon = (ImageView) convertView.findViewById(R.id.iv_msg_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LocalMessage msgDetail = this.MsgDetailList.get(position);
		holder.text_msg_type.setText(msgDetail.msgTitle);
		holder.text_msg_content.setText(msgDetail.msgContent);
		holder.text_msg_date.setText(DateFormatUtil.format(msgDetail.msgTime));
		// Runs on every bind, not only on inflation, so a recycled view gets the icon and colours
		// that match its new message.
		setIcon(holder, msgDetail);

		final ViewHolder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the click under the current user id and the message id as a string;
				// setIcon's checkClicked reads the same pair.
				recommendDB.updateClicked(ShareUtil.getString(context, "userid"),
						msgDetail.msgId+"");
				readListener.OnReadListener(finalHolder.iv_msg_icon,msgDetail);
				finalHolder.text_msg_type.setTextColor(context.getResources().getColor(R.color.gray_9));
				finalHolder.text_msg_content.setTextColor(context.getResources().getColor(R.color.gray_9));
				// The drawables loaded per category here are the same ones setIcon loads in its
				// not-clicked branch.
				switch (titleType) {// 已点击之后的图标
				case "1":
					Picasso.with(context).load(R.drawable.recommended_gray).into(finalHolder.iv_msg_icon);
					break;
				case "2":
					Picasso.with(context).load(R.drawable.systemmsg_gray).into(finalHolder.iv_msg_icon);
					break;
				case "3":
					Picasso.with(context).load(R.drawable.cyqmsg_gray).into(finalHolder.iv_msg_icon);
					break;
				case "7":
					Picasso.with(context).load(R.drawable.xiaoxihuatihui).into(finalHolder.iv_msg_icon);
					break;
				case "8":
					Picasso.with(context).load(R.drawable.xiaoxi_huodong_hui).into(finalHolder.iv_msg_icon);
					break;
				case "9":
					Picasso.with(context).load(R.drawable.cyqmsg_gray).into(finalHolder.iv_msg_icon);
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * 根据消息是否被点击设置图标
	 */
	private void setIcon(final ViewHolder holder, LocalMessage msgDetail) {
		// t maps titleType "1", "2", "3", "7", "8", "9" to 0 through 5 and stays -1 for any other
		// code, in which case no icon is loaded.
		int t = -1;
		if(recommendDB.checkClicked(ShareUtil.getString(context, "userid"),msgDetail.msgId+"")){
			switch (titleType) {
			case "1":
				t=0;
				break;
			case "2":
				t=1;
				break;
			case "3":
				t=2;
				break;
			case "7":
				t=3;
				break;
			case "8":
				t=4;
				break;
			case "9":
				t=5;
				break;
			}
			
			// For a clicked message, cases 0 to 2 load nothing, so the view keeps its current
			// image. For example, titleType "8" gives t=4, which loads hd_pic.
			switch (t) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3://话题
				Picasso.with(context).load(R.drawable.ht_pic).into(holder.iv_msg_icon);
				break;
			case 4://活动
				Picasso.with(context).load(R.drawable.hd_pic).into(holder.iv_msg_icon);
				break;
			case 5:
				Picasso.with(context).load(R.drawable.chat_xinquan).into(holder.iv_msg_icon);
				break;
			}
			// Clicked rows get a gray_3 title; the content is gray_3 for category "1" and gray_6
			// for every other category.
			holder.text_msg_type.setTextColor(context.getResources().getColor(R.color.gray_3));
			if(titleType.equals("1")){
				holder.text_msg_content.setTextColor(context.getResources().getColor(R.color.gray_3));
			}else{
				holder.text_msg_content.setTextColor(context.getResources().getColor(R.color.gray_6));
			}
		}else{
			// The not-clicked branch repeats the same mapping, loads a greyed icon per category
			// and sets both texts to gray_9.
			switch (titleType) {//未点击
			case "1":
				t=0;
				break;
			case "2":
				t=1;
				break;
			case "3":
				t=2;
				break;
			case "7":
				t=3;
				break;
			case "8":
				t=4;
				break;
			case "9":
				t=5;
				break;
			}
			switch (t) {
			case 0:
				Picasso.with(context).load(R.drawable.recommended_gray).into(holder.iv_msg_icon);
				break;
			case 1:
				Picasso.with(context).load(R.drawable.systemmsg_gray).into(holder.iv_msg_icon);
				break;
			case 2:
				Picasso.with(context).load(R.drawable.cyqmsg_gray).into(holder.iv_msg_icon);
				break;
			case 3://话题
				Picasso.with(context).load(R.drawable.xiaoxihuatihui).into(holder.iv_msg_icon);
				break;
			case 4://活动
				Picasso.with(context).load(R.drawable.xiaoxi_huodong_hui).into(holder.iv_msg_icon);
				break;
			case 5:
				Picasso.with(context).load(R.drawable.cyqmsg_gray).into(holder.iv_msg_icon);
				break;
			}
			holder.text_msg_type.setTextColor(context.getResources().getColor(R.color.gray_9));
			holder.text_msg_content.setTextColor(context.getResources().getColor(R.color.gray_9));
		}
	}

	public class ViewHolder {
		TextView text_msg_content;
		TextView text_msg_type;
		TextView text_msg_date;
		ImageView iv_msg_icon;
	}

}
