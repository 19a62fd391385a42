/*
 * Shows and edits the signed-in user's profile. Rows are filled from values stored through
 * ShareUtil and from the intent's userDataMap, and each row tap is handled in onClick. Sex and
 * drive-age choices come from an OptionsPickerView and are posted to the update-user-info path;
 * when the answer's status is "1", Response writes the chosen value back to ShareUtil and to the
 * label. Other rows open separate screens, and two of them are started for a result that
 * onActivityResult copies into the signature and mobile labels. onStop posts a refresh string on
 * the default EventBus.
 */
package com.eltalia.Ui.community.userdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.activity.main.TalentInformationActivity;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.Main.me.UpdatePasswordActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人资料
 */

public class EditorPersonalDataActivity extends JsonActivity implements View.OnClickListener{

    //页面控件
    private RelativeLayout rlHead;
    private RelativeLayout rlNickName;
    private RelativeLayout rlSex;
    private RelativeLayout rlDriviTime;
    private RelativeLayout layout_shouji;
    private RelativeLayout layoutMima;
    private RelativeLayout layout_mima_rl_pay_the_password;
    private TextView tvNickName;
    private TextView tvSex;
    private TextView tvDrivieAge;
    private TextView tvMobile;
    private RelativeLayout rl_talent_show, rl_autograph;
    private  TextView tv_nick_qianming;

    /**
     * Built fresh on each sex selection with "sex" and "userid"; Response reads "sex" from it
     * again after a successful post.
     */
    private HashMap<String,String> map;//修改性别
    /**
     * Built fresh on each drive-age selection; Response reads "driveAge" from it on success.
     */
    private HashMap<String,String> mapAge;//修改驾龄
    //升级达人页面
    private View view_daren;

    /**
     * Set just before each post and read in Response to choose between map and mapAge. It holds
     * only the kind of the most recent post.
     */
    int whichUpdate;//0 性别  1驾龄

    //驾龄选项
    private List<String> driveAgeList;

    /**
     * Becomes "2" when the gesture-pass request returns true and "1" otherwise, then goes to
     * GesturesPasswordActivity as an extra.
     */
    private String gesturesPassword;
    private String mobile,daren,sfdr,registFrom;
    private HashMap<String, String> userDataMap;

    /**
     * Request code for ResetMobileActivity. onActivityResult matches it with the literal 101, so
     * the two values must stay equal.
     */
    private int RESET_MOBILE = 101;
    //请求路径
    private final String UPDATEUSERINFO_URL="/userInfo/app/updateUserInfo.shtml";//修改用户信息接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_personal_data);
        ExitUtil.getInstance().addActivity(EditorPersonalDataActivity.this);
        setRightVisibity(false);
        setTitleText("个人资料");

        // The starting intent must carry extras with a serializable HashMap under "userDataMap",
        // because onClick later reads "hdpurl" from it for the head row.
        userDataMap = (HashMap<String, String>) this.getIntent().getExtras().getSerializable("userDataMap");//获取个人信息
        // Read once here and copied into sfdr by initView, which initDate then reads, so initView
        // must run before initDate.
        daren = ShareUtil.getString(this,"daren");

