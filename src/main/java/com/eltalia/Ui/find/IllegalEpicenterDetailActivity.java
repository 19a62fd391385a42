/*
 * Shows the locations recorded for one violation type and area code. PostList sends the wzlxdm and
 * wzqydm that handleIntent stored to WZGFDURL, and a loading animation runs meanwhile. Response
 * then refills the dataList that the adapter shares, refreshes the list and hides the animation.
 * Tapping a row opens CrossroadsMapActivity with flag "0", the two query codes, and that row's
 * coordinates, address and count. The codes must be set before PostList runs; a missing extra is
 * sent as null.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IllegalEpicenterDetailActivity extends JsonActivity {
    /**
     * Also used as a case label in Response, so it must stay a compile-time constant.
     */
    private static final  String WZGFDURL="/wzgfd/app/findQyOrSortRoad.shtml";


    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;

    /**
     * The adapter holds this same list object. Response clears and refills it in place so
     * notifyDataSetChanged shows the new rows; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    private IllegalEpicenterDetailAdapter illegalEpicenterDetailAdapter;
    private String wzlxdm;
    private String wzqydm;
    private FrameLayout fl_gif;
    private ImageView iv_gif;
    private AnimationDrawable animationDrawable;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only code "1" counts as success. Any other code stops the animation, hides the overlay
        // and shows a network-error toast.
        if ("1".equals(code)) {
            switch (url) {
                case WZGFDURL:
                    if (obj != null) {
                        // Assumes the reply is a map holding a list of row maps under "wzList".
                        ArrayList<HashMap<String, Object>> wzList = (ArrayList) (((HashMap) obj).get("wzList"));
                        // A missing or empty list leaves the previous rows on screen and shows a
                        // toast. A null reply object gets a different toast.
                        if (wzList != null && wzList.size() > 0) {
                            dataList.clear();
                            dataList.addAll(wzList);
                            illegalEpicenterDetailAdapter.notifyDataSetChanged();
                        } else {
                            UiUtils.getSingleToast(this, "服务器数据异常");
                        }
                    } else {
                        UiUtils.getSingleToast(this, "已经全部加载完毕");
                    }
                    // Every path of the success case reaches this point, so the overlay is hidden
                    // whatever the payload held.
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                    break;
            }
        } else {
            animationDrawable.stop();
            fl_gif.setVisibility(View.GONE);
            UiUtils.getSingleToast(this, "网络异常");
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void handleIntent(Intent intent) {
        wzlxdm = intent.getStringExtra("wzlxdm");
        wzqydm = intent.getStringExtra("wzqydm");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_picenter_detail);
        initView();
        PostList();
    }

    private void PostList() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("wzlxdm", wzlxdm);
        map.put("wzqydm", wzqydm);
        getJsonUtil().PostJson(this, IllegalEpicenterDetailActivity.WZGFDURL, map);
    }

    private void initView() {

        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        // The overlay is shown and the animation started before the request is posted; Response
        // stops and hides them.
        fl_gif.setVisibility(View.VISIBLE);

        iv_gif.setImageResource(R.drawable.xxanima_car);
        // The cast only holds if xxanima_car is an animation-list drawable.
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();

        Log.i("WZGFDURL", "    " + wzlxdm);
        // A switch on a null String throws, hence the guard. Codes other than "01" to "05" leave
        // the title unchanged.
        if (wzlxdm != null) {
            switch (wzlxdm) {
                case "01":
                    setTitleText("车辆违法停车");
                    break;
                case "02":
                    setTitleText("车辆加塞违法");
                    break;
                case "03":
                    setTitleText("车辆闯红灯违法");
                    break;
                case "04":
                    setTitleText("车辆占用公交专用道");
                    break;
                case "05":
                    setTitleText("车辆不让行人违法");
                    break;
            }
        }
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(manager);

        illegalEpicenterDetailAdapter = new IllegalEpicenterDetailAdapter(this, dataList);
        xRecyclerView.setAdapter(illegalEpicenterDetailAdapter);

        // Refresh and load-more are both off, so the list only ever shows the single batch from
        // Response.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);

        illegalEpicenterDetailAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(IllegalEpicenterDetailActivity.this, CrossroadsMapActivity.class);
                // The adapter's holder has already taken one off for the list header, so this
                // indexes dataList directly. For example, tapping the first data row gives 0.
                HashMap<String, Object> map = dataList.get(position);
                intent.putExtra("flag", "0");
                //上传需要的数据
                intent.putExtra("wzlxdm", wzlxdm);
                intent.putExtra("wzqydm", wzqydm);
                //展示需要的数据
                intent.putExtra("wzdd_x", (String) map.get("wzdd_x"));
                intent.putExtra("wzdd_y", (String) map.get("wzdd_y"));
                intent.putExtra("wzxqdd", (String) map.get("wzxqdd"));
                intent.putExtra("nums", (String) map.get("nums"));

                startActivity(intent);
            }
        });


    }
}
