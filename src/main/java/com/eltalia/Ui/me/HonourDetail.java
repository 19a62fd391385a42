/*
 * Shows one medal's picture, remark and progress text, loaded by two server queries whose replies
 * can arrive in either order. onCreate reads the medal from the intent and shows the loading view.
 * It then sends a description query and a gap query through MeLogic, which was built with this
 * activity's handler. The handler parses each JSON reply. When the reply's code is "1", it stores
 * the result and calls showMedalDescription or showMedalDetail, which hide the loading view and
 * fill the texts. A rightward swipe closes the screen with the same touch check as
 * FaTieAndHuiFuActivity.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.MsgMedalDescription;
import com.eltalia.logic.bean.me.MsgMedalGap;
import com.eltalia.logic.bean.me.data.Data_MedalDescription;
import com.eltalia.logic.bean.me.data.Data_MedalDetail;
import com.eltalia.logic.bean.me.data.MedalToShow;
import com.eltalia.logic.bean.me.data.Result_MedalDescription;
import com.eltalia.logic.bean.me.data.Result_MedalDetail;
import com.eltalia.logic.me.MeLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.shoppingmall.MedalImageProvider;
import com.eltalia.util.Constants;

public class HonourDetail extends Activity {
	private VelocityTracker mVelocityTracker;
	/**
	 * Set from the intent in onCreate; its id drives both queries and the image lookup.
	 */
	private MedalToShow entity;
	
    private String medalID;
	private TitleView titleview;
	private ImageView iv_medalPicture;
	private TextView tv_remarkDesc, tv_remark;
	private LinearLayout main_content;
	private RelativeLayout  progressBar;
	/**
	 * Set true only when a description reply is accepted; showMedalDetail reads it to decide
	 * whether the gap result must stand in for the description.
	 */
	private boolean getMedalDescription = false;
	
	private MeLogic logic = null;
	private Data_MedalDescription data_desc;
	private Result_MedalDescription medalDesc;
	private Data_MedalDetail data;
	private Result_MedalDetail medalDetail;
	
	/**
	 * 开始滑动的x坐标
	 */
	private float xDown;
	/**
	 * 滑动时的x坐标
	 */
	private float xMove;
	/**
	 * 开始滑动的y坐标
	 */
	private float yDown;
	/**
	 * 滑动时的y坐标
	 */
	private float yMove;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glory_score_result);

		// The caller must pass a MedalToShow under the key "entity".
		entity = (MedalToShow) getIntent().getSerializableExtra("entity");
		medalID = entity.id;

		// initView must run first: it creates logic with the handler, and both queries below call
		// methods on logic.
		initView();
		findMedalDescription();
		findHonourGap();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MSG_MEDAL_DESCRIPTION: 勋章描述结果
			if (msg.what == Constants.HandlerMsgId.MSG_MEDAL_DESCRIPTION) {
				// An empty reply is ignored and the view stays as it was; the same holds when code
				// is not "1" or result is missing.
				if(msg.obj.toString() != null && !"".equals(msg.obj.toString())){
					System.out.println("in MSG_MEDAL_DESCRIPTION, msg = " + msg.obj.toString());
					data_desc = logic.gson.fromJson(msg.obj.toString(), Data_MedalDescription.class);
					if("1".equals(data_desc.code) && data_desc.result != null && !"".equals(data_desc.result)){
						medalDesc = data_desc.result;
						getMedalDescription = true;
						showMedalDescription();
					}
				}
				
			// MSG_MEDAL_GAP: 勋章差距结果
			}else if(msg.what == Constants.HandlerMsgId.MSG_MEDAL_GAP){
				if(msg.obj.toString() != null && !"".equals(msg.obj.toString())){
					System.out.println("in MSG_MEDAL_GAP, msg = " + msg.obj.toString());
					data = logic.gson.fromJson(msg.obj.toString(), Data_MedalDetail.class);
					if("1".equals(data.code) && data.result != null && !"".equals(data.result)){
						medalDetail = data.result;
						showMedalDetail();
					}
				}
			}
		};
	};
	
	private void findMedalDescription(){
		MsgMedalDescription msg = new MsgMedalDescription();
		msg.id = medalID;
		// The request goes out as JSON built by logic's Gson instance.
		logic.queryMedalDescription(logic.gson.toJson(msg));
	}
	
	private void findHonourGap() {
		System.out.println("medalID = " + medalID);
		MsgMedalGap msg = new MsgMedalGap();
		msg.id = medalID;
		// The username comes from the user_info preferences; when none is stored, an empty string
		// is sent.
		msg.username = getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("username", "");
		logic.queryHonourGap(logic.gson.toJson(msg));
	}

	private void initView() {
		logic = new MeLogic(handler);
		titleview = (TitleView) findViewById(R.id.title_view);
		titleview.textTitle.setText("我的达人勋章");
		iv_medalPicture = (ImageView) findViewById(R.id.iv_medalPicture);
		tv_remarkDesc = (TextView) findViewById(R.id.tv_remarkDesc);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		main_content = (LinearLayout) findViewById(R.id.main_content);
		progressBar = (RelativeLayout) findViewById(R.id.progressBar);
		((TextView)progressBar.findViewById(R.id.include).findViewById(R.id.text)).setText("正在加载");

		// Content stays hidden behind the loading view until a reply is shown.
		main_content.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void showMedalDescription() {
		// The picture is looked up locally by the medal id, not taken from the reply.
		iv_medalPicture.setImageDrawable(MedalImageProvider.getImage(HonourDetail.this, entity.id, true));
		tv_remark.setText(medalDesc.remark);
		main_content.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		
		// Kept invisible rather than gone, so it holds its place in the layout until
		// showMedalDetail fills it. A gap reply that came first has set it already.
		if (medalDetail == null) {
			tv_remarkDesc.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showMedalDetail(){
		if(!getMedalDescription){
			// If the gap reply comes first, its result is used as the description so the medal
			// still shows. When the real description arrives later it replaces the remark and
			// leaves the gap text as set below.
			medalDesc = medalDetail;
			showMedalDescription();
		}
		// The fromCyq extra, false when absent, hides the gap text; otherwise the text is shown
		// and filled with the gap result's remarkDesc.
		boolean fromCyq = getIntent().getBooleanExtra("fromCyq", false);
		if(fromCyq){
			tv_remarkDesc.setVisibility(View.GONE);
		}else{
			tv_remarkDesc.setVisibility(View.VISIBLE);
			tv_remarkDesc.setText(medalDetail.remarkDesc);
		}
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// 滑动的距离，方向为从左向右滑动，也就是从左向右返回上个activity
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// Velocity is in pixels per second. Only its size counts, so a fast leftward flick
			// also passes the speed check, but distanceX must still exceed 300.
			mVelocityTracker.computeCurrentVelocity(1000);
			// 获得当前的速度
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

			// Example: a 320 px rightward drag with 40 px of vertical drift at 500 px/s finishes
			// the screen; a 280 px drag does not, however fast it is.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Recycled at the end of a gesture and set to null, so the next event obtains a new
			// tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// Passed to the superclass in every case, so the views below still handle the touch.
		return super.dispatchTouchEvent(event);
	}
}
