/*
 * Shows the play history tab of the user center as an XRecyclerView backed by MyLeaveSoundAdapter,
 * which draws a fixed 20 rows. Two placeholder header views sit above the rows, and the adapter
 * reports clicks with its row offset already removed. A click shows a toast with that index.
 * Pull-to-refresh is turned off and load-more is turned on, but both loading callbacks are empty.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenterOld;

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
    protected void Response(String Action, Object result, String idcode, String Resultcode) {

    }

    @Override
    public boolean CanNotBackPressed() {
        // Returns false, so this page does not claim to block the back key.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_play;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView= (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager=new LinearLayoutManager(getHoldingActivity());
        myLeaveSoundAdapter=new MyLeaveSoundAdapter(getHoldingActivity());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(myLeaveSoundAdapter);
        // Only loading more is turned on; both callbacks below are empty, so nothing happens when
        // loading is triggered.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        View top1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);//头布局
        View top2 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);//头布局
        // MyLeaveSoundAdapter subtracts 3 from the raw row position. The headers added here are
        // part of what that offset skips, so adding or removing headers changes the index that the
        // click handler receives.
        xRecyclerView.addHeaderView(top1);//添加头布局
        xRecyclerView.addHeaderView(top2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {


            }
        });
        // This must be set before any rows are created, because each view holder keeps the
        // listener that was current when onCreateViewHolder built it.
        myLeaveSoundAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the adapter's already-shifted index: a tap on raw row 5 shows a
                // toast with 2.
                UiUtils.getSingleToast(getHoldingActivity(),"点击了第"+position+"个条目");
            }
        });
    }

}
