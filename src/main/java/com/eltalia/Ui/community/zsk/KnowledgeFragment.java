/*
 * Shows a paged list of knowledge entries below two header rows, an ad banner and a filter bar,
 * and keeps a sticky copy of the filter bar for when the headers scroll away. Every request goes
 * through PostList, which builds a Car with the page number, user id and optional tag, and posts
 * it to ZSKURL. Replies come back through Response, which rebuilds the banner from ggwList on page
 * one, keeps tag data from bqList, and either replaces or extends jsonList with zskList. The
 * fields hui_no, isRefresh, isLoadingMore and isShai link each request to its reply. The
 * right-side filter popup sets xzbq, and its buttons reset the page counters and ask again.
 */
package com.eltalia.Ui.community.zsk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.community.xxzj.XXZJVpAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 知识库
 */

public class KnowledgeFragment extends BaseFragment {

    /**
     * Serves as both the path handed to PostJson and the key Response switches on, so replies for
     * any other URL fall through the switch untouched.
     */
    private static final String ZSKURL = "/topiczsk/app/index.shtml";
    private FrameLayout flGif;
    private ImageView ivGif;
    /**
     * Started in initView and stopped by Response on both the success and the failure branch.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout fragmenthead;
    private XRecyclerView xRecyclerView;
    private KnowledgeAdapter knowledgeAdapter;
    /**
     * Same list instance the adapter was built with; Response clears it for page one and appends
     * to it for later pages, and the adapter only sees those edits through notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> jsonList;
    /**
     * PostList sends hui_no as the page when this equals "1", otherwise fa_no; onCreate sets it to
     * "1".
     */
    private String Fragment_tab;
    /**
     * One-based page number sent as pageno: onRefresh sets it to 1, onLoadMore raises it before
     * asking, and Response lowers it again when that page comes back empty or fails, so the next
     * load-more asks for the same page; e.g. on page 3 a load-more makes it 4, an empty reply puts
     * it back to 3.
     */
    private int hui_no;
    private int fa_no;
    private ConvenientBanner banner;
    /**
     * Divider under the banner, shown and hidden together with it in Response.
     */
    private View line;

    private ArrayList<HashMap<String, Object>> adapterList;
    private ArrayList<HashMap<String, Object>> bqList;//标签
    /**
     * Tag entries taken from the first element of bqList; cmlBq receives them when the popup is
     * first built and again on reset.
     */
    private List<HashMap<String, Object>> ztbq1;

    /**
     * Ad records kept index-aligned with imgList, so a banner click position reads the matching
     * link and share fields.
     */
    ArrayList<HashMap<String, Object>> viewPagerList = new ArrayList<>();
    /**
     * Response clears and refills this same instance rather than replacing it, then notifies the
     * banner.
     */
    private List<String> imgList;
    private XXZJVpAdapter zskVpAdapter;
    private View headerView1, headerView2;
    private RelativeLayout rlShai1;
    private RelativeLayout rlShai2;
    private String userid;
    private String xzpx;//筛选的排序
    private String xzbq;//筛选的标签

    /**
     * Set by the popup's confirm button; the next page-one reply scrolls the list to the top and
     * clears it.
     */
    private boolean isShai;
    private CircleImageView iv_refresh;
    /**
     * These two flags record which XRecyclerView indicator is pending, so Response knows whether
     * to call refreshComplete or loadMoreComplete and which toast to show.
     */
    private boolean isRefresh;
    private boolean isLoadingMore;
    //=======筛选弹出窗口====学习筛选弹出窗口需要用到的控件==============
    private View popupWindowView;
    private PopupWindow popupWindow;
    //标签布局
    private ChooseMoneyLayout cmlBq;


