/*
 * Shows a web page whose address comes from the launching intent's "weburl" extra, in a WebView
 * with JavaScript and DOM storage enabled and caching turned off. handleIntent stores that address
 * and onCreate loads it. The start address then decides three things: whether the close button
 * appears, whether back closes the screen or steps back in history, and which host receives the
 * stored account details. When a page on the same host finishes loading, the saved account name
 * and password are passed to that page's getUserInfo function as a JSON string. Page titles become
 * the activity title, and load progress drives a progress bar.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import org.json.JSONObject;

public class QDggActivity extends JsonActivity {

    private ProgressBar progressBar;
    private WebView webview;
    private String weburl;
    /**
     * JSON object with the keys "username" and "password", built once in setWebView from ShareUtil
     * values and sent to matching pages in onPageFinished.
     */
    private String requestJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdgg);
        initView();
        setWebView();
        // setWebView runs before this call so that its clients, settings and user agent already
        // apply to the first load.
        webview.loadUrl(weburl);
        initBackListener();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Matches the 0 to 100 scale that WebChromeClient reports to onProgressChanged.
        progressBar.setMax(100);
    }
    @JavascriptInterface
    private void setWebView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(QDggActivity.this, "account"));
        map.put("password", ShareUtil.getString(QDggActivity.this, "password"));
        requestJson = GsonUtil.mapToJson(map);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any page other than the start address makes the close button visible, so the
                // user can leave in one tap after following links. Nothing here hides it again
                // when the user returns to the start page.
                if (!TextUtils.isEmpty(weburl) && !weburl.equals(url)) {
                    getFHBack().setVisibility(View.VISIBLE);
                    checkFHVisible();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String host = url == null ? null : Uri.parse(url).getHost();
                // Hosts are compared case-insensitively, and a null URL or host skips the call.
                // The account details therefore reach only pages on the start page's host; a page
                // that finishes on another host gets no call.
                if (host != null && weburl != null && host.equalsIgnoreCase(Uri.parse(weburl).getHost())) {
                    // JSONObject.quote turns the JSON into an escaped JavaScript string literal.
                    // getUserInfo therefore receives a single string argument rather than an
                    // object, and quotes inside the values cannot end the literal.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100, and any lower value shows it again, so each new navigation
                // brings the bar back.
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
        });
        webview.setScrollContainer(false);
        // The same activity object is registered under two script names, so pages can reach it as
        // either android or demo.
        webview.addJavascriptInterface(this, "android");
        webview.addJavascriptInterface(this, "demo");
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDomStorageEnabled(true); //设置适应Html5的一些方法
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().supportMultipleWindows();
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setNeedInitialFocus(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // The stock user agent and the version name from getVersion (null if the lookup failed)
        // are passed to HttpUtils.appUserAgent. Its result replaces the user agent for every
        // request from this view.
        String ua = webview.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());//在ua后面加上自己的需求的;
        webview.getSettings().setUserAgentString(use);
    }

    private void initBackListener() {
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the start page, the title back button closes the screen even when history
                // exists. Elsewhere it steps back, and it closes the screen only when there is no
                // history.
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
    protected void Response(String responseInfo, Object t, String resultCode, String reqCode) {
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle bundle = getIntent().getExtras();
        // weburl is set only while it is still null, so a later intent does not replace the
        // address. The extra is read from getIntent(), not from the intent passed in.
        if (weburl == null) {
            weburl = bundle.getString("weburl");
        }
    }

    /**
     * Returns this package's versionName, or null when the package lookup throws.
     */
    public String getVersion() {
        String versionName = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("getUrl", "    " + webview.getUrl());
        // Back on the start page closes the screen, and back elsewhere steps through history. With
        // no history, or for any other key, the base class handles the event. The method returns
        // true only when it consumed the key itself.
        if (!TextUtils.isEmpty(webview.getUrl()) && keyCode == KeyEvent.KEYCODE_BACK && webview.getUrl().equals(weburl)) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
