/*
 * Shows a web page in a WebView whose address comes from the launching intent's "gglj" extra, as
 * HeadView's ad carousel sends it. onCreate reads the extras and sets the title bar, then runs
 * initView, which finds the views and applies WebView settings, and then initData, which starts
 * the load and installs the clients. initData sets both clients after setWebViewSetting has set
 * its own, so initData's clients are the ones in effect, while the settings from both calls
 * remain. A text view shows loading progress and hides again when progress reaches 100.
 */
package com.eltalia.Ui.community.cyh;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class AdvertisementActivity extends JsonActivity implements View.OnClickListener {

    private String LOG = "AdvertisementActivity";
    private LinearLayout advertisement_activity_ll;
    private WebView wv_detail;
    private String gglj;
    private String fxtp;
    private String fxnr;
    private String fxbt;
    private TextView tv_jindutiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_activity_wabview);
        ExitUtil.getInstance().addActivity(this);
        // All four extras are read as plain strings, and a missing extra leaves its field null.
        gglj = getIntent().getStringExtra("gglj");
        fxtp = getIntent().getStringExtra("fxtp");
        fxnr = getIntent().getStringExtra("fxnr");
        fxbt = getIntent().getStringExtra("fxbt");
        setTitleText("活动");
        setRightText("分享");
        // Order matters: initView assigns wv_detail and tv_jindutiao, which initData uses straight
        // away.
        initView();
        initData();
    }

    private void initView() {
        tv_jindutiao = (TextView) findViewById(R.id.tv_jindutiao);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        advertisement_activity_ll = (LinearLayout) findViewById(R.id.advertisement_activity_ll);
        setWebViewSetting();

    }

    private void initData() {
        // Stays hidden until the chrome client below reports progress under 100.
        tv_jindutiao.setVisibility(View.GONE);
        wv_detail.getSettings().setDefaultTextEncodingName("utf-8");
        wv_detail.getSettings().setJavaScriptEnabled(true);
        // WebView loads asynchronously, so the clients set next, still within this call, are in
        // place before this load's callbacks arrive.
        wv_detail.loadUrl(gglj);


        // Loading the link in the same view and returning true keeps every followed link inside
        // this WebView.
        wv_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });


        wv_detail.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {


                // Progress runs from 0 to 100. For example, 40 shows the loading text, and 100
                // swaps in the finished text and hides the view.
                if (newProgress == 100) {


                    tv_jindutiao.setText("加载完成....");
                    tv_jindutiao.setVisibility(View.GONE);

                } else {
                    tv_jindutiao.setVisibility(View.VISIBLE);
                    tv_jindutiao.setText("正在玩命加载中....");
                }

            }
        });


    }



    @JavascriptInterface
    private void setWebViewSetting() {

        // This client only logs finished pages; initData installs its own client over it later in
        // onCreate.
        wv_detail.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Alog.e(LOG, "View的名称为" + view.toString() + "URL地址为:" + url);

            }
        });
        // Zoom controls, JavaScript, plugins and script-opened windows are enabled, and file
        // access is turned off.
        wv_detail.getSettings().setBuiltInZoomControls(true);
        wv_detail.getSettings().setJavaScriptEnabled(true);
        wv_detail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_detail.getSettings().setAllowFileAccess(false);
        wv_detail.getSettings().setDefaultTextEncodingName("UTF-8");
        //按照此系数展开内容 原文大小
        wv_detail.getSettings().setLoadWithOverviewMode(true);
        //按照UI展开
        wv_detail.getSettings().setUseWideViewPort(true);
        wv_detail.getSettings().setDomStorageEnabled(true);
        wv_detail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_detail.getSettings().setDomStorageEnabled(true);
        // A plain chrome client with no progress handling; initData replaces it with the
        // progress-reporting one.
        wv_detail.setWebChromeClient(new WebChromeClient());
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jindutiao:
                break;
        }
    }
}
