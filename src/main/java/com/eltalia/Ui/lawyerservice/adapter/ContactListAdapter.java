/*
 * Fills a list with one row per LawyerInfo: nickname, a Picasso-loaded avatar, a marker shown or
 * hidden by type, and the newest stored message for that entry's userId. Rows are recycled through
 * a Vh holder kept in the view tag, so child views are looked up once per inflated row. The
 * MessageDB passed in is queried on every bind, so it must stay open while the list is shown.
 */
package com.eltalia.ui.lawyerservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.lawyerservice.bean.ChatMessage;
import com.eltalia.ui.lawyerservice.bean.LawyerInfo;
import com.eltalia.ui.lawyerservice.dao.MessageDB;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 联系人列表适配器
 *
 */
public class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LawyerInfo> mLawyerInfos;
	private Context mContext;
	/**
	 * Used only for findTailender; the adapter neither opens nor closes it.
	 */
	private MessageDB myMessageDB;
	private List<ChatMessage> mChattmessages;
	private ChatMessage chatMessage;

	public ContactListAdapter(Context context, List<LawyerInfo> lawyerInfos, MessageDB myMessageDB) {
		super();
		mLawyerInfos = lawyerInfos;
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.myMessageDB = myMessageDB;
	}

	@Override
	public int getCount() {
		return mLawyerInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mLawyerInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LawyerInfo info = mLawyerInfos.get(position);
		Vh mVh;
		if (null == convertView) {
			// Inflated with a null parent, so the root's layout attributes from the XML are not
			// applied as list layout params.
			convertView = inflater.inflate(R.layout.contact_list_itmes, null);
			mVh = new Vh();

			mVh.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			mVh.iv_solve = (ImageView) convertView.findViewById(R.id.iv_solve);
			mVh.profile_image = (ImageView) convertView.findViewById(R.id.profile_image);
			mVh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			mVh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mVh.tv_msg_num = (TextView) convertView.findViewById(R.id.tv_msg_num);

			convertView.setTag(mVh);
		} else {
			mVh = (Vh) convertView.getTag();
		}

		// Only types 0 and 1 set the marker; any other value keeps whatever visibility the
		// recycled row last had.
		if (info.type == 0) {
			mVh.iv_solve.setVisibility(View.VISIBLE);
		} else if (info.type == 1) {
			mVh.iv_solve.setVisibility(View.GONE);
		}
		// Picasso loads asynchronously, and a new request for a reused ImageView replaces the
		// earlier one for that view.
		Picasso.with(mContext).load(info.userImg).into(mVh.profile_image);
		mVh.tv_nick_name.setText(info.userNick);

		// findTailender returns MessageDB's shared list, which the next query clears, so element 0
		// is read at once. With no stored message, the text and time views are cleared.
		mChattmessages = myMessageDB.findTailender(info.userId);//从指定数据库获取最后一条消息的内容
		if (mChattmessages != null && !mChattmessages.isEmpty()) {
			chatMessage = mChattmessages.get(0);
			mVh.tv_text.setText(chatMessage.text);
			mVh.tv_time.setText(chatMessage.time);
		} else {
			mVh.tv_text.setText("");
			mVh.tv_time.setText("");
		}
		mVh.tv_msg_num.setText("10");

		return convertView;
	}

	class Vh {
		ImageView iv_solve, profile_image;
		TextView tv_nick_name, tv_text, tv_time, tv_msg_num;

	}
}
