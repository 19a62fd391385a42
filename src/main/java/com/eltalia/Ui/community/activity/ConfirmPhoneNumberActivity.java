/*
 * Confirms a phone number through a two-step code request and a local match, then moves on to the
 * application form. Tapping the get-code button checks the number, posts it to the register path
 * and starts a 60-second countdown on that button. Response checks that reply and, if it passes,
 * posts a second request. The second reply supplies the code and the number it was sent for.
 * Tapping next compares the typed code and number against those two stored values, and only when
 * both match does it open ApplyingDataActivity with the number and finish. HUOQUYANZENGMA and
 * TUSHITAN are shared between the click handlers, the countdown callback and Response.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ConfirmPhoneNumberActivity extends JsonActivity {

    private Button btNext;
    private String shoujihaomass;
    private EditText etPhone;
    private EditText etVertifiCode;
    private Button btGetCode;
    public final String LOG = "ConfirmPhoneNumberActivity";
    private String mobile;
    /**
     * Set when the second request is sent and cleared when a countdown finishes, so a passing
     * first reply triggers no further code request until then.
     */
    private boolean HUOQUYANZENGMA = false;// 当点击获取验证码请求第二次网络是否有第二次网络请求
    /**
     * Code from the second reply; it stays null until that reply arrives, and Next rejects every
     * entry while it is null.
     */
    private String randomNum = null;
    /**
     * Number echoed by the second reply, compared with the typed number so a code sent to one
     * number cannot confirm a different one.
     */
    private String mobileshouihao;
    /**
     * Cleared just before leaving for the next screen, so a countdown that ends afterwards shows
     * no expiry toast.
     */
    private boolean TUSHITAN = true;//判断倒计时结束是否弹框
    /**
     * Tap time plus 60000 ms, for example a tap at 5000 gives 65000; it is only written to the log
     * when Next passes its first checks.
     */
    private long present;//当前的时间+60秒
    private boolean DUOCIYANZHENGMA = false;//判断是不是第二次或是第三次验证码了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_number);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("确认手机号");
        setRightVisibity(false);
        // Number stored in shared preferences under mobile, used to prefill the field; the field
        // stays empty when nothing is stored.
        mobile = ShareUtil.getString(ConfirmPhoneNumberActivity.this, "mobile");
        initView();

    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVertifiCode = ((EditText) findViewById(R.id.et_vertifi_code));
        btGetCode = ((Button) findViewById(R.id.bt_getcode));
        btNext = (Button) findViewById(R.id.bt_next);
        if (mobile != null) {
            etPhone.setText(mobile);
        }
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is re-read on every tap, so the number checked is the one shown now; a
                // changed number then fails the match against mobileshouihao.
                shoujihaomass = etPhone.getText().toString().trim();
                String yanzhengma = etVertifiCode.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty number, bad format,
                // empty code, then no code received yet.
                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "手机号码不能为空请重新输入");
                } else if (!StringUtils.shoujihao(shoujihaomass)) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(yanzhengma)) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "验证码不能为空请重新输入");
                } else if (randomNum == null) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "验证码不正确请重新输入");
                } else {
                    Alog.e(LOG, "当前时间" + System.currentTimeMillis() + "验证码过期时间" + present);
                        // Both the code and the number must match the second reply; either
                        // mismatch gives the same wrong-code toast.
                        if (randomNum.equals(yanzhengma)) {
                            if (mobileshouihao.equals(shoujihaomass)) {
                                TUSHITAN = false;
                                Intent intent = new Intent(ConfirmPhoneNumberActivity.this, ApplyingDataActivity.class);
                                intent.putExtra("shoujihaomass", shoujihaomass);
                                startActivity(intent);
                                finish();
                            } else {
                                UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "验证码不正确请重新输入");
                            }
                        } else {
                            UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "验证码不正确请重新输入");
                        }
                }
            }
        });

        btGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shoujihaomass = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "手机号码不能为空请重新输入");
                } else if (!StringUtils.shoujihao(shoujihaomass)) {
                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "请输入正确的手机号码");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", shoujihaomass);
                    Alog.e(LOG, "第一次开始请求网络完成");
                    // The first request carries only the number; its reply arrives in Response
                    // under this same path.
                    getJsonUtil().PostJson(ConfirmPhoneNumberActivity.this, "/login/app_toRegester.shtml", map);
                    present = System.currentTimeMillis() + 60000;
                        // The countdown starts right after posting, without waiting for the reply,
                        // and a new helper is built on each valid tap with 60 and 1.
                        CountDownButtonHelper helper = new CountDownButtonHelper(btGetCode, "发送验证码", 60, 1);
                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                btGetCode.setText("重新获取");
                                if (TUSHITAN) {
                                    UiUtils.getSingleToast(ConfirmPhoneNumberActivity.this, "倒计时结束请重新获取");
                                }
                                if (HUOQUYANZENGMA) {
                                    HUOQUYANZENGMA = false;
                                }
                            }
                        });
                        helper.start();
                    Alog.e(LOG, "第一次请求网络完成");
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the request path; replies for any other path are ignored.
        switch (url) {
            //请求加密码的网络
            case "/login/app_toRegester.shtml":
                // Only a reply code of 1 continues; any other reply sends nothing further and
                // leaves randomNum as it was.
                if (code.equals("1")) {
                    HashMap<String, String> maps1 = (HashMap<String, String>) obj;
                    String encryCode = maps1.get("encryCode");
                    String srt = "";
                    // encryCode is Base64-decoded and compared as text with a fixed value; the
                    // still-encoded string, not the decoded one, is sent on in the second request.
                    byte[] back = Base64.decode(encryCode.getBytes(), Base64.DEFAULT);
                    srt = new String(back);
                    Alog.e(LOG, "第一次请求成功后准备发起第二次网络请求");
                    if ("lx@2017".equals(srt)&& !HUOQUYANZENGMA){
                        HUOQUYANZENGMA = true;
                    //请求获取验证码网络
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("mobile", shoujihaomass);
                    maps.put("encryCode", encryCode);
                    maps.put("type", "0");
                    getJsonUtil().PostJson(ConfirmPhoneNumberActivity.this, "/login/app_getRadnomNum.shtml", maps);
                        Alog.e(LOG, "第二次请求网络完成");
                    }
                }
                break;
            case "/login/app_getRadnomNum.shtml":
                Alog.e(LOG, "第二次请求网络返回数据");
                // The reply is read as a map; randomNum and mobileshouihao are overwritten on
                // every reply, so the latest code replaces any earlier one.
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                randomNum = (String) map.get("randomNum");
                mobileshouihao = (String) map.get("mobile");
                Alog.e(LOG, "第二次请求网络返回数据验证码已保存");
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is hosted; the layout is set directly in onCreate.
        return null;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }
}
