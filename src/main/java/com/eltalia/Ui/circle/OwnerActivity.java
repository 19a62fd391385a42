/*
 * Shows a three-way exclusive choice built from three layouts with text labels, plus three rows
 * and a button. initView finds every view, then initDate paints the starting state with ll_buxian
 * highlighted and registers the activity as click listener on all seven views. onClick restyles
 * the three options: the tapped one gets the highlight background with white text, and the other
 * two get a white background with #333333 text. The three rows and the button fall into empty
 * cases. The current choice lives only in the view colours, not in a field.
 */
package com.eltalia.Ui.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class OwnerActivity extends JsonActivity implements View.OnClickListener {

    /**
     * The three selectable options; after any tap on one of them, exactly one carries the
     * highlight background.
     */
    private LinearLayout ll_wodexinyou_add_nv, ll_wodexinyou_add_nan, ll_buxian;
    /**
     * Labels inside the matching options, recoloured together with their containers.
     */
    private TextView tv_wodexinyou_add_nv, tv_wodexinyou_add_nan, tv_buxian;
    /**
     * Rows that receive clicks but whose switch cases do nothing.
     */
    private RelativeLayout rl_nianling, rl_cheling, rl_chexing;
    private Button dddetail_btn;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_activity);

        setTitleText("添加芯友");

        // initView must run first because initDate dereferences every field it assigns.
        initView();
        initDate();
    }

    private void initView() {
        ll_wodexinyou_add_nv = (LinearLayout) findViewById(R.id.ll_wodexinyou_add_nv);
        tv_wodexinyou_add_nv = (TextView) findViewById(R.id.tv_wodexinyou_add_nv);
        ll_wodexinyou_add_nan = (LinearLayout) findViewById(R.id.ll_wodexinyou_add_nan);
        tv_wodexinyou_add_nan = (TextView) findViewById(R.id.tv_wodexinyou_add_nan);
        ll_buxian = (LinearLayout) findViewById(R.id.ll_buxian);
        tv_buxian = (TextView) findViewById(R.id.tv_buxian);
        rl_nianling = (RelativeLayout) findViewById(R.id.rl_nianling);
        rl_cheling = (RelativeLayout) findViewById(R.id.rl_cheling);
        rl_chexing = (RelativeLayout) findViewById(R.id.rl_chexing);

        dddetail_btn = (Button) findViewById(R.id.dddetail_btn);
    }

    private void initDate() {
        // The starting state uses colour resources while onClick uses literal hex values, so a
        // colour change has to be made in both places to stay consistent.
        ll_wodexinyou_add_nv.setBackgroundColor(getResources().getColor(R.color.white));
        ll_wodexinyou_add_nan.setBackgroundColor(getResources().getColor(R.color.white));
        ll_buxian.setBackgroundColor(getResources().getColor(R.color.main_green_text));
        tv_wodexinyou_add_nv.setTextColor(getResources().getColor(R.color.gray_3));
        tv_wodexinyou_add_nan.setTextColor(getResources().getColor(R.color.gray_3));
        tv_buxian.setTextColor(getResources().getColor(R.color.white));

        ll_wodexinyou_add_nv.setOnClickListener(this);
        ll_wodexinyou_add_nan.setOnClickListener(this);
        ll_buxian.setOnClickListener(this);

        rl_nianling.setOnClickListener(this);
        rl_cheling.setOnClickListener(this);
        rl_chexing.setOnClickListener(this);


        // OwnerActivity.this is the same instance as this, so the button shares the one onClick.
        dddetail_btn.setOnClickListener(OwnerActivity.this);
    }


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Each option case sets all six colours, so the result never depends on which option was
        // selected before.
        switch (view.getId()) {
            case R.id.ll_wodexinyou_add_nv:
                ll_wodexinyou_add_nv.setBackgroundColor(Color.parseColor("#0CB38C"));
                ll_wodexinyou_add_nan.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ll_buxian.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_wodexinyou_add_nv.setTextColor(Color.parseColor("#FFFFFF"));
                tv_wodexinyou_add_nan.setTextColor(Color.parseColor("#333333"));
                tv_buxian.setTextColor(Color.parseColor("#333333"));

                break;
            case R.id.ll_wodexinyou_add_nan:
                ll_wodexinyou_add_nv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ll_wodexinyou_add_nan.setBackgroundColor(Color.parseColor("#0CB38C"));
                ll_buxian.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_wodexinyou_add_nv.setTextColor(Color.parseColor("#333333"));
                tv_wodexinyou_add_nan.setTextColor(Color.parseColor("#FFFFFF"));
                tv_buxian.setTextColor(Color.parseColor("#333333"));

                break;
            case R.id.ll_buxian:
                ll_wodexinyou_add_nv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ll_wodexinyou_add_nan.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ll_buxian.setBackgroundColor(Color.parseColor("#0CB38C"));
                tv_wodexinyou_add_nv.setTextColor(Color.parseColor("#333333"));
                tv_wodexinyou_add_nan.setTextColor(Color.parseColor("#333333"));
                tv_buxian.setTextColor(Color.parseColor("#FFFFFF"));

                break;
            // The rows and the button consume the click without changing anything.
            case R.id.rl_nianling:
                break;
            case R.id.rl_cheling:
                break;
            case R.id.rl_chexing:
                break;
            case R.id.dddetail_btn:
                break;
        }
    }


}
