/*
 * Hosts a WebView page and connects it to native features: it gives the saved login to the page,
 * runs Alipay or WeChat payments that page scripts request, and opens a gesture-password screen.
 * initView sets up the WebView clients and settings, exposes this activity to scripts, registers a
 * broadcast receiver and EventBus, and then loads the start page. onPageStarted records mPageUrl,
 * and topay and toPayVerPass act only while that URL shares the start page's origin. Results go
 * back to the page as JavaScript calls, and onDestroy undoes the registrations and clears cookies.
 */
package com.eltalia.Ui.find;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

@SuppressLint("SetJavaScriptEnabled")
public class RaiseActivity extends JsonActivity {
    /**
     * The start page. It is the origin isSiteOrigin compares against, and on exactly this URL the
     * back handlers close the activity instead of going back.
     */
    private  String weburl = "http://app-server.example/cztC/zc/index.shtml";
    private WebView mWebView;
    private String requestJson;
    private ProgressBar progressBar;
    private WXReceiver receiver;
    private IWXAPI wxapi;
    private String mPayMethod;
    private String mOrderId;
    /**
     * Holds the last URL reported by onPageStarted. It is volatile because JavaScript interface
     * methods run on a WebView background thread and read it there.
     */
    private volatile String mPageUrl;
    /**
     * Marks an Alipay result message for mHandler.
     */
    private final int SDK_PAY_FLAG = 1;


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise);
        initView();

    }

    @JavascriptInterface
    protected void initView(){
        mWebView = (WebView) findViewById(R.id.web_view);
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match is an exact string compare, so the start URL with an added query or
                // fragment goes back through history instead of closing.
                if (!TextUtils.isEmpty(mWebView.getUrl()) && mWebView.getUrl().equals(weburl)) {
                    finish();
                }else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Serializes the stored account and password to JSON and keeps it in requestJson, which
        // onPageFinished passes to the page.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
                // Shows the close control once navigation leaves the start URL, then calls
                // checkFHVisible.
                if (!TextUtils.isEmpty(weburl) && ! weburl.equals(url)) {
                    getFHBack().setVisibility(View.VISIBLE);
                    checkFHVisible();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only pages on the start page's origin get the credentials. JSONObject.quote
                // turns the JSON into a JavaScript string literal, so {"username":"a"} is passed
                // as "{\"username\":\"a\"}".
                if (isSiteOrigin(url)) {
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

        });
        progressBar  = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i("newProgress", "      " + newProgress);
                // The bar hides at 100 and shows again with the new value for any lower progress,
                // so each new load displays it.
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
                // The page's title becomes the activity's title text.
                setTitleText(title);
            }
        });
        mWebView.setScrollContainer(false);
        // The same activity is exposed under two names, so scripts can call topay or toPayVerPass
        // on either android or demo.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.addJavascriptInterface(this, "demo");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        // With LOAD_NO_CACHE, every resource is fetched from the network on each load.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().supportMultipleWindows();
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setNeedInitialFocus(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Adds the app version after ";chezhutong/" and replaces Version/4.0 with Version/4.2 in
        // the default user agent. If getVersion returns null, the suffix reads chezhutong/null.
        String ua = mWebView.getSettings().getUserAgentString();
        String us = ua + ";chezhutong/" + getVersion();
        String use = us.replace("Version/4.0", "Version/4.2");
        mWebView.getSettings().setUserAgentString(use);
        // The WeChat API is registered with the app id before topay can call sendReq. An intent
        // with the "WX" action makes the page open order details.
        wxapi = WXAPIFactory.createWXAPI(RaiseActivity.this, Constants.WX_APP_ID);
        wxapi.registerApp(Constants.WX_APP_ID);
        IntentFilter filter = new IntentFilter("WX");
        receiver = new WXReceiver();
        registerReceiver(receiver,filter);
        // The page loads last, after the clients, settings and user agent are in place, so the
        // first request already uses them.
        mWebView.loadUrl(weburl);
        EventBus.getDefault().register(this);

    }



    private boolean isSiteOrigin(String url) {
        return HttpUtils.isSameOrigin(weburl, url);
    }

    /**
     * The request code passed when starting the gesture-password screen.
     */
    private int requestCode = 6087;
    @JavascriptInterface
    public void topay(String payMethod,final String paymsg, String orderId) {
        // Does nothing unless the current page shares the start page's origin.
        if (!isSiteOrigin(mPageUrl)) {
            return;
        }
        mPayMethod = payMethod;
        mOrderId = orderId;
        Log.i("paymsg", "         " +payMethod);
        Log.i("paymsg", "         " +paymsg);
        Log.i("paymsg", "         " +orderId);
        // Method "0" runs Alipay's payV2 on a new thread, and the result goes to mHandler. Method
        // "1" builds a WeChat PayReq from the JSON fields in paymsg. A null or any other method
        // does nothing.
        if (payMethod != null){
            switch (payMethod){
                case "0":
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // This worker thread gets its own Looper before the Alipay call, and
                            // it is quit after the result is posted.
                            Looper.prepare();
                            PayTask alipay = new PayTask(RaiseActivity.this);
                            Map<String, String> result = alipay.payV2(paymsg, true);
                            Message msg = Message.obtain();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                            Looper.myLooper().quit();
                        }
                    };
                    Thread payThread = new Thread(runnable);
                    payThread.start();
                    break;
                case "1":
                    try {
                        // If any key is missing, getString throws. The catch then shows a retry
                        // toast instead of sending a partial request.
                        JSONObject jsonObject = new JSONObject(paymsg);
                        PayReq request = new PayReq();
                        request.timeStamp = jsonObject.getString("timestamp");
                        request.sign = jsonObject.getString("sign");
                        request.nonceStr = jsonObject.getString("noncestr");
                        request.prepayId = jsonObject.getString("prepayid");
                        request.partnerId = jsonObject.getString("partnerid");
                        request.appId = jsonObject.getString("appid");
                        request.packageValue = jsonObject.getString("package");
                        request.extData = "app data"; // optional
                        // sendReq only hands the request over; nothing here waits for its result.
                        wxapi.sendReq(request);

                    } catch (Exception e) {
                        UiUtils.getSingleToast(this,"微信支付异常请重新支付");
                        e.printStackTrace();
                    }

                    break;
            }
        }

    }

    public class WXReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WX".equals(action)){
                Log.i("WXReceiver", "   "+ "订单成功" + "  ");
                // Calls the page's tomyEquityOrOrderDetail function, the same call made after an
                // Alipay success.
                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
            }
        }
    }

    /**
     * Built with no Looper argument during construction, so it is bound to the main thread, and
     * Alipay results are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success. Any other status, including
                    // a missing one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RaiseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });
                    } else {
                        Toast.makeText(RaiseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    } ;


    @JavascriptInterface
    public void toPayVerPass() {
        if (!isSiteOrigin(mPageUrl)) {
            return;
        }
        // Starts the gesture-password screen with extra value "4", asking for a result with
        // requestCode.
        Intent intent = new Intent(this, GesturesPasswordActivity.class);
        intent.putExtra("gesturesPassword", "4");
        startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1213 is handled. The Password extra it carries is passed to the page's
        // orderPay function.
        if (resultCode == 1213) {
            String password = data.getStringExtra("Password");
            mWebView.loadUrl("javascript:orderPay('" + password + "')");
        }
    }


    @Subscribe
    public void onEventMainThread(String string) {
        // Only this exact event string reloads the page; other String events on the default bus
        // are ignored.
        if ("刷新DuihuanFragment".equals(string)) {
               mWebView.reload();
        }
    }
    /**
     * Returns the versionName, or null if the package lookup fails.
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
    public void onDestroy() {
        super.onDestroy();
        // Reverses the EventBus and receiver registrations made in initView. The receiver is
        // unregistered only if it was created.
        EventBus.getDefault().unregister(this);
        clearWebViewCache();
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }
    private void clearWebViewCache() {
        // Removes every cookie in the app's WebView cookie store, not only this site's.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("getUrl", "    " + mWebView.getUrl());
        // On the start URL, Back closes the screen. Elsewhere it steps back through WebView
        // history, and with no history it falls through to the default handling.
        if (!TextUtils.isEmpty(mWebView.getUrl()) && keyCode == KeyEvent.KEYCODE_BACK && mWebView.getUrl().equals(weburl)) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
