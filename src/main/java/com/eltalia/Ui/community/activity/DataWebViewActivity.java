/*
 * Loads the FANS_ATTENTION server page for one user in a WebView. The query is built from the
 * stored userid and the djuserid and types extras. Unlike the JsonActivity screens it extends
 * AppCompatActivity directly, so no page title is copied and no script interface is added. Links
 * the page follows stay inside the same WebView.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

public class DataWebViewActivity extends AppCompatActivity {

    private WebView wvData;
    /**
     * Path plus the start of the query; it ends with a question mark so the parameters are
     * appended directly.
     */
    String FANS_ATTENTION = "/topicuser/app/myFsOrGz.shtml?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_web_view);
        ExitUtil.getInstance().addActivity(this);
        wvData = (WebView) findViewById(R.id.wv_data);
        setWebViewSetting();
        // Missing values become the text null in the query; the token parameter is always the
        // fixed string shown, and the userid comes from shared preferences.
        String url = "http://app.example/cztC" + FANS_ATTENTION + "token=" + "111" + "&userid=" + ShareUtil.getString(getApplicationContext(),"userid") + "&djuserid=" + getIntent().getStringExtra("djuserid") + "&types=" + getIntent().getStringExtra("types");
        Alog.e("wwww", url);
        wvData.loadUrl(url);
    }

    // 设置WebView的属性
    @JavascriptInterface
    private void setWebViewSetting() {
        // Built-in zoom together with overview mode and a wide viewport lets a wide page fit the
        // screen and still be zoomed.
        wvData.getSettings().setBuiltInZoomControls(true);
        wvData.getSettings().setJavaScriptEnabled(true);
        wvData.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvData.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvData.getSettings().setAllowFileAccess(true);
        // 设置编码方式
        wvData.getSettings().setDefaultTextEncodingName("UTF-8");
        wvData.getSettings().setLoadWithOverviewMode(true);
        wvData.getSettings().setUseWideViewPort(true);
        wvData.getSettings().setDomStorageEnabled(true);
        wvData.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 通过setDomStorageEnabled()启用DOM存储API, 这里的DOM
        // Storage是HTML5特性。安卓中是DOM Storage
        wvData.getSettings().setDomStorageEnabled(true);
        // Every link the page follows is loaded in this same WebView; returning true stops the
        // system from handing the link to another app.
        wvData.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
        wvData.setWebChromeClient(new WebChromeClient());
    }

}
