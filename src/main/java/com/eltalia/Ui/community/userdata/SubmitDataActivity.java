/*
 * Collects a name, phone number and sex, checks them, and posts them together with the stored user
 * id and an item id from the calling screen to the gift endpoint. The reply comes back through
 * Response, keyed by that URL. On success the activity broadcasts a gift-count refresh and closes;
 * on failure it only shows the server message.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;

import java.util.HashMap;

public class SubmitDataActivity extends JsonActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private RadioGroup rgSex;
    private Button btCommit;
    private String lpid;
    public static final String GIFTURL = "/userInfo/app/rankGiftOnline.shtml";
    /**
     * Holds the id of the checked radio button in rgSex, written by the group's change listener.
     */
    private int checkedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_data);
        //添加到管理器中
        ExitUtil.getInstance().addActivity(this);
        //设置标题
        setTitleText("提交资料");
        //返回
        getTvBaseRight().setOnClickListener(new View.OnClickListener() {
            // The title bar's right view acts as a back button and just closes this screen.
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //得到详情页传过来的ID
        lpid = getIntent().getStringExtra("lpid");
        // lpid must be read before any submit, since it is sent as the request's "id" field.
        initView();
    }

    private void initView() {
        /*
        *
        * 控件初始化
        * */

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        btCommit = (Button) findViewById(R.id.bt_commit);
        // The listener is attached before the first child is checked below, so that initial
        // selection already writes checkedId.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("checkedId","      "+checkedId);
                SubmitDataActivity.this.checkedId=checkedId;
            }
        });
        RadioButton childAt = (RadioButton) rgSex.getChildAt(0);
        // Checking the first button by default means a sex value is always selected unless the
        // user changes it.
        childAt.setChecked(true);
        btCommit.setOnClickListener(this);

    }

    /**
     * The base activity delivers each reply here with the path it was posted to; only GIFTURL is
     * handled.
     */
    @Override
    protected void Response(String msg, Object result, String error_code, String requestUrl) {
        /*解析json串*/
        switch (requestUrl) {
                  /*提交资料返回*/
            case GIFTURL:
                // Concatenating with "" turns a null code into "null", so a reply without a code
                // matches neither branch and shows nothing.
                if ("1".equals("" + error_code)) {
                    UiUtils.getSingleToast(this, msg);
                    Intent intent=new Intent("cn.refresh.giftNumber");
                    intent.putExtra("position","4");
                    sendBroadcast(intent);

                    finish();
                }else if ("0".equals("" + error_code)) {//若果为 零
                    //信息提示
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }


    @Override
    protected BaseFragment getFirstFragment() {
        /*提交资料没有切换*/
        return null;
    }

    @Override
    public void onClick(View v) {
        /*根据id处理对应的点击事件*/
        switch (v.getId()) {
            case R.id.bt_commit:
                /*当用户点击提交的时候*/
                //判断条件----------------------------------
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "请输入您的手机号");
                    return;
                }
                // After the empty checks, the trimmed phone text must also pass
                // StringUtils.shoujihao, or the request is not sent.
                if (!StringUtils.shoujihao(etPhone.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "请输入正确的手机号码");
                    return;
                }
                //得到请求需要的参数--------------------------------------
                HashMap<String, Object> map = new HashMap<>();
                /*本地保存的userid*/
                String userid = ShareUtil.getString(this, "userid");
                // The user id comes from the value stored under "userid"; it is read on each
                // submit, not cached.
                map.put("userId", userid);
                /*详情页传过来的ID*/
                map.put("id", lpid);
                /*用户填写的手机号*/
                map.put("phone", etPhone.getText().toString().trim());
                /*用户填写的姓名*/
                map.put("name", etName.getText().toString().trim());
                // Compares the checked view id with 1 and 2; any other id leaves "sex" out of the
                // request.
                if (checkedId==1){
                    map.put("sex", "男");
                }else if(checkedId==2){
                    map.put("sex", "女");
                }
                // Unlike the address screen, this post also passes the submit button along with
                // the parameters.
                getJsonUtil().PostJson(this,GIFTURL,map,btCommit);
                break;
        }

    }

}
