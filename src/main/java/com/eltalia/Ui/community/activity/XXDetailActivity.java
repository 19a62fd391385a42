/*
 * Shows one forum topic in a WebView and surrounds it with native controls: a bottom bar for
 * reply, favorite, like and a context button, a reply sheet with a smiley pager, gift and report
 * dialogs, and share menus. onCreate takes topic fields from the Intent or a sticky MyJheMap
 * event, and initView builds the page URL from bk and loads it. The page then calls the
 * @JavascriptInterface methods to set up the bar and pass comment ids. Actions post maps to
 * saveTopicPl or saveTopicCz, and Response updates icons and counters and calls page functions.
 * Fields such as pllx, plid, czid and hostplid are shared, so the latest callback decides which id
 * a request carries.
 */
package com.eltalia.Ui.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.veiw.SharePopwindow;
import com.eltalia.Ui.community.xxzj.ZtpltActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.BasePopWindow;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetJavaScriptEnabled")
public class XXDetailActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Obtained lazily on the first touch event in dispatchTouchEvent and recycled on ACTION_UP or
     * ACTION_CANCEL, so it is null between gestures and holds only the current gesture's samples.
     */
    private VelocityTracker mVelocityTracker;
    private boolean collectFlag = false;//收藏标记
    private WebView wvDetail;
    private TextView tvReply;
    /**
     * Topic id from the Intent or the sticky event; it is part of the page URL, is sent as bczid
     * by the favorite, recommend, gift, report and share requests, and is the reply target
     * whenever pllx is "0", "1" or "5".
     */
    private String ztid = "";
    private String userid = "";
    private String username = "";
    private String bk;
    /**
     * Chooses which id a reply is sent for: "2" puts plid into the ztid field, while "0", "1" and
     * "5" put ztid there, and any other value sends the reply with no ztid at all. The request's
     * own pllx entry is always "0"; this field only picks the id.
     */
    private String hdpurl;
    private String pllx = "1";
    //0.普通发表评论  1.主体评论 2.回复别人评论
    private String czid = "";
    private String cyid;
    private String zpid = "";
    private String zpmc = "";
    private ImageView ivSC;
    private String ztbt = "";
    private String ztfbt = "";
    private String xct = "";
    /**
     * Page URL built once in initView; it is reloaded whenever a String event arrives, fed to
     * ShareUtil.getShareUrl for the title-bar shares, and used as the reference for the
     * isSameOrigin checks in the guarded script callbacks.
     */
    String url = "";
    private TextView tvShare;
    private TextView tvTitle;
    private RelativeLayout rlReply;
    private View rl_activity;
    private View llGood, llBotom, llGoodReply;

    private String pluserid;
    private String plusername;
    /**
     * Current comment id. It starts as ztid in onCreate and is then overwritten by topicJudge,
     * replyComment and the tv_reply click, so a reply goes to whichever of these ran last.
     */
    private String plid;
    /**
     * Captures the first dqsfsc value topicJudge receives while it is empty; Judge code "1" and
     * jrztplt clear it, so the next topicJudge call captures a fresh value, and tv_reply copies it
     * into plid.
     */
    private String hostplid;
    private ImageView ivReply, ivReplyGood;
    private TextView tvreplycount;

    private Tencent mTencent1;
    private ShareListener2 myListener;
    private WbShareHandler shareHandler;
    private MyWbShareCallback weibo;
    private WxShareAndLoginUtils ss;
    private Button btDetail;
    private IWXAPI iwxapi;
    /**
     * The fx fields feed the right-button share menu and are forwarded to ZtpltActivity and to new
     * instances opened by jrtjt; the title-bar share menu uses ztbt, ztfbt and xct instead.
     */
    private String fxlj;
    private String fxtp;
    private String fxbt;
    private String fxfbt;
    /**
     * QR target handed to QRCodeActivity; set from any non-empty other argument of ifJoin and from
     * the scanUrl extra that ImmediatelyJoinActivity returns for the JOIN request.
     */
    private String scanUrl;
    /**
     * Request code for ImmediatelyJoinActivity, matched in onActivityResult.
     */
    private static final int JOIN = 800;
    private CustomDialog dialog;
    private String type;
    /**
     * Written by onPageStarted on the UI thread and read by the script callbacks on the bridge
     * thread; volatile makes each new page start visible to those reads without locking.
     */
    private volatile String mPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxdetail);
        ExitUtil.getInstance().addActivity(this);
        // EventBus hands any stored sticky MyJheMap to ReceviceMessage during this register call,
        // before the Intent is read below; if that event sets bk, the bk == null block is skipped
        // and the Intent extras are ignored.
        EventBus.getDefault().register(this);
        istosy = getIntent().getBooleanExtra("istosy", false);
        // This instance is used by both QQ share paths; doShareToQQ checks it for null before
        // sharing.
        mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
        //初始化
        shareHandler = new WbShareHandler(this);
        // The Weibo handler is registered here so that sendMessage can share and onNewIntent can
        // deliver results to MyWbShareCallback.
        shareHandler.registerApp();
        myListener = new ShareListener2();
        ss = new WxShareAndLoginUtils();
        weibo = new MyWbShareCallback();
        // Only fills the fields when the sticky event did not; xct and fxtp both come from the
        // same "fxtp" extra, and userid and username come from ShareUtil storage rather than the
        // Intent.
        if (bk == null) {
            bk = getIntent().getStringExtra("bk");
            hdpurl = getIntent().getStringExtra("hdpurl");
            ztid = getIntent().getStringExtra("ztid");
            ztbt = getIntent().getStringExtra("ztbt");
            ztfbt = getIntent().getStringExtra("ztfbt");
            xct = getIntent().getStringExtra("fxtp");
            userid = ShareUtil.getString(XXDetailActivity.this, "userid");
            username = ShareUtil.getString(XXDetailActivity.this, "username");
            fwlj = getIntent().getStringExtra("fwlj");
            fxlj = getIntent().getStringExtra("fxlj");
            fxtp = getIntent().getStringExtra("fxtp");
            fxfbt = getIntent().getStringExtra("fxfbt");
            fxbt = getIntent().getStringExtra("fxbt");
        }
        // Seeds plid with the topic id so a reply sent before any page callback still targets the
        // topic.
        plid = ztid;
        Alog.e(LOG, "意图获取bk的值为:--------------------" + bk + "fxlj" + fxlj + "fxtp" + fxtp + "fxfbt" + fxfbt + "fxbt" + fxbt);
        setRightVisibity(true);
        setRightText("分享");
        // initView must run after the fields above are set, because it builds the page URL from
        // bk, ztid and userid and starts loading at once.
        initView();
        initData();
    }

    private String LOG = "XXDetailActivity";

    /**
     * weibo分享
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers the share outcome as a new Intent to this activity; doResultIntent routes
        // it to MyWbShareCallback, whose success branch also posts the share-points request.
        shareHandler.doResultIntent(intent, weibo);
    }

    /**
     * 右侧按钮弹出分享窗口
     */
    private void initData() {
        // Each click builds a fresh ViolationPopupWindow anchored to the root layout.
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    mViolationPopupWindow = new ViolationPopupWindow(rl_activity);
                    // The popup gets an x offset of 0 and a y offset of dip2px(40); on a screen
                    // with density 3.0 that is 120 px.
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }
            }
        });
    }

    String jrztpltplid;

    /**
     * QQ 空间分享
     */
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);
        params.putString("summary", fxfbt);
        params.putString("targetUrl", "http://t.site.example/cztC/" + fxlj);
        params.putString("imageUrl", "http://t.site.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    //qq分享
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        Alog.e("分享链接", "----" + "http://t.site.example/cztC/" + fxlj);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);
        params.putString("summary", fxfbt);
        params.putString("targetUrl", "http://t.site.example/cztC/" + fxlj);
        params.putString("imageUrl", "http://t.site.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        // Posts the share to the Tencent SDK's main-thread handler, so the call runs on the UI
        // thread after the current click handler returns.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent1) {
                    mTencent1.shareToQQ(XXDetailActivity.this, params, myListener);
                }
            }
        });
    }

    /**
     * Any String event reloads the page URL to refresh its content; only the "jifen" event also
     * posts the share-points request.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        wvDetail.loadUrl(url);
        Alog.e(LOG, "刷新WebView成功");
        if ("jifen".equals(event)) {
            ShareListener1wangluo();            //分享积分
        }
    }

    /**
     * 针对粘性事件监听
     *
     * @param mapVeh1
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceviceMessage(MyJheMap mapVeh1) {
        Alog.e(LOG, "接收到了黏性事件");
        if (bk == null) {
            ztid = mapVeh1.getMapVeh1().get("ztid").toString();
            bk = mapVeh1.getMapVeh1().get("ssbk").toString();
            fxbt = mapVeh1.getMapVeh1().get("fxbt").toString();
            fxfbt = mapVeh1.getMapVeh1().get("fxfbt").toString();
            fxtp = mapVeh1.getMapVeh1().get("fxtp").toString();
            fxlj = mapVeh1.getMapVeh1().get("fxlj").toString();
            userid = ShareUtil.getString(XXDetailActivity.this, "userid");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event on the default bus, not only MyJheMap,
        // so the next instance does not pick up this topic's data.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // The receiver is only registered once jrztplt has run; the flag keeps unregisterReceiver
        // from being called for a receiver that was never registered, which would throw.
        if (isRegist) {
            unregisterReceiver(mBroadCastReceiver);
            isRegist = false;
        }
    }

    private String fwlj;

    /**
     * 初始化视图
     */
    private void initView() {
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        tvReply = (TextView) findViewById(R.id.tv_reply);
        ivSC = (ImageView) findViewById(R.id.iv_sc);
        llGood = findViewById(R.id.ll_good);
        llBotom = findViewById(R.id.ll_bottom);
        llGoodReply = findViewById(R.id.ll_reply_good);
        ivReply = (ImageView) findViewById(R.id.iv_reply);
        tvreplycount = (TextView) findViewById(R.id.tv_replycount);
        ivReplyGood = (ImageView) findViewById(R.id.iv_reply_good);
        rl_activity = findViewById(R.id.activity_xxdetail);
        btDetail = (Button) findViewById(R.id.bt_detail);
        rlReply = (RelativeLayout) findViewById(R.id.rl_reply);
        // These five views share this activity's onClick, which switches on the view id.
        btDetail.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        ivSC.setOnClickListener(this);
        ivReplyGood.setOnClickListener(this);
        ivReply.setOnClickListener(this);

        tvTitle = getTitleText();
        tvShare = getTvBaseRight();
        // The title-bar share button opens SharePopwindow; the two WeChat choices go to fenxiang
        // with "weixin" or "pengyouquan", and QZone goes to the no-argument Qzone.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alog.e("aaaa", "ok");
                new SharePopwindow(XXDetailActivity.this).showPop(rl_activity).setOnClick(new SharePopwindow.OnClick() {
                    @Override
                    public void onWeixinClick() {
                        fenxiang("weixin");
                    }

                    @Override
                    public void onPYQClick() {
                        fenxiang("pengyouquan");
                    }

                    @Override
                    public void onQZoneClick() {
                        Qzone();
                    }
                });

            }
        });

        // WebView settings, clients and the script bridge are installed before the first loadUrl
        // so the initial page can already call back and its start is recorded in mPageUrl.
        setWebViewSetting();
        // URL template by bk: "xxzj" and "cyh" load a generated static page under ztid, "ddd" and
        // "bbm" pass ztid as a query parameter, and any other bk leaves url empty. Example: bk
        // "cyh", ztid "42", userid "7" gives
        // …/generate/cyh/42/42.html?userid=7&token=<Constants.token>.
        if ("xxzj".equals(bk)) {
            url = "http://t.site.example/cztC/generate/" + ztid + "/" + ztid + ".html" + "?userid=" + userid + "&token=" + Constants.token;
        } else if ("cyh".equals(bk)) {
            url = "http://t.site.example/cztC/generate/cyh/" + ztid + "/" + ztid + ".html" + "?userid=" + userid + "&token=" + Constants.token;
        } else if ("ddd".equals(bk)) {
            url = "http://t.site.example/cztC/topicdda/ddaDetail.shtml" + "?userid=" + userid + "&ztid=" + ztid + "&token=" + Constants.token;
        } else if ("bbm".equals(bk)) {
            url = "http://t.site.example/cztC/topicbbm/bbmDetail.shtml" + "?userid=" + userid + "&ztid=" + ztid + "&token=" + Constants.token;
        }
        Log.e("xxzjdsasaddsasadurl", url);
        Alog.e(LOG, bk + "板块的URL" + url);
        wvDetail.loadUrl(url);
        // This WeChat API instance is what fenxiang sends its requests through.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        //标题栏返回键
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back arrow steps back through the WebView history and only
                // finishes the activity when there is no page to return to.
                if (wvDetail.canGoBack()) {
                    wvDetail.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // url is the request path, so each case matches a path passed to PostJson; results for
        // other paths are ignored. The code and msg checks assume non-null strings.
        switch (url) {
            case "/topicxxzj/app/saveTopicPl.shtml":
                // Success of a reply: replyPopWindow is cleared, the page's addPl is given the new
                // comment id, and the reply counter is bumped.
                if (code.equals("1")) {
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                    replyPopWindow = null;
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    String plid = map.get("plid");
                    Log.i("wvDetail.loadUrl", "         " + plid);
                    // The local plid shadows the field, which keeps its value; the page receives
                    // the id the server returned.
                    wvDetail.loadUrl("javascript:addPl('" + map.get("plid") + "')");
                    // Counter update: a hidden counter becomes "1", "999+" is left as it is, and a
                    // number is incremented, so "41" becomes "42".
                    if (tvreplycount.getVisibility() == View.GONE) {
                        tvreplycount.setVisibility(View.VISIBLE);
                        tvreplycount.setText("1");
                    } else {
                        if (tvreplycount.getText() != null && !tvreplycount.getText().toString().isEmpty()
                                && !tvreplycount.getText().toString().endsWith("+")) {
                            tvreplycount.setText("" + (Integer.parseInt(tvreplycount.getText().toString()) + 1));
                        }
                    }
                } else if (code.equals("10000")) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            // Operation results are dispatched on cznrlx: "7" (recommend) updates silently, "1"
            // (like) and "8" (gift) also toast, "2" (favorite) passes sczt, and any other type
            // toasts unless msg is the failure text.
            case "/topicxxzj/app/saveTopicCz.shtml":
                if (code.equals("1")) {
                    HashMap<String, String> czmap = (HashMap<String, String>) obj;
                    // An empty or missing cznrlx makes a successful operation do nothing, not even
                    // a toast.
                    if (!TextUtils.isEmpty(czmap.get("cznrlx"))) {
                        if (czmap.get("cznrlx").equals("7")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("hdpurl"));
                        } else if (czmap.get("cznrlx").equals("1")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("hdpurl"));
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        } else if (czmap.get("cznrlx").equals("8")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("plid"));
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        } else if (czmap.get("cznrlx").equals("2")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("sczt"));
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("plid"));
                            if (!"操作失败".equals(msg)) {
                                UiUtils.getSingleToast(this, msg);
                            }
                        }
                    }
                } else if ("-2".equals(code)) {
                    HashMap<String, String> czmap = (HashMap<String, String>) obj;
                    if (czmap != null && czmap.get("cznrlx").equals("2")) {
                        judgecznrlx(czmap.get("cznrlx"), czmap.get("sczt"));
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }

                } else if (code.equals("10000")) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null: this screen provides no first fragment to the base class, as its content
        // is the WebView.
        return null;
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Exposes this activity to page script as window.android; only public methods marked
        // @JavascriptInterface can be called from the page.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of each page that starts loading; replyComment, ifJoin, report
                // and topicJudge return early unless HttpUtils.isSameOrigin accepts url against
                // this value.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if ("cyh".equals(bk)) {
                    Alog.e(LOG, "车友会进入详情:" + "cyh".equals(bk) + "获取标题栏文本内容:" + "-----" + view.getTitle());
                    setTitleText(view.getTitle());
                } else {
                    setTitleText(view.getTitle());
                }


                llBotom.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only for bk "cyh" are tel: links handed to the dialer with ACTION_DIAL;
                // returning false for everything else lets the WebView load the link itself.
                if ("cyh".equals(bk)) {
                    Alog.e(LOG, "拨打电话被点击了" + url);
                    if (url.startsWith("tel:")) {
                        Alog.e(LOG, "进入了拨打电话");
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });
        // The app's version from getVersion is merged into the WebView's default user agent by
        // HttpUtils.appUserAgent; getVersion can return null if the package lookup fails.
        String ua = wvDetail.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());
        wvDetail.getSettings().setUserAgentString(use);
        wvDetail.setScrollContainer(false);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置编码
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        // DOM storage is enabled for the page's own scripts; the same setting is applied again a
        // few lines below.
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient());
        wvDetail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // JavaScript must be enabled both for the page to reach the android bridge and for the
        // loadUrl("javascript:…") calls used to push results back into the page.
        wvDetail.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and then scales it
        // to fit the screen, while SINGLE_COLUMN narrows text columns to the screen width.
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setSupportZoom(true);
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true);
        wvDetail.getSettings().setNeedInitialFocus(true);
        wvDetail.getSettings().setBuiltInZoomControls(true);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setLoadsImagesAutomatically(true);

    }

    /**
     * Returns the installed package's versionName; flags 0 asks for no extra package data, and
     * null is returned if the package name cannot be resolved.
     */
    public String getVersion() {
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是当前应用的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断文字评论类型 点赞/收藏
     *
     * @param cznrlx
     * @param plid
     */
    private void judgecznrlx(String cznrlx, String plid) {
        switch (cznrlx) {
            // Like: the like icon turns green and the page's topics function is called with the id
            // and the stored "rzclsl" value.
            case "1":
                Picasso.with(this).load(R.drawable.lvzan).into(ivReplyGood);
                wvDetail.loadUrl("javascript:topics('" + plid + "','" + ShareUtil.getString(getApplicationContext(), "rzclsl") + "')");
                break;
            // Favorite: here plid carries sczt, with "1" showing sc_icon and "2" showing
            // sc_icon_1; any other value leaves the icon unchanged.
            case "2":
                if ("1".equals(plid)) {
                    Picasso.with(this).load(R.drawable.sc_icon).into(ivSC);
                } else if ("2".equals(plid)) {
                    Picasso.with(this).load(R.drawable.sc_icon_1).into(ivSC);
                }
                break;
            case "7":
                // After a recommendation the button text becomes "鼓励一下", which is the text onClick
                // matches to open GiftDialog.
                btDetail.setText("鼓励一下");
                wvDetail.loadUrl("javascript:topics('" + plid + "','" + ShareUtil.getString(getApplicationContext(), "rzclsl") + "')");
                final LaywerDialog alertDialog = new LaywerDialog(this, R.style.Dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_glyx_style, null);
                TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
                TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // performClick re-enters onClick with the button's new text, so confirming
                        // opens GiftDialog before this dialog is dismissed.
                        btDetail.performClick();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tvTitle.setText("推荐成功~！如果觉得帖主写的不错，送点赠礼以资鼓励吧~！");
                alertDialog.show();
                break;
            case "8":
                // After a gift the button is greyed and disabled so the gift cannot be sent again
                // from this screen, and the page's addPl is given the id from the reply.
                btDetail.setText("已赠礼");
                btDetail.setBackgroundColor(getResources().getColor(R.color.gray_3));
                btDetail.setEnabled(false);
                wvDetail.loadUrl("javascript:addPl('" + plid + "')");
                break;
        }
    }


    /**
     * 判断回复类型
     *
     * @param cznrlx
     */
    private void judgecznrlx1(String cznrlx) {
        switch (cznrlx) {
            case "2":
                Picasso.with(this).load(R.drawable.sc_icon_1).into(ivSC);
                break;
        }
    }

    /**
     * popWindow
     */
    private void showDialog() {
        // Builds the reply sheet as a bottom NiceDialog each time it is shown; the activity fields
        // set in convertView are the ones createGridView, MyPagerAdapter and
        // MyOnPageChangeListener read, so they always point at the latest sheet.
        NiceDialog.init()
                .setLayoutId(R.layout.popwindow_reply)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        tvSend = (TextView) holder.getView(R.id.tv_send);
                        ivSmile = (ImageView) holder.getView(R.id.iv_smile);
                        etReply = (EditText) holder.getView(R.id.et_reply);
                        pointsView = (ImageView) holder.getView(R.id.point);
                        layoutSmiley = holder.getView(R.id.layout_smiley);
                        outlayout = holder.getView(R.id.outlayout);
                        viewPager = (ViewPager) holder.getView(R.id.viewpager);
                    /*回复*/
                        parser = new SmileyParser(getApplicationContext());
                        // Five smiley pages are built; createGridView puts up to 20 smileys on
                        // each page plus a delete cell.
                        pageViews = new ArrayList<View>();
                        pageViews.add(createGridView(0));
                        pageViews.add(createGridView(1));
                        pageViews.add(createGridView(2));
                        pageViews.add(createGridView(3));
                        pageViews.add(createGridView(4));
                        viewPager.setAdapter(new MyPagerAdapter());
                        viewPager.setCurrentItem(0);

                        // ImageUtil.drawPoints gets the current page index, the page count and two
                        // sizes from dip2px, and the resulting bitmap is replaced on every page
                        // change.
                        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
                                dip2px(4), dip2px(15));

                        pointsView.setImageBitmap(localBitmap);
                        viewPager.addOnPageChangeListener(new XXDetailActivity.MyOnPageChangeListener());

                   /*软键盘弹出*/
                        etReply.setFocusable(true);
                        etReply.setFocusableInTouchMode(true);
                        etReply.requestFocus();
                        // The keyboard request is delayed 200 ms so it runs after the dialog
                        // window has been shown; the task cancels its own Timer, so the timer
                        // thread ends after this single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                InputMethodManager inputManager =
                                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(etReply, 0);
                            }

                        }, 200);

                        etReply.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The send button's background reflects whether the field holds
                                // any text.
                                if (editable.length() > 0) {
                                    tvSend.setBackgroundResource(R.drawable.selector_send_changed);
                                } else {
                                    tvSend.setBackgroundResource(R.drawable.selector_send);
                                }
                            }
                        });

                        tvSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /*发布回复*/
                                if (TextUtils.isEmpty(etReply.getText().toString().trim())) {
                                    Toast.makeText(XXDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (etReply.getText().toString().trim().length() > 1000) {
                                    UiUtils.getSingleToast(XXDetailActivity.this, "sorry，文字上限为1000字，请精简");
                                } else {
                                    // The request always sends pllx "0"; the pllx field only
                                    // chooses the ztid value. Example: after replyComment("88", …)
                                    // pllx is "2", so ztid is "88".
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("userid", userid);
                                    map.put("username", username);
                                    map.put("text", etReply.getText().toString().trim());
                                    map.put("bk", bk);
                                    map.put("pllx", "0");
                                    if (pllx.equals("0")) {
                                        map.put("ztid", ztid);
                                    } else if (pllx.equals("2")) {
                                        map.put("ztid", plid);
                                        Log.i("tv_send", "  2  " + plid);
                                    } else if (pllx.equals("1")) {
                                        map.put("ztid", ztid);
                                        Log.i("tv_send", "  1  " + ztid);
                                    } else if (pllx.equals("5")) {
                                        map.put("ztid", ztid);
                                        Log.i("tv_send", "  5  " + ztid);
                                    }
                                    getJsonUtil().PostJson(XXDetailActivity.this, "/topicxxzj/app/saveTopicPl.shtml", map, tvSend);
                                    dialog.dismiss();
                                    // Clears the flag that the tv_reply click set.
                                    isZTPL = false;//默认没有点击主体评论
                                }
                            }
                        });
                        ivSmile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*显示表情*/
                                if (layoutSmiley.isShown()) {
                                    Picasso.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
                                    layoutSmiley.setVisibility(View.GONE);
                                } else {
                                    Picasso.with(getApplicationContext()).load(R.drawable.huifulv).into(ivSmile);
                                    layoutSmiley.setVisibility(View.VISIBLE);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
                                }
                            }
                        });
                        etReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the text field closes the smiley panel, leaving the
                                // keyboard in its place.
                                if (layoutSmiley.isShown()) {
                                    Picasso.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
                                    layoutSmiley.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                })
                .setOutCancel(true)
                .setShowBottom(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());

    }

    @Override
    public void onClick(View view) {
        // One map serves whichever case posts a request; cases that post nothing leave it unused.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.iv_reply:
                // The reply icon only asks the page to scroll, through its scroll function.
                wvDetail.loadUrl("javascript:scroll()");
                break;
            case R.id.tv_reply://回复
                // Top-level reply: pllx "1" sends the reply for ztid, and plid is reset to
                // hostplid in case a comment reply had changed it.
                pllx = "1";
                isZTPL = true;
                plid = hostplid;
                showDialog();
                break;
            case R.id.iv_sc: //收藏
                // Favorite request: cznrlx "2" with bczid ztid; Response later sets the icon from
                // the sczt value in the reply.
                map.put("bczid", ztid);
                map.put("userid", userid);
                map.put("username", username);
                map.put("bk", bk);
                map.put("czlx", "1");
                map.put("cznrlx", "2");
                getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map, ivSC);
                break;
            case R.id.iv_reply_good://点赞
                // Like request: bczid is czid, so whether the topic or a comment is liked depends
                // on what Judge or jrztplt last set.
                map.put("hdpurl", hdpurl);
                map.put("bczid", czid);
                map.put("userid", userid);
                map.put("username", username);
                map.put("bk", bk);
                map.put("cznrlx", "1");
                map.put("czlx", "1");
                getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map, ivReplyGood);
                break;
            case R.id.bt_detail:

                // The action is chosen by the button's current text, which cyqJoin, dddTJ, bbm,
                // judgecznrlx and onActivityResult set; text matching none of these does nothing.
                if (btDetail.getText().equals("马上参加")) {
                    Intent intent = new Intent(this, ImmediatelyJoinActivity.class);
                    intent.putExtra("ztid", ztid);
                    // Started for a result so onActivityResult can switch the button to the QR
                    // view once joining succeeds.
                    startActivityForResult(intent, JOIN);
                } else if (btDetail.getText().equals("查看二维码")) {
                    Intent intent = new Intent(this, QRCodeActivity.class);
                    intent.putExtra("scanUrl", scanUrl);
                    startActivity(intent);
                } else if (btDetail.getText().equals("推荐版主")) {
                    // Recommend request with cznrlx "7"; on success Response turns the button into
                    // the gift action and offers the gift dialog.
                    map.put("bczid", ztid);
                    map.put("userid", userid);
                    map.put("username", username);
                    map.put("bk", bk);
                    map.put("cznrlx", "7");
                    map.put("czlx", "1");
                    getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map, btDetail);

                } else if (btDetail.getText().equals("鼓励一下")) {
                    // A new GiftDialog is built each time, and it reads listGift and dqjf, which
                    // dddTJ fills from the page.
                    giftPopWindow = new GiftDialog(this);
                    giftPopWindow.setCanceledOnTouchOutside(true);
                    giftPopWindow.setCancelable(true);
                    giftPopWindow.show();
                } else if (btDetail.getText().equals("选择最佳答案")) {
                    // Hands best-answer selection to the page's xszjda function and hides the
                    // native bar while the page handles it.
                    wvDetail.loadUrl("javascript:xszjda()");
                    llBotom.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Set when the top-level reply is opened and cleared once a reply is sent from the sheet.
     */
    private boolean isZTPL;

    /**
     * 回复评论
     *
     * @param hfplid
     * @param pluserid
     * @param plusername
     */
    @JavascriptInterface
    public void replyComment(String hfplid, final String pluserid, final String plusername) {
        // The page passes the comment id and author; the fields are set on the bridge thread
        // before the sheet is opened on the UI thread, so showDialog sees pllx "2" and the new
        // plid.
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        pllx = "2";
        this.pluserid = pluserid;
        this.plusername = plusername;
        plid = hfplid;
        Log.i("tv_send", "  replyComment  " + plid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    /**
     * 跳转
     *
     * @param userid
     * @param userType
     */
    @JavascriptInterface
    public void clickAvatar(String userid, String userType) {
        // Visitors whose stored LoginType is "4" are sent to LoginActivity with a "tourists"
        // extra; otherwise ids containing "yk" are ignored and others go to
        // UiUtils.SetTheJumpPage. The userid parameter shadows the field, so the page's id is the
        // one used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {
                    Intent mIntent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    if (!userid.contains("yk")) {
                        new UiUtils().SetTheJumpPage(XXDetailActivity.this, userid);
                    }

                }
            }
        });

    }

    @JavascriptInterface
    public void ifJoin(String type, String state, String other, final String ssmk) {
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        // Any non-empty other is kept as scanUrl whatever ssmk is, even though only the "cyh" path
        // shows a QR button.
        if (!TextUtils.isEmpty(other))
            scanUrl = other;
        final String sfxs = type;
        final String tzzk = state;
        Log.i("topicJudge", "  bk  " + bk);
        Log.i("topicJudges", " type:  " + type + "  state:  " + state + "   other:  " + other + "   ssmk  " + ssmk);
        // Dispatch on ssmk, which must be non-null because a switch on a null String throws;
        // values other than "cyh", "ddd" and "bbm" change nothing else.
        switch (ssmk) {
            case "cyh":
                Alog.e("aaaa", "cyh");
                cyqJoin(sfxs, tzzk, other);
                break;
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

    /**
     * 如有最佳,文字评论底部无收藏点赞功能
     *
     * @param sfxs
     * @param tzzk
     * @param other
     */
    private void bbm(final String sfxs, final String tzzk, String other) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = btDetail.getLayoutParams();
                int xxx = UiUtils.dip2Px(125);
                layoutParams.width = xxx;
                if (sfxs.equals("t")) {
                    ivSC.setVisibility(View.GONE);
                    llGoodReply.setVisibility(View.GONE);
                    if (tzzk.equals("1")) {
                        btDetail.setVisibility(View.VISIBLE);
                        btDetail.setText("选择最佳答案");
                        llGoodReply.setVisibility(View.GONE);
                    } else if (tzzk.equals("2")) {
                        btDetail.setVisibility(View.GONE);
                        llGoodReply.setVisibility(View.GONE);
                    }
                } else {
                    btDetail.setVisibility(View.VISIBLE);
                    ivSC.setVisibility(View.GONE);
                    ivReply.setVisibility(View.GONE);
                    btDetail.setVisibility(View.GONE);
                    llGoodReply.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Current points shown as the score in GiftDialog; dddTJ replaces it from the page's data and
     * it stays "0" until then.
     */
    String dqjf = "0";

    /**
     * 底部弹窗抽屉是否显示
     */
    private void dddTJ(String other, String sfxs, String tzzk) {
        Alog.e("gift", other);
        Log.i("sfxs", "   " + sfxs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = btDetail.getLayoutParams();
                int xxx = UiUtils.dip2Px(105);
                layoutParams.width = xxx;
                if (sfxs.equals("t")) {
                    btDetail.setVisibility(View.VISIBLE);
                    if (tzzk.equals("1")) {
                        Alog.e("aaaa", tzzk);
                        btDetail.setText("推荐版主");
                    } else if (tzzk.equals("2")) {
                        Alog.e("aaaa", tzzk);
                        btDetail.setText("鼓励一下");
                    } else {
                        btDetail.setText("已赠礼");
                        btDetail.setBackgroundColor(getResources().getColor(R.color
                                .gray_3));
                        btDetail.setEnabled(false);

                    }
                }
            }
        });
        // Unless tzzk is "3", other is parsed with Jackson as a JSON object: listGiftJson fills
        // listGift and dqyhjf becomes dqjf as text. Example: {"dqyhjf":120,"listGiftJson":[…]}
        // gives dqjf "120", and a missing key gives the text "null".
        if (!tzzk.equals("3")) {
            ObjectMapper mapper = new ObjectMapper();
            //读取字符串得到Map对象
            HashMap<String, Object> map = null;
            try {
                map = (HashMap<String, Object>) mapper.readValue(other,
                        new TypeReference<Map<String, Object>>() {
                        });
                listGift = (ArrayList<HashMap<String, String>>) map.get("listGiftJson");
                dqjf = map.get("dqyhjf") + "";
            } catch (IOException e) {
                e.printStackTrace();
            }
            Alog.e("asdf", listGift.size() + "");
        }

    }

    /**
     * 车友会参加状态
     *
     * @param sfxs
     * @param tzzk
     * @param other
     */
    private void cyqJoin(final String sfxs, final String tzzk, final String other) {
        cyid = other;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = btDetail.getLayoutParams();
                int xxx = UiUtils.dip2Px(105);
                layoutParams.width = xxx;
                if (sfxs.equals("t")) {
                    btDetail.setVisibility(View.VISIBLE);
                    if (tzzk.equals("2")) {
                        if (TextUtils.isEmpty(other)) {
                            btDetail.setText("马上参加");
                        } else {
                            btDetail.setText("查看二维码");
                        }
                    } else {
                        btDetail.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 进入主题评论详情
     *
     * @param code
     */
    @JavascriptInterface
    public void jrztplt(final String code) {
        // A null or empty code does nothing. Otherwise the id is kept for the refresh broadcast,
        // the bar is reset to topic mode, and ZtpltActivity opens with the share fields.
        if (code != null) {
            jrztpltplid = code;
            Log.i("jrztplt", "     jrztplt  " + code);
            if (!TextUtils.isEmpty(code)) {
                pllx = "1";
                czid = ztid;
                hostplid = "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llGood.setVisibility(View.VISIBLE);
                        llGoodReply.setVisibility(View.GONE);
                        Intent intent = new Intent(XXDetailActivity.this, ZtpltActivity.class);
                        intent.putExtra("plid", code);
                        intent.putExtra("bk", bk);
                        intent.putExtra("url", fxlj);
                        intent.putExtra("ztid", ztid);
                        intent.putExtra("fxtp", fxtp);
                        intent.putExtra("fxbt", fxbt);
                        intent.putExtra("fxfbt", fxfbt);
                        startActivity(intent);
                    }
                });
                // The receiver is registered so that ZtpltActivity's refresh broadcast can update
                // this page; isRegist makes onDestroy unregister it.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("cn.gupan.refreshReply");
                isRegist = true;
                registerReceiver(mBroadCastReceiver, intentFilter);
            }
        }
    }


    private boolean isRegist;
    //接收刷新评论的广播
    public BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a refresh broadcast the page's dtdzpls function reloads the comment whose id
            // jrztplt stored, with "2" as its second argument.
            if ("cn.gupan.refreshReply".equals(intent.getAction())) {
                Log.i("mBroadCastReceiver", "  收到广播了！！！");
                wvDetail.loadUrl("javascript:dtdzpls('" + jrztpltplid + "','2')");
            }
        }
    };

    /**
     * 举报
     */
    @JavascriptInterface
    public void report() {
        // Returns early unless the current page passes HttpUtils.isSameOrigin against url;
        // otherwise a new ViolationDialog is built and shown on the UI thread.
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportPopWindow = new ViolationDialog(XXDetailActivity.this);
                reportPopWindow.setCanceledOnTouchOutside(true);
                reportPopWindow.setCancelable(true);
                reportPopWindow.show();
            }
        });
    }

    /**
     * 图片查看
     *
     * @param img
     * @param index
     */
    @JavascriptInterface
    public void imgView(String img, String index) {
        // The image and index strings from the page are forwarded unchanged to
        // PictureLookerActivity.
        Intent intent = new Intent(this, PictureLookerActivity.class);
        intent.putExtra("img", img);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * 保存主体Id值
     *
     * @param code
     * @param topicSum
     * @param dqsfsc
     * @param userid
     * @param username
     */
    @JavascriptInterface
    public void topicJudge(final String code, final String topicSum, final String dqsfsc, String userid, String username) {
        // Same origin check as the other guarded callbacks. The page's dqsfsc becomes plid, and
        // becomes hostplid only if hostplid is empty. Judge then runs on the UI thread with code,
        // topicSum as dzcode and dqsfsc as sc.
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        pluserid = userid;
        plusername = username;
        Log.i("topicJudge", "  code :  " + code + "  dqsfdz:  " + topicSum + "  dqsfsc  : " + dqsfsc + " userid:   " + userid + "  username :  " + username);
        if (TextUtils.isEmpty(hostplid)) {
            hostplid = dqsfsc;
        }
        plid = dqsfsc;
        final String fcode = code;
        final String fdzcode = topicSum;
        final String sc = dqsfsc;
        Alog.e("aaaa1",code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Judge(fcode, fdzcode, sc);
            }
        });
    }

    /**
     * Configures the bar for the kind of item the page reports: "0" changes nothing, "1" is the
     * topic with reply count and favorite, "2" is a comment with its like state, and "3" shows the
     * context button; other codes are ignored.
     */
    private void Judge(String code, String dzcode, String sc) {
        Alog.e("aaaa",dzcode);
        switch (code) {
            case "0":
                Alog.e("aaaa","隐藏");
                //隐藏
                break;
            case "1":
                Alog.e("aaaa","显示收藏");
                //显示收藏
                llGood.setVisibility(View.VISIBLE);
                // Topic mode: replies and likes target ztid, and hostplid is cleared so the next
                // topicJudge captures a new value.
                pllx = "1";
                czid = ztid;
                hostplid = "";
                // dzcode must parse as an int. Display rule: above 999 shows "999+", zero or less
                // hides the counter, anything else is shown as it is, so "1200" gives "999+", "0"
                // hides and "37" stays "37".
                if (Integer.parseInt(dzcode) > 999) {
                    tvreplycount.setVisibility(View.VISIBLE);
                    tvreplycount.setText("999+");
                } else if (Integer.parseInt(dzcode) <= 0) {
                    tvreplycount.setVisibility(View.GONE);
                } else {
                    tvreplycount.setVisibility(View.VISIBLE);
                    tvreplycount.setText(dzcode);
                }
                // sc "2" shows sc_icon and any other value shows sc_icon_1.
                if (sc.equals("2")) {
                    Log.e("ssss", "2");
                    Picasso.with(getApplicationContext()).load(R.drawable.sc_icon).into(ivSC);
                } else {
                    Log.e("ssss", "1");
                    Picasso.with(getApplicationContext()).load(R.drawable.sc_icon_1).into(ivSC);
                }
                break;
            case "2":
                Alog.e("aaaa","显示赞");
                //显示赞
                llGoodReply.setVisibility(View.VISIBLE);
                // Comment mode: replies and likes target plid, which topicJudge has just set to
                // the page's dqsfsc; dzcode "2" shows the green like icon, anything else the grey
                // one.
                pllx = "2";
                czid = plid;
                Alog.e("","");
                if (dzcode.equals("2")) {
                    Picasso.with(this).load(R.drawable.lvzan).into(ivReplyGood);
                } else {
                    Picasso.with(this).load(R.drawable.huizan).into(ivReplyGood);
                }
                break;
            case "3":
                // pllx "1" sends replies for ztid, while likes use plid through czid.
                pllx = "1";
                czid = plid;
                btDetail.setVisibility(View.VISIBLE);
                //显示第二种样式
                break;
        }
    }

    /**
     * Activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful join returns the QR target in the scanUrl extra, and the button switches to
        // viewing it.
        if (requestCode == JOIN && resultCode == RESULT_OK) {
            scanUrl = data.getStringExtra("scanUrl");
            btDetail.setText("查看二维码");
        }
        // The Tencent SDK gets the result for request code 11101 or for any RESULT_OK, including
        // the JOIN result handled above, and reports to myListener.
        if (requestCode == 11101
                || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    myListener);
        }
    }

    /**
     * 分享监听
     */
    public class ShareListener2 implements IUiListener {

        @Override
        public void onCancel() {

            Log.e("TTTA", "分享取消");
            Toast.makeText(XXDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.e("TTTA", "分享成功");
            ShareListener1wangluo();
            Toast.makeText(XXDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(XXDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives Weibo share outcomes routed through onNewIntent; as with QQ, only success posts the
     * share-points request.
     */
    class MyWbShareCallback implements WbShareCallback {
        @Override
        public void onWbShareSuccess() {
            ShareListener1wangluo();
            Toast.makeText(XXDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWbShareCancel() {
            Toast.makeText(XXDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWbShareFail() {
            Toast.makeText(XXDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将dp转换为与之相等的px
     */
    public int dip2px(int dip) {
        // applyDimension multiplies dip by the display density and the cast truncates, so 4 dp at
        // density 2.75 gives 11 px.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metric);
    }

    /**
     * State of the current reply sheet, reassigned each time showDialog builds one and read by
     * createGridView's click handler, MyPagerAdapter and MyOnPageChangeListener.
     */
    private SmileyParser parser;
    private List<View> pageViews;
    private TextView tvSend;
    private ImageView ivSmile;
    private EditText etReply;
    private ImageView pointsView;
    private View layoutSmiley;
    private View outlayout;
    private ViewPager viewPager;

    /**
     * Page i holds smiley indexes i*20 up to min((i+1)*20, array length) minus 1, followed by one
     * delete cell. Example: with 90 smileys, page 4 holds 80–89 and the delete cell sits at
     * position 10.
     */
    private GridView createGridView(final int i) {
        GridView view = new GridView(getApplicationContext());
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        int start = i * 20;
        int end = (i + 1) * 20;
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // close marks the index after the last smiley on this page, so a click whose start plus
        // position equals it is the delete cell.
        final int close = end;
        for (int j = start; j < end; j++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[j]);
            listItems.add(listItem);
        }

        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);

        SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), listItems,
                R.layout.team_layout_single_expression_cell, new String[]{"image"},
                new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        // Seven columns place 20 smileys plus delete in three rows.
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.mall_white));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Example: on page 1, start is 20 and close is 40, so position 20 gives 40 and
                // deletes, while position 3 inserts smiley 23.
                if ((start + position) != close) {
                    String str = parser.mSmileyTexts[start + position];
                    int pos = etReply.getSelectionStart();
                    Editable editable = etReply.getEditableText();
                    // The smiley's text is converted by the parser and inserted at the cursor, or
                    // appended when the cursor is at the end or not set.
                    if (pos >= 0 && pos < editable.length()) {
                        editable.insert(pos, parser.replace(str));
                    } else {
                        editable.append(parser.replace(str));
                    }
                } else {
                    // Deletion sends a synthetic DEL key-down to the text field, so one character
                    // before the cursor is removed the same way the keyboard would remove it.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    etReply.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return view;
    }

    private void fenxiang(final String type) {
        // Runs on a new thread because the thumbnail is downloaded over the network, which Android
        // does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareUtil.getShareUrl(url);
                WXMediaMessage msg = new WXMediaMessage(webpage);

                Bitmap thumbit = null;
                Bitmap thumb;
                try {
                    // A non-200 response yields a null stream, BitmapFactory.decodeStream then
                    // returns null and createScaledBitmap throws; the catch falls back to the
                    // bundled lv0 image, so a thumbnail is always sent.
                    InputStream imageStream = getImageStream("http://t.site.example:8888/" + xct);
                    thumbit = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) imageStream.close();
                    Alog.e("xct", "http://t.site.example:8888/" + xct);
                    thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                } catch (Exception e) {
                    thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.lv0), 100, 100, true);
                    e.printStackTrace();
                }

                msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A unique transaction string, such as "webpage12345", lets the WeChat response be
                // matched to this request.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // "weixin" goes to a chat with title ztbt and description ztfbt, and "pengyouquan"
                // goes to the timeline with ztfbt as its only title; any other type is sent
                // without a scene or title.
                if (type.equals("weixin")) {
                    msg.title = ztbt;
                    msg.description = ztfbt;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (type.equals("pengyouquan")) {
                    msg.title = ztfbt;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                iwxapi.sendReq(req);

                // Both bitmaps are recycled after the request is handed to WeChat, since the
                // thumbnail has already been copied into thumbData.
                if (thumbit != null && !thumbit.isRecycled()) {
                    thumbit.recycle();
                    System.gc();
                }
                if (thumb != null && !thumb.isRecycled()) {
                    thumb.recycle();
                    System.gc();
                }
            }
        }).start();
    }

    /**
     * Title-bar QZone share: uses ztbt, ztfbt, ShareUtil.getShareUrl(url) and xct with the same
     * req_type and cflag as the four-argument Qzone. Unlike doShareToQQ it calls the SDK directly
     * with a new ShareListener2.
     */
    public void Qzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", ztbt);
        params.putString("summary", ztfbt);
        params.putString("targetUrl", ShareUtil.getShareUrl(url));
        params.putString("imageUrl", "http://t.site.example:8888/" + xct);
        mTencent1.shareToQQ(this, params, new ShareListener2());
    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millisecond count 12345 gives "webpage12345", and a null type
        // gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Records a completed share as an operation with cznrlx "3". If the reply echoes that type,
     * Response reaches its last branch, where judgecznrlx has no matching case and only the
     * message toast may show.
     */
    public void ShareListener1wangluo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("userid", userid);
        map.put("bczid", ztid);
        map.put("bk", bk);
        map.put("cznrlx", "3");
        map.put("czlx", "1");
        getJsonUtil().PostJson(this, "/topicxxzj/app/saveTopicCz.shtml", map);
    }

    /**
     * 根据URL下载图片的方法--分享
     *
     * @param path
     * @return
     * @throws Exception
     */
    public InputStream getImageStream(String path) throws Exception {
        // Connection attempts time out after 5 seconds. On HTTP 200 the open stream is returned
        // and the caller must close it; any other status disconnects and returns null, which
        // fenxiang turns into the fallback image.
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
     * 点击进入另一篇帖子
     *
     * @param ztid
     * @param fxbt
     * @param fxfbt
     * @param fxtp
     * @param fxlj
     * @param ztbk
     */
    @JavascriptInterface
    public void jrtjt(String ztid, String fxbt, String fxfbt, String fxtp, String fxlj, String ztbk) {
        // Opens another instance of this activity for the linked topic; extras not put here, such
        // as hdpurl, ztbt and ztfbt, read as null in the new instance.
        Log.i("jrtjt", "          " + ztid);
        Log.i("jrtjt", "          " + fxbt);
        Log.i("jrtjt", "          " + fxfbt);
        Log.i("jrtjt", "          " + fxtp);
        Log.i("jrtjt", "          " + fxlj);
        Log.i("jrtjt", "          " + ztbk);
        Intent intent = new Intent(XXDetailActivity.this, XXDetailActivity.class);
        intent.putExtra("bk", ztbk);
        intent.putExtra("ztid", ztid);
        intent.putExtra("fxtp", fxtp);
        intent.putExtra("fxbt", fxbt);
        intent.putExtra("fxfbt", fxfbt);
        intent.putExtra("fxlj", fxlj);
        startActivity(intent);
    }

    /**
     * 点击进点赞列表
     *
     * @param plid
     */
    @JavascriptInterface
    public void topicDz(String plid) {
        Alog.i("点赞列表1", plid);
        // A null id from the page opens nothing.
        if (plid != null) {
            Intent intent = new Intent(this, DZUserActivity.class);
            intent.putExtra("plid", plid);
            intent.putExtra("bk", bk);
            startActivity(intent);
        }

    }

    @JavascriptInterface
    public void jrdzlb(String url) {

        Alog.i("点赞列表2", plid);
        // The URL comes from the page and is passed unchanged to ZanUserListActivity.
        Intent intent = new Intent(this, ZanUserListActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar arrow: WebView history
        // first, then the default behavior.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvDetail.canGoBack()) {
            //设置WebView可以后退
            wvDetail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw screen coordinates of the current gesture's down point and latest move point, used by
     * the swipe-to-close check.
     */
    private float xDown, yDown, xMove, yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                /**
                 * 获取横向滑动速度
                 */
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                //横向滑动的距离>300，滑动的速度>200，纵向偏移<150时关闭页面
                if (distanceX > 300 && xSpeed > 200
                        && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /**
                 * 回收内存
                 */
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * The message content comes only from getTextObj and getImageObj; the share outcome returns
     * through onNewIntent to MyWbShareCallback.
     */
    private void sendMessage(String fxbt, String fxfbt, String fxlj, String fxtp) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private String getSharedText() {
        return "测试车主通分享到微博";
    }


    /**
     * 获取分享的文本对象。
     *
     * @return 分享的文本对象
     */
    private TextObject getTextObj() {
        // Fixed text, title and action URL for the Weibo message.
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        textObject.title = "标题";
        textObject.actionUrl = "http://www.baidu.com";
        return textObject;
    }

    /**
     * 获取分享的图片
     *
     * @return 分享的图片
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Shares the bundled about_logo resource decoded as a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.about_logo);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Replaced by a new dialog on every gift click in onClick.
     */
    GiftDialog giftPopWindow = null;

    /**
     * Bottom, full-screen gift picker. It shows the first three entries of listGift with the
     * user's points, keeps the choice in the zp fields and posts it with cznrlx "8". listGift must
     * hold at least three entries before the dialog is shown, since onCreate reads indexes 0 to 2.
     */
    public class GiftDialog extends Dialog implements View.OnClickListener {
        public View rl1, rl2, rl3, outLayout;
        public ImageView close, iv1, iv2, iv3;
        private TextView tv1, tv2, tv3, conform, score;
        private TextView tvJfValue1, tvJfValue2, tvJfValue3;
        /**
         * Points for the chosen gift, sent as zpjf; zpid and zpmc are activity fields, so a choice
         * from an earlier dialog still counts here.
         */
        private String zpjf = "";

        public GiftDialog(Context context) {
            super(context, R.style.Theme_dialog);//使用自定义dialog的style
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            ViewGroup root = (ViewGroup) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popwindow_gift, null);
            setContentView(root);
            // The window is anchored to the bottom and sized to the full display, so the layout's
            // outlayout area covers the rest of the screen and taps on it dismiss the dialog.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth();    //宽度设置为屏幕
            p.height = d.getHeight();
            getWindow().setAttributes(p);
            rl1 = root.findViewById(R.id.rl1);
            rl2 = root.findViewById(R.id.rl2);
            rl3 = root.findViewById(R.id.rl3);
            outLayout = root.findViewById(R.id.outlayout);
            close = (ImageView) root.findViewById(R.id.close);
            iv1 = (ImageView) root.findViewById(R.id.iv1);
            iv2 = (ImageView) root.findViewById(R.id.iv2);
            iv3 = (ImageView) root.findViewById(R.id.iv3);
            score = (TextView) root.findViewById(R.id.score);

            tv1 = (TextView) root.findViewById(R.id.tv1);
            tv2 = (TextView) root.findViewById(R.id.tv2);
            tv3 = (TextView) root.findViewById(R.id.tv3);
            conform = (TextView) root.findViewById(R.id.conform);
            tvJfValue1 = (TextView) root.findViewById(R.id.tv_jf_value1);
            tvJfValue2 = (TextView) root.findViewById(R.id.tv_jf_value2);
            tvJfValue3 = (TextView) root.findViewById(R.id.tv_jf_value3);
            rl1.setOnClickListener(this);
            rl2.setOnClickListener(this);
            rl3.setOnClickListener(this);
            close.setOnClickListener(this);
            outLayout.setOnClickListener(this);
            conform.setOnClickListener(this);

            // Each gift image URL is a fixed server prefix followed by the entry's zptp value.
            Picasso.with(getApplicationContext()).load("http://t.site.example:8888/" + listGift.get(0).get("zptp")).into(iv1);
            Picasso.with(getApplicationContext()).load("http://t.site.example:8888/" + listGift.get(1).get("zptp")).into(iv2);
            Picasso.with(getApplicationContext()).load("http://t.site.example:8888/" + listGift.get(2).get("zptp")).into(iv3);
            tv1.setText(listGift.get(0).get("zpmc"));
            tv2.setText(listGift.get(1).get("zpmc"));
            tv3.setText(listGift.get(2).get("zpmc"));
            tvJfValue1.setText(listGift.get(0).get("zpjf") + "积分");
            tvJfValue2.setText(listGift.get(1).get("zpjf") + "积分");
            tvJfValue3.setText(listGift.get(2).get("zpjf") + "积分");
            score.setText(dqjf);
            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl1:
                    setCheck(1);
                    break;
                case R.id.rl2:
                    setCheck(2);
                    break;
                case R.id.rl3:
                    setCheck(3);
                    break;
                case R.id.close:
                    dismiss();
                    break;
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.conform:
                    // Confirming with no gift chosen only shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(zpid)) {
                        Toast.makeText(XXDetailActivity.this, "请选择礼物", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    Log.i("礼物", "bczid  " + ztid);
                    Log.i("礼物", "userid  " + userid);
                    Log.i("礼物", "bk  " + bk);
                    Log.i("礼物", "zpid  " + zpid);
                    Log.i("礼物", "ztid  " + ztid);
                    Log.i("礼物", "zpjf  " + zpjf);

                    map.put("bczid", ztid);
                    map.put("userid", userid);
                    map.put("bk", bk);
                    map.put("zpid", zpid);
                    map.put("cznrlx", "8");
                    map.put("czlx", "1");
                    map.put("zpjf", zpjf);
                    // On success Response's type "8" branch disables the gift button and adds the
                    // comment to the page.
                    getJsonUtil().PostJson(XXDetailActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, conform);

                    dismiss();
                    break;
                default:
                    break;
            }
        }

        /**
         * check 1 to 3 maps to listGift index 0 to 2. The chosen row is outlined and turned orange
         * while the other two are reset; any other value would index outside the three rows.
         */
        private void setCheck(int check) {
            zpid = listGift.get(check - 1).get("zpid");
            zpmc = listGift.get(check - 1).get("zpmc");
            zpjf = listGift.get(check - 1).get("zpjf");
            Alog.e("aaaa", zpid);
            switch (check) {
                case 1:
                    tv1.setTextColor(getResources().getColor(R.color.orange_f60));
                    tvJfValue1.setTextColor(getResources().getColor(R.color.orange_f60));
                    rl1.setBackgroundResource(R.drawable.bg_conner_white_stroke_oriange);
                    rl2.setBackgroundResource(0);
                    tv2.setTextColor(getResources().getColor(R.color.black_text));
                    tvJfValue2.setTextColor(getResources().getColor(R.color.black_text));
                    rl3.setBackgroundResource(0);
                    tv3.setTextColor(getResources().getColor(R.color.black_text));
                    tvJfValue3.setTextColor(getResources().getColor(R.color.black_text));
                    break;
                case 2:
                    tv2.setTextColor(getResources().getColor(R.color.orange_f60));
                    tvJfValue2.setTextColor(getResources().getColor(R.color.orange_f60));
                    rl2.setBackgroundResource(R.drawable.bg_conner_white_stroke_oriange);
                    rl1.setBackgroundResource(0);
                    tv1.setTextColor(getResources().getColor(R.color.black_text));

                    tvJfValue1.setTextColor(getResources().getColor(R.color.black_text));
                    rl3.setBackgroundResource(0);
                    tv3.setTextColor(getResources().getColor(R.color.black_text));
                    tvJfValue3.setTextColor(getResources().getColor(R.color.black_text));
                    break;
                case 3:
                    tv3.setTextColor(getResources().getColor(R.color.orange_f60));
                    tvJfValue3.setTextColor(getResources().getColor(R.color.orange_f60));
                    rl3.setBackgroundResource(R.drawable.bg_conner_white_stroke_oriange);
                    rl1.setBackgroundResource(0);
                    tv1.setTextColor(getResources().getColor(R.color.black_text));
                    tvJfValue1.setTextColor(getResources().getColor(R.color.black_text));
                    rl2.setBackgroundResource(0);
                    tv2.setTextColor(getResources().getColor(R.color.black_text));
                    tvJfValue2.setTextColor(getResources().getColor(R.color.black_text));
                    break;
            }
        }
    }

    /**
     * Gift entries parsed from the page in dddTJ; each map is expected to carry zpid, zpmc, zpjf
     * and zptp.
     */
    ArrayList<HashMap<String, String>> listGift;

    /**
     * Cleared by Response after a successful reply.
     */
    ReplyPopWindow replyPopWindow = null;

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {// 当滚动在viewPager进行中会回调这个方法
        }

        /**
         * Redraws the page dots for the newly selected page; calling setCurrentItem with the
         * already selected page has no visible effect.
         */
        @Override
        public void onPageSelected(int arg0) {
            viewPager.setCurrentItem(arg0);
            Bitmap localBitmap = ImageUtil.drawPoints(arg0, pageViews.size(),
                    dip2px(4), dip2px(15));
            pointsView.setImageBitmap(localBitmap);
        }
    }

    /**
     * Pages are the prebuilt views in pageViews. instantiateItem returns the view itself, which is
     * why isViewFromObject can compare by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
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

    //回复评论时弹出窗
    public class ReplyPopWindow extends BasePopWindow implements View.OnClickListener {
        public TextView tvSend;
        public ImageView ivSmile;
        public EditText etReply;
        public View layoutSmiley;
        public View outlayout;
        private List<View> pageViews;
        private SmileyParser parser;
        public ImageView pointsView;
        public ViewPager viewPager;


        public ReplyPopWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popwindow_reply, null);
            tvSend = (TextView) root.findViewById(R.id.tv_send);
            ivSmile = (ImageView) root.findViewById(R.id.iv_smile);
            etReply = (EditText) root.findViewById(R.id.et_reply);
            pointsView = (ImageView) root.findViewById(R.id.point);
            layoutSmiley = root.findViewById(R.id.layout_smiley);
            outlayout = root.findViewById(R.id.outlayout);
            viewPager = (ViewPager) root.findViewById(R.id.viewpager);
            tvSend.setOnClickListener(this);
            ivSmile.setOnClickListener(this);
            etReply.setOnClickListener(this);
            outlayout.setOnClickListener(this);

            parser = new SmileyParser(getApplicationContext());
            pageViews = new ArrayList<View>();
            pageViews.add(createGridView(0));
            pageViews.add(createGridView(1));
            pageViews.add(createGridView(2));
            pageViews.add(createGridView(3));
            pageViews.add(createGridView(4));
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setCurrentItem(0);

            Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
                    dip2px(4), dip2px(15));

            pointsView.setImageBitmap(localBitmap);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            setContentView(root);
            etReply.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        tvSend.setBackgroundResource(R.drawable.selector_send_changed);
                    } else {
                        tvSend.setBackgroundResource(R.drawable.selector_send);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_send://发布评论
                    if (TextUtils.isEmpty(replyPopWindow.etReply.getText().toString().trim())) {
                        Toast.makeText(XXDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (etReply.getText().toString().trim().length() > 1000) {
                        UiUtils.getSingleToast(XXDetailActivity.this, "sorry，文字上限为1000字，请精简");
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", userid);
                        map.put("username", username);
                        map.put("text", replyPopWindow.etReply.getText().toString().trim());
                        map.put("bk", bk);
                        Log.i("tv_send", "    " + bk);
                        // As in showDialog, the request's pllx is always "0" and the field only
                        // decides which id goes into ztid.
                        map.put("pllx", "0");
                        if (pllx.equals("0")) {
                            map.put("ztid", ztid);
                        } else if (pllx.equals("2")) {
                            map.put("ztid", plid);
                            Log.i("tv_send", "  2  " + plid);
                        } else if (pllx.equals("1")) {
                            map.put("ztid", ztid);
                            Log.i("tv_send", "  1  " + ztid);
                        } else if (pllx.equals("5")) {
                            map.put("ztid", ztid);
                            Log.i("tv_send", "  5  " + ztid);
                        }
                        getJsonUtil().PostJson(XXDetailActivity.this, "/topicxxzj/app/saveTopicPl.shtml", map, tvSend);
                        replyPopWindow.dismiss();
                    }
                    break;
                case R.id.iv_smile://显示表情
                    if (layoutSmiley.isShown()) {
                        Picasso.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.huifulv).into(ivSmile);
                        layoutSmiley.setVisibility(View.VISIBLE);
                        // Opening the smiley panel hides the keyboard, as in showDialog.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
                    }
                    break;
                case R.id.outlayout://关闭
                    dismiss();
                    break;
                case R.id.et_reply:
                    if (layoutSmiley.isShown()) {
                        Picasso.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }

    private ViolationDialog reportPopWindow;


    /**
     * Bottom, full-screen report dialog with five reasons. The chosen reason's string resource is
     * kept in jbtext and sent as jbly with cznrlx "5".
     */
    public class ViolationDialog extends Dialog implements View.OnClickListener {
        public View buya, guanshui, guanggao, gongji, zhengzhi, outLayout;
        public ImageView ivbuya, ivgs, ivguanggao, ivgongji, ivzhengzhi;
        private TextView conform;


        public ViolationDialog(Context context) {
            super(context, R.style.Theme_dialog);//使用自定义dialog的style
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            ViewGroup root = (ViewGroup) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popwindow_report, null);
            setContentView(root);
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth();    //宽度设置为屏幕
            p.height = d.getHeight();
            getWindow().setAttributes(p);
            guanshui = root.findViewById(R.id.guanshui);
            buya = root.findViewById(R.id.buya);
            guanggao = root.findViewById(R.id.guanggao);
            gongji = root.findViewById(R.id.gongji);
            zhengzhi = root.findViewById(R.id.zhengzhi);
            ivgs = (ImageView) root.findViewById(R.id.ivgs);
            ivbuya = (ImageView) root.findViewById(R.id.ivbuya);
            ivguanggao = (ImageView) root.findViewById(R.id.ivguanggao);
            ivgongji = (ImageView) root.findViewById(R.id.ivgongji);
            ivzhengzhi = (ImageView) root.findViewById(R.id.ivzhengzhi);
            conform = (TextView) root.findViewById(R.id.conform);
            outLayout = root.findViewById(R.id.outlayout);
            outLayout.setOnClickListener(this);
            guanshui.setOnClickListener(this);
            buya.setOnClickListener(this);
            guanggao.setOnClickListener(this);
            gongji.setOnClickListener(this);
            zhengzhi.setOnClickListener(this);
            conform.setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            // Reasons map to fixed numbers that are not in layout order: guanshui 1, buya 2,
            // guanggao 3, gongji 4, zhengzhi 5.
            switch (view.getId()) {
                case R.id.guanshui:
                    //灌水
                    setCheck(1);
                    break;
                case R.id.guanggao:
                    //广告
                    setCheck(3);
                    break;
                case R.id.buya:
                    //不雅
                    setCheck(2);
                    break;
                case R.id.gongji:
                    //攻击
                    setCheck(4);
                    break;
                case R.id.zhengzhi:
                    //政治
                    setCheck(5);
                    break;
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.conform:
                    // Confirming without a reason only shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(jbtext)) {
                        Toast.makeText(XXDetailActivity.this, "请选择举报类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sets pllx to "5", so a later reply from the sheet is still sent for ztid.
                    pllx = "5";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("bczid", ztid);
                    map.put("userid", userid);
                    map.put("username", username);
                    map.put("bk", bk);
                    map.put("cznrlx", "5");
                    map.put("czlx", "1");
                    map.put("jbly", jbtext);
                    getJsonUtil().PostJson(XXDetailActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, conform);
                    dismiss();
                    break;
            }
        }

        /**
         * Text of the chosen reason, empty until setCheck runs.
         */
        private String jbtext = "";

        /**
         * Stores the reason text and shows check_true on the chosen option and check_false on the
         * other four, so exactly one appears selected.
         */
        private void setCheck(int check) {
            switch (check) {
                case 1:
                    jbtext = getResources().getString(R.string.jbguanshui);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivgs);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivzhengzhi);
                    break;
                case 2:
                    jbtext = getResources().getString(R.string.jbbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivzhengzhi);
                    break;
                case 3:
                    jbtext = getResources().getString(R.string.jbguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_true).into
                            (ivguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivzhengzhi);
                    break;
                case 4:
                    jbtext = getResources().getString(R.string.jbgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_true).into
                            (ivgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivzhengzhi);
                    break;
                case 5:
                    jbtext = getResources().getString(R.string.jbzhengzhi);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivguanggao);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_false).into
                            (ivgongji);
                    Picasso.with(getApplicationContext()).load(R.drawable.check_true).into
                            (ivzhengzhi);
                    break;
            }
        }
    }

    /**
     * Share menu for the right title-bar button: the WeChat rows pass the fx fields to
     * WxShareAndLoginUtils.WeChatShare, the two QQ rows use the QQ helpers, and the Weibo row
     * calls sendMessage.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {

        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pupipwindow_v35_violation, null);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weibo).setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.fenxiang_pengyouquan:
                    ss.WeChatShare("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShare("weixin", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_QQ:
                    // QQ shares run only when external storage is mounted, otherwise the tap only
                    // closes the menu. The loading dialog is cancelled as soon as Qzone returns,
                    // while doShareToQQ has only posted the share to the main handler.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            dialog = new CustomDialog(XXDetailActivity.this, true);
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
                            dialog = new CustomDialog(XXDetailActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickStoryQQ(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.fenxiang_weibo:
                    UiUtils.getSingleToast(XXDetailActivity.this, "点击了微博");
                    sendMessage(fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
            }
            // Every click closes the menu after its case runs, including the share actions.
            dismiss();
        }
    }

}
