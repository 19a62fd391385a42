/*
 * Runs the login screen and decides where the app goes after a login. During creation, initViews
 * reads cached credentials and flags from the "user_info" preferences and may send the user
 * straight to WaitingActivity. The login button checks input in checkLogin, hashes the password
 * and sends it through UserLogic; the forgot-password link sends only the username. Both replies
 * arrive on one handler, which tells them apart by msg.what. A successful login caches the raw
 * reply, publishes the user to Constants.userInfo and saves it locally. It then routes to
 * OldUserLoginActivity, CarCheckActivity or MainActivity. A location lookup started in onCreate
 * supplies the coordinates handed to MainActivity.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.ConfirmDialog;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.main.WaitingActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.GetAddrUtil;
import com.eltalia.util.LogUtils;
import com.eltalia.util.MD5;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录 
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class LoginActivity extends Activity implements View.OnClickListener {

	private TitleView titleView;
	private EditText editUsername;
	private EditText editPassword;
	private TextView tvForget;
	private Button btnLogin;
	private Button btnRegister;
	private CustomDialog dialog;
	// Username passed in by the starting intent, used to prefill the username field.
	public String name;
	private ImageButton delete;
	private View layoutLogin;

	// The last parsed server reply, shared by the login and forgot-password branches of the
	// handler.
	private UserInfoData userInfoData;
	// Stay 0.0 until the location callback reports a non-empty address; MainActivity receives
	// whatever they hold at login time.
	private double nowlat;
	private double nowlng;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == Constants.HandlerMsgId.MSG_LOGIN){
				// Because && binds tighter than ||, a reply is processed when there is no dialog
				// or the dialog is still open, and ignored only once the dialog has been closed.
				if (dialog != null && !dialog.dialogClosed||(dialog == null)) {
					Log.e("TTS", "msg.obj.toString()"+msg.obj.toString());
					userInfoData = userLogic.gson.fromJson(msg.obj.toString(),
							UserInfoData.class);
					// Code "0" falls to the else branch, which shows the server message and
					// reveals the login form again.
					if (userInfoData != null
							&& (userInfoData!=null&&!userInfoData.code.equals("0"))) {
						// Code "2", or a reply without a result, counts as a network error, and
						// the form is shown again.
						if(userInfoData.code.equals("2") || userInfoData.result == null){
							Toast.makeText(LoginActivity.this,
									R.string.login_error_net, Toast.LENGTH_SHORT).show();
							layoutLogin.setVisibility(View.VISIBLE);
						}else {
							SharedPreferences preferences = getSharedPreferences(
									"user_info", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = preferences.edit();
							// The key includes the app version name, so a new version name starts
							// again with the flag unset.
							e.putBoolean(CarApp.getVersionName()+"not_first_login",true);
							e.putBoolean("isLastLoginOut", false);
							// The raw reply is stored unchanged; CarCheckActivity later reads its
							// vehicle list from this entry.
							e.putString("info_json", msg.obj.toString());

							LogUtils.i("image: 7");
							// map holds the avatar URL cached before this login. If that was
							// non-empty and differs from the server's URL, the cached avatar is
							// cleared.
							if(!"".equals(map.get("hdpurl")) && !map.get("hdpurl").equals(userInfoData.result
									.hdpurl)){
								LogUtils.i("image: 8");
								e.putString("touxiang", "");
							}
							LogUtils.i("image: 9");
							e.commit();

							Constants.userInfo = userInfoData.result;
							if (Constants.userInfo == null) {
								Constants.userInfo = new UserInfo(true);
							}

							// Read before saveUserInfoToLocal runs below, so it is still the
							// previously stored user. If a user stored as "a" logs in as "b", the
							// per-user counters and caches are reset.
							String username = userLogic
									.getUsernameByLocal(preferences);
							if (!userInfoData.result.username.equals(username)) {
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("touxiang", "");// 保存登录之后头像
								editor.putInt("hasJifen", 0);// 本地积分总和
								editor.putString("cacheMsgs", "");// 能显示的消息
								editor.putInt("xzwztx", 0);// 现在位置提醒
								editor.putInt("jzjfbdtx", 0);
								editor.putInt("clnstx", 0);
								editor.putInt("jznstx", 0);
								editor.putInt("bxdqtx", 0);
								editor.putInt("qsxxtx", 0);
								editor.putInt("dlxxxw", 0);
								editor.putInt("jzhztx", 0);
								editor.commit();
							}
							// A dialog exists when the user tapped a button here, so the typed
							// password is hashed. Otherwise the password value loaded into map by
							// initViews is reused.
							if(dialog !=null){
								userInfoData.result.password = MD5.md5crypt(editPassword.getText().toString());
							}else{
								userInfoData.result.password = map.get("password");
							}
							userLogic.saveUserInfoToLocal(userInfoData.result,
									preferences);
							// Records whether one of the special routes below was started, so
							// MainActivity is opened only when none was.
							boolean toLaoLogin = false;
							// With usertype "0" and a non-empty jszh, jszhflag "0" goes to
							// OldUserLoginActivity, else hphmflag "0" goes to CarCheckActivity.
							// With an empty jszh, only hphmflag "0" leads to CarCheckActivity.
							// Every other case falls through to MainActivity. Each route receives
							// the whole reply under the "vehList" key.
							if (userInfoData.result.usertype
									.equals("0")) {// 如果有老司机登陆
								Intent intent = null;
								if (userInfoData.result.jszh != null
										&& !"".equals(userInfoData.result.jszh)) {
									if (userInfoData.result.jszhflag
											.equals("0")) {// 跳转到老用户登录页面
										toLaoLogin = true;
										intent = new Intent(LoginActivity.this,
												OldUserLoginActivity.class);
										intent.putExtra("vehList",
												userInfoData);
									} else if (userInfoData.result.hphmflag
											.equals("0")) {// 没绑定车辆，跳转到绑定车辆界面
										toLaoLogin = true;
										intent = new Intent(LoginActivity.this,
												CarCheckActivity.class);
										intent.putExtra("vehList",
												userInfoData);
									}
								} else {// 没有老司机登录
									if (userInfoData.result.hphmflag
											.equals("0")) {// 没绑定车辆，跳转到绑定车辆界面
										toLaoLogin = true;
										intent = new Intent(LoginActivity.this,
												CarCheckActivity.class);
										intent.putExtra("vehList",
												userInfoData);
									}
								}
								if (intent != null) {
									startActivity(intent);
									finish();
								}
							}
							if (!toLaoLogin) {
								Intent intent = new Intent(LoginActivity.this,
										MainActivity.class);
								intent.putExtra("vehList", userInfoData);
								intent.putExtra("nowlat", nowlat);
								intent.putExtra("nowlng", nowlng);
								startActivity(intent);
							}
							finish();
						}
					} else {
						Toast.makeText(LoginActivity.this,
								userInfoData.message, Toast.LENGTH_SHORT).show();
						layoutLogin.setVisibility(View.VISIBLE);
						}

					// Closed after either outcome, once the reply has been handled.
					if (dialog != null) {
						dialog.cancel();
					}
				}
			}else if(msg.what == Constants.HandlerMsgId.MSG_FORGET_PASSWORD){
				// Forgot-password reply: success with a bound mobile opens ResetPasswordActivity
				// with the username and mobile. Success without one offers a dialog that opens the
				// phone dialer.
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(),
						UserInfoData.class);
				if(userInfoData.code.equals("1")){
					if (userInfoData.result.mobile != null
							&& !"".equals(userInfoData.result.mobile)) {
						editPassword.setText("");
						editPassword.setHint(R.string.password_null);
						Intent intent = new Intent(LoginActivity.this,
								ResetPasswordActivity.class);
						intent.putExtra("username", editUsername.getText()
								.toString().trim());
						intent.putExtra("mobile", userInfoData.result.mobile);
						startActivity(intent);
					}else {
						ConfirmDialog bdXMdialog = new ConfirmDialog(LoginActivity.this, getString(R.string.not_bind_mobile),
								getString(R.string.just_lx),
								new ConfirmDialog.BtnClickListener() {
									@Override
									public void clickListener() {
										Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								});
						bdXMdialog.show();
					}
				}else{
					Toast.makeText(LoginActivity.this, userInfoData.message,Toast.LENGTH_LONG).show();
				}
				// Created by the forgot-password click just before the request was sent.
				dialog.dismiss();
			}
		}

	};
	/**
	 * Logic
	 */
	public UserLogic userLogic = new UserLogic(handler);
	// Cached values keyed by username, password, hdpurl and two more keys; filled in initViews and
	// read later by the login handler.
	Map<String, String> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		initViews();
		name = getIntent().getStringExtra("name");
		if ("" != name && null != name) {
			editUsername.setText(name);
			editUsername.setSelection(name.length());// 将光标移至文字末尾
		}
		titleView.textTitle.setText(R.string.login);
		titleView.layoutBack.setVisibility(View.GONE);
		
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		
		// The address lookup is asynchronous; any exception it throws is printed and login carries
		// on without coordinates.
		try {
			GetAddrUtil.getCurrentAddr(getApplicationContext(),
					new GetAddrUtil.GetAddrResultListener() {

						@Override
						public void onGetAddrResult(AMapLocation mAddressInfo) {
							if (!TextUtils.isEmpty(GetAddrUtil.address)) {
								nowlat = GetAddrUtil.lat;
								nowlng = GetAddrUtil.lng;
							}
						}
					});
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}



	@Override
	protected void onStart() {
		
		super.onStart();
	}

	private void initViews() {
		boolean not_fiirst_login = getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean(CarApp.getVersionName()+"not_first_login", false);
		// Seeded with empty strings before being passed to getDataMapByLocal, whose returned map
		// replaces this one.
		map = new HashMap<String, String>();
		map.put("bdchannelid", "");
		map.put("bduserid", "");
		map.put("username", "");
		map.put("password", "");
		map.put("hdpurl", "");
		map = userLogic.getDataMapByLocal(
				getSharedPreferences("user_info", MODE_PRIVATE),
				map);
		String from = getIntent().getStringExtra("from");
		String breakInfo = getIntent().getStringExtra("login_break");
		// A "break" extra redirects to WaitingActivity when an earlier login happened on this
		// version and the last session did not end in logout. Without it, the same applies only if
		// the "from" and "login_error" extras are both empty. Before any login on this version,
		// both a stored username and a stored password are required instead.
		if (breakInfo != null && "break".equals(breakInfo)) {
			if (not_fiirst_login) {
				boolean isLastLoginOut = getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLastLoginOut", false);
				if (!isLastLoginOut) {
					Intent intent = new Intent(LoginActivity.this,
							WaitingActivity.class);
					intent.putExtra("time", 1);
					startActivity(intent);
					finish();
				}
			}
		} else {
			if (not_fiirst_login) {
				if ((from == null || "".equals(from)) && (getIntent().getStringExtra("login_error") == null || "".equals(getIntent().getStringExtra("login_error")))) {
					boolean isLastLoginOut = getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLastLoginOut", false);
					if (!isLastLoginOut) {
						Intent intent = new Intent(LoginActivity.this,
								WaitingActivity.class);
						intent.putExtra("time", 1);
						startActivity(intent);
						finish();
					}
				}
			} else {
				if (map.get("username") != null
						&& !"".equals(map.get("username"))
						&& map.get("password") != null
						&& !"".equals(map.get("password"))) {
					Intent intent = new Intent(LoginActivity.this,
							WaitingActivity.class);
					intent.putExtra("time", 1);
					startActivity(intent);
					finish();
				}
			}
		}

		// Views are bound even after a redirect, because onCreate keeps using them once this
		// method returns.
		layoutLogin = findViewById(R.id.layout_login);
		titleView = (TitleView) findViewById(R.id.title_view);
		editUsername = (EditText) findViewById(R.id.edit_login_name);
		editPassword = (EditText) findViewById(R.id.edit_login_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		tvForget = (TextView) findViewById(R.id.tv_forget_pwd);
		delete = (ImageButton) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		
		// Both extras must be present; the password is shown as plain text in the field.
		if (getIntent().getStringExtra("password") != null && getIntent().getStringExtra("username") != null) {
			editUsername.setText(getIntent().getStringExtra("username"));
			editPassword.setText(getIntent().getStringExtra("password"));
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.delete:
			if (editUsername != null) {
				editUsername.setText("");
			}
			break;
		case R.id.tv_forget_pwd:
			// Same two-character minimum that checkLogin applies to usernames.
			if (editUsername.getText().toString().trim().length() < 2) {
				editUsername.setHint(R.string.username_format);
				editUsername.setText("");
				Toast.makeText(this, R.string.username_error, Toast.LENGTH_SHORT).show();
			}else{
				dialog = new CustomDialog(this, false);
				dialog.setText(getString(R.string.loading_data)).show();
				UserInfo userInfo = new UserInfo();
				userInfo.username = editUsername.getText().toString();
				userLogic.forgetPassword(userInfo);
			}
			break;
		case R.id.btn_register: // 跳转到用户注册界面
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_login: // 用户登录
			UserInfo userInfo = checkLogin();
			// The dialog made here is what the handler checks to decide that the typed password
			// should be hashed.
			if (userInfo != null) {
				userLogic.login(userInfo);
				dialog = new CustomDialog(this,true);
				dialog.setText(getString(R.string.logining)).show();
			} else {
				Toast.makeText(this, R.string.username_password_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 检验登录
	 * 
	 * @return {@link UserInfo}不为null，则输入信息填写正确，否则为错误
	 */
	public UserInfo checkLogin() {

		// Returns null when any rule fails and sets a hint on the offending field. Usernames need
		// at least 2 characters after trimming and passwords 6 to 32. For example, "abc12" is
		// cleared, while "abc123" is accepted and hashed.
		UserInfo userInfo = null;
		String username = editUsername.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			editUsername.setHint(R.string.username_password_req);
		} else if (username.length() < 2) {
			editUsername.setHint(R.string.username_format);
			editUsername.setText("");
		} else {
			String pwd = editPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				editPassword.setHint(R.string.password_req);
			} else if (pwd.length() < 6 || pwd.length() > 32) {
				editPassword.setHint(R.string.password_format);
				editPassword.setText("");
			} else {
				userInfo = new UserInfo();
				userInfo.username = username;
				userInfo.password = MD5.md5crypt(pwd);
			}
		}
		return userInfo;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to TCAgent in matching pairs for each visible period of the
		// screen.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
