/*
 * Shows a paged, filterable feed of posts in an XRecyclerView with two header views: one holds
 * board counts, moderator avatars and a recommended-post list, the other a filter and post bar.
 * initView starts a loading animation and calls PostList, which builds a Car request from pageno,
 * userid and the four filter strings. Response parses the reply, replaces the lists when the
 * server's pageno is "1" and appends otherwise, and fills the option lists used by the side filter
 * popup. Pull-to-refresh, load-more, the popup's confirm button, the floating refresh button and a
 * "cn.action.refreshAdapter" broadcast each set pageno and the isRefresh, isLoadMore, isShai or
 * isFa flags before re-requesting, and Response clears those flags once it acts on them. A scroll
 * listener shows a fixed copy of the filter bar once the first visible position reaches 2.
 */
package com.eltalia.Ui.community.ddd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.swz.SWZportraitMedalAdapter;
import com.eltalia.Ui.community.veiw.MyRecyclerView;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDDFragment_gp extends BaseFragment implements View.OnClickListener {
    /**
     * Serves both as the request path passed to PostJson and as the tag Response switches on to
     * recognise the feed reply.
     */
    private static final String DDDURL = "/topicdda/app/index.shtml";
    private XRecyclerView xRecyclerView;
    private View headerView1;
    private View headerView2;
    private DDDAdapter_gp dddAdapter_gp;
    private FrameLayout flGif;
    private AnimationDrawable animationDrawable;
    private ImageView ivGif;
    /**
     * Backs dddtjAdapter_gp (the recommended list in header one); it is cleared and refilled in
     * place so the adapter keeps seeing the same list object.
     */
    private ArrayList<HashMap<String, Object>> recyclerViewList = new ArrayList<>();
    /**
     * Backs dddAdapter_gp, the main feed; item clicks index it directly by position, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<HashMap<String, Object>> xRecyclerViewList = new ArrayList<>();
    private DDDTJAdapter_gp dddtjAdapter_gp;
    private String userid;
    private LinearLayout head;
    private RelativeLayout rlShai;
    private RelativeLayout rlFa;
    private RelativeLayout rlShaiHeader;
    private RelativeLayout rlFaHeader;
    private CircleImageView iv_refresh;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView ivMore;
    private Car car;
    private ArrayList<HashMap<String, Object>> shaixuanList = new ArrayList<>();
    private TextView tvZaixian;
    private TextView tvBenban;
    private LinearLayout llHeadTj;
    private RecyclerView recyclerView;
    private RelativeLayout rlTitle;
    private String LOG = "DDDFragment_gp";
    private ArrayList<Map<String, Object>> bzxxList_touxiang = new ArrayList<>();  //版主信息集合
    /**
     * The four filter values sent by PostList; an empty or null value means the filter is left out
     * of the request.
     */
    private String sftj;
    private String pxlx;
    private String zlpx;
    private String ztbq;
    private MyRecyclerView rcv_swz_medal;
    private SWZportraitMedalAdapter medalAdapter;
    /**
     * Builds the fragment with an empty arguments bundle; nothing is read from it in the code
     * shown.
     */
    public static DDDFragment_gp newInstance() {
        Bundle args = new Bundle();
        DDDFragment_gp fragment = new DDDFragment_gp();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        //加载数据
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        // The user id is read once here and reused by every PostList call; the post buttons read
        // it afresh on each click.
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        // Paging starts at 1; onRefresh, the handler and the filter confirm button reset it to 1,
        // onLoadMore increments it.
        pageno=1;
        PostList();
        //初始化控件
        fragmentHead = (LinearLayout) view.findViewById(R.id.head);
        fragmentHead.setVisibility(View.GONE);
        rlShai = (RelativeLayout) view.findViewById(R.id.rl_shai);
        rlFa = (RelativeLayout) view.findViewById(R.id.rl_fa);

        // Posting sends only the user id to saveDda; the reply case in Response opens
        // DDDSelectActivity when the code is "1" and shows the server message otherwise.
        rlFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userid = ShareUtil.getString(getHoldingActivity(), "userid");
                Car car = new Car();
                car.userid = userid;
                getJsonUtil().PostJson(getHoldingActivity(), "/topicdda/app/saveDda.shtml", car, view);
            }
        });

        //初始化listview
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        dddAdapter_gp = new DDDAdapter_gp(getHoldingActivity(), xRecyclerViewList);
        xRecyclerView.setAdapter(dddAdapter_gp);
        // Both callbacks end in PostList; the flags they set tell Response whether to finish a
        // refresh or a load-more and which toast to show.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh drops every active filter so page one comes back unfiltered.
                pageno = 1;
                pxlx = "";
                ztbq = "";
                sftj = "";
                zlpx = "";
                // The popup and cm1 to cm4 are created together in initPopupWindow, so a non-null
                // popupWindow means the choosers exist and can be reset to their first option.
                if (popupWindow != null) {
                    cm1.setDefaultPositon(0);
                    cm2.setDefaultPositon(0);
                    cm3.setDefaultPositon(0);
                    cm4.setDefaultPositon(0);
                    isReset=true;
                }
                isRefresh = true;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // pageno is raised before the request; if the reply fails, Response lowers it
                // again so the next load-more asks for the same page.
                pageno++;
                isLoadMore = true;
                PostList();
            }
        });
        //初始化头布局
        headerView1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_view_ddd,null);
        initHeaderView();
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the board detail passes bk "ddd" and nothing else.
                Intent intent = new Intent(getHoldingActivity(), DDDetailActivity.class);
                intent.putExtra("bk", "ddd");
                getHoldingActivity().startActivity(intent);
            }
        });
        headerView2 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header2_view_ddd, null);
        initHeaderView2();
        // Header one goes first and header two second, which is why the scroll listener and the
        // isFa scroll treat position 2 as the first post row.
        xRecyclerView.addHeaderView(headerView1);
        xRecyclerView.addHeaderView(headerView2);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.addOnScrollListener(mScrollListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        dddtjAdapter_gp = new DDDTJAdapter_gp(getHoldingActivity(), recyclerViewList);
        recyclerView.setAdapter(dddtjAdapter_gp);

        // Each extra is built with + "", so a missing key in postCount is sent as the text "null"
        // rather than failing; a missing postCount map itself would throw here.
        dddAdapter_gp.setOnDDDShaiOnclickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                HashMap<String, Object> map = xRecyclerViewList.get(position);
                HashMap hashMap = (HashMap) map.get("regUsers");
                HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");
                intent.putExtra("bk", "ddd");
                intent.putExtra("url", postCount.get("fwlj") + "");
                Log.i("tv_send", "    dddfragment  " + map.get("ztid"));
                intent.putExtra("ztid", map.get("ztid") + "");
                intent.putExtra("fxtp", postCount.get("fxtp") + "");
                intent.putExtra("fxbt", postCount.get("fxbt") + "");
                intent.putExtra("fxfbt", postCount.get("fxfbt") + "");
                intent.putExtra("fxlj", postCount.get("fxlj") + "");
                startActivity(intent);
            }
        });
        // Same extras as the main feed click, taken from the recommended row at position in
        // recyclerViewList.
        dddtjAdapter_gp.setOnItemClickListener(new DDDOnclickListener() {

            @Override
            public void onClick(View v, int position) {
                //自定义点击事件
                HashMap<String, Object> postCount2 = (HashMap<String, Object>) recyclerViewList.get(position).get("postCount");
                Intent intent2 = new Intent(getHoldingActivity(), XXDetailActivity.class);
                intent2.putExtra("bk", "ddd");
                intent2.putExtra("url", postCount2.get("fwlj") + "");
                intent2.putExtra("ztid", recyclerViewList.get(position).get("ztid") + "");
                intent2.putExtra("fxtp", postCount2.get("fxtp") + "");
                intent2.putExtra("fxbt", postCount2.get("fxbt") + "");
                intent2.putExtra("fxfbt", postCount2.get("fxfbt") + "");
                intent2.putExtra("fxlj", postCount2.get("fxlj") + "");
                getHoldingActivity().startActivity(intent2);
            }
        });
        // Both filter buttons carry the id R.id.rl_shai, so the single onClick switch handles the
        // fragment bar and the header bar alike.
        rlShai.setOnClickListener(this);
        rlShaiHeader.setOnClickListener(this);

        //初始化刷新按钮
        iv_refresh = (CircleImageView) view.findViewById(R.id.iv_refresh);
        // The button only acts after a second page has been loaded; it scrolls to the top and
        // triggers a refresh only if the list reports scroll state 0 (idle) at the moment of the
        // check.
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageno > 1) {

                    xRecyclerView.smoothScrollToPosition(0);
                    if (xRecyclerView.getScrollState() == 0) {
                        xRecyclerView.refresh();
                    }
                }
            }
        });
    }

    /**
     * The refresh receiver is registered here and unregistered in onDestroy, so each registration
     * has exactly one matching unregister in this class.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // RefreshAdapter 广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.action.refreshAdapter");
        getActivity().registerReceiver(mRefreshAdapterReceiver,intentFilter);
    }

    /**
     * Header two carries its own filter and post buttons with the same ids as the fragment's bar;
     * its post button sends the same saveDda request.
     */
    private void initHeaderView2() {
        rlShaiHeader = (RelativeLayout) headerView2.findViewById(R.id.rl_shai);
        rlFaHeader = (RelativeLayout) headerView2.findViewById(R.id.rl_fa);
        rlFaHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userid = ShareUtil.getString(getHoldingActivity(), "userid");
                Car car = new Car();
                car.userid = userid;
                getJsonUtil().PostJson(getHoldingActivity(), "/topicdda/app/saveDda.shtml", car, view);
            }
        });
        head = (LinearLayout) headerView2.findViewById(R.id.head);
    }

    /**
     * Binds header one and fixes the avatar order: imageViewList gets iv1 to iv4 in that order, so
     * avatar i of the moderator list always lands in slot i.
     */
    private void initHeaderView() {
        rcv_swz_medal = (MyRecyclerView) headerView1.findViewById(R.id.rcv_swz_medal);
        rcv_swz_medal.setFocusable(false);//不自动获取焦点
        tvZaixian = (TextView) headerView1.findViewById(R.id.zaixian);
        tvBenban = (TextView) headerView1.findViewById(R.id.benban);
        iv1 = (ImageView) headerView1.findViewById(R.id.iv1);
        iv2 = (ImageView) headerView1.findViewById(R.id.iv2);
        iv3 = (ImageView) headerView1.findViewById(R.id.iv3);
        iv4 = (ImageView) headerView1.findViewById(R.id.iv4);
        ivMore = (ImageView) headerView1.findViewById(R.id.iv_more);
        rlTitle=(RelativeLayout) headerView1.findViewById(R.id.rl_title);
        recyclerView = (RecyclerView) headerView1.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);//不自动获取焦点
        llHeadTj = (LinearLayout) headerView1.findViewById(R.id.head_tj);
        imageViewList.add(iv1);
        imageViewList.add(iv2);
        imageViewList.add(iv3);
        imageViewList.add(iv4);
        // The medal strip scrolls horizontally over bzxxList_touxiang, which Response clears and
        // refills in place; replacing the list object would leave the adapter on the old one.
        medalAdapter = new SWZportraitMedalAdapter(getHoldingActivity(),bzxxList_touxiang);
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.HORIZONTAL,false);
        rcv_swz_medal.setLayoutManager(manager);
        rcv_swz_medal.setAdapter(medalAdapter);
    }

    /**
     * A new Car is built on every call, so filters cleared since the last request are never
     * carried over. For example with pxlx "2" and the rest empty, the request gets search "1",
     * pxlx "2", the current pageno as text and userid.
     */
    private void PostList() {
        car = new Car();
        // search is set to "1" only when at least one filter is non-empty, and only the non-empty
        // filters are copied in.
        if (!TextUtils.isEmpty(ztbq) || !TextUtils.isEmpty(sftj) || !TextUtils.isEmpty(zlpx) || !TextUtils.isEmpty(pxlx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(ztbq)) {
                car.ztbq = ztbq;
            }
            if (!TextUtils.isEmpty(sftj)) {
                car.sftj = sftj;
            }
            if (!TextUtils.isEmpty(zlpx)) {
                car.zlpx = zlpx;
            }
            if (!TextUtils.isEmpty(pxlx)) {
                car.pxlx = pxlx;
            }
        }
        car.pageno = pageno + "";
        car.userid = userid;
        getJsonUtil().PostJson(getHoldingActivity(),DDDURL, car);
    }

    /**
     * Only two tags are handled: the feed reply (DDDURL) and the post reply (saveDda); any other
     * tag is ignored.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String tag) {
        switch (tag) {
            case DDDURL://分享的列表

                if ("1".equals(code)) {
                    // The floating refresh button is shown when the local pageno is 2 and hidden
                    // when it is 1; for page 3 and later its visibility is left as it was.
                    if (pageno == 2) {
                        iv_refresh.setVisibility(View.VISIBLE);
                    } else if (pageno == 1) {
                        iv_refresh.setVisibility(View.GONE);
                    }
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    if (map != null && map.size() > 0) {
                        ArrayList<HashMap<String, Object>> ddaList = (ArrayList<HashMap<String, Object>>) map.get("ddaList");
                        ArrayList<HashMap<String, Object>> bqList = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                        ArrayList<HashMap<String, Object>> tjDdaList = (ArrayList<HashMap<String, Object>>) map.get("tjDdaList");
                        HashMap<String, Object> bzxx = (HashMap<String, Object>) map.get("bzxx");
                        // Whenever bqList is non-empty, entries 0 to 3 are all read, so the server
                        // must send at least four groups; entry 0 fills pxlist (cm1), 1 fills
                        // xzlist (cm2), 2 fills tzlist (cm3), 3 fills zllist (cm4).
                        if (bqList != null && bqList.size() > 0) {
                            List<HashMap<String, Object>> list1 = (List<HashMap<String, Object>>) bqList.get(0).get("ztbq");
                            List<HashMap<String, Object>> list2 = (List<HashMap<String, Object>>) bqList.get(1).get("ztbq");
                            List<HashMap<String, Object>> list3 = (List<HashMap<String, Object>>) bqList.get(2).get("ztbq");
                            List<HashMap<String, Object>> list4 = (List<HashMap<String, Object>>) bqList.get(3).get("ztbq");
                            if (list2 != null) {
                                // Each option list is cleared and refilled in place, mapping sxbqm
                                // to "name" and sxbqz to "id", the shape the choosers read through
                                // setBQ.
                                xzlist.clear();
                                for (int i = 0; i < list2.size(); i++) {
                                    bqmap = new HashMap<>();
                                    bqmap.put("name", list2.get(i).get("sxbqm"));
                                    bqmap.put("id", list2.get(i).get("sxbqz"));
                                    xzlist.add(bqmap);
                                }
                            }
                            if (list3 != null) {
                                tzlist.clear();
                                for (int i = 0; i < list3.size(); i++) {
                                    bqmap = new HashMap<>();
                                    bqmap.put("name", list3.get(i).get("sxbqm"));
                                    bqmap.put("id", list3.get(i).get("sxbqz"));
                                    tzlist.add(bqmap);
                                }
                            }
                            if (list4 != null) {
                                zllist.clear();
                                for (int i = 0; i < list4.size(); i++) {
                                    bqmap = new HashMap<>();
                                    bqmap.put("name", list4.get(i).get("sxbqm"));
                                    bqmap.put("id", list4.get(i).get("sxbqz"));
                                    zllist.add(bqmap);
                                }
                            }
                            if (list1 != null) {
                                pxlist.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    bqmap = new HashMap<>();
                                    bqmap.put("name", list1.get(i).get("sxbqm"));
                                    bqmap.put("id", list1.get(i).get("sxbqz"));
                                    pxlist.add(bqmap);
                                }
                            }
                        }
                        // The replace-or-append choice follows the pageno echoed by the server,
                        // not the local field, so a page-one reply replaces the lists even when it
                        // was requested by a filter confirm.
                        if ("1".equals((String) map.get("pageno"))) {

                            //头布局
                            if (bzxx != null && bzxx.size() > 0) {
                                // zxrs and bbzxrs must parse as integers or parseInt throws.
                                // Counts of 10000 or more are shown as MyBigDecimal.div(count,
                                // 10000, 1) followed by 万, e.g. 25000 becomes 2.5万; smaller counts
                                // are shown as sent.
                                if (Integer.parseInt(bzxx.get("zxrs") + "") >= 10000) {
                                    double f1 = MyBigDecimal.div(Integer.parseInt(bzxx.get("zxrs") + ""), 10000, 1);
                                    tvZaixian.setText(f1 + "万");
                                } else {
                                    tvZaixian.setText(bzxx.get("zxrs") + "");
                                }
                                if (Integer.parseInt(bzxx.get("bbzxrs") + "") >= 10000) {
                                    double f1 = MyBigDecimal.div(Integer.parseInt(bzxx.get("bbzxrs") + ""), 10000, 1);
                                    tvBenban.setText(f1 + "万");
                                } else {
                                    tvBenban.setText(bzxx.get("bbzxrs") + "");
                                }
                                //版主头头像浮标
                                if (map != null && !map.isEmpty()){
                                    if (!bzxxList_touxiang.isEmpty()){
                                        bzxxList_touxiang.clear();
                                        Alog.e(LOG,"版主清空集合了");
                                    }
                                    HashMap<String,Object> bkxxMap = (HashMap<String, Object>) map.get("bzxx");//版块信息
                                    if (bkxxMap != null && !bkxxMap.isEmpty()){

                                        ArrayList<Map<String,Object>> bzxxList= (ArrayList<Map<String, Object>>) bkxxMap.get("bzxxList");//版块信息中的版主信息集合
                                        if (bzxxList == null) bzxxList = new ArrayList<>();
                                        Alog.e(LOG,"版主头像集合"+bzxxList.size());
                                        bzxxList_touxiang.addAll(bzxxList);
                                        medalAdapter.notifyDataSetChanged();
                                        Alog.e(LOG,"版主头像集合刷新了适配器");
                                    }
                                }
                                ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) bzxx.get("bzxxList");
                                if (bzxxList == null) bzxxList = new ArrayList<>();
                                // On page one ivMore shows only for more than four moderators.
                                // At most the first four avatars load, into iv1 to iv4 in order.
                                if (bzxxList.size() > 4) {
                                    ivMore.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 4; i++) {
                                        Picasso.with(APP.getContext())
                                                .load("http://img.example:8888/" + bzxxList.get(i).get("hdpurl"))
                                                .placeholder(R.drawable.img_load_loading)
                                                .error(R.drawable.img_load_faile)
                                                .into(imageViewList.get(i));
                                    }
                                } else {
                                    ivMore.setVisibility(View.GONE);
                                    for (int i = 0; i < bzxxList.size(); i++) {
                                        Picasso.with(getHoldingActivity())
                                                .load("http://img.example:8888/" + bzxxList.get(i).get("hdpurl"))
                                                .placeholder(R.drawable.img_load_loading)
                                                .error(R.drawable.img_load_faile)
                                                .into(imageViewList.get(i));
                                    }
                                }
                            }

                            // A page-one reply after a filter confirm scrolls the feed back to the
                            // top so the filtered rows are seen from the start.
                            if ("1".equals(map.get("pageno")) && isShai) {

                                xRecyclerView.smoothScrollToPosition(0);
                            }
                            //筛选完成后，数据加载后自动跳到头部

                            Log.i("tjDdaList", "    " + isShai);
                            // After a filter confirm the recommended list is kept as it was;
                            // otherwise it is replaced by tjDdaList, or hidden when that list is
                            // missing or empty. isShai is cleared on every path, so the next
                            // page-one reply refreshes the recommendations again.
                            if (!isShai) {
                                if (tjDdaList != null && tjDdaList.size() > 0) {
                                    llHeadTj.setVisibility(View.VISIBLE);
                                    recyclerViewList.clear();
                                    recyclerViewList.addAll(tjDdaList);
                                    dddtjAdapter_gp.notifyDataSetChanged();
                                    isShai = false;
                                } else {
                                    isShai = false;
                                    llHeadTj.setVisibility(View.GONE);
                                }
                            } else {
                                isShai = false;
                            }
                            // An empty ddaList on page one clears the previous rows; a missing
                            // one leaves them in place.
                            if (ddaList != null) {
                                xRecyclerViewList.clear();
                                xRecyclerViewList.addAll(ddaList);
                                dddAdapter_gp.notifyDataSetChanged();
                            }
                            // The refresh spinner is always stopped here; the toast is shown only
                            // when all four parts of the reply are missing or empty.
                            if (isRefresh) {
                                if ((ddaList != null && ddaList.size() > 0) || (bqList != null && bqList.size() > 0) || (tjDdaList != null && tjDdaList.size() > 0) || (bzxx != null && bzxx.size() > 0)) {
                                    isRefresh = false;
                                    xRecyclerView.refreshComplete();

                                } else {
                                    isRefresh = false;
                                    xRecyclerView.refreshComplete();
                                    UiUtils.getSingleToast(getHoldingActivity(), "没有更多的数据了哦！");
                                }
                            }
                        } else {
                            // Later pages repeat the count and avatar updates of page one, but the
                            // avatars load without placeholder or error images and the medal strip
                            // is not touched.
                            if (bzxx != null && bzxx.size() > 0) {
                                if (Integer.parseInt(bzxx.get("zxrs") + "") >= 10000) {
                                    double f1 = MyBigDecimal.div(Integer.parseInt(bzxx.get("zxrs") + ""), 10000, 1);
                                    tvZaixian.setText(f1 +"万");
                                } else {
                                    tvZaixian.setText(bzxx.get("zxrs") + "");
                                }
                                if (Integer.parseInt(bzxx.get("bbzxrs") + "") >= 10000) {
                                    double f1 = MyBigDecimal.div(Integer.parseInt(bzxx.get("bbzxrs") + ""), 10000, 1);
                                    tvBenban.setText(f1+"万");
                                } else {
                                    tvBenban.setText(bzxx.get("bbzxrs") + "");
                                }
                                ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) bzxx.get("bzxxList");
                                if (bzxxList == null) bzxxList = new ArrayList<>();
                                if (bzxxList.size() > 4) {
                                    ivMore.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 4; i++) {
                                        Picasso.with(getHoldingActivity())
                                                .load("http://img.example:8888/" + bzxxList.get(i).get("hdpurl"))
                                                .into(imageViewList.get(i));
                                    }
                                } else {
                                    ivMore.setVisibility(View.GONE);
                                    for (int i = 0; i < bzxxList.size(); i++) {
                                        Picasso.with(getHoldingActivity())
                                                .load("http://img.example:8888/" + bzxxList.get(i).get("hdpurl"))
                                                .into(imageViewList.get(i));
                                    }
                                }
                            }
                            // On later pages the recommended list and the feed are appended, never
                            // cleared; an empty or missing part adds nothing.
                            if (tjDdaList != null && tjDdaList.size() > 0) {
                                llHeadTj.setVisibility(View.VISIBLE);
                                recyclerViewList.addAll(tjDdaList);
                                dddtjAdapter_gp.notifyDataSetChanged();
                            }

                            if (ddaList != null && ddaList.size() > 0) {
                                xRecyclerViewList.addAll(ddaList);
                                dddAdapter_gp.notifyDataSetChanged();
                            }
                            // Load-more always ends here; a reply with all four parts empty gives
                            // the no-more-data toast instead of the success toast.
                            if (isLoadMore) {
                                if ((ddaList != null && ddaList.size() > 0) || (bqList != null && bqList.size() > 0) || (tjDdaList != null && tjDdaList.size() > 0) || (bzxx != null && bzxx.size() > 0)) {
                                    isLoadMore = false;
                                    xRecyclerView.loadMoreComplete();
                                    UiUtils.getSingleToast(getHoldingActivity(), "加载成功！");

                                } else {
                                    isLoadMore = false;
                                    xRecyclerView.loadMoreComplete();
                                    UiUtils.getSingleToast(getHoldingActivity(), "没有更多数据了哦");
                                }
                            }
                        }
                    }
                    // Set by the broadcast handler; after the reload the list jumps to position 2,
                    // the first row after the two headers.
                    if (isFa) {
                        xRecyclerView.scrollToPosition(2);
                        isFa = false;
                    }
                    // The loading animation started in initView stops on the first successful or
                    // failed response.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    // Any failure, "10000" included, must end a pending refresh or load-more, or
                    // the header or footer would stay spinning.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        // Undoes the increment made in onLoadMore, so the failed page is asked for
                        // again next time.
                        pageno--;
                        xRecyclerView.loadMoreComplete();
                    }
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
            // A successful post request opens the selection screen; any other code just shows the
            // server message.
            case "/topicdda/app/saveDda.shtml":
                if ("1".equals(code)) {

                    Intent intent = new Intent(getHoldingActivity(), DDDSelectActivity.class);
                    getHoldingActivity().startActivity(intent);
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ddd;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_shai:
                from = DDDFragment.Location.RIGHT.ordinal();
                initPopupWindow();
                break;
        }
    }

    //控制背景灰度变化
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window alpha, 0.5 while the filter popup is open and 1 when
        // popupDismissListener restores it.
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getHoldingActivity().getWindow().setAttributes(lp);
    }
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // refresh() goes through the onRefresh listener set in initView, which clears
                    // the filters and requests page one; isFa makes Response then scroll to the
                    // first post row.
                    xRecyclerView.smoothScrollToPosition(0);
                    isFa = true;
                    pageno=1;
                    xRecyclerView.refresh();
                    break;
            }
        }
    };
    /**
     * Restores full window brightness whenever the filter popup closes, whichever way it is
     * dismissed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private ChooseMoneyLayout cm1, cm2, cm3, cm4, cm5, cm6;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv_confirm, tv_reset;
    private LinearLayout ll3, ll4, ll5, ll6, fragmentHead;
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Filled in initHeaderView as iv1, iv2, iv3, iv4; Response writes at most four avatars into it
     * by index.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Holds an ordinal of DDDFragment.Location and selects the popup's size, animation and
     * gravity.
     */
    private int from = 0;
    private HashMap<String, Object> bqmap;
    /**
     * Option lists for cm2, cm3, cm4 and cm1 respectively, refilled from bqList on each feed reply
     * that carries it.
     */
    private List<HashMap<String, Object>> xzlist = new ArrayList<>();
    private List<HashMap<String, Object>> tzlist = new ArrayList<>();
    private List<HashMap<String, Object>> zllist = new ArrayList<>();
    private List<HashMap<String, Object>> pxlist = new ArrayList<>();
    private boolean isShai;//控制筛选完成后，数据加载后自动跳到头部
    /**
     * Set only by the broadcast handler and cleared by Response after it scrolls to position 2.
     */
    private boolean isFa;
    public enum Location {
        LEFT,RIGHT,TOP,BOTTOM
    }
    private boolean isRefresh;
    private boolean isLoadMore;
    private int pageno;
    /**
     * Set by a refresh or the reset button; the confirm button sets pageno to 1 whether or not it
     * is set.
     */
    private boolean isReset;
    /**
     * The popup and its view are built once; later calls only re-apply the background, dim the
     * window, reset the dismiss listener, show the popup and return early, so the chooser wiring
     * below runs only on the first call.
     */
    protected void initPopupWindow() {
        // 利用layoutInflater获得View
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.pop_shaixuan, null);
        }

        if (DDDFragment.Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                // 实例化一个白色的ColorDrawable
                ColorDrawable dw = new ColorDrawable(Color.WHITE);
                popupWindow.setBackgroundDrawable(dw);
                // 设置背景颜色变暗
                backgroundAlpha(0.5f);
                // 消失时恢复背景
                popupWindow.setOnDismissListener(new popupDismissListener());

                // 在底部显示
                popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
            // Bottom placement uses a 275dp wide popup with content height; the last argument
            // makes the popup focusable so it can be dismissed by touches outside it.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), LinearLayout.LayoutParams.WRAP_CONTENT, true);

        }else {
            //popupWindow的宽：275dp

            if (popupWindow != null) {

                // 实例化一个白色的ColorDrawable
                ColorDrawable dw = new ColorDrawable(Color.WHITE);
                popupWindow.setBackgroundDrawable(dw);
                // 设置背景颜色变暗
                backgroundAlpha(0.5f);
                // 消失时恢复背景
                popupWindow.setOnDismissListener(new popupDismissListener());

                if (DDDFragment.Location.LEFT.ordinal() == from) {
                    // 在左侧显示
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                            Gravity.LEFT, 0, 500);
                } else if (DDDFragment.Location.RIGHT.ordinal() == from) {
                    // 在右侧显示
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                            Gravity.RIGHT, 0, 500);
                } else if (DDDFragment.Location.BOTTOM.ordinal() == from) {
                    // 在底部显示
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return;
            }
            // Side placement uses the same 275dp width but fills the height.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), LinearLayout.LayoutParams.MATCH_PARENT, true);

        }
        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        cm2 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm2);
        cm3 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm3);
        cm4 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm4);
        cm5 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm5);
        cm6 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm6);
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv1.setText("选择排序:");
        tv2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv2.setText("选择标签:");
        tv3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv3.setText("帖子状况:");
        tv4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        tv4.setText("赠礼最多:");
        tv5 = (TextView) popupWindowView.findViewById(R.id.tv5);
        tv5.setText("选择区域:");
        tv6 = (TextView) popupWindowView.findViewById(R.id.tv6);
        tv6.setText("帖子状况:");
        ll5 = (LinearLayout) popupWindowView.findViewById(R.id.ll5);
        ll3 = (LinearLayout) popupWindowView.findViewById(R.id.ll3);
        ll6 = (LinearLayout) popupWindowView.findViewById(R.id.ll6);
        // Only the first four chooser groups are used; the fifth and sixth rows stay hidden.
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm always starts again from page one with the current filter values, then
                // marks isShai so the reply scrolls to the top and keeps the recommended list.
                if(isReset){
                    pageno=1;
                }
                pageno=1;
                PostList();
                isShai = true;
                popupWindow.dismiss();

            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset moves the four choosers back to their first option, clears the filter
                // values and re-applies the option lists, which may have been refilled since the
                // popup was built; no request is sent until confirm.
                cm1.setDefaultPositon(0);
                cm2.setDefaultPositon(0);
                cm3.setDefaultPositon(0);
                cm4.setDefaultPositon(0);

                pxlx = "";
                ztbq = "";
                sftj = "";
                zlpx = "";
                isReset=true;
                cm1.setBQ(pxlist);
                cm2.setBQ(xzlist);
                cm3.setBQ(tzlist);
                cm4.setBQ(zllist);

            }
        });

        cm1.setBQ(pxlist);
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                // A chosen value of "0" means no filter and is stored as an empty string, so
                // PostList leaves it out; any other value is sent as pxlx. The other three
                // choosers follow the same rule for ztbq, sftj and zlpx.
                if (!moneyNum.equals("0")) {
                    pxlx = moneyNum;
                    Log.i("setOnChoseMoneyListener", "       " + pxlx);
                } else {
                    pxlx = "";
                }
            }
        });
        cm2.setBQ(xzlist);
        cm2.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    ztbq = moneyNum;
                } else {
                    ztbq = "";
                }
            }
        });
        cm3.setBQ(tzlist);
        cm3.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    sftj = moneyNum;
                } else {
                    sftj = "";
                }
            }
        });
        cm4.setBQ(zllist);
        cm4.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    zlpx = moneyNum;
                } else {
                    zlpx = "";
                }
            }
        });

        // Only the right-hand placement gets an animation style, and it must be set before the
        // first showAtLocation below to take effect.
        if (DDDFragment.Location.LEFT.ordinal() == from) {

        } else if (DDDFragment.Location.RIGHT.ordinal() == from) {

            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (DDDFragment.Location.BOTTOM.ordinal() == from) {

        }

        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // A background drawable is set before showing; the same is done on each later show in the
        // early-return paths above.
        popupWindow.setBackgroundDrawable(dw);

        // The anchor passed to showAtLocation is a freshly inflated view used only for its window
        // token lookup; the gravity and the 500px offset decide where the popup appears for the
        // side placements.
        if (DDDFragment.Location.LEFT.ordinal() == from) {
            // 在左侧显示
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                    Gravity.LEFT, 0, 500);
        } else if (DDDFragment.Location.RIGHT.ordinal() == from) {
            // 在右侧显示
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                    Gravity.RIGHT, 0, 500);
        } else if (DDDFragment.Location.BOTTOM.ordinal() == from) {
            // 在底部显示
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // 设置背景颜色变暗
        backgroundAlpha(0.5f);
        // 消失时恢复背景
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Scrolling down with the first visible position at 2 or more shows the fixed filter bar;
     * scrolling up or a zero dy with the position below 2 hides it, so the bar never doubles the
     * header copy.
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            if (dy > 0) {
                if (position >= 2) {
                    fragmentHead.setVisibility(View.VISIBLE);
                }
            } else {
                if (position < 2) {
                    fragmentHead.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        xRecyclerView.removeOnScrollListener(mScrollListener);
        //解绑
        getHoldingActivity().unregisterReceiver(mRefreshAdapterReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the "cn.action.refreshAdapter" action is acted on; it posts message 1 to the handler,
     * which starts a refresh that returns to the first post row.
     */
    BroadcastReceiver mRefreshAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.action.refreshAdapter".equals(action)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    };
}
