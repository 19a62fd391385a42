/*
 * Lets the user pick which kind of post to create. One row opens ZJYActivity, another opens
 * CheYouHuiActivity, and a text link opens CYHApplyingActivity. Each tap starts the next screen
 * without finishing this one, so pressing back returns here. onCreate sets the title and hides the
 * title bar's right item. Response is empty because nothing here posts a request.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class SelectTieActivity extends JsonActivity {

    private String LOG = "JsonActivity";
    private RelativeLayout rl_zjy;
    private RelativeLayout rl_cyh;
    private TextView tv_renzheng;
    private Car car;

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
        setContentView(R.layout.activity_select_tie);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("选择帖子类型");
        // Hides the right-hand item of the title bar, since this screen has no action for it.
        setRightVisibity(false);
        ExitUtil.getInstance().addActivity(this);
        rl_cyh = (RelativeLayout) findViewById(R.id.rl_cyh);
        rl_zjy = (RelativeLayout) findViewById(R.id.rl_zjy);
        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
        rl_zjy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen stays open underneath, so pressing back on the next screen returns
                // to this chooser.
                startActivity(new Intent(SelectTieActivity.this, ZJYActivity.class));
            }
        });
        rl_cyh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectTieActivity.this, CheYouHuiActivity.class));
            }
        });
        tv_renzheng.setOnClickListener(new View.OnClickListener() {

            private String userid;

            @Override
            public void onClick(View v) {
                // Opens the application screen, where the stored user type decides whether a
                // request is sent.
                startActivity(new Intent(SelectTieActivity.this, CYHApplyingActivity.class));
            }
        });
    }
}
