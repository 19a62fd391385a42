/*
 * Shows a contacts list in a vertical XRecyclerView with two header views above the rows. onCreate
 * sets the layout and title, initView inflates the headers and finds the list, and initDate builds
 * an empty backing list. initDate then wraps the row adapter in a header/footer adapter, attaches
 * the headers, enables load-more and registers a click listener that shows a toast. The refresh,
 * load-more and response callbacks have empty bodies.
 */
package com.eltalia.Ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class MyBusinessPartnersActivity extends JsonActivity {
    private XRecyclerView xRecyclerView;
    private MyBusinessPartnersViewAdapter recyclerAdapter;
    /**
     * RecyclerView集合
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    private LinearLayoutManager mLinearLayoutManager;
    private View secondHeaderView;
    private View firstHeaderView;
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_business_partners_activity);
        setTitleText("我的商友");
        // initView must run before initDate, which uses the header views and list view it assigns.
        initView();
        initDate();
    }

    private void initView() {
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
    }

    private void initDate() {
        mRecylerViewNewestReplyList = new ArrayList<>();
        // The adapter keeps this same list instance, so adding maps to it and notifying the
        // adapter changes the rows shown.
        recyclerAdapter = new MyBusinessPartnersViewAdapter(this, mRecylerViewNewestReplyList);
        // The XRecyclerView receives the wrapper, not recyclerAdapter directly.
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

            }

            @Override
            public void onLoadMore() {

            }
        });

        // The adapter copies this listener into each holder as the holder is created, so it
        // reaches only holders created after this call.
        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                UiUtils.getSingleToast(MyBusinessPartnersActivity.this, "点击了联系人");
            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so no initial fragment is handed to the base class.
        return null;
    }
}