        initView();
        initDate();
    }

    private void initView() {
        tv_nick_qianming = (TextView) findViewById(R.id.tv_nick_qianming);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvDrivieAge = (TextView) findViewById(R.id.tv_drivie_age);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        rlDriviTime = (RelativeLayout) findViewById(R.id.rl_drivi_time);
        layout_shouji = (RelativeLayout) findViewById(R.id.layout_shouji);
        layoutMima= (RelativeLayout) findViewById(R.id.layout_mima);
        layout_mima_rl_pay_the_password= (RelativeLayout) findViewById(R.id.layout_mima_rl_pay_the_password);
        tvMobile = (TextView)findViewById(R.id.tv_mobile);

        //个性签名
        rl_autograph = (RelativeLayout) findViewById(R.id.rl_autograph);
        rl_talent_show = (RelativeLayout) findViewById(R.id.rl_talent_show);
        view_daren = findViewById(R.id.view_daren);

        rlHead.setOnClickListener(this);
        rlDriviTime.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        layout_shouji.setOnClickListener(this);
        layoutMima.setOnClickListener(this);
        layout_mima_rl_pay_the_password.setOnClickListener(this);
        rl_autograph.setOnClickListener(this);
        rl_talent_show.setOnClickListener(this);


        // These labels come from the ShareUtil store, not from userDataMap.
        tvNickName.setText(ShareUtil.getString(this, "nickName"));
        tvDrivieAge.setText(ShareUtil.getString(this, "driveAge"));
        String sex = ShareUtil.getString(this, "sex");

        // Sex is stored as a code: "1" shows 男 and "2" shows 女. Any other value leaves the label
        // as the layout set it.
        if("1".equals(sex)){
            tvSex.setText("男");
        }else if("2".equals(sex)){
            tvSex.setText("女");
        }

        mobile = ShareUtil.getString(this, "mobile");
        registFrom = ShareUtil.getString(this, "registFrom");
        String loginType = ShareUtil.getString(this, "LoginType");
        String gxqm = ShareUtil.getString(this, "gxqm");

        sfdr = daren;//判断是否达人
        // The password row is hidden only when the account's registFrom value is "weixin".
        if ("weixin".equals(registFrom)){
            layoutMima.setVisibility(View.GONE);
        }else{
            layoutMima.setVisibility(View.VISIBLE);
        }
        // A null mobile becomes empty text, so the row shows blank instead of failing.
        if (mobile!=null) {
            tvMobile.setText(mobile);
        }else {
            tvMobile.setText("");
        }

        if (gxqm==null|| gxqm.isEmpty() ){
            tv_nick_qianming.setText("");
        }else{
            tv_nick_qianming.setText(gxqm);
        }
    }

    private void initDate() {
        // Both branches make the talent-show row and view_daren visible, so the value of sfdr does
        // not change what is shown here.
        if("1".equals(sfdr)){ //达人可以看到达人秀
            rl_talent_show.setVisibility(View.VISIBLE);
            view_daren.setVisibility(View.VISIBLE);
        }else{ //非达人可以看到升级达人
            rl_talent_show.setVisibility(View.VISIBLE);
            view_daren.setVisibility(View.VISIBLE);
        }
    }

    //请求回调接口
    @Override
    protected void Response(String msg, Object data, String status, String url) {
        // A switch on a String needs constant case labels; UPDATEUSERINFO_URL works as one because
        // it is final with a literal initializer.
        switch (url){
            case UPDATEUSERINFO_URL:
                // On success, whichUpdate picks which map to persist. For example, choosing 女 put
                // "2" into map, so "2" is saved under "sex" and the label shows 女.
                if("1".equals(status)){
                    //success 修改 性别0 驾龄1
                    if(whichUpdate == 0){
                        ShareUtil.putString(this,"sex",map.get("sex"));
                        String sex = map.get("sex");
                        if("1".equals(sex)){
                            tvSex.setText("男");
                        }else if("2".equals(sex)){
                            tvSex.setText("女");
                        }
                    }
                    if(whichUpdate == 1){
                        ShareUtil.putString(this,"driveAge",mapAge.get("driveAge"));
                        tvDrivieAge.setText(mapAge.get("driveAge"));
                    }
                    UiUtils.getSingleToast(this,"修改成功！");
                }else{
                    // Only the drive-age label is rolled back on failure, because the sex label is
                    // not changed until success.
                    if(whichUpdate == 1){
                        tvDrivieAge.setText(ShareUtil.getString(this, "driveAge"));
                    }
                    UiUtils.getSingleToast(this,"修改失败！");
                }
                break;
            case "/login/app/toGesturePass.shtml":
                if ("1".equals(status)){
                    // Unboxing cast: for this path, data must arrive as a non-null Boolean.
                    boolean result = (boolean) data;
                    if (result) {
                        gesturesPassword = "2";
                    }else{
                        gesturesPassword = "1";
                    }
                    Intent mPaymentPassword = new Intent(this, GesturesPasswordActivity.class);
                    mPaymentPassword.putExtra("gesturesPassword",gesturesPassword);
                    this.startActivity(mPaymentPassword);
                }else {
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

        switch (v.getId()){
            case R.id.layout_mima:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.layout_mima_rl_pay_the_password:
                // This row opens nothing right away; it posts a request, and
                // GesturesPasswordActivity starts from Response once the answer comes back.
                RequestNetworkLogin();
                break;
            case R.id.rl_head:  //修改头像
                Intent headIntent = new Intent(this,UpdateHeadActivity.class);
                // Logs the whole userDataMap and then reads "hdpurl", so a null map would fail
                // here.
                Log.i("headimg","    "+userDataMap.toString());
                headIntent.putExtra("headimg",userDataMap.get("hdpurl"));
                startActivity(headIntent);
                break;
            case R.id.rl_nick_name: //修改昵称
                Intent intent1 = new Intent(this,UpdateNickNameActivity.class);
                // The same editor serves nickname (type "1") and signature (type "2"). Only the
                // signature is started for a result; the nickname label is refreshed in onRestart
                // from ShareUtil instead.
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.rl_autograph: //修改个性签名
                Intent rlIntent1 = new Intent(this,UpdateNickNameActivity.class);
                rlIntent1.putExtra("type","2");
                startActivityForResult(rlIntent1, 85);
                break;
            case R.id.rl_sex: //修改性别
                // The order of the list decides the code that is sent: index 0 is 男, which maps to
                // "1", and index 1 is 女, which maps to "2".
                final List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                OptionsPickerView pickerView = new OptionsPickerView.Builder(EditorPersonalDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the index of the first picker wheel in list; options2 and
                        // options3 are unused because only one level is set.
                        String sex = list.get(options1);
                        map = new HashMap<>();
                        if("男".equals(sex)){
                            map.put("sex","1");
                        }else if("女".equals(sex)){
                            map.put("sex","2");
                        }
                        whichUpdate = 0;//修改性别
                        // The userid is read from ShareUtil when the option is confirmed. The
                        // answer is handled in Response under the same path.
                        map.put("userid",ShareUtil.getString(EditorPersonalDataActivity.this,"userid"));
                        getJsonUtil().PostJson(EditorPersonalDataActivity.this,UPDATEUSERINFO_URL,map);
                    }
                }).setCancelText("取消").setSubmitText("确定").build();
                pickerView.setPicker(list);
                pickerView.show();
                break;
            case R.id.rl_drivi_time:    //修改开车时间
                // Rebuilt on every tap with 12 entries: index 0 is 未满一年 and index 11 is 十年以上. The
                // selected text itself is sent, so options1 = 3 posts "3年", not a number.
                driveAgeList = new ArrayList<>();
                driveAgeList.add("未满一年");
                driveAgeList.add("1年");driveAgeList.add("2年");driveAgeList.add("3年");
                driveAgeList.add("4年");driveAgeList.add("5年");driveAgeList.add("6年");driveAgeList.add("7年");
                driveAgeList.add("8年");driveAgeList.add("9年");driveAgeList.add("10年");driveAgeList.add("十年以上");
                OptionsPickerView pickerView1 = new OptionsPickerView.Builder(EditorPersonalDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        mapAge = new HashMap<>();
                        mapAge.put("driveAge",driveAgeList.get(options1));
                        mapAge.put("userid",ShareUtil.getString(EditorPersonalDataActivity.this,"userid"));

                        whichUpdate = 1;//修改驾龄
                        // The label changes before the request is posted, since an offline failure
                        // answers at once; Response sets it again on success and restores the
                        // saved value on failure.
                        tvDrivieAge.setText(driveAgeList.get(options1));
                        getJsonUtil().PostJson(EditorPersonalDataActivity.this,UPDATEUSERINFO_URL,mapAge);
                    }
                }).setCancelText("取消").setSubmitText("确定").build();
                pickerView1.setPicker(driveAgeList);
                pickerView1.show();
                break;

            //进入达人秀审请页面
            case R.id.rl_talent_show:
                startActivity(new Intent(this, TalentInformationActivity.class));
                break;

            case R.id.layout_shouji:// 修改手机号
                // These are final locals because the dialog's button listener captures them.
                final String mobile=ShareUtil.getString(this, "mobile");
                final String nickName = ShareUtil.getString(this, "nickName");
                // With an empty stored mobile, the confirmation dialog is skipped and the bind
                // screen opens directly. The break inside the if leaves the switch.
                if("".equals(mobile)){//没有绑定手机号，点后直接跳转绑定页面
                    Intent intentshouji = new Intent(this, ResetMobileActivity.class);
                    intentshouji.putExtra("username", nickName);
                    intentshouji.putExtra("mobile", mobile);
                    intentshouji.putExtra("type", "3");
                    startActivityForResult(intentshouji, RESET_MOBILE);
                    break;
                }
                final DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(this);
                dialogBuilder.setMessage(R.string.update_mobile);
                // Confirming starts the same ResetMobileActivity request as the no-mobile case,
                // with type "3" and RESET_MOBILE, and then dismisses the dialog.
                dialogBuilder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EditorPersonalDataActivity.this, ResetMobileActivity.class);
                        intent.putExtra("username", nickName);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("type", "3");
                        startActivityForResult(intent, RESET_MOBILE);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                break;
            default:
                break;
        }
    }

    /** 支付密码修改
     *
     */
    private void RequestNetworkLogin() {
        Map<String, String> paramsd = new HashMap<>();
        // The key here is "userId", while the update maps use "userid"; both read the same stored
        // "userid" value.
        paramsd.put("userId", ShareUtil.getString(this, "userid"));
        getJsonUtil().PostJson(this, "/login/app/toGesturePass.shtml", paramsd);
    }

    /**
     * 个性签名、手机号修改返回
     *
     * @param requestCode     请求标示
     * @param resultCode      结果标示
     * @param data           返回的内容
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 85 is the signature editor and 101 is the mobile screen. data is read only on RESULT_OK,
        // so a cancelled screen leaves the labels unchanged.
        switch (requestCode) {
            case 85:
                if (resultCode == RESULT_OK) {
                    tv_nick_qianming.setText(data.getStringExtra("gxqm"));
                }
                break;
            case 101: {

                if (resultCode == RESULT_OK) {
                    tvMobile.setText(data.getStringExtra("mobile"));
                }
            }
            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the nickname after returning from UpdateNickNameActivity, since that screen
        // returns no result and is expected to store the new name in ShareUtil.
        tvNickName.setText(ShareUtil.getString(this, "nickName"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted on every stop, including when a child screen from this page covers it, so
        // subscribers to this string refresh each time.
        EventBus.getDefault().post("刷新MeFragment");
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
