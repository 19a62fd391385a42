/*
 * Shows the contribution ranking for the blid from the intent as a paged list and lets the user
 * follow or unfollow a listed user. initView builds the list and registers two callbacks: the
 * XRecyclerView loading listener for refresh and load-more, and the adapter's follow click, which
 * records currentPosition and posts to the follow endpoint. Response handles both replies: list
 * pages replace or extend dataList according to isRefresh, isLoadMore and isGuanzhuClick, and a
 * follow success flips the clicked row's dqsfgz between "1" and "2" and redraws.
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
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContributionListActivity extends JsonActivity {

    /**
     * Also the case label Response matches for list replies.
     */
    private static final String DATA_URL = "/tribe/app/tribeContribute.shtml";
    private boolean isRefresh, isLoadMore;
    /**
     * The same list object the adapter reads; it is only changed in place.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    private String blid;
    private XRecyclerView xRecyclerView;
    private ContributionListInsideAdapter contributionListInsideAdapter;
    private TextView tv_tishi;//暂无内容提示语
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    /**
     * 1-based page number: reset to 1 on refresh, raised before load-more and lowered again when
     * that page is empty or fails.
     */
    private int num = 1;
    /**
     * Set by a successful follow; the next non-empty list reply that is neither a refresh nor a
     * load-more then replaces dataList instead of appending, and clears it.
     */
    private boolean isGuanzhuClick;
    /**
     * dataList index of the last follow click, already shifted past the header rows by the
     * adapter; Response uses it to find the row to flip.
     */
    private int currentPosition;

    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Stores blid for PostList, which sends it with every page request.
     */
    protected void handleIntent(Intent intentData) {
        blid = intentData.getStringExtra("blid");
    }

    protected void Response(String msg, Object obj, String code, String api) {
        switch (api) {
            case DATA_URL:
                if ("1".equals(code)) {
                    // Here the success payload is the list itself, not a map holding it.
                    ArrayList<HashMap<String, Object>> dataList2 = (ArrayList<HashMap<String, Object>>) obj;
                    if (dataList2 != null && dataList2.size() > 0) {
                        tv_tishi.setVisibility(View.GONE);
                        // Checked in order, so a refresh or load-more reply wins over a pending
                        // isGuanzhuClick, which then stays set.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            dataList.clear();
                            dataList.addAll(dataList2);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            dataList.addAll(dataList2);
                        } else if (isGuanzhuClick) {
                            isGuanzhuClick = false;
                            dataList.clear();
                            dataList.addAll(dataList2);
                        } else {
                            dataList.addAll(dataList2);
                        }
                        contributionListInsideAdapter.notifyDataSetChanged();
                    } else {
                        // Empty refresh clears the list and shows the hint without a toast.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            dataList.clear();
                            contributionListInsideAdapter.notifyDataSetChanged();
                            tv_tishi.setVisibility(View.VISIBLE);
                        } else if (isLoadMore) {
                            // Example: at page 4, load-more asks for page 5; an empty reply sets
                            // num back to 4.
                            num--;
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            UiUtils.getSingleToast(ContributionListActivity.this, "已经全部加载完毕");
                        } else {
                            tv_tishi.setVisibility(View.VISIBLE);
                            contributionListInsideAdapter.notifyDataSetChanged();
                        }
                    }
                    if (animationDrawable != null) {
                        //停止动画
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                } else {
                    // A failed refresh leaves num at 1; a failed load-more steps it back. The
                    // server's msg is shown either way.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(this, msg);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                }
                break;
            // Reply to the follow request sent from the adapter's click callback; msg is shown as
            // a toast on success and failure.
            case "/topicuser/app/follow.shtml":
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(this, msg);
                    isGuanzhuClick = true;
                    // currentPosition holds the most recent click, so the reply is applied to that
                    // row.
                    HashMap<String, Object> hashMap = dataList.get(currentPosition);
                    // Concatenation turns a missing key into "null", which matches neither case
                    // and leaves the row unchanged.
                    String dqsfgz = hashMap.get("dqsfgz") + "";
                    if (dqsfgz != null) {
                        switch (dqsfgz) {
                            case "1":
                                hashMap.put("dqsfgz", "2");//当前是否关注 1否 2是
                                break;
                            case "2":
                                hashMap.put("dqsfgz", "1");//当前是否关注 1否 2是
                                break;
                        }
                    }
                    // The map was edited in place, so this stores the same object again before the
                    // redraw.
                    dataList.set(currentPosition, hashMap);
                    contributionListInsideAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution_list);
        initView();
    }


    private void initView() {
        //正在加载的动画
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        //暂无内容提示语
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        setTitleText("贡献榜");
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contributionListInsideAdapter = new ContributionListInsideAdapter(this, dataList);
        // These two headers plus the refresh header are the three rows the adapter subtracts from
        // a clicked position.
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        View headerView2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(headerView1);
        xRecyclerView.addHeaderView(headerView2);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(contributionListInsideAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Unlike load-more, refresh does not keep the previous page, so a failed refresh
                // stays on page 1.
                isRefresh = true;
                num = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                num++;
                PostList();
            }
        });
        contributionListInsideAdapter.setOnFocusOnClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter has already mapped the click to a dataList index; Response reads it
                // when the follow reply arrives.
                currentPosition = position;
                HashMap<String, String> map = new HashMap<>();
                // The follower comes from the stored login userid, the followed user from the
                // clicked row.
                map.put("userid", ShareUtil.getString(ContributionListActivity.this, "userid"));//当前登录人的userid
                map.put("buserid", dataList.get(position).get("userid") + "");//被关注人的userid
                getJsonUtil().PostJson(ContributionListActivity.this, "/topicuser/app/follow.shtml", map, view);
            }
        });
        // Sent after the views are looked up: Response touches them, and without network it runs
        // before PostList returns.
        PostList();
    }

    /**
     * Sends the stored login userid with blid and num; the reply comes back in Response under
     * DATA_URL.
     */
    private void PostList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("blid", blid);
        map.put("num", num + "");
        getJsonUtil().PostJson(this, DATA_URL, map);
    }

}
