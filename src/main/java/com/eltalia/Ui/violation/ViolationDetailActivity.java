/*
 * Shows one violation record passed in the launch intent: its fields fill text views, up to five
 * reply avatars load into fixed image slots, and the buttons shown depend on where the screen was
 * opened from and on the record's clbj value. Clicks lead to a comment screen or an image viewer,
 * or append the record to the JSON list "chuli_weizhang" in the "user_info" preferences and
 * finish. The share popup copies the detail view into a JPEG and downloads the record's image on a
 * worker thread. The worker writes both files under ALBUM_PATH and posts code 2000, 3000 or 4000
 * to handler, which opens the next screen on the main thread. The fields bitmap, mBitmap,
 * mFileName and FileName are shared between the main thread and the workers, and snapshotDetail
 * must run before saveFile so that bitmap and FileName are set.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.BaskViolationActivity;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.ViolationQuerySelfCarInfo;
import com.eltalia.logic.bean.violation.data.Dzjc;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.ShaiAddActivity;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.BitmapUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ViolationDetailActivity extends Activity implements
	View.OnClickListener {
    /**
     * Obtained on the first dispatched event of a gesture and released on up or cancel, so each
     * gesture measures its own speed.
     */
    private VelocityTracker mVelocityTracker;
    private RelativeLayout layout_look, layout_chuli, layout_fenxiang;
    private ImageView imgHead1, imgHead2, imgHead3, imgHead4, imgHead5;
    private VDetail mVDetail;
    /**
     * Starts empty; initViews overwrites it with the record's number, which may be null, so later
     * checks test for both empty and null.
     */
    private String dzjcxh = "";
    private String username;
    /**
     * Built in initViews. It stays null when reading the record throws, and the download runnables
     * skip fetching in that case.
     */
    private String url;
    private String carNumber;
    private Button btnTo;
    private Button btnChuliLook;
    @ViewInject(R.id.btn_fenxiang)
    private Button btn_fenxiang;
    private Button fenxiang;
    private Button btnChuli;
	private CustomDialog dialog;
	/**
	 * bitmap holds the copied snapshot of xview, mBitmap the decoded download and mBitmap2 the
	 * fallback resource image; onDestroy recycles whichever are still live.
	 */
	private Bitmap bitmap;
	private Bitmap mBitmap;
	private Bitmap mBitmap2;
	
	View chuli;
    View unChuli;
	/**
	 * Set to "/" + dzjcxh + ".jpg" and always appended to ALBUM_PATH, so it must keep its leading
	 * slash; for number 123 the file is ALBUM_PATH + "/123.jpg".
	 */
	public String mFileName;			//保存默认图片名字
	/**
	 * Set by snapshotDetail to "/D" + number + ".jpg", e.g. "/D123.jpg" for number 123, and used
	 * with ALBUM_PATH like mFileName.
	 */
	private String FileName;			//保存默认模糊背景图层
	private float xDown;//按下时X轴上的坐标
    private float yDown;//按下时Y轴上的坐标
    private float xMove;//移动时X轴上的坐标
    private float yMove;//移动时Y轴上的坐标
    /**
     * Evaluated once, when the class loads.
     */
    private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/CZT_img";
	/**
	 * 封装页面布局
	 */
	private View xview;
	/**
	 * The view's own drawing cache, kept so that saveFile can recycle it together with the copy in
	 * bitmap.
	 */
	private Bitmap xbitmap;
	/**
	 * Set by the popup to "weixin", "pengyouquan" or "QQ" just before a share download and passed
	 * on by handlerMsg.
	 */
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must run before setContentView, because Android rejects window features once content has
	    // been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_violation_detail);
		ExitUtil.getInstance().addActivity(this);
		// initViews runs before ViewUtils.inject, so ll and btn_fenxiang are still null inside it.
		// Injection has to happen before the next line uses btn_fenxiang.
		initViews(getIntent());
		ViewUtils.inject(this);
		btn_fenxiang.setOnClickListener(this);
	}
	/**
	 * Converts dp to pixels with the screen density; at density 2.0, 40 dp gives 80 px, and the
	 * cast truncates any fraction.
	 */
	public int dip2px(int dip){
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mDisplayMetrics);
	}

    @Override
    public void onClick(View v) {
	// The five avatar slots and btn_to all open the same comment screen. replycount is 0 when the
	// record has no reply list.
	switch (v.getId()) {
		case R.id.img_head1:
		case R.id.img_head2:
		case R.id.img_head3:
		case R.id.img_head4:
		case R.id.img_head5:
		case R.id.btn_to:
			Intent intentTo = new Intent(this, CyqCommentActivity.class);
			intentTo.putExtra("cyqsno", mVDetail.cyqsno);
			intentTo.putExtra("replycount", mVDetail.cyqreplyList == null ? 0
					: mVDetail.cyqreplyList.size());
			// The username is read from the "user_info" preferences on every click rather than
			// cached.
			intentTo.putExtra("username", new UserLogic().getUsernameByLocal(this.getSharedPreferences("user_info", MODE_PRIVATE)));
			intentTo.putExtra("cyqType", "swz");
			intentTo.putExtra("tag", "吐槽");
			startActivity(intentTo);
		    break;
		case R.id.layout_chuli_look:
		case R.id.chuli_look:
			//保存默认图层
			try {
				SaveDetail();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//强制转化到图片查看activity
			Intent intent = new Intent(this, ViolationImgShow.class);
			intent.putExtra("mVDetail", mVDetail);
			intent.putExtra("DZJCXH", mVDetail.dzjcxh);
			startActivity(intent);
	        break;
	    case R.id.btn_chuli:
			MobclickAgent.onEvent(this, "vio_chuli"); // 统计点击处理违章
			// Gson returns null for the empty default string, so the next line supplies an empty
			// list the first time.
			List<VDetail> chulilist = new Gson().fromJson(
					getSharedPreferences("user_info", MODE_PRIVATE).getString("chuli_weizhang", ""), new TypeToken<List<VDetail>>() {}.getType());
			if (chulilist == null) chulilist = new ArrayList<VDetail>();
			// No check is made for an existing entry, so clicking twice appends the same record
			// twice.
			mVDetail.cheaked = true;
			chulilist.add(mVDetail);
			SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
			editor.putString("chuli_weizhang", new Gson().toJson(chulilist));
			editor.commit();
			// The number is published in the static Constants.dzjcxh before the screen closes.
			Constants.dzjcxh = mVDetail.dzjcxh;;
	    	this.finish();
    		break;
		case R.id.btn_fenxiang:
			// A new popup anchored on ll is built on every click from the launch intent; the y
			// offset of 40 dp is converted to pixels first.
			ViolationPopupWindow mViolationPopupWindow = null;
			if (mViolationPopupWindow == null) {
				mViolationPopupWindow = new ViolationPopupWindow(ll, getIntent());
				mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
			} else {
				mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
			}
			break;

		default:
			break;
		}
    }
	/**
	 * Filled by ViewUtils.inject in onCreate and used as the popup anchor.
	 */
	@ViewInject(R.id.ll)
	private LinearLayout ll;
	/**
     * 初始化 view
     * 
     * @param intent
     */
    @SuppressWarnings("unchecked")
	private void initViews(Intent intent) {
    	layout_look = (RelativeLayout) findViewById(R.id.layout_chuli_look);
		layout_chuli = (RelativeLayout) findViewById(R.id.layout_btn_chuli);
		layout_fenxiang = (RelativeLayout) findViewById(R.id.layout_btn_fenxiang);
		// When the launcher marks share as "ShortcutFragment", the share section is hidden.
		if("ShortcutFragment".equals(intent.getStringExtra("share"))){
			layout_fenxiang.setVisibility(View.GONE);
		}
		carNumber = intent.getStringExtra("carNumber");
    	((TitleView) findViewById(R.id.title_view)).textTitle.setText(carNumber);
	    // Reading the number sits in a try, so a missing record leaves dzjcxh empty and url null
	    // instead of throwing here.
	    mVDetail = (VDetail) intent.getSerializableExtra("vDetail");
	    try {
	    	dzjcxh = mVDetail.dzjcxh;
	    	// The query string carries the record number and size=6.
	    	url = Constants.DZJC_URL + "?xh=" + dzjcxh + "&size=6&jkxlh=YOUR_JKXLH_KEY";
	    	Log.i("TTTA", "violationurl:" + Constants.DZJC_URL + "?xh=" + dzjcxh);
	    } catch (Exception e) {
	    }
	    chuli = findViewById(R.id.layout_chuli);
	    btnChuliLook = (Button) findViewById(R.id.chuli_look);
	    btnChuli = (Button) findViewById(R.id.btn_chuli);
	    unChuli = findViewById(R.id.unChuli);
	    btnTo = (Button) findViewById(R.id.btn_to);
	    btnTo.setOnClickListener(this);
	    xview = this.findViewById(R.id.violation_detail_view);
	    
	    // A missing "from" extra reads as 10. When opened from a query, only the look button is
	    // live, and the handle row and reason panel are hidden.
	    if (getIntent().getIntExtra("from", 10) == Constants.FROM_QUERY) {
		chuli.setVisibility(View.VISIBLE);
		layout_chuli.setVisibility(View.GONE);
		unChuli.setVisibility(View.GONE);
		btnChuliLook.setOnClickListener(this);
	    } else {
		// clbj "1" shows the look and handle buttons. Any other non-null value shows the reason
		// text clsm and hides the handle row. Null hides both the reason and the handle row.
		if (mVDetail.clbj != null) {
		    if (mVDetail.clbj.equals("1")) {
			unChuli.setVisibility(View.GONE);
			chuli.setVisibility(View.VISIBLE);
			btnChuliLook.setOnClickListener(this);
			btnChuli.setOnClickListener(this);
		    } else {
			unChuli.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_un_chuli_why))
				.setText(mVDetail.clsm);
			chuli.setVisibility(View.VISIBLE);
			layout_chuli.setVisibility(View.GONE);
			btnChuliLook.setOnClickListener(this);
		    }
		} else {
		    unChuli.setVisibility(View.GONE);
		    chuli.setVisibility(View.VISIBLE);
		    layout_chuli.setVisibility(View.GONE);
		    btnChuliLook.setOnClickListener(this);
		}
		
		// The global WZCL_FLAG overrides the clbj choice: when wflag is "0" and wdesc is
		// non-empty, the reason panel shows and the handle row hides.
		if(Constants.WZCL_FLAG.get("wflag")!=null && "0".equals(Constants.WZCL_FLAG.get("wflag"))){
			if(Constants.WZCL_FLAG.get("wdesc")!=null && !"".equals(Constants.WZCL_FLAG.get("wdesc"))){
				unChuli.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.text_un_chuli_why))
					.setText(mVDetail.clsm);
				chuli.setVisibility(View.VISIBLE);
				layout_chuli.setVisibility(View.GONE);
				btnChuliLook.setOnClickListener(this);
			}
		}
	    }
	    // The number row is hidden when the record has no number.
	    if (mVDetail.dzjcxh == null || mVDetail.dzjcxh.length() == 0) {
		findViewById(R.id.dzjcxh_layout).setVisibility(View.GONE);
	    } else {
		((TextView) findViewById(R.id.text_dzjcxh))
			.setText(mVDetail.dzjcxh);
	    }
	    ((TextView) findViewById(R.id.text_wfrq)).setText(mVDetail.wfrq);
	    ((TextView) findViewById(R.id.text_wfsj)).setText(mVDetail.wfsj);
	    ((TextView) findViewById(R.id.text_wfdz)).setText(mVDetail.wfdz);
	    ((TextView) findViewById(R.id.text_wfxw)).setText(mVDetail.wfxw);
	    ((TextView) findViewById(R.id.text_fkje)).setText(String
		    .valueOf(mVDetail.fkje));
	    ((TextView) findViewById(R.id.text_wfjfs)).setText(String
		    .valueOf(mVDetail.wfjfs));
	    ((TextView) findViewById(R.id.text_cjjgmc)).setText(mVDetail.cjjgmc);
	    ((TextView) findViewById(R.id.text_xtwfrs)).setText(mVDetail.xtwfrs);
	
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
	
	    commentLayout = (LinearLayout) findViewById(R.id.layout_violation_detail_comment);
	
	    // The slot order maps reply i to avatar i. Only the first five replies get a slot, and
	    // later ones are ignored.
	    List<ImageView> list = new ArrayList<ImageView>();
	    list.add(imgHead1);
	    list.add(imgHead2);
	    list.add(imgHead3);
	    list.add(imgHead4);
	    list.add(imgHead5);
	    if (mVDetail.cyqreplyList != null) {
		List<String> urlList = new ArrayList<String>();
		for (int i = 0; i < mVDetail.cyqreplyList.size(); i++) {
		    urlList.add(mVDetail.cyqreplyList.get(i).hdpurl);
		}
		// urlList is never null here, so only an empty reply list reaches the branch that hides
		// the comment area.
		if (urlList != null && urlList.size() > 0) {
		    for (int i = 0; i < urlList.size(); i++) {
			if (i < 5) {
			    ImageView imageView = list.get(i);
			    imageView.setVisibility(View.VISIBLE);
			    ImageUtil.loadRoundedBitmap(
				    this,
				    urlList.get(i),
				    imageView,
				    null);
			}
		    }
		} else {
		    commentLayout.setVisibility(View.GONE);
		}
	    } else {
		commentLayout.setVisibility(View.GONE);
	    }
	    findViewById(R.id.layout_violation_detail_comment).setOnClickListener(this);
    }
    /**
     * Assigned in initViews.
     */
    LinearLayout commentLayout;

    
    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if still live and then cleared; System.gc afterwards is
		// only a hint to the runtime.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (mBitmap2 != null && !mBitmap2.isRecycled()) {
			mBitmap2.recycle();
			mBitmap2 = null;
		}
		System.gc();
    }

    /**
     * Builds a one-entry query for the current number and user. violationLogic was constructed
     * with handler, whose QUERY_IS_SELF_CAR branch parses a JSON reply.
     */
    private void qurrySelfCarAndCurrJF() {
	username = userLogic.getUsernameByLocal(this.getSharedPreferences("user_info", MODE_PRIVATE));
	ViolationQuerySelfCarInfo violationQuerySelfCarInfo = new ViolationQuerySelfCarInfo();
	violationQuerySelfCarInfo.username = username;
	violationQuerySelfCarInfo.dzjcxhList = new ArrayList<Dzjc>();
	Dzjc dzjc = new Dzjc();
	dzjc.dzjcxh = dzjcxh;
	violationQuerySelfCarInfo.dzjcxhList.add(dzjc);
	violationLogic.querySelfCar(violationQuerySelfCarInfo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lazily obtained because the tracker is released at the end of each gesture.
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
                    //滑动的距离
                    int distanceX = (int) (xMove - xDown);
                    int distancey = (int) (yMove - yDown);
                    //获取顺时速度
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                    if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                        finish();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //回收内存
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    break;
        }
        // Events always reach super, so swipe tracking never consumes touches meant for the views.
        return super.dispatchTouchEvent(ev);
    }
    /***
	 * judge current network is connected/
	 * 
	 * @param activity
	 * @return
	 */
	public boolean isNetworkAvailable(Activity activity) {
		// Scans every network and returns true at the first one in CONNECTED state. A missing
		// service or an empty array gives false.
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
    /**
     * 存储卡可用时，在后台下载违章图片并保存到本地
     * @throws Exception
     */
    private void SavephotoAndShai()throws Exception{
    	// Proceeds only with a non-empty number and mounted storage; otherwise it falls through to
    	// close the loading dialog.
    	if(!"".equals(dzjcxh) && dzjcxh!=null){
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			if(url !=null){
    				//截取默认模糊图片的背景
    				try {
    					// A snapshot failure posts 4000, so the fallback no_pic flow still opens
    					// the post screen.
    					snapshotDetail();
    				} catch (Exception e) {
    					e.printStackTrace();
    					handler.sendEmptyMessage(4000);
    					return;
    				}
    			}
    		//从网上获取图片
				new Thread(connectNet).start();
				return;
    		}
    	}
    	if (dialog != null) {
    		dialog.cancel();
    	}
    }
    //定义线程网络模块
    private Runnable connectNet = new Runnable() {
		@Override
		public void run() {
			// Writes the snapshot first, then downloads and decodes the image. save2File posts
			// 2000, and any exception recycles mBitmap and posts 4000 instead.
			try {
				if(url !=null){
					//保存默认模糊图片的背景
					saveFile(bitmap, FileName);
					String filePath;
					filePath = url;
					mFileName = "/"+dzjcxh + ".jpg";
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
	
	/**
	 * True when the share download and save succeeded and false after an exception. Both paths
	 * post 3000, so handlerMsg runs either way and passes this value on.
	 */
	private boolean flag = true;
	//打开分享界面前需要组装用的界面传值：违章车牌号码，违章信息，已组装好的图片路径
	private Runnable connectNet1 = new Runnable() {
		@Override
		public void run() {
			try {
				// Reset on each run so one earlier failure does not stick.
				flag=true;
				Log.e("TESTRUN", "下载图片的路径"+Constants.DZJC_URL + "?xh=" + dzjcxh);
				if(url !=null){
					//获取网络图片
					String filePath;
					filePath = url;
					mFileName = "/"+dzjcxh + ".jpg";
					InputStream imageStream = getImageStream(filePath);
					mBitmap = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) imageStream.close();
				}
				save3File(mBitmap, mFileName);
			} catch (Exception e) {//如果拉去网络不好的时，去本地文件夹取图
				flag=false;
				handler.sendEmptyMessage(3000);
				e.printStackTrace();
			}
		}
	};
	//获取网络图片
	public InputStream getImageStream(String path) throws Exception{
		URL url = new URL(path);
		HttpURLConnection conn =(HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5*1000);
		conn.setRequestMethod("GET");
		if(conn.getResponseCode()==200){
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}
	//默认模糊图层图片的保存
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File nomedia = new File(Environment.getExternalStorageDirectory()
				+ "/CZT_img/.nomedia");
		if (!nomedia.exists()) {
			nomedia.createNewFile();
		}

		File myCaptureFile = new File(ALBUM_PATH + fileName);

		BitmapUtil.writeJpeg(bm, myCaptureFile);
		if (bitmap != null && xbitmap!=null) {
			bitmap.recycle();	
			xbitmap.recycle();
			xbitmap = null;
			bitmap = null;
		}
	}
	//保存一个以图片名命名的图片
	public void save2File(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File myCaptureFile = new File(ALBUM_PATH + fileName);

		BitmapUtil.writeJpeg(bm, myCaptureFile);

		handler.sendEmptyMessage(2000);
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	/**
	 * Same as save2File but posts 3000, which routes to the share flow in handlerMsg.
	 */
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
	/**
	 * Runs on the main thread from message 3000 and needs a connected network to open the share
	 * screen. The image path is passed even after a failed download, with flag telling the
	 * receiver which case it was.
	 */
	private void handlerMsg() {
		if(isNetworkAvailable(this)) {
			Intent intent = new Intent(this, BaskViolationActivity.class);
			// Reads back the platform name that the popup stored under "ShareSdk" before starting
			// the download.
			intent.putExtra("titleText", ShareUtil.getString(ViolationDetailActivity.this, "ShareSdk"));
			intent.putExtra("carNumber", carNumber);
			intent.putExtra("vDetail", mVDetail);
			intent.putExtra("path", ALBUM_PATH +mFileName);
			intent.putExtra("type", type);
			intent.putExtra("flag", flag);
			intent.putExtra("IMGpath", url);
			Log.e("TTS", " 下载图片违章URL");

			if (dialog != null) {
				dialog.cancel();
			}
			startActivity(intent);
		}else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.cancel();
			}
		}
	}
    /**
     * Handler处理线程
     */
    private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    // The reply JSON is parsed into a map, and a parse failure leaves the map empty. Code "1"
	    // repeats the btn_chuli bookkeeping, and any other code shows the server message unless it
	    // is "".
	    if (msg.what == Constants.HandlerMsgId.QUERY_IS_SELF_CAR) {
	    	Log.i("chacha", msg.obj.toString());
		btnChuli.setEnabled(true);
		ObjectMapper mapper = new ObjectMapper();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
		map = mapper.readValue(msg.obj.toString(), new TypeReference<Map<String, Object>>() {
		});
		} catch (IOException e) {
		    e.printStackTrace();
		}
		if (map.get("code").equals("1")) {
			List<VDetail> list = new Gson().fromJson(
					getSharedPreferences("user_info", MODE_PRIVATE).getString("chuli_weizhang", ""), new TypeToken<List<VDetail>>() {}.getType());
			if (list == null) list = new ArrayList<VDetail>();
			mVDetail.cheaked = true;
			list.add(mVDetail);
			SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
			editor.putString("chuli_weizhang", new Gson().toJson(list));
			editor.commit();
			Constants.dzjcxh = mVDetail.dzjcxh;;
			ViolationDetailActivity.this.finish();
		} else {
		    String errorMsg = (String) (map.get("message"));
		    if (!"".equals(errorMsg)) {
				Toast.makeText(ViolationDetailActivity.this, errorMsg,
					Toast.LENGTH_SHORT).show();
		    }
		}
	    } else if (msg.what == 2000) {
			Intent intent = new Intent(ViolationDetailActivity.this,
					ShaiAddActivity.class);
			intent.putExtra("cyqType", "swz");
			intent.putExtra("Flag", true);
			intent.putExtra("mVDetail", mVDetail);
			intent.putExtra("path", ALBUM_PATH+mFileName);
			intent.putExtra("Detailpath", ALBUM_PATH+FileName);
			if (dialog != null) {
				dialog.cancel();
			}
			startActivity(intent);
	    } else if (msg.what == 3000) {
			handlerMsg();
	    }else if (msg.what == 4000) {
	    	BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(R.drawable.no_pic);
			mBitmap2 = draw.getBitmap();
			saveMyBitmap("no_pic", mBitmap2);
			// Cleared so onDestroy does not recycle a bitmap that belongs to the resource
			// drawable.
			mBitmap2 = null;
			Intent intent = new Intent(ViolationDetailActivity.this, ShaiAddActivity.class);
			intent.putExtra("cyqType", "swz");
			intent.putExtra("Flag", true);
			intent.putExtra("mVDetail", mVDetail);
			intent.putExtra("path", nopic);
			intent.putExtra("Detailpath", ALBUM_PATH+FileName);
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			startActivity(intent);
		}
	}
    };
    /**
     * Declared after handler; Java runs field initializers in order, so handler is already set
     * when these constructors receive it.
     */
    private UserLogic userLogic = new UserLogic(handler);
    private ViolationLogic violationLogic = new ViolationLogic(handler);
    private String nopic;
    /**
     * Writes to /CZT_img/<bitName>.png and records the path in nopic. PNG is lossless, so the
     * quality argument of 100 has no effect. Errors are logged, and flush and close are tried
     * separately.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		nopic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CZT_img/"+
				bitName + ".png";
		File f = new File(nopic);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fOut != null) {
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
	}
    /**
     * 保存违章默认模糊图片，带背景，不模糊
     * 保存默认模糊图片 封装页面布局,显示默认模糊图片
     * @throws Exception 
     */
    private void SaveDetail() throws Exception {
		snapshotDetail();
		//保存默认图片，模糊图片
		saveFile(bitmap, FileName);
	}
	/**
	 * Copies xview into bitmap and sets the snapshot's file name in FileName. It reads the views,
	 * so it runs on the main thread.
	 */
	private void snapshotDetail() {
		xview.setDrawingCacheEnabled(true);
		xview.buildDrawingCache();
		xbitmap = xview.getDrawingCache();
		// Copying detaches the image from the drawing cache, which the next line disables.
		bitmap = Bitmap.createBitmap(xbitmap);// 这个bitmap就是我们想要的图片
		xview.setDrawingCacheEnabled(false);
		//默认图片名字
		FileName = "/D"+mVDetail.dzjcxh+".jpg";
	}
	/**
	 * Keeps its own carNumber and record, read again from the activity's launch intent.
	 */
	class ViolationPopupWindow extends BetterPopupWindow2 implements
			View.OnClickListener {
		private Intent intent;

		private VDetail mVDetail;
		private String carNumber;
		/**
		 * Code 34 only logs; code 2000 opens the post screen with the same extras as the
		 * activity's handler.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 34) {
					Log.e("CHAXUN", msg.obj.toString());
				} else if (msg.what == 2000) {
					Intent intent = new Intent(ViolationDetailActivity.this,
							ShaiAddActivity.class);
					intent.putExtra("cyqType", "swz");
					intent.putExtra("Flag", true);
					intent.putExtra("mVDetail", mVDetail);
					intent.putExtra("path", ALBUM_PATH+mFileName);
					intent.putExtra("Detailpath", ALBUM_PATH+FileName);
					startActivity(intent);
				}
			}

		};

		public ViolationPopupWindow(View anchor, Intent intent) {
			super(anchor);
			this.carNumber = intent.getStringExtra("carNumber");
			this.mVDetail = (VDetail) intent.getSerializableExtra("vDetail");

		}

		@Override
		protected void onCreate() {

			// Inflates the popup layout and routes its six clickable ids to onClick.
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(
					R.layout.pupipwindow_violation, null);

			root.findViewById(R.id.shai).setOnClickListener(this);
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			root.findViewById(R.id.popwindow_cancal).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);

			setContentView(root);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shai:
				MobclickAgent.onEvent(ViolationDetailActivity.this,
						"vio_showWZ"); // 统计点击分享晒晒
				// A record that already has a cyqsno opens its comment screen with replycount 1.
				// Otherwise a loading dialog starts the snapshot and download flow.
				if (mVDetail != null && mVDetail.cyqsno != null
						&& !"".equals(mVDetail.cyqsno)) {
					intent = new Intent(ViolationDetailActivity.this,
							CyqCommentActivity.class);
					intent.putExtra("cyqsno", mVDetail.cyqsno);
					String username = getSharedPreferences("user_info",
							MODE_PRIVATE).getString("username", "");
					intent.putExtra("username", username);
					intent.putExtra("replycount", 1);
					intent.putExtra("cyqType", "swz");
					intent.putExtra("tag", "吐槽");
				} else {
					try {
						dialog = new CustomDialog(ViolationDetailActivity.this,
							true);
						dialog.setText(getString(R.string.jiazai)).show();
						SavephotoAndShai();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.outlayout:
				dismiss();
				break;
			case R.id.fenxiang_weixin:
				MobclickAgent.onEvent(ViolationDetailActivity.this,
						"vio_share2wx"); // 统计点击按钮2分享微信操作
				// The three share branches differ only in type and the stored "ShareSdk" value,
				// and each runs only with mounted storage. The worker then posts 3000, which leads
				// to handlerMsg.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					//分享微信
					type = "weixin";
					try {
						dialog = new CustomDialog(ViolationDetailActivity.this,
								true);
						dialog.setText(getString(R.string.jiazai))
							.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationDetailActivity.this, "ShareSdk", "weixin");
					new Thread(connectNet1).start();
				}
				break;
				//分享朋友
			case R.id.fenxiang_pengyouquan:
				MobclickAgent.onEvent(ViolationDetailActivity.this,
						"vio_share2pyq"); // 统计点击按钮2分享朋友圈操作
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					type = "pengyouquan";
					try {
						dialog = new CustomDialog(ViolationDetailActivity.this,
								true);
						dialog.setText(getString(R.string.jiazai))
							.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationDetailActivity.this, "ShareSdk", "pengyouquan");
					new Thread(connectNet1).start();
				}
			break;
				//分享QQ
			case R.id.fenxiang_QQ:
				MobclickAgent.onEvent(ViolationDetailActivity.this,
						"vio_share2qq"); // 统计点击按钮2分享QQ操作
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					type = "QQ";
					try {
						dialog = new CustomDialog(ViolationDetailActivity.this,
								true);
						dialog.setText(getString(R.string.jiazai))
							.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationDetailActivity.this, "ShareSdk", "QQ");
					new Thread(connectNet1).start();
				}
				break;
			case R.id.popwindow_cancal:
				dismiss();
				break;
			default:
				break;
			}
			// The intent is set only by the first shai branch. Every click, including outside and
			// cancel, ends by dismissing the popup.
			if (intent != null) {
				anchor.getContext().startActivity(intent);
			}
			dismiss();
		}
	}
}
