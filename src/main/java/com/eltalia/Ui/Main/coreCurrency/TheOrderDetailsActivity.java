/*
 * Shows one kind of order list as a web page, chosen by the "type" intent extra, which sets both
 * the title and the URL. Types 3 and 4 set only a title, and the URL stays null. When a page on
 * the list URL's host finishes loading, the saved account and password are sent to its getUserInfo
 * script function as a JSON string. A load error swaps the web view for an error layout, and a
 * progress bar follows the load until it reaches 100.
 */
package com.eltalia.Ui.Main.coreCurrency;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import org.json.JSONObject;

public class TheOrderDetailsActivity extends JsonActivity {

    private WebView wvDetail;
    private ProgressBar progressBar;
    private String url;
    private String requestJson;
    private RelativeLayout rl_cuowutupian;
    private LinearLayout ll_webview;
    private String type;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_order_details_activity);
        userid = ShareUtil.getString(TheOrderDetailsActivity.this, "userid");
        type = getIntent().getStringExtra("type");
        initView();
        initDate();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        rl_cuowutupian = (RelativeLayout) findViewById(R.id.rl_cuowutupian);
    }

    private void initDate() {
        // The web layout is shown and the error layout hidden at the start; onReceivedError
        // reverses this.
        ll_webview.setVisibility(View.VISIBLE);
        rl_cuowutupian.setVisibility(View.GONE);
        setWebViewSetting();
        // equals is called on the literal, so a missing type extra simply matches no branch and
        // leaves url null.
        if ("1".equals(type)) {
            setTitleText("钣金喷漆");

            url = "http://service.example/cztC/bpInfo/orderList.shtml?";
        } else if ("2".equals(type)) {
            setTitleText("车险");

            url = "http://service.example/cztC/insure/listUserOrders.shtml?";
        } else if ("3".equals(type)) {
            setTitleText("找律师");
        } else if ("4".equals(type)) {
            setTitleText("违章处理");
        } else if ("5".equals(type)) {
            setTitleText("积分兑换");

            url = "http://service.example/cztC/jfsc/listJfscOrder.shtml?";
        } else if ("6".equals(type)) {
            setTitleText("秒杀");
            url = "http://service.example/cztC/ms/ms_orderList.shtml?";
        } else if ("7".equals(type)) {
            setTitleText("众筹");
            url = "http://service.example/cztC/zc/zc_orderList.shtml?";
        }
        // requestJson is built before loadUrl so it is ready when onPageFinished sends it to the
        // page.
        HashMap<String, String> map = new HashMap<>();
        Log.i("requestJson", "     " + ShareUtil.getString(this, "account"));
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        Alog.e("url------", url);
        wvDetail.loadUrl(url);

    }

    /**
     * The clients and settings are set up here, before initDate calls loadUrl, so they apply to
     * the first load.
     */
    @JavascriptInterface
    private void setWebViewSetting() {
        // The activity is exposed to page scripts as "android"; from API 17, scripts can reach
        // only its public methods marked @JavascriptInterface.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后把登录信息传给页面 (only pages on the order list's own host)
                String host = Uri.parse(url).getHost();
                // Credentials go only to pages whose host equals the list URL's host, ignoring
                // case. When url is null, "" + url becomes "null", which has no host, so nothing
                // is sent.
                if (host != null && host.equalsIgnoreCase(Uri.parse("" + TheOrderDetailsActivity.this.url).getHost())) {
                    // JSONObject.quote turns the JSON into a quoted, escaped script string, so
                    // getUserInfo receives the whole JSON text as one string argument.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                UiUtils.getSingleToast(TheOrderDetailsActivity.this, "错误");
                ll_webview.setVisibility(View.GONE);
                rl_cuowutupian.setVisibility(View.VISIBLE);
            }

        });
        wvDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar's maximum was set to 100 in initView, matching the 0 to 100 scale of
                // newProgress; at 100 the bar is hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        Log.i("getVersion", "      " + getVersion());
        String ua = wvDetail.getSettings().getUserAgentString();
        // The app's version name is appended to the default user agent after a fixed marker; if
        // getVersion returns null, the text "null" is appended instead.
        wvDetail.getSettings().setUserAgentString(ua + ";chezhutong/" + getVersion());
        wvDetail.setScrollContainer(false);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setSupportZoom(true);
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true);
        wvDetail.getSettings().setNeedInitialFocus(true);
        wvDetail.getSettings().setBuiltInZoomControls(true);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setLoadsImagesAutomatically(true);
    }

    /**
     * Returns the installed package's versionName, or null if the package lookup fails.
     */
    public String getVersion() {
        String versionName = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * This screen sends no JSON requests, so there are no replies to handle.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

}
