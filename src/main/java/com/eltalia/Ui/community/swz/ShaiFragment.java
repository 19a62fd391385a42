/*
 * Drives a paged, pull-to-refresh post feed for one community board, plus the filter popup and the
 * post button around it. PostList sends the page number, the user id and the current filter value
 * Fragment_tab to the index endpoint. Response is keyed on that same path; it fills the header
 * widgets, then either replaces or extends the single list behind the main adapter. Shared flags
 * record which kind of request is pending (pull refresh, load-more or filter confirm), so the
 * reply knows whether to replace, append or roll pageno back. An event-bus message, the refresh
 * button, the loading listener and the popup's confirm button each restart the feed through
 * PostList.
 */
package com.eltalia.Ui.community.swz;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.cyh.CarfriendHuiFragment;
import com.eltalia.Ui.community.ddd.DDDetailActivity;
import com.eltalia.Ui.community.veiw.MyRecyclerView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.HeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment built from shai_layout; it is registered with the default EventBus from onCreate until
 * onDestroy.
 */
public class ShaiFragment extends BaseFragment {
    private RelativeLayout rl_fatie;
    private RelativeLayout rl_swz_header_post_message;

    private View rl_shai;
    private View rl_shai02;
    private ChooseMoneyLayout cm1;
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
    private List<HashMap<String, Object>> bqlist;
    private View rl_fa;
    private View rl_fa02;
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Filter value sent as pxlx on every list request. "1" is the default, and pull refresh, reset
     * and choosing the "0" chip in the popup all restore it.
     */
    private String Fragment_tab = null;
    private RadioButton rbtn_newest_comment;
    private RadioButton rbtn_main_newest_comment;
    private RadioButton rbtn_main_newest_reply;
    private RadioButton rbtn_newest_reply;

    private RadioButton rbtn_comfort;
    private RadioButton rbtn_main_comfort;


    public static ShaiFragment newInstance() {
        return new ShaiFragment();
    }

    //////////////////////////////////////////////
    //网络请求相关
    private String TIJIAOFATIE = null;
    private ArrayList<Map<String, Object>> bzxxList_touxiang = new ArrayList<>();
    /**
     * Page asked for by the latest PostList. It starts at 1 and rises by one on each load-more. It
     * is stepped back when a load-more fails or returns no posts, so the next load-more asks for
     * the same page again.
     */
    private int pageno;
    private CustomDialog dialog;
    private boolean XIANGFQINGYEMIAMSHUAXIN = true;
    private LinearLayout head;
    private String LOG = "ShaiFragment";
    /**
     * True while a pull refresh or an event-bus reload is pending. The reply then replaces the
     * list and calls refreshComplete, and a failure also ends the refresh.
     */
    private boolean XIALASHUSXINPANDUAN = false;
    private AnimationDrawable animationDrawable;
    private FrameLayout flGif;
    private ImageView ivGif;
    /**
     * True while a load-more request is pending. It decides whether a reply above page 1 is
     * appended, and whether a failure rolls pageno back.
     */
    private boolean JIAZAIGENGDUO = false;
    private XRecyclerView xRecyclerView;
    private LinearLayout mListViewHeader;
    private LinearLayoutManager mLinearLayoutManager;
    //用来存储首页用户的相关信息的集合
    private HashMap<String, Object> map;
    private String rzbz;

