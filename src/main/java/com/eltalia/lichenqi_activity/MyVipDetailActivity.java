/*
 * Shows a web page in a WebView for the value passed in the "hykh" intent extra, building its
 * address from a fixed host, the path in url, the stored user id and the shared token. A
 * WebViewClient keeps every followed link in the same WebView and sends an "order_pay_success"
 * broadcast for each non-empty one. A WebChromeClient drives the progress bar and copies each page
 * title into the screen title. The title-bar back area and the hardware back key both step back
 * through the WebView history first, and only when there is none do they finish or pass the key to
 * the parent class.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;

public class MyVipDetailActivity extends JsonActivity {


    WebView webview;
    ProgressBar progressBar;
    /**
     * Read once in onCreate and appended right after "hykh=". If the extra is missing it is null,
     * and string concatenation writes the text "null" into the address.
     */
    String hykh;
    /**
     * Relative path only; onCreate puts the host in front of it. The url parameter of
     * shouldOverrideUrlLoading hides this field inside that method.
     */
    private String url = "/hyfw/myhyfw.shtml?hykh=";

    LinearLayout ll_basetitle_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myfuliactivty);

        hykh = getIntent().getStringExtra("hykh");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webview = (WebView) findViewById(R.id.webview);
        ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_back);
        WebSettings webSettings = webview.getSettings();

        //隐藏垂直滚动条
        webview.setVerticalScrollBarEnabled(false);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        // 支持内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置WebViewClient
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The requested address is loaded in this same view, and returning true stops the
                // system from handling it any other way. The broadcast is sent on every non-empty
                // navigation, whatever the address.
                view.loadUrl(url);
                if(!TextUtils.isEmpty(url)){

                    Intent intent = new Intent();
                    intent.setAction("order_pay_success");
                    sendBroadcast(intent);
                }
                return true;
            }
        });
        //设置WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Any value below 100 shows the bar again, so a new load after a finished one
                // brings it back.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
            }

            //获取Web页中的标题
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                setTitleText(s);
                super.onReceivedTitle(webView, s);
            }

        });

        // The user id is added after a bare "&" with no parameter name. For example, hykh "123"
        // and userid "u1" give ".../cztC/hyfw/myhyfw.shtml?hykh=123&u1&token=...". The logged
        // address leaves out the token.
        String userid = ShareUtil.getString(getApplicationContext(),"userid");
            webview.loadUrl("http://api.app.example/cztC" + url + hykh+"&" + userid+"&token="+Constants.token);
        Alog.i("地址","http://api.app.example/cztC" + url + hykh+"&" + userid);

        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through page history before the screen is closed.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * This screen sends no requests through the base class's JSON helper, so this callback has
     * nothing to handle.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
