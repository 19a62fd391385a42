/*
 * Shows a list of order modules fetched from the server beneath two fixed header views, and routes
 * a tapped module to its screen. Each onResume posts a fresh request with type "1". Response
 * replaces both the list and the adapter, so returning to the screen reloads it. Pull-to-refresh
 * and load-more are switched off, which leaves onResume as the only trigger for new data.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.find.FindDyVo;
import com.eltalia.Ui.find.FindMianAdapter;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderActivity extends JsonActivity implements RecycleViewItemClickListener {

    private View firstHeaderView;
    private View secondHeaderView;
    private XRecyclerView recyclerView;

    private FindMianAdapter orderAdapter;

    /**
     * Starts empty so onItemClick has a list to index before the first reply; each successful
     * reply replaces the whole instance.
     */
    private List<FindDyVo> findDyVoList = new ArrayList<>();

    @Override
    protected void Response(String msg, Object obj, String codes, String classUrl) {
        switch (classUrl) {
            case "/personal/app/listFindModule.shtml":
                if (codes.equals("1")) {
                    // The reply object is turned back into JSON and parsed as FindDyVo items. A
                    // new adapter is attached on every reply, so the item listener has to be set
                    // again on each one.
                    findDyVoList = GsonUtil.jsonToList(GsonUtil.GsonString(obj), FindDyVo.class);
                    orderAdapter = new FindMianAdapter(this, findDyVoList);
                    recyclerView.setAdapter(orderAdapter);
                    orderAdapter.setOnItemClickListener(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neworder_activity);
        setTitleText("我的订单");
        firstHeaderView = View.inflate(NewOrderActivity.this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addHeaderView(firstHeaderView);
        recyclerView.addHeaderView(secondHeaderView);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        getJsonUtil().PostJson(this, "/personal/app/listFindModule.shtml", params);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onItemClick(View view, int pos) {
        // The tapped item's moduleLj picks the target: "wzcldd" opens PayRecordAcitvity, "jdsjkdd"
        // opens DecisionRecordActivity, and any other value goes to SecondKillActivity as the
        // UrlLJ extra with type "7".
        if (findDyVoList.get(pos).getModuleLj().equals("wzcldd")) {
            Intent intent = new Intent(this, PayRecordAcitvity.class);
            startActivity(intent);
        } else if (findDyVoList.get(pos).getModuleLj().equals("jdsjkdd")) {
            Intent intent = new Intent(this, DecisionRecordActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SecondKillActivity.class);
            intent.putExtra("type", "7");
            intent.putExtra("UrlLJ", findDyVoList.get(pos).getModuleLj());
            startActivity(intent);
        }
    }
}
