/*
 * Shows one of two rule pages in a WebView, chosen by the "tiaozhuan" intent extra read in
 * onCreate, and uses the loaded page's title as the screen title. onCreate must find the WebView
 * before initDate configures it and loads the address.
 */
package com.eltalia.Ui.Main.activity.main;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

/**
 * 积分规则界面
 */
public class NewJifenRuleActivity extends JsonActivity {

    private WebView wvDetail;
    private String tiaozhuan;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_iifen_rule_activity);
        // Chooses the page: "1" and "2" each pick a rule page, while any other value, or a missing
        // extra, leaves url null when loadUrl runs.
        tiaozhuan = getIntent().getStringExtra("tiaozhuan");
        initView();
        initDate();
    }

    private void initView() {
        wvDetail = (WebView) findViewById(R.id.wv_detail);
    }

    private void initDate() {
        // The settings and clients have to be in place before loadUrl, so the first page already
        // runs with JavaScript on and reports its title.
        setWebViewSetting();
        if ("1".equals(tiaozhuan)) {
            url = "http://t.server.example/cztC/views/gzym/jfgz.html?";
        }else if ("2".equals(tiaozhuan)){
            url = "http://t.server.example/cztC/views/gzym/xbgz.html?";
        }
        wvDetail.loadUrl(url);
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Once a page finishes loading, its document title becomes the screen title, so the title
        // bar follows whichever page is shown.
        wvDetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitleText(view.getTitle());
            }
        });
        wvDetail.setScrollContainer(false);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are on so that the page's scripts can run and keep their
        // state.
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setSupportZoom(true);//支持缩放
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true);
        wvDetail.getSettings().setNeedInitialFocus(true);
        wvDetail.getSettings().setBuiltInZoomControls(true);//设置是否支持Zoom
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setLoadsImagesAutomatically(true);

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
