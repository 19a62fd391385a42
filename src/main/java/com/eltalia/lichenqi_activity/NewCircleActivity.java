/*
 * Shows two vertical lists: a fixed menu of four entries that each open a different screen, and
 * the user's followed friends fetched from the server. onCreate sets up the layout managers for
 * both lists. The friend list gets its adapter only when the "/chat/app/followUsers.shtml"
 * response reaches Response. The request is sent from onResume, so the list is fetched again each
 * time the screen comes back to the foreground. Friends are sorted with ChineseSortUtil before
 * display, and tapping one opens the user center screen with that friend's id, nickname and image
 * URL.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ChineseSortUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.FriendListAdapter;
import com.eltalia.adapter.MyXinFriendHeadAdapter;
import com.eltalia.bean.DataNameBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCircleActivity extends JsonActivity {

    RecyclerView recyclerView_head;
    RecyclerView recyclerView_name;

    /**
     * names and pics are parallel arrays: index i of each gives menu row i, and that is also the
     * position handled in setView's click switch.
     */
    private String[] names = {"芯圈","最近联系","我的商友","附近的人"};
    private int[] pics = {R.drawable.chat_xinquan,R.drawable.chat_lianxi,R.drawable.chat_shangyou,R.drawable.chat_fujin};
    /**
     * Replaced on each successful response. The click listener reads this field, so a tapped
     * position always refers to the latest sorted list.
     */
    List<DataNameBean.NameBeanList> listName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_circle_activity);
        setTitleText("我的芯友");
        setView();
        setListFriendView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCicleFriendsData();
    }

    //    获取芯圈数据
    private void getCicleFriendsData() {
        // The stored "userid" preference is sent under the key "userId".
        Map<String, String> map = new HashMap<>();
        String userId= ShareUtil.getString(APP.getContext(), "userid");
        map.put("userId", userId);
        // The reply comes back later through Response, with url equal to this same path.
        getJsonUtil().PostJson(APP.getContext(), "/chat/app/followUsers.shtml", map);
    }

    private void setListFriendView() {
        recyclerView_name = (RecyclerView) findViewById(R.id.recyclerView_name);
        recyclerView_name.setHasFixedSize(true);
        LinearLayoutManager managere_name = new LinearLayoutManager(getApplicationContext());
        managere_name.setSmoothScrollbarEnabled(true);
        managere_name.setAutoMeasureEnabled(true);
        //设置布局管理器
        recyclerView_name.setLayoutManager(managere_name);
        // Nested scrolling is turned off for this list, the same as for the menu list in setView.
        recyclerView_name.setNestedScrollingEnabled(false);
    }

    private void setView() {
        recyclerView_head = (RecyclerView) findViewById(R.id.recyclerView_head);
        recyclerView_head.setHasFixedSize(true);
        LinearLayoutManager manager_head = new LinearLayoutManager(getApplicationContext());
        manager_head.setSmoothScrollbarEnabled(true);
        manager_head.setAutoMeasureEnabled(true);
        //设置布局管理器
        recyclerView_head.setLayoutManager(manager_head);
        recyclerView_head.setNestedScrollingEnabled(false);
        MyXinFriendHeadAdapter myXinFriendHeadAdapter = new MyXinFriendHeadAdapter(getApplicationContext(), names, pics);
        recyclerView_head.setAdapter(myXinFriendHeadAdapter);

        myXinFriendHeadAdapter.setOnItemClickListener(new MyXinFriendHeadAdapter.OnClick() {
            @Override
            public void OnItemClickListener(int position, View view) {
                // Positions 0 to 3 match the names array. Any other position does nothing.
                switch (position){
                    case 0:
                        startActivity(new Intent(getApplicationContext(), XinFriendAndShopFriend_CircleActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getApplicationContext(), MyNearestContacActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getApplicationContext(), MyBusinessFriendActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getApplicationContext(), MyNearlyPeopleActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Responses are routed by request path, and paths other than this one are ignored.
        switch (url){
            case "/chat/app/followUsers.shtml":
                // Code "1" is treated as success. Any other code shows the server message as a
                // toast and leaves the current list as it is.
                if (code.equals("1")) {
                    // obj is turned back into JSON and then parsed as DataNameBean, which turns
                    // the generic parsed object into the typed bean.
                    String json = GsonUtil.GsonString(obj);
                    DataNameBean bean = GsonUtil.GsonToBean(json, DataNameBean.class);
                    listName = bean.getListFriends();
                    // Sorting happens in place before the adapter is built, so adapter positions
                    // and listName indexes match.
                    ChineseSortUtil.sortList(listName);
                    // A fresh adapter and click listener are attached on every successful
                    // response.
                    FriendListAdapter adapter = new FriendListAdapter(getApplicationContext(), listName);
                    recyclerView_name.setAdapter(adapter);
                    adapter.setOnClickListener(new FriendListAdapter.OnClickListener() {
                        @Override
                        public void OnItemClickListener(int position, View view) {
                            Intent intent = new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                            intent.putExtra("djuserid", listName.get(position).getUserId());
                            intent.putExtra("nickname", listName.get(position).getNickName());
                            intent.putExtra("hdurl", listName.get(position).getHdpUrl());
                            startActivity(intent);
                        }
                    });
                } else {
                    UiUtils.getSingleToast(this,msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
