/*
 * Hosts a JavaScript-enabled WebView that opens weburl, passes the stored login to the page and
 * lets the page start Alipay or WeChat payments. initView builds requestJson from the ShareUtil
 * login fields, configures the WebView, registers the WeChat API, a broadcast receiver for the
 * action "WX" and an EventBus subscription, then loads the page. onDestroy undoes the two
 * registrations and clears cookies. onPageStarted records the current URL in mPageUrl, and both
 * the credential injection and topay act only when that URL shares weburl's scheme, host and port.
 * An Alipay result returns from a worker thread through mHandler, a WeChat result arrives as the
 * "WX" broadcast, and either success makes the page run tomyEquityOrOrderDetail().
 */
package com.eltalia.Ui.Main;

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
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 活动
 */
@SuppressLint("SetJavaScriptEnabled")
public class DuihuanFragment extends BaseFragment implements View.OnClickListener {
    private WebView mWebView;
    private   TextView tv_basetitle_title;
    private LinearLayout ll_basetitle_back;
    private RelativeLayout rl_basetitle_ok;
    /**
     * Start page loaded in initView and the origin that isShopPage compares against; isShopPage
     * trims it before parsing, so surrounding whitespace does not change the parsed scheme, host
     * or port.
     */
    private String weburl = "http://t.shop.example/cztC/common/scIndex.html ";//网址
    /**
     * JSON of the stored login, built once in initView and passed to the page's getUserInfo after
     * each matching page finishes loading.
     */
    private String requestJson;
    private IWXAPI wxapi; // IWXAPI 是第三方app和微信通信的openapi接口
    /**
     * Kept so onDestroy can unregister the same instance that initView registered.
     */
    private WXReceiver receiver;
    private String mPayMethod;
    private String mOrderId;
    /**
     * Message code that links the Alipay worker thread in topay to the matching case in mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Written by onPageStarted on the UI thread and read by topay on the JavaScript bridge thread;
     * volatile makes the latest URL visible across those threads.
     */
    private volatile String mPageUrl;
    @Override
    public void onClick(View v) {

    }@Override
    protected void Response(String result, Object object, String jsonName, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duihuan;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
    /**
     * Order matters: requestJson must exist before the first page finishes, and the client,
     * settings and JavaScript interfaces must be set before loadUrl so the first page gets them.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mWebView = (WebView) view.findViewById(R.id.web_view);

        tv_basetitle_title = (TextView) view.findViewById(R.id.tv_basetitle_title);
        ll_basetitle_back = (LinearLayout) view.findViewById(R.id.ll_basetitle_back);
        rl_basetitle_ok = (RelativeLayout) view.findViewById(R.id.rl_basetitle_ok);
        // Navigates back only when the WebView has history; on the first page a tap does nothing.
        // Both title bar parts are shown again because onPageFinished may have hidden them.
        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView.canGoBack()) {
                    ll_basetitle_back.setVisibility(View.VISIBLE);
                    rl_basetitle_ok.setVisibility(View.VISIBLE);
                    mWebView.goBack();
                }
            }
        });

        // LoginType "1" sends the password through Md5Utils.encode, "2" sends the trimmed password
        // as stored, and any other or missing LoginType leaves the map empty, so requestJson
        // becomes "{}".
        Map<String, String> map = new HashMap<>();
        Log.i("requestJson","     "+ ShareUtil.getString(getHoldingActivity(), "username"));
        if ("1".equals(ShareUtil.getString(getHoldingActivity(), "LoginType"))) {
            Log.i("requestJson","  1   "+ShareUtil.getString(getHoldingActivity(), "username"));
            map.put("username", ShareUtil.getString(getHoldingActivity(), "username"));
            map.put("password", Md5Utils.encode(ShareUtil.getString(getHoldingActivity(), "password").trim()));
        } else if ("2".equals(ShareUtil.getString(getHoldingActivity(), "LoginType"))) {
            Log.i("requestJson","  2   "+ShareUtil.getString(getHoldingActivity(), "username"));
            map.put("username", ShareUtil.getString(getHoldingActivity(), "username"));
            map.put("password", ShareUtil.getString(getHoldingActivity(), "password").trim());
        }
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isShopPage(url)) {
                    // JSONObject.quote turns requestJson into a quoted JavaScript string literal,
                    // so getUserInfo receives the JSON as a string and must parse it itself; the
                    // call is skipped for pages off weburl's origin.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
                tv_basetitle_title.setText(view.getTitle());
                // Pages whose URL contains "jfsc/index.shtml" hide the back and ok parts of the
                // title bar; every other page, or a null URL, shows them.
                if (url != null && url.contains("jfsc/index.shtml")) {
                    ll_basetitle_back.setVisibility(View.GONE);
                    rl_basetitle_ok.setVisibility(View.GONE);
                } else
                {
                    ll_basetitle_back.setVisibility(View.VISIBLE);
                    rl_basetitle_ok.setVisibility(View.VISIBLE);
                }

            }
        });
        mWebView.setScrollContainer(false);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        // With LOAD_NO_CACHE each load, including reload from the EventBus event, fetches from the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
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
        Log.i("getVersion","      "+getVersion());
        String userAgentString = mWebView.getSettings().getUserAgentString();
        // Appends "; chezhutong /" and the app's versionName to the default user agent; if
        // getVersion returns null, string concatenation appends the text "null".
        mWebView.getSettings().setUserAgentString(userAgentString + "; chezhutong /" + getVersion());
        // The WeChat API is created and registered with Constants.WX_APP_ID before any page can
        // call topay with kind "1".
        wxapi = WXAPIFactory.createWXAPI(getHoldingActivity(), Constants.WX_APP_ID);

        wxapi.registerApp(Constants.WX_APP_ID);
        // Listens for the broadcast action "WX", which WXReceiver treats as a completed WeChat
        // payment.
        IntentFilter filter = new IntentFilter("WX");
        receiver = new WXReceiver();
        getHoldingActivity().registerReceiver(receiver, filter);
        // The same object is exposed under two JavaScript names, so the page can call topay as
        // either android.topay or demo.topay.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.addJavascriptInterface(this, "demo");
        mWebView.loadUrl(weburl);
        // Registered here and unregistered in onDestroy; onEventMainThread only receives events
        // between those two calls.
        EventBus.getDefault().register(this);
    }
    /**
     * android h5调用android原生方法接口
     */
    @JavascriptInterface
    public void topay(String paykind, final String paymsg, final String orderId) {
        // JavaScript bridge calls run off the UI thread; the call is dropped unless the last
        // started page is on weburl's origin, and also before any page has started, when mPageUrl
        // is null.
        if (!isShopPage(mPageUrl)) {
            return;
        }
        this.mPayMethod = paykind;
        this.mOrderId = orderId;
        Log.i("paymsg","         "+paykind);
        Log.i("paymsg","         "+paymsg);
        Log.i("paymsg","         "+orderId);
        // paykind "0" starts Alipay and "1" starts WeChat; a null or any other value does nothing.
        if (paykind != null) {
            switch (paykind) {
                case "0":
                      /* 支付宝支付 */
                      Runnable payRunnable = new Runnable() {

                          @Override
                          public void run() {
                              // payV2 blocks, so it runs on a new thread with its own Looper, and
                              // the Looper is quit after the result has been posted to mHandler.
                              Looper.prepare();
                              PayTask alipay = new PayTask(getHoldingActivity());


                              // paymsg is passed to payV2 unchanged; the result map is sent to
                              // mHandler, which handles it on the thread that created the
                              // fragment.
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
                      /* 微信支付 */
                      try {
                          // paymsg must be a JSON object with the keys appid, partnerid, prepayid,
                          // noncestr, timestamp, package and sign; a missing key or bad JSON
                          // throws and reaches the catch below.
                          JSONObject wchat = new JSONObject(paymsg);
                          PayReq req = new PayReq();
                          req.appId = wchat.getString("appid");
                          req.partnerId = wchat.getString("partnerid");
                          req.prepayId = wchat.getString("prepayid");
                          req.nonceStr = wchat.getString("noncestr");
                          req.timeStamp = wchat.getString("timestamp");
                          req.packageValue = wchat.getString("package");
                          req.sign = wchat.getString("sign");
                          req.extData = "app data"; // optional
                          wxapi.sendReq(req);

                      } catch (Exception e) {
                          // Any failure while building or sending the WeChat request only shows a
                          // toast; no request is sent.
                          UiUtils.getSingleToast(getHoldingActivity(), "微信支付异常请重新支付");
                          e.printStackTrace();
                      }
                    break;
            }
        }


    }
/*
* @Subscribe注解来表示这个EventBus订阅事件函数
* */
    @Subscribe
    public void onEventMainThread(String event) {
        // Only the exact string event "刷新DuihuanFragment" reloads the page; any other String
        // posted on EventBus is ignored.
        if ("刷新DuihuanFragment".equals(event)) {
            mWebView.reload();

        }
    }
    /**
     * Returns true only when url has the same scheme (exact match), the same host (ignoring case)
     * and the same port as weburl. For example, a URL on the same host over https instead of http
     * fails the scheme test, and one with an explicit ":80" has port 80 while an implicit port
     * parses as -1, so they differ.
     */
    private boolean isShopPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(weburl.trim());
        Uri target = Uri.parse(url);
        return TextUtils.equals(base.getScheme(), target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Returns the app's versionName, or null if the package lookup throws NameNotFoundException.
     */
    public String getVersion() {
        String version = null;
        try {
            PackageManager manager = getHoldingActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getHoldingActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Pairs with initView: EventBus and the "WX" receiver are unregistered so neither calls into
     * the destroyed WebView, and all WebView cookies are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//这个一定要写
        clearWebViewCache();
        if (receiver != null) {
            getHoldingActivity().unregisterReceiver(receiver);
        }
    }

    class MyWebViewClient extends WebViewClient {//自己定义的处理网页的类

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//加载网页
            return false;//返回false
        }
    }

    /**
     * Has no payment check of its own; any "WX" broadcast makes the page run
     * tomyEquityOrOrderDetail(), the same call made after an Alipay success.
     */
    private class WXReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WX".equals(action)) {
                Log.i("WXReceiver", "   " + "订单成功" + "  ");

                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");

            }

        }
    }
    /**
     * 支付宝支付成功后的回调函数
     */
    Handler mHandler = new Handler() {
        // The Handler is created without a Looper argument, so it uses the Looper of the thread
        // that built the fragment, and handleMessage runs there even though the Alipay result
        // comes from the worker thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            PayResult payResult;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj holds the Map returned by payV2 in topay; PayResult reads the status
                    // and result from it.
                    payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getHoldingActivity(), "支付成功",
                                Toast.LENGTH_SHORT).show();

                        // A success status shows a toast and makes the page run
                        // tomyEquityOrOrderDetail(); any other status shows only a failure toast.
                        getHoldingActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });



                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(getHoldingActivity(), "支付失败",
                                Toast.LENGTH_SHORT).show();


                    }
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * 清理webview缓存,包括cookie
     */
    private void clearWebViewCache() {
        // Only cookies are removed here; the HTTP cache is not touched, though LOAD_NO_CACHE
        // already makes loads skip it.
        CookieSyncManager.createInstance(getHoldingActivity());
        CookieManager.getInstance().removeAllCookie();
    }
    /**
     * 是否有标题栏
     *
     * @return
     */
    public boolean hasTitle() {
        return true;
    }

    /**
     * 返回切换不同的标题
     *
     * @return
     */
    public String getTitle() {
        // Returns the loaded page's title, or "活动" before initView has created the WebView.
        return mWebView != null ? mWebView.getTitle() : "活动";
    }
}
