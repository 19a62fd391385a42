/*
 * Lets a user edit their nickname and returns the new value to the caller. initViews loads the
 * saved nickname and username from the "user_info" preferences, and onCreate places them in a
 * UserInfo and the edit box. A click must pass checkNickname and must not contain either of two
 * reserved strings; it then sends the UserInfo through UserLogic.updateUserInfo behind a waiting
 * dialog. On code "1" the handler stores the nickname locally and finishes with RESULT_OK and a
 * "nickname" extra; otherwise it shows the raw reply. A rightward swipe also closes the screen.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class UpdateNicknameActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private Button btnUpdateNickname;
	private EditText editNickname;
	private UserInfoData userInfoData;
	private Map<String, String> map;
	private UserInfo info;
	private CustomDialog dialog;
	private Intent intent;
	private float xDown, yDown, xMove, yMove;
	/**
	 * Handles the update reply. It reads editNickname again rather than info, so the nickname
	 * saved and returned is whatever text is in the box when the reply arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_UPDATE_USERINFO:// 修改个人资料
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(),
						UserInfoData.class);
				if (userInfoData.code.equals("1")) {
					Toast.makeText(UpdateNicknameActivity.this,
							R.string.update_success_1, Toast.LENGTH_SHORT)
							.show();
					Map<String, Object> uMap = new HashMap<String, Object>();
					uMap.put("nickname", editNickname.getText().toString());
					userLogic.updateLocalUserInfo(uMap, getSharedPreferences(
							"user_info", MODE_PRIVATE));
					intent.putExtra("nickname", editNickname.getText()
							.toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// The failure toast appends the whole response text from msg.obj, not a parsed
					// message field.
					Toast.makeText(UpdateNicknameActivity.this,
							getString(R.string.update_fail_1) + msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				// The dialog, created in onClick, is cancelled on both paths.
				dialog.cancel();
				break;
			}
		}
	};
	/**
	 * Must follow handler so that UserLogic receives a built handler; initializers run top to
	 * bottom.
	 */
	private UserLogic userLogic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_nickname);
		initViews();
		ExitUtil.getInstance().addActivity(this);
		titleView.textTitle.setText(R.string.update_nickname);
		btnUpdateNickname.setOnClickListener(this);
		// Kept so the handler can add the result extra to the launching intent and hand it to
		// setResult.
		intent = getIntent();
		info = new UserInfo();
		info.nickname = map.get("nickname");
		info.username = map.get("username");
		editNickname.setText(info.nickname);
		// Puts the cursor after the last character. This needs info.nickname to be non-null, and
		// it reads the map that initViews, run just above, fills.
		editNickname.setSelection(info.nickname.length());
	}

	private void initViews() {
		// The keys seeded here name the values to fetch from the preferences, each with "" as its
		// starting value.
		map = new HashMap<String, String>();
		map.put("nickname", "");
		map.put("username", "");
		map = userLogic.getDataMapByLocal(
				getSharedPreferences("user_info", MODE_PRIVATE), map);

		titleView = (TitleView) findViewById(R.id.title_view);
		btnUpdateNickname = (Button) findViewById(R.id.btn_update_nickname);
		editNickname = (EditText) findViewById(R.id.edit_nickname);
	}

	@Override
	public void onClick(View arg0) {
		if (checkNickname()) {
			// The untrimmed text is what gets sent. For "  ab  " the trimmed length is 2, so it
			// passes, and the spaces go to the server as well.
			info.nickname = editNickname.getText().toString();
			// Length is checked again on the trimmed text, matching checkNickname.
			if (!TextUtils.isEmpty(info.nickname) && info.nickname.trim().length() <= 6) {
				// A nickname containing either reserved string is refused with a toast, and no
				// request is sent.
				if (info.nickname.contains("车主通")
						|| info.nickname.contains("小芯芯")) {
					Toast.makeText(this, "用户名已被使用", Toast.LENGTH_SHORT).show();
				} else {
					userLogic.updateUserInfo(info);
					dialog = new CustomDialog(UpdateNicknameActivity.this, false);
					dialog.setText(getString(R.string.update_waiting)).show();
				}
			}

		}
	}

	/**
	 * Accepts a trimmed length from 2 to 6 inclusive. A 1- or 7-character entry clears the box,
	 * sets hint_nickname and shows a toast explaining the length limit.
	 */
	public boolean checkNickname() {
		boolean isEnabled = false;
		if (editNickname.getText() == null) {
			editNickname.setHint(R.string.input_nickname);
			Toast.makeText(this, R.string.input_nickname,
					Toast.LENGTH_SHORT).show();
		} else if (editNickname.getText().toString().trim().length() >= 2
				&& editNickname.getText().toString().trim().length() <= 6) {
			isEnabled = true;
		} else {
			editNickname.setHint(R.string.hint_nickname);
			editNickname.setText("");
			Toast.makeText(this, "名字长度不能少于2个或超过6个字符",
					Toast.LENGTH_SHORT).show();
		}
		return isEnabled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 第一步，创建VelocityTracker对象
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// 第二步，添加事件,发生在View的onTouchEven方法之前
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int moveDistanceX = (int) (xMove - xDown);
			int moveDistanceY = (int) (yMove - yDown);
			// 第三步，计算速度
			mVelocityTracker.computeCurrentVelocity(1000);
			int xVelocity = Math.abs((int) mVelocityTracker.getXVelocity());

			// 向右滑动的距离和速度达到一定数值，关闭页面
			if (moveDistanceX > 300 && xVelocity > 200 && Math.abs(moveDistanceY) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 第四步，回收资源
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// 要返回super.dispatchTouchEvent(event)，否则系统方法不执行，子控件不响应点击事件
		return super.dispatchTouchEvent(event);
	}

}
