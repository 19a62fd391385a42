/*
 * Lets the user pick a phone contact and returns it to the caller as JSON. initViews starts a
 * background thread that fills contactlist from the contacts provider. When that finishes it posts
 * message 1111 to the handler, which attaches the adapter and the click listener on the main
 * thread. A tap marks that contact checked, serialises every checked ContactInfo with Gson into
 * the "return" extra, sets RESULT_OK and finishes. A quick rightward swipe also closes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.me.ContactInfo;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.me.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ContactActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	private ContactAdapter adapter;
	private TitleView titleView;
	private ListView listview;
	
	private List<ContactInfo> contactlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initViews();
	}
	
	
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.invite_friends);
		listview = (ListView) findViewById(R.id.lv_contact);	
		contactlist = new ArrayList<ContactInfo>();	
		listview = (ListView) findViewById(R.id.lv_contact);
		// The adapter is built now but attached only in the handler, after the background thread
		// has finished adding to contactlist.
		adapter = new ContactAdapter(contactlist, this);
		//需要异步读取手机上的联系人
		new Thread() {
			@Override
			public void run() {
				getAllContacts();
			}
		}.start();
	}
	
	/**
	 * Ignores the message code; the only message sent to it here is the 1111 posted at the end of
	 * getAllContacts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					contactlist.get(position).setChecked(true);
					Gson gson = new Gson();
					Intent intent = new Intent();
					List<ContactInfo> tefcontact = new ArrayList<ContactInfo>();	
					for (int i = 0; i < contactlist.size(); i++) {
						if(contactlist.get(i).getChecked()){
							tefcontact.add(contactlist.get(i));
						}
					}
					// Gson turns the checked entries into a JSON array, which the caller reads
					// from the "return" extra.
					String person=gson.toJson(tefcontact);
					intent.putExtra("return", person);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	};
	/**
	 * Runs off the main thread, with contacts sorted by display name using localized collation.
	 * For each contact whose HAS_PHONE_NUMBER is above 0, a second query selects its phone rows by
	 * contact id, and setUserNumber is called once per row in cursor order. Contacts without a
	 * number are still added, with only a name.
	 */
	private void getAllContacts() {

		String SORT_ORDER = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, null,null, null, SORT_ORDER);
		// 取得联系人名字
		if (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(Contacts._ID);
			int displayNameColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
			do {
				ContactInfo info = new ContactInfo();
				String contactsid = cursor.getString(idColumn);
				String disPlayName = cursor.getString(displayNameColumn);
				info.setContactName(disPlayName);			
				// 查看该联系人是否有电话号码，没有则为0
				int phoneCount = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				if (phoneCount > 0) {
					// 获得联系人的电话号码
					Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,Phone.CONTACT_ID + " = " + contactsid, null,null);
						if (phones.moveToFirst()) {
							do {
								String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
								info.setUserNumber(phoneNumber);
							} while (phones.moveToNext());
						}
					phones.close();
				}
				contactlist.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Signals completion only after both cursors are closed and the whole list has been built.
		handler.sendEmptyMessage(1111);
	}

	private float xDown, xMove;
	private float yDown, yMove;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);		
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 回收VelocityTracker对象
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
