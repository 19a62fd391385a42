/*
 * Collects a problem description and, on submit, opens the consultation screen chosen by the
 * "type" extra this activity was started with. SelectProblemActivity forwards that extra from
 * FindLawyer.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

/**
 * Description:编辑问题内容
 */
public class EditProblemActivity extends Activity implements View.OnClickListener {

    private Button submit;
    private EditText problem;
    private TitleView titleView;
    private Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_problem);
        init();

    }


    private void init(){
        initTitle();
        submit = (Button) findViewById(R.id.bt_submit);
        problem = (EditText) findViewById(R.id.et_problem);

        submit.setOnClickListener(this);

    }

    private void initTitle(){
        titleView = (TitleView) findViewById(R.id.edit_problem_title_view);
        btn_back = (Button) titleView.findViewById(R.id.btn_back);
        titleView.textTitle.setText("请提供更多的信息");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_submit:
                // A fresh intent is made on each click. It carries no extras, so the next screen
                // gets nothing from this one.
                Intent intent = new Intent();
                //根据传入的类型参数选择跳转界面
                String type = getIntent().getStringExtra("type");
                // "online" opens OnlineConsultActivity and "phone" opens PhoneConsultActivity. Any
                // other value, including null, leaves the intent with no target class.
                if ("online".equals(type)) {
                    intent.setClass(EditProblemActivity.this, OnlineConsultActivity.class);
                }else if("phone".equals(type)){
                    intent.setClass(EditProblemActivity.this, PhoneConsultActivity.class);
                }
                // This activity stays on the back stack under the screen it starts.
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
