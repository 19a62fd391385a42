/*
 * Shows a web page in a WebView and lets the user share it through a popup of share targets.
 * onCreate reads the intent extras and stored user values into fields, and initView wires the
 * title-bar buttons, configures the WebView through setWebViewSetting, rewrites weburl according
 * to the "flag" extra and loads it. The share title, summary, link and image read in onCreate are
 * passed unchanged to the WeChat helper or to the QQ bundle builders, and flag "2" switches both
 * the WeChat share method and how the image URL is formed. Pages on the same host and port as
 * weburl receive a JSON of the stored account after loading, and page scripts can call
 * clickActivity through the "android" bridge to open native screens.
 */
package com.eltalia.Ui.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.lichenqi_activity.LiTopicListActivity;
import com.eltalia.Ui.find.ActivCenterActivity;
import com.eltalia.lichenqi_activity.LiPkListActivity;
import com.eltalia.Ui.find.RaiseActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import org.json.JSONObject;

/**
 * 广告界面，该界面也可以进行分享的操作
 */
@SuppressLint("SetJavaScriptEnabled")
public class ADWebViewActivity extends JsonActivity {

    private TextView tvShare;
    private WebView wvAD;
    /**
     * Start URL: first the raw "ggdjurl" extra, then rewritten by flag in initView before loading,
     * and later compared with page URLs by the back button, onPageStarted and isSameHostAsWebUrl.
     */
    private String weburl;
    /**
     * Share texts from the intent: fxfbt is the summary ("ggfxnr"), fxlj the target link
     * ("ggdjurl", so it keeps the value before weburl is rewritten), fxtp the image ("ggfxtp") and
     * fxbt the title ("ggfxbt").
     */
    private String fxfbt;
    private String fxlj;
    private String fxtp;
    private String fxbt;
    // 传过来的标记
    private String flag;
    /**
     * userid and username come from ShareUtil and are appended to weburl as query parameters for
     * flags "1", "2" and "3".
     */
    private String userid;
    private String username;
    /**
     * Record number from the "jlbh" extra; used as the jlid parameter for flag "1" when the URL
     * lacks "generate".
     */
    private String jlbh;

    private ProgressBar progressBar;
    //    传给页面的用户信息
    private String requestJson;
    //   判断分享的是什么
    private String type;

    /**
     * Loading dialog created for each QQ share tap and cancelled right after the share call is
     * queued.
     */
    private CustomDialog dialog;

    private WxShareAndLoginUtils ss;

    //  QQ分享专用
    private Tencent mTencent1;
    /**
     * Receives QQ share results both from shareToQQ and from Tencent.onActivityResultData in
     * onActivityResult.
     */
    private ShareListener2 myListener;
    /**
     * Root layout used as the anchor view of the share popup.
     */
    private RelativeLayout rlAdWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        ExitUtil.getInstance().addActivity(this);
        // The Tencent instance is made before any share can start; doShareToQQ still checks it for
        // null before use.
        mTencent1 = Tencent.createInstance("100837890", APP.getContext());
        myListener = new ShareListener2();

