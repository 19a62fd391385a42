/*
 * Builds a friends screen with two lists: a fixed header of four shortcut rows that each open
 * another activity, and a friend list filled from a server reply. onCreate posts the follow-users
 * request, and the base class routes the reply to Response. Response parses and sorts the friends,
 * then binds them to recyclerView_name, so initView must have found that view before the reply is
 * handled. The title-bar button toggles the sliding menu of the hosting MainActivity.
 */
package com.eltalia.Ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ChineseSortUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.FriendListAdapter;
import com.eltalia.adapter.MyXinFriendHeadAdapter;
import com.eltalia.bean.DataNameBean;
import com.eltalia.lichenqi_activity.MyBusinessFriendActivity;
import com.eltalia.lichenqi_activity.MyNearlyPeopleActivity;
import com.eltalia.lichenqi_activity.XinFriendAndShopFriend_CircleActivity;

import java.util.HashMap;
import java.util.List;

public class CircleFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView_head;
    RecyclerView recyclerView_name;
    TextView tv_basetitle_title;
    LinearLayout cicle_ll_iv;
    List<DataNameBean.NameBeanList> listName;
    /**
     * names and pics are parallel arrays that the header adapter pairs by index, and the click
     * switch in setView relies on positions 0 to 3 keeping this same order.
     */
    private String names[] = {"芯圈", "最近联系", "我的商友", "附近的人"};
    private int pics[] = {R.drawable.chat_xinquan, R.drawable.chat_lianxi
            , R.drawable.chat_shangyou, R.drawable.chat_fujin};

    @Override
    protected int getLayoutId() {
        return R.layout.new_circle_activity;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        cicle_ll_iv = (LinearLayout) view.findViewById(R.id.cicle_ll_iv);
        cicle_ll_iv.setOnClickListener(this);
        tv_basetitle_title = (TextView) view.findViewById(R.id.tv_basetitle_title);
        tv_basetitle_title.setText("我的芯友");
        setView(view);
        setListFriendView(view);
    }

    /**
     * 设置芯友列表的头部
     */
    private void setView(View view) {
        recyclerView_head = (RecyclerView) view.findViewById(R.id.recyclerView_head);
        recyclerView_head.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView_head.setLayoutManager(manager);
        // Nested scrolling is off, so the header list scrolls with its parent instead of on its
        // own.
        recyclerView_head.setNestedScrollingEnabled(false);
        MyXinFriendHeadAdapter headAdapter = new MyXinFriendHeadAdapter(getHoldingActivity(), names, pics);
        recyclerView_head.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new MyXinFriendHeadAdapter.OnClick() {
            @Override
            public void OnItemClickListener(int position, View view) {
                // Positions follow the order of names; any other position does nothing.
                switch (position) {
                    case 0://芯圈
                        startActivity(new Intent(getHoldingActivity(), XinFriendAndShopFriend_CircleActivity.class));
                        break;
                    case 1://最近联系
                        startActivity(new Intent(getHoldingActivity(), MyNearestContacActivity.class));
                        break;
                    case 2://我的商友
                        startActivity(new Intent(getHoldingActivity(), MyBusinessFriendActivity.class));
                        break;
                    case 3://附近的人
                        startActivity(new Intent(getHoldingActivity(), MyNearlyPeopleActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * 设置芯友列表
     */
    private void setListFriendView(View view) {
        recyclerView_name = (RecyclerView) view.findViewById(R.id.recyclerView_name);
        recyclerView_name.setHasFixedSize(true);
        LinearLayoutManager manager_name = new LinearLayoutManager(getHoldingActivity());
        manager_name.setSmoothScrollbarEnabled(true);
        manager_name.setAutoMeasureEnabled(true);
        recyclerView_name.setLayoutManager(manager_name);
        // Only the layout is set here; the adapter is attached later in Response, once friend data
        // has arrived.
        recyclerView_name.setNestedScrollingEnabled(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts when the fragment is created, which comes before its views exist, so
        // the reply is only bound to a view later in Response.
        getCicleFriendsData();
    }

    /**
     * 获取芯友列表的数据
     */
    private void getCicleFriendsData() {
        HashMap<String, String> map = new HashMap<>();
        // The user id is read through ShareUtil under the key "userid" and is sent as the only
        // form field.
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        getJsonUtil().PostJson(APP.getContext(), "/chat/app/followUsers.shtml", map);

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/chat/app/followUsers.shtml":
                // Code "1" marks success; any other code shows the server message as a toast and
                // leaves the list as it was.
                if (code.equals("1")) {
                    // obj is serialized back to JSON and parsed again so that it can be typed as
                    // DataNameBean.
                    String result1 = GsonUtil.GsonString(obj);
                    DataNameBean dataNameBean = GsonUtil.GsonToBean(result1, DataNameBean.class);
                    listName = dataNameBean.getListFriends();
                    //名字排序
                    ChineseSortUtil.sortList(listName);
                    // The adapter and the click handler below both use this same listName, so a
                    // click position maps to the entry shown on that row.
                    final FriendListAdapter friendListAdapter = new FriendListAdapter(getHoldingActivity(), listName);
                    recyclerView_name.setAdapter(friendListAdapter);
                    friendListAdapter.setOnClickListener(new FriendListAdapter.OnClickListener() {
                        @Override
                        public void OnItemClickListener(int position, View view) {
                            Intent intent = new Intent(getHoldingActivity(), AudioUserCenterActivity.class);
                            // Each extra is read from listName at the clicked position, so the
                            // field must still hold the bound list when a row is clicked.
                            intent.putExtra("djuserid", listName.get(position).getUserId());
                            intent.putExtra("nickname", listName.get(position).getNickName());
                            intent.putExtra("hdurl", listName.get(position).getHdpUrl());
                            startActivity(intent);
                        }
                    });
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity mainUI = (MainActivity) this.getHoldingActivity();
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        slidingMenu.toggle();
    }
}
