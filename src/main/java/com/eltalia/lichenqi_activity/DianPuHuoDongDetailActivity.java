/*
 * Shows a merchant activity page in a WebView and lets the page open native screens. onCreate
 * reads the extras and sets up the WebView. It then builds the detail URL from the user id and
 * ztid as JSON plus the token, records its host and loads it. Links on that host stay in the
 * WebView, and other links go to an outside app. Two JavaScript bridges are added: "android"
 * reaches this activity's lxmj to open the merchant detail screen, and "demo" reaches Demo.lxmj to
 * open a chat. Back steps through web history before closing.
 */
package com.eltalia.lichenqi_activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalia.R;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

/**
 * webview加载商家活动
 */
public class DianPuHuoDongDetailActivity extends JsonActivity {


    @BindView(R.id.web_view)
    WebView web_view;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    String ztid;
    String nickname;
    /**
     * Passed on unchanged to the merchant detail screen opened from the page.
     */
    String hdurl;
    /**
     * Host of the activity page; links to it stay in the WebView, others open outside.
     */
    private String pageHost;
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        ztid = intent.getStringExtra("ztid");
        nickname = intent.getStringExtra("nickname");
        istosy=getIntent().getBooleanExtra("istosy",false);
        hdurl = intent.getStringExtra("hdurl");
        WebSettings s = web_view.getSettings();

        web_view.setVerticalScrollBarEnabled(false);
        //设置支持javascript脚本
        s.setJavaScriptEnabled(true);


        //设置可以支持缩放
        s.setSupportZoom(true);
        //设置出现缩放工具
        s.setBuiltInZoomControls(true);
        // Always returns true, so the WebView never follows a link by itself. Same-host links are
        // loaded again through loadUrl, while others go to an ACTION_VIEW intent. If no app can
        // take that intent, the URL is only logged. A null pageHost sends every link outside.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (pageHost != null && pageHost.equals(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Alog.i("web", url);
                    }
                }
                return true;
            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while loading and hides once progress reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完成
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载
                    progressBar.setProgress(newProgress);//设置进度值
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title becomes the screen title.
                setTitleText(title);
                super.onReceivedTitle(view, title);

            }


        });

        // This back control always closes the screen, while the title back below first steps back
        // through web history.
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();

        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_view.canGoBack()) {
                    web_view.goBack();//返回上一页面
                } else {
                    finish();

                }

            }
        });

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        map.put("ztid", ztid);

        String jsonstring = GsonUtil.mapToJson(map);
        // userId and ztid go as one JSON string in the msg parameter, followed by the token.
        String weburl = "http://api.example/cztC/bcActivity/app/activityDetail.shtml?" + "msg=" + jsonstring + "&token=" + Constants.token;
        // Set before loading so the link check in the WebViewClient compares against this page's
        // host.
        pageHost = Uri.parse(weburl).getHost();
        web_view.loadUrl(weburl);
        // Page script can call android.lxmj(sjbh) and demo.lxmj(sjbh, sjmc, sjtx).
        web_view.addJavascriptInterface(this, "android");
        web_view.addJavascriptInterface(new Demo(), "demo");

    }

    /**
     * Called from page script with a merchant number. Opens the merchant detail screen, passing
     * along the nickname and hdurl from this screen's extras.
     */
    @JavascriptInterface
    public void lxmj(String sjbh) {
        Alog.i("联系商家","联系商家");
        Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sjid", sjbh);
        intent.putExtra("hdurl", hdurl);
        startActivity(intent);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is hosted; the page content is the WebView.
        return null;
    }

    //设置回退键可返回上一页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true after the WebView goes back a page, which consumes the key; otherwise the
        // default key handling runs.
        boolean startActivity;
        //按下的如果是BACK，且网页可以后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            startActivity = true;
        } else {
            startActivity = super.onKeyDown(keyCode, event);
        }
        return startActivity;
    }

/**
 * Second bridge, exposed as "demo". Its lxmj opens a chat screen whose target id is the merchant
 * number prefixed with "SJ:", so "1024" becomes "SJ:1024". sjmc is sent as the nickname and sjtx
 * under hdurl.
 */
public class Demo {

	@JavascriptInterface
	public void lxmj(String sjbh, String sjmc, String sjtx) {
	Alog.i("联系商家","联系商家");
        Intent intent = new Intent(getApplicationContext(), Chat_NewMessageActivity.class);
        intent.putExtra("nickname", sjmc);
        intent.putExtra("touserid", "SJ:"+sjbh);
        intent.putExtra("hdurl", sjtx);
				startActivity(intent);
	}

}

}
