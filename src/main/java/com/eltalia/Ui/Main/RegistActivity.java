/*
 * Runs one screen for either registering a new account or resetting a password, chosen by the
 * "type" extra ("1" means register, any other value means reset). Requesting a code takes two
 * chained POSTs: the button click sends the mobile to the toRegester endpoint, and its success
 * reply triggers the randomNum request with the returned encryCode. A successful randomNum reply
 * starts a 60-second countdown on the code button and stores the returned code in codenum. On
 * submit, checkUserInfo compares the typed code and mobile with the stored codenum and mobile
 * fields, then posts registration or reset. Response then finishes the screen on success.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:注册界面
 */
public class RegistActivity extends JsonActivity implements View.OnClickListener{

    private Button btn;
    private Button tvCode;
    private EditText editCode;
    private EditText editPassword;
    private EditText confirmPassword;
    private EditText editMobile;
    private String mobile;
    /**
     * Set to false when a code send succeeds; the countdown's finish callback shows its "countdown
     * ended" toast only while this is true.
     */
    private boolean TUSHITAN = true;
    /**
     * Server-supplied code from the randomNum reply; stays null until a code arrives, so before
     * that every typed code fails the equals check in checkUserInfo.
     */
    private String codenum;//验证码
    /**
     * Token returned by the toRegester reply and forwarded unchanged in the randomNum request.
     */
    private String encryCode;
    private EditText yaoqing;
    private EditText nickname;
    private RelativeLayout layout_yaoqing;
    private ImageView ivBack;
    private TextView title;
    private RelativeLayout layout_nickname;
    /**
     * "1" selects registration; any other value selects password reset. It is also sent as the
     * "type" parameter of the randomNum request.
     */
    private String type;
    /**
     * Milliseconds timestamp 60 seconds after a successful code send, matching the countdown
     * length.
     */
    private long present;

    /**
     * These paths double as the case labels in Response, so the url passed back must equal the
     * string that was posted to.
     */
    private final String randomNum = "/login/app_getRadnomNum.shtml";//注册验证码
    private final String regesterUser = "/login/app_regesterUser.shtml";   //注册
    private final String resetPass = "/login/app_resetPass.shtml";//重置密码

