/*
 * Collects a free-text complaint and returns it to the caller under the extra "text" with
 * RESULT_OK. Empty input is refused with a toast and the screen stays open. Each accepted
 * submission also logs an analytics event. Page-view tracking is opened in onResume and closed in
 * onPause, so those two must stay paired.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.umeng.analytics.MobclickAgent;

public class ComplaintotherActivity extends JsonActivity {
    private EditText complaintother_et;
    private Button complaint_btn;
    private Intent intent;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Responses are ignored; this screen sends no request of its own.
     */
    @Override
    protected void Response(String toJson, Object t, String method, String status) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_complaintother);
        ExitUtil.getInstance().addActivity(this);
        complaintother_et = (EditText) findViewById(R.id.complaintother_et);
        setTitleText("请提供更多信息");
        complaint_btn = (Button) findViewById(R.id.complaint_btn);
        // The launching intent is reused as the result, so the caller gets its own extras back
        // along with "text".
        intent=getIntent();
        complaint_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only rejects zero-length input. A string of spaces passes and is
                // returned as is.
                if (TextUtils.isEmpty(complaintother_et.getText())) {
                    Toast.makeText(ComplaintotherActivity.this, "请输入文字！", Toast.LENGTH_SHORT).show();
                } else {
                    // The event is logged only for accepted input, before the result is set.
                    MobclickAgent.onEvent(ComplaintotherActivity.this, "lvshi_qtwt");
                    intent.putExtra("text",complaintother_et.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
         /*      友盟统计        */
        MobclickAgent.onPageStart("ComplaintotherActivity");
        // Must be matched by the onPageEnd and onPause calls in onPause, or page durations are not
        // closed.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComplaintotherActivity");
        MobclickAgent.onPause(this);
    }
}
