/*
 * Sets up a screen of three tappable rows and sends their clicks to this activity's onClick.
 * onCreate sets the layout and title, then initView looks up the rows, then initDate attaches the
 * listener. initDate must run after initView, because it calls methods on the fields that initView
 * fills. Only the layout_medal_yaoqing row has a case in onClick, and it opens OwnerActivity.
 */
package com.eltalia.Ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

/**
 * 添加芯友核心页面
 */

public class AddFriendsAndCoreActivity extends JsonActivity implements View.OnClickListener{

/**
 * These fields stay null until initView finds them in add_friends_and_core_activity, so nothing
 * may touch them earlier in onCreate.
 */
private RelativeLayout layout_medal_yaoqing,//加入引荐
layout_medal_sets,//圈子设置
circle_medal_sets;//成员设置


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    /**
     * 处理页面逻辑
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_and_core_activity);
        setTitleText("添加芯友");
        // initView has to come before initDate, which calls setOnClickListener on the rows that
        // initView looks up.
        initView();
        initDate();
    }

    private void initView() {
        layout_medal_yaoqing = (RelativeLayout)findViewById(R.id.layout_medal_yaoqing);
        layout_medal_sets = (RelativeLayout)findViewById(R.id.layout_medal_sets);
        circle_medal_sets = (RelativeLayout)findViewById(R.id.circle_medal_sets);
    }

    /**
     * 设置监听事件
     */
    private void initDate() {

        layout_medal_yaoqing.setOnClickListener(this);
        layout_medal_sets.setOnClickListener(this);
        circle_medal_sets.setOnClickListener(this);
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View view) {
        // The clicked view's id picks the case. Of the three rows registered in initDate, only
        // layout_medal_yaoqing is matched here.
        switch (view.getId()){
            case R.id.layout_medal_yaoqing:
                startActivity(new Intent(AddFriendsAndCoreActivity.this, OwnerActivity.class));
                break;
        }
    }
}
