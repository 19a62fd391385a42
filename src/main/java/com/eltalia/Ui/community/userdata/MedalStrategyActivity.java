/*
 * Lists the user's medals in a grid, fetched once from MEDAL_URL. onCreate connects a
 * MedalGridViewAdapter to medalList and sends a request carrying the stored user id inside a Car
 * object. Response appends the returned "xzlist" maps to medalList and refreshes the grid. Tapping
 * a cell opens MyMedalDetailActivity with that medal's "xzid" and a fixed type of "0".
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.me.MedalGridView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalStrategyActivity extends JsonActivity {

    /**
     * Also the switch key in Response, so the reply is matched to its request by this exact
     * string.
     */
    private final String MEDAL_URL = "/topicuser/app/myDRXZ.shtml";
    private MedalGridViewAdapter medalGridViewAdapter;
    private GridView gv;
    /**
     * Backing list shared with medalGridViewAdapter; it is changed in place, so it must remain the
     * same instance.
     */
    ArrayList<HashMap<String, Object>> medalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_strategy);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("我的达人勋章");
        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;
        setRightVisibity(false);
        initView();
        PostList();
    }

    private void initView() {
        // The view is cast to MedalGridView but stored as a GridView, since only GridView methods
        // are called on it here.
        gv = (MedalGridView) findViewById(R.id.gv);
        medalGridViewAdapter = new MedalGridViewAdapter(this, medalList);
        gv.setAdapter(medalGridViewAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (medalList != null) {
                    // The grid position is used directly as an index into medalList, and "xzid" is
                    // passed on under the key "medalId".
                    String xzid = (String) medalList.get(position).get("xzid");
                    Intent intent = new Intent(MedalStrategyActivity.this, MyMedalDetailActivity.class);
                    intent.putExtra("medalId", xzid);
                    intent.putExtra("medaltype", "0");
                    startActivity(intent);
                }
            }
        });
    }

    private void PostList() {
        String userid = ShareUtil.getString(this, "userid");
        // Car serves here only to carry the user id as the request body.
        Car car = new Car();
        car.userid = userid;
        getJsonUtil().PostJson(this, MEDAL_URL, car);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case MEDAL_URL:
                // Only a success code with a non-empty "xzlist" changes the grid; any other reply
                // is ignored without a message.
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("xzlist");
                    if (list != null && list.size() > 0) {
                        // Rows are appended rather than replaced, and since the request is sent
                        // once from onCreate the list starts empty.
                        medalList.addAll(list);
                        medalGridViewAdapter.notifyDataSetChanged();
                        Log.i("medalGridViewAdapter", "  notifyDataSetChanged   " + medalList);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
