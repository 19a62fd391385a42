/*
 * Lets the user invite friends by sending an invite code over WeChat, QQ or SMS, or by sharing a
 * fixed download message from a popup. Tapping one of the three channel rows stores a channel
 * number in shareType and posts the user id to the invite-code endpoint. The reply reaches
 * Response, which reads shareType to pick the channel and builds the text from the returned code
 * and text. The share button skips the request and opens SharePop, whose handlers build WeChat
 * requests or QQ bundles themselves. QQ outcomes come back through onActivityResult into the
 * single ShareListener1 instance, which only shows a toast.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.BaseLogic;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareActivity extends JsonActivity implements View.OnClickListener {

	/**
	 * Channel chosen by the last tap and read when the invite-code reply arrives: 0 popup, 1
	 * WeChat chat, 2 QQ, 3 SMS. It has to be set before PostList, because Response has no other
	 * way to know which channel asked for the code.
	 */
	private int shareType = 0;
	IWXAPI iwxapi;
	public RelativeLayout sharerl;
	public ShareListener1 myListener;
	/**
	 * Swipe state kept across dispatchTouchEvent calls: the tracker is obtained on the first event
	 * of a gesture and recycled on ACTION_UP, and the down position is kept so each move can be
	 * measured against it.
	 */
	private VelocityTracker mVelocityTracker;
	private float xDown;
	private float xMove;
	private float yMove;
	private float yDown;
	private static String APP_ID = "YOUR_QQ_APP_ID";
	Tencent mTencent;
	public boolean shouldClose;

	private Button btnShare;
	private String msgContent;
	private HashMap<String, Object> mMap;
	private CustomDialog alertDialog;
	private CustomDialog dialog;
	private SharedPreferences preferences;

	BaseLogic logic = new BaseLogic();

	private View layoutContact;
	private View layourWechat;
	private View layoutQQ;

	/**
	 * Only replies for the invite-code path are handled; a result code of "1" means success, and
	 * anything else shows the server message as a toast. On success the result is read as a map
	 * with "code" and "text" entries, and a null or empty map shares nothing. The analytics event
	 * is logged before the map is checked, so it is counted even when nothing is shared.
	 */
	@Override
	protected void Response(String msg, Object result, String relust_code,
			String Url) {
		switch (Url) {
		case "/userInfo/app/sendInviteCode.shtml":
			if (relust_code.equals("1")) {
				switch (shareType) {
				case 1:
					MobclickAgent.onEvent(ShareActivity.this, "meinvite_wx");

					mMap = (HashMap<String, Object>) result;
					if (mMap != null && !mMap.isEmpty()) {
						// Flag 0 selects the WeChat chat scene rather than the timeline.
						wechatShare(0, getTextString(mMap.get("code").toString(),mMap.get("text").toString()));
					}
					break;
				case 2:
					MobclickAgent.onEvent(ShareActivity.this, "meinvite_qq");

					mMap = (HashMap<String, Object>) result;
					if (mMap != null && !mMap.isEmpty()) {
						shareQQ(getTextString(mMap.get("code").toString(),mMap.get("text").toString()));
					}
					break;
				case 3:
					MobclickAgent.onEvent(ShareActivity.this, "meinvite_contacts");

					mMap = (HashMap<String, Object>) result;
					if (mMap != null && !mMap.isEmpty()) {
						quertInvitecodeContact(getTextString(mMap.get("code").toString(),mMap.get("text").toString()));
					}
					break;

				default:
					break;
				}
				
			} else {
				UiUtils.getSingleToast(this, msg);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the share text as a fixed label, the code, a full stop and the server text; for code
	 * AB12 and text "hi" the result is the label followed by "AB12。hi".
	 */
	public String getTextString(String codes,String text01){
		return "邀请码："+codes+"。"+text01;
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	/**
	 * The WeChat API is registered, and the QQ instance and listener are created, before initViews
	 * wires the clicks that reach the share methods using them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		ExitUtil.getInstance().addActivity(this);
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		iwxapi.registerApp(Constants.WX_APP_ID);
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		myListener = new ShareListener1();
		initViews();
		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		msgContent = getIntent().getStringExtra("msg");
		msgContent = "车主必备违章处理神器，积分还能抵扣罚款，还不赶紧下";
	}

	private void initViews() {
		sharerl = (RelativeLayout) findViewById(R.id.sharerl);
		alertDialog = new CustomDialog(this, false);
		alertDialog.setText("正在分享...");
		dialog = new CustomDialog(this, false);
		dialog.setText("正在获取邀请码，请稍等...");
		setTitleText("邀请好友");
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		
		layoutContact = findViewById(R.id.layout_contact);
		layourWechat = findViewById(R.id.layout_wechat);
		layoutQQ = findViewById(R.id.layout_QQ);
		layoutContact.setOnClickListener(this);
		layourWechat.setOnClickListener(this);
		layoutQQ.setOnClickListener(this);
	}

	/**
	 * Sends a QQ share whose summary is the invite text, with a fixed download link, title, app
	 * name and local image path. Success, cancel or failure arrives later in myListener through
	 * onActivityResult.
	 */
	public void shareQQ(String invitetext) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl",
				"http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia");
		params.putString("title", "车主通 武汉");
		params.putString("imageLocalUrl", "sdcard/e7560car/car_logo.png");
		params.putString("summary", invitetext);
		params.putString("appName", "车主通");
		params.putString("appSource", "车主通" + APP_ID);
		mTencent.shareToQQ(ShareActivity.this, params, myListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the Tencent SDK for request code 11101 or for any RESULT_OK, whatever
		// the request code. The SDK then reports through myListener.
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
		}
	}

	/**
	 * One listener shared by every QQ share in this activity, including those started from
	 * SharePop; each outcome only logs and shows a short toast.
	 */
	public class ShareListener1 implements IUiListener {

		@Override
		public void onCancel() {
			Log.e("TTTA", "分享取消");
			Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Log.e("TTTA", "分享成功");
			Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError uiError) {
			Log.e("TTTA", "分享失败");
			Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 微信分享
	 * 
	 */
	private void wechatShare(int flag, String invitetext) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "车主通";
		msg.description = invitetext;
		// The thumbnail is decoded from the logo resource on the calling thread, and the current
		// millisecond count below serves as the transaction id.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 picks a one-to-one chat and any other value posts to the timeline; Response
		// always passes 0.
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;

		iwxapi.sendReq(req);

	}

	/**
	 * dp 转换为 px
	 * 
	 * @param dip
	 * @return
	 */
	public int dip2px(int dip) {
		// Converts using the screen density: at density 2.0, 40 dp gives 80 px. The int cast drops
		// any fraction, so 3 dp at density 1.5 gives 4 rather than 4.5.
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, metric);
		return px;
	}



	private void quertInvitecode() {

		dialog.show();

	}



	private void queryShareText() {

	}

	private void share() {
	}

	@Override
	public void onClick(View v) {
		// The three channel rows only record the channel and request a code; the actual share
		// happens when the reply reaches Response.
		switch (v.getId()) {
		case R.id.layout_contact:
			shareType = 3;
			PostList();
			break;
		case R.id.layout_wechat:
			shareType = 1;
			PostList();
			break;
		case R.id.layout_QQ:
			shareType = 2;
			PostList();
			break;
		case R.id.btn_share:
			shareType = 0;
			msgContent = "车主必备违章处理神器，积分还能抵扣罚款，还不赶紧下";
			// The value goes into a static field of Constants, so it stays set after this activity
			// closes.
			Constants.SHARE_PLAT = Constants.SHARE_PLAT_YQHY;
			// A new popup is built on every tap, holding the fixed message, download link and
			// local logo path, and is shown against sharerl with offsets of 0 and 40 dp converted
			// by dip2px.
			SharePop sharePop = null;
			if (sharePop == null) {
				sharePop = new SharePop(
						sharerl,
						getIntent(),
						msgContent,
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.eltalia",
						"sdcard/e7560car/car_logo.png");
				sharePop.showLikeQuickAction(0, dip2px(40));
			} else {
				sharePop.showLikeQuickAction(0, dip2px(40));
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Posts the stored user id to the invite-code endpoint; the reply is delivered to Response
	 * with this path as Url, so shareType must already hold the channel.
	 */
	private void PostList() {
		Car mCar = new Car();
		mCar.userId = ShareUtil.getString(this, "userid");
		getJsonUtil().PostJson(this, "/userInfo/app/sendInviteCode.shtml", mCar);
	}

	/**
	 * 通过短信分享邀请码
	 * 
	 * @param text
	 */
	private void quertInvitecodeContact(String text) {
		// Opens the SMS composer with no recipient and a body made of the invite text, a tab and a
		// link; the user picks the contacts there.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
				smsToUri);
		if (msgContent == null || "".equals(msgContent)) {
			mIntent.putExtra("sms_body",
					text + "\t http://m.carapp.example");
		} else
			mIntent.putExtra("sms_body",
					text + "\t http://m.carapp.example");

		mIntent.setType("vnd.android-dir/mms-sms");
		startActivity(mIntent);
	}

	

	/**
	 * Dismisses the sharing dialog, ignoring any error from dismiss, shows the reward toast and
	 * lowers the stored lotteyremain count by one. With no stored value the count starts from 0
	 * and becomes -1; commit writes it synchronously before share can run.
	 */
	public void show(int mode) {
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
		}

		Toast.makeText(this, R.string.getreward, Toast.LENGTH_LONG).show();
		queryShareText();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("lotteyremain", preferences.getInt("lotteyremain", 0) - 1);
		editor.commit();
		if (mode > 0) {
			share();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the activity comes back from the external share app, a sharing dialog still on
		// screen is closed; exceptions from dismiss are swallowed.
		if (alertDialog != null && alertDialog.isShowing()) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 向右快速滑动时关闭页面
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through here before reaching the views, so the swipe check works
		// anywhere on the screen. The event is still handed to super, even after finish has been
		// called.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();
			yMove = ev.getRawY();

			// 滑动距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);

			// 计算滑动的速度
			mVelocityTracker.computeCurrentVelocity(1000);
			// Units of 1000 make the velocity pixels per second.
			int xSpeed = (int) mVelocityTracker.getXVelocity();

			// 横向滑动超过300像素、速度大于200且纵向偏移小于150时返回上个界面
			if (distanceX > 300 && Math.abs(xSpeed) > 200
					&& Math.abs(distancey) < 150) {
				// Example: down at x 100, y 500 and a move to x 450, y 560 gives distanceX 350 and
				// distancey 60, so with a horizontal speed above 200 px/s the page closes. A
				// leftward move gives a negative distanceX and never closes it.
				finish();
			}
			break;

		case MotionEvent.ACTION_UP:
			// The tracker is recycled at the end of each gesture, and the null check at the top
			// obtains a fresh one on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Appends the current millisecond count to type, for example "webpage" followed by the count;
	 * a null type yields the count alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	
	 /**
	  * Ends analytics page tracking for this screen and reports the pause to the analytics
	  * session.
	  */
	 @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("InviteFriendViewController");
	        MobclickAgent.onPause(this);
	    }

	/**
	 * Popup of share targets for the fixed message. title, url and imgurl are captured at
	 * construction and read by every handler, including the background thread started in fenxiang.
	 */
	class SharePop extends BetterPopupWindow2 implements View.OnClickListener {

		String title;
		String url;
		String imgurl;

		public SharePop(View anchor, Intent mIntent, final String title,
				String url, String imgurl) {
			super(anchor);
			this.title = title;
			this.url = url;
			this.imgurl = imgurl;
		}
		
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};


		/**
		 * Inflates the target layout and wires each button to this popup's listener, then hides
		 * the WeChat chat button and the plain QQ button, so their handlers cannot be reached by
		 * tapping while they stay hidden.
		 */
		@Override
		protected void onCreate() {
			ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.pupipwindow_v35_violation, null);
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setVisibility(View.GONE);
			root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(
					this);
			root.findViewById(R.id.QQ)
			.setOnClickListener(this);
			root.findViewById(R.id.QQ).setVisibility(View.GONE);
			root.findViewById(R.id.fenxiang_QQ).setOnClickListener(
					this);
			setContentView(root);
		}

		/**
		 * Each branch starts its share and then leaves the switch for the final dismiss, so the
		 * popup always closes after a tap. The branches that already dismiss call it twice.
		 */
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.outlayout:
					dismiss();
					break;
				case R.id.fenxiang_pengyouquan:

					MobclickAgent.onEvent(ShareActivity.this, "meinvite_share");

					fenxiang("pengyouquan");

					break;
				case R.id.fenxiang_weixin:

					MobclickAgent.onEvent(ShareActivity.this, "meinvite_wx");

					fenxiang("weixin");

					break;
				case R.id.fenxiang_QQ:

					MobclickAgent.onEvent(ShareActivity.this, "meinvite_qq");

					Qzone();

					break;
				case R.id.QQ:

					MobclickAgent.onEvent(ShareActivity.this, "meinvite_qq");

					onClickStory();

					break;
				case R.id.popwindow_cancal:
					dismiss();
					break;
			}

			dismiss();
		}

		/**
		 * Bitmap decoding runs on a new thread, and the finished request is posted back to the
		 * main thread by doShareToWeiXin. Type "weixin" puts the app name in the title and the
		 * message in the description for a chat, while "pengyouquan" puts the message in the title
		 * for the timeline.
		 */
		private void fenxiang(final String type) {
		
			new Thread(new Runnable() {
				@Override
				public void run() {


					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					WXMediaMessage mWXMediaMessage = new WXMediaMessage(webpage);
					Bitmap thumb = null;
					Bitmap thumbit = null;
					// If the file at imgurl cannot be decoded, decodeFile returns null and the
					// scaling throws, so the bundled logo is scaled to 100 by 100 instead.
					try {
						thumbit = BitmapFactory.decodeFile(imgurl);
						thumb = Bitmap.createScaledBitmap(thumbit, 100, 100,
								true);
					} catch (Exception e) {
						thumb = Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.about_logo), 100, 100, true);
						e.printStackTrace();
					}

					mWXMediaMessage.thumbData = ImageUtil.bmpToByteArray(thumb,
							true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = mWXMediaMessage;

					if (type.equals("weixin")) {
						mWXMediaMessage.title = "车主通";
						mWXMediaMessage.description = title;
						req.scene = SendMessageToWX.Req.WXSceneSession;
					} else if (type.equals("pengyouquan")) {
						mWXMediaMessage.title = title;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}

					doShareToWeiXin(req);

					// The bitmaps are recycled once the request is built, because the request
					// carries the thumbnail only as the byte array in thumbData.
					if (thumbit != null && !thumbit.isRecycled()) {
						thumbit.recycle();
						System.gc();
					}
					if (thumb != null && !thumb.isRecycled()) {
						thumb.recycle();
						System.gc();
					}
				}
			}).start();

		}
		
		/**
		 * Posts the send to the main-thread handler, since fenxiang calls this from its worker
		 * thread.
		 */
		private void doShareToWeiXin(final SendMessageToWX.Req req) {
			ThreadManager.getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					if (iwxapi != null) {
						iwxapi.sendReq(req);
					}
				}
			});
		}

		/**
		 * Calls shareToQQ directly on the click thread, with an extra cflag of 1 and imgurl as
		 * imageUrl; the outcome reaches myListener.
		 */
		private void Qzone() {
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putInt("cflag", 1);

			params.putString("title", "车主通");
			params.putString("summary", title);
			params.putString("targetUrl", url);
			params.putString("imageUrl", imgurl);

			mTencent.shareToQQ(ShareActivity.this, params, myListener);
		}

		/**
		 * Builds the same bundle without cflag and posts the call to the main thread through
		 * doShareToQQ.
		 */
		private void onClickStory() {
			final Bundle params = new Bundle();

			params.putInt("req_type", 1);

			params.putString("title", "车主通");
			params.putString("summary", title);
			params.putString("targetUrl", url);
			params.putString("imageUrl", imgurl);
			doShareToQQ(params);
		}

		private void doShareToQQ(final Bundle params) {
			ThreadManager.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (mTencent != null) {
						mTencent.shareToQQ(ShareActivity.this, params, myListener);
					}
				}
			});
		}

	}
}
