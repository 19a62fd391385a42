/*
 * Lets the user report a missing car brand and series. The send button checks that both fields are
 * non-empty. It then posts userid, clpp (brand) and ppxl (series) as a map to the FKCL path.
 * Response handles only that path: on code "1" it shows a confirmation toast and closes the
 * screen, and it leaves the screen open for any other code.
 */
package com.eltalia.Ui.Main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：品牌车型不存在界面
 */
public class CarNotFound extends JsonActivity {
   EditText mBrand;
    EditText mSeries;
    Button  mSendButton;
    /**
     * Request path; Response compares the returned url against this same constant to pick its
     * case.
     */
    private final String FKCL="/wzcx/app/userFeedbackClpp.shtml";
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url){
            case FKCL:if(code.equals("1")){
                Toast.makeText(this, "已收录您的车辆型号", Toast.LENGTH_SHORT).show();
                this.finish();
            }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_not_found);
        ExitUtil.getInstance().addActivity(this);
        mSendButton=(Button)findViewById(R.id.btn_send);
        mBrand=(EditText)findViewById(R.id.tv_tip_brand);
        mSeries=(EditText)findViewById(R.id.tv_series_edit);
        // The right-hand title-bar view from the base class is hidden on this screen.
        getTvBaseRight().setVisibility(View.GONE);
        setTitleText("添加品牌车型");
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is trimmed, so a value made only of spaces counts as filled.
                if(!mBrand.getText().toString().equals("")&&!mSeries.getText().toString().equals("")){
                    // The user id is read from ShareUtil storage under the key "userid" at the
                    // moment of sending.
                    String userid= ShareUtil.getString(CarNotFound.this,"userid");
                    String clpp=mBrand.getText().toString();
                    String ppxl= mSeries.getText().toString();
                    Map<String,Object> paramMap=new HashMap<>();
                    paramMap.put("userid",userid);
                    paramMap.put("clpp",clpp);
                    paramMap.put("ppxl",ppxl);
                    getJsonUtil().PostJson(CarNotFound.this, FKCL,paramMap);
                }else{
                    Toast.makeText(CarNotFound.this, "请正确输出品牌，车系", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
