/*
 * Binds chat messages to rows, inflating a right-hand layout for sent messages (type 0) and a
 * left-hand one for received (type 1). Each row's Vh remembers the type it was inflated for, and a
 * recycled view is reused only when that type matches, so the two layouts never get mixed. A row
 * shows either the message image, loaded by xUtils BitmapUtils, or its text.
 */
package com.eltalia.ui.lawyerservice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.lawyerservice.bean.ChatMessage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 信息列表适配器
 */
public class MsgListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatMessage> mList;
	private Context mContext;

	public MsgListAdapter(Context context, List<ChatMessage> list) {
		super();
		mList = list;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage info = mList.get(position);
		Vh mVh;
		// A sent row offered for a received message, or the reverse, is dropped and a fresh row of
		// the right layout is inflated.
		if (null == convertView
				|| (info.type!=((Vh) convertView.getTag()).type)) {
			mVh = new Vh();
			if (info.type == 0) {//发送
				convertView = inflater.inflate(R.layout.msg_itmes_right_layout_, null);

			} else if (info.type == 1) {//接收
				convertView = inflater.inflate(R.layout.msg_itmes_left_layout_, null);

			}
			mVh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mVh.tv_text = (TextView) convertView.findViewById(R.id.tv_text_1);
			mVh.iv_image = (ImageView) convertView.findViewById(R.id.iv_image_1);
			convertView.setTag(mVh);
		} else {
			mVh = (Vh) convertView.getTag();
		}

		mVh.tv_name.setText(info.userNick);

		// The image branch needs a non-null img and text exactly equal to the empty string; null
		// text falls to the text branch.
		if (info.img!=null&&"".equals(info.text)) {
			mVh.iv_image.setVisibility(View.VISIBLE);
			mVh.tv_text.setVisibility(View.GONE);
			BitmapUtils bt = new BitmapUtils(mContext);
			bt.display(mVh.iv_image,info.img);
			Log.e("TTS", "info.image获得原图地址adapter！！！！！！！！" + info.img);
		} else {
			mVh.iv_image.setVisibility(View.GONE);
			mVh.tv_text.setVisibility(View.VISIBLE);
			mVh.tv_text.setText(info.text);
		}
		// Stored after each bind so the type check above can judge this view when it comes back
		// recycled.
		mVh.type=info.type;

		return convertView;
	}

	class Vh {
		TextView tv_name, tv_text;
		ImageView iv_image;
		int type;
	}
}
