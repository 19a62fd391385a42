/*
 * Shows a server page chosen by the bk and plid extras in a WebView and opens a user's profile
 * when the page reports a tapped avatar. initView builds the query and loads page 1.
 * setWebViewSetting registers this activity as the page's android object with JavaScript enabled.
 * After each load the page title becomes the activity title. clickAvatar hops to the UI thread to
 * start UserDataInXXActivity.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class DZUserActivity extends JsonActivity {

    private WebView wvDetail;
    private String url = "";
    private String plid;
    private String bk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz);
        ExitUtil.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        wvDetail = (WebView) findViewById(R.id.wv_ztplt);
        Intent intent = getIntent();
        plid = intent.getStringExtra("plid");
        bk = intent.getStringExtra("bk");
        setWebViewSetting();
        // A missing extra is joined in as the text null; for example bk a and plid 7 give
        // ?ssbk=a&pageno=1&plid=7, and the page number is always 1.
        url = "http://app.example" + "/cztC/topicxxzj/getTopicDz.shtml?ssbk=" + bk + "&pageno=" +"1"+ "&plid=" + plid ;
        Log.e("xxzjdsasaddsasadurl", url);
        wvDetail.loadUrl(url);
    }

    // 设置WebView的属性
    @JavascriptInterface
    private void setWebViewSetting() {
        // Exposes this activity to page scripts under the name android; clickAvatar is the public
        // annotated method those scripts can call.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {

            // Copies the loaded page's title into the activity title each time a page finishes.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 设置页面的标题
                setTitleText(view.getTitle());
            }
        });


        // JavaScript must be on for the page to reach the android object at all.
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setAllowFileAccess(true);
        // 设置编码方式
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 通过setDomStorageEnabled()启用DOM存储API, 这里的DOM
        // Storage是HTML5特性。安卓中是DOM Storage
        wvDetail.getSettings().setDomStorageEnabled(true);

        wvDetail.setWebChromeClient(new WebChromeClient());
    }

    /**
     * No JSON requests are made here, so there are no replies to handle.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    // 网页中点击用户头像时调用，打开该用户的资料页
    @JavascriptInterface
    public void clickAvatar(final String userid) {
        // Page scripts call this on a WebView background thread, so starting the activity is
        // posted to the UI thread; a null or empty userid is ignored.
        Alog.i("进入详情", userid);
        DZUserActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (userid != null && userid.length() > 0) {
                    Intent intent = new Intent(DZUserActivity.this, UserDataInXXActivity.class);
                    // The tapped user's id travels under the djuserid extra.
                    intent.putExtra("djuserid", userid);
                    DZUserActivity.this.startActivity(intent);
                }
            }
        });

    }
}
