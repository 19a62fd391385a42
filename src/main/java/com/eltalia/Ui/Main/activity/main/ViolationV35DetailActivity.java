/*
 * Shows one traffic violation passed in by intent as a VDetail, loads its photo from the network,
 * and lets the user share it, post it to the community board, or start handling it. Worker threads
 * (connectNet, connectNet1, connectNet2) download the photo and write JPEGs under ALBUM_PATH. They
 * then send a code to the main-thread handler, which either updates iv1 or opens the next screen.
 * The fields url, dzjcxh, mFileName, FileName, mBitmap and dialog are shared between those threads
 * and the handler. init must run first, because it sets url and dzjcxh, which every later step
 * reads. The handling path posts to url2 and continues in Response when the reply arrives.
 */
package com.eltalia.Ui.Main.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.adapter.CheckListener;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.swz.SWZPostedMessageActivity;
import com.eltalia.Ui.community.swz.SwzExitUtil;
import com.eltalia.Utils.BitmapUtil;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.VDetail;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 违章详情界面
 */
@SuppressLint({ "InlinedApi", "Recycle" })
public class ViolationV35DetailActivity extends JsonActivity implements OnClickListener, CheckListener{
	// Root folder for every file this screen writes. Each saved name starts with "/", so it is
	// appended directly, e.g. ALBUM_PATH + "/123.jpg".
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()+"/CZT_img";
	// init fills most of these from intent extras. The exceptions are hphm (carNumber without its
	// first two characters), name (set by snapshotDetail), type (set by the share popup) and nopic
	// (set by saveMyBitmap).
	private String carNumber, name, fxtp, fxlj, fxbt, fxfbt, ztid, dzjcxh, type, hphm, hpzl, nopic;
	// Loading dialog shown before the share or post flow starts; the handler step that ends each
	// flow cancels it.
	private CustomDialog dialog;
	private VDetail mVDetail;
	// mBitmap holds the downloaded photo until a save method recycles it. xbitmap is detail_rl1's
	// drawing cache and bitmap is the copy of it. mBitmap2 is the placeholder drawable's bitmap.
	private Bitmap mBitmap, xbitmap, bitmap, mBitmap2;
	private ImageView iv1, imgHead1, imgHead2, imgHead3, imgHead4, imgHead5;
	private Button btn1, btn2, btn_to;
	private LinearLayout v35_detail_ll,ll5;
	private RelativeLayout detail_rl1,ll;
	// "/<dzjcxh>.jpg", written by whichever download thread ran last; the handler steps read it to
	// build the photo path.
	public String mFileName;
	// Never assigned here, so it holds 0 and onActivityResult matches request code 0.
	private int SHAI_WEI_ZHANG;
	// Set only through Checked; the btn1 handling check reads it and sees 0 until Checked runs.
	private int mkoufen;
	private String FileName;
	// Photo download address built in init. Response and onClick declare their own url, which
	// hides this field inside them.
	String url;
	// Reply maps passed in by intent; each map's "hdpurl" value is turned into an avatar address,
	// and at most five are shown.
	private List<Map> cyqreplyList;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2000) { // 晒违章
				SWZhandlerMsg02();
			} else if (msg.what == 3000) { // 进入分享界面
				handlerMsg();
			} else if (msg.what == 4000) { // 图片保存失败时晒违章
				SWZhandlerMsg();
			} else if (msg.what == 7000) {
				// Sent by save4File after the photo is stored; Picasso loads the same url again
				// rather than the saved file.
				Picasso.with(ViolationV35DetailActivity.this).load(url).into(iv1);
			}else if (msg.what == 8000) {
				// Sent by connectNet2 when the download or save fails, so iv1 falls back from the
				// loading image to the no-picture image.
				Picasso.with(ViolationV35DetailActivity.this).load(R.drawable.v35_no_pic).into(iv1);
			}
		}
	};
	// Passed unchanged to ViolationDealActivity.
	private String ruleStr = "";
	// Set to false when the share download fails; it is handed to BaskViolationActivity as "flag",
	// so that screen can tell whether the saved path was written.
	private boolean flag = true;

	// A compile-time constant, so it can serve as a case label in Response.
	private static final String url2 = "/wzcx/app/wzclVerify.shtml";
	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Switching on a String throws NullPointerException if url is null; replies for any other
		// path are ignored.
		switch (url) {
			case url2:
				if ("1".equals(code)) {
					// "1" marks success; the reply body in obj goes on to the score check.
					qurrySelfCarAndCurrJF(obj, code);
				} else {
					UiUtils.getSingleToast(this, msg);
				}
				break;
		}
	}

	// Share flow, started by the popup items. It downloads the photo and stores it as
	// "/<dzjcxh>.jpg", and save3File sends 3000. On any exception it sets flag to false and still
	// sends 3000, so the share screen is reached either way.
	private Runnable connectNet1 = new Runnable() {
		@Override
		public void run() {
			try {
				// Reset on each run, since an earlier failed run may have left it false.
				flag = true;
				if (url != null) {
					String filePath = url;
					mFileName = "/" + dzjcxh + ".jpg";
					InputStream imageStream = getImageStream(filePath);
					mBitmap = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) imageStream.close();
				}
				save3File(mBitmap, mFileName);
			} catch (Exception e) {
				flag = false;
				handler.sendEmptyMessage(3000);
				e.printStackTrace();
			}
		}

	};
	// Creates the folder with a single mkdir, writes the JPEG, sends 3000 and only then recycles
	// mBitmap; handlerMsg never reads mBitmap, so the order is harmless.
	public void save3File(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BitmapUtil.writeJpeg(bm, myCaptureFile);
		handler.sendEmptyMessage(3000);
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	// Returns the body stream only for HTTP 200; any other status disconnects and returns null.
	// Only the connect step has a 5000 ms timeout, and no read timeout is set here.
	public InputStream getImageStream(String path) throws Exception {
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
	// Opens the share screen with the share type, detail, saved path and flag. Without network it
	// only shows a toast. Either way the loading dialog is cancelled.
	private void handlerMsg() {
		if (isNetworkAvailable(this)) {
			Intent intent = new Intent(ViolationV35DetailActivity.this, BaskViolationActivity.class);
			// Reads back the value the popup stored under "ShareSdk" just before starting
			// connectNet1.
			intent.putExtra("titleText", ShareUtil.getString(ViolationV35DetailActivity.this, "ShareSdk"));
			intent.putExtra("carNumber", carNumber);
			intent.putExtra("vDetail", mVDetail);
			intent.putExtra("path", ALBUM_PATH + mFileName);
			intent.putExtra("type", type);
			intent.putExtra("flag", flag);
			intent.putExtra("hpzl", hpzl);
			intent.putExtra("IMGpath", url);
			intent.putExtra("dzjcxh", dzjcxh);
			if (dialog != null) dialog.cancel();
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			if (dialog != null) dialog.cancel();
		}
	}

	// Post flow. SavephotoAndShai first snapshots detail_rl1, then this writes the snapshot to
	// D<dzjcxh>.jpg and downloads the photo. A failure in either step recycles any partial bitmap
	// and sends 4000 to post with the placeholder instead.
	private Runnable connectNet = new Runnable() {
		@Override
		public void run() {
			try {
				if (url != null) {
					saveFile(bitmap, FileName);
					String filePath = url;
					mFileName = "/" + dzjcxh + ".jpg";
					InputStream imageStream = getImageStream(filePath);
					mBitmap = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) imageStream.close();
				}
				save2File(mBitmap, mFileName);
			} catch (Exception e) {
				e.printStackTrace();
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				handler.sendEmptyMessage(4000);
			}
		}

	};
	// Fallback for code 4000. saveMyBitmap must run before the "path" extra is read, because it is
	// the call that sets nopic to the placeholder PNG path.
	private void SWZhandlerMsg() {
		if (isNetworkAvailable(this)) {
			BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(R.drawable.v35_no_pic);
			mBitmap2 = draw.getBitmap();
			saveMyBitmap("no_pic", mBitmap2);
			Intent intent = new Intent(ViolationV35DetailActivity.this,  SWZPostedMessageActivity.class);
			intent.putExtra("dzjcxh", dzjcxh);
			intent.putExtra("vDetail", mVDetail);
			intent.putExtra("path", nopic);
			// FileName is set by snapshotDetail in SavephotoAndShai before either post message is
			// sent.
			intent.putExtra("Detailpath", ALBUM_PATH + FileName);
			intent.putExtra("wfdz", mVDetail.wfdz);
			if (dialog != null) dialog.cancel();
			startActivity(intent);
		} else {
			UiUtils.getSingleToast(this, "当前没有可用网络！");
			if (dialog != null) dialog.cancel();
		}
	}
	// Success path for code 2000. It still writes the placeholder PNG, but passes the downloaded
	// photo file as "path".
	private void SWZhandlerMsg02() {
		if (isNetworkAvailable(this)) {
			BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(R.drawable.v35_no_pic);
			mBitmap2 = draw.getBitmap();
			saveMyBitmap("no_pic", mBitmap2);
			Intent intent = new Intent(ViolationV35DetailActivity.this, SWZPostedMessageActivity.class);
			intent.putExtra("dzjcxh", dzjcxh);
			intent.putExtra("vDetail", mVDetail);
			intent.putExtra("path", ALBUM_PATH + mFileName);
			intent.putExtra("Detailpath", ALBUM_PATH + FileName);
			intent.putExtra("wfdz", mVDetail.wfdz);
			if (dialog != null) dialog.cancel();
			startActivity(intent);
		} else {
			UiUtils.getSingleToast(this, "当前没有可用网络！");
			if (dialog != null) dialog.cancel();
		}
	}
	/** 晒违章 */
	public void SavephotoAndShai() {
		// If the serial is empty or storage is not mounted, no thread starts and the loading
		// dialog is cancelled.
		if (!"".equals(dzjcxh) && dzjcxh != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (url != null) {
				// The snapshot reads the views, so it is taken here on the main thread.
				try {
					snapshotDetail();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4000);
					return;
				}
			}
			new Thread(connectNet).start();
		} else if (dialog != null) {
			dialog.cancel();
		}
	}
	// Started from init to fill iv1. On success save4File sends 7000, and on any exception 8000 is
	// sent.
	private Runnable connectNet2 = new Runnable() {
		@Override
		public void run() {
			try {
				if (url != null) {

					String filePath = url;

					mFileName = "/" + dzjcxh + ".jpg";
					InputStream imageStream = getImageStream(filePath);
					mBitmap = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) imageStream.close();
				}
				save4File(mBitmap, mFileName);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8000);
			}
		}

	};

	// Copies the drawing cache with createBitmap before disabling it, since disabling the cache
	// discards the cached bitmap. The name is "/D" plus the serial, or "/D" plus the current time
	// in milliseconds when the serial is null, e.g. "/D123.jpg".
	private void snapshotDetail() {
		detail_rl1.setDrawingCacheEnabled(true);
		detail_rl1.buildDrawingCache();
		xbitmap = detail_rl1.getDrawingCache();
		bitmap = Bitmap.createBitmap(xbitmap);
		detail_rl1.setDrawingCacheEnabled(false);
		if (mVDetail.dzjcxh != null) {
			FileName = "/D" + mVDetail.dzjcxh + ".jpg";
		} else {
			name = "" + System.currentTimeMillis();
			FileName = "/D" + name + ".jpg";
		}
	}
	// Writes the detail snapshot, creating the folder and a .nomedia marker if missing. It
	// recycles bitmap and xbitmap only when both are non-null.
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File nomedia = new File(Environment.getExternalStorageDirectory() + "/CZT_img/.nomedia");// 不在相册中显示
		if(!nomedia.exists()){
			nomedia.createNewFile();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BitmapUtil.writeJpeg(bm, myCaptureFile);
		if (bitmap != null && xbitmap != null) { // 图片回收
			bitmap.recycle();
			xbitmap.recycle();
			bitmap = null;
			xbitmap = null;
		}
	}
	// Same write as save3File, but it sends 2000 so the post screen opens with the downloaded
	// photo.
	public void save2File(Bitmap bm, String fileName) throws Exception {
		// 保存到SD卡文件
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BitmapUtil.writeJpeg(bm, myCaptureFile);
		handler.sendEmptyMessage(2000);
		// 加载完图片后把mBitmap空间回收掉
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {// super方法不可少，放在最前面执行
		// Resets Constants.shai_flag on every creation, so the post button starts enabled until
		// this violation is posted again.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v35_detail_layout);
		ExitUtil.getInstance().addActivity(this);
		new SwzExitUtil().addActivity(this);
		Constants.shai_flag = false;
		Intent intent = getIntent();
		init(intent);
	}

	// Reads the extras, binds the views, starts the photo download and fills the text fields. It
	// requires "carNumber" and "vDetail" to be present, since both are dereferenced without
	// checks.
	private void init(Intent intent) {
		// 调用成员变量获取违章列表页传递的数据
		carNumber = intent.getStringExtra("carNumber");
		ruleStr = intent.getStringExtra("ruleStr");
		fxtp = intent.getStringExtra("fxtp");
		fxlj = intent.getStringExtra("fxlj");
		fxbt = intent.getStringExtra("fxbt");
		fxfbt = intent.getStringExtra("fxfbt");
		ztid = intent.getStringExtra("ztid");
		hpzl = intent.getStringExtra("hpzl");
		// For example, carNumber "鄂A12345" gives hphm "12345", which the handling flow later
		// prefixes again.
		hphm = carNumber.substring(2);
		cyqreplyList = (List<Map>) intent.getSerializableExtra("cyqreplyList");

		iv1 = (ImageView) findViewById(R.id.iv1);
		Picasso.with(ViolationV35DetailActivity.this).load(R.drawable.v35_loading_pic).into(iv1);
		btn1 = (Button) findViewById(R.id.btn1);
		btn_to = (Button) findViewById(R.id.btn_to);
		v35_detail_ll = (LinearLayout) findViewById(R.id.v35_detail_ll);
		detail_rl1 = (RelativeLayout) findViewById(R.id.detail_rl1);
		ll = (RelativeLayout) findViewById(R.id.ll);
		ll5 = (LinearLayout) findViewById(R.id.ll5);
		btn2 = (Button) findViewById(R.id.btn2);
		tvBasetitleTitle.setText(carNumber);
		tvBasetitleOK.setText("分享");
		tvBasetitleOK.setOnClickListener(this);
		imgHead1 = (ImageView) findViewById(R.id.img_head1);
		imgHead2 = (ImageView) findViewById(R.id.img_head2);
		imgHead3 = (ImageView) findViewById(R.id.img_head3);
		imgHead4 = (ImageView) findViewById(R.id.img_head4);
		imgHead5 = (ImageView) findViewById(R.id.img_head5);
		imgHead1.setOnClickListener(this);
		imgHead2.setOnClickListener(this);
		imgHead3.setOnClickListener(this);
		imgHead4.setOnClickListener(this);
		imgHead5.setOnClickListener(this);
		btn_to.setOnClickListener(this);

		mVDetail = (VDetail) intent.getSerializableExtra("vDetail");
		dzjcxh = mVDetail.dzjcxh;
		Alog.e("电子编号", "dzjcxh----"+dzjcxh);
		// The serial is sent as the xh query parameter, so an empty serial still builds a url but
		// skips the download below.
		url = "http://t.example/cztC/wzcx/hqwztp.shtml?xh=" + dzjcxh + "&size=6&jkxlh=YOUR_JKXLH";
		Alog.e("电子编号", "图片下载的Url----"+url);
		// clbj "0" hides btn1 and shows the reason. The clsm check at the end of init writes
		// text_clzt again.
		if (mVDetail.clbj.equals("0")) {
			v35_detail_ll.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_clzt)).setText(mVDetail.clsm);
			btn1.setVisibility(View.GONE);// 不可以处理,隐藏按钮
		} else {
			((TextView) findViewById(R.id.text_clzt)).setText("可处理");
		}
		btn1.setOnClickListener(this);

		// Only with a serial does the photo load and iv1 open the full-size viewer. Otherwise the
		// loading image stays.
		if (mVDetail.dzjcxh != null && !mVDetail.dzjcxh.equals("")) {// 如果不为空加载网络图片
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			new Thread(connectNet2).start();// 子线程
			}
			iv1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(ViolationV35DetailActivity.this,ImageShowActivity.class);
					i.putExtra("url", url);
					i.putExtra("hphm", carNumber);
					startActivity(i);
				}
			});
		}
		List<ImageView> list = new ArrayList<>();
		list.add(imgHead1);
		list.add(imgHead2);
		list.add(imgHead3);
		list.add(imgHead4);
		list.add(imgHead5);
		Alog.e("吐槽","cyqsno---------|||"+mVDetail.cyqsno);
		// Existing replies show up to five avatars and hide btn2. Otherwise a non-empty cyqsno
		// hides both, and a null or empty cyqsno shows btn2.
		if (cyqreplyList!= null&& cyqreplyList.size() != 0) {
			Alog.e("吐槽","cyqreplyList"+cyqreplyList.size());
			ll5.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			List<String> urlList = new ArrayList<>();
			for (int i = 0; i <cyqreplyList.size(); i++) {
				urlList.add("http://t.example:8888/"+cyqreplyList.get(i).get("hdpurl"));
			}
			if (urlList != null && urlList.size() > 0) {
				for (int i = 0; i < urlList.size(); i++) {
					if (i < 5) {
						ImageView imageView = list.get(i);
						imageView.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundedBitmap(ViolationV35DetailActivity.this, urlList.get(i), imageView, null);
					}
				}
			} else {
				ll5.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
			}
		}else if (mVDetail.cyqsno!=null&&!(mVDetail.cyqsno).isEmpty()) {
			ll5.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			Alog.e("吐槽","GONE");
		} else if (mVDetail.cyqsno==null){
			ll5.setVisibility(View.GONE);
			btn2.setVisibility(View.VISIBLE);
			Alog.e("吐槽","null");
		}else if("".equals(mVDetail.cyqsno)){
			ll5.setVisibility(View.GONE);
			btn2.setVisibility(View.VISIBLE);
			Alog.e("吐槽","equals");

		}

		/** 晒一下按钮 */
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constants.shai_flag is shared with other screens; once set, this violation
				// cannot be posted again until onCreate resets it.
				if (Constants.shai_flag == true) {
					Toast.makeText(ViolationV35DetailActivity.this, "该违章刚刚已经晒过了哟~", Toast.LENGTH_SHORT).show();
				} else {
					// Request code 2668 is matched in onRequestPermissionsResult.
					if (!(ContextCompat.checkSelfPermission(ViolationV35DetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)) {//代表没有访问写入设备权限
						// 请求权限
						ActivityCompat.requestPermissions(ViolationV35DetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
					}else {
						// With permission already granted, the loading dialog is shown first, and
						// SavephotoAndShai cancels it on its early-exit paths.
						dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
						dialog.setText(getString(R.string.jiazai)).show();
						try {
							SavephotoAndShai();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		// Each pair gives the full text and the part of it to color, e.g. "3 分" with "3".
		StringFormatUtil stringFormatUtil1 = new StringFormatUtil(this, mVDetail.wfjfs + " 分", mVDetail.wfjfs + "", R.color.orange8);
		StringFormatUtil spanStr1 = stringFormatUtil1.fillColor();
		StringFormatUtil stringFormatUtil2 = new StringFormatUtil(this, mVDetail.fkje2 + " 元", mVDetail.fkje2 + "", R.color.orange8);
		StringFormatUtil spanStr2 = stringFormatUtil2.fillColor();
		StringFormatUtil stringFormatUtil3 = new StringFormatUtil(this, "全市有 " + mVDetail.xtwfrs + " 人与你有相同遭遇", mVDetail.xtwfrs + "", R.color.orange8);
		StringFormatUtil spanStr3 = stringFormatUtil3.fillColor();
		((TextView) findViewById(R.id.text_wfrq)).setText(mVDetail.wfrq);
		((TextView) findViewById(R.id.text_wfsj)).setText(mVDetail.wfsj);
		((TextView) findViewById(R.id.text_wfdz)).setText(mVDetail.wfdz);
		((TextView) findViewById(R.id.text_wfxw)).setText(mVDetail.wfxw);
		((TextView) findViewById(R.id.text_wfjfs)).setText(spanStr1.getResult());
		((TextView) findViewById(R.id.text_fkje)).setText(spanStr2.getResult());
		((TextView) findViewById(R.id.text_cjjgmc)).setText(mVDetail.cjjgmc);
		if (TextUtils.isEmpty(mVDetail.clsm)) {
			((TextView) findViewById(R.id.text_clzt)).setText("可处理");
		} else {
			((TextView) findViewById(R.id.text_clzt)).setText(mVDetail.clsm);
		}
		((TextView) findViewById(R.id.text_xtwfrs)).setText(spanStr3.getResult());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful post, btn2 keeps only a toast, so the post flow cannot start again on
		// this screen.
		if (requestCode == SHAI_WEI_ZHANG) {
			if (resultCode == RESULT_OK) {
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(ViolationV35DetailActivity.this, "该违章刚刚已经晒过了哟~", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_basetitle_ok:
				ViolationPopupWindow mViolationPopupWindow = null;
				if (mViolationPopupWindow == null) {
					mViolationPopupWindow = new ViolationPopupWindow(ll);
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				} else {
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				}
				break;
			case R.id.img_head1:
			case R.id.img_head2:
			case R.id.img_head3:
			case R.id.img_head4:
			case R.id.img_head5:
			case R.id.btn_to:
				Intent intent = new Intent(this, SWZDetailActivity.class);
				String url="";
				intent.putExtra("bk", "swz");
				intent.putExtra("fxtp", fxtp);
				intent.putExtra("fxlj", fxlj);
				intent.putExtra("fxbt", fxbt);
				intent.putExtra("fxfbt", fxfbt);
				intent.putExtra("ztid", ztid);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.btn1: // 判断是否超过12分
				// Disabled against repeat taps. It is enabled again only at the end of
				// qurrySelfCarAndCurrJF.
				btn1.setEnabled(false);
				String jszh = ShareUtil.getString(ViolationV35DetailActivity.this,"jszh");
				Log.i("totlekf_tip_1","  jszh    "+jszh);
				Log.i("totlekf_tip_1","  mkoufen    "+mkoufen);
				if(!TextUtils.isEmpty(jszh)){
					// The limit is exclusive here: 12 points still passes on to the server check.
					if ((mkoufen)>12) {
						Toast.makeText(this, R.string.totlekf_tip_1, Toast.LENGTH_SHORT).show();
					} else {
						firstQurrySelfCarAndCurrJF();
					}
				}else{
					Toast.makeText(this, R.string.totlekf_tip_2, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	// Uses the "dzjcxh" intent extra, not mVDetail. When that extra is missing or empty nothing is
	// posted. Otherwise it posts a Car with the user id and a one-item list to url2, and the reply
	// arrives in Response.
	private void firstQurrySelfCarAndCurrJF() {
		List<String> dzjcxhList = new ArrayList<>();
		String dzjcxh = getIntent().getStringExtra("dzjcxh");
		Log.i("totlekf_tip_1","  dzjcxh    "+dzjcxh);
		if(dzjcxh!=null&&dzjcxh.length()>0){
			dzjcxhList.add(dzjcxh);
			Car mCar = new Car();
			mCar.userid = ShareUtil.getString(this,"userid");
			mCar.dzjcxhList = dzjcxhList;
			getJsonUtil().PostJson(ViolationV35DetailActivity.this,url2,mCar);
		}
	}
	// Throws NumberFormatException if "ljjf" is not numeric. For example, wfjfs 3 with ljjf 9 sums
	// to 12 and is blocked. With ljjf 8 it proceeds and passes dlScore 12 - 8 = 4.
	private void qurrySelfCarAndCurrJF(Object obj,String code) {
		Map<String,Object> map = (Map<String, Object>) obj;
		if(code.equals("1")){
			String jf = (String) map.get("ljjf");
			int ljjf = Integer.parseInt(jf);
			if ((mVDetail.wfjfs + ljjf >= 12)) {
				Toast.makeText(this, R.string.totlekf_tip_3, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(ViolationV35DetailActivity.this, ViolationDealActivity.class);
				List<VDetail> list = new ArrayList<>();
				list.add(mVDetail);
				intent.putExtra("dealList", (Serializable) list);
				intent.putExtra("carNumber", "鄂A"+hphm);
				intent.putExtra("hpzl", getIntent().getStringExtra("hpzl"));
				intent.putExtra("dlScore", 12 - ljjf);
				intent.putExtra("ruleStr", ruleStr);
				intent.putExtra("xb",map.get("xb").toString());
				intent.putExtra("jszh",map.get("jszh").toString());
				// Marks this screen's result as OK before opening the handling screen.
				setResult(RESULT_OK);
				startActivity(intent);
			}
		}else{
			String errorMsg = (String) map.get("message");
			if(!"".equals(errorMsg)){
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
		btn1.setEnabled(true);
	}
	@Override
	public void Checked(int koufen, double fakuan, int count) {
		mkoufen = koufen;
	}
	@Override
	public void popwin(VDetail vDetail) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.shai_flag == true) {
			if (btn2 != null) {
				btn2.setVisibility(View.GONE);
			} // 隐藏按钮，不然，空指针
		}
		setResult(RESULT_OK);
	}
	// Share popup. Each target stores its name under "ShareSdk", sets type, shows the loading
	// dialog and starts connectNet1, but only when storage is mounted. Every click ends with
	// dismiss().
	class ViolationPopupWindow extends BetterPopupWindow2 implements OnClickListener {
		public ViolationPopupWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			// Inflated with a null parent, so the popup root gets no layout params from a
			// container.
			ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupipwindow_v35_violation, null);
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
			root.findViewById(R.id.QQ).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
			setContentView(root);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fenxiang_pengyouquan:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "pengyouquan";
						try {
							dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareUtil.putString(ViolationV35DetailActivity.this, "ShareSdk", "pengyouquan");
						new Thread(connectNet1).start();
					}
					break;
				case R.id.fenxiang_weixin:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "weixin";
						try {
							dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareUtil.putString(ViolationV35DetailActivity.this, "ShareSdk", "weixin");
						new Thread(connectNet1).start();
					}
					break;
				case R.id.fenxiang_QQ:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQ";
						try {
							dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareUtil.putString(ViolationV35DetailActivity.this, "ShareSdk", "QQ");
						new Thread(connectNet1).start();
					}
					break;
				case R.id.QQ:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQfriend";
						try {
							dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareUtil.putString(ViolationV35DetailActivity.this, "ShareSdk", "QQfriend");
						new Thread(connectNet1).start();
					}
					break;
				case R.id.popwindow_cancal: // 点击“取消”按钮，退出
					dismiss();
					break;
				case R.id.outlayout: // 点击弹窗阴影区域
					dismiss();
					break;
			}
			dismiss();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	// **************** 工具类 ********************** //
	public int dip2px(int dip) {
		// dp 转换为 px
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, 40 dp at density 2.0 gives 80.0, and the int cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}

	// Sets nopic before any I/O, so it holds the path even if the write fails. Any exception
	// before the stream opens leaves fOut null and returns early. The quality value is ignored for
	// lossless PNG.
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		nopic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CZT_img/" + bitName + ".png";
		File f = new File(nopic);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Recycles mBitmap before sending 7000, because the handler reloads the image from url and not
	// from this bitmap.
	public void save4File(Bitmap bm, String fileName) throws Exception {
		// 保存到SD卡文件
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BitmapUtil.writeJpeg(bm, myCaptureFile);

		// 加载完图片后把mBitmap空间回收掉
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		handler.sendEmptyMessage(7000);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 2668:
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					PermissionAlertDialogUtils.showPermissionDialog(ViolationV35DetailActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
				}else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					dialog = new CustomDialog(ViolationV35DetailActivity.this, true);
					dialog.setText(getString(R.string.jiazai)).show();
					try {
						SavephotoAndShai();
					} catch (Exception e) {
					}
				}
			default:break;
		}
	}
}
