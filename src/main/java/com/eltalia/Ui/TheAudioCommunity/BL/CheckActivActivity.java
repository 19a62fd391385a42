/*
 * Shows a paged list of activity records for the blid from the intent. initView builds the list
 * with two header views and a loading animation, then PostList sends type, blid and page number
 * num. The reply arrives in Response, which checks the isRefresh and isLoadMore flags set by the
 * pull-to-refresh and load-more callbacks to decide whether to replace or append to dataList, the
 * list the adapter reads. A failed refresh and an empty or failed load-more put num back, so the
 * next request asks for the same page again.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckActivActivity extends JsonActivity {


    /**
     * Also the case label Response matches to route this request's reply.
     */
    private static final String DATA_URL = "/tribe/app/getTribeXbAndPrizeRecord.shtml";
    /**
     * Set from the "blid" intent extra in handleIntent and sent with every page request; null if
     * the extra is absent.
     */
    private String blid;
    /**
     * Always sent as "1"; nothing in this class changes it.
     */
    private String type = "1";
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private CheckActivAdapter checkActivAdapter;
    /**
     * 1-based page number sent as num: onRefresh resets it to 1 and onLoadMore raises it before
     * sending.
     */
    private int num = 1;
    /**
     * Page held during a refresh so a failure can restore it. Example: at page 3, refresh saves 3
     * and sends num 1; if the reply code is not "1", num returns to 3.
     */
    private int numBeforeRefresh = 1;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    /**
     * Shared with checkActivAdapter by reference; Response edits it in place and notifies the
     * adapter, so it must not be reassigned.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Mark which gesture the pending request came from; both false means the first load from
     * initView. Response clears whichever flag it handles.
     */
    private boolean isRefresh, isLoadMore;
    private TextView tv_tishi;//暂无内容提示语

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    protected void handleIntent(Intent intentData) {
        super.handleIntent(intentData);
        blid = intentData.getStringExtra("blid");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_activ);
        initView();
    }

    /**
     * PostList sends the request after the views below are looked up. Response uses those views,
     * and without network it runs before PostList returns.
     */
    private void initView() {
        setTitleText("活动记录");
        //正在加载的动画
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs xxanima_car to be an animation-list drawable; Response stops the
        // animation and hides the overlay once a reply arrives.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        //暂无内容提示语
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        //下拉刷新上拉加载
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        // Inflated with no parent, so layout params on each header's XML root are not applied.
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.head_check_activ, null);
        View headerView2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(headerView1);
        xRecyclerView.addHeaderView(headerView2);
        manager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(manager);
        checkActivAdapter = new CheckActivAdapter(this, dataList);
        xRecyclerView.setAdapter(checkActivAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Keeps the current page so a failed refresh can put it back.
                numBeforeRefresh = num;
                num = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Raised before sending so the request asks for the next page; Response lowers it
                // again if that page is empty or fails.
                num++;
                PostList();
            }
        });
        //给服务器发送请求
        PostList();
    }


    /**
     * Fields go out through getJsonUtil with this activity as the callback target; the reply comes
     * back in Response with api equal to DATA_URL.
     */
    private void PostList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("blid", blid);
        map.put("num", num + "");
        getJsonUtil().PostJson(this, DATA_URL, map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String api) {
        switch (api) {
            case DATA_URL:
                // Code "1" means success; the records sit under the "PrizeRecordList" key of the
                // returned map.
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) map.get("PrizeRecordList");
                    if (arrayList != null && arrayList.size() > 0) {
                        tv_tishi.setVisibility(View.GONE);
                        // Refresh replaces the list; load-more and the first load append.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            dataList.clear();
                            dataList.addAll(arrayList);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            dataList.addAll(arrayList);
                        } else {
                            dataList.addAll(arrayList);
                        }
                        checkActivAdapter.notifyDataSetChanged();
                    } else {
                        // Empty page: refresh clears the list and shows the hint, load-more steps
                        // num back, and the first load only shows the hint.
                        if (isRefresh) {
                            isRefresh = false;
                            dataList.clear();
                            checkActivAdapter.notifyDataSetChanged();
                            tv_tishi.setVisibility(View.VISIBLE);
                            xRecyclerView.refreshComplete();
                            UiUtils.getSingleToast(CheckActivActivity.this, "已经全部加载完毕");
                        } else if (isLoadMore) {
                            // Example: with pages 1 and 2 shown, load-more asks for page 3; an
                            // empty reply sets num back to 2.
                            num--;
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            UiUtils.getSingleToast(CheckActivActivity.this, "已经全部加载完毕");
                        } else {
                            tv_tishi.setVisibility(View.VISIBLE);
                        }
                    }
                    //停止动画
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // On failure only num and the refresh or load-more state are restored; no hint
                    // or toast is shown.
                    if (isRefresh) {
                        num = numBeforeRefresh;
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
        }
    }

}
