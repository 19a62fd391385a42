/*
 * Shows the text result of a scan under the title "扫一扫". handleIntent captures the "result" extra,
 * and onCreate puts it in a TextView. No responses or fragments are used.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;


public class ScanTextActivity extends JsonActivity {

    private String result;
    private TextView tv_cuowu;

    @Override
    protected void handleIntent(Intent intent) {
        // If this has not run by the time onCreate sets the text, result is still null and the
        // TextView shows empty text.
        result = intent.getStringExtra("result");
    }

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
        setContentView(R.layout.activity_scan_text);
        ExitUtil.getInstance().addActivity(this);

        setTitleText("扫一扫");

        tv_cuowu = (TextView) findViewById(R.id.tv_cuowu);
        // Any string is shown as given, with no parsing or validation.
        tv_cuowu.setText(result);
    }
}
