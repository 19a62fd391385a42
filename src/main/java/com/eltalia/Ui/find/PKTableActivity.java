/*
 * Shows a paged list of PK entries in a pull-to-refresh XRecyclerView inside a fragment, with an
 * animation covering the view until the first response arrives. Each fetch posts the current page
 * number num to the list endpoint. The isRefresh and isLoading flags tell Response whether to
 * replace the list, append to it, or, for the first load, append with no indicator to finish.
 * Tapping a row opens PKTableDetailActivity with that entry's id.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKTableActivity extends BaseFragment {

    /**
     * Also used as the key in Response to pick out this request's reply.
     */
    private static final String DATE_URL = "/topichuati/app/pkList.shtml";

    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private PKTableAdapter pkTableAdapter;

    /**
     * One-based page number sent with each request; refresh resets it to 1, load-more increments
     * it, and an empty or failed load-more steps it back.
     */
    private int num = 1;

    /**
     * Shared with the adapter, so changes made here show once notifyDataSetChanged is called.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    private FrameLayout fl_gif;
    private ImageView iv_gif;
    private AnimationDrawable animationDrawable;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        fl_gif = (FrameLayout) rootView.findViewById(R.id.fl_gif);
        fl_gif.setVisibility(View.VISIBLE);

        // 加载图片动画
        iv_gif = (ImageView) rootView.findViewById(R.id.iv_gif);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        // The animation keeps running until the first DATE_URL response stops it, whether that
        // response succeeds or fails.
        animationDrawable.start();


        xRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        manager = new LinearLayoutManager(getHoldingActivity());
        xRecyclerView.setLayoutManager(manager);

        pkTableAdapter = new PKTableAdapter(getHoldingActivity(), dataList);
        xRecyclerView.setAdapter(pkTableAdapter);

        View headerView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view, null);
        View headerView02 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view02, null);
        // Both headers sit above the adapter's rows in the list.
        xRecyclerView.addHeaderView(headerView);
        xRecyclerView.addHeaderView(headerView02);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                num = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoading = true;
                num++;
                PostList();
            }
        });

        pkTableAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getHoldingActivity(),PKTableDetailActivity.class);
                // The position from the adapter's listener is used directly as an index into
                // dataList.
                HashMap<String, Object> map = dataList.get(postion);
                intent.putExtra("pkid",map.get("id")+"");
                startActivity(intent);
            }
        });
        // The first load runs with both flags false, so Response takes the plain append branch.
        PostList();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_table;
    }

    private void PostList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("num", num + "");
        // The reply arrives asynchronously in Response, keyed by this URL.
        getJsonUtil().PostJson(getHoldingActivity(), DATE_URL, hashMap);
    }


    private boolean isRefresh, isLoading;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case DATE_URL:

                if ("1".equals(code)) {
                    // Code "1" means success; obj is read as a map whose "pkList" entry holds the
                    // page's rows.
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    if (map != null) {
                        ArrayList<HashMap<String, Object>> arrayList = ( ArrayList<HashMap<String, Object>>) map.get("pkList");
                        if (isRefresh) {
                            // An empty refresh keeps the existing rows and only ends the refresh
                            // indicator.
                            if (arrayList != null && arrayList.size() > 0) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                dataList.clear();
                                dataList.addAll(arrayList);
                                pkTableAdapter.notifyDataSetChanged();
                            } else {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                            }
                        } else if (isLoading) {
                            if (arrayList != null && arrayList.size() > 0) {
                                isLoading = false;
                                xRecyclerView.loadMoreComplete();
                                dataList.addAll(arrayList);
                                pkTableAdapter.notifyDataSetChanged();
                            } else {
                                xRecyclerView.loadMoreComplete();
                                // An empty page rolls num back, so after num 3 comes back empty it
                                // is 2 again, and the next load-more asks for page 3 once more.
                                num--;
                            }
                        } else {
                            // First-load branch: rows are appended and no indicator needs
                            // finishing.
                            if (arrayList != null && arrayList.size() > 0) {
                                dataList.addAll(arrayList);
                                pkTableAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // 数据加载完成  隐藏 图片
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);

                } else {

                    // 数据加载完成  隐藏 图片
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);

                    // On failure the server message is shown, and each pending indicator is
                    // finished with its flag cleared; a failed load-more also rolls num back.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoading) {
                        isLoading = false;
                        num--;
                        xRecyclerView.loadMoreComplete();
                    }
                }
                break;
            default:
                break;
        }
    }

}
