/*
 * Shows the feature introduction as a web page in a WebView set up for JavaScript, DOM storage,
 * zoom and wide-viewport layout. The activity itself is exposed to the page's JavaScript under the
 * name 'android'. A static helper decodes a drawable resource as RGB_565. The screen closes on the
 * same rightward swipe used by the about-us screen.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 功能介绍
 */
public class SetIntroducedActivity extends JsonActivity {

    private WebView wvDetail;
    private Bitmap bitmap;
    private String version;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducd);
        ExitUtil.getInstance().addActivity(this);
        initView();
    }
    private void initView() {
        setTitleText("功能介绍");
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        setWebViewSetting();
        url = "http://t.app-host.example/cztC/activity/rule/regular.html?";
        wvDetail.loadUrl(url);
    }
    @JavascriptInterface
    private void setWebViewSetting() {
        // On API 17 and later, only methods annotated with @JavascriptInterface on this object can
        // be called from the page through the 'android' name.
        wvDetail.addJavascriptInterface(this, "android");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        this.wvDetail.setScrollContainer(false);
        // 设置支持插件
        wvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置是否允许js打开新窗口
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置默认编码
        wvDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置支持DomStorage本地存储。
        wvDetail.getSettings().setDomStorageEnabled(true);
        // LOAD_DEFAULT uses a cached response while it is valid and fetches from the network
        // otherwise.
        wvDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //默认打开，数据缓存技术。
        wvDetail.getSettings().setDomStorageEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient());
        wvDetail.getSettings().setJavaScriptEnabled(true); // 打开软件的JavaSript脚本解析
        // Wide viewport, together with overview mode further down, lays the page out at its
        // declared width and then zooms out to fit the screen.
        wvDetail.getSettings().setUseWideViewPort(true);// 支持viewport
        wvDetail.getSettings().setSupportZoom(true); // 支持缩放
        wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排布方式
        wvDetail.getSettings().supportMultipleWindows();
        wvDetail.getSettings().setAllowFileAccess(true); // 文件访问支持
        wvDetail.getSettings().setNeedInitialFocus(true); // 获取初始焦点
        wvDetail.getSettings().setBuiltInZoomControls(true); // 显示放大缩小按钮
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置是否允许js打开新窗口
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
    }
    /**
     * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes about
     * 2 MB rather than 4 MB. The purgeable and input-shareable options only take effect on older
     * Android versions. The actual decoding is done by BitmapUtil.decodeRaw.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    /*滑动事件*/
    private float xDown, yDown, xMove, yMove;
    private VelocityTracker mVelocityTracker;

    /**
     * The swipe rule matches SetAboutMeActivity. The activity finishes when a move goes more than
     * 300 px right, at over 200 px/s horizontally, with under 150 px of vertical drift. Events
     * always continue to super, so the WebView still scrolls and zooms.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // The absolute value lets horizontal speed count in either direction, while the
                // distanceX check alone requires the drag to go right.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = (int) mVelocityTracker
                        .getXVelocity();
                xSpeed = Math.abs(xSpeed);
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    SetIntroducedActivity.this.finish();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