    @Override
    protected void preparetoCreate() {
        super.preparetoCreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView and checkUserInfo call equals on it, so the
        // launching intent must supply this extra.
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_regist);
        ExitUtil.getInstance().addActivity(RegistActivity.this);
        initView();

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_regist_back);
        title = (TextView) findViewById(R.id.tv_regist_title);
        btn = (Button) findViewById(R.id.btn_regist);
        tvCode = (Button) findViewById(R.id.text_verification_code);
        editCode = (EditText) findViewById(R.id.edit_verification_code);
        editPassword = (EditText) findViewById(R.id.edit_password);
        confirmPassword = (EditText) findViewById(R.id.edit_password_confirm);
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        layout_yaoqing = (RelativeLayout) findViewById(R.id.layout_yaoqing);
        yaoqing = (EditText) findViewById(R.id.edit_yaoqing);
        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        nickname = (EditText) findViewById(R.id.edit_nickname);

        tvCode.setOnClickListener(this);
        btn.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The invite code is only displayed in capitals here; the text itself is uppercased when
        // it is submitted.
        yaoqing.setTransformationMethod(new AllCapTransformationMethod());
        if (type.equals("1")){
            btn.setText("确认注册");
            title.setText("注册");
        }else {
            title.setText("重置密码");
            btn.setText("重置密码");
            layout_yaoqing.setVisibility(View.GONE);
            layout_nickname.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected int getFragmentContentId() {
        return super.getFragmentContentId();
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_regist_back:
                finish();
                break;
            case R.id.text_verification_code:
                // Stored in the field because Response reuses it for the randomNum request and the
                // result intent. checkUserInfo also compares against it to make sure the code was
                // requested for the same number.
                mobile = editMobile.getText().toString().trim();
                if (mobile.equals("")){
                    Toast.makeText(RegistActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else if (mobile.length() != 11) {
                    Toast.makeText(RegistActivity.this, "请填写正确的11位手机号码", Toast.LENGTH_SHORT).show();
                }else if (isGetCode) {
                    Toast.makeText(RegistActivity.this, "请勿重复获取", Toast.LENGTH_SHORT).show();
                } else {
                    // Stays disabled until a request step fails or the countdown finishes; both
                    // paths re-enable it.
                    tvCode.setEnabled(false);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("mobile", mobile);
                    // First of the two request steps; its reply is handled by the toRegester case
                    // in Response.
                    getJsonUtil().PostJson(RegistActivity.this,"/login/app_toRegester.shtml",map);
                }
                break;
            case R.id.btn_regist:    //注册
                checkUserInfo();
                break;
        }
    }
    /*
    检查用户输入的信息
     */
    private void checkUserInfo() {
        String code = editCode.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String conPassword = confirmPassword.getText().toString().trim();
        // This local shadows the mobile field, which keeps the number the code was requested for.
        String mobile = editMobile.getText().toString().trim();
        String nickName = null;
        String invitecode = null;

        if (mobile.equals("")){
            Toast.makeText(RegistActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(RegistActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else if (!code.equals(codenum)) {
            Toast.makeText(RegistActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
        } else if (!mobile.equals(this.mobile)) {
            Toast.makeText(RegistActivity.this, "手机号码与获取验证码的号码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // Nickname is validated only when registering. After trimming it must be 2 to 12
            // characters: "ab" passes and "a" fails. The return skips the password checks.
            if (type.equals("1")) {
                nickName = nickname.getText().toString().trim();
                invitecode = yaoqing.getText().toString().trim();
                if (nickName.length() < 2 || nickName.length() > 12) {
                    Toast.makeText(RegistActivity.this, "昵称为2-12个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The trimmed password must be 6 to 14 characters, so "12345" is rejected and "123456"
            // is accepted.
            if (password.length() < 6 || password.length() > 14) {
                Toast.makeText(RegistActivity.this, "密码为6-14个字符", Toast.LENGTH_SHORT).show();
            } else if (!conPassword.equals(password)) {
                Toast.makeText(RegistActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            } else if (type.equals("1")){
                Map<String, Object> paraMap = new HashMap<>();
                paraMap.put("userName", mobile);
                paraMap.put("mobile", mobile);
                paraMap.put("nickName", nickName);
                // An empty invite code is sent as an empty string; any letters are sent
                // uppercased.
                paraMap.put("invitecode", invitecode.toUpperCase());
                // The password is sent as the output of Md5Utils.encode, not as typed.
                paraMap.put("passWord", Md5Utils.encode(password));
                getJsonUtil().PostJson(this, regesterUser, paraMap,btn);
            }else {
                Map<String, Object> paraMap = new HashMap<>();
                paraMap.put("mobile", mobile);
                paraMap.put("passWord", Md5Utils.encode(password));
                getJsonUtil().PostJson(this, resetPass, paraMap,btn);
            }
        }
    }


    private boolean isGetCode = false;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // The reply is routed by the endpoint it answers; a string switch compares with equals, so
        // the urls must match exactly.
        switch (url) {
            case randomNum:    //获取验证码
                // Cleared on either outcome, so a failed send can be retried.
                isGetCode = false;
                if (code.equals("1")) {
                    tvCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_hui));
                    TUSHITAN = false;
                    present = System.currentTimeMillis()+60000;
                    CountDownButtonHelper helper = new CountDownButtonHelper(tvCode, "发送验证码", 60, 1);
                    // When the countdown ends, the listener restores the button to a usable "get
                    // again" state and clears any leftover isGetCode.
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            tvCode.setEnabled(true);
                            tvCode.setText("重新获取");
                            tvCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_green));
                            if (TUSHITAN){
                                UiUtils.getSingleToast(RegistActivity.this,"倒计时结束请重新获取");
                            }
                            if (isGetCode){
                                isGetCode = false;
                            }
                        }
                    });
                    helper.start();
                    // If the reply map lacks "randomNum", String.valueOf yields the text "null".
                    codenum = String.valueOf(((HashMap) obj).get("randomNum"));
                } else {
                    tvCode.setEnabled(true);
                    Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case regesterUser:
                if (code.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("mobile",mobile);
                    // The caller receives the mobile and the typed plain password, re-read from
                    // the field after trimming.
                    intent.putExtra("password",editPassword.getText().toString().trim());
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case resetPass:
                if (code.equals("1")) {
                    finish();
                } else {
                    Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            // On success this stores encryCode, raises isGetCode and chains the randomNum POST
            // with the stored mobile and type.
            case "/login/app_toRegester.shtml":
                if (code.equals("1")) {
                    encryCode = String.valueOf(((HashMap) obj).get("encryCode"));
                    isGetCode = true;
                    Map<String, Object> paraMap = new HashMap<>();
                    paraMap.put("encryCode",encryCode);
                    paraMap.put("mobile",mobile);
                    paraMap.put("type",type);
                    getJsonUtil().PostJson(RegistActivity.this,randomNum,paraMap);
                } else {
                    // On failure the button is re-enabled so the user can try again.
                    tvCode.setEnabled(true);
                    Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
