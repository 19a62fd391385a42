/*
 * Hosts a WebView whose start page is picked from the intent's "type" extra, and bridges that page
 * to native screens, location, payment and photo upload. handleIntent stores the extras, initData
 * turns them into weburl, setWebView configures the view, registers the WeChat broadcast receiver
 * and exposes this activity to JavaScript, and onCreate then loads weburl. Pages call in through
 * the @JavascriptInterface methods, and results go back by loading javascript: URLs such as
 * setGeolocation, orderPay and tomyEquityOrOrderDetail. mPageUrl, set on each page start, limits
 * the two payment calls to the app's host or the start page's host. urlnull, set on each page
 * finish, decides whether back closes the screen.
 */
package com.eltalia.Ui.find;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.MsActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.SettingActivity;
import com.eltalia.Ui.Main.activity.main.BonusmallActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.activity.main.QDggActivity;
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.eltalia.lichenqi_activity.LiPkListActivity;
import com.eltalia.lichenqi_activity.LiTopicListActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class SecondKillActivity extends JsonActivity {


    private ProgressBar progressBar;
    private WebView webview;
    private WXReceiver receiver;

    /**
     * Start address built by initData from type and the other extras. onPageFinished compares
     * finished URLs with it, and isOwnPage compares hosts with it.
     */
    private String weburl;
    private boolean urlnull;//处于起始页或登录页时，返回直接关闭
    /**
     * WeChat API handle, created and registered with Constants.WX_APP_ID in setWebView. topay
     * later sends PayReq objects through it.
     */
    private IWXAPI wxapi;
    /**
     * JSON built once in setWebView. onPageFinished hands it to the page's getUserInfo function.
     */
    private String requestJson;
    /**
     * Selector from the intent extras. initData matches it against the strings "1" to "19", and
     * any other value leaves weburl null.
     */
    private String type;
    /**
     * hykh, tklj, userid, ztid and UrlLJ come from extras of the same names. Some initData
     * branches use them: tklj and userid for "14", ztid for "19", and UrlLJ for "6", "7", "15",
     * "16" and "18".
     */
    private String hykh;
    private String tklj;
    private String userid;
    private String ztid;
    private String UrlLJ;
    private String mPayMethod;
    private String mOrderId;
    /**
     * URL of the page that is loading now. It is written in onPageStarted on the UI thread and
     * read by JavaScript interface methods, which the WebView runs on its own background thread,
     * so the field is volatile.
     */
    private volatile String mPageUrl;

    /**
     * Message.what tag that the Alipay worker thread sets and mHandler switches on.
     */
    private final int SDK_PAY_FLAG = 1;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. setContentView must run before initView looks up its views, and
        // initData must fill weburl before the load. setWebView installs the clients and the
        // JavaScript interfaces before the first page starts, so the first onPageStarted and
        // onPageFinished are seen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill);
        EventBus.getDefault().register(this);
        initView();
        initData();
        setWebView();
        initBackListener();
        webview.loadUrl(weburl);
        Log.i("地址", String.valueOf(weburl));
    }

    private void initBackListener() {
        // The FH back button always closes the screen, whatever the web history holds.
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title back button closes the screen on a start, login or "null" page.
                // Anywhere else it steps back one page in the WebView, and it closes the screen
                // only when no history is left.
                if (urlnull) {
                    finish();
                } else {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Extras are read from getIntent(). Each field is filled only while it is still null, so
        // later calls keep the first values seen.
        Bundle bundle = getIntent().getExtras();

        if (type == null) {
            type = bundle.getString("type");
        }
        if (hykh == null) {
            hykh = bundle.getString("hykh");
        }
        if (tklj == null) {
            tklj = bundle.getString("tklj");
        }
        if (userid == null) {
            userid = bundle.getString("userid");
        }
        if (UrlLJ == null) {
            UrlLJ = bundle.getString("UrlLJ");
        }
        if (ztid == null) {
            ztid = bundle.getString("ztid");
        }
    }

    protected void initView() {
        webview = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);
        // onProgressChanged reports 0 to 100, so the bar's maximum matches it.
        progressBar.setMax(100);
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();
    }

    private void initData() {

        // Each type value maps to one start address. Types "10", "11" and "12" also set a title,
        // but onReceivedTitle replaces it with the page's own title once that arrives.
        if ("1".equals(type)) {
            weburl = "http://t.webhost.example/cztC/bpInfo/orderList.shtml?";
        } else if ("2".equals(type)) {
            weburl = "http://t.webhost.example/cztC/insure/listUserOrders.shtml?";
        } else if ("3".equals(type) || "4".equals(type)) {//不设置地址

        } else if ("5".equals(type)) {
            weburl = "http://t.webhost.example/cztC/jfsc/listJfscOrder.shtml?";
        } else if ("6".equals(type)) {
            weburl = UrlLJ;
        } else if ("7".equals(type)) {
            weburl = UrlLJ;
        } else if ("8".equals(type)) {
            weburl = "http://t.webhost.example/cztC/ms/index.shtml";
        } else if ("9".equals(type)) {
            weburl = "http://t.webhost.example/cztC/hyfw/hykIndex.shtml";
        } else if ("10".equals(type)) {
            weburl = "http://t.webhost.example/cztC/hyfw/toMyOrder.shtml";
            setTitleText("会员订单");
        } else if ("11".equals(type)) {
            weburl = "http://t.webhost.example/cztC/yuyue/tolistMyYuyueOrders.shtml";
            setTitleText("预约订单");
        } else if ("12".equals(type)) {
            weburl = "http://t.webhost.example/cztC/yuyue/yy_master_list.shtml?fwid=G1634E3F4C79193FE0BB2AB5";
            setTitleText("服务预约");
        } else if ("13".equals(type)) {
            weburl = "http://t.webhost.example/cztC/hyfw/hykIndex.shtml";
        } else if ("14".equals(type)) {
            weburl = tklj + "?" + "userid=" + userid;
        } else if ("15".equals(type)) {

            weburl = UrlLJ;

        } else if ("16".equals(type)) {
            weburl = UrlLJ;
        } else if ("17".equals(type)) {
            weburl = "http://t.webhost.example/cztC/zc/index.shtml";
        } else if ("18".equals(type)) {
            weburl = UrlLJ;
        } else if ("19".equals(type)) {
            // Builds a JSON object with userId, taken from the stored preference "userid" rather
            // than the extra, and with ztid. It is appended unencoded as the msg query parameter,
            // followed by the token from Constants.
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
            params.put("ztid", ztid);
            String jsonstring = GsonUtil.mapToJson(params);
            weburl = "http://t.webhost.example/cztC/bcActivity/app/activityDetail.shtml?msg=" + jsonstring + "&token=" + Constants.token;
        }

    }

    @JavascriptInterface
    private void setWebView() {
        WebSettings settings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);
        // LOAD_NO_CACHE makes every page come from the network, so order and payment pages never
        // show stale data.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存，只从网络获取数据.

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);//设置可以支持缩放
        settings.setBuiltInZoomControls(true);//设置出现缩放工具
        //启用 DOM 存储
        settings.setDomStorageEnabled(true);

        // The same object is exposed under two names, so a page can call a method as either
        // android.name() or demo.name().
        webview.addJavascriptInterface(this, "android");
        webview.addJavascriptInterface(this, "demo");

        String ua = webview.getSettings().getUserAgentString();
        // Appends app data built from the version name to the stock user agent. getVersion may
        // return null.
        String use = HttpUtils.appUserAgent(ua, getVersion());
        webview.getSettings().setUserAgentString(use);

        //注册微信支付的广播   WX
        wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        wxapi.registerApp(Constants.WX_APP_ID);
        // The receiver listens for broadcasts whose action is "WX". onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("WX");
        receiver = new WXReceiver();
        registerReceiver(receiver, filter);

        //将账号和密码传给JS
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));

        Gson gson = new Gson();
        requestJson = gson.toJson(map);

        webview.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         // Recorded before the page runs any script, so bridge
                                         // calls made by this page are checked against its own
                                         // URL.
                                         mPageUrl = url;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {

                                         super.onPageFinished(view, url);

                                         // Only pages whose host matches the app's web host
                                         // receive the getUserInfo call. JSONObject.quote wraps
                                         // the JSON as a JavaScript string literal, escaping
                                         // quotes inside it.
                                         if (isAppPage(url)) {
                                             view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                                         }

                                         // Example: after returning to weburl itself, or to any
                                         // URL containing "login" or "null", urlnull becomes true
                                         // and the next back press closes the screen instead of
                                         // going back a page.
                                         if (url.equals(weburl) || url.contains("login") || url.contains("null")) {
                                             urlnull = true;
                                         } else {
                                             urlnull = false;
                                         }

                                     }
                                 }
        );
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again as soon as a new load reports less than
                // 100.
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
                setTitleText(title);
            }

            @SuppressLint("JavascriptInterface")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("吊起拍照了嘛", "吊起拍照了嘛");
                // The callback is kept until onActivityResultAboveL or the dialog's cancel button
                // answers it. Returning true tells the WebView that this code will deliver the
                // result.
                mUploadCallbackAboveL = filePathCallback;
                photoDialog();
                return true;
            }

            // 旧版 WebView 的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }
        });
    }

    private boolean isAppPage(String url) {
        // Compares only the host, ignoring case, so any scheme, port or path on that host counts.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "t.webhost.example".equalsIgnoreCase(uri.getHost());
    }

    /** A page of the app's web host, or of the host that this screen opened. */
    private boolean isOwnPage(String url) {
        // Example: if weburl's host is "h" and the current page is on host "H", the page counts as
        // its own. With a null weburl, or a weburl that has no host, only the app host is
        // accepted.
        return isAppPage(url) || url != null && weburl != null && Uri.parse(weburl).getHost() != null
                && Uri.parse(weburl).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 跳转到我的优惠券
     */
    @JavascriptInterface
    public void toYhq() {
        startActivity(new Intent(this, MyCouponActivity.class));
    }

    //获取经纬度
    private AMapLocationClient mLocationClient;
    private double latitude;
    private double longitude;

    @JavascriptInterface
    public void getGeolocation() {
        // A repeated call first stops and destroys the previous client, so only one location
        // client is ever running.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests repeat every 1000 ms. The listener stops them after the first fix whose
        // coordinates are both non-zero.
        mLocationOption.setOnceLocation(false);//持续定位
        mLocationOption.setOnceLocationLatest(false);//不等待wifi刷新
        mLocationOption.setNeedAddress(true);//返回地址信息
        mLocationOption.setInterval(1000);//设置发送定位请求的时间间隔
        mLocationOption.setHttpTimeOut(3000);//设置网络请求超时时间
        mLocationOption.setLocationCacheEnable(false);//关闭定位缓存
        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * 地位监听
     */

    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 means a valid fix. Other codes are only logged, and location
                // requests keep running.
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    String address = amapLocation.getAddress();
                    // The last fix is also stored under the keys "latitude" and "longitude" for
                    // other screens to read.
                    ShareUtil.putString(getApplicationContext(), "latitude", String.valueOf(latitude));
                    ShareUtil.putString(getApplicationContext(), "longitude", String.valueOf(longitude));
                    Log.i("获取定位的经纬度", "经度:" + longitude + "     纬度:" + latitude + "  当前地址:" + address);
                    // loadUrl must run on the UI thread, so the call to setGeolocation is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A coordinate of exactly 0.0 is treated as no fix. Example: latitude
                            // 31.2 and longitude 0.0 sends nothing, and location requests keep
                            // running.
                            if (String.valueOf(latitude) != null && String.valueOf(longitude) != null && !"0.0".equals(String.valueOf(latitude)) && !"0.0".equals(String.valueOf(longitude))) {
                                // The page receives both values as quoted strings, as in
                                // setGeolocation('31.2','121.5').
                                webview.loadUrl("javascript:setGeolocation(" + "'" + String.valueOf(latitude) +
                                        "','" + String.valueOf(longitude) + "')");
                                if (mLocationClient != null) {
                                    mLocationClient.stopLocation();
                                }
                            }
                        }
                    });

                } else {

                    Log.i("地位失败", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                }
            }
        }
    };

    @JavascriptInterface
    public void qftz() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is opened with type "1" and leixing "ywbd".
        intent.putExtra("type", "1");
        intent.putExtra("leixing", "ywbd");
        startActivity(intent);
    }

    //设置
    @JavascriptInterface
    public void sznc() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @JavascriptInterface
    public void rzcz() {
        startActivity(new Intent(this, NewMyCarKu.class));
    }

    @JavascriptInterface
    public void sztx() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @JavascriptInterface
    public void jfcj(String url) {

        // The page passes the address to load, and BonusmallActivity receives it as the "weburl"
        // extra. jrgg does the same for QDggActivity.
        Intent intent = new Intent(this, BonusmallActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
        Alog.e("积分", url);

    }

    @JavascriptInterface
    public void jfsc() {
        startActivity(new Intent(this, IntegralShoppingMallActivity.class));
    }

    //广告页
    @JavascriptInterface
    public void jrgg(String url) {
        Intent intent = new Intent(this, QDggActivity.class);
        intent.putExtra("weburl", url);
        startActivity(intent);
        Alog.e("首页广告的", url);

    }

    //跳转车友PK

    @JavascriptInterface
    public void jrpk() {
        Intent intent = new Intent(this, LiPkListActivity.class);
        startActivity(intent);

    }

    //跳转车主话题
    @JavascriptInterface
    public void jrht() {
        Intent intent = new Intent(this, LiTopicListActivity.class);
        startActivity(intent);
    }

    //跳转活动中心

    @JavascriptInterface
    public void jrwd() {
        Intent intent = new Intent(this, ActivCenterActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void clickActivity(String hdid) {
        Alog.e("活动---------", hdid);
        // Maps activity codes from the page to screens: "pk", "ht", "wd", "ms" and "zc". Any other
        // code, including null, opens nothing.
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
            Intent intent = new Intent(this, MsActivity.class);
            startActivity(intent);
        } else if ("zc".equals(hdid)) {
            Intent intent = new Intent(this, RaiseActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 支付：0 为支付宝，1 为微信
     */
    @JavascriptInterface
    public void topay(final String payMethod, final String paymsg, String orderId) {
        // Payment is refused silently unless the page that is loading now is on the app's host or
        // on weburl's host.
        if (!isOwnPage(mPageUrl)) {
            return;
        }
        mPayMethod = payMethod;
        mOrderId = orderId;

        Log.i("paymsg", "         " + payMethod);
        Log.i("paymsg", "         " + paymsg);
        Log.i("paymsg", "         " + orderId);

        if (payMethod != null) {
            // "0" runs Alipay on a worker thread and "1" sends a WeChat request. Any other method,
            // or null, does nothing.
            switch (payMethod) {
                case "0": {
                    //支付宝支付
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // Gives this new thread a Looper. The quit at the end of run() shuts
                            // it down again.
                            Looper.prepare();

                            //构造PayTask 对象
                            PayTask alipay = new PayTask(SecondKillActivity.this);
                            //调用支付宝支付，返回支付结果
                            Map<String, String> result = alipay.payV2(paymsg, true);

                            //工作线程中获取到data后传递给handler
                            Message message = Message.obtain();
                            message.what = SDK_PAY_FLAG;
                            message.obj = result;
                            //把要传递的数据用message对象封装给handler对象
                            mHandler.sendMessage(message);

                            Looper.myLooper().quit();
                        }
                    };

                    Thread th = new Thread(runnable);
                    th.start();
                    break;
                }
                case "1":
                    //微信支付
                    try {
                        // paymsg must be a JSON object with the keys timestamp, sign, noncestr,
                        // prepayid, partnerid, appid and package. A missing key or invalid JSON
                        // throws, and the catch shows a toast instead of paying.
                        JSONObject json = new JSONObject(paymsg);
                        PayReq request = new PayReq();
                        request.timeStamp = json.getString("timestamp");
                        request.sign = json.getString("sign");
                        request.nonceStr = json.getString("noncestr");
                        request.prepayId = json.getString("prepayid");
                        request.partnerId = json.getString("partnerid");
                        request.appId = json.getString("appid");
                        request.packageValue = json.getString("package");
                        request.extData = "app data"; // optional

                        // WeChat reports the outcome elsewhere. This screen learns of success only
                        // through the "WX" broadcast handled by WXReceiver.
                        wxapi.sendReq(request);

                    } catch (Exception e) {
                        UiUtils.getSingleToast(this, "微信支付异常请重新支付");
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it is bound to the main Looper and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SecondKillActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        SecondKillActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tells the page to move on to its equity or order detail view,
                                // the same call WXReceiver makes after a WeChat payment.
                                webview.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });
                    } else {
                        Toast.makeText(SecondKillActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信回调广播
     */

    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action again, even though the filter already limits it to "WX".
            if ("WX".equals(intent.getAction())) {
                Log.i("WXReceiver", "   订单成功  ");
                webview.loadUrl("javascript:tomyEquityOrOrderDetail()");
            }
        }
    }

    /**
     * 跳转到支付密码验证页
     */
    @JavascriptInterface
    public void toPayVerPass() {
        // Uses the same host check as topay. When the check fails, no password screen opens.
        if (!isOwnPage(mPageUrl)) {
            return;
        }
        Intent intent = new Intent(this, GesturesPasswordActivity.class);
        // Opens GesturesPasswordActivity in mode "4". onActivityResult expects it to answer with
        // result code 1213 and a "Password" extra.
        intent.putExtra("gesturesPassword", "4");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request code for the password screen. The parameter of the same name in onActivityResult
     * hides this field, and the password branch there checks only resultCode.
     */
    private int requestCode = 6087;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a result with code 1213 and Password "abc" loads javascript:orderPay('abc').
        // This check runs before the request code switch, whatever the request code is.
        if (resultCode == 1213) {
            String Password = data.getStringExtra("Password");
            webview.loadUrl("javascript:orderPay(" + "'" + Password +
                    "')");
        }

        // Request code 1 is the album picker from selectorPhoto or the 2699 permission path.
        // Request code 2 is the camera from takePhoto or the 2698 permission path.
        switch (requestCode) {
            case 1:
                // No returned data means nothing was picked, so the file chooser is answered with
                // null.
                if (data == null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    return;
                }
                if (null != mUploadCallbackAboveL) {
                    onActivityResultAboveL(requestCode, resultCode, data);

                }
                break;

            case 2:
                // A cancelled camera also answers the chooser with null. A successful capture
                // returns no data, so that case is not tested here.
                if (resultCode == Activity.RESULT_CANCELED) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    return;
                }
                if (null != mUploadCallbackAboveL) {
                    onActivityResultAboveL(requestCode, resultCode, data);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(String string) {
        // Only this exact string triggers a reload. The subscription is registered in onCreate and
        // removed in onDestroy.
        if ("刷新DuihuanFragment".equals(string)) {
            webview.reload();
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {

        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            // Flag 0 asks for basic package info only. versionName stays null if the lookup
            // throws.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EventBus subscription, the WX receiver and the location client are all released
        // here, each one set up earlier in this class.
        EventBus.getDefault().unregister(this);
        clearWebViewCache();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    //销毁时清理 cookie
    private void clearWebViewCache() {

        CookieSyncManager.createInstance(this);
        // CookieManager is a single process-wide instance, so this removes cookies for every
        // WebView in the app, not only this one.
        CookieManager.getInstance().removeAllCookie();

    }

    // 返回键优先回退网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the title back button, but when the WebView has no history the default key handling
        // runs, which normally closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            if (urlnull) {
                finish();
            } else {
                webview.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //-------------------------------- 拍照功能------------------------------------------

    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set only by the older openFileChooser overloads. The photo flow below answers
     * mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;

    private void photoDialog() {

        // Shows a bottom sheet with take picture, album and cancel. Touches outside do not dismiss
        // it, so the chooser callback gets answered through one of these three paths.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Answering with null and clearing the field lets the WebView open
                                // a file chooser again later.
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                        });

                        final TextView tv_take_picture = (TextView) holder.getView(R.id.tv_take_picture);
                        final TextView tv_photo_album = (TextView) holder.getView(R.id.tv_photo_album);
                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                takePhoto();
                            }
                        });
                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selectorPhoto();
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    /**
     * Camera output goes to DCIM under this fixed name, so each capture replaces the previous
     * file.
     */
    private String IMAGE_FILE_NAME = "image.png";

    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        // Both the camera and storage write permissions are needed. If either is missing, both are
        // requested with code 2698, and onRequestPermissionsResult starts the camera after they
        // are granted.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SecondKillActivity.this, Manifest.permission.CAMERA) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SecondKillActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
                File file = new File(path, IMAGE_FILE_NAME);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(this, "com.eltalia.fileprovider", file);
                } else {
                    mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));

                }
                // With EXTRA_OUTPUT set, the camera writes the image to this URI, and the result
                // intent may be null. onActivityResultAboveL then falls back to mImageCaptureUri.
                intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            }
            // If no storage is mounted, the camera starts without an output URI.
            startActivityForResult(intentFromGallery, 2);
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2698);
        }
    }

    /**
     * URI of the last requested camera output. It is also the fallback answer in
     * onActivityResultAboveL.
     */
    Uri mImageCaptureUri;

    private void selectorPhoto() {

        // Picking from the album needs storage read and write permissions. If they are missing,
        // they are requested with code 2699.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SecondKillActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(SecondKillActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(SecondKillActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2699);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        // Results are filled only for RESULT_OK. A null intent means the camera wrote to
        // mImageCaptureUri.
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{mImageCaptureUri};
            } else {
                String dataString = intent.getDataString();

                ClipData clipData = intent.getClipData();
                Log.i("什么鬼哦", dataString + "  " + clipData);
                // Collects every item when the picker returns several images.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI, when present, replaces the clip list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Each path answers the callback exactly once and then clears it. Any outcome without
        // results hands back mImageCaptureUri, which is null if no capture has been requested.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            results = new Uri[]{mImageCaptureUri};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


/********************************拍照功能*****************************************************/


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results follow the order of the request: for 2698, index 0 is CAMERA and 1 is
        // WRITE_EXTERNAL_STORAGE; for 2699, index 0 is READ and 1 is WRITE_EXTERNAL_STORAGE.
        String state = Environment.getExternalStorageState();
        switch (requestCode) {
            case 2698:
                // An empty result array, which happens when the request is interrupted, is treated
                // as denied and shows the settings dialog.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(SecondKillActivity.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                } else if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(SecondKillActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //处理权限请求的响应
                    Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        File path = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM);
                        File file = new File(path, IMAGE_FILE_NAME);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mImageCaptureUri = FileProvider.getUriForFile(this, "com.eltalia.fileprovider", file);
                        } else {
                            mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
                        }
                        intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    }
                    startActivityForResult(intentFromGallery, 2);
                }
                break;
            case 2699:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(SecondKillActivity.this, "访问相册需要打开读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                } else if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(SecondKillActivity.this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //处理权限请求的响应
                    try {
                        // Repeats selectorPhoto's picker launch with request code 1 once both
                        // storage permissions are granted.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
