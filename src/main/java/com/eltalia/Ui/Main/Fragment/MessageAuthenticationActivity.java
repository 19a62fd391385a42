/*
 * Runs an SMS code check for login. Tapping get-code validates the phone, posts it to the register
 * endpoint and starts a countdown on the button. Response then sends a second request for the code
 * when the returned encryCode decodes to the expected constant, and stores the code and the mobile
 * it was issued for. Tapping next compares the typed phone and code against those stored values,
 * then returns the phone and APP.API_UUID to the caller with RESULT_OK. HUOQUYANZENGMA limits the
 * second request to one per countdown.
 */
package com.eltalia.Ui.Main.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.Ui.community.cyh.CountDownButtonHelper;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.StringUtils;

import java.util.HashMap;

public class MessageAuthenticationActivity extends JsonActivity {
    private EditText etPhone;
    private EditText etVertifiCode;
    private Button btGetCode;
    private Button btNext;
    public final String LOG = "MessageAuthenticationActivity";
    /**
     * Stays null until the getRadnomNum response arrives; the next button treats null as a wrong
     * code.
     */
    private String randomNum;
    /**
     * Mobile number echoed by the server with the code; next compares it with the typed phone.
     */
    private String mobileshouihao;
    private String shoujihaomass;
    /**
     * Set when the second request is sent and cleared when the countdown finishes, so further
     * register responses within one countdown do not request another code.
     */
    private boolean HUOQUYANZENGMA = false;
    /**
     * Cleared just before a successful finish.
     */
    private boolean TUSHITAN = true;
    /**
     * Time in milliseconds 60 seconds after the latest get-code tap.
     */
    private long present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.message_authentication_activity );
        setTitleText( "短信验证登录" );

        initView();
        initDate();
    }

    private void initView() {
        etPhone = (EditText) findViewById( R.id.et_phone );
        etVertifiCode = (EditText) findViewById( R.id.et_vertifi_code );
        btGetCode = (Button) findViewById( R.id.bt_getcode );
        btNext = (Button) findViewById( R.id.bt_next );

    }

    private void initDate() {

        btNext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoujihaomass = etPhone.getText().toString().trim();
                String yanzhengma = etVertifiCode.getText().toString().trim();
                // Checks in order: empty phone, bad format, empty code, no code received, wrong
                // code, then phone changed since the code was sent. For example, a code sent to
                // one number is rejected if the field now holds another.
                if (TextUtils.isEmpty( shoujihaomass )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "手机号码不能为空请重新输入" );
                } else if (!StringUtils.shoujihao( shoujihaomass )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "请输入正确的手机号码" );
                } else if (TextUtils.isEmpty( yanzhengma )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "验证码不能为空请重新输入" );
                } else if (randomNum == null) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "验证码不正确请重新输入" );
                } else if (!randomNum.equals( yanzhengma )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "验证码不正确请重新输入" );
                } else if (!mobileshouihao.equals( shoujihaomass )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "验证码不正确请重新输入" );
                } else {
                    TUSHITAN = false;
                    Intent intent = new Intent();
                    intent.putExtra( "mobile", shoujihaomass );
                    intent.putExtra( "API_UUID", APP.API_UUID );
                    setResult( Activity.RESULT_OK, intent );
                    finish();
                }
            }
        } );

        btGetCode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoujihaomass = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty( shoujihaomass )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "手机号码不能为空请重新输入" );
                } else if (!StringUtils.shoujihao( shoujihaomass )) {
                    UiUtils.getSingleToast( MessageAuthenticationActivity.this, "请输入正确的手机号码" );
                } else {
                    // Grey while counting down; the finish listener below restores the green
                    // background.
                    btGetCode.setBackground(getResources().getDrawable(R.drawable.bg_conner_hui));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put( "mobile", shoujihaomass );
                    Alog.e( LOG, "第一次开始请求网络完成" );
                    getJsonUtil().PostJson( MessageAuthenticationActivity.this, "/login/app_toRegester.shtml", map );
                    present = System.currentTimeMillis()+60000;
                    // Counts down on btGetCode with the given suffix text; on finish the button is
                    // restored and labelled for retry.
                    CountDownButtonHelper helper = new CountDownButtonHelper( btGetCode, "后重新发送", 60, 1 );
                    helper.setOnFinishListener( new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            btGetCode.setBackground( getResources().getDrawable(R.drawable.bg_conner_green));
                            btGetCode.setText( "重新获取" );
                            if (TUSHITAN){
                            }if (HUOQUYANZENGMA){
                                // Lets the next get-code tap request a fresh code.
                                HUOQUYANZENGMA = false;
                            }
                        }
                    } );
                    helper.start();
                    Alog.e( LOG, "第一次请求网络完成" );
                }
            }
        } );
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/login/app_toRegester.shtml":
                if (code.equals( "1" )) {
                    String encryCode = (String) ((HashMap) obj).get( "encryCode" );
                    // encryCode is Base64-decoded only for the comparison below; the raw encoded
                    // string is what gets sent on.
                    String s = new String( Base64.decode( encryCode.getBytes(), Base64.DEFAULT ) );
                    Alog.e( LOG, "第一次请求成功后准备发起第二次网络请求" );
                    // Both conditions are required: the decoded value must match, and no code may
                    // have been requested in this countdown.
                    if ("ENCRY_CODE_PLACEHOLDER".equals( s ) && !HUOQUYANZENGMA) {
                        HUOQUYANZENGMA = true;
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put( "mobile", shoujihaomass );
                        maps.put( "encryCode", encryCode );
                        // Sends type "6" with the mobile and the encoded value unchanged.
                        maps.put( "type", "6" );
                        getJsonUtil().PostJson( this, "/login/app_getRadnomNum.shtml", maps );
                        Alog.e( LOG, "第二次请求网络完成" );
                    }
                }
                break;
            case "/login/app_getRadnomNum.shtml":
                // The code is stored without checking the response code, and the log line leaves
                // the code out.
                Alog.e( LOG, "第二次请求网络返回数据" );
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                randomNum = (String) map.get( "randomNum" );
                mobileshouihao = (String) map.get( "mobile" );
                Alog.e( LOG, "第二次请求网络返回数据验证码为:" );
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so no fragment is shown first.
        return null;
    }

}
