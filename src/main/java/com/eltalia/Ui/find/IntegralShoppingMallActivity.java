/*
 * Hosts a points-mall web page in a WebView, hands the stored account credentials to the page, and
 * lets the page start Alipay or WeChat payments through a JavaScript bridge. onCreate sets up the
 * view and user agent, then initView wires the web clients, the payment receiver, the bridge and
 * EventBus before loading the mall URL. The page-started and page-finished callbacks record the
 * current URL and the urlisnull flag; the bridge checks the URL before acting, and both back
 * handlers consult the flag. Alipay results return through mHandler and WeChat results through a
 * broadcast, and on success both tell the page to show the order. onDestroy unregisters what
 * initView registered and clears cookies.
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
import android.net.Uri;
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
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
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
public class IntegralShoppingMallActivity extends JsonActivity {


    private ProgressBar progressBar;

    private WebView mWebView;
    /**
     * Its host is the only one isMallPage accepts, which gates both the credential injection and
     * the payment bridge.
     */
    private String weburl = "http://mall.example/cztC/jfsc/index.shtml";

    private IWXAPI wxapi;
    private WXReceiver receiver;
    /**
     * JSON object with the saved account and password, built once in initView and passed to the
     * page's getUserInfo function.
     */
    private String requestJson;
    /**
     * Written by the page-started callback and read by topay, which the WebView calls on its
     * JavaScript bridge thread, hence volatile.
     */
    private volatile String mPageUrl;

    public IntegralShoppingMallActivity() {
    }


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
        setContentView(R.layout.activity_integral_shopping_mall);
        mWebView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressBar.setMax(100);
        WebSettings settings = mWebView.getSettings();
        //处理属性
        mWebView.setVerticalScrollBarEnabled(false);


        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setDomStorageEnabled(true);
        //获取userAgent值

        String ua = mWebView.getSettings().getUserAgentString();
        //拼接自定义代码
        String version = getVersion();
        // The marker is appended to the stock user agent, then any "Version/4.0" token is replaced
        // by the app version; with version "2.1", "... Version/4.0 Chrome/..." becomes "...
        // Version/2.1 Chrome/...; chezhutong /2.1".
        String use = ua + "; chezhutong" + " /" + version;
        //获取版本号
        String replace = use.replace("Version/4.0", "Version/" + version);
        //设置userAgent值
        mWebView.getSettings().setUserAgentString(replace);
        // Must run after the views are looked up, because it uses mWebView and progressBar.
        initView();


    }

    @JavascriptInterface
    protected void initView() {
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();


        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Credentials are read from ShareUtil under "account" and "password" only here, so a
        // change made after initView does not reach the page.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", ShareUtil.getString(this, "account"));
        hashMap.put("password", ShareUtil.getString(this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(hashMap);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Records the page being loaded so topay can check which page is calling it.
                mPageUrl = s;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Alog.i("积分商城", s);
                //认证登录

                if (isMallPage(s)) {
                    // JSONObject.quote turns the credential JSON into a quoted, escaped JavaScript
                    // string literal, so getUserInfo receives it as one string argument; only
                    // pages on the mall host get it.
                    webView.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }

                // Any URL containing the text "null" sets urlisnull, which makes both back paths
                // close the activity instead of stepping back in history.
                if (s.contains("null")) {
                    urlisnull = true;
                } else {
                    urlisnull = false;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress runs from 0 to 100; the bar is hidden only at 100 and shown again on
                // the next lower value.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // The page's title replaces the activity title whenever a new title arrives.
                setTitleText(s);
                super.onReceivedTitle(webView, s);
            }
        });

        // 微信支付
        wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        wxapi.registerApp(Constants.WX_APP_ID);

        //微信支付结果广播
        IntentFilter filter = new IntentFilter("WX");
        receiver = new WXReceiver();
        // Listens for broadcasts with action "WX", which WXReceiver treats as WeChat payment
        // success; it is unregistered in onDestroy.
        registerReceiver(receiver, filter);

        //将java方法添加到js进行调用
        mWebView.addJavascriptInterface(this, "android");

        // The same activity is exposed under two names, so the page can call topay as either
        // android.topay or demo.topay.
        mWebView.addJavascriptInterface(this, "demo");

        // Loading starts only after the clients, the receiver and the bridge are in place, so the
        // first page's callbacks and calls are handled.
        mWebView.loadUrl(weburl);

        //注册eventbus
        EventBus.getDefault().register(this);
        // The title-bar back button steps back through web history when it can, otherwise closes;
        // urlisnull forces closing.
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlisnull) {
                    finish();
                } else {
                    if (mWebView.canGoBack()) {  // 表示按返回键
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                }

            }
        });

    }

    private boolean urlisnull;

    /**
     * Accepts only http or https URLs whose host equals the mall URL's host, ignoring case; null,
     * another scheme such as file:, or another host gives false, while any path on the mall host
     * passes.
     */
    private boolean isMallPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        String scheme = page.getScheme();
        String host = page.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(Uri.parse(weburl).getHost());
    }

    private String mPayMethod, mOrderId;

    //支付方法："0" 支付宝，"1" 微信
    @JavascriptInterface
    public void topay(String payMethod, final String paymsg, String orderId) {
        // Calls are ignored unless the last page that started loading is on the mall host.
        if (!isMallPage(mPageUrl)) {
            return;
        }
        mPayMethod = payMethod;
        mOrderId = orderId;
        Log.i("paymsg", "         " + payMethod);
        Log.i("paymsg", "         " + paymsg);
        Log.i("paymsg", "         " + orderId);
        if (payMethod != null) {
            // payMethod "0" takes the Alipay path and "1" the WeChat path; any other value, or
            // null, does nothing beyond storing it.
            switch (payMethod) {
                case "0":
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            Looper.prepare();
                            PayTask alipay = new PayTask(IntegralShoppingMallActivity.this);
                            // payV2 blocks until the payment ends, so it runs on its own thread,
                            // and its result map is posted to mHandler as an SDK_PAY_FLAG message.
                            Map<String, String> result = alipay.payV2(paymsg, true);
                            Message msg = Message.obtain();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                            Looper.myLooper().quit();
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case "1":

                    try {
                        // Malformed JSON or any missing key throws and is reported with a toast;
                        // the keys are read from the JSON the page passes in paymsg.
                        JSONObject jsonObj = new JSONObject(paymsg);
                        PayReq req = new PayReq();
                        req.timeStamp = jsonObj.getString("timestamp");
                        req.sign = jsonObj.getString("sign");// 签名
                        req.nonceStr = jsonObj.getString("noncestr");
                        req.prepayId = jsonObj.getString("prepayid");// 预支付交易会话ID
                        req.partnerId = jsonObj.getString("partnerid");// 商业号
                        req.appId = jsonObj.getString("appid");
                        req.packageValue = jsonObj.getString("package");// 扩展字段
                        req.extData = "app data"; // optional
                        // The outcome arrives later as the "WX" broadcast handled by WXReceiver.
                        wxapi.sendReq(req);

                    } catch (Exception e) {
                        UiUtils.getSingleToast(IntegralShoppingMallActivity.this, "微信支付异常请重新支付");
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings({"unchecked", "unused"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" counts as success; every other status, or none, shows the
                    // failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(IntegralShoppingMallActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Asks the page to open the order detail through its
                                // tomyEquityOrOrderDetail function.
                                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });

                    } else {
                        Toast.makeText(IntegralShoppingMallActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(String string) {
        if ("刷新DuihuanFragment".equals(string)) {
            mWebView.reload();
        }

    }


    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String weixinpay_result = intent.getAction();

            if ("WX".equals(weixinpay_result)) {
                Log.i("WXReceiver", "   订单成功  ");
                // Broadcast receivers run on the main thread, so the WebView can be called
                // directly here.
                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
            }

        }
    }


    /**
     * Returns the app's versionName, or null if the package lookup fails.
     */
    public String getVersion() {
        String version = null;
        PackageManager pm = getPackageManager();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations made in initView.
        EventBus.getDefault().unregister(this);
        clearWebViewCache();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    /**
     * 清除WebView Cookie
     */
    private void clearWebViewCache() {
        CookieSyncManager.createInstance(this);
        // Removes every cookie in the app's WebView cookie store, not only the mall's.
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是回退键且历史记录里确实还有页面

        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

            // Only reached when there is history to go back to; otherwise the default key handling
            // applies.
            if (urlisnull) {
                finish();
            } else {
                mWebView.goBack();
            }

            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
