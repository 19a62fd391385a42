/*
 * Base activity for screens that share a title bar, a fragment container and a JSON request
 * helper. onCreate installs the base layout, runs the subclass hooks, adds the first fragment and
 * binds the title-bar views. Each request made through the shared JsonUtil reports back to
 * JsonResponse, which hands it to the subclass's Response. The class also offers a network check,
 * WeChat web-page sharing, and a blocking dialog for a forced logout whose re-login choice sends a
 * repeat-login request through the same helper.
 */
package com.eltalia.Utils.Base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.JsonInfo;
import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.LanJieActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装了标题栏和网络请求的基础Activity,子类通过Response接收请求结果
 */
public abstract class JsonActivity extends BaseActivity implements
        JsonInterface {
    /**
     * 服务端返回成功代码
     */
    public static final String JSONCODE_SUCCESS = "1";
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/CZT_img";
    private String LOG = "JsonActivity";
    public RelativeLayout llRoot;// 根布局
    public LinearLayout llBaseTitle;
    public LinearLayout llBasetitleBack;
    public TextView tvBasetitleTitle;
    public TextView tvBasetitleOK;
    private RelativeLayout rlBasetitleOk;
    private View view_xixian;
    private ImageView tv_basetitle_back;
    private ImageView iv_search;
    private ImageView iv_voice;
    private View point;
    private ImageView ivGuide;
    private JsonInfo jsonInfo;
    private JsonUtil jsonUtil;
    public LinearLayout ll_back;
    private IWXAPI iwxapi;
    private Bitmap mBitmaps;
    private String mFileName;
    /**
     * When true, the title-bar back button opens MainActivity with the stored userid and finishes
     * this screen instead of popping a fragment.
     */
    public boolean istosy = false;

    /**
     * Created on first use, so callers never get null even if nothing has set the field yet.
     */
    public JsonInfo getJsonInfo() {
        if (jsonInfo == null) {
            jsonInfo = new JsonInfo();
        }
        return jsonInfo;
    }

    /**
     * Lazy path for callers that run before onCreate; it registers this activity as the listener
     * so results still reach JsonResponse.
     */
    public JsonUtil getJsonUtil() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
            jsonUtil.setJsonInterfaceListener(this);
        }
        return jsonUtil;
    }

    @Override
    public void JsonResponse(String type, Object object, String code, String url) {
        // Code "-555" opens LanJieActivity with object.toString() as its "url" extra; object must
        // be non-null here or toString throws.
        if("-555".equals(code)){
            Intent intent = new Intent(getApplicationContext(), LanJieActivity.class);
            intent.putExtra("url",object.toString());
            startActivity(intent);

        }
        // Runs for every code, including "-555", so the subclass still sees that response after
        // the extra screen starts.
        Response(type, object, code, url);

    }

    /**
     * Hook run in onCreate after handleIntent and before the first fragment is added.
     */
    protected void preparetoCreate() {
    }

    /**
     * Called from onCreate only when getIntent() is non-null, before preparetoCreate.
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * Subclass layouts go inside llRoot rather than replacing the window content; llRoot is only
     * set by findView at the end of onCreate, so a call before super.onCreate returns adds
     * nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a title, the content sits below ll_basetitle; without one the bar is hidden so the
        // full-size content fills the root.
        if (hasTitle()) {
            params.addRule(RelativeLayout.BELOW, R.id.ll_basetitle);
        } else {
            View findViewById = findViewById(R.id.ll_basetitle);
            findViewById.setVisibility(View.GONE);
        }
        if (llRoot != null) {
            llRoot.addView(view, params);
        }

    }

    /**
     * Override to return false for screens with no title bar.
     */
    public boolean hasTitle() {
        return true;
    }

    protected void setStatusBar() {
        int resColor = ContextCompat.getColor(this, R.color.main_green_text);
        // An alpha of 0 applies the green color with no darkening overlay.
        StatusBarUtil.setColor(this, resColor, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the parent's setContentView to install the frame layout directly, bypassing this
        // class's override, which only nests views inside llRoot.
        super.setContentView(R.layout.activity_text);
        setStatusBar();
        Alog.e(LOG, "调用了父类的onCreate");
        // Created eagerly as well, so getJsonUtil returns this instance from here on.
        jsonUtil = new JsonUtil();
        jsonUtil.setJsonInterfaceListener(this);
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        preparetoCreate();
        // The first fragment is added only when no fragment is added yet (getFragments is empty),
        // and a null from getFirstFragment adds nothing.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            BaseFragment firstFragment = getFirstFragment();
            if (firstFragment != null) {
                addFragment(firstFragment);
            }
        }
        // Runs last, so title-bar fields and llRoot are null in handleIntent, preparetoCreate and
        // getFirstFragment.
        findView();
    }

    /**
     * 找控件，填充父布局的内部布局区域
     */
    private void findView() {
        llRoot = (RelativeLayout) findViewById(R.id.ll_basetitle_root);
        llBaseTitle = (LinearLayout) findViewById(R.id.ll_basetitle);
        llBasetitleBack = (LinearLayout) findViewById(R.id.ll_basetitle_back);
        tvBasetitleTitle = (TextView) findViewById(R.id.tv_basetitle_title);
        tvBasetitleOK = (TextView) findViewById(R.id.tv_basetitle_ok);
        tv_basetitle_back = (ImageView) findViewById(R.id.tv_basetitle_back);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        view_xixian = findViewById(R.id.view_xixian);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The second back area starts hidden; checkFHVisible only resizes when a subclass has
        // shown it.
        ll_back.setVisibility(View.GONE);
        rlBasetitleOk = (RelativeLayout) findViewById(R.id.rl_basetitle_ok);
        point = findViewById(R.id.view_point);
        ivGuide = (ImageView) findViewById(R.id.iv_Guide);
        llBasetitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(istosy) {
                    String download_curretn = ShareUtil.getString(JsonActivity.this, "userid");
                    Intent intent = new Intent(JsonActivity.this, MainActivity.class);
                    intent.putExtra("userid", download_curretn);
                    startActivity(intent);
                    finish();
                }else{
                    removeFragment();
                    // The keyboard is hidden only when the window's softInputMode equals
                    // SOFT_INPUT_STATE_UNSPECIFIED (0); any other mode leaves it as it is.
                    if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });
    }

    public View getSearchView() {
        if (iv_search != null) {
            return iv_search;
        }
        return null;
    }
    public View getPrizeView() {
        return (RelativeLayout) findViewById(R.id.rl_prize);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_base;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    /**
     * Sets title text.
     *
     * @param c the c
     */
    public void setTitleText(CharSequence c) {
        if (tvBasetitleTitle != null) {
            tvBasetitleTitle.setText(c);
        }
    }

    /**
     * Sets right text.
     *
     * @param c the c
     */
    public void setRightText(CharSequence c) {
        if (tvBasetitleOK != null) {
            tvBasetitleOK.setText(c);
        }
    }

    /**
     * Sets right visibity.
     *
     * @param isVisibity the is visibity
     */
    public void setRightVisibity(boolean isVisibity) {
        if (tvBasetitleOK != null) {
            if (isVisibity) {
                tvBasetitleOK.setVisibility(View.VISIBLE);
            } else {
                tvBasetitleOK.setVisibility(View.GONE);
            }
        }
    }

    public View getVoiceView() {
        return iv_voice;
    }

    public View getRightView() {
        return tvBasetitleOK;
    }

    public LinearLayout getTitleBack() {
        return llBasetitleBack;
    }
    public LinearLayout getFHBack() {
        return ll_back;
    }
    /**
     * With ll_back visible, the main back area gets zero width and a weight of 1.3, so it takes
     * its share of the row by weight rather than its own width.
     */
    public void checkFHVisible() {
        int visibility = ll_back.getVisibility();
        if(visibility == View.VISIBLE){
            llBasetitleBack.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.3f));
        }
    }

    public TextView getTitleText() {
        return tvBasetitleTitle;
    }

    public TextView getTvBaseRight() {
        return tvBasetitleOK;
    }

    public ImageView getFanHuiImageView() {
        return tv_basetitle_back;
    }

    public LinearLayout getFanHuiLinearLayout() {
        return llBaseTitle;
    }

    public View getView() {
        return view_xixian;
    }

    /**
     * Scans every network the ConnectivityManager reports and prints each one's state and type; it
     * returns true at the first CONNECTED entry. Example: [wifi DISCONNECTED, mobile CONNECTED]
     * returns true at index 1, while an empty array or a missing manager returns false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） getSystemService方法用来获取各种系统服务
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象，NetworkInfo对象包含网络连接的所有信息
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Only "pengyouquan" and "weixin" lead to a send, and they pass fxlj on as the thumbnail path;
     * any other type returns without action.
     */
    public  void  Share(String httpUrl, String title, String fxfbt, String fxlj,String type){
        if ("pengyouquan".equals(type) || "weixin".equals(type)) {
            weiXinFenXiang(httpUrl, title, fxfbt, fxlj, type);
        } else if ("QQ".equals(type)) {
        } else if ("QQfriend".equals(type)) {

        }

    }
    /**
     * Builds a web-page message with the given URL, title and description, attaches a 100x100
     * thumbnail, and sends it through a freshly created and registered WXAPI instance.
     */
    public void weiXinFenXiang(String httpUrl, String title, String fxfbt, String fxtp,String type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = httpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title =title;
        msg.description = fxfbt;

        // A non-empty fxtp is appended to the image server prefix and downloaded; a null or empty
        // one falls back to the bundled logo drawable.
        if (fxtp != null && !fxtp.isEmpty()) {
            Bitmap mBitmap = UiUtils.urlToBitmap("http://img.example:8888/" + fxtp);
            // The thumbnail is scaled to 100x100 and converted to bytes before recycle, since the
            // pixel data is gone after recycle.
            Bitmap thumb = Bitmap.createScaledBitmap(mBitmap, 100, 100, true);
            msg.thumbData = UiUtils.bmpToByteArray(thumb, true);
            thumb.recycle();
        } else {
            Drawable drawable = ContextCompat.getDrawable(JsonActivity.this, R.drawable.czt_logo200);
            BitmapDrawable bd= (BitmapDrawable) drawable;
            Bitmap mBitmap= bd.getBitmap();

            Bitmap thumb = Bitmap.createScaledBitmap(mBitmap, 100, 100, true);
            msg.thumbData = UiUtils.bmpToByteArray(thumb, true);
            thumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // "pengyouquan" posts to the timeline and "weixin" to a chat; any other type leaves scene
        // at the request's default.
        if ("pengyouquan".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if ("weixin".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        iwxapi.sendReq(req);
    }
    /**
     * Appends the current millisecond time to the type, so with a clock of 12345 "webpage" gives
     * "webpage12345" and null gives "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Receives every JsonUtil result after JsonResponse's "-555" handling.
     */
    protected abstract void Response(String type, Object object, String code,
                                     String url);

    /**
     * Gets first fragment.
     *
     * @return the first fragment
     */
    protected abstract BaseFragment getFirstFragment();
    /**
     * 强制用户下线
     *
     */
    public void  ForcedToLoginDownline(String kickTime){
        // The dialog cannot be dismissed by back or an outside touch, so the user must pick one of
        // its two buttons.
        ViolationDialog mViolationDialog = new ViolationDialog(this,kickTime);
        mViolationDialog.setCanceledOnTouchOutside(false);
        mViolationDialog.setCancelable(false);
        mViolationDialog.show();
    }
    /**
     * Inner class so its buttons can reach the activity's ShareUtil storage and PostListMain.
     */
    class ViolationDialog extends Dialog implements View.OnClickListener{
        TextView negativeButton;
        TextView conform;
        TextView alertMessage;

        public ViolationDialog(Context context,String kickTime) {
            super(context, R.style.Theme_dialog);
            setContentView(R.layout.dialog_v35);
            negativeButton=findViewById(R.id.negativeButton);
            conform=findViewById(R.id.conform);
            alertMessage=findViewById(R.id.alertMessage);
            // kickTime is put into the message exactly as given, with no formatting.
            alertMessage.setText("你的账号于"+kickTime+"在另一台设备登录,如非本人操作,则密码可能已泄露,建议修改密码或者联系客服解决");
            negativeButton.setText("退出账号");
            conform.setText("重新登录");
            negativeButton.setOnClickListener(this);
            conform.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.conform:
                    // Re-login stores the flag as false, posts BUILD_LONG_CONNECTIONS on EventBus,
                    // then sends the repeat-login request before closing.
                    ShareUtil.putBoolean(JsonActivity.this,"THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT",false);
                    //保持链接
                    EventBus.getDefault().post("BUILD_LONG_CONNECTIONS");
                    PostListMain();
                    cancel();
                    break;
                case R.id.negativeButton:
                    // Logout posts WITHDRAW_FROM_THE_ACCOUNT first and then stores the flag as
                    // true before closing.
                    EventBus.getDefault().post("WITHDRAW_FROM_THE_ACCOUNT");
                    ShareUtil.putBoolean(JsonActivity.this,"THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT",true);
                    //退出账号
                    cancel();
                    break;
            }
        }
    }
    /**
     * Posts the stored userid and the device id APP.API_UUID to the repeat-login path; the reply
     * comes back through JsonResponse and then Response like any other request.
     */
    private void PostListMain() {
        String userid = ShareUtil.getString(this, "userid");
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sbbh", APP.API_UUID);
        getJsonUtil().PostJson(this, "/login/repeatLogin.shtml", map);
    }
}
