/*
 * Shows one local image on screen and closes on a rightward swipe. onCreate reads the file path
 * from the launching intent, and loadImageByLocal decodes it, scales it by a factor from ImageUtil
 * and places it in the TouchImageView. dispatchTouchEvent looks at each touch before the views do,
 * using the stored down coordinates and a lazily obtained VelocityTracker to spot the swipe.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Utils.ImageUtil;

public class ImageShowActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private TouchImageView imageDetail;
	private String path;
	Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);

		imageDetail = (TouchImageView) findViewById(R.id.imageDetail);
		path = getIntent().getStringExtra("path");
		loadImageByLocal();
	}
	/**
	 * Decodes the file named by the "path" extra, scales it to the screen and shows it. Does
	 * nothing when the extra is absent or the file can't be decoded.
	 */
	private void loadImageByLocal(){
		if (null != path) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				return;
			}
			// Both sides are divided by the same factor, which keeps the aspect ratio. With a
			// factor of 2, a 2000x1000 image becomes 1000x500 on the next line.
			float inSampleSize = ImageUtil.calculateInSampleSize(bitmap.getWidth(), bitmap.getHeight(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			bitmap = ImageUtil.zoomBitmap(bitmap, (int)(bitmap.getWidth()/inSampleSize), (int)(bitmap.getHeight()/inSampleSize));
			imageDetail.setImageBitmap(bitmap);
			// Drops the field's reference once the view holds the scaled bitmap, so onDestroy's
			// recycle branch runs only while the field is still set.
			bitmap = null;
			System.gc();
			}
	}
		private float xDown;
		private float xMove;
		private float yDown;
		private float yMove;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int action = ev.getAction();
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				 xDown = ev.getRawX();  
				 yDown = ev.getRawY();  
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				// The tracker is released at the end of each gesture and obtained again on the
				// next event, so velocity is measured only over the current gesture.
				mVelocityTracker.recycle(); 
				mVelocityTracker = null;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				  xMove = ev.getRawX();  
                  yMove = ev.getRawY();  
                  //滑动的距离  
                  int distanceX = (int) (xMove - xDown);  
                  int distancey = (int) (yMove - yDown); 
                  //获取顺时速度  
                  mVelocityTracker.computeCurrentVelocity(1000);  
                  //获取X轴的顺时速度  
                  int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());                  
                  //滑动距离不能太短
                  // 手指X轴滑动距离大于一定值和x轴滑动速度大于一定值的时候对控件进行对应的操作 Y轴移动距离太大  不执行  
                  if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {  
                       // Reached when the finger is more than 300 px right of where it went down,
                       // moving faster than 200 px/s, with under 150 px of vertical drift. For
                       // example, down at x=100 and a move to x=450 gives 350.
                       finish();
                  }  
				  break;
			}
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null){
			if(imageDetail.getDrawable() != null){
				if(!bitmap.isRecycled()){
					imageDetail = null;
					bitmap.recycle();
				}
			}
		}
		System.gc();
	}
}
