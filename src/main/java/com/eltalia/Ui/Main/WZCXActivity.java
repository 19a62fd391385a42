/*
 * Runs a violation lookup form. The user picks a vehicle type from a dialog and a location prefix
 * from another screen, then types the trailing plate characters and a five-character
 * identification code; submit posts them and, on success, opens a result list. The selected type
 * drives both the plate field's maximum length (through DataMaximum) and its hint, and these are
 * kept in step by a watcher on the type TextView and by onActivityResult when the location
 * changes. car_location is shared state: it is shown as a prefix beside the plate field and joined
 * to the typed characters before posting. All server replies, including an ad list requested at
 * startup, arrive in Response and are routed by request path.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.AdView;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.Ui.Main.activity.me.LocationSelectActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.qgwzcx.ViolationV35QueryListAcitvity;
import com.eltalia.Ui.community.veiw.CustomeDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.WeiZhangBean;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：违章查询
 */
public class WZCXActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Request path for the lookup; Response matches on this same constant to tell its reply apart
     * from the ad request.
     */
    private static final String QGWZCX = "/wzcx/app/listSurveilSYQG.shtml";
    private Button btCommit;
    private TextView mTvCarLocated, mTvCarType, edit_violation_query_car_num_before;
    private EditText mETCarNumebr;

    private EditText mETIndentifyNumber;
    private CustomeDialog dialog, mLicenseDialog;
    private CustomDialog dialogs;
    private LinearLayout ll_zhenggepingmu;
    private AdView adview;
    /**
     * Location prefix joined in front of the typed plate characters. It starts at a default and is
     * replaced from the location screen's result.
     */
    private String car_location = "鄂A";
    /**
     * 车辆种类
     */
    private String _hpzl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wzcx);
        ExitUtil.getInstance().addActivity(this);

        // Loading dialog shown while the lookup request is in flight and cancelled when its reply
        // arrives.
        dialogs = new CustomDialog(this, true);
        // initView must run before initDate, because initDate attaches a listener to
        // ll_zhenggepingmu, which initView looks up.
        initView();
        initDate();

    }


    private void initView() {
        LinearLayout ll_car_type = (LinearLayout) findViewById(R.id.ll_wzcx_car_type);
        LinearLayout ll_car_located = (LinearLayout) findViewById(R.id.ll_wzcx_car_located);
        mTvCarLocated = (TextView) findViewById(R.id.tv_wzcx_car_located);
        mTvCarType = (TextView) findViewById(R.id.tv_wzcx_car_type);
        edit_violation_query_car_num_before = (TextView) findViewById(R.id.edit_violation_query_car_num_before);
        mETCarNumebr = (EditText) findViewById(R.id.et_wzcx_car_number);
        mETIndentifyNumber = (EditText) findViewById(R.id.et_wzcx_identification_number);
        ImageView ivAsk = (ImageView) findViewById(R.id.iv_wzcx_ask);
        btCommit = (Button) findViewById(R.id.btn_wzcx_commit);
        adview = (AdView) findViewById(R.id.adview);
        btCommit.setOnClickListener(this);
        ivAsk.setOnClickListener(this);
        ll_car_located.setOnClickListener(this);
        ll_car_type.setOnClickListener(this);
        getTitleText().setText("违章查询");
        getTvBaseRight().setVisibility(View.GONE);
        //监听车辆类型输入框位数的改变
        mTvCarType.addTextChangedListener(watcher);
        // A transformation method only changes how text is displayed, so the stored text keeps the
        // case the user typed; submit uppercases it again before posting.
        mETIndentifyNumber.setTransformationMethod(new AllCapTransformationMethod());
        mETCarNumebr.addTextChangedListener(mETCarNumebrWatcher);//给输入框添加文本改变监听器
        mETCarNumebr.setTransformationMethod(new AllCapTransformationMethod());
        //获取输入框焦点的监听
        mETCarNumebr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit_violation_query_car_num_before.setVisibility(View.VISIBLE);
                    edit_violation_query_car_num_before.setText(car_location);//设置车牌号前面默认显示城市简称
                    mETCarNumebr.setHint("");
                    Alog.e("mETCarNumebr", "获取焦点");
                } else {
                    Alog.e("mETCarNumebr", "失去焦点");
                }
            }
        });
        //正个屏幕
        ll_zhenggepingmu = (LinearLayout) findViewById(R.id.ll_zhenggepingmu);

    }

    /**
     * Requests the ad list for this screen under the key ggwz; Response handles the reply by
     * matching this path.
     */
    private void initDate() {
        // 获取广告数据
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ggwz", "WZCX_GG");
        getJsonUtil().PostJson(this, "/wzcx/app/cxwzgg.shtml", map);
        ll_zhenggepingmu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_zhenggepingmu: //输入框正个屏幕
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) mETCarNumebr.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the full-screen layout hides the soft keyboard for both input fields,
                // using each field's own window token, and only while the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mETCarNumebr.getApplicationWindowToken(), 0);
                }
                InputMethodManager imm01 = (InputMethodManager) mETIndentifyNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm01.isActive()) {
                    imm01.hideSoftInputFromWindow(mETIndentifyNumber.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.ll_wzcx_car_type: //车辆类型
                showCarTyoeDialog();
                break;

            case R.id.ll_wzcx_car_located: //所在地
                if (edit_violation_query_car_num_before.getVisibility() == View.VISIBLE) {
                    edit_violation_query_car_num_before.setVisibility(View.VISIBLE);
                } else {
                    edit_violation_query_car_num_before.setVisibility(View.GONE);
                }
                // Request code 200 pairs with the check in onActivityResult, which also expects
                // result code 201 from the location screen.
                Intent intent = new Intent(this, LocationSelectActivity.class);
                startActivityForResult(intent, 200); //启动一个有返回值的意图

                break;

            case R.id.iv_wzcx_ask: //行驶证信息说明
                showDrivingLicenseDialog();
                break;

            case R.id.btn_wzcx_commit: //提交按钮

                String carNumber = mETCarNumebr.getText().toString().trim();//车牌号
                String indentifyNumber = mETIndentifyNumber.getText().toString().trim(); //车辆识别代号
                // The type code comes from the tag that setCarTypeText stores, and the visible
                // text is read separately to choose the length rule.
                String hpzl = mTvCarType.getTag().toString();
                String tvaddCarTypeTexts = mTvCarType.getText().toString().trim(); //车辆类型
                String userid = ShareUtil.getString(this, "userid");
                //车牌号
                if (carNumber.isEmpty()) { //车牌号是否为空
                    UiUtils.getSingleToast(this, "请输入车牌号");
                    return;
                }
                //车辆识别代号
                if (indentifyNumber.isEmpty()) { //车辆代号是否为空
                    UiUtils.getSingleToast(this, "车辆识别代码填写有误");
                    return;
                }
                // Required plate length per type: coach 4, small or large new-energy 6, any other
                // type 5, matching the limits DataMaximum sets. For example, with the default
                // prefix and a small car, typing 12345 passes and carNumber becomes the prefix
                // followed by 12345, while typing 1234 stops with a toast.
                if ("教练汽车".equals(tvaddCarTypeTexts)) {
                    if (carNumber.length() != 4) {
                        UiUtils.getSingleToast(this, "教练汽车请输入" + car_location + "后四位");
                        return;
                    }
                    carNumber = car_location + carNumber;
                } else if ("小型新能源汽车".equals(tvaddCarTypeTexts)) {
                    if (carNumber.length() != 6) {
                        UiUtils.getSingleToast(this, "请输入" + car_location + "后六位");
                        return;
                    }
                    carNumber = car_location + carNumber;
                } else if ("大型新能源汽车".equals(tvaddCarTypeTexts)) {
                    if (carNumber.length() != 6) {
                        UiUtils.getSingleToast(this, "请输入" + car_location + "后六位");
                        return;
                    }
                    carNumber = car_location + carNumber;
                } else {
                    if (carNumber.length() != 5) {
                        UiUtils.getSingleToast(this, "请输入" + car_location + "后五位");
                        return;
                    }
                    carNumber = car_location + carNumber;
                }

                // The identification code is checked only after the plate, so a plate error is
                // reported first; the code must be exactly five characters.
                if (indentifyNumber.length() != 5) {
                    UiUtils.getSingleToast(this, "车辆识别代码填写有误");
                    return;
                }
                MobclickAgent.onEvent(this, "wz_search");
                // The type code is saved in a field at submit time so that Response forwards the
                // type actually queried, even if the selection changes before the reply.
                _hpzl = hpzl;

                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("userid", userid);
                paramMap.put("hpzl", hpzl);
                // Both values are uppercased here because the all-caps transformation on the
                // fields affects display only.
                paramMap.put("hphm", carNumber.toUpperCase());
                paramMap.put("clsbdh", indentifyNumber.toUpperCase());
                // The loading dialog stays up until Response cancels it for this request path.
                if (dialogs != null) {
                    dialogs.show();
                }
                getJsonUtil().PostJson(this, QGWZCX, paramMap);

                break;

            case R.id.tv_wzcx_small_car: //选择小型汽车
                // Each type button sets the plate field's length limit, then setCarTypeText
                // updates the text and tag, which also triggers the type watcher to set the hint.
                // Every choice except large car also clears the typed plate characters.
                DataMaximum(5);
                mETCarNumebr.setText("");
                setCarTypeText("小型汽车", "02");
                break;

            case R.id.tv_wzcx_big_car: // 选择大型汽车
                DataMaximum(5);
                setCarTypeText("大型汽车", "01");
                break;

            case R.id.tv_wzcx_coach_car://教练汽车
                DataMaximum(4);
                mETCarNumebr.setText("");
                setCarTypeText("教练汽车", "16");
                break;
            case R.id.tv_wzcx_xiaonengyuan_car://小型新能源汽车
                DataMaximum(6);
                mETCarNumebr.setText("");
                setCarTypeText("小型新能源汽车", "52");
                break;
            case R.id.tv_wzcx_danengyuan_car://大型新能源汽车
                DataMaximum(6);
                mETCarNumebr.setText("");
                setCarTypeText("大型新能源汽车", "51");
                break;

            case R.id.tv_wzcx_cancle: //选择车辆类型之后的取消按钮
                // dialog and mLicenseDialog are assigned by the show methods before their buttons
                // can be tapped, since those buttons exist only inside the dialogs' views.
                dialog.dismiss();
                break;

            case R.id.tv_wzcx_know: //点击行驶证信息说明弹出的我知道按钮
                mLicenseDialog.dismiss();
                break;
        }
    }

    /**
     * 设置文本框输入最大位数
     */
    public void DataMaximum(int s) {
        //直接使用InputFilter来约束长度
        InputFilter[] filters = {new InputFilter.LengthFilter(s)};
        // Replaces the plate field's filters with a single length limit of s characters, so typing
        // beyond s characters is rejected.
        mETCarNumebr.setFilters(filters);
    }

    /**
     * 设置车辆类型
     *
     * @param text 车辆名称
     * @param type 车辆代码
     */
    private void setCarTypeText(String text, String type) {
        // Setting the text fires the type watcher, which recomputes the length limit and hint; the
        // tag holds the code later sent as hpzl. dialog must already exist, as it does when this
        // is reached from the type dialog's buttons.
        mTvCarType.setText(text);
        mTvCarType.setTag(type);
        dialog.dismiss();
    }

    /**
     * 弹出行驶证信息对话框
     */
    private void showDrivingLicenseDialog() {
        // A new view and dialog are built on each call, and mLicenseDialog is reassigned so that
        // the know button dismisses the latest one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_driving_license, null);
        view.findViewById(R.id.tv_wzcx_know).setOnClickListener(this);
        mLicenseDialog = new CustomeDialog(this, R.style.customDialog, view);
        mLicenseDialog.show();
    }

    /**
     * 弹出选择车辆类型的对话框
     */
    private void showCarTyoeDialog() {
        // All six type-dialog buttons route back to onClick. dialog is replaced on each call, so
        // setCarTypeText and the cancel button dismiss the current instance.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_car_type, null);
        view.findViewById(R.id.tv_wzcx_small_car).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx_big_car).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx_coach_car).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx_xiaonengyuan_car).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx_danengyuan_car).setOnClickListener(this);
        dialog = new CustomeDialog(this, R.style.customDialog, view);
        dialog.show();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are routed by the request path that was passed to PostJson. A code of 1 means
        // success; any other code shows the server message as a toast.
        switch (url) {


            case QGWZCX: //违章查询
                if (dialogs != null) {
                    dialogs.cancel();
                }
                if (code.equals("1")) { //请求成功

                    Alog.e("违章查询", "obj-----" + obj);
                    // obj is turned back into JSON and parsed as WeiZhangBean, and its violation
                    // list is passed to the result screen as a Serializable extra.
                    WeiZhangBean weiZhangBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), WeiZhangBean.class);
                    Intent intent = new Intent(this, ViolationV35QueryListAcitvity.class);
                    intent.putExtra("vInfoDatas", (Serializable) weiZhangBean.getSurveilList());
                    // hphm here holds the characters typed in the field, uppercased, without the
                    // location prefix that was posted.
                    intent.putExtra("hphm", mETCarNumebr.getText().toString().trim().toUpperCase()); //车牌号
                    intent.putExtra("hpzl", _hpzl); //车辆类型
                    startActivityForResult(intent, 108);

                } else { //失败
                    UiUtils.getSingleToast(this, msg);
                }
                break;

            case "/wzcx/app/cxwzgg.shtml":
                if (code.equals("1")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) obj;
                    // The list is handed to the ad view first. An empty list then hides the view,
                    // and any other list shows it.
                    adview.setAdList(mList, adview);
                    if (mList != null && mList.size() == 0) {
                        adview.setVisibility(View.GONE);
                    } else {
                        adview.setVisibility(View.VISIBLE);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    public boolean hasTitle() {
        return true;
    }

    /**
     * 车牌号输入框文本改变监听
     */
    private TextWatcher mETCarNumebrWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Alog.e("mETCarNumebr", "文本框改变时调用");
            // Any non-empty entry makes the location prefix visible with the current car_location
            // and clears the hint.
            if (mETCarNumebr.getText().toString().trim().length() > 0) {
                mETCarNumebr.setHint("");
                edit_violation_query_car_num_before.setVisibility(View.VISIBLE);
                edit_violation_query_car_num_before.setText(car_location);//设置车牌号前面默认显示城市简称
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Alog.e("mETCarNumebr", "文本框改变后调用");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Alog.e("mETCarNumebr", "文本框改变前调用");
        }
    };

    /**
     * 监听车辆类型输入框位数的改变
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each branch applies the same length rule as submit. The hint spells out the prefix
            // and length only while the prefix view is hidden, since a visible prefix already
            // shows the location. For example, switching to coach with the prefix hidden sets a
            // limit of 4 and a hint asking for the last four characters after the prefix.
            if ("教练汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(4);
                if (edit_violation_query_car_num_before.getVisibility() == View.VISIBLE) {
                    mETCarNumebr.setHint("");
                } else {
                    mETCarNumebr.setHint("请输入" + car_location + "后四位");
                }
            } else if ("小型新能源汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(6);
                if (edit_violation_query_car_num_before.getVisibility() == View.VISIBLE) {
                    mETCarNumebr.setHint("");
                } else {
                    mETCarNumebr.setHint("请输入" + car_location + "后六位");
                }
            } else if ("大型新能源汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(6);
                if (edit_violation_query_car_num_before.getVisibility() == View.VISIBLE) {
                    mETCarNumebr.setHint("");
                } else {
                    mETCarNumebr.setHint("请输入" + car_location + "后六位");
                }
            } else {
                DataMaximum(5);
                if (edit_violation_query_car_num_before.getVisibility() == View.VISIBLE) {
                    mETCarNumebr.setHint("");
                } else {
                    mETCarNumebr.setHint("请输入" + car_location + "后五位");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the location screen is handled, that is request 200 with result 201.
        // The display name and the prefix code arrive as separate extras. The length limit and
        // hint are then recomputed for the current type with the new prefix, and here the hint is
        // set whether or not the prefix view is visible.
        if (requestCode == 200 && resultCode == 201) {
            mTvCarLocated.setText(data.getStringExtra("car_location_name"));
            car_location = data.getStringExtra("car_location");
            if ("教练汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(4);
                mETCarNumebr.setHint("请输入" + car_location + "后四位");
            } else if ("小型新能源汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(6);
                mETCarNumebr.setHint("请输入" + car_location + "后六位");
            } else if ("大型新能源汽车".equals(mTvCarType.getText().toString().trim())) {
                DataMaximum(6);
                mETCarNumebr.setHint("请输入" + car_location + "后六位");
            } else {
                DataMaximum(5);
                mETCarNumebr.setHint("请输入" + car_location + "后五位");
            }
        }
    }

    @Override
    protected int getFragmentContentId() {
        return super.getFragmentContentId();
    }
}
