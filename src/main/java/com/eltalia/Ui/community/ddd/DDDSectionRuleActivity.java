/*
 * Shows a web page whose address is a fixed base plus the "url" string extra from the launching
 * Intent. onCreate sets the layout and registers the activity with ExitUtil. It then calls
 * initView, which configures the WebView and starts the load, and then initData, which wires the
 * on-screen back control. Both that control and the hardware back key step back through the
 * WebView history first, and only leave the activity when there is no earlier page. Page start and
 * end analytics are reported from onResume and onPause.
 */
package com.eltalia.Ui.community.ddd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.umeng.analytics.MobclickAgent;

public class DDDSectionRuleActivity extends JsonActivity{
    private WebView wv_swz_detail;
    private LinearLayout ll_fanhuijian;

    private String LOG="DDDSectionRuleActivity";



    /**
     * Required by JsonActivity but left empty, so any response delivered here is ignored.
     */
    @Override
    protected void Response(String msg, Object obj, String whichJson, String mothod) {

    }

    /**
     * No fragment is hosted, so this returns null.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_rule);
        ExitUtil.getInstance().addActivity(this);
        // initView must run first because initData attaches a listener to ll_fanhuijian, which is
        // only found in initView; swapping the calls would dereference a null field.
        initView();
        initData();

    }

    private void initView() {
        wv_swz_detail = (WebView) findViewById(R.id.ddd_section_rule_wv);
        ll_fanhuijian = (LinearLayout) findViewById(R.id.ll_fanhuijian);
        // If the extra is absent this is null, and the concatenation below then produces the base
        // address followed by the text "null".
        String URLJson = getIntent().getStringExtra("url");
        Alog.e(LOG,URLJson);
        // Settings and clients are applied before loadUrl so the first page already loads with
        // JavaScript and DOM storage enabled.
        setWebViewSetting();
        // For example, an extra of "abc.html" loads the base path followed by "abc.html".
        wv_swz_detail.loadUrl("http://t.app.example/cztC/"+URLJson);

    }
    private void initData() {
        ll_fanhuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page inside the WebView while history exists; finish() runs only
                // on the first page.
                if (wv_swz_detail.canGoBack()) {
                    wv_swz_detail.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        // Returning true consumes the back key so the default handling, which would close the
        // activity, does not run while the WebView can still go back.
        if (keyCode == event.KEYCODE_BACK && wv_swz_detail.canGoBack()) {
            wv_swz_detail.goBack();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Setting any WebViewClient keeps link navigation inside this WebView; this one only logs
        // each finished page.
        wv_swz_detail.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Alog.e(LOG,"View的名称为" + view.toString() + "URL地址为:" + url);
            }
        });
        wv_swz_detail.setHorizontalScrollBarEnabled(false);//水平不显示
        wv_swz_detail.setVerticalScrollBarEnabled(false); //垂直不显示
        wv_swz_detail.getSettings().setBuiltInZoomControls(false);
        wv_swz_detail.getSettings().setJavaScriptEnabled(true);//启用支持javascript
        wv_swz_detail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_swz_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_swz_detail.getSettings().setAllowFileAccess(true);
        wv_swz_detail.getSettings().setDefaultTextEncodingName("UTF-8");

        // Overview mode together with the wide viewport below scales the page to fit the view
        // width.
        wv_swz_detail.getSettings().setLoadWithOverviewMode(true);
        wv_swz_detail.getSettings().setUseWideViewPort(true);
        wv_swz_detail.getSettings().setDomStorageEnabled(true);

        wv_swz_detail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wv_swz_detail.getSettings().setDomStorageEnabled(true);// 使用localStorage则必须打开


        wv_swz_detail.setWebChromeClient(new WebChromeClient());
    }




    /**
     * Tells the base activity not to show a title bar.
     */
    @Override
    public boolean hasTitle() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause so the start and end of each
        // visit pair up.
        MobclickAgent.onPageStart("ModeratorRulesVC");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModeratorRulesVC");
        MobclickAgent.onPause(this);
    }
}
