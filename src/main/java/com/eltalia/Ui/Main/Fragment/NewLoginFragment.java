/*
 * Runs the login screen: account and password login, SMS-code phone login, WeChat login and guest
 * login, all posted to the same login path, with Response dispatching every server reply by its
 * request path. LoginType picks which form the two inputs show. type is the value sent to the
 * server, and youkeType picks the post-login flow and the LoginType saved for the next launch.
 * After a successful login, SaveTheData copies the profile into ShareUtil preferences and
 * JumpInterface opens either the phone-binding screen or MainActivity. Push is then registered
 * with Xiaomi, Huawei or JPush according to the device manufacturer. A WeChat login is finished in
 * onResume, which consumes the static loginCode and then clears it.
 */
package com.eltalia.Ui.Main.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.StringUtils;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener and also the connection-callback and failure-listener
 * target for the Huawei client built in initHuaWeiPush.
 */
public class NewLoginFragment extends BaseFragment implements View.OnClickListener, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    private EditText editUsername, editPassword;
    private Button button_yanzhengma;
    private TextView tv_shifouyoukedengru;
    private CircleImageView civ_head_portrait;
    private LinearLayout ll_zhenggepingmu;
    private Button btnLogin;
    private RelativeLayout layoutLogin;
    private Button login_qiehuan, login_youke;
    private TextView tv_basetitle_title_login;
    private RelativeLayout rl_basetitle_ok;
    /**
     * Value of the "type" parameter: "1" for account login, "3" for phone login, "2" for WeChat.
     * The guest path sets "1" here but posts the literal "4" instead.
     */
    private String type = "1";
    private CustomDialog dialog;
    /**
     * Public and static, so code outside this instance can set it. onResume sends it as the WeChat
     * code when it is non-empty and resets it to "" afterwards, so each code is posted once.
     */
    public static String loginCode = "";
    private IWXAPI iwxapi;
    /**
     * Used both as the request path and as a case label in Response, which is why it must be a
     * compile-time constant.
     */
    private static final String url = "/login/app_login.shtml";
    private String LOG = "NewLoginFragment";
    //1-账户登录 2-手机验证登录，默认是手机验证登录
    private String LoginType = "2";
    /**
     * Mobile number echoed back by the random-number reply; btn_login requires the typed number to
     * equal it.
     */
    private String mobileshouihao;
    /**
     * Verification code returned by the random-number reply; btn_login compares the typed code
     * against it.
     */
    private String randomNum;
    /**
     * Number captured when the code button is tapped, reused as "mobile" in the second SMS
     * request.
     */
    private String shoujihaomass;
    /**
     * Set when the random-number request is sent so that only one is sent per countdown; the
     * countdown's finish listener clears it.
     */
    private boolean HUOQUYANZENGMA = false;
    private boolean TUSHITAN = true;
    private long present;
    /**
     * Null until initView copies the saved LoginType into it or a login path sets it; Response and
     * JumpInterface branch on it.
     */
    private String youkeType;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    /**
     * Sets up WeChat, the progress dialog, the saved-account prefill, the initial form mode, the
     * avatar and all listeners. WeChat is registered here, before any tap can call iwxapi.sendReq.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        iwxapi = WXAPIFactory.createWXAPI(getHoldingActivity(), Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        //初始化弹窗显示
        dialog = new CustomDialog(getHoldingActivity(), false);
        // The dialog built just above is shown before every login request and cancelled only in
        // the login branch of Response.
        layoutLogin = (RelativeLayout) view.findViewById(R.id.layout_login);
        editUsername = (EditText) view.findViewById(R.id.edit_login_name);
        editPassword = (EditText) view.findViewById(R.id.edit_login_pwd);
        ImageButton delete = (ImageButton) view.findViewById(R.id.delete);

        //微信登录
        view.findViewById(R.id.wechat).setOnClickListener(this);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        login_qiehuan = (Button) view.findViewById(R.id.login_qiehuan);
        ll_zhenggepingmu = (LinearLayout) view.findViewById(R.id.ll_zhenggepingmu);
        tv_basetitle_title_login = (TextView) view.findViewById(R.id.tv_basetitle_title_login);
        button_yanzhengma = (Button) view.findViewById(R.id.button_yanzhengma);
        tv_shifouyoukedengru = (TextView) view.findViewById(R.id.tv_shifouyoukedengru);
        civ_head_portrait = (CircleImageView) view.findViewById(R.id.civ_head_portrait);
        rl_basetitle_ok = (RelativeLayout) view.findViewById(R.id.rl_basetitle_ok);
        login_youke = (Button) view.findViewById(R.id.login_youke);

        layoutLogin.setVisibility(View.VISIBLE);
        //根据上次的登录方式决定输入框的内容
        editUsername.setText(ShareUtil.getString(getHoldingActivity(), "account"));
        editPassword.setText(ShareUtil.getString(getHoldingActivity(), "password"));
        // The saved account and password are written first and then overwritten by the LoginType
        // branches. For "1" and "3" the saved username is kept with an empty password; for an
        // empty LoginType, "2" or "4" both fields are cleared. Only a non-empty value outside 1 to
        // 4 leaves the stored account and password in place.
        String mLoginType = ShareUtil.getString(getHoldingActivity(), "LoginType");
        if (mLoginType == null || mLoginType.isEmpty()) {
            editUsername.setText("");
            editPassword.setText("");
        } else {
            if ("1".equals(mLoginType)) {
                String username = ShareUtil.getString(getHoldingActivity(), "username");
                editUsername.setText(username);
                editPassword.setText("");
            } else if ("2".equals(mLoginType)) {
                editUsername.setText("");
                editPassword.setText("");
            } else if ("3".equals(mLoginType)) {
                String username = ShareUtil.getString(getHoldingActivity(), "username");
                editUsername.setText(username);
                editPassword.setText("");
            } else if ("4".equals(mLoginType)) {
                editUsername.setText("");
                editPassword.setText("");
            }
        }

        // LoginType starts as "2", so on creation this sets up phone mode: numeric keyboard,
        // 11-character limit and a visible code button. The same settings are repeated in the
        // login_qiehuan toggle, and the two places must stay in step.
        if ("1".equals(LoginType)) {
            tv_basetitle_title_login.setText("账户登录");
            editUsername.setHint("请输入用户名");
            editPassword.setHint("请输入密码");
            login_qiehuan.setText("手机验证登录");
            button_yanzhengma.setVisibility(View.GONE);
            editUsername.setInputType(InputType.TYPE_CLASS_TEXT);
            editUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        } else if ("2".equals(LoginType)) {
            tv_basetitle_title_login.setText("手机验证登录");
            editUsername.setHint("手机号码");
            editPassword.setHint("短信验证码");
            login_qiehuan.setText("账号登录");
            button_yanzhengma.setVisibility(View.VISIBLE);
            editUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
            editUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        // Default label; the block below changes it to "跳过" when the last login was a guest login,
        // and onClick decides between skip and guest by reading this text.
        tv_shifouyoukedengru.setText("游客登录");

        //判断上次是哪种方式登录
        String LoginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        // No saved login type, or a guest login, shows the logo. Otherwise the saved avatar path
        // is appended to the image host, showing a loading drawable while it loads and the logo on
        // error.
        if (LoginTypepanduan == null || LoginTypepanduan.isEmpty()) {
            Picasso.with(getHoldingActivity()).load(R.drawable.about_logo)
                    .placeholder(R.drawable.about_logo).error(R.drawable.about_logo).into(civ_head_portrait);
        } else {
            // Seeds youkeType from the last login, though every login path overwrites it before
            // posting.
            youkeType = LoginTypepanduan;
            if ("4".equals(LoginTypepanduan)) {
                tv_shifouyoukedengru.setText("跳过");
                Picasso.with(getHoldingActivity()).load(R.drawable.about_logo)
                        .placeholder(R.drawable.about_logo).error(R.drawable.about_logo).into(civ_head_portrait);
            } else {
                //有保存的头像就显示头像
                String hdpurl = ShareUtil.getString(getHoldingActivity(), "hdpurl");
                if (hdpurl == null || hdpurl.isEmpty()) {
                    Picasso.with(getHoldingActivity()).load(R.drawable.about_logo)
                            .placeholder(R.drawable.about_logo).error(R.drawable.about_logo).into(civ_head_portrait);
                } else {
                    Picasso.with(getHoldingActivity()).load("http://images.example:8888/" + hdpurl)
                            .placeholder(R.drawable.jiazaizhong).error(R.drawable.about_logo).into(civ_head_portrait);
                }
            }
        }

        //初始不让使用
        delete.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The login button starts out unclickable; only the two text watchers make it clickable
        // again.
        btnLogin.setClickable(false);
        ll_zhenggepingmu.setOnClickListener(this);
        login_qiehuan.setOnClickListener(this);
        button_yanzhengma.setOnClickListener(this);
        login_youke.setOnClickListener(this);
        rl_basetitle_ok.setOnClickListener(this);

        //输入框变化时修改button的背景颜色和是否可以点击
        editPassword.addTextChangedListener(watcher);
        // Each field gets its own watcher so that editing either one re-checks whether both are
        // filled.
        editUsername.addTextChangedListener(watcher01);
        //账号输入
        editUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String trim = editUsername.getText().toString().trim();
                    if (trim != null && !trim.isEmpty()) {
                        String hdpurls = ShareUtil.getString(getHoldingActivity(), trim);
                        if (hdpurls == null || hdpurls.isEmpty()) {
                            String hdpurl = ShareUtil.getString(getHoldingActivity(), "hdpurl");
                            if (hdpurl == null || hdpurl.isEmpty()) {
                                Picasso.with(getHoldingActivity()).load(R.drawable.about_logo)
                                        .placeholder(R.drawable.about_logo).error(R.drawable.about_logo)
                                        .into(civ_head_portrait);
                            } else {
                                Picasso.with(getHoldingActivity()).load("http://images.example:8888/" + hdpurl)
                                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.about_logo)
                                        .into(civ_head_portrait);
                            }
                        } else {
                            Picasso.with(getHoldingActivity()).load("http://images.example:8888/" + hdpurls)
                                    .placeholder(R.drawable.jiazaizhong).error(R.drawable.about_logo)
                                    .into(civ_head_portrait);
                        }
                    }
                }
            }
        });
        // Same avatar lookup as the username listener, but fired when the password field gains
        // focus; it still keys on the username text.
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String trim = editUsername.getText().toString().trim();
                    if (trim != null && !trim.isEmpty()) {
                        String hdpurls = ShareUtil.getString(getHoldingActivity(), trim);
                        if (hdpurls == null || hdpurls.isEmpty()) {
                            String hdpurl = ShareUtil.getString(getHoldingActivity(), "hdpurl");
                            if (hdpurl == null || hdpurl.isEmpty()) {
                                Picasso.with(getHoldingActivity()).load(R.drawable.about_logo)
                                        .placeholder(R.drawable.about_logo).error(R.drawable.about_logo)
                                        .into(civ_head_portrait);
                            } else {
                                Picasso.with(getHoldingActivity()).load("http://images.example:8888/" + hdpurl)
                                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.about_logo)
                                        .into(civ_head_portrait);
                            }
                        } else {
                            Picasso.with(getHoldingActivity()).load("http://images.example:8888/" + hdpurls)
                                    .placeholder(R.drawable.jiazaizhong).error(R.drawable.about_logo)
                                    .into(civ_head_portrait);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_login_fragment;
    }

    /**
     * msgid is the request path, so each case handles one endpoint. Code "1" means success, and
     * any other code toasts the server message.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case url:
                if (code.equals("1")) {
                    ShareUtil.putBoolean(getHoldingActivity(), "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT", false);
                    // The "userid" value must be present; calling toString on a missing entry
                    // throws a NullPointerException before anything else is saved.
                    ShareUtil.putString(getContext(), "userid", ((HashMap) obj).get("userid").toString());
                    // Account, WeChat and phone logins save the profile here first. JumpInterface
                    // saves it again in most of its branches.
                    if ("1".equals(youkeType)) {
                        youkeType = "1";
                        SaveTheData(obj);
                    } else if ("2".equals(youkeType)) {
                        youkeType = "2";
                        SaveTheData(obj);
                    } else if ("3".equals(youkeType)) {
                        SaveTheData(obj);
                        if (((HashMap) obj).get("isWxUsername") == null || ((HashMap) obj).get("isWxUsername").toString().isEmpty()) {
                            ShareUtil.putString(getHoldingActivity(), "LoginType", "3");
                        } else {
                            if ("1".equals(((HashMap) obj).get("isWxUsername"))) {//表示是微信的
                                ShareUtil.putString(getHoldingActivity(), "LoginType", "2");
                            } else {
                                ShareUtil.putString(getHoldingActivity(), "LoginType", "3");
                            }
                        }
                    } else if ("4".equals(youkeType)) {
                        youkeType = "4";
                        ShareUtil.putString(getHoldingActivity(), "LoginType", "4");
                    }
                    //跳转页面  1-账户登录 2-微信登录 3-手机号登录 4-游客登录
                    JumpInterface(obj, youkeType);
                    //按手机厂商注册推送
                    String manufacturer = Build.MANUFACTURER;
                    // Build.MANUFACTURER is matched exactly and case-sensitively. Devices other
                    // than "Xiaomi" or "HUAWEI" resume JPush and set an alias from the userid
                    // saved just above.
                    if (manufacturer.equals("Xiaomi")) {
                        MiPushClient.registerPush(getContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                    } else if (manufacturer.equals("HUAWEI")) {
                        initHuaWeiPush();
                    } else {
                        JPushInterface.resumePush(getContext());
                        TheAuroraPush(ShareUtil.getString(getContext(), "userid"));
                    }
                } else {
                    // On a failed login the remembered account and password are wiped, so the next
                    // initView prefill has nothing to restore.
                    ShareUtil.putString(getHoldingActivity(), "account", "");
                    ShareUtil.putString(getHoldingActivity(), "password", "");
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                // The dialog is cancelled on both success and failure of the login request; the
                // SMS cases below never touch it.
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            // First SMS step. The server returns a Base64 encryCode, which is decoded and compared
            // with a fixed constant. Only on a match, and when no code has been requested in this
            // countdown, the second request is posted with the mobile number, the same encryCode
            // and type "6".
            case "/login/app_toRegester.shtml"://点击獲取驗證碼
                if (code.equals("1")) {
                    String encryCode = (String) ((HashMap) obj).get("encryCode");
                    // A missing encryCode makes getBytes throw a NullPointerException, and a
                    // mismatch silently sends nothing.
                    String s = new String(Base64.decode(encryCode.getBytes(), Base64.DEFAULT));
                    if ("lx@2017".equals(s)) {//校验返回的加密码
                        if (!HUOQUYANZENGMA) {
                            HUOQUYANZENGMA = true;
                            HashMap maps = new HashMap();
                            maps.put("mobile", shoujihaomass);
                            maps.put("encryCode", encryCode);
                            maps.put("type", "6");
                            getJsonUtil().PostJson(getHoldingActivity(), "/login/app_getRadnomNum.shtml", maps);
                        }
                    }
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case "/login/app_getRadnomNum.shtml"://随机数返回结果
                // Second SMS step: stores the code and the echoed number that btn_login later
                // checks. A failure keeps any earlier values.
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap) obj;
                    randomNum = (String) map.get("randomNum");
                    mobileshouihao = (String) map.get("mobile");

                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }
    }

    /**
     * 根据不同的loginType跳转到不同的页面
     *
     * @param obj
     * @param youkeType 1-账户登录 2-微信登录 3-手机号登录 4-游客登录
     */
    private void JumpInterface(Object obj, String youkeType) {
        // Always posts a plain String event on the default EventBus first, so subscribers that
        // accept that string are told to refresh.
        HashMap<String, Object> map = (HashMap) obj;
        EventBus.getDefault().post("刷新MyCarKu");
        // WeChat login: both flags must exist in the reply, since toString on a missing entry
        // throws. If both are "1" the phone-binding screen opens with userid, sfxyh and youkeType
        // extras. Otherwise, for example sfxyh "1" with isNeedBindPhone "0", the profile is saved,
        // LoginType "2" is stored and MainActivity opens with type "0".
        if ("2".equals(youkeType)) {
            //判断是否是新用户以前没有车身份
            String sfxyh = map.get("sfxyh").toString(); //是否新用户 当前用户是否为未拥有车身份的微信用户(1:是,0:不是)
            String isNeedbindphone = map.get("isNeedBindPhone").toString(); //是否需要绑定手机(1:是,0:不是)

            ShareUtil.putString(getHoldingActivity(), "sfxyh", sfxyh);
            ShareUtil.putString(getHoldingActivity(), "isNeedBindPhone", isNeedbindphone);

            if (!TextUtils.isEmpty(sfxyh) && !TextUtils.isEmpty(isNeedbindphone)) {
                if (sfxyh.equals("1") && isNeedbindphone.equals("1")) {//需要绑定手机号码
                    Intent intent = new Intent(getHoldingActivity(), BindMobilePhoneNumberActivity.class);
                    intent.putExtra("userid", "" + map.get("userid"));
                    intent.putExtra("sfxyh", "" + map.get("sfxyh"));
                    intent.putExtra("youkeType", youkeType);
                    startActivity(intent);
                } else {
                    SaveTheData(obj);
                    ShareUtil.putString(getHoldingActivity(), "LoginType", youkeType);
                    Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
                    startActivity(intent);
                }
            } else {
                SaveTheData(obj);
                ShareUtil.putString(getHoldingActivity(), "LoginType", youkeType);
                Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
                startActivity(intent);
            }
        } else if ("1".equals(youkeType)) {
            String isNeedBindPhone = map.get("isNeedBindPhone").toString();
            if (isNeedBindPhone == null || isNeedBindPhone.isEmpty()) {//跳转到主页面
                ShareUtil.putString(getHoldingActivity(), "LoginType", youkeType);
                SaveTheData(obj);
                Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
                startActivity(intent);
            } else {
                if ("1".equals(isNeedBindPhone)) {
                    Intent intent = new Intent(getHoldingActivity(), BindMobilePhoneNumberActivity.class);
                    intent.putExtra("userid", "" + map.get("userid"));
                    intent.putExtra("sfxyh", "" + map.get("sfxyh"));
                    intent.putExtra("youkeType", youkeType);
                    startActivity(intent);
                } else if ("0".equals(isNeedBindPhone)) {
                    SaveTheData(obj);
                    ShareUtil.putString(getHoldingActivity(), "LoginType", youkeType);
                    Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
                    startActivity(intent);
                }
            }
        } else {
            // Phone and guest logins, and any unrecognised youkeType, always store LoginType, save
            // the profile and open MainActivity.
            ShareUtil.putString(getHoldingActivity(), "LoginType", youkeType);
            SaveTheData(obj);
            Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
            startActivity(intent);
        }
    }

    /**
     * 存储主要的值
     */
    private void SaveTheData(Object obj) {
        //当前用户名 与 头像的对应关系
        ShareUtil.putString(getHoldingActivity(), (String) ((HashMap) obj).get("username"), (String) ((HashMap) obj).get("hdpurl"));
        // Copies profile fields from the reply map into ShareUtil preferences, together with the
        // username-to-avatar entry that the focus listeners read. Fields read with a String cast
        // throw a ClassCastException if the server sends another type. rzclsl, qsxxtx and wxbindid
        // are concatenated with "" instead, so any type is accepted and a missing value is stored
        // as "null".
        ShareUtil.putString(getHoldingActivity(), "userid", (String) ((HashMap) obj).get("userid"));
        String username = (String) ((HashMap) obj).get("username");
        ShareUtil.putString(getHoldingActivity(), "username", username);
        ShareUtil.putString(getHoldingActivity(), "mobile", (String) ((HashMap) obj).get("mobile"));
        getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ShareUtil.putString(getHoldingActivity(), "nickName", (String) ((HashMap) obj).get("nickName"));

        // This avatar path is the fallback used by initView and by both focus listeners when no
        // per-username entry exists.
        ShareUtil.putString(getHoldingActivity(), "hdpurl", (String) ((HashMap) obj).get("hdpurl"));
        //认证车辆数量
        ShareUtil.putString(getHoldingActivity(), "rzclsl", ((HashMap) obj).get("rzclsl") + "");
        //驾龄
        ShareUtil.putString(getHoldingActivity(), "driveAge", (String) ((HashMap) obj).get("driveAge"));
        //性别
        ShareUtil.putString(getHoldingActivity(), "sex", (String) ((HashMap) obj).get("sex"));
        //认证驾驶证
        ShareUtil.putString(getHoldingActivity(), "rzjsz", (String) ((HashMap) obj).get("rzjsz"));
        //用户类型
        ShareUtil.putString(getHoldingActivity(), "userType", (String) ((HashMap) obj).get("userType"));
        //保存驾驶证的号码
        ShareUtil.putString(getHoldingActivity(), "jszh", (String) ((HashMap) obj).get("jszh"));
        //前三小时是否提醒
        ShareUtil.putString(getHoldingActivity(), "qsxxtx", ((HashMap) obj).get("qsxxtx") + "");
        //用户已绑定的微信id
        ShareUtil.putString(getHoldingActivity(), "wxbindid", ((HashMap) obj).get("wxbindid") + "");
        //保存下当前的密码
        ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
        // The account and the password saved just above are what initView reads back into the
        // inputs when the saved LoginType allows it.
        ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
        ShareUtil.putString(getHoldingActivity(), "registFrom", (String) ((HashMap) obj).get("registFrom"));
    }

    /**
     * 极光推送
     */
    private void TheAuroraPush(String userid) {
        // The alias is sent only when JPush already has a registration id; with an empty id
        // nothing is set and nothing is retried.
        String registrationID = JPushInterface.getRegistrationID(getContext());
        Alog.i("极光返回的唯一id", registrationID);
        if (!TextUtils.isEmpty(registrationID)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userid));
        }
    }

    /**
     * The message code that the handler and the retry path in the alias callback use to request an
     * alias.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * The no-argument Handler posts to the Looper of the thread that constructs this fragment, and
     * setAlias runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // msg.obj carries the alias string, either the userid or the alias being retried
                // after a timeout.
                case MSG_SET_ALIAS:
                    //调用JPush API设置Alias
                    JPushInterface.setAlias(getContext(), (String) msg.obj, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is a success and is only logged. Codes other than 0 and 6002 are logged and
            // dropped.
            switch (code) {
                case 0:
                    Alog.i("极光别名", alias + "  返回码  " + code);
                    break;

                // On a 6002 timeout the same alias is queued again after 1000 * 60 = 60000 ms. A
                // new retry is queued after each timeout, until the fragment is destroyed.
                case 6002:
                    //设置超时
                    Alog.i("极光别名失败", alias);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    Alog.i("极光别名其他", alias + "返回码" + code);
                    break;
            }

        }

    };

    @Override
    public void onDestroy() {
        // Removing every pending message cancels queued alias retries, so the handler does not run
        // against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //以下是接收微信登录后的返回的code的值
        if (!TextUtils.isEmpty(loginCode)) {
            // Builds the WeChat login request: the code, type "2", the device id and the app
            // version. youkeType "2" sends the reply through the WeChat branch of JumpInterface.
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("code", loginCode);
            type = "2";//微信登录
            youkeType = "2"; //跳转页面  1-账户登录 2-微信登录 3-手机号登录 4-游客登录
            requestMap.put("type", type);  //1 账户登录    2 微信登录    3手机号登录
            requestMap.put("sbbh", APP.API_UUID);
            requestMap.put("version", StringUtils.getVersionCode(getHoldingActivity()));  //类型：String  必有字段  备注：版本号
            if (dialog != null) {
                dialog.show();
            }
            getJsonUtil().PostJson(getHoldingActivity(), url, requestMap, btnLogin);

            // Clearing the code after posting prevents the same code from being sent again on the
            // next resume.
            loginCode = "";
        }
    }

    /**
     * Handles every registered view: skip or guest, keyboard dismissal, clear username, SMS
     * request, login, WeChat and the mode toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_basetitle_ok://跳过或游客登录
                //判断是跳过还是游客登录
                if (tv_shifouyoukedengru.getText().toString().trim().equals("跳过")) {
                    // The cast requires the holding activity to be a LoginActivity; any other host
                    // throws a ClassCastException.
                    LoginActivity holdingActivity = (LoginActivity) getHoldingActivity();
                    holdingActivity.getLoginActivity();
                } else if (tv_shifouyoukedengru.getText().toString().trim().equals("游客登录")) {
                    // Guest login sends only the type and the device id; youkeType "4" makes
                    // Response store LoginType "4", so the next launch shows "跳过".
                    type = "1";
                    youkeType = "4";
                    Map params = new HashMap();
                    params.put("type", "4");     //  注意：String  必传字段  备注：游客登陆
                    params.put("sbbh", APP.API_UUID);  //唯一标示
                    if (dialog != null) {
                        dialog.show();
                    }
                    getJsonUtil().PostJson(getHoldingActivity(), url, params, btnLogin);
                }
                break;
            case R.id.ll_zhenggepingmu://点击整个屏幕隐藏键盘事件
                // Both fields hide the keyboard through their own window token whenever the input
                // method is active.
                InputMethodManager imm = (InputMethodManager) editUsername.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editUsername.getApplicationWindowToken(), 0);
                }
                InputMethodManager imm01 = (InputMethodManager) editPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm01.isActive()) {
                    imm01.hideSoftInputFromWindow(editPassword.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.delete:
                // Only the username field is cleared, and only when it holds non-blank text.
                if (!editUsername.getText().toString().trim().equals("")) {
                    editUsername.setText("");
                }
                break;
            case R.id.button_yanzhengma: //获取短信验证码
                // An empty number stops here with a toast, before the countdown starts.
                shoujihaomass = editUsername.getText().toString().trim();
                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(getHoldingActivity(), "手机号码不能为空请重新输入");
                    return;
                }
                // The grey text stays until the countdown's finish listener restores the green
                // colour.
                button_yanzhengma.setTextColor(ContextCompat.getColor(getHoldingActivity(), R.color.gray_text));
                //先请求加密码，校验通过后再去获取验证码
                HashMap map = new HashMap();
                // Only the first request is sent here; the code itself is requested from Response
                // once the encryCode passes its check.
                map.put("mobile", shoujihaomass);
                getJsonUtil().PostJson(getHoldingActivity(), "/login/app_toRegester.shtml", map);

                // Records the time at which the 60-second window ends, in milliseconds: the
                // current time plus 60000.
                present = System.currentTimeMillis() + 60000;
                CountDownButtonHelper helper = new CountDownButtonHelper(button_yanzhengma, "后重新发送", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        // When the countdown ends, the button is restyled for a new request and
                        // HUOQUYANZENGMA is cleared, so the next tap can request a code again.
                        button_yanzhengma.setTextColor(ContextCompat.getColor(getHoldingActivity(), R.color.main_green_text));
                        button_yanzhengma.setText("重新获取");
                        if (TUSHITAN) {
                        }
                        if (HUOQUYANZENGMA) {
                            HUOQUYANZENGMA = false;
                        }
                    }
                });
                helper.start();
                break;
            case R.id.btn_login:
                // The flag is saved before validation, so it is set even when an empty field stops
                // the login.
                ShareUtil.putBoolean(getHoldingActivity(), "StartAnimActivity", true);
                // Account mode: both trimmed fields must be non-empty before login() hashes the
                // password and posts it.
                if ("1".equals(LoginType)) {
                    type = "1";
                    youkeType = "1";
                    String account = editUsername.getText().toString().trim();
                    String password = editPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        UiUtils.getSingleToast(getHoldingActivity(), "账号不能为空请重新输入");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        UiUtils.getSingleToast(getHoldingActivity(), "密码不能为空请重新输入");
                        return;
                    }
                    login();
                } else if ("2".equals(LoginType)) {
                    // Phone mode posts type "3". The typed number must equal the one echoed by the
                    // server and the typed code must equal randomNum. If the number is edited
                    // after a code is requested the check fails with a toast, and on a match the
                    // request carries no code.
                    type = "3";
                    youkeType = "3";
                    //手机号登录
                    String account = editUsername.getText().toString().trim();
                    //获取uuid
                    String API_UUID = APP.API_UUID;
                    if (TextUtils.isEmpty(account)) {
                        UiUtils.getSingleToast(getHoldingActivity(), "手机号码不能为空请重新输入");
                        return;
                    }
                    String password = editPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        UiUtils.getSingleToast(getHoldingActivity(), "验证码不能为空请重新输入");
                        return;
                    }
                    if (editUsername.getText().toString().trim().equals(mobileshouihao) && password.equals(randomNum)) {
                        login(account, API_UUID);
                    } else {
                        UiUtils.getSingleToast(getHoldingActivity(), "请输入正确的验证码");
                    }
                }
                break;
            case R.id.wechat:
                // Records a Umeng event and sets Constants.SHARE_PLAT before asking WeChat for an
                // authorisation with scope snsapi_userinfo. The result is handled only when
                // onResume finds loginCode set.
                MobclickAgent.onEvent(getHoldingActivity(), "user_wxlogin");
                Constants.SHARE_PLAT = Constants.WECHAT_LOGIN;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "chezhutongweixing";
                iwxapi.sendReq(req);
                break;
            case R.id.login_qiehuan://切换账号登录和手机验证登录
                // Switches mode without clearing the inputs; only hints, labels, code-button
                // visibility, keyboard type and length limit change.
                if ("1".equals(LoginType)) {
                    LoginType = "2";
                    tv_basetitle_title_login.setText("手机验证登录");
                    editUsername.setHint("手机号码");
                    editPassword.setHint("短信验证码");
                    login_qiehuan.setText("账号登录");
                    button_yanzhengma.setVisibility(View.VISIBLE);
                    editUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else if ("2".equals(LoginType)) {
                    LoginType = "1";
                    tv_basetitle_title_login.setText("账户登录");
                    editUsername.setHint("请输入用户名");
                    editPassword.setHint("请输入密码");
                    login_qiehuan.setText("手机验证登录");
                    button_yanzhengma.setVisibility(View.GONE);
                    editUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                    editUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                }
                break;
        }
    }

    /**
     * 账户登录
     */
    public void login() {
        // Sends the trimmed username and the MD5 of the trimmed password together with type,
        // device id and version; type must already be set by the caller.
        Map params = new HashMap();
        String pas = Md5Utils.encode(editPassword.getText().toString().trim());
        params.put("userName", editUsername.getText().toString().trim()); //类型：String  必有字段  备注：账号
        params.put("passWord", pas);   //类型：String  必有字段  备注：密码
        params.put("type", type);    //  注意：String  必传字段  备注：1 账户登录    2 微信登录  3手机号登录  4游客登录
        params.put("sbbh", APP.API_UUID);
        params.put("version", StringUtils.getVersionCode(getHoldingActivity()));  //类型：String  必有字段  备注：版本号
        if (dialog != null) {
            dialog.show();
        }
        getJsonUtil().PostJson(getHoldingActivity(), url, params, btnLogin);
    }

    /**
     * 手机登录账号
     */
    public void login(String mobile, String API_UUID) {
        // Sends only the number, type, device id and version; the code was already checked on the
        // device against randomNum.
        Map params = new HashMap();
        params.put("userName", mobile); //类型：String  必有字段  备注：手机号
        params.put("type", type);    //  注意：String  必传字段  备注：1 账户登录    2 微信登录  3手机号登录 4游客登录
        params.put("sbbh", API_UUID);
        params.put("version", StringUtils.getVersionCode(getHoldingActivity()));  //类型：String  必有字段  备注：版本号
        if (dialog != null) {
            dialog.show();
        }
        getJsonUtil().PostJson(getHoldingActivity(), url, params, btnLogin);
    }


    //账号的变化直接去修改button的颜色和是否可以点击事件
    private TextWatcher watcher01 = new TextWatcher() {
        private String ss;

        // Disables the button before every change; onTextChanged then re-enables it only when both
        // trimmed fields are non-empty.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            btnLogin.setClickable(false);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String trim = editPassword.getText().toString().trim();
            String trim1 = editUsername.getText().toString().trim();
            // 账号和密码都有输入时才可以点击
            if (trim.length() > 0 && trim1.length() > 0) {
                // For example, username "a" with a password of only spaces trims to empty, so the
                // button stays disabled and gets the inactive background.
                btnLogin.setClickable(true);
                btnLogin.setBackground(ContextCompat.getDrawable(getHoldingActivity(), R.drawable.btn_langage_content));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setBackground(ContextCompat.getDrawable(getHoldingActivity(), R.drawable.btn_new_message));


            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    };

    //密码的变化直接去修改button的颜色和是否可以点击事件
    private TextWatcher watcher = new TextWatcher() {

        private String ss;

        // Same rule as the username watcher, so an edit in either field re-evaluates the button.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String trim = editPassword.getText().toString().trim();
            String trim1 = editUsername.getText().toString().trim();
            // 账号和密码都有输入时才可以点击
            if (trim.length() > 0 && trim1.length() > 0) {
                btnLogin.setClickable(true);
                btnLogin.setBackground(ContextCompat.getDrawable(getHoldingActivity(), R.drawable.btn_langage_content));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setBackground(ContextCompat.getDrawable(getHoldingActivity(), R.drawable.btn_new_message));

            }
        }

        // Disabling first means the button stays unclickable if onTextChanged finds an empty
        // field.
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            btnLogin.setClickable(false);

        }

        public void afterTextChanged(Editable s) {

        }
    };

    /**********************************************华为推送********************************************/

    private HuaweiApiClient client;

    /**
     * Builds a new client on each call with the push API and this fragment as both callbacks.
     * connect is asynchronous, and onConnected continues with the token request.
     */
    private void initHuaWeiPush() {
        client = new HuaweiApiClient.Builder(getActivity())
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connection results arrive later in onConnected or onConnectionFailed.
        client.connect();

    }


    /**
     * HuaweiApiClient 连接成功回调
     */
    @Override
    public void onConnected() {
        // A token is requested only after the connection succeeds, which is the order getTokenAsyn
        // relies on.
        Log.i("华为注册成功", "华为注册成功");
        getTokenAsyn();
    }

    /**
     * HuaweiApiClient 连接断开回调
     *
     * @param cause
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }


    /**
     * 异步接口获取push token
     */
    private void getTokenAsyn() {
        // 判断client是否连接，未连接还不能请求。
        if (!client.isConnected()) {
            Log.i("王小明", "获取token失败，原因：HuaweiApiClient未连接");
            return;
        } else {
            // The token arrives asynchronously through the result callback registered here;
            // without a connection the method only logs and returns.
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                }
            });
        }

    }

    /**
     * HuaweiApiClient 连接错误回调
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure is only logged with its error code; no retry is made, so push stays
        // unregistered for this login.
        Log.i("华为注册失败", "华为注册失败  " + connectionResult.getErrorCode());
    }

}
