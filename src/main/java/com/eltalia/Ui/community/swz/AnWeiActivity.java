/*
 * Shows a web page in a WebView and lets the page's script call back into this activity. onCreate
 * reads the "url" extra and the stored user id, then initView finds the WebView. initDate then
 * configures it and loads an address built from those values and Constants.token. The order
 * matters because setWebViewSetting uses the WebView field, so it must run after initView. When a
 * page finishes loading, its title becomes the screen title, and clickAvatar, called from page
 * script, opens either the login screen or a user center.
 */
package com.eltalia.Ui.community.swz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

public class AnWeiActivity extends JsonActivity implements View.OnClickListener{

    private String LOG="AnWeiActivity";
    private WebView wv_swz_detail;
    private String url,userid,urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwei);
        ExitUtil.getInstance().addActivity(this);
        // The extra is placed right after the base path, and the user id and token follow with
        // '&', so any '?' the query needs must come from this extra.
        urls=getIntent().getStringExtra("url");
        userid= ShareUtil.getString(this,"userid");
        initView();
        // Must follow initView, because initDate uses the WebView field that initView assigns.
        initDate();

    }
    public void initView() {

        wv_swz_detail= (WebView) findViewById(R.id.wv_swz_detail);

    }
    public void initDate() {
        setWebViewSetting();
        // For example, urls "a?id=5" and userid "9" give the base path + "a?id=5&userid=9&token="
        // + the token.
        url="http://app.example/cztC/"+urls+"&userid="+userid+"&token="+Constants.token;

        wv_swz_detail.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @JavascriptInterface
    private void setWebViewSetting() {
        // Exposes this activity to page script under the name "android", so the script can call
        // its @JavascriptInterface methods such as clickAvatar.
        wv_swz_detail.addJavascriptInterface(this,"android");
        wv_swz_detail.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Alog.e(LOG, "View的名称为" + view.toString() + "URL地址为:" + url);
                // The page's own title replaces the screen title each time a load finishes.
                setTitleText(view.getTitle());
                setRightVisibity(false);
            }

        });

        //禁止滚动条显示
        wv_swz_detail.setHorizontalScrollBarEnabled(false);
        wv_swz_detail.setVerticalScrollBarEnabled(false);

        //设置是否支持缩放
        wv_swz_detail.getSettings().setBuiltInZoomControls(false);
        wv_swz_detail.getSettings().setJavaScriptEnabled(true);//打开网页JS代码
        wv_swz_detail.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_swz_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_swz_detail.getSettings().setAllowFileAccess(false);
        wv_swz_detail.getSettings().setDefaultTextEncodingName("UTF-8");


        wv_swz_detail.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wv_swz_detail.getSettings().setUseWideViewPort(true);
        wv_swz_detail.getSettings().setDomStorageEnabled(true);
        wv_swz_detail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_swz_detail.getSettings().setDomStorageEnabled(true);
        wv_swz_detail.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }


    @JavascriptInterface
    public void clickAvatar(final String userid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A stored login type of "4" sends the user to the login screen with the
                // "tourists" extra instead of the profile. Any other value opens the user center
                // for the id the page passed in.
                if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {
                    Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else{
                    Intent intent = new Intent(AnWeiActivity.this, AudioUserCenterActivity.class);
                    intent.putExtra("djuserid",userid);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    @Override
    public boolean hasTitle() {
        return true;
    }
}
