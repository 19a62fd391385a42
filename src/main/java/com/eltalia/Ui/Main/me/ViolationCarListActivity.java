/*
 * Lists the plates with violations tied to the user's driver's licence, for one of two query types
 * chosen with two tab views. The query type cxlx starts from the Intent and is sent with the
 * stored userid by PostList. The reply arrives in Response, which refills arrayMap and refreshes
 * the adapter. Tapping a tab clears the list, switches cxlx, restyles the tabs and queries again;
 * tapping a row opens ViolationInfoActivity for that plate with the current cxlx.
 */
package com.eltalia.Ui.Main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViolationCarListActivity extends JsonActivity {


    @BindView(R.id.text_violation_current)
    TextView textViolationCurrent;
    @BindView(R.id.text_violation_history)
    TextView textViolationHistory;
    @BindView(R.id.rv_weizhangxinxi)
    RecyclerView rvWeizhangxinxi;
    private MYrvWeizhangxinxiAdapter mMYrvWeizhangxinxiAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created once and only changed in place, so the list given to the adapter in onCreate is the
     * one that Response refills.
     */
    private ArrayList<Map<String, Object>> arrayMap = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mMap;
    private String userid;
    private String cxlx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_car_list_activity);
        ExitUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Any value other than "bqwf" highlights text_violation_current in updateTipUI.
        cxlx = getIntent().getStringExtra("cxlx");
        userid = ShareUtil.getString(this, "userid");
        setTitleText("驾证违法列表");
        PostList(cxlx);
        updateTipUI(cxlx);
        mMYrvWeizhangxinxiAdapter = new MYrvWeizhangxinxiAdapter(this, arrayMap);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWeizhangxinxi.setLayoutManager(mLinearLayoutManager);
        rvWeizhangxinxi.setAdapter(mMYrvWeizhangxinxiAdapter);
        mMYrvWeizhangxinxiAdapter.setOnItemClickListener(new MYrvWeizhangxinxiAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ViolationCarListActivity.this, ViolationInfoActivity.class);
                // Each row map must hold an hphm entry; its toString is passed on along with the
                // active cxlx.
                intent.putExtra("hphm", arrayMap.get(postion).get("hphm").toString());
                intent.putExtra("cxlx", cxlx);
                startActivity(intent);
            }

        });
    }

    private void updateTipUI(String cxlx) {
        // Both tabs are first reset to white with green text, then exactly one is filled green
        // with white text. For example, "bqwf" fills text_violation_history, while "lswf", null or
        // any other value fills text_violation_current.
        textViolationCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_white_left));
        textViolationHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_white_right));
        textViolationCurrent.setTextColor(getResources().getColor(R.color.green));
        textViolationHistory.setTextColor(getResources().getColor(R.color.green));
        if ("bqwf".equals(cxlx)) {
            textViolationHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_green_right));
            textViolationHistory.setTextColor(getResources().getColor(R.color.white));

        } else {
            textViolationCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_green_left));
            textViolationCurrent.setTextColor(getResources().getColor(R.color.white));

        }


    }


    private void PostList(final String cxlx) {
        Car mCar = new Car();
        mCar.userid = userid;
        mCar.cxlx = cxlx;
        // The reply fills the list only while the tab it was asked for is still the one shown.
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.setJsonInterfaceListener(new JsonInterface() {
            @Override
            public void JsonResponse(String type, Object object, String code, String url) {
                // Example: the user taps the lswf tab and then the bqwf tab before the first reply
                // arrives. When the lswf reply lands, the field already reads bqwf, so that reply
                // is dropped and only the bqwf reply fills the list.
                if (cxlx.equals(ViolationCarListActivity.this.cxlx)) {
                    ViolationCarListActivity.this.JsonResponse(type, object, code, url);
                }
            }
        });
        jsonUtil.PostJson(this, "/wzcx/app/queryJszhWfHphm.shtml", mCar);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/wzcx/app/queryJszhWfHphm.shtml":
                if (code.equals("1")) {
                    mMap = (HashMap<String, Object>) obj;
                    // hphmList is expected to be a list of maps; when it is null or empty, the
                    // list keeps whatever it held, which after a tab tap is nothing.
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) mMap.get("hphmList");
                    if (array != null && (!array.isEmpty())) {
                        // Both branches end with the same contents: clearing an empty list changes
                        // nothing before addAll copies in the new rows.
                        if (arrayMap != null && !arrayMap.isEmpty()) {
                            arrayMap.clear();
                            arrayMap.addAll(array);
                            mMYrvWeizhangxinxiAdapter.notifyDataSetChanged();
                        } else {
                            arrayMap.addAll(array);
                            mMYrvWeizhangxinxiAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mMYrvWeizhangxinxiAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the server message is shown as a toast and the list is left as it
                    // is.
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @OnClick({R.id.text_violation_current, R.id.text_violation_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The text_violation_current view maps to lswf and the text_violation_history view
            // maps to bqwf.
            case R.id.text_violation_current:
                Alog.e("历史违章", "点击了历史违章");
                if (arrayMap != null && !arrayMap.isEmpty()) {
                    arrayMap.clear();
                }
               // The field must change before PostList so that the new reply passes the tab check
               // in its listener.
               cxlx = "lswf";
                updateTipUI("lswf");
                PostList("lswf");
                break;
            case R.id.text_violation_history:
                Alog.e("历史违章", "点击了本期违章");
                if (arrayMap != null && !arrayMap.isEmpty()) {
                    arrayMap.clear();
                }
                cxlx = "bqwf";
                updateTipUI("bqwf");
                PostList("bqwf");
                break;
        }
    }
}