    /**
     * Positions from the layout manager include the header views added in initView, so the
     * threshold of 2 is measured against those header rows as well as list items.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        /**
         * @param recyclerView RecyclerView
         * @param dx           X轴的移动距离
         * @param dy           Y轴的移动距离
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 获取第一个可见view的位置
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            // The sticky head is only shown while scrolling with positive dy and only hidden
            // otherwise, and the broadcast goes out on every such scroll event past the threshold,
            // not just when visibility changes.
            if (dy > 0) {
                //当向下滑动到筛选头，显示筛选头
                if (firstVisibleItemPosition >= 2) {
                    fragmenthead.setVisibility(View.VISIBLE);
                    //隐藏底部腾身栏
                    Intent intent = new Intent("cn.hide.head");
                    getHoldingActivity().sendBroadcast(intent);
                }
            } else {
                //当向上滑动到筛选头，隐藏筛选头
                if (firstVisibleItemPosition < 2) {
                    fragmenthead.setVisibility(View.GONE);
                    //显示底部腾身栏
                    Intent intent = new Intent("cn.disPlay.head");
                    getHoldingActivity().sendBroadcast(intent);
                }
            }
        }
    };

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once when the fragment is created; PostList reuses this value for every request.
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        Fragment_tab = "1";
        fa_no = 1;
        hui_no = 1;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // --------------------数据加载时的动画---------------------
        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast holds only if xxanima_car is an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        //---------------------有RecyclerView代替ListView-----------------------------
        // --------------------pull—refresh相关代码-------------
        fragmenthead = (LinearLayout) view.findViewById(R.id.head);
        // Hidden until the scroll listener finds the header rows scrolled off.
        fragmenthead.setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xrecyclerView);
        jsonList = new ArrayList<HashMap<String, Object>>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on jsonList itself, so Response updates rows by editing that list
        // and notifying.
        knowledgeAdapter = new KnowledgeAdapter(jsonList, getHoldingActivity());
        xRecyclerView.setAdapter(knowledgeAdapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh starts again at page one with both filters cleared, and puts the
                // tag chooser back on its first entry when the popup exists.
                hui_no = 1;
                isRefresh = true;
                xzpx = "";
                xzbq = "";
                if (popupWindow != null) {
                    cmlBq.setDefaultPositon(0);
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; Response rolls it back if the page is empty or the
                // call fails.
                hui_no++;
                isLoadingMore = true;
                PostList();
            }
        });
        // imgList must exist before initHeaderView1, because setPages receives it there.
        headerView1 = View.inflate(getHoldingActivity(), R.layout.sample_header4zsk, null);
        imgList = new ArrayList<>();
        //加载广告栏
        initHeaderView1();
        // Second header, so the inline filter row sits under the banner.
        headerView2 = View.inflate(getContext(), R.layout.header_view_zsk, null);
        xRecyclerView.addHeaderView(headerView1);
        xRecyclerView.addHeaderView(headerView2);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.addOnScrollListener(onScrollListener);
        // The fragment layout's filter row and the header's copy both open the same popup.
        rlShai1 = (RelativeLayout) view.findViewById(R.id.rl_shai);
        rlShai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWidow();
            }
        });
        rlShai2 = (RelativeLayout) headerView2.findViewById(R.id.rl_shai);
        rlShai2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWidow();
            }
        });
        //回到顶部功能相关代码
        iv_refresh = (CircleImageView) view.findViewById(R.id.iv_refresh);
        //对回到页面顶部进行设置
        iv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Acts only after a second page has loaded; a scroll state of 0 is
                // RecyclerView.SCROLL_STATE_IDLE, so refresh() is only called while the list is
                // not moving.
                if (hui_no > 1) {
                    //让RecyclerView滚动到第0项
                    xRecyclerView.smoothScrollToPosition(0);
                    //让recyclerview刷新
                    if (xRecyclerView.getScrollState() == 0) {
                        xRecyclerView.refresh();
                    }
                }
            }
        });
        // The first request is sent once the views above exist: Response touches them, and
        // without network it runs before PostList returns.
        PostList();
    }

    /**
     * Sizes the banner once, at its first pre-draw, to a height of one fifth of its width minus
     * 24dp; e.g. a 1080 px wide banner with dip2Px(24) giving 72 gets (1080 - 72) / 5 = 201 px by
     * integer division.
     */
    private void initHeaderView1() {
        //设置点击跳转
        banner = (ConvenientBanner) headerView1.findViewById(R.id.zsk_cb);
        line = headerView1.findViewById(R.id.line);
        banner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the resize run only once; returning true lets
                // the current draw go ahead.
                banner.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                int zkbWidth = (banner.getWidth() - UiUtils.dip2Px(24));
                layoutParams.height = zkbWidth / 5;
                banner.setLayoutParams(layoutParams);
                return true;
            }
        });
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageViewHolder createHolder() {
                return new LocalImageViewHolder();
            }
        }, imgList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .startTurning(2000)
                .setPointViewVisible(pointIsVisible())
                .setPageIndicator(new int[]{R.drawable.indicator_point_up, R.drawable.indicator_point_down})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click position indexes viewPagerList, which Response fills from the
                        // same headList as imgList.
                        String ggdjurl = (String) viewPagerList.get(position).get("ggdjurl");
                        String ggfxnr = (String) viewPagerList.get(position).get("ggfxnr");
                        String ggfxtp = (String) viewPagerList.get(position).get("ggfxtp");
                        String ggfxbt = (String) viewPagerList.get(position).get("ggfxbt");
                        // Ads without a click link do nothing; otherwise the link and share fields
                        // open in ADWebViewActivity.
                        if (ggdjurl != null && ggdjurl.length() > 0) {
                            Intent intent = new Intent(getHoldingActivity(), ADWebViewActivity.class);
                            intent.putExtra("ggfxnr", ggfxnr);
                            intent.putExtra("ggfxtp", ggfxtp);
                            intent.putExtra("ggdjurl", ggdjurl);
                            intent.putExtra("ggfxbt", ggfxbt);
                            getHoldingActivity().startActivity(intent);
                        }
                    }
                });
    }

    private boolean pointIsVisible() {
        // Indicator dots only make sense with two or more images.
        return (imgList != null && imgList.size() > 1);
    }

    private void PostList() {
        Car car = new Car();
        // search is flagged when either filter is non-empty, but of the two only xzbq is copied
        // into the request.
        if (!TextUtils.isEmpty(xzpx) || !TextUtils.isEmpty(xzbq)) {
            car.search = "1";
            if (!TextUtils.isEmpty(xzbq)) {
                car.xzbq = xzbq;
            }
        }
        if (Fragment_tab.equals("1")) {
            car.pageno = hui_no + "";
        } else {
            car.pageno = fa_no + "";
        }
        car.userid = userid;
        getJsonUtil().PostJson(getHoldingActivity(), ZSKURL, car);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case ZSKURL:
                // "1" is the only code treated as success; every other code takes the failure
                // branch.
                if ("1".equals(code)) {
                    // The back-to-top button appears when page two arrives and hides on page one;
                    // replies for later pages leave it as it is.
                    if (hui_no == 2) {
                        iv_refresh.setVisibility(View.VISIBLE);
                    } else if (hui_no == 1) {
                        iv_refresh.setVisibility(View.GONE);
                    }
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> headList = (ArrayList<HashMap<String, Object>>) map.get("ggwList");
                    // pageno is compared as the string "1"; the banner is rebuilt only from
                    // first-page replies.
                    if ("1".equals(map.get("pageno"))) {
                        // After a filter confirm the banner is refilled only when headList has
                        // entries; an empty headList leaves the old banner showing, whereas the
                        // branch below hides it.
                        if (isShai) {
                            xRecyclerView.smoothScrollToPosition(0);
                            isShai = false;
                            if (headList != null && headList.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                banner.setPointViewVisible(pointIsVisible());
                                line.setVisibility(View.VISIBLE);
                                viewPagerList.clear();
                                viewPagerList.addAll(headList);
                                imgList.clear();
                                for (int i = 0; i < viewPagerList.size(); i++) {
                                    imgList.add("http://images.example:8888/"
                                            + (String) viewPagerList.get(i).get("ggtpurl"));
                                }
                                // A single image stops autoplay and disables looping; two or more
                                // loop and restart the 2000 ms turning.
                                if (imgList.size() == 1) {
                                    banner.stopTurning();
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(false);
                                } else {
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(true);
                                    banner.startTurning(2000);
                                }
                                banner.notifyDataSetChanged();
                            }
                        } else {
                            if (headList != null && headList.size() > 0) {
                                line.setVisibility(View.VISIBLE);
                                viewPagerList.clear();
                                viewPagerList.addAll(headList);
                                imgList.clear();
                                for (int i = 0; i < viewPagerList.size(); i++) {
                                    imgList.add("http://images.example:8888/"
                                            + (String) viewPagerList.get(i).get("ggtpurl"));
                                }
                                banner.setVisibility(View.VISIBLE);
                                banner.setPointViewVisible(pointIsVisible());
                                if (imgList.size() == 1) {
                                    banner.stopTurning();
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(false);
                                } else {
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(true);
                                    banner.startTurning(2000);
                                }
                                banner.notifyDataSetChanged();
                            } else {
                                banner.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                        }

                    }
                    // Tag data is re-read on every successful reply; when bqList is empty, ztbq1
                    // keeps its previous value.
                    bqList = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                    if (bqList != null && bqList.size() > 0) {
                        ztbq1 = (List<HashMap<String, Object>>) bqList.get(0).get("ztbq");
                    }
                    adapterList = (ArrayList<HashMap<String, Object>>) map.get("zskList");
                    // An empty or missing zskList ends both indicators, clears both flags and
                    // lowers hui_no; e.g. a load-more for page 4 with nothing left sets it back to
                    // 3.
                    if (adapterList == null || adapterList.size() == 0) {
                        UiUtils.getSingleToast(getHoldingActivity(), "数据被刷完啦,过会在刷吧");
                        isRefresh = false;
                        isLoadingMore = false;
                        hui_no--;
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }
                    if (adapterList != null) {
                        // Page one replaces the whole list; a later page is appended only while
                        // isLoadingMore is set, so a later-page reply without a pending load-more
                        // is not added.
                        if ("1".equals(map.get("pageno"))) {
                            jsonList.clear();
                            jsonList.addAll(adapterList);
                            knowledgeAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "刷新成功！");
                            }
                        } else {
                            if (isLoadingMore) {
                                isLoadingMore = false;
                                jsonList.addAll(adapterList);
                                knowledgeAdapter.notifyDataSetChanged();
                                xRecyclerView.loadMoreComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "加载成功");
                            }
                        }
                    }

                    // Both branches end the loading animation, so it stops after the first reply
                    // of any kind.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);

                } else {
                    // Any failure, "10000" included, shows the message and ends a pending refresh
                    // or load-more.
                    Log.i("getSingleToast", "        " + code);
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    // A failed load-more lowers hui_no so that the next attempt asks for the same
                    // page again.
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        hui_no--;
                        xRecyclerView.loadMoreComplete();
                    }
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * The banner gets one holder per page from createHolder; createView builds the ImageView and
     * UpdateUI loads the page's URL into it with Picasso, showing a placeholder while loading and
     * an error image on failure.
     */
    private class LocalImageViewHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the banner's resized box.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Picasso.with(context).load(data)
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile).into(imageView);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.knowledge_fragment;
    }

    /**
     * The first call inflates the popup, builds the window and wires the tag chooser, reset and
     * confirm; later calls only reapply background, dimming and dismiss listener and show it
     * again, so new tag data reaches cmlBq only through reset.
     */
    private void initPopupWidow() {
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(
                    R.layout.popwindow_shaixuan_new, null);
        }
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getWidth();
            // 275dp wide, full height and focusable, shown at the right edge with a y offset of
            // 500.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275),
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景
            ColorDrawable bc = new ColorDrawable(666666);
            popupWindow.setBackgroundDrawable(bc);
            // Dims the activity to 0.5 on the first show; later shows use 0.7, and the dismiss
            // listener restores full opacity.
            backgroundAlpha(0.5f);
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(
                    R.layout.nowledgeku_layout, null),
                    Gravity.RIGHT, 0, 500);
            popupWindow.setOnDismissListener(new popupDismissListener());
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                            .inflate(R.layout.nowledgeku_layout, null),
                    Gravity.RIGHT, 0, 500);

            TextView view1 = (TextView) popupWindowView.findViewById(R.id.tv_bq);
            cmlBq = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bq);
            TextView tvReset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
            TextView tvConfirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
            if (ztbq1 != null && ztbq1.size() > 0) {
                cmlBq.setBQ(ztbq1);
            }

            cmlBq.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    // A chosen value of "0" is stored as no tag, so PostList then sends no filter.
                    if (!moneyNum.equals("0")) {
                        xzbq = moneyNum;
                    } else {
                        xzbq = "";
                    }
                }
            });
            // Reset clears the filter state and page counters and reloads the first page without
            // filters, so that a later load-more continues the list that is shown.
            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset reloads without dismissing the popup.
                    hui_no = 1;
                    fa_no = 1;
                    xzpx = "";
                    xzbq = "";
                    if (ztbq1 != null && ztbq1.size() > 0) {
                        cmlBq.setDefaultPositon(0);
                        cmlBq.setBQ(ztbq1);
                    }
                    PostList();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm restarts at page one with the current tag, marks the reply as a
                    // filter result through isShai, and closes the popup.
                    hui_no = 1;
                    fa_no = 1;
                    PostList();
                    isShai = true;
                    popupWindow.dismiss();

                }
            });
        } else {
            ColorDrawable bc = new ColorDrawable(666666);
            popupWindow.setBackgroundDrawable(bc);
            backgroundAlpha(0.7f);
            popupWindow.setOnDismissListener(new popupDismissListener());
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                            .inflate(R.layout.nowledgeku_layout, null),
                    Gravity.RIGHT, 0, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the scroll listener is detached here; the other listeners set in initView stay
        // registered.
        xRecyclerView.removeOnScrollListener(onScrollListener);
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
     * Sets the alpha attribute of the holding activity's window, between 0.0 and 1.0, dimming
     * everything behind the popup.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    /**
     * popupwindow销毁
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether it comes from confirm, an outside touch or Back, so
            // the dimming never stays behind.
            backgroundAlpha(1f);
        }

    }
}
