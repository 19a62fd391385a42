/*
 * Drives the login screen: it fills the account fields from saved preferences and offers password,
 * one-key, WeChat and registration entry points, all posting to a single login path. Response
 * matches each reply by that path. On success it saves the returned profile through ShareUtil and
 * records in LoginType which mode was used, which the next initView reads to decide what to
 * prefill. The field type carries the mode from sending a request to handling its reply, so it
 * must be set before each post. After success it opens MainActivity, removes itself and registers
 * a push alias chosen by device manufacturer.
 */
package com.eltalia.Ui.Main.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

import com.eltalia.R;
import com.eltalia.Ui.Main.RegistActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both paths are also the msgid keys in Response's switch, so they must stay constant
     * expressions initialized with string literals.
     */
    private static final String url = "/login/app_login.shtml";
    private final String toRegester = "/login/app_toRegester.shtml";
    private RelativeLayout layoutLogin;
    private LinearLayout ll_zhenggepingmu;
    private EditText editUsername;
    private EditText editPassword;
    private Button btnLogin, btn_message_authentication_login;
    private TextView tv_forget_password;
    private CustomDialog dialog;
    /**
     * Login mode of the request in flight: 1 password, 2 the stored loginCode, 3 one-key. Response
     * reads it to choose what to save as LoginType.
     */
    private String type = "1";
    /**
     * Mode handed to RegistActivity by toReg: 1 from the register link, 2 from the forgot-password
     * link.
     */
    private String Type;
    private String LOG = "LoginFragment";
    private EditText account, password;
    private IWXAPI iwxapi;
    /**
     * Static, so it outlives any one fragment instance. onResume posts it as a type 2 login when
     * it is non-empty and then resets it, so the same code is sent only once.
     */
    public static String loginCode = "";

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Created and registered here because the wechat click calls sendReq on this instance.
        iwxapi = WXAPIFactory.createWXAPI(getHoldingActivity(), Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        dialog = new CustomDialog(getHoldingActivity(), false);
        layoutLogin = (RelativeLayout) view.findViewById(R.id.layout_login);
        editUsername = (EditText) view.findViewById(R.id.edit_login_name);
        editPassword = (EditText) view.findViewById(R.id.edit_login_pwd);
        tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_pwd);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        ImageButton delete = (ImageButton) view.findViewById(R.id.delete);
        TextView tvRegist = (TextView) view.findViewById(R.id.tv_login_regist);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        ll_zhenggepingmu = (LinearLayout) view.findViewById(R.id.ll_zhenggepingmu);
        layoutLogin.setVisibility(View.VISIBLE);
        btn_message_authentication_login = (Button) view.findViewById(R.id.btn_message_authentication_login);
        // These saved values survive only when LoginType holds something other than empty, 1, 2 or
        // 3, because every branch below overwrites both fields.
        editUsername.setText(ShareUtil.getString(getHoldingActivity(), "account"));
        editPassword.setText(ShareUtil.getString(getHoldingActivity(), "password"));
        String mLoginType = ShareUtil.getString(getHoldingActivity(), "LoginType");
        if (mLoginType == null || mLoginType.isEmpty()) {
            editUsername.setText(ShareUtil.getString(getHoldingActivity(), "username"));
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
            }
        }
        delete.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        btn_message_authentication_login.setOnClickListener(this);
        ll_zhenggepingmu.setOnClickListener(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        // msgid is the path given to PostJson, so this switch routes each reply by the endpoint
        // that was called.
        switch (msgid) {
            case url:
                // A code of "1" is treated as success. Every read below casts obj to HashMap.
                if (code.equals("1")) {
                    Alog.e("type", "type------" + type);
                    // The intent is built before the preferences are written, but the userid extra
                    // comes straight from the reply.
                    Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                    intent.putExtra("userid", (String) ((HashMap) obj).get("userid"));
                    ShareUtil.putString(getHoldingActivity(), "userid", (String) ((HashMap) obj).get("userid"));
                    String username = (String) ((HashMap) obj).get("username");
                    ShareUtil.putString(getHoldingActivity(), "username", username);
                    ShareUtil.putString(getHoldingActivity(), "mobile", (String) ((HashMap) obj).get("mobile"));//登录成功后存用户
                    getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    ShareUtil.putString(getHoldingActivity(), "nickName", (String) ((HashMap) obj).get("nickName"));//登录成功后存用户
                    ShareUtil.putString(getHoldingActivity(), "hdpurl", (String) ((HashMap) obj).get("hdpurl"));
                    // Appending "" stores a missing value as the text "null" instead of null. The
                    // same applies to qsxxtx and wxbindid.
                    ShareUtil.putString(getHoldingActivity(), "rzclsl", ((HashMap) obj).get("rzclsl") + "");//登录成功后存用车辆认证录入
                    ShareUtil.putString(getHoldingActivity(), "driveAge", (String) ((HashMap) obj).get("driveAge"));
                    ShareUtil.putString(getHoldingActivity(), "sex", (String) ((HashMap) obj).get("sex"));
                    ShareUtil.putString(getHoldingActivity(), "rzjsz", (String) ((HashMap) obj).get("rzjsz"));//登录成功后存用户认证驾驶证
                    ShareUtil.putString(getHoldingActivity(), "userType", (String) ((HashMap) obj).get("userType"));
                    ShareUtil.putString(getHoldingActivity(), "jszh", (String) ((HashMap) obj).get("jszh"));//登录成功后存用户认证驾驶证
                    ShareUtil.putString(getHoldingActivity(), "qsxxtx", ((HashMap) obj).get("qsxxtx") + "");//登录成功后存缺省信息提醒
                    ShareUtil.putString(getHoldingActivity(), "wxbindid", ((HashMap) obj).get("wxbindid") + "");
                    ShareUtil.putBoolean(getHoldingActivity(), "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT", false);
                    // Saves the credentials and LoginType per mode, so initView can restore the
                    // right fields next time.
                    if ("1".equals(type)) {
                        ShareUtil.putString(getHoldingActivity(), "LoginType", "1");
                        ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
                        ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
                    } else if ("2".equals(type)) {
                        ShareUtil.putString(getHoldingActivity(), "LoginType", "2");
                        ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
                        ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
                    } else if ("3".equals(type)) {
                        // Example: type 3 with isWxUsername "1" saves LoginType 2, so the next
                        // initView blanks both fields. Any other or absent value saves 3, which
                        // restores the username. "1".equals matches only the String "1", not a
                        // number.
                        if (((HashMap) obj).get("isWxUsername") != null && !((HashMap) obj).get("isWxUsername").toString().isEmpty()) {
                            if ("1".equals(((HashMap) obj).get("isWxUsername"))) {
                                ShareUtil.putString(getHoldingActivity(), "LoginType", "2");
                                //微信登录没设定登录账号
                                ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
                                ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
                            } else {
                                ShareUtil.putString(getHoldingActivity(), "LoginType", "3");
                                ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
                                ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
                            }
                        } else {
                            ShareUtil.putString(getHoldingActivity(), "LoginType", "3");
                            ShareUtil.putString(getHoldingActivity(), "account", (String) ((HashMap) obj).get("username"));
                            ShareUtil.putString(getHoldingActivity(), "password", (String) ((HashMap) obj).get("pwd"));
                        }
                    }
                    // MainActivity is started first, then this fragment is removed.
                    startActivity(intent);
                    removeFragment();
                    //  小米手机设置小米推送别名，华为以外的其他手机设置极光推送别名
                    String manufacturer = Build.MANUFACTURER;
                    // The alias is the userid read back from the preference written above. The
                    // manufacturer is compared with exact, case-sensitive equals, and the HUAWEI
                    // branch sets nothing.
                    if (manufacturer.equals("Xiaomi")) {
                        MiPushClient.setAlias(getContext(), ShareUtil.getString(getContext(), "userid"), null);
                    } else if (manufacturer.equals("HUAWEI")) {

                    } else {
                        TheAuroraPush(ShareUtil.getString(getContext(), "userid"));
                    }
                } else {
                    // On failure the saved account and password are cleared and the server's
                    // message is shown.
                    ShareUtil.putString(getHoldingActivity(), "account", "");
                    ShareUtil.putString(getHoldingActivity(), "password", "");
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                // The progress dialog is closed whatever the result.
                if (dialog != null)
                    dialog.cancel();
                break;
            // On success this opens RegistActivity with the current login type and the encryCode
            // from the reply. On failure it only closes the dialog, with no message.
            case toRegester:
                if (code.equals("1")) {
                    Map resultmap = (Map) obj;
                    Intent intent = new Intent(getHoldingActivity(), RegistActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("encryCode", (String) resultmap.get("encryCode"));
                    startActivity(intent);
                }
                if (dialog != null)
                    dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the JPush alias to the given userid. The callback only writes a log line.
     */
    private void TheAuroraPush(String userid) {
        //这里是极光推送的别名设置
        JPushInterface.setAlias(APP.getContext(), userid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Alog.e(LOG, "极光设置别名成功");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles a pending loginCode each time the fragment resumes. type is set to 2 before the
        // post so that Response saves the right mode.
        if (!TextUtils.isEmpty(loginCode)) {
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("code", loginCode);
            type = "2";
            requestMap.put("type", type);
            requestMap.put("sbbh", APP.API_UUID);
            requestMap.put("version", StringUtils.getVersionCode(getHoldingActivity()));
            if (dialog != null)
                dialog.show();
            getJsonUtil().PostJson(getHoldingActivity(), url, requestMap, btnLogin);
            loginCode = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zhenggepingmu: //整个屏幕的布局
                // Tapping the full-screen layout hides the soft keyboard for both input fields.
                InputMethodManager imm = (InputMethodManager) editUsername.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editUsername.getApplicationWindowToken(), 0);
                }
                InputMethodManager imm01 = (InputMethodManager) editPassword.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm01.isActive()) {
                    imm01.hideSoftInputFromWindow(editPassword.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.delete:
                // Clears the username only when it holds non-blank text.
                if (!editUsername.getText().toString().trim().equals("")) {
                    editUsername.setText("");
                }
                break;
            case R.id.btn_login:
                Map<String, String> params = new HashMap<>();
                String pas = Md5Utils.encode(editPassword.getText().toString().trim());
                params.put("userName", editUsername.getText().toString().trim());
                params.put("passWord", pas);
                params.put("type", "1");
                // Sets the StartAnimActivity flag and type 1 before login(), which builds its
                // request from the fields itself.
                ShareUtil.putBoolean(getHoldingActivity(), "StartAnimActivity", true);
                type = "1";
                login();
                break;
            case R.id.btn_message_authentication_login:
                Intent MessageAuthentication = new Intent(getHoldingActivity(), MessageAuthenticationActivity.class);
                // Request code 601 is matched in onActivityResult as the one-key result.
                startActivityForResult(MessageAuthentication, 601);
                break;
            case R.id.tv_login_regist:
                Type = "1";
                toReg();
                break;
            //微信登录
            case R.id.wechat:
                // Constants.SHARE_PLAT is set to WECHAT_LOGIN before the auth request is sent. The
                // scope asks for user info.
                Constants.SHARE_PLAT = Constants.WECHAT_LOGIN;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "chezhutongweixing";
                iwxapi.sendReq(req);
                break;

            case R.id.tv_forget_pwd:
                // Reuses RegistActivity for password recovery, telling it apart by Type 2.
                Type = "2";
                toReg();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 600 comes from toReg. The returned mobile and plain password fill the
        // fields, then a type 1 login posts them.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {//注册页面返回的值
            String mobile = data.getStringExtra("mobile");
            String password = data.getStringExtra("password");
            editUsername.setText(mobile);
            editPassword.setText(password);
            type = "1";
            login();
        }


        // The one-key activity returns a mobile number and a device UUID, which login(mobile,
        // API_UUID) sends without a password.
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {//一键登录页面返回的值
            type = "3";//一键登录
            String mobile = data.getStringExtra("mobile");
            editUsername.setText(mobile);
            String API_UUID = data.getStringExtra("API_UUID");
            login(mobile, API_UUID);
        }
    }


    /**
     * 登录
     */
    public void login() {
        // Posts the trimmed username and the MD5 of the trimmed password, along with the current
        // type, APP.API_UUID as sbbh and the app version code. The reply reaches Response under
        // url.
        Map<String, String> params = new HashMap<>();
        String pas = Md5Utils.encode(editPassword.getText().toString().trim());
        params.put("userName", editUsername.getText().toString().trim());
        params.put("passWord", pas);
        params.put("type", type);
        params.put("sbbh", APP.API_UUID);
        params.put("version", StringUtils.getVersionCode(getHoldingActivity()));
        if (dialog != null)
            dialog.show();
        getJsonUtil().PostJson(getHoldingActivity(), url, params, btnLogin);
    }

    /**
     * 一键登录
     *
     * @param API_UUID
     * @param mobile
     */
    public void login(String mobile, String API_UUID) {
        // No password is sent. sbbh takes the UUID returned by the one-key activity rather than
        // APP.API_UUID. type must already be 3, as onActivityResult sets it.
        Map<String, String> params = new HashMap<>();
        params.put("userName", mobile);
        params.put("type", type);
        params.put("sbbh", API_UUID);
        params.put("version", StringUtils.getVersionCode(getHoldingActivity()));
        if (dialog != null) {
            dialog.show();
        }
        getJsonUtil().PostJson(getHoldingActivity(), url, params, btnLogin);
    }


    public void toReg() {
        // Type tells RegistActivity whether to register or to recover a password. Request code 600
        // routes its result back to onActivityResult.
        Intent intent = new Intent(getHoldingActivity(), RegistActivity.class);
        intent.putExtra("type", Type);
        startActivityForResult(intent, 600);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
