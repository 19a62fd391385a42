/*
 * Shows a two-pane channel screen: a left list of group names and a right XRecyclerView of each
 * group's items, both filled from one reply to /yspd/app/getVocachannelList.shtml. initView sends
 * the request, finds the views, then builds both adapters over lists the fragment owns, so
 * Response only appends to those lists and notifies. Tapping a left row records it as the single
 * selected index in xianshi, which the left adapter reads when binding, and scrolls the right list
 * to the row where that group starts. Response depends on list, mRecylerViewNewestReplyList and
 * both adapters, which initDate creates.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelFragment extends com.eltalia.Utils.Base.BaseFragment {
    private RecyclerView recyclerView;
    private XRecyclerViewAdapter recyclerAdapter;
    /**
     * Left-pane data: one map per group with only its dlxbs and dlxmc strings, the same list
     * object channelRecyclerAdapter reads.
     */
    private ArrayList<Map<String, String>> list;
    private HashMap<String, Object> map;
    /**
     * Right-pane data: the raw group maps from the reply's "menu", each holding its items under
     * "list"; a left position indexes it directly.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private XRecyclerView recyclerView_right;
    private RecyclerViewRightView mRecyclerViewRightView;
    private HashMap<Integer, Integer> mapInteger;
    private ChannelRecommendViewAdapter channelRecyclerAdapter;
    /**
     * Holds exactly one value, the selected left position; the left adapter highlights the row
     * equal to element 0.
     */
    private ArrayList<Integer> xianshi;
    private View firstHeaderView;
    private View secondHeaderView;
    /**
     * On each scroll it takes the first visible position, and when that is above 4 and right data
     * exists, it reads that group's item list and compares the item at the same index with its
     * previous neighbour when scrolling toward later rows (dy > 0), or its next neighbour
     * otherwise, showing "1" when xlxbs matches and "2" when it does not.
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            if (dy > 0) {
                if (position > 4 && mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {

                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) mRecylerViewNewestReplyList.get(position).get("list");
                    if (list.get(position).get("xlxbs").toString().equals(list.get(position - 1).get("xlxbs").toString())) {
                        UiUtils.getSingleToast(getHoldingActivity(), "1");
                    } else {
                        UiUtils.getSingleToast(getHoldingActivity(), "2");
                    }

                }
            } else {
                if (position > 4 && mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {

                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) mRecylerViewNewestReplyList.get(position).get("list");
                    if (list.get(position).get("xlxbs").toString().equals(list.get(position + 1).get("xlxbs").toString())) {
                        UiUtils.getSingleToast(getHoldingActivity(), "1");
                    } else {
                        UiUtils.getSingleToast(getHoldingActivity(), "2");
                    }

                }
            }
        }
    };

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mapInteger = new HashMap<>();
        list = new ArrayList<>();
        // The request goes out here, but Response writes into mRecylerViewNewestReplyList and both
        // adapters, which initDate creates below.
        PostList();
        initChannelFragmentView(view);
        initDate();

    }


    private void initChannelFragmentView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_swz);
        recyclerView_right = (XRecyclerView) view.findViewById(R.id.recyclerView_right);
        // Both headers inflate the same layout without a parent; they must exist before
        // initDaterecyclerViewRightView adds them to the right list.
        firstHeaderView = View.inflate(getHoldingActivity(), R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view, null);
    }

    private void initDate() {
        initDaterecyclerView();
        initDaterecyclerViewRightView();
    }


    private void PostList() {
        Car car = new Car();
        // Posts a new Car; the reply comes back through Response under this same path.
        getJsonUtil().PostJson(getHoldingActivity(), "/yspd/app/getVocachannelList.shtml", car);

    }

    private void initDaterecyclerView() {

        // Starts with 0 so the first group is highlighted before any tap; the click handler needs
        // it non-empty to replace the value.
        xianshi = new ArrayList<>();
        xianshi.add(0);
        channelRecyclerAdapter = new ChannelRecommendViewAdapter(getHoldingActivity(), list, xianshi);
        // The channel adapter is wrapped for headers and footers, but its click listener is still
        // set on the inner adapter.
        RecyclerView.Adapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(channelRecyclerAdapter);
        // 设置适配器
        recyclerView.setAdapter(mAdapter);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        channelRecyclerAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list always has one element here, so this replaces the selected index rather
                // than adding a second one.
                if (xianshi != null && !xianshi.isEmpty()) {
                    xianshi.clear();
                    xianshi.add(position);
                }
                // y counts right-list rows before the tapped group: each earlier group adds one
                // row plus its items two per row, rounded up. For earlier groups of 4 and 3 items,
                // tapping position 2 gives (4/2 + 1) + (3/2 + 2) = 3 + 3 = 6.
                int y = 0;
                if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {


                    for (int i = 0; i < position; i++) {
                        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) mRecylerViewNewestReplyList.get(i).get("list");
                        if (list.size() % 2 == 0) {
                            y = list.size() / 2 + y + 1;
                        } else {
                            y = list.size() / 2 + y + 1 + 1;
                        }
                    }
                }
                // One more is added on top of the counted rows, so the example above scrolls to
                // position 7.
                recyclerView_right.smoothScrollToPosition(y + 1);
                // Both adapters rebind so the highlight moves on the left and the right list
                // refreshes.
                channelRecyclerAdapter.notifyDataSetChanged();
                mRecyclerViewRightView.notifyDataSetChanged();
            }
        });
    }

    private void initDaterecyclerViewRightView() {
        mRecylerViewNewestReplyList = new ArrayList<>();
        mRecyclerViewRightView = new RecyclerViewRightView(getHoldingActivity(), mRecylerViewNewestReplyList);
        recyclerView_right.setAdapter(mRecyclerViewRightView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_right.setLayoutManager(mLinearLayoutManager);
        // 给内容的RecyclerView添加头部
        recyclerView_right.addHeaderView(firstHeaderView);
        recyclerView_right.addHeaderView(secondHeaderView);
        // Paging and pull-to-refresh are off; the data comes only from the reply to PostList.
        recyclerView_right.setLoadingMoreEnabled(false);
        recyclerView_right.setPullRefreshEnabled(false);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/yspd/app/getVocachannelList.shtml":
                // Only code "1" fills the lists; any other code shows msg and leaves both lists as
                // they were.
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("menu");
                    if (swzList != null && !swzList.isEmpty()) {
                        // Entries are appended and list is never cleared, so a second reply would
                        // add every group again.
                        for (Map<String, Object> swzLists : swzList) {
                            Map<String, String> mapChannelFragment = new HashMap<>();
                            mapChannelFragment.put("dlxbs", swzLists.get("dlxbs").toString());
                            mapChannelFragment.put("dlxmc", swzLists.get("dlxmc").toString());
                            list.add(mapChannelFragment);
                        }
                        // The right pane keeps the whole group maps, item lists included, in the
                        // same order as the left entries.
                        mRecylerViewNewestReplyList.addAll(swzList);
                    }

                    mRecyclerViewRightView.notifyDataSetChanged();
                    channelRecyclerAdapter.notifyDataSetChanged();

                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }
    }

}
