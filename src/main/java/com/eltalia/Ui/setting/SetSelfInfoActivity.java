/*
 * Shows the signed-in user's profile, read from the "user_info" shared preferences, and routes
 * taps to screens that edit it, to a logout flow and to an image dialog. One Handler receives
 * every UserLogic reply: it either shows a toast or stores "sharetext" back into the same
 * preferences. The handler is declared before userLogic, so the UserLogic constructor gets a
 * non-null handler. Edit screens are started for a result, and onActivityResult copies the
 * returned values into both the views and the cached userInfo, so later taps pass current data.
 * Each onResume asks for the share text again, so the stored value is refreshed whenever the
 * screen returns to the front.
 */
package com.eltalia.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.ImageDialogActivity;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.integral.IntegralLogActivity;
import com.eltalia.ui.user.LoginActivity;
import com.eltalia.ui.user.ResetMobileActivity;
import com.eltalia.ui.user.UpdateNicknameActivity;
import com.eltalia.ui.user.UpdatePasswordActivity;
import com.eltalia.ui.user.UpdateTouxiangActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.RightBackBaseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料设置
 * */
@SuppressLint("HandlerLeak")
public class SetSelfInfoActivity extends RightBackBaseActivity implements View.OnClickListener {


    private TextView tvMobile;//手机
    private TextView tvNikename;//昵称
    private ImageView imgTouxiang;//头像
    private View layoutMobile;
    private View layoutPassword;
    private View layoutNikename;
    private Button btnLoginOut;
    private View layoutImg;
    private TitleView titleView;
    private View layout_jifenLog;

    /**
     * Profile loaded from preferences in initViews. onClick reads it and onActivityResult updates
     * it in place, so it must be loaded before any click can arrive.
     */
    private UserInfo userInfo;
    /**
     * initViews puts an empty "touxiang" entry in a fresh map, passes it to getDataMapByLocal, and
     * replaces this field with the returned map.
     */
    private Map<String, String> map;
    /**
     * Last reply parsed by the handler; it is overwritten on every message, whatever its what
     * code.
     */
    private UserInfoData userInfoData;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Every message is parsed as UserInfoData before what is checked, so each branch below
            // relies on msg.obj holding a JSON string.
            userInfoData = userLogic.gson.fromJson(msg.obj.toString(),UserInfoData.class);

            // Code "1" means success; any other code shows the raw reply text appended to the
            // update_error string.
            if(msg.what==Constants.HandlerMsgId.MSG_UPDATE_USERINFO){
                if(userInfoData.code.equals("1")){
                    Toast.makeText(SetSelfInfoActivity.this, R.string.updated_success, Toast.LENGTH_SHORT).show();
                    Map<String,Object> map=new HashMap<String,Object>();
                    userLogic.updateLocalUserInfo(map,getSharedPreferences("user_info",0 ));
                }else{
                    Toast.makeText(SetSelfInfoActivity.this, getString(R.string.update_error)+msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what== Constants.HandlerMsgId.QUERY_SHARE_TEXT){
                // Replies to the query sent from onResume. On code "1" the share text is stored
                // under "sharetext" in "user_info"; any other code leaves the stored value
                // unchanged.
                UserInfoData data=userLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
                if(data.code.equals("1")){
                    SharedPreferences.Editor editor= getSharedPreferences("user_info",
                            MODE_PRIVATE).edit();
                    editor.putString("sharetext", data.result.sharetext);
                    editor.commit();

                }
            }

        }

    };

