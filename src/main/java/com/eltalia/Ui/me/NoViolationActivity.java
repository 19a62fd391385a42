/*
 * Shows a no-violation or driving-record certificate and shares it to the WeChat timeline.
 * onCreate registers the WeChat API, builds the views and the share listener, then queries
 * NoViolationLogic with the credit id from the intent. The JSON reply reaches handleMessage, which
 * keeps the parsed result in noViolationData, picks the image and thumbnail by its description,
 * and only then makes share clickable. The share click reads noViolationData for its title, so it
 * relies on that reply having arrived. A fast rightward swipe closes the page, as tracked in
 * dispatchTouchEvent.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.NoViolationResq;
import com.eltalia.logic.bean.me.NoViolatonInfo;
import com.eltalia.logic.bean.me.data.NoViolationData;
import com.eltalia.logic.noviolation.NoViolationLogic;
import com.eltalia.logic.shoppingmall.ToastUtil;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.Util;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class NoViolationActivity extends Activity{
	private ImageView noVioPic, profile;
	private String cyqsno;
	private BitmapUtils bitmapUtils;
    private ProgressBar progressBar;
	private Button share;
	private NoViolationLogic noViolationLogic;
	private SharedPreferences preferences;
	private IWXAPI iwxapi; //向微信发送消息的api
	private Map<String, String> map;
	/**
	 * Drawable id of the share thumbnail. The handler sets it only for a known description, and it
	 * is 0 otherwise.
	 */
	private int picTag;
    private TitleView titleView;
    private TextView nickName;
	/**
	 * Kept as a field because the share listener later reads result.creditsdesc from it for the
	 * title.
	 */
	private NoViolationData noViolationData;
	 // 用于记录沿X或Y轴滑动时，手指按下的坐标。
    private float xDown;
    private float yDown;
    // 用于记录沿X或Y轴滑动时，手指移动的坐标。
    private float xMove;
    private float yMove;
    private VelocityTracker mVelocityTracker;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			// Only message MSG_NO_VIOLATION is handled. The progress bar hides on success and
			// failure alike.
			if (msg.what == Constants.HandlerMsgId.MSG_NO_VIOLATION) {
				progressBar.setVisibility(View.GONE);
				// msg.obj holds the reply text, which the logic's Gson parses. The result is
				// stored for the share click to use.
				noViolationData = noViolationLogic.gson.fromJson(msg.obj.toString(), NoViolationData.class);
				Log.i("novio", msg.obj.toString());
				// Only code "1" is success. For any other code, the message is toasted and share
				// stays unclickable.
				if (noViolationData.code.equals("1")) {   
					// Share is enabled only when the description is non-empty. A successful reply
					// with no description leaves the button disabled.
					if (noViolationData.result.creditsdesc != null&&!""
							.equals(noViolationData.result.creditsdesc)){
						share.setClickable(true);
						// Each known description sets the large asset image, the view tag that the
						// share click checks, and picTag for the thumbnail. An unmatched
						// description still allows sharing, but without a thumbnail.
						switch(noViolationData.result.creditsdesc){
						case "单月无违章":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/no_violation.png");
							noVioPic.setTag(R.drawable.no_violation);
							picTag = R.drawable.no_violation_s;
							break;
						case "连续3个月无违章":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/no3_violation.png");
							noVioPic.setTag(R.drawable.no3_violation);
							picTag = R.drawable.no3_violation_s;
							break;
						case "连续6个月无违章":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/no6_violation.png");
							noVioPic.setTag(R.drawable.no6_violation);
							picTag = R.drawable.no6_violation_s;
							break;
						case "连续12个月无违章":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/no12_violation.png");
							noVioPic.setTag(R.drawable.no12_violation);
							picTag = R.drawable.no12_violation_s;
							break;
						case "全年驾证记分=0分":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/jzwwzjl_2000.png");
							noVioPic.setTag(R.drawable.jzwwzjl_2000);
							picTag = R.drawable.jzwwzjl_2000_s;
							break;
						case "全年驾证记分<=5分":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/jzwwzjl_600.png");
							noVioPic.setTag(R.drawable.jzwwzjl_600);
							picTag = R.drawable.jzwwzjl_600_s;
							break;
						case "全年驾证记分<=8分":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/jzwwzjl_200.png");
							noVioPic.setTag(R.drawable.jzwwzjl_200);
							picTag = R.drawable.jzwwzjl_200_s;
							break;
						case "全年驾证记分<=10分":
							bitmapUtils.display(noVioPic, "assets/template/images/medal/jzwwzjl_50.png");
							noVioPic.setTag(R.drawable.jzwwzjl_50);
							picTag = R.drawable.jzwwzjl_50_s;
							break;
						    
						}
					}
				}else{
					ToastUtil.show(NoViolationActivity.this, noViolationData.message.toString());
				}
			}
		} 
	};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_violation);
        ExitUtil.getInstance().addActivity(this);
        iwxapi=WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // Registers the app id with WeChat before any sendReq can run from the share button.
        iwxapi.registerApp(Constants.WX_APP_ID);
        // initView creates noViolationLogic and reads cyqsno, and queryMsg needs both, so it must
        // come first.
        initView();
        queryMsg();       
    }
    
    private void initView(){
		noViolationLogic = new NoViolationLogic(handler);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText("荣誉证书");
		nickName = (TextView) findViewById(R.id.nick_name);
    	profile = (ImageView)findViewById(R.id.profile_image);
    	noVioPic = (ImageView) findViewById(R.id.no_violation);
    	progressBar = (ProgressBar) findViewById(R.id.progress);
    	progressBar.setVisibility(View.VISIBLE);
    	share = (Button) findViewById(R.id.share);
    	bitmapUtils = new BitmapUtils(this);
    	// The listener is installed now, but it can only fire once the handler has made share
    	// clickable, by which point noViolationData has been set.
    	share.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			 Bitmap thumbit;
    		     Bitmap thumb;
    		     SendMessageToWX.Req req;
    			Constants.SHARE_PLAT = Constants.SHARE_PLAT_JL;
    			WXWebpageObject webpage = new WXWebpageObject();
    			// The link carries the username from the profile map and cyqsno as creditssno.
    			webpage.webpageUrl="http://www.appserver.example:8020/czt/appServer/userCredits/userCredits!getScore.do?username="+map.get("username")+"&creditssno="+cyqsno;
    		    WXMediaMessage msg = new WXMediaMessage(webpage);
    			Log.i("ssss", webpage.webpageUrl.toString());

    		    // The title embeds the description from the stored reply.
    		    msg.title="在车主通获得了"+noViolationData.result.creditsdesc+"奖励积分";
    		    
    		    msg.description="www";
                // A tag is present only for a recognised description. The matching drawable is
                // then scaled to 150x150 and stored as thumbnail bytes.
                if(noVioPic.getTag()!=null){
        	    thumbit = BitmapFactory.decodeResource(getResources(), picTag);
                thumb = Bitmap.createScaledBitmap(thumbit, 150, 150, true);         
                msg.thumbData = Util.bmpToByteArray(thumb, true);  
                }
    		    req = new SendMessageToWX.Req();
    	        // Gives each request a distinct id made of "webpage" and the current millis.
    	        req.transaction = buildTransaction("webpage");  
    	        req.message = msg;
    	        req.scene = SendMessageToWX.Req.WXSceneTimeline;  
    	        iwxapi.sendReq(req);	
    		}
    	});
    	// setOnClickListener just made the button clickable, so it has to be disabled again here
    	// until the reply arrives.
    	share.setClickable(false);
		cyqsno = getIntent().getStringExtra("cyqsno");
		preferences = getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
		map = new HashMap<String, String>();
		map.put("username", "");
        map.put("nickname", "");
        map.put("touxiang", "");
        map.put("hdpurl", "");
		// The empty defaults list the keys to fetch. The username is later used in the share link,
		// and the nickname and avatar are shown right away.
		map = noViolationLogic.getDataMapByLocal(getSharedPreferences(
				"user_info", Context.MODE_PRIVATE), map);
		// Decodes the base64 avatar only when one was stored.
		if (!"".equals(map.get("touxiang"))) {
			profile.setImageBitmap(ImageUtil
					.base64ToBitmap(map.get("touxiang")));
		}
        nickName.setText(map.get("nickname"));
    }
    
    private void queryMsg(){
		NoViolationResq noViolationResq = new NoViolationResq();
                // Unlike the medal query, this request sends only the credit id, with no username.
                noViolationResq.creditssno = cyqsno;
			noViolationLogic.queryNoViolationMsg(noViolationResq);
	}
    
	// 构造一个唯一标识
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
    
	/**
	 * 记录手指按下、移动时的位置坐标，向右快速滑动时关闭页面
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The tracker is created lazily and dropped again on up or cancel, so each gesture starts
		// with fresh velocity data.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker
					.obtain();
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
			// getRawX()/getRawY()是屏幕上的绝对坐标
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// The velocity is in pixels per second. With a press at x=50 and a move to x=400 (350
			// px), less than 150 px of vertical drift, and a speed above 200, the page finishes.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = (int) mVelocityTracker.getXVelocity();
			// 向右滑动超过300px、水平速度大于200且竖直偏移小于150时才关闭页面。
			if (distanceX > 300 && Math.abs(xSpeed) > 200
					&& Math.abs(distancey) < 150) {
				this.finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle(); // 回收VelocityTracker对象。
			mVelocityTracker = null;
		default:
			break;
		}
		// The event always continues to super, so the share button and other views still get their
		// touches.
		return super.dispatchTouchEvent(motionEvent);
	}
	

}
