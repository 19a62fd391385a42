/*
 * Builds the discovery screen: a two-column list of server-defined modules under a header with
 * three fixed service shortcuts, plus a four-entry quick navigation list and a list of followed
 * users. onCreate posts two requests, one for the module list and one for the followed users of
 * the stored user id, and fills the shortcut arrays; initView then wires the views. Replies come
 * back through Response, keyed by the request path in msg, which fills the module grid and the
 * followed list once data arrives. Module taps return through onItemClick, which indexes
 * findDyVoList, so the list the adapter shows and the one indexed here must stay the same object.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.insured.InsuredWebViewActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现主页界面
 */

public class FindMainFragment extends BaseFragment implements RecycleViewItemClickListener {
    /**
     * Outer list: a two-column grid of modules with two header views above it. Pull-to-refresh and
     * load-more are turned off, so its content changes only when a module reply arrives in
     * Response.
     */
    private XRecyclerView recyclerView;
    private ImageView iv_personal_center;
    private FindMianAdapter findMianAdapter;
    /**
     * Starts empty and is replaced by the parsed reply in Response; the same object is handed to
     * FindMianAdapter, so onItemClick indexes exactly the rows the grid shows.
     */
    private List<FindDyVo> findDyVoList = new ArrayList<>();

    private GridView gridView;
    private FindMainGridViewAdapter findMainGridViewAdapter;
    /**
     * Filled in onCreate; index i of icons_gridview and functions_gridview forms one shortcut, and
     * the click switch in setGridView relies on positions 0 to 2 in that order.
     */
    private int[] icons_gridview;
    private String[] functions_gridview;

    RecyclerView recyclerView_head;
    MyXinFriendHeadAdapter headAdapter;
    /**
     * names and pics are parallel: entry i of each makes quick navigation row i, and the switch in
     * setChatView maps positions 0 to 3 to screens in this same order.
     */
    private String[] names = {"搜一搜", "最近联系", "我的商友", "附近的人"};
    private int[] pics = {R.drawable.chat_xinquan, R.drawable.chat_lianxi, R.drawable.chat_shangyou, R.drawable.chat_fujin};

    RecyclerView recyclerView_name;
    /**
     * Null until the followed-users reply arrives; after sorting it is both the adapter's data and
     * the lookup used on taps, so row positions match list indices.
     */
    List<DataNameBean.NameBeanList> listName;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module request is sent with type set to 0; its reply reaches Response with this same
        // path as msg.
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        getJsonUtil().PostJson(getContext(), "/personal/app/listFindModule.shtml", params);
        // 获取关注的商家
        HashMap<String, String> map = new HashMap<>();
        // The stored user id read through ShareUtil selects whose followed users come back.
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        getJsonUtil().PostJson(APP.getContext(), "/chat/app/followUsers.shtml", map);
        // The shortcut arrays must be set before setGridView builds its adapter from them.
        icons_gridview = new int[]{R.drawable.icon_find_sheet_metal, R.drawable.icon_find_car_insurance_group, R.drawable.icon_find_search};
        functions_gridview = new String[]{"钣金喷漆", "车险团购", "洗车服务"};
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        iv_personal_center = (ImageView) mContentView.findViewById(R.id.iv_personal_center);
        recyclerView = (XRecyclerView) mContentView.findViewById(R.id.find_recyclerview);
        recyclerView.setHasFixedSize(true);
        // Two columns, so module items appear in pairs; a divider one dp thick, converted to
        // pixels, in opaque light gray separates them.
        GridLayoutManager manager = new GridLayoutManager(getHoldingActivity(), 2);
        recyclerView.setLayoutManager(manager);
        int mDividerHeight = getResources().getDimensionPixelSize(R.dimen._1dp);
        int mDividerColor = 0xffe5e5e5;
        recyclerView.addItemDecoration(new com.eltalia.adapter.ColorItemDecoration(mDividerHeight, mDividerColor));
        recyclerView.setPullRefreshEnabled(false); // 禁止下拉刷新
        recyclerView.setLoadingMoreEnabled(false);// 禁止上拉加载

