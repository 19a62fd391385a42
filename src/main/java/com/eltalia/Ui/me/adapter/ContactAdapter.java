/*
 * Fills each recycled contact row with the name and number of one ContactInfo.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;
import com.eltalia.logic.bean.me.ContactInfo;

import java.util.List;

/**
 * 手机通讯录列表：每行显示联系人姓名和电话号码。
 */
public class ContactAdapter extends ListRowAdapter<ContactInfo> {

	public ContactAdapter(List<ContactInfo> list, Context context) {
		super(list, R.layout.item_contact);
	}

	@Override
	protected void bind(View row, ContactInfo info) {
		TextView textName = (TextView) row.findViewById(R.id.text_contact_name);
		TextView textNumber = (TextView) row.findViewById(R.id.text_contact_number);
		textName.setText(info.getContactName());
		// A missing number is shown as an empty string; the name goes to setText unchanged.
		textNumber.setText(info.getUserNumber() == null ? "" : info.getUserNumber());
	}
}
