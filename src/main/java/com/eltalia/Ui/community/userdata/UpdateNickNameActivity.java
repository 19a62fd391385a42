/*
 * Lets the user edit either their nickname or their personal signature on one screen, chosen by
 * the "type" intent extra. On confirm, the trimmed input is checked for emptiness and a length
 * limit (6 for a nickname, 12 for a signature), then posted with the stored userid to one of two
 * endpoints through the inherited JSON helper. The server reply comes back through Response, keyed
 * by the request URL. On code "1" the new value is saved to shared preferences, a refresh string
 * is posted on the EventBus, a result is set for the caller and the screen closes.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends JsonActivity implements View.OnClickListener{
	/**
	 * These are final fields set from literals, so they are compile-time constants and can serve
	 * as case labels in Response's switch on the request URL.
	 */
	private final String UPDATEUSERINFO_URL ="/userInfo/app/updateUserInfo.shtml";
	private final String SIGNATUREOFPERSONALITY = "/personal/app/updateVoiceInfo.shtml";

	private EditText etUpdateNickName;
	private Button btConfirm;
	/**
	 * "1" selects nickname mode; any other value, including a missing extra (null), selects
	 * signature mode, because "1".equals(type) is null-safe.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nick_name);
		ExitUtil.getInstance().addActivity(this);
		setRightVisibity(false);

		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			setTitleText("修改昵称");
		}else{
			setTitleText("修改签名");
		}
		initView();
	}

	private void initView() {
		etUpdateNickName = (EditText) findViewById(R.id.et_update_nick_name);
		btConfirm = (Button) findViewById(R.id.bt_confirm);

		btConfirm.setOnClickListener(this);
		if("1".equals(type)){
			// Nickname mode pre-fills the value saved by an earlier successful update, while
			// signature mode always starts empty.
			etUpdateNickName.setText(ShareUtil.getString(this,"nickName"));
			// setMaxLines only limits visible lines; the character limit is enforced in onClick.
			etUpdateNickName.setMaxLines(6);
			etUpdateNickName.setHint("请输入"+"六个字以内的昵称");
		}else{
			etUpdateNickName.setHint("请输入"+"十二个字以内的签名");
			etUpdateNickName.setText("");
			etUpdateNickName.setMaxLines(12);
		}
		// Places the cursor after the pre-filled text, e.g. a stored nickname "Tom" puts it at
		// index 3.
		etUpdateNickName.setSelection(etUpdateNickName.getText().toString().trim().length());
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		switch (url) {
		case UPDATEUSERINFO_URL:
			if("1".equals(code)){
				UiUtils.getSingleToast(UpdateNickNameActivity.this, "修改成功！");
				// The saved value is re-read from the EditText at reply time, not captured when
				// the request was sent.
				ShareUtil.putString(this,"nickName",etUpdateNickName.getText().toString().trim());
				EventBus.getDefault().post("刷新UpdateNickNameActivity");
				Intent intent = getIntent();
				intent.putExtra("nickname",etUpdateNickName.getText().toString().trim());
				// The caller gets result code 718 on its own launching intent with a "nickname"
				// extra, whereas the signature branch returns RESULT_OK with a fresh intent and a
				// "gxqm" extra, so callers must check each form separately.
				setResult(718,intent);
				finish();
			}else{
				UiUtils.getSingleToast(UpdateNickNameActivity.this,msg);
			}
			break;
		case SIGNATUREOFPERSONALITY:
			if ("1".equals(code)) {
				UiUtils.getSingleToast(UpdateNickNameActivity.this, "修改成功！");
				EventBus.getDefault().post("刷新UpdateNickNameActivity");
				ShareUtil.putString(this,"gxqm",etUpdateNickName.getText().toString().trim());
				Intent mIntent = new Intent();
				mIntent.putExtra("gxqm",etUpdateNickName.getText().toString().trim());
				setResult(RESULT_OK,mIntent);
				finish();
			}else{
				UiUtils.getSingleToast(UpdateNickNameActivity.this,msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			if("1".equals(type)){
				if (TextUtils.isEmpty(etUpdateNickName.getText().toString().trim())) {
					UiUtils.getSingleToast(UpdateNickNameActivity.this, "昵称不能为空");
				}else if (etUpdateNickName.getText().toString().trim().length()> 6) {
					UiUtils.getSingleToast(UpdateNickNameActivity.this, "请输入"+"六个字以内的昵称");
				}else{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("nickname", etUpdateNickName.getText().toString().trim());
					map.put("userid", ShareUtil.getString(this,"userid"));
					getJsonUtil().PostJson(UpdateNickNameActivity.this, UPDATEUSERINFO_URL,map);
				}
			}else{
				if (TextUtils.isEmpty(etUpdateNickName.getText().toString().trim())) {
					UiUtils.getSingleToast(UpdateNickNameActivity.this, "签名不能为空");
				}else if (etUpdateNickName.getText().toString().trim().length()> 12) {
					UiUtils.getSingleToast(UpdateNickNameActivity.this, "请输入"+"十二个字以内的签名");
				}else{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("gxqm", etUpdateNickName.getText().toString().trim());
					map.put("userid", ShareUtil.getString(this,"userid"));
					// The signature request always carries type "1" along with the text and
					// userid.
					map.put("type","1");
					getJsonUtil().PostJson(UpdateNickNameActivity.this, SIGNATUREOFPERSONALITY,map);
				}
			}
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
