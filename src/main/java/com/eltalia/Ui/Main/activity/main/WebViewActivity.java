/*
 * Shows one web page in a WebView with a progress bar. onCreate takes the address and title from
 * overridable getters before building the view, so subclasses need to change only those getters.
 * Every link then opens inside the same WebView. After each finished page, the title falls back to
 * the page's own title when none was given. If needUserInfo is true and the page shares the
 * starting host, the stored account and password go to the page's getUserInfo function. Back walks
 * the page history before leaving.
 */
package com.eltalia.Ui.Main.activity.main;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import org.json.JSONObject;

/**
 * 通用网页界面：加载"url"传入的地址。
 * "title"有值时作标题，否则用网页自己的标题；"flag2"为true时是晒违章里的广告视频，视频不需点击即可播放。
 * 固定页面的界面继承本类，改写getPageUrl/getPageTitle；needUserInfo为true时页面加载完后把账号传给页面。
 */
public class WebViewActivity extends JsonActivity {

    private WebView wvDetail;
    private ProgressBar progressBar;
    private String url;
    private String title;
    private boolean flag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ExitUtil.getInstance().addActivity(this);
        // Read before initView and initDate, which use title and url. Overrides must not rely on
        // anything those two methods set up.
        url = getPageUrl();
        title = getPageTitle();
        flag2 = getIntent().getBooleanExtra("flag2", false);
        initView();
        initDate();
    }

    /**
     * 要加载的地址，默认取"url"
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * 标题，默认取"title"；为空时用网页标题
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * 是否在页面加载完后调用getUserInfo传入账号
     */
    protected boolean needUserInfo() {
        return false;
    }

    /**
     * 页面是否与传入地址同一主机
     */
    private boolean isPageHost(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // The host match ignores case. A start address or page without a host gives false, so the
        // account is not passed to such a page.
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private void initView() {
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        setRightVisibity(false);
        // A null or empty title leaves the title to onPageFinished.
        if (title != null && !title.isEmpty()) {
            setTitleText(title);
        }
    }

    private void initDate() {
        // Clients and settings are installed before loadUrl, so the first page already runs with
        // JavaScript and drives the progress bar.
        setWebViewSetting();
        // 没有地址时页面保持空白
        if (url != null && !url.isEmpty()) {
            wvDetail.loadUrl(url);
        }
    }

    private void setWebViewSetting() {
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView; returning true tells it the load was
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, not only the first, so the host check is
                // repeated for each navigation.
                if (needUserInfo() && isPageHost(url)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", ShareUtil.getString(WebViewActivity.this, "account"));
                    map.put("password", ShareUtil.getString(WebViewActivity.this, "password"));
                    // Gson turns the map into JSON text, and JSONObject.quote wraps that text in
                    // an escaped string literal. getUserInfo therefore receives the JSON as one
                    // string argument, not as an object.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(new Gson().toJson(map)) + ")");
                }
                // Checked on every page, so a screen with no given title follows the current
                // page's title after navigation.
                if (title == null || title.isEmpty()) {
                    setTitleText(view.getTitle());
                }
            }
        });
        wvDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hidden at 100 and shown again when a later load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        WebSettings settings = wvDetail.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The version check guards setMediaPlaybackRequiresUserGesture, which exists only from API
        // 17.
        if (flag2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //广告视频自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先返回上一页
        if (wvDetail != null && wvDetail.canGoBack()) {
            wvDetail.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (wvDetail != null) {
            // The WebView is destroyed before super.onDestroy runs.
            wvDetail.destroy();
        }
        super.onDestroy();
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
