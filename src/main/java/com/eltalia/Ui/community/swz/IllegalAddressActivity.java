/*
 * Lists nearby violations for the place given in the "wzdd" extra, in a pull-to-refresh, load-more
 * XRecyclerView with two header views. PostList posts the place and current page number, and
 * Response takes the returned rows. Page 1 replaces the contents of mRecylerViewNewestReplyList
 * and later pages append to it. The adapter holds that same list, so each change is followed by
 * notifyDataSetChanged. Refresh resets to page 1 and load-more advances one page; an empty result
 * steps pageno back.
 */
package com.eltalia.Ui.community.swz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IllegalAddressActivity extends JsonActivity {
    //附近违章
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private IllegalAddressAdapter recyclerAdapter;
    private HashMap<String, Object> map;
    private String wzdd;
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private ArrayList<Map<String, Object>> swzList;
    private View firstHeaderView;
    private View secondHeaderView;
    /**
     * One-based page to request next; it is raised before a load-more request and lowered again
     * when that page comes back empty.
     */
    private int pageno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_address_activity);
        setTitleText("附近违章");
        wzdd=getIntent().getStringExtra("wzdd");
        pageno=1;
        PostList();
        initView();
        initDate();

    }
    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);

    }

    private void initDate() {
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        mRecylerViewNewestReplyList = new ArrayList<Map<String, Object>>();
        recyclerAdapter = new IllegalAddressAdapter(IllegalAddressActivity.this,mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                if(swzList!=null){
                    // Clears only the last reply list; the rows on screen are replaced when the
                    // page-1 reply arrives.
                    swzList.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; Response lowers it again if the page is empty.
                pageno++;
                PostList();

            }
        });

    }

    private void PostList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("wfdz",wzdd);
        map.put("pageno", "" + pageno);
        getJsonUtil().PostJson(IllegalAddressActivity.this,
                "/wzgfd/app/findVicinityWzldList.shtml", map);

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are matched by request path; other paths are ignored.
        switch (url) {
            case "/wzgfd/app/findVicinityWzldList.shtml":
                // Only code "1" counts as success. Otherwise both loading indicators are stopped
                // and the server message is shown.
                if(code.equals("1")){
                    // The reply body is cast to a list of row maps; the adapter reads "wfms" and
                    // "num" from each.
                    swzList = (ArrayList<Map<String, Object>>) obj;
                    if (pageno > 1) {
                        if (swzList == null || swzList.isEmpty()) {
                            // Page 3 empty steps back to 2, so the next load-more asks for page 3
                            // again.
                            pageno--;

                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            mRecylerViewNewestReplyList.addAll(swzList);

                            recyclerAdapter.notifyDataSetChanged();

                        }
                    } else {
                        if (swzList == null || swzList.isEmpty()) {
                            // An empty first page leaves pageno at 0. The next load-more then
                            // requests page 1, which comes back through this branch.
                            pageno--;
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {

                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                // Old rows are removed so an empty refresh shows an empty list.
                                mRecylerViewNewestReplyList.clear();
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Both branches leave the list holding only this page's rows. Mutating
                            // in place keeps the adapter's reference valid.
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                        // Both indicators are stopped whichever gesture started the request.
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                }else{
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    UiUtils.getSingleToast(IllegalAddressActivity.this,msg);
                }

                    break;
            }

    }


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
