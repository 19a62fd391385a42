/*
 * Shows a web page in a WebView and lets the user share it from a popup of share buttons. initView
 * configures the WebView, which exposes this activity to page script as "android". When a page on
 * the same scheme and host as GAME_URL finishes loading, the stored username and an
 * Md5Utils-encoded password are pushed into the page's setUserInfo function. The page supplies the
 * four share values through gameShare, and the popup buttons read them at click time. QQ shares go
 * through doShareToQQ on the main thread, and ShareListener2 calls the page's addAllowNum after a
 * successful share.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * 启动游戏界面
 */
public class GameActivity extends JsonActivity {

    /**
     * Loaded first in initView and also the reference for isGamePage: only pages with its scheme
     * and host receive the credentials.
     */
    private String GAME_URL = "https://www.baidu.com/";
    private WebView webview;
    /**
     * These four are written only by page script through gameShare and stay null until the page
     * calls it; the popup passes whatever they hold when a button is tapped.
     */
    private String fxbt;    //分享标题
    private String fxfbt;   //分享副标题
    private String fxlj;    //分享链接
    private String fxtp;    //分享图片
    /**
     * Used by both doShareToQQ and onActivityResult, so the direct share call and the returned
     * activity result report to the same listener.
     */
    private ShareListener2 myListener;
    private Tencent mTencent1;
    private String type;
    /**
     * Loading dialog shown around the two QQ share calls in the popup.
     */
    private CustomDialog dialog;
    private View activity_detail;
    private WxShareAndLoginUtils ss;

    @Override
    protected void Response(String TAG, Object response, String state, String errorCode) {

    }

