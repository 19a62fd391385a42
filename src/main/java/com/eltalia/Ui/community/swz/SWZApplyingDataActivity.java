/*
 * Collects a moderator application (the board to moderate, real name, QQ, applicant phone,
 * emergency contact name and phone, and a reason) and passes the values as extras to
 * SecondApplyingModeratorActivity. handleIntent supplies a phone number and a preset board code.
 * initDate turns that code into the board label and sqbk, fills the phone and wires the listeners.
 * The board can also be picked from a list, whose index maps through options1Itemss to a code. On
 * submit, each field except the reason must be filled, and the emergency number must pass
 * StringUtils.shoujihao.
 */
package com.eltalia.Ui.community.swz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.SecondApplyingModeratorActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**申请版主界面
 */
public class SWZApplyingDataActivity extends JsonActivity implements View.OnClickListener{
    /**
     * 电话号码
     */
    private String shoujihaoma;
    /**
     * LOG
     */
    private String LOG = "SWZApplyingDataActivity";
    /**
     *提交
     */
    private Button dddetail_btn;
    /**
     *申请人姓名
     */
    private EditText name;
    /**
     *QQ号码
     */
    private EditText qq;
    /**
     *申请人联系方式
     */
    private TextView phone;
    /**
     *紧急联系人姓名
     */
    private EditText jjname;
    /**
     *紧急联系人联系方式
     */
    private EditText jjphone;
    /**
     *申请理由
     */
    private EditText reason;
    /**
     * 申请的版块代码
     * 晒违章 : "swz"
     * 滴滴哒 : "ddd"
     * 帮帮忙 : "bbm"
     */
    private String  sqbk;
    /**
     * 申请版块类型
     */
    private String  bk;
    /**
     * 申请版主板块布局，点击以下拉单形式选择版主。
     */
    private RelativeLayout ll_bankuai;
    /**
     * 显示你要选择的版主
     */
    private TextView ll_tv;
    /**
     * 已输入字数
     */
    private TextView tv_zishu;
    /**
     * 选择器显示的版块名称
     */
    private List<String> options1Items;
    /**
     * 自定义选择器
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * 与版块名称一一对应的版块代码
     */
    private  String[] options1Itemss = {"swz","ddd","bbm"};

