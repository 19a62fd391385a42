/*
 * Shows the result screen after a moderator application, with text from the "remark" extra and a
 * title chosen by the "types" extra. The activity registers with ExitUtil and SwzExitUtil. The
 * title bar back button and the back key both call SwzExitUtil.exit instead of only leaving this
 * screen.
 */
package com.eltalia.Ui.community.swz;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class ModeratorSucceedActivity extends JsonActivity{
    private String LOG="ModeratorSucceedActivity";
    private String remark;
    private String types;
    private TextView tv3;
    private LinearLayout ll_basetitle_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderator_succeed);
        ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_back);
        ExitUtil.getInstance().addActivity(this);
        SwzExitUtil.getInstance().addActivity(this);
        setTitleText("申请版主");
        setRightVisibity(false);
        initView();
        initDate();


    }
    public void initView() {
        remark=getIntent().getStringExtra("remark");
        types=getIntent().getStringExtra("types");
        Alog.e(LOG,"接受传递过来文本内容为:"+remark);
        tv3 = (TextView)findViewById(R.id.tv3);

    }
    public void initDate() {
        // Only an empty string is skipped. A missing extra gives null, which passes this check.
        if(!"".equals(remark)){
            tv3.setText(remark);
            Alog.e(LOG,"设置了文本内容");
        }
        // "1" sets the submitted title and "0" restores the default. Any other value keeps the
        // title set in onCreate.
        if("1".equals(types)){
            setTitleText("资料已提交成功");
        }
        if("0".equals(types)){
            setTitleText("申请版主");
        }
        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwzExitUtil.getInstance().exit();
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 makes a held key trigger exit only once. Returning true consumes the
        // event so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            SwzExitUtil.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
