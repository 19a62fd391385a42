/*
 * Shows a rules page in a WebView, with an apply button that opens ApplyingDataActivity. The page
 * address comes from the optional "url" extra. If that extra is missing, nothing is loaded and the
 * WebView stays blank.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.eltalia.R;
import com.eltalia.Utils.ExitUtil;

/**
 * 申请试读条件页面
 */

public class SDTCActivity extends AppCompatActivity {
    private Button btApply;
    private WebView wvRule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdtc);
        ExitUtil.getInstance().addActivity(this);
        btApply=(Button) findViewById(R.id.apply);
        wvRule = (WebView) findViewById(R.id.wv_rule);
        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ApplyingDataActivity is started on each tap. This screen stays beneath it,
                // so Back returns here.
                Intent intent=new Intent(SDTCActivity.this,ApplyingDataActivity.class);
                startActivity(intent);
            }
        });

       if (getIntent().getStringExtra("url")!=null){
           wvRule.loadUrl(getIntent().getStringExtra("url"));
       }

    }
}
