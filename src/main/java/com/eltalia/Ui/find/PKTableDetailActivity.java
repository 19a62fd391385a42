/*
 * Shows a PK debate detail page in a WebView and links it to native screens. The page is loaded
 * from a fixed base address plus the "pkid" extra, and on pages from the same host the stored
 * account JSON is passed in through getUserInfo. Page scripts call back through the JavaScript
 * bridge to set share data, open replies, images and profiles, and hand over a comment list. That
 * list drives a chain of floating "danmu" bubbles, one every two seconds. The share popup sends
 * the stored share fields to WeChat or QQ, and QQ results come back through onActivityResult.
 */
package com.eltalia.Ui.find;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Activity shown for one PK item; its own Response hook is left empty, and all data arrives
 * through the WebView bridge.
 */
public class PKTableDetailActivity extends JsonActivity {
    /**
     * Path of the detail page; it is part of loadUrl, and the title back button checks for it to
     * decide between leaving and going back in history.
     */
    private String url = "/topichuati/pkDetail.shtml";
    private String loadUrl;
    /**
     * URL of the page now loading, written in onPageStarted on the UI thread and read by
     * replyComment on the JavaScript bridge thread, hence volatile.
     */
    private volatile String mPageUrl;
    private MyWebView webview;
    private WebSettings settings;
    private ProgressBar progressBar;
    /**
     * flag through bqScale are set again on each startMyAnimation call from the screen width; flag
     * is also the size mode passed to SmileyParser.replace.
     */
    private int flag;
    private int marginLeft;
    private int marginBottom;
    private float scaleX;
    private float addX;
    private float moveY;
    private float moveYAdd;
    private float midX;
    private float bqScale;
    private String id;
    /**
     * Created when the activity is constructed on the main thread, so its posts (the parsed list
     * and the danmu chain) run on the UI thread.
     */
    private Handler handler=new Handler();
    private String requestJson;
    /**
     * Index into mapVeh of the next bubble to show; index 0 is the built-in hint bubble.
     */
    private int count=0;
    /**
     * Bar that opens the commentaries screen; it is shown once any page finishes loading.
     */
    private RelativeLayout rl_commentaries;
    private RelativeLayout ll_base;
    //分享
    private String fxbt, fxfbt, fxtp, fxlj;
    /**
     * Loading dialog shown while a QQ share call runs, then cancelled right after that call
     * returns.
     */
    private CustomDialog dialog;
    private ShareListener2 myListener;
    /**
     * Result callback passed to Tencent.onActivityResultData; each outcome only logs and shows a
     * short toast.
     */
    public class ShareListener2 implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(PKTableDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(PKTableDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(PKTableDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }
    private WxShareAndLoginUtils ss;
    /**
     * Set to "QQ" for the QZone button and "QQfriend" for the QQ friend button, and then used to
     * choose the share call.
     */
    private String type_qq;


    /**
     * Share panel whose buttons send the fxbt, fxfbt, fxlj and fxtp fields, last set by actShare,
     * to WeChat chat, WeChat moments, QZone or a QQ friend.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        protected void onCreate() {
            LayoutInflater inflater =
                    (LayoutInflater) anchor.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(
                    R.layout.pupipwindow_v35_violation, null);
            // Taps on the outer layout dismiss the panel.
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);//微信
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);//朋友圈
            root.findViewById(R.id.QQ).
                    setOnClickListener(this);//QQ好友
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);//QQ空间
            setContentView(root);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShareAdvertising("weixin", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_pengyouquan:
                    ss.WeChatShareAdvertising("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_QQ:
                case R.id.QQ:
                    // Both QQ paths run only when external storage is mounted; otherwise the tap
                    // just falls through to dismiss.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (view.getId() == R.id.fenxiang_QQ) {
                            type_qq = "QQ";
                        } else {
                            type_qq = "QQfriend";
                        }

                        try {
                            dialog = new CustomDialog(PKTableDetailActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (type_qq.equals("QQ")) {
                            ss.QzoneAdvertising(PKTableDetailActivity.this, fxbt, fxfbt, fxlj, fxtp);
                        } else {
                            ss.onClickStoryQQAdvertising(PKTableDetailActivity.this, fxbt, fxfbt, fxlj, fxtp);
                        }
                        dialog.cancel();
                    }
                    break;
                case R.id.outlayout:
                    dismiss();
                    break;
            }
            // Runs after every case, so the panel closes after any tap that reaches this listener.
            dismiss();
        }
    }

    /**
     * Comments to show as bubbles, filled by discusses with an empty placeholder map at index 0.
     */
    List<HashMap<String, Object>> mapVeh=null;
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String data, Object idvalue, String mun, String Codestr) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_table_detail);
        // Registered here and unregistered in onDestroy, so onEventMainThread only gets events
        // while the activity is alive.
        EventBus.getDefault().register(this);
        myListener = new ShareListener2();
        initView();
        // Container the bubbles are added to; it is found before any discusses callback can start
        // the animation chain.
        ll_base=(RelativeLayout)findViewById(R.id.ll_base);

    }

    /**
     * Reads "pkid", wires the comment bar and back button, builds the request JSON and then starts
     * the first page load.
     */
    private void initView() {
        id=getIntent().getStringExtra("pkid");
        rl_commentaries = (RelativeLayout) findViewById(R.id.rl_commentaries);
        rl_commentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PKTableDetailActivity.this,PKTableCommentariesActivity.class);
                // Flag "0" opens the commentaries screen for a new comment, while replyComment
                // sends "1" with the target comment fields.
                intent.putExtra("flag","0");
                intent.putExtra("pkid",id);
                startActivity(intent);
            }
        });
        ss=new WxShareAndLoginUtils();
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        webview= (MyWebView) findViewById(R.id.webview);
        setWebViewSetting();

        // Page address is the fixed base, then the path in url, then the pkid query; loadUrl is
        // also the reference host for isOwnPage.
        loadUrl="http://server.example/cztC"+url+"?pkid="+id;
        Log.i("requestJson","    "+loadUrl);

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("getUrl","    "+webview.getUrl());
                // From the PK detail page itself the button closes the activity; from a page
                // reached by navigation it steps back through WebView history first.
                if(webview.getUrl()!=null&&webview.getUrl().contains(url)){
                    finish();
                }else{
                    if(webview.canGoBack()){
                        webview.goBack();
                    }else {
                        finish();
                    }
                }
            }
        });
        // Account and password from ShareUtil are put into JSON here, before loadUrl, so
        // onPageFinished can pass them to the page.
        HashMap<String,String> map=new HashMap<>();
        map.put("username", ShareUtil.getString(this,"account"));
        map.put("password", ShareUtil.getString(this,"password"));
        Gson gson=new Gson();
        requestJson = gson.toJson(map);
        webview.loadUrl(loadUrl);
    }

    @JavascriptInterface
    private void setWebViewSetting() {
        // The activity is exposed to page scripts under both "android" and "Insure"; only its
        // @JavascriptInterface methods are callable on API 17 and up.
        webview.addJavascriptInterface(this, "android");
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page title becomes the activity title after each load.
                setTitleText(view.getTitle());
                if (isOwnPage(url)) {
                    // JSONObject.quote turns the JSON into an escaped JavaScript string literal,
                    // so getUserInfo receives one string argument; pages whose host differs from
                    // loadUrl get nothing.
                    view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                }
                rl_commentaries.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels that load instead of proceeding.
                handler.cancel(); // 证书校验失败时不继续加载
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources on Lollipop and
            // later.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String theUA = webview.getSettings().getUserAgentString();
        // 修改UA
        String newUA = HttpUtils.appUserAgent(theUA, getVersion());
        webview.getSettings().setUserAgentString(newUA);

        /**
         * 设置用于访问Javascript的类 setWebChromeClient用于处理Javascript的对话框、网站图标、网站标题以及网页加载进度等 .
         */
        webview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) { // 进度调用
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden; any lower value shows it and sets the value, against
                // the max of 100 set in initView.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });

        settings=webview.getSettings();

        settings.setDefaultTextEncodingName("utf-8");// 设置编码方式
        webview.getSettings().setJavaScriptEnabled(true);// 支持js
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setDomStorageEnabled(true);
        //添加js回调
        webview.addJavascriptInterface(this, "Insure");
        //关闭页面缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // behaviour does not run.
                return true;
            }
        });
    }

    /**
     * True only when the page URL is http or https and its host equals the host of loadUrl,
     * ignoring case; null URLs, other schemes and other hosts return false.
     */
    private boolean isOwnPage(String pageUrl) {
        if (pageUrl == null || loadUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(loadUrl);
        String scheme = page.getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * Adds one bubble to ll_base and animates it over five one-second steps: grow to 2x while
     * sliding right by the computed length and up by moveY, drift up by moveYAdd, hold, drift up
     * again, then fade out.
     */
    public void startMyAnimation(int count){
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Log.i("WindowManager","      width      "+width);
        // Screens wider than 900 px use the larger constants. For example, 1080 px gives scaleX 11
        // and addX 14, so the 17-character hint yields 17*11+14 = 201.
        if(width>900){
            flag=1;
            marginLeft=45;
            marginBottom=240;
            scaleX=11;
            addX=14;
            moveY=-30;
            moveYAdd=-110;
            midX=80;
            bqScale=4;
        }else{
            flag=0;
            marginLeft=25;
            marginBottom=160;
            scaleX=6;
            addX=4;
            moveY=-20;
            moveYAdd=-65;
            midX=60;
            bqScale=2;
        }


        final LinearLayout linearLayout=new LinearLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(marginLeft,0,0,marginBottom);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(5,5,5,5);
        linearLayout.setBackgroundResource(R.drawable.bg_conner_circle_gray);

        final CircleImageView circleImageView=new CircleImageView(this);

        // Index 0 is the placeholder entry, so it gets the default image and hint text, while
        // later entries load "hdpurl" through Picasso with loading and failure images.
        if(count==0){
            circleImageView.setImageResource(R.drawable.img_danmu_default);
        }else{
            Picasso.with(this)
                    .load("http://server.example:8888/"+mapVeh.get(count).get("hdpurl"))
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile)
                    .into(circleImageView);
        }
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(16,16);
        imgParams.gravity= Gravity.CENTER_VERTICAL;
        circleImageView.setLayoutParams(imgParams);

        final TextView textView=new TextView(this);
        float resultLength=0;
        if(count==0){
             textView.setText("收到5个赞以上的评论可以上弹幕哦～");
            resultLength="收到5个赞以上的评论可以上弹幕哦～".length()*scaleX+addX;
        }else{
            // Texts longer than 25 characters are cut to the first 25 plus "...", which is 28
            // characters.
            String str=mapVeh.get(count).get("text")+"";
            if(str!=null&&str.length()>25){
                StringBuffer bf=new StringBuffer();
                bf.append(str.substring(0,25));
                bf.append("...");
                str=bf.toString();
            }

            int textLength=str.length();
            if(str.contains("[")){
                SmileyParser smileyParser=new SmileyParser(PKTableDetailActivity.this);
                CharSequence text01=smileyParser.replace(str,flag);
                textView.setText(text01);
                int bqLength=textView.getText().toString().length();
                int num=0;
                for(int i=0;i<bqLength;i++){
                    String strChar = String.valueOf(textView.getText().toString().charAt(i));
                    if(strChar.equals("[")){
                        num++;
                    }

                }
                Log.i("discusses","str.contains([)      ");
                // Each "[" in the replaced text is counted as a smiley: three characters are taken
                // off the length and bqScale is added for each one. On a small screen, 12
                // characters with 2 smileys gives (12-6)*6+4+2*2 = 44.
                resultLength=(textLength-num*3)*scaleX+addX+Float.parseFloat(num+"")*bqScale;
            }else{
                Log.i("discusses","str.不包含([)      ");
                resultLength=textLength*scaleX+addX;
                textView.setText(str);
            }

        }
        final int textSize = 5;
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(textSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity=Gravity.CENTER_VERTICAL;
        textParams.setMargins(5,0,0,0);
        textView.setLayoutParams(textParams);

        linearLayout.addView(circleImageView);
        linearLayout.addView(textView);
        ll_base.addView(linearLayout,params);
        String str=textView.getText().toString();
        // Short texts still move at least midX, so the example of 44 above becomes 60 on a small
        // screen.
        if(resultLength<midX){
            resultLength=midX;
        }
        Log.i("discusses","resultLength      "+resultLength);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "scaleX", 1f, 2f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(linearLayout, "scaleY", 1f, 2f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(linearLayout,"translationX",0f,resultLength);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(linearLayout,"translationY",0f,moveY);

            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(objectAnimator, objectAnimator2,objectAnimator3,objectAnimator4);
            animator.setDuration(1000);
            animator.start();
        // Each later step is started from the end callback of the step before it, so the steps run
        // in order on the same bubble.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(linearLayout,"translationY",moveY,moveY+moveYAdd);
                objectAnimator5.setDuration(1000);
                objectAnimator5.start();
                objectAnimator5.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Alpha goes from 1 to 1, so this step only holds the bubble in place for
                        // one second.
                        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(linearLayout,"alpha",1f,1f);
                        objectAnimator6.setDuration(1000);
                        objectAnimator6.start();
                        objectAnimator6.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(linearLayout,"translationY",moveY+moveYAdd,moveY+moveYAdd+moveYAdd);
                                objectAnimator7.setDuration(1000);
                                objectAnimator7.start();
                                objectAnimator7.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(linearLayout,"alpha",1f,0f);
                                        objectAnimator8.setDuration(1000);
                                        objectAnimator8.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns the installed versionName, or null if the package lookup fails; the value goes into
     * the user agent.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 点击分享
     * @param fxbt 分享标题
     * @param fxfbt 分享副标题
     * @param fxtp 分享图片
     * @param fxlj 分享链接
     */

    @JavascriptInterface
    public void actShare(String fxbt, String fxfbt, String fxtp, String fxlj) {
        // Stores the share fields from the page for later use by ViolationPopupWindow; it does not
        // open any share screen itself.
        this.fxbt = fxbt;
        this.fxfbt = fxfbt;
        this.fxtp = fxtp;
        this.fxlj = fxlj;
        Log.i("actShare","   fxbt   "+fxbt +
                "   fxfbt   "+fxfbt +
                "   fxtp   "+fxbt +
                "   fxtp   "+fxbt +
                "   fxlj   "+fxlj
                );
    }
    // 根据手机分辨率从dp转成px
    public int dip2px(int dp) {
        // applyDimension multiplies by the screen density, so 10 dp at density 2.0 gives 20 px;
        // the int cast drops any fraction.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result data is passed to the Tencent SDK with myListener when the request code is 11101
        // or the result is RESULT_OK.
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode,resultCode,data, myListener);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        Log.i("getUrl","    "+webview.getUrl());
        // Back on a URL containing the app PK detail path closes the activity; otherwise back
        // walks WebView history, and any other key uses the default handling.
        if (webview.getUrl()!=null&&keyCode == KeyEvent.KEYCODE_BACK && webview.getUrl().contains("/topichuati/app/pkDetail.shtml")) {
            finish();
            flag=true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag=true;
        } else {
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @JavascriptInterface
    public void discusses(String s) {
        Log.i("discusses","discussesList:     "+s);
        StringBuffer bf=new StringBuffer();
        bf.append("[");
        bf.append(s);
        bf.append("]");
        ObjectMapper objectMapper = new ObjectMapper();
        List<HashMap<String, Object>> parsed = null;
        try {
            // Jackson parsing runs on the bridge thread; only the result is handed to the UI
            // thread through handler.
            parsed = objectMapper.readValue(bf.toString(),
                    new TypeReference<List<HashMap<String, Object>>>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        final List<HashMap<String, Object>> discussList = parsed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A reply that fails to parse keeps the previous list.
                if (discussList != null) {
                    mapVeh = discussList;
                }
                HashMap<String,Object>map=new HashMap<>();
                // An empty map is put at index 0 so that count 0 shows the hint bubble; with two
                // parsed comments the list holds 3 entries and bubbles run for counts 0, 1 and 2.
                mapVeh.add(0,map);
                // Any pending run is removed before posting, so one timer chain runs at a time.
                handler.removeCallbacks(animationRunnable);
                handler.post(animationRunnable);
            }
        });
    }
    private Runnable animationRunnable =new Runnable() {
        @Override
        public void run() {
            // Shows the bubble for count and reposts itself every 2000 ms until count reaches the
            // list size. count is not reset here, so a later list continues from the index already
            // reached.
            if(mapVeh!=null&&count>=mapVeh.size()){
                handler.removeCallbacks(animationRunnable);
            }else{
                startMyAnimation(count);
                count++;
                handler.postDelayed(this,2000);
            }
        }
    };

    @JavascriptInterface
    public void replyComment(String bplid, String bpllc, String buserid, String pkid,String type,String nickname) {
        // Ignored unless the page now loading passes isOwnPage.
        if (!isOwnPage(mPageUrl)) {
            return;
        }
        Log.i("discusses","bplid: "+bplid+",bpllc:"+bpllc+",buserid:"+buserid+",pkid:"+pkid+",type:"+type+",nickname:"+nickname);
        Intent intent=new Intent(PKTableDetailActivity.this,PKTableCommentariesActivity.class);
        // Flag "1" together with these extras opens the commentaries screen as a reply to the
        // given comment.
        intent.putExtra("flag","1");
        intent.putExtra("bplid",bplid);
        intent.putExtra("bpllc",bpllc);
        intent.putExtra("buserid",buserid);
        intent.putExtra("pkid",pkid);
        intent.putExtra("type",type);
        intent.putExtra("nickname",nickname);
        startActivity(intent);
    }

    @JavascriptInterface
    public void imgView(String imgUrl, String index) {
        // Passes the image URL and index string to the picture viewer unchanged.
        Intent intent = new Intent(this, PictureLookerActivity.class);
        intent.putExtra("img",imgUrl);
        intent.putExtra("index",index);
        startActivity(intent);
    }

    @JavascriptInterface
    public void clickAvatar(final String userid) {
        Alog.i("王示例值", userid);
        // Bridge calls arrive off the UI thread, so the login check and navigation run through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LoginType "4" sends the user to LoginActivity with "tourists" set to "4";
                // otherwise any user id without "yk" opens its page through UiUtils.
                if("4".equals(ShareUtil.getString(getApplicationContext(),"LoginType"))){
                    Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                }else{
                    if(!userid.contains("yk")){
                        UiUtils u = new UiUtils();
                        u.SetTheJumpPage(PKTableDetailActivity.this,userid);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only this exact event string makes the page run addPkPl; other String events are
        // ignored.
        if(event!=null&&event.equals("刷新PK台详情界面")){
            Log.i("onEventMainThread","  收到了刷新K台详情界面  ");
            webview.loadUrl("javascript:addPkPl()");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending handler task, which stops the bubble chain and any list update
        // still queued.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
