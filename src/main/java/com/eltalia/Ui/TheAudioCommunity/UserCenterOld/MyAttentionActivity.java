/*
 * Shows either the fans list or the follows list, chosen by the "type" string extra. "0" titles
 * the screen as fans, "1" as follows, and any other value leaves the title unchanged. handleIntent
 * stores the extra in type, and initView, run from onCreate, reads it, so type must be set before
 * initView runs. The list is a SlidingDeleteRecyclerView fed by MyAdapter with eleven fixed
 * entries, and its item and delete callbacks are empty.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenterOld;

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

//我的关注Activity（我的关注  我的粉丝）
public class MyAttentionActivity extends JsonActivity {

    /**
     * Holds the raw extra text, compared as a string rather than parsed as a number.
     */
    private String type;
    private SlidingDeleteRecyclerView recyclerView;
    private LinearLayoutManager manager;
    private MyAdapter myAdapter;


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String Action, Object result, String idcode, String Resultcode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The switch in initView needs this value to be non-null, because switching on a null
        // String throws NullPointerException.
        type = intent.getStringExtra("type");
    }

    private void initView() {
        //动态设置标题
        switch (type) {
            case "0":
                setTitleText("我的粉丝");
                break;
            case "1":
                setTitleText("我的关注");
                break;
            default:
                break;
        }

        //显示右上角按钮
       getVoiceView().setVisibility(View.VISIBLE);


        // The list gets eleven identical name entries. MyAdapter receives this list directly, so
        // its row count follows the list's size.
        ArrayList<String> list=new ArrayList<>();
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");
        list.add("隔壁老王");

        recyclerView= (SlidingDeleteRecyclerView) findViewById(R.id.slidingRecyclerView);
        manager=new LinearLayoutManager(this);
        myAdapter=new MyAdapter(this,list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(myAdapter);
        // Pull-to-refresh is turned on here, but no refresh callback is set, so pulling has no
        // effect beyond the view itself.
        recyclerView.setPullRefreshEnabled(true);
        // Both callbacks are empty, so tapping a row or its delete action does nothing here.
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
