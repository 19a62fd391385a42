/*
 * Shows a paged, pull-to-refresh topic list in an XRecyclerView with two header views. The title
 * bar has a back button that only shows a toast and a search button that records an analytics
 * event and opens SeekActivity. initView reads the user id and sends the first request, then finds
 * the views and wires up the adapter, headers and loading listener. PostList sends the same kind
 * of request for every load and only the page changes. Response appends rows for later pages and
 * replaces them for page 1, then ends both loading indicators.
 */
package com.eltalia.Ui.Main.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.SeekActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题
 */
public class TopicFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView xRecyclerView;
    private LinearLayout ll_basetitle_back;
    private RelativeLayout rl_basetitle_ok;
    private LinearLayoutManager mLinearLayoutManager;
    private TopicFragmentAdapter recyclerAdapter;
    /**
     * Rows shown by the adapter. Response edits this same list in place and then notifies the
     * adapter.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;


    /**
     * Page of the next request. Refresh sets it to 1, load-more adds 1, and a later page that
     * comes back empty undoes the increment.
     */
    private int pageno;
    private String pxlx;
    private String userid;
    private HashMap<String, Object> map;

    //多item布局
    private View firstHeaderView, secondHeaderView;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The user id, page and sort type must be set before PostList, which reads all three.
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        pageno = 1;
        pxlx = "2";
        //1.查询数据
        PostList();

        initViewFragment(v);

        initDateFragment();

    }

    /**
     * 初始化View
     */
    private void initViewFragment(View v) {
        xRecyclerView = (XRecyclerView) v.findViewById(R.id.xRecyclerView);
        ll_basetitle_back = (LinearLayout) v.findViewById(R.id.ll_basetitle_back);

        rl_basetitle_ok = (RelativeLayout) v.findViewById(R.id.rl_basetitle_ok);
    }


    /**
     * 初始化数据
     */
    private void initDateFragment() {

        ll_basetitle_back.setOnClickListener(this);
        rl_basetitle_ok.setOnClickListener(this);


        firstHeaderView = View.inflate(getHoldingActivity(), R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view02, null);


        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new TopicFragmentAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));


        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);

        //多种type布局添加头部
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);


        //开启上拉加载更多
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and drops the body of the last reply.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                //取最新动态数据
                PostList();

            }

            @Override
            public void onLoadMore() {
                pageno++;
                PostList();
            }
        });

    }


    /**
     * Sends pageno, the fixed sort type pxlx and userId to the topic index endpoint; no filter
     * parameters are sent.
     */
    private void PostList() {

        Map<String, String> params = new HashMap<>();
        params.put("pageno", pageno + "");
        params.put("pxlx", pxlx);
        params.put("userId", userid);
        getJsonUtil().PostJson(getHoldingActivity(), "/topichuati/app/index.shtml", params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_fragment;
    }



    @Override
    public void onClick(View v) {
        // Handles the two title-bar buttons registered in initDateFragment.
        switch (v.getId()) {
            case R.id.ll_basetitle_back:
                UiUtils.getSingleToast(getHoldingActivity(), "返回键");
                break;

            case R.id.rl_basetitle_ok:
                //友盟统计
                MobclickAgent.onEvent(getHoldingActivity(), "me_search");
                //去帖子搜索
                Intent intent1 = new Intent(getActivity(), SeekActivity.class);
                startActivity(intent1);
                break;
        }

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/topichuati/app/index.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> mRecylerViewNewestReplyLists = (ArrayList<Map<String, Object>>) map.get("topicList");

                    //判断上下拉
                    if (pageno > 1) {
                        if (mRecylerViewNewestReplyLists == null || mRecylerViewNewestReplyLists.isEmpty()) {
                            //数据为空
                            //把页数减一
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (mRecylerViewNewestReplyLists != null) {
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                            }
                        } else {
                            mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page clears any rows already shown, leaving the list
                        // empty.
                        if (mRecylerViewNewestReplyLists == null || mRecylerViewNewestReplyLists.isEmpty()) {
                            //数据为空
                            //把页数减一
                            pageno--;
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                if (mRecylerViewNewestReplyLists != null) {
                                    mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                if (mRecylerViewNewestReplyLists != null) {
                                    mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                //清除其他adapter数据，添加0的数据
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both loading indicators end after every successful reply, so the pull header
                    // and the load-more footer stop spinning.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    // On failure the rows stay as they were and the server's message is shown as a
                    // toast.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }


    }

}