    //获取第一个fragment
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up webview and activity_detail in
        // it.
        setContentView(R.layout.activity_game);
        initView();
    }

    private void initView() {
        setRightVisibity(true);
        getTvBaseRight().setText("分享");
        webview = (WebView) findViewById(R.id.webview);
        // The script bridge, progress client and settings are applied before loadUrl so they are
        // in effect for the first page.
        setWebViewSetting();
        webview.loadUrl(GAME_URL);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this, "username"));
        map.put("password", ShareUtil.getString(this, "password"));
        activity_detail = findViewById(R.id.activity_detail);
        ss = new WxShareAndLoginUtils();
        //腾讯的
        mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
        myListener = new GameActivity.ShareListener2();
        getTvBaseRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap and anchored to activity_detail; dip2px
                // turns 40dp into pixels for the second argument.
                ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    mViolationPopupWindow = new ViolationPopupWindow(activity_detail);
                    mViolationPopupWindow.showLikeQuickAction(0,
                            dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0,
                            dip2px(40));
                }

            }
        });
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown: step back through the WebView history first, and close the
                // screen only when there is none.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true is returned) whether it navigates the history or finishes; any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // Makes the activity's public @JavascriptInterface methods, such as gameShare, callable
        // from page script as android.<method>.
        webview.addJavascriptInterface(this, "android");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only the final progress report acts: the title bar takes the page title and a
                // toast reports completion.
                if (newProgress == 100) {
                    setTitleText(view.getTitle());
                    // Credentials go only into pages matching GAME_URL's scheme and host; each
                    // value passes through jsString so it arrives as a quoted script string, and
                    // the password is sent as Md5Utils.encode's result, not as stored.
                    if (isGamePage(view.getUrl())) {
                        webview.loadUrl("javascript:setUserInfo("
                                + jsString(ShareUtil.getString(getApplicationContext(), "username")) + ","
                                + jsString(Md5Utils.encode(ShareUtil.getString(getApplicationContext(), "password"))) + ")");
                    }
                    UiUtils.getSingleToast(GameActivity.this, "页面加载完成");
                }
            }

        });
        webview.setScrollContainer(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Script and DOM storage are needed by the setUserInfo, addAllowNum and gameShare calls
        // between page and app; wide viewport with overview mode fits the page to the screen
        // width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().supportMultipleWindows();
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setNeedInitialFocus(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
    }

    private boolean isGamePage(String url) {
        // A null URL never matches.
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri game = Uri.parse(GAME_URL);
        // Path, query and port are ignored. Example: a URL with GAME_URL's scheme and host and any
        // path matches, while the same host over a different scheme, or a subdomain, does not; a
        // GAME_URL lacking scheme or host matches nothing.
        return game.getScheme() != null && game.getScheme().equalsIgnoreCase(page.getScheme())
                && game.getHost() != null && game.getHost().equalsIgnoreCase(page.getHost());
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @JavascriptInterface
    public void gameShare(String fxbt, String fxfbt, String fxlj, String fxtp) {
        // Invoked by page script through the "android" bridge; each call overwrites the previous
        // values.
        this.fxbt = fxbt;
        this.fxfbt = fxfbt;
        this.fxlj = fxlj;
        this.fxtp = fxtp;
    }

    public int dip2px(int dip) {
        // Example: at density 2.0, dip2px(40) returns 80; the int cast truncates, so 41 at density
        // 1.5 gives 61 rather than 61.5.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    //--------------------------------------------腾讯分享------------------------------------------------------
    // QQ空间分享
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        Alog.e("分享链接", "----" + "http://share.example/cztC/"+fxlj);
        // targetUrl and imageUrl are fixed prefixes with fxlj and fxtp appended as-is. The bundle
        // differs from onClickStoryQQ's only by also setting cflag to 1.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);// 标题
        params.putString("summary", fxfbt);// 摘要
        params.putString("targetUrl", "http://share.example/cztC/"+fxlj);// 内容地址
        // 图片地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    // QQ分享的监听器
    public class ShareListener2 implements IUiListener {
        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(GameActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete(Object response) {
            Log.e("TTTA", "分享成功");
            // On success the page's addAllowNum function is run so the page can react to the
            // completed share; cancel and error only show a toast.
            webview.loadUrl("javascript:addAllowNum()");
            Toast.makeText(GameActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(GameActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

        }

    }

    // QQ好友分享
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        Log.i("onClickStoryQQ2","    fxbt:   "+fxbt+"   fxfbt:   "+fxfbt+"   fxlj:  "+fxlj+"   fxtp:    "+fxtp);
        Alog.e("分享链接", "----" + "http://share.example/cztC/"+fxlj);
        // Same bundle as Qzone but without cflag.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);// 类型
        params.putString("title", fxbt);// 标题
        params.putString("summary", fxfbt);// 摘要
        params.putString("targetUrl", "http://share.example/cztC/"+fxlj);// 内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);// 图片地址
        doShareToQQ(params);
    }

    // QQ空间和QQ好友分享封装
    private void doShareToQQ(final Bundle params) {
        // 在主线程中分享
        ThreadManager.getMainHandler().post(new Runnable() {
            // The share call is posted to the main thread, so it runs there whichever thread calls
            // doShareToQQ; nothing is sent while mTencent1 is null, and the outcome is reported to
            // myListener.
            @Override
            public void run() {
                if (null != mTencent1) {
                    mTencent1.shareToQQ(GameActivity.this, params, myListener);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the SDK so the share outcome is delivered to myListener.
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
        }
    }

    //---------------------------------------------分享界面弹出------------------------------------------------
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // inflate layout
            LayoutInflater inflater =
                    (LayoutInflater) anchor.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates the popup layout and makes this window the click handler for the outside
            // area and the four share buttons.
            ViewGroup root =
                    (ViewGroup) inflater
                            .inflate(R.layout.pupipwindow_v35_violation, null);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            // set the inflated view as what we want to display
            this.setContentView(root);
        }

        @Override
        public void onClick(View v) {
            // Every case breaks to the dismiss() after the switch, so the popup closes after any
            // tap, including once a share has started.
            switch (v.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
                case R.id.fenxiang_pengyouquan:
                    // ss.WeChatShare receives a target tag plus the four values stored by
                    // gameShare.
                    ss.WeChatShare("pengyouquan", fxbt, fxfbt, fxlj, fxtp);

                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShare("weixin", fxbt, fxfbt, fxlj, fxtp);

                    break;
                case R.id.fenxiang_QQ:
                    // 点击了QZone
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            dialog = new CustomDialog(GameActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Qzone(fxbt, fxfbt, fxlj, fxtp);
                        // Qzone only posts the share to the main thread, so the dialog is
                        // cancelled as soon as the share is posted, not when it finishes.
                        dialog.cancel();
                    }

                    break;
                case R.id.QQ:
                    //点击了QQ好友分享
                    Log.i("onClickStoryQQ1","    fxbt:   "+fxbt+"   fxfbt:   "+fxfbt+"   fxlj:  "+fxlj+"   fxtp:    "+fxtp);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        type = "QQfriend";
                        try {
                            dialog = new CustomDialog(GameActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickStoryQQ(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
            }
            dismiss();
        }
    }

}
