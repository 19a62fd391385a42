/*
 * Shows an activity detail page in a WebView and connects the page to the native screen. onCreate
 * picks the page address from the launching intent, or from stored preferences when the intent
 * lacks flag or id, and then initView configures the WebView, attaches its clients and the
 * JavaScript bridge, and starts loading. Pages under SERVICE_BASE receive the stored account and
 * password as JSON once each finishes loading. Page scripts call back into openTopic, actShare and
 * clickAvatar. The share fields that actShare stores are read later by the popup opened from the
 * title bar's right button, and QQ share results come back through onActivityResult to
 * ShareListener2.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import org.json.JSONObject;

public class ActivDetailActivity extends JsonActivity{

    private String requestJson;
    private WebView webview;
    /**
     * Set by onPageFinished whenever the finished URL contains the text "null"; while true, both
     * back handlers close the screen instead of stepping back through WebView history.
     */
    private boolean  urlnull;
    /**
     * Prefix for the detail URL built in onCreate, and the base that isServicePage checks to
     * decide which pages get the login JSON.
     */
    private static final String SERVICE_BASE = "http://t.service.example/cztC";
    /**
     * Path appended to SERVICE_BASE when flag is "0", with the id added as a query parameter.
     */
    private String url="/actInfo/detailAct.shtml";
    private CustomDialog dialog;
    private String id;
    /**
     * A flag of "0" means build the detail URL from id; "1" means load gglj exactly as given.
     */
    private String flag;
    private String gglj;
    private String loadUrl;
    /**
     * Share title, subtitle, image and link as last set by the page through actShare; they stay
     * null until the page calls it, and the popup passes whatever they hold to the share helpers.
     */
    private String fxbt;
    private String fxfbt;
    private String fxtp;
    private String fxlj;
    /**
     * Receives QQ and Qzone share results that onActivityResult forwards to the Tencent SDK.
     */
    private ShareListener2 myListener;
    private WxShareAndLoginUtils ss;
    private ProgressBar progressBar;
    /**
     * Set to "QQ" or "QQfriend" by the popup when a QQ share starts.
     */
    private String type;

    /**
     * Left empty, so any response the base class routes here is ignored.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activ_detail_inside);
        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");
        gglj = getIntent().getStringExtra("gglj");
        Boolean istosy = getIntent().getBooleanExtra("istosy",false);
        this.istosy=istosy;
        // If either flag or id is missing, both are replaced by the values saved in preferences,
        // so an id from the intent is never paired with a stored flag; gglj is still taken from
        // the intent only.
        if(flag==null||id==null){
            flag= ShareUtil.getString(this,"flag_act_detail");
            id= ShareUtil.getString(this,"id_act_detail");
        }

        // A flag other than "0" or "1", or a null stored flag, leaves loadUrl null. For flag "0"
        // and id 42 the result is SERVICE_BASE followed by /actInfo/detailAct.shtml?id=42.
        if (flag!=null){
            if(flag.equals("0")) {
                loadUrl=SERVICE_BASE+url+"?id="+ id;
            }
            if(flag.equals("1")){
                loadUrl=gglj;
            }
        }
        myListener = new ShareListener2();
        ss = new WxShareAndLoginUtils();
        // A range of 0 to 100 matches the newProgress values the WebChromeClient reports.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        webview = (WebView) findViewById(R.id.webview);
        setRightText("分享");
        WebSettings settings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);
        // JavaScript must be on for both the getUserInfo injection and the android bridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // This back control closes the screen outright, unlike the title back button, which steps
        // through WebView history first.
        getFHBack().setVisibility(View.VISIBLE);
        checkFHVisible();
        // initView must run after webview, progressBar and loadUrl are set, because it attaches
        // clients to them and starts the load.
        initView();
        getFHBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Clients and the bridge are attached before loadUrl is called, so the first page already sees
     * them; the user agent is the default one combined with the app version from getVersion.
     */
    private void initView() {
        String ua = webview.getSettings().getUserAgentString();
        String use = HttpUtils.appUserAgent(ua, getVersion());
        webview.getSettings().setUserAgentString(use);
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this,"account"));
        map.put("password", ShareUtil.getString(this,"password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only pages whose URL starts with SERVICE_BASE plus a slash get the credentials.
                // JSONObject.quote wraps the JSON as a JavaScript string literal with its quotes
                // escaped, so getUserInfo receives a string such as "{\"username\":\"u\"}" rather
                // than an object.
                if (isServicePage(url)) {
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
                // The share button is hidden on the Q&A page and shown again on every other page.
                if(url!=null&&url.contains("/actInfo/qaPage.shtml")){
                    getRightView().setVisibility(View.GONE);
                }else {
                    getRightView().setVisibility(View.VISIBLE);
                }
                if(url.contains("null")){
                    urlnull=true;
                }else {
                    urlnull=false;
                }
            }
                // Every link loads inside this same WebView; returning true keeps the system from
                // handing it to an external browser.
                @Override
                public boolean shouldOverrideUrlLoading (WebView view, String url){
                    view.loadUrl(url);
                    return true;
                }
            });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so a new navigation
                // brings the bar back.
                if (newProgress == 100)
                    progressBar.setVisibility(View.GONE);
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The screen title follows the title of whichever page is loaded.
                setTitleText(title);
            }
        });
        // Page scripts reach the @JavascriptInterface methods of this activity as
        // android.openTopic, android.actShare and android.clickAvatar; those calls arrive on a
        // WebView background thread, not the UI thread.
        webview.addJavascriptInterface(this,"android");
        webview.loadUrl(loadUrl);

        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup anchored to the WebView and shows it 40 dp down,
                // converted to pixels by dip2px.
                ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow==null){
                    mViolationPopupWindow = new ViolationPopupWindow(webview);
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }else{
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }            }
        });

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a page flagged urlnull the screen closes at once; otherwise the WebView steps
                // back while it has history, and the screen closes only when there is none.
                if (urlnull) {
                    finish();
                }else if (webview.canGoBack()){
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The trailing slash is required so that a URL whose text merely begins with the base, for
     * example the base with an extra letter and then a path, does not match.
     */
    private static boolean isServicePage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith(SERVICE_BASE + "/");
    }

    /**
     * Returns the versionName from the package manager, or null if the app's own package cannot be
     * found; the result feeds the user agent.
     */
    public String getVersion() {
        String versionName = null;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Called from page script; opens the topic discussion screen with the given ztid as an extra.
     */
    @JavascriptInterface
    public void openTopic(String ztid){
        Intent it = new Intent(ActivDetailActivity.this, TopicToDiscussActivity.class);
        it.putExtra("ztid",ztid);
        startActivity(it);
    }

    /**
     * Only stores the four values. Nothing is shared until the user picks a target in the popup,
     * which reads these fields at that moment.
     */
    @JavascriptInterface
    public void actShare(String fxbt,String fxfbt,String fxtp,String fxlj){
        this.fxbt=fxbt;
        this.fxfbt=fxfbt;
        this.fxtp=fxtp;
        this.fxlj=fxlj;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result: 40 dp gives 60 at
     * density 1.5 and 110 at density 2.75.
     */
    public int dip2px(int value) {
        DisplayMetrics d = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, d);
    }

    /**
     * Result callbacks for QQ and Qzone shares, fed by Tencent.onActivityResultData; each one only
     * logs and shows a toast.
     */
    public class ShareListener2 implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(ActivDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object o) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(ActivDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(ActivDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Results go to the Tencent SDK when the request code is 11101 or whenever a request returns
     * RESULT_OK, so other successful results also reach myListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11101 || resultCode == RESULT_OK){
            Tencent.onActivityResultData(requestCode,resultCode,data, myListener);
        }
    }

    /**
     * Back is intercepted only while the WebView has history: then urlnull closes the screen, and
     * otherwise the WebView goes back. Without history, the default handling finishes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            if (urlnull) {
                finish();
            }else {
                webview.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Share popup shown from the title bar's right button; its buttons start WeChat, Moments,
     * Qzone or QQ friend sharing with the fields set by actShare.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {

        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }
        /**
         * Registers this popup as the click handler for the background area and the four share
         * buttons.
         */
        @Override
        protected void onCreate() {
            LayoutInflater inflater =(LayoutInflater) anchor
                    .getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pupipwindow_v35_violation, null);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            setContentView(root);
        }

        /**
         * Every branch falls through to the final dismiss, so the popup closes after any click.
         * The QQ targets run only when external storage is mounted; each shows a loading dialog,
         * starts the share and cancels the dialog as soon as the share helper returns.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.fenxiang_pengyouquan://弹起分享朋友圈
                    ss.WeChatShareAdvertising("pengyouquan",fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_weixin://弹起分享微信
                    ss.WeChatShareAdvertising("weixin",fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_QQ://弹起分享QQ空间
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type="QQ";
                        try {
                            dialog = new CustomDialog(ActivDetailActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ss.QzoneAdvertising(ActivDetailActivity.this,fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.QQ://弹起分享QQ好友
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type="QQfriend";
                        try {
                            dialog = new CustomDialog(ActivDetailActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ss.onClickStoryQQAdvertising(ActivDetailActivity.this,fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.popwindow_cancal://取消
                    dismiss();
                    break;
            }
            dismiss();
        }
    }

    /**
     * Guests, whose stored LoginType is "4", are sent to the login screen with tourists set to
     * "4". Other users jump to the tapped user's page only when both the stored userid and the
     * given id are non-null.
     */
    @JavascriptInterface
    public void clickAvatar(String zcdjuserid){
        if("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) {
            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
            mIntent.putExtra("tourists", "4");
            startActivity(mIntent);
        }else {
            String djuserid=ShareUtil.getString(this,"userid");
            if(djuserid!=null){
                if(zcdjuserid!=null){
                    new UiUtils().SetTheJumpPage(this,zcdjuserid);
                }
            }
        }
    }
}
