/*
 * Fragment for the "my voice posts" list. It sets up an XRecyclerView with load-more on,
 * pull-to-refresh off and two placeholder headers, using MyLeaveSoundAdapter's fixed rows. A tap
 * shows a toast with the offset position from the adapter. Both loading callbacks and Response are
 * empty, so no data is requested here.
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

/**
 * Description: 我的留声
 */
public class MyLeaveSoundFragment extends BaseFragment {

    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private MyLeaveSoundAdapter myLeaveSoundAdapter;

    @Override
    public boolean CanNotBackPressed() {
        // Returning false leaves back-press handling as it is.
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        myLeaveSoundAdapter = new MyLeaveSoundAdapter(getHoldingActivity());

        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(myLeaveSoundAdapter);

        // Refresh is turned off while load-more stays on, but onLoadMore does nothing, so the
        // footer is never completed here.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);

        View firstHeader = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View secondHeader = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(firstHeader);
        xRecyclerView.addHeaderView(secondHeader);

        myLeaveSoundAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position has already had 3 subtracted by the adapter, so the first data row
                // reports 0.
                UiUtils.getSingleToast(getHoldingActivity(), "点击了第" + position + "个条目");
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

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain a view with id xRecyclerView, because initView looks it up.
        return R.layout.fragment_my_leave_sound;
    }
}
