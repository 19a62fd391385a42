/*
 * Picks the first step of login: a NewLoginFragment when the user must sign in, or, when a stored
 * session is reused, a push alias for the saved user id and a jump to WaitingActivity.
 * preparetoCreate makes the choice from the "tourists" extra and shared preferences.
 * getFirstFragment hands the chosen fragment, or null, to the base activity, and the back key just
 * finishes the activity.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.hms.api.HuaweiApiClient;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.NewLoginFragment;
import com.eltalia.Ui.Main.activity.comm.WaitingActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

//登录页面
public class LoginActivity extends JsonActivity {

    private BaseFragment waitingFragment;//等待登录页面
    private HuaweiApiClient client;
    public final static String EXTRA_RESULT = "intent.extra.RESULT";
    private NewLoginFragment fragment;
    private boolean DENGRU;
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000; //ui调用 解决连接错误方法
    private NewLoginFragment mNewLoginFragment;


    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

    }

    String  TAG = "LoginActivity";

    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * The first fragment is placed in the container with id R.id.fragment.
     */
    @Override
    protected int getFragmentContentId() {
        return R.id.fragment;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        ExitUtil.getInstance().addActivity(this);
    }

    @Override
    protected void preparetoCreate() {
        super.preparetoCreate();
        String LoginTypepanduan = ShareUtil.getString(this, "LoginType");
        String stringExtra = getIntent().getStringExtra("tourists");
        // The value "4" for the tourists extra always shows the login fragment and skips the
        // stored-session checks.
        if ("4".equals(stringExtra)){
            Alog.e("游客","------"+stringExtra+"-------"+LoginTypepanduan);
            fragment = new NewLoginFragment();
        }else {
            Alog.e("跳转页面", "账号密码--" + DENGRU + "ShareUtil.getString(this,\"account\")" + ShareUtil.getString(this, "account") + "-----" + "******");
            // An empty stored username or a set quit flag forces the login fragment; otherwise the
            // stored "LoginActivity" boolean decides.
            if (ShareUtil.getString(this,"username").equals("")){
                DENGRU = true;
                Alog.e("跳转页面", "账号密码--" + DENGRU);
                setAutomaticlogin(DENGRU);
            }else if(ShareUtil.getBoolean(this, "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT")){
                DENGRU = true;
                Alog.e("跳转页面", "账号密码--" + DENGRU);
                setAutomaticlogin(DENGRU);

            }else {
                if (ShareUtil.getBoolean(LoginActivity.this, "LoginActivity")) {
                    DENGRU = ShareUtil.getBoolean(LoginActivity.this, "LoginActivity");

                } else {
                    DENGRU = ShareUtil.getBoolean(LoginActivity.this, "LoginActivity");

                }
                Alog.e("跳转页面", "DENGRU--" + DENGRU);
                setAutomaticlogin(DENGRU);
            }
        }

    }



    /**
     * Branches on the DENGRU field, which each caller sets to the value it passes. True builds the
     * login fragment; false sends the user on to WaitingActivity without finishing this activity.
     */
    public void setAutomaticlogin(boolean automaticlogin) {
        if (DENGRU == true) {
            fragment = new NewLoginFragment();
        } else {
            String manufacturerxx = Build.MANUFACTURER;
            // The manufacturer string is compared exactly and case-sensitively. Xiaomi devices use
            // Mi push, HUAWEI does nothing here, and every other device uses the JPush alias.
            if (manufacturerxx.equals("Xiaomi")) {
                MiPushClient.setAlias(LoginActivity.this, ShareUtil.getString(this, "userid"), null);

            } else if (manufacturerxx.equals("HUAWEI")) {

            } else {//其他系统极光
                String registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
                Alog.e("钱", registrationID);
                TheAuroraPush(ShareUtil.getString(LoginActivity.this, "userid"));
            }
            Intent mIntent = new Intent(LoginActivity.this, WaitingActivity.class);
            startActivity(mIntent);
        }
    }




    @Override
    protected BaseFragment getFirstFragment() {
        return fragment;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        Alog.e(TAG, "点击返回键");
        finish();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }


    private void TheAuroraPush(final String userid) {
        // Binds the JPush alias to the user id; the callback only logs the returned code and
        // message.
        JPushInterface.setAlias(APP.getContext(), userid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Alog.e("loginqian", "极光设置别名成功" + "userid:" + userid + "i:" + String.valueOf(i) + "S:" + s);
            }
        });
    }

    /**
     * Public way for other code to close this activity.
     */
    public void getLoginActivity() {
        finish();
    }
}
