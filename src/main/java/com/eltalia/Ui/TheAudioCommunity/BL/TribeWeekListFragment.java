/*
 * Shows a pull-to-refresh, load-more list of weekly tribe rankings fetched page by page from
 * DATA_URL, and opens TribeDetailActivity when a row is tapped. initView reads the two ids from
 * the arguments, starts a loading animation, wires the list and its listeners, then sends the
 * first request through PostList. Replies come back in Response, which uses the isRefresh and
 * isLoadMore flags set by the loading listener to decide whether to replace the rows, append to
 * them or treat the reply as the first load. The page counter num moves forward before each
 * load-more request and is moved back when that page comes back empty or fails.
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
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TribeWeekListFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private static final String DATA_URL = "/tribe/app/tribeChartDetail.shtml";
    /**
     * Set just before a refresh request and cleared in Response. If neither this nor isLoadMore is
     * set, the reply is handled as the first load.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Starts at 1, is reset to 1 on refresh and is raised by one on each load-more.
     */
    private int num = 1;
    /**
     * The adapter is built with this same list, so the list is changed in place (clear and addAll)
     * and never replaced. The adapter sees the changes after notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> dataList;
    private TribeBangListAdapter tribeBangListAdapter;
    private TextView tv_tishi;
    private String blqid;
    private String type;

    public TribeWeekListFragment() {
        // Created here so that both constructors leave a list ready before initView hands it to
        // the adapter.
        this.dataList = new ArrayList<HashMap<String, Object>>();
    }

    /**
     * The two ids go into the arguments, which the system keeps when it recreates the fragment
     * (through the constructor above) with its screen.
     */
    public TribeWeekListFragment(String blqid, String type) {
        this();
        Bundle bundle = new Bundle();
        bundle.putString("blqid", blqid);
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both values are sent with every request. A key missing from the arguments gives null
        // here.
        blqid = args.getString("blqid");
        type = args.getString("type");
        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        // The loading animation is stopped by the first reply, whether its tip is "1" or an error.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        tribeBangListAdapter = new TribeBangListAdapter(getHoldingActivity(), dataList);
        View header1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View header2 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(header1);
        xRecyclerView.addHeaderView(header2);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(tribeBangListAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // The position from the adapter indexes dataList directly. Each extra is built by
        // concatenating with "", so a missing key is sent as the text "null".
        tribeBangListAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TribeWeekListFragment.this.getHoldingActivity(), TribeDetailActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("blid", "" + dataList.get(position).get("blid"));
                intent.putExtra("blmc", "" + dataList.get(position).get("blmc"));
                intent.putExtra("userid", "" + dataList.get(position).get("userid"));
                startActivity(intent);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                isRefresh = true;
                // A refresh restarts at page 1, and Response then clears the old rows before
                // adding the new ones.
                num = 1;
                PostList();
            }

            public void onLoadMore() {
                isLoadMore = true;
                // The page is raised before the request is sent. If page 3 comes back empty or
                // fails, Response lowers num to 2, so the next load-more asks for page 3 again.
                num++;
                PostList();

            }
        });
        // Response uses tv_tishi, flGif and the adapter found above, and without network it runs
        // before PostList returns, so the request is sent last.
        PostList();
    }

    private void PostList() {

        // Every request carries the stored userid, the page number as text, type, blqid and week
        // fixed at "1".
        HashMap<Object, Object> hmParam = new HashMap<>();
        hmParam.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        hmParam.put("num", num + "");
        hmParam.put("type", type);
        hmParam.put("week", "1");
        hmParam.put("blqid", blqid);
        getJsonUtil().PostJson(getHoldingActivity(), DATA_URL, hmParam);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tribe_week_list;
    }

    @Override
    protected void Response(String msg, Object obj, String tip, String url) {
        // Only replies for DATA_URL are handled. Replies for any other url fall through with no
        // effect.
        switch (url) {
            case DATA_URL:
                // A tip of "1" takes the success path, where obj is cast to the list of row maps.
                if ("1".equals(tip)) {
                    ArrayList<HashMap<String, Object>> alData = (ArrayList<HashMap<String, Object>>) obj;
                    if (alData != null && alData.size() > 0) {
                        tv_tishi.setVisibility(View.GONE);
                        // A refresh replaces the rows, a load-more appends them, and a first load
                        // appends to the still-empty list.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            dataList.clear();
                            dataList.addAll(alData);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            dataList.addAll(alData);
                        } else {
                            dataList.addAll(alData);
                        }
                        tribeBangListAdapter.notifyDataSetChanged();
                    } else {
                        // On an empty page, a refresh clears the list and shows the tip, a
                        // load-more rolls num back and shows a toast saying everything is loaded,
                        // and a first load only shows the tip.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            tv_tishi.setVisibility(View.VISIBLE);
                            dataList.clear();
                            tribeBangListAdapter.notifyDataSetChanged();
                        } else if (isLoadMore) {
                            num--;
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                        } else {//首次进入
                            tv_tishi.setVisibility(View.VISIBLE);
                            tribeBangListAdapter.notifyDataSetChanged();
                        }

                    }
                    // The animation is stopped and hidden after every successful reply, with rows
                    // or without.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                    // On failure, the pull that is running is ended, a load-more's page is rolled
                    // back, and the server's msg is shown as a toast.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;

        }
    }
}
