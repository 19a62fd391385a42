/*
 * Screen for changing the phone number through an SMS code. The get-code button posts the number
 * to a first endpoint. When the Base64-decoded encryCode in that response matches a fixed string,
 * Response sends a second request, which returns randomNum and the target mobile and starts a
 * 60-second countdown. The next button checks the typed number and code against those values. It
 * then returns the number to the caller (type 4) or posts an update and returns the server's
 * number, and a fast rightward swipe finishes the screen.
 */
package com.eltalia.Ui.Main.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ResetMobileActivity extends JsonActivity {

	private Intent intent = null;

	private EditText etPhone; // 手机号编辑框
	private EditText etVertifiCode; // 手机验证码
	private Button btGetCode; // 获取手机短信验证码
	private Button btNext; // 下一步按钮
	private float xDown;// 触屏
	private float xMove;
	private float yDown;
	private float yMove;
	private VelocityTracker mVelocityTracker;

	private int second = 60;
	private String moblie;// 手机
	private String type;
	private String shoujihaomass;
	public final String LOG = "ConfirmPhoneNumberActivity";
	private com.eltalia.ui.common.CustomDialog dialog;
	private boolean HUOQUYANZENGMA = false;
	/**
	 * Expiry time in milliseconds for the current code, set 60 seconds after the code request
	 * succeeds; it is zero until then.
	 */
	private long present;
	/**
	 * Code returned by the second request; while it is null, the next button rejects any input.
	 */
	private String randomNum = null;
	/**
	 * Number the server says the code was sent to; the next button requires the typed number to
	 * equal it.
	 */
	private String mobileshouihao;
	private String mobile;
	private boolean TUSHITAN = true;

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_mobile);
		ExitUtil.getInstance().addActivity(this);
		// Both values come from the launching intent; type chooses between returning the number to
		// the caller and updating it on the server, and is also sent with the code request.
		moblie = getIntent().getStringExtra("mobile");
		type = getIntent().getStringExtra("type");
		setTitleText("修改手机号码");
		intent = this.getIntent();
		initView();
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.edit_mobile);
		etVertifiCode = (EditText) findViewById(R.id.edit_verification_code);
		btGetCode = (Button) findViewById(R.id.text_verification_code);
		btNext = (Button) findViewById(R.id.btn_reset_mobile);
		if (moblie != null) {
			etPhone.setText("");
		} else {
			etPhone.setText("");
		}
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shoujihaomass = etPhone.getText().toString().trim();// 手机号码
				String yanzhengma = etVertifiCode.getText().toString().trim();// 验证码
				if (TextUtils.isEmpty(shoujihaomass)) {
					UiUtils.getSingleToast(ResetMobileActivity.this, "手机号码不能为空请重新输入");
				} else if (TextUtils.isEmpty(yanzhengma)) {
					UiUtils.getSingleToast(ResetMobileActivity.this, "验证码不能为空请重新输入");
				} else if (randomNum == null) {
					UiUtils.getSingleToast(ResetMobileActivity.this, "验证码不正确请重新输入");
				} else if (System.currentTimeMillis() > present) {
					UiUtils.getSingleToast(ResetMobileActivity.this, "输入验证码已超时,请重新获取");
				} else {
					Alog.e(LOG, "当前时间" + System.currentTimeMillis() + "验证码过期时间" + present);
					// A correct code still fails if the number was edited after requesting it, and
					// both failures show the same message.
					if (!randomNum.equals(yanzhengma)) {
						UiUtils.getSingleToast(ResetMobileActivity.this, "验证码不正确请重新输入");
					} else if (!mobileshouihao.equals(shoujihaomass)) {
						// 客服端禁止修改别人手机号码
						UiUtils.getSingleToast(ResetMobileActivity.this, "验证码不正确请重新输入");
					} else {

						if (yanzhengma != null && yanzhengma.equals(randomNum)) {
							// Type 4 hands the new number back through setResult without a server
							// call; other types post it with the stored userid, and Response
							// finishes the screen.
							if (type.equals("4")) {
								Intent intent = new Intent();
								intent.putExtra("mobile", shoujihaomass);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								HashMap maps = new HashMap<>();
								maps.put("mobile", shoujihaomass);
								maps.put("userid", ShareUtil.getString(ResetMobileActivity.this, "userid"));
								getJsonUtil().PostJson(ResetMobileActivity.this, "/userInfo/app/updateUserInfo.shtml", maps);

							}
						}
						TUSHITAN = false;
					}
				}

			}

		});

		//在textView中处理对应的点击事件
		btGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shoujihaomass = etPhone.getText().toString().trim();// 手机号码
				if (TextUtils.isEmpty(shoujihaomass)) {
					UiUtils.getSingleToast(ResetMobileActivity.this, "手机号码不能为空请重新输入");
				} else {
					// Stays disabled until the first request fails or the second request answers.
					btGetCode.setEnabled(false);
					dialog = new com.eltalia.ui.common.CustomDialog(ResetMobileActivity.this, false);
					dialog.setText("正在初始化...").show();
					HashMap map = new HashMap<>();
					map.put("mobile", shoujihaomass);
					getJsonUtil().PostJson(ResetMobileActivity.this, "/login/app_toRegester.shtml", map);//第一次网络请求
				}
			}
		});
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Called with the url of each posted request; each case handles one of the three
		// endpoints.
		switch (url) {
			case "/login/app_toRegester.shtml"://本地加密验证信息
				if (code.equals("1")) {

					String encryCode = (String) ((HashMap<String, Object>) obj).get("encryCode");
					// The second request is sent only when this decoded text equals a fixed
					// string, and it carries the original encoded value, not the decoded one.
					String s = new String(Base64.decode(encryCode.getBytes(), Base64.DEFAULT));// base64 解密
					Alog.e(LOG, "第一次请求成功后准备发起第二次网络请求" + encryCode + "----------" + s);
					if ("lx@2017".equals(s)) {
						HUOQUYANZENGMA = true;
						HashMap maps = new HashMap<>();
						maps.put("mobile", shoujihaomass);
						maps.put("encryCode", encryCode);
						maps.put("type", type);
						// Only type 3 also sends the stored username.
						if ("3".equals(type)) {
							maps.put("username", ShareUtil.getString(ResetMobileActivity.this, "username"));
						}
						getJsonUtil().PostJson(this, "/login/app_getRadnomNum.shtml", maps);//第二次网络请求
						Alog.e(LOG, "第二次请求网络完成");
					} else {
						// On a mismatch the button and dialog are reset without any message.
						btGetCode.setEnabled(true);
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				} else {
					btGetCode.setEnabled(true);
					if (dialog != null) {
						dialog.dismiss();
					}
					UiUtils.getSingleToast(ResetMobileActivity.this, msg);
				}
				break;
			case "/login/app_getRadnomNum.shtml"://请求数据获取验证码
				// The reset comes before the code check, so the button and dialog recover on
				// failure too.
				btGetCode.setEnabled(true);
				if (dialog != null) {
					dialog.dismiss();
				}
				if (code.equals("1")) {
					btGetCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_hui));
					// Expiry is 60 seconds from now; the countdown helper is created with the same
					// 60.
					present = System.currentTimeMillis() + 60 * 1000;
					CountDownButtonHelper helper = new CountDownButtonHelper(btGetCode, "后重新发送", 60, 1);
					helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

						@Override
						public void finish() {
							btGetCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_green));
							btGetCode.setText("重新获取");
							if (TUSHITAN) {
							}

						}
					});
					helper.start();
					Alog.e(LOG, "第二次请求网络返回数据");

					HashMap<String, Object> map = ((HashMap<String, Object>) obj);
					randomNum = (String) map.get("randomNum");
					mobileshouihao = (String) map.get("mobile");
					Alog.e(LOG, "第二次请求网络返回数据验证码已获取");
				} else if (code.equals("-4")) {
					UiUtils.getSingleToast(ResetMobileActivity.this, msg);
				} else {// 弹出发送错误提示...
					UiUtils.getSingleToast(ResetMobileActivity.this, msg);
				}
				break;
			case "/userInfo/app/updateUserInfo.shtml":    //修改我的信息
				if (code.equals("1")) {
					// The stored mobile is cleared and then rewritten with the number echoed back
					// by the server, which is also returned to the caller and posted as a string
					// event.
					ShareUtil.putString(ResetMobileActivity.this, "mobile", "");
					String mobile= ((HashMap<String, String>) obj).get("mobile").toString();
					intent.putExtra("mobile",mobile );
					setResult(RESULT_OK, intent);
					ShareUtil.putString(ResetMobileActivity.this, "mobile", mobile);
					//发通知刷新个人页面
					EventBus.getDefault().post("刷新MeFragment");
					finish();
				} else {
					UiUtils.getSingleToast(ResetMobileActivity.this, msg);
				}

				break;
		}
	}

	// 触屏滑动返回

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {

		// The tracker is obtained lazily on the first event and recycled on ACTION_UP, so each
		// gesture starts fresh.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = motionEvent.getRawX();
				yDown = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = motionEvent.getRawX();
				yMove = motionEvent.getRawY();

				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);
				mVelocityTracker.computeCurrentVelocity(1000);// 初始化速率的单位
				int xSpeed = (int) mVelocityTracker.getXVelocity();

				xSpeed = Math.abs(xSpeed);
				// Example: a move 320 px right and 40 px down at 500 px/s finishes the screen; a
				// leftward move or a vertical drift of 150 px or more never does.
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;

			default:
				break;
		}
		// The event is still passed on, so child views receive touches while the gesture is
		// tracked.
		return super.dispatchTouchEvent(motionEvent);
	}

}
