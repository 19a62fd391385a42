/*
 * Shows a paged feed of help posts from one endpoint, with a header view, a tab bar overlay that
 * follows scrolling, and a side popup for filtering. PostList builds a request from the current
 * page number and the filter strings. Response handles the matching reply: it fills the header,
 * rebuilds the filter tag lists, and replaces or extends the shared post list that BBMAdapter
 * reads. onCreate sends the first request. Reaching the end of the list requests the next page,
 * and the popup's selectors set the filter values that the next PostList sends.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewUtils;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangFragment extends BaseFragment {
    /**
     * The path serves both as the request target and as the msgid that Response switches on, so a
     * reply is matched to its request by this string.
     */
    private static final String BBMUrl = "/topicbbm/app/index.shtml"; //帮帮忙首页


    private String userid;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private BBMAdapter adapter;
    /**
     * Created in initView but attached to the recycler only by Response, and only when a reply
     * carries all three header collections.
     */
    private BBMHeadView headView; //帮帮忙头部
    /**
     * Overlay copy of the first row's tab bar, shown, hidden and shifted by onScrolled.
     */
    private LinearLayout fragmenthead; //帮帮忙头部已经吸顶的部分
    private RelativeLayout fragment_hui, fragment_fa, rl_shai;
    private TextView tv_huifu, tv_fatie;

    private PopupWindow popupWindow;
    private View popupWindowView;
    private View left, right;
    private View topView;
    /**
     * xzbq, tzzk and xzwtlx are written by the popup selectors and read by PostList. An empty or
     * null value means that filter is left out of the request.
     */
    private String rzbz, xzbq, tzzk, xzwtlx, xzpx; //筛选条件
    private ChooseMoneyLayout cm1, cm2, cm3, cm4, cm5, cm6;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv_confirm, tv_reset;
    private LinearLayout ll3, ll4, ll5, ll6;


    private boolean fragment_flag;
    private String Fragment_tab;
    /**
     * Next page to request. onCreate sets it to 1, each non-empty reply advances it by one, and
     * confirming the filter sets it back to 1.
     */
    private int pageno;
    /**
     * Set by the reset button and read by the confirm handler.
     */
    private boolean isReset; //是否点了重置按钮
    /**
     * Holds a Location ordinal that initPopupWindow checks to place the popup. Both filter click
     * handlers set RIGHT before opening it.
     */
    private int from = 0; //弹窗位置，取Location的序号
    /**
     * Shared by reference with BBMAdapter. Response changes this instance in place and then
     * notifies the adapter.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();

    /**
     * bqlist keeps the raw bqMap of the latest reply. bqmap is a scratch map, replaced with a new
     * instance for each tag entry copied.
     */
    private HashMap<String, Object> bqmap, bqlist;

    private ArrayList<Map<String, Object>> falist = new ArrayList<>();
    private ArrayList<Map<String, Object>> huilist = new ArrayList<>();

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static BangFragment newInstance() {
        Bundle args = new Bundle();
        BangFragment fragment = new BangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fragmenthead = (LinearLayout) view.findViewById(R.id.head);
        fragment_hui = (RelativeLayout) view.findViewById(R.id.rl_hui);
        fragment_fa = (RelativeLayout) view.findViewById(R.id.rl_fa);
        left = view.findViewById(R.id.view_left);
        // The side marker views are hidden on the fragment's own tab bar, the same as on each
        // row's bar in onBindViewHolder.
        left.setVisibility(View.GONE);
        right = view.findViewById(R.id.view_right);
        right.setVisibility(View.GONE);
        rl_shai = (RelativeLayout) view.findViewById(R.id.rl_shai);

        tv_fatie = (TextView) view.findViewById(R.id.tv_fatie);
        tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
        tv_huifu.setText("看帖");
        tv_fatie.setText("发帖");
        // This text and rl_fa below both open the compose screen with xzlist, the problem-type
        // tags from the last reply that carried bqMap. Before such a reply arrives, the list
        // passed is empty.
        tv_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(), BangAddActivity_gp.class);
                intent.putExtra("list", (Serializable) xzlist);
                startActivity(intent);
            }
        });

        // The header is built once here and reused. Response refills it and sets it as the
        // recycler header.
        headView = new BBMHeadView(getHoldingActivity());
        fragment_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(), BangAddActivity_gp.class);
                intent.putExtra("list", (Serializable) xzlist);
                startActivity(intent);
            }
        });
        rl_shai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter popup always opens from the right edge here.
                from = Location.RIGHT.ordinal();
                initPopupWindow();
            }
        });
        // The lists are recreated before the adapter is built, so the adapter holds this new list
        // instance.
        list = new ArrayList<>();
        falist = new ArrayList<>();
        huilist = new ArrayList<>();

        // Hidden until onScrolled finds a post row under the top edge.
        fragmenthead.setVisibility(View.GONE);
        manager = new LinearLayoutManager(getHoldingActivity());
        fragment_flag = true;

        adapter = new BBMAdapter(getHoldingActivity(), list);
        // The wrapper gives RecyclerViewUtils a place for the header and RecyclerViewStateUtils a
        // place for the footer, so it, not the inner adapter, must be the recycler's adapter.
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(viewAdapter);
        recyclerView.setLayoutManager(manager);
        // One listener drives the overlay and the other drives paging. They are independent and
        // both run on each scroll.
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    private HeaderAndFooterRecyclerViewAdapter viewAdapter;

    //加载更多的监听器
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // While the footer shows Loading a request is already pending, so further end-of-list
            // events are ignored. Response later sets the footer to Normal or TheEnd.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // loading more
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 3, LoadingFooter.State.Loading, null);
            // Requests the current pageno. The last reply has already advanced it past the page
            // received.
            PostList();

        }
    };

    /**
     * Keeps the overlay bar in step with the list. It probes the row under the top edge and the
     * row just below the overlay.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Probes the horizontal middle one pixel below the top. onBindViewHolder sets a
            // content description on every post row, so the overlay shows whenever a post row, not
            // the header, sits at the top.
            View stickyInfoView = recyclerView.findChildViewUnder(
                    fragmenthead.getMeasuredWidth() / 2, 1);//定义区域
            if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                fragmenthead.setVisibility(View.VISIBLE);
            } else {
                fragmenthead.setVisibility(View.GONE);
            }
            //判断View区域切换的问题
            View transInfoView = recyclerView.findChildViewUnder(//判断第二个
                    fragmenthead.getMeasuredWidth() / 2,
                    fragmenthead.getMeasuredHeight() + 1);

            // The second probe sits one pixel below the overlay's bottom edge. The tag that row
            // carries decides whether the overlay moves.
            if (transInfoView != null && transInfoView.getTag() != null) {
                //记录在adapter的第一个viewHolder的itemView中，利用的是findchildUnder的方法。
                int transViewStatus = (int) transInfoView.getTag();
                // Row top minus overlay height. For example, a row top of 30 with an overlay
                // height of 100 gives -70, lifting the overlay by 70 pixels.
                int dealtY = transInfoView.getTop() -
                        fragmenthead.getMeasuredHeight();
                if (transViewStatus == 3) {
                    if (transInfoView.getTop() > 0) {//粘性的部分可见
                        fragmenthead.setTranslationY(dealtY);
                    } else {
                        fragmenthead.setTranslationY(0);
                    }
                } else if (transViewStatus == adapter.NONE_STICKY_VIEW) {
                    // Rows tagged NONE_STICKY_VIEW return the overlay to its resting position.
                    fragmenthead.setTranslationY(0);
                }
            }
        }
    };

    //筛选标签
    private List<HashMap<String, Object>> xzlist = new ArrayList<>();
    /**
     * Filled by Response from the reply's tag groups and passed to the popup selectors. xzlist
     * also goes to the compose screen.
     */
    private List<HashMap<String, Object>> tzlist = new ArrayList<>();
    private List<HashMap<String, Object>> tzzklist = new ArrayList<>();
    private List<HashMap<String, Object>> zllist = new ArrayList<>();

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        // Only replies for the list endpoint are handled. Other msgids fall through and are
        // ignored.
        switch (msgid) {
            case BBMUrl: //帖子
                // A code other than "1" only sets the footer back to Normal, so the next
                // end-of-list scroll retries the same page.
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    // A success reply must contain bbmList, because its size is read below without
                    // a null check.
                    ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) map.get("bbmList");
                    // The footer leaves Loading before anything else, so paging is unlocked even
                    // if the page turns out to be empty.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    ArrayList<HashMap<String, Object>> tjxxList = (ArrayList<HashMap<String, Object>>) map.get("tjxxList");
                    ArrayList<HashMap<String, Object>> bkrtList = (ArrayList<HashMap<String, Object>>) map.get("bkrtList");
                    HashMap<String, Object> bkxxMap = (HashMap<String, Object>) map.get("bkxxMap");
                    // The header is refilled and set again only when all three collections are
                    // present. A reply missing any of them leaves the current header as it is.
                    if (tjxxList != null && bkrtList != null && bkxxMap != null) {
                        headView.SetHeadJson(tjxxList, bkrtList, bkxxMap);
                        RecyclerViewUtils.setHeaderView(recyclerView, headView);
                    }
                    // Keys and targets differ: "xzwtlx" fills xzlist, "xzpx" fills tzlist, and
                    // "jjyf" fills tzzklist. Each response carrying bqMap refills these lists in
                    // place.
                    if (map.get("bqMap") != null) {
                        // Each of the three groups must hold a ztbq list. Each entry is copied
                        // with sxbqm as name and sxbqz as id, so {sxbqm:"A", sxbqz:"2"} becomes
                        // {name:"A", id:"2"}.
                        bqlist = (HashMap<String, Object>) map.get("bqMap");
                        List<HashMap<String, Object>> xzwtlx = (List<HashMap<String, Object>>) ((HashMap<String, Object>) bqlist.get("xzwtlx")).get("ztbq");
                        List<HashMap<String, Object>> xzpx = (List<HashMap<String, Object>>) ((HashMap<String, Object>) bqlist.get("xzpx")).get("ztbq");
                        List<HashMap<String, Object>> tzzk = (List<HashMap<String, Object>>) ((HashMap<String, Object>) bqlist.get("jjyf")).get("ztbq");
                        int i;
                        // Clearing before refilling keeps repeated replies from duplicating tags
                        // in the same list objects the popup was given.
                        xzlist.clear();
                        tzlist.clear();
                        tzzklist.clear();
                        for (i = 0; i < xzwtlx.size(); i++) {
                            bqmap = new HashMap<String, Object>();
                            bqmap.put("name", xzwtlx.get(i).get("sxbqm"));
                            bqmap.put("id", xzwtlx.get(i).get("sxbqz"));
                            xzlist.add(bqmap);
                        }
                        for (i = 0; i < xzpx.size(); i++) {
                            bqmap = new HashMap<String, Object>();
                            bqmap.put("name", xzpx.get(i).get("sxbqm"));
                            bqmap.put("id", xzpx.get(i).get("sxbqz"));
                            tzlist.add(bqmap);
                        }
                        for (i = 0; i < tzzk.size(); i++) {
                            bqmap = new HashMap<String, Object>();
                            bqmap.put("name", tzzk.get(i).get("sxbqm"));
                            bqmap.put("id", tzzk.get(i).get("sxbqz"));
                            tzzklist.add(bqmap);
                        }
                    }
                    // An empty page marks the footer TheEnd and shows a toast. pageno is not
                    // advanced and the list is left unchanged.
                    if (arrayList.size() <= 0) {
                        RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 3, LoadingFooter.State.TheEnd, null);
                        Toast.makeText(getHoldingActivity(), "暂无更多帖子~", Toast.LENGTH_SHORT).show();
                    } else {
                        // The page number in the reply, not the one requested, decides the action.
                        // "1" replaces the list, as on first load or after confirming a filter,
                        // and any other value appends. Trace: pageno 1 returns page "1", the list
                        // is replaced and pageno becomes 2, and the next scroll requests page 2.
                        if (("" + map.get("pageno")).equals("1")) {
                            list.clear();
                            list.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                            pageno++;
                        } else {
                            list.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                            pageno++;
                        }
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
        // The stored user id is read once here and sent with every request.
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        // Tab "1" is fixed and sent as the tab value of every request.
        Fragment_tab = "1";
        pageno = 1;
        // The first page is requested from onCreate, which runs before the fragment's view is
        // created.
        PostList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bang_layout;
    }

    protected void initPopupWindow() {
        // The popup view is inflated only once, so the selectors keep their choices between
        // openings.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.pop_shaixuan, null);
        }
        // When the popup already exists, either branch only reapplies the background, dim and
        // dismiss listener, shows the popup and returns. Only the first call gets past this point
        // to wire the selectors and buttons. The size is fixed at creation: 275dp wide, with
        // wrap-content height for BOTTOM and full height otherwise.
        if (Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            } else
                popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            // The side-anchored path for LEFT and RIGHT. The first popup created here takes full
            // height.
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
            } else
                popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        /**
         * 这个popupwindow初始化了就不再清了 可以保留状态
         */
        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        cm2 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm2);
        cm3 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm3);

        // The six row labels are set in code. Only the first three rows have selectors wired
        // below.
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv1.setText("是否解决");
        tv2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv2.setText("选择排序");
        tv3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv3.setText("选择问题类型");
        tv4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        tv4.setText("认证标准");
        tv5 = (TextView) popupWindowView.findViewById(R.id.tv5);
        tv5.setText("选择区域");
        tv6 = (TextView) popupWindowView.findViewById(R.id.tv6);
        tv6.setText("帖子状况");

        ll5 = (LinearLayout) popupWindowView.findViewById(R.id.ll5);
        ll3 = (LinearLayout) popupWindowView.findViewById(R.id.ll3);
        ll4 = (LinearLayout) popupWindowView.findViewById(R.id.ll4);
        ll6 = (LinearLayout) popupWindowView.findViewById(R.id.ll6);
        // Rows 4 to 6 are hidden, leaving the three selector rows.
        ll4.setVisibility(View.GONE);
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        // Confirm requests page 1 with the current filter values, so Response replaces the list
        // when that page returns. It then dismisses the popup, which restores the dim.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReset) { //当过重置
                    pageno = 1;
                    //post筛选
                } else { //没有过重置
                    //选择
                    pageno = 1;
                }
                PostList();
                popupWindow.dismiss();
            }
        });
        // Reset returns the three selectors to their first entry and clears the filter strings.
        // Nothing is sent until confirm is pressed.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cm1.setDefaultPositon(0);
                cm2.setDefaultPositon(0);
                cm3.setDefaultPositon(0);
                xzbq = "";
                xzwtlx = "";
                tzzk = "";
                isReset = true;
            }
        });

        // The three selectors are paired with the lists and fields: cm1 uses tzzklist (from jjyf)
        // and writes tzzk, sent as sftj; cm2 uses tzlist (from xzpx) and writes xzbq, sent as
        // xzpx; cm3 uses xzlist and writes xzwtlx. In each, a chosen value of "0" is stored as "",
        // so PostList leaves that filter out.
        cm1.setBQ(tzzklist);
        cm1.setDefaultPositon(0);
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    tzzk = moneyNum;
                } else {
                    tzzk = "";
                }

            }
        });

        cm2.setBQ(tzlist);
        cm2.setDefaultPositon(0);
        cm2.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    xzbq = moneyNum;
                } else {
                    xzbq = "";
                }

            }
        });

        cm3.setBQ(xzlist);
        cm3.setDefaultPositon(0);
        cm3.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    xzwtlx = moneyNum;
                } else {
                    xzwtlx = "";
                }

            }
        });

        if (Location.LEFT.ordinal() == from) {

        } else if (Location.RIGHT.ordinal() == from) {
            // A slide animation is set only for the right-edge placement.
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.BOTTOM.ordinal() == from) {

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

        // The activity window is dimmed to half alpha while the popup shows. The dismiss listener
        // set next restores it.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());

    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The attributes are read, changed and written back with setAttributes, because the change
        // takes effect only when written back. The value applies to the whole holding activity
        // window.
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity on every dismissal, undoing the dim applied each time the popup is
     * shown.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Popup placements. from stores one of these ordinals, and only LEFT, RIGHT and BOTTOM are
     * checked.
     */
    public enum Location {LEFT, RIGHT, TOP, BOTTOM}

    private void PostList() {
        Car car = new Car();
        // search is "1" only when at least one filter is non-empty, and each filter field is set
        // only when non-empty. For example, xzbq "2" with the others empty sends search "1" and
        // xzpx "2" only.
        if (!TextUtils.isEmpty(xzbq) || !TextUtils.isEmpty(tzzk) || !TextUtils.isEmpty(xzwtlx)) {//选择了帖子标签
            car.search = "1";
            if (!TextUtils.isEmpty(xzbq)) { //空的不添加这个参数
                car.xzpx = xzbq;
            }
            if (!TextUtils.isEmpty(tzzk)) { //空的不添加这个参数
                car.sftj = tzzk;
            }
            if (!TextUtils.isEmpty(xzwtlx)) { //空的不添加这个参数
                car.xzwtlx = xzwtlx;
            }
        }
        // The page number is sent as text, and Response compares the reply's pageno as text too.
        car.pageno = pageno + "";
        car.userid = userid;
        car.tab = Fragment_tab;
        // The reply comes back through Response with BBMUrl as its msgid.
        getJsonUtil().PostJson(getHoldingActivity(), BBMUrl, car);
    }


    /**
     * -通用自定义Holder  **/
    private class itemvh extends RecyclerView.ViewHolder {
        public itemvh(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds post maps from the shared list. Each map carries nested regUsers and postCount maps,
     * plus topicPL for posts shown with an answer preview.
     */
    public class BBMAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;
        /**
         * These values go on each row as its view tag, and onScrolled reads that tag to move the
         * overlay.
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int NONE_STICKY_VIEW = 2;

        public BBMAdapter(Context context, ArrayList<Map<String, Object>> adapterlist) {
            this.context = context;
            this.adapterlist = adapterlist;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BBMVH(LayoutInflater.from(context).inflate(R.layout.item_bbm, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HashMap<String, Object> outmaps = (HashMap<String, Object>) adapterlist.get(position);
            // regUsers and postCount must be present in every post, because fields are read from
            // them below without null checks.
            HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
            HashMap<String, Object> inmaps2 = (HashMap<String, Object>) outmaps.get("postCount");

            final BBMVH vh = ((BBMVH) holder);
            // Position 0 of the inner adapter, the first post not counting the wrapper's header,
            // shows its own tab bar and gets FIRST_STICKY_VIEW. Every other row hides the bar and
            // gets NONE_STICKY_VIEW.
            if (position == 0) {
                vh.head.setVisibility(View.VISIBLE);
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                vh.head.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }


            // The avatar path hdpurl is appended to a fixed server prefix.
            Glide.with(context).load("http://t.server.example:8888/" + inmaps1.get("hdpurl")).into(vh.circleImageView);//头像

            vh.tv_fatie.setText("发帖");
            vh.tv_huifu.setText("看帖");
            vh.username.setText(inmaps1.get("nickName") + ""); //昵称
            // The level code picks one of nine badge drawables. A code that matches no case loads
            // no image.
            switch (inmaps1.get("dj") + "") {
                case "A_XSSL":
                    Glide.with(context).load(R.drawable.lv0).into(vh.dengji);
                    break;
                case "B_SXXF":
                    Glide.with(context).load(R.drawable.lv1).into(vh.dengji);
                    break;
                case "C_YXXF":
                    Glide.with(context).load(R.drawable.lv2).into(vh.dengji);
                    break;
                case "D_EXXF":
                    Glide.with(context).load(R.drawable.lv3).into(vh.dengji);
                    break;
                case "E_SXXF":
                    Glide.with(context).load(R.drawable.lv4).into(vh.dengji);
                    break;
                case "F_SXXF":
                    Glide.with(context).load(R.drawable.lv5).into(vh.dengji);
                    break;
                case "G_WXXF":
                    Glide.with(context).load(R.drawable.lv6).into(vh.dengji);
                    break;
                case "H_TXF":
                    Glide.with(context).load(R.drawable.lv7).into(vh.dengji);
                    break;
                case "I_CJXF":
                    Glide.with(context).load(R.drawable.lv8).into(vh.dengji);
                    break;

            }
            // tzbqm is split on commas, and at most three tags show, filled in reverse view order.
            // "a,b" shows a in tv_biao3 and b in tv_biao2 and hides tv_biao1. An empty string
            // splits to one empty tag, so all three are hidden.
            String[] tags = ((String) inmaps2.get("tzbqm")).split(","); //标签
            TextView[] view = new TextView[]{vh.tv_biao3, vh.tv_biao2, vh.tv_biao1};
            // All three are hidden first because holders are recycled and may still show tags from
            // an earlier post.
            for (int i = 0; i < 3; i++) {
                view[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < tags.length && i < view.length; i++) {
                if (tags[i] != null && !tags[i].equals("")) {
                    view[i].setVisibility(View.VISIBLE);
                    view[i].setText(tags[i]);
                } else {
                    view[i].setVisibility(View.GONE);
                }
            }
            vh.tv_fen.setText("" + outmaps.get("xsje")); //分
            vh.title.setText("" + outmaps.get("ztbt")); //标题
            // Status "1" hides the answer preview. Any other value shows "nickname: text" from
            // topicPL, with the nickname and colon coloured.
            if (("" + outmaps.get("tzzk")).equals("1")) {
                vh.rl_daan.setVisibility(View.GONE);
            } else {
                vh.rl_daan.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder(((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + ": "
                        + ((HashMap<String, Object>) outmaps.get("topicPL")).get("text"));
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_sisiter2));
                // The span runs to the nickname length plus one, so it covers the colon. For
                // nickname "Li" it spans 0 to 3, covering "Li:".
                builder.setSpan(redSpan, 0, ((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName").toString().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.hui1.setText(builder);
            }
            vh.tv_time.setText("" + outmaps.get("cjsj")); //时间
            vh.tv_kan.setText("" + inmaps2.get("llsl"));//看眼睛
            vh.tv_zan.setText("" + inmaps2.get("dzsl"));
            vh.tv_ping.setText("" + inmaps2.get("plsl"));
            // nrtp holds comma-separated image paths, and a new grid adapter is built on each
            // bind.
            String[] strings = ((String) inmaps2.get("nrtp")).split(",");
            vh.gv.setAdapter(new GridViewAdapter(context, strings));
            vh.left.setVisibility(View.GONE);
            vh.right.setVisibility(View.GONE);
            // Each row's tab bar has the same compose and filter actions as the fragment's overlay
            // bar.
            vh.rl_fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHoldingActivity(), BangAddActivity_gp.class);
                    intent.putExtra("list", (Serializable) xzlist);
                    startActivity(intent);
                }
            });
            vh.rl_shai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    from = Location.RIGHT.ordinal();
                    initPopupWindow();
                }
            });
            // The non-null content description is what the top probe in onScrolled checks to show
            // the overlay.
            holder.itemView.setContentDescription(String.valueOf("1"));
            // A row click opens the detail screen with the post id, the fwlj link and the avatar
            // path, using section key "bbm".
            vh.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                    intent.putExtra("bk", "bbm");
                    intent.putExtra("ztid", "" + outmaps.get("ztid"));
                    intent.putExtra("url", "" + inmaps2.get("fwlj"));
                    intent.putExtra("hdpurl", "" + inmaps1.get("hdpurl"));
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given.
            return adapterlist != null ? adapterlist.size() : 0;
        }

        /**
         * Holds the row's views, found once per inflated row so binding does not search the layout
         * again.
         */
        class BBMVH extends RecyclerView.ViewHolder {
            LinearLayout head,ll;
            TextView tv_huifu, tv_fatie;
            RelativeLayout rl_hui, rl_fa, rl_shai;
            FrameLayout rl_daan;
            View left, right;
            OnlineGridView gv;
            CircleImageView circleImageView;
            TextView username;
            ImageView dengji;
            TextView tv_biao1, tv_biao2, tv_biao3, tv_time,
                    hui1, tv_fen, title, tv_zan, tv_kan, tv_ping;

            public BBMVH(final View itemView) {
                super(itemView);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                ll= (LinearLayout) itemView.findViewById(R.id.ll);
                tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                rl_daan = (FrameLayout) itemView.findViewById(R.id.rl_daan);
                left = itemView.findViewById(R.id.view_left);
                right = itemView.findViewById(R.id.view_right);
                gv = (OnlineGridView) itemView.findViewById(R.id.gv);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                username = (TextView) itemView.findViewById(R.id.username);
                dengji = (ImageView) itemView.findViewById(R.id.dengji);
                tv_biao1 = (TextView) itemView.findViewById(R.id.tv_bq1);
                tv_biao2 = (TextView) itemView.findViewById(R.id.tv_bq2);
                tv_biao3 = (TextView) itemView.findViewById(R.id.tv_bq3);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                hui1 = (TextView) itemView.findViewById(R.id.hui1);
                tv_fen = (TextView) itemView.findViewById(R.id.tv_fen);
                title = (TextView) itemView.findViewById(R.id.title);
                tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
                tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
                tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
            }
        }


    }
}