    /**
     * Nothing in this screen sends a request, so there is no reply to handle; the data only moves
     * on to the next activity.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swz_applying_data);
        ExitUtil.getInstance().addActivity(this);
        SwzExitUtil.getInstance().addActivity(this);
        // 内容
        options1Items = new ArrayList<String>();
        // Order matters: position i here must match options1Itemss[i], because a picked index is
        // looked up in both. For example, index 1 shows 滴滴哒 and sets sqbk to ddd.
        options1Items.add("晒违章");
        options1Items.add("滴滴哒");
        options1Items.add("帮帮忙");
        setTitleText("申请版主");
        setRightVisibity(false);
        // initView must run before initDate and initCustomOptionPicker, since both use the views
        // it finds; options1Items is filled above for the same reason.
        initView();
        initDate();
        initCustomOptionPicker();
    }
    @Override
    protected void handleIntent(Intent intent) {
        // The applicant phone and preset board code arrive as the extras shoujihaomass and bk.
        // initDate reads both, so they only take effect if this has run by then.
        shoujihaoma=intent.getStringExtra("shoujihaomass");
        bk=intent.getStringExtra("bk");
    }
    /**
     * 初始化布局控件
     */
    private void initView(){
        dddetail_btn=(Button) findViewById(R.id.dddetail_btn);
        name=(EditText) findViewById(R.id.et_apply_person_name);
        qq=(EditText) findViewById(R.id.et_apply_person_QQ);
        phone=(TextView) findViewById(R.id.et_apply_person_phone);
        jjname=(EditText) findViewById(R.id.et_emergency_contact_name);
        jjphone=(EditText) findViewById(R.id.et_emergency_contact_phone);
        reason=(EditText) findViewById(R.id.et_apply_reason);
        ll_bankuai=(RelativeLayout) findViewById(R.id.ll_bankuai);
        ll_tv=(TextView) findViewById(R.id.ll_tv);
        tv_zishu=(TextView) findViewById(R.id.tv_zishu);
    }
    /**
     * 初始化数据
     */
    public void initDate(){
        //顶部返回按钮
        getFanHuiImageView().setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View v){
                // Back opens SWZPhoneNumberActivity instead of just leaving this screen, then
                // finishes this one so it does not stay on the stack.
                startActivity(new Intent(SWZApplyingDataActivity.this,
                        SWZPhoneNumberActivity.class));
                SWZApplyingDataActivity.this.finish();
            }
        });
        dddetail_btn.setOnClickListener(this);
        ll_bankuai.setOnClickListener(this);
        Alog.e(LOG,"申请版主类型为:-----"+bk);
        // Maps the preset code to its label and sets sqbk; for example, bk = ddd shows 滴滴哒 and
        // makes sqbk ddd.
        if("bbm".equals(bk)){
            ll_tv.setText("帮帮忙");
            sqbk="bbm";
        }else if("ddd".equals(bk)){
            ll_tv.setText("滴滴哒");
            sqbk="ddd";
        }else if("swz".equals(bk)){
            ll_tv.setText("晒违章");
            sqbk="swz";
        }else{
            // An absent or unknown code leaves sqbk unset, so submit is refused until a board is
            // picked from the list.
            ll_tv.setText("请选择版主类型");
        }
        // The phone field is only filled and greyed when a number was passed in. Otherwise it
        // keeps its layout text, and the submit check on it reads that text.
        if(shoujihaoma!=null) {
            phone.setText(shoujihaoma);
            phone.setTextColor(getResources().getColor(R.color.gray_3));

        }
        // Added once the views exist, so the counter follows every edit of the reason.
        reason.addTextChangedListener(watcher);
    }
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts characters after trimming, so leading and trailing spaces are not counted;
            // for example, "  ab " shows 2/300. The 300 is only displayed, not enforced here.
            int xx=reason.getText().toString().trim().length();
            tv_zishu.setText(xx+"/300");
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dddetail_btn:
                // Every field is trimmed before the checks, so input made only of spaces counts as
                // empty.
                String zsxm = name.getText().toString().trim();
                String sqrqq = qq.getText().toString().trim();
                String sqrhd = phone.getText().toString().trim();
                String jjlxr = jjname.getText().toString().trim();
                String jjlxhd = jjphone.getText().toString().trim();
                String sqly = reason.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a single toast. The
                // board comes first, and the reason is never checked.
                if (TextUtils.isEmpty(sqbk)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请选择版主类型");
                    return;
                } else if (TextUtils.isEmpty(zsxm)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请填写身份证上的姓名");
                    return;
                } else if (TextUtils.isEmpty(sqrqq)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请填写申请人QQ");
                    return;
                } else if (TextUtils.isEmpty(sqrhd)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请输入手机号码");
                    return;
                } else if (TextUtils.isEmpty(jjlxr)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请填写紧急联系人的姓名");
                    return;
                } else if (TextUtils.isEmpty(jjlxhd)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请填写紧急联系人的电话");
                    return;
                } else if (!StringUtils.shoujihao(jjlxhd)) {
                    UiUtils.getSingleToast(SWZApplyingDataActivity.this, "请输入正确的手机号码");
                    return;
                }
                // This screen is not finished, so it stays beneath the next one and can be
                // returned to.
                Intent intent=new Intent(this,SecondApplyingModeratorActivity.class);
                //申请版块
                intent.putExtra("sqbk",sqbk);
                //真实姓名
                intent.putExtra("zsxm",zsxm);
                //申请人QQ,
                intent.putExtra("sqrqq",sqrqq);
                //申请人号码
                intent.putExtra("sqrhd",sqrhd);
                //紧急联系人姓名
                intent.putExtra("jjlxr",jjlxr);
                //紧急联系人号码
                intent.putExtra("jjlxhd",jjlxhd);
                //申请理由
                intent.putExtra("sqly",sqly);
                // The preset code goes along next to sqbk; the two differ when the user picked
                // another board from the list.
                intent.putExtra("bk",bk);
                startActivity(intent);

                break;
            case R.id.ll_bankuai:
                //条件选择器
                OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The picker shows one level, so only options1 is used; it indexes both
                        // the label list and the code array.
                        ll_tv.setText(options1Items.get(options1));
                        sqbk=options1Itemss[options1];
                    }
                })
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .build();
                // Fed the same three labels, so the chosen index is 0 to 2 and stays inside
                // options1Itemss.
                pickerView.setPicker(options1Items);
                pickerView.show();
                break;
        }
    }
    /**
     * 自定义条件选择器
     */
    private void initCustomOptionPicker() {
        // Builds a dialog picker with a custom layout whose finish and cancel views drive it by
        // hand.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                // Same mapping as the inline picker: label and code come from the same index.
                sqbk=options1Itemss[options1];
                ll_tv.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the current choice to the select listener above, which sets sqbk
                        // and the label.
                        pvCustomOptions.returnData();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; sqbk and the label keep their previous
                        // values.
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .build();
        // Loaded with the same label list, so positions line up with options1Itemss.
        pvCustomOptions.setPicker(options1Items);
    }
}
