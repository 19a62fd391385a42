/*
 * Runs the screen shown after a points redemption and lets the user share it. onCreate reads the
 * item name, price, points and type from the intent and builds the share text from the name and
 * points. The share button hands that text and the "sharing" dialog to CarApp.showShare. The back
 * button and the hardware back key both open MyConversionActivity with fromConversion set, then
 * finish. The handler receives UserLogic replies: an invite-code reply shares through WeChat, QQ
 * or SMS depending on shareType, and codes 39 and 37 handle user-info and result replies. A fast
 * rightward swipe closes the screen.
 */
package com.eltalia.ui.shoppingmall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.util.ExitUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;

public class ConversionShareActivity extends Activity implements
		View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	private TextView goods_name;
	private TextView goods_price;
	private Button back;
	private Button share;
	private String name;// 商品名称
	private String price;// 价格
	private String score;// 积分
	private String msgContent;// 分享的内容
	private String type;// 商品类型
	
	/**
	 * The QQ app id is used twice: to create the Tencent instance in initViews, and as a suffix of
	 * the appSource field in shareQQ.
	 */
	private static String APP_ID = "YOUR_QQ_APP_ID"; // 腾讯AppID
	public boolean shouldClose;
	private Tencent mTencent;// 腾讯分享
	private IWXAPI wxApi;// 微信分享
	private SharedPreferences preferences;// 用户信息存储变量
	/**
	 * The handler's invite-code branch reads this value to choose a channel; onClick resets it to
	 * 0 before the generic share.
	 */
	private int shareType = 0;// 分享的样式：0工具类分享，1微信，2QQ，3短信
	private TextView tips;// 提示

	private CustomDialog alertDialog;// 分享时的弹出层
	private CustomDialog dialog;// 邀请码查询的提示框

	/**
	 * Raw screen coordinates of the gesture's down point and latest move point, compared in
	 * dispatchTouchEvent.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_order_confirm);
		ExitUtil.getInstance().addActivity(this);
		// The same user_info file is read again in quertInvitecode and written by the code 39
		// reply.
		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		Intent i = getIntent();
		name = i.getStringExtra("name");
		price = i.getStringExtra("price");
		score = i.getStringExtra("score");
		type = i.getStringExtra("type");
		// A missing name or score extra is concatenated as the text "null", so msgContent is never
		// null or empty after this line.
		msgContent = "我在车主通花了"+score+"积分兑换了"+name+"，简直太划算了！";

		initViews();
	}

	private void initViews() {
		alertDialog = new CustomDialog(this, false);
		alertDialog.setText(getString(R.string.shareing));

		this.dialog = new CustomDialog(this, false);
		this.dialog.setText("正在获取邀请码，请稍等...");
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_price = (TextView) findViewById(R.id.goods_price);
		goods_price.setText(price + "元\t" + name);
		back = (Button) findViewById(R.id.back);
		share = (Button) findViewById(R.id.share);
		back.setOnClickListener(this);
		share.setOnClickListener(this);

		tips = (TextView) findViewById(R.id.tips);
		// The type extra must be present, because equals is called on it; without it this line
		// throws NullPointerException.
		if (!type.equals(Constants.GOODS_TYPE_REAL)) {// 如果不是实物商品
			tips.setVisibility(View.GONE);// 不显示领取提示
		}

		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
	}

	/**
	 * QQ分享的方法
	 * 
	 * @param invitetext
	 *            分享内容
	 */
	public void shareQQ(String invitetext) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);// 必填
		bundle.putString("targetUrl",
				"http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia");// 必填
		bundle.putString("title", "车主通");// 必填
		bundle.putString("imageLocalUrl",
				"sdcard/e7560car/car_logo.png");
		bundle.putString("summary", invitetext);// 选填
		bundle.putString("appName", "车主通");// 必填
		bundle.putString("appSource", "车主通" + APP_ID);
		// The listener's callbacks only arrive if onActivityResult passes the QQ result back to
		// mTencent.
		mTencent.shareToQQ(this, bundle, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				Toast.makeText(ConversionShareActivity.this,
						"分享失败" + arg0.errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object arg0) {
				Toast.makeText(ConversionShareActivity.this, "谢谢分享",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(ConversionShareActivity.this, "分享取消",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the Tencent SDK, which then calls the IUiListener given in
		// shareQQ; super is not called.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微信分享的方法
	 * 
	 * @param flag
	 *            0是分享到好友，1是分享到朋友圈
	 */
	private void wechatShare(int flag, String invitetext) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "车主通 sssss";
		msg.description = msgContent;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);

		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id that identifies this
		// request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A flag of exactly 0 sends to a single chat; any other value posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// wxApi is only created in the query_invitecode reply branch, so this must run after that
		// assignment.
		wxApi.sendReq(req);
	}

	/**
	 * 请求获取邀请码
	 */
	private void quertInvitecode() {
		// Sends the invite-code request for the stored username, or "" if none is stored. The
		// reply arrives as what query_invitecode, which also dismisses the dialog shown here.
		UserInfo userInfo = new UserInfo();
		SharedPreferences sharedPreferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		userInfo.username = sharedPreferences.getString("username", "");
		logic.queryInvitecode(userInfo);
		dialog.show();
	}

	/**
	 * 处理用户相关请求的返回结果
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The reply is parsed before the switch, so every message must carry a non-null obj
			// holding JSON.
			UserInfoData userInfoData = logic.gson.fromJson(msg.obj.toString(),
					UserInfoData.class);
			switch (msg.what) {
			case Constants.HandlerMsgId.query_invitecode:// 获取邀请码
				if (userInfoData.code.equals("1")) {
					switch (shareType) {

					case 1:
						wxApi = WXAPIFactory.createWXAPI(
								ConversionShareActivity.this,
								com.eltalia.util.Constants.WX_APP_ID);
						wxApi.registerApp(com.eltalia.util.Constants.WX_APP_ID);
						// The redemption text is shared when present; the server's invite text is
						// used only as a fallback.
						if (msgContent != null && !"".equals(msgContent)) {
							wechatShare(SendMessageToWX.Req.WXSceneSession,
									msgContent);
						} else {
							wechatShare(SendMessageToWX.Req.WXSceneSession,
									userInfoData.result.invitetext);
						}
						break;
					case 2:
						if (msgContent != null && !"".equals(msgContent)) {
							shareQQ(msgContent);
						} else {
							shareQQ(userInfoData.result.invitetext);
						}
						break;
					case 3:
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
						if (msgContent != null && !"".equals(msgContent)) {
							intent.putExtra("sms_body", msgContent);
						} else {
							intent.putExtra("sms_body", userInfoData.result.invitetext);
						}
						intent.setType("vnd.android-dir/mms-sms");
						startActivity(intent);
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(ConversionShareActivity.this, "获取邀请码失败", Toast.LENGTH_SHORT)
							.show();
				}
				dialog.dismiss();
				break;
			// A successful user-info reply stores sharetext in user_info; commit writes it
			// synchronously before the handler returns.
			case 39:// 获取用户信息的返回结果
				if (userInfoData.code.equals("1")) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("sharetext", userInfoData.result.sharetext);
					editor.commit();
				}
				break;
			// On success RESULT_OK is set for an activity that started this one for a result; on
			// failure the server's message is shown.
			case 37:
				if (userInfoData.code.equals("1")) {
					setResult(RESULT_OK);
				} else {
					Toast.makeText(ConversionShareActivity.this,
							userInfoData.message, Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	};

	/**
	 * This must be declared after handler: field initializers run in order, so moving it above
	 * would pass a null handler to UserLogic.
	 */
	UserLogic logic = new UserLogic(handler);


	@Override
	public void onClick(View view) {
		Intent i;
		switch (view.getId()) {
		case R.id.share:
			shareType = 0;
			// The global share platform is set before showShare, so the share flow sees this
			// screen as the source.
			com.eltalia.util.Constants.SHARE_PLAT = com.eltalia.util.Constants.SHARE_PLAT_JFSC;
			CarApp.showShare(ConversionShareActivity.this, alertDialog,
					msgContent);
			break;
		case R.id.back:
			i = new Intent(this, MyConversionActivity.class);
			i.putExtra("fromConversion", true);
			startActivity(i);
			finish();
			break;
		}
	}
	
	/**
	 * Dismissing the dialog is wrapped in try/catch so that a dialog that is not attached does not
	 * crash the thanks toast.
	 */
	public void show(int resId) { //显示文字提示框
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
		}
		Toast.makeText(this, "谢谢分享", Toast.LENGTH_LONG).show();
	}

	public void cloaeDialog(){
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the user returns from an external share app, any sharing dialog still on screen is
		// closed.
		if(alertDialog!=null&&alertDialog.isShowing()){
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the list screen is opened and this one finished; the key event still goes on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, MyConversionActivity.class);
			i.putExtra("fromConversion", true);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The tracker is created lazily for each gesture and recycled on UP or CANCEL, so a new
		// one starts with every touch.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		int action = motionEvent.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);

			// computeCurrentVelocity(1000) makes this pixels per second.
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// Example: down at x=100, move to x=450 gives distanceX 350; with a speed of 600 and a
			// vertical drift of 40, the screen finishes.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;

		default:
			break;

		}
		// The event is still dispatched normally, so child views receive every touch, including
		// the swipe.
		return super.dispatchTouchEvent(motionEvent);
	}
}
