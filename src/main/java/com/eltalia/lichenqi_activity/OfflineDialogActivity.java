/*
 * Dialog-style screen that tells the user the account was signed in on another device, stamped
 * with the time the screen opens. The negative button posts "WITHDRAW_FROM_THE_ACCOUNT" on the
 * default EventBus, stores the "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT" flag as true and closes. The
 * confirm button sends a repeat-login request. On success it sets that flag back to false, posts
 * "BUILD_LONG_CONNECTIONS" and closes. Keys are swallowed, so the user must pick one of the two
 * buttons.
 */
package com.eltalia.lichenqi_activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalia.R;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.util.DateUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OfflineDialogActivity extends Activity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    @BindView(R.id.negativeButton)
    TextView negativeButton;
    @BindView(R.id.conform)
    TextView conform;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_dialog);
        // Must come after setContentView, or the bound views would not be found.
        ButterKnife.bind(this);
        // The time is the moment this dialog opens, formatted by DateUtils.getTimeType.
        String time = DateUtils.getTimeType(System.currentTimeMillis());
        alertMessage.setText("你的账号于" + time + "在另一台设备登录,如非本人操作,则密码可能已泄露,建议修改密码或者联系客服解决");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                断开连接
                EventBus.getDefault().post("WITHDRAW_FROM_THE_ACCOUNT");
                // The flag is written before finish, so it is stored even though the screen closes
                // right away.
                ShareUtil.putBoolean(getApplicationContext(), "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT", true);
                finish();
            }
        });

        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostListMain();
            }
        });

    }


    private void PostListMain() {
        String userid = ShareUtil.getString(getApplicationContext(), "userid");
        Map<String, String> map = new HashMap<>();
        // userid and the device id from APP.API_UUID are sent together as a single JSON string in
        // the "msg" form field.
        map.put("userid", userid);
        map.put("sbbh", APP.API_UUID);
        String junit = "anzhuo";
        // The base address comes from the system property "eltalia.app", or the fixed host when
        // that property is not set.
        OkHttpUtils.post(System.getProperty("eltalia.app", "http://api.app.example/cztC") + "/login/repeatLogin.shtml")//
                .connTimeOut(30000)
                .writeTimeOut(30000)
                .readTimeOut(30000)
                .headers("Accept-Encoding", "identity")
                .headers("http.keepAlive", "false")
                .headers("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .params("uuid", junit)
                .params("ostype", "android")
                .params("token", Constants.token)
                .params("msg", GsonUtil.mapToJson(map))
                .execute(new StringCallback() {
                    // The body is only logged, not checked, so any successful HTTP reply clears
                    // the flag and closes the dialog.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Alog.i("看看结果", s + "   " + response.toString());
                        ShareUtil.putBoolean(getApplicationContext(), "THE_LOWER_THREAD_REMINDS_YOU_TO_QUIT", false);
                        EventBus.getDefault().post("BUILD_LONG_CONNECTIONS");
                        finish();
                    }

                    // A failure is only logged. The dialog stays open, so the user can press
                    // confirm again or choose the other button.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Alog.i("看看失败", String.valueOf(response) + "  " + e.getMessage());
                    }
                });
    }

    /**
     * Returning false without calling super applies to every key. Because of this, the back key is
     * never tracked and does not close the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽实体的返回键
        return false;
    }
}