    /**
     * 最新回复RecyclerView适配器
     */
    private SWZRecyclerViewAdapter recyclerAdapter;
    /**
     * 最新发布的数据集合
     */
    private ArrayList<Map<String, Object>> mRecyclerViewLatestReleaseList;
    /**
     * 最有安慰的数据集合
     */
    private ArrayList<Map<String, Object>> mRecyclerViewMostCorfortList;
    /**
     * 最新回复的数据集合
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    ///////////////////////////////
    //头部控件:
    private View firstHeaderView;
    private View secondHeaderView;
    private LinearLayout ll_rementiezi;

    //第一个ListView
    private ArrayList<Map<String, Object>> recommendList;

    private MyRecyclerView rcv_swz_medal; //奖章列表
    private TextView tv_online_number; //在线人数
    private TextView tv_current_section; //当前板块人数
    private LinearLayout ll_touxiangbanzhu;
    private LinearLayout ll_banzhutouxinag;
    private CircleImageView iv_refresh;

    //ListViewAdapter条目
    private String tzzk; //正常
    private String zjytzzk; //正常新加的
    private String xzqy; //区域
    private String xzbq; //标签
    private String xzpx; //排序方法

    ///////////////////----------------适配器------------------////////////////////////
    private SWZRecommendListViewAdapter recommendAdapter;
    private SWZOnlineGridView online_grid_view; //版主头像
    private MyheadPortrait myheadPortrait; //版主头像适配器

    private SWZportraitMedalAdapter medalAdapter; //奖章适配器

    private boolean isFirstGetLatestReleaseData = false;
    private boolean isFirstGetMostComfortData = false;


    @Override
    protected int getLayoutId() {
        return R.layout.shai_layout;
    }


    /**
     * Sets the starting state that PostList reads: the user id from ShareUtil, filter "1" and page
     * 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        dialog = new CustomDialog(getHoldingActivity(), true);
        jifenList = new ArrayList<>();
        bzxxList_touxiang = new ArrayList<>();
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        Fragment_tab = "1";
        pageno = 1;

    }

    private String userid;

    /**
     * Sends the request and returns; the reply arrives later in Response under the same path
     * string. Any state the reply depends on, such as pageno and the pending flags, must be set
     * before this call. For example, onLoadMore raises pageno from 1 to 2 first, so this request
     * asks for page 2.
     */
    private void PostList() {
        Car car = new Car();
        car.pageno = "" + pageno;
        car.userid = userid;
        car.pxlx = Fragment_tab;
        getJsonUtil().PostJson(getHoldingActivity(), "/topicswz/app/index.shtml", car);
    }

    /**
     * Reloads from page 1 when an SWZshuaxin event arrives. It sets the refresh flag, so the reply
     * replaces the list and calls refreshComplete as a pull refresh does, but it keeps the current
     * filter.
     */
    @Subscribe
    public void onEventMainThread(SWZshuaxin sessionMessageEvent) {
        Alog.d(LOG, "onEventMainThread收到了消息：");
        XIALASHUSXINPANDUAN = true;
        XIANGFQINGYEMIAMSHUAXIN = false;
        pageno = 1;
        if (map != null) {
            map.clear();
        }
        PostList();
    }

