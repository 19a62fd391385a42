/*
 * Shows one vehicle's current traffic violations, lets the user tick rows and sends the ticked
 * ones on for processing, with an auto-scrolling ad pager and a share popup. onCreate reads the
 * plate number and type, shows a loading dialog and requests the ad list (url4); onStart and an
 * EventBus refresh string request the violation list (url1). Response dispatches on the request
 * path: url1 rebuilds the list adapter, url2 checks accumulated points before opening the
 * processing screen, and url4 fills the pager. The adapter reports back through Checked and
 * popwin. Share buttons download the violation image on a worker thread, save it, then post
 * message 3000 so handlerMsg opens the share screen on the main thread.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.Fragment.main.ADSyfragment;
import com.eltalia.Ui.Main.adapter.CheckListener;
import com.eltalia.Ui.Main.adapter.ViolationV35ListCurrentAdapter;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Utils.BitmapUtil;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.VDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Function 违章处理界面
 */
public class ViolationNewListCurrentActivity extends JsonActivity implements OnClickListener,CheckListener, OnPageChangeListener, Serializable {
	/**
	 * Request paths double as case labels in Response, so they must stay compile-time constants.
	 */
	private static final String url1 = "/wzcx/app/querySurveil.shtml";
	private static final String url2 = "/wzcx/app/wzclVerify.shtml";
	private static final String url4 = "/wzcx/app/cxwzgg.shtml";
	/**
	 * Count of ticked rows as last reported by Checked; onClick refuses to submit while it is
	 * zero, and each url1 response resets it.
	 */
	double mcount=0;
	private String hphm,jszh,hpzl,dzjcxh,type;
	/**
	 * Static, so it is shared by every instance and keeps the last url1 value of dzjccfxzPic, or
	 * "" when that key is absent.
	 */
	public static String  ruleStr="";
	public static boolean dealFlag=false;
	private TextView koufen,fakuan;
	private RelativeLayout rl1;
	private View point;
	private ListView listView;
	private ViolationV35ListCurrentAdapter adapter;
	private Button current_btn;
	private SharedPreferences preferences;
	private SharedPreferences checkshare;
	/**
	 * save3File creates only this last directory level with mkdir, so its parent must already
	 * exist.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/CZT_img";
	public String mFileName;
	private FrameLayout current_adview;
	private Bitmap mBitmap;
	private RelativeLayout ll;
	String url3;
	//广告页面
	private ViewPager mViewPager;
	/**
	 * While true, each auto-scroll tick schedules the next one; onDestroy sets it false to end the
	 * loop.
	 */
	private boolean toScrollTips;
	private final int scrollTips=2;
	private final long delayMillis=5000;
	/**
	 * A no-argument Handler binds to the Looper of the thread running field initialisation, which
	 * is the main thread here, so ticks may touch the pager.
	 */
	private ScrollTipsHandler mScrollTipsHandler=new ScrollTipsHandler();
	private MyFragmentPagerAdapter mAdapter;
	public List<Fragment> mFragmentPage=new ArrayList<Fragment>();
	/**
	 * Lets only the first loadSYAds call start the tick chain; a second chain would double the
	 * scroll rate.
	 */
	private boolean flag=true;//只运行一次
	/**
	 * Outcome of the last image download, passed to the share screen as "flag".
	 */
	private boolean flag1=true;
	StringFormatUtil spanStr;
	String wholeStr;
	private LinearLayout current_rl;
	private CustomDialog dialog;
	/**
	 * The "map" intent extra; when it is non-empty, "鄂A" is prefixed to hphm wherever the plate is
	 * sent or shown.
	 */
	private HashMap map;
	private VDetail vDetail;
	private String fbrcls;
	private String brbcflag;
	private ImageView pointsView;

