/*
 * Shows a paged, pull-to-refresh list of tribes for the channel id passed in the pdid extra, with
 * two header views above the rows. onResume and a pull refresh request page 1, and a load-more
 * gesture requests the next page. Every request goes through PostList to one endpoint, and its
 * reply arrives in Response. Response replaces the rows for page 1 and appends them for later
 * pages, undoing the page increment when a later page is empty or fails. It then ends the refresh
 * and load-more indicators and hides the loading animation.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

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
import com.eltalia.Ui.TheAudioCommunity.BL.NewTribeMainAdapter;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribalListActivity extends JsonActivity {
    private XRecyclerView xRecyclerView;
    /**
     * Shared by reference with NewTribeMainAdapter through its constructor. Response changes it in
     * place and then notifies the adapter.
     */
    private List<HashMap<String, Object>> mRecylerViewNewestReplyList;

    private View firstHeaderView;
    private NewTribeMainAdapter recyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private View secondHeaderView;

    private String lxmc;
    private String xlxmc;
    private String dlxbs;
    /**
     * The 1-based page most recently requested. It is raised before a load-more request and
     * lowered again if that page fails or comes back empty, so the next load-more asks for the
     * same page.
     */
    private int pageno;
    private String userid;
    private String pdid;
    private String order;
    /**
     * Body of the latest successful reply. The local map of the same name in PostList is a
     * separate object.
     */
    private HashMap<String, Object> map;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribal_list_activity);
        pageno = 1;
        userid = ShareUtil.getString(TribalListActivity.this, "userid");
        order = "mr";
        lxmc = getIntent().getStringExtra("lxmc");
        pdid = getIntent().getStringExtra("pdid");
        xlxmc = getIntent().getStringExtra("xlxmc");
        dlxbs = getIntent().getStringExtra("dlxbs");
        if (xlxmc != null && !xlxmc.isEmpty()) {
            setTitleText(xlxmc);
        }
        initView();
        initDate();
    }

    private void initView() {
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires xxanima_car to be an animation-list drawable. The animation runs until
        // the first reply to the list request reaches Response.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);

        // Both headers are inflated from the same layout with no parent.
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view, null);
    }

    private void initDate() {
        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new NewTribeMainAdapter(this, mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        xRecyclerView.setLoadingMoreEnabled(true);
        recyclerAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the two header views come before the list items
                Intent intent = new Intent(TribalListActivity.this, TribeDetailActivity.class);
                intent.putExtra("flag", "1");
                // Example: a click reported at position 2 reads list entry 0. Appending "" turns
                // each value into a string, so a missing key sends the text "null".
                intent.putExtra("blid", mRecylerViewNewestReplyList.get(position - 2).get("blid") + "");
                intent.putExtra("blmc", mRecylerViewNewestReplyList.get(position - 2).get("blmc") + "");
                intent.putExtra("userid", mRecylerViewNewestReplyList.get(position - 2).get("userid") + "");
                startActivity(intent);
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so that Response replaces the rows instead of
                // appending to them.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();

            }

            @Override
            public void onLoadMore() {
                // Raised before the request; Response lowers it again if the page is empty or
                // fails.
                pageno++;
                PostList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and also does the initial load, restarting at page 1
        // so the list is replaced rather than appended to.
        pageno = 1;
        PostList();
    }

    private void PostList() {
        // This local map shadows the field. It sends pageno as num and pdid as blqid, and the
        // reply comes back to Response under the same path.
        Map<String, String> map = new HashMap<>();
        map.put("num", pageno + "");
        map.put("blqid", pdid);
        getJsonUtil().PostJson(this, "/tribe/app/listTribeByBlq.shtml", map);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Dispatches on the request path. Code "1" means success, and obj is then cast to a map that
     * holds the rows under blList.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/tribe/app/listTribeByBlq.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> swzList = (ArrayList<HashMap<String, Object>>) map.get("blList");
                    // On a later page, non-empty rows are appended. An empty page lowers pageno:
                    // if page 3 comes back empty, pageno becomes 2 and the next load-more asks for
                    // 3 again.
                    if (pageno > 1) {
                        if (swzList != null && !swzList.isEmpty()) {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (swzList != null) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                            }


                        }
                    } else {

                        // Page 1 replaces the list. Rows from a non-empty reply take the place of
                        // the old ones, and an empty reply leaves the list empty.
                        if (swzList != null && !swzList.isEmpty()) {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();

                            }
                        } else {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null) {
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                recyclerAdapter.notifyDataSetChanged();
                            }


                        }
                    }
                    // Both indicators are ended because the reply does not record whether a
                    // refresh or a load-more sent it.
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                    }

                } else {
                    // A failed later page undoes its increment, while a failed page 1 leaves
                    // pageno at 1.
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                    }
                    UiUtils.getSingleToast(TribalListActivity.this,msg);
                }
                // Runs after every reply on this path, success or failure, so the first reply
                // hides the loading animation.
                animationDrawable.stop();
                flGif.setVisibility(View.GONE);
                break;

        }
    }
}
