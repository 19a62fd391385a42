/*
 * Shows a gesture-password page in a WebView. The gesturesPassword intent extra selects which
 * server page to load, and the page's title becomes the screen title once loading finishes.
 * onCreate must call initView before initDate, because initDate uses both the WebView and the
 * userid that initView reads. Response is empty, so this screen does not react to JSON replies.
 */
package com.eltalia.Ui.Main;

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
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;

/**
 * 功能描述：修改支付密码
 */
public class ChangePaymentPasswordActivity extends JsonActivity {
    private WebView wvDetail;
    private String gesturesPassword;
    private String userid;
    private String url;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_payment_password_activity);
        // Values handled are the strings "1" to "4"; initDate compares them as text, not numbers.
        gesturesPassword = getIntent().getStringExtra("gesturesPassword");
        initView();
        initDate();
    }

    private void initView() {
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        userid = ShareUtil.getString(this, "userid");
    }

    private void initDate() {
        // Settings and the script bridge are applied before loadUrl, so the first page already
        // runs with JavaScript and the "android" object.
        setWebViewSetting();
        //设置手势密码
        if ("1".equals(gesturesPassword)) {
            // Value "1" selects the set-gesture page; token and userId travel as query parameters.
            url = "https://web.example/cztC/login/app/toSetGesturePass.shtml?token=" + Constants.token + "&userId=" + userid;
            // Only the part before '?' is logged, so the token and user id stay out of the log.
            Alog.e("设置手势密码----", url.substring(0, url.indexOf('?')));
        } else if ("2".equals(gesturesPassword)) {//修改手势
            url = "https://web.example/cztC/login/app/toUpdateGesturePass.shtml?token=" + Constants.token + "&userId=" + userid;
            Alog.e("修改手势密码----", url.substring(0, url.indexOf('?')));
        } else if ("3".equals(gesturesPassword)) {//验证手势
            url = "https://web.example/cztC/login/app/toVerificationGesturePass.shtml?token=" + Constants.token + "&userId=" + userid;
            Alog.e("验证手势密码----", url.substring(0, url.indexOf('?')));
        } else if ("4".equals(gesturesPassword)) {
            // Value "4" opens the general gesture page and, unlike the other cases, logs nothing.
            url = "https://web.example/cztC/login/app/toGesturePass.shtml?token=" + Constants.token + "&userId=" + userid;
        }
        wvDetail.loadUrl(url);
    }

    //配置wvDetail
    @JavascriptInterface
    private void setWebViewSetting() {
        // Exposes this activity to page scripts as the "android" object; on API 17 and later,
        // scripts can call only its methods annotated @JavascriptInterface.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title comes from the loaded page's title element, so it changes with each
                // page the WebView finishes loading.
                setTitleText(view.getTitle());
            }
        });
        wvDetail.setScrollContainer(false);
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");//设置字符编码
        wvDetail.getSettings().setDomStorageEnabled(true);//DOM Storage
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvDetail.getSettings().setDomStorageEnabled(true);
        // A plain WebChromeClient is needed for JavaScript dialogs and page progress to be handled
        // at all by the WebView.
        wvDetail.setWebChromeClient(new WebChromeClient());

        wvDetail.getSettings().setJavaScriptEnabled(true); //设置WebView属性、运行JS
        wvDetail.getSettings().setUseWideViewPort(true);
        wvDetail.getSettings().setSupportZoom(true); //支持双击放大
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true); //设置可以访问文件
        wvDetail.getSettings().setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        //webview 默认情况下不可进行双击放大缩小操作
        wvDetail.getSettings().setBuiltInZoomControls(true); //设置支持缩放
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        //缩放到恰当的尺寸，优先将html页面加载完成，然后再采用js动态调整，
        // 在使用webview的loadDataWithBaseURL 方法时size 会设置到页面总尺寸。
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        //加载完图片再刷新页面显示图片
        wvDetail.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
    }

}
