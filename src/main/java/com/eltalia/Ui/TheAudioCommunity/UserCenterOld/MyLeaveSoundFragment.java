/*
 * Shows the "my recordings" tab of the user center as an XRecyclerView backed by
 * MyLeaveSoundAdapter, which draws 20 fixed rows with review status markers. Two placeholder
 * headers sit above the rows, and the adapter removes its row offset before reporting a click, so
 * the toast names an item index. Refresh is turned off and load-more is turned on, with empty
 * callbacks for both.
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

public class MyLeaveSoundFragment extends BaseFragment {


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
        return R.layout.fragment_my_leave_sound;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView= (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager=new LinearLayoutManager(getHoldingActivity());
        myLeaveSoundAdapter=new MyLeaveSoundAdapter(getHoldingActivity());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(myLeaveSoundAdapter);
        // Only load-more is turned on; because onLoadMore below is empty, reaching the end of the
        // list loads nothing.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        View top1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);//头布局
        View top2 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);//头布局
        // These headers are part of the rows that MyLeaveSoundAdapter's fixed offset of 3 skips,
        // so adding or removing headers changes the index that clicks report.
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
        // This must be set before any rows are created, because each holder keeps the listener
        // that was current when it was built.
        myLeaveSoundAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Receives the shifted index: a tap on raw row 3 shows a toast with 0.
                UiUtils.getSingleToast(getHoldingActivity(),"点击了第"+position+"个条目");
            }
        });
    }

}
