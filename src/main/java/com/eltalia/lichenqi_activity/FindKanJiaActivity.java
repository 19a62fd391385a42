/*
 * Shows the web page named by the "UrlLJ" intent extra in a WebView and wires it to native
 * sharing. During setup the app version is added to the user agent, and the stored account and
 * password are serialized to JSON. That JSON is handed to the page's getUserInfo function whenever
 * a page on the start URL's host finishes loading. The page calls back through the "android"
 * bridge object: shareMsg stores the share title, description, link and image in fields, and
 * shareFrid opens the share popup. Popup buttons read those fields to share through the WeChat
 * helper, QQ or Qzone. The urlnull flag, set after each page load, decides whether back navigation
 * closes the activity or steps back in WebView history.
 */
package com.eltalia.lichenqi_activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import org.json.JSONObject;

/**
 * Activity built on JsonActivity that supplies no first fragment and leaves Response empty, so all
 * content comes from the WebView.
 */
public class FindKanJiaActivity extends JsonActivity{
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private CustomDialog dialog;
    /**
     * Share title, subtitle, link and image URL; written only by DemoJava.shareMsg and read by the
     * popup's share buttons, so they stay null until the page has called shareMsg.
     */
    String fxbt;
    String fxfbt;
    String fxlj;
    String fxtp;
    /**
     * Start URL from the intent; it is loaded once at the end of onCreate and is also the host
     * reference for isStartHost.
     */
    String urlLJ;
    /**
     * True when the most recently finished page URL contains the text "null"; it makes both back
     * paths finish the activity instead of going back in history.
     */
    private boolean urlnull;
    private WbShareHandler shareHandler;
    private  ShareListener2 myListener ;
    private WxShareAndLoginUtils ss;
    private MyWbShareCallback weibo;
    private Tencent mTencent1;
    /**
     * JSON built once in onCreate and reused on every matching page load, so later changes to
     * stored credentials are not picked up until the activity is recreated.
     */
    private String requestJson;
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill);
        ButterKnife.bind(this);
        // Tencent instance later used by doShareToQQ; share results are reported to myListener.
        mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        myListener =new ShareListener2();
        ss = new WxShareAndLoginUtils();
        weibo = new MyWbShareCallback();
        urlLJ = getIntent().getStringExtra("UrlLJ");
        WebSettings settings = web_view.getSettings();
        web_view.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        //把版本号加到UA上

        String ua = web_view.getSettings().getUserAgentString();
        // Combines the default user agent with the versionName from getVersion, which is null if
        // the package lookup fails.
        String use = HttpUtils.appUserAgent(ua, getVersion());
       web_view.getSettings().setUserAgentString(use);

        // Values come from ShareUtil under the keys "account" and "password" and are sent as
        // "username" and "password"; Gson gives e.g. {"username":"a","password":"b"}, with key
        // order following the HashMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("username" , ShareUtil.getString(FindKanJiaActivity.this , "account"));
        map.put("password" , ShareUtil.getString(FindKanJiaActivity.this , "password"));
        Gson gson2 = new Gson();
         requestJson = gson2.toJson(map);
        web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true; // 返回true,代表事件已处理,事件流到此终止
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // JSONObject.quote turns the JSON into a JavaScript string literal with its
                    // quotes escaped, so the page receives getUserInfo("{\"username\":...}") and
                    // must parse the string itself; pages on other hosts never receive it.
                    if (isStartHost(url)) {
                        view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                    }
                    // The check matches the text anywhere in the URL, in the path or the query
                    // alike, e.g. ".../item?id=null" sets the flag.
                    if (url.contains("null")){
                        urlnull = true;
                    }else{
                        urlnull = false;
                    }

                }

            });
            web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; any lower value shows it again, so it reappears on
                    // each new load.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完成的进度条
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // The page's title replaces the title bar text each time a title arrives.
                    setTitleText(title);
                    super.onReceivedTitle(view, title);
                }
            });
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();
        setRightVisibity(true);
        setRightText("分享");
        getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local starts null on every click, so each tap builds and shows a fresh
                    // popup anchored to ll_parent.
                    FindKanJiaActivity.ViolationPopupWindow mViolationPopupWindow = null;
                    if (null == mViolationPopupWindow) {
                        mViolationPopupWindow = new FindKanJiaActivity.ViolationPopupWindow(ll_parent);
                        mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));

                    } else {
                        mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                    }
                }

            });
        getFHBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        // The title back button finishes when urlnull is set; otherwise it steps back through
        // WebView history and finishes only from the first page.
        getTitleBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(urlnull){
                        finish();
                    }else{
                        if (web_view.canGoBack()) {
                            web_view.goBack();
                        }else {
                            finish();
                        }
                    }
                }
            });
        web_view.loadUrl(urlLJ);
        DemoJava demoJava = new DemoJava();
        // Page script reaches DemoJava as window.android, and only its @JavascriptInterface
        // methods are callable.
        web_view.addJavascriptInterface(demoJava,"android");
    }
    private boolean isStartHost(String url) {
        if (url == null || urlLJ == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String startHost = Uri.parse(urlLJ).getHost();
        return host != null && startHost != null && host.equalsIgnoreCase(startHost);
    }
    /**
     * Builds the same bundle as onClickStoryQQ plus the cflag entry; both are handed to
     * doShareToQQ.
     */
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //选填  分享时自动打开分享到QZone的对话框,不需要则注释掉此行
        params.putInt("cflag", 1);

        params.putString("title", fxbt); //分享的标题
        params.putString("summary", fxfbt);   //默认分享的摘要
        params.putString("targetUrl", fxlj);  //分享内容的目标URL
        params.putString("imageUrl", fxtp);//分享图片的URL或者本地路径
        doShareToQQ(params);

    }
    /**
     * QQ share bundle without cflag; the argument order is title, summary, target URL, image.
     */
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);
        params.putString("summary", fxfbt);
        params.putString("targetUrl", fxlj);
        params.putString("imageUrl", fxtp); //图片地址
        doShareToQQ(params);

    }
    /**
     * Only posts the share to the main handler and returns at once, so the callers' loading dialog
     * is cancelled before the share actually runs; if mTencent1 is null the share is silently
     * skipped.
     */
    private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {

          @Override
            public void run() {
              if (null != mTencent1) {
                   mTencent1.shareToQQ(FindKanJiaActivity.this, params, myListener);
             }
         }
     });
}
    /**
     * Reports each QQ share outcome (cancel, complete, error) as a short toast.
     */
    public class ShareListener2 implements IUiListener {


        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(),"分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {

            Toast.makeText(getApplicationContext(),"分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError uiError) {
            //分享异常时执行

            Toast.makeText(getApplicationContext(),"分享失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Converts density-independent pixels to pixels with the display metrics, truncating: 40 dip
     * at density 1.5 gives 60 px, at 2.75 gives 110 px.
     */
    public int dip2px(int dip) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
    /**
     * Returns this package's versionName, or null when the lookup throws NameNotFoundException.
     */
    public String getVersion() {
        String version=null;
        //1.获取包的管理者
        PackageManager pm = getPackageManager();
        try {
            //2.获取本应用的包信息
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Weibo share callback that shows a toast for success, cancel and failure.
     */
    public class MyWbShareCallback implements WbShareCallback {
        @Override
        public void onWbShareSuccess() {

            Toast.makeText(getApplicationContext(),"分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onWbShareCancel() {

            Toast.makeText(getApplicationContext(),"分享取消", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onWbShareFail() {

            Toast.makeText(getApplicationContext(),"分享失败", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Bridge object exposed to page JavaScript; its methods are called off the main thread.
     */
    public class DemoJava {
        @JavascriptInterface
        public void shareMsg(String weixinFxImg, String redirect_uri, String shareTitel, String shareDesc) {
            Alog.i("一进来分享" , "分享图片  "+weixinFxImg+"  "+shareDesc+"   分享链接  "+redirect_uri);
            fxbt = shareTitel;
            fxfbt = shareDesc;
            fxlj = redirect_uri;
            fxtp =  weixinFxImg;
        }

        @JavascriptInterface
        public void shareFrid(String weixinFxImg, String redirect_uri, String shareTitel, String shareDesc) {
            Alog.i("点击分享" , "分享"+shareTitel+"  "+shareDesc);
            // 网页的调用在桥接线程，弹窗要在主线程建和显示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViolationPopupWindow mViolationPopupWindow = null;
                    if (null == mViolationPopupWindow) {
                        mViolationPopupWindow = new ViolationPopupWindow(ll_parent);
                        mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                    } else {
                        mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                    }
                }
            });
        }
    }
    /**
     * Share popup whose buttons each hand the stored share fields to one channel.
     */
    public class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        /**
         * Six views get this popup as their click listener, including the outer layout, so a tap
         * outside the buttons also reaches onClick.
         */
        @Override
        protected void onCreate() {
            // inflate layout
            LayoutInflater inflater =
                    (LayoutInflater) anchor.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(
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
            // The switch only selects the share action; the dismiss after it closes the popup
            // whatever was tapped.
            switch (view.getId()) {
                case R.id.fenxiang_pengyouquan:

                    ss.WeChatShare("pengyouquan" ,  fxbt , fxfbt , fxlj , fxtp);
                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShare("weixin" , fxbt , fxfbt , fxlj , fxtp );
                    break;
                case R.id.fenxiang_weibo:
                    // The Weibo button only shows a toast and does not share.
                    UiUtils.getSingleToast(FindKanJiaActivity.this, "点击了微博");
                    break;
                case R.id.fenxiang_QQ:
                    // Both QQ branches share only when external storage is MEDIA_MOUNTED;
                    // otherwise the tap just closes the popup.
                    String state = Environment.getExternalStorageState(); // 判断有没有SD卡
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            dialog = new CustomDialog(FindKanJiaActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Qzone(fxbt,fxfbt,fxlj,fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.QQ:
                    String state1 = Environment.getExternalStorageState(); // 判断有没有SD卡
                    if (state1.equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            dialog = new CustomDialog(FindKanJiaActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickStoryQQ(fxbt,fxfbt,fxlj,fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
                case R.id.outlayout:
                    dismiss();
                    break;
            }
            // Also runs for the cases that already dismissed.
            dismiss();

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled here only when the WebView has history; with no history the key falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            if(urlnull){
                finish();
            }else{
                web_view.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