    /**
     * Removes the same listener instance that initView added; xRecyclerView is assigned only in
     * initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        xRecyclerView.removeOnScrollListener(mScrollListener);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //<------开始初始化view---->
        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        // The car animation overlay stays up until the first index reply, success or failure,
        // stops it and hides flGif.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        recommendList = new ArrayList<>();
        head = (LinearLayout) view.findViewById(R.id.head);
        // head starts hidden; only mScrollListener shows it, once the list has scrolled past its
        // first positions.
        head.setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);  //样式
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecylerViewNewestReplyList = new ArrayList<>();
        mRecyclerViewLatestReleaseList = new ArrayList<>();
        mRecyclerViewMostCorfortList = new ArrayList<>();

        // Only mRecylerViewNewestReplyList backs the adapter. Every reply path writes into this
        // list in place and then notifies the adapter.
        recyclerAdapter = new SWZRecyclerViewAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(recyclerAdapter);

        //获取头部view
        firstHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.swz_first_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.swz_second_header_view, null);
        // firstHeaderView holds board counts, recommendations and moderators. secondHeaderView
        // carries a second copy of the filter and post buttons, wired in initRadioButton.
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);

        xRecyclerView.setLoadingMoreEnabled(true);

        xRecyclerView.addOnScrollListener(mScrollListener);//添加滚动监听器
        //加载监听事件
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull refresh goes back to page 1 with the default filter. Clearing isShai stops the
            // page-1 reply from scrolling to the top. If the popup exists, its selection goes back
            // to the first chip so that it matches Fragment_tab "1".
            @Override
            public void onRefresh() {
                XIALASHUSXINPANDUAN = true;
                XIANGFQINGYEMIAMSHUAXIN = true;
                pageno = 1;
                isShai = false;
                Fragment_tab = "1";
                if (map != null) {
                    map.clear();
                }
                if (popupWindow != null) {
                    cm1.setDefaultPositon(0);
                    isReset = true;
                }
                PostList();
            }

            // pageno is raised before the request, and Response lowers it again if the page comes
            // back empty or fails. For example, asking for page 4 when there are no more posts
            // leaves pageno at 3.
            @Override
            public void onLoadMore() {
                JIAZAIGENGDUO = true;
                pageno++;
                Alog.e(LOG, "pageno的值为:-----" + pageno);
                PostList();
            }
        });
        // The header was inflated with a null parent, so it is given explicit full-width,
        // wrap-height params here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondHeaderView.setLayoutParams(params);
        HeightListView recommendListView = (HeightListView) firstHeaderView.findViewById(R.id.lv_recommend);

        // Keeps the nested list from taking focus inside the scrolling RecyclerView.
        recommendListView.setFocusable(false);

        initRadioButton(view);

        recommendAdapter = new SWZRecommendListViewAdapter(getHoldingActivity(), recommendList);
        recommendListView.setAdapter(recommendAdapter);
        // Opens the detail screen for a recommended post. It reads ztid from the entry, fwlj from
        // the entry's postCount map and hdpurl from its regUsers map. Each value goes through
        // toString, so all three must be present in the data.
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getHoldingActivity(), "bkrt_swz");
                HashMap<String, Object> contentMap = (HashMap<String, Object>) recommendList.get(position);
                HashMap<String, Object> postCount = (HashMap<String, Object>) contentMap.get("postCount");
                HashMap<String, Object> regUsers = (HashMap<String, Object>) contentMap.get("regUsers");
                Intent intent = new Intent(getHoldingActivity(), SWZDetailActivity.class);

                String ztid = contentMap.get("ztid").toString(); //帖子id

                String url = postCount.get("fwlj").toString(); //路径

                String hdpurl = regUsers.get("hdpurl").toString(); //头像

                intent.putExtra("bk", "swz");
                intent.putExtra("ztid", ztid);
                intent.putExtra("url", url);
                intent.putExtra("hdpurl", hdpurl);

                getHoldingActivity().startActivity(intent);
            }
        });

        initFirstHeaderView(); //初始化第一个头部view
        iv_refresh = (CircleImageView) view.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when a page beyond the first has been requested; iv_refresh itself is
                // shown only after a page-2 reply. The reload is skipped if the scroll state is
                // not idle at this check, and then only the scroll to the top happens.
                if (pageno >1){
                    xRecyclerView.smoothScrollToPosition(0);
                    if (xRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) { // 非滚动状态
                        xRecyclerView.refresh();
                        PostList();
                    }
                }
            }
        });

        // First request; its reply hides the loading overlay.
        PostList();
    }

    /**
     * 初始化头部view
     */
    private void initFirstHeaderView() {
        // Binds the first header's widgets. The moderator grid and the horizontal medal list are
        // both built on bzxxList_touxiang, which Response refills.
        rcv_swz_medal = (MyRecyclerView) firstHeaderView.findViewById(R.id.rcv_swz_medal);
        rcv_swz_medal.setFocusable(false);
        ll_rementiezi = (LinearLayout) firstHeaderView.findViewById(R.id.ll_rementiezi);
        online_grid_view = (SWZOnlineGridView) firstHeaderView.findViewById(R.id.online_grid_view);
        tv_online_number = (TextView) firstHeaderView.findViewById(R.id.tv_swz_online_number);
        tv_current_section = (TextView) firstHeaderView.findViewById(R.id.tv_swz_current_section);
        ll_touxiangbanzhu = (LinearLayout) firstHeaderView.findViewById(R.id.ll_touxiangbanzhu);
        ll_touxiangbanzhu.setOnClickListener(new MyOnClickListener());
        ll_banzhutouxinag = (LinearLayout) firstHeaderView.findViewById(R.id.ll_banzhutouxinag); //显示版主头像

        myheadPortrait = new MyheadPortrait(bzxxList_touxiang);
        online_grid_view.setAdapter(myheadPortrait); //头像适配器与头像集合

        medalAdapter = new SWZportraitMedalAdapter(getHoldingActivity(), bzxxList_touxiang);
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcv_swz_medal.setLayoutManager(manager);
        rcv_swz_medal.setAdapter(medalAdapter);

    }

