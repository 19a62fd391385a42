/*
 * Sets the screen title to "fans" or "following" based on the "type" intent extra, then fills a
 * swipe-to-delete list with eleven fixed sample names. Response and both item callbacks are empty,
 * so nothing is loaded from the network here and taps or deletes have no effect.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MyAdapter;
import com.eltalia.Ui.TheAudioCommunity.OnItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.SlidingDeleteRecyclerView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

import java.util.ArrayList;

/**
 * Description: 我的关注和我的粉丝
 */
public class MyAttentionActivity extends JsonActivity {

    private SlidingDeleteRecyclerView recyclerView;
    private LinearLayoutManager manager;
    private MyAdapter myAdapter;
    /**
     * Set from the "type" extra in handleIntent and read by initView's switch. A null value makes
     * the switch throw NullPointerException; any value other than "0" or "1" leaves the title
     * unset.
     */
    private String type;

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
        setContentView(R.layout.activity_my_attention);
        initView();
    }

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getStringExtra("type");
    }

    private void initView() {
        switch (type) {
            case "0":
                //0：我的粉丝
                setTitleText("我的粉丝");
                break;
            case "1":
                //1：我的关注
                setTitleText("我的关注");
                break;
        }
        // The voice view in the title bar is made visible for both types.
        getVoiceView().setVisibility(View.VISIBLE);

        // The list holds eleven copies of the same sample name, not server data.
        ArrayList<String> data = new ArrayList<>();
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");
        data.add("隔壁老王");

        recyclerView = (SlidingDeleteRecyclerView) findViewById(R.id.slidingRecyclerView);
        manager = new LinearLayoutManager(this);
        myAdapter = new MyAdapter(this, data);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(myAdapter);
        // Pull-to-refresh is turned on, but this class registers no refresh handler.
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
    }
}
