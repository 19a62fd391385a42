/*
 * Shows a paged, pull-to-refresh list of topics in an XRecyclerView with two header views, plus a
 * popup on the right that filters the list by two label groups. Every load goes through PostList,
 * which posts the current page, the user id and any chosen filters to the topic index endpoint.
 * Response handles the reply: it appends rows for pages above 1 and replaces them for page 1.
 * Response also keeps the label groups from the reply in BQList, which the popup reads to build
 * its choices, so the popup only gets choices after a successful load. The filter values htbq/htlx
 * and their request keys mainhtbq/mainhtlx are shared between the popup's listeners and PostList.
 */
package com.eltalia.Ui.Main.topic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题
 */

public class TopicActivity extends BaseFragment {

    private XRecyclerView xRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TopicFragmentAdapter recyclerAdapter;
    /**
     * Rows shown by the adapter. This same list object is handed to TopicFragmentAdapter, so
     * Response edits it in place and then notifies the adapter instead of replacing it.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;

    /**
     * Page sent by the next PostList. Refresh, reset and confirm set it to 1 and load-more raises
     * it. Response lowers it again when a later page comes back empty, so the next load-more asks
     * for that page once more.
     */
    private int pageno;
    private String pxlx;
    private String userid;
    private static final String FAURL = "/topicbbm/app/posted.shtml";
    /**
     * Body of the last successful reply; refresh clears it before reloading.
     */
    private HashMap<String, Object> map;
    private LinearLayout fragmentHead;
    private View firstHeaderView, secondHeaderView;
    private RelativeLayout rlShai1, rlFa, rlShai, rl_basetitle_ok_topic;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private TextView xzhtbq, xzhtlx, tvReset, tvConfirm;
    private ChooseMoneyLayout cmlXzhtbq, cmlXzhtlx;
    /**
     * htbq and htlx hold the chosen values of the first and second label groups ("" when none is
     * chosen). mainhtbq and mainhtlx hold the request keys those values are sent under, taken from
     * each group's ztbqz entry when a choice is made.
     */
    private String htlx, htbq, mainhtlx, mainhtbq;
    /**
     * Label groups from the last reply's topicLabel. Index 0 feeds the first filter row and index
     * 1 the second, so the popup needs at least two.
     */
    private ArrayList<Map<String, Object>> BQList;
    private boolean isShai;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once when the fragment is created; every request sends it as userId.
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        pageno = 1;
        pxlx = "2";
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        BQList = new ArrayList<>();
        flGif = (FrameLayout) v.findViewById(R.id.fl_gif);
        ivGif = (ImageView) v.findViewById(R.id.iv_gif);
        // The frame-animation overlay stays visible until the first reply reaches Response,
        // whether that reply succeeds or fails.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        xRecyclerView = (XRecyclerView) v.findViewById(R.id.xRecyclerView);
        xRecyclerView.setHasFixedSize(true);

