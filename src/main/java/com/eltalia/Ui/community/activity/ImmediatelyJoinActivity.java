/*
 * Collects a phone number, an SMS verification code and a message, then posts a join request for
 * the topic whose ztid came in the launching Intent. Getting a code takes two chained POSTs:
 * onClick sends the phone number, and Response checks the Base64 encryCode that comes back and
 * only then asks for the code, storing the returned randomNum and mobile. The join button checks
 * the typed code and number against those stored values before posting, and on success opens
 * QRCodeActivity with the scan URL and finishes. Boolean flags shared by onClick, Response and the
 * countdown callback keep code and join requests from repeating and silence the expiry toast once
 * a join has been sent.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;

import java.util.HashMap;

public class ImmediatelyJoinActivity extends JsonActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etVertifi;
    private Button btGetcode;
    private Button btJoin;
    private CheckBox accept_law_cb;
    private EditText etLiuyan;
    private TextView tv_zishu;
    /**
     * Set to 60 s after the code request; it is only logged when joining.
     */
    private long present;// 倒计时的时间戳
    private String ztid = "";
    private String LOG = "ImmediatelyJoinActivity";
    private String ly;
    private String mobile;
    private boolean check = true;
    /**
     * True once the code request has been sent; the countdown's finish callback clears it, so at
     * most one code request goes out per countdown.
     */
    private boolean HUOQUYANZENGMA = false;
    /**
     * Stays null until the code response arrives, and joining is refused while it is null.
     */
    private String randomNum = null;
    /**
     * Number the server returned with the code; joining requires it to equal the typed number.
     */
    private String mobileshouihao;
    /**
     * Number read when a button is tapped; Response reuses it as the mobile parameter of the code
     * request.
     */
    private String shoujihaomass;
    private boolean TUSHITAN = true;//防止提示重复
    private boolean XIANSHIHUODONG=false;//防止循环请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_join);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("确认手机号");
        setRightVisibity(false);
        mobile = ShareUtil.getString(this, "mobile");
        init();

    }

    private void init() {
        // Becomes null if the launching Intent has no ztid extra, and is put into the join request
        // as is.
        ztid = getIntent().getStringExtra("ztid");
        accept_law_cb = (CheckBox) findViewById(R.id.accept_law_cb);
        btGetcode = (Button) findViewById(R.id.bt_getcode);
        btJoin = (Button) findViewById(R.id.bt_join);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etLiuyan = (EditText) findViewById(R.id.et_liuyan);
        etVertifi = (EditText) findViewById(R.id.et_vertifi_code);
        tv_zishu = (TextView) findViewById(R.id.tv_zishu);
        btJoin.setOnClickListener(this);
        btGetcode.setOnClickListener(this);

        if (mobile != null) {
            etPhone.setText(mobile);
        }
        etLiuyan.addTextChangedListener(watcher);

    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the trimmed text, so surrounding spaces are ignored: "  hi " shows 2/300.
            // Nothing here enforces the 300 limit.
            int xx = etLiuyan.getText().toString().trim().length();
            tv_zishu.setText(xx + "/300");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Branches on the request path that was passed to PostJson.
        switch (url) {
            // 获取验证码请求网络，网络中带上加密码的
            case "/login/app_toRegester.shtml":
                if (code.equals("1")) {
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    String scode = map.get("encryCode");

                    // The encoded value itself is sent back in the second request; only its
                    // decoded text is compared.
                    byte[] decodedBytes = Base64.decode(scode.getBytes(), Base64.DEFAULT);
                    String decodedUrl = new String(decodedBytes);

                    Alog.e(LOG, "第一次请求成功后准备发起第二次网络请求" + scode + "----------" + decodedUrl);

                    // The code is requested only if the decoded text equals the fixed string and
                    // no request has gone out during the current countdown, so repeated first
                    // responses are ignored.
                    if ("lx@2017".equals(decodedUrl) && !HUOQUYANZENGMA) {
                        HUOQUYANZENGMA = true;
                        //获取验证码
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("mobile", shoujihaomass);
                        maps.put("encryCode", scode);
                        maps.put("type", "0");
                        getJsonUtil().PostJson(this, "/login/app_getRadnomNum.shtml", maps);
                        Alog.e(LOG, "第二次请求网络完成");
                    }
                }
                break;
            case "/login/app_getRadnomNum.shtml":
                Alog.e(LOG, "第二次请求网络返回数据");
                // The result code is not checked in this branch; both fields take whatever the
                // response map holds.
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                randomNum = (String) map.get("randomNum");
                mobileshouihao = (String) map.get("mobile");

                Alog.e(LOG, "第二次请求网络返回数据验证码已获取");
                break;
            case "/topicCYH/app/join.shtml":// 立即参加
                if (code.equals("1")) {
                    // The flag is cleared on both success and failure, so the join button works
                    // again after a failed attempt.
                    XIANSHIHUODONG=false;
                    Alog.e(LOG, "参加成功:--------" + obj);
                    HashMap<String, Object> mapObj = (HashMap<String, Object>) obj;
                    HashMap<String, Object> data = (HashMap<String, Object>) mapObj.get("data");
                    Intent in = new Intent(this, QRCodeActivity.class);
                    // 扫描二维码的url地址
                    String sanUrl = mapObj.get("scanUrl").toString();
                    in.putExtra("scanUrl", sanUrl);
                    startActivity(in);
                    // Sets RESULT_OK with the same Intent before finishing, so the screen that
                    // launched this one receives the result.
                    setResult(RESULT_OK, in);
                    UiUtils.getSingleToast(this, mapObj.get("alertMsg").toString());
                    finish();
                } else {
                    XIANSHIHUODONG=false;
                    Alog.e(LOG, "参加失败:--------" + msg);
                    UiUtils.getSingleToast(this, msg);
                }

                break;


        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getcode://获取验证码
                shoujihaomass = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(this, "手机号码不能为空请重新输入");
                    return;
                }
                if (!StringUtils.shoujihao(shoujihaomass)) {
                    UiUtils.getSingleToast(this, "请输入正确的手机号码");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();

                map.put("mobile", shoujihaomass);
                Alog.e(LOG, "第一次开始请求网络完成");
                getJsonUtil().PostJson(this, "/login/app_toRegester.shtml", map);

                // 60000 ms is 60 seconds, the same as the countdown's 60.
                present = System.currentTimeMillis() + 60000;//验证码60秒过期
                CountDownButtonHelper helper = new CountDownButtonHelper(btGetcode, "发送验证码", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        btGetcode.setText("重新获取");
                        // Once a join has been sent, TUSHITAN is false and the expiry toast is
                        // skipped.
                        if (TUSHITAN) {
                            UiUtils.getSingleToast(ImmediatelyJoinActivity.this, "倒计时结束请重新获取");
                        }
                        // Clearing this flag lets the next tap of the code button request a new
                        // code.
                        if (HUOQUYANZENGMA) {
                            HUOQUYANZENGMA = false;
                        }

                    }
                });
                helper.start();
                Alog.e(LOG, "第一次请求网络完成");
                break;

            case R.id.bt_join://立即加入

                // Set true just before the join POST; further taps do nothing until Response
                // clears it.
                if (!XIANSHIHUODONG) {
                    shoujihaomass = etPhone.getText().toString().trim();
                    String yanzhengma = etVertifi.getText().toString().trim();
                    ly = etLiuyan.getText().toString().trim();
                    if (TextUtils.isEmpty(shoujihaomass)) {
                        UiUtils.getSingleToast(this, "手机号码不能为空请重新输入");
                        return;
                    }
                    if (!StringUtils.shoujihao(shoujihaomass)) {
                        UiUtils.getSingleToast(this, "请输入正确的手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(yanzhengma)) {
                        UiUtils.getSingleToast(this, "验证码不能为空请重新输入");
                        return;
                    }
                    // Null means no code response has arrived yet.
                    if (randomNum == null) {
                        UiUtils.getSingleToast(this, "验证码不正确请重新输入");
                        return;
                    }

                    Alog.e(LOG, "当前时间" + System.currentTimeMillis() + "验证码过期时间" + present);

                    // Exact string comparison against the server's code; the input has already
                    // been trimmed.
                    if (!randomNum.equals(yanzhengma)) {
                        UiUtils.getSingleToast(this, "验证码不正确请重新输入");
                        return;
                    }
                    // If the number is edited after a code is fetched, the join is rejected even
                    // when the code matches.
                    if (!mobileshouihao.equals(shoujihaomass)) {
                        UiUtils.getSingleToast(this, "验证码不正确请重新输入");
                        return;
                    }
                    // A message is required only when the checkbox is ticked; sfpl then sends "2",
                    // otherwise "1".
                    if (accept_law_cb.isChecked() && TextUtils.isEmpty(ly)) {
                        UiUtils.getSingleToast(this, "请输入留言");
                        return;
                    }
                    // Silences the countdown's expiry toast from now on.
                    TUSHITAN = false;
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("userid", ShareUtil.getString(this, "userid"));
                    maps.put("username", ShareUtil.getString(this, "username"));
                    maps.put("usermobile", shoujihaomass);
                    maps.put("authcode", yanzhengma);
                    maps.put("ztid", this.ztid);
                    maps.put("sfpl", accept_law_cb.isChecked() ? "2" : "1");
                    Alog.e(LOG, "是否勾选:" + accept_law_cb.isChecked());
                    maps.put("ly", ly);

                    XIANSHIHUODONG=true;
                    getJsonUtil().PostJson(this, "/topicCYH/app/join.shtml", maps);
                }


                break;
        }
    }
}
