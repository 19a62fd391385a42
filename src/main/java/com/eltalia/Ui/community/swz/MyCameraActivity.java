/*
 * Full-screen camera screen that shows a live preview, lets the user toggle flash, takes one JPEG
 * and returns its saved path to the caller. The Intent's "type" extra picks the tip text and guide
 * image and is echoed back in the result beside "path". The camera is opened in onResume,
 * configured once the surface exists, and released when the surface is destroyed, on back, on stop
 * or on destroy. A shot runs from the shutter button through the JPEG callback, which decodes the
 * data and saves it on a background thread that then sets the result and finishes.
 */
package com.eltalia.Ui.community.swz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.MyDisplayUtil;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyCameraActivity extends JsonActivity implements SurfaceHolder.Callback {
	/** Tag */
	public static final String TAG = "org/yanzi";

	public static final int REQUEST_CODE = 10010;
	public static final String IMAGE_PATH = "image_path";

	private Camera mCamera;
	private CameraUtil mCameraUtil;
	private SurfaceView surfaceView = null;
	private SurfaceHolder mHolder;
	float previewRate = -1f;
	private ImageView tips_image;
	private TextView tips_text;
	private ImageView mFlashLightImage;
	private TextView text_back;
	/**
	 * Static so other classes can read the last saved path; it is cleared before each shot and set
	 * to the JPEG name before writing starts.
	 */
	public static String sFilePath;
	/**
	 * Records only the user's choice; the flash mode is pushed to the camera when the shutter is
	 * pressed.
	 */
	private boolean isFlashLightOpen = false;
	private boolean isPreviewing = false;

	private int width;
	private int height;
	/**
	 * Shared by all instances; an empty value means initPath has not yet resolved and created the
	 * directory.
	 */
	private static String storagePath = "";

	/**
	 * Holds the decoded photo between the JPEG callback and the save thread.
	 */
	private Bitmap b = null;

	ImageView shutterBtn;

	private View.OnClickListener btnListeners;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.my_camera_activity);
		ExitUtil.getInstance().addActivity(MyCameraActivity.this);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		// initUI must run first because initViewParams resizes the views it looks up.
		initUI();
		initViewParams();
	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the camera only when none is held; if opening fails the screen closes, since there
		// is nothing to preview.
		if (null == mCamera) {
			mCamera = getCamera();
		}
		if (null == mCamera) {
			finish();
			return;
		}
		if (null != mHolder) {
			setStartPreview(mCamera, mHolder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
		releaseCamera();
		// Finishing here means the activity never returns from the background; a new launch opens
		// the camera again.
		MyCameraActivity.this.finish();
	}

	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
		MyCameraActivity.this.finish();
	}

	private void initUI() {
		surfaceView = (SurfaceView) this.findViewById(R.id.camera_surfaceview);
		shutterBtn = (ImageView) this.findViewById(R.id.btn_shutter);
		mFlashLightImage = (ImageView) this.findViewById(R.id.flash_image);
		tips_text = (TextView) this.findViewById(R.id.tips_text);
		tips_image = (ImageView) this.findViewById(R.id.tips_image);
		text_back = (TextView) this.findViewById(R.id.text_back);

		//传过来的标记类型，是拍摄的那种拍照
		String type = getIntent().getStringExtra("type");
		setResAndText(type);

		mHolder = surfaceView.getHolder();// 取得holder
		// The callback drives setup: surfaceCreated starts preview and configures the camera,
		// surfaceDestroyed releases it.
		mHolder.addCallback(this); // holder加入回调接口

		shutterBtn.setClickable(true);
		btnListeners = new BtnListeners();
		shutterBtn.setOnClickListener(btnListeners);
		mFlashLightImage.setOnClickListener(btnListeners);
		text_back.setOnClickListener(btnListeners);

	}

	private void initViewParams() {
		LayoutParams params = surfaceView.getLayoutParams();
		Point p = MyDisplayUtil.getScreenMetrics(this);
		// Stretches the preview surface to the full screen size.
		params.width = p.x;
		params.height = p.y;
		previewRate = MyDisplayUtil.getScreenRate(this); //默认全屏的比例预览
		surfaceView.setLayoutParams(params);

		// 手动设置拍照ImageView的大小为80dip×80dip
		LayoutParams p2 = shutterBtn.getLayoutParams();
		p2.width = MyDisplayUtil.dip2px(this, 80f);
		p2.height = MyDisplayUtil.dip2px(this, 80f);
		shutterBtn.setLayoutParams(p2);

	}

	private void setResAndText(String type) {
		// "sfzz" and "sfzf" set the same tip with different guide images, "jsz" and "xsz" set text
		// only, and any other value leaves the layout defaults.
		switch (type) {
		case "sfzz":
			tips_text.setText(" 准身份证进行拍照");
			Picasso.with(getApplicationContext()).load(R.drawable.shenfenzhengmian).into(tips_image);
			break;
		case "sfzf":
			tips_text.setText(" 准身份证进行拍照");
			Picasso.with(getApplicationContext()).load(R.drawable.shenfenzhengfan).into(tips_image);
			break;
		case "jsz":
			tips_text.setText(" 对准驾驶证进行拍照");
			break;
		case "xsz":
			tips_text.setText(" 对准行驶证进行拍照");
			break;
		default:
			break;
		}
	}

	private void capture(View v) {

	}

	private Camera getCamera() {
		Camera camera;
		try {
			// Camera.open() opens the first back-facing camera; any failure, such as the camera
			// being busy, yields null, which onResume treats as fatal.
			camera = Camera.open();
			camera.cancelAutoFocus();

		} catch (Exception e) {
			camera = null;
		}
		return camera;
	}

	private void setStartPreview(Camera camera, SurfaceHolder holder) {
		try {
			// The preview target must be set before startPreview; if setPreviewDisplay throws,
			// orientation is not set and isPreviewing stays false.
			camera.setPreviewDisplay(holder);
			camera.startPreview();

			mCameraUtil= new CameraUtil(this);
			int mCameraId=0;
			// Orientation is computed for camera id 0.
			mCameraUtil.setCameraDisplayOrientation(MyCameraActivity.this, mCameraId, camera);
			isPreviewing = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (null != mCamera) {
			parameters = null;
			// Nulling mCamera after release makes repeated calls from surfaceDestroyed, onStop,
			// onDestroy and the back button do nothing.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	// 按钮点击处理：闪光灯、拍照、返回
	private class BtnListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flash_image:
				// The icon reflects the new state: turning flash on shows the open icon, turning
				// it off the disabled one.
				mFlashLightImage.setImageResource(isFlashLightOpen ? R.drawable.icons_light_disable : R.drawable.icons_light_open);
				isFlashLightOpen = !isFlashLightOpen;
				break;
			case R.id.btn_shutter:
				sFilePath="";
				if (isFlashLightOpen) {
					// Fresh parameters are read only in the flash-on branch; the off branch reuses
					// the object filled in initCamera.
					parameters = mCamera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_ON);
					mCamera.setParameters(parameters);
				} else {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(parameters);
				}
				mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback);
				// The button stays disabled so a second takePicture cannot start while one is
				// pending; a successful save finishes the activity.
				shutterBtn.setClickable(false);
				break;
			case R.id.text_back:
				releaseCamera();
				MyCameraActivity.this.finish();
				break;

			default:
				break;
			}

		}

	}

	Parameters parameters;

	private void initCamera() {
		parameters = mCamera.getParameters();
		parameters.setPictureFormat(PixelFormat.JPEG);

		// Continuous picture focus is set only when the device lists it, otherwise the default
		// focus mode stays.
		if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// 取出系统支持的picture的size
		List<Size> ss = parameters.getSupportedPictureSizes();
		for (Size size : ss) {
		}
		// 选取宽度在500到1500之间的尺寸
		Size s = ss.get(getPictureSize(ss));
		parameters.setPictureSize(s.width, s.height);

		mCamera.setParameters(parameters);

		// Preview is restarted so the new parameters take effect on the running camera.
		mCamera.startPreview();
		mCamera.cancelAutoFocus();
	}

	/**
	 * 拿到照片保存路径
	 * 
	 * @return 保存目录
	 */
	private String initPath() {

		// The directory is resolved and created only on first use; mkdir makes one level under
		// external storage.
		if (storagePath.equals("")) {
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CZT_img";
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
		return storagePath;

	}

	/**
	 * 保存bitmap为jpg文件
	 */
	private void saveBitmap(Bitmap b) {

		String path = initPath();
		long dataTake = System.currentTimeMillis();

		Matrix matrix = new Matrix();
		Bitmap bb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());

		// Files are named by capture time in milliseconds, giving
		// "<storage>/CZT_img/<millis>.jpg".
		String jpegName = path + "/" + dataTake + ".jpg";
		Log.i(TAG, "saveBitmap:jpegName = " + jpegName);
		sFilePath = jpegName;

		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			try {
				// Quality 100 keeps full JPEG quality; a false return is turned into an
				// IOException so it takes the same cancel path as a write error.
				if (!bb.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
					throw new IOException("compress failed");
				}
				bos.flush();
			} finally {
				bos.close();
			}
			Log.i(TAG, "saveBitmap success");
		} catch (IOException e) {
			Log.i(TAG, "saveBitmap:crash");
			e.printStackTrace();
			// On failure the caller gets RESULT_CANCELED with no path.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Returns the path to the caller once the write has succeeded.
		close(jpegName);

	}

	/**
	 * 拍摄后照片的回掉
	 */
	ShutterCallback mShutterCallback = new ShutterCallback() {
		public void onShutter() {
			Log.i(TAG, "myShutterCallback:onShutter...");
		}
	};

	PictureCallback mJpegPictureCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "myJpegCallback:onPictureTaken...");
			if (null != data) {
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Preview stops only when data arrived; it is restarted below either way.
				mCamera.stopPreview();
				isPreviewing = false;
			}

			if (null != b) {

				// Saving runs off the UI thread; close, and so setResult and finish, are then
				// called from that thread.
				new Thread() {

					@Override
					public void run() {
						super.run();
						saveBitmap(b);
					}
				}.start();

			}

			mCamera.startPreview();
			isPreviewing = true;
		}
	};

	// 关闭activity
	private void close(String filePath) {

		sFilePath = filePath;
		Intent intent = getIntent();
		// Reuses the launching Intent, so its original extras go back with "path" and "type".
		intent.putExtra("path", sFilePath);
		intent.putExtra("type", getIntent().getStringExtra("type"));
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Returns the first index whose width lies strictly between 500 and 1500, else the middle
	 * index. Widths [4000, 3264, 1280, 640] give 2; widths [4000, 3000, 2000] give 3 / 2 = 1.
	 */
	private int getPictureSize(List<Size> ss) {
		int temp = -1;
		for (int i = 0; i < ss.size(); i++) {
			if (ss.get(i).width > 500 && ss.get(i).width < 1500) {
				temp = i;
				break;
			}
		}

		if (temp == -1) {
			temp = ss.size() / 2;
		}

		return temp;
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public boolean hasTitle() {
		return false;
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// mHolder is the same holder passed in; preview starts first, then initCamera applies
		// parameters and restarts it.
		setStartPreview(mCamera, mHolder);
		initCamera();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Runs one autofocus on each surface change and cancels it once focus succeeds.
		mCamera.autoFocus(new AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					camera.cancelAutoFocus();
				}
			}
		});

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();

	}

}
