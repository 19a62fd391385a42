/*
 * Shows a web page inside a WebView, with the stored user id and a token added to a fixed address,
 * and keeps all navigation inside the view. Page progress drives a progress bar, and the page
 * title becomes the screen title. Both the on-screen back control and the hardware back key step
 * back through the WebView history before they close the screen.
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

public class MyFuLiActivty extends JsonActivity {
    ProgressBar progressBar;
    WebView webview;
    LinearLayout ll_basetitle_back;
    /**
     * The path ends in "?", so whatever is appended next becomes the start of the query string.
     */
    private String url = "/hyfw/hykIndex.shtml?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfuliactivty);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webview = (WebView) findViewById(R.id.webview);
        ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_back);
        WebSettings settings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                if (!TextUtils.isEmpty(url)) {
                    //每次页面跳转都发送 order_pay_success 广播
                    Intent intent = new Intent();
                    intent.setAction("order_pay_success");
                    sendBroadcast(intent);
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100, so a page that stops short of full progress
                // leaves it visible.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Every page title the WebView receives replaces the activity title.
                setTitleText(title);
                super.onReceivedTitle(view, title);
            }
        });
        String userid = ShareUtil.getString(getApplicationContext(), "userid");
        // With a user id of "42", the request is server base +
        // "/cztC/hyfw/hykIndex.shtml?42&token=" followed by Constants.token.
        webview.loadUrl("http://server.example/cztC"+url + userid + "&token=" + Constants.token);
        // The logged address leaves out the token part.
        Alog.i("列表地址", "http://server.example/cztC"+url + userid);

        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through pages first and finishes only when there is no history left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();

                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key is consumed only when the WebView can go back. Every other key, and back on
        // the first page, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


}
