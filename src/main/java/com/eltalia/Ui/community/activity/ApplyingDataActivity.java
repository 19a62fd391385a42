/*
 * Collects a merchant applicant's details as one step of an application flow. The applicant phone
 * arrives as an intent extra and is shown read-only. Pressing next checks that the five typed
 * fields are filled and that the emergency phone is well formed, then forwards all six values to
 * MerchantinfoActivity as extras. The back arrow opens ConfirmPhoneNumberActivity and closes this
 * screen.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.View.StringUtils;

public class ApplyingDataActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Phone number passed in by the previous screen; if the extra is missing it is null, so the
     * phone view shows nothing and a null lxrdh extra is forwarded.
     */
    private String shoujihaomass;
    private EditText etbusyName,etApplyName,etQQNum,etEmergencyContact,etEmergencyPhone;
    /**
     * Named like an input but declared as a TextView, so it only displays the phone passed in.
     */
    private TextView etApplyPhone;
    private Button btNext;
    private ImageView iv_select_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying_data);
        ExitUtil.getInstance().addActivity(this);
    initView();
    }

    private void initView() {
        shoujihaomass = getIntent().getStringExtra("shoujihaomass");
        iv_select_back = (ImageView) findViewById(R.id.iv_select_back);
        etbusyName = (EditText) findViewById(R.id.et_busyname);
        etApplyName = (EditText) findViewById(R.id.et_applyname);
        etQQNum = (EditText) findViewById(R.id.et_qqnum);
        etApplyPhone= (TextView) findViewById(R.id.et_applyphone);
        etEmergencyContact = (EditText) findViewById(R.id.et_emergency_name);
        etEmergencyPhone = (EditText) findViewById(R.id.et_emergency_phone);
        btNext = (Button) findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        //直接传手机号给申请人电话的TextView上
        etApplyPhone.setText(shoujihaomass);
        iv_select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new confirmation screen and closes this one, rather than relying on the
                // back stack to return.
                startActivity(new Intent(ApplyingDataActivity.this,ConfirmPhoneNumberActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                String sjmc = etbusyName.getText().toString();
                String lxrxm = etApplyName.getText().toString();
                String qq = etQQNum.getText().toString();
                String jjlxr = etEmergencyContact.getText().toString();
                String jjlxrdh = etEmergencyPhone.getText().toString();
                // Checks run in form order and stop at the first failure, so only one toast shows;
                // for example, an empty merchant name and an empty QQ report only the merchant
                // name.
                if (TextUtils.isEmpty(sjmc)) {
                    Toast.makeText(this, "商户名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(lxrxm)) {
                    Toast.makeText(this, "申请人姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(qq)) {
                    Toast.makeText(this, "申请QQ不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(jjlxr)) {
                    Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(jjlxrdh)) {
                    Toast.makeText(this, "紧急联系人号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the emergency phone is format-checked; the applicant phone came from the
                // previous screen and is not checked again.
                if(!StringUtils.shoujihao(jjlxrdh)){
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, MerchantinfoActivity.class);
                intent.putExtra("sjmc", sjmc);
                intent.putExtra("lxrxm", lxrxm);
                intent.putExtra("qq", qq);
                // The applicant phone is forwarded from the intent extra, not read back from
                // etApplyPhone.
                intent.putExtra("lxrdh", shoujihaomass);
                intent.putExtra("jjlxr", jjlxr);
                intent.putExtra("jjlxrdh", jjlxrdh);
                // This screen is not finished, so returning from MerchantinfoActivity shows the
                // form again with its entries.
                startActivity(intent);
                break;
        }
    }
    @Override
    public boolean hasTitle() {
        return false;
    }
}
