/*
 * Sets up a list screen in initView. It uses an XRecyclerView with a LinearLayoutManager and a
 * MyLeaveSoundAdapter, adds two placeholder header views, and shows a toast when an item is
 * tapped. Response ignores every reply.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;

public class HistoryPlayFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private MyLeaveSoundAdapter myLeaveSoundAdapter;
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void Response(String tag, Object obj, String RspCod, String RspMsg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_play;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        xRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        myLeaveSoundAdapter = new MyLeaveSoundAdapter(getHoldingActivity());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(myLeaveSoundAdapter);
        // Pull-to-refresh is off and load-more is on, so only onLoadMore can be triggered, at the
        // end of the list; both loading callbacks below are empty.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        // The same placeholder layout is inflated twice because each header needs its own View
        // instance, and one view cannot have two parents.
        View firstHeader = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View secondHeader = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(firstHeader);
        xRecyclerView.addHeaderView(secondHeader);
        myLeaveSoundAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // Shows a single toast naming the position the adapter reports for the tapped
                // item.
                UiUtils.getSingleToast(getHoldingActivity(), "点击了第" + postion + "个条目");
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }
}
