/*
 * Shows the "about" screen under settings, with the app version, entries for introduction,
 * problems, rating, about-us and an update check. initView reads the installed version as "V" plus
 * versionName and sends an update request of type "W" right away. The reply reaches handler as
 * JSON, is stored in updateMap and may show the "new" tag. Tapping check-update decides from
 * updateMap whether to ask the server again, show a toast or offer a dialog that starts
 * UpdateService with the download URL. A fast rightward swipe closes the screen.
 */
package com.eltalia.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.vo.UpDateInfo;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.Ui.Main.common.RequestDialog2;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.UpdateService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 设置中的关于车界面
 */
public class SetAboutCarActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;
    private View checkUpdate;
    private TitleView titleView;
    private View introduction;
    private View about;
    private View good;
    private View problem;
    private View imgNewFunction;
    private TextView tvVersion;
    private TextView tvNew;
    private SharedPreferences preferences;
    private String vcode = "";
    /**
     * map holds the whole parsed reply and updateMap its "result" object. updateMap stays empty
     * until a reply with code "1" arrives, and onClick reads it.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private Map<String, String> updateMap = new HashMap<String, String>();

    /**
     * Raw screen coordinates from ACTION_DOWN, used as the origin of the swipe.
     */
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;

    /**
     * This handles the reply to request CHECK_ME_UPDATE. The "new" tag is shown only when the server version
     * differs from this build, updateflag is "Y", updatetype is "W", and oldversion contains the
     * current version string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == Constants.HandlerMsgId.CHECK_ME_UPDATE) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson turns the JSON text into a Map. Only IOException is caught here.
                    map = mapper.readValue(msg.obj.toString(), new TypeReference<Map<String, Object>>() {
                    });
                    // The code must be the string "1". A JSON number such as {"code":1} is read as
                    // an Integer and does not match.
                    if ("1".equals(map.get("code"))) {
                        // The cast assumes "result" is a JSON object whose values are read as
                        // strings.
                        updateMap = (HashMap<String, String>) map.get("result");

                        if (!version.equals(updateMap.get("version"))) {
                            if ("Y".equals(updateMap.get("updateflag"))) {

                                if ("W".equals(updateMap.get("updatetype"))) {
                                    // This is a substring test on oldversion. Example: oldversion
                                    // "V1.0,V1.1" with version "V1.1" shows the tag.
                                    if (updateMap.get("oldversion").toString().contains(
                                            version)) {
                                        tvNew.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The button is re-enabled after every CHECK_ME_UPDATE reply, including one that fails to
                // parse, so the disable in onClick is always undone.
                checkUpdate.setEnabled(true);
            }
        }
    };

    /**
     * handler is declared above, so it is already set when this initializer runs. Moving this line
     * above handler would pass null.
     */
    private UserLogic logic = new UserLogic(handler);
    /**
     * Holds "" until getVersionName runs in initView. The request, the version label and both
     * comparisons read it.
     */
    String version = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Android取消标题栏
        setContentView(R.layout.activity_about);
        ExitUtil.getInstance().addActivity(this);
        initView();
    }

    /**
     * @Title:initView
     */
    private void initView() {
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // Must come before the version label and getUpdateInfo, because both read version.
        getVersionName();
        checkUpdate = findViewById(R.id.check_update);
        introduction = findViewById(R.id.introducing);
        about = findViewById(R.id.about_me);
        good = findViewById(R.id.good);
        problem = findViewById(R.id.problem);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.about_car);
        tvVersion = (TextView) findViewById(R.id.version);
        tvVersion.setText("(" + version + ")");
        tvNew = (TextView) findViewById(R.id.tvNew);
        checkUpdate.setOnClickListener(this);
        // Requesting at startup usually fills updateMap before the user taps check-update.
        getUpdateInfo("W", Constants.HandlerMsgId.CHECK_ME_UPDATE);
        imgNewFunction = findViewById(R.id.img_new_function);
        // The badge shows while the "new_function" preference is true. Opening the introduction
        // clears it.
        if (preferences.getBoolean("new_function", false)) {
            imgNewFunction.setBackgroundResource(R.drawable.flag_new_message);
        }
        introduction.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        problem.setOnClickListener(this);
        good.setOnClickListener(this);
        about.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introducing:
                // The badge is hidden at once, and the preference is reset so it stays hidden on
                // later visits.
                imgNewFunction.setVisibility(View.GONE);
                Intent introductionIntent = new Intent(this, SetIntroducedActivity.class);
                if (preferences.getBoolean("new_function", false)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("new_function", false);
                    // commit writes synchronously before the introduction opens.
                    editor.commit();
                }
                startActivity(introductionIntent);
                break;
            case R.id.problem:
                MobclickAgent.onEvent(this, "about_pro");
                Intent problemIntent = new Intent(this, SetProblemAvtivity.class);
                startActivity(problemIntent);
                break;
            case R.id.good:
                try {
                    // If no app handles the market: URI, startActivity throws
                    // ActivityNotFoundException, and the catch shows a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.nomararkt, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.about_me:
                MobclickAgent.onEvent(this, "about_me");
                Intent aboutIntent = new Intent(this, SetAboutMeActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.check_update:
                MobclickAgent.onEvent(this, "about_check");
                // No stored version means no successful reply yet, so the request is sent again.
                // The button stays disabled until handler re-enables it.
                if (updateMap.get("version")==null||"".equals(updateMap.get("version"))) {
                    getUpdateInfo("W", Constants.HandlerMsgId.CHECK_ME_UPDATE);
                    checkUpdate.setEnabled(false);
                } else if (version.equals(updateMap.get("version"))) {
                    Toast.makeText(this, R.string.now_new, Toast.LENGTH_SHORT).show();
                } else if (!"Y".equals(updateMap.get("updateflag"))
                        || !"W".equals(updateMap.get("updatetype"))) {
                    Toast.makeText(this, R.string.now_new, Toast.LENGTH_SHORT).show();
                } else if (updateMap.get("oldversion").contains(
                        version)) {
                    // final so the dialog listener can capture the URL.
                    final String updateurl = updateMap.get("updateurl");
                    RequestDialog2.show(this, updateMap.get("updatemsg"), getString(R.string.just_update), getString(R.string.not), new RequestDialog2.RequestDialogListener2() {
                        @Override
                        public void accept(boolean state) {
                            // Only a true state starts UpdateService, with the app name and the
                            // download URL as extras.
                            if (state) {
                                Intent intent = new Intent(SetAboutCarActivity.this, UpdateService.class);
                                intent.putExtra("Key_App_Name", getString(R.string.app_name));
                                intent.putExtra("Key_Down_Url", updateurl);
                                startService(intent);
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.now_new, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Example: versionName "2.0" becomes "V2.0", the form compared with the server's version and
     * oldversion.
     */
    private void getVersionName() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = "V" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
    }

    /**
     * 获取版本最新信息
     *
     * @param type 更新类型
     * @param id   回调消息标识
     */
    private void getUpdateInfo(String type, int id) {
        // The request carries the installed version and the update type. The reply comes back to
        // handler under the message id passed in.
        UpDateInfo upDateInfo = new UpDateInfo();
        upDateInfo.oldversion = version;
        upDateInfo.updatetype = type;
        logic.getUpdateInfo(id, upDateInfo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fresh tracker is obtained when the previous gesture's tracker was recycled.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                //获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // Closes only on a rightward move of more than 300 px, faster than 200 px/s, with
                // vertical drift under 150 px. Example: a move from x=50 to x=400 gives 350.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycling returns the tracker to the pool, and nulling it forces a new one on
                // the next gesture.
                mVelocityTracker.recycle();
                mVelocityTracker = null;

                break;

            default:
                break;
        }
        // Every event is still forwarded, so the list items keep receiving clicks.
        return super.dispatchTouchEvent(event);
    }
}
