/*
 * Builds a detail screen with an XRecyclerView that carries two header views above a list driven
 * by DetailsOfTheCircleParticularsAdapter. initView inflates both headers and finds the list. It
 * then fills the first header's grid and its horizontal medal list from a fixed array of six
 * drawable ids. initDate then creates the data list, wraps the adapter in
 * HeaderAndFooterRecyclerViewAdapter, sets a vertical layout manager, adds the headers and
 * registers the loading and item listeners. initDate depends on the headers that initView
 * inflated, so the order in onCreate matters.
 */
package com.eltalia.Ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.community.swz.SWZOnlineGridView;
import com.eltalia.Ui.community.veiw.MyRecyclerView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子详情具体项目页面
 */

public class DetailsOfTheCircleParticularsActivity extends JsonActivity {

    private XRecyclerView xRecyclerView;//详情显示列表
    private com.eltalia.Ui.circle.DetailsOfTheCircleParticularsAdapter recyclerAdapter;//详情显示的适配器
    /**
     * The list is created empty in initDate, and this class adds nothing to it, so the adapter
     * reports zero rows.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;//数据显示集合
    private LinearLayoutManager mLinearLayoutManager;//线性列表
    private View firstHeaderView, secondHeaderView; //头部
    private SWZOnlineGridView ogv_swz_content;//九宫格
    private MyRecyclerView rcv_swz_medal;//勋章
    private DetailsOfTheCircleParticularsportraitMedalAdapter medalAdapter;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_of_the_circle_particulars_activity);
        setTitleText("详情");
        // initView must run first, because initDate passes firstHeaderView and secondHeaderView to
        // addHeaderView and both are inflated in initView.
        initView();
        initDate();
    }


    /**
     * 初始化头部
     */
    private void initView() {
        // Both headers are inflated without a parent. They are attached later through
        // addHeaderView.
        firstHeaderView = View.inflate(this, R.layout.details_of_the_circle_particulars_activity_header_view02, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        initHeaderView(firstHeaderView);

        initHeaderDate();
    }

    /**
     * 头部控件的初始化
     */
    private void initHeaderView(View firstHeaderView) {
        ogv_swz_content = ((SWZOnlineGridView) firstHeaderView.findViewById(R.id.ogv_swz_content));
        rcv_swz_medal = ((MyRecyclerView) firstHeaderView.findViewById(R.id.rcv_swz_medal));
        rcv_swz_medal.setFocusable(false);

    }

    /**
     * 头部数据的初始化
     */
    private void initHeaderDate() {
        // The array holds six copies of one drawable id. It feeds both the grid and the medal
        // list, so each shows six items.
        int[] strings ={R.drawable.gaoyuanyuan,R.drawable.gaoyuanyuan,R.drawable.gaoyuanyuan,
                R.drawable.gaoyuanyuan,R.drawable.gaoyuanyuan,R.drawable.gaoyuanyuan};
        ogv_swz_content.setAdapter(new GridViewDetailsAdapter(this,strings));
        //勋章
        medalAdapter = new DetailsOfTheCircleParticularsportraitMedalAdapter(this, strings);
        // The medal list scrolls horizontally and is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcv_swz_medal.setLayoutManager(manager);
        rcv_swz_medal.setAdapter(medalAdapter);

    }

    /**
     * 详情列表
     */
    private void initDate() {
        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new com.eltalia.Ui.circle.DetailsOfTheCircleParticularsAdapter(this,mRecylerViewNewestReplyList);
        // The adapter is wrapped in HeaderAndFooterRecyclerViewAdapter before being handed to the
        // list.
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Headers are added in call order, so the grid and medal header sits above the second
        // header.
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
        // This listener has to be set before any holder exists, because each holder copies the
        // listener in its constructor. Here the list is still empty, so no holders have been
        // created yet.
        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });



    }


}
