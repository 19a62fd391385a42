/*
 * Shows a returning user their locally stored driving licence number, partly masked, and the owner
 * name, and lets them pick one of two binding checkboxes before confirming. On confirm, the stored
 * username is sent through UserLogic, with the licence number attached only when checkbox A is
 * chosen. UserLogic answers on the handler. On success the handler may blank the stored licence
 * and name, then opens either the main screen or the vehicle check screen. Both initViews and the
 * handler read the "user_info" SharedPreferences. Back must be pressed twice within two seconds to
 * quit, and a fast rightward swipe closes the screen.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.util.ExitUtil;

import java.util.HashMap;
import java.util.Map;

public class OldUserLoginActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;
    private TitleView titleView;
    private TextView textOlduserInfo;
    private TextView textBindingText;
    private CheckBox cbBindingCheckA;
    private CheckBox cbBindingCheckB;
    private Button btnOlduserSure;
    // 控制checbox
    private boolean isBChecked = false;
    /**
     * Holds jszh, xm, username and info_json as read in initViews. onClick and the handler both
     * read it, so initViews must run before either.
     */
    private Map<String, String> map;
    private CustomDialog dialog;

    /**
     * Receives the reply UserLogic posts for the bind request: msg.obj is parsed as JSON, and a
     * code of "1" counts as success.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            UserInfoData infoData = logic.gson.fromJson(msg.obj.toString(),
                    UserInfoData.class);
            // 状态码正确
            if (infoData.code.equals("1")) {

                // The vehicle check below reads the info_json kept in preferences, not the reply
                // body, so vehList reflects the stored login data.
                UserInfoData userInfoData = logic.gson.fromJson(map.get("info_json"),
                        UserInfoData.class);

                SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
                // Only when checkbox B is selected are the stored jszh and xm overwritten with
                // empty strings; commit writes them before either screen opens.
                if (isBChecked) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("jszh", "");
                    editor.putString("xm", "");
                    editor.commit();
                }
                // 没有车辆信息时直接进入主界面，否则未选过车辆时进入车辆选择界面
                if (userInfoData.result.vehList == null) {
                    Intent intent = new Intent(OldUserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A missing "hphmflag" key defaults to "0", so only a stored "1" skips the
                    // vehicle choice.
                    if(prefs.getString("hphmflag", "0").equals("1")){
                        Intent intent = new Intent(OldUserLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // This branch does not call finish, so this screen stays beneath
                        // CarCheckActivity.
                        Intent intent = new Intent(OldUserLoginActivity.this, CarCheckActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(OldUserLoginActivity.this, infoData.message, Toast.LENGTH_SHORT).show();
            }
            // Runs for success and failure alike; the dialog exists because it is created in
            // onClick just before the request is sent.
            dialog.dismiss();
        }

        ;
    };

    /**
     * Field initialisers run top to bottom, so handler is already built when it is passed here;
     * declared above handler, the logic would receive null.
     */
    private UserLogic logic = new UserLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_olduserlogin);
        // 添加到Activity集合管理类中
        ExitUtil.getInstance().addActivity(this);

        initViews();
        // 对关联组件设置
        titleView.textTitle.setText(R.string.old_user_jszh);
        // The back arrow is hidden, so leaving goes through the double-back exit or the swipe.
        titleView.layoutBack.setVisibility(View.GONE);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        textOlduserInfo = (TextView) findViewById(R.id.text_olduser_info);
        textBindingText = (TextView) findViewById(R.id.text_binding_text);
        cbBindingCheckA = (CheckBox) findViewById(R.id.img_binding_check_a);
        cbBindingCheckB = (CheckBox) findViewById(R.id.img_binding_check_b);
        btnOlduserSure = (Button) findViewById(R.id.btn_olduser_sure);

        // 文本1
        map = new HashMap<>();

        map.put("jszh", "");
        map.put("xm", "");
        map.put("username", "");
        map.put("info_json", "");
        // The four keys name which entries to read from "user_info"; the returned map replaces
        // this one.
        map = logic.getDataMapByLocal(getSharedPreferences("user_info", MODE_PRIVATE), map);

        // The licence number must have at least 18 characters. For an 18-character value, indices
        // 0 to 4 and 14 to 17 are shown, with six asterisks standing in for the middle.
        textOlduserInfo
                .setText(getResources().getString(R.string.olduser_info)
                        + "\n"
                        + getResources().getString(R.string.text_driving_license)
                        + ":" + map.get("jszh").substring(0, 5)
                        + "******"
                        + map.get("jszh").substring(14, 18)
                        + "\n"
                        + getResources().getString(R.string.text_owner_name)
                        + ":" + map.get("xm"));
        // 文本2
        textBindingText.setText(getResources().getString(R.string.binding_text));
        // 注册按钮事件
        btnOlduserSure.setOnClickListener(this);
        cbBindingCheckA.setOnClickListener(this);
        cbBindingCheckB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 本人驾驶证件与手机绑定
            case R.id.img_binding_check_a:
                // Each click re-applies both states through setCheckBoxChecked, so exactly one box
                // stays ticked even if the user taps the box that is already checked.
                isBChecked = false;
                setCheckBoxChecked();
                break;
            case R.id.img_binding_check_b:
                isBChecked = true;
                setCheckBoxChecked();
                break;
            // 确定按钮触发事件
            case R.id.btn_olduser_sure:
                // 弹框显示请求服务器请稍等
                dialog = new CustomDialog(OldUserLoginActivity.this,false);
                // The dialog is shown before the request so the handler can dismiss it when the
                // reply arrives.
                dialog.setText(getString(R.string.setting)).show();

                // 业务操作
                UserInfo userinfo = new UserInfo();
                userinfo.username = map.get("username");
                // Choosing B sends an empty licence number instead of the stored one.
                if (isBChecked) {
                    userinfo.jszh = "";
                } else {
                    userinfo.jszh = map.get("jszh");
                }

                logic.OldUserBindJzsh(userinfo);
            default:
                break;
        }
    }

    /**
     * 设置checkBox是否能被选中
     */
    private void setCheckBoxChecked() {
        if (isBChecked) {
            cbBindingCheckB.setChecked(true);
            cbBindingCheckA.setChecked(false);
        } else {
            cbBindingCheckB.setChecked(false);
            cbBindingCheckA.setChecked(true);
        }
    }

    /**
     * 监听到返回键时是否退出APP
     */
    private long exitTime = 0;
    /**
     * Two back presses within 2000 ms exit through ExitUtil. The first press, or one after a
     * longer gap, only shows a toast and records the time. With exitTime starting at 0, the very
     * first press always takes the toast path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.go_exit_app,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ExitUtil.getInstance().exit();
            }
            // Consuming the key keeps the default back handling from finishing just this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    滑动事件
     */
    private float xDown,yDown,xMove,yMove;
    /**
     * Watches every touch before it reaches the views to detect a rightward swipe that closes the
     * screen. The event is always passed on to super afterwards, so normal taps still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The tracker is recycled on UP or CANCEL, so it is obtained again on the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown=motionEvent.getRawX();
                yDown=motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove=motionEvent.getRawX();
                yMove=motionEvent.getRawY();
                int distanceX= (int) (xMove-xDown);
                int distancey= (int) (yMove-yDown);
                // With 1000 as the unit, getXVelocity is in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed=Math.abs((int)mVelocityTracker.getXVelocity());
                // Example: a down at raw (100, 500) and a move to (450, 560) give dx 350 and dy
                // 60, which closes the screen if the speed is above 200. Leftward moves give a
                // negative dx and never match.
                if(distanceX>300&&xSpeed>200&&(Math.abs(distancey)<150)){
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the tracker at gesture end returns it to the pool; the null forces a
                // fresh obtain next time.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }


}
