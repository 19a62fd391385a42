/*
 * Shows a traffic violation record as a share preview, then sends a share link to WeChat or QQ.
 * onCreate starts a loading animation, reads the violation and vehicle data from the intent, and
 * posts several requests: invite code, violation statistics, promotional content and, when the
 * screen is opened from the violation detail screen, a compressed copy of the photo that returns a
 * uuid. Every reply arrives in Response, keyed by its request path. The saved invite code and uuid
 * are later joined with intent values into a URL-encoded share link when the title-bar OK is
 * pressed. The preference keys "flage" and "MaSaiKe_Image_URL" carry the edited-image state
 * between this screen, EditImageActivity and onResume.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.adapter.StatisticalAdapter;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.ObservableScrollView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.ShareIllegalInfo;
import com.eltalia.logic.VDetail;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Implements both listeners itself, so onClick handles the edit, back, OK and video taps, and
 * onScrollChanged drives the title-bar fade once the layout listener in onCreate registers it.
 */
public class BaskViolationActivity extends JsonActivity implements  View.OnClickListener, ObservableScrollView.ScrollViewListener {
	private LinearLayout ll_bg;//测量布局高度
	/*加载中*/
	private CustomDialog dialog;
	/**
	 * These path constants serve both as the request path passed to PostJson and as case labels in
	 * Response, so they must stay compile-time constants.
	 */
	private static final String url = "/userInfo/app/sendInviteCode.shtml";//邀请码
	private static final String tupianurl1 = "/wzcx/app/shareInfoPublishment.shtml";// 图片
	private BitmapUtils mBitmapUtils;
	// 上个界面传过来的---------------------------------------
	private Intent mIntent;
	private SharedPreferences preferences;
	// ImageView
	private ImageView iv_user_photo, iv_violation_photo;
	// TextView
	private TextView tv_user_name, tv_illegal_address, tv_illegal_behavior,
			tv_punishment_money, tv_deduct_score;
	private TextView tv_same_people, tv_Invite_code, tv_Processing_enterprise;
	private TextView tv_time;
	private Button bt_edit_image;// 编辑图片按钮
	private VDetail vDetail;// 违章详情
	private String userName, nickName, mnickName;// 用户名，昵称
	private String hpzl, carNumber, invitecode;
	private Tencent mTencent;//QQ
	
	private String destination;
	// 最后给后台发送Json时的地址
	private String URL, URL02;//约定地址，充当分享的URL
	private String videoURL;
	private String type;
	/**
	 * Built the same way as the file that saveMyBitmap("no_pic", ...) writes, so the edit button
	 * can pass this path after saving the default picture there.
	 */
	private String getString,local_file="/"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/CZT_img/no_pic.png";
	private boolean ViolationDetailActivityFlag;//是否来自违章详情界面
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public  static BaskViolationActivity act;
	// 分享的配置.
	private IWXAPI iwxapi;
	// 违章图片路径
	private String violation_photo_URL;
	// 违章催缴序号
	private String dzjcxh;
	// 违章统计
	private static final String url1 = "/wzcx/app/querySurveilTj.shtml";
	// 宣传语
	private TextView tv_propaganda_statements;
	// map录入数据
	private Map<String, String> map;
	// 宣传图片
	private ImageView iv_propaganda;
	// 分享图片的Base64
	private String stringBitmap;
	String string;
	// 滑动控件
	private ObservableScrollView sv;
	/**
	 * 控件高度
	 */
	private int height;

	// 违章统计适配器
	StatisticalAdapter mAddressAdapter;

	// 违章统计数据装载!
	List<Map> addressList = new ArrayList<Map>();
	// 违章统计!
	private ListView mListViewAddress;
	/*宣传语标题，视频标题*/
	private TextView tv_look;
	private List<Map<String, String>> list;
	private Bitmap thumbnailPhoto;
	// 视频路径判断
	private boolean flag = false;
	private BaseLogic logic = new BaseLogic();