    /**
     * 滚动监听器
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Toggles head by scroll direction and the first visible position. Scrolling down with the
        // first visible item at position 2 or more shows it; scrolling up, or dy of 0, with the
        // position below 2 hides it. For example, dy = 15 at position 3 shows head, dy = -15 at
        // position 1 hides it, and dy = -15 at position 3 leaves it as it was.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            if (dy > 0) { // 下
                if (position >= 2) {
                    head.setVisibility(View.VISIBLE);
                }
            } else { // 上
                if (position < 2) {
                    head.setVisibility(View.GONE);
                }
            }
        }
    };

    private int x = 0, y = 0, z = 0;
    private int xOffset = 0, yOffset = 0, zOffset = 0;

    /**
     * 初始化Radio控件
     */
    private void initRadioButton(View view) {
        rl_shai = view.findViewById(R.id.rl_shai);
        rl_fa = view.findViewById(R.id.rl_fa);
        // The same ids appear in the fragment layout and in secondHeaderView, so both copies of
        // the filter and post buttons go through one id switch in MyOnClickListener.
        rl_shai02 = secondHeaderView.findViewById(R.id.rl_shai);
        rl_fa02 = secondHeaderView.findViewById(R.id.rl_fa);
        rl_shai.setOnClickListener(new MyOnClickListener());
        rl_fa.setOnClickListener(new MyOnClickListener());
        rl_shai02.setOnClickListener(new MyOnClickListener());
        rl_fa02.setOnClickListener(new MyOnClickListener());


    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    /**
     * Dispatches by view id, so one class serves the filter and post buttons in both layouts and
     * the moderator row in the first header.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_shai:
                    // initPopupWindow places the popup by from; this button sets the right side,
                    // which also gets the left-fade animation when the popup is first built.
                    from = CarfriendHuiFragment.Location.RIGHT.ordinal();
                    initPopupWindow();
                    break;

                case R.id.rl_fa:
                    MobclickAgent.onEvent(getHoldingActivity(), "swz_post");
                    // TIJIAOFATIE is non-null while a posted request is pending, so repeated taps
                    // send nothing until Response clears it on either outcome.
                    if (TIJIAOFATIE == null) {
                        // A stored LoginType of "4" goes to LoginActivity, passing "4" as the
                        // tourists extra, and sends no request.
                        if ("4".equals(ShareUtil.getString(getContext(), "LoginType"))) {
                            Intent mIntent = new Intent(getContext(), LoginActivity.class);
                            mIntent.putExtra("tourists", "4");
                            startActivity(mIntent);
                        } else {
                            if (TIJIAOFATIE == null) {
                                Car car02 = new Car();
                                car02.userid = userid;
                                getJsonUtil().PostJson(getHoldingActivity(), "/topicswz/app/posted.shtml", car02);
                                TIJIAOFATIE = "abcd";
                            }
                        }
                    }

                    break;

                case R.id.ll_touxiangbanzhu:
                    MobclickAgent.onEvent(getHoldingActivity(), "bkxq_swz");
                    Intent intent = new Intent(getHoldingActivity(), DDDetailActivity.class);
                    intent.putExtra("bk", "swz");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Appends each gift's zpmc and zpid to jifenList and idList in step, so equal indexes pair a
     * name with its id. The lists are not cleared here, so calling this twice duplicates entries.
     * A missing key becomes the text "null" through String.valueOf.
     */
    public void setGiftList(ArrayList<Map<String, Object>> giftList) {
        for (int i = 0; i < giftList.size(); i++) {
            HashMap<String, Object> giftMap = (HashMap<String, Object>) giftList.get(i);
            String jifen = String.valueOf(giftMap.get("zpmc"));
            String id = String.valueOf(giftMap.get("zpid"));
            jifenList.add(jifen);
            idList.add(id);
        }
    }

    private List<String> jifenList = new ArrayList<>(); //礼品积分集合
    private List idList = new ArrayList();//礼品id集合

    /**
     * retmsg carries the request path and picks the handler. Code "1" means success, and modle
     * holds the text shown as a toast on failure.
     */
    @Override
    protected void Response(String modle, Object body, String code, String retmsg) {
        switch (retmsg) {
            case "/topicswz/app/index.shtml":
                if (code.equals("1")) {
                    // iv_refresh appears when a page-2 reply lands and hides again on a page-1
                    // reply; other pages leave it as it was.
                    if (pageno == 2) {
                        iv_refresh.setVisibility(View.VISIBLE);
                    } else if (pageno == 1) {
                        iv_refresh.setVisibility(View.GONE);
                    }
                    // Kept as the latest body; the refresh paths clear it before requesting again.
                    map = (HashMap<String, Object>) body;
                    RecyclerViewStateUtils.setFooterViewState(xRecyclerView, LoadingFooter.State.Normal);

                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("swzList");   //本页面需要的所有数据(帖子)
                    Alog.e(LOG, "晒违章集合的数据为:" + swzList.size());

                    ArrayList giftList = (ArrayList<Map<String, Object>>) map.get("giftList");   //兑奖的值
                    ArrayList<Map<String, Object>> bztjList = (ArrayList<Map<String, Object>>) map.get("bztjList");   //板块推荐的值

                    Alog.e(LOG, "版主数据返回的集合为" + map.isEmpty());
                    if (map != null && !map.isEmpty()) {
                        // Both the portrait grid and the medal list read bzxxList_touxiang. It is
                        // cleared and refilled in place, and both adapters are notified once.
                        if (!bzxxList_touxiang.isEmpty()) {
                            bzxxList_touxiang.clear();
                            Alog.e(LOG, "版主清空集合了");
                        }
                        // setBKXX runs only when bkxxMap is present and non-empty. Without it, the
                        // moderator list stays empty after the clear above and both adapters show
                        // nothing.
                        HashMap<String, Object> bkxxMap = (HashMap<String, Object>) map.get("bkxxMap");
                        if (bkxxMap != null && !bkxxMap.isEmpty()) {
                            ArrayList<Map<String, Object>> bzxxList = (ArrayList<Map<String, Object>>) bkxxMap.get("bzxxList");  //版主头像
                            if (bzxxList == null) bzxxList = new ArrayList<>();
                            Alog.e(LOG, "版主头像集合" + bzxxList.size());
                            setBKXX(bkxxMap);
                            bzxxList_touxiang.addAll(bzxxList);
                        }
                        myheadPortrait.notifyDataSetChanged();
                        medalAdapter.notifyDataSetChanged();
                        Alog.e(LOG, "版主头像集合刷新了适配器");
                    }
                    // bqList feeds the popup: its first entry gives the label ztbqm and the chip
                    // list ztbq. A reply without bqList keeps the previous tags.
                    if (map.get("bqList") != null) {
                        bqlist = (List<HashMap<String, Object>>) map.get("bqList");
                    }

                    //设置板块推荐
                    if (bztjList != null && !bztjList.isEmpty()) {
                        // ll_rementiezi is hidden in both branches. recommendList is replaced by
                        // bztjList only when the reply has a non-empty one; otherwise the old
                        // recommendations stay.
                        ll_rementiezi.setVisibility(View.GONE);
                        if (recommendList != null && !recommendList.isEmpty()) {
                            recommendList.clear();
                            recommendList.addAll(bztjList);
                            recommendAdapter.notifyDataSetChanged();
                        } else {
                            recommendList.addAll(bztjList);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ll_rementiezi.setVisibility(View.GONE);
                    }


                    //下拉刷新相关-----
                    if (XIALASHUSXINPANDUAN) {
                        if (XIANGFQINGYEMIAMSHUAXIN) {
                        }
                        XIANGFQINGYEMIAMSHUAXIN = true;
                        // Refresh reply, from a pull refresh or an event-bus reload: the list
                        // becomes this page and the refresh indicator stops.
                        mRecylerViewNewestReplyList.clear();
                        mRecylerViewNewestReplyList.addAll(swzList);
                        recyclerAdapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                        XIALASHUSXINPANDUAN = false;
                    }
                    //适配器第一次加载
                    if (("" + map.get("pageno")).equals("1")) {
                        // Any page-1 reply replaces the list. This covers the first load and a
                        // filter confirm, neither of which sets the refresh flag. pageno is joined
                        // to "" first, so the check matches whether the value arrives as text or
                        // as a number.
                        mRecylerViewNewestReplyList.clear();
                        mRecylerViewNewestReplyList.addAll(swzList);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    //加载更多的时候(添加数据)
                    if ((Integer.parseInt("" + map.get("pageno")) > 1) && JIAZAIGENGDUO) {
                        // Appends only for load-more replies. An empty page still calls
                        // loadMoreComplete and undoes the earlier pageno++, so scrolling again
                        // retries the same page.
                        if (swzList != null && swzList.size() > 0) {
                            Alog.e(LOG, "加载更多添加数据了,有数据返回");
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                            JIAZAIGENGDUO = false;
                        } else {
                            recyclerAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                            pageno--;
                            JIAZAIGENGDUO = false;
                        }
                    }
                    // This equals call matches only when pageno arrives as the String "1". In that
                    // case a reply to a filter confirm (isShai) scrolls back to the top.
                    if ("1".equals(map.get("pageno"))) {
                        if (isShai)
                            xRecyclerView.smoothScrollToPosition(0);
                    }
                    if (xRecyclerView.getVisibility() != View.VISIBLE) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Runs on every successful reply of this path, so the overlay from initView
                    // goes away with the first response.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // Any failure ends a pending refresh or load-more and stops the animation.
                    // Code 10000 always shows the message; other codes only when a refresh or
                    // load-more was pending.
                    if ("10000".equals(code) || XIALASHUSXINPANDUAN || JIAZAIGENGDUO) {
                        UiUtils.getSingleToast(getHoldingActivity(), modle);
                    }
                    if (XIALASHUSXINPANDUAN) {
                        Alog.e(LOG, "加载网络失败");
                        xRecyclerView.refreshComplete();
                        XIALASHUSXINPANDUAN = false;
                    }
                    if (JIAZAIGENGDUO) {
                        Alog.e(LOG, "加载更多添加数据失败-----" + modle);
                        xRecyclerView.loadMoreComplete();
                        // Undoes the pageno++ from onLoadMore, so the failed page is asked for
                        // again.
                        pageno--;
                        JIAZAIGENGDUO = false;
                    }
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;

            case "/topicswz/app/posted.shtml": //发帖
                if (code.equals("1")) {
                    // Cleared on both outcomes so the post button works again; on success the user
                    // is taken to NewMyCarKu.
                    TIJIAOFATIE = null;
                    Intent intentMyCarKu = new Intent(getHoldingActivity(), NewMyCarKu.class);
                    startActivity(intentMyCarKu);
                } else {
                    TIJIAOFATIE = null;
                    UiUtils.getSingleToast(getHoldingActivity(), modle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the total online count (zxrs) and the current-board count (bbzxrs). Both must be
     * integer text, since Integer.parseInt throws on anything else. Counts of 10000 or more go
     * through MyBigDecimal.div by 10000, with 1 as the last argument, and get the suffix "万".
     * Smaller counts are shown as received, so 9999 appears as "9999".
     */
    private void setBKXX(HashMap<String, Object> bkxxMap) {
        String online_number = bkxxMap.get("zxrs").toString();
        String current_section = bkxxMap.get("bbzxrs").toString();

        if (Integer.parseInt(online_number) >= 10000) {
            double n = MyBigDecimal.div(Integer.parseInt(online_number), 10000, 1);
            tv_online_number.setText(n + "万");
        } else {
            tv_online_number.setText(online_number);
        }
        if (Integer.parseInt(current_section) >= 10000) {
            double f1 = MyBigDecimal.div(Integer.parseInt(current_section), 10000, 1);
            tv_current_section.setText(f1 + "万");
        } else {
            tv_current_section.setText(current_section);
        }

    }


    //筛选弹窗
    private TextView tv_reset;
    /**
     * Ordinal of CarfriendHuiFragment.Location that picks where initPopupWindow shows the popup;
     * starts at 0.
     */
    private int from = 0;
    private TextView tv_confirm;
    private boolean isReset;
    /**
     * True after a filter confirm and false after a pull refresh; a page-1 reply scrolls to the
     * top only while it is true.
     */
    private boolean isShai;

    /**
     * Builds the popup on the first call and only re-shows it afterwards. Once popupWindow exists,
     * the early returns skip the setup below, so the listeners, chips and tv1 label are set once,
     * from bqlist as it was then. A left or right re-show dims the window to 0.7, while the first
     * show and any bottom show dim it to 0.5.
     */
    protected void initPopupWindow() {
        // Inflated once and reused, so the chip layout keeps its state between openings.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.pop_shaixuan_swz, null);
        }
        if (CarfriendHuiFragment.Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
            // The bottom placement uses wrap-content height and the side placement below uses full
            // height. Both are 275dp wide through UiUtils.dip2Px and are created focusable.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.7f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                if (CarfriendHuiFragment.Location.LEFT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
                } else if (CarfriendHuiFragment.Location.RIGHT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
                } else if (CarfriendHuiFragment.Location.BOTTOM.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            }
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);

        // The label is the first tag group's ztbqm plus a colon, or no text when there are no
        // tags.
        if (bqlist != null && !bqlist.isEmpty()) {
            tv1.setText(bqlist.get(0).get("ztbqm") + ":");
        } else {
            tv1.setText(null);
        }
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        // Confirm restarts at page 1 with the chosen Fragment_tab and sets isShai. The page-1
        // reply then replaces the list and scrolls to the top. No refresh flag is set, so the
        // replacement comes from the page-1 branch in Response.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReset) {
                    pageno = 1;
                }
                pageno = 1;
                PostList();
                isShai = true;
                popupWindow.dismiss();
            }
        });
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        // Reset changes only local state: the first chip is selected, the chips are rebuilt from
        // the first tag group and the filter goes back to "1". No request is sent until confirm.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cm1.setDefaultPositon(0);
                if (bqlist != null && !bqlist.isEmpty()) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Map<String, Object>> swzbqList = (ArrayList<Map<String, Object>>) bqlist.get(0).get("ztbq");
                    cm1.setBQ(swzbqList);
                }
                Alog.e(LOG, "重置适配器");
                Fragment_tab = "1";
                isReset = true;
            }
        });

        if (bqlist != null && !bqlist.isEmpty()) {
            cm1.setBQ((ArrayList<Map<String, Object>>) bqlist.get(0).get("ztbq"));
        }
        // The chosen chip's value becomes the filter, and "0" maps to the default "1". For
        // example, choosing "3" makes the next PostList send pxlx "3".
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean chose, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    Fragment_tab = moneyNum;
                } else {
                    Fragment_tab = "1";
                }
            }
        });

        // Only the right side gets an animation style, set before the first show.
        if (CarfriendHuiFragment.Location.LEFT.ordinal() == from) {

        } else if (CarfriendHuiFragment.Location.RIGHT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (CarfriendHuiFragment.Location.BOTTOM.ordinal() == from) {

        }

        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);
        if (CarfriendHuiFragment.Location.LEFT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
        } else if (CarfriendHuiFragment.Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
        } else if (CarfriendHuiFragment.Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Dims after the first show; popupDismissListener restores the alpha.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Writes alpha into the host activity window's attributes. 1.0 is fully opaque, and lower
     * values fade that window behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getHoldingActivity().getWindow().setAttributes(lp);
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
     * Restores full window alpha whenever the popup closes, undoing the 0.5 or 0.7 dim.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

}
