/*
 * Downloads the picture for one violation record and shows it, with entry points to comment on the
 * record or post it. initViews reads the number "DZJCXH" and the VDetail from the intent, builds
 * the image URL, and starts connectNet on a background thread. connectNet decodes the downloaded
 * stream, and saveFile writes it as a JPEG under ALBUM_PATH and then posts message 1000. The
 * handler shows the saved file on 1000 or a placeholder on 2000, which is also sent when the
 * number is missing, storage is not mounted or the download throws. mFileName, set by the worker
 * thread, locates the file for the handler and click handlers.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.VPicture;
import com.eltalia.logic.bean.violation.data.VPictureData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.ShaiAddActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.lidroid.xutils.BitmapUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ViolationImgShow extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/CZT_img";
	/**
	 * connectNet replaces this with "/<number>.jpg". Paths are built as ALBUM_PATH plus this name,
	 * so the name carries the leading slash.
	 */
	private String mFileName = "a";
	/**
	 * Set alongside mFileName with a "D" prefix and passed to ShaiAddActivity; nothing in this
	 * class writes a file under it.
	 */
	private String Detailpath = "b";
	private Bitmap photo;
	private ImageView imgShow;
	private VPictureData mVPicture;
	private ViolationLogic mViolationLogic;
	private CustomDialog dialog;
	private TitleView titleView;
	private ImageView imgTu;
	private SharedPreferences preferences;
	private VDetail mVDetail;
	private View showWeizhang;
	private ProgressBar progressBar;
	private String url;
	private Bitmap bitmap;
	BitmapUtils bitmapUtils;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1000 means the image was saved. The post entry shows only when cyqsno is null or
			// empty, but the hint images appear only when it is null, not when it is empty.
			// imgShow is enabled so a tap opens the full-screen view.
			if (msg.what == 1000) {
				if (mVDetail.cyqsno != null && !"".equals(mVDetail.cyqsno)) {
					showWeizhang.setVisibility(View.GONE);
				} else {
					showWeizhang.setVisibility(View.VISIBLE);
				}
				imgShow.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				if(mVDetail.cyqsno == null){
					ivTips.setVisibility(View.VISIBLE);
					ivFinger.setVisibility(View.VISIBLE);
				}
				bitmapUtils
				.display(imgShow,
						ALBUM_PATH + mFileName);		
			}
			// 2000 means no image: an asset placeholder is shown, the hints are hidden, and both
			// the image and the post entry stop taking clicks.
			if (msg.what == 2000) {
				showWeizhang.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.GONE);
				ivTips.setVisibility(View.GONE);
				ivFinger.setVisibility(View.GONE);
				bitmapUtils.display(imgShow,
						"assets/template/images/cj/no_pic.png");
				imgShow.setEnabled(false);
				showWeizhang.setEnabled(false);
			}
		}

	};
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_img_show);
		ExitUtil.getInstance().addActivity(this);
		initViews();
	}

	// 查询数据
	private void queryData() {
		dialog = new CustomDialog(this, false);
		dialog.setText("正在查询图片...").show();
		VPicture mVPicture = new VPicture();
		mVPicture.username = mViolationLogic
				.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		mVPicture.dzjcxh = mVDetail.dzjcxh;
	}

	private void initViews() {
		// xUtils BitmapUtils loads file and asset paths asynchronously with up to 5 threads and a
		// disk cache.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configDiskCacheEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		showWeizhang = findViewById(R.id.layout_show_weizhang);
		imgShow = (ImageView) findViewById(R.id.img_show);
		imgshai = (ImageView) findViewById(R.id.imgshai);
		bitmapUtils.display(imgshai, "assets/shai/view.png");
		imgtu = (ImageView) findViewById(R.id.imgTu);
		bitmapUtils.display(imgtu, "assets/shai/comment_icon.png");
		// Stays disabled until message 1000, so a tap cannot open a file that was never written.
		imgShow.setEnabled(false);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.pic_info);
		imgTu = (ImageView) findViewById(R.id.imgTu);
		ivFinger = (ImageView) findViewById(R.id.ivFinger);
		ivTips = (ImageView) findViewById(R.id.ivTips);
		imgShow.setOnClickListener(this);
		// 获取到传递过来DZJJCXH版局编号
		DZJJXH = getIntent().getStringExtra("DZJCXH");
		// With no number the placeholder is requested at once. The URL below is still built, with
		// "null" in it, but the check further down keeps the download from starting.
		if (DZJJXH == null || "".equals(DZJJXH)) {
			handler.sendEmptyMessage(2000);
		}

		url = Constants.DZJC_URL + "?xh=" + DZJJXH
				+ "&size=6&jkxlh=YOUR_JKXLH";

		mVDetail = (VDetail) getIntent().getSerializableExtra("mVDetail");
		// A record with a cyqsno shows the comment icon and hides the post entry. Otherwise the
		// post entry stays clickable and the comment icon is hidden.
		if (mVDetail.cyqsno == null || "".equals(mVDetail.cyqsno)) {
			imgTu.setVisibility(View.GONE);
			showWeizhang.setOnClickListener(this);
		} else {
			imgTu.setVisibility(View.VISIBLE);
			showWeizhang.setVisibility(View.GONE);
			imgTu.setOnClickListener(this);
		}
		// 外部存储可用且有编号时下载图片
		if (DZJJXH != null && !"".equals(DZJJXH)) {
			// The download starts only with mounted external storage, because the image is written
			// there before it is displayed.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				new Thread(connectNet).start();
			} else {
				handler.sendEmptyMessage(2000);
			}
		}

	}

	// 检测图片的路径是否正常
	public boolean checkURL(String url) {
		// Returns true only for HTTP 200. A malformed URL or any I/O failure prints the trace and
		// returns false.
		boolean value = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (conn.getResponseCode() != 200) {
				value = false;
			} else
				value = true;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	private String DZJJXH;
	private Runnable connectNet = new Runnable() {
		@Override
		public void run() {
			try {
				// File names are set before the download, so the later handler and clicks resolve
				// the same path. Any exception, including one thrown by saveFile, posts 2000 so
				// the placeholder shows.
				if (url != null) {
					String filePath = url;
					mFileName = "/" + DZJJXH + ".jpg";
					Detailpath = "/D"+DZJJXH + ".jpg";
					InputStream imageStream = getImageStream(filePath);
					mBitmap = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) imageStream.close();
				}
				// saveFile sits outside the url check and receives whatever mBitmap holds at this
				// point.
				saveFile(mBitmap, mFileName);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2000);
			}

		}
	};

	/**
	 * 将下载完成的bitmap保存到本地文件
	 * 
	 * @param bm
	 * @param fileName
	 * @throws Exception
	 */
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		// mkdir creates only the last directory level. The .nomedia file follows the Android
		// convention that keeps the media scanner out of the folder. After writing the JPEG, the
		// downloaded bitmap is recycled because the display reloads from the file, and 1000 is
		// posted from the worker thread to the UI handler.
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File nomedia = new File(
				Environment.getExternalStorageDirectory() + "/CZT_img/" + ".nomedia");
		if (!nomedia.exists()) {
			nomedia.createNewFile();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BitmapUtil.writeJpeg(bm, myCaptureFile);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		handler.sendEmptyMessage(1000);
	}

	// 获取图片文件大小
	private static long getFileSize(File file) throws Exception {
		return file.length();
	}

	// 返回得到的流
	public InputStream getImageStream(String path) throws Exception {
		// Uses a 5-second connect timeout. It returns the body stream on 200 and leaves closing it
		// to the caller; any other status disconnects and returns null.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the comment screen for this record's cyqsno with the stored username, reply count
		// 1 and type "swz".
		case R.id.imgTu:// 吐槽的界面
			Intent intent = new Intent(this, CyqCommentActivity.class);
			intent.putExtra("cyqsno", mVDetail.cyqsno);
			String username = getSharedPreferences("user_info", MODE_PRIVATE)
					.getString("username", "");
			intent.putExtra("username", username);
			intent.putExtra("replycount", 1);
			intent.putExtra("cyqType", "swz");
			intent.putExtra("tag", "吐槽");
			startActivity(intent);
			break;
		case R.id.layout_show_weizhang:
			// Passes the record and both file paths to ShaiAddActivity; the "path" file exists
			// only after a successful download.
			Intent intent2 = new Intent(this, ShaiAddActivity.class);
			boolean flag = true;
			intent2.putExtra("cyqType","swz");
			intent2.putExtra("Flag", flag);
			intent2.putExtra("mVDetail",
					(VDetail) getIntent().getSerializableExtra("mVDetail"));
			intent2.putExtra("path", ALBUM_PATH+mFileName);
			intent2.putExtra("Detailpath", ALBUM_PATH+Detailpath);
			startActivity(intent2);
			hidepic();
			break;
		case R.id.img_show:
			hidepic();
			// Opens the saved file full-screen; the extra key "localPhotp" is spelled as the
			// receiving screen reads it.
			Intent dialogIntent = new Intent(this, ImageShowActivity.class);
			dialogIntent.putExtra("localPhotp", true);
			dialogIntent.putExtra("path", ALBUM_PATH+mFileName);
			startActivity(dialogIntent);
			
			break;
		default:
			break;
		}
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
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child consumed hides the hint images.
		hidepic();
		return super.onTouchEvent(event);
	}
	private void hidepic(){
		ivFinger.setVisibility(View.GONE);
		ivTips.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Same swipe-to-close rule as the history screen: more than 300 px rightward, horizontal
		// speed above 200 px/s, and vertical drift under 150 px.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		int distanceX;
		int distancey;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			distanceX = (int) (xMove - xDown);
			distancey = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	private float xDown, xMove;
	private float yDown, yMove;
	private ImageView imgshai;
	private ImageView imgtu;
	private ImageView ivFinger;
	private ImageView ivTips;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photo != null && imgShow.getDrawable() != null
				&& !photo.isRecycled()) {
			imgShow = null;
		}
		System.gc();
	}

}