	/**
	 * Receives every reply and routes it by iscode, the request path. A reason of "1" is treated
	 * as success and list holds the parsed payload; any other reason shows json as a toast.
	 */
	@Override
	protected void Response(String json,Object list,String reason, String iscode) {
		switch (iscode) {
		case url://发送邀请码
			// Whichever of the invite-code or statistics replies arrives first hides the car
			// animation started in onCreate; the second reply finds it already stopped.
			if(animationDrawable!=null){
			  	animationDrawable.stop();
				flGif.setVisibility(View.GONE);
			}	
			try {
				// A null reason throws here; the catch below prints it, and the finally still
				// closes the dialog opened by quertInvitecode.
				if (reason.equals("1")) {
					HashMap<String, Object> lists = (HashMap<String, Object>) list;
					invitecode = (String) lists.get("code");
					tv_Invite_code.setText(invitecode);
				} else {
					UiUtils.getSingleToast(BaskViolationActivity.this, json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dialog != null) {
					dialog.cancel();
				}
			}
			break;

		case url1://违章统计
			if(animationDrawable!=null){
			  	animationDrawable.stop();
				flGif.setVisibility(View.GONE);
			}
			try {
				if (reason.equals("1")) {
					HashMap<String, Object> lists = (HashMap<String, Object>) list;
					// Only the "wfdfldList" entry of the payload map is used; a missing entry
					// leaves the statistics list as it was.
					List<Map> l=(ArrayList<Map>)lists.get("wfdfldList");
					if (l != null) {
						updateData(l);
					}
				} else {
					UiUtils.getSingleToast(BaskViolationActivity.this, json);
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 出现异常时结束本分支
			break;
		// For this path the payload is the list itself rather than a map, and each entry carries a
		// dtype and content handled by initDate.
		case tupianurl1:
			if (reason.equals("1")) {
				List<Map> lists=(ArrayList<Map>)list;
				if (lists != null && !lists.isEmpty()) {
					initDate(lists);
				}
			} else {
				UiUtils.getSingleToast(this, json);
			}
			break;
		case "/wzcx/app/bjwztp.shtml":
			if (reason.equals("1")) {
				Map<String, Object> lists = (Map<String, Object>) list;
				// The uuid kept here is later sent as uuidReceive in the share link built by
				// queryShareIllegal.
				getString= lists.get("uuid")
						.toString();	
			} else {
				UiUtils.getSingleToast(BaskViolationActivity.this, json);
			}
			break;		
		}
	}



	/**
	 * Sizes a ListView to the full height of all its rows, so it can sit inside the scroll view
	 * without scrolling on its own. Each row is measured unconstrained and the heights are summed,
	 * plus one divider per row: 3 rows of 120 px with a 2 px divider give 360 + 6 = 366 px. The
	 * cast to MarginLayoutParams requires the list's parent to use margin-capable layout params.
	 */
	public void setHeight(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		} else {
			int height = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, list);
				item.measure(0, 0);
				height += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.height = height
					+ (list.getDividerHeight() * adapter.getCount());
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
			mp.setMargins(0, 0, 0, 0);
			list.setLayoutParams(params);
		}

	}

	// 违章统计显示违章信息
	public void updateData(List<Map> dataList) {
		// Clearing first makes each reply replace the previous rows rather than append to them.
		addressList.clear();
		if (dataList != null && dataList.size() > 0) {
			addressList.addAll(dataList);
			// The height is set before the adapter is notified; setHeight reads the row count and
			// views straight from the adapter.
			setHeight(mListViewAddress);
			mAddressAdapter.notifyDataSetChanged();
		}
	}

	// 邀请码
	private void quertInvitecode() {
		// The existing dialog is reused if one was created earlier; the url branch of Response
		// cancels it.
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = new CustomDialog(this, true);
			dialog.setText(getString(R.string.jiazai)).show();
		}
		Car mCar=new Car();
		mCar.userid = ShareUtil.getString(this, "userid");
		getJsonUtil().PostJson(this, url, mCar);
	}

	// 违章统计请求网络
	private void queryStatistical() {
		  // hphm and hpzl come from the intent in obtainData and are sent as they are, even if
		  // null.
		  Map<String, String> params=new HashMap<>(); 
		  params.put("userid", ShareUtil.getString(this, "userid"));
		  params.put("hphm", carNumber);
		  params.put("hpzl", hpzl);
		  getJsonUtil().PostJson(this, url1, params);
	}


