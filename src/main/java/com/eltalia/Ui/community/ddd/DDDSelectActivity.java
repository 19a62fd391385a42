/*
 * Offers two post types, and each row starts its own activity: TourStrategyActivity or
 * DiDaActivity. The running instance is published in a static field so other code can reach it
 * while it is alive. onDestroy clears that field only if it still points to this activity. The
 * JSON response and first-fragment hooks are empty.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class DDDSelectActivity extends JsonActivity{
    private RelativeLayout rl_gl;
    private RelativeLayout rl_ddd;
    /**
     * Static reference to the live activity; it is null before the first onCreate and after that
     * activity is destroyed.
     */
    public static DDDSelectActivity instance = null;

    @Override
    protected void Response(String msg, Object obj, String whichJson, String mothod) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dddselect);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("选择帖子类型");
        setRightVisibity(false);
        instance=this;

        rl_gl = (RelativeLayout) findViewById(R.id.rl_gl);
        rl_ddd = (RelativeLayout) findViewById(R.id.rl_ddd);


        rl_gl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DDDSelectActivity.this,TourStrategyActivity.class));

            }
        });
        rl_ddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DDDSelectActivity.this,DiDaActivity.class));

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a destroyed older instance from clearing the reference to a
        // newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
