/*
 * Lets the user look up traffic-penalty decisions by driving licence number plus archive number,
 * or by decision number, and then opens the result list. On creation it requests the notice data,
 * which fills the rules-link target and the static ruleStr that DecisionDealActivity also reads.
 * Tapping submit disables the button, creates the DecisionListActivity intent, validates the input
 * in searchDecision and posts the query. Response then attaches the returned list to that intent
 * and launches it. The submit button is re-enabled on a validation failure, on every reply and in
 * onResume, so it stays disabled only while a query is in flight.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.ViolationRuleActivity;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Both endpoint paths also serve as case labels in Response to tell the replies apart, so they
     * must stay compile-time constants.
     */
    private static final String getWaringimgurl = "/wzclJds/app/loadForJdsCx.shtml";//获取温馨提示
    private static final String getwzcljds = "/wzclJds/app/queryWzFromSHY.shtml";//获取决定书列表
    private String userid;
    private LinearLayout ll1;
    private CheckBox cbDlnum;
    private CheckBox cbDecision;
    private TextView tvNumber;
    private EditText etNumber;
    private EditText etArchivesNumber;
    private Button btCommit;
    private CustomDialog dialog;
    private String type;
    /**
     * Static so DecisionDealActivity can read it without an extra. It keeps its last value across
     * instances and is null until a notice reply carries a non-empty dzjccfxzPic.
     */
    public static String ruleStr;//规则地址
    private TextView tvInform;//查看规定
    private String jdscfxzPic;//加载警告
    /**
     * Created fresh on each submit tap. searchDecision adds the request map to it and the list
     * reply adds the rest, so it must exist before either of them runs.
     */
    Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decision);
        ExitUtil.getInstance().addActivity(this);
        initView();

        initdata();

    }

    private void initView() {
        cbDecision = (CheckBox) findViewById(R.id.cb_decision);
        tvInform = (TextView) findViewById(R.id.tv_inform);//查看规则
        ll1 = (LinearLayout) findViewById(R.id.ll1);


        getTitleText().setText("决定书缴款");
        getTvBaseRight().setText("缴款记录");
        getTvBaseRight().setOnClickListener(this);

        cbDlnum = (CheckBox) findViewById(R.id.cb_dlnum);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        etNumber = (EditText) findViewById(R.id.et_number);
        // A transformation only changes what is displayed, and getText() still returns the typed
        // text, which is why searchDecision upper-cases the licence number before sending it.
        etNumber.setTransformationMethod(new AllCapTransformationMethod());
        etNumber.setText("");
        etArchivesNumber = (EditText) findViewById(R.id.edit_archives_number);
        btCommit = (Button) findViewById(R.id.bt_commit);
        tvInform = (TextView) findViewById(R.id.tv_inform);


        cbDlnum.setOnClickListener(this);
        cbDecision.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tvInform.setOnClickListener(listener);

        dialog = new CustomDialog(this, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * tvinform点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // jdscfxzPic stays null until the notice request succeeds with a non-empty value, so a
            // tap before then opens the rule screen without a URL.
            Intent in = new Intent(DecisionActivity.this, ViolationRuleActivity.class);
            in.putExtra("ruleUrl", jdscfxzPic);
            startActivity(in);
        }
    };


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // initView always creates the dialog, so after onCreate every reply, failed ones included,
        // closes the progress dialog and re-enables submit.
        if (dialog != null) {
            dialog.cancel();
        }
        //防止重复
        if (dialog != null) {
            btCommit.setEnabled(true);
        }

        switch (url) {
            case getWaringimgurl:
                if (code.equals("1")) {
                    Map<String, Object> resultMap = (Map<String, Object>) obj;
                    // Each picture field is kept only when it is present and non-empty, so a reply
                    // without it leaves the previous value in place.
                    if (resultMap.get("jdscfxzPic") != null && !resultMap.get("jdscfxzPic").equals("")) {
                        jdscfxzPic = (String) resultMap.get("jdscfxzPic");
                    }
                    if (!TextUtils.isEmpty((String) resultMap.get("dzjccfxzPic"))) {
                        ruleStr = (String) resultMap.get("dzjccfxzPic");
                    }
                } else {
                    UiUtils.getSingleToast(DecisionActivity.this, msg);
                }
                break;


            case getwzcljds:
                if (code.equals("1")) {
                    Map<String, Object> map = new HashMap<>();
                    map = (HashMap<String, Object>) obj;
                    List<Map> wzcllist = (List<Map>) map.get("jdsList");
                    // The list goes out as a Serializable extra, together with the type and the
                    // request map set in searchDecision, so the list screen receives everything
                    // this query used.
                    intent.putExtra("type", type);
                    intent.putExtra("list", (Serializable) wzcllist);
                    // The result only reaches a caller that started this screen for a result; this
                    // screen does not finish and stays under the list screen.
                    setResult(RESULT_OK);
                    startActivity(intent);
                } else {
                    UiUtils.getSingleToast(DecisionActivity.this, msg);
                }

                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * 数据交互
     */
    private void initdata() {
        userid = ShareUtil.getString(this, "userid");
        // Posts with no parameters; the reply is handled in the getWaringimgurl case of Response.
        getJsonUtil().PostJson(this, getWaringimgurl, null);

    }

    /**
     * 查询
     */
    private void searchDecision() {
        HashMap<String, String> requestMap = new HashMap<>();
        // onClick keeps at most one box checked. If neither is checked, neither branch runs and
        // the query is posted with an empty map.
        if (cbDlnum.isChecked()) {
            String jszh = etNumber.getText().toString();
            String dabh = etArchivesNumber.getText().toString();
            if (!StringUtils.checkSfzh(jszh)) {
                // onClick disabled submit before calling here, so each validation failure
                // re-enables it before returning.
                btCommit.setEnabled(true);
                Toast.makeText(this, "请输入正确的驾驶证号", Toast.LENGTH_SHORT).show();
                return;
            }

            // An archive number is rejected when StringUtils.isValid refuses it or when it is
            // shorter than 10 characters; for example, a 9-character entry fails.
            if (!StringUtils.isValid(dabh) || dabh.length() < 10) {
                btCommit.setEnabled(true);
                Toast.makeText(this, "请输入正确的档案编号", Toast.LENGTH_SHORT).show();
                return;
            }
            // type "1" marks a licence search and "2" a decision-number search; the value is
            // forwarded to the list screen.
            type = "1";
            jszh = jszh.toUpperCase();
            requestMap.put("flag", "jszh");
            requestMap.put("jszh", jszh);
            requestMap.put("dabh", dabh);
            // The map is placed in the pending intent before posting, so the list screen gets the
            // exact parameters that were sent.
            intent.putExtra("map", requestMap);
        } else if (cbDecision.isChecked()) {
            String jdsbh = etNumber.getText().toString();
            if (!StringUtils.isValid(jdsbh) || jdsbh.length() < 10) {
                btCommit.setEnabled(true);
                Toast.makeText(this, "请输入正确的决定书编号", Toast.LENGTH_SHORT).show();
                return;
            }
            type = "2";
            requestMap.put("flag", "jdsbh");
            requestMap.put("jdsbh", etNumber.getText().toString());
            intent.putExtra("map", requestMap);
        }
        getJsonUtil().PostJson(this, getwzcljds, requestMap);
        // Shown after the post; Response cancels it when the reply arrives.
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the title bar's right-hand text, which initView wires to this listener; it
            // opens the payment records.
            case R.id.tv_basetitle_ok://缴款记录
                startActivity(new Intent(this, DecisionRecordActivity.class));
                break;
            case R.id.bt_commit:
                // Disabled first to block repeat taps. The intent must be created before
                // searchDecision, which writes into it.
                btCommit.setEnabled(false);
                intent = new Intent(this, DecisionListActivity.class);
                searchDecision();
                break;
            case R.id.cb_decision:
                // Setting both boxes explicitly makes the pair act like radio buttons and
                // re-checks the tapped box even when the tap itself unchecked it. The number field
                // is cleared because its meaning changes.
                cbDecision.setChecked(true);
                cbDlnum.setChecked(false);
                tvNumber.setText("决定书号");
                etNumber.setHint("请输入决定书号");
                etNumber.setText("");
                // ll1 is hidden for decision-number searches, which never read the archive number.
                ll1.setVisibility(View.GONE);
                break;
            case R.id.cb_dlnum:
                cbDlnum.setChecked(true);
                cbDecision.setChecked(false);
                tvNumber.setText("驾驶证号");
                etNumber.setHint("请输入驾驶证号");
                etNumber.setText("");
                etArchivesNumber.setText("");
                ll1.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores submit when returning from the list screen; otherwise only a reply or a failed
        // validation would re-enable it.
        btCommit.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