        xRecyclerView.setPullRefreshEnabled(true);      // 下拉刷新是否显示
        xRecyclerView.setLoadingMoreEnabled(true);      // 是否支持上拉加载更多
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        fragmentHead = (LinearLayout) v.findViewById(R.id.head);
        fragmentHead.setVisibility(View.GONE);

        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new TopicFragmentAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(recyclerAdapter);
        firstHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.topic_second_header_view, null);


        // initHeaderView2 looks up the filter button inside secondHeaderView, so it must run after
        // that view is inflated above.
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        initHeaderView2();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 but keeps the chosen filters, since PostList still
                // reads htbq and htlx.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                //取最新数据
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; if that page comes back empty, Response undoes
                // this increment.
                pageno++;
                PostList();
            }
        });
        // First load of page 1. Its reply also supplies the label groups the popup needs.
        PostList();
    }


    private void initHeaderView2() {
        rlShai1 = (RelativeLayout) secondHeaderView.findViewById(R.id.rl_shai);
        rlShai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });
    }

    public boolean hasTitle() {
        return false;
    }


    /**
     * Builds the request from the current state. pageno and userId are always sent; search=1 is
     * added only when at least one filter is set, together with each non-empty value under its
     * key. Example: htbq "5" and htlx "" give pageno, userId, search=1 and mainhtbq=5. The reply
     * is handled in Response under the same URL.
     */
    private void PostList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageno", pageno + "");
        params.put("userId", userid);
        if (!TextUtils.isEmpty(htbq) || !TextUtils.isEmpty(htlx)) {
            params.put("search", String.valueOf(1));
            if (!TextUtils.isEmpty(htbq)) {
                params.put(mainhtbq, htbq);
            }
            if (!TextUtils.isEmpty(htlx)) {
                params.put(mainhtlx, htlx);
            }
        }
        getJsonUtil().PostJson(getHoldingActivity(), "/topichuati/app/index.shtml", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_activity;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/topichuati/app/index.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> mRecylerViewNewestReplyLists = (ArrayList<Map<String, Object>>) map.get("topicList");

                    ArrayList<Map<String, Object>> ztbqList = (ArrayList<Map<String, Object>>) map.get("topicLabel");
                    // The label groups are replaced only when the reply carries a non-empty list,
                    // so an earlier set survives a reply that has none.
                    if (ztbqList != null && ztbqList.size() > 0) {
                        BQList.clear();
                        BQList.addAll(ztbqList);
                    }
                    // A page above 1 means a load-more, so new rows are appended after the ones
                    // shown.
                    if (pageno > 1) {
                        if (mRecylerViewNewestReplyLists == null || mRecylerViewNewestReplyLists.isEmpty()) {
                            //数据为空
                            //把页数减一
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (mRecylerViewNewestReplyLists != null) {
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                            }
                        } else {
                            mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Page 1, from first load, refresh or a confirmed or reset filter, replaces
                        // whatever rows are shown.
                        if (mRecylerViewNewestReplyLists == null || mRecylerViewNewestReplyLists.isEmpty()) {
                            // An empty first page clears the rows from an earlier load, so a
                            // filter that matches nothing shows an empty list.
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                if (mRecylerViewNewestReplyLists != null) {
                                    mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                //清除其他adapter数据，添加0的数据
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(mRecylerViewNewestReplyLists);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both loading indicators are ended after every successful reply, so neither
                    // the refresh header nor the load-more footer keeps spinning.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                } else {
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                    }
                    // On any code other than "1" the rows are left as they were and the server's
                    // message is shown as a toast.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Builds the filter popup on first use and reuses it after that. The first show dims the
     * window to 0.5 and later shows dim it to 0.7; the dismiss listener restores full opacity.
     * Views, choice listeners and button handlers are set up only on the first call, so the label
     * choices come from BQList as it was at that moment.
     */
    private void initPopWindow() {
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(
                    R.layout.popwindow_shaixuan_topic, null);
        }
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getHoldingActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getWidth();
            // 275 dp wide, full height and focusable, shown against the right edge with a y offset
            // of 500.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(cd);
            backgroundAlpha(0.5f); // 设置屏幕透明度
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(
                    R.layout.topic_activity, null),
                    Gravity.RIGHT, 0, 500);
            popupWindow.setOnDismissListener(new popupDismissListener());
            xzhtbq = (TextView) popupWindowView.findViewById(R.id.tv_topic_xzhtbq);
            cmlXzhtbq = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_topic_xzhtbq);
            xzhtlx = (TextView) popupWindowView.findViewById(R.id.tv_topic_xzhtlx);
            cmlXzhtlx = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_topic_xzhtlx);
            tvReset = (TextView) popupWindowView.findViewById(R.id.tv_topic_reset);
            tvConfirm = (TextView) popupWindowView.findViewById(R.id.tv_topic_confirm);

            // With fewer than two label groups, as before any successful load, both rows keep
            // their titles and choices unset.
            if (BQList.size() >= 2) {
                xzhtbq.setText((String) BQList.get(0).get("ztbqm") + ":");
                xzhtlx.setText((String) BQList.get(1).get("ztbqm") + ":");
                cmlXzhtbq.setBQ((ArrayList<Map<String, Object>>) BQList.get(0).get("ztbq"));
                cmlXzhtlx.setBQ((ArrayList<Map<String, Object>>) BQList.get(1).get("ztbq"));
            }

            cmlXzhtbq.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    // Choosing in the first row records group 0's request key. A chosen value of
                    // "0" is stored as "", which PostList treats as no filter.
                    mainhtbq = (String) BQList.get(0).get("ztbqz");
                    if (!moneyNum.equals("0")) {
                        htbq = moneyNum;
                    } else {
                        htbq = "";
                    }
                }
            });
            cmlXzhtlx.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    // Same as the first row, but uses group 1 and htlx.
                    mainhtlx = (String) BQList.get(1).get("ztbqz");
                    if (!moneyNum.equals("0")) {
                        htlx = moneyNum;
                    } else {
                        htlx = "";
                    }
                }
            });

            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears the choices and the page and reloads the first page without
                    // filters, so that a later load-more continues the list that is shown.
                    pageno = 1;
                    htbq = "";
                    htlx = "";
                    // Both rows go back to position 0 and are refilled from BQList, so the visible
                    // choices match the cleared filters.
                    cmlXzhtbq.setDefaultPositon(0);
                    cmlXzhtlx.setDefaultPositon(0);
                    if (BQList.size() >= 2) {
                        cmlXzhtbq.setBQ((ArrayList<Map<String, Object>>) BQList.get(0).get("ztbq"));
                        cmlXzhtlx.setBQ((ArrayList<Map<String, Object>>) BQList.get(1).get("ztbq"));
                    }
                    PostList();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请求数据
                    pageno = 1;
                    // Reloads page 1 with the current choices and then closes the popup; the
                    // dismiss listener restores the window's opacity.
                    PostList();
                    isShai = true;
                    popupWindow.dismiss();
                }
            });
        } else {
            // Later opens reuse the built popup and its listeners. They only set the background,
            // dim level and dismiss listener again before showing it.
            ColorDrawable bc = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(bc);
            backgroundAlpha(0.7f); // 设置屏幕透明度
            popupWindow.setOnDismissListener(new popupDismissListener());

            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(
                    R.layout.topic_activity, null),
                    Gravity.RIGHT, 0, 500);
        }
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by confirm or by a touch
     * outside it.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Dims the page behind the popup by setting the alpha of the holding activity's window.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getHoldingActivity().getWindow().setAttributes(lp);
    }

}
