/*
 * Shows a web page whose address comes from the "ggdjurl" extra, after appending the stored user
 * id as a JSON "msg" query value and the stored token. When a page on that same host finishes
 * loading, the page's getUserInfo script function is called with the stored account and password
 * as one JSON string. The title bar follows the page title and the progress bar follows loading.
 * The hardware back key and the FH back view go to MainActivity in a new task; the title back view
 * steps through WebView history first. A popup of share targets and QQ share helpers, which report
 * results in toasts, are also wired up.
 */
package com.eltalia.lichenqi_activity;

import android.content.Context;
import android.content.Intent;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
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

public class KaiPingGgDetailActivity extends JsonActivity {
    @BindView(R.id.wv_ad)
    WebView web_view;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_adwebview_activity)
    RelativeLayout rl_adwebview_activity;
    /**
     * Holds the raw extra at first, then the full address with "?msg=" and "&token=" appended; the
     * log step near the end of onCreate cuts the string at that "&token=".
     */
    String ggdjurl;
    /**
     * Built once in onCreate from the stored account and password, then sent to every same-host
     * page that finishes loading.
     */
    private String requestJson;
    /**
     * Host of the full address, compared by isOwnPage; it stays null when the address has no host,
     * and then the script call never happens.
     */
    private String pageHost;
    /**
     * Recomputed on every finished page; true when the finished URL contains the text "null"
     * anywhere, not only when it equals it.
     */
    private boolean urlnull;
    private CustomDialog dialog;
    private Tencent mTencent1;
    private ShareListener2 myListener;
    private WbShareHandler shareHandler;
    private WxShareAndLoginUtils wxShareAndLoginUtils;
    private MyWbShareCallback weibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        ButterKnife.bind(this);
        // If the extra is missing, string concatenation on the next lines turns the null into the
        // text "null", so the address becomes "null?msg=..." with no host.
        ggdjurl = getIntent().getStringExtra("ggdjurl");
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        String jsonstring = GsonUtil.mapToJson(map1);
        ggdjurl = ggdjurl + "?msg=" + jsonstring + "&token=" + ShareUtil.getString(getApplicationContext(), "token");
        // Taken after the query is appended, which does not change the host part.
        pageHost = Uri.parse(ggdjurl).getHost();
        mTencent1 = Tencent.createInstance("100837890", getApplicationContext());
         /*初始化shareHandler*/
        shareHandler = new WbShareHandler(this);
        /*注册到微博客户端*/
        shareHandler.registerApp();
        // These listener objects are made once and reused for each share request; doShareToQQ
        // hands myListener to the QQ SDK.
        myListener = new ShareListener2();
        wxShareAndLoginUtils = new WxShareAndLoginUtils();
        weibo = new MyWbShareCallback();
        final WebSettings settings = web_view.getSettings();
        web_view.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // The default agent is extended by HttpUtils.appUserAgent with the app's versionName,
        // which may be null if getVersion fails its lookup.
        String ua = web_view.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());
        web_view.getSettings().setUserAgentString(use);
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(KaiPingGgDetailActivity.this, "account"));
        map.put("password", ShareUtil.getString(KaiPingGgDetailActivity.this, "password"));
        Gson gson = new Gson();
        // Serialised once, so account changes made elsewhere are not picked up while this activity
        // lives.
        requestJson = gson.toJson(map);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JSONObject.quote escapes quotes and backslashes and wraps the JSON in double
                // quotes, so the page gets a single JavaScript string argument; pages on other
                // hosts never receive it.
                if (isOwnPage(url)) {
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
                if (url.contains("null")) {
                    urlnull = true;
                } else {
                    urlnull = false;
                }
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown again and updated, so it reappears each time a new
                // page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Keeps the title bar in step with the document title of whatever page is showing.
                setTitleText(title);
                super.onReceivedTitle(view, title);
            }
        });
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();
        setRightVisibity(false);
        setRightText("");
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup anchored to the root layout and passes offsets 0 and
                // dip2px(40) to showLikeQuickAction.
                KaiPingGgDetailActivity.ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    mViolationPopupWindow = new KaiPingGgDetailActivity.ViolationPopupWindow(rl_adwebview_activity);
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }
            }
        });

        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This back view skips web history and always returns to MainActivity, finishing
                // this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves when the last finished URL contained "null"; otherwise steps back one
                // history entry, and leaves only when there is no earlier page.
                if (urlnull) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    if (web_view.canGoBack()) {
                        web_view.goBack();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // log the address without the token
        Alog.i("地址", ggdjurl.substring(0, ggdjurl.indexOf("&token=")));
        web_view.loadUrl(ggdjurl);
        // Registered under the name "android"; DemoJava has no members, so page script sees an
        // object with nothing to call.
        web_view.addJavascriptInterface(new DemoJava(), "android");
    }

    /**
     * This activity sends no requests through the base class, so there is nothing to handle here.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Builds the same share bundle as onClickStoryQQ plus a "cflag" entry of 1; title and
     * targetUrl are required, summary optional.
     */
    public void Qzone(String biaoti, String neirong, String wzlj, String plimg) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", biaoti);//必填
        params.putString("summary", neirong);//选填
        params.putString("targetUrl", wzlj);//必填
        params.putString("imageUrl", plimg);
        doShareToQQ(params);
    }

    public void onClickStoryQQ(String biaoti, String neirong, String wzlj, String plimg) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", biaoti);//必填
        params.putString("summary", neirong);//选填
        params.putString("targetUrl", wzlj);//必填
        params.putString("imageUrl", plimg);
        doShareToQQ(params);
    }

    /**
     * Posting to the SDK's main handler makes shareToQQ run on the main thread whichever thread
     * calls this; the outcome arrives at myListener.
     */
    private void doShareToQQ(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent1) {
                    mTencent1.shareToQQ(KaiPingGgDetailActivity.this, params, myListener);
                }
            }
        });
    }

    /**
     * True only when both hosts exist and match ignoring letter case, so a different subdomain
     * does not count; a null URL, null pageHost or host-less URL gives false.
     */
    private boolean isOwnPage(String url) {
        if (url == null || pageHost == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    /**
     * Converts dp to pixels using display density; for example 40 dp at density 2.0 gives 80, and
     * the int cast drops any fraction.
     */
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    /**
     * Returns this package's versionName, or null after printing the stack trace if the package
     * lookup fails.
     */
    public String getVersion() {
        String version = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Share popup shown from the right title view; it inflates its layout in onCreate and handles
     * its own clicks.
     */
    public class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            LayoutInflater inflator = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //找到布局文件
            ViewGroup root = (ViewGroup) inflator.inflate(R.layout.pupipwindow_v35_violation, null);
            // 设置点击事件
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            // All these views route to onClick below, which closes the popup after any case.
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weibo).setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View v) {
            // Every click reaches the dismiss after the switch, so ids without a case, such as
            // fenxiang_weixin and fenxiang_pengyouquan, only close the popup.
            switch (v.getId()) {
                case R.id.outlayout:
                    this.dismiss();
                    break;
                case R.id.popwindow_cancal:
                    this.dismiss();
                    break;
                case R.id.fenxiang_QQ:
                    // Only when external storage is mounted is a loading dialog built with the
                    // application context, shown, and then cancelled in the same call.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            dialog = new CustomDialog(getApplicationContext(), true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                    break;
                case R.id.QQ:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            dialog = new CustomDialog(getApplicationContext(), true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                    break;
                case R.id.fenxiang_weibo:
                    // The weibo entry only shows a toast.
                    UiUtils.getSingleToast(getApplicationContext(), "点击了微博");
                    break;
            }
            dismiss();
        }
    }

    /**
     * The object registered as the "android" script bridge in onCreate.
     */
    public class DemoJava {

    }

    /**
     * Receives the outcome of QQ shares made through doShareToQQ and shows a short toast for
     * cancel, success or error.
     */
    public class ShareListener2 implements IUiListener {

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Weibo share outcome callbacks, each answered by a short toast; an instance is kept in the
     * weibo field.
     */
    public class MyWbShareCallback implements WbShareCallback {
        public MyWbShareCallback() {
        }

        public void onWbShareSuccess() {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        public void onWbShareCancel() {
            Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }

        public void onWbShareFail() {
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
