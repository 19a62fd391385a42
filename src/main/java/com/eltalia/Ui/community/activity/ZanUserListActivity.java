/*
 * Shows a web page in a WebView at a fixed base address plus the "url" intent extra, and lets the
 * page's script call back into the activity. onCreate sets the layout, registers with ExitUtil and
 * hides the right-hand title view. initView then configures the WebView, loads the page and puts
 * the page title in the title bar when loading finishes. The activity is exposed to script as
 * "android", so clickAvatar is reached from the page.
 */
package com.eltalia.Ui.community.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ZanUserListActivity extends JsonActivity {
    /**
     * Holds the "url" extra, a path appended to the base address rather than a whole address; when
     * the extra is absent, concatenation appends the text "null".
     */
    private String url;
    private WebView wvDetail;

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
        // The layout must be set before initView, whose findViewById for the WebView needs it.
        setContentView(R.layout.activity_zan_user_list);
        ExitUtil.getInstance().addActivity(this);
        getTvBaseRight().setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        wvDetail = (WebView) findViewById(R.id.wv);
        setWebViewSetting();
        Log.i("sadsadasdasdasdsa","    http://community.example/cztC/"+url);
        wvDetail.loadUrl("http://community.example/cztC/"+url);
        // Attached right after loadUrl on the same thread, before the page can finish, so
        // onPageFinished still fires for this load.
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitleText(view.getTitle());
            }
        });
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Page script reaches this activity's annotated public methods through the name android,
        // e.g. android.clickAvatar(id); that needs JavaScript switched on below.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.getSettings().setJavaScriptEnabled(true);//允许js代码
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);//允许插件
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口（可能会有新page产生）
        wvDetail.getSettings().setAllowFileAccess(true);//设置可以访问文件
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        wvDetail.getSettings().setLoadWithOverviewMode(true);//设置可以被显示的屏幕控制
        wvDetail.getSettings().setUseWideViewPort(true);//设置web视图缩放到全屏
        wvDetail.getSettings().setDomStorageEnabled(true);//是否开启本地DOM存储
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient());//主要协助WebView处理JavaScript的对话框,网站图标,网站title,加载进度等
    }

    // 网页点击头像
    @JavascriptInterface
    public void clickAvatar(final String userid) {
        // A null id from the page does nothing; an empty string still opens a screen.
        if (userid != null) {
            // Bridge calls arrive on a WebView background thread, so starting an activity is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With the literal first, a null LoginType makes the test false and leads to
                    // the user center branch.
                    if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {

                        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        mIntent.putExtra("tourists", "4");
                        startActivity(mIntent);
                    } else {
                        // The page's id is passed on unchanged under the "djuserid" key.
                        Intent intent = new Intent(getApplicationContext(),AudioUserCenterActivity.class);
                        intent.putExtra("djuserid", userid);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
