/*
 * Shows the medal the user has earned and lets them share it to the WeChat timeline. onCreate
 * reads the medal id from the launching intent and sends a query through MeLogic, which is handed
 * this activity's handler. The JSON reply comes back to handleMessage, which hides the progress
 * bar, shows the medal name, and picks the large image and the share thumbnail by that name. Only
 * after a successful reply does it make the share button clickable. Separately, dispatchTouchEvent
 * watches every touch and closes the page on a fast rightward swipe, keeping a VelocityTracker
 * across events.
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
import com.eltalia.logic.bean.me.NewMedalInfo;
import com.eltalia.logic.bean.me.NewMedalResq;
import com.eltalia.logic.bean.me.data.NewMedalData;
import com.eltalia.logic.me.MeLogic;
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

/**
 * The activity is its own click listener, and only the share button is registered with it, so
 * onClick handles just that id.
 */
public class NewMedalActivity extends Activity implements View.OnClickListener{
    private ImageView medalPic , profile;
    private BitmapUtils bitmapUtils;
    private SharedPreferences preferences;
    private Button share;
    private String cyqsno;
    private ProgressBar progressBar;
    private TextView textView, nickName;
    /**
     * Drawable id of the small share thumbnail. Only the handler sets it, when the medal name
     * matches a known case, so it stays 0 otherwise.
     */
    private int picTag;
    private TitleView titleView;
    /**
     * Used in the share title until a successful reply replaces it with the returned medal name.
     */
    private String medalName = "达人";
    private MeLogic meLogic;
    /**
     * User profile fields loaded from the "user_info" preferences in initView. Its username also
     * goes into the share link.
     */
    private Map<String, String> map;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI iwxapi;
    // 用于记录沿X或Y轴滑动时，手指按下的坐标。
    private float xDown;
    private float yDown;
    // 用于记录沿X或Y轴滑动时，手指移动的坐标。
    private float xMove;
    private float yMove;
    // 跨事件保留的速度追踪器，手指抬起时回收。
    private VelocityTracker mVelocityTracker;

	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override 
    	public void handleMessage(Message msg) {
    		// Only message MSG_NEW_MEDAL is handled. The progress bar hides whether or not the
    		// query succeeded.
    		if (msg.what == Constants.HandlerMsgId.MSG_NEW_MEDAL) {
    			progressBar.setVisibility(View.GONE);
    			// msg.obj holds the reply text, which is converted with toString and parsed by
    			// MeLogic's Gson into NewMedalData.
    			NewMedalData newMedalData = meLogic.gson.fromJson(msg.obj.toString(), NewMedalData.class);
        		// Only code "1" counts as success. For any other code, the server's message is
        		// shown as a toast and the share button stays unclickable.
        		if (newMedalData.code.equals("1")) {
					share.setClickable(true);
					// With no name, the text view is shown with its layout text, and no image or
					// tag is set.
					if (newMedalData.result.name != null&&!"".equals(newMedalData.result.name)){
						textView.setText("我获得车主通"+newMedalData.result.name+"勋章");
						textView.setVisibility(View.VISIBLE);
						medalName = newMedalData.result.name;
						// Each known name sets three things: the large image from assets, the view
						// tag that onClick checks before attaching a thumbnail, and picTag for the
						// thumbnail itself. With an unmatched name the tag stays null, so sharing
						// still works but sends no thumbnail.
						switch(newMedalData.result.name){
						case "交管达人":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_jgdr.png");
							medalPic.setTag(R.drawable.xz_jgdr);
							picTag = R.drawable.xz_jgdr_s;
							break;
						case "改装酷酷":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_gzkk.png");
							medalPic.setTag(R.drawable.xz_gzkk);
							picTag = R.drawable.xz_gzkk_s;
							break;
						case "活力精灵":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_hljl.png");
							medalPic.setTag(R.drawable.xz_hljl);
							picTag = R.drawable.xz_hljl_s;
							break;
						case "人气狂人":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_rqkr.png");
							medalPic.setTag(R.drawable.xz_rqkr);
							picTag = R.drawable.xz_rqkr_s;
							break;
						case "搞笑雷人":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_gxlr.png");
							medalPic.setTag(R.drawable.xz_gxlr);
							picTag = R.drawable.xz_gxlr_s;
							break;
						case "交通宝贝":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_jtbb.png");
							medalPic.setTag(R.drawable.xz_jtbb);
							picTag = R.drawable.xz_jtbb_s;
							break;
						case "汽修能手":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_qxns.png");
							medalPic.setTag(R.drawable.xz_qxns);
							picTag = R.drawable.xz_qxns_s;
							break;
						case "武汉好车主":
							bitmapUtils.display(medalPic, "assets/template/images/medal/xz_whhcz.png");
							medalPic.setTag(R.drawable.xz_whhcz);
							picTag = R.drawable.xz_whhcz_s;
							break;
						}
						
					} else {
						textView.setVisibility(View.VISIBLE);
					}
				}else{
        			ToastUtil.show(NewMedalActivity.this, newMedalData.message.toString());
        		}
    		}
    	} 
	};
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medal);
        iwxapi=WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // initView must run first, because it creates meLogic and reads cyqsno, and queryNewMedal
        // uses both.
        initView();
        queryNewMedal();
        ExitUtil.getInstance().addActivity(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }

	private void initView() {
		// MeLogic gets this handler, so its replies arrive as messages in handleMessage.
		meLogic = new MeLogic(handler);
		bitmapUtils = new BitmapUtils(this);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText("我的达人勋章");
		nickName = (TextView) findViewById(R.id.nick_name);
        profile = (ImageView)findViewById(R.id.profile_image);
        textView = (TextView) findViewById(R.id.textView);
        medalPic = (ImageView) findViewById(R.id.medal);
        share = (Button) findViewById(R.id.share);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // setOnClickListener makes the button clickable, so the setClickable(false) call must come
        // after it to keep share disabled until the reply.
        share.setOnClickListener(this);
        share.setClickable(false);
        // The medal id from the launching intent. It is used both as medalid in the query and in
        // the share link.
        cyqsno = getIntent().getStringExtra("cyqsno");
        Log.i("tagtag", cyqsno);
        preferences = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
        // The defaults name the keys to load as empty strings. The map returned by
        // getDataMapByLocal then replaces this one.
        map = new HashMap<String, String>();
        map.put("username", "");
        map.put("nickname", "");
        map.put("touxiang", "");
        map.put("hdpurl", "");
        map = meLogic.getDataMapByLocal(getSharedPreferences(
				"user_info", Context.MODE_PRIVATE), map);
        // The avatar is decoded from base64 only when present. Otherwise the layout's default
        // image stays.
        if (!"".equals(map.get("touxiang"))) {
			profile.setImageBitmap(ImageUtil
					.base64ToBitmap(map.get("touxiang")));
		}
        nickName.setText(map.get("nickname"));
	}
	
	private void queryNewMedal(){
		// The request carries the medal id and the locally stored username. The answer arrives
		// later as MSG_NEW_MEDAL.
		NewMedalResq newMedalResq = new NewMedalResq();
		    newMedalResq.medalid = cyqsno;
			newMedalResq.username = meLogic.getUsernameByLocal(getSharedPreferences(
				"user_info", Context.MODE_PRIVATE));
			meLogic.queryNewMedal(newMedalResq);
	}

	@Override
	public void onClick(View v) {
	       Bitmap thumbit;
	       Bitmap thumb;
	       SendMessageToWX.Req req;
		switch (v.getId()) {
		case R.id.share:
			// Records the share platform in the static Constants.SHARE_PLAT before the request is
			// sent.
			Constants.SHARE_PLAT = Constants.SHARE_PLAT_JL;
			WXWebpageObject webpage = new WXWebpageObject();
			// The shared link identifies the medal by the username from the map and cyqsno.
			webpage.webpageUrl="http://www.appserver.example:8020/czt/appServer/userCredits/userCredits!getMedal.do?username="+map.get("username")+"&medalid="+cyqsno;
			Log.i("ssss", map.get("username").toString());
		    WXMediaMessage msg = new WXMediaMessage(webpage);
		    msg.title="在车主通获得了"+medalName+"勋章";
		    msg.description="wwww";
            // A non-null tag means the handler matched a known medal, so picTag holds a real
            // drawable. That image is scaled to 150x150 and turned into bytes for the thumbnail.
            if(medalPic.getTag()!=null){
	        	    thumbit = BitmapFactory.decodeResource(getResources(), picTag);
	                thumb = Bitmap.createScaledBitmap(thumbit, 150, 150, true);         
	                msg.thumbData = Util.bmpToByteArray(thumb, true);  
            }
		    req = new SendMessageToWX.Req();
	        // Tags the request with a per-call id, for example "webpage" followed by the current
	        // millis 123456 gives "webpage123456".
	        req.transaction = buildTransaction("webpage");  
	        req.message = msg;
	        // WXSceneTimeline posts to the timeline rather than to a single chat.
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;  
	        iwxapi.sendReq(req);
			break;

		default:
			break;
		}
		
	}

	/**
	 * 记录手指按下、移动时的位置坐标，向右快速滑动时关闭页面
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The tracker is obtained lazily on the first event after the previous one was recycled on
		// up or cancel.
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
			// getRawX()/getRawY()是屏幕上的绝对坐标
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// computeCurrentVelocity(1000) makes getXVelocity report pixels per second. Only its
			// magnitude is tested, and the positive distanceX alone requires the swipe to go
			// rightward.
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
		// Every event is still passed to super, so child views such as the share button keep
		// receiving touches.
		return super.dispatchTouchEvent(motionEvent);
	}
	
    // 构造一个唯一标识
  	private String buildTransaction(final String type) {
  		// Appends the current time in millis to the type, or uses the time alone when the type is
  		// null.
  		return (type == null) ? String.valueOf(System.currentTimeMillis())
  				: type + System.currentTimeMillis();
  	}
}
