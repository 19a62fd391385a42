/*
 * Shows a paged list of posts fetched from BBMUrl, under two list headers and a popup of three
 * filters. The first header holds online counts, up to four avatars, a medal strip, an ad banner
 * and a rotating hot-topic line; the second repeats the filter and post buttons. PostList builds
 * every list request from pageno and the filter strings, and getJsonUtil().PostJson delivers each
 * result to Response, which picks its branch by url. The flags isRefresh, isLoadMore, isShai,
 * isCancelTimer and isFa record why a request was made, so that Response can end the right spinner
 * or keep or hide header rows. A Timer and a broadcast receiver reach the views only through the
 * handler, by message codes 110 and 120.
 */
package com.eltalia.Ui.community.bbm;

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
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.ddd.DDDetailActivity;
import com.eltalia.Ui.community.swz.SWZportraitMedalAdapter;
import com.eltalia.Ui.community.veiw.MyRecyclerView;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.AutoVerticalScrollTextView;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are looked up in initView and the two initHeaderView methods, so they stay null until
 * initView has run. The fields are declared at the end of the class.
 */
public class BBMFragment_gp extends BaseFragment {
    private AnimationDrawable animationDrawable;
    /**
     * BBMUrl and FAURL double as case labels in Response's switch, so they must stay distinct
     * compile-time constants. A response whose url matches neither constant is ignored.
     */
    private static final String BBMUrl = "/topicbbm/app/index.shtml";
    private static final String FAURL = "/topicbbm/app/posted.shtml";

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered on the activity here and unregistered in onDestroy, so the
        // two calls must stay paired. The action string must match the one that
        // mRefreshAdapterReceiver checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.action.refreshBBMAdapter");
        getActivity().registerReceiver(mRefreshAdapterReceiver,intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PostList sends this userid, which is read once when the fragment is created. The post
        // buttons read userid from ShareUtil again on each click.
        userid =  ShareUtil.getString(getHoldingActivity(), "userid");
        pageno = 1;
    }