	/**
	 * 加载宣传语
	 */
	private void initPropaganda() {
		
		try {
			dialog = new CustomDialog(this, true);
			dialog.setText(getString(R.string.jiazai)).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parses a fixed JSON literal with Jackson and applies the same dtype handling as
		// initDate, except that the picture case only makes the image view visible without loading
		// anything into it.
		String membersJson = "{\n" + "    \"result\": [\n" + "        {\n"
				+ "            \"content\": \"/files/pictures/8a8282c75bcdf401015bd10af1d50013.png\",\n"
				+ "            \"dtype\": \"02\"\n" + "        }\n" + "    ],\n"
				+ "    \"code\": \"1\",\n" + "    \"message\": \"正确返回\",\n"
				+ "    \"error\": \"SUCCESS\"\n" + "}";

		ObjectMapper mapper = new ObjectMapper();
		Map<String, Object> map = new HashMap<String, Object>();
		try {

			map = mapper.readValue(membersJson,
					new TypeReference<Map<String, Object>>() {
					});
			list = (ArrayList<Map<String, String>>) map.get("result");	
			if (list != null) {
				for (Map<String, String> lis : list) {
					// Switching on a null string throws NullPointerException, so an entry without
					// dtype aborts the loop; only IOException is caught below.
					switch (lis.get("dtype")) {
					case "01":// 文字
						tv_propaganda_statements.setText(lis.get("content"));

						break;
					case "02":// 图片
						iv_propaganda.setVisibility(View.VISIBLE);
						break;
					case "03":// 视频
						flag = true;
						videoURL = lis.get("content");
						tv_look.setText("查看视频");
						break;

					default:
						break;
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The loading dialog is shown only while this local parse runs.
			if (dialog != null) {
				dialog.cancel();
			}

		}

	}

	private ArrayList<String> pics;
	private Bitmap mBitmap;
	private FrameLayout flGif;
	private ImageView ivGif;
	private AnimationDrawable animationDrawable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_violation);
		 ExitUtil.getInstance().addActivity(this);
		flGif = (FrameLayout) findViewById(R.id.fl_gif);
		ivGif = (ImageView) findViewById(R.id.iv_gif);
		// The animation runs until the invite-code or statistics reply arrives in Response.
		flGif.setVisibility(View.VISIBLE);
		ivGif.setImageResource(R.drawable.xxanima_car);
		animationDrawable = (AnimationDrawable) ivGif.getDrawable();
		animationDrawable.start();
		// 推送过来的信息
		dzjcxh = getIntent().getStringExtra("dzjcxh");
		pics = new ArrayList<String>();
		sv=(ObservableScrollView) findViewById(R.id.sv);
		sv.setVisibility(View.VISIBLE);
	
		act=this;
		iv_propaganda = (ImageView) findViewById(R.id.iv_propaganda);
		iv_propaganda.setVisibility(View.GONE);
		// 宣传语句
		tv_propaganda_statements = (TextView) findViewById(R.id.tv_propaganda_statements);
		tv_look = (TextView) findViewById(R.id.tv_look);
		tv_look.setOnClickListener(this);
		// 是否点击编辑图片信息（true点击，false没点击）
        ShareUtil.putBoolean(this, "flage", false);
		// 分享小包.
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		// The app must be registered before iwxapi.sendReq in queryShareIllegal can hand a message
		// to WeChat.
		iwxapi.registerApp(Constants.WX_APP_ID);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		/*测量宣传语布局高度，以便滑动监听*/
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		ViewTreeObserver vto2 = ll_bg.getViewTreeObserver();
		// The height of ll_bg is known only after layout, so it is read in the first global-layout
		// callback. The listener removes itself so later layouts do not change it, and the scroll
		// listener is attached only then, so onScrollChanged never runs with the height unset.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				ll_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = ll_bg.getHeight();
				ll_bg.getWidth();
				sv.setScrollViewListener(BaskViolationActivity.this);
			}
		});
		// initAct reads the intent, sends the invite-code and statistics requests and fills the
		// views; the promotional request follows.
		initAct();
		Car mCar = new Car();
		getJsonUtil().PostJson(this, tupianurl1, mCar);// 浏览量	
	}

	/**
	 * Created during construction on the main thread, so messages are handled there: 666 shows a
	 * toast, 1 and 2 set the title bar color, and 3 scrolls to the top and shows the scroll view.
	 * It is handed to StatisticalAdapter in initViolation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		   if (msg.what == 666) {
				Toast.makeText(BaskViolationActivity.this, "暂时无法获取图片", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				llBaseTitle.setBackgroundColor(Color.TRANSPARENT);
			} else if (msg.what == 1) {
				llBaseTitle.setBackgroundColor(Color.GREEN);
			} else if (msg.what == 3) {		
				sv.post(new Runnable() {
				    @Override
				    public void run() {
				    	sv.fullScroll(View.FOCUS_UP );
				    	sv.setVisibility(View.VISIBLE);
				    }
				});
					
			}
		}
	};
	
 
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	
	/**
	 * Applies promotional entries by dtype: text goes into the slogan view, a picture is loaded
	 * from the server into iv_propaganda, and a video sets videoURL and flag for the tv_look
	 * click.
	 */
	private void initDate(List<Map> list) {
		for (Map<String, String> lis : list) {
			switch (lis.get("dtype")) {
			case "01":// 文字
				tv_propaganda_statements.setText(lis.get("content"));

				break;
			case "02":// 图片
				iv_propaganda.setVisibility(View.VISIBLE);
				try {
					// Picasso loads asynchronously and uses its own placeholder and error
					// drawables; the catch covers only exceptions thrown while building the
					// request, such as a null content value.
					Picasso.with(this).load("http://app.example:8888/" + lis.get("content").toString()).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_propaganda);
				} catch (Exception e) {
					e.printStackTrace();
					Picasso.with(this).load(R.drawable.about_logo)
							.into(iv_propaganda);
				}

				break;
			case "03":// 视频
				flag = true;
				videoURL = lis.get("content");
				tv_look.setText("查看视频");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 初始化三个控件
	 */
	private void initViolation() {
		// The statistics reply calls updateData, which needs the list view and adapter set here.
		mListViewAddress = (ListView) findViewById(R.id.lv_address);
		mAddressAdapter = new StatisticalAdapter( BaskViolationActivity.this, addressList,mHandler);
		mListViewAddress.setAdapter(mAddressAdapter);
	}

	/**
	 * 数据初始化
	 */
	private void initAct() {
		// title
		tvBasetitleOK.setTextColor(getResources().getColor(R.color.gray_3));
		// TextView
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_illegal_address = (TextView) findViewById(R.id.tv_illegal_address);
		tv_illegal_behavior = (TextView) findViewById(R.id.tv_illegal_behavior);
		tv_punishment_money = (TextView) findViewById(R.id.tv_punishment_money);
		tv_deduct_score = (TextView) findViewById(R.id.tv_deduct_score);
		// ImageView
		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		tv_time = (TextView) findViewById(R.id.tv_time);
		bt_edit_image = (Button) findViewById(R.id.bt_edit_image);
		iv_violation_photo = (ImageView) findViewById(R.id.iv_violation_photo);

		tv_same_people = (TextView) findViewById(R.id.tv_same_people);
		tv_Processing_enterprise = (TextView) findViewById(R.id.tv_Processing_enterprise);
		tv_Invite_code = (TextView) findViewById(R.id.tv_Invite_code);

		// obtainData must run before initUI, which reads vDetail and the photo path that it sets.
		mIntent = getIntent(); // 上个页面传递过来的
		obtainData(mIntent); // 初始化子类传递过来的值
		// 查询出 邀请码
		quertInvitecode();
		// 违章统计请求网络
		queryStatistical();
		// 违章统计
		initViolation();
		// 统一化的初始化方法
		initUI();
		// Only a screen opened from the violation detail screen has a photo path to upload.
		if (ViolationDetailActivityFlag) {// 判断是否判断是来自违章详情界面
			// 请求网络获取图片uuid
			getRemoteMsg();// 请求网络获取uuid
		}

		bt_edit_image.setOnClickListener(this);
		llBasetitleBack.setOnClickListener(this);
		tvBasetitleOK.setOnClickListener(this);
	}

	// 随机选择分享标题
	private int titleNumber;

	/**
	 * 统一化的初始化方法
	 */
	private void initUI() {
		// The title depends on the titleText extra; a value outside the four known ones leaves the
		// title unchanged.
		tvBasetitleOK.setText("确定");
		if ("weixin".equals(mIntent.getStringExtra("titleText"))) {
			// 微信好友
			tvBasetitleTitle.setText("分享微信好友");
		} else if ("pengyouquan".equals(mIntent.getStringExtra("titleText"))) {
			// 微信朋友圈
			tvBasetitleTitle.setText("分享微信朋友圈");
		} else if ("QQ".equals(mIntent.getStringExtra("titleText"))) {
			// QQ空间
			tvBasetitleTitle.setText("分享QQ空间");
		} else if ("QQfriend".equals(mIntent.getStringExtra("titleText"))) {
			tvBasetitleTitle.setText("分享QQ好友");
		}

		// 昵称
		mnickName = ShareUtil.getString(this, "nickName");
		Alog.e("昵称", "mnickName------" + mnickName);
		if (nickName != null) {
			tv_user_name.setText(mnickName);
		} else {
			tv_user_name.setText("");
		}
		// 违章地址
		tv_illegal_address.setText(vDetail.wfdz);
		//违章行为
		tv_illegal_behavior.setText(vDetail.wfxw);
		// 处罚金额
		tv_punishment_money.setText("￥" + vDetail.fkje);
		Alog.e("分享", "违章金额------vDetail.fkje------" + vDetail.fkje
				+ "---------违章金额------vDetail.fkje2------" + vDetail.fkje);
		// 计分
		tv_deduct_score.setText("" + vDetail.wfjfs);
		// 违章时间
		tv_time.setText(vDetail.wfrq + " " + vDetail.wfsj);
		// 同时段违章人数
		tv_same_people.setText(vDetail.xtwfrs);

		tv_Processing_enterprise.setText(vDetail.cjjgmc);

		// 违章图片的加载
		mBitmapUtils = new BitmapUtils(this);
		// From the detail screen the intent photo is shown and its path saved under
		// MaSaiKe_Image_URL. Otherwise local_file is saved instead and the photo and edit button
		// are hidden.
		if (ViolationDetailActivityFlag) {
			mBitmapUtils.display(iv_violation_photo, violation_photo_URL);
			ShareUtil.putString(this, "MaSaiKe_Image_URL", violation_photo_URL);
		} else {
			Picasso.with(this).load(R.drawable.no_pic).into(iv_violation_photo);
			ShareUtil.putString(this, "MaSaiKe_Image_URL", local_file);
			iv_violation_photo.setVisibility(View.GONE);	//空图片
			bt_edit_image.setVisibility(View.GONE);	//空图片		
		}
	}

	/**
	 * 初始化子类传递过来的值
	 * 
	 * @param intent
	 */
	private void obtainData(Intent intent) {
		// 分享的类型
		type = intent.getStringExtra("type");
		// 是否来自违章界面
		ViolationDetailActivityFlag = intent.getBooleanExtra("flag",
				true);
		preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE); // private
		userName = preferences.getString("username", ""); // 用户名
		vDetail = (VDetail) intent.getSerializableExtra("vDetail");
		carNumber = intent.getStringExtra("carNumber"); // 车牌号
		hpzl = intent.getStringExtra("hpzl"); // 车型
		violation_photo_URL = intent.getStringExtra("path"); // 违章图片
		Alog.e("截图地址", "violation_photo_URL------------------"
				+ violation_photo_URL);
		// / 用户名信息
		map = new HashMap<>();
		map.put("touxiang", "");
		map.put("nickname", "");
		map = logic.getDataMapByLocal(preferences, map);
		// 获取数据
		nickName = map.get("nickname");// 昵称
		Log.e("TestPath", "用户名！！！！！！！！" + nickName);
		loadTouxiang();
	}

	/**
	 * 获取用户头像
	 */
	private void loadTouxiang() {
		// Avatar source in order of preference: the stored base64 image, then the remote hdpurl,
		// then a bundled drawable. A null touxiang value also counts as non-empty and goes to
		// base64ToBitmap.
		String hdpurl = ShareUtil.getString(this, "hdpurl");
		// 用户头像
		if (!"".equals(map.get("touxiang"))) {
			// base64-->bitmap
			Bitmap bitmap = ImageUtil.base64ToBitmap(map.get("touxiang"));
			iv_user_photo.setImageBitmap(bitmap);
		} else {
			if (hdpurl == null || hdpurl.isEmpty()) {
				iv_user_photo.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.car_1));
			} else {
				Picasso.with(this)
						.load("http://app.example:8888/" + hdpurl)
						.into(iv_user_photo);
			}
		}
	}

	/**
	 * Cancelling or completing a QQ share closes this screen; an error only shows a toast and
	 * leaves it open.
	 */
	IUiListener myListener = new IUiListener() {
		//分享取消
		@Override
		public void onCancel() {
			Toast.makeText(BaskViolationActivity.this, "分享取消",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		//分享成功
		@Override
		public void onComplete(Object response) {
			Toast.makeText(BaskViolationActivity.this, "分享成功",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		//分享失败
		@Override
		public void onError(UiError uiError) {
			Log.e("TestPath", "分享失败");
			Toast.makeText(BaskViolationActivity.this, "分享失败",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 设置QQ分享内容
	 */
	private void Qzone(String type) {
		// Fills the QQ share bundle; the "QQ" type adds cflag 1. titleNumber chooses the text: a
		// multiple of 3 gives the first title and summary, another even number the second, an odd
		// number the third. For example 6 picks the first, 4 the second and 5 the third.
		final Bundle params = new Bundle();
		if (type.equals("QQ")) {
			params.putInt("cflag", 1);
		}
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, titleNumber % 3 == 0 ? "太可怕了！全市有" + vDetail.xtwfrs + "人在这里违章"
				: titleNumber % 2 == 0 ? "朋友们帮我看看我真的违章了吗?" : "积分可以抵扣罚款，你知道吗?");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				titleNumber % 3 == 0 ? "这里你中招过吗?" : titleNumber % 2 == 0 ? "这个违章太坑了，扣了我"
						+ vDetail.wfjfs + "分" + vDetail.fkje + "元 ? " : "30秒实时处理违章就用车主通");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, URL);
		Log.e("TestPath", "分享URL" + URL);
		// From the detail screen the local photo path is shared; otherwise a fixed logo URL is
		// used.
		if (ViolationDetailActivityFlag) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, violation_photo_URL);
		} else {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
					"http://app.example:8888//czt/photo2/czt_logo200.png");
		}
		// The loading dialog opened by the OK click is closed before control passes to QQ.
		if (dialog != null) {
			dialog.cancel();
		}
		mTencent.shareToQQ(this, params, myListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11101) {
			if (resultCode == RESULT_OK) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						myListener);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Target size passed to ImageUtil.comp when the photo is shrunk for upload.
	 */
	private int reqHeight = 400, reqWidth = 400;

	/**
	 * Uploads the violation photo together with dzjcxh and a share destination taken from
	 * titleText; an unmatched titleText leaves destination null. The reply is handled by the
	 * bjwztp case in Response, which stores the returned uuid.
	 */
	private void getRemoteMsg() {
		if ("weixin".equals(mIntent.getStringExtra("titleText"))) {
			destination = "微信好友";
		} else if ("pengyouquan".equals(mIntent.getStringExtra("titleText"))) {
			// 微信朋友圈
			destination = "微信朋友圈";
		} else if ("QQ".equals(mIntent.getStringExtra("titleText"))) {
			// QQ空间
			destination = "QQ空间";
			} else if ("QQfriend".equals(mIntent.getStringExtra("titleText"))) {
				//QQ好友
				destination = "QQ好友";
		}
		try {
			photo = getLoacalBitmap(this.getIntent().getStringExtra("path"));
			// 裁剪图片		
			thumbnailPhoto = ImageUtil.comp(photo, 45,reqWidth, reqHeight);
			// Both branches leave exactly one base64 thumbnail in pics, so repeated calls never
			// send more than one image.
			if (pics != null && !pics.isEmpty()) {
				pics.clear();
				pics.add(ImageUtil.bitmapToBase64("",thumbnailPhoto));
			} else {
				pics.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dzjcxh", dzjcxh);// 违章催缴序号
		params.put("pics", pics);// 将图片的地址接口内容抛给后台
		params.put("destination", destination);// 分享的目的地
		getJsonUtil().PostJson(this, "/wzcx/app/bjwztp.shtml", params);
	}

	private Bitmap photo;

	/**
	 * Returns null when the file does not exist, since FileNotFoundException is caught, and also
	 * when BitmapFactory cannot decode the data. Only a failing close propagates IOException.
	 */
	public static Bitmap getLoacalBitmap(String url) throws IOException {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return bitmap;
	}

	float alpha;

	/**
	 * Fades in the title bar's root background as the view scrolls through the height of ll_bg:
	 * alpha = 242 * y / height. With a height of 400, y = 200 gives scale 0.5 and alpha 121; y =
	 * 400 gives 242. Beyond the height nothing changes, so the last alpha stays.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (y <= height) {
			float scale = (float) y / height;
			 alpha = (242 * scale);
			 llBaseTitle.getRootView().setBackgroundColor(Color.argb((int)alpha, 246, 246, 247));
		}
	}
	/**
	 * Scales a Picasso bitmap to the current width of iv_propaganda while keeping its aspect
	 * ratio. A 1000×500 source into a 720 px view gives ratio 0.5 and a 720×360 result. The source
	 * is recycled only when a new bitmap was created. The cache key is constant, so it does not
	 * vary with the view width.
	 */
	Transformation transformation = new Transformation() {

		@Override
		public Bitmap transform(Bitmap source) {
			int targetWidth = iv_propaganda.getWidth();

			double aspectRatio = (double) source.getHeight()
					/ (double) source.getWidth();
			int targetHeight = (int) (targetWidth * aspectRatio);
			Bitmap result = Bitmap.createScaledBitmap(source, targetWidth,
					targetHeight, false);
			if (result != source) {
				// Same bitmap is returned if sizes are the same
				source.recycle();
			}
			return result;
		}

		@Override
		public String key() {
			return "transformation desiredWidth";
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Without a detail photo, the first edit writes the bundled no_pic image to local_file and
		// passes that path. Once "flage" is set, the path saved under MaSaiKe_Image_URL is passed
		// instead, so editing resumes from the last result.
		case R.id.bt_edit_image:
			// 是否来自违章详情界面
			
			if (ViolationDetailActivityFlag) {
				intent = new Intent();
				intent.putExtra("path", violation_photo_URL);
				intent.putExtra("dzjcxh", vDetail.dzjcxh);
				intent.setClass(this, EditImageActivity.class);
				startActivity(intent);
			} else {
				try {
					Log.e("TestPath", "创建文件出异常1"+local_file);
					intent = new Intent();
					if (!ShareUtil.getBoolean(this, "flage")) {
						BitmapDrawable bd = (BitmapDrawable) getResources()
								.getDrawable(R.drawable.no_pic);
						Bitmap mBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.no_pic);
						saveMyBitmap("no_pic",mBitmap2);
						intent.putExtra("path",local_file);
						mBitmap2.recycle();
					} else {
						Log.e("TestPath", "再次编辑"+ShareUtil.getString(this,
								"MaSaiKe_Image_URL"));
						intent.putExtra("path", ShareUtil.getString(this,
								"MaSaiKe_Image_URL"));
					}
					intent.putExtra("dzjcxh", vDetail.dzjcxh);
					intent.setClass(this, EditImageActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					Log.e("TestPath", "创建文件出异常");
					e.printStackTrace();
				}
			}

			break;
		case R.id.ll_basetitle_back:
			finish();
			break;
		// Picks titleNumber in 0..99, which chooses the share title and text in Qzone and
		// queryShareIllegal, then shows a dialog that those methods cancel before handing off.
		case R.id.tv_basetitle_ok:
			Random random = new Random();
			titleNumber = random.nextInt(100);
			try {
				dialog = new CustomDialog(this, true);
				dialog.setText(getString(R.string.jiazai)).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ShareIllegalInfo shareIllegalInfo = new ShareIllegalInfo();
			shareIllegalInfo.username = userName;
			// 违章催缴序号
			shareIllegalInfo.dzjcxh = vDetail.dzjcxh;
			// 车型
			shareIllegalInfo.hpzl = hpzl;
			// 车牌号
			shareIllegalInfo.hphm = carNumber;
			// 邀请码
			shareIllegalInfo.inviteCode = invitecode;
			// url标识
			if ("pengyouquan".equals(type)) {
				shareIllegalInfo.destination = "微信朋友圈";
			} else if ("weixin".equals(type)) {
				shareIllegalInfo.destination = "微信好友";
			} else if ("QQ".equals(type)) {
				shareIllegalInfo.destination = "QQ空间";
			} else if ("QQ好友".equals(type)) {
				shareIllegalInfo.destination = "QQ好友";
			}
			/**
			 * 图片
			 */
			if (ViolationDetailActivityFlag) {
				Bitmap mup=ImageUtil.getimage(violation_photo_URL,0,800,800);
				stringBitmap = ImageUtil.bitmapToBase64("", mup);
			} else {
				if (ShareUtil.getBoolean(this, "flage")) {	
					// violation_photo_URL here holds the edited path, because onResume copies
					// MaSaiKe_Image_URL into it when "flage" is set.
					mBitmap = ImageUtil.getimage(violation_photo_URL,0,800,800);
					Log.e("TestPath", "if点击后获取的no_pic.png"+violation_photo_URL);
					stringBitmap = ImageUtil.bitmapToBase64("", mBitmap);
					Log.e("TestPath", "if点击后获取的Base64"+stringBitmap);
				} else {
                         //加载默认图
						BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.czt_logo200);
				        // This bitmap is also the source of the WeChat thumbnail in
				        // queryShareIllegal when the screen was not opened from the detail screen,
				        // so mBitmap must be set before that call.
				        mBitmap = bd.getBitmap();				     
				        Log.e("TestPath", "else点击后获取的no_pic.png"+mBitmap);
					    stringBitmap = ImageUtil.bitmapToBase64("", mBitmap);
					    Log.e("TestPath", "else点击后获取的Base64"+stringBitmap);
					    stringBitmap = null;
				
				}
			}
			String[] f = { stringBitmap };
			shareIllegalInfo.pics = f;
			Log.e("TestPath", "分享出去掉接口的bean类的图片：" + shareIllegalInfo.pics);
			queryShareIllegal();
			// The screen closes right after the share is handed to WeChat or QQ.
			finish();
			break;
		case R.id.tv_look:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			intent1.putExtra("flag2", true);
			// The url extra is added only after a video entry has set flag in initDate or
			// initPropaganda.
			if (flag) {
				intent1.putExtra("url", videoURL);
			}
			startActivity(intent1);

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the share link: a single-quoted JSON-like string with the violation, vehicle, invite
	 * code, user id and uuidReceive. uuidReceive is 0 when getString is empty, and the text "null"
	 * when no uuid arrived. The string is URL-encoded and appended as msg. It is then sent to
	 * WeChat for "weixin" or "pengyouquan", or to Qzone for "QQ" or "QQfriend"; any other type
	 * sends nothing.
	 */
	public void queryShareIllegal() {
		String msg = "{'dzjcxh':" + "'" + vDetail.dzjcxh + "'," + "'hphm':" + "'"
				+ carNumber + "'," + "'hpzl':" + "'" + hpzl + "'," + "'yqm':"
				+ "'" + invitecode + "'," + "'userId':" + "'"
				+ ShareUtil.getString(this, "userid") + "'," + "'uuidReceive':"
				+ "'" + ("".equals(getString) ? 0 : getString) + "'" + "}";
		Alog.e("分享", "URLmsg-------" + msg);
		try {
			// UnsupportedEncodingException is a subclass of IOException, so this catch covers it;
			// on failure the unencoded string is appended.
			msg = URLEncoder.encode(msg, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		URL = "http://app.example/cztC/wzcx/cztWzShare.shtml?ostype=android&uuid=YOUR_SHARE_UUID&msg="
				+ msg;
		Alog.e("分享", "URL--------" + URL);
		Alog.e("分享", "违章人数-------" + vDetail.xtwfrs);

		if ("weixin".equals(type) || "pengyouquan".equals(type)) {
			// 设定分享URL
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = URL;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage mWXMediaMessage = new WXMediaMessage(webpage);
			// 设定分享的信息title
			mWXMediaMessage.title = titleNumber % 3 == 1 ? "太可怕了！全市有" + vDetail.xtwfrs + "人在这里违章"
					: titleNumber % 2 == 1 ? "朋友们帮我看看我真的违章了吗?" : "积分可以抵扣罚款，你知道吗?";
			mWXMediaMessage.description = titleNumber % 3 == 1 ? "这里你中招过吗?"
					: titleNumber % 2 == 1 ? "这个违章太坑了，扣了我" + vDetail.wfjfs + "分"
							+ vDetail.fkje + "元 ? " : "30秒实时处理违章就用车主通";
			if (ViolationDetailActivityFlag) {
				// The thumbnail is scaled to 100×100 before conversion to bytes; both bitmaps are
				// recycled once thumbData holds the bytes.
				Bitmap thumbit=BitmapFactory.decodeFile(violation_photo_URL);
				Bitmap thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
				mWXMediaMessage.thumbData = ImageUtil.bmpToByteArray(thumb, true);	
				thumbit.recycle();
				thumb.recycle();
			} else {
				Log.e("TestPath", "分享时设置图片的Base64"+mBitmap);
				Bitmap thumb = Bitmap.createScaledBitmap( mBitmap, 100, 100, true);
				mWXMediaMessage.thumbData = ImageUtil.bmpToByteArray(thumb, true);
				thumb.recycle();
			}
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction字段用于唯一标识一个请求
			req.transaction = buildTransaction("webpage");
			req.message = mWXMediaMessage;
			// The timeline scene posts to Moments, the session scene to a chat.
			if ("pengyouquan".equals(type)) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else if ("weixin".equals(type)) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			if (dialog != null) {
				dialog.cancel();
			}
			iwxapi.sendReq(req);
		} else if ("QQ".equals(type)) {
			Qzone("QQ");
		} else if ("QQfriend".equals(type)) {
			Qzone("QQfriend");
		}

	}

	/**
	 * Writes a PNG; the quality of 100 has no effect on the PNG format. The CZT_img directory is
	 * created here if missing. If the stream could not be opened, fOut stays null and flush throws, so
	 * callers wrap this call in a try.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File("/"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/CZT_img/" + bitName + ".png");
		FileOutputStream fOut = null;
		try {
			f.getParentFile().mkdirs();
			// createNewFile does nothing if the file exists, and FileOutputStream truncates it, so
			// repeated saves overwrite the same PNG.
			f.createNewFile();
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * A null type gives only the millisecond count; otherwise the type is prefixed, as in
	 * "webpage" followed by the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Log.e("TestPath", "onResume()方法执行>>>>>>>>"+ShareUtil.getBoolean(this, "flage"));
	    // When "flage" is set, the path saved under MaSaiKe_Image_URL becomes violation_photo_URL,
	    // so later sharing and editing use the edited image. mBitmapUtils already exists because
	    // initUI runs in onCreate, before onResume.
	    if (ShareUtil.getBoolean(this, "flage")) {
	    	String Url=ShareUtil.getString(this,"MaSaiKe_Image_URL");
	    	Log.e("TestPath", "onResume()中的图路径>>>>>>>>"+Url);
	    	violation_photo_URL=Url;
	    	mBitmapUtils.display(iv_violation_photo,Url);			
		}
	    	
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Compared first so that a newer instance already stored in act is not cleared.
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

}
