/*
 * Lets the signed-in user change their password. onClick checks the three trimmed fields, hashes
 * the old and new passwords with Md5Utils and posts them with the stored username. On success,
 * Response saves the server's pwd value as the local password and closes the screen. Umeng page
 * tracking starts in onResume and ends in onPause under the same page name.
 */
package com.eltalia.Ui.Main.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UpdatePasswordActivity extends JsonActivity implements View.OnClickListener {
	private Button btnUpdate;
	private EditText editOldPassword;
	private EditText editNewPassword;
	private EditText editRepeatPassword;
	private HashMap<String, Object> mMap;
	private String username;
	private String newPassWord;
	private String newpas;
	private boolean XIUGAIMIMA = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		setTitleText("重置密码");
		// Read once at creation; PostList sends this value, so a later change in ShareUtil does
		// not reach this screen.
		username = ShareUtil.getString(this, "username");
		initView();

		initData();

	}

	private void initView() {
		btnUpdate = (Button) findViewById(R.id.btn_update_password);
		editOldPassword = (EditText) findViewById(R.id.edit_old_password);
		editNewPassword = (EditText) findViewById(R.id.edit_new_password);
		editRepeatPassword = (EditText) findViewById(R.id.edit_repeat_password);
	}

	private void initData() {
		btnUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String old_psd = editOldPassword.getText().toString().trim();
		String new_psd = editNewPassword.getText().toString().trim();
		String again_psd = editRepeatPassword.getText().toString().trim();

		// The checks run in this order and stop at the first failure: old empty, new empty, new
		// under 6, confirm empty, confirm under 6, mismatch. For example, a new password of
		// "abc12" fails at the length check before the confirm field is looked at.
		if (TextUtils.isEmpty(old_psd)) {
			UiUtils.getSingleToast(getApplicationContext(), "请输入原密码");
			return;
		}
		if (TextUtils.isEmpty(new_psd)) {
			UiUtils.getSingleToast(getApplicationContext(), "请输入新密码");
			return;
		}
		if (new_psd.length() < 6) {
			UiUtils.getSingleToast(getApplicationContext(), "新密码至少为6个字符");
			return;
		}
		if (TextUtils.isEmpty(again_psd)) {
			UiUtils.getSingleToast(getApplicationContext(), "确认新密码不能为空");
			return;
		}
		if (again_psd.length() < 6) {
			UiUtils.getSingleToast(getApplicationContext(), "确认新密码至少为6个字符");
			return;
		}
		// Both values were trimmed, so "abcdef " and "abcdef" count as the same password and give
		// the same hash.
		if (new_psd.equals(again_psd)) {
			PostList(Md5Utils.encode(old_psd), Md5Utils.encode(new_psd));
		} else {
			UiUtils.getSingleToast(getApplicationContext(), "两次输入的密码不一致");
			return;
		}


	}

	private void PostList(String pas, String newpas) {
		Car mCar = new Car();
		mCar.username = username;
		mCar.passWord = pas;
		mCar.newPassWord = newpas;

		getJsonUtil().PostJson(this, "/login/app/updatePass.shtml", mCar);
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		switch (url) {
			case "/login/app/updatePass.shtml":
				if (code.equals("1")) {
					UiUtils.getSingleToast(this, "更改密码成功");
					// On success obj is expected to be a HashMap, and its pwd entry replaces the
					// password kept in ShareUtil.
					ShareUtil.putString(this, "password", (String) ((HashMap) obj).get("pwd"));
					finish();
				} else {
					UiUtils.getSingleToast(this, msg);
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdatePasswordViewController"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdatePasswordViewController");
		MobclickAgent.onPause(this);
	}
}
