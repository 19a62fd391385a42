/*
 * Shows one community topic post in a WebView and links the page's script to native controls for
 * replies, likes, favourites, gifts, reports and sharing. initView reads the board code "bk" and
 * the ids from the Intent, builds the page address for that board and loads it. The page then
 * calls the methods registered under the name "android" to set up the bottom bar and to store the
 * comment to act on in pllx, plid, czid and hostplid. Taps and popup confirmations send maps
 * through getJsonUtil().PostJson, and Response updates icons, the page and the counters from each
 * reply. The gift popup can only open after dddTJ has filled listGift.
 */
package com.eltalia.Ui.community.xxzj;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.DZUserActivity;
import com.eltalia.Ui.community.activity.ImmediatelyJoinActivity;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.activity.QRCodeActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.activity.ZanUserListActivity;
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
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName: ZtpltActivity
 * @Description: 话题帖子
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZtpltActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Page for the current post. initView loads it, EventBus messages reload it, and Response and
     * judgecznrlx push javascript: calls into it to update the page after an operation succeeds.
     */
    private WebView wvDetail;//内容的WebView
    private String LOG = "ZtpltActivity";//LOG标识

    private TextView tvReply;
    private ImageView ivSC;
    private boolean collectFlag = false;//是否收藏的标志 true 为收藏
    private View llGood;
    private View llBotom;
    private View llGoodReply;

    /**
     * Topic id taken from the "ztid" extra, or from the "plid" extra when that is absent. It is
     * the bczid for favourite, recommend and gift posts, and the ztid of a reply when pllx is "1".
     */
    private String ztid = "";//帖子专题的ID
    private Tencent mTencent;//QQ分享API
    private ImageView ivReply;//帖子回复图标
    /**
     * Read from ShareUtil storage in initView. It goes into the page URL and into every map posted
     * from this screen.
     */
    private String userid = "";//当前登录用户的ID
    private String username = "";//当前登录用户名称
    /**
     * Picks which id a sent reply targets. "1" means the topic (ztid); "2", "5" or any other value
     * means plid. The posted "pllx" parameter itself is always "0".
     */
    private String pllx = "1";//评论类型
    /**
     * Id sent as bczid when the like icon is tapped. Judge code "1" and jrztplt set it to ztid;
     * Judge codes "2" and "3" set it to plid.
     */
    private String czid = "";//操作ID
    /**
     * Set by GiftPopWindow.setCheck. An empty value means no gift is chosen. Because it lives on
     * the activity, a choice made earlier is kept when the popup is opened again.
     */
    private String zpid = "";//礼物ID
    /**
     * Name of the selected gift. After a successful gift post (cznrlx "8"), judgecznrlx shows it
     * on btDetail.
     */
    private String zpmc = "";//礼物名称
    private TextView tvreplycount;
    private String ztbt = "";//帖子标题
    private String ztfbt = "";//帖子副标题
    private String bk = "";//板块
    private ImageView ivReplyGood;
    private String xct = "";//帖子小图片
    /**
     * Address built for the board in initView. Share links and EventBus reloads use it, and the
     * bridge methods compare its origin with mPageUrl.
     */
    String url = "";//转发帖子的地址
    private String fwlj;//对应分享的帖子服务器路径
    private String fxlj;//对应分享的帖子外链路径
    private String fxtp;//对应分享的帖子缩略图
    private String fxfbt;//对应分享的帖子副标题
    private String fxbt;//对应分享的帖子标题

    private String hdpurl = "";//活动url
    /**
     * Main-floor comment id. topicJudge stores the first id it receives here only while this is
     * empty. Judge code "1" and jrztplt reset it to "", and the bottom reply button copies it into
     * plid.
     */
    private String hostplid;//主楼的评论ID
    /**
     * Comment that replies and reports act on. topicJudge, replyComment and the bottom reply
     * button overwrite it, so the most recent of these wins.
     */
    private String plid;//评论列表中单个评论的ID
    /**
     * A new popup is built each time a reply is opened. The send handler reads etReply through
     * this field, so it always refers to the popup opened last.
     */
    ReplyPopWindow replyPopWindow = null;//底部回复的弹出框
    private String pluserid;
    private String plusername;
    private Button btDetail;
    private RelativeLayout rlReply;
    private View rl_activity;//活动的背景
    /**
     * Participation id. When it is empty, cyqJoin labels the button "马上参加"; otherwise it labels it
     * "查看二维码". onActivityResult fills it after a successful join.
     */
    private String cyid;//参与ID
    /**
     * User points as text, parsed in dddTJ and shown in the gift popup. It is "0" until a gift
     * payload arrives.
     */
    String dqjf = "0";//当前积分（用户积分）
    /**
     * Gift entries parsed in dddTJ from "listGiftJson". GiftPopWindow reads entries 0, 1 and 2, so
     * it needs at least three.
     */
    ArrayList<HashMap<String, String>> listGift;//礼物列表
    GiftPopWindow giftPopWindow = null;//礼物的弹出框
    ReportDialog reportPopWindow = null;//举报的弹出对话框
    private IWXAPI iwxapi; //微信分享使用
    private volatile String mPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because initView looks up every view by id. The
        // "bk" extra is required: initView calls bk.equals on it without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxdetail);
        ExitUtil.getInstance().addActivity(this);
        bk = getIntent().getStringExtra("bk");
        setRightVisibity(false);//影藏右边按钮

        EventBus.getDefault().register(this);

        // Each known board code sets its own title. Any other code keeps the layout's default
        // title.
        if ("xxzj".equals(bk)) {//根据板块设置标题
            setTitleText("芯芯之家");
        }
        if ("bbm".equals(bk)) {
            setTitleText("帮帮忙");
        }
        if ("swz".equals(bk)) {
            setTitleText("晒违章");
        }
        if ("cyh".equals(bk)) {
            setTitleText("车友惠");
        }
        if ("ddd".equals(bk)) {
            setTitleText("滴滴哒");
        }
        initView();
    }

    /**
     * 刷新WebView
     *
     * @param msg 事件消息
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        // Every String posted on the EventBus reloads the post. The message text is not read, so
        // any posted string triggers a reload.
        wvDetail.loadUrl(url);
        UiUtils.getSingleToast(this, "刷新WebView成功");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate so the bus stops delivering strings to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds the views and click handlers, sets up the WebView and bridge, reads the Intent
        // extras, builds the board URL, loads it and registers the WeChat API. Later callbacks
        // depend on this order.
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


        ivReplyGood.setOnClickListener(this);
        btDetail.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        llGood.setOnClickListener(this);
        ivSC.setOnClickListener(this);
        ivReply.setOnClickListener(this);
        // Must run before loadUrl so that JavaScript and the "android" bridge are active when the
        // first page starts.
        setWebViewSetting();


        hdpurl = getIntent().getStringExtra("hdpurl");
        ztid = getIntent().getStringExtra("ztid");
        // jrztplt opens this screen with only a "plid" extra, so in that case the comment id also
        // serves as the topic id.
        if (ztid == null) ztid = getIntent().getStringExtra("plid");
        ztbt = getIntent().getStringExtra("ztbt");
        ztfbt = getIntent().getStringExtra("ztfbt");
        xct = getIntent().getStringExtra("xct");

        // The user id and name come from locally stored values. If nothing was saved they are
        // whatever ShareUtil returns for a missing key.
        userid = ShareUtil.getString(ZtpltActivity.this, "userid");
        username = ShareUtil.getString(ZtpltActivity.this, "username");
        fwlj = getIntent().getStringExtra("fwlj");

        fxlj = getIntent().getStringExtra("fxlj");
        fxtp = getIntent().getStringExtra("fxtp");
        fxfbt = getIntent().getStringExtra("fxfbt");
        fxbt = getIntent().getStringExtra("fxbt");

        /*********不同板块拼接的URL不同，所以在这里统一加载url*******/
        if (bk.equals("xxzj")) {
            // "xxzj" and "cyh" use the same comment-page path keyed by the "plid" extra. "ddd" and
            // "bbm" use their own detail paths keyed by ztid. Any other board leaves url as "",
            // and "" is then loaded.
            url = "http://app.example/cztC/topicxxzj/getTopicPl.shtml?plid=" + getIntent().getStringExtra("plid")
                    + "&userid=" + userid
                    + "&token=" + Constants.token;
        } else if (bk.equals("cyh")) {
            url = "http://app.example/cztC/topicxxzj/getTopicPl.shtml?plid=" + getIntent().getStringExtra("plid")
                    + "&userid=" + userid
                    + "&token=" + Constants.token;
        } else if (bk.equals("ddd")) {
            url = "http://app.example/cztC/topicdda/ddaDetail.shtml?userid=" + userid + "&ztid=" + ztid + "&token=" + Constants.token;
        } else if (bk.equals("bbm")) {
            url = "http://app.example/cztC/topicbbm/bbmDetail.shtml?userid=" + userid + "&ztid=" + ztid + "&token=" + Constants.token;
        }

        // 日志中不输出token
        String safeUrl = url.replaceAll("token=[^&]*", "token=***");
        // The regex masks only the token value. For example, "…&token=abc&x=1" becomes
        // "…&token=***&x=1", and the other parameters stay readable in the log.
        Log.e("xxzjdsasaddsasadurl", safeUrl);
        Alog.e(LOG, bk + "板块的URL" + safeUrl);
        wvDetail.loadUrl(url);

        //微信分享使用
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // fenxiang calls iwxapi.sendReq later, so the app id must be registered here first.
        iwxapi.registerApp(Constants.WX_APP_ID);

    }

    /**
     * 返回数据
     *
     * @param msg  提示信息
     * @param obj  数据体
     * @param res  响应结果
     * @param path 当前处理的地址
     */
    @Override
    protected void Response(String msg, Object obj, String res, String path) {
        // Receives the result of every PostJson call made here, keyed by request path. res is the
        // result code and obj the parsed data. Paths not listed are ignored.
        HashMap<String, String> czmap;
        switch (path) {
            // A successful reply does four things: it broadcasts "cn.gupan.refreshReply", shows a
            // toast, asks the page to insert the new comment via addPl, and bumps the reply
            // counter.
            case "/topicxxzj/app/saveTopicPl.shtml":
                if (res.equals("1")) {
                    Log.i("mBroadCastReceiver", "  发送广播了！！！");
                    Intent intent = new Intent("cn.gupan.refreshReply");
                    sendBroadcast(intent);
                    Toast.makeText(ZtpltActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> map = (HashMap<String, String>) obj;

                    String plid = map.get("plid");
                    Log.i("wvDetail.loadUrl", "         " + plid);
                    wvDetail.loadUrl("javascript:addPl('" + map.get("plid") + "')");
                    // The counter only increases when it holds plain digits. "12" becomes "13",
                    // while "999+" and "" stay as they are.
                    if (!tvreplycount.getText().toString().equals("") && TextUtils.isDigitsOnly(tvreplycount.getText().toString())) {
                        tvreplycount.setText(Integer.parseInt(tvreplycount.getText().toString()) + 1 + "");
                    }
                } else {
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            // A successful operation is dispatched on the cznrlx the server echoes back. Codes "7"
            // and "1" pass hdpurl to judgecznrlx; every other code passes plid. Code "7" shows no
            // toast. An empty cznrlx changes nothing.
            case "/topicxxzj/app/saveTopicCz.shtml":
                if (res.equals("1")) {
                    czmap = (HashMap<String, String>) obj;

                    if (!TextUtils.isEmpty(czmap.get("cznrlx"))) {
                        if (czmap.get("cznrlx").equals("7")) {//推荐版主
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("hdpurl"));
                        } else if (czmap.get("cznrlx").equals("1")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("hdpurl"));
                            Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (czmap.get("cznrlx").equals("8")) {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("plid"));
                            Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            judgecznrlx(czmap.get("cznrlx"), czmap.get("plid"));
                            Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("-2".equals(res)) {
                    // A "-2" result resets the favourite icon to the unfilled sc_icon_1, the same
                    // image judgecznrlx1 uses to undo a favourite.
                    Picasso.with(ZtpltActivity.this).load(R.drawable.sc_icon_1).into(ivSC);
                    Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else if (res.equals("10000")) {
                    Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZtpltActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // This activity hosts no fragment; all content is in the WebView and the popups.
        return null;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    private void setWebViewSetting() {
        // Exposes this activity to page script under the name "android". Each public
        // @JavascriptInterface method below can then be called as android.methodName from the
        // page.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the address each load starts with, including back navigation.
                // replyComment, ifJoin, report and topicJudge check it against url before acting.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        wvDetail.setHorizontalScrollBarEnabled(false);//水平不显示  
        wvDetail.setVerticalScrollBarEnabled(false); //垂直不显示  
        wvDetail.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        // JavaScript must be on for both the bridge calls from the page and the "javascript:" URLs
        // this class loads.
        wvDetail.getSettings().setJavaScriptEnabled(true); //支持js
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        wvDetail.getSettings().setAllowFileAccess(true); //设置可以访问文件
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认编码
        wvDetail.getSettings().setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        wvDetail.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        //开启 DOM storage API 功能
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        // A default chrome client lets the page's JavaScript dialogs and similar browser UI be
        // handled.
        wvDetail.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Shows the effect of a successful operation in the native bar and in the page. For codes "1"
     * and "7", Response passes hdpurl in the plid parameter. Codes not listed, such as "5" for a
     * report, change nothing.
     */
    private void judgecznrlx(String cznrlx, String plid) {
        switch (cznrlx) {
            case "1":
                // 赞
                Picasso.with(ZtpltActivity.this).load(R.drawable.lvzan).into(ivReplyGood);
                // Turns the like icon green and calls the page's topics function with the id and
                // the stored "rzclsl" value.
                wvDetail.loadUrl("javascript:topics('" + plid + "','" + ShareUtil.getString(getApplicationContext(), "rzclsl") + "')");
                break;
            case "2":
                // 收藏
                Picasso.with(ZtpltActivity.this).load(R.drawable.sc_icon).into(ivSC);
                break;
            case "7":
                // 推荐版主
                btDetail.setText("鼓励一下");
                wvDetail.loadUrl("javascript:topics('" + ShareUtil.getString(getApplicationContext(), "hdurl") + "','" + ShareUtil.getString(getApplicationContext(), "rzclsl") + "')");
                break;
            case "8":
                //送礼物
                btDetail.setText(zpmc);
                wvDetail.loadUrl("javascript:addPl('" + plid + "')");
                // After a gift is sent, the button shows the gift name and stays disabled, so that
                // tap can't send a second gift.
                btDetail.setEnabled(false);
                break;
        }
    }


    /**
     * Handles only code "2", putting back the unfilled favourite icon. Any other code does
     * nothing.
     */
    private void judgecznrlx1(String cznrlx) {
        switch (cznrlx) {
            case "2":
                // 取消收藏
                Picasso.with(ZtpltActivity.this).load(R.drawable.sc_icon_1).into(ivSC);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A new map is built for each click. Only the favourite, like and recommend branches fill
        // it and post it.
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_reply://回复
                // Asks the page to run its scroll() function; the native side does nothing else.
                wvDetail.loadUrl("javascript:scroll()");
                break;

            case R.id.tv_reply://底部回复
                // The bottom reply targets the main floor. pllx is not changed here, so the id
                // actually sent still depends on its last value (see the send handler).
                plid = hostplid;//如果是底部的评论按钮 ，则给pliid赋值主楼ID
                replyPopWindow = new ReplyPopWindow(rl_activity);
                // Shows the reply popup at a 40 dp offset from the activity root. Dismissing it
                // hides the soft keyboard.
                replyPopWindow.showLikeQuickAction(0, dip2px(40));
                replyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
                break;

            // Favourite request: czlx "1", cznrlx "2" on the topic. The server's answer comes back
            // through the saveTopicCz branch of Response.
            case R.id.iv_sc://主楼收藏
                map.put("bczid", ztid);
                map.put("userid", userid);
                map.put("username", username);
                map.put("bk", bk);
                map.put("czlx", "1");
                map.put("cznrlx", "2");
                getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, ivSC);
                break;
            // Like request on czid with czlx "2". hdpurl is sent too, and the server returns it
            // for judgecznrlx to pass on to the page.
            case R.id.iv_reply_good: // 点赞
                map.put("hdpurl", hdpurl);
                map.put("bczid", czid);
                map.put("userid", userid);
                map.put("username", username);
                map.put("bk", bk);
                map.put("cznrlx", "1");
                map.put("czlx", "2");
                getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, ivReplyGood);
                break;
            // The button's action is chosen by its current label, which bbm, dddTJ, cyqJoin,
            // judgecznrlx and onActivityResult set. A label not listed does nothing.
            case R.id.bt_detail:
                if (btDetail.getText().equals("马上参加")) {//车友惠
                    // The button is hidden while joining. onActivityResult relabels it "查看二维码"
                    // once the join screen returns RESULT_OK.
                    btDetail.setVisibility(View.GONE);
                    Intent intent = new Intent(ZtpltActivity.this, ImmediatelyJoinActivity.class);
                    intent.putExtra("ztid", ztid);
                    startActivityForResult(intent, JOIN);
                } else if (btDetail.getText().equals("查看二维码")) {//车友惠
                    Intent intent = new Intent(ZtpltActivity.this, QRCodeActivity.class);
                    intent.putExtra("cyid", cyid);
                    startActivity(intent);
                } else if (btDetail.getText().equals("推荐版主")) {//滴滴哒

                    // Recommend request (cznrlx "7"). The "cn.action.refreshAdapter" broadcast is
                    // sent right away and does not wait for Response.
                    map.put("bczid", ztid);
                    map.put("userid", userid);
                    map.put("username", username);
                    map.put("bk", bk);
                    map.put("cznrlx", "7");
                    map.put("czlx", "1");
                    getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, btDetail);

                    Intent intent = new Intent();
                    intent.setAction("cn.action.refreshAdapter");
                    sendBroadcast(intent);

                } else if (btDetail.getText().equals("鼓励一下")) {//礼物
                    // The gift popup reads listGift as it is built, so dddTJ must already have
                    // parsed a gift payload with at least three entries.
                    giftPopWindow = new GiftPopWindow(rl_activity);
                    giftPopWindow.showLikeQuickAction(0, dip2px(40));
                } else if (btDetail.getText().equals("选择最佳答案")) {//帮帮忙
                    // Hands the best-answer choice to the page's xszjda() and hides the whole
                    // bottom bar.
                    wvDetail.loadUrl("javascript:xszjda()");
                    llBotom.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * H5回复 操作 ，触发点击条目后回复某人
     *
     * @param hfplid 回复评论ID
     * @param puss   回复评论用户ID
     * @param pusn   回复评论用户名
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void replyComment(String hfplid, String puss, String pusn) {
        // Does nothing unless HttpUtils.isSameOrigin(url, mPageUrl) holds. The fields are set on
        // the bridge thread, and the reply popup opened next sends to plid because pllx becomes
        // "2".
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        pllx = "2";//设置 评论类型
        pluserid = puss;//设置 评论用户ID
        plusername = pusn;//设置 评论用户名
        plid = hfplid;
        Log.i("tv_send", "  replyComment  " + plid);
        // Bridge methods run off the UI thread, so the popup is created and shown inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replyPopWindow = new ReplyPopWindow(rl_activity);
                replyPopWindow.showLikeQuickAction(0, dip2px(40));
                replyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }
        });
    }


    /**
     * 点击头像事件，触发调用特殊JS，执行此方法，       触发SetTheJumpPage() 调整到用户详细信息
     *
     * @param userid 用户ID
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void clickAvatar(final String userid) {
        // Forwards the clicked user id to UiUtils.SetTheJumpPage on the UI thread, which opens
        // that user's page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UiUtils().SetTheJumpPage(ZtpltActivity.this, userid);
            }
        });
    }

    /**
     * 点击按钮事件监听接收
     *
     * @param type  true false 标志位 决定按钮是显示 还是 隐藏
     * @param state 决定按钮触发事件标示
     * @param other    按钮所需要的参数
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void ifJoin(final String type, final String state, final String other, String ssmk) {
        // Guarded by the same origin check. Routing uses the ssmk value the page passes, not the
        // activity's own bk. An unknown ssmk does nothing.
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        Log.i("topicJudge", "  bk  " + bk);
        final String sfxs = type;
        final String tzzk = state;
        Log.i("topicJudge", " type:  " + type + "  state:  " + state + "   other:  " + other + "   ssmk  " + ssmk);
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
     * 帮帮忙
     *
     * @param sfxs  true false 标志位 决定按钮是显示 还是 隐藏
     * @param tzzk  决定按钮触发事件标示
     * @param other 按钮所需要的参数
     */
    private void bbm(final String sfxs, final String tzzk, String other) {
        // sfxs "t" shows the bar and button and hides the favourite and reply icons. Then tzzk "1"
        // labels the button "选择最佳答案", and "2" swaps the button for the like row. Any other sfxs
        // shows only the like row.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sfxs.equals("t")) {
                    llBotom.setVisibility(View.VISIBLE);
                    btDetail.setVisibility(View.VISIBLE);
                    ivSC.setVisibility(View.GONE);
                    ivReply.setVisibility(View.GONE);
                    if (tzzk.equals("1")) {
                        btDetail.setText("选择最佳答案");
                        llGoodReply.setVisibility(View.GONE);

                    } else if (tzzk.equals("2")) {

                        btDetail.setVisibility(View.GONE);
                        llGoodReply.setVisibility(View.VISIBLE);
                    }
                } else {
                    llBotom.setVisibility(View.VISIBLE);
                    btDetail.setVisibility(View.VISIBLE);
                    ivSC.setVisibility(View.GONE);
                    ivReply.setVisibility(View.GONE);
                    // The button is set visible two lines earlier and hidden here in the same
                    // runnable, so it ends up hidden.
                    btDetail.setVisibility(View.GONE);
                    llGoodReply.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 滴滴哒
     *
     * @param things 按钮所需要的参数（礼物列表JSON）
     * @param sfxs   true false 标志位 决定按钮是显示 还是 隐藏
     * @param tzzk   决定按钮触发事件标示
     */

    private void dddTJ(String things, final String sfxs, final String tzzk) {
        // "things" is the gift JSON, except when tzzk is "3", where it becomes the disabled
        // button's label. The button change is posted to the UI thread, while the parsing below
        // runs at once on the bridge thread.
        Alog.e("gift", things);
        Log.i("sfxs", "   " + sfxs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sfxs.equals("t")) {
                    btDetail.setVisibility(View.VISIBLE);
                    if (tzzk.equals("1")) {
                        Alog.e("aaaa", tzzk);
                        btDetail.setText("推荐版主");
                    } else if (tzzk.equals("2")) {
                        Alog.e("aaaa", tzzk);
                        btDetail.setText("鼓励一下");
                    } else {
                        btDetail.setText(things);
                        btDetail.setEnabled(false);
                    }
                }
            }
        });
        // Parsing is skipped for "3". Otherwise "things" must be a JSON object holding a
        // "listGiftJson" array of gift maps and a "dqyhjf" points value.
        if (!tzzk.equals("3")) {
            ObjectMapper mapper1 = new ObjectMapper();
            try {
                HashMap<String, Object> map = mapper1.readValue(things, new TypeReference<Map<String, Object>>() {
                });
                listGift = (ArrayList<HashMap<String, String>>) map.get("listGiftJson");
                // Adding "" turns the value into text, so 120 becomes "120" and a missing key
                // becomes "null".
                dqjf = map.get("dqyhjf") + "";
            } catch (IOException e) {
                // If parsing fails, listGift and dqjf keep their previous values.
                e.printStackTrace();
            }
            Alog.e("asdf", listGift.size() + "");
        }
    }

    /**
     * 车友惠
     *
     * @param sfxs  true false 标志位 决定按钮是显示 还是 隐藏
     * @param tzzk  决定按钮触发事件标示
     * @param other 按钮所需要的参数
     */
    private void cyqJoin(final String sfxs, final String tzzk, String other) {
        // cyid is stored before the UI update so the runnable and later button taps see it. tzzk
        // "2" chooses the join or QR label; any other tzzk hides the button. A non-"t" sfxs leaves
        // the button untouched.
        cyid = other;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sfxs.equals("t")) {
                    btDetail.setVisibility(View.VISIBLE);
                    if (tzzk.equals("2")) {
                        //  参与
                        if (TextUtils.isEmpty(cyid)) {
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
     * 打开帖子详情
     *
     * @param code 帖子的评论ID
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void jrztplt(final String code) {

        // An empty code does nothing. Otherwise the reply target is reset to the topic and another
        // ZtpltActivity opens for comment code. That instance gets no "ztid" extra, so its ztid
        // falls back to code.
        Log.i("jrztplt", "     jrztplt  " + code);
        if (!TextUtils.isEmpty(code)) {
            pllx = "1";
            czid = ztid;
            hostplid = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llBotom.setVisibility(View.VISIBLE);
                    llGood.setVisibility(View.VISIBLE);
                    llGoodReply.setVisibility(View.GONE);
                    Intent intent = new Intent(ZtpltActivity.this, ZtpltActivity.class);
                    intent.putExtra("plid", code);
                    intent.putExtra("bk", bk);
                    intent.putExtra("fwlj", fwlj);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 举报
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void report() {
        // Guarded by the origin check. The dialog is built on the UI thread and closes on back or
        // on a touch outside it.
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportPopWindow = new ReportDialog(ZtpltActivity.this);
                reportPopWindow.setCanceledOnTouchOutside(true);
                reportPopWindow.setCancelable(true);
                reportPopWindow.show();
            }
        });
    }


    /**
     * H5图片查看大图 交互
     *
     * @param img   图片的URL地址
     * @param index 图片位置
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void imgView(final String img, final String index) {
        // Opens the image viewer with the image address and its position, both passed on unchanged
        // as strings.
        Log.i("JavascriptInterface", "点击了imgView" + img);
        Intent intent = new Intent(ZtpltActivity.this, PictureLookerActivity.class);
        intent.putExtra("img", img);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * H5回显 html页面特殊JS会触发此方法
     *
     * @param code     控制顶部页面控件显示状态  控制  1显示顶部收藏按钮，底部有点评按钮 显示。2 显示顶部和底部回复按钮  0全部隐藏
     * @param topicSum 回复数量
     * @param dqsfsc   登录用户对次帖子是否收藏，1代表未收藏，2代表收藏
     * @param userid   本评论用户ID
     * @param username 评论用户名
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void topicJudge(final String code, String topicSum, String dqsfsc, String userid, String username) {

        // Guarded by the origin check. The dqsfsc value is used twice: as the comment id (plid,
        // and hostplid on the first call) and as the favourite flag that Judge compares with "2".
        if (!HttpUtils.isSameOrigin(url, mPageUrl)) {
            return;
        }
        pluserid = userid;
        plusername = username;

        Log.i("topicJudge", "  code :  " + code + "  dqsfdz:  " + topicSum + "  dqsfsc  : " + dqsfsc + " userid:   " + userid + "  username :  " + username);
        // Example: the first call with "100" sets both hostplid and plid to "100". A later call
        // with "205" changes only plid, unless Judge code "1" has cleared hostplid in between.
        if (TextUtils.isEmpty(hostplid)) {
            hostplid = dqsfsc;
        }
        plid = dqsfsc;
        final String fcode = code;
        final String fdzcode = topicSum;
        final String sc = dqsfsc;
        Alog.e("aaaa1", code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Judge(fcode, fdzcode, sc);
            }
        });
    }

    /**
     * Runs on the UI thread. "0" changes nothing, "1" sets up the topic bar, "2" the comment like
     * row and "3" the bar and button for a comment. Any other code is ignored.
     */
    private void Judge(String code, String dzcode, String sc) {
        Alog.e("aaaa", dzcode);
        switch (code) {
            case "0":
                Alog.e("aaaa", "隐藏");
                break;
            case "1":
                Alog.e("aaaa", "显示收藏");
                llBotom.setVisibility(View.VISIBLE);
                llGood.setVisibility(View.VISIBLE);
                btDetail.setVisibility(View.VISIBLE);
                pllx = "1";
                czid = ztid;
                hostplid = "";
                // dzcode must be an integer string or parseInt throws. "1500" shows "999+", "0"
                // hides the badge, and "12" shows the badge with "12".
                if (Integer.parseInt(dzcode) > 999) {
                    tvreplycount.setText("999+");
                } else if (Integer.parseInt(dzcode) == 0) {
                    tvreplycount.setVisibility(View.GONE);
                } else {
                    tvreplycount.setVisibility(View.VISIBLE);
                    tvreplycount.setText(dzcode);
                }

                // "2" shows the filled favourite icon; any other value shows the outline.
                if (sc.equals("2")) {
                    Log.e("ssss", "2");
                    Picasso.with(getApplicationContext()).load(R.drawable.sc_icon).into(ivSC);
                } else {
                    Log.e("ssss", "1");
                    Picasso.with(getApplicationContext()).load(R.drawable.sc_icon_1).into(ivSC);
                }
                break;
            case "2":
                Alog.e("aaaa", "显示赞");
                llBotom.setVisibility(View.VISIBLE);
                llGoodReply.setVisibility(View.VISIBLE);
                pllx = "2";
                czid = plid;
                Alog.e("", "");
                // "2" shows the green like icon and any other value the grey one. Here dzcode
                // carries the like state, not a count.
                if (dzcode.equals("2")) {
                    Picasso.with(ZtpltActivity.this).load(R.drawable.lvzan).into(ivReplyGood);
                } else {
                    Picasso.with(ZtpltActivity.this).load(R.drawable.huizan).into(ivReplyGood);
                }

                break;
            case "3":
                pllx = "1";
                czid = plid;
                llBotom.setVisibility(View.VISIBLE);
                btDetail.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
     */
    private static final int JOIN = 0X320;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful join is handled. The returned "cyid" is stored so the next tap on the
        // relabelled button opens the QR code.
        if (requestCode == JOIN && resultCode == RESULT_OK) {
            cyid = data.getStringExtra("cyid");
            btDetail.setText("查看二维码");
        }
    }

    /**
     * Converts dp to whole pixels using the screen density; the cast drops any fraction. At
     * density 2.0, 40 becomes 80.
     */
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);

    }

    /**
     * 分享到微信
     *
     * @param type weixin 微信好友分享 pengyouquan 微信朋友圈分享
     */
    private void fenxiang(final String type) {

        // Works on a new thread because the thumbnail is downloaded over the network before the
        // WeChat request is sent. The shared link comes from ShareUtil.getShareUrl(url).
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareUtil.getShareUrl(url);
                WXMediaMessage msg = new WXMediaMessage(webpage);


                Bitmap thumb;
                Bitmap thumbit = null;
                // The thumbnail is the image at the server prefix plus xct, scaled to 100×100. If
                // the download, decode or scale fails, the catch builds the thumbnail from the lv0
                // drawable instead.
                try {
                    InputStream is = getImageStream("http://app.example:8888/" + xct);
                    thumbit = BitmapFactory.decodeStream(is);
                    if (is != null) is.close();
                    Alog.e("xct", "http://app.example:8888/" + xct);
                    thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);

                } catch (Exception e) {
                    thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lv0), 100, 100, true);
                    e.printStackTrace();
                }
                msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // "weixin" sends to a chat with ztbt as the title and ztfbt as the description.
                // "pengyouquan" posts to Moments with ztfbt as the title. Any other type leaves
                // title and scene unset.
                if (type.equals("weixin")) {
                    msg.title = ztbt;
                    msg.description = ztfbt;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (type.equals("pengyouquan")) {

                    msg.title = ztfbt;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

                iwxapi.sendReq(req);


                //加载完，及时回收bitmap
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
     * QQ分享
     */
    public void Qzone() {
        // Builds the QQ share bundle: ztbt as the title, ztfbt as the summary, the share link made
        // from url, and the thumbnail from the server prefix plus xct. ShareListener2 reports the
        // outcome.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        // 分享的标题
        params.putString("title", ztbt);
        // 分享的消息摘要
        params.putString("summary", ztfbt);
        // 需要跳转的链接
        params.putString("targetUrl", ShareUtil.getShareUrl(url));
        params.putString("imageUrl", "http://app.example:8888/" + xct);
        mTencent.shareToQQ(ZtpltActivity.this, params, new ShareListener2());
    }

    //微信分享使用
    @SuppressWarnings("unused")
    private String buildTransaction(final String type) {
        // Builds a unique transaction id: the type followed by the current time in milliseconds,
        // or just the time when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Allows five seconds to connect. It returns the body stream only on HTTP 200; otherwise it
     * disconnects and returns null. The caller must close the stream it gets.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * 打开推荐的帖子
     *
     * @param ztid  帖子专题的ID
     * @param fxbt  分享标题
     * @param fxfbt 分享副标题
     * @param fxtp  分享缩略图
     * @param fxlj  分享外链路径
     * @param ztbk  帖子所属板块
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void jrtjt(String ztid, String fxbt, String fxfbt, String fxtp, String fxlj, String ztbk) {
        // Opens another post in XXDetailActivity, passing the page's share fields, board and topic
        // id straight through as extras.
        Log.i("jrtjt", "          " + ztid);
        Log.i("jrtjt", "          " + fxbt);
        Log.i("jrtjt", "          " + fxfbt);
        Log.i("jrtjt", "          " + fxtp);
        Log.i("jrtjt", "          " + fxlj);
        Log.i("jrtjt", "          " + ztbk);
        Intent intent = new Intent(ZtpltActivity.this, XXDetailActivity.class);
        intent.putExtra("fxlj", fxlj);
        intent.putExtra("fxbt", fxbt);
        intent.putExtra("fxfbt", fxfbt);
        intent.putExtra("fxtp", fxtp);
        intent.putExtra("bk", ztbk);
        intent.putExtra("ztid", ztid);
        startActivity(intent);
    }

    /**
     * 查看点赞用户
     *
     * @param plid 评论ID
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void topicDz(String plid) {
        // A null comment id is ignored. Otherwise the liker list opens for that comment and the
        // current board.
        Log.i("topicDz", plid);
        if (plid != null) {
            Intent intent = new Intent(ZtpltActivity.this, DZUserActivity.class);
            intent.putExtra("plid", plid);
            intent.putExtra("bk", bk);
            startActivity(intent);
        }
    }

    /**
     * 打开点赞列表
     *
     * @param url 列表地址
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void jrdzlb(String url) {
        // The page supplies the list address, which is passed on unchanged to ZanUserListActivity.
        Intent intent = new Intent(ZtpltActivity.this, ZanUserListActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * QQ分享 回调监听
     *
     */
    public class ShareListener2 implements IUiListener {

        /**
         * Each QQ share outcome is logged and shown as a short toast; nothing else changes.
         */
        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(ZtpltActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(ZtpltActivity.this, "谢谢分享", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError arg0) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(ZtpltActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

        }

    }

//礼物弹出框
public class GiftPopWindow extends BasePopWindow implements View.OnClickListener {
    public View outLayout;
    public View rl1;
    public View rl2;
    public View rl3;
    public ImageView close;
    public ImageView iv1;
    public ImageView iv2;
    public ImageView iv3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView score;
    private TextView conform;
    private TextView tvJfValue1;
    private TextView tvJfValue2;
    private TextView tvJfValue3;
    /**
     * Points of the selected gift, copied in setCheck and sent as "zpjf" with the gift request.
     */
    private String zpjf = "";

    public GiftPopWindow(View v) {
        super(v);
    }

    @Override
    protected void onCreate() {
        // Fills the three fixed gift slots from listGift entries 0 to 2 and shows the user's
        // points. Fewer than three entries makes get throw while the popup is being built.
        ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_gift, null);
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


        // Gift images are loaded from the server prefix plus each entry's "zptp" path, with
        // placeholder and error drawables shown while loading and on failure.
        Picasso.with(getApplicationContext()).load("http://app.example:8888/" + listGift.get(0).get("zptp")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(iv1);
        Picasso.with(getApplicationContext()).load("http://app.example:8888/" + listGift.get(1).get("zptp")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(iv2);
        Picasso.with(getApplicationContext()).load("http://app.example:8888/" + listGift.get(2).get("zptp")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(iv3);
        tv1.setText(listGift.get(0).get("zpmc"));
        tv2.setText(listGift.get(1).get("zpmc"));
        tv3.setText(listGift.get(2).get("zpmc"));
        tvJfValue1.setText(listGift.get(0).get("zpjf") + "积分");
        tvJfValue2.setText(listGift.get(1).get("zpjf") + "积分");
        tvJfValue3.setText(listGift.get(2).get("zpjf") + "积分");
        score.setText(dqjf);
        setContentView(root);

    }

    /**
     * Tapping a slot selects it. The close icon and the outer area dismiss the popup. Confirm
     * posts only when a gift has been chosen.
     */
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
            case R.id.close:
            case R.id.outlayout:
                dismiss();
                break;
            case R.id.conform:
                if (TextUtils.isEmpty(zpid)) {
                    Toast.makeText(ZtpltActivity.this, "请选择礼物", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    Log.i("礼物", "bczid  " + ztid);
                    Log.i("礼物", "userid  " + userid);
                    Log.i("礼物", "bk  " + bk);
                    Log.i("礼物", "zpid  " + zpid);
                    Log.i("礼物", "ztid  " + ztid);
                    Log.i("礼物", "zpjf  " + zpjf);

                    // Gift request: cznrlx "8", czlx "1" on the topic. When it succeeds, Response
                    // calls judgecznrlx, which shows zpmc on the button and disables it.
                    map.put("bczid", ztid);
                    map.put("userid", userid);
                    map.put("bk", bk);
                    map.put("zpid", zpid);
                    map.put("cznrlx", "8");
                    map.put("czlx", "1");
                    map.put("zpjf", zpjf);

                    getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, conform);
                    dismiss();
                }
                break;
        }

    }

    /**
     * Slots are numbered from 1, so pos 2 reads listGift entry 1. The chosen slot gets the green
     * outline and the other two the gray one.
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

    /**底部评论弹出框
     *
     */
    public class ReplyPopWindow extends BasePopWindow implements View.OnClickListener {
        public TextView tvSend;
        public ImageView ivSmile;
        public EditText etReply;
        public ImageView pointsView;
        public View layoutSmiley;
        public View outlayout;
        public ViewPager viewPager;
        /**
         * The five emoji grid pages built in onCreate, shared by the pager adapter and the page
         * indicator.
         */
        private List<View> pageViews;
        private SmileyParser parser;

        public ReplyPopWindow(View v) {
            super(v);
        }

        @Override
        protected void onCreate() {
            // The root view and its children are looked up first, because the listeners, grids and
            // indicator below all refer to them.
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_reply, null);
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

            // Each page holds up to 20 emoji plus a delete cell, so five pages cover emoji 0 to 99
            // of the parser's table.
            pageViews.add(createGridView(0));
            pageViews.add(createGridView(1));
            pageViews.add(createGridView(2));
            pageViews.add(createGridView(3));
            pageViews.add(createGridView(4));

            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setCurrentItem(0);

            // Draws the page dots with the first page marked, using the page count and 2 dp and 20
            // dp size values.
            Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            setContentView(root);

            // The send button uses the "changed" background only while the box holds at least one
            // character.
            etReply.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        tvSend.setBackgroundResource(R.drawable.selector_send_changed);
                    } else {
                        tvSend.setBackgroundResource(R.drawable.selector_send);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.iv_smile:
                    // Tapping the emoji icon toggles the emoji panel. Opening the panel also hides
                    // the soft keyboard so the two don't overlap.
                    if (layoutSmiley.isShown()) {
                        Picasso.with(getApplicationContext()).load(R.drawable.huifuhui).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.icons_emoji_normal3).into(ivSmile);
                        layoutSmiley.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0); // 强制隐藏键盘
                    }

                    break;
                case R.id.tv_send://底部 评论菜单 的  发送按钮

                    // Text that is empty after trimming is rejected with a toast, and nothing is
                    // posted.
                    if (TextUtils.isEmpty(replyPopWindow.etReply.getText().toString().trim())) {
                        Toast.makeText(ZtpltActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", userid);//当前登录的用户ID
                        map.put("username", username);//当前登录用户名
                        map.put("text", replyPopWindow.etReply.getText().toString().trim());//文本框内容
                        map.put("bk", bk);//板块
                        Log.i("tv_send", "    " + bk);
                        // The server always gets "0" here. The field pllx only chooses the id:
                        // after replyComment("88", …), pllx is "2" and "ztid" is "88". After a
                        // report has set pllx to "5", plid is used as well.
                        map.put("pllx", "0");
                        if (pllx.equals("2")) {
                            map.put("ztid", plid);
                        } else if (pllx.equals("1")) {
                            map.put("ztid", ztid);
                        } else {
                            map.put("ztid", plid);
                        }
                        // The popup closes as soon as the request is sent. Response updates the
                        // page and the counter when the result comes back.
                        getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicPl.shtml", map, tvSend);
                        replyPopWindow.dismiss();
                    }
                    break;
                case R.id.et_reply:
                    // Tapping the text box closes an open emoji panel so the keyboard can take its
                    // place.
                    if (layoutSmiley.isShown()) {
                        Picasso.with(getApplicationContext()).load(R.drawable.icons_emoji_normal2).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * Page index covers emoji from 20×index up to 20×(index+1), capped at the table length.
         * One delete cell goes last. For index 1 (start 20, close 40), cell 3 inserts emoji 23 and
         * cell 20 hits 40 == close, so it deletes.
         */
        private GridView createGridView(final int index) {

            GridView view = new GridView(getApplicationContext());

            // 添加item
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
            final int start = 20 * index;
            int end = 20 * (index + 1);
            if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length)
                end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
            final int close = end;
            for (int i = start; i < end; i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
                listItems.add(listItem);
            }

            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", R.drawable.close);
            listItems.add(listItem);

            SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(),
                    listItems,
                    R.layout.team_layout_single_expression_cell,
                    new String[]{"image"},
                    new int[]{R.id.image});
            // 添加并且显示
            view.setAdapter(simpleAdapter);

            // 设置样式
            view.setNumColumns(7);
            view.setBackgroundColor(getResources().getColor(R.color.smiley_color));
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setSelector(R.color.smiley_color);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            // 点击响应
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int index, long arg3) {
                    if (start + index != close) {
                        // 如果点击的不是删除按钮
                        String str = parser.mSmileyTexts[start + index];
                        etReply.append(parser.replace(str));
                    } else {
                        // 删除按钮，模拟退格键
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        // Sends a simulated DEL key press to the box, which removes one character
                        // or emoji span before the cursor.
                        etReply.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    }
                }
            });
            return view;
        }

        /**
         * Serves the prebuilt pages: instantiateItem adds a page and returns the view itself, so
         * isViewFromObject can compare by identity.
         */
        class MyPagerAdapter extends PagerAdapter {

            @Override
            public void destroyItem(View v, int position, Object arg2) {
                ((ViewPager) v).removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(View v, int position) {
                ((ViewPager) v).addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View v, Object arg1) {
                return v == arg1;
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

        /**
         * Only page selection matters here: it redraws the indicator with the new page marked.
         */
        class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                viewPager.setCurrentItem(index);
                Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(2), dip2px(20));
                pointsView.setImageBitmap(localBitmap);
            }
        }
    }

//举报的弹出对话框
public class ReportDialog extends Dialog implements View.OnClickListener {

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
    public View outLayout;
    private TextView conform;
    /**
     * Text of the chosen report reason from the string resources. An empty value means nothing is
     * chosen, and confirm is then refused.
     */
    private String jbtext = "";

    public ReportDialog(Context context) {
        super(context, R.style.Theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is anchored to the bottom and sized to the full display width and height.
        ViewGroup root = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_report, null);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Report request on plid (czlx "2", cznrlx "5"). It also sets pllx to "5", so a later
            // reply from the bottom bar goes to plid.
            case R.id.conform:

                if (TextUtils.isEmpty(jbtext)) {
                    Toast.makeText(ZtpltActivity.this, "请选择举报类型", Toast.LENGTH_SHORT).show();
                } else {
                    pllx = "5";
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("bczid", plid);
                    map.put("userid", userid);
                    map.put("username", username);
                    map.put("bk", bk);
                    map.put("cznrlx", "5");
                    map.put("czlx", "2");
                    map.put("jbly", jbtext);
                    getJsonUtil().PostJson(ZtpltActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map, conform);
                    dismiss();
                }
                break;
            case R.id.outlayout:
                dismiss();
                break;
            // The setCheck numbers do not follow the order of this switch: guanshui 1, buya 2,
            // guanggao 3, gongji 4, zhengzhi 5.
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
     * Stores the chosen reason text and shows the checked icon on that row only, clearing the
     * other four.
     */
    private void setCheck(int pos) {
        switch (pos) {
            case 1:
                jbtext = getResources().getString(R.string.jbguanshui);
                Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivgs);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
                break;
            case 2:
                jbtext = getResources().getString(R.string.jbbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
                break;
            case 3:
                jbtext = getResources().getString(R.string.jbguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
                break;
            case 4:
                jbtext = getResources().getString(R.string.jbgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivzhengzhi);
                break;
            case 5:
                jbtext = getResources().getString(R.string.jbzhengzhi);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgs);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivbuya);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivguanggao);
                Picasso.with(getApplicationContext()).load(R.drawable.check_false).into(ivgongji);
                Picasso.with(getApplicationContext()).load(R.drawable.check_true).into(ivzhengzhi);
                break;
        }
    }
}

    /**
     * Back first steps through the WebView's history. The activity only handles back itself when
     * there is no page to return to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果可以返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvDetail.canGoBack()) {
            wvDetail.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
