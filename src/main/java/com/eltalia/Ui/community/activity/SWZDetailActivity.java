/*
 * Shows a community topic page in a WebView and runs the native bottom bar, popups and server
 * calls around it. In onCreate, EventBus registration can deliver a sticky MyJheMap that fills the
 * topic fields. initView then reads any still-missing keys from the Intent, builds the page url
 * from the board key bk and loads it. The page calls back through the "android" bridge
 * (topicJudge, ifJoin, replyComment, report and others), which sets shared fields such as state,
 * plid, hostplid and czid. The popups read those fields to build POST maps for saveTopicPl or
 * saveTopicCz. Response handles both replies and pushes results back to the page with javascript:
 * calls.
 */
package com.eltalia.Ui.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.swz.AnWeiActivity;
import com.eltalia.Ui.community.swz.SWZXQBean;
import com.eltalia.Ui.community.swz.SWZshuaxin;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.BasePopWindow;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区详情页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SWZDetailActivity extends JsonActivity implements OnClickListener {
	private WebView wvDetail;//详情webView
	private TextView tvComfort;
	private TextView tvGood;
	private TextView tvReply;
	private ImageView ivSC;
	private View llGood;
	private View llBotom;
	private ImageView ivReply;
	private TextView tvreplycount;
	/**
	 * Non-null while a comfort submission is waiting for its reply. ComfortIntegralPopWindow sets
	 * it after posting, and Response sets it back to null, so a second confirm in between only
	 * shows "提交中".
	 */
	private String TIJIAOFATIE = null;
	/**
	 * The like button in onClick posts only while this is true.
	 */
	private boolean collectFlag = false;
	private String ztid = "";//主体ID
	private String userid = "";
	private String username = "";
	private String pllx = "1";//评论类型 1 评论 2：点赞, 3：分享, 5：举报,6:加入安慰党；
	private String czid = "";//操作ID:在点赞、评论的时候传值
	private String zpid = "";//礼品ID
	private String zpmc = "";//礼品名称
	private String ztbt = "";//主体标题
	private String ztfbt = "";//主体副标题
	/**
	 * "1" lets the comfort button open the points popup and "2" makes it show "已经安慰过了". It is
	 * written by ifJoin from the page, by Response, by judgecznrlx and by the comfort confirm.
	 */
	private String state;//当前请求安慰返回状态码

	/**
	 * Board key. It picks the page url in initView and the branch in ifJoin, and it is sent with
	 * every POST. It stays null until the sticky event or the Intent sets it.
	 */
	private String bk;//标识
	private String xct = "";
	private String LOG = "SWZDetailActivity";
	/**
	 * Kept after initView so onEventMainThread can reload the same page.
	 */
	String url = "";//网页对应的地址
	/**
	 * Index of the points cell picked in the comfort grid, stored as text; "" means no pick yet.
	 * It is an activity field, so a pick made in an earlier popup is still set when a new popup
	 * opens.
	 */
	private String gvCurrentItem = "";
	/**
	 * Request code matched in onActivityResult to copy back a "cyid" extra.
	 */
	private static final int JOIN = 800;// 请帖点击进入的
	private String hdpurl;// 活动详情页url
	private String fxfbt;
	private String fxtp;//分享的图片地址
	private String fxlj;//分享的链接
	private String fxbt;//分享的标题
	ArrayList idList = new ArrayList();
	private String cyid;
	ReplyPopWindow replyPopWindow = null;
	private String rzclsl;
	/**
	 * True only while a reply popup opened from the bottom bar is showing. The send then keeps
	 * ztid as the target instead of plid.
	 */
	private boolean isZTPL = false;
	/**
	 * First comment id that topicJudge reports after a reset. Judge code "1" and jrztplt clear it
	 * to "", so the next topicJudge call fills it again.
	 */
	private String hostplid;//主体评论ID
	private String plid;//评论ID
	private String pluserid;//被评论人userid
	private String plusername;//被评论人username
	/**
	 * Current points as text, copied from "dqyhjf" by dddTJ and shown by GiftPopWindow.
	 */
	String dqjf = "0";// 当前积分
	GiftPopWindow giftPopWindow = null;
	ReportDialog reportPopWindow = null;
	/**
	 * Gift entries parsed by dddTJ. GiftPopWindow reads entries 0, 1 and 2 and their "zptp",
	 * "zpmc", "zpid" and "zpjf" keys.
	 */
	ArrayList<HashMap<String, String>> listGift;
	private TextView tv_dangqian_jifen;
	private CustomDialog dialog;
	private Tencent mTencent;
	private String type;
	private Tencent mTencent1;
	private WxShareAndLoginUtils ss;
	private IWXAPI iwxapi;
	private ShareListener2 myListener;
	/**
	 * Points choices taken from SWZXQBean.listGiftJson in ifJoin. Both MyGridViewAdapter and the
	 * comfort confirm index into this list.
	 */
	ArrayList<SWZXQBean.ListGiftJsonBean> jifenList;
	private String zpjf;
	private String zpids;
	private Button btConfirm;
	private View rl_activity;
	/**
	 * Set by ifJoin only when the page reports state "1". ComfortIntegralPopWindow and
	 * MyGridViewAdapter read dqyhjf from it.
	 */
	private SWZXQBean mSWZXQBean;

	@Override
	public boolean hasTitle() {
		// Tells the JsonActivity base that this screen has a title bar. setRightText and
		// setTitleText write into that bar.
		return true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// EventBus is registered before initView, so a sticky MyJheMap is delivered first and
		// fills bk. initView then sees bk set and skips the Intent extras.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swzdetail);
		ExitUtil.getInstance().addActivity(this);
		//注册EventBus
		EventBus.getDefault().register(this);
		// The QQ SDK instance used by doShareToQQ. myListener receives share results, both
		// directly and through onActivityResult.
		mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
		myListener = new ShareListener2();
		// Copies the "istosy" extra, false when absent, into the field of that name that this
		// class inherits.
		Boolean istosy = getIntent().getBooleanExtra("istosy", false);
		this.istosy = istosy;
		ss = new WxShareAndLoginUtils();
		setRightText("分享");
		initView();
		initData();

	}

	private void initData() {
		// The title-bar button labelled "分享" opens the share popup. Each click builds a new
		// ViolationPopupWindow anchored to the root layout with a 40dp offset.
		getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViolationPopupWindow mViolationPopupWindow = null;

				if (mViolationPopupWindow == null) {
					mViolationPopupWindow = new ViolationPopupWindow(rl_activity);
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				} else {
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				}
			}

		});
	}

	/**
	 * Binds the views, sets up the WebView and then loads the page. The WebView must be configured
	 * before loadUrl so the bridge and JavaScript are ready when the page runs.
	 */
	private void initView() {
		tvComfort = (TextView) findViewById(R.id.tv_swz_detail_comfort);
		tvComfort.setOnClickListener(this);
		wvDetail = (WebView) findViewById(R.id.wv_swz_detail);
		tvReply = (TextView) findViewById(R.id.tv_swz_detail_reply);
		ivSC = (ImageView) findViewById(R.id.iv_swz_detail_sc);
		llGood = findViewById(R.id.ll_swz_detail_good);
		llBotom = findViewById(R.id.ll_swz_detail_bottom);
		ivReply = (ImageView) findViewById(R.id.iv_swz_detail_reply);
		tvreplycount = (TextView) findViewById(R.id.tv_swz_detail_replycount);
		this.rl_activity = findViewById(R.id.activity_swzdetail);
		tvReply.setOnClickListener(this);
		llGood.setOnClickListener(this);
		ivSC.setOnClickListener(this);
		// The collect icon starts hidden. Every later icon update also sets GONE, so only its
		// image changes.
		ivSC.setVisibility(View.GONE);
		ivReply.setOnClickListener(this);

		//设置WebView
		setWebViewSetting();
		// The Intent is read only when the sticky event has not already supplied bk. Whichever
		// source arrives first supplies the topic and share fields.
		if (bk == null) {
			ztid = getIntent().getStringExtra("ztid");
			bk = getIntent().getStringExtra("bk");
			ztbt = getIntent().getStringExtra("ztbt");
			ztfbt = getIntent().getStringExtra("ztfbt");
			xct = getIntent().getStringExtra("xct");
			hdpurl = getIntent().getStringExtra("hdpurl");

			// The user's identity comes from ShareUtil preferences, not from the Intent.
			userid = ShareUtil.getString(this, "userid");
			username = ShareUtil.getString(this, "username");
			rzclsl = ShareUtil.getString(this, "rzclsl");

			fxtp = getIntent().getStringExtra("fxtp");
			fxlj = getIntent().getStringExtra("fxlj");
			fxbt = getIntent().getStringExtra("fxbt");
			fxfbt = getIntent().getStringExtra("fxfbt");
		}

		// The url is picked by bk. For example, bk "swz", ztid "12" and userid "7" give
		// ".../topicswz/getSwzDetail.shtml?ztid=12&userid=7&token=…". The "ddd" url carries no
		// token. An unknown bk leaves url as "".
		if ("xxzj".equals(bk)) {
			url = "http://server.example/cztC/" + getIntent().getStringExtra("url") + "?username=" + username + "&userid="
					+ userid + "&token=" + Constants.token;
		} else if ("swz".equals(bk)) {
			url = "http://server.example/cztC/topicswz/getSwzDetail.shtml?ztid=" + ztid + "&userid=" + userid + "&token=" + Constants.token;
		} else if ("ddd".equals(bk)) {
			url = "http://server.example/cztC/topicdda/ddaDetail.shtml?userid=" + userid + "&ztid=" + ztid;
		} else if ("bbm".equals(bk)) {
			url = "http://server.example/cztC/topicbbm/bbmDetail.shtml?userid=" + userid + "&ztid=" + ztid + "&token=" + Constants.token;
		}
		// 日志中不输出token
		Log.e("url", url.replace("token=" + Constants.token, "token=***"));
		// Once the page is loaded, it reports its state back through the bridge methods below.
		wvDetail.loadUrl(url);
	}


	//接收黏性事件
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void ReceviceMessage(MyJheMap MapVeh1) {
		// Sticky events are delivered inside register in onCreate, so this runs before initView.
		// Fields are filled only while bk is null, and "ssbk" becomes bk. A missing key makes
		// toString throw NullPointerException.
		Alog.e(LOG, "接收到了黏性事件");
		if (bk == null) {
			ztid = MapVeh1.getMapVeh1().get("ztid").toString();
			bk = MapVeh1.getMapVeh1().get("ssbk").toString();
			fxbt = MapVeh1.getMapVeh1().get("fxbt").toString();
			fxfbt = MapVeh1.getMapVeh1().get("fxfbt").toString();
			fxtp = MapVeh1.getMapVeh1().get("fxtp").toString();
			fxlj = MapVeh1.getMapVeh1().get("fxlj").toString();
			userid = ShareUtil.getString(this, "userid");
		}
	}

	@Override
	public void onDestroy() {
		// removeAllStickyEvents clears every sticky event on the default bus, not only MyJheMap. A
		// later detail screen then takes its keys from its own Intent.
		super.onDestroy();
		//解除事件关注
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Dispatches on the request path. obj is the parsed reply data, cast to a String map.
		switch (url) {
			// On success the new plid is passed to the page's addPl function, so the page can show
			// the new comment without a reload.
			case "/topicxxzj/app/saveTopicPl.shtml"://发表评论
				if (code.equals("1")) {
					UiUtils.getSingleToast(this, "评论成功");
					Alog.e(LOG, "评论帖子成功");
					HashMap<String, String> map = (HashMap<String, String>) obj;
					String plid = map.get("plid");
					Alog.e(LOG, "评论帖子成功-----" + plid);
					//通知网页发表成功
					wvDetail.loadUrl("javascript:addPl('" + map.get("plid") + "')");
				} else {
					Alog.e(LOG, "评论帖子失败");
					HashMap<String, String> map = (HashMap<String, String>) obj;
					UiUtils.getSingleToast(this, msg);
				}
				break;
			// saveTopicCz serves like, collect, share, report, gift and comfort. The cznrlx echoed
			// in the reply decides the follow-up in judgecznrlx.
			case "/topicxxzj/app/saveTopicCz.shtml"://许愿，安慰
				if (code.equals("1")) {
					// Success unlocks the next comfort submit and sets state to "1". For cznrlx
					// "6", judgecznrlx then sets state to "2".
					TIJIAOFATIE = null;
					Alog.e(LOG, "安慰成功:-----" + obj);
					HashMap<String, String> czmap = (HashMap<String, String>) obj;
					state = "1";
					String cznrlx;// 区别类型拟针对的js的值
					if (!TextUtils.isEmpty(czmap.get("cznrlx"))) {
						// The toast is skipped when msg is exactly "操作失败".
						if (!"操作失败".equals(msg))
							UiUtils.getSingleToast(this, msg);
						cznrlx = czmap.get("cznrlx");
						String plid = czmap.get("plid");
						Alog.e(LOG, cznrlx);
						judgecznrlx(cznrlx, msg, plid);
					}

				} else if ("-2".equals(code)) {
					HashMap<String, String> czmap = (HashMap<String, String>) obj;
					if (null != czmap && czmap.get("cznrlx").equals("2")) {
						judgecznrlx1(czmap.get("cznrlx"));
						UiUtils.getSingleToast(this, msg);

					} else {
						UiUtils.getSingleToast(this, msg);
					}
				} else if (code.equals("10000")) {
					UiUtils.getSingleToast(this, msg);


				} else {
					UiUtils.getSingleToast(this, msg);
				}
				// After any failed reply that arrives while a comfort submit is pending, the lock
				// is released. State becomes "2" for code "-2" and "1" otherwise, so the points
				// popup can open again.
				if (!code.equals("1") && TIJIAOFATIE != null) {
					TIJIAOFATIE = null;
					state = "-2".equals(code) ? "2" : "1";
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		// This screen has no first fragment for the base class to show.
		return null;
	}

	/**
	 * 设置WebView
	 */
	@JavascriptInterface
	private void setWebViewSetting() {
		// 设置WebView属性,把类作为JS的接口
		wvDetail.addJavascriptInterface(this, "android");
		wvDetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages of other hosts open in the browser, away from the "android" bridge.
				if (url != null && url.startsWith("http") && !url.startsWith("http://server.example/")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return url == null || !url.startsWith("http://server.example/");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Alog.e(LOG, "View的名称为" + view.toString() + "URL地址为:" + url);
				setTitleText(view.getTitle());
				llBotom.setVisibility(View.VISIBLE);
			}

		});

		wvDetail.setHorizontalScrollBarEnabled(false);
		wvDetail.setVerticalScrollBarEnabled(false);
		wvDetail.getSettings().setBuiltInZoomControls(false);// 禁用内置缩放机制
		// JavaScript must be on for the "android" bridge and for the javascript: calls made from
		// Response, judgecznrlx and onClick.
		wvDetail.getSettings().setJavaScriptEnabled(true);// 启用javascript网页脚本
		wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// File access is off, so the page cannot load file: urls.
		wvDetail.getSettings().setAllowFileAccess(false);
		wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");

		wvDetail.getSettings().setLoadWithOverviewMode(true);
		wvDetail.getSettings().setUseWideViewPort(true);
		wvDetail.getSettings().setDomStorageEnabled(true);
		// No cache is used, so each loadUrl, including the reload in onEventMainThread, fetches
		// the page again.
		wvDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvDetail.setWebChromeClient(new WebChromeClient());

	}

	// 判定czlx和cznrlx的类型
	private void judgecznrlx(String cznrlx, final String msgs, final String plid) {
		// Acts on the cznrlx of a successful saveTopicCz reply. "1" calls the page's topics
		// function, "2" sets the collect icon to sc_icon, and "6" finishes a comfort. "7", "8",
		// "9" and unknown values, such as "3" from a share, do nothing here.
		switch (cznrlx) {
			case "1":// 添加领取
				wvDetail.loadUrl("javascript:topics('item/M00/00/04/eBgzdVgpXH2AKp27AANR-47TIbE266.png')");
				break;
			case "2"://2 收藏
				ivSC.setVisibility(View.GONE);
				Glide.with(APP.getContext()).load(R.drawable.sc_icon).into(ivSC);

				break;
			case "6"://安慰
				// Posts an SWZshuaxin event so subscribers elsewhere can refresh.
				EventBus.getDefault().post(new SWZshuaxin());
				Alog.e(LOG, "安慰成功");

				// Sets state to "2" along with the label and colour. Later taps on the comfort
				// button then show "已经安慰过了" instead of the popup.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						UiUtils.getSingleToast(SWZDetailActivity.this, msgs);
						tvComfort.setText("已安慰");
						state = "2";
						tvComfort.setBackgroundColor(getResources().getColor(R.color.gray_b9));
						Alog.e(LOG, "设置背景色和文本");
					}
				});
				// Passes the returned plid to the page's addPl, the same call a posted comment
				// uses.
				wvDetail.loadUrl("javascript:addPl('" + plid + "')");
				Alog.e(LOG, "刷新了网页");
				break;
			case "7"://心愿
				break;
			case "8":
				break;

			case "9":
				break;
		}
	}

	// 判定czlx和cznrlx的类型
	private void judgecznrlx1(String cznrlx) {
		// Used only for "-2" replies. Only cznrlx "2" is handled, and it loads sc_icon_1; other
		// values leave the views as they are.
		switch (cznrlx) {

			case "2"://收藏
				ivSC.setVisibility(View.GONE);
				Glide.with(this).load(R.drawable.sc_icon_1).into(ivSC);


				break;


		}
	}

	/**
	 * Button按钮的监听点击
	 */
	@Override
	public void onClick(View v) {
		// One map per click. Only the like and collect branches fill it and post it.
		HashMap<String, String> map = new HashMap<>();
		switch (v.getId()) {
			// 评论按钮
			case R.id.tv_swz_detail_reply:
				// Replying from the bottom bar targets the topic. isZTPL makes the send keep ztid,
				// and the dismiss listener clears it so replies opened by replyComment send plid.
				isZTPL = true;
				plid = hostplid;//回复主体用主体的id标识
				replyPopWindow = new ReplyPopWindow(rl_activity);
				replyPopWindow.showLikeQuickAction(0, dip2px(40));
				replyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						isZTPL = false;
					}
				});
				break;
			case R.id.ll_swz_detail_good:
				// A like posts czlx "1" and cznrlx "1". A success reply then reaches judgecznrlx
				// case "1".
				if (collectFlag) {
					map.put("userid", ShareUtil.getString(this, "userid"));
					map.put("username", ShareUtil.getString(this, "username"));
					map.put("czlx", "1");
					map.put("cznrlx", "1");
					map.put("bk", bk);
					getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map);

				}
				break;
			case R.id.iv_swz_detail_reply:
				// Calls the page's scroll function.
				wvDetail.loadUrl("javascript:scroll()");
				break;
			//收藏
			case R.id.iv_swz_detail_sc:
				// A collect posts czlx and cznrlx "2". A success reply sets sc_icon in
				// judgecznrlx, and a "-2" reply sets sc_icon_1 in judgecznrlx1.
				map.put("bczid", ztid);
				map.put("userid", userid);
				map.put("username", username);
				map.put("bk", bk);
				map.put("czlx", "2");
				map.put("cznrlx", "2");
				getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map);

				break;
			case R.id.tv_swz_detail_comfort:
				// State "1" opens the points popup and state "2" shows a toast. Null or any other
				// state does nothing.
				Alog.e(LOG, "state" + state);
				if ((state != null) && state.equals("1")) {
					ComfortIntegralPopWindow comfortIntegralPopWindow = new ComfortIntegralPopWindow(rl_activity);
					comfortIntegralPopWindow.showLikeQuickAction(0, dip2px(40));
					Alog.e(LOG, "求安慰");

				}
				if ((state != null) && state.equals("2")) {
					UiUtils.getSingleToast(this, "已经安慰过了");
					Alog.e(LOG, "以安慰");
				}
				break;

		}

	}

	/**
	 * The page calls this when a comment's reply link is tapped. Bridge calls arrive on a WebView
	 * worker thread, so the popup is built through runOnUiThread. isZTPL is false on this path, so
	 * the send uses this id as the target.
	 */
	@JavascriptInterface
	public void replyComment(final String id, String userid, String username) {
		pluserid = userid;
		plusername = username;
		plid = id;
		Alog.e(LOG, "id:" + id + "userid:-----" + userid + "username:----" + username);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				replyPopWindow = new ReplyPopWindow(rl_activity);//弹出评论框
				replyPopWindow.showLikeQuickAction(0, dip2px(40));
			}
		});
	}

	//点击头像跳转到相应的界面
	@JavascriptInterface
	public void clickAvatar(final String userid) {
		// Views and activities are started on the UI thread. LoginType "4" sends the user to
		// LoginActivity with tourists "4". Otherwise a user id containing "yk" opens nothing, and
		// any other id goes to UiUtils.SetTheJumpPage.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//游客模式下
				if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {

					Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
					mIntent.putExtra("tourists", "4");
					startActivity(mIntent);

				} else {//登录模式：头像点击跳转到对应的主页
					if (!userid.contains("yk")) {
						new UiUtils().SetTheJumpPage(SWZDetailActivity.this, userid);
					}
				}
			}
		});


	}

	//打开安慰列表
	@JavascriptInterface
	public void jrdzlb(final String url) {
		// Opens AnWeiActivity with the url exactly as the page passed it.
		Alog.e(LOG, "安慰列表" + url);
		Intent intent = new Intent(this, AnWeiActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}


	//判断请求状态返回是否加入
	@JavascriptInterface
	public void ifJoin(final String type, String state, String other, String ssmk) {
		// Stored before branching so the comfort button in onClick sees the page's latest state.
		// bk must be non-null here, because a switch on a null String throws NullPointerException.
		this.state = state;
		String sfxs = type;
		String tzzk = state;
		Alog.e(LOG, "第一个" + type + "第二个" + state + "第三个" + other + "第四个" + ssmk);

		//判断栏目
		switch (bk) {
			case "swz":
				//设置
				ViewGroup.LayoutParams layoutParams = tvComfort.getLayoutParams();
				// Sets the comfort button's width to 105dp through its existing layout params.
				int xxx = UiUtils.dip2Px(105);
				layoutParams.width = xxx;

				//判断当前状态是否可以进行安慰状态

				if (state != null && state.equals("1")) {
					//解析bean
					Gson mgson = new Gson();
					// Only for state "1": other is parsed as SWZXQBean JSON, and its listGiftJson
					// becomes jifenList for the points grid.
					mSWZXQBean = mgson.fromJson(other, SWZXQBean.class);
					Alog.e(LOG, "解析bean" + mSWZXQBean.toString());
					jifenList = (ArrayList<SWZXQBean.ListGiftJsonBean>) mSWZXQBean.listGiftJson;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Alog.e(LOG, "更新Ui了数据");
							ivSC.setVisibility(View.GONE);
							tvComfort.setText("安慰一下");
							tvComfort.setBackgroundColor(getResources().getColor(R.color.orange));
						}
					});
					Alog.e(LOG, "进入了求安慰");
				}
				// Shows the already-comforted look that judgecznrlx also sets after a successful
				// comfort.
				if (state != null && state.equals("2")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivSC.setVisibility(View.GONE);
							Alog.e(LOG, "进入了已安慰");
							tvComfort.setText("已安慰");
							tvComfort.setBackgroundColor(getResources().getColor(R.color.gray_b9));
						}
					});
				}
				// swzCollection then picks the collect image: "2" gives sc_icon_1 and any other
				// non-null state gives sc_icon.
				Alog.e("aaaa", "cyh");

				//判断是否已经收藏
				swzCollection(type, state);


				break;
			// For "ddd" and "bbm", type and state are passed on as sfxs and tzzk.
			case "ddd":
				Alog.e("aaaa", "ddd:" + sfxs + tzzk);
				dddTJ(other, sfxs, tzzk);
				break;
			case "bbm":
				Alog.e("aaaa", "bbm:" + sfxs + tzzk);
				bbm(sfxs, tzzk, other);
				break;

		}
	}

	//判断是否已经收藏
	private void swzCollection(String type, String state) {
		// state must be non-null. Each branch starts a short thread that only posts the Glide load
		// back to the UI thread.
		if (state.equals("2")) {


			new Thread() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivSC.setVisibility(View.GONE);
							Glide.with(getApplicationContext()).load(R.drawable.sc_icon_1).into(ivSC);
						}
					});
				}
			}.start();


		} else {
			new Thread() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivSC.setVisibility(View.GONE);
							Glide.with(getApplicationContext()).load(R.drawable.sc_icon).into(ivSC);
						}
					});
				}
			}.start();


		}
	}

	/**
	 * With either value of sfxs the bottom bar is shown and the collect and reply icons are
	 * hidden.
	 */
	private void bbm(final String sfxs, final String tzzk, String other) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((sfxs).equals("t")) {
					llBotom.setVisibility(View.VISIBLE);
					ivSC.setVisibility(View.GONE);
					ivReply.setVisibility(View.GONE);

					if (tzzk.equals("1")) {
					} else if (tzzk.equals("2")) {
					} else {
					}
				} else {
					llBotom.setVisibility(View.VISIBLE);
					ivSC.setVisibility(View.GONE);
					ivReply.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Unless tzzk is "3", other is read with Jackson into a map. "listGiftJson" becomes listGift,
	 * and "dqyhjf" becomes dqjf as text, so 120 gives "120" and a missing key gives "null".
	 */
	private void dddTJ(String other, final String sfxs, final String tzzk) {
		Alog.e("gift", other);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((sfxs).equals("t")) {
					if (tzzk.equals("1")) {
						Alog.e("aaaa", tzzk);
					} else if (tzzk.equals("2")) {
						Alog.e("aaaa", tzzk);
					}
				}
			}
		});

		if (!tzzk.equals("3")) {
			ObjectMapper mapper1 = new ObjectMapper();
			try {
				HashMap<String, Object> map = (HashMap<String, Object>) mapper1.readValue(other,
						new TypeReference<Map<String, Object>>() {
						});

				listGift = (ArrayList<HashMap<String, String>>) map.get("listGiftJson");
				dqjf = "" + map.get("dqyhjf");
			} catch (IOException e) {
				// If parsing fails, listGift keeps any earlier value. The size log below then
				// reads it, and it throws if listGift was never set.
				e.printStackTrace();
			}

			Alog.e("asdf", "" + listGift.size());
		}
	}


	private void cyqJoin(String sfxs, String tzzk, String other) {
		// Stores other as cyid, the same field that onActivityResult fills for JOIN.
		cyid = other;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sfxs.equals("t")) {
					if (tzzk.equals("2")) {
						if (TextUtils.isEmpty(cyid)) {
						}
					}
				}
			}
		});

	}


	//加入主体评论
	@JavascriptInterface
	public void jrztplt(String code) {
		// Code "1" switches to topic-level commenting: pllx "1", czid set to ztid, and hostplid
		// cleared so the next topicJudge stores a new one. The bar and the like area are then
		// shown. Other codes are ignored.
		if (code.equals("1")) {
			pllx = "1";
			czid = ztid;
			hostplid = "";//主体评论用框框的id标识
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					llBotom.setVisibility(View.VISIBLE);
					llGood.setVisibility(View.VISIBLE);
				}
			});

		}
	}


	//举报
	@JavascriptInterface
	public void report() {
		// The dialog is built and shown on the UI thread because bridge calls run elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reportPopWindow = new ReportDialog(SWZDetailActivity.this);
				reportPopWindow.setCanceledOnTouchOutside(true);
				reportPopWindow.setCancelable(true);
				reportPopWindow.show();
			}
		});
	}


	//查看图片器
	@JavascriptInterface
	public void imgView(String img, final String index) {
		// img and index are forwarded unchanged as extras to PictureLookerActivity.
		Alog.e(LOG, "图片查看器被点击了");
		Intent intent = new Intent(this, PictureLookerActivity.class);
		intent.putExtra("img", img);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	//控制底部隐藏显示的判断
	//区别用code值
	/**
	 * @param code   0不显示（其他）    1显示ztpl与shouc          2显示回复评论和动作   3不显示   4隐藏赞和报(加入才显示)
	 * @param dqsfdz    当前是否点赞
	 * @param id
	 * @param userid
	 * @param username
	 */
	@JavascriptInterface
	public void topicJudge(final String code, String dqsfdz, String id, String userid, String username) {
		// Records the comment the page is pointing at. hostplid is filled only while empty, so the
		// first id after a reset sticks and the bottom-bar reply button uses it.
		pluserid = userid;
		plusername = username;
		if (TextUtils.isEmpty(hostplid)) {
			hostplid = id;
		}
		plid = id;
		final String fcode = code;
		final String fdzcode = dqsfdz;
		final String sc = id;

		Alog.e("aaaa1", code);
		// Judge touches views, so it runs on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Judge(fcode, fdzcode, sc);
			}
		});
	}

	private void Judge(final String code, String dzcode, String sc) {
		Alog.e("aaaa2", dzcode);
		// Code "0" hides the bar. Code "1" is topic mode with a reply count, and "2" is comment
		// mode targeting plid. Code "3" keeps only the bar, and "4" shows the bar without the like
		// area. Any other code changes nothing.
		switch (code) {
			case "0"://隐藏
				Alog.e("aaaa", "隐藏");
				llBotom.setVisibility(View.GONE);
				break;
			case "1"://显示ztpl与shouc
				Alog.e("aaaa", "显示收藏");
				llBotom.setVisibility(View.VISIBLE);
				llGood.setVisibility(View.VISIBLE);
				pllx = "1";
				czid = ztid;
				hostplid = "";//主体评论用框框的id标识

				tvreplycount.setVisibility(View.VISIBLE);
				//控制显示999+的问题
				if (Integer.parseInt(dzcode) > 999) {
					tvreplycount.setText("999+");
				} else if (Integer.parseInt(dzcode) == 0) {
					tvreplycount.setVisibility(View.GONE);
				} else {
					tvreplycount.setText(dzcode);
				}


				break;
			case "2"://显示回复评论和动作
				Alog.e("aaaa", "显示赞");
				pllx = "2";
				llBotom.setVisibility(View.VISIBLE);
				llGood.setVisibility(View.GONE);
				// In comment mode, czid follows the comment id last stored by topicJudge.
				czid = plid;


				Alog.e("", "");
				if (dzcode.equals("2"))//已经点过赞
				{
				}
				break;
			case "3":
				pllx = "1";
				czid = plid;
				llBotom.setVisibility(View.VISIBLE);
				llGood.setVisibility(View.GONE);
				ivReply.setVisibility(View.GONE);
				tvreplycount.setVisibility(View.GONE);
				ivSC.setVisibility(View.GONE);

				if (dzcode.equals("2"))//已经收藏
				{
					//收藏判断
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivSC.setVisibility(View.GONE);
							Glide.with(getApplicationContext()).load(R.drawable.sc_icon).into(ivSC);
						}
					});


				} else {

					ivSC.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.sc_icon_1).into(ivSC);


				}

				break;
			case "4"://底部只显示回复评论和动作,无收藏功能
				llBotom.setVisibility(View.VISIBLE);
				llGood.setVisibility(View.GONE);
				break;


		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// JOIN copies "cyid" from the result only on RESULT_OK.
		switch (requestCode) {
			case JOIN:// 请帖点击查看
				if (resultCode == RESULT_OK) {
					cyid = data.getStringExtra("cyid");
				}
				break;
		}
		// QQ分享回调
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
		}


	}


	/**
	 * 评论弹窗
	 */
	public class ReplyPopWindow extends BasePopWindow implements
			OnClickListener {
		/**
		 * Views are bound in onCreate, which this class overrides from BasePopWindow. The popup
		 * holds the input box, the send button and a five-page smiley pager with a dot indicator.
		 */
		public TextView tvSend;
		public ImageView pointsView;
		public View layoutSmiley;
		public ViewPager viewPager;
		public EditText etReply;
		public ImageView ivSmile;
		private SmileyParser parser;
		private List<View> pageViews;
		private LinearLayout outlayout;

		public ReplyPopWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			ViewGroup mContainer = (ViewGroup) ((LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_reply, null);
			tvSend = (TextView) mContainer.findViewById(R.id.tv_send);
			ivSmile = (ImageView) mContainer.findViewById(R.id.iv_smile);
			etReply = (EditText) mContainer.findViewById(R.id.et_reply);
			pointsView = (ImageView) mContainer.findViewById(R.id.point);
			layoutSmiley = mContainer.findViewById(R.id.layout_smiley);
			viewPager = (ViewPager) mContainer.findViewById(R.id.viewpager);
			outlayout = (LinearLayout) mContainer.findViewById(
					R.id.outlayout);

			outlayout.setOnClickListener(this);
			tvSend.setOnClickListener(this);
			ivSmile.setOnClickListener(this);
			etReply.setOnClickListener(this);

			// The parser supplies mSmileyTexts for the grid clicks and turns smiley text into
			// images in the input.
			parser = new SmileyParser(getApplicationContext());
			pageViews = new ArrayList<>();
			// Five pages, each holding up to 20 smileys plus one delete cell.
			pageViews.add(createGridView(0));
			pageViews.add(createGridView(1));
			pageViews.add(createGridView(2));
			pageViews.add(createGridView(3));
			pageViews.add(createGridView(4));
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setCurrentItem(0);
			// The indicator bitmap is drawn for page 0 of pageViews.size() pages, with sizes of
			// 4dp and 15dp. onPageSelected redraws it.
			Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
					dip2px(4), dip2px(15));
			pointsView.setImageBitmap(localBitmap);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// Restores unsent text saved under the fixed key "SWZDetailActivity". The draft is
			// shared by every topic, not kept per topic.
			String mSWZDetailActivity = ShareUtil.getString(SWZDetailActivity.this, "SWZDetailActivity");
			if (mSWZDetailActivity != null) {
				SmileyParser smileyParser = new SmileyParser(SWZDetailActivity.this);
				CharSequence text01 = smileyParser.replace(mSWZDetailActivity);
				etReply.setText(text01);
			} else {
				etReply.setText("");
			}

			// The send button switches to selector_send_changed while the input has any text and
			// back to selector_send when it is empty.
			etReply.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable paramAnonymousEditable) {
					if (paramAnonymousEditable.length() > 0) {
						tvSend.setBackgroundResource(R.drawable.selector_send_changed);
						return;
					}
					tvSend.setBackgroundResource(R.drawable.selector_send);
				}

				public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
				}

				public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
				}
			});
			setContentView(mContainer);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.outlayout:
					// 保存未发送的评论内容
					ShareUtil.putString(SWZDetailActivity.this, "SWZDetailActivity", etReply.getText().toString().trim());
					dismiss();
					break;

				case R.id.iv_smile:
					if (layoutSmiley.isShown()) {
						Glide.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
						layoutSmiley.setVisibility(View.GONE);

					} else {

						Glide.with(getApplicationContext()).load(R.drawable.huifulv).into(ivSmile);

						layoutSmiley.setVisibility(View.VISIBLE);
						// 隐藏输入法
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
					}
					break;
				case R.id.tv_send:// 发评论

					// The check uses trimmed text, so input of only spaces is rejected.
					if (TextUtils.isEmpty(replyPopWindow.etReply.getText()
							.toString().trim())) {
						Toast.makeText(SWZDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					// The draft is cleared before sending, so a sent reply is not restored next
					// time.
					ShareUtil.putString(SWZDetailActivity.this, "SWZDetailActivity", "");
					HashMap<String, String> map = new HashMap<>();
					// The "ztid" parameter starts as the topic id. For replies opened from a
					// comment it is replaced by plid, so the server gets the comment id under the
					// same key.
					map.put("ztid", ztid);//主体评论用框框的id标识
					map.put("userid", userid);
					map.put("text", replyPopWindow.etReply.getText().toString()
							.trim());
					map.put("bk", bk);
					if (!isZTPL) {
						map.put("ztid", plid);//底下个别评论的id
					}
					getJsonUtil().PostJson(SWZDetailActivity.this, "/topicxxzj/app/saveTopicPl.shtml", map);
					// Uses the activity's replyPopWindow field, which holds the most recently
					// created reply popup.
					replyPopWindow.dismiss();
					break;
				case R.id.et_reply:
					// Tapping the input closes the smiley panel and resets its icon.
					if (layoutSmiley.isShown()) {
						Glide.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
						layoutSmiley.setVisibility(View.GONE);
					}
					break;

			}
		}

		private GridView createGridView(int index) {
			final GridView view = new GridView(getApplicationContext());
			List<Map<String, Object>> listItems = new ArrayList<>();
			// Each page covers one slice of 20 smileys, clamped to the array length. For example,
			// with 90 smileys, page 4 gives start 80 and end 90: 10 smileys plus the delete cell.
			final int start = index * 20;
			int end = (index + 1) * 20;
			if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
				end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
			}
			// close equals end, so a click where start+position equals close is the delete cell.
			// For example, on page 1 (start 20, end 40), position 20 gives 40 and deletes.
			final int close = end;
			for (int i = start; i < end; i++) {
				Map<String, Object> listItem = new HashMap<>();
				listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
				listItems.add(listItem);
			}
			// 添加删除按钮
			Map<String, Object> listItem = new HashMap<>();
			listItem.put("image", R.drawable.shanchu);
			listItems.add(listItem);
			SimpleAdapter simpleAdapter = new SimpleAdapter(
					getApplicationContext(),
					listItems,
					R.layout.team_layout_single_expression_cell,
					new String[]{"image"}, new int[]{R.id.image});

			view.setAdapter(simpleAdapter);
			view.setNumColumns(7);
			view.setBackgroundColor(getResources().getColor(R.color.mall_white));
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setSelector(R.color.smiley_color);
			view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					if ((start + position) != close) {
						String str = parser.mSmileyTexts[(start + position)];
						int index = etReply.getSelectionStart();
						Editable edit = etReply.getEditableText();
						// The smiley goes in at the cursor. When the cursor is unset or at the
						// end, it is appended instead.
						if ((index < 0) || (index >= edit.length())) {
							etReply.append(parser.replace(str));
						} else {
							edit.insert(index, parser.replace(str));
						}
					} else {
						// Delete is done by sending a DEL key-down to the input, the same as the
						// keyboard's delete key.
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
						etReply.onKeyDown(KeyEvent.KEYCODE_DEL, event);
					}
				}
			});
			return view;
		}

		/**
		 * Adds and removes the prebuilt pages. Each page is its own key, so isViewFromObject
		 * compares the view with the object by identity.
		 */
		class MyPagerAdapter extends PagerAdapter {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews.get(position));

			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View paramView, Object paramObject) {
				return paramView == paramObject;
			}

			@Override
			public void finishUpdate(View arg0) {
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
			}

		}

		// 表情页切换监听器
		class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/**
			 * Redraws the dot indicator for the newly selected page.
			 */
			public void onPageSelected(int index) {
				viewPager.setCurrentItem(index);
				Bitmap localBitmap = ImageUtil.drawPoints(index,
						pageViews.size(), dip2px(4),
						dip2px(15));
				pointsView.setImageBitmap(localBitmap);
			}
		}
	}

	/**
	 * 礼物弹窗
	 */
	public class GiftPopWindow extends BasePopWindow implements
			OnClickListener {
		/**
		 * Shows the first three entries of listGift, so listGift needs at least three entries or
		 * get throws. Picking a gift and confirming posts cznrlx "8".
		 */
		public ImageView iv3;
		public ImageView iv1;
		public ImageView iv2;
		public View rl3;
		public View rl1;
		public View rl2;
		public ImageView close;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private String zpjf = "";
		private TextView score;
		private TextView conform;

		public GiftPopWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			ViewGroup mContainer = (ViewGroup) ((LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_gift, null);
			rl1 = mContainer.findViewById(R.id.rl1);
			rl2 = mContainer.findViewById(R.id.rl2);
			rl3 = mContainer.findViewById(R.id.rl3);
			close = (ImageView) mContainer.findViewById(R.id.iv1);
			iv1 = (ImageView) mContainer.findViewById(R.id.iv1);
			iv2 = (ImageView) mContainer.findViewById(R.id.iv2);
			iv3 = (ImageView) mContainer.findViewById(R.id.iv3);
			score = (TextView) mContainer.findViewById(R.id.score);
			tv1 = (TextView) mContainer.findViewById(R.id.tv1);
			tv2 = (TextView) mContainer.findViewById(R.id.tv2);
			tv3 = (TextView) mContainer.findViewById(R.id.tv3);
			conform = (TextView) mContainer.findViewById(R.id.conform);
			rl1.setOnClickListener(this);
			rl2.setOnClickListener(this);
			rl3.setOnClickListener(this);
			conform.setOnClickListener(this);
			// Gift images load from the server on port 8888, with each entry's "zptp" appended.
			Glide.with(getApplicationContext()).load("http://server.example:8888/" + listGift.get(0).get("zptp")).into(iv1);
			Glide.with(getApplicationContext()).load("http://server.example:8888/" + listGift.get(1).get("zptp")).into(iv2);
			Glide.with(getApplicationContext()).load("http://server.example:8888/" + listGift.get(2).get("zptp")).into(iv3);
			tv1.setText(listGift.get(0).get("zpmc"));
			tv2.setText(listGift.get(1).get("zpmc"));
			tv3.setText(listGift.get(2).get("zpmc"));
			score.setText(dqjf);
			setContentView(mContainer);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl1:
					setCheck(1);
					break;
				case R.id.rl2:
					setCheck(2);
					break;
				case R.id.rl3:
					setCheck(3);
					break;

				case R.id.conform:
					// zpid is an activity field set by setCheck. Without it, the confirm only
					// shows a toast.
					if (TextUtils.isEmpty(zpid)) {
						Toast.makeText(SWZDetailActivity.this, "请选择礼物", Toast.LENGTH_SHORT).show();
						break;
					}

					HashMap<String, String> map = new HashMap<>();

					map.put("bczid", ztid);
					map.put("userid", userid);
					map.put("bk", bk);
					map.put("zpid", zpid);
					map.put("cznrlx", "8");
					map.put("czlx", "1");
					// This zpjf is the popup's own field, which hides the activity's field of the
					// same name, and setCheck fills it.
					map.put("zpjf", zpjf);
					getJsonUtil().PostJson(SWZDetailActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map);
					dismiss();
					break;

			}
		}

		/**
		 * pos runs from 1 to 3 and maps to listGift index pos-1. The chosen cell gets the green
		 * border and the other two the gray one.
		 */
		private void setCheck(int pos) {
			zpid = listGift.get(pos - 1).get("zpid");
			zpmc = listGift.get(pos - 1).get("zpmc");
			zpjf = listGift.get(pos - 1).get("zpjf");
			Alog.e("aaaa", zpid);
			switch (pos) {
				case 1:
					rl1.setBackgroundResource(R.drawable.bg_conner_white_stroke_green);
					rl2.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					rl3.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					break;
				case 2:
					rl2.setBackgroundResource(R.drawable.bg_conner_white_stroke_green);
					rl1.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					rl3.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					break;
				case 3:
					rl3.setBackgroundResource(R.drawable.bg_conner_white_stroke_green);
					rl1.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					rl2.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray);
					break;
			}

		}

	}


	/**
	 * 举报
	 */
	public class ReportDialog extends Dialog implements
			OnClickListener {
		/**
		 * A full-screen bottom-gravity dialog with five report reasons. Confirm posts cznrlx "5"
		 * with the chosen reason text.
		 */
		public View guanshui;
		public View buya;
		public View guanggao;
		public View gongji;
		public View zhengzhi;
		public ImageView ivgs;
		public ImageView ivbuya;
		public ImageView ivguanggao;
		public ImageView ivgongji;
		public ImageView ivzhengzhi;
		private LinearLayout outLayout;
		private TextView conform;
		private String jbtext = "";

		public ReportDialog(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			ViewGroup mContainer = (ViewGroup) ((LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_report, null);
			setContentView(mContainer);
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager m = getWindow().getWindowManager();
			Display d = m.getDefaultDisplay();
			// Width and height are set to the default display's full size.
			WindowManager.LayoutParams p = getWindow().getAttributes();
			p.width = d.getWidth();
			p.height = d.getHeight();
			getWindow().setAttributes(p);
			guanshui = mContainer.findViewById(R.id.guanshui);
			buya = mContainer.findViewById(R.id.buya);
			guanggao = mContainer.findViewById(R.id.guanggao);
			gongji = mContainer.findViewById(R.id.gongji);
			zhengzhi = mContainer.findViewById(R.id.zhengzhi);
			ivgs = (ImageView) mContainer.findViewById(R.id.ivgs);
			ivbuya = (ImageView) mContainer.findViewById(R.id.ivbuya);
			ivguanggao = (ImageView) mContainer.findViewById(R.id.ivguanggao);
			ivgongji = (ImageView) mContainer.findViewById(R.id.ivgongji);
			ivzhengzhi = (ImageView) mContainer.findViewById(R.id.ivzhengzhi);
			conform = (TextView) mContainer.findViewById(R.id.conform);
			outLayout = (LinearLayout) mContainer.findViewById(
					R.id.outlayout);
			outLayout.setOnClickListener(this);
			guanshui.setOnClickListener(this);
			buya.setOnClickListener(this);
			guanggao.setOnClickListener(this);
			gongji.setOnClickListener(this);
			zhengzhi.setOnClickListener(this);
			conform.setOnClickListener(this);

			setContentView(mContainer);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.conform:
					Alog.e(LOG, "确定按钮被点击了");

					// jbtext stays "" until a reason is picked, and the confirm refuses to post
					// without one.
					if (TextUtils.isEmpty(jbtext)) {
						UiUtils.getSingleToast(SWZDetailActivity.this, "请选择举报类型");
						break;
					}

					pllx = "5";
					HashMap<String, String> map = new HashMap<>();
					map.put("bczid", ztid);
					map.put("userid", userid);
					map.put("username", username);
					map.put("bk", bk);
					map.put("cznrlx", "5");
					map.put("czlx", "1");
					// jbly carries the reason's text from string resources, not a code.
					map.put("jbly", jbtext);
					getJsonUtil().PostJson(SWZDetailActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map);
					dismiss();
					break;
				case R.id.outlayout:
					dismiss();
					break;
				// Click mapping: guanshui→1, buya→2, guanggao→3, gongji→4, zhengzhi→5, which
				// matches the cases in setCheck.
				case R.id.guanshui:
					setCheck(1);
					break;
				case R.id.guanggao:
					setCheck(3);
					break;
				case R.id.buya:
					setCheck(2);
					break;
				case R.id.gongji:
					setCheck(4);
					break;
				case R.id.zhengzhi:
					setCheck(5);
					break;
			}
		}

		/**
		 * Only one reason is checked at a time. Each pick overwrites jbtext and redraws all five
		 * check images.
		 */
		private void setCheck(int pos) {
			switch (pos) {
				case 1:
					jbtext = getResources().getString(R.string.jbguanshui);
					Glide.with(getApplicationContext()).load(R.drawable.check_true).into(ivgs);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
					break;
				case 2:
					jbtext = getResources().getString(R.string.jbbuya);

					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
					Glide.with(getApplicationContext()).load(R.drawable.check_true).into(ivbuya);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
					break;
				case 3:
					jbtext = getResources().getString(R.string.jbguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
					Glide.with(getApplicationContext()).load(R.drawable.check_true).into(ivguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
					break;
				case 4:
					jbtext = getResources().getString(R.string.jbgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_true).into(ivgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
					break;
				case 5:
					jbtext = getResources().getString(R.string.jbzhengzhi);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
					Glide.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
					Glide.with(getApplicationContext()).load(R.drawable.check_true).into(ivzhengzhi);
					break;
			}

		}
	}

	/**
	 * Converts dp to pixels for the current density, cutting off the fraction. For example, 40dp
	 * at density 2.0 gives 80px, and 4dp at 1.5 gives 6px.
	 */
	public int dip2px(int dip) {
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, localDisplayMetrics);
	}


	//分享到QQ空间
	public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
		Bundle params = new Bundle();
		// 分享的内容
		params.putInt("req_type", 1);
		params.putInt("cflag", 1);
		params.putString("title", fxbt);
		params.putString("summary", fxfbt);
		params.putString("targetUrl", "http://server.example/cztC/" + fxlj);
		params.putString("imageUrl", "http://server.example:8888//" + fxtp);
		doShareToQQ(params);
	}

	/**
	 * 分享给QQ好友
	 */
	public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {

		Alog.e("分享链接", "----" + "http://server.example/cztC/" + fxlj);
		// Same bundle as Qzone but without cflag.
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", fxbt);
		params.putString("summary", fxfbt);
		params.putString("targetUrl", "http://server.example/cztC/" + fxlj);
		params.putString("imageUrl", "http://server.example:8888//" + fxtp);

		doShareToQQ(params);

	}

	private void doShareToQQ(final Bundle params) {
		// Posted to the QQ SDK's main handler and skipped when mTencent1 is null. Results come
		// back to myListener.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent1) {
					mTencent1.shareToQQ(SWZDetailActivity.this, params, myListener);
				}
			}
		});
	}

	/**
	 * 发送监听
	 */
	public class ShareListener2 implements IUiListener {

		/**
		 * Only onComplete reports the share to the server. Cancel and error only log and show a
		 * toast.
		 */
		@Override
		public void onCancel() {
			Log.e("TTTA", "分享取消");
			Toast.makeText(SWZDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onComplete(Object arg0) {

			Log.e("TTTA", "分享成功" + arg0);
			ShareListener1wangluo();
			Toast.makeText(SWZDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(UiError arg0) {
			Log.e("TTTA", "分享失败" + arg0);
			Toast.makeText(SWZDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

	}

	public void ShareListener1wangluo() {
		// Records a share with cznrlx "3". Its success reply matches no case in judgecznrlx, so
		// only the reply message is shown.
		HashMap<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("userid", userid);
		map.put("bczid", ztid);
		map.put("bk", bk);
		map.put("cznrlx", "3");//3分享
		map.put("czlx", "1");
		getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map);
	}

	/**
	 * 获取InputStream
	 * path:url地址
	 * return: 获取的InputStream
	 */
	public InputStream getImageStream(String path) throws Exception {
		// Network I/O runs on the calling thread; on the main thread Android throws
		// NetworkOnMainThreadException. Connect timeout is 5 s.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// On HTTP 200 the open stream is returned, and the caller must close it. Any other code
		// disconnects and returns null.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}


	/**
	 * 再次加载网页收到的通知并刷新网页
	 *
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(String event) {
		// This has no threadMode, so EventBus runs it on the posting thread. Any String event
		// reloads url, and "jifen" also posts a share record.
		wvDetail.loadUrl(url);
		Alog.e(LOG, "刷新WebView成功");
		if ("jifen".equals(event)) {
			ShareListener1wangluo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("LxsDetailViewController_swz");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LxsDetailViewController_swz");
		MobclickAgent.onPause(this);
	}

	/**
	 * Share popup. Both WeChat buttons call WxShareAndLoginUtils with the four share fields, and
	 * both QQ buttons go through the QQ SDK. Every click ends by dismissing the popup.
	 */
	class ViolationPopupWindow extends BetterPopupWindow2 implements OnClickListener {

		public ViolationPopupWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			// inflate layout

			ViewGroup mContainer = (ViewGroup) ((LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pupipwindow_v35_violation, null);


			mContainer.findViewById(R.id.outlayout).setOnClickListener(this);
			mContainer.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			mContainer.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
			mContainer.findViewById(R.id.QQ).setOnClickListener(this);
			mContainer.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);

			setContentView(mContainer);

		}

		@Override
		public void onClick(View v) {


			switch (v.getId()) {
				case R.id.outlayout:
					dismiss();
					break;

				case R.id.fenxiang_pengyouquan: {
					// The "pengyouquan" and "weixin" kinds are passed to WeChatShare with the same
					// title, subtitle, link and image.
					ss.WeChatShare("pengyouquan", fxbt, fxfbt, fxlj, fxtp);

				}

				break;

				case R.id.fenxiang_weixin: {
					ss.WeChatShare("weixin", fxbt, fxfbt, fxlj, fxtp);
				}
				break;

				case R.id.fenxiang_QQ:
					// The QQ buttons act only while external storage is mounted. A loading dialog
					// is shown, the share is queued on the SDK handler, and the dialog is
					// cancelled straight away.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						type = "QQ";
						try {
							dialog = new CustomDialog(SWZDetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Qzone(fxbt, fxfbt, fxlj, fxtp);
						dialog.cancel();
					}

					break;
				case R.id.QQ:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQfriend";
						try {
							dialog = new CustomDialog(SWZDetailActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						onClickStoryQQ(fxbt, fxfbt, fxlj, fxtp);
						dialog.cancel();
					}
					break;
				case R.id.popwindow_cancal:
					dismiss();
					break;
			}
			// Runs after every branch, so any tap closes the popup.
			dismiss();
		}
	}

	/**
	 * Points popup for a comfort. The grid lists jifenList, and confirm posts cznrlx "6" with the
	 * chosen zpid and zpjf if the user has enough points.
	 */
	public class ComfortIntegralPopWindow extends BasePopWindow implements
			OnClickListener {
		private TextView tv_xuanze_jifen;
		private TextView tv_dangqian_jifens;
		public LinearLayout outLayout;


		public ComfortIntegralPopWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			ViewGroup mContainer = (ViewGroup) ((LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_comfort_integral, null);
			tv_xuanze_jifen = (TextView) mContainer.findViewById(R.id.tv_xuanze_jifen);
			// Writes the activity's tv_dangqian_jifen field, not a field of this popup.
			tv_dangqian_jifen = (TextView) mContainer.findViewById(R.id.tv_dangqian_jifen);
			tv_dangqian_jifens = (TextView) mContainer.findViewById(R.id.tv_dangqian_jifens);
			btConfirm = (Button) mContainer.findViewById(R.id.bt_drawerview_confirm);

			outLayout = (LinearLayout) mContainer.findViewById(
					R.id.outlayout);

			btConfirm.setOnClickListener(this);
			outLayout.setOnClickListener(this);
			tv_xuanze_jifen.setText("选择安慰积分");
			// The user's current points come from the bean that ifJoin parsed.
			tv_dangqian_jifens.setText(mSWZXQBean.dqyhjf + "");//用户当前积分
			GridView gvDrawerView = (GridView) mContainer.findViewById(R.id.gv_drawerView);

			final MyGridViewAdapter adapter = new MyGridViewAdapter(SWZDetailActivity.this, jifenList);

			gvDrawerView.setAdapter(adapter);

			gvDrawerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The pick is stored twice: in the adapter for highlighting, and in
					// gvCurrentItem for the confirm.
					adapter.setCurrentPosition(position + "");
					adapter.notifyDataSetChanged();
					gvCurrentItem = String.valueOf(position);
				}
			});
			setContentView(mContainer);
		}


		@Override
		public void onClick(View v) {
			HashMap<String, String> map = new HashMap<>();
			switch (v.getId()) {
				case R.id.outlayout:
					dismiss();
					break;
				case R.id.bt_drawerview_confirm:
					// A pending submit blocks another one until Response clears TIJIAOFATIE.
					if (TIJIAOFATIE != null) {
						UiUtils.getSingleToast(SWZDetailActivity.this, "提交中");
						break;
					}
					if (TIJIAOFATIE == null) {
						if (gvCurrentItem.equals("")) {
							UiUtils.getSingleToast(SWZDetailActivity.this, "请选择安慰积分");
							break;//如果没有选择到gv的条目直接return
						}
						Alog.e(LOG, "选择当前条目为:" + gvCurrentItem);//输出当前点击的gv的索引位置
						// 用户积分不少于所选积分时才提交安慰
						int anweijifen = mSWZXQBean.dqyhjf;//安慰积分
						int dangqianjifen = Integer.parseInt(jifenList.get(Integer.parseInt(gvCurrentItem)).zpjf);//点击的安慰积分
						Alog.e(LOG, "当前积分和选择积分" + anweijifen + "----" + dangqianjifen);
						if (anweijifen >= dangqianjifen) {

							Alog.e(LOG, "确定被点击了");
							zpjf = jifenList.get(Integer.parseInt(gvCurrentItem)).zpjf;//选择的积分的zpjf
							zpids = jifenList.get(Integer.parseInt(gvCurrentItem)).zpid;


							map.put("zpjf", zpjf);
							map.put("zpid", zpids);
							map.put("bczid", ztid);
							map.put("userid", userid);
							map.put("username", username);
							map.put("bk", bk);
							map.put("czlx", "1");
							map.put("cznrlx", "6");//6加入安慰  8采购礼品
							getJsonUtil().PostJson(SWZDetailActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map);
							Alog.e(LOG, "请求网络完成了");
							dismiss();
							// The lock and state "2" are set right after posting, so repeated taps
							// show a toast. A failed reply later resets both in Response.
							TIJIAOFATIE = "abcd";
							state = "2";
						} else {
							UiUtils.getSingleToast(SWZDetailActivity.this, "请选择安慰积分");
						}
					}


					break;
			}
		}
	}

	/**
	 * Reads the activity's jifenList and mSWZXQBean directly. A fresh cell view is inflated on
	 * each getView call.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private Context mContext;
		private String selectedPosition = "";

		public MyGridViewAdapter(Context context, ArrayList jifenList) {
			this.mContext = context;

		}

		@Override
		public int getCount() {
			return jifenList != null ? jifenList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return jifenList != null ? jifenList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public void setCurrentPosition(String position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			view = LayoutInflater.from(mContext).inflate(R.layout.drawerview_gridview, null);
			RelativeLayout rl_jifen = (RelativeLayout) view.findViewById(R.id.rl_drawerView_jifen);
			TextView tv_jifen = (TextView) view.findViewById(R.id.tv_drawerview_jifen);
			ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
			int anweijifen = mSWZXQBean.dqyhjf;//安慰积分
			// zpjf must be an integer string. A cell counts as affordable when dqyhjf is at least
			// its value.
			int dangqianjifen = Integer.parseInt(jifenList.get(position).zpjf);//点击的安慰积分
			//判断用户积分状态，是积分能不能被选择
			if (anweijifen >= dangqianjifen) {
				tv_jifen.setText(jifenList.get(position).zpjf);
				imageView3.setImageResource(R.drawable.jf_gray);
				rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button_unpressed);
				tv_jifen.setTextColor(getResources().getColor(R.color.gray_6));
			} else {//显示为不能选中的颜色
				tv_jifen.setText(jifenList.get(position).zpjf);
				imageView3.setImageResource(R.drawable.hui_jifen);
				rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button_unpressed);
				tv_jifen.setTextColor(getResources().getColor(R.color.swz_jifen_hui));

			}

			// Only a selected cell the user can afford turns green with lv_jifen. For example,
			// with 50 points and cells "30" and "80", picking "80" leaves it gray.
			if (!selectedPosition.equals("")) {
				int currentPosition = Integer.parseInt(selectedPosition);
				Alog.e(LOG, "接口回调了:---------------------" + currentPosition);
				if (position == currentPosition) {
					//判断用户积分状态，是积分能不能被选择
					if (anweijifen >= dangqianjifen) {//显示为正常的选中颜色
						rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button);
						tv_jifen.setTextColor(getResources().getColor(R.color.main_green_text));
						imageView3.setImageResource(R.drawable.lv_jifen);
						Alog.e(LOG, "显示为选中颜色");
					} else {//显示为不能选中的颜色
						tv_jifen.setText(jifenList.get(position).zpjf);
						imageView3.setImageResource(R.drawable.hui_jifen);
						rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button_unpressed);
						tv_jifen.setTextColor(getResources().getColor(R.color.swz_jifen_hui));
						Alog.e(LOG, "显示为不能选择颜色");
					}
				} else {
					//判断用户积分状态，是积分能不能被选择
					if (anweijifen >= dangqianjifen) {
						rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button_unpressed);
						tv_jifen.setTextColor(getResources().getColor(R.color.gray_6));
						imageView3.setImageResource(R.drawable.jf_gray);
					} else {//显示为不能选中的颜色
						tv_jifen.setText(jifenList.get(position).zpjf);
						imageView3.setImageResource(R.drawable.hui_jifen);
						rl_jifen.setBackgroundResource(R.drawable.bg_drawerview_button_unpressed);
						tv_jifen.setTextColor(getResources().getColor(R.color.swz_jifen_hui));
					}
				}
			}
			return view;
		}
	}
}