	/**
	 * 加载广告页面
	 * @param res
	 */
	@SuppressWarnings("unused")
	public void loadSYAds(List<HashMap> res){
		// The adapter reads mFragmentPage on every call, so replacing the list before setAdapter
		// is enough to swap in the new pages.
		if(mViewPager!=null){
			mFragmentPage=new ArrayList<Fragment>();
			mAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager());
			for (HashMap hmap: res) {
				ADSyfragment mSYAds=ADSyfragment.newInstance(hmap);
				mFragmentPage.add(mSYAds);
			}
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(this);
		}
		// Dots are drawn only for two or more pages, with page 0 highlighted; onPageSelected
		// redraws them on each page change.
		if (mFragmentPage.size()>1) {
			Bitmap localBitmap = ImageUtil.drawPoints(0, mFragmentPage.size(), dip2px(4), dip2px(20));
			pointsView.setImageBitmap(localBitmap);
		}
		
		// The first call schedules a tick 5000 ms later; later ticks come from the handler itself.
		if(flag){
			flag=!flag;
			mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
		}
		toScrollTips=true;
	}
	@Subscribe
	public void onEventMainThread(String msg) {
		if ("刷新ViolationNewListCurrentActivity".equals(msg)) {
			initdata();
			}
		}
	
	@SuppressLint("HandlerLeak")
	class ScrollTipsHandler extends Handler{
		public void handleMessage(Message msg) {
			if(msg.what==scrollTips){
				int currentItem=mViewPager.getCurrentItem();
				int target=currentItem+1;
				int size=mFragmentPage.size();
				if(target>=size){
					target=0;
				}
				if(mViewPager!=null){
					mViewPager.setCurrentItem(target);
				}
				if(toScrollTips) {
					mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
				}
			}
		};
	}
	
	/**
	 * fragment 适配器
	 *
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragmentPage.size();
		}
		@Override
		public Fragment getItem(int arg0) {
			return mFragmentPage.get(arg0);
		}
	}
	/**
	 * 将dp转换为px
	 * @param dip
	 * @return
	 */
	public int dip2px(int dip) {
		// Converts using the display density and truncates: at density 2.0, dip2px(4) is 8 and
		// dip2px(20) is 40.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		Bitmap localBitmap = ImageUtil.drawPoints(arg0, mFragmentPage.size(), dip2px(4), dip2px(20));
		pointsView.setImageBitmap(localBitmap);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	@Override
	protected void Response(String result, Object map, String state, String url) {
		if (dialog != null) {
			dialog.cancel();
		}
		switch (url) {
		//违章数据查询
		case url1:
			try {
				if (state.equals("1")) {
					HashMap result1 = (HashMap)map;
					// A fresh list arrives with nothing ticked, so counters, button text and
					// totals go back to zero before the adapter is rebuilt.
					mcount=0;
					current_btn.setText("确认处理(0)");
					wholeStr = "扣 " + "0" + " 分";
				    spanStr = new StringFormatUtil(this, wholeStr, "0", R.color.orange8).fillColor();
				    koufen.setText(spanStr.getResult());//显示扣分
				    wholeStr = "罚款 " + "\u00A5" + "0";
				    spanStr = new StringFormatUtil(this, wholeStr, "\u00A5" + "0", R.color.orange8).fillColor();
				    fakuan.setText(spanStr.getResult());//显示罚款
				    ruleStr = result1.get("dzjccfxzPic") == null ? "" : result1.get("dzjccfxzPic") + "";
				    // fbrcls defaults to "0" when missing or empty; brbcflag has no default, so a
				    // missing value becomes the text "null".
				    if(result1.get("fbrcls")==null||"".equals(result1.get("fbrcls"))){
				    	fbrcls="0";
				    }else{
				    	fbrcls=result1.get("fbrcls")+"";
				    }
				    brbcflag=result1.get("brbcflag")+"";
				    // A missing xzclflag throws here, and the catch below leaves the rest of the
				    // screen as it was.
				    xzclflag=result1.get("xzclflag").toString();
				    if("1".equals(xzclflag)){
				    	point.setVisibility(View.VISIBLE);
				    	point.setBackgroundColor(getResources().getColor(R.color.red));
				    }else{
				    	point.setVisibility(View.GONE);
				    }
				    mapList=(List<Map>) result1.get("surveilList");
					// The list and its action bar show only for a non-empty list; otherwise rl1
					// shows, and tapping it opens MainActivity with type "1".
					if (mapList!=null) {
						if (mapList.size()>0) {
							current_rl.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							rl1.setVisibility(View.GONE);
						}else{
							current_rl.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							rl1.setVisibility(View.VISIBLE);
						}
					}else{
						current_rl.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						rl1.setVisibility(View.VISIBLE);
					}
					rl1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent i=new Intent(ViolationNewListCurrentActivity.this,MainActivity.class);
							i.putExtra("userid", ShareUtil.getString(ViolationNewListCurrentActivity.this, "userid"));
							i.putExtra("type", "1");
							startActivity(i);
						}
					});
				    adapter = new ViolationV35ListCurrentAdapter(this, mapList, jszh,fbrcls,brbcflag,hpzl);
				    adapter.setcheckListener(this);
					listView.setAdapter(adapter);
					String ss = String.valueOf(result1.get("xzclflag"));
					// Overrides the background set above: "0" or empty gives a transparent dot,
					// and any other value gives the new-message drawable.
					if (ss == null || "".equals(ss) || ss.equals("0")) {
						point.setBackgroundColor(getResources().getColor(R.color.trans));
					} else {
						point.setBackgroundResource(R.drawable.flag_new_message);
					}
					// The submit button gets its listener only after a successful list load.
					current_btn.setOnClickListener(this);
				} else {
					UiUtils.getSingleToast(this, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (dialog != null) {
					dialog.cancel();
				}
			}
			break;
		case url2:
			if (state.equals("1")) {
				HashMap result2 = (HashMap)map;
				String jf = (String) result2.get("ljjf");
				// ljjf is the points already counted against the licence. With ljjf 6, ticking 6
				// reaches 12 and is refused; ticking 3 gives 9, so it proceeds with dlScore 12 - 6
				// = 6.
				int ljjf = Integer.parseInt(jf);
				if(mkoufen+ljjf>=12){
					Toast.makeText(this, R.string.totlekf_tip_3, Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(this, ViolationDealActivity.class);
					// The adapter's selection must be Serializable at runtime for this extra.
					intent.putExtra("dealList", (Serializable) adapter.getvDetail());
					if(this.map!=null&&!this.map.isEmpty()){
						intent.putExtra("carNumber", "鄂A"+hphm);
					}else{
						intent.putExtra("carNumber", hphm);
					}
					intent.putExtra("hpzl", hpzl);
					intent.putExtra("jszh", jszh);
					intent.putExtra("dlScore", 12-ljjf);
					intent.putExtra("xb", result2.get("xb").toString());
					startActivity(intent);
				}
				
			}else{
				UiUtils.getSingleToast(this, result);
			}
			break;
		case url4://广告页面
			if (state.equals("1")) {
					List<HashMap> syGgwList=new ArrayList<HashMap>();
					syGgwList=(ArrayList<HashMap>) map;
					// The ad frame shows only for a non-empty list, but loadSYAds runs either way.
					if (syGgwList != null && !syGgwList.isEmpty()) {
						current_adview.setVisibility(View.VISIBLE);
					}else {
						current_adview.setVisibility(View.GONE);
					}
					loadSYAds(syGgwList);
				}else {
					UiUtils.getSingleToast(this, result);
				}
			break;

		default:
			break;
		}

	}
	List<Map> mapList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vio_v35_current);
		ExitUtil.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		// Plate and plate type come from the "map" extra when it is non-empty, otherwise from
		// separate string extras; both are saved to preferences.
		map = (HashMap) getIntent().getSerializableExtra("map");

		if(map!=null&&!map.isEmpty()){
			hphm = (String) map.get("hphm");
			hpzl = (String) map.get("hpzl");
		}else{
			hphm = getIntent().getStringExtra("hphm");
			hpzl = getIntent().getStringExtra("hpzl");
		}
		ShareUtil.putString(this, "hphm", hphm);
		ShareUtil.putString(this, "hpzl", hpzl);
		if(map!=null&&!map.isEmpty()){
			// Title-bar views are inherited from the base activity.
			tvBasetitleTitle.setText("鄂A"+hphm);
		}else{
			tvBasetitleTitle.setText(hphm);
		}
		tvBasetitleOK.setText("处理记录");
		current_rl = (LinearLayout) findViewById(R.id.current_rl);
		current_rl.setVisibility(View.GONE);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl1.setVisibility(View.GONE);
		point = findViewById(R.id.view_point);
		mViewPager=(ViewPager)findViewById(R.id.tips_pager);
		current_adview = (FrameLayout) findViewById(R.id.current_adview);
		current_adview.setVisibility(View.GONE);
		pointsView =(ImageView) findViewById(R.id.pointView);
		listView = (ListView) findViewById(R.id.current_listview);
		koufen = (TextView) findViewById(R.id.current_tv1);
		fakuan = (TextView) findViewById(R.id.current_tv2);
		current_btn = (Button) findViewById(R.id.current_btn);
		ll = (RelativeLayout) findViewById(R.id.ll);
		dialog = new CustomDialog(this, true);
		llBasetitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		tvBasetitleOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//友盟统计
				MobclickAgent.onEvent(ViolationNewListCurrentActivity.this,"jsz_record");
				Intent i=new Intent(ViolationNewListCurrentActivity.this,PayRecordAcitvity.class);
				if(map!=null&&!map.isEmpty()){
					i.putExtra("hphm", "鄂A"+hphm);
				}else{
					i.putExtra("hphm", hphm);
				}
				startActivity(i);
			}
		});


		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		// An empty jszh makes onClick refuse submission with tip 2.
		jszh = ShareUtil.getString(this, "jszh");
		checkshare = getSharedPreferences("check_info", MODE_PRIVATE);

        wholeStr = "扣 " + "0" + " 分";
	    spanStr = new StringFormatUtil(this, wholeStr, "0", R.color.orange8).fillColor();
	    koufen.setText(spanStr.getResult());//显示扣分
	    wholeStr = "罚款 " + "\u00A5" + "0";
	    spanStr = new StringFormatUtil(this, wholeStr, "\u00A5" + "0", R.color.orange8).fillColor();
	    fakuan.setText(spanStr.getResult());//显示罚款
	    // dialog was just created above, so this branch always runs; the dialog covers both
	    // requests, and Response cancels it.
	    if(dialog!=null){
			 dialog.show();  
	    }else{
	    	dialog = new CustomDialog(this, true);
			dialog.show();
	    }
	    //联网获取广告数据
		Map<String,Object> paramss = new HashMap<String,Object>();
		// Asks for the ads of the slot code WZCX_GG; the reply arrives in Response under url4.
		paramss.put("ggwz", "WZCX_GG");
		getJsonUtil().PostJson(this, url4, paramss);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the list every time the activity becomes visible, so returning from the
		// processing screen shows fresh data.
		initdata();
	}
	
	private void initdata(){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("userid", ShareUtil.getString(ViolationNewListCurrentActivity.this, "userid"));
		if(map!=null&&!map.isEmpty()){
			params.put("hphm", "鄂A"+hphm);
		}else{
			params.put("hphm", hphm);
		}
		params.put("hpzl", hpzl);
		getJsonUtil().PostJson(this, url1, params);
	}
	
	private void qurrySelfCarAndCurrJF(){
	    List<String> dzjcxhList = new ArrayList<String>();
		// Copies the adapter's selected violation ids into the request; the server's points total
		// comes back in Response under url2.
		for (int i = 0; i < adapter.getdeletelist().size(); i++) {
			dzjcxhList.add((String) adapter.getdeletelist().get(i));
		}
		Car mCar = new Car();
		mCar.userid = ShareUtil.getString(this, "userid");
		mCar.dzjcxhList = dzjcxhList;
		MobclickAgent.onEvent(this,"illega_jdsdeal");
		getJsonUtil().PostJson(this, url2, mCar);
	}
	
	@Override
	public void onClick(View v) {
		// Checks run in order: nothing ticked, then no licence number, then more than 12 ticked
		// points. Ticking 13 is blocked here; ticking 12 passes, but the url2 check then refuses
		// it, since 12 plus any non-negative ljjf is at least 12.
		if (adapter != null) {
			if(mcount<=0){
				Toast.makeText(this,"请勾选要处理的违章",Toast.LENGTH_SHORT).show();
			}else{
				if(!TextUtils.isEmpty(jszh)){
					if(mkoufen>12){
						Toast.makeText(this, R.string.totlekf_tip_1, Toast.LENGTH_SHORT).show();
					}else{
						qurrySelfCarAndCurrJF();
					}
				}else{
					Toast.makeText(this, R.string.totlekf_tip_2, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	int mkoufen = 0;
	private String xzclflag;


	@Override
	public void Checked(int koufen,double fakuan,int count) {
		mkoufen=koufen;
		mcount=count;
		wholeStr = "扣 " + koufen + " 分";
		spanStr = new StringFormatUtil(this, wholeStr, koufen+"", R.color.orange8).fillColor();
		this.koufen.setText(spanStr.getResult());
		wholeStr = "罚款 " + "\u00A5" + fakuan;
		spanStr = new StringFormatUtil(this, wholeStr, "\u00A5" + fakuan, R.color.orange8).fillColor();
		this.fakuan.setText(spanStr.getResult());
		current_btn.setText("确认处理("+count+")");
	}
	
	@Override
	public void popwin(VDetail vDetail) {
		this.vDetail = vDetail;
		dzjcxh=vDetail.dzjcxh;
		// Builds the image address from the violation's id with size 6; the worker thread reads
		// url3 and dzjcxh later.
		url3 = "http://images.example/cztC/wzcx/hqwztp.shtm?xh=" + vDetail.dzjcxh + "&size=" + 6 + "&jkxlh=YOUR_JKXLH";
		ViolationPopupWindow mViolationPopupWindow = null;
		// The local is always null at this point, so each call creates and shows a new popup, 40
		// dp below the anchor.
		if (mViolationPopupWindow == null) {
			mViolationPopupWindow = new ViolationPopupWindow(ll);
			mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
		} else {
			mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
		}
	}
	/**
	 * Opens a GET with a 5 s connect timeout and returns the body only on HTTP 200; otherwise it
	 * disconnects and returns null, and the caller closes the stream.
	 */
	public InputStream getImageStream(String path) throws Exception{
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
	/**
	 * Runs on a worker thread started by a share button: download, decode, save, then message
	 * 3000. On any exception flag1 becomes false and 3000 is still sent, so the share screen opens
	 * anyway.
	 */
	private Runnable connectNet1 = new Runnable() {
		@Override
		public void run() {
		try {
        	flag1 = true;
        	if(url3!=null){
	    		String urlpath = url3;
	    		mFileName = "/"+dzjcxh+".jpg";
	    		InputStream imageStream = getImageStream(urlpath);
	    		try {
	    			mBitmap = BitmapFactory.decodeStream(imageStream);
	    		} finally {
	    			if (imageStream != null) {
	    				imageStream.close();
	    			}
	    		}
	    	}
			save3File(mBitmap, mFileName);
		} catch (Exception e) {
		flag1 = false;
		handler.sendEmptyMessage(3000);
		e.printStackTrace();
		}
		}
		};
	/**
	 * The JPEG is written before message 3000 is sent and before the bitmap is recycled, so
	 * handlerMsg finds the file at ALBUM_PATH + mFileName.
	 */
	public void save3File(Bitmap bm,String fileName) throws Exception {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir(); //创建保存图片的目录
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BitmapUtil.writeJpeg(bm, myCaptureFile);
        handler.sendEmptyMessage(3000);
        if (mBitmap!=null) {
			mBitmap.recycle();
			mBitmap=null;
		}	        
    }
	/**
	 * Bound to the main thread at field initialisation, so messages posted from the worker run
	 * handlerMsg on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3000:
				handlerMsg();
				break;
			}
		}
	};
	private void handlerMsg() {
		// The loading dialog is cancelled in both branches; without a network only a toast is
		// shown.
		if (isNetworkAvailable(this)) {
			Intent intent = new Intent(this, BaskViolationActivity.class);
			intent.putExtra("titleText", ShareUtil.getString(this, "ShareSdk"));
			if(map!=null&&!map.isEmpty()){
				intent.putExtra("carNumber", "鄂A"+hphm);
			}else{
				intent.putExtra("carNumber", hphm);
			}
			intent.putExtra("vDetail", vDetail);
			intent.putExtra("path", ALBUM_PATH + mFileName);
			intent.putExtra("type",type);
			intent.putExtra("flag", flag1);
			intent.putExtra("IMGpath", url3);
			intent.putExtra("hpzl", hpzl);
			intent.putExtra("jszh", jszh);
			if (dialog != null) {
				dialog.cancel();
			}
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.cancel();
			}
		}
	}
	/**
	 * Popup with four share targets. Each runs only when external storage is mounted: it records
	 * the target in type and in the "ShareSdk" preference, shows a loading dialog and starts the
	 * download thread.
	 */
	class ViolationPopupWindow extends BetterPopupWindow2 implements
			android.view.View.OnClickListener {
		private Intent intent;

		public ViolationPopupWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			LayoutInflater inflate = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflate.inflate(
					R.layout.pupipwindow_v35_violation, null);
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_pengyouquan)
					.setOnClickListener(this);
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
						dialog = new CustomDialog(ViolationNewListCurrentActivity.this, true);
						dialog.setText(getString(R.string.jiazai)).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationNewListCurrentActivity.this, "ShareSdk", "pengyouquan");
				new Thread(connectNet1).start();
				}

				break;
			case R.id.fenxiang_weixin:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					type = "weixin";
					try {
						dialog = new CustomDialog(ViolationNewListCurrentActivity.this, true);
						dialog.setText(getString(R.string.jiazai)).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationNewListCurrentActivity.this, "ShareSdk", "weixin");
				new Thread(connectNet1).start();
				}
				break;
			case R.id.fenxiang_QQ:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					type = "QQ";
					try {
						dialog = new CustomDialog(ViolationNewListCurrentActivity.this, true);
						dialog.setText(getString(R.string.jiazai)).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShareUtil.putString(ViolationNewListCurrentActivity.this, "ShareSdk", "QQ");
					new Thread(connectNet1).start();
				}
				break;
				case R.id.QQ:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQfriend";
						try {
							dialog = new CustomDialog(ViolationNewListCurrentActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareUtil.putString(ViolationNewListCurrentActivity.this, "ShareSdk", "QQfriend");
						new Thread(connectNet1).start();
					}
					break;
				case R.id.outlayout:
				dismiss();
				break;
			case R.id.popwindow_cancal:
				dismiss();
				break;
			}
			// Every click, shared or not, closes the popup.
			dismiss();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the check_info preferences, then stops the auto-scroll: removing the pending tick
		// keeps the handler from moving the pager after destruction.
		checkshare.edit().clear().commit();
		EventBus.getDefault().unregister(this);
		toScrollTips = false;
		mScrollTipsHandler.removeMessages(scrollTips);
	}

}