    /**
     * Sets search to "1" only when at least one filter is non-empty, and copies only the non-empty
     * filters. For example, tzzk "3" with the other two empty sends search "1" and tzzk "3" and
     * leaves the other two fields unset. pageno goes as text, so page 2 is sent as "2".
     */
    private void PostList()
    {

        Car car = new Car();
        if (!TextUtils.isEmpty(tzzk) || !TextUtils.isEmpty(xzwtlx) || !TextUtils.isEmpty(xzpx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(tzzk)) car.tzzk = tzzk;
            if (!TextUtils.isEmpty(xzwtlx)) car.xzwtlx = xzwtlx;
            if (!TextUtils.isEmpty(xzpx)) car.xzpx = xzpx;
        }
        car.pageno= pageno+"";
        car.userid=userid;
        getJsonUtil().PostJson(getHoldingActivity(), BBMUrl, car );

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The loading animation shows until Response hides flGif. The cast expects xxanima_car to
        // be an animation drawable.
        flGif=(FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif=(ImageView) view.findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable)ivGif.getDrawable();
        animationDrawable.start();
        // These lists must exist before the adapter is built and before PostList runs. The adapter
        // keeps the BBMList reference, and Response fills it in place and then notifies.
        BKXXMap = new HashMap<>();
        BKRTList = new ArrayList<>();
        GGWList = new ArrayList<>();
        BQList = new ArrayList<>();
        BBMList = new ArrayList<>();
        // fragmentHead holds the rl_shai and rl_fa buttons found in the fragment's own layout. It
        // starts hidden, and onScrollListener shows or hides it by the first visible position.
        fragmentHead = (LinearLayout) view.findViewById(R.id.head);
        fragmentHead.setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) view.findViewById( R.id.xRecyclerView_bbm );
        LinearLayoutManager manager = new LinearLayoutManager( getHoldingActivity() );
        xRecyclerView.setLayoutManager( manager );
        xRecyclerView.setHasFixedSize( true );
        xRecyclerView.setPullRefreshEnabled( true );
        xRecyclerView.setLoadingMoreEnabled( true );
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // headerView1 is added first and headerView2 second. The position thresholds in
        // onScrollListener and the post-publish scroll in Response depend on these header rows, so
        // reordering or adding headers shifts them.
        headerView1 = LayoutInflater.from(getContext()).inflate(R.layout.header_bbm, null);
        xRecyclerView.addHeaderView(headerView1);
        headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.header_carfriend, null);
        xRecyclerView.addHeaderView(headerView2);
        // Both headers must be set up before PostList. Response writes to tvOnline, banner,
        // medalAdapter, llBkrt and tvBkrt.
        initHeaderView1();
        initHeaderView2();
        bbmAdapterGp = new
                BBMAdapter_gp(getContext(),BBMList);
        xRecyclerView.setAdapter(bbmAdapterGp);
        xRecyclerView.addOnScrollListener(onScrollListener);
        bbmAdapterGp.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes BBMList directly. Each item must carry a postCount map: its
                // fwlj value goes out as the url extra, its fx values go out as extras under the
                // same keys, and ztid comes from the item itself.
                HashMap<String, String> postCount = (HashMap<String, String>) BBMList.get(position).get("postCount");
                Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                intent.putExtra("bk","bbm");
                intent.putExtra("url", postCount.get("fwlj"));
                intent.putExtra("fxlj", postCount.get("fxlj"));
                intent.putExtra("ztid", (String) BBMList.get(position).get("ztid"));
                intent.putExtra("fxtp", postCount.get("fxtp"));
                intent.putExtra("fxbt", postCount.get("fxbt"));
                intent.putExtra("fxfbt", postCount.get("fxfbt"));
                startActivity(intent);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh always reloads the unfiltered first page, because it clears every
                // filter and isShai. The ChooseMoneyLayout fields exist only after the popup has
                // been built once, which is why the popupWindow check guards the resets.
                pageno = 1;
                isRefresh = true;
                isCancelTimer = true;
                isShai = false;
                tzzk = "";
                xzwtlx = "";
                xzpx = "";
                if (popupWindow != null) {
                    cmlTzzk.setDefaultPositon(0);
                    cmlWtll.setDefaultPositon(0);
                    cmlXzpx.setDefaultPositon(0);
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page number rises before the request. If Response reports failure it is
                // lowered again, so a retry asks for the same page: for example, 3 goes to 4,
                // fails, and goes back to 3.
                pageno++;
                isLoadMore = true;
                PostList();
            }
        });
        rlShai = (RelativeLayout) view.findViewById(R.id.rl_shai);
        rlFa = (RelativeLayout) view.findViewById(R.id.rl_fa);
        rlShai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });
        rlFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A LoginType of "4" sends the user to LoginActivity with the tourists extra
                // instead of posting. Any other value asks FAURL, and a "1" reply there opens
                // BangAddActivity_gp.
                if("4".equals(ShareUtil.getString(getContext(),"LoginType")))
                {
                    Intent mIntent=new Intent(getContext(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    String userid = ShareUtil.getString( getHoldingActivity(), "userid" );
                    Car car = new Car();
                    car.userid=userid;
                    getJsonUtil().PostJson( getHoldingActivity(), FAURL, car, v );
                }
            }
        });
        iv_refresh = (com.eltalia.Utils.View.CircleImageView) view.findViewById(R.id.iv_refresh) ;
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Response makes this button visible once page 2 has loaded. It does nothing on
                // page 1. Otherwise it scrolls to the top and, when the list reports idle,
                // triggers refresh, which goes through onRefresh and resets to page 1.
                if (pageno>1)
                {
                    xRecyclerView.smoothScrollToPosition(0);
                    //判断是否是静止状态
                    if(xRecyclerView.getScrollState()==RecyclerView.SCROLL_STATE_IDLE){
                        xRecyclerView.refresh();
                    }
                }
            }
        });
        // The first page is requested with no filters once the views above are set up: Response
        // uses flGif and the list, and without network it runs before PostList returns.
        PostList();
    }

    /**
     * These two buttons copy the behaviour of rlShai and rlFa in initView, so a change to one pair
     * must be made to the other.
     */
    private void initHeaderView2() {
        rlShai1 = (RelativeLayout) headerView2.findViewById(R.id.rl_shai);
        rlFa1 = (RelativeLayout) headerView2.findViewById(R.id.rl_fa);
        rlShai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });
        rlFa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("4".equals(ShareUtil.getString(getContext(),"LoginType")))
                {
                    Intent mIntent=new Intent(getContext(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    String userid = ShareUtil.getString(getHoldingActivity(), "userid");
                    Car car = new Car();
                    car.userid = userid;
                    getJsonUtil().PostJson(getHoldingActivity(), FAURL, car, v);
                }
            }
        });
    }

    /**
     * 条件筛选
     */
    private void initPopWindow() {
        // The popup view and window are built once and reused. Only the first call wires the
        // labels, the option lists and the Reset and Confirm buttons, and sets the cml fields;
        // later calls only restyle and show the window again.
        if(popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.popwindow_shaixuan_bbm, null);
        }
        if(popupWindow == null) {
            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getWidth();
            // The popup is 275 dp wide and as tall as the screen, and it takes focus so that
            // touches go to its choices.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            ColorDrawable cd = new ColorDrawable(-1);
            popupWindow.setBackgroundDrawable(cd);
            // Dims the activity window to 0.5 on the first show; later shows dim to 0.7.
            // popupDismissListener sets it back to 1.
            backgroundAlpha(0.5f);
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            // Shown at the right edge, 500 pixels down.
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.fragment_bbm, null), Gravity.RIGHT, 0, 500);
            popupWindow.setOnDismissListener(new popupDismissListener());

            TextView tvTzzk = (TextView) popupWindowView.findViewById(R.id.tv_bbm_tzzk);
            cmlTzzk = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_tzzk);
            TextView tvWtll = (TextView) popupWindowView.findViewById(R.id.tv_bbm_wtll);
            cmlWtll = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_wtll);
            TextView tvXzpx = (TextView) popupWindowView.findViewById(R.id.tv_bbm_xzpx);
            cmlXzpx = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_xzpx);
            TextView tvReset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
            TextView tvConfirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
            // The first three BQList entries map in order to tzzk, xzwtlx and xzpx, giving each
            // its label (ztbqm) and options (ztbq). With fewer than three entries, for example
            // when the popup opens before any list response, the labels keep their layout text and
            // no options are set. Because this runs only once, tag lists that arrive later reach
            // the popup only through Reset.
            if (BQList.size() >= 3) {
                tvTzzk.setText(BQList.get(0).get("ztbqm") + ":");
                tvWtll.setText(BQList.get(1).get("ztbqm") + ":");
                tvXzpx.setText(BQList.get(2).get("ztbqm") + ":");
                cmlTzzk.setBQ((ArrayList) BQList.get(0).get("ztbq"));
                cmlWtll.setBQ((ArrayList) BQList.get(1).get("ztbq"));
                cmlXzpx.setBQ((ArrayList) BQList.get(2).get("ztbq"));
            }
            // An option value of "0" clears this filter. Any other string is stored as is, and
            // position and isCheck are not used. Nothing is requested until Confirm or Reset.
            cmlTzzk.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String s) {
                    if (!s.equals("0")) {
                        tzzk = s;
                    } else {
                        tzzk = "";
                    }
                }
            });
            cmlWtll.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String s) {
                    if (!s.equals("0")) {
                        xzwtlx = s;
                    } else {
                        xzwtlx = "";
                    }
                }
            });
            cmlXzpx.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String s) {
                    if (!s.equals("0")) {
                        xzpx = s;
                    } else {
                        xzpx = "";
                    }
                }
            });
            // Reset clears the choices and the page number and reloads the first page without
            // filters, so that a later load-more continues the list that is shown.
            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset keeps the popup open and leaves isShai as it is.
                    pageno = 1;
                    tzzk = "";
                    xzwtlx = "";
                    xzpx = "";
                    cmlTzzk.setDefaultPositon(0);
                    cmlWtll.setDefaultPositon(0);
                    cmlXzpx.setDefaultPositon(0);
                    // Loads the newest tag lists into the popup, because Response may have
                    // replaced BQList since the popup was built.
                    if (BQList.size() >= 3) {
                        cmlTzzk.setBQ((ArrayList) BQList.get(0).get("ztbq"));
                        cmlWtll.setBQ((ArrayList) BQList.get(1).get("ztbq"));
                        cmlXzpx.setBQ((ArrayList) BQList.get(2).get("ztbq"));
                    }
                    PostList();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests page 1 with the chosen filters. isShai makes Response scroll to the
                    // top for a first page, and keeps the banner and hot-topic rows from being
                    // hidden when the filtered page has none.
                    pageno = 1;
                    PostList();
                    isShai = true;
                    popupWindow.dismiss();
                }
            });
        } else {
            // On later opens the listeners and options already exist. Only the background,
            // dimming, dismiss listener and animation are set again before showing.
            ColorDrawable bc = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(bc);
            backgroundAlpha(0.7f);
            popupWindow.setOnDismissListener(new popupDismissListener());
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.nowledgeku_layout, null), Gravity.RIGHT, 0, 500);
        }
    }

    @Override
    protected int getLayoutId( ) {
        return R.layout.fragment_bbm;
    }

    /**
     * Only ficode "1" counts as success; any other value takes the failure branch.
     */
    @Override
    protected void Response(String info, Object object, String ficode, String url ) {
        switch (url)
        {
            case BBMUrl:
                if ("1".equals(ficode)) {
                    // Page 2 shows the back-to-top button and page 1 hides it. Pages 3 and above
                    // leave it unchanged, so it stays visible after page 2.
                    if (pageno == 2) {
                        iv_refresh.setVisibility(View.VISIBLE);
                    } else if (pageno == 1) {
                        iv_refresh.setVisibility(View.GONE);
                    }
                    // Each key is cast to the type the rest of this branch reads. A key the server
                    // leaves out gives null, and the null checks below skip that part.
                    HashMap<String, Object> map = (HashMap<String, Object>) object;
                    HashMap<String, Object> bkxxMap = (HashMap<String, Object>) map.get("bkxxMap");
                    ArrayList<HashMap<String, Object>> bkrtList = (ArrayList<HashMap<String, Object>>) map.get("bkrtList");
                    ArrayList<HashMap<String, String>> ggwList = (ArrayList<HashMap<String, String>>) map.get("ggwList");
                    ArrayList<HashMap<String, Object>> bqList = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                    ArrayList<HashMap<String, Object>> bbmList = (ArrayList<HashMap<String, Object>>) map.get("bbmList");

                    if (map != null){
                        if (!map.isEmpty()){
                            // bzxxList_touxiang is the list medalAdapter was built with, so it is
                            // cleared and refilled in place, never replaced.
                            if (!bzxxList_touxiang.isEmpty()){
                                bzxxList_touxiang.clear();
                            }
                            HashMap<String, Object> bkxxMaps = (HashMap<String, Object>) map.get("bkxxMap");
                            if (bkxxMap != null){
                                if (!bkxxMap.isEmpty()){
                                    ArrayList<Map<String,Object>> bzxxList = (ArrayList<Map<String, Object>>) bkxxMaps.get("bzxxList");
                                    if (bzxxList != null) bzxxList_touxiang.addAll(bzxxList);
                                }
                            }
                            medalAdapter.notifyDataSetChanged();
                        }
                    }

                    // BQList is replaced only by a non-empty tag list, so the earlier filter tags
                    // survive a response that has none.
                    if (bqList != null && bqList.size() > 0) {
                        BQList.clear();
                        BQList.addAll(bqList);
                    }
                    // The page is taken from the server's pageno string, not from the local field,
                    // so "1" means the reply is for the first page.
                    if ("1".equals(map.get("pageno")) && isShai) {
                        xRecyclerView.smoothScrollToPosition(0);
                    }
                    if ("1".equals(map.get("pageno"))) {
                        // A first page replaces the whole list, and a pending pull-refresh is
                        // finished and scrolled to the top here.
                        if (bbmList != null) {
                            BBMList.clear();
                            BBMList.addAll(bbmList);
                            bbmAdapterGp.notifyDataSetChanged();
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                xRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    } else {
                        // Later pages are appended only when a load-more is pending. An empty page
                        // just ends the spinners and leaves pageno as it is, so after an empty
                        // page 5 the next load-more asks for page 6.
                        if (bbmList != null && bbmList.size() > 0) {
                            if (isLoadMore) {
                                BBMList.addAll(bbmList);
                                xRecyclerView.loadMoreComplete();
                                isLoadMore = false;
                                bbmAdapterGp.notifyDataSetChanged();
                            }
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                            }
                        }
                    }
                    // The online counts and avatars are refreshed only when bkxxMap has entries,
                    // and BKXXMap is filled in place.
                    if (bkxxMap != null && bkxxMap.size() > 0) {
                        BKXXMap.clear();
                        BKXXMap.putAll(bkxxMap);
                        updateBkxx(BKXXMap);
                    }
                    // imgList is the list handed to banner.setPages, so it is rebuilt in place
                    // from GGWList in the same order, and banner clicks index GGWList by that
                    // position. One image stops turning and looping; two or more loop every 2000
                    // ms. A first page without ads hides the banner unless a filter request is
                    // showing.
                    if ("1".equals(map.get("pageno"))) {
                        if (ggwList != null && ggwList.size() > 0) {
                            imgList.clear();
                            GGWList.clear();
                            GGWList.addAll(ggwList);
                            for (int i = 0; i < GGWList.size(); i++) {
                                imgList.add("http://img.example:8888/" + GGWList.get(i).get("ggtpurl"));
                            }
                            if (imgList.size() == 1) {
                                banner.stopTurning();
                                banner.notifyDataSetChanged();
                                banner.setCanLoop(false);
                            } else {
                                banner.notifyDataSetChanged();
                                banner.setCanLoop(true);
                                banner.startTurning(2000);
                            }
                            banner.setVisibility(View.VISIBLE);
                            banner.setPointViewVisible(pointIsVisible());
                            banner.notifyDataSetChanged();
                        } else {
                            if (!isShai) {
                                banner.setVisibility(View.GONE);
                                isShai = false;
                            }
                        }
                    } else {
                        // Later pages update the banner only when they bring ads; they never hide
                        // it.
                        if (ggwList != null && ggwList.size() > 0) {
                            imgList.clear();
                            GGWList.clear();
                            GGWList.addAll(ggwList);
                            for (int i = 0; i < GGWList.size(); i++) {
                                imgList.add("http://img.example:8888/" + GGWList.get(i).get("ggtpurl"));
                            }
                            if (imgList.size() == 1) {
                                banner.stopTurning();
                                banner.notifyDataSetChanged();
                                banner.setCanLoop(false);
                            } else {
                                banner.notifyDataSetChanged();
                                banner.setCanLoop(true);
                                banner.startTurning(2000);
                            }
                            banner.setVisibility(View.VISIBLE);
                            banner.setPointViewVisible(pointIsVisible());
                            banner.notifyDataSetChanged();
                        }
                    }
                    // Every update calls stopBkrt before updateBkrt, so only one rotation timer
                    // runs. isCancelTimer only decides whether it is cleared here. A first page
                    // without hot topics hides the row unless a filter request is showing.
                    if ("1".equals(map.get("pageno"))) {
                        if (bkrtList != null && bkrtList.size() > 0) {
                            if (isCancelTimer) {
                                stopBkrt();
                                BKRTList.clear();
                                BKRTList.addAll(bkrtList);
                                llBkrt.setVisibility(View.VISIBLE);
                                updateBkrt(BKRTList);
                                isCancelTimer = false;
                            } else {
                                stopBkrt();
                                BKRTList.clear();
                                BKRTList.addAll(bkrtList);
                                llBkrt.setVisibility(View.VISIBLE);
                                updateBkrt(BKRTList);
                            }
                        } else {
                            if (!isShai) {
                                BKRTList.clear();
                                llBkrt.setVisibility(View.GONE);
                                isShai = false;
                            }
                        }
                    } else {
                        if (bkrtList != null && bkrtList.size() > 0) {
                            stopBkrt();
                            BKRTList.clear();
                            BKRTList.addAll(bkrtList);
                            llBkrt.setVisibility(View.VISIBLE);
                            updateBkrt(BKRTList);
                        }
                    }
                    // isFa is set by handler message 120 after a new post. When the refresh that
                    // follows is answered, the list jumps so that adapter position 3 is at the
                    // top.
                    if (isFa) {
                        ((LinearLayoutManager)xRecyclerView.getLayoutManager()).scrollToPositionWithOffset(3,0);
                        isFa = false;
                    }
                    // The loading overlay first shown in initView is hidden after every successful
                    // list response.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // Any failure, "10000" included, shows the message and ends a pending refresh
                    // or load-more.
                    UiUtils.getSingleToast( getHoldingActivity(), info );
                    // A failed load-more lowers pageno again, undoing the increment in onLoadMore.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        pageno--;
                        xRecyclerView.loadMoreComplete();
                    }
                    if(animationDrawable != null)
                        animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
            case FAURL:
                if ("1".equals(ficode)) {
                    // A "1" reply to the post request opens the posting screen. Any other reply
                    // only shows the server's message.
                    Intent intent = new Intent( getHoldingActivity(), BangAddActivity_gp.class );
                    getContext().startActivity( intent );
                } else {
                    UiUtils.getSingleToast( getHoldingActivity(), info );
                }
                break;
        }
    }

    /**
     * Shows the first hot-topic title, then rotates through all titles. The caller must pass a
     * non-empty list, because textData[0] is read at once. Each call creates a new Timer, so any
     * earlier one has to be stopped with stopBkrt first or two rotations would run together.
     */
    private void updateBkrt(final ArrayList<HashMap<String, Object>> bkrtList) {
        // dataList keeps the current list for the click handler, which looks up the item under the
        // shared index.
        dataList = bkrtList;
        textData = new String[bkrtList.size()];
        for (int i = 0; i < bkrtList.size(); i++) {
            textData[i] = (String) bkrtList.get(i).get("ztbt");
        }
        tvBkrt.setText(textData[0]);
        tvBkrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is written by the timer thread and reset by stopBkrt, so a click opens the
                // title shown by the last tick, or the first title right after an update.
                HashMap<String, Object> list1 = dataList.get(index);
                HashMap<String, Object> postCount = (HashMap<String, Object>) list1.get("postCount");
                Intent intent = new Intent(getContext(), XXDetailActivity.class);
                intent.putExtra("bk","bbm");
                intent.putExtra("ztid", list1.get("ztid")+"");
                intent.putExtra("fxlj", postCount.get("fxlj")+"");
                intent.putExtra("fxtp", postCount.get("fxtp")+"");
                intent.putExtra("fxbt", postCount.get("fxbt")+"");
                intent.putExtra("fxfbt", postCount.get("fxfbt")+"");
                getContext().startActivity(intent);
            }
        });
        // The first tick runs at once and then every 3000 ms. Each tick sets the shared index from
        // currentIndex, which stopBkrt never resets. For example, with currentIndex 7 and 3 titles
        // the tick shows index 1, so a new list can start its rotation partway through.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The handler reads the shared index field, not message.obj.
                Message message = Message.obtain();
                message.what = 110;
                count = bkrtList.size();
                if (count > 0) {
                    index = currentIndex % count;
                    message.obj = index;
                    handler.sendMessage(message);
                    currentIndex++;
                }
            }
        };
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * Cancels the rotation timer and any tick it has already queued, and points index back at
     * the first title, which updateBkrt shows at once, so neither the handler nor the click reads
     * an index left over from the previous list.
     */
    private void stopBkrt() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        handler.removeMessages(110);
        index = 0;
    }

    /**
     * zxrs and bbzxrs are set as given. More than four avatars shows ivMore and loads the first
     * four; one to four are loaded into the matching slots. For example, 6 entries fill slots 0 to
     * 3 and show ivMore. Slots beyond the count keep their earlier image.
     */
    private void updateBkxx(HashMap<String,Object> bkxxMap) {
        tvOnline.setText((String)bkxxMap.get("zxrs"));
        tvOnlineBB.setText((String)bkxxMap.get("bbzxrs"));
        ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) bkxxMap.get("bzxxList");
        if (bzxxList == null || bzxxList.size() == 0) {
            ivMore.setVisibility(View.GONE);
        } else if (bzxxList.size() > 4){
            ivMore.setVisibility(View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                Glide.with(getActivity()).load("http://img.example:8888/"+bzxxList.get(i).get("hdpurl")).into(imageViewArrayList.get(i));
            }
        } else {
            ivMore.setVisibility(View.GONE);
            for (int i = 0; i < bzxxList.size(); i++) {
                Glide.with(getHoldingActivity()).load("http://img.example:8888/"+bzxxList.get(i).get("hdpurl")).into(imageViewArrayList.get(i));
            }
        }
    }

    /**
     * The page dots show only when the banner has two or more images.
     */
    private boolean pointIsVisible() {
        return imgList != null && imgList.size() > 1;
    }

    private void initHeaderView1() {
        rcv_swz_medal=(MyRecyclerView)headerView1.findViewById(R.id.rcv_swz_medal);
        rcv_swz_medal.setFocusable(false);
        tvOnline = (TextView)headerView1.findViewById(R.id.tv_bbm_online);
        tvOnlineBB = (TextView)headerView1.findViewById(R.id.tv_bbm_online_bb);
        iv1 = (CircleImageView)headerView1.findViewById( R.id.iv1_bbm );
        iv2 = (CircleImageView)headerView1.findViewById( R.id.iv2_bbm );
        iv3 = (CircleImageView)headerView1.findViewById( R.id.iv3_bbm );
        iv4 = (CircleImageView)headerView1.findViewById( R.id.iv4_bbm );
        ivMore = (ImageView)headerView1.findViewById( R.id.iv_more_bbm );
        banner = (ConvenientBanner)headerView1.findViewById( R.id.cb_bbm_gg );
        tvBkrt = (AutoVerticalScrollTextView)headerView1.findViewById( R.id.tv_bbm_bkrt );
        llBkrt = (LinearLayout)headerView1.findViewById( R.id.ll_bbm_bkrt );
        llBkDetail = (LinearLayout)headerView1.findViewById( R.id.ll_bbm_bk_detail );
        tvBkrtTitle = (TextView)headerView1.findViewById( R.id.tv_bbm_bkrt_title );
        ivBkrtImg = (ImageView)headerView1.findViewById( R.id.iv_bbm_bkrt_img );
        // Runs once, before the first draw, and then removes itself. It sets the banner height to
        // (width minus dip2Px(24)) / 5 with integer division: if the width is 1080 and dip2Px(24)
        // is 72, the height becomes 201.
        banner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                banner.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.height = (banner.getWidth()-UiUtils.dip2Px(24))/5;
                banner.setLayoutParams(layoutParams);
                return true;
            }
        });
        // imgList starts empty and is passed to the banner by reference. Response refills it and
        // calls notifyDataSetChanged.
        imgList = new ArrayList<String>();
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new LocalImageViewHolder();
            }
        },imgList)
                .startTurning(2000)
                .setPointViewVisible(pointIsVisible())
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.indicator_point_up, R.drawable.indicator_point_down})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes GGWList, whose order matches imgList. Nothing opens
                        // when ggdjurl is null or empty.
                        String ggdjurl = GGWList.get(position).get("ggdjurl");
                        String ggfxnr = GGWList.get(position).get("ggfxnr");
                        String ggfxtp = GGWList.get(position).get("ggfxtp");
                        String ggfxbt = GGWList.get(position).get("ggfxbt");
                        if (ggdjurl != null && ggdjurl.length() > 0) {
                            Intent intent = new Intent(getHoldingActivity(),ADWebViewActivity.class);
                            intent.putExtra("ggfxnr", ggfxnr);
                            intent.putExtra("ggfxtp", ggfxtp);
                            intent.putExtra("ggdjurl", ggdjurl);
                            intent.putExtra("ggfxbt", ggfxbt);
                            getHoldingActivity().startActivity(intent);
                        }
                    }
                });

        // The medal adapter shares bzxxList_touxiang with Response, which updates it in place.
        medalAdapter = new SWZportraitMedalAdapter(getHoldingActivity(),bzxxList_touxiang);
        LinearLayoutManager manager=new LinearLayoutManager(getHoldingActivity(),LinearLayoutManager.HORIZONTAL,false);
        rcv_swz_medal.setLayoutManager(manager);
        rcv_swz_medal.setAdapter(medalAdapter);

        llBkDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DDDetailActivity.class);
                intent.putExtra("bk","bbm");
                getContext().startActivity(intent);
            }
        });
        tvBkrtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(),BBMTopPostsActivity_gp.class);
                getContext().startActivity(intent);
            }
        });
        ivBkrtImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(),BBMTopPostsActivity_gp.class);
                getContext().startActivity(intent);
            }
        });
        // The order iv1 to iv4 is the slot order that updateBkxx fills, and it must keep four
        // entries for the four-avatar case.
        imageViewArrayList.add(iv1);
        imageViewArrayList.add(iv2);
        imageViewArrayList.add(iv3);
        imageViewArrayList.add(iv4);
    }


    /**
     * Stops the timer and removes queued 110 messages so that no tick reaches the views after
     * destruction. It also unregisters the receiver registered in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBkrt();
        xRecyclerView.removeOnScrollListener(onScrollListener);
        getHoldingActivity().unregisterReceiver(mRefreshAdapterReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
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
     * Each banner page gets one ImageView, made in createView and filled in UpdateUI. Picasso
     * loads the URL with loading and failure drawables, and FIT_XY stretches the image to the
     * page.
     */
    private class LocalImageViewHolder implements Holder<String> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Picasso.with(context).load(data).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView);
        }
    }

    /**
     * Sets the activity window back to full opacity when the filter popup closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha attribute of the whole activity window: 0.5 or 0.7 dims it while the popup
     * shows, and 1 restores it.
     */
    private void backgroundAlpha(float f){
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = f;
        getHoldingActivity().getWindow().setAttributes(lp);
    }


    // 控制消息

    private Handler handler = new Handler() {

        // This Handler uses the looper of the thread that constructs the fragment. Code 120 marks
        // isFa, shows a fixed message and pulls a refresh. Code 110 moves the scrolling text on
        // and sets the title at the shared index.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 120:
                    isFa = true;
                    UiUtils.getSingleToast( getHoldingActivity(), "发帖成功" );
                    xRecyclerView.refresh();
                    break;
                case 110:
                    tvBkrt.next();
                    tvBkrt.setText(textData[index]);
                    break;
            }
        };
    };

    /**
     * onRefresh sets this flag and a first-page hot-topic update clears it. Apart from clearing
     * it, both branches in Response do the same work.
     */
    public boolean isCancelTimer;

    private CircleImageView iv1;
    private CircleImageView iv2;
    private CircleImageView iv3;
    private CircleImageView iv4;
    private ImageView ivMore;
    private ImageView ivGif;
    private TextView tvOnline;
    private TextView tvOnlineBB;
    private RelativeLayout rlShai;
    private RelativeLayout rlFa;
    private com.eltalia.Utils.View.CircleImageView iv_refresh;

    private RelativeLayout rlShai1;
    private RelativeLayout rlFa1;
    private LinearLayout llBkrt;
    private LinearLayout fragmentHead;
    private LinearLayout llBkDetail;
    private String userid;
    /**
     * The last page requested. It starts at 1, onLoadMore raises it, and refresh, Reset and
     * Confirm set it back to 1.
     */
    private int pageno;
    /**
     * These filter values start null. TextUtils.isEmpty treats null as empty, so the first request
     * goes without filters.
     */
    private String tzzk;
    private String xzwtlx;
    private String xzpx;
    /**
     * isLoadMore and isRefresh tell Response which spinner to end. isShai marks a filter request,
     * and isFa asks for the scroll after posting.
     */
    private boolean isLoadMore;
    private boolean isRefresh;
    private boolean isShai;
    private boolean isFa;
    /**
     * The adapters, the banner and the click handlers hold these references, so Response changes
     * their contents instead of assigning new lists.
     */
    ArrayList<HashMap<String,Object>> BKRTList;
    ArrayList<HashMap<String,String>> GGWList;
    ArrayList<HashMap<String,Object>> BBMList;
    ArrayList<HashMap<String,Object>> BQList;
    HashMap<String,Object> BKXXMap;
    private FrameLayout flGif;
    private XRecyclerView xRecyclerView;
    private BBMAdapter_gp bbmAdapterGp;
    /**
     * Titles that run parallel to dataList and are read at the shared index.
     */
    String[] textData;
    private View headerView1;
    private View headerView2;
    private ConvenientBanner banner;
    private List<String> imgList;
    private AutoVerticalScrollTextView tvBkrt;
    private Timer timer;
    private TimerTask timerTask;
    private ArrayList<HashMap<String,Object>> dataList;
    /**
     * currentIndex counts ticks and only grows. index is the title being shown, and count is the
     * list size at the last tick.
     */
    private int currentIndex = 0;
    private int index = 0;
    private int count;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private ChooseMoneyLayout cmlTzzk;
    private ChooseMoneyLayout cmlWtll;
    private ChooseMoneyLayout cmlXzpx;
    private ImageView ivBkrtImg;
    private TextView tvBkrtTitle;
    private MyRecyclerView rcv_swz_medal;// 勋章
    /**
     * Shared with medalAdapter and cleared before each refill in Response.
     */
    private ArrayList<Map<String, Object>> bzxxList_touxiang = new ArrayList<>();
    private SWZportraitMedalAdapter medalAdapter;  // 勋章Adapter
    /**
     * Filled in initHeaderView1 with iv1 to iv4 in order.
     */
    private ArrayList<CircleImageView> imageViewArrayList = new ArrayList<>();
    /**
     * Turns the broadcast into message 120 on the handler, and the handler starts the refresh.
     */
    BroadcastReceiver mRefreshAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.action.refreshBBMAdapter".equals(action)){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        message.what = 120;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    };

    /**
     * Scrolling down with the first visible position at 2 or more shows fragmentHead. Any other
     * move below position 2 hides it, and dy of 0 counts as that other branch. For example, dy 10
     * at position 3 shows it, and dy -5 at position 1 hides it.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            if (dy > 0){
                if (position >= 2) fragmentHead.setVisibility(View.VISIBLE);
            } else {
                if (position < 2) fragmentHead.setVisibility(View.GONE);
            }
        }
    };
}
