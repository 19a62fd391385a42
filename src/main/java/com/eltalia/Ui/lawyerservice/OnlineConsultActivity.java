/*
 * Lets the user pick points or money as payment for an online consultation. On submit with points
 * chosen, it records the lawyer for the current user and opens ChattingMsgActivity. The nickname
 * read in onCreate keys the local tables. initInfo must run before submit because the lawyer
 * record it builds is both saved and passed on. The two radio buttons and their rows keep one
 * choice checked by hand.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.eltalia.R;
import com.eltalia.ui.lawyerservice.bean.LawyerInfo;
import com.eltalia.ui.lawyerservice.dao.MessageDB;

/**
 * Description:在线咨询信息填写
 */
public class OnlineConsultActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_submit;                                                     //提交按钮
    private RadioButton rb_integral;                                                    //积分按钮
    private RadioButton rb_money;                                                       //金额
    private LinearLayout ll_integral;                                                   //积分布局
    private LinearLayout ll_money;                                                      //金额布局
    private SharedPreferences preferences;                                              //共享
    private MessageDB myMessageDB;                                                      //本地消息数据库
    private String nickName;                                                            //用户昵称
    private LawyerInfo info;                                                            //律师信息类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_consult);

        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        nickName = preferences.getString("nickname", "");

        initInfo();
        init();
    }

    /**
     * 生成律师信息类
     */
    private void initInfo(){
        // The lawyer is a fixed LawyerInfo built from literals, so every submit from this screen
        // targets the same userId.
        info = new LawyerInfo("four",
                                "4号律师",
                                "http://img.example/photos/lawyer_four.jpg",
                                "2016/05/21 14:37",
                                0
        );

    }

    
    /**
     * 初始化视图
     */
    private void init(){
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        rb_integral = (RadioButton) findViewById(R.id.rb_integral);
        rb_money = (RadioButton) findViewById(R.id.rb_money);
        //默认选择积分
        rb_integral.setChecked(true);
        // Both each button and its surrounding row route to onClick, so either one can switch the
        // payment choice.
        rb_integral.setOnClickListener(this);
        rb_money.setOnClickListener(this);
        //监听事件
        ll_submit.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        ll_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rb_integral:
            case R.id.ll_integral:
                // Unchecks money and checks points. A click on the button itself has already
                // checked it, while a click on the row relies on the second call. Nothing changes
                // if money was not checked.
                if(rb_money.isChecked()){
                    rb_money.setChecked(false);
                    rb_integral.setChecked(true);
                }
                break;

            case R.id.rb_money:
            case R.id.ll_money:
                // Mirrors the points case for the money choice.
                if(rb_integral.isChecked()){
                    rb_integral.setChecked(false);
                    rb_money.setChecked(true);
                }
                break;

            case R.id.ll_submit:

                // Only the integral choice gives this intent a target and the "info" extra. With
                // money checked, the intent has neither and is not started.
                Intent intent = new Intent();
                // 点击在线咨询之后跳转到在线聊天界面
                //如果选择的是用积分-跳转
                if (rb_money.isChecked() != true && rb_integral.isChecked() == true) {

                    // Read back in ChattingMsgActivity with getSerializableExtra, which casts it
                    // to LawyerInfo.
                    intent.putExtra("info", info);
                    intent.setClass(OnlineConsultActivity.this, ChattingMsgActivity.class);

                    myMessageDB = new MessageDB(this);
                    myMessageDB.createUserTable(nickName);                                                                          //建用户N_user表
                    // A count of 0 means this lawyer is not yet stored for the nickname, so it is
                    // added once. Repeat submits find it and skip addInfo, which keeps duplicates
                    // out of ContactListActivity.
                    int num = myMessageDB.findIsNotExistsInfo(nickName, info.userId);                                               //判断info表里是否存在该律师
                    if (num == 0) {                                                                                                 //不存在，添加该表
                        myMessageDB.addInfo(nickName, info);
                        Log.e("TTS", "添加该表：" + info.userId);
                    }

                }

                // myMessageDB stays null until the first points submit, so the check avoids
                // closing a database that was never opened.
                if (myMessageDB != null) {
                    myMessageDB.close();
                }
                // The component is set only by setClass in the points branch, so it shows whether
                // a target was chosen.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
                break;
        }

    }
}
