/*
 * Shows a paged feed of posts from one server endpoint in a RecyclerView, with pull-to-refresh,
 * load-more on scroll, a floating header overlay and a side popup of four filters. onCreate sends
 * page 1 through PostList. Response then fills the header view, rebuilds the filter option lists
 * from bqList, and adds or replaces rows in the list that DDDAdapter binds. The shared field
 * pageno names the next page to ask for: refresh, filter confirm and the refresh broadcast reset
 * it to 1, and only a non-empty reply advances it. The four filter strings chosen in the popup
 * stay set between calls, and PostList copies every non-empty one into each request.
 */
package com.eltalia.Ui.community.ddd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewUtils;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDDFragment extends BaseFragment {
    /**
     * Serves two roles: PostList uses it as the request path, and Response matches it against
     * msgid to pick out replies to that request.
     */
    private final static String DDDURL = "/topicdda/app/index.shtml";
    private FrameLayout ddd_fl;
    private DDDAdapter adapter;
    private Car car;
    private PtrClassicFrameLayout ddd_pcfl;
    private DDDHeadView headView;
    private RecyclerView recyclerView;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private ChooseMoneyLayout cm1;
    private ChooseMoneyLayout cm2;
    private ChooseMoneyLayout cm3;
    private ChooseMoneyLayout cm4;
    private ChooseMoneyLayout cm5;
    private ChooseMoneyLayout cm6;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private TextView tv_confirm;
    private TextView tv_reset;
    /**
     * Next page to request. It is set to 1 in onCreate, on pull-to-refresh, on filter confirm and
     * on the refresh broadcast. Response increments it only after a successful reply whose ddaList
     * is non-empty.
     */
    private int pageno;
    private String userid;
    /**
     * Set to true by the popup's reset button and read by its confirm button. Nothing in the shown
     * code sets it back to false.
     */
    private boolean isReset;
    /**
     * Filter values chosen in the popup. Each holds the "id" of the chosen option, or is empty or
     * null when that filter is off. PostList copies only the non-empty ones into the request.
     */
    private String ztbq;
    private String sftj;
    private String zlpx;
    private String pxlx;
    /**
     * The adapter is handed this same list instance. Response changes the list in place and then
     * calls notifyDataSetChanged, so the list must be mutated rather than reassigned once the
     * adapter exists.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ArrayList<Map<String, Object>> falist = new ArrayList<>();
    private ArrayList<Map<String, Object>> huilist = new ArrayList<>();
    /**
     * Load-more trigger. The footer state doubles as a busy flag: while it reads Loading, further
     * end-of-list callbacks return early. Response puts it back to Normal, or to TheEnd on an
     * empty page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置正在加载更多
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // The footer is switched to Loading before the request goes out, so any scroll
            // callback that arrives before the reply sees Loading and sends no duplicate request.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 3, LoadingFooter.State.Loading, null);
            PostList();
        }
    };
    /**
     * Only the ordinal is used. It is stored in from, and initPopupWindow compares it to choose
     * the popup's size, gravity and animation.
     */
    public enum Location {LEFT, RIGHT, TOP, BOTTOM}
    /**
     * Undoes the dimming from initPopupWindow. The popup dims the activity window to 0.5 alpha
     * when shown, and this listener restores 1 when it closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Drives the floating fragmenthead overlay that sits above the list. It probes which rows lie
     * under fixed points of the overlay after each scroll.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 顶部的条目带有 contentDescription 时显示悬浮头部
            View stickyInfoView = recyclerView.findChildViewUnder(fragmenthead.getMeasuredWidth() / 2, 1);
            if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                fragmenthead.setVisibility(View.VISIBLE);
            } else {
                fragmenthead.setVisibility(View.GONE);
            }
            // 悬浮头部下方的条目，根据其 tag 决定头部的偏移
            View transInfoView = recyclerView.findChildViewUnder(fragmenthead.getMeasuredWidth() / 2, fragmenthead.getMeasuredHeight() + 1);
            if (transInfoView != null && transInfoView.getTag() != null) {
                // The cast expects an Integer tag. onBindViewHolder stores FIRST_STICKY_VIEW or
                // NONE_STICKY_VIEW on each row.
                int transViewStatus = (int) transInfoView.getTag();
                // The gap between the probed row's top and the overlay's bottom. For example, an
                // overlay 100 px tall over a row whose top is at 60 gives -40, so the overlay is
                // pushed 40 px up. That shift applies only for tag 3 while the row top is
                // positive. NONE_STICKY_VIEW snaps the overlay back to 0, and any other tag leaves
                // the translation as it was.
                int dealtY = transInfoView.getTop() - fragmenthead.getMeasuredHeight();
                if (transViewStatus == 3) {
                    if (transInfoView.getTop() > 0) {
                        fragmenthead.setTranslationY(dealtY);
                    } else {
                        fragmenthead.setTranslationY(0);
                    }
                } else if (transViewStatus == DDDAdapter.NONE_STICKY_VIEW) {
                    fragmenthead.setTranslationY(0);
                }
            }
        }
    };
    private LinearLayoutManager manager;
    /**
     * Ordinal of Location. The filter buttons set it to RIGHT just before calling initPopupWindow.
     */
    private int from = 0;
    private LinearLayout fragmenthead;
    private RelativeLayout fragment_hui;
    private RelativeLayout fragment_fa;
    private RelativeLayout rl_shai;
    private View topView;
    /**
     * Set by pull-to-refresh. Response clears it when a non-empty page arrives, and while it is
     * set a page other than 1 is inserted at the front of the list.
     */
    private boolean isRefresh;
    /**
     * Filter option lists for the popup, each entry a map with "name" and "id". Response clears
     * and refills them from bqList. cm2, cm3, cm4 and cm1 receive them through setBQ.
     */
    private List<HashMap<String, Object>> xzlist = new ArrayList<>();
    private List<HashMap<String, Object>> tzlist = new ArrayList<>();
    private List<HashMap<String, Object>> zllist = new ArrayList<>();
    private List<HashMap<String, Object>> pxlist = new ArrayList<>();
    /**
     * Scratch map. A new instance is created for every option, so the entries added to the lists
     * never share a map.
     */
    private HashMap<String, Object> bqmap;
    private ArrayList<HashMap<String, Object>> bqlist;

    public static DDDFragment newInstance() {
        Bundle args = new Bundle();
        DDDFragment fragment = new DDDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ddd_fl = (FrameLayout) view.findViewById(R.id.ddd_fl);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fragmenthead = (LinearLayout) view.findViewById(R.id.head);
        fragment_hui = (RelativeLayout) view.findViewById(R.id.rl_hui);
        fragment_fa = (RelativeLayout) view.findViewById(R.id.rl_fa);
        rl_shai = (RelativeLayout) view.findViewById(R.id.rl_shai);
        ddd_pcfl = (PtrClassicFrameLayout) view.findViewById(R.id.ddd_pcfl);
        ddd_pcfl.setLastUpdateTimeRelateObject(this);
        //设置拉动的阻力
        ddd_pcfl.setResistance(1.7f);
        // 下拉刷新可触发的距离
        ddd_pcfl.setRatioOfHeaderHeightToRefresh(1.2f);
        ddd_pcfl.setDurationToClose(200);
        ddd_pcfl.setDurationToCloseHeader(1000);
        ddd_pcfl.setPullToRefresh(false);
        ddd_pcfl.setKeepHeaderWhenRefresh(true);
        // Pull-to-refresh handler. The header's close timings above are in milliseconds, as
        // PtrFrameLayout defines them.
        ddd_pcfl.setPtrHandler(new PtrDefaultHandler() {

            /**刷新的时候回调
             @param frame 控件布局*/
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageno is reset here, so page 1 is sent and its response replaces the list.
                isRefresh = true;
                pageno = 1;
                PostList();
                // refreshComplete runs right after the request is sent, so the refresh header
                // closes without waiting for Response.
                ddd_pcfl.refreshComplete();        }

        });
        // Built once here but attached to the list only in Response, when a reply carries a
        // non-empty tjDdaList together with bzxx.
        headView = new DDDHeadView(getHoldingActivity());
        // The overlay's buttons match the in-row buttons bound in onBindViewHolder. rl_fa opens
        // DDDSelectActivity and rl_shai opens the filter popup from the right.
        fragment_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getHoldingActivity(), DDDSelectActivity.class));
            }
        });
        rl_shai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from = DDDFragment.Location.RIGHT.ordinal();
                initPopupWindow();
            }
        });
        // The list is recreated before the adapter is built below, so the adapter holds this
        // instance. From here on, code must change its contents, never replace it.
        list = new ArrayList<>();
        falist = new ArrayList<>();
        huilist = new ArrayList<>();
        // Hidden until onScrolled finds a post row under the top edge.
        fragmenthead.setVisibility(View.GONE);
        manager = new LinearLayoutManager(getHoldingActivity());
        recyclerView.setLayoutManager(manager);
        fragment_flag = true;
        adapter = new DDDAdapter(getHoldingActivity(), list);
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(viewAdapter);
        // Two listeners run on every scroll: the first moves the overlay and the second detects
        // the end of the list for load-more.
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(this.mOnScrollListener);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case DDDURL:
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) map.get("ddaList");
                    // Reset before any parsing, so even a reply that adds no rows releases the
                    // Loading guard in mOnScrollListener.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    ArrayList<HashMap<String, Object>> maps = (ArrayList<HashMap<String, Object>>) map.get("tjDdaList");
                    HashMap<String, Object> maps2 = (HashMap<String, Object>) map.get("bzxx");
                    // The header view is refreshed only when the recommended list is non-empty and
                    // bzxx is present. Otherwise whatever was shown before stays.
                    if (maps != null && maps.size() != 0 && maps2 != null) {
                        /**headView*/
                        headView.SetHeadJson((List<HashMap<String, Object>>) map.get("tjDdaList"), (HashMap<String, Object>) map.get("bzxx"));
                        RecyclerViewUtils.setHeaderView(recyclerView, headView);
                    }
                    /**弹出框*/
                    if (map.get("bqList") != null) {
                        bqlist = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                        Logger.i("当前的值为：" + bqlist);
                        List<HashMap<String, Object>> list1 = (List<HashMap<String, Object>>) bqlist.get(0).get("ztbq");
                        List<HashMap<String, Object>> list2 = (List<HashMap<String, Object>>) bqlist.get(1).get("ztbq");
                        List<HashMap<String, Object>> list3 = (List<HashMap<String, Object>>) bqlist.get(2).get("ztbq");
                        List<HashMap<String, Object>> list4 = (List<HashMap<String, Object>>) bqlist.get(3).get("ztbq");
                        int i;
                        // Cleared first, so each reply replaces the options instead of appending
                        // duplicates.
                        xzlist.clear();
                        tzlist.clear();
                        zllist.clear();
                        pxlist.clear();
                        // Each option keeps the server's sxbqm as "name" and sxbqz as "id". The
                        // "id" is what the popup passes back as the filter value.
                        for (i = 0; i < list2.size(); i++) {
                            bqmap = new HashMap<>();
                            bqmap.put("name", list2.get(i).get("sxbqm"));
                            bqmap.put("id", list2.get(i).get("sxbqz"));
                            xzlist.add(bqmap);
                        }
                        for (i = 0; i < list3.size(); i++) {
                            bqmap = new HashMap<>();
                            bqmap.put("name", list3.get(i).get("sxbqm"));
                            bqmap.put("id", list3.get(i).get("sxbqz"));
                            tzlist.add(bqmap);
                        }
                        for (i = 0; i < list4.size(); i++) {
                            bqmap = new HashMap<>();
                            bqmap.put("name", list4.get(i).get("sxbqm"));
                            bqmap.put("id", list4.get(i).get("sxbqz"));
                            zllist.add(bqmap);
                        }
                        for (i = 0; i < list1.size(); i++) {
                            bqmap = new HashMap<>();
                            bqmap.put("name", list1.get(i).get("sxbqm"));
                            bqmap.put("id", list1.get(i).get("sxbqz"));
                            pxlist.add(bqmap);
                        }
                    }
                    // An empty ddaList switches the footer to TheEnd and shows a toast; an empty
                    // page 1 also clears the list. The footer was already set back to Normal above
                    // for every successful response.
                    if (arrayList.size() <= 0) {
                        RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 3, LoadingFooter.State.TheEnd, null);
                        Toast.makeText(getHoldingActivity(), "暂无更多帖子~", Toast.LENGTH_SHORT).show();
                        // The page number is read back from the reply and compared as text. If the
                        // server omits it, "" + null gives "null" and the branch is skipped.
                        if (("" + map.get("pageno")).equals("1")) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {            /**list*/
                        // Page 1 replaces the whole list, which is how refresh, filter confirm and
                        // the broadcast reload start over.
                        if (("" + map.get("pageno")).equals("1")) {
                            list.clear();
                            list.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                            isRefresh = false;
                        } else {
                            // While isRefresh is set a later page is inserted at the front of the
                            // list. isRefresh is cleared by the next non-empty response.
                            if (isRefresh) {
                                list.addAll(0, arrayList);
                                adapter.notifyDataSetChanged();
                                isRefresh = false;
                            } else {
                                list.addAll(arrayList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached only for a non-empty page. After pages 1 and 2 load, pageno is
                        // 3; if page 3 comes back empty it stays 3, so the next load-more asks for
                        // page 3 again.
                        pageno++;
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        pageno = 1;
        PostList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ddd_layout;
    }

    protected void initPopupWindow() {
        // The popup layout is inflated once and kept, so the views found below and their listeners
        // are reused on every later open.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.pop_shaixuan, null);
        }
        // The BOTTOM branch builds a full-width popup of content height. Every other location
        // builds a side panel.
        if (Location.BOTTOM.ordinal() == from) {
            // Once the popup exists it is only re-shown with dimming and a fresh dismiss listener.
            // The option lists are not rebound here, so later opens show the options bound on
            // first creation or on the last reset.
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                if (Location.LEFT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
                } else if (Location.RIGHT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
                } else if (Location.BOTTOM.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            }
            // Side panel at three quarters of the display width and full height. For example, a
            // 1080 px wide display gives 1080 * 3 / 4 = 810 px.
            popupWindow = new PopupWindow(popupWindowView, ((WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        cm2 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm2);
        cm3 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm3);
        cm4 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm4);
        cm5 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm5);
        cm6 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm6);
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv1.setText("选择排序");
        tv2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv2.setText("选择标签");
        tv3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv3.setText("帖子状况");
        tv4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        tv4.setText("赠礼最多");
        tv5 = (TextView) popupWindowView.findViewById(R.id.tv5);
        tv5.setText("选择区域");
        tv6 = (TextView) popupWindowView.findViewById(R.id.tv6);
        tv6.setText("帖子状况");
        ll5 = (LinearLayout) popupWindowView.findViewById(R.id.ll5);
        ll3 = (LinearLayout) popupWindowView.findViewById(R.id.ll3);
        ll6 = (LinearLayout) popupWindowView.findViewById(R.id.ll6);
        // Groups 5 and 6 stay hidden, so the popup shows four filter groups.
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        // Confirm starts over from page 1 with the filters currently chosen. The reply has pageno
        // "1", so Response replaces the list rather than appending to it.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReset) {
                    pageno = 1;
                }
                pageno = 1;
                PostList();
                popupWindow.dismiss();
            }
        });
        // Reset moves the four groups back to position 0, clears the four filter values and
        // rebinds the option lists. It sends no request; the next confirm then loads page 1
        // without filters.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cm1.setDefaultPositon(0);
                cm2.setDefaultPositon(0);
                cm3.setDefaultPositon(0);
                cm4.setDefaultPositon(0);
                pxlx = "";
                ztbq = "";
                sftj = "";
                zlpx = "";
                isReset = true;
                cm1.setBQ(pxlist);
                cm2.setBQ(xzlist);
                cm3.setBQ(tzlist);
                cm4.setBQ(zllist);            /**重置 */
            }
        });
        cm1.setBQ(pxlist);
        // An id of "0" is treated as "no filter" and stored as empty, which PostList skips. For
        // example, choosing id "5" sets pxlx to "5", and choosing "0" clears it.
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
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
        // Only the right-side panel gets a slide animation.
        if (Location.RIGHT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        }
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);
        if (Location.LEFT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
        } else if (Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the whole activity window to half opacity. The dismiss listener restores it to 1.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    public void backgroundAlpha(float bgAlpha) {
        //屏幕透明度0.0-1.0 1表示完全不透明
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    private void PostList() {
        // A new Car is built on every call, so filter fields from an earlier request never carry
        // over. search is "1" whenever any filter is non-empty. For example, with only sftj "2"
        // set, the request carries search "1", sftj "2" and no other filter fields.
        car = new Car();
        if (!TextUtils.isEmpty(ztbq) || !TextUtils.isEmpty(sftj) || !TextUtils.isEmpty(zlpx) || !TextUtils.isEmpty(pxlx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(ztbq))
                car.ztbq = ztbq;
            if (!TextUtils.isEmpty(sftj)) car.sftj = sftj;
            if (!TextUtils.isEmpty(zlpx)) car.zlpx = zlpx;
            if (!TextUtils.isEmpty(pxlx)) car.pxlx = pxlx;
        }
        // Sent as text. pageno itself only changes in Response or where callers reset it.
        car.pageno = pageno + "";
        car.userid = userid;
        Log.i("TextUtils.isEmpty", "       pxlx  " + pxlx);
        Log.i("TextUtils.isEmpty", "       ztbq  " + ztbq);
        Log.i("TextUtils.isEmpty", "       sftj  " + sftj);
        Log.i("TextUtils.isEmpty", "       zlpx  " + zlpx);
        Log.i("TextUtils.isEmpty", "       pageno  " + pageno);
        Log.i("TextUtils.isEmpty", "       userid  " + userid);
        // The reply comes back through Response with msgid DDDURL.
        getJsonUtil().PostJson(getHoldingActivity(), DDDURL, car);
    }

    /**
     * Binds each post map in the shared list to an item_ddd row. The list holds the fragment's own
     * instance, so changes made in Response appear after notifyDataSetChanged.
     */
    public class DDDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;
        /**
         * 条目视图的 tag：第一个为粘性头部view，其余为普通view
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int NONE_STICKY_VIEW = 2;

        public DDDAdapter(Context context, ArrayList<Map<String, Object>> list) {
            this.context = context;
            this.adapterlist = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DDDVH(LayoutInflater.from(context).inflate(R.layout.item_ddd, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each post map must contain a regUsers map (medalUsers, hdpurl, nickName, dj, userId)
            // and a postCount map (tzbqm, nrtp, fwlj), plus top-level fields such as ztbt, cjsj,
            // tjrs, sftj, dqsfcz and ztid. A missing regUsers or postCount makes the calls below
            // throw NullPointerException.
            final HashMap<String, Object> outmaps = (HashMap<String, Object>) adapterlist.get(position);
            final HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
            final HashMap<String, Object> inmaps2 = (HashMap<String, Object>) outmaps.get("postCount");
            DDDVH vh = (DDDVH) holder;
            // Only the first data row shows its built-in head, tagged FIRST_STICKY_VIEW. Every
            // other row hides it and is tagged NONE_STICKY_VIEW. onScrolled relies on these tags.
            if (position == 0) {
                vh.head.setVisibility(View.VISIBLE);
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                vh.head.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
            /**勋章数据*/
            ArrayList<String> xztpUrls = new ArrayList<>();
            ArrayList<HashMap<String, Object>> xzObject = (ArrayList<HashMap<String, Object>>) inmaps1.get("medalUsers");

            for (int i = 0; i < xzObject.size(); i++) {
                HashMap<String, Object> xzmap = xzObject.get(i);
                String xztpUrl = (String) xzmap.get("xztp");
                xztpUrls.add(xztpUrl);
            }
            MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            vh.rcvMedal.setLayoutManager(manager);
            vh.rcvMedal.setAdapter(medalAdapter);
            // The avatar path from hdpurl is appended to a fixed host. A loading placeholder shows
            // while it downloads, and an error drawable replaces it on failure.
            Picasso.with(context).load("http://pictures.example:8888/" + inmaps1.get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
            vh.username.setText("" + inmaps1.get("nickName"));
            // Each known dj code maps to a level badge from lv0 to lv8. Any other value loads
            // nothing, so the ImageView keeps whatever drawable the recycled row already holds.
            switch ("" + inmaps1.get("dj")) {
                case "A_XSSL":
                    Picasso.with(context).load(R.drawable.lv0).into(vh.dengji);
                    break;
                case "B_SXXF":
                    Picasso.with(context).load(R.drawable.lv1).into(vh.dengji);
                    break;
                case "C_YXXF":
                    Picasso.with(context).load(R.drawable.lv2).into(vh.dengji);
                    break;
                case "D_EXXF":
                    Picasso.with(context).load(R.drawable.lv3).into(vh.dengji);
                    break;
                case "E_SXXF":
                    Picasso.with(context).load(R.drawable.lv4).into(vh.dengji);
                    break;
                case "F_SXXF":
                    Picasso.with(context).load(R.drawable.lv5).into(vh.dengji);
                    break;
                case "G_WXXF":
                    Picasso.with(context).load(R.drawable.lv6).into(vh.dengji);
                    break;
                case "H_TXF":
                    Picasso.with(context).load(R.drawable.lv7).into(vh.dengji);
                    break;
                case "I_CJXF":
                    Picasso.with(context).load(R.drawable.lv8).into(vh.dengji);
                    break;
                default:
                    break;
            }
            vh.title.setText("" + outmaps.get("ztbt"));
            vh.tv_biao.setText("" + inmaps2.get("tzbqm"));
            /**时间转换*/
            String cisj = "" + outmaps.get("cjsj");
            // The raw cjsj text is handed to DateParserUtil, and its result is shown as is.
            String resultTime = DateParserUtil.parser(cisj);
            vh.tv_time.setText(resultTime);
            vh.tv_ren.setText("" + outmaps.get("tjrs"));
            // Checked in order: sftj "2" wins, then dqsfcz "1", and every other case falls to the
            // third image.
            if (("" + outmaps.get("sftj")).equals("2")) {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_tjt);
            } else if ((""+outmaps.get("dqsfcz")).equals("1")) {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_qtj);
            } else {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_ytj);
            }
            // nrtp is a comma-separated list of image paths. An empty string hides the grid; a
            // value such as "a.jpg,b.jpg" splits into two grid cells.
            String[] strings = ((String) inmaps2.get("nrtp")).split(",");
            if ("".equals((String) inmaps2.get("nrtp"))) {
                vh.gv.setVisibility(View.GONE);
            } else {
                vh.gv.setVisibility(View.VISIBLE);
                vh.gv.setAdapter(new GridViewAdapter(context, strings));
            }
            // Both side views are hidden on every bind, since recycled rows may otherwise keep a
            // visible state.
            vh.left.setVisibility(View.GONE);
            vh.right.setVisibility(View.GONE);
            vh.rl_fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getHoldingActivity(), DDDSelectActivity.class));
                }
            });
            vh.rl_shai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    from = DDDFragment.Location.RIGHT.ordinal();
                    initPopupWindow();
                }
            });
            // Every post row gets this description; onScrolled relies on it to decide when to show
            // the floating overlay.
            holder.itemView.setContentDescription("1");
            // The detail screen receives the board key "ddd", the post's ztid and the fwlj link
            // from postCount.
            vh.llPostDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                    intent.putExtra("bk", "ddd");
                    intent.putExtra("ztid", "" + outmaps.get("ztid"));
                    intent.putExtra("url", "" + inmaps2.get("fwlj"));
                    startActivity(intent);
                }
            });


            // Tapping any image cell opens the same detail screen as tapping the row.
            vh.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                    intent.putExtra("bk", "ddd");
                    intent.putExtra("ztid", "" + outmaps.get("ztid"));
                    intent.putExtra("url", "" + inmaps2.get("fwlj"));
                    startActivity(intent);
                }
            });
            vh.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read again at click time, using the position captured at bind, to
                    // fetch regUsers.userId for the profile screen.
                    HashMap<String, Object> maps = (HashMap<String, Object>) adapterlist.get(position);
                    HashMap<String, Object> regusers = (HashMap<String, Object>) maps.get("regUsers");
                    String djuserid = (String) regusers.get("userId");
                    Intent intent = new Intent(getHoldingActivity(), UserDataInXXActivity.class);
                    intent.putExtra("djuserid", djuserid);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return adapterlist == null ? 0 : adapterlist.size();
        }

        class DDDVH extends RecyclerView.ViewHolder {
            LinearLayout head;
            CircleImageView circleImageView;
            TextView username;
            TextView tv_biao;
            TextView tv_time;
            TextView tv_ren;
            RelativeLayout rl_shai;
            RelativeLayout rl_hui;
            RelativeLayout rl_fa;
            ImageView dengji;
            TextView title;
            ImageView tv_tuijian;
            View left;
            View right;
            OnlineGridView gv;
            LinearLayout llPostDetails;

            private final RecyclerView rcvMedal;


            public DDDVH(View itemView) {
                super(itemView);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                llPostDetails = (LinearLayout) itemView.findViewById(R.id.ll_post_details);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                left = itemView.findViewById(R.id.view_left);
                right = itemView.findViewById(R.id.view_right);
                gv = (OnlineGridView) itemView.findViewById(R.id.gv);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                username = (TextView) itemView.findViewById(R.id.username);
                dengji = (ImageView) itemView.findViewById(R.id.dengji);
                tv_biao = (TextView) itemView.findViewById(R.id.tv_biao);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                title = (TextView) itemView.findViewById(R.id.title);
                tv_tuijian = (ImageView) itemView.findViewById(R.id.tv_tuijian);
                tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
                rcvMedal = (RecyclerView) itemView.findViewById(R.id.rcv_ddd_medal);
            }
        }
    }

    private class itemvh extends RecyclerView.ViewHolder {
        public itemvh(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.action.refreshAdapter");
        getActivity().registerReceiver(mRefreshAdapterReceiver, intentFilter);
    }

    /**
     * On "cn.action.refreshAdapter" it posts message 1 to handler through the UI thread, and
     * handler reloads page 1.
     */
    BroadcastReceiver mRefreshAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.action.refreshAdapter".equals(action)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    };
    private boolean fragment_flag;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onActivityCreated; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mRefreshAdapterReceiver);
    }

    /**
     * What value 1 restarts the feed: pageno goes to 1 and the current filters are sent again, so
     * Response replaces the list with fresh rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    pageno = 1;
                    PostList();
            }
        }
    };
}
