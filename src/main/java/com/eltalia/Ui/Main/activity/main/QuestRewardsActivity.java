/*
 * Shows the user's progress on six one-off reward tasks and lets them jump to the screen that
 * completes each open task. PostList sends the stored user id to the task gift endpoint on create
 * and again on every resume. This means returning from a task screen refreshes the list. Response
 * unpacks the czrwList array from a successful reply. initDate then maps each entry, by its
 * Chinese task name, to one of six buttons and styles it as done or open. initDate depends on
 * initView having bound the buttons first.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.community.userdata.UpdateHeadActivity;
import com.eltalia.Ui.community.userdata.UpdateNickNameActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务奖励
 */

public class QuestRewardsActivity extends JsonActivity {
    /**
     * Task buttons: tv1 is upload avatar, tv2 is set user name, tv3 is first phone binding, tv4 is
     * first car binding, tv5 is driving licence binding, and tv6 is first car certification.
     */
    private TextView tv2, tv3,  tv1, tv4, tv5, tv6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quest_rewards_activity);
        setTitleText("任务奖励");
        PostList();
        initView();
    }

    private void PostList() {
        // Only userid is filled on the Car. The path string passed here comes back as the reqCode
        // that Response switches on.
        Car car = new Car();
        car.userid= ShareUtil.getString(QuestRewardsActivity.this, "userid");
        getJsonUtil().PostJson(QuestRewardsActivity.this, "/userInfo/app/userTaskGift.shtml", car);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Alog.e("焦点", "获取了");
        // onResume also runs right after onCreate, so the list is fetched when the screen first
        // appears. It is fetched again each time the user returns from a task screen, and that
        // refetch is how a finished task turns grey.
        PostList();
    }

    private void initView() {
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
    }

    /**
     * Each list entry is a map with a name and a flag, and a flag whose string form is "1" marks
     * the task done. Names are compared against six fixed Chinese labels. An entry that matches
     * none of them is ignored, and a task missing from the list keeps whatever button state it
     * already had. If the same name appears twice, the later entry decides.
     */
    private void initDate(ArrayList<HashMap<String,Object>> czrwList) {
        if (czrwList!=null&&!czrwList.isEmpty()){
            for (HashMap<String, Object> map : czrwList) {
                if ("设置用户名".equals(map.get("name"))) {
                    // Done state: grey text and background, with the click listener removed so a
                    // finished task cannot be reopened from this screen. The other five branches
                    // follow the same pattern.
                    if ("1".equals(map.get("flag").toString())) {
                        tv2.setText("已完成");
                        tv2.setOnClickListener(null);
                        tv2.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv2.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv2.setText("去完成");
                        tv2.setTextColor(getResources().getColor(R.color.white));
                        tv2.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(QuestRewardsActivity.this, UpdateNickNameActivity.class);
                                intent.putExtra("type","1");
                                // Opens the nickname screen with type "1", for a result under
                                // request code 718. Whatever happens there, onResume refetches the
                                // task list when this screen comes back.
                                startActivityForResult(intent,718);
                            }
                        });
                    }
                }
                if ("首次绑定手机号".equals(map.get("name"))) {
                    if ("1".equals(map.get("flag").toString())) {
                        tv3.setText("已完成");
                        tv3.setOnClickListener(null);
                        tv3.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv3.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv3.setText("去完成");
                        tv3.setTextColor(getResources().getColor(R.color.white));
                        tv3.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(QuestRewardsActivity.this,ResetMobileActivity.class);
                                // This task passes an empty mobile value and type "3" to
                                // ResetMobileActivity.
                                intent.putExtra("mobile","");
                                intent.putExtra("type","3");
                                startActivity(intent);
                            }
                        });
                    }
                }
                if ("上传头像".equals(map.get("name").toString())) {
                    if ("1".equals(map.get("flag").toString())) {
                        tv1.setText("已完成");
                        tv1.setOnClickListener(null);
                        tv1.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv1.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv1.setText("去完成");
                        tv1.setTextColor(getResources().getColor(R.color.white));
                        tv1.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(QuestRewardsActivity.this, UpdateHeadActivity.class);
                                // The avatar screen receives an empty headimg extra.
                                intent.putExtra("headimg","");
                                startActivity(intent);
                            }
                        });
                    }
                }
                if ("首次绑定爱车".equals(map.get("name"))) {
                    if ("1".equals(map.get("flag").toString())) {
                        tv4.setText("已完成");
                        tv4.setOnClickListener(null);
                        tv4.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv4.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv4.setText("去完成");
                        tv4.setTextColor(getResources().getColor(R.color.white));
                        tv4.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(QuestRewardsActivity.this, AddCarActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
                // Example: an entry with name 绑定驾驶证 and flag 0 leaves tv5 orange with the text
                // 去完成, and a tap opens BindDrivingLicenseActivity. If the refetch after returning
                // reports flag 1, tv5 turns grey and loses its listener.
                if ("绑定驾驶证".equals(map.get("name"))) {
                    if ("1".equals(map.get("flag").toString())) {
                        tv5.setText("已完成");
                        tv5.setOnClickListener(null);
                        tv5.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv5.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv5.setText("去完成");
                        tv5.setTextColor(getResources().getColor(R.color.white));
                        tv5.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(QuestRewardsActivity.this, BindDrivingLicenseActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
                if ("首次认证爱车".equals(map.get("name"))) {
                    if ("1".equals(map.get("flag").toString())) {
                        tv6.setText("已完成");
                        tv6.setOnClickListener(null);
                        tv6.setTextColor(getResources().getColor(R.color.gray_d3));
                        tv6.setBackground(getResources().getDrawable(R.drawable.bg_conner_gray));
                    } else {
                        tv6.setText("去完成");
                        tv6.setTextColor(getResources().getColor(R.color.white));
                        tv6.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
                        tv6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens NewMyCarKu with no extras.
                                Intent intent = new Intent(QuestRewardsActivity.this, NewMyCarKu.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }else {
            tv2.setText("去完成");
            tv2.setTextColor(getResources().getColor(R.color.white));
            tv2.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));

            tv3.setText("去完成");
            tv3.setTextColor(getResources().getColor(R.color.white));
            tv3.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));

            tv1.setText("去完成");
            tv1.setTextColor(getResources().getColor(R.color.white));
            tv1.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));

            tv4.setText("去完成");
            tv4.setTextColor(getResources().getColor(R.color.white));
            tv4.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));

            tv5.setText("去完成");
            tv5.setTextColor(getResources().getColor(R.color.white));
            tv5.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));

            tv6.setText("去完成");
            tv6.setTextColor(getResources().getColor(R.color.white));
            tv6.setBackground(getResources().getDrawable(R.drawable.bg_conner_orange_xxzj));
        }

    }

    @Override
    protected void Response(String responseInfo, Object t, String resultCode, String reqCode) {
        // reqCode is the path that was given to PostJson, so each reply is routed by that string.
        // Replies with any other code are ignored.
        switch (reqCode){
            case "/userInfo/app/userTaskGift.shtml":
                // Result code "1" is the only success case. Any other code shows responseInfo as a
                // toast and leaves the buttons unchanged.
                if (resultCode.equals("1")){
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) t;
                    // The reply body t is treated as a map holding czrwList, an array of task
                    // maps. A reply without that key passes null to initDate, which resets every
                    // button to the open look.
                    ArrayList<HashMap<String, Object>> czrwList = (ArrayList<HashMap<String, Object>>) hashMap.get("czrwList");
                    initDate(czrwList);
                }else {
                    UiUtils.getSingleToast(QuestRewardsActivity.this,responseInfo);
                }
                break;
        }

    }
}
