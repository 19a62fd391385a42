/*
 * Entry screen for quick accident handling. On creation it either asks QuickHandleLogic for the
 * district and insurer lists or, if Constants already holds both maps, enables the next button at
 * once. Results come back asynchronously as messages to the handler. The init message fills the
 * static maps and enables the button. The violation-list message opens ViolationAccidentActivity
 * when accidents exist, or shows QuickHandleDialog otherwise. Clicks open ChooseNumber, dial 122,
 * or query accidents using the mobile number loaded in onResume. A fast rightward swipe closes the
 * screen.
 */
package com.eltalia.ui.quickhandle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.Ditrict;
import com.eltalia.logic.bean.quickhandle.InitArray;
import com.eltalia.logic.bean.quickhandle.Insurer;
import com.eltalia.logic.bean.quickhandle.data.AccidentListData;
import com.eltalia.logic.bean.quickhandle.data.InitData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 事故快处理
 */
public class QuickHandleActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;

    /**
     * Built around the handler below, so each request's reply arrives in handleMessage under the
     * id passed with the call.
     */
    QuickHandleLogic quickHandleLogic;
    TitleView mTitleView;
    Button mNextButton;
    Button mCall112Button;
    private List<Accident> mAccidentList;
    private InitData mInitData;

    /**
     * Reloaded from the "user_info" preferences in onResume and used by the status-query click.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quick_handle);
        quickHandleLogic = new QuickHandleLogic(handler);
        initView();
        // The request is skipped only when both maps exist; if either is null, the lists are
        // requested again.
        if (Constants.locations == null || Constants.securityCom == null) {
            // QUICK_HANDLE_INIT must match the what checked in handleMessage.
            quickHandleLogic.initData(Constants.HandlerMsgId.QUICK_HANDLE_INIT);
        } else {
            // These are the same steps as the handler's success branch, so the button looks the
            // same whether the data was cached or just loaded.
            mNextButton.setClickable(true);
            mNextButton.setEnabled(true);
            mNextButton.setBackgroundResource(R.drawable.border_login_select);
            mNextButton.setText("无以上情况");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UserLogic userLogic = new UserLogic(new Handler());
        // Reread on every resume, so the value reflects the stored preferences each time the
        // screen comes back to the front.
        userInfo = userLogic.getUserInfoByLocal(getSharedPreferences("user_info",
                MODE_PRIVATE));
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mNextButton = (Button) findViewById(R.id.next);
        mCall112Button = (Button) findViewById(R.id.call122);
        mTitleView.textTitle.setText("事故快处理");
        mTitleView.textOther.setText("状态查询");
        mTitleView.layoutOther.setOnClickListener(this);
        mTitleView.textTitle.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mCall112Button.setOnClickListener(this);

    }

    /**
     * The handler is created on the main thread, so handleMessage runs there and may update views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constants.HandlerMsgId.QUICK_HANDLE_INIT) {
                // The reply body is JSON text in msg.obj, parsed with the logic object's Gson
                // instance.
                mInitData = quickHandleLogic.gson.fromJson(msg.obj.toString(),
                        InitData.class);
                if (mInitData.result != null) {
                    // Each map is built only while it is null, so an existing map is kept as it is
                    // and never merged with new data.
                    if (Constants.locations == null) {
                        Constants.locations = new HashMap<String, String>();
                        for (Ditrict ditrict : mInitData.result.ACDitrictList) {

                            // A repeated key overwrites the earlier value, so the last district
                            // with that key wins.
                            Constants.locations.put(ditrict.key, ditrict.value);

                        }
                    }

                    if (Constants.securityCom == null) {
                        Constants.securityCom = new HashMap<String, String>();
                        for (Insurer ins : mInitData.result.InsurerList) {

                            Constants.securityCom.put(ins.key, ins.value);

                        }
                    }
                    mNextButton.setClickable(true);
                    mNextButton.setEnabled(true);
                    mNextButton.setBackgroundResource(R.drawable.border_login_select);
                    mNextButton.setText("无以上情况");
                } else {
                    // On failure the next button is left unchanged and only a toast is shown.
                    Toast.makeText(QuickHandleActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
                }

                System.out.println(msg.obj.toString());

            }
            //违章事故询问成功
            if (msg.what == Constants.HandlerMsgId.VIOLATION_ACCIDENT_LIST) {
                AccidentListData accidentListData = quickHandleLogic.gson.
                        fromJson(msg.obj.toString(), AccidentListData.class);
                //跳转到有事故的界面
                if (accidentListData.result != null && accidentListData.result.length != 0) {
                    Intent intent = new Intent(QuickHandleActivity.this, ViolationAccidentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accident_list", accidentListData);
                    // The receiver must unpack the bundle stored under "data_bundle" and then read
                    // "accident_list" from it.
                    intent.putExtra("data_bundle",  bundle);
                    startActivity(intent);
                } else { //弹出dialog
                    Dialog quickDialog = new QuickHandleDialog(QuickHandleActivity.this, R.style.FullHeightDialog);
                    quickDialog.show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Stays null for the status query, which starts no screen itself; its reply arrives later
        // through the handler.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.next:
                intent = new Intent(this, ChooseNumber.class);
                break;
            case R.id.call122:
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // requires the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:122"));
                break;
            case R.id.layout_other:
                Accident accident = new Accident();
                // userInfo is set in onResume, which runs before any click can reach this screen.
                accident.PersonMobile1 = userInfo.mobile;
                quickHandleLogic.violationAccident(Constants.HandlerMsgId.VIOLATION_ACCIDENT_LIST, accident);
                break;

        }

        if (intent != null) {
            startActivity(intent);
        }

    }

    private float xDown, yDown, xMove, yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
// 布置tracker
        mVelocityTracker.addMovement(ev);

// 得到动作
        int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                // 活动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);//参数为单位
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // The same swipe-to-close rule applies: more than 300 px right, faster than 200
                // px/s, and less than 150 px of vertical drift.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;


        }
        // Events always continue to the normal dispatch, so buttons still receive their taps.
        return super.dispatchTouchEvent(ev);

    }
}
