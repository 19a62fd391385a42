/*
 * Lets the user choose call minutes with plus and minus controls and shows a price equal to the
 * minute count. number starts at 10 and stays within 0 to 99. Every click rewrites the minute,
 * price and submit texts from it.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;

/**
 * Description:电话咨询信息填写界面
 */
public class PhoneConsultActivity extends Activity implements View.OnClickListener {

    private TextView money_submit;

    private TextView money;                                                     //底部现价
    private TextView minutes;                                                   //中间显示的分钟数
    private TextView augment;                                                   //增加
    private TextView decrease;                                                  //减小

    /**
     * Shared by both controls; its range is kept by the guards in onClick, not by the field
     * itself.
     */
    private int number = 10;                                                    //初始数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_consult);

        init();
    }

    /**
     * 初始化控件
     */
    private void init(){
        money = (TextView) findViewById(R.id.tv_money);
        money_submit = (TextView) findViewById(R.id.tv_money_submit);

        augment = (TextView) findViewById(R.id.tv_augment);
        decrease = (TextView) findViewById(R.id.tv_decrease);
        minutes = (TextView) findViewById(R.id.tv_minutes);

        // Only the minute count is set here, so the price texts keep their layout values until the
        // first click.
        minutes.setText(""+number);
        augment.setOnClickListener(this);
        decrease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //加减分钟数与价格
            case R.id.tv_decrease:
                //数量大于零时才减少
                if(number>0){
                    number --;
                }

                // The texts are rewritten even at the bound. For example, at 0 a minus click
                // leaves 0 and shows 0.00.
                minutes.setText(""+number);
                money_submit.setText("("+number+".00 元)");
                money.setText(""+number+".00");
                break;

            case R.id.tv_augment:
                //数量小于99时才增加
                if(number<99){
                    number ++;
                }
                minutes.setText(""+number);
                // The price is the count with two zero decimals, so 11 minutes shows (11.00 元).
                money_submit.setText("("+number+".00 元)");
                money.setText(""+number+".00");
                break;



        }
    }


}
