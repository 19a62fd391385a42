package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.ContactInfo;

import java.util.List;

/**
 * 手机通讯录列表：每行显示联系人姓名和电话号码。
 */
public class ContactAdapter extends BaseAdapter {
	private List<ContactInfo> list;
	private Context context;

	public ContactAdapter(List<ContactInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
		}
		TextView textName = (TextView) convertView.findViewById(R.id.text_contact_name);
		TextView textNumber = (TextView) convertView.findViewById(R.id.text_contact_number);
		ContactInfo info = list.get(position);
		textName.setText(info.getContactName());
		textNumber.setText(info.getUserNumber() == null ? "" : info.getUserNumber());
		return convertView;
	}
}
