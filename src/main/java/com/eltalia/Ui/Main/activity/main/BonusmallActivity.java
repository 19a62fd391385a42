/*
 * Shows a web mall inside a WebView and signs the user in to it with stored credentials.
 * handleIntent builds weburl once, from the "weburl" extra plus a msg parameter holding the stored
 * user id and the shared token. onCreate then configures the WebView and loads that address. When
 * a page on the same host finishes loading, the stored account and password go to the page's
 * getUserInfo script function as one JSON string. The back controls walk the WebView history and
 * close the screen at the entry page or when no history is left. The page title and load progress
 * drive the title bar and the progress bar.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import org.json.JSONObject;

/**
 * 奖励的娱乐商城
 */
public class BonusmallActivity extends JsonActivity {
    /**
     * The entry address; back handling also uses it to spot the start page, by exact string
     * equality with the WebView's current URL.
     */
    private String weburl;

    /**
     * 状态改变后，显示进度条
     */
    private ProgressBar progressBar;
    private WebView webview;
    /**
     * JSON text of the stored username and password, built before any page loads and sent to each
     * matching page.
     */
    private String requestJson;
    @Override
    protected void Response(String s, Object o, String s1, String s2) {

    }


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonusmall);
        initView();

        setWebView();
        webview.loadUrl(weburl);
        initBackListener();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);

    }

    @JavascriptInterface
    private void setWebView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));
        requestJson = GsonUtil.mapToJson(map);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any navigation away from the entry address shows the extra close control, and
                // nothing here hides it again.
                if (!TextUtils.isEmpty(weburl))
                    if (!weburl.equals(url)) {
                        getFHBack().setVisibility(View.VISIBLE);
                        checkFHVisible();
                    }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isMallPage(url)) {
                    // JSONObject.quote turns the JSON into an escaped, double-quoted string
                    // literal, so the script receives one string argument rather than raw code.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows the bar with that progress,
                // against the maximum of 100 set in initView.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });
        webview.setScrollContainer(false);
        // Exposes this activity to page scripts under two names, android and demo.
        webview.addJavascriptInterface(this, "android");
        webview.addJavascriptInterface(this, "demo");
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);//支持js
        // 设置这个属性能够使原本不能正常显示的网页文件变得适配屏幕大小
        webview.getSettings().setUseWideViewPort(true);
        // 页面的缩放
        webview.getSettings().setSupportZoom(true);
        // 设置内容自适应屏幕大
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().supportMultipleWindows();
        // 设置是否允许webview使用File协议
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setNeedInitialFocus(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        //支持自动加载图片
        webview.getSettings().setLoadsImagesAutomatically(true);
        // Extends the default user agent with the app's version name through
        // HttpUtils.appUserAgent, which gets null if the version lookup fails.
        String ua = webview.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());
        webview.getSettings().setUserAgentString(use);

    }

    /**
     * Matches when the URL's host equals weburl's host, ignoring case, and its scheme either
     * equals weburl's scheme or is https. With an http entry on host H, https on H matches, while
     * http on another host does not.
     */
    private boolean isMallPage(String url) {
        // An empty URL, or a missing entry address, never counts as a mall page.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(weburl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(weburl);
        String pageHost = page.getHost();
        if (pageHost == null || !pageHost.equalsIgnoreCase(base.getHost())) {
            return false;
        }
        String pageScheme = page.getScheme();
        return pageScheme != null && (pageScheme.equalsIgnoreCase(base.getScheme())
                || "https".equalsIgnoreCase(pageScheme));
    }

    private void initBackListener() {
        // The extra close control always closes the screen and skips the web history.
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title back closes the screen at the entry page or when there is no history;
                // otherwise it goes back one page.
                if (!TextUtils.isEmpty(webview.getUrl()) && webview.getUrl().equals(weburl)) {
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
        Bundle b = getIntent().getExtras();
        // weburl is set only while null, so later intents keep the first address. The extra is
        // joined directly to msg=, so it must already end with the query separator: an extra
        // ending in ? gives ?msg={'userId':'<id>'}&token=<token>.
        if (weburl == null)
            weburl = b.getString("weburl") + "msg=" + "{'userId':'" + ShareUtil.getString(this, "userid") + "'}&token=" + Constants.token;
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
        }
        return null;
    }

    /**
     * The back key mirrors the title back button: it exits at the entry page and steps back while
     * there is history. Otherwise it falls to the default handling, as do all other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 当加载到正面的URL时候直接退出
        if (!TextUtils.isEmpty(webview.getUrl()) && keyCode == KeyEvent.KEYCODE_BACK && webview.getUrl().equals(weburl)) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { // 表示按返回键时的操作
            webview.goBack(); // 后退
            return true; // 已处理
        }

        return super.onKeyDown(keyCode, event);
    }
}
