/*
 * Lists the violations handed over in intent extras, with no network request of its own. Three
 * header lines show the count, the points and the fine, each with its number set apart from the
 * sentence by StringFormatUtil. The "list" extra feeds the adapter. Tapping a row copies that
 * row's fields into a VDetail and opens ViolationNewDetailActivity with it and the plate.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.adapter.Violationv35ListAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.VDetail;

import java.util.List;
import java.util.Map;

/**
 * 违章列表页面
 */
public class ViolationV35ListActivity extends JsonActivity {
    private ListView listView;
    private Intent intent;
    private StringFormatUtil spanStr;
    private String wholeStr;
    private List<Map> list;
    private Violationv35ListAdapter violationv35ListAdapter;
    private TextView nodata_tip;
    private VDetail mVDetail;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_v35_layout);
        ExitUtil.getInstance().addActivity(this);
        intent = getIntent();
        initview();
    }

    private void initview() {
        nodata_tip = (TextView) findViewById(R.id.nodata_tip);
        tvBasetitleTitle.setText(intent.getStringExtra("hphm"));
        listView = (ListView) findViewById(R.id.list_view);
        // 行一：违章数量
        wholeStr = "违章共 " + intent.getStringExtra("wfsl") + " 条";
        // StringFormatUtil takes the whole sentence, the number substring and a colour resource;
        // its getResult output is the text set on the view.
        spanStr = new StringFormatUtil(this, wholeStr, intent.getStringExtra("wfsl"), R.color.orange8).fillColor();
        ((TextView) findViewById(R.id.text_wzsl)).setText(spanStr.getResult());
        // 行二：违章积分
        wholeStr = "共扣 " + intent.getStringExtra("wfjfs") + " 分";
        spanStr = new StringFormatUtil(this, wholeStr, intent.getStringExtra("wfjfs"), R.color.orange8).fillColor();
        ((TextView) findViewById(R.id.text_wfjfs)).setText(spanStr.getResult());
        // 行三：罚款金额
        wholeStr = "罚款 " + intent.getStringExtra("fkje") + " 元";
        spanStr = new StringFormatUtil(this, wholeStr, intent.getStringExtra("fkje"), R.color.orange8).fillColor();
        ((TextView) findViewById(R.id.text_fkje)).setText(spanStr.getResult());
        ((TextView) findViewById(R.id.text_year)).setText(intent.getStringExtra("year"));
        // The same list backs the adapter and the click handler, so a click position indexes the
        // row that was tapped.
        list = (List<Map>) intent.getSerializableExtra("list");
        // 加载数据
        violationv35ListAdapter = new Violationv35ListAdapter(this, list);
        listView.setAdapter(violationv35ListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mVDetail = new VDetail();
                mVDetail.dzjcxh = (String) list.get(position).get("dzjcxh");// 数字监控设备编号
                // The "wfjfs" and "fkje" values must be numeric strings; parseInt or parseDouble
                // throws on malformed text, and a null value also throws.
                mVDetail.wfjfs = Integer.parseInt((String) list.get(position).get("wfjfs"));
                mVDetail.fkje2 = Double.parseDouble((String) list.get(position).get("fkje"));
                mVDetail.xtwfrs = (String) list.get(position).get("xtwfrs");
                mVDetail.wfrq = (String) list.get(position).get("wfrq");// 违章日期
                mVDetail.wfsj = (String) list.get(position).get("wfsj");// 违章时间
                mVDetail.wfdz = (String) list.get(position).get("wfdz");// 违章地点
                mVDetail.wfxw = (String) list.get(position).get("wfxw");// 违章行为
                mVDetail.wfdz = (String) list.get(position).get("wfdz");// 违章地点
                mVDetail.cjjgmc = (String) list.get(position).get("cjjgmc");// 采集机构名称
                Intent mintent = new Intent(ViolationV35ListActivity.this, ViolationNewDetailActivity.class);
                // The VDetail travels as an intent extra, so it has to be Serializable or
                // Parcelable for putExtra to accept it.
                mintent.putExtra("vDetail", mVDetail);
                // The plate comes from this activity's own intent, the same value shown in the
                // title.
                mintent.putExtra("carNumber", intent.getStringExtra("hphm"));
                startActivity(mintent);
            }

        });
    }

    @Override
    public void onResume() {
        // onResume and onPause only call super and add no behaviour of their own.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