        // Two header views sit above the modules: an empty placeholder first, then the shortcut
        // header that setGridView fills.
        View header1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder_null, null);
        View header = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_find_main, null);
        recyclerView.addHeaderView(header1);
        recyclerView.addHeaderView(header);

        setGridView(header);

        // Unlike the shortcut grid, quick navigation and the followed list are looked up in the
        // content view rather than in the header.
        setChatView(mContentView);

        setListFriendView(mContentView);

        iv_personal_center.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast assumes the fragment is hosted by MainActivity; any other host throws
                // ClassCastException. Each tap flips the sliding menu between open and closed.
                MainActivity mMainActivity = (MainActivity) getHoldingActivity();
                SlidingMenu slidingMenu = mMainActivity.getSlidingMenu();
                slidingMenu.toggle();
            }
        });
    }

    public void setGridView(View header) {
        gridView = (GridView) header.findViewById(R.id.gridView);
        findMainGridViewAdapter = new FindMainGridViewAdapter(getHoldingActivity(), icons_gridview, functions_gridview);
        gridView.setAdapter(findMainGridViewAdapter);

        // Positions follow the order of icons_gridview: 0 opens SheetMetalAndSprayPaintActivity, 1
        // records an analytics event and opens InsuredWebViewActivity, 2 opens SecondKillActivity
        // with a page address that embeds the stored user id. Any other position does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getHoldingActivity(), SheetMetalAndSprayPaintActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        MobclickAgent.onEvent(getHoldingActivity(), "sy_baoxian");
                        intent = new Intent(getActivity(), InsuredWebViewActivity.class);
                        if (intent != null) {
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        intent = new Intent(getHoldingActivity(), SecondKillActivity.class);
                        // Type 6 with UrlLJ is the same pair onItemClick sends for module links,
                        // so SecondKillActivity receives a page address on both paths.
                        intent.putExtra("type", "6");
                        intent.putExtra("UrlLJ", "http://app.example/cztC/yuyue/yy_master_list.shtml?fwid=G1634E3F4C79193FE0BB2AB5&msg={'userId':'"+ ShareUtil.getString(APP.getContext(), "userid")+"'}");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 快捷导航栏
     */
    private void setChatView(View view) {
        recyclerView_head = (RecyclerView) view.findViewById(R.id.recyclerView_head);
        recyclerView_head.setHasFixedSize(true);
        LinearLayoutManager manager_head = new LinearLayoutManager(getHoldingActivity());
        manager_head.setSmoothScrollbarEnabled(true);
        // Nested scrolling is off so this list does not scroll by itself inside the outer page;
        // auto-measure lets it size to its content.
        manager_head.setAutoMeasureEnabled(true);
        recyclerView_head.setLayoutManager(manager_head);
        recyclerView_head.setNestedScrollingEnabled(false);
        headAdapter = new MyXinFriendHeadAdapter(getHoldingActivity(), names, pics);
        recyclerView_head.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new MyXinFriendHeadAdapter.OnClick() {
            @Override
            public void OnItemClickListener(int Position, View view) {
                // Position matches the index in names and pics; an unmatched position does
                // nothing.
                switch (Position) {
                    case 0:
                        startActivity(new Intent(getHoldingActivity(), XinFriendAndShopFriend_CircleActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getHoldingActivity(), MyNearestContacActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getHoldingActivity(), MyBusinessFriendActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getHoldingActivity(), MyNearlyPeopleActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Only the layout is set up here; the adapter is attached later in Response once followed
     * users load, so the list stays empty until then.
     */
    private void setListFriendView(View view) {
        recyclerView_name = (RecyclerView) view.findViewById(R.id.recyclerView_name);
        recyclerView_name.setHasFixedSize(true);
        LinearLayoutManager manager_name = new LinearLayoutManager(getHoldingActivity());
        manager_name.setSmoothScrollbarEnabled(true);
        manager_name.setAutoMeasureEnabled(true);
        recyclerView_name.setLayoutManager(manager_name);
        recyclerView_name.setNestedScrollingEnabled(false);
    }

    @Override
    protected void Response(String event, Object postObject, String code, String msg) {
        // msg carries the request path, matching the strings posted in onCreate; code 1 marks
        // success.
        switch (msg) {
            case "/personal/app/listFindModule.shtml":
                if (code.equals("1")) {
                    // The reply object is turned back into JSON and parsed as a list of FindDyVo
                    // items.
                    findDyVoList = GsonUtil.jsonToList(GsonUtil.GsonString(postObject), FindDyVo.class);
                    findMianAdapter = new FindMianAdapter(getContext(), findDyVoList);
                    // The adapter holds this same list, so removing the last entry drops it from
                    // the grid too; this happens before setAdapter, so the first layout already
                    // sees the shorter list. Example: five modules returned, four shown. An empty
                    // reply is left as is.
                    if (!findDyVoList.isEmpty()) {
                        findDyVoList.remove(findDyVoList.size() - 1);
                    }
                    recyclerView.setAdapter(findMianAdapter);
                    // The fragment itself receives module taps; see onItemClick.
                    findMianAdapter.setOnItemClickListener(this);
                }
                break;
            case "/chat/app/followUsers.shtml": // 关注列表
                if (code.equals("1")) {
                    String result = GsonUtil.GsonString(postObject);
                    DataNameBean bean = GsonUtil.GsonToBean(result, DataNameBean.class);
                    listName = bean.getListFriends();
                    // Sorting before the adapter is built keeps adapter positions and listName
                    // indices aligned for the click handler below.
                    ChineseSortUtil.sortList(listName);
                    FriendListAdapter friendListAdapter = new FriendListAdapter(getHoldingActivity(), listName);
                    recyclerView_name.setAdapter(friendListAdapter);
                    friendListAdapter.setOnClickListener(new FriendListAdapter.OnClickListener() {
                        @Override
                        public void OnItemClickListener(int Position, View view) {
                            Intent intent = new Intent(getHoldingActivity(), AudioUserCenterActivity.class);
                            intent.putExtra("djuserid", listName.get(Position).getUserId());
                            intent.putExtra("nickname", listName.get(Position).getNickName());
                            intent.putExtra("hdurl", listName.get(Position).getHdpUrl());
                            startActivity(intent);
                        }
                    });
                } else {
                    // On failure the event text is shown as a toast; a failed module request shows
                    // nothing.
                    UiUtils.getSingleToast(getHoldingActivity(), event);
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position arrives already shifted by the adapter into a list index. The link value wdhd
        // opens the built-in activity screen; any other value is treated as a page link and opened
        // in SecondKillActivity with type 6.
        if (findDyVoList.get(position).getModuleLj().equals("wdhd")) {  //我的活动自有界面
            Intent intent = new Intent(getHoldingActivity(), ActivCenterActivity.class);
            startActivity(intent);
        } else {    //活动h5
            Intent intent = new Intent(getHoldingActivity(), SecondKillActivity.class);
            intent.putExtra("type", "6");
            intent.putExtra("UrlLJ", findDyVoList.get(position).getModuleLj());
            startActivity(intent);
        }

    }
}
