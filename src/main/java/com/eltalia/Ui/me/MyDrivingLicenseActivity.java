/*
 * Shows the signed-in user's driving license details and violation summaries. onCreate sends one
 * driving-info request through UserLogic, which holds this screen's Handler, and puts up a waiting
 * dialog. When the reply message arrives, the handler parses its JSON. If the code is "1" it fills
 * the text views; otherwise it shows the server message. Either way it then closes the dialog.
 * Once data is loaded, tapping the current or historical summary row opens
 * ViolationCarListActivity for that query type, and a fast rightward swipe closes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.eltalia.logic.bean.me.CarDrivingInfo;
import com.eltalia.logic.bean.me.data.CarDrivingInfoData;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.ViolationCarListActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the user's driving license info: name, masked license number, validity date, status,
 * accumulated points, issue date, and summaries of current and historical violations.
 * Tapping a violation summary opens the violation list.
 */
public class MyDrivingLicenseActivity extends Activity implements View.OnClickListener {
    /**
     * Obtained lazily in dispatchTouchEvent for each gesture and recycled on up or cancel, so it
     * is null between gestures.
     */
    private VelocityTracker mVelocityTracker;

    private TextView tvJszh, tvDate, tvStatus, tvJf, tvName, tvQfDate;
    private TextView tvBqWzsl, tvBqFkje, tvBqJf;    // current violation summary
    private TextView tvLsWzsl, tvLsFkje, tvLsJf;    // historical violation summary
    private View layoutLs, layoutBq;
    private UserInfoData userInfoData;
    private String username;
    /**
     * Stays null until a reply is accepted by the handler; onClick checks it before opening the
     * violation list.
     */
    private CarDrivingInfoData carDrivingInfoData;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_driving_license);
        ExitUtil.getInstance().addActivity(this);
        // Not shown on this screen; it is only forwarded to ViolationCarListActivity, and is null
        // if the starting intent carried no such extra.
        userInfoData = (UserInfoData) getIntent().getSerializableExtra("userInfoData");
        // The request goes out before the views are looked up. The reply is handled on this
        // activity's main looper, so if it arrives as a queued message it runs only after onCreate
        // returns and initViews has assigned the text views.
        queryData();
        initViews();
    }

    private void queryData() {
        // getting the current user name
        username = userLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));

        CarDrivingInfo carDrivingInfo = new CarDrivingInfo();
        carDrivingInfo.username = username;
        // The handler expects the answer as message QUERY_DRIVING_INFO, whose obj text is the JSON
        // reply.
        userLogic.queryDrivingInfo(carDrivingInfo);

        // querying the data
        dialog = new CustomDialog(this, true);
        // The handler reads this dialog's dialogClosed flag, so it must be created here before any
        // reply is processed.
        dialog.setText(getString(R.string.queriing)).show();
    }

    // Shows UI elements
    private void initViews() {
        ((TitleView) findViewById(R.id.title_view)).textTitle.setText(R.string.title_my_driving);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvJszh = (TextView) findViewById(R.id.tv_license);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvStatus = (TextView) findViewById(R.id.status);
        tvJf = (TextView) findViewById(R.id.jf);
        tvQfDate = (TextView) findViewById(R.id.qf_date);
        tvBqWzsl = (TextView) findViewById(R.id.text_bq_wzsl);
        tvBqFkje = (TextView) findViewById(R.id.text_bq_fkje);
        tvBqJf = (TextView) findViewById(R.id.text_bq_wfjfs);
        tvLsWzsl = (TextView) findViewById(R.id.text_ls_wzsl);
        tvLsFkje = (TextView) findViewById(R.id.text_ls_fkje);
        tvLsJf = (TextView) findViewById(R.id.text_ls_wfjfs);

        layoutBq = findViewById(R.id.layout_bq);
        layoutLs = findViewById(R.id.layout_ls);

        layoutBq.setOnClickListener(this);
        layoutLs.setOnClickListener(this);
    }

    // Handler used to update UI elements after getting the server data
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message QUERY_DRIVING_INFO is handled; any other what value is ignored.
            if (msg.what == Constants.HandlerMsgId.QUERY_DRIVING_INFO) {
                // A reply that arrives after the user has closed the dialog is dropped, and
                // carDrivingInfoData stays unset.
                if (!dialog.dialogClosed) {
                    carDrivingInfoData = userLogic.gson.fromJson(msg.obj.toString(), CarDrivingInfoData.class);
                    // The success code is compared as the string "1", not as a number.
                    if (carDrivingInfoData.code.equals("1")) {
                        setValue();
                    } else {
                        Toast.makeText(MyDrivingLicenseActivity.this, carDrivingInfoData.message, Toast.LENGTH_SHORT).show();
                    }
                    dialog.cancel();
                }
            }
        }

        // Setting the values to the UI elements
        private void setValue() {
            tvName.setText(carDrivingInfoData.result.xm);
            // Keeps the first six characters and everything from index 12 on, replacing six
            // characters with stars, e.g. "ABCDEFGHIJKLMNOPQR" becomes "ABCDEF******MNOPQR".
            tvJszh.setText(carDrivingInfoData.result.jszh.substring(0, 6) + "******" +
                    carDrivingInfoData.result.jszh.substring(12, carDrivingInfoData.result.jszh.length()));
            tvDate.setText(carDrivingInfoData.result.yxqz);
            tvStatus.setText(carDrivingInfoData.result.zt);
            tvJf.setText(carDrivingInfoData.result.ljjf);
            tvQfDate.setText(carDrivingInfoData.result.qfrq);
            // Counts and amounts may be numeric, so String.valueOf is needed; passing an int
            // straight to setText would be read as a resource id.
            tvBqWzsl.setText(String.valueOf(carDrivingInfoData.result.bqwf.wfsl));
            tvBqFkje.setText(String.valueOf(carDrivingInfoData.result.bqwf.fkje));
            tvBqJf.setText(String.valueOf(carDrivingInfoData.result.bqwf.wfjfs));
            tvLsWzsl.setText(String.valueOf(carDrivingInfoData.result.lswf.wfsl));
            tvLsFkje.setText(String.valueOf(carDrivingInfoData.result.lswf.fkje));
            tvLsJf.setText(String.valueOf(carDrivingInfoData.result.lswf.wfjfs));
        }
    };

    /**
     * Field initializers run in textual order, so handler is already assigned when it is passed to
     * UserLogic here.
     */
    private UserLogic userLogic = new UserLogic(handler);

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bq:
                // The analytics event is logged before the data check, so a tap is counted even if
                // nothing opens.
                MobclickAgent.onEvent(this, "illegal");
                if (carDrivingInfoData == null || carDrivingInfoData.result == null
                        || carDrivingInfoData.result.bqwf == null) {
                    return;
                }

                Intent bqIntent = new Intent(this, ViolationCarListActivity.class);
                bqIntent.putExtra("xm", carDrivingInfoData.result.xm);
                bqIntent.putExtra("jszh", carDrivingInfoData.result.jszh);
                // The query type is the only extra that differs between the two rows; it tells the
                // list to show current violations, and CXLX_LSWF below asks for historical ones.
                bqIntent.putExtra("cxlx", Constants.CXLX_BQWF);
                bqIntent.putExtra("userInfoData", userInfoData);
                startActivity(bqIntent);
                break;
            case R.id.layout_ls:
                MobclickAgent.onEvent(this, "his_illegal");
                if (carDrivingInfoData == null || carDrivingInfoData.result == null
                        || carDrivingInfoData.result.lswf == null) {
                    return;
                }

                Intent lsIntent = new Intent(this, ViolationCarListActivity.class);
                lsIntent.putExtra("xm", carDrivingInfoData.result.xm);
                lsIntent.putExtra("jszh", carDrivingInfoData.result.jszh);
                lsIntent.putExtra("cxlx", Constants.CXLX_LSWF);
                lsIntent.putExtra("userInfoData", userInfoData);
                startActivity(lsIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can time this
        // screen's visits.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Swiping from left to right with a finger closes this screen.
     */
    private float xDown;// the x coordinate on the screen where your finger touches the screen
    private float xMove;// the x coordinate on the screen where your finger touches the screen and MOVES on the screen
    private float yDown;
    private float yMove;

    /**
     * Each event goes to the velocity tracker and is always passed on to super, so child views
     * still receive it. On a move, velocity is computed in pixels per second. The screen closes
     * when the finger is more than 300 px right of where it went down, moving faster than 200 px/s
     * horizontally, and within 150 px vertically. For example, down at (100, 500) and move to
     * (450, 560) at 800 px/s gives 350, 800 and 60, so finish is called.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                int distanceX = (int) (xMove - xDown);// 划动距离
                int distancey = (int) (yMove - yDown);
                // 获取手指手速
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

}
