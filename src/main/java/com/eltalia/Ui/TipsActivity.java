/*
 * Shows one of three tip sections, chosen by an int extra, and closes on a rightward swipe.
 * onCreate hides all three section layouts, reads TipsType from the launching Intent and calls the
 * matching initPart method. That method makes its layout visible and, for 100 and 102, styles
 * fixed character ranges of string resources with spans. The touch handling is the same
 * swipe-to-close check as the other screens: more than 300 px right, faster than 200 px/s, under
 * 150 px vertical drift.
 */
package com.eltalia.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 相关提示界面
 *
 */
public class TipsActivity extends Activity{
	private VelocityTracker mVelocityTracker;
	/**
	 * Values a caller puts under the TipsType extra to pick a section; each one matches a
	 * layout_tips_part_NNN id and an initPartNNN method.
	 */
	public static final int cZhao = 100; // 车找
	public static final int nianShen = 101; // 年审
	public static final int abZhaoNianShen = 102; // 年审流程说明

	/**
	 * Intent extra key read in onCreate.
	 */
	public static final String TipsType = "TipsType";

	private TitleView titleView;

	private float xDown, xMove, yDown, yMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tips);
		
		ExitUtil.getInstance().addActivity(this);
		
		titleView = ((TitleView) findViewById(R.id.title_view));
		titleView.textTitle.setText(R.string.tips_1);
		
		// Hiding every section first means at most one is visible, since only the matching branch
		// below shows its own.
		findViewById(R.id.layout_tips_part_100).setVisibility(View.GONE);
		findViewById(R.id.layout_tips_part_101).setVisibility(View.GONE);
		findViewById(R.id.layout_tips_part_102).setVisibility(View.GONE);
		
		// Defaults to 0 when the extra is absent. 0, or any other unlisted value, matches no
		// branch, so the screen shows only the title.
		int currentTips = getIntent().getIntExtra(TipsType, 0);
		if(currentTips == cZhao){ // 车找
			initPart100();
		}else if(currentTips == nianShen){ // 年审
			initPart101();
		}else if(currentTips == abZhaoNianShen){ // 年审流程说明
			initPart102();
		}
	}

	/**
	 * 车找
	 */
	private void initPart100(){
		findViewById(R.id.layout_tips_part_100).setVisibility(View.VISIBLE);
		TextView txTip_100_1 = (TextView)findViewById(R.id.tx_tip_100_1);
		// Span offsets are character indexes into the string resource with an exclusive end, so
		// 14,16 covers characters 14 and 15. If the text is edited the offsets must move with it,
		// and a string shorter than an end offset makes setSpan throw.
		SpannableStringBuilder ssb_100_1 = new SpannableStringBuilder(getResources().getString(R.string.tip_100_1));
		ssb_100_1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_3)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_100_1.setSpan(new ForegroundColorSpan(Color.RED), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The true flag makes 22 a dp value, so the two enlarged red characters scale with screen
		// density.
		ssb_100_1.setSpan(new AbsoluteSizeSpan(22, true), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_100_1.setText(ssb_100_1);
		
		TextView txTip_100_2 = (TextView)findViewById(R.id.tx_tip_100_2);
		SpannableStringBuilder ssb_100_2 = new SpannableStringBuilder(getResources().getString(R.string.tip_100_2));
		ssb_100_2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_3)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The red ranges 32-43 and 44-47 leave character 43 uncoloured between the two red runs.
		ssb_100_2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 21, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_100_2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 32, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_100_2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 44, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_100_2.setText(ssb_100_2);
	}
	
	/**
	 * 年审
	 */
	private void initPart101(){
		// This section needs no styled text, so only its visibility changes.
		findViewById(R.id.layout_tips_part_101).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 年审流程说明
	 */
	private void initPart102(){
		findViewById(R.id.layout_tips_part_102).setVisibility(View.VISIBLE);
		TextView txTip_102_1 = (TextView)findViewById(R.id.tx_tip_102_1);
		SpannableStringBuilder ssb_102_1 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_1));
		ssb_102_1.setSpan(new ForegroundColorSpan(Color.RED), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_102_1.setSpan(new AbsoluteSizeSpan(22, true), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_1.setText(ssb_102_1);
		
		TextView txTip_102_3 = (TextView)findViewById(R.id.tx_tip_102_3);
		SpannableStringBuilder ssb_102_3 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_3));
		// Underlines characters 0 through 7.
		ssb_102_3.setSpan(new UnderlineSpan(),0,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_3.setText(ssb_102_3);
		
		TextView txTip_102_5 = (TextView)findViewById(R.id.tx_tip_102_5);
		SpannableStringBuilder ssb_102_5 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_5));
		ssb_102_5.setSpan(new UnderlineSpan(),0,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_5.setText(ssb_102_5);
		
		TextView txTip_102_8 = (TextView)findViewById(R.id.tx_tip_102_8);
		SpannableStringBuilder ssb_102_8 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_8));
		// The two underlines, 28-33 and 35-39, leave character 34 plain.
		ssb_102_8.setSpan(new UnderlineSpan(),28,34,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_102_8.setSpan(new UnderlineSpan(),35,40,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_8.setText(ssb_102_8);
		
		TextView txTip_102_9 = (TextView)findViewById(R.id.tx_tip_102_9);
		SpannableStringBuilder ssb_102_9 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_9));
		ssb_102_9.setSpan(new UnderlineSpan(),0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The underline and the red colour both cover 0-5. Spans on the same range stack, so
		// characters 0 to 4 are both red and underlined.
		ssb_102_9.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_9.setText(ssb_102_9);
		
		TextView txTip_102_14 = (TextView)findViewById(R.id.tx_tip_102_14);
		SpannableStringBuilder ssb_102_14 = new SpannableStringBuilder(getResources().getString(R.string.tip_102_14));
		ssb_102_14.setSpan(new UnderlineSpan(),0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_102_14.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txTip_102_14.setText(ssb_102_14);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The tracker is created lazily on the first event of each gesture and released on
		// ACTION_UP or ACTION_CANCEL.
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
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			//获取瞬时速度
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) {
	
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Swipe detection never consumes the event, so the views still receive it.
		return super.dispatchTouchEvent(event);
	}
}
