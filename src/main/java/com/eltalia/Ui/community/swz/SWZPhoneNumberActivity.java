/*
 * Collects a phone number and an SMS code, and moves on to SWZApplyingDataActivity only when the
 * typed code matches one fetched from the server. Tapping the get-code button posts the number to
 * the register path and starts a countdown on the button. Response then handles the reply: if the
 * Base64-decoded encryCode equals a fixed literal, it posts a second request, which returns
 * randomNum and the mobile it was issued for. The next button compares the typed code and number
 * with those stored fields, so it can only succeed after both replies have arrived.
 */
package com.eltalia.Ui.community.swz;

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

public class SWZPhoneNumberActivity extends JsonActivity {
    public final String LOG = "ConfirmPhoneNumberActivity";
    private EditText etPhone;
    private EditText etVertifiCode;
    private Button btGetCode;
    private Button btNext;
    /**
     * Set true when the code request is posted and cleared when the countdown finishes, so further
     * register replies in between do not post another code request.
     */
    private boolean HUOQUYANZENGMA = false;
    /**
     * randomNum is set only by the code reply and stays null until then, which is what the next
     * button checks before comparing.
     */
    private String mobile, randomNum = null;
    private String shoujihaomass, bk;
    /**
     * One minute after the latest code request, in milliseconds; here it is only logged.
     */
    private long present;
    /**
     * The number the server says the code was sent to; compared with the typed number, so a code
     * stops matching once the field is edited to another number.
     */
    private String mobileshouihao;
    /**
     * Cleared just before leaving for the next screen; the countdown's finish callback reads it.
     */
    private boolean TUSHITAN = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_number);
        ExitUtil.getInstance().addActivity(this);//把Activity加进管理器
        SwzExitUtil.getInstance().addActivity(this);//把Activity加进管理器
        setTitleText("确认手机号");//标题栏
        setRightVisibity(false);//右边User隐藏和显示
        // bk is passed through unchanged to SWZApplyingDataActivity.
        bk = getIntent().getStringExtra("bk");
        // Prefills the number saved under "mobile"; when nothing is saved the field is set empty.
        mobile = ShareUtil.getString(this, "mobile");
        initView();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVertifiCode = (EditText) findViewById(R.id.et_vertifi_code);
        btGetCode = (Button) findViewById(R.id.bt_getcode);
        btNext = (Button) findViewById(R.id.bt_next);
        if (mobile != null) {
            etPhone.setText(mobile);
        } else {
            etPhone.setText("");
        }
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: number present, number format, code present, code
                // received, code equal, number equal to the one the code was issued for. The first
                // check that fails shows a toast and stops.
                shoujihaomass = etPhone.getText().toString().trim();
                String yanzhengma = etVertifiCode.getText().toString().trim();

                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "手机号码不能为空请重新输入");
                    return;
                }
                if (!StringUtils.shoujihao(shoujihaomass)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(yanzhengma)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "验证码不能为空请重新输入");
                    return;
                }
                // A null randomNum means the code reply has not arrived yet; it is reported with
                // the same toast as a wrong code.
                if (randomNum == null) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "验证码不正确请重新输入");
                    return;
                }

                Alog.e(LOG, "当前时间" + System.currentTimeMillis() + "验证码过期时间" + present);
                if (!randomNum.equals(yanzhengma)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "验证码不正确请重新输入");
                    return;
                }

                    // The typed number must equal the one the server returned with the code, even
                    // when the code itself is right.
                    if (!mobileshouihao.equals(shoujihaomass)) {
                        UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "验证码不正确请重新输入");
                        return;
                    }
                TUSHITAN = false;
                    Intent intent = new Intent(SWZPhoneNumberActivity.this, SWZApplyingDataActivity.class);
                    intent.putExtra("shoujihaomass", shoujihaomass);
                    intent.putExtra("bk", bk);
                    startActivity(intent);
                // Finished after starting the next screen, so going back from there skips this
                // screen.
                finish();
            }
        });


        btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoujihaomass = etPhone.getText().toString().trim();
                // 判断手机号码是否为空或者正确
                if (TextUtils.isEmpty(shoujihaomass)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "手机号码不能为空请重新输入");
                    return;
                }
                if (!StringUtils.shoujihao(shoujihaomass)) {
                    UiUtils.getSingleToast(SWZPhoneNumberActivity.this, "请输入正确的手机号码");
                    return;
                }

                // Grey while the countdown runs; the finish callback below restores the green
                // background.
                btGetCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_hui));
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("mobile", shoujihaomass);
                Alog.e(LOG, "第一次开始请求网络完成");
                getJsonUtil().PostJson(SWZPhoneNumberActivity.this, "/login/app_toRegester.shtml", maps);
                // For a request at t milliseconds, present becomes t + 60000.
                present = (System.currentTimeMillis() + 1000 * 60);
                //开始计时
                final CountDownButtonHelper helper = new CountDownButtonHelper(btGetCode, "后重新发送", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        btGetCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_green));
                        btGetCode.setText("重新获取");
                        if (TUSHITAN) {
                        }
                        // Clearing the flag lets the next register reply post a new code request.
                        if (HUOQUYANZENGMA) {
                            HUOQUYANZENGMA = false;
                        }
                    }
                });
                helper.start();
                Alog.e(LOG, "第一次请求网络完成");
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

        // Dispatches on the path that was posted, so each request's reply is handled by its own
        // case.
        switch (url) {
            case "/login/app_toRegester.shtml":
                // Only replies with code "1" go on. The encryCode must decode to the fixed
                // literal, and the code request sends the still-encoded value back with type "0".
                if (code.equals("1")) {
                    String encryCode = (String) ((HashMap<String, Object>) obj).get("encryCode");
                    String s = new String(Base64.decode(encryCode.getBytes(), Base64.DEFAULT));
                    Alog.e(LOG, "第一次请求成功后准备发起第二次网络请求");
                    if ("lx@2017".equals(s)) {
                        if (!HUOQUYANZENGMA) {
                            HUOQUYANZENGMA = true;
                            HashMap<String, Object> maps = new HashMap<>();
                            maps.put("mobile", shoujihaomass);
                            maps.put("encryCode", encryCode);
                            maps.put("type", "0");
                            getJsonUtil().PostJson(this, "/login/app_getRadnomNum.shtml", maps);
                            Alog.e(LOG, "第二次请求网络完成");
                        }
                    }
                }
                break;

            case "/login/app_getRadnomNum.shtml":
                Alog.e(LOG, "第二次请求网络返回数据");
                //读取验证码
                HashMap<String, Object> map = ((HashMap<String, Object>) obj);
                // Both values are kept for the next button's checks; a later reply overwrites
                // them.
                randomNum = (String) map.get("randomNum");
                mobileshouihao = (String) map.get("mobile");
                Alog.e(LOG, "第二次请求网络返回验证码");
                break;


            default:
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so no first fragment is supplied.
        return null;
    }
}
