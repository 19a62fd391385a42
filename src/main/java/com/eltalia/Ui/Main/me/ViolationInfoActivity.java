/*
 * Requests the driving-licence violation details for the plate (hphm) and query type (cxlx) passed
 * in the intent, and lists the returned entries in a ListView. onCreate posts a Car request body
 * to the detail endpoint and binds MyWeiZhangAdapter to arrayMap. The JSON callback Response then
 * handles the reply for that URL: when code is "1" it refills arrayMap with the "violationList"
 * array, and for any other code it toasts msg.
 */
package com.eltalia.Ui.Main.me;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 驾驶证违章详情
 */

public class ViolationInfoActivity extends JsonActivity {


    @BindView(R.id.list_view)
    ListView listView;


    private HashMap<String, Object> mMap;//网络的

    private String hphm;
    private String cxlx;
    /**
     * The adapter keeps this same list instance, so rows are changed by clearing and adding in
     * place; assigning a new list here would leave the adapter showing the old data.
     */
    private ArrayList<Map<String, Object>> arrayMap = new ArrayList<>();
    private MyWeiZhangAdapter mMyWeiZhang;


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/wzcx/app/queryJszhWfDetail.shtml":
                if (code.equals("1")) { //jsonMap 解析

                    mMap = (HashMap<String, Object>) obj;
                    Alog.e("违章详情", "obj----" + obj);
                    // A missing "violationList" key gives null and falls to the branch that only
                    // notifies, so rows from an earlier reply stay on screen.
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) mMap.get("violationList");


                    if (array != null && !array.isEmpty()) {
                        // Both branches leave arrayMap holding exactly the items of array; the
                        // clear matters only when earlier rows exist, e.g. 3 old rows plus a
                        // 2-item reply leaves 2 rows, not 5.
                        if (arrayMap != null && !arrayMap.isEmpty()) {
                            arrayMap.clear();
                            arrayMap.addAll(array);
                            mMyWeiZhang.notifyDataSetChanged();

                        } else {
                            arrayMap.addAll(array);
                            mMyWeiZhang.notifyDataSetChanged();
                        }
                    } else {
                        mMyWeiZhang.notifyDataSetChanged();
                    }

                } else {
                    UiUtils.getSingleToast(ViolationInfoActivity.this, msg);
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected com.eltalia.Utils.Base.BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_violation_info_list);

        ExitUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setTitleText("驾驶证违法详情");

        hphm = getIntent().getStringExtra("hphm");
        cxlx = getIntent().getStringExtra("cxlx");
        // The request body combines the saved "userid" preference with the two intent extras; a
        // missing extra is sent as null.
        Car mCar = new Car();
        mCar.userid = ShareUtil.getString(this, "userid");
        mCar.cxlx = cxlx;
        mCar.hphm = hphm;
        getJsonUtil().PostJson(this, "/wzcx/app/queryJszhWfDetail.shtml", mCar);

        mMyWeiZhang = new MyWeiZhangAdapter(ViolationInfoActivity.this, arrayMap);
        listView.setAdapter(mMyWeiZhang);
    }


}