        // Every extra is read before initView, which needs flag, weburl, jlbh and userid to build
        // the URL it loads.
        flag = getIntent().getStringExtra("flag");
        fxfbt = getIntent().getStringExtra("ggfxnr");
        fxtp = getIntent().getStringExtra("ggfxtp");
        fxlj = getIntent().getStringExtra("ggdjurl");
        fxbt = getIntent().getStringExtra("ggfxbt");
        jlbh = getIntent().getStringExtra("jlbh");
        userid = ShareUtil.getString(this, "userid");
        username = ShareUtil.getString(this, "username");
        weburl = getIntent().getStringExtra("ggdjurl");
        initView();
    }

    private void initView() {
        setTitleText("活动");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        rlAdWebView = (RelativeLayout) findViewById(R.id.rl_adwebview_activity);

        // The right-hand text of the base title bar is reused as the share button.
        tvShare = getTvBaseRight();
        tvShare.setText("分享");
        ss = new WxShareAndLoginUtils();

        wvAD = (WebView) findViewById(R.id.wv_ad);


        // The close button finishes at once, whatever history the WebView holds.
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ADWebViewActivity.this.finish();
            }
        });

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the WebView still shows the exact rewritten start URL the activity ends;
                // otherwise it steps back one history entry, or finishes when no history is left.
                if (wvAD.getUrl()!=null && wvAD.getUrl().equals(weburl)) {
                    ADWebViewActivity.this.finish();
                } else {
                    if (wvAD.canGoBack()) {
                        wvAD.goBack();
                    } else {
                        ADWebViewActivity.this.finish();
                    }
                }
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap, anchored to the root layout and shown with
                // offsets 0 and 40 dp converted to pixels.
                ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    mViolationPopupWindow = new ViolationPopupWindow(rlAdWebView);
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }
            }
        });

        // Client, bridge and settings must be in place before loadUrl below, so the first page
        // already gets progress, SSL handling and the user-info call.
        setWebViewSetting();

        // A null or unknown flag leaves weburl as the raw extra. For example flag "3" with weburl
        // "page" and userid "42" gives "page?userid=42".
        if (flag != null) {
            if (flag.equals("0")) {
                ModifyTheTitleBarColor();
                // For flag "0" the extra is treated as a path under a fixed host, and the bars are
                // painted red first.
                weburl = "http://203.0.113.10/" + weburl;

            } else if (flag.equals("1")) {
//                字符串拼接获取每条广告
                if (weburl != null) {
                    // For flag "1" a URL containing "generate" only gets the userid parameter; any
                    // other is replaced by the fixed share page keyed by jlbh.
                    if (weburl.contains("generate")) {
                        weburl = weburl + "?userid=" + userid;
                    } else {
                        weburl = "http://share.example/cztC/topic/ggwShare.shtml?jlid=" + jlbh;
                    }
                }
            } else if (flag.equals("2"))
            {
                ModifyTheTitleBarColor();
                String url = getIntent().getStringExtra("url");
                // Flag "2" ignores "ggdjurl" and builds from the "url" extra, e.g. "u" with user
                // 42 named "bob" gives "u?userId=42&userName=bob".
                weburl = url + "?userId=" + userid + "&userName=" + username;
            } else if (flag.equals("3"))
            {
                weburl = weburl + "?userid=" + userid;
            }
        }


        Log.i("detailAct", "  跳转广告界面    " + weburl);
        Alog.e("adurl02", weburl);

        wvAD.loadUrl(weburl);
    }

    /**
     * Paints the status bar, the back area and the base view with the same red; called only for
     * flags "0" and "2".
     */
    private void ModifyTheTitleBarColor() {
        int color = getResources().getColor(R.color.red_f4333czhuangtialan);
        StatusBarUtil.setColor(this, color, 0);
        getFanHuiLinearLayout().setBackground(getResources().getDrawable(R.color.red_f4333czhuangtialan));
        getView().setBackground(getResources().getDrawable(R.color.red_f4333czhuangtialan));
    }

    /**
     * 该方法用来把dp值转化为px
     */
    public int dip2px(int dip) {
        // Converts with the screen density and truncates: 40 dp at density 3.0 gives 120 px, at
        // 1.5 gives 60 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    /**
     * No requests are sent from this screen through the JsonActivity path, so responses are
     * ignored.
     */
    @Override
    protected void Response(String str, Object requestTag, String rspCode, String rspMsg) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is shown inside this activity.
        return null;
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http resources are allowed inside https pages.
            wvAD.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //获取我的信息
        HashMap<String, String> params = new HashMap<>();
        // Builds a JSON object with the stored "account" value under "username" and the stored
        // "password" value, sent later to matching pages.
        params.put("username", ShareUtil.getString(this, "account"));
        params.put("password", ShareUtil.getString(this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(params);

        wvAD.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Any page other than the exact start URL shows the close button, then lets the
                // base class decide its final visibility through checkFHVisible.
                if (!TextUtils.isEmpty(weburl)) {
                    if (!weburl.equals(url)) {
                        getFHBack().setVisibility(View.VISIBLE);
                        checkFHVisible();
                    }
                }

            }

            @Override
            public void onPageFinished(WebView x5WebView, String s) {
                // The title bar follows the loaded page's own title.
                setTitleText(x5WebView.getTitle());
                // Only pages whose host and port match weburl get getUserInfo called;
                // JSONObject.quote turns the JSON into a JavaScript string literal, so
                // {"username":"a"} arrives as the string "{\"username\":\"a\"}".
                if (isSameHostAsWebUrl(s)) {
                    x5WebView.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

            //    证书有误时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of continuing.
                handler.cancel();
            }
        });
        // Exposes this activity to page scripts as "android"; methods marked @JavascriptInterface,
        // such as clickActivity, become callable from the page.
        wvAD.addJavascriptInterface(this, "android");
        wvAD.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; every lower value shows it again, so a new navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        String ua = wvAD.getSettings().getUserAgentString();
        // The default user agent is extended by HttpUtils.appUserAgent with the app version, which
        // may be null if getVersion fails.
        String use = HttpUtils.appUserAgent(ua, getVersion());
        wvAD.getSettings().setUserAgentString(use);
        wvAD.setScrollContainer(true);
        wvAD.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvAD.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAD.getSettings().setDefaultTextEncodingName("UTF-8");
        wvAD.getSettings().setDomStorageEnabled(true);
        wvAD.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持js
        wvAD.getSettings().setJavaScriptEnabled(true);
        // 自动调整适应手机
        wvAD.getSettings().setUseWideViewPort(true);
        wvAD.getSettings().setSupportZoom(true);
        wvAD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvAD.getSettings().supportMultipleWindows();
        wvAD.getSettings().setAllowFileAccess(true);
        wvAD.getSettings().setNeedInitialFocus(true);
        wvAD.getSettings().setBuiltInZoomControls(true);
        wvAD.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAD.getSettings().setLoadWithOverviewMode(true);
        wvAD.getSettings().setLoadsImagesAutomatically(true);
        wvAD.getSettings().setDisplayZoomControls(false);


    }

    /**
     * Schemes are not compared: weburl on "a.com" and a page on "A.COM" without ports both give
     * port -1 and match, while "a.com:8080" against "a.com" does not. Empty or null input on
     * either side returns false.
     */
    private boolean isSameHostAsWebUrl(String url) {
        if (TextUtils.isEmpty(weburl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(weburl);
        Uri page = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Returns the installed versionName, or null when the package lookup fails.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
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

    /**
     * 给页面的点击事件提供方法，可以跳转到不同的界面
     */
    @JavascriptInterface
    public void clickActivity(String hdid) {
        Alog.e("活动---------", hdid);
        if ("pk".equals(hdid)) {
            Intent intent = new Intent(this, LiPkListActivity.class);
            startActivity(intent);
        } else if ("ht".equals(hdid)) {
            Intent intent = new Intent(this, LiTopicListActivity.class);
            startActivity(intent);
        } else if ("wd".equals(hdid)) {
            Intent intent = new Intent(this, ActivCenterActivity.class);
            startActivity(intent);
        } else if ("ms".equals(hdid)) {
            Intent intent = new Intent(this, SecondKillActivity.class);
            // The seckill list is opened with type "8".
            intent.putExtra("type", "8");
            startActivity(intent);
        } else if ("zc".equals(hdid)) {
            Intent intent = new Intent(this, RaiseActivity.class);
            startActivity(intent);
        }
    }

    /**
     * QQ分享使用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK so myListener receives the QQ share outcome when the
        // request code is 11101 or the result is OK.
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
        }
    }


    /***
     * 重写返回键的响应方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The pkDetail page ends the activity on back even with history; other pages step back
        // when possible; else the base class handles the key. true marks the key as consumed in
        // the first two cases.
        boolean result = true;
        if (wvAD.getUrl()!=null && keyCode == KeyEvent.KEYCODE_BACK && wvAD.getUrl().contains("/topichuati/app/pkDetail.shtml")) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && wvAD.canGoBack()) {
            wvAD.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Builds the same bundle as onClickStoryQQ with an extra "cflag" of 1, then queues it through
     * doShareToQQ; the Qzone popup entry uses this one.
     */
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);//必填
        params.putString("summary",fxfbt);//选填
        params.putString("targetUrl", fxlj);//必填
        // For flag "2" fxtp is already a full image URL; otherwise it is treated as a path and
        // prefixed with the fixed image host.
        if ("2".equals(flag)) {
            params.putString("imageUrl", fxtp);
        } else {
            params.putString("imageUrl", "http://share.example:8888//" + fxtp);
        }
        doShareToQQ(params);
    }

    /**
     * QQ分享
     */
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        // Used by the QQ-friend popup entry; only the bundle decides what is shared, the log lines
        // below do not.
        Alog.e("分享链接", "----http://share.example/cztC/" + fxlj);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);//必填
        params.putString("summary", fxfbt);//选填
        params.putString("targetUrl", fxlj);//必填
        if ("2".equals(flag)) {
            params.putString("imageUrl", fxtp);
        } else {
            params.putString("imageUrl", "http://share.example:8888//" + fxtp);
        }
        Alog.e("分享图片------------------------", "http://share.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    /**
     * QQ分享监听
     */
    public class ShareListener2 implements IUiListener {
        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(ADWebViewActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(ADWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(ADWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posting to the SDK's main handler runs shareToQQ on the main thread after the current click
     * handler returns, so the loading dialog is already cancelled by then.
     */
    private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent1) {
                    mTencent1.shareToQQ(ADWebViewActivity.this, params, myListener);
                }
            }
        });

    }

    /**
     * Share popup whose every button, matched or not, ends with dismiss.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // inflate layout
            LayoutInflater inflater =
                    (LayoutInflater) this.anchor.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root gets its layout params only when set as
            // content.
            View root = (ViewGroup) inflater.inflate(R.layout.pupipwindow_v35_violation, null);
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
                case R.id.fenxiang_pengyouquan:/*朋友圈*/
                    // Flag "2" goes through the insurance share method, every other flag through
                    // the advertising one, both with the same four share fields.
                    if ("2".equals(flag))       //保险分享
                    {
                        ss.WeChatShareInsurance("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    } else      //活动广告分享
                    {
                        ss.WeChatShareAdvertising("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    }
                    break;
                case R.id.fenxiang_weixin: /*微信好友*/
                    if ("2".equals(flag))       //保险分享
                    {
                        ss.WeChatShareInsurance("weixin", fxbt, fxfbt, fxlj, fxtp);
                    } else      //活动广告分享
                    {
                        ss.WeChatShareAdvertising("weixin", fxbt, fxfbt, fxlj, fxtp);
                    }
                    break;
                case R.id.fenxiang_QQ:/*QQ空间*/
                    // QQ shares run only when external storage is mounted; otherwise the tap just
                    // closes the popup.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            dialog = new CustomDialog(ADWebViewActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Qzone(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.QQ:/*QQ好友*/
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        type = "QQfriend";
                        try {
                            dialog = new CustomDialog(ADWebViewActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickStoryQQ(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.popwindow_cancal:/*取消*/
                    dismiss();
                    break;
                default:
                    break;
            }
            // Reached after every case, so the popup closes after each share or cancel.
            dismiss();
        }
    }

}
