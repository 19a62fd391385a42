/*
 * Runs the invite-friends screen, which fetches an invite text from the server and hands it to
 * WeChat, QQ or the SMS composer, or opens a general share sheet. Each contact, WeChat or QQ tap
 * records its channel in shareType, calls queryInvitecode and shows a wait dialog. When the reply
 * arrives, the handler reads shareType to pick the channel. The show method is meant to run after
 * a share: it queries the share text, lowers the local lottery count and may report the share,
 * whose reply raises the local point count. A fast rightward swipe closes the screen.
 */
package com.eltalia.ui.me;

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
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友分享界面
 *
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Obtained lazily on the first touch of a gesture and released on up or cancel, so each
	 * gesture starts with fresh velocity data.
	 */
	private VelocityTracker mVelocityTracker;

	private CustomDialog alertDialog,dialog;

	private Button btnShare;
	private TitleView titleView;
	private View layoutContact, layourWechat, layoutQQ;
	/**
	 * 是否应该关闭界面
	 */
	public boolean shouldClose;
	private float xMove;
	private float xDown;
	private float yMove;
	private float yDown;
	private Tencent mTencent; // 实例化类Tencent
	private String msgContent; // 短信内容
	private static String APP_ID = "YOUR_QQ_APP_ID";
	private int shareType = 0;// 分享方式：0代表分享，1代表微信，2代表QQ好友，3代表短信
	private IWXAPI wxApi; // 微信分享的接口
	private SharedPreferences preferences;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message's obj is parsed as UserInfoData JSON before dispatch, so each reply
			// that UserLogic posts must carry a JSON string.
			UserInfoData response = logic.gson.fromJson(msg.obj.toString(),
					UserInfoData.class);
			switch (msg.what) {
			case Constants.HandlerMsgId.SHARE:
				if (response.code.equals("1")) {
					SharedPreferences.Editor editor = preferences.edit();
					// Adds one to the stored point count, starting from 0 if unset: 0 becomes 1,
					// then 2.
					editor.putInt("hasJifen", preferences.getInt("hasJifen", 0) + 1);
					editor.commit();
					Toast.makeText(ShareActivity.this, R.string.rewarded, Toast.LENGTH_SHORT).show();
					// Marks the result as OK so the activity that opened this screen can tell a
					// reward was granted.
					ShareActivity.this.setResult(RESULT_OK);
				} else {
					Toast.makeText(ShareActivity.this, response.message,Toast.LENGTH_SHORT).show();
				}
				break;
			case Constants.HandlerMsgId.QUERY_SHARE_TEXT:
				if (response.code.equals("1")) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("sharetext", response.result.sharetext);
					editor.commit();
				}
				break;
			case Constants.HandlerMsgId.query_invitecode: // 获取邀请码
				if (response.code.equals("1")) {
					// shareType was set by onClick just before the query, so the reply goes to the
					// channel the user tapped; 0 is the general share sheet, which sends nothing
					// here.
					switch (shareType) {
					case 0:
						break;
					case 1:
						// The WeChat API is created and registered here, before wechatShare, which
						// uses wxApi and needs it set.
						wxApi = WXAPIFactory.createWXAPI(ShareActivity.this,
								Constants.WX_APP_ID);
						wxApi.registerApp(Constants.WX_APP_ID);
						if (msgContent != null && !"".equals(msgContent)) { // 微信分享
							wechatShare(0, response.result.invitetext);
						} else {
							wechatShare(0, response.result.invitetext);
						}
						break;
					case 2:
						if (msgContent != null && !"".equals(msgContent)) {
							shareQQ(response.result.invitetext);
						} else {
							shareQQ(response.result.invitetext);
						}
						break;
					case 3:
						// An smsto URI with no number opens the composer without a recipient, so
						// the user picks contacts there.
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
						// 添加短信内容
						if (msgContent != null && !"".equals(msgContent)) {
							intent.putExtra("sms_body",
									response.result.invitetext);
						} else {
							intent.putExtra("sms_body",
									response.result.invitetext);
						}
						intent.setType("vnd.android-dir/mms-sms");
						startActivity(intent);
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(ShareActivity.this,"获取邀请码失败",Toast.LENGTH_SHORT).show();
				}
				// Closes the wait dialog shown by queryInvitecode on both success and failure.
				dialog.dismiss();
				break;
			}
		}
	};
	/**
	 * Built with the handler, so UserLogic replies arrive on handleMessage; the handler field is
	 * declared first and is therefore set when this initializer runs.
	 */
	UserLogic logic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ExitUtil.getInstance().addActivity(this);
		initViews();
		// Loaded after initViews but before any request can reply, since the handler reads and
		// writes these preferences.
		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		msgContent=getIntent().getStringExtra("msg");
		msgContent = "车主必备违章处理神器，积分还能抵扣罚款，还不赶紧下";// 短信内容
	}

	private void initViews() {
		// Passed to CarApp.showShare as its progress dialog; show, cloaeDialog and onResume close
		// it.
		alertDialog = new CustomDialog(this, false);
		alertDialog.setText(getString(R.string.shareing));
		dialog = new CustomDialog(this, false);
		dialog.setText("正在获取邀请码，请稍等...");
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.invite_friends);
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		// 添加与好友分享，QQ与微信好友监听事件
		layoutContact = findViewById(R.id.layout_contact);
		layourWechat = findViewById(R.id.layout_wechat);
		layoutQQ = findViewById(R.id.layout_QQ);
		layoutContact.setOnClickListener(this);
		layourWechat.setOnClickListener(this);
		layoutQQ.setOnClickListener(this);

		// The only Tencent instance: shareQQ uses it, and onActivityResult forwards results to it.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
	}

	/**
	 * QQ好友分享
	 * 
	 */
	public void shareQQ(String invitetext) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia");
		params.putString("title", "车主通 武汉");
		params.putString("imageLocalUrl", "sdcard/e7560car/car_logo.png");
		params.putString("summary", invitetext);
		params.putString("appName", "车主通");
		params.putString("appSource", "车主通" + APP_ID );
		// The listener reports only through toasts; it changes no points, because the toast says
		// points arrive when the friend registers.
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				Toast.makeText(ShareActivity.this, "分享失败" + arg0.errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(Object arg0) {
				System.out.println("----------------in shareActivity oncomplete-----------");
				Toast.makeText(ShareActivity.this, "谢谢分享，积分将在好友注册成功后加入", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result lets the QQ SDK call back the IUiListener passed in shareQQ.
		mTencent.onActivityResult(requestCode, resultCode, data);
		System.out.println("share: resultCode = " + resultCode);
	}

	/**
	 * 和微信好友进行分享
	 * 
	 * @param flag
	 */
	private void wechatShare(int flag, String invitetext) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "车主通";
		msg.description = invitetext;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request, so two sends a millisecond or more
		// apart get different tags.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a single chat; any other value posts to the timeline. Every caller here
		// passes 0.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	/**
	 * 查询邀请码
	 */
	private void quertInvitecode() {
		UserInfo userInfoRequest = new UserInfo();
		// An empty username is sent if none is stored; the server's reply code then decides
		// between sharing and the failure toast.
		userInfoRequest.username = getSharedPreferences("user_info",MODE_PRIVATE).getString("username", "");
		/** 查询邀请码请求参数对象 **/
		logic.queryInvitecode(userInfoRequest);
		// Dismissed by the query_invitecode branch of the handler.
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Each of the three direct channels sets shareType before the query, because the handler
		// reads it only when the reply comes back.
		switch (v.getId()) {
		case R.id.layout_contact: // 通讯录分享
			MobclickAgent.onEvent(ShareActivity.this, "meinvite_contacts");
			shareType = 3;
			quertInvitecode();
			break;
		case R.id.layout_wechat: // 微信好友分享
			MobclickAgent.onEvent(ShareActivity.this, "meinvite_wx");
			shareType = 1;
			quertInvitecode();
			break;
		case R.id.layout_QQ: // QQ好友分享
			MobclickAgent.onEvent(ShareActivity.this, "meinvite_qq");
			shareType = 2;
			quertInvitecode();
			break;
		case R.id.btn_share: // 社交分享
			MobclickAgent.onEvent(ShareActivity.this, "meinvite_share");
			shareType = 0;
			msgContent = "车主必备违章处理神器，积分还能抵扣罚款，还不赶紧下";
			// Sets the global platform marker to the invite value before the share sheet opens.
			Constants.SHARE_PLAT=Constants.SHARE_PLAT_YQHY;
			CarApp.showShare(this,alertDialog,msgContent);
			break;
		}
	}

	/**
	 * Closes the share dialog, asks for the share text (reply QUERY_SHARE_TEXT) and takes one from
	 * lotteyremain.
	 * That count starts at 0 if unset, so the first call stores -1. Only a positive type also
	 * reports the share.
	 */
	public void show(int type) {
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
		}
		Toast.makeText(ShareActivity.this, R.string.getreward, Toast.LENGTH_LONG)
		.show();
		UserInfo userInfoRequest =new UserInfo();
		userInfoRequest.username = logic.getUsernameByLocal(preferences);
		/** 查询分享文字请求参数对象 **/
		logic.queryShareText(userInfoRequest);
		/** 修改剩余抽奖次数 **/
		SharedPreferences.Editor editor = preferences.edit();
		// 抽奖剩余次数-1
		editor.putInt("lotteyremain",preferences.getInt("lotteyremain", 0) - 1);
		editor.commit();
		if (type > 0) {
			// The placeholder is replaced by the stored username, so a user "abc" gives
			// {"username":"abc"}, and an unset name gives an empty string.
			String json = "{\"username\":\"user_name\"}";
			String username = preferences.getString("username", "");
			json = json.replace("user_name", username);
			logic.share(json);
		}
	}
	
	/**
	 * Closes the share progress dialog and ignores any exception from dismissing it.
	 */
	public void cloaeDialog(){
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from an external share app closes any progress dialog still open.
		if(alertDialog!=null&&alertDialog.isShowing()){
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}
		MobclickAgent.onResume(this);
	} 

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int FLING_MIN_DISTANCE = 300;// 移动最小距离
		final int FLING_MIN_VELOCITY = 200;// 移动最小速度
		// A new tracker is obtained only when the previous gesture released it.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			// A positive distance means a move to the right; leftward or mainly vertical moves
			// never close the screen.
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// For example, a press at x 100 moved to x 450 (350 px) at 500 px/s with 80 px
			// vertical drift meets all three limits and calls finish.
			if (distanceX > FLING_MIN_DISTANCE && (xSpeed > FLING_MIN_VELOCITY)
					&& Math.abs(distancey) < 150)
				finish();
			break;
		}
		// The event is always passed on, so buttons still get taps during swipe tracking.
		return super.dispatchTouchEvent(ev);
	}
}
