/*
 * Lets the user switch six push-reminder flags on or off and sends them to the server. initViews
 * reads the stored UserInfo from the "user_info" preferences and ticks each box whose flag is 1.
 * Each later toggle writes 0 or 1 into that UserInfo and records the key in map. Submit copies the
 * flags into a new UserInfo with the stored username and passes it to UserLogic.setPush while a
 * dialog shows. The reply comes to handler: on code "1" it writes map into local preferences and
 * finishes, otherwise it shows the server message.
 */
package com.eltalia.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置推送消息
 */
public class SetPushInfoActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used only for swipe-to-close; obtained per gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private TitleView titleView=null;//标题
    private CheckBox xzwztx=null;//新增违章提醒
    private CheckBox jzjfbdtx=null;
    private CheckBox clnstx=null;//车辆年审提醒
    private CheckBox jznstx=null;//驾证年审提醒
    private CheckBox jzhztx=null;
    private CheckBox bxdqtx=null;//保险到期提醒
    private Button btnSubmit=null;//提交

    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;

    /**
     * Shown at submit and dismissed when the reply reaches the handler.
     */
    private CustomDialog dialog=null;

    private UserLogic userLogic=null;
    /**
     * Last parsed server reply.
     */
    private UserInfoData userInfoData=null;
    /**
     * Working copy of the stored settings: checkbox changes are written here, and submit reads
     * from it.
     */
    private UserInfo userInfo=null;
    /**
     * The 0 or 1 from the most recent checkbox change, shared across calls of onCheckedChanged.
     */
    private int value;

    /**
     * Flag keys changed on this screen mapped to 0 or 1. It is created on the first change and
     * written to local preferences only after a successful reply, so flags that were not touched
     * are not rewritten.
     */
    private Map<String, Object> map = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//设置无标题栏
        setContentView(R.layout.activity_set_push_info);
        ExitUtil.getInstance().addActivity(this);

        // UserLogic receives handler; handleMessage below processes the MSG_SET_PUSH_INFO reply.
        userLogic=new UserLogic(handler);

        this.initViews();
    }

    private void initViews(){
        titleView= (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.info_push_set);
        btnSubmit= (Button) findViewById(R.id.btn_submit);
        xzwztx= (CheckBox) findViewById(R.id.set_xzwztx);
        jzjfbdtx= (CheckBox) findViewById(R.id.set_jzjfbdtx);
        clnstx= (CheckBox) findViewById(R.id.set_clnstx);
        jznstx= (CheckBox) findViewById(R.id.set_jznstx);
        jzhztx= (CheckBox) findViewById(R.id.set_jzhztx);
        bxdqtx= (CheckBox) findViewById(R.id.set_bxdqtx);
        userInfo=userLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
        // Boxes are ticked before the listeners below are attached, so restoring saved state does
        // not fire onCheckedChanged or add entries to map.
        if(userInfo.xzwztx==1){//新增违章提醒
            xzwztx.setChecked(true);
        }
        if(userInfo.jzjfbdtx==1){
            jzjfbdtx.setChecked(true);
        }
        if(userInfo.clnstx==1){//车辆年审提醒
            clnstx.setChecked(true);
        }
        if(userInfo.jznstx==1){//驾证年审提醒
            jznstx.setChecked(true);
        }
        if(userInfo.jzhztx==1){
            jzhztx.setChecked(true);
        }
        if(userInfo.bxdqtx==1){//保险到期提醒
            bxdqtx.setChecked(true);
        }

        xzwztx.setOnCheckedChangeListener(this);
        jzjfbdtx.setOnCheckedChangeListener(this);
        clnstx.setOnCheckedChangeListener(this);
        jznstx.setOnCheckedChangeListener(this);
        jzhztx.setOnCheckedChangeListener(this);
        bxdqtx.setOnCheckedChangeListener(this);

        // Builds a fresh UserInfo with the username re-read from preferences. qsxxtx has no
        // checkbox here, so its stored value is sent unchanged.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo=new UserInfo();
                userInfo.username=userLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
                userInfo.xzwztx= SetPushInfoActivity.this.userInfo.xzwztx;
                userInfo.jzjfbdtx= SetPushInfoActivity.this.userInfo.jzjfbdtx;
                userInfo.clnstx= SetPushInfoActivity.this.userInfo.clnstx;
                userInfo.jznstx= SetPushInfoActivity.this.userInfo.jznstx;
                userInfo.bxdqtx= SetPushInfoActivity.this.userInfo.bxdqtx;
                userInfo.qsxxtx= SetPushInfoActivity.this.userInfo.qsxxtx;
                userInfo.jzhztx= SetPushInfoActivity.this.userInfo.jzhztx;
                userLogic.setPush(userInfo);

                // A new dialog is created on each click, and the handler dismisses whichever one
                // was created last.
                dialog=new CustomDialog(SetPushInfoActivity.this,false);
                dialog.setText(getString(R.string.setting)).show();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            value=1;
        }else{
            value=0;
        }
        if( map==null){
            map=new HashMap<String, Object>();
        }
        // Only the six ids below are handled; for any other view, only value changes.
        switch (compoundButton.getId()){
            case R.id.set_xzwztx:
                userInfo.xzwztx=value;
                map.put("xzwztx",value);
                break;
            case R.id.set_jzjfbdtx:
                userInfo.jzjfbdtx=value;
                map.put("jzjfbdtx",value);
                break;
            case R.id.set_clnstx:
                userInfo.clnstx=value;
                map.put("clnstx",value);
                break;
            case R.id.set_jznstx:
                userInfo.jznstx=value;
                map.put("jznstx",value);
                break;
            case R.id.set_jzhztx:
                userInfo.jzhztx=value;
                map.put("jzhztx",value);
                break;
            case R.id.set_bxdqtx:
                userInfo.bxdqtx=value;
                map.put("bxdqtx",value);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            // The reply is parsed from msg.obj's string form before msg.what is checked, so every
            // message sent to this handler must carry a body that parses as UserInfoData.
            userInfoData=userLogic.gson.fromJson(msg.obj.toString(),
                    UserInfoData.class);
            //修改用户信息
            if(msg.what==Constants.HandlerMsgId.MSG_SET_PUSH_INFO){
                // When code is "1" and no box was toggled, map is still null, so an empty map is
                // created and passed and no local flag changes.
                if(userInfoData.code.equals("1")){
                    if(map==null){
                        map=new HashMap<String, Object>();
                    }
                    userLogic.updateLocalUserInfo(map, getSharedPreferences("user_info", MODE_PRIVATE));
                    Toast.makeText(SetPushInfoActivity.this, R.string.seting_success, Toast.LENGTH_SHORT).show();

                    // finish only schedules the activity to close, so the dialog dismissal below
                    // still runs.
                    finish();
                }else{
                    Toast.makeText(SetPushInfoActivity.this, userInfoData.message, Toast.LENGTH_SHORT).show();
                }

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();//得到x值
                yDown=event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();//得到x值
                yMove=event.getRawY();
                int distanceX = (int)(xMove - xDown);
                int distancey=(int)(yMove-yDown);
                mVelocityTracker.computeCurrentVelocity(1000);//设置units的值为1000，意思为一秒时间内运动了多少个像素
                int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());//表示手指在水平方向的滑动速度
                // Same thresholds as the other settings screens: more than 300 px right, faster
                // than 200 px/s, and less than 150 px vertical drift; for example, dx 310, speed
                // 250 and dy 20 close the screen.
                if(distanceX>300 && xSpeed>200 && Math.abs(distancey)<150){
                    finish();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
