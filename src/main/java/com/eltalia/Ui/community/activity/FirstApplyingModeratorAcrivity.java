/*
 * Shows the first page of the moderator application and opens the second page when its button is
 * tapped. It sends no requests, so the response handler is empty and no first fragment is
 * supplied; on creation it lays out the page, registers with the ExitUtil singleton and wires the
 * button.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 申请版主第一页
 */

public class FirstApplyingModeratorAcrivity extends JsonActivity{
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
        setContentView(R.layout.activity_applying_moderator_first);
        // Adds this activity to the list kept by the ExitUtil singleton.
        ExitUtil.getInstance().addActivity(this);
        initView();
    }

    private void initView(){
        Button dddetail_btn = (Button)findViewById(R.id.dddetail_btn);
        dddetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second page is started without finishing this one, so pressing Back returns
                // here.
                Intent intent = new Intent(FirstApplyingModeratorAcrivity.this,SecondApplyingModeratorActivity.class);
                FirstApplyingModeratorAcrivity.this.startActivity(intent);
            }
        });
    }
}
