/*
 * Collects a plate prefix, plate body, vehicle type and frame number, validates them, and sends a
 * violation query through ViolationLogic. The reply comes back on the handler. On a success code
 * the handler adds the query to a JSON history list kept in the "user_info" preferences, then
 * opens ViolationListActivity with the result; on any other code it shows a failure toast. The
 * vehicle type and plate prefix are picked in child screens, and their results reach textCarType's
 * tag and mCarNumberBefore through onActivityResult. A fast rightward swipe, caught in
 * dispatchTouchEvent, closes the screen.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VQuery;
import com.eltalia.logic.bean.violation.data.VInfoData;
import com.eltalia.logic.bean.violation.data.VQueryCacheData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.CjhDialog;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.SimpleListActivity;
import com.eltalia.ui.common.SimpleListObject;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViolationQueryActivity extends Activity implements
        View.OnClickListener {
    /**
     * Obtained lazily on the first touch event and recycled when a gesture ends, so at most one
     * tracker exists at a time.
     */
    private VelocityTracker mVelocityTracker;

    private EditText editCarNumber, mcarUnderNumber;
    private View layoutCarNumber;
    private TextView textCarType, mCarNumberBefore;
    private CustomDialog dialog;
    private ViolationLogic mViolationLogic;
    private SharedPreferences preferences;
    private VQuery vQuery;
    /**
     * Request code for LocationSelectActivity; it must differ from 1500, the code used for the
     * vehicle type list.
     */
    public final int SELECT_LOCATION = 100001;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 查询车辆违章信息
                case Constants.HandlerMsgId.MSG_VIOLATION_QUERY_SEARCH_RESULT:
                    // If the user closed the progress dialog, the reply is dropped: no history is
                    // saved and no screen opens. dialog and vQuery are set only in onClick, so
                    // this path relies on a query started there.
                    if (dialog.dialogClosed)
                        break;
                    VInfoData mVInfoData = mViolationLogic.gson.fromJson(msg.obj.toString(), VInfoData.class);
                    System.out.println(msg.obj.toString() + "aaaaa");
                    System.out.println(mVInfoData.code + "   code");
                    // Only code "1" counts as success; any other code falls through to the failure
                    // toast.
                    if (mVInfoData.code.equals("1")) {
                        VQueryCacheData cacheData;
                        String cacheDataJson = preferences.getString(ViolationHistoryQueryActivity.QUERY_HISTORY_DATA, "");
                        // The empty default means no history is stored yet, so a new list is
                        // started that holds only this query.
                        if ("".equals(cacheDataJson)) {
                            cacheData = new VQueryCacheData();
                            List<VQuery> list = new ArrayList<VQuery>();
                            list.add(vQuery);
                            cacheData.cacheDataList = list;
                        } else {
                            cacheData = mViolationLogic.gson.fromJson(cacheDataJson, VQueryCacheData.class);
                            // New entries are added only while the list has fewer than 6, so it
                            // tops out at 6. For example, with 5 stored plates a new plate becomes
                            // the 6th, and with 6 stored nothing is added. Duplicates are matched
                            // on plate (hphm) alone, so querying the same plate with another type
                            // or frame number keeps the older entry.
                            if (cacheData.cacheDataList.size() < 6) {
                                boolean has = false;
                                for (VQuery query : cacheData.cacheDataList) {
                                    if (query.hphm.equals(vQuery.hphm)) {
                                        has = true;
                                        break;
                                    }
                                }
                                if (!has) cacheData.cacheDataList.add(vQuery);
                            }
                        }
                        // The history is written back even when nothing was added.
                        cacheDataJson = mViolationLogic.gson.toJson(cacheData);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(ViolationHistoryQueryActivity.QUERY_HISTORY_DATA, cacheDataJson);
                        editor.commit();

                        Intent intent = new Intent(ViolationQueryActivity.this,
                                ViolationListActivity.class);
                        intent.putExtra("mVInfoData", mVInfoData);
                        // Built the same way as vQuery.hphm: the prefix text followed by the
                        // uppercased body, so a typed "ab123" is sent as "AB123" after the prefix.
                        intent.putExtra("carNumber", mCarNumberBefore.getText().toString() + editCarNumber.getText().toString().toUpperCase());
                        // Passes along the "share" extra that started this screen; the value is
                        // null if that extra was absent.
                        intent.putExtra("share", getIntent().getStringExtra("share"));
                        startActivity(intent);
                    }
                    // 查询失败
                    else {
                        Toast.makeText(ViolationQueryActivity.this,
                                R.string.violation_information_query_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                    // The progress dialog is closed after both success and failure.
                    dialog.cancel();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_violation_query);
        initViews();
        ExitUtil.getInstance().addActivity(this);

        // The handler passed here is where query replies arrive, so ViolationLogic must exist
        // before the search button can be used.
        mViolationLogic = new ViolationLogic(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_violation_query_car_type:
                Intent intent = new Intent(ViolationQueryActivity.this,
                        SimpleListActivity.class);
                // Offers the three types built by initCarTypeParams; the choice returns under
                // request code 1500.
                intent.putExtra("pullDownParams",
                        (Serializable) initCarTypeParams());
                startActivityForResult(intent,
                        1500);
                break;
            case R.id.layout_violation_query_car_location:
                intent = new Intent(ViolationQueryActivity.this,
                        LocationSelectActivity.class);
                startActivityForResult(intent, SELECT_LOCATION);
                break;

            case R.id.btn_violation_query_search:
                // 如果验证通过
                if (submitValidation()) {
                    // The type is judged by its displayed text, not its tag. Non-coach types need
                    // a 5-character body and the coach type needs 4. On a mismatch the hint is
                    // updated and no query is sent.
                    if (!textCarType.getText().toString().equals(getString(R.string.coach_car))) {
                        if (editCarNumber.getText().length() != 5) {
                            Toast.makeText(ViolationQueryActivity.this, getResources().getString(R.string.car_format), Toast.LENGTH_SHORT).show();
                            editCarNumber.setHint(R.string.car_number_hint);
                            break;
                        }
                    } else if (editCarNumber.getText().length() != 4) {
                        Toast.makeText(ViolationQueryActivity.this, getResources().getString(R.string.coach_format), Toast.LENGTH_SHORT).show();
                        editCarNumber.setHint(R.string.car_number_hint_2);
                        break;
                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the progress dialog appears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // A query is sent only when the stored "credits" value is at least 8, and a
                    // missing value counts as 0. For example, 7 shows the toast_jfbgcx message
                    // instead.
                    if (preferences.getInt("credits", 0) >= 8) {
                        vQuery = new VQuery();
                        vQuery.username = mViolationLogic.getUsernameByLocal(preferences);
                        // 需要将英文字母字符串转换成大写字母字符串
                        vQuery.hphm = new String(mCarNumberBefore.getText().toString() + editCarNumber.getText().toString().toUpperCase());
                        // The tag holds the type code stored on selection: "02", "01" or "16".
                        vQuery.hpzl = textCarType.getTag().toString();
                        vQuery.clsbdh = mcarUnderNumber.getText().toString();

                        // The request is started before the dialog is created; the reply is
                        // handled asynchronously by the handler, which reads dialog.dialogClosed.
                        mViolationLogic.queryViolationInfo(Constants.HandlerMsgId.MSG_VIOLATION_QUERY_SEARCH_RESULT,
                                vQuery);
                        dialog = new CustomDialog(ViolationQueryActivity.this,
                                true);
                        System.out.println(new Gson().toJson(vQuery));
                        dialog.setText(getString(R.string.queriing)).show();
                    } else {
                        Toast.makeText(ViolationQueryActivity.this, R.string.toast_jfbgcx, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1500:
                if (resultCode == RESULT_OK) {

                    // selectedResult is one of the objects built by initCarTypeParams, so its tag
                    // is one of the three type codes.
                    SimpleListObject selectedCarType = (SimpleListObject) data
                            .getSerializableExtra("selectedResult");
                    textCarType.setTag(selectedCarType.tag);
                    textCarType.setText(selectedCarType.text);
                    //教练车
                    if (selectedCarType.tag.equals("16")) {
                        editCarNumber.setHint(R.string.car_number_hint_2);
                    } else {
                        editCarNumber.setHint(R.string.car_number_hint);
                    }
                }
                break;
            case SELECT_LOCATION:
                if (resultCode == RESULT_OK) {
                    // car_location becomes the plate prefix shown in front of the body field, and
                    // car_location_name is shown as the location label.
                    mCarNumberBefore.setText(data.getStringExtra("car_location"));
                    TextView textViewCarLocation = (TextView) findViewById(R.id.text_violation_query_car_location);
                    textViewCarLocation.setText(data.getStringExtra("car_location_name"));
                }
                break;
        }
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.violation_query);

        TitleView other = (TitleView) findViewById(R.id.title_view);
        // The title's right-hand action opens the query history screen and logs a "his_inquiry"
        // analytics event.
        other.textOther.setText("历史查询");
        other.layoutOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(ViolationQueryActivity.this, "his_inquiry");


                Intent intent = new Intent(ViolationQueryActivity.this,
                        ViolationHistoryQueryActivity.class);

                startActivity(intent);
            }
        });

        editCarNumber = (EditText) findViewById(R.id.edit_violation_query_car_num);
        textCarType = (TextView) findViewById(R.id.text_violation_query_car_type);
        layoutCarNumber = findViewById(R.id.layout_edit);
        layoutCarNumber.setOnClickListener(this);
        mcarUnderNumber = (EditText) findViewById(R.id.edit_violation_query_car_five_num);
        // This only changes how the text is displayed; the stored text keeps the user's case,
        // which is why the body is uppercased again when the query is built.
        editCarNumber.setTransformationMethod(new AllCapTransformationMethod());
        mCarNumberBefore = (TextView) findViewById(R.id.edit_violation_query_car_num_before);

        findViewById(R.id.btn_violation_query_search).setOnClickListener(this);
        findViewById(R.id.layout_violation_query_car_type).setOnClickListener(this);
        findViewById(R.id.layout_violation_query_car_location).setOnClickListener(this);
        // The same preferences file holds the query history, the "credits" value and the username
        // read for the query.
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);

        mAskButton = (ImageButton) findViewById(R.id.cjh_ask);
        mAskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new CjhDialog(ViolationQueryActivity.this, R.style.FullHeightDialog);
                dialog.show();
            }
        });
    }

    private ImageButton mAskButton;

    /**
     * Checks the plate body, the type text and the frame number in that order. Only the first
     * empty field gets a toast, and the method returns true only when all three are non-empty.
     */
    private boolean submitValidation() {
        boolean flag = true;
        if (editCarNumber.getText().length() == 0) {
            flag = false;
            Toast.makeText(ViolationQueryActivity.this, getResources().getString(R.string.car_format_1), Toast.LENGTH_SHORT).show();
        } else if (textCarType.getText().length() == 0) {
            flag = false;
            Toast.makeText(ViolationQueryActivity.this, getResources().getString(R.string.car_type_hint), Toast.LENGTH_SHORT).show();
        } else if (mcarUnderNumber.getText().length() == 0) {
            flag = false;
            Toast.makeText(ViolationQueryActivity.this, "请输入车架号", Toast.LENGTH_SHORT).show();
        }

        return flag;
    }

    /**
     * The codes become textCarType's tag and vQuery.hpzl; "16" is the coach code that
     * onActivityResult checks to choose the 4-character hint.
     */
    private List<SimpleListObject> initCarTypeParams() {
        List<SimpleListObject> carTypeList = new ArrayList<SimpleListObject>();
        SimpleListObject carType1 = new SimpleListObject("02", getString(R.string.small_car));
        SimpleListObject carType2 = new SimpleListObject("01", getString(R.string.big_car));
        //教练车
        SimpleListObject carType3 = new SimpleListObject("16", getString(R.string.coach_car));

        carTypeList.add(carType1);
        carTypeList.add(carType2);
        carTypeList.add(carType3);

        return carTypeList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Raw screen coordinates of the gesture's down point and of its latest move.
     */
    private float xDown, xMove, yDown, yMove;


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                // Distances are measured from the down point, so a drift that returns to its start
                // counts as zero.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // 1000 gives the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);//初始化速率的单位
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());//当前速度
                //向右滑动超过300、速度大于200且y轴移动范围小于150就finish
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next ACTION_DOWN obtains a fresh tracker through the null check above.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;

        }
        // Every event still reaches the normal dispatch, so the swipe check never stops child
        // views from getting touches.
        return super.dispatchTouchEvent(motionEvent);
    }
}
