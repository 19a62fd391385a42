/*
 * Shows query results in a vertical XRecyclerView with two header views over rows from
 * TheQueryResultsViewAdapter, backed by an empty list. onCreate sets the layout, and initView
 * shows a frame with a frame-animation image, finds the list, then stops the animation and hides
 * the frame. initDate inflates the headers, wraps the adapter, attaches the layout manager and
 * headers, and enables load-more with empty callbacks.
 */
package com.eltalia.Ui.circle;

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
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class TheQueryResultsActivity extends JsonActivity {
    private XRecyclerView xRecyclerView;
    private TheQueryResultsViewAdapter recyclerAdapter;
    /**
     * RecyclerView集合
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    private LinearLayoutManager mLinearLayoutManager;
    private View secondHeaderView;
    private View firstHeaderView;

    /**
     * Overlay frame around the animation image; it is visible only while initView runs.
     */
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_query_results_activity);
        initView();
        initDate();
    }

    private void initView() {
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);

        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires xxanima_car to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        // Start, lookup, stop and hide all run synchronously on the UI thread inside initView, so
        // the frame is gone again before onCreate returns.
        animationDrawable.stop();
        flGif.setVisibility(View.GONE);
    }

    private void initDate() {
        // initDate must follow initView because it uses the xRecyclerView found there.
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        mRecylerViewNewestReplyList = new ArrayList<>();
        // The adapter keeps this same list instance, so filling it and notifying the adapter is
        // what makes rows appear.
        recyclerAdapter = new TheQueryResultsViewAdapter(this, mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Refresh and load-more gestures are routed here, and both bodies are empty.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so no initial fragment is handed to the base class.
        return null;
    }
}
