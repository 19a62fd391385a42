/*
 * Runs a step-by-step photo capture loop for one accident. It opens CameraActivity for the current
 * step, previews the returned picture, compresses it into a Base64 ImageBean, and uploads it when
 * the user submits. After the upload the accident is fetched again. The handler then either
 * reopens the camera for the next step or, once the photo count matches the number of cars, opens
 * ShowResultActivity. In add mode, one photo replacing an existing image is taken and the
 * refreshed accident opens in AccidentDetailActivity. The step, accident id and add flag are
 * static, so they carry over between instances, and a rightward swipe closes the screen.
 */
package com.eltalia.ui.quickhandle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.ImageBean;
import com.eltalia.logic.bean.quickhandle.data.AccidentData;
import com.eltalia.logic.bean.quickhandle.data.ImageBeanData;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.Constants;

import java.util.List;

import org.yanzi.activity.CameraActivity;

public class SmartCenter extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	public static final String IS_ADD = "is_add";
	public static final String STATE_STEP = "state_step";
	public static final int STEP_INIT = 0;
	public static final int STEP_ONE = 1;
	public static final int STEP_TWO = 2;
	public static final int STEP_THREE = 3;
	public static final int STEP_FOUR = 4;
	public static final int STEP_FIVE = 5;
	public static final int STEP_SIX = 6;
	/**
	 * Zero-based index of the current photo step. The Mark_Label sent with an image is this value
	 * plus one, and after each upload it is reset to the number of images already stored.
	 */
	public static int sStateInt;
	private static String sAC_ID;// 事故id
	private static boolean isAdd;// 检查是否是补照

	private ImageBean mImageBean;
	/**
	 * True while a captured photo waits for cancel or submit. In that state onStop finishes the
	 * activity, so leaving the preview discards the photo.
	 */
	private boolean isResume;

	private ImageView mImageView;
	private View mCancelLayout;
	private View mSubmitLayout;

	private CustomDialog dialog;
	private QuickHandleLogic quickHandleLogic;
	/**
	 * Read from the "Car_number" extra, defaulting to 0. Only the values 2 and 3 have a completing
	 * photo count.
	 */
	private int mCarNumber;

	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// UPLOAD_ACCIDENT_IMAGE is the code given to uploadImage. Once the upload is done, the
			// accident is fetched again under VIOLATION_ACCIDENT_DETAIL.
			if (msg.what == Constants.HandlerMsgId.UPLOAD_ACCIDENT_IMAGE) {
				Accident accident = new Accident();
				accident.AC_ID = sAC_ID;

				quickHandleLogic.violationAccidentDetail(Constants.HandlerMsgId.VIOLATION_ACCIDENT_DETAIL, accident);
			}

			if (msg.what == Constants.HandlerMsgId.VIOLATION_ACCIDENT_DETAIL) {
				// msg.obj holds the response JSON, which is parsed here into AccidentData.
				AccidentData accidentData = quickHandleLogic.gson.fromJson(msg.obj.toString(), AccidentData.class);
				System.out.println(msg.obj.toString());

				if (isAdd) {
					if (accidentData.result != null) {
						Intent intent = new Intent(SmartCenter.this, AccidentDetailActivity.class);
						intent.putExtra("accident_data", accidentData);
						startActivity(intent);
						finish();
					} else {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(SmartCenter.this, "上传出问题，请重新拍照上传", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (accidentData.result != null && accidentData.result.AcInfoImageList != null) {
						List<ImageBean> imageBeans = accidentData.result.AcInfoImageList;
						// The next camera launch starts at the stored image count. With three
						// images stored, the camera opens at step 3, which gets label "4".
						sStateInt = imageBeans.size();

						// Two cars need five photos and three cars need six. Any other
						// combination, including a car number of 0, loops back to the camera.
						if ((mCarNumber == 2 && sStateInt == 5) || (mCarNumber == 3 && sStateInt == 6)) {
							Intent intent = new Intent(SmartCenter.this, ShowResultActivity.class);
							intent.putExtra("accident_id", sAC_ID);
							startActivity(intent);
							finish();
						} else {
							skipCamera();
						}
					} else {
						Toast.makeText(SmartCenter.this, "上传出问题，请重新拍照上传", Toast.LENGTH_SHORT).show();
						skipCamera();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_center);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		quickHandleLogic = new QuickHandleLogic(handler);
		
		mCarNumber = getIntent().getIntExtra("Car_number", 0);

		sAC_ID = getIntent().getStringExtra("accident_id");
		// Without the extra, the step keeps its current static value, so a new launch continues
		// from the last step.
		sStateInt = getIntent().getIntExtra(STATE_STEP, sStateInt);
		isAdd = getIntent().getBooleanExtra(IS_ADD, false);
		// 判断是否是补照

		if (isAdd) {

			ImageBeanData imageBeanData = (ImageBeanData) getIntent().getSerializableExtra("image_bean_data");
			mImageBean = imageBeanData.result;
			sAC_ID = mImageBean.AC_ID;
			System.out.println(mImageBean.AC_ID);
			// The step comes from the label of the image being replaced: Mark_Label "3" gives step
			// 2, and that step is passed to the camera.
			sStateInt = Integer.parseInt(mImageBean.Mark_Label) - 1;
		}

		initView();
		// The camera opens at once; this screen acts only as a preview after a photo comes back.
		skipCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Submit is made clickable again each time the screen returns to the foreground.
		mSubmitLayout.setClickable(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.preview_image);
		mCancelLayout = findViewById(R.id.button_cancel_layout);
		mSubmitLayout = findViewById(R.id.button_submit_layout);

		mCancelLayout.setOnClickListener(this);
		mSubmitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel_layout:
			isResume = false;
			skipCamera();
			break;
		case R.id.button_submit_layout:
			// image stays null when the file could not be decoded, so nothing is uploaded and the
			// camera reopens.
			if (mImageBean.image == null) {
				Toast.makeText(SmartCenter.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
				skipCamera();
				break;
			}

			showDialog();
			// Cleared so that onStop does not finish the activity while the upload reply is still
			// expected.
			isResume = false;

			quickHandleLogic.uploadImage(Constants.HandlerMsgId.UPLOAD_ACCIDENT_IMAGE, mImageBean);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// This is the request code used by skipCamera. Any result other than RESULT_OK closes this
		// activity.
		if (requestCode == 10010) {
			if (resultCode == Activity.RESULT_OK) {
				String imagePath = data.getStringExtra("image_path");
				int currentState = data.getIntExtra(STATE_STEP, 0);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half the width and height, a quarter of the pixels, which is enough
				// for the preview.
				options.inSampleSize = 2;
				Bitmap img = BitmapFactory.decodeFile(imagePath, options);
				mImageView.setImageBitmap(img);
				// The step reported by the camera replaces the stored one, falling back to 0 if
				// the extra is absent.
				sStateInt = currentState;
				// 预览
				mImageBean = new ImageBean();
				mImageBean.AC_ID = sAC_ID;
				mImageBean.Mark_Label = String.valueOf(sStateInt + 1);

				if (img != null) {
					// The decoded bitmap is compressed through ImageUtil.comp and then
					// Base64-encoded for the upload body.
					Bitmap bitmap = ImageUtil.comp(img, 50, 800, 480);
					mImageBean.image = ImageUtil.bitmapToBase64(bitmap);
				}
				isResume = true;
			} else
				finish();

		}
	}

	private void skipCamera() {
		Intent intent = new Intent(SmartCenter.this, CameraActivity.class);
		intent.putExtra(STATE_STEP, sStateInt);
		startActivityForResult(intent, 10010);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isResume) {
			finish();
		}
	}

	/**
	 * 显示dialog提示
	 */
	private void showDialog() {
		dialog = new CustomDialog(this, false);
		dialog.setText("正在上传").show();
	}

	private float xDown, xMove;
	private float yDown, yMove;

	/**
	 * 监听滑动返回
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Created lazily for each gesture and recycled on up or cancel, so every gesture starts
		// with a fresh tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();// 获取X轴坐标
			yDown = motionEvent.getRawY(); // 获取Y轴坐标
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:

			xMove = motionEvent.getRawX();// 获取X轴坐标
			yMove = motionEvent.getRawY(); // 获取Y轴坐标

			// Example: a move from x 100 to x 450 (350 > 300) at 250 px/s with under 150 px of
			// vertical drift closes the activity. A leftward swipe never does, because distanceX
			// is then negative.
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);

			// The argument 1000 makes getXVelocity report pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

			if (distanceX > 300) {
				if (xSpeed > 200) {
					if (Math.abs(distancey) < 150)
						finish();
				}
			}

			break;
		default:
			break;
		}
		// Every event still goes to normal dispatch, so the views keep receiving touches even
		// during a swipe.
		return super.dispatchTouchEvent(motionEvent);
	}
}
