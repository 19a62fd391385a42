/*
 * Shows a web page in a WebView and passes the stored login to it. initView reads the login type
 * and credentials from ShareUtil into a JSON string, configures the WebView through
 * setWebViewSetting and loads the start URL. After each page finishes, onPageFinished sets the
 * title from the page. When the page is on the same host as the start URL, it also calls the
 * page's setUserInfo function with that JSON. The title-bar back button walks the WebView history,
 * and the right-hand text opens MyPrizeActivity.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import org.json.JSONObject;

public class JoinQuestionActivity extends JsonActivity {
    private WebView webview;
    /**
     * Start page; isOwnPage compares other pages' hosts against this URL's host, while the back
     * handler checks for its path as a literal string.
     */
    private String url = "http://t.app.example/cztC/actInfo/myQa.shtml";
    private ProgressBar progressBar;
    private WebSettings settings;
    /**
     * Login JSON built in initView, passed only to pages on the start URL's host.
     */
    private String requestJson;

    @Override
    protected void Response(String tag, Object obj, String RspCod, String RspMsg) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_question);
        initView();
    }

    private void initView() {
        setRightText("我的奖品");
        getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(JoinQuestionActivity.this, MyPrizeActivity.class);
                startActivity(intent);
            }
        });
        webview = (WebView) findViewById(R.id.webView);
        setWebViewSetting();
        webview.loadUrl(url);
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("getUrl", "    " + webview.getUrl());
                // On the start page, back closes the activity instead of walking the history; on
                // other pages it goes back if the WebView can, and otherwise closes.
                if (webview.getUrl() != null && webview.getUrl().contains("/actInfo/myQa.shtml")) {
                    finish();
                } else if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        // Login type "1" sends the stored password through Md5Utils.encode, and type "2" sends it
        // trimmed as stored. Any other type leaves the map empty, so requestJson becomes "{}".
        if ("1".equals(ShareUtil.getString(this, "LoginType"))) {
            Log.i("requestJson", "  1   " + ShareUtil.getString(this, "username"));
            map.put("username", ShareUtil.getString(this, "username"));
            map.put("password", Md5Utils.encode(ShareUtil.getString(this, "password").trim()));
        } else if ("2".equals(ShareUtil.getString(this, "LoginType"))) {
            Log.i("requestJson", "  2   " + ShareUtil.getString(this, "username"));
            map.put("username", ShareUtil.getString(this, "username"));
            map.put("password", ShareUtil.getString(this, "password").trim());
        }
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A max of 100 matches the 0–100 progress passed to onProgressChanged.
        progressBar.setMax(100);
    }

    @JavascriptInterface
    private void setWebViewSetting() {

        // Exposes this activity to page scripts as "android", and again further down as "Insure",
        // so both names reach the same object.
        webview.addJavascriptInterface(this, "android");

        //设置如果https
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                setTitleText(view.getTitle());
                if (isOwnPage(url)) {
                    // JSONObject.quote turns the JSON into an escaped JavaScript string literal,
                    // so setUserInfo receives text rather than an object, and quotes inside the
                    // data cannot end the call.
                    view.loadUrl("javascript:setUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
        //设置如果https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources; the call needs
            // API 21, hence the version check.
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String ua = webview.getSettings().getUserAgentString();
        // The default user agent and the app version from getVersion, which may be null, go to
        // HttpUtils.appUserAgent, and its result replaces the user agent.
        String use = HttpUtils.appUserAgent(ua, getVersion());
        webview.getSettings().setUserAgentString(use);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and otherwise shows with the new value, so it reappears
                // when the next page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        settings = webview.getSettings();
        //设置WebView的编码，支持中文
        settings.setDefaultTextEncodingName("utf-8");
        //启用JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        webview.getSettings().setBuiltInZoomControls(true);
        //启用插件网页,启用该功能后网页支持Flash效果。
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置为true时，JavaScript可以打开或关闭窗口，默认为false。
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //启用或禁用WebView访问文件数据。注意：这里指的是File的访问，而不是asset和resource文件的访问，他们不受影响。
        webview.getSettings().setAllowFileAccess(true);
        //设置编码格式
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        //将页面缩放至适合 webview 的大小
        webview.getSettings().setLoadWithOverviewMode(true);
        //设置是否支持 viewport 属性
        //页面通过 `<meta name="viewport" ... />`自适应手机屏幕
        webview.getSettings().setUseWideViewPort(true);
        // 开启 DOM storage API 功能
        webview.getSettings().setDomStorageEnabled(true);
        //设置和 js 交互的对象
        webview.addJavascriptInterface(this, "Insure");

        // Runs after setBuiltInZoomControls(true) on the same settings object, so zoom controls
        // end up off and zooming is disabled.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);//去掉放大缩小的按钮

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no text selection
                // or context menu.
                return true;
            }
        });
    }

    private boolean isOwnPage(String pageUrl) {
        // A null URL counts as another site, so no login is sent to it.
        if (pageUrl == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        // Hosts are compared ignoring case, and a null start host never matches; a page redirected
        // to another domain returns false.
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    public String getVersion() {
        String version = null;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            // Reads versionName of this app's own package; if the lookup throws, the method
            // returns null.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
