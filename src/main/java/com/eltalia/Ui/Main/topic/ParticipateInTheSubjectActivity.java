/*
 * Shows a paged list of topics tied to the stored userid, fetched one page at a time from
 * "/topichuati/app/huatiPlList.shtml" into replyList, which the adapter shares. onCreate sets
 * pageno to 1 before initView and initDate; initDate wires the listeners, sends the first request
 * and attaches the adapter. Response replaces the list for page 1 and appends for later pages, and
 * on every reply ends the recycler's loading state and hides the loading overlay. Tapping a row
 * opens TopicToDiscussActivity with that row's "ztid", and destroying the screen pauses
 * MediaManager.
 */
package com.eltalia.Ui.Main.topic;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.MediaManager;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.LiTopicListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParticipateInTheSubjectActivity extends JsonActivity {

    private TextView tvLoadMore;
    private XRecyclerView rvReply;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<HashMap<String, Object>> replyList = new ArrayList<>();
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private LinearLayout llDefault;
    private ImageView ivDefault;
    private FrameLayout fl_kong;
    private ImageView iv_kong;
    private HashMap<String, Object> map;
    /**
     * Page to request; onLoadMore increments it before posting, and Response steps it back when a
     * page comes back empty.
     */
    private int pageno;
    private ParticipateInTheSubjectAdapter myReplyAdapter;
    private String userid;
    /**
     * Handed to the adapter's constructor alongside replyList; nothing in this class adds to it.
     */
    private ArrayList<Integer> intshuzi = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.participate_in_the_subject_activity);
        setTitleText("参与话题");
        userid = ShareUtil.getString(ParticipateInTheSubjectActivity.this, "userid");
        pageno = 1;
        initView();
        initDate();
    }

    private void initView() {
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        fl_kong = (FrameLayout) findViewById(R.id.fl_kong);
        flGif.setVisibility(View.VISIBLE);
        fl_kong.setVisibility(View.GONE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        iv_kong = (ImageView) findViewById(R.id.iv_kong);

        ivDefault = (ImageView) findViewById(R.id.iv_default);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        rvReply = (XRecyclerView) findViewById(R.id.rv_reply);
        tvLoadMore = (TextView) findViewById(R.id.tv_load_more);
    }

    private void initDate() {
        // Resets to page 1, so the reply replaces the list rather than appending to it.
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageno = 1;
                PostList();
            }
        });
        // The empty-state image leads to LiTopicListActivity and closes this screen.
        iv_kong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ParticipateInTheSubjectActivity.this, LiTopicListActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        //请求json
        PostList();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvReply.setLayoutManager(manager);
        myReplyAdapter = new ParticipateInTheSubjectAdapter(this, replyList, intshuzi);
        rvReply.setAdapter(myReplyAdapter);

        //关闭下拉刷新,开启上拉加载
        rvReply.setPullRefreshEnabled(false);
        rvReply.setLoadingMoreEnabled(true);

        // Two placeholder header views sit above the topic rows.
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        View headerView2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        rvReply.addHeaderView(headerView1);
        rvReply.addHeaderView(headerView2);
        //刷新监听器
        rvReply.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // If the requested page comes back empty, Response undoes this increment, so the
                // same page is asked for again on the next pull.
                pageno++;
                PostList();
            }
        });

        myReplyAdapter.setOnItemClickListener(new MyParticipateInTheSubjectClickListener() {
            @Override
            public void onItemClick(View v, int position, ImageView imageView) {
                // The position indexes replyList directly, and only the row's "ztid" is passed on.
                String nrlx = replyList.get(position).get("nrlx").toString();
                if (nrlx != null) {
                    Map<String, Object> map = replyList.get(position);
                    HashMap<String, Object> map1 = (HashMap<String, Object>) map.get("regUsers");
                    Intent mIntent = new Intent(ParticipateInTheSubjectActivity.this, TopicToDiscussActivity.class);
                    mIntent.putExtra("ztid", map.get("ztid").toString());
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Sends the current pageno as a string, e.g. "2", with userId; the reply arrives in Response
     * under the same URL.
     */
    private void PostList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageno", pageno + "");
        params.put("userId", userid);
        getJsonUtil().PostJson(this, "/topichuati/app/huatiPlList.shtml", params);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {

            case "/topichuati/app/huatiPlList.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> topicList = (ArrayList<HashMap<String, Object>>) map.get("topicList");
                    // Later pages append. An empty or missing page steps pageno back, e.g. from 3
                    // to 2, so the next load-more asks for page 3 again.
                    if (pageno > 1) {
                        //上拉刷新    加载更多处理
                        if (topicList == null || topicList.isEmpty()) {
                            pageno--;
                            myReplyAdapter.notifyDataSetChanged();
                            if (topicList != null) {
                                replyList.addAll(topicList);
                            }
                        } else {
                            replyList.addAll(topicList);
                            myReplyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A first page with no topics shows the empty-state frame, leaves
                        // replyList empty and sets pageno to 0, so the next load-more asks for
                        // page 1.
                        if (topicList == null || topicList.isEmpty()) {
                            fl_kong.setVisibility(View.VISIBLE);
                            pageno--;
                            if (replyList == null || replyList.isEmpty()) {
                                if (topicList != null) {
                                    replyList.addAll(topicList);
                                }
                                myReplyAdapter.notifyDataSetChanged();
                            } else {
                                replyList.clear();
                                if (topicList != null) {
                                    replyList.addAll(topicList);
                                }
                                myReplyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-empty first page hides the empty state and replaces whatever
                            // replyList held with this page.
                            fl_kong.setVisibility(View.GONE);
                            if (replyList == null || replyList.isEmpty()) {
                                replyList.addAll(topicList);
                                myReplyAdapter.notifyDataSetChanged();
                            } else {
                                replyList.clear();
                                replyList.addAll(topicList);
                                myReplyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both the success and failure branches end the recycler's load and refresh
                    // states and stop the overlay, so a failed request ends them too.
                    rvReply.loadMoreComplete();
                    rvReply.refreshComplete();
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    rvReply.loadMoreComplete();
                    rvReply.refreshComplete();
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                    UiUtils.getSingleToast(ParticipateInTheSubjectActivity.this, msg);
                }
                break;
        }
    }


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当activity onDestroy()时,停止播放
        MediaManager.pause();
    }
}
