/*
 * Binds a mobile number to an account through an SMS code. The code button checks the number,
 * posts it to the register endpoint and starts a 60-unit countdown. In Response, the returned
 * encryCode is Base64-decoded and compared with a fixed literal; on a match it triggers one SMS
 * request. The reply to that request stores the expected code and number, which the login button
 * compares locally against the user's input. Only when both match does it post the account update
 * using the userid and sfxyh taken from the launching intent. On success, the profile fields are
 * written to preferences and MainActivity opens.
 */
package com.eltalia.Ui.Main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;

import java.util.HashMap;

/**
 * 绑定手机号码页面
 */
public class BindMobilePhoneNumberActivity extends JsonActivity implements View.OnClickListener {

	private EditText editUsername;
	private EditText editPassword;
	private LinearLayout ll_zhenggepingmu;
	private RelativeLayout again_login;
	private String userid;
	private String sfxyh;
	private Button btn_login;
	private Button button_yanzhengma;
	private String shoujihaomass;
	private ImageButton delete;
	/**
	 * Set when the SMS request is sent and cleared when the countdown finishes. It allows at most
	 * one SMS request per countdown, even if several register responses arrive.
	 */
	private boolean HUOQUYANZENGMA = false;
	/**
	 * Both randomNum and mobileshouihao come from the SMS response and stay null until it arrives.
	 * Until then, the login check always fails with the wrong-code toast.
	 */
	private String randomNum;
	private String mobileshouihao;
	private long present;
	private boolean TUSHITAN = true;
	private String LOG = "BindMobilePhoneNumberActivity";
	private String youkeType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile_phone_number_activity);
		// userid and sfxyh are passed unchanged into the update request. youkeType is saved as
		// "LoginType" after a successful bind.
		userid = getIntent().getStringExtra("userid");
		sfxyh = getIntent().getStringExtra("sfxyh");
		youkeType=getIntent().getStringExtra("youkeType");
		initView();
		initDate();
	}

	@Override
	public boolean hasTitle() {
		return false;
	}

	private void initView() {
		editUsername = (EditText) findViewById(R.id.edit_login_name);
		editPassword = (EditText) findViewById(R.id.edit_login_pwd);
		ll_zhenggepingmu = (LinearLayout) findViewById(R.id.ll_zhenggepingmu);
		button_yanzhengma = (Button) findViewById(R.id.button_yanzhengma);
		btn_login = (Button) findViewById(R.id.btn_login);
		delete = (ImageButton) findViewById(R.id.delete);
		again_login = (RelativeLayout) findViewById(R.id.again_login);
		again_login.setOnClickListener(this);
	}

	private void initDate() {
		// The button starts unclickable. The two watchers enable it once both fields hold
		// non-blank text.
		btn_login.setClickable(false);
		ll_zhenggepingmu.setOnClickListener(this);
		button_yanzhengma.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		delete.setOnClickListener(this);
		editPassword.addTextChangedListener(watcher);
		editUsername.addTextChangedListener(watcher01);
	}


	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Dispatches on the endpoint path. Each case string must match exactly the path given to
		// PostJson for that request.
		switch (url) {
			case "/login/app_toRegester.shtml":
				if (code.equals("1")) {
					String encryCode = (String) ((HashMap) obj).get("encryCode");
					// encryCode is Base64-decoded with DEFAULT flags. If the decoded text does not
					// equal the fixed literal, no SMS request is sent and no message is shown.
					String s = new String(Base64.decode(encryCode.getBytes(), Base64.DEFAULT));
					Alog.e(LOG,"第一次请求成功后准备发起第二次网络请求"+encryCode+"----------"+s);
					if ("lx@2017".equals(s)) {
						if (!HUOQUYANZENGMA) {
							HUOQUYANZENGMA = true;
							HashMap maps = new HashMap<>();
							// This sends the number captured when the code button was pressed, not
							// whatever the field holds now.
							maps.put("mobile", shoujihaomass);
							maps.put("encryCode", encryCode);
							maps.put("type", "1");
							// 发送验证短信
							getJsonUtil().PostJson(BindMobilePhoneNumberActivity.this, "/login/app_getRadnomNum.shtml", maps);
							Alog.e(LOG,"第二次请求网络完成");
						}
					}
				} else {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, msg);
				}
				break;
			case "/login/app_getRadnomNum.shtml":
				if (code.equals("1")) {
					Alog.e(LOG,"第二次请求网络返回数据");
					HashMap<String, Object> map = (HashMap<String, Object>) obj;
					// These become the reference values for the login check, so the code typed in
					// must equal randomNum exactly after trimming.
					randomNum = (String) map.get("randomNum");
					mobileshouihao = (String) map.get("mobile");
					Alog.e(LOG,"第二次请求网络返回数据验证码");
				} else {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, msg);
				}
				break;
			case "/userInfo/app/updateAccountInfo.shtml":
				if (code.equals("1")) {
					// The profile is saved before MainActivity starts. finish then removes this
					// screen from the back stack.
					SaveTheData( obj,youkeType );//保存用户登录数据
					Intent intent = new Intent(BindMobilePhoneNumberActivity.this, MainActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
					startActivity(intent);
					finish();
				} else {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, msg);
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	/* 保存用户数据*/
	private void SaveTheData( Object obj,String youkeType) {
		// This entry uses the username itself as the key and stores the avatar URL as the value,
		// separately from the fixed "username" key written below.
		ShareUtil.putString(this, (String) ((HashMap) obj).get("username"), (String) ((HashMap) obj).get("hdpurl"));// 记住用户上次登陆的账号
		ShareUtil.putString(this, "LoginType", youkeType);
		ShareUtil.putString(this, "userid", (String) ((HashMap) obj).get("userid"));
		String username = (String) ((HashMap) obj).get("username");
		ShareUtil.putString(this, "username", username);

		//手机号
		ShareUtil.putString(this, "mobile", (String) ((HashMap) obj).get("mobile"));
		getSharedPreferences("user_info", MODE_PRIVATE);
		// 昵称
		ShareUtil.putString(this, "nickName", (String) ((HashMap) obj).get("nickName"));
		//头像
		ShareUtil.putString(this, "hdpurl", (String) ((HashMap) obj).get("hdpurl"));
		//认证车辆数量
		ShareUtil.putString(this, "rzclsl", ((HashMap) obj).get("rzclsl") + "");
		//驾龄
		ShareUtil.putString(this, "driveAge", (String) ((HashMap) obj).get("driveAge"));
		//性别
		ShareUtil.putString(this, "sex", (String) ((HashMap) obj).get("sex"));
		//是否认证驾驶证
		ShareUtil.putString(this, "rzjsz", (String) ((HashMap) obj).get("rzjsz"));
		//用户类型
		ShareUtil.putString(this, "userType", (String) ((HashMap) obj).get("userType"));
		ShareUtil.putString(this, "jszh", (String) ((HashMap) obj).get("jszh"));

		//qsxxtx
		ShareUtil.putString(this, "qsxxtx", ((HashMap) obj).get("qsxxtx") + "");
		//wxbindid
		ShareUtil.putString(this, "wxbindid", ((HashMap) obj).get("wxbindid") + "");

		// The server's "pwd" field is stored under "password", and the username is stored a second
		// time under "account".
		ShareUtil.putString(this, "password", (String) ((HashMap) obj).get("pwd"));
		ShareUtil.putString(this, "account", (String) ((HashMap) obj).get("username"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_zhenggepingmu:          //点击空白处隐藏软键盘
				InputMethodManager imm = (InputMethodManager) editUsername.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard through each field's window token, checking in each case that
				// the input method is active.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editUsername.getApplicationWindowToken(), 0);
				}
				InputMethodManager imm01 = (InputMethodManager) editPassword.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm01.isActive()) {
					imm01.hideSoftInputFromWindow(editPassword.getApplicationWindowToken(), 0);
				}
				break;
			case R.id.delete:      //清除账号
				// The field is cleared only when it contains non-blank text.
				if (!editUsername.getText().toString().trim().equals("")) {
					editUsername.setText("");
				}
				break;
			case R.id.again_login:    //退出到登陆界面
				finish();
				break;
			case R.id.button_yanzhengma:     //验证码
				// Stores the trimmed number in the field that the register response later sends
				// with the SMS request.
				shoujihaomass = editUsername.getText().toString().trim();
				if (TextUtils.isEmpty(shoujihaomass)) {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "手机号码不能为空请重新输入");
					return;
				}
				// The format check is delegated to StringUtils.shoujihao. A false result stops
				// before any request is made or any countdown starts.
				if (!StringUtils.shoujihao(shoujihaomass)) {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "请输入正确的手机号码");
					return;
				}
				// The button text turns gray for the countdown. The finish callback restores the
				// green color and sets the retry text.
				button_yanzhengma.setTextColor(getResources().getColor(R.color.gray_text));
				HashMap map = new HashMap<>();
				map.put("mobile", shoujihaomass);
				Alog.e(LOG,"第一次开始请求网络完成");
				getJsonUtil().PostJson(BindMobilePhoneNumberActivity.this, "/login/app_toRegester.shtml", map);

				present = System.currentTimeMillis() + (60 * 1000);

				// Its finish callback also clears HUOQUYANZENGMA, so the next register response
				// can send a new SMS request.
				CountDownButtonHelper helper = new CountDownButtonHelper(button_yanzhengma, "后重新发送", 60, 1);
				helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					@Override
					public void finish() {
						button_yanzhengma.setTextColor(getResources().getColor(R.color.main_green_text));
						button_yanzhengma.setText("重新获取");
						if (TUSHITAN) {

						}
						if (HUOQUYANZENGMA) {
							HUOQUYANZENGMA = false;
						}

					}
				});
				helper.start();
				Alog.e(LOG,"第一次请求网络完成");
				break;
			case R.id.btn_login:         //跳转到主界面
				// This local variable shadows the field, so logging in leaves the number used for
				// the SMS request unchanged.
				String shoujihaomass = editUsername.getText().toString().trim();
				if (TextUtils.isEmpty(shoujihaomass)) {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "手机号码不能为空请重新输入");
					return;
				}
				if (!StringUtils.shoujihao(shoujihaomass)) {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "请输入正确的手机号码");
					return;
				}

				String yanzhengma = editPassword.getText().toString().trim();
				if (TextUtils.isEmpty(yanzhengma)) {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "验证码不能为空请重新输入");
					return;
				}
				// Both the number and the code must equal what the SMS response returned. For
				// example, if the code was sent to number A and the user then types number B, the
				// check fails with the wrong-code toast.
				if (editUsername.getText().toString().trim().equals(mobileshouihao) && yanzhengma.equals(randomNum)) {
					HashMap newmap = new HashMap<>();
					// The request keys are userId, phone and sfxyh. userId and sfxyh may be null
					// if the intent lacked those extras.
					newmap.put("userId", userid);
					newmap.put("phone", shoujihaomass);
					newmap.put("sfxyh", sfxyh);
					Alog.e(LOG,"第一次开始请求网络完成");
					getJsonUtil().PostJson(BindMobilePhoneNumberActivity.this, "/userInfo/app/updateAccountInfo.shtml", newmap);

				} else {
					UiUtils.getSingleToast(BindMobilePhoneNumberActivity.this, "请输入正确的验证码");
					return;
				}
				break;
		}
	}

	/**
	 * Attached to the number field. Each edit first disables the button, then re-enables it only
	 * when both trimmed fields are non-empty.
	 */
	private TextWatcher watcher01 = new TextWatcher(){
		private String ss;
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			btn_login.setClickable(false);
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Alog.e(LOG,"文本改变时被调用了");
			String mm=editPassword.getText().toString().trim();
			String name=editUsername.getText().toString().trim();
			// For example, a code field containing only spaces trims to length 0, so the button
			// stays disabled with the btn_new_message background.
			if(mm.length()>0&&name.length()>0){
				btn_login.setClickable(true);
				btn_login.setBackground(getResources().getDrawable(R.drawable.btn_langage_content));
			}else{
				btn_login.setClickable(false);
				btn_login.setBackground(getResources().getDrawable(R.drawable.btn_new_message));
			}

		}
	};
	/**
	 * Attached to the code field, with the same enabling rule as watcher01, so editing either
	 * field re-evaluates the button.
	 */
	private TextWatcher watcher=new TextWatcher(){
		private String ss;
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			btn_login.setClickable(false);
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Alog.e(LOG,"文本改变时被调用了");
			String mm=editPassword.getText().toString().trim();
			String name=editUsername.getText().toString().trim();
			if(mm.length()>0&&name.length()>0){
				btn_login.setClickable(true);
				btn_login.setBackground(getResources().getDrawable(R.drawable.btn_langage_content));
			}else{
				btn_login.setClickable(false);
				btn_login.setBackground(getResources().getDrawable(R.drawable.btn_new_message));
			}

		}
	};


}