    /**
     * Field initializers run in textual order, so handler is already assigned here and replies to
     * this object's requests reach handleMessage above.
     */
    private UserLogic userLogic = new UserLogic(handler);
    /**
     * Username read once in onCreate. Logout blanks the stored username, so this copy is what
     * still carries the previous account name to LoginActivity.
     */
    String username1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_self_info);

        // initViews must run before the listener calls below, because it assigns every view they
        // use.
        initViews();

        // Registers this activity with ExitUtil, so the exit() call in the logout flow also closes
        // it.
        ExitUtil.getInstance().addActivity(this);

        btnLoginOut.setOnClickListener(this);
        layoutMobile.setOnClickListener(this);
        layoutNikename.setOnClickListener(this);
        imgTouxiang.setOnClickListener(this);
        layoutImg.setOnClickListener(this);
        layoutPassword.setOnClickListener(this);
        layout_jifenLog.setOnClickListener(this);
        username1 = userLogic
                .getUsernameByLocal(getSharedPreferences("user_info",
                        Context.MODE_PRIVATE));


    }
    /**
     * Binds the views and fills them from the locally stored profile, where the literal "none"
     * marks an unset value. The header image is chosen in order: a stored "touxiang" string
     * decoded from base64, then hdpurl loaded when it is not "none", then the car_1 drawable.
     */
    private void initViews() {

        titleView=(TitleView) this.findViewById(R.id.title_view);
        tvMobile=(TextView) this.findViewById(R.id.tv_mobile);
        tvNikename=(TextView) this.findViewById(R.id.tv_nikename);
        btnLoginOut=(Button) this.findViewById(R.id.btn_set_self_info_logout);
        imgTouxiang=(ImageView) this.findViewById(R.id.img_touxiang);
        layoutImg=this.findViewById(R.id.layout_img);
        layoutNikename=this.findViewById(R.id.layout_nikename);
        layoutMobile=this.findViewById(R.id.layout_mobile);
        layoutPassword=this.findViewById(R.id.layout_password);
        layout_jifenLog=this.findViewById(R.id.layout_jifenLog);
        userInfo=userLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE));


        // For example, nickname "none" gives an empty field showing the set_nickname hint, while
        // "abc" is shown as is.
        if("none".equals(userInfo.nickname)){
            tvNikename.setText("");
            tvNikename.setHint(R.string.set_nickname);
        }else{
            tvNikename.setText(userInfo.nickname);
        }
        if("none".equals(userInfo.mobile)){
            tvMobile.setText("");
            tvMobile.setHint(R.string.bind_mobile);
        }else{
            tvMobile.setText(userInfo.mobile);
        }
        titleView.textTitle.setText(R.string.text_btn_set);

        map = new HashMap<String, String>();
        map.put("touxiang", "");
        map = userLogic.getDataMapByLocal(
                getSharedPreferences("user_info", Context.MODE_PRIVATE),map);
        // A non-empty "touxiang" value wins over hdpurl, so a locally saved image is shown even
        // when a URL is also stored.
        if(!"".equals(map.get("touxiang"))){
            imgTouxiang.setImageBitmap(ImageUtil.base64ToBitmap(map
                    .get("touxiang")));
        }else if(!"none".equals(userInfo.hdpurl)){
            ImageUtil.loadRoundedBitmap(this, userInfo.hdpurl, imgTouxiang, getSharedPreferences("user_info", Context.MODE_PRIVATE));
        }else{
            imgTouxiang.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.car_1));
        }

    }

    /**
     * Dispatches on the view id. Each case except the image dialog sends its analytics event
     * before acting, and the nickname, image and mobile screens are started for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_touxiang://显示头像对话框
                Intent dialogIntent = new Intent(SetSelfInfoActivity.this,ImageDialogActivity.class);
                // Wraps hdpurl, without any base URL, in a one-item list with dtype "1" and passes
                // it as the serializable "list" extra.
                Cyq.MediumListEntity mediumListEntity = new Cyq.MediumListEntity();
                mediumListEntity.dtype = "1";
                mediumListEntity.content = userInfo.hdpurl;
                List<Cyq.MediumListEntity> listXX = new ArrayList<Cyq.MediumListEntity>();
                listXX.add(mediumListEntity);
                dialogIntent.putExtra("list", (Serializable) listXX);
                startActivity(dialogIntent);
                break;
            case R.id.btn_set_self_info_logout:
                MobclickAgent.onEvent(this, "set_quit");
                // Nothing happens until the dialog reports isok as true; a refusal leaves the
                // preferences and the session untouched.
                RequestDialog.show(SetSelfInfoActivity.this, getString(R.string.isexit), null, null,new RequestDialog.RequestDialogListener() {
                            @Override
                            public void accept(boolean isok) {
                                if (isok) {
                                    // Only the username is copied into the logout request.
                                    UserInfo userinfo = new UserInfo();
                                    userinfo.username = userInfo.username;
                                    // A second UserLogic is created for the logout call, sharing
                                    // the same handler.
                                    UserLogic userLogic = new UserLogic(handler);
                                    userLogic.loginOut(userinfo);
                                    SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = preferences.edit();
                                    // Marks the last session as logged out and clears the stored
                                    // credentials and the new-message flag. commit writes these
                                    // synchronously, so they are saved before LoginActivity
                                    // starts.
                                    edit.putBoolean("isLastLoginOut", true);
                                    edit.putString("username", "");
                                    edit.putString("password", "");
                                    edit.putBoolean("newMsg",false);
                                    edit.commit();

                                    // 用户信息置为空  做一些清除或重置操作
                                    Intent intent=new Intent(SetSelfInfoActivity.this, LoginActivity.class);
                                    // "from" set to "logout" and username1 tell LoginActivity the
                                    // previous account name, even though the stored username is
                                    // now empty.
                                    intent.putExtra("from","logout");
                                    intent.putExtra("name",username1);
                                    startActivity(intent);

                                    // exit() runs after startActivity, so LoginActivity has
                                    // already been requested when the registered activities, this
                                    // one included, are closed.
                                    ExitUtil.getInstance().exit();//关闭所有打开的activity

                                }
                            }
                        });
                break;
            case R.id.layout_nikename:
                MobclickAgent.onEvent(this, "set_nick");
                Intent nicknameIntent = new Intent(SetSelfInfoActivity.this, UpdateNicknameActivity.class);
                nicknameIntent.putExtra("nickname", userInfo.nickname);
                nicknameIntent.putExtra("username", userInfo.username);
                // Request codes RESET_MOBILE, UPDATE_NICKNAME and UPDATE_TOUXIANG must match the cases in onActivityResult.
                startActivityForResult(nicknameIntent, Constants.requestCode.UPDATE_NICKNAME);
                break;
            case R.id.layout_img://更换头像
                MobclickAgent.onEvent(this, "set_pic");
                Intent imgIntent = new Intent(SetSelfInfoActivity.this, UpdateTouxiangActivity.class);
                // This screen gets Constants.TOUXIANG_BASEURL with hdpurl appended, while the
                // image dialog above gets hdpurl alone.
                imgIntent.putExtra("url", Constants.TOUXIANG_BASEURL+userInfo.hdpurl);
                imgIntent.putExtra("username", userInfo.username);
                startActivityForResult(imgIntent, Constants.requestCode.UPDATE_TOUXIANG);
                break;
            case R.id.layout_mobile:
                //没有绑定手机
                MobclickAgent.onEvent(this, "set_phone");
                // Mobile "none" means no number is bound, so ResetMobileActivity opens directly.
                // Otherwise the user must first confirm in the update_mobile dialog. Both paths
                // use RESET_MOBILE.
                if(userInfo.mobile.equals("none")){
                    Intent intent = new Intent(SetSelfInfoActivity.this, ResetMobileActivity.class);
                    intent.putExtra("username", userInfo.username);
                    intent.putExtra("mobile", userInfo.mobile);
                    startActivityForResult(intent, Constants.requestCode.RESET_MOBILE);
                }else{
                    //已绑定手机，修改手机号码
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SetSelfInfoActivity.this);
                    // setCancelable(false) stops dismissal by the back key, so only the yes or no
                    // button closes the dialog.
                    builder.setMessage(R.string.update_mobile)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            Intent intent = new Intent(SetSelfInfoActivity.this, ResetMobileActivity.class);
                                            intent.putExtra("username", userInfo.username);
                                            intent.putExtra("mobile", userInfo.mobile);
                                            startActivityForResult(intent, Constants.requestCode.RESET_MOBILE);
                                        }
                                    })
                            .setNegativeButton(R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;

            case R.id.layout_password:
                MobclickAgent.onEvent(this, "set_password");
                // The password and IntegralLogActivity screens are started without a result, so
                // nothing on this screen changes when they return.
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.layout_jifenLog:
                MobclickAgent.onEvent(this, "set_logs");
                startActivity(new Intent(this, IntegralLogActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * onActivityResult
     * 获取返回值
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result counts only when resultCode is RESULT_OK; a cancelled edit leaves the views and
        // userInfo as they were.
        switch (requestCode) {
            // 跳到修改手机号码界面处理
            case Constants.requestCode.RESET_MOBILE:
                if (resultCode == RESULT_OK) {
                    // The returned mobile goes into both the view and userInfo. A later tap on
                    // layout_mobile therefore sees a bound number and shows the confirm dialog
                    // instead of opening the editor directly.
                    tvMobile.setText(data.getStringExtra("mobile"));
                    userInfo.mobile = data.getStringExtra("mobile");
                }
                break;
            // 跳到更换修改昵称界面处理
            case Constants.requestCode.UPDATE_NICKNAME:
                if (resultCode == RESULT_OK) {
                    // Updating userInfo.nickname keeps the "nickname" extra current for the next
                    // edit.
                    tvNikename.setText(data.getStringExtra("nickname"));
                    userInfo.nickname = data.getStringExtra("nickname");
                }
                break;
            // 跳到更换头像界面处理
            case Constants.requestCode.UPDATE_TOUXIANG:
                if(resultCode == RESULT_OK){
                    // Shows the base64 "touxiang" string returned by the editor. userInfo is then
                    // reloaded from preferences rather than patched, so hdpurl follows whatever
                    // the stored profile now holds.
                    imgTouxiang.setImageBitmap(ImageUtil.base64ToBitmap(data.getStringExtra("touxiang")));
                    userInfo=userLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onResume()
    {
        // Each resume sends a share-text query for the stored username, and its reply reaches the
        // QUERY_SHARE_TEXT branch. The local userInfo carries only the username and hides the
        // field of the same name, which stays unchanged.
        super.onResume();
        MobclickAgent.onResume(this);
        UserInfo userInfo = new UserInfo();
        userInfo.username = userLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		userLogic.queryShareText(userInfo);
        TCAgent.onResume(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses both analytics sessions that onResume resumed.
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected boolean isSupportSwipeBack() {
        return true;
    }
}
