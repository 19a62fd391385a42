/*
 * Lists the four fixed labels of dataList through TribeGroupAdapter, and any tap opens the tribe
 * detail screen. It makes no network requests: Response does nothing and getFirstFragment returns
 * null.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class TribeGroupActivity extends JsonActivity {
    private XRecyclerView xRecyclerView;
    private TribeGroupAdapter tribeGroupAdapter;
    private LinearLayoutManager manager;
    /**
     * Fixed labels that the adapter reads directly. Each of the two labels appears twice, so the
     * list shows four rows.
     */
    private String[] dataList = {"搞笑段子", "好吃佬", "搞笑段子", "好吃佬"};


    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_group);
        // initView comes after setContentView because it looks up views in that layout.
        initView();

    }

    private void initView() {
        setTitleText("部落群名");
        xRecyclerView = findViewById(R.id.xRecyclerView);

        manager = new LinearLayoutManager(this);
        tribeGroupAdapter = new TribeGroupAdapter(this, dataList);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(tribeGroupAdapter);

        // The listener is set before the first layout pass creates holders, and each holder
        // captures it when built.
        tribeGroupAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TribeGroupActivity.this, TribeDetailActivity.class);
                //部落详情
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
    }
}
