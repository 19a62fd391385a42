/*
 * Shows a list of complaint reasons about the lawyer named in the launching intent and returns the
 * chosen reason to the caller under the extra "type". The first four rows return a fixed reason at
 * once. The fifth opens ComplaintotherActivity for free text and relays that text, when confirmed,
 * as the same "type" extra. The launching intent doubles as the result intent, so the caller's own
 * extras come back alongside the reason.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class Complaintactivity extends JsonActivity {
    /**
     * Rows and labels pair up by number, but only the rows get click listeners; the labels are
     * looked up and kept without further use here.
     */
    private RelativeLayout complaint_rl1, complaint_rl2, complaint_rl3, complaint_rl4, complaint_rl5;
    private TextView complaint_tv1, complaint_tv2, complaint_tv3, complaint_tv4, complaint_tv5;
    private String lawyername;
    private Intent intent;
    /**
     * Request code for the free-text screen. No value is assigned, so it holds the int default 0,
     * and onActivityResult matches against that same 0.
     */
    private int COMPLANT_OTHER;

    /**
     * No fragment is hosted; the screen is built only from its own layout.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Server responses are ignored here because this screen posts nothing.
     */
    @Override
    protected void Response(String toJson, Object t, String method, String status) {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaintactivity_layout);
        ExitUtil.getInstance().addActivity(this);
        complaint_rl1 = (RelativeLayout) findViewById(R.id.complaint_rl1);
        complaint_rl2 = (RelativeLayout) findViewById(R.id.complaint_rl2);
        complaint_rl3 = (RelativeLayout) findViewById(R.id.complaint_rl3);
        complaint_rl4 = (RelativeLayout) findViewById(R.id.complaint_rl4);
        complaint_rl5 = (RelativeLayout) findViewById(R.id.complaint_rl5);

        complaint_tv1 = (TextView) findViewById(R.id.complaint_tv1);
        complaint_tv2 = (TextView) findViewById(R.id.complaint_tv2);
        complaint_tv3 = (TextView) findViewById(R.id.complaint_tv3);
        complaint_tv4 = (TextView) findViewById(R.id.complaint_tv4);
        complaint_tv5 = (TextView) findViewById(R.id.complaint_tv5);

        // Kept in a field so that every click handler and onActivityResult return this same
        // intent, adding "type" to the extras it arrived with.
        intent = getIntent();
        lawyername = intent.getStringExtra("lawyername");
        // The title shows the lawyer's name. It is null if the caller sent no "lawyername" extra.
        setTitleText(lawyername);
        getTvBaseRight().setVisibility(View.GONE);
        complaint_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every fixed-reason handler follows the same pattern: put the reason under
                // "type", set RESULT_OK and finish.
                intent.putExtra("type", "律师敷衍我");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        complaint_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "专业性太差");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        complaint_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "律师对我语言暴力");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        complaint_rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "答非所问");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        complaint_rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local intent shadows the field, so the launching intent held by the field
                // stays untouched for the eventual result.
                Intent intent = new Intent(Complaintactivity.this, ComplaintotherActivity.class);
                startActivityForResult(intent, COMPLANT_OTHER);
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the free-text screen is relayed. Backing out of that screen
        // returns a canceled result, which leaves this list open. On RESULT_OK, data carries
        // "text" because ComplaintotherActivity always sets that extra before finishing.
        if (requestCode == COMPLANT_OTHER && resultCode == RESULT_OK) {
            intent.putExtra("type", data.getStringExtra("text"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

}
