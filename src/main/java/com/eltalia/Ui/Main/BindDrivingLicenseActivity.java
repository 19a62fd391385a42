/*
 * Screen for binding a driving licence to the user. onClick checks the name, an 18-character
 * licence number and the archive number, then ForcedToLogin shows a confirmation dialog. The
 * dialog's positive button posts a Car request to /wzcx/app/bindJszh.shtml. Response gets the
 * reply for that path and closes the progress dialog. On code "1" it opens
 * MyDrivingLicenseActivity and finishes; any other code shows the server message. SHIFOUDIANJI is
 * set just before posting and cleared at the start of every Response, so taps while a request is
 * pending only show a toast.
 */
package com.eltalia.Ui.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

/**
 * 功能描述：绑定驾驶证
 */
public class BindDrivingLicenseActivity extends JsonActivity {


    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_driving_license)
    EditText mEditDrivingLicense;
    @BindView(R.id.edit_archives_number)
    EditText mEditArchivesNumber;
    @BindView(R.id.btn_bind)
    Button mBtnBind;
    private CustomDialog mCustomDialog;
    private HashMap<String, Object> mMap;
    /**
     * Guards against duplicate submissions: true from the moment the confirm button posts the
     * request until Response runs.
     */
    private boolean SHIFOUDIANJI = false;
    @BindView(R.id.tv_bind_tip)
    TextView mTvBindTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_driving_license);
        ExitUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setTitleText("绑定驾驶证");
        // Defaults to false when the launching intent carries no istosy extra; the value is then
        // stored on the istosy field.
        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;
        // Progress dialog reused for the bind request: shown with "正在绑定..." in the confirm handler
        // and cancelled in both Response branches.
        mCustomDialog = new CustomDialog(this, false);
        Drawable drawable1 = getResources().getDrawable(R.drawable.warning);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds; here the warning icon is a 13dp square converted to pixels.
        drawable1.setBounds(0, 0, UiUtils.dip2Px(13), UiUtils.dip2Px(13));
        mTvBindTip.setCompoundDrawables(drawable1, null, null, null);
        mTvBindTip.append("亲，驾证绑定后即可为您名下的车辆处理交通违章罚款，仅支持武汉籍驾证绑定。驾证绑定后不可解除绑定!");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Cleared before the url switch, so a reply for any path re-enables submitting, failures
        // included.
        SHIFOUDIANJI = false;
        switch (url) {
            case "/wzcx/app/bindJszh.shtml":
                if (code.equals("1")) {
                    mCustomDialog.cancel();
                    mMap = (HashMap<String, Object>) obj;
                    UiUtils.getSingleToast(this, "绑定成功");
                    Intent intent = new Intent(getApplicationContext(), MyDrivingLicenseActivity.class);
                    startActivity(intent);
                    mEditDrivingLicense.setText("");
                    mEditName.setText("");
                    finish();
                } else {
                    mCustomDialog.cancel();
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @OnClick(R.id.btn_bind)
    public void onClick() {
        // A request is still pending, so the tap only shows a "submitting" toast and sends
        // nothing.
        if (SHIFOUDIANJI) {
            UiUtils.getSingleToast(this, "提交中...");
            return;
        }
        //绑定确认
        if (mEditName.getText() == null || "".equals(mEditName.getText().toString().trim())) {
            UiUtils.getSingleToast(this, "请填写姓名");
            return;
        } else if (mEditDrivingLicense.getText() == null) {
            UiUtils.getSingleToast(this, "请填写驾驶证号");
            return;
        } else if (mEditDrivingLicense.getText().toString().trim().length() != 18) {
            UiUtils.getSingleToast(this, "驾驶证号为十八位");
            return;
        } else if (mEditArchivesNumber.getText() == null || (mEditArchivesNumber.getText() != null && "".equals(mEditArchivesNumber.getText().toString().trim()))) {
            UiUtils.getSingleToast(this, "请填写档案编号");
            return;
        } else {
            // All checks passed; ForcedToLogin only asks for confirmation and sends nothing by
            // itself.
            ForcedToLogin();
        }

    }

    //绑定请求及提示
    private void ForcedToLogin() {
        DialogGeneral.Builder builder = new DialogGeneral.Builder(this);
        builder.setMessage("亲，请确认绑定信息为您本人，确定后不能解除绑定哟！");
        builder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before posting so that a second tap during the network call is rejected at
                // the top of onClick.
                SHIFOUDIANJI = true;
                mCustomDialog.setText("正在绑定...").show();
                // Only userid, jszh, dabh and xm are filled; every other Car field stays null in
                // the posted object.
                com.eltalia.Ui.Main.Car mCar = new com.eltalia.Ui.Main.Car();
                mCar.userid = ShareUtil.getString(BindDrivingLicenseActivity.this, "userid");//用户id
                mCar.jszh = mEditDrivingLicense.getText().toString().trim();//驾证编号
                mCar.dabh = mEditArchivesNumber.getText().toString().trim();//档案编号
                mCar.xm = mEditName.getText().toString().trim(); //名字
                // The reply comes back to Response with this same path string, which is what its
                // switch matches on.
                getJsonUtil().PostJson(BindDrivingLicenseActivity.this, "/wzcx/app/bindJszh.shtml", mCar);
                dialog.dismiss();
            }
        });
        // The back button only closes the dialog; no request is sent and SHIFOUDIANJI stays false.
        builder.setNegativeButton("返回",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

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
