/*
 * Shows a web page in a WebView and links it to native payment, gesture-password and image-picking
 * screens. initView sets up the WebView, sends the stored account and password to the page once a
 * page on the start address's host finishes loading, and exposes this activity to page script
 * under two names. Script calls to topay, addPayVerPass and toPayVerPass do nothing unless the
 * last started page is on that host. Results come back through mHandler, WXReceiver, Response or
 * onActivityResult and reach the page as javascript: URL calls. File-chooser requests open a
 * bottom dialog that leads to the camera or the gallery, and a permission request is retried in
 * onRequestPermissionsResult once it is granted.
 */
package com.eltalia.Ui.Main;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Server replies to getJsonUtil().PostJson calls come back through the Response override below.
 */
public class MsActivity extends JsonActivity {
    /**
     * JSON object with username and password keys, built in initView and passed to the page's
     * getUserInfo as one quoted string.
     */
    private String requestJson;
    /**
     * Start page; its host is the reference host that isMsPage compares against.
     */
    private String weburl = "http://app.example/cztC/ms/index.shtml";
    private WebView mWebView;
    private ProgressBar progressBar;
    private LinearLayout ll_basetitle_back;
    /**
     * Request code for the screen that sets a gesture password; onActivityResult accepts it only
     * with RESULT_OK.
     */
    private static final int setpassWord = 114;
    /**
     * Request code for gesture verification; onActivityResult accepts it only with result code
     * 1213.
     */
    private static final int toPayCode = 6087;
    private String mOrderId;
    private String mPayMethod;
    private IWXAPI wxapi;//微信
    private WXReceiver receiver;//微信支付广播
    /**
     * True when the last finished URL contains the text "null"; the title back button then closes
     * the activity instead of going back in history.
     */
    private boolean urlisnull;
    private String gesturesPassword;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while WebView calls the
     * JavaScript interface methods that read it on a separate thread.
     */
    private volatile String mPageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise);
        mWebView = findViewById(R.id.web_view);
        ll_basetitle_back = findViewById(R.id.ll_basetitle_back);
        progressBar = findViewById(R.id.progressBar);
        // The range is 0 to 100 to match the newProgress values WebChromeClient reports.
        progressBar.setMax(100);
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();
        initView();
    }

    /**
     * The clients, the script bridge and the receiver are all set up before loadUrl(weburl), so
     * the first page load already has them in place.
     */
    @JavascriptInterface
    protected void initView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the getUserInfo injection and for page calls into the bridge.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //获取userAgent,在现有的userAgent,添加自定义字段
        String ua = mWebView.getSettings().getUserAgentString();
        // Adds the app's fields to the default agent string, using getVersion's versionName, which
        // is null if the lookup fails.
        String use = HttpUtils.appUserAgent(ua, getVersion());
        mWebView.getSettings().setUserAgentString(use);
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back control always closes the activity, unlike ll_basetitle_back
                // below.
                finish();
            }
        });

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));

        Gson gson = new Gson();

        // Gson writes the map as one JSON object, for example {"username":"a","password":"b"}, in
        // the HashMap's own key order.
        requestJson = gson.toJson(map);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Alog.i("h5地址:", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Alog.i("h5地址2:", url);
                // Substring match anywhere in the URL, so a query such as id=null also sets the
                // flag.
                if (url.contains("null")) {
                    urlisnull = true;
                } else {
                    urlisnull = false;
                }
                // JSONObject.quote escapes quotes and backslashes and wraps the JSON as a JS
                // string literal, so the page gets getUserInfo("{\"username\":...}"). This is done
                // only on weburl's host.
                if (isMsPage(url)) {
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bridge methods check this URL, so a page that started loading on another
                // host is refused even before it finishes.
                mPageUrl = url;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged; the page and the navigation state stay as they are.
                Alog.i("错误的消息",error.getDescription()+"  "+   error.getErrorCode());
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and is shown again with the new value on any later load.
                if (newProgress == 100) {
                    //加载完毕后,progressBar消失掉
                    progressBar.setVisibility(View.GONE);
                } else {
                    //显示
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.i("吊起拍照了嘛", "吊起拍照了嘛");
                // The callback is kept until the dialog's cancel button or onActivityResultAboveL
                // calls onReceiveValue. Returning true tells WebView that the app handles the
                // request.
                mUploadCallbackAboveL = filePathCallback;
                photoDialog();
                return true;
            }

            // These overloads have no @Override because they are not part of WebChromeClient's
            // public API; older WebView versions call them by name.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                    acceptType) {
                mUploadMessage = uploadMsg;

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                    acceptType, String capture) {
                mUploadMessage = uploadMsg;

            }
        });

        // The app id is registered before any wxapi.sendReq call in topay.
        wxapi = WXAPIFactory.createWXAPI(MsActivity.this, Constants.WX_APP_ID);
        wxapi.registerApp(Constants.WX_APP_ID);
        // The receiver handles broadcasts with action "WX" and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX");
        receiver = new WXReceiver();//实例化广播
        registerReceiver(receiver, filter);
        // The same object is exposed under both names, so page script can call android.topay(...)
        // or demo.topay(...); only public @JavascriptInterface methods can be reached.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.addJavascriptInterface(this, "demo");
        mWebView.loadUrl(weburl);
        // Needs the @Subscribe method below; EventBus throws on register for a class that has
        // none. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);


        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlisnull) {
                    finish();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

    }

    private boolean isMsPage(String url) {
        // Hosts are compared ignoring case. A null URL gives false, and a URL with no host, such
        // as about:blank, gives a null host, which equalsIgnoreCase also treats as false.
        return url != null && Uri.parse(weburl).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @JavascriptInterface
    public void topay(String paymentType, final String payMessage, String orderId) {
        if (!isMsPage(mPageUrl)) {
            return;
        }
        mPayMethod = paymentType;
        mOrderId = orderId;
        Log.i("paymsg", "         " + paymentType);
        Log.i("paymsg", "         " + payMessage);
        Log.i("paymsg", "         " + orderId);


        if (paymentType != null)
            switch (paymentType) {
                case "0"://调用支付宝
                    // payV2 blocks until the payment UI finishes, so it runs on a new thread. The
                    // true argument asks the SDK to show its loading view.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Gives the worker thread its own Looper, which is quit after the
                            // result has been posted.
                            Looper.prepare();
                            PayTask alipay = new PayTask(MsActivity.this);

                            Map<String, String> result = alipay.payV2(payMessage, true);

                            // The result map goes to mHandler, which handles it on the main
                            // thread.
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
                case "1"://调用微信支付
                    try {
                        // payMessage must hold the keys timestamp, sign, noncestr, prepayid,
                        // partnerid, appid and package; a missing key throws and shows the toast
                        // instead.
                        JSONObject wechatOrder = new JSONObject(payMessage);
                        PayReq req = new PayReq();
                        req.timeStamp = wechatOrder.getString("timestamp");
                        req.sign = wechatOrder.getString("sign");
                        req.nonceStr = wechatOrder.getString("noncestr");
                        //预支付交易会话ID
                        req.prepayId = wechatOrder.getString("prepayid");
                        req.partnerId = wechatOrder.getString("partnerid");//PartnerId
                        req.appId = wechatOrder.getString("appid");//AppId
                        //微信支付专用的包名
                        req.packageValue = wechatOrder.getString("package");
                        //自定义字段
                        req.extData = "app data";
                        //调起微信支付
                        wxapi.sendReq(req);

                    } catch (Exception e) {
                        UiUtils.getSingleToast(MsActivity.this, "微信支付异常请重新支付");
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;

            }
    }

    /**
     * 设置手势密码
     */
    @JavascriptInterface
    public void addPayVerPass() {
        if (!isMsPage(mPageUrl)) {
            return;
        }
        // Asks the server whether a gesture password exists; Response then opens either
        // verification or setup.
        setSSMM();
    }

    private void setSSMM() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", ShareUtil.getString(this, "userid"));
        // The reply arrives in Response, which matches it by this same path string.
        getJsonUtil().PostJson(this, "/login/app/toGesturePass.shtml", params);
    }

    /**
     * 支付手势密码
     */
    @JavascriptInterface
    public void toPayVerPass() {
        if (!isMsPage(mPageUrl)) {
            return;
        }
        // Starts the gesture screen with mode "4"; onActivityResult sends a returned Password
        // extra to the page's orderPay.
        Intent intent = new Intent(this, GesturesPasswordActivity.class);
        intent.putExtra("gesturesPassword", "4");
        startActivityForResult(intent, toPayCode);
    }


    /**
     * Every capture writes to this same DCIM file name, replacing the previous photo.
     */
    private String IMAGE_FILE_NAME = "image.png";
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Output URI for the camera, also used as the fallback file-chooser result in
     * onActivityResultAboveL.
     */
    Uri mImageCaptureUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick, 2 is the camera, and the other two are the gesture
        // screens.
        switch (requestCode) {
            case 1://相册
                // With no data, for example when the user backs out of the gallery, null is sent
                // so WebView's chooser request still completes.
                if (data == null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    return;
                }

                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }
                break;
            case 2://相机
                // When the photo goes to EXTRA_OUTPUT, a successful capture may return null data;
                // onActivityResultAboveL handles that case.
                if (resultCode == RESULT_CANCELED) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    return;
                }


                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }


                break;
            case setpassWord:
                if (resultCode == RESULT_OK) {
                    String Password = data.getStringExtra("Password");
                    // Passes the gesture Password to the page's orderPay so the page can go on
                    // with its order payment.
                    mWebView.loadUrl("javascript:orderPay('" + Password + "')");
                }
                break;
            case toPayCode:
                if (resultCode == 1213){
                    String Password = data.getStringExtra("Password");
                    mWebView.loadUrl("javascript:orderPay('" + Password + "')");
                }
                break;
        }
        // super is called for every request code so the base class still gets all results.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe
    public void onEventMainThread(String msg) {
        if ("刷新DuihuanFragment".equals(msg)) {

        }

    }

    /**
     * 获取版本名称
     */
    public String getVersion() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //读取当前应用的包信息
        PackageInfo packInfo = null;
        // Returns the app's versionName, or null if the package lookup throws.
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cookie wipe means each new opening of this screen starts without WebView cookies.
        EventBus.getDefault().unregister(this);
        clearWebViewCache();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }


    private void clearWebViewCache() {
        //清除所有Cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only intercepted when there is history; with no history, super handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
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


    @Override
    protected void Response(String msg, Object object, String br, String requestURL) {
        // Replies are matched by request path; br "1" marks success and object carries the data.
        switch (requestURL) {
            case "/login/app/toGesturePass.shtml":
                if ("1".equals(br)) {
                    // object is a Boolean: true means a gesture password exists, so verification
                    // opens; false opens setup with mode "1" under setpassWord.
                    boolean b = (boolean) object;
                    if (b) {
                        toPayVerPass();
                    } else {
                        gesturesPassword = "1";
                        Intent mPaymentPassword = new Intent(this, GesturesPasswordActivity.class);
                        mPaymentPassword.putExtra("gesturesPassword", gesturesPassword);
                        startActivityForResult(mPaymentPassword, setpassWord);
                    }
                } else {
                    // On failure, the server's message is shown.
                    UiUtils.getSingleToast(MsActivity.this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * The what value that marks Alipay results for mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        MsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same page call as WXReceiver makes after a WeChat payment.
                                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
                            }
                        });


                    } else {
                        Toast.makeText(MsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 底部选择图片窗
     */
    private void photoDialog() {
        // setOutCancel(false) means a tap outside does not close the dialog; cancel sends null to
        // the chooser callback and clears it.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                        });
                        TextView tv_take_picture = (TextView) holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album = (TextView) holder.getView(R.id.tv_photo_album);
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
                .setShowBottom(true)               //是否底部显示
                .setOutCancel(false)               //是否点击外部取消
                .setAnimStyle(R.style.EnterExitAnimation)      //设置动画
                .show(getSupportFragmentManager());

    }

    /**
     * 拍照
     */
    private void takePhoto() {

        // If storage is not mounted, the camera starts without an output URI.
        String state = Environment.getExternalStorageState();

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                //给新照的照片文件命名
                File file = new File(path, IMAGE_FILE_NAME);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N, passing a file URI to another app throws
                    // FileUriExposedException, so a FileProvider content URI is used. The
                    // authority must match the provider declared in the manifest.
                    mImageCaptureUri = FileProvider.getUriForFile(MsActivity.this, "com.eltalia.fileprovider", file);
                } else {
                    mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
                }

                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            }
            startActivityForResult(intentFromCapture, 2);
        } else {
            // Request code 2698 is handled in onRequestPermissionsResult, which starts the same
            // capture once both permissions are granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2698);
        }
    }

    /**
     * 到相册选择图片
     */
    private void selectorPhoto() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // The pick result comes back under request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Request code 2699 is handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2699);
        }

    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK and no data, the result is the capture URI. ClipData items fill the
        // array, but a non-null dataString replaces it with one URI. For example, three ClipData
        // items and a null dataString give an array of three.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                //相机未返回数据时使用拍照输出地址
                results = new Uri[]{mImageCaptureUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                Log.i("什么鬼哦", dataString + "  " + clipData);
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is cleared after each delivery, so the next chooser request stores a fresh
        // one.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            // Any result that is not OK also falls back to the capture URI here, not null.
            results = new Uri[]{mImageCaptureUri};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String state = Environment.getExternalStorageState();
        Intent intentFromCapture;
        switch (requestCode) {
            case 2698://相机

                // For 2698, index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, in request
                // order. An empty array, as after an interrupted request, leads to the camera
                // dialog.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                //给新照的照片文件命名
                                File file = new File(path, IMAGE_FILE_NAME);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    mImageCaptureUri = FileProvider.getUriForFile(MsActivity.this, "com.eltalia.fileprovider", file);
                                } else {
                                    mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
                                }
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                            }
                            startActivityForResult(intentFromCapture, 2);

                        }
                    } else {
                        // Camera was granted but storage was refused, so the user is sent to the
                        // app's settings.
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
            case 2699://相册
                // For 2699, index 0 is READ_EXTERNAL_STORAGE and index 1 is
                // WRITE_EXTERNAL_STORAGE.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要打开读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread. Any "WX" broadcast opens
     * the page's order detail.
     */
    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WX".equals(intent.getAction())) {
                Log.i("WXReceiver", "   订单成功  ");
                mWebView.loadUrl("javascript:tomyEquityOrOrderDetail()");
            }
        }
    }
}
