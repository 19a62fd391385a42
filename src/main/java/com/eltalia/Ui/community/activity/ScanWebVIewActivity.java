/*
 * Opens a scanned result as a web page inside the app. handleIntent stores the "result" extra, and
 * onCreate inflates the layout and sets the title. It then calls initView to bind the WebView and
 * initData to configure it and load result as a URL. initView has to come first, because every
 * setting is applied through the bound wvDetail field. Response and getFirstFragment are empty
 * because no requests or fragments are used.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;


public class ScanWebVIewActivity extends JsonActivity {
    private WebView wvDetail;
    private String result;
    /**
     * Log tag used by Alog in this class.
     */
    private String LOG="ScanWebVIewActivity";

    @Override
    protected void handleIntent(Intent intent) {
        result = intent.getStringExtra("result");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_first_header_view);
        ExitUtil.getInstance().addActivity(this);

        setTitleText("扫一扫");

        initView();

        initData();

    }

    private void initData() {
        setWebViewSetting();
        // The page is loaded only after configuration, so the first load already runs with
        // JavaScript and DOM storage turned on.
        wvDetail.loadUrl(result);

    }

    @JavascriptInterface
    private void setWebViewSetting() {
        //设置不用系统浏览器打开,直接显示在当前WebView
        Alog.e(LOG,"进入webVIew设置");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //界面加载完成
            }
        });
        //设置WebView支持放大缩小(是否显示放大缩小的控件)
        wvDetail.getSettings().setBuiltInZoomControls(false);
        // JavaScript, script-opened windows and DOM storage are enabled so that scripted pages
        // work. Local file access is turned off.
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setAllowFileAccess(false);
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        // A wide viewport combined with overview mode starts the page zoomed out to fit the screen
        // width.
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        // Installing a default chrome client lets the WebView show JavaScript alert dialogs.
        // Without one, they are ignored.
        wvDetail.setWebChromeClient(new WebChromeClient());

    }

    private void initView() {
        // This must run before initData, which dereferences wvDetail.
        wvDetail = (WebView) findViewById(R.id.wv_detail);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

}
