/*
 * Hosts a web page in a WebView and links it to native payment, gesture-password and back
 * navigation. initView sets up the page clients and settings, registers this activity as a
 * JavaScript interface under two names, registers a broadcast receiver and loads the home URL;
 * onDestroy releases the receiver and the EventBus subscription. Page scripts call topay or
 * toPayVerPass, which act only while mPageUrl shares the home URL's scheme and host. Results go
 * back into the page as javascript: URLs, after an Alipay success, a "WX" broadcast or a password
 * returned by the gesture screen.
 */
package com.eltalia.lichenqi_activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VipH5CardActivity extends JsonActivity{

    WebView webview;
    String requestJson;
    /**
     * Message.what value that routes the Alipay result from the worker thread to mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    private static final String HOME_URL = "http://web.example/cztC/hyfw/myhyfw.shtml";
    private String mPayMethod;
    private String mOrderId;
    /**
     * Written by onPageStarted on the UI thread and read by the JavaScript-interface methods,
     * which WebView calls on another thread; volatile makes the latest URL visible to them.
     */
    private volatile String mPageUrl;
    private WXReceiver receiver;
    private IWXAPI wxapi;
    LinearLayout ll_basetitle_back;
    ProgressBar progressBar;
    /**
     * Created with no Looper argument while the activity is being built, so it binds to the main
     * thread and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that PayTask.payV2 returned in topay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(VipH5CardActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 执行javascript脚本
                                webview.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });
                    } else {
                        Toast.makeText(VipH5CardActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);//获取进度条
        progressBar.setMax(100);
        webview = (WebView) findViewById(R.id.web_view);
        ll_basetitle_back=(LinearLayout)findViewById(R.id.ll_basetitle_back);
        initView();
        initBackListener();
    }

    private void initBackListener() {
        // The title-bar back button walks back through the WebView history first and closes the
        // activity only when there is none left, the same as onKeyDown.
        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    @JavascriptInterface
    protected void initView(){
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this,"account"));
        map.put("password", ShareUtil.getString(this,"password"));

        //创建Gson对象
        Gson gson = new Gson();
        //用gson把map转换成String类型，页面加载完后传给网页
        this.requestJson = gson.toJson(map);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the URL when a page starts lets the interface methods check the page
                // that is loading now, not the one that finished earlier.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isHomeHost(url)) {
                    // JSONObject.quote turns the JSON into a quoted, escaped JavaScript string
                    // literal, so {"a":"b"} becomes "{\"a\":\"b\"}" and getUserInfo gets one
                    // string argument. It is sent only to pages on the home scheme and host.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it at that progress, out of the
                // max of 100 set in onCreate.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title of each loaded page becomes the activity title.
                setTitleText(title);
            }
        });

        webview.setScrollContainer(false);
        // Both names expose the same object, so page scripts can reach its @JavascriptInterface
        // methods through either name.
        webview.addJavascriptInterface(this, "android");
        webview.addJavascriptInterface(this, "demo");
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 看源码中 需要设置之后才能打开 js 窗口
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true); // 支持缩放
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 告诉 webview 以单栏形式显示
        webview.getSettings().supportMultipleWindows();
        webview.getSettings().setAllowFileAccess(true); // 内部提供对文件的存取操作
        webview.getSettings().setNeedInitialFocus(true); // 调用 requestFoucs 时为页面机能提供初始化焦点
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 开启 JS 窗口操作
        webview.getSettings().setLoadWithOverviewMode(true); // 看源码 是否支持概述模式
        webview.getSettings().setLoadsImagesAutomatically(true); // 看源码 是否支持自动加载图片

        // The current user agent and the app version name go to HttpUtils.appUserAgent, whose
        // result replaces the user agent; getVersion returns null if the package lookup fails.
        String ua = webview.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());
        webview.getSettings().setUserAgentString(use);
        // The WeChat API object is created and registered before the page loads, because a topay
        // call with method "1" uses it.
        wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        wxapi.registerApp(Constants.WX_APP_ID);
        // The receiver listens for the "WX" action, and onReceive checks the action again.
        IntentFilter filter = new IntentFilter("WX");

        receiver = new WXReceiver();
        // 注册广播接收器
        registerReceiver(receiver, filter);
        // Loading starts only after the clients, interfaces and receiver are set up, so callbacks
        // and script calls from the first page find them in place.
        webview.loadUrl(HOME_URL);
        EventBus.getDefault().register(this);
    }

    /**
     * Compares scheme and host without regard to case and ignores port, path and query. A URL on
     * the same host with another path passes, the same host under another scheme fails, and a null
     * URL returns false.
     */
    private boolean isHomeHost(String url) {
        if (url == null) {
            return false;
        }
        Uri home = Uri.parse(HOME_URL);
        Uri page = Uri.parse(url);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost());
    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
    }

    @JavascriptInterface
    public void topay(final String payMethod, final String paymsg, final String orderId) {
        // Calls are dropped unless the page that is loading is on the home scheme and host.
        if (!isHomeHost(mPageUrl)) {
            return;
        }
        // Method and order id are stored before the null check, so they hold the last call's
        // values even when nothing is paid.
        mPayMethod = payMethod;
        mOrderId = orderId;

        if (payMethod == null) {
            return;
        }
        // Method "0" pays through Alipay and method "1" through WeChat; any other value does
        // nothing.
        switch (payMethod){
            case "0" :{
                // payV2 waits until the payment ends, so it runs on a new thread, and its result
                // reaches mHandler as a message.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(VipH5CardActivity.this);
                        // 调用支付接口，获取支付结果
                        Map< String, String> result = alipay.payV2(paymsg,true);

                        Message msg = Message.obtain();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                        Looper.myLooper().quit();
                    }
                };
                Thread thread = new Thread(payRunnable);
                thread.start();
                break;
            }
            case "1": {
                try {
                    // paymsg must be a JSON object with the keys timestamp, sign, noncestr,
                    // prepayid, partnerid, appid and package. Bad JSON or a missing key throws and
                    // shows the retry toast.
                    JSONObject jsonObject = new JSONObject(paymsg);
                    PayReq request = new PayReq();
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.sign = jsonObject.getString("sign");
                    request.nonceStr = jsonObject.getString("noncestr");
                    request. prepayId= jsonObject.getString("prepayid");
                    request. partnerId = jsonObject.getString("partnerid");
                    request.appId = jsonObject.getString("appid");
                    request.packageValue = jsonObject.getString("package");
                    request.extData = "app data"; // optional
                    // Only the request is sent here; this method does not handle the payment
                    // outcome.
                    wxapi.sendReq(request);
                }catch (Exception e) {
                    UiUtils.getSingleToast(this,"微信支付异常请重新支付");
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @JavascriptInterface
    public void toPayVerPass () {
        if (!isHomeHost(mPageUrl)) {
            return;
        }
        // Opens the gesture-password screen with the extra "4"; its reply comes back through
        // onActivityResult under requestCode.
        Intent intent = new Intent(VipH5CardActivity.this,GesturesPasswordActivity.class);
        intent.putExtra("gesturesPassword","4");
        startActivityForResult(intent,requestCode);
    }

    /**
     * Request code for the gesture-password screen. It is declared after its first use, but as an
     * instance field it is set before any call.
     */
    private int requestCode = 6087;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1213 is acted on. The password is quoted as a JavaScript string and
        // passed to orderPay only if the current page is on the home scheme and host.
        if (resultCode == 1213) {
            String password = data.getStringExtra("Password");
            if (password != null && isHomeHost(webview.getUrl())) {
                webview.loadUrl("javascript:orderPay(" + JSONObject.quote(password) + ")");//付款
            }
        }
    }

    /**
     * Handles the "WX" broadcast registered in initView by calling the page's
     * tomyEquityOrOrderDetail, as a successful Alipay payment does.
     */
    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WX".equals(intent.getAction())) {
                //微信支付结果
                webview.loadUrl("javascript:tomyEquityOrOrderDetail()");
            }
        }
    }

    /**
     * Returns the app's version name, or null when the package lookup fails.
     */
    public String getVersion() {
        PackageManager packageManager;
        PackageInfo packageInfo = null;
        String versionName = null;
        try {
            packageManager = getPackageManager();
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Subscribe
    public void onEventMainThread(String str) {
        if ("刷新DuihuanFragment".equals(str)){
            webview.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the EventBus subscription and the receiver from initView; initView must have
        // run, or unregisterReceiver throws.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    /**
     * 按返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView history first; when none remains, or for any other key,
        // the default handling decides the result.
        boolean isBack = false;
        //返回键判断
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webview.canGoBack()) {
            this.webview.goBack();
            isBack = true;
        }else{
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
