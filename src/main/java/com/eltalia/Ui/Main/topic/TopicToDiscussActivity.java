/*
 * Shows a topic's detail page in a WebView and connects the page's JavaScript to native actions:
 * liking, text or voice replies, image viewing, profile jumps and sharing to WeChat or QQ.
 * onCreate finds the topic id (intent extra, a sticky MyJheMap event, then a saved preference),
 * builds the page URL and loads it. When a page with the same origin as that URL finishes loading,
 * the stored login JSON is passed into it through getUserInfo. The page then calls topicJudge,
 * which stores the topic type, like state, like count and share fields that the bottom bar, like
 * button and share popup read later. Reply state (pllx, plid, louceng, hfNickName) is set by
 * replyComment or reset by myxiasohi, and it decides which fields a recorded voice clip is posted
 * with. Server replies come back through Response, keyed by request path.
 */
package com.eltalia.Ui.Main.topic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.AudioRecordButton;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.PermissionHelper;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 详情
 */
public class TopicToDiscussActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Full detail-page URL built in initDate; it is also the origin that isDetailPageOrigin
     * compares every page URL against.
     */
    private String url;
    private WebView wvDetail;
    private String ztid;
    private String userid;
    private RelativeLayout ll_reply_good, rl_yuyinhuifu_yuyin, rl_yuyinhuifu_tuwen;
    private LinearLayout ll_basetitle_back_topic;
    private TextView tv_basetitle_ok;
    private TextView tv_basetitle_title_topic;
    private LinearLayout outlayouts;
    LinearLayout ll_share;
    private ProgressBar progressBar;
    /**
     * Both come from topicJudge: dqsfdz "1" is the only value that lets a like tap post, and dzsl
     * is the like count as text, parsed to an int after a successful like.
     */
    private String dqsfdz, dzsl;
    private TextView tv_count;
    /**
     * ztlx "1" selects the text/image reply bar, any other value the voice bar; topicJudge sets
     * nrlx to the matching "1" or "2" and sends it with voice posts.
     */
    private String ztlx, nrlx;
    private ImageView iv_reply_good;
    /**
     * Comment mode: "1" comments on the topic itself, "2" replies to the comment held in
     * plid/louceng/hfNickName.
     */
    private String pllx;
    private String louceng;
    private String ht_htxq;
    private String plid;
    private LinearLayout activity_xxdetail;
    private String type;
    private String fxbt, fxfbt, fxlj, fxtp;
    private String fxsl;
    private LinearLayout ll_bottom;
    private CustomDialog dialog;
    /**
     * JSON of the stored account and password, built in initDate and passed to the page once it
     * has finished loading.
     */
    private String requestJson, hfNickName;
    private Tencent mTencent1;
    private AudioRecordButton iv_yinpin;
    private ShareListener2 myListener;
    private String bfsj, nickName, text;
    private PermissionHelper mHelper;
    private WxShareAndLoginUtils ss;
    private HomeListener mHomeWatcher;
    private CustomDialog yuyindialog;
    private String  filePath;
    private volatile String mPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_to_discuss_activity);
        ztid = getIntent().getStringExtra("ztid");
        // Registering delivers any sticky MyJheMap event, and ReceviceMessage uses it only when
        // the intent carried no ztid. The preference fallback below is checked after this call.
        EventBus.getDefault().register(this);
        userid = ShareUtil.getString(TopicToDiscussActivity.this, "userid");
        istosy = getIntent().getBooleanExtra("istosy", false);
        mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
        myListener = new ShareListener2();
        ss = new WxShareAndLoginUtils();
        yuyindialog = new CustomDialog(this, true);
        // Starts in topic-comment mode until the page asks to reply to a specific comment.
        pllx = "1";
        if (ztid == null) {
            ztid = ShareUtil.getString(TopicToDiscussActivity.this, "ztid_ht_htxq");
        }
        // Views must be bound before initDate, which attaches listeners and configures the
        // WebView.
        initView();
        initDate();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceviceMessage(MyJheMap mapVeh1) {
        // Only fills a missing id, so an id from the intent is never replaced by the sticky event.
        if (ztid == null) {
            ztid = mapVeh1.getMapVeh1().get("ztid").toString();
        }
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        ll_reply_good = (RelativeLayout) findViewById(R.id.ll_reply_good);
        ll_basetitle_back_topic = (LinearLayout) findViewById(R.id.ll_basetitle_back_topic);
        tv_basetitle_ok = (TextView) findViewById(R.id.tv_basetitle_ok);
        tv_basetitle_title_topic = (TextView) findViewById(R.id.tv_basetitle_title_topic);
        activity_xxdetail = (LinearLayout) findViewById(R.id.activity_xxdetail);
        iv_yinpin = (AudioRecordButton) findViewById(R.id.tv_reply);
        iv_yinpin.setOnClickListener(this);
        rl_yuyinhuifu_yuyin = (RelativeLayout) findViewById(R.id.rl_yuyinhuifu_yuyin);
        rl_yuyinhuifu_tuwen = (RelativeLayout) findViewById(R.id.rl_yuyinhuifu_tuwen);
        iv_reply_good = (ImageView) findViewById(R.id.iv_reply_good);
        tv_count = (TextView) findViewById(R.id.tv_count);
        outlayouts = (LinearLayout) findViewById(R.id.outlayouts);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        // The reply overlay, like count and bottom bar stay hidden until the page reports the
        // topic type and like state through topicJudge.
        outlayouts.setVisibility(View.GONE);
        tv_count.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        tv_basetitle_ok.setOnClickListener(this);
        ll_share.setOnClickListener(this);
    }

    private void initDate() {
        setWebViewSetting();
        iv_yinpin.setText("按住发布评论~");
        rl_yuyinhuifu_tuwen.setOnClickListener(this);
        ll_reply_good.setOnClickListener(this);
        ll_basetitle_back_topic.setOnClickListener(this);
        outlayouts.setOnClickListener(this);
        // Built after ztid has been resolved in onCreate, so the query carries the final id plus
        // the user id and token.
        url = "http://web.example/cztC/topichuati/huatiDetail.shtml?ztid=" + ztid + "&userId=" + userid + "&token=" + Constants.token;
        wvDetail.loadUrl(url);
        // requestJson is built after loadUrl, but onPageFinished runs later on this same main
        // thread, so the JSON is ready before it is used.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(TopicToDiscussActivity.this, "account"));
        map.put("password", ShareUtil.getString(TopicToDiscussActivity.this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
    }

    /**
     * Default EventBus delivery runs on the posting thread, so the WebView call is moved to the UI
     * thread. The page's addHuatiPl is the same call made after a comment is saved in Response.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        if ("REPLYTOTHETOPICACTIVITY".equals(string)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvDetail.loadUrl("javascript:addHuatiPl('')");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the page to stop any audio it is playing, then clears all sticky events on the
        // default bus (not only this activity's) before unregistering.
        wvDetail.loadUrl("javascript:stopAudio('')");
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the record button (tv_reply) only check permissions and attach the recording
        // listener; the recording itself is driven by AudioRecordButton.
        switch (v.getId()) {
            case R.id.tv_reply:
                initListener(iv_yinpin);
                break;
            case R.id.ll_reply_good:
                // The like button stays unclickable until the saveHuatiCz response re-enables it.
                // dqsfdz is switched to "2" before posting, so a second tap does not post again.
                ll_reply_good.setClickable(false);
                if ("1".equals(dqsfdz)) {
                    dqsfdz = "2";
                    PostList();
                }
                break;
            case R.id.ll_basetitle_back_topic:
                finish();
                break;
            case R.id.ll_share:
                Alog.i("张三", "张三");
                ViolationPopupWindow mViolationPopupWindow = null;
                if (0 == 0) {
                    // A new share popup is anchored on the root layout, 40dp below its origin,
                    // with dp converted to pixels by dip2px.
                    mViolationPopupWindow = new ViolationPopupWindow(activity_xxdetail);
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }
                break;
            case R.id.outlayouts:
                // Tapping the overlay drops a pending comment reply and returns to topic-comment
                // mode.
                myxiasohi();
                break;
            case R.id.rl_yuyinhuifu_tuwen://图文回复
                // Because pllx is set to "1" just above, the reply screen receives only the topic
                // id.
                pllx = "1";
                Intent intent = new Intent(this, ReplyToTheTopicActivity.class);
                intent.putExtra("pllx", pllx);
                if ("1".equals(pllx)) {
                    intent.putExtra("ztid", ztid);
                } else {
                    intent.putExtra("bPlid", plid);
                    intent.putExtra("hfSslc", louceng);
                    intent.putExtra("hfNickName", hfNickName);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns to topic-comment mode: resets pllx, restores the record button label and hides the
     * reply overlay.
     */
    private void myxiasohi() {
        pllx = "1";
        iv_yinpin.setText("按住发布评论~");
        outlayouts.setVisibility(View.GONE);
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Exposes this activity to page scripts as window.android; only methods marked
        // @JavascriptInterface can be called from them.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL as loading starts, so JavaScript callbacks made during or after
                // this load check against the current page.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar shows the page's own title. Login data is passed in only when the
                // finished page has the same origin as the detail URL.
                tv_basetitle_title_topic.setText(view.getTitle());
                if (isDetailPageOrigin(url)) {
                    // JSONObject.quote escapes the JSON into a JavaScript string literal, e.g.
                    // {"username":"a"} becomes "{\"username\":\"a\"}", so the page receives it as
                    // one string argument.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }
        });
        wvDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once loading reaches 100 and shown with the current percentage
                // at every other step.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        String ua = wvDetail.getSettings().getUserAgentString();
        // Adds the app's version name to the user agent. If getVersion fails, the text "null" is
        // added instead.
        wvDetail.getSettings().setUserAgentString(ua + "; chezhutong /" + getVersion());
        wvDetail.setScrollContainer(false);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setUseWideViewPort(true);
        //扩大比例的缩放
        wvDetail.getSettings().setSupportZoom(true);
        //自适应屏幕
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true);
        wvDetail.getSettings().setNeedInitialFocus(true);
        wvDetail.getSettings().setBuiltInZoomControls(true);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setLoadsImagesAutomatically(true);
    }

    private boolean isDetailPageOrigin(String pageUrl) {
        if (pageUrl == null || TopicToDiscussActivity.this.url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri detail = Uri.parse(TopicToDiscussActivity.this.url);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(detail.getHost())
                && page.getPort() == detail.getPort()
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(detail.getScheme());
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the request path passed to PostJson; code "1" means success.
        switch (url) {
            case "/topichuati/app/saveHuatiPl.shtml":
                // Closes the progress dialog opened by PostListTheAudioResponse before the result
                // is handled.
                if (yuyindialog != null) {
                    yuyindialog.cancel();
                }
                if (code.equals("1")) {
                    // After a successful post the reply mode is reset and the page is asked to add
                    // the new comment.
                    myxiasohi();
                    wvDetail.loadUrl("javascript:addHuatiPl('')");
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case "/topichuati/app/saveHuatiCz.shtml":
                // Re-enables the like button whatever the outcome, and closes the dialog that
                // PostList opened.
                ll_reply_good.setClickable(true);
                if (yuyindialog != null) {
                    yuyindialog.cancel();
                }
                if (code.equals("1")) {
                    UiUtils.getSingleToast(this, "点赞成功~");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_count.setVisibility(View.VISIBLE);
                            // The count shown is the page's count plus one, e.g. dzsl "5" shows
                            // "6". dzsl itself keeps its old value.
                            int s = Integer.parseInt(dzsl) + 1;
                            tv_count.setText(s + "");
                            iv_reply_good.setImageDrawable(getResources().getDrawable(R.drawable.topic_love_lv));
                        }
                    });
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;

        }
    }

    //进入图片查看器
    @JavascriptInterface
    public void imgView(String img, String index) {
        // Passes the page's image data and index unchanged to the picture viewer.
        Intent intent = new Intent(this, PictureLookerActivity.class);
        intent.putExtra("img", img);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    //H5中点回复跳转回复页面
    @JavascriptInterface
    public void replyComment(String hfplid, String hfSslc, String hfNickName) {
        // Ignored unless the current page has the detail page's origin.
        if (!isDetailPageOrigin(mPageUrl)) {
            return;
        }
        // Reply-target fields are written on the JavaScript thread before the UI work is posted,
        // so a later voice post reads them as pllx "2".
        pllx = "2";
        plid = hfplid;
        louceng = hfSslc;
        this.hfNickName = hfNickName;
        Log.i("tv_send", "  replyComment---" + hfplid + "--------" + louceng);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For text/image topics (ztlx "1") the reply opens the reply screen with the
                // comment id, floor and nickname. For other topics it shows the overlay and
                // relabels the record button, so the next recording is posted as a reply.
                if ("1".equals(ztlx)) {
                    Intent intent = new Intent(TopicToDiscussActivity.this, ReplyToTheTopicActivity.class);
                    intent.putExtra("pllx", pllx);
                    if ("1".equals(pllx)) {
                        intent.putExtra("ztid", ztid);
                        intent.putExtra("nickName", nickName);
                    } else {
                        intent.putExtra("bPlid", hfplid);
                        intent.putExtra("hfSslc", hfSslc);
                        intent.putExtra("hfNickName", hfNickName);
                    }
                    startActivity(intent);
                } else {
                    outlayouts.setVisibility(View.VISIBLE);
                    iv_yinpin.setText("回复" + hfNickName + "会话~");
                }
            }
        });
    }

    //跳转个人中心
    @JavascriptInterface
    public void clickAvatar(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Users with LoginType "4" are sent to the login screen with the tourists flag.
                // Otherwise a user id containing "yk" does nothing, and any other id opens that
                // user's page.
                if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {
                    Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    if (userId.contains("yk")) {

                    } else {
                        new UiUtils().SetTheJumpPage(TopicToDiscussActivity.this, userId);
                    }
                }
            }
        });
    }

    //发点赞使用
    @JavascriptInterface
    public void topicJudge(String ztlx, String ztid, String dqsfdz, String dzsl, String fxbt, String fxfbt, String fxtp, String fxlj) {
        // Same origin check as replyComment; calls from other origins change nothing.
        if (!isDetailPageOrigin(mPageUrl)) {
            return;
        }
        this.ztlx = ztlx;
        // Replaces ztid with the page's value, so later like and comment posts use the id the page
        // reports.
        this.ztid = ztid;
        this.dqsfdz = dqsfdz;
        this.dzsl = dzsl;
        this.fxbt = fxbt;
        this.fxfbt = fxfbt;
        this.fxtp = fxtp;
        this.fxlj = fxlj;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the text/image reply entry for ztlx "1" and the voice entry for anything
                // else; the bottom bar is shown in both cases.
                if ("1".equals(ztlx)) {
                    nrlx = "1";
                    rl_yuyinhuifu_tuwen.setVisibility(View.VISIBLE);
                    rl_yuyinhuifu_yuyin.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    nrlx = "2";
                    rl_yuyinhuifu_tuwen.setVisibility(View.GONE);
                    rl_yuyinhuifu_yuyin.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                // The icon reflects like state: dqsfdz "1" shows one drawable and any other value
                // the same "liked" drawable set after a successful like.
                if ("1".equals(dqsfdz)) {
                    iv_reply_good.setImageDrawable(getResources().getDrawable(R.drawable.huatixihuan));
                } else {
                    iv_reply_good.setImageDrawable(getResources().getDrawable(R.drawable.topic_love_lv));
                }
                // A count of "0" is hidden; any other value, even a non-numeric one, is shown as
                // given.
                if ("0".equals(dzsl)) {
                    tv_count.setVisibility(View.GONE);
                    tv_count.setText(dzsl);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(dzsl);
                }
            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to Tencent.onActivityResultData with myListener when the request code
        // is 11101 or the result is RESULT_OK.
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
        }
    }

    //分享QQ好友监听
    public class ShareListener2 implements IUiListener {
        //取消分享
        @Override
        public void onCancel() {
            Toast.makeText(TopicToDiscussActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        //分享成功
        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(TopicToDiscussActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        //失败
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(TopicToDiscussActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * If either microphone or storage permission is missing, both are requested under code 2668
     * and the button is marked as not permitted. Otherwise the recording listener is attached at
     * once.
     */
    private void initListener(final AudioRecordButton iv_yinpin) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
            iv_yinpin.setHasRecordPromission(false);
        } else {
            try {
                iv_yinpin.setHasRecordPromission(true);
                SetTheRecording(iv_yinpin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2668:
                //如果允许权限，进行录音初始化
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED &&   //麦克风
                            grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {   //读写内存权限
                        try {
                            iv_yinpin.setHasRecordPromission(true);
                            SetTheRecording(iv_yinpin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问需要打开录音和读写权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }

    private void SetTheRecording(AudioRecordButton iv_yinpin) {
        // Attaches the four AudioRecordButton callbacks: pressing down locks the overlay and shows
        // the release hint, finishing posts the clip, cancelling restores the label, and the
        // no-argument onFinished restores the button's colours.
        iv_yinpin.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // The overlay is made clickable again so that tapping it can once more cancel a
                // pending reply.
                outlayouts.setClickable(true);
                // Playback length is truncated to whole seconds, e.g. 1.7s gives "1". Clips under
                // one second (0.9 gives 0) are not posted.
                bfsj = (int) seconds + "";
                Alog.e("录音时间", "seconds-----" + seconds);
                if ((int) seconds >= 1) {
                    //请求网络,发布语音回复或评论
                    TheRecordingInitiatesTheNetworkRequest(filePath);
                }
                // The label follows the current mode: a reply prompt with the nickname for pllx
                // "2", the comment prompt otherwise.
                if ("2".equals(pllx)) {
                    iv_yinpin.setText("按住回复" + hfNickName);
                } else {
                    iv_yinpin.setText("按住发布评论~");
                }
            }

            @Override
            public void onFinishedPressDown() {
                rl_yuyinhuifu_yuyin.setBackground(getResources().getDrawable(R.drawable.btn_langage_content_01));
                iv_yinpin.setTextColor(getResources().getColor(R.color.gray_6));
                outlayouts.setClickable(false);
                iv_yinpin.setText("松开结束");
            }

            @Override
            public void onCancelTheRecovery() {
                outlayouts.setClickable(true);
                if ("2".equals(pllx)) {
                    iv_yinpin.setText("按住回复" + hfNickName);
                } else {
                    iv_yinpin.setText("按住发布评论~");
                }
            }

            @Override
            public void onFinished() {
                iv_yinpin.setTextColor(getResources().getColor(R.color.gray_9));
                rl_yuyinhuifu_yuyin.setBackground(getResources().getDrawable(R.drawable.btn_langage_content_02));
            }
        });
    }

    /**
     * The clip is Base64-encoded into text. If encoding throws, nothing is posted.
     */
    private void TheRecordingInitiatesTheNetworkRequest(String filePath) {
        this.filePath = filePath;
        try {
            text = UiUtils.encodeBase64File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PostListTheAudioResponse();
    }

    //喜欢
    private void PostList() {
        // Like request: bczid is the topic id, and czlx and cznrlx are both "1". The dialog shown
        // here is closed in Response.
        Map<String, String> map = new HashMap<>();
        map.put("bczid", ztid);
        map.put("czlx", "1");
        map.put("cznrlx", "1");
        map.put("userId", userid);
        if (yuyindialog != null) {
            yuyindialog.show();
        }
        getJsonUtil().PostJson(TopicToDiscussActivity.this, "/topichuati/app/saveHuatiCz.shtml", map);
    }

    //发布语音回复，或者是评论回复
    private void PostListTheAudioResponse() {
        Map<String, String> map = new HashMap<>();
        // Fields are added only for voice topics (nrlx not "1"). pllx "1" posts a topic comment
        // with ztid; any other value posts a reply with bPlid and the floor hfSslc.
        if (!"1".equals(nrlx)) {
            if ("1".equals(pllx)) {
                map.put("userId", userid);
                map.put("nrlx", nrlx);
                map.put("pllx", pllx);
                map.put("ztid", ztid);
                map.put("text", text);
                map.put("bfsj", bfsj);
            } else {
                map.put("userId", userid);
                map.put("nrlx", nrlx);
                map.put("pllx", pllx);
                map.put("bPlid", plid);
                map.put("text", text);
                map.put("bfsj", bfsj);
                map.put("hfSslc", louceng);
            }
        }
        if (yuyindialog != null) {
            yuyindialog.show();
        }
        // Response handles the result under the same saveHuatiPl path.
        getJsonUtil().PostJson(TopicToDiscussActivity.this, "/topichuati/app/saveHuatiPl.shtml", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * QQ空间分享
     */
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        // Same parameters as onClickStoryQQ plus cflag 1. The link and image are built by adding
        // the page-supplied fxlj and fxtp to fixed prefixes.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        params.putString("targetUrl", "http://web.example/cztC/" + fxlj);
        params.putString("imageUrl", "http://web.example:8888//" + fxtp);//图片
        doShareToQQ(params);
    }

    /**
     * QQ好友分享
     */
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);
        params.putString("targetUrl", "http://web.example/cztC/" + fxlj);
        params.putString("imageUrl", "http://web.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        // 在主线程调用分享
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mTencent1) {
                    mTencent1.shareToQQ(TopicToDiscussActivity.this, params, myListener);
                }
            }
        });
    }

    //次数统计分享回调
    public void ShareListener1wangluo() {
        // Posts a share-count request for the current topic with cznrlx "3" and czlx "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("bczid", ztid);
        map.put("cznrlx", "3");
        map.put("czlx", "1");
        getJsonUtil().PostJson(TopicToDiscussActivity.this, "/topicxxzj/app/saveTopicCz.shtml", map);
    }

    /**
     * Share popup over the detail layout; the share fields come from the latest topicJudge call.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // Inflates the share layout and routes its outside area and its four share targets to
            // this listener.
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pupipwindow_v35_violation, null);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.fenxiang_pengyouquan:
                    //朋友圈分享
                    ss.WeChatShare("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShare("weixin", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_QQ:
                    // QQ shares run only when external storage is mounted. The loading dialog is
                    // cancelled right after doShareToQQ posts its runnable, so it closes before
                    // the share screen appears.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            dialog = new CustomDialog(TopicToDiscussActivity.this, true);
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
                            dialog = new CustomDialog(TopicToDiscussActivity.this, true);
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
            // Every click, whichever branch ran, also dismisses the popup.
            dismiss();
        }
    }

    //根据手机的分辨率从 Dp 的单位 转成为 Px(像素)
    public int dip2px(int dip) {
        // Converts using the display density, truncating toward zero: 40dp at density 2.0 gives
        // 80px, and 40dp at density 1.5 gives 60px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    //通过home键停止当前音频播放
    private void registerHomeListener() {
        // Stops the page's audio when Home is pressed; a long press is ignored.
        mHomeWatcher = new HomeListener(this);
        mHomeWatcher.startWatch();
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                wvDetail.loadUrl("javascript:stopAudio('')");
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops page audio whenever the activity leaves the foreground.
        wvDetail.loadUrl("javascript:stopAudio('')");
    }

    public String getVersion() {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        String version = null;
        try {
            packageManager = getPackageManager();
            // Reads this package's own info with no extra flags. On NameNotFoundException the
            // method returns null.
            packageInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
