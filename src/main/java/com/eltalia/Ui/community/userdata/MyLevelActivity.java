/*
 * Shows the signed-in user's level screen from a string map passed in the launching intent under
 * "levelMap", then loads a level web page into a WebView. initView binds the views and configures
 * the WebView before the first page load, which is why setWebViewSetting runs before loadUrl. It
 * then fills the avatar, nickname, experience and level badge from the map, and shows a logo when
 * "rzclsl" is positive. The page calls back through the JavaScript object "android" to open the
 * level guide, the medal guide or a gift detail screen. The back image finishes the activity, and
 * the JSON Response callback does nothing here.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;

import java.util.HashMap;

/**
 * 我的等级界面
 */

public class MyLevelActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Supplied by the launching intent and read only in initView; it must hold the keys rzclsl,
     * dj, hdpurl, nickName and jyz.
     */
    private HashMap<String, String> levelMap;
    private TextView tvNickName;
    private TextView tvExperience;
    private CircleImageView ivHeadPortrait;
    private ImageView ivLevel;
    private ImageView ivBack;
    private WebView wvMyLevel;
    private ImageView ivLightLogo;

    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is hosted; all content comes from this activity's own layout.
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level);
        ExitUtil.getInstance().addActivity(this);
        // On API 21 and later the layout extends under a transparent status bar. LAYOUT_STABLE
        // keeps the insets the same when system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Unchecked cast: the extra must be a HashMap of strings, and initView reads it with no
        // null check, so the intent has to carry it.
        levelMap = (HashMap<String, String>) getIntent().getSerializableExtra("levelMap");

        initView();

    }

    //初始化
    private void initView() {
        ivHeadPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        tvNickName = (TextView) findViewById(R.id.tv_nickname_myLevel);
        ivLevel = (ImageView) findViewById(R.id.iv_level_myLevel);
        tvExperience = (TextView) findViewById(R.id.tv_experience_myLevel);
        ivBack = (ImageView) findViewById(R.id.iv_back_myLevel);
        ivBack.setOnClickListener(this);
        wvMyLevel = (WebView) findViewById(R.id.wv_myLevel);
        ivLightLogo = (ImageView) findViewById(R.id.iv_light_logo);



        //加载等级界面，切换数据
        setWebViewSetting();

        String rzclsl = levelMap.get("rzclsl");
        // parseInt throws if rzclsl is missing or not a whole number; "0" or any negative value
        // hides the logo, and for example "3" shows it.
        int rzclslNum = Integer.parseInt(rzclsl);
        if (rzclslNum>0){
            ivLightLogo.setVisibility(View.VISIBLE);
        }else {
            ivLightLogo.setVisibility(View.GONE);
        }


        // Switching on a String calls hashCode on it, so a missing "dj" key throws here before any
        // view is filled.
        String dj = levelMap.get("dj");
        switch (dj) {
            case "A_XSSH":
                break;
            case "B_SXXF":
                break;
            case "C_YXXF":
                break;
            case "D_EXXF":
                break;
            case "E_SXXF":
                break;
            case "F_SXXF":
                break;
            case "G_WXXF":
                break;
            case "H_TXF":
                break;
            case "I_CJXF":
                break;
        }

        //获取头像
        Glide.with(this).load("http://app.example:8888/" + levelMap.get("hdpurl")).into(ivHeadPortrait);
        //昵称
        tvNickName.setText(levelMap.get("nickName"));
        //经验值
        tvExperience.setText(levelMap.get("jyz"));

        //等级图片
        switch (levelMap.get("dj")) {
            //等级从低到高：A_XSSL B_SXXF C_YXXF D_EXXF E_SXXF F_SXXF G_WXXF H_TXF I_CJXF
            case "A_XSSL":
                // Level codes map in ascending order to the badge drawables lv0 through lv8. A
                // code that matches no case loads nothing, and the badge keeps whatever the layout
                // gives it.
                Glide.with(getApplicationContext()).load(R.drawable.lv0).into(ivLevel);
                break;
            case "B_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv1).into(ivLevel);
                break;
            case "C_YXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv2).into(ivLevel);
                break;
            case "D_EXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv3).into(ivLevel);
                break;
            case "E_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv4).into(ivLevel);
                break;
            case "F_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv5).into(ivLevel);
                break;
            case "G_WXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv6).into(ivLevel);
                break;
            case "H_TXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv7).into(ivLevel);
                break;
            case "I_CJXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv8).into(ivLevel);
                break;
        }

        //加载网页，动态数据
        String url = "http://app.example/cztC/topicuser/myDjOrXz.shtml?token=" +
                Constants.token + "&userid=" + ShareUtil.getString(this, "userid");
        //日志中不输出token
        Alog.e("MyLevel", url.substring(0, url.indexOf("?")));
        // The full URL, token included, is requested; only the part before '?' was logged.
        // JavaScript and the bridge are already active from setWebViewSetting, so the page can
        // call djjy, xzjy and lqlp as soon as it loads.
        wvMyLevel.loadUrl(url);
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        wvMyLevel.addJavascriptInterface(this, "android");
        // A WebViewClient, even an empty one, keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        wvMyLevel.setWebViewClient(new WebViewClient() {
        });
        wvMyLevel.getSettings().setBuiltInZoomControls(true);
        wvMyLevel.getSettings().setJavaScriptEnabled(true);
        wvMyLevel.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvMyLevel.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvMyLevel.getSettings().setAllowFileAccess(true);
        wvMyLevel.getSettings().setDefaultTextEncodingName("UTF-8");
        //false:说明大图小放网页版, true：用javascript隐藏页面元素 缩放至屏幕的大小
        wvMyLevel.getSettings().setLoadWithOverviewMode(true);
        wvMyLevel.getSettings().setUseWideViewPort(true);
        wvMyLevel.getSettings().setDomStorageEnabled(true);
        wvMyLevel.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvMyLevel.getSettings().setDomStorageEnabled(true);
        wvMyLevel.setWebChromeClient(new WebChromeClient());
    }

    //等级介绍页
    @JavascriptInterface
    public void djjy() {
        // Called from page script as android.djjy(); WebView runs bridge calls on its own
        // background thread, not the UI thread.
        Intent intent = new Intent(MyLevelActivity.this, LevelStrategyActivity.class);
        startActivity(intent);
    }

    //勋章介绍页
    @JavascriptInterface
    public void xzjy() {
        Intent intent = new Intent(MyLevelActivity.this, MedalStrategyActivity.class);
        startActivity(intent);
    }

    //领取礼品
    @JavascriptInterface
    public void lqlp(String lpid) {
        // The gift id string from the page is passed through unchanged as the "lpid" extra.
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra("lpid", lpid);
        startActivity(intent);
    }

    /**
     * Empty because this screen sends no requests through the base JSON helper.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image registers this listener, so this is the only id handled.
            case R.id.iv_back_myLevel:
                finish();
                break;
        }

    }
}
