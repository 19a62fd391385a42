/*
 * Shows a paged list of posts fetched from the server, with a header view, a top strip that
 * appears once the list scrolls, and a side popup of filters. PostList builds a Car request from
 * pageno, userid and any filter strings. Response reads the reply into the list that
 * CarFriendViewAdapter draws and moves pageno on; the pull-refresh and load-more flags decide
 * whether rows replace the list or are appended. The popup's choice listeners write the filter
 * fields, and its confirm button searches again from page 1. Each row picks one of seven view
 * types from its post map, and some rows schedule a task on signupTimer that redraws the list when
 * a deadline passes.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.FirstEvent;
import com.eltalia.Ui.community.activity.SecondApplyingModeratorActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewUtils;
import com.eltalia.Utils.View.TimeCount;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Calls run in this order: onCreate registers with EventBus, reads userid and requests page 1;
 * initView builds the list views and listeners; onDestroy unregisters and cancels signupTimer.
 * Every request goes out through getJsonUtil().PostJson with a path string, and every reply comes
 * back through Response under that same path. Both paths used here must therefore match the case
 * labels in Response character for character, or the reply is dropped silently.
 */
public class CarfriendHuiFragment extends BaseFragment {
    public String LOG = "CarfriendHuiFragment";
    Intent intent;
    /**
     * Rebuilt by every PostList call, so filter values from an earlier request never carry over.
     * The field only keeps the most recent request object and is not read anywhere else.
     */
    private Car car;
    static CarfriendHuiFragment fragment;
    private RecyclerView recyclerView;
    private LinearLayout fragmenthead;
    private String userid;
    private RelativeLayout fragment_hui;
    private RelativeLayout fragment_fa;
    private String Fragment_tab;
    /**
     * The adapter keeps this exact ArrayList instance and reads it directly. Response must
     * therefore change it in place with clear and addAll, followed by notifyDataSetChanged.
     * Assigning a new list to this field after initView would leave the adapter drawing the old
     * instance.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private CarFriendViewAdapter adapter;
    private LinearLayoutManager manager;
    private View left;
    private View right;
    private RelativeLayout rl_shai;
    /**
     * Filter values written by the popup's choice listeners. Null or empty means the filter is
     * off, because PostList tests each one with TextUtils.isEmpty. A choice of "0" is stored as
     * empty, and tv_reset empties all six. All six start as null, so the first request from
     * onCreate carries no search fields.
     */
    private String xzbq, tzzk, rzbz, xzqy, xzpx,zjytzzk;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Page number the next PostList call asks for. Refresh, a FirstEvent and the filter confirm
     * all set it to 1. A successful reply moves it forward, so a refresh reply leaves it at 2, and
     * a load-more reply for page 2 leaves it at 3. Empty or failed replies leave it unchanged.
     */
    private int pageno;
    private boolean fragment_flag;
    /**
     * The last successful index reply. Response replaces it on each success, and onEventMainThread
     * clears it before asking again. It stays null until the first success arrives.
     */
    private HashMap<String, Object> map;
    private XRefreshView xrefreshview;
    /**
     * Set by a pull-down refresh or a FirstEvent and held until that reply comes in. While it is
     * set, Response replaces the list instead of appending, shows a toast and stops the refresh
     * header. It is cleared on success and on failure alike.
     */
    private boolean XIALASHUSXINPANDUAN = false;
    /**
     * Set by the load-more gesture and held until that reply comes in. It lets Response append
     * rows for pages above 1 and call stopLoadMore. Every reply path that sees it set also clears
     * it, so the next gesture can start a new request.
     */
    private boolean JIAZAIGENGDUO = false;
    /**
     * Header shown above the post rows. Response passes it the ggwList and xscyList arrays only
     * when both are present in the reply.
     */
    private HeadView headView;
    /**
     * Wraps the post adapter so a header view and a loading footer can surround its rows. Response
     * sets the footer state through RecyclerViewStateUtils on the RecyclerView that holds this
     * wrapper.
     */
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    /**
     * A single timer shared by every row that arms a deadline refresh. onDestroy cancels it. After
     * that, scheduling on it throws IllegalStateException, so no row may be bound once the
     * fragment is destroyed.
     */
    private final Timer signupTimer = new Timer(true);

    public static CarfriendHuiFragment newInstance() {
        return new CarfriendHuiFragment();
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    /**
     * Finds the fixed views, wires the post and filter buttons, then builds the list: a vertical
     * manager, the adapter over list, the header/footer wrapper, the scroll listener and the
     * refresh callbacks. The header view is attached last, after the wrapper has been set on the
     * RecyclerView.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fragmenthead = (LinearLayout) view.findViewById(R.id.head);
        fragment_hui = (RelativeLayout) view.findViewById(R.id.rl_hui);
        fragment_fa = (RelativeLayout) view.findViewById(R.id.rl_fa);
        left = view.findViewById(R.id.view_left);
        right = view.findViewById(R.id.view_right);
        rl_shai = (RelativeLayout) view.findViewById(R.id.rl_shai);
        xrefreshview = (XRefreshView) view.findViewById(R.id.xrefreshview);

        // TIJIAOFATIE blocks repeat taps. The first tap sets it and sends the posted.shtml request
        // with only userid filled. Response clears it on either result, so the fragment button and
        // the row copies of it together allow one such request at a time.
        fragment_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TIJIAOFATIE) {
                    TIJIAOFATIE = true;
                    Car car02 = new Car();
                    car02.userid = userid;
                    getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                }
            }
        });
        // Setting from to RIGHT makes initPopupWindow size the popup at three quarters of the
        // screen width, give it the fade animation and show it at the right edge, 500 pixels down.
        rl_shai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from = Location.RIGHT.ordinal();
                initPopupWindow();
            }
        });
        // A new list is created before the adapter, so this is the instance the adapter keeps. It
        // must not be reassigned after this point.
        list = new ArrayList<>();
        // The fragment's own head strip starts hidden. The scroll listener shows it once the first
        // visible position reaches 1, and hides it again at position 0.
        fragmenthead.setVisibility(View.GONE);
        manager = new LinearLayoutManager(getHoldingActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment_flag = true;
        //主页-车友会和发贴
        adapter = new CarFriendViewAdapter(getHoldingActivity(), list, fragment_flag);
        // The RecyclerView gets the wrapper, not the post adapter. Data changes are still
        // announced through adapter.notifyDataSetChanged, which the wrapper passes on.
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(viewAdapter);
        recyclerView.addOnScrollListener(onScrollListener);

        xrefreshview.setPinnedTime(1000);
        // Enables the pull-up gesture that calls onLoadMore below. Pull-down always calls
        // onRefresh.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setMoveForHorizontal(true);

        //XRefreshView控件进行下拉刷新,加载更多的监听事件
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh always restarts at page 1 and sets the flag that makes Response
                // replace the list rather than append to it.
                XIALASHUSXINPANDUAN = true;
                pageno = 1;
                PostList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more sends the current pageno, which the last successful reply has already
                // moved to the next page to fetch. After a refresh reply, for example, this asks
                // for page 2.
                JIAZAIGENGDUO = true;
                PostList();
            }
        });
        // RecyclerViewUtils places the header in the wrapper's header slot, so it scrolls away
        // with the rows instead of staying pinned.
        headView = new HeadView(getHoldingActivity());
        RecyclerViewUtils.setHeaderView(recyclerView, headView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 滚动监听
     * RecyclerView.OnScrollListener的2个方法：
     * onScrollStateChanged(RecyclerView recyclerView, int newState)：当前RecyclerView滚动状态改变时回调。
     * onScrolled(RecyclerView recyclerView, int dx, int dy)：当前RecyclerView滚动数据改变的时候回调。
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // Shows or hides the fragment's head strip based on the first visible position, and tells
        // other EventBus subscribers with one of two String events. A downward scroll (dy above 0)
        // with position 1 or more shows the strip and posts the first event. Any callback with dy
        // of 0 or less at position 0 hides it and posts the second. Events are posted on every
        // matching callback, not only on a change, so subscribers can receive the same one many
        // times in a row.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dx:水平滚动的距离， dy:垂直滚动的距离
            super.onScrolled(recyclerView, dx, dy);
            // 获取第一个可见的条目位置
            int position = manager.findFirstVisibleItemPosition();
            Alog.e(LOG, "dy:------" + dy);
            if (dy > 0) {
                Alog.e(LOG, "position:---------------" + position);
                // 第一个可见条目不是首项时，显示顶部栏并通知隐藏
                if (position >= 1) {
                    fragmenthead.setVisibility(View.VISIBLE);
                    Alog.e(LOG, "position:" + "------" + "车友会发送消息了" + "---------" + position);
                    EventBus.getDefault().post("隐藏");
                }
            } else {
                // 第一个可见条目为首项时，隐藏顶部栏并通知显示
                if (position < 1) {
                    fragmenthead.setVisibility(View.GONE);
                    EventBus.getDefault().post("显示");
                    Alog.e(LOG, "position:" + "------" + "车友会发送消息了" + "---------" + position);
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        Alog.d(LOG, "onEventMainThread收到了消息：" + event.getMsg());
        //刷新界面
        XIALASHUSXINPANDUAN = true;
        pageno = 1;
        // map stays null until the first successful reply, which is why it is checked before
        // clear.
        if (map != null) {
            map.clear();
        }
        PostList();
    }

    /**
     * Unregisters the subscriber added in onCreate, then cancels signupTimer. Cancelling drops
     * every row task still waiting, so no redraw fires after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        signupTimer.cancel();
    }

    /**
     * Handles the replies to both request paths, with code "1" meaning success. For the index path
     * it takes cyhList as the new rows. It then chooses between replacing the list, appending to
     * it, or marking the end, using the two pending flags and the page number the reply reports.
     * On failure only the pending spinners are stopped and msg is shown.
     */
    @Override
    protected void Response(String msg, Object o, String code, String msgid) {
        switch (msgid) {
            case "/topicCYH/app/index.shtml":
                if (code.equals("1")) {//请求成功并且有数据回来后加载适配器
                    map = (HashMap<String, Object>) o;
                    ArrayList liststr = (ArrayList) map.get("cyhList");
                    // The footer returns to Normal on every success before the rows are examined.
                    // The empty-page branch below switches it to TheEnd.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    // The header is refreshed only when both arrays are present. If either is
                    // missing, the header keeps what it showed before.
                    if (map.get("ggwList") != null && map.get("xscyList") != null) {
                        headView.SetHeadJson((List<HashMap<String, Object>>) map.get("ggwList"), (List<HashMap<String, Object>>) map.get("xscyList"));
                        Alog.e(LOG, "进入了广告条目");
                    }
                    // bqlist supplies the filter popup's labels and choice lists. It is set only
                    // here, so it stays null until some reply carries bqList.
                    if (map.get("bqList") != null) {
                        bqlist = (List<HashMap<String, Object>>) map.get("bqList");
                    }
                    // Refresh path, traced: onRefresh set pageno to 1 and the request carried "1".
                    // Here the returned rows replace the list, the header stops and pageno becomes
                    // 2 for the next load-more. The replacement also happens when the reply has no
                    // rows, which leaves the list empty.
                    if (XIALASHUSXINPANDUAN) {
                        UiUtils.getSingleToast(APP.getContext(), "加载网络成功");
                        list.clear();
                        list.addAll(liststr);
                        Alog.e(LOG, "下拉刷新请求的数据:" + o.toString());
                        adapter.notifyDataSetChanged();
                        xrefreshview.stopRefresh();
                        XIALASHUSXINPANDUAN = false;
                        pageno++;
                    }
                    // Otherwise "" + value turns the reply's pageno into text whatever its type,
                    // and a non-empty page reported as 1 replaces the list. This is how a filtered
                    // search from tv_confirm replaces old rows without the refresh flag.
                    else if (liststr.size() > 0 && ("" + map.get("pageno")).equals("1")) {
                        list.clear();
                        //初始化下一页的数据
                        list.addAll(liststr);
                        adapter.notifyDataSetChanged();
                        pageno = 2;
                    }
                    // 判断是否有更多的数据
                    if (liststr.size() > 0) {
                        //加载更多的时候去判断
                        if (Integer.parseInt("" + map.get("pageno")) > 1 && JIAZAIGENGDUO) {
                            Alog.e(LOG, "加载更多添加数据了");
                            list.addAll(liststr);
                            adapter.notifyDataSetChanged();
                            xrefreshview.stopLoadMore();
                            pageno++;
                            JIAZAIGENGDUO = false;
                        }
                    } else {
                        // the end
                        RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 3, LoadingFooter.State.TheEnd, null);
                        if (("" + map.get("pageno")).equals("1")) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (JIAZAIGENGDUO) {
                            xrefreshview.stopLoadMore();
                            JIAZAIGENGDUO = false;
                        }
                    }
                } else {//请求失败
                    // On failure the list stays as it was. For each pending flag that is set, msg
                    // is shown as a toast, its spinner is stopped and the flag is cleared, so the
                    // next gesture can start a new request. pageno is unchanged, so a retried
                    // load-more asks for the same page.
                    if (XIALASHUSXINPANDUAN) {
                        UiUtils.getSingleToast(APP.getContext(), msg);
                        Alog.e(LOG, "加载网络失败");
                        xrefreshview.stopRefresh();
                        XIALASHUSXINPANDUAN = false;
                    }
                    // 加载更多失败的结束刷新界面
                    if (JIAZAIGENGDUO) {
                        UiUtils.getSingleToast(APP.getContext(), msg);
                        Alog.e(LOG, msg);
                        xrefreshview.stopLoadMore();
                        JIAZAIGENGDUO = false;
                    }
                }
                break;
            // Reply to the post-permission request. Success opens SelectTieActivity and failure
            // shows msg; both clear TIJIAOFATIE, so the post buttons respond again.
            case "/topicCYH/app/posted.shtml":
                if (code.equals("1")) {
                    startActivity(new Intent(getHoldingActivity(), SelectTieActivity.class));
                    TIJIAOFATIE = false;
                    break;
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    TIJIAOFATIE = false;
                    break;
                }
        }

    }


    /**
     * Registers for FirstEvent, reads the stored userid and requests page 1. All filter fields are
     * still null at this point, so this first request carries no search fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//EventBus观察者模式

        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        Fragment_tab = "1";
        pageno = 1;
        PostList();
    }

    /**
     * Guards the posted.shtml request against repeat taps. The fragment's button and every row's
     * copy share this one flag, so a tap on any of them blocks all of them until Response clears
     * it.
     */
    private boolean TIJIAOFATIE = false;

    /**
     * Builds a fresh Car for the index request. search is set to "1", and the filters are copied,
     * only when at least one of xzbq, tzzk, rzbz, xzqy or xzpx is set; zjytzzk is copied only
     * inside that block. Choosing "zjy" in the second filter sets xzbq, so the outer test already
     * passes whenever zjytzzk can be chosen. Example: with only xzpx set to v and pageno 1, the
     * request sends search "1", xzpx v, pageno "1" and userid.
     */
    private void PostList() {
        car = new Car();
        if (!TextUtils.isEmpty(xzbq) || !TextUtils.isEmpty(tzzk) || !TextUtils.isEmpty(rzbz) || !TextUtils.isEmpty(xzqy) || !TextUtils.isEmpty(xzpx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(xzbq)) {
                car.xzbq = xzbq;//标签
            }
            if (!TextUtils.isEmpty(tzzk)) {
                car.tzzk = tzzk;//投资状况
            }
            if (!TextUtils.isEmpty(rzbz)) {
                car.rzbz = rzbz;//认证标准
            }
            if (!TextUtils.isEmpty(xzqy)) {
                car.xzqy = xzqy;//区域
            }
            if (!TextUtils.isEmpty(xzpx)) {
                car.xzpx = xzpx;//排序
            }
            if (!TextUtils.isEmpty(zjytzzk)) {
                car.zjytzzk = zjytzzk;//自驾游投资状况
            }
        }
        // pageno is sent as text. Response reads the page number back from the reply to decide
        // between replacing and appending.
        car.pageno = pageno + "";//当前页码
        car.userid = userid;//用户id
        getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/index.shtml", car);
        // Logs the request body as JSON through Gson. This happens after PostJson has been called,
        // so the log line describes a request already sent.
        Alog.i("TTTA", "car:" + new Gson().toJson(car));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carfriendhui_layout;
    }

    //进入个人用户详情
    private void UserDetail(String userid) {
        intent = new Intent(getHoldingActivity(), UserDataInXXActivity.class);
        intent.putExtra("djuserid", userid);
        startActivity(intent);
    }

    /**
     * Starts SecondApplyingModeratorActivity with no extras.
     */
    private void SHDetail() {
        startActivity(new Intent(getHoldingActivity(), SecondApplyingModeratorActivity.class));
    }

    /**
     * Created on the first open and reused on every later one. popupWindowView is likewise
     * inflated only once.
     */
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Ordinal of a Location value. It selects the popup's size, animation and placement. Every
     * caller sets it to RIGHT before opening the popup.
     */
    private int from = 0;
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
     * Filter groups from the last reply that carried bqList. Each entry holds a label under ztbqm
     * and a choice list under ztbq. initPopupWindow reads entries 0 through 5, so the list needs
     * at least six entries before the popup is first opened.
     */
    private List<HashMap<String, Object>> bqlist;

    //筛选弹窗
    protected void initPopupWindow() {

        //声明布局
        if (popupWindowView == null) {
            // The content view is inflated once and kept. Because of the early returns below, the
            // filter views are found, labelled and wired only on the call that first creates
            // popupWindow. Later opens reuse them unchanged, so the labels stay as bqlist was on
            // that first open.
            popupWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.pop_shaixuan, null);
        }
        // BOTTOM would build a full-width popup that wraps its content; any other value builds one
        // three quarters of the screen wide and full height. When the popup already exists, each
        // branch reapplies the white background, dims the window, reattaches the dismiss listener
        // that removes the dim, shows the popup and returns.
        if (Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(Color.WHITE);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);// 设置背景透明
                popupWindow.setOnDismissListener(new popupDismissListener());
                popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                        .inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            } else {
                // The last constructor argument makes the popup focusable, so it takes focus while
                // it is shown.
                popupWindow = new PopupWindow(popupWindowView,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        } else {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(Color.WHITE);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);// 设置背景透明
                popupWindow.setOnDismissListener(new popupDismissListener());
                if (Location.LEFT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                            .inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
                } else if (Location.RIGHT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                            .inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
                } else if (Location.BOTTOM.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                            .inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            } else {
                WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
                // The width is multiplied before dividing. On a display 1080 pixels wide, 3 * 1080
                // / 4 gives 810 pixels.
                int width = wm.getDefaultDisplay().getWidth();
                popupWindow = new PopupWindow(popupWindowView,
                        3 * width / 4,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
        }

        // 初始化cm
        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        cm2 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm2);
        cm3 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm3);
        cm4 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm4);
        cm5 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm5);
        cm6 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm6);
        //初始化text
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        // Labels are read from bqlist in a fixed order. tv1 to tv4 use entries 0 to 3, tv5 uses
        // entry 5 and tv6 uses entry 4, which matches the choice lists set on cm5 and cm6 below.
        // Each label is the entry's ztbqm followed by a colon.
        tv1.setText(bqlist.get(0).get("ztbqm") + ":");
        tv2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv2.setText(bqlist.get(1).get("ztbqm") + ":");
        tv3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv3.setText(bqlist.get(2).get("ztbqm") + ":");
        tv4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        tv4.setText(bqlist.get(3).get("ztbqm") + ":");
        tv5 = (TextView) popupWindowView.findViewById(R.id.tv5);
        tv5.setText(bqlist.get(5).get("ztbqm") + ":");
        tv6 = (TextView) popupWindowView.findViewById(R.id.tv6);
        tv6.setText(bqlist.get(4).get("ztbqm") + ":");
        ll3 = (LinearLayout) popupWindowView.findViewById(R.id.ll3);
        ll4 = (LinearLayout) popupWindowView.findViewById(R.id.ll4);
        ll5 = (LinearLayout) popupWindowView.findViewById(R.id.ll5);
        ll6 = (LinearLayout) popupWindowView.findViewById(R.id.ll6);
        // ll6 starts hidden. The second group's listener shows it in place of ll4 and ll5 when
        // "zjy" is chosen.
        ll6.setVisibility(View.GONE);
        //点击搜索，刷新数据
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        // Runs the filtered search from page 1 and closes the popup. The refresh flag is not set,
        // so Response replaces the rows through its page-1 branch when the reply has rows, and
        // empties the list when it has none.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReset){
                    pageno=1;
                }
                pageno=1;
                PostList();
                popupWindow.dismiss();
            }
        });
        //点击重置，所有选择归零
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves each choice group back to position 0, sets the same choice lists on them
                // again, and empties all six filter fields. No request is sent here; the cleared
                // filters take effect on the next confirm or refresh, which then goes out without
                // search fields.
                cm1.setDefaultPositon(0);
                cm2.setDefaultPositon(0);
                cm3.setDefaultPositon(0);
                cm4.setDefaultPositon(0);
                cm5.setDefaultPositon(0);
                cm6.setDefaultPositon(0);
                //重置adapter
                cm1.setBQ((ArrayList<String>) bqlist.get(0).get("ztbq"));
                Alog.e(LOG,"重置适配器");
                cm2.setBQ((ArrayList<String>) bqlist.get(1).get("ztbq"));
                cm3.setBQ((ArrayList<String>) bqlist.get(2).get("ztbq"));
                cm4.setBQ((ArrayList<String>) bqlist.get(3).get("ztbq"));
                cm5.setBQ((ArrayList<String>) bqlist.get(5).get("ztbq"));
                cm6.setBQ((ArrayList<String>) bqlist.get(4).get("ztbq"));
                //清空选择的数据
                xzpx = "";
                xzqy = "";
                xzbq = "";
                rzbz = "";
                tzzk = "";
                zjytzzk = "";
                isReset = true;
            }
        });

        // 给ChooseMoneyLayout设置监听,判断是否自驾游，隐藏或显示布局
        cm1.setBQ((ArrayList<String>) bqlist.get(0).get("ztbq"));
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    xzpx = moneyNum;
                } else {
                    xzpx = "";
                }
            }
        });

        cm2.setBQ((ArrayList<String>) bqlist.get(1).get("ztbq"));
        cm2.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                // Picking "zjy" swaps ll4 and ll5 for ll6 and empties xzqy and tzzk, so the hidden
                // filters are not sent. Any other pick restores ll4 and ll5 and empties tzzk and
                // zjytzzk.
                if (moneyNum.equals("zjy")) {
                    ll4.setVisibility(View.GONE);
                    ll5.setVisibility(View.GONE);
                    ll6.setVisibility(View.VISIBLE);
                    xzqy = "";
                    tzzk = "";
                } else {
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.GONE);
                    tzzk = "";
                    zjytzzk = "";
                }
                // This runs after the layout swap, so a choice of "zjy" still ends with xzbq set
                // to "zjy". That value is what lets PostList send the other filters, zjytzzk
                // included.
                if (!moneyNum.equals("0")) {
                    xzbq = moneyNum;
                } else {
                    xzbq = "";
                }
            }
        });
        cm3.setBQ((ArrayList<String>) bqlist.get(2).get("ztbq"));
        cm3.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    rzbz = moneyNum;
                } else {
                    rzbz = "";
                }
            }
        });
        cm4.setBQ((ArrayList<String>) bqlist.get(3).get("ztbq"));
        cm4.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    tzzk = moneyNum;
                } else {
                    tzzk = "";
                }
            }
        });
        cm5.setBQ((ArrayList<String>) bqlist.get(5).get("ztbq"));
        cm5.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    xzqy = moneyNum;
                } else {
                    xzqy = "";
                }
            }
        });
        cm6.setBQ((ArrayList<String>) bqlist.get(4).get("ztbq"));
        cm6.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    zjytzzk = moneyNum;
                } else {
                    zjytzzk = "";
                }
            }
        });

        // Only RIGHT gets an animation style. The LEFT and BOTTOM branches keep the popup's
        // default animation.
        if (Location.LEFT.ordinal() == from) {
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.BOTTOM.ordinal() == from) {

        }

        // On the first open the background is set here. On later opens it is set again in the
        // reuse branches above.
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);

        // Right-gravity popups sit 500 pixels below the top edge. Bottom popups are centred
        // horizontally with no offset.
        if (Location.LEFT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                    .inflate(R.layout.carfriendhui_layout, null), Gravity.LEFT, 0, 500);
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                    .inflate(R.layout.carfriendhui_layout, null), Gravity.RIGHT, 0, 500);
        } else if (Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity())
                    .inflate(R.layout.carfriendhui_layout, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The dim is removed by popupDismissListener, which is attached on every open, this first
        // one included.
        backgroundAlpha(0.5f);// 设置背景透明
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Set by tv_reset and read by tv_confirm. pageno ends at 1 on confirm whatever this holds.
     */
    private boolean isReset;

    /**
     * Sets the alpha of the whole host activity window: 0.5 while the popup is open and 1 once it
     * closes. It changes window attributes, so the fragment must be attached to an activity when
     * it runs.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    /**
     * Only ordinals are stored and compared, through from. Reordering these constants would change
     * which placement a stored value selects. TOP has no branch in initPopupWindow.
     */
    public  enum Location {
        LEFT, RIGHT, TOP, BOTTOM;

    }

    /**
     * Restores full window opacity however the popup is closed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Draws each post map in the fragment's list with one of five holder classes, chosen by
     * getItemViewType. Each row map carries nested maps under postCount and regUsers, which most
     * bindings read. The adapter calls back into the fragment for the filter popup, the post
     * request, user pages and the shared signupTimer.
     */
    public class CarFriendViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;
        private boolean CarFriendflag;
        /**
         * Tags set on each item view. Position 0 gets FIRST_STICKY_VIEW and shows its own head
         * strip; every other row gets NONE_STICKY_VIEW with the strip hidden.
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int NONE_STICKY_VIEW = 2;


        /**
         * Keeps the caller's list itself, not a copy. The fragment's clear and addAll, followed by
         * notifyDataSetChanged, are therefore what update the rows.
         */
        public CarFriendViewAdapter(Context context, ArrayList<Map<String, Object>> list, boolean flag) {
            super();
            this.context = context;
            adapterlist = list;
            this.CarFriendflag = flag;
        }

        /**
         * Maps the seven view types onto five holder classes. Types 3 and 5 share FZJY_SH_TZ on
         * the same layout, and types 4 and 6 share FZJY_SH_TZS. getItemViewType returns only
         * values from 1 to 7, so every type matches a case here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //动态contentview
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    ZJY_SH_TZ viewholder01 = new ZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_zjy_sh, parent, false));
                    holder = viewholder01;
                    break;
                case 2:
                    ZJY_FSH_TZ viewholder02 = new ZJY_FSH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_zjy_fsh, parent, false));
                    holder = viewholder02;
                    break;
                case 3:
                    FZJY_SH_TZ viewholder03 = new FZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh01, parent, false));
                    holder = viewholder03;
                    break;
                case 4:
                    FZJY_SH_TZS viewholder04 = new FZJY_SH_TZS(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh02, parent, false));
                    holder = viewholder04;
                    break;
                case 5:
                    FZJY_SH_TZ viewholder05 = new FZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh01, parent, false));
                    holder = viewholder05;
                    break;
                case 6:
                    FZJY_SH_TZS viewholder06 = new FZJY_SH_TZS(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh02, parent, false));
                    holder = viewholder06;
                    break;
                case 7:
                    FZJY_FSH_TZ_FTP viewholder07 = new FZJY_FSH_TZ_FTP(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_fsh_ftp, parent, false));
                    holder = viewholder07;
                    break;
            }
            return holder;
        }

        /**
         * 根据帖子标签、是否认证和图集数量决定条目类型
         *
         * @param position
         * @return
         */
        @Override
        public int getItemViewType(int position) {
            // Traced cases: a post tagged "zjy" gives 2 when sfrz is "1" and 1 otherwise. For any
            // other tag with sfrz "1", an empty nrtp gives 7, more than two comma-separated
            // entries give 6, and anything else gives 5. Without sfrz "1", fewer than two entries
            // give 3, otherwise 4. For example, "a,b,c" splits into 3 entries and gives 6 with
            // sfrz "1", or 4 without it.
            int flag = 1;
            String nrtps = (String) ((HashMap) adapterlist.get(position).get("postCount")).get("nrtp");//获取显示图集
            String[] nrtp = nrtps.split(",");
            if (((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("tzbq").equals("zjy")) {
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    flag = 2;
                } else {
                    flag = 1;
                }
            } else {
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    // The empty-string test must come before the count tests. An empty nrtp splits
                    // into one empty entry of length 1, which would otherwise fall through to type
                    // 5.
                    if (((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("nrtp").equals("")) {//判断显示几张图集
                        flag = 7;
                    } else if (nrtp.length > 2) {

                        flag = 6;
                    } else if (nrtp.length <= 2) {

                        flag = 5;
                    }
                } else {
                    if (nrtp.length < 2) {

                        flag = 3;
                    } else if (nrtp.length >= 2) {

                        flag = 4;
                    }
                }
            }
            return flag;
        }


        /**
         * Reads the row map, its postCount map (inmaps) and its regUsers map (inmaps1), then runs
         * the one block whose instanceof test matches the holder. Holders are recycled between
         * rows of the same type, so any view a block leaves untouched keeps the state of the row
         * it showed last.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final HashMap<String, Object> outmaps = (HashMap<String, Object>) adapterlist.get(position);
            final HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("postCount");
            final HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
            // These log lines already call toString on regUsers.rzclsl. That key must therefore be
            // present in every row, as the visibility checks below also require.
            Alog.e(LOG, "用户名称为" + ((HashMap) outmaps.get("regUsers")).get("nickName") + ""
                    + "是否认证车辆:" + ((HashMap) outmaps.get("regUsers")).get("rzclsl").toString()
            );
            Alog.e(LOG, "是否认证车辆判断" + ((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0"));
            Alog.e(LOG, "发帖时间显示时间" + DateFormatUtil.format("" + outmaps.get("cjsj")) + "用户名称为"
                    + ((HashMap) outmaps.get("regUsers")).get("nickName") + "" + "后台给的时间:--" + outmaps.get("cjsj") + "");

            if (holder instanceof ZJY_SH_TZ) {
                //初始化id
                final ZJY_SH_TZ zjy_sh_tz = (ZJY_SH_TZ) holder;
                // Only the first row shows its own head strip. Its post and filter buttons behave
                // like the fragment's, since the listeners below do the same work.
                if (position == 0) {
                    zjy_sh_tz.head.setVisibility(View.VISIBLE);
                    zjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    zjy_sh_tz.head.setVisibility(View.GONE);
                    zjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }

                // An empty lyglbt shows more_rl1. Any other value shows rl_gong, whose tv_gong is
                // later set to lyglbt.
                if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                    zjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                    zjy_sh_tz.rl_gong.setVisibility(View.GONE);
                } else {
                    zjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    zjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                }

                zjy_sh_tz.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TIJIAOFATIE) {
                            TIJIAOFATIE = true;
                            Car car02 = new Car();
                            car02.userid = userid;
                            getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                        }
                    }
                });
                // 筛选
                zjy_sh_tz.rl_shai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = Location.RIGHT.ordinal();
                        initPopupWindow();
                    }
                });

                // The avatar path from regUsers.hdpurl is appended to a fixed media host. Picasso
                // shows jiazaizhong while the image loads and jiazaishibai if loading fails.
                Picasso.with(context).load("http://media.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.CircleImageView);
                // An rzclsl of "0" hides tianjiacheliang. Any other value shows it.
                if (((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")) {
                    zjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
                } else {
                    zjy_sh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                // The listener captures inmaps1 from this bind, so a recycled holder opens the
                // user of the row it currently shows.
                zjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(inmaps1.get("userId") + "");
                    }
                });
                //昵称去空格
                zjy_sh_tz.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                zjy_sh_tz.time.setText(DateFormatUtil.format("" + outmaps.get("cjsj")));
                zjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                zjy_sh_tz.renzheng.setVisibility(View.GONE);
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.renzheng_sh);
                zjy_sh_tz.title.setText("" + outmaps.get("ztbt"));
                zjy_sh_tz.tv_to.setText("" + outmaps.get("lycfd").toString());
                zjy_sh_tz.tv_to_daodadi.setText("" + outmaps.get("lymdd").toString());
                // Example: ywts of 3 gives "3天2晚". ywts is cast to int, so the reply must hold it
                // as an Integer.
                zjy_sh_tz.tv_day.setText(outmaps.get("ywts") + "天" + ((int) outmaps.get("ywts") - 1) + "晚");
                zjy_sh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
                // Remaining places are zdrs minus cyrs; for example, 20 and 8 give "12人". Both
                // values are cast to Integer.
                zjy_sh_tz.tv_ren.setText((((Integer) outmaps.get("zdrs")) - ((Integer) outmaps.get("cyrs"))) + "人");
                Picasso.with(context).load("http://media.example:8888/" + inmaps.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.iv_tu);
                zjy_sh_tz.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");
                // Deadline arithmetic, traced: with the clock at 1,000,000 ms and jssj at
                // 1,060,000 ms, x is -60,000. So x <= 0 means jssj has not yet passed, and xx <= 0
                // likewise means lyjssj has not passed. Once both times have passed, both values
                // are positive.
                final long present = System.currentTimeMillis();// 当前时间
                final long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString()); // 报名结束时间
                final long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());//出发结束时间
                final long x = present - jssj;//若是x大于0，取消报名
                final long xx = present - lyjssj; // 若是xx大于0，则活动结束
                Alog.e(LOG, "自驾游商户:" + "-----------" + x + "活动结束时间:" + "-----" + xx);
                final String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                Alog.e(LOG, "当前用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);

                // While jssj is still ahead, the countdown gets an end value built from the
                // current date string and jssj, and then starts.
                if (x <= 0) {
                    zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                    zjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    zjy_sh_tz.tv_time.start();
                }
                // 到达时间点时刷新列表
                if (x <= 0 || xx <= 0) {
                    Alog.e(LOG, "定时消息启动了");
                    if (zjy_sh_tz.task != null) zjy_sh_tz.task.cancel();
                    TimerTask task = zjy_sh_tz.task = new TimerTask() {
                        @Override
                        public void run() {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };

                    // Timer(true) runs on a daemon thread, so it does not keep the process alive.
                    // Its task runs off the main thread, which is why it posts back through
                    // UiThreadUtil before touching the adapter. Each holder keeps its last task and
                    // cancels it when bound again, so rebinding does not queue more tasks.
                    // 报名中
                    if (x <= 0) {
                        // Before jssj the task is scheduled for jssj; when only lyjssj remains
                        // ahead, it is scheduled for lyjssj. The two tests cannot both be true, so
                        // each bind schedules at most one task.
                        Alog.i(LOG, "报名进行中");
                        signupTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }
                    // 报名已结束，等待出发结束时间
                    if (xx <= 0 && x > 0) {
                        Alog.i(LOG, "报名结束,进入出发时间");
                        signupTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("lyjssj").toString()));
                    }
                }
                // There are three states for a "zjy" post. Before jssj it shows the countdown and
                // the jinxingzhong badge. After jssj but before lyjssj the countdown hides and the
                // yijiezhi badge shows. After lyjssj the countdown and the badge view are both set
                // to GONE.
                if (((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("tzbq").equals("zjy")) {
                    if (x <= 0) {
                        Alog.e(LOG, "进行中");
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    } else if (x > 0 && xx <= 0) {
                        Alog.e(LOG, "已截止");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijiezhi).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    } else if (xx > 0) {
                        Alog.e(LOG, "已结束");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);

                    }
                } else {
                    if (x <= 0) {//选择非自驾游
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    }
                    if (x > 0) {
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    }
                }

                zjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
                // Opens the detail screen with bk set to "cyh", the post's ztid, and the fwlj,
                // fxtp, fxlj, fxbt and fxfbt values from postCount. Each value is turned to text
                // with "" +, so a missing key arrives as the text "null".
                zjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", "" + outmaps.get("ztid"));
                        intent.putExtra("fwlj", "" + inmaps.get("fwlj"));
                        intent.putExtra("fxtp", "" + inmaps.get("fxtp"));
                        intent.putExtra("fxlj", "" + inmaps.get("fxlj"));
                        intent.putExtra("fxbt", "" + inmaps.get("fxbt"));
                        intent.putExtra("fxfbt", "" + inmaps.get("fxfbt"));
                        startActivity(intent);
                    }
                });

            }
            // Type 2 rows share the head strip, buttons, avatar and route fields of type 1 rows.
            // Instead of a countdown they show the level badge and the llsl, dzsl and plsl counts,
            // so no timer task is armed.
            if (holder instanceof ZJY_FSH_TZ) {
                ZJY_FSH_TZ zjy_fsh_tz = (ZJY_FSH_TZ) holder;
                if (position == 0) {
                    zjy_fsh_tz.head.setVisibility(View.VISIBLE);
                    zjy_fsh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    zjy_fsh_tz.head.setVisibility(View.GONE);
                    zjy_fsh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                zjy_fsh_tz.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TIJIAOFATIE) {
                            TIJIAOFATIE = true;
                            Car car02 = new Car();
                            car02.userid = userid;
                            getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                        }
                    }
                });
                zjy_fsh_tz.rl_shai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = Location.RIGHT.ordinal();
                        initPopupWindow();
                    }
                });
                Picasso.with(context).load("http://media.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_fsh_tz.CircleImageView);
                if (((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")) {
                    zjy_fsh_tz.tianjiacheliang.setVisibility(View.GONE);
                } else {
                    zjy_fsh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                zjy_fsh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(inmaps1.get("userId") + "");
                    }
                });
                zjy_fsh_tz.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                zjy_fsh_tz.time.setText(DateFormatUtil.format("" + outmaps.get("cjsj")));
                zjy_fsh_tz.renzheng_sh.setVisibility(View.GONE);
                zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);

                // Chooses a level image from regUsers.dj. Each of the nine listed codes loads its
                // own lv drawable through Glide. Any other value, including a missing key that
                // becomes "null", loads nothing, so a recycled view keeps the image it had.
                switch ("" + inmaps1.get("dj")) {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(zjy_fsh_tz.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(zjy_fsh_tz.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(zjy_fsh_tz.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(zjy_fsh_tz.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(zjy_fsh_tz.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(zjy_fsh_tz.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(zjy_fsh_tz.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(zjy_fsh_tz.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(zjy_fsh_tz.renzheng);
                        break;
                }
                zjy_fsh_tz.title.setText("" + outmaps.get("ztbt"));
                zjy_fsh_tz.tv_to.setText("" + outmaps.get("lycfd").toString());
                zjy_fsh_tz.tv_to_daodadi.setText("" + outmaps.get("lymdd").toString());
                zjy_fsh_tz.tv_day.setText(outmaps.get("ywts") + "天" + ((int) outmaps.get("ywts") - 1) + "晚");
                zjy_fsh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
                zjy_fsh_tz.tv_ren.setText((((Integer) outmaps.get("zdrs")) - ((Integer) outmaps.get("cyrs"))) + "人");
                Picasso.with(context).load("http://media.example:8888/" + inmaps.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_fsh_tz.iv_tu);
                zjy_fsh_tz.tv_biao2.setText(inmaps.get("tzbqm") + "");
                zjy_fsh_tz.tv_kan.setText(inmaps.get("llsl") + "");
                zjy_fsh_tz.tv_zan.setText(inmaps.get("dzsl") + "");
                zjy_fsh_tz.tv_ping.setText(inmaps.get("plsl") + "");
                zjy_fsh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", "" + outmaps.get("ztid"));
                        intent.putExtra("fwlj", "" + inmaps.get("fwlj"));
                        intent.putExtra("fxtp", "" + inmaps.get("fxtp"));
                        intent.putExtra("fxlj", "" + inmaps.get("fxlj"));
                        intent.putExtra("fxbt", "" + inmaps.get("fxbt"));
                        intent.putExtra("fxfbt", "" + inmaps.get("fxfbt"));
                        startActivity(intent);
                    }
                });
            }
            // Handles types 3 and 5. With sfrz "1" (type 5) the row shows the first nrtp image,
            // the level badge and one_rl2. Otherwise (type 3) it shows the xct image, the
            // renzheng_sh mark, more_rl1 or rl_gong, and the jssj countdown.
            if (holder instanceof FZJY_SH_TZ) {
                FZJY_SH_TZ fzjy_sh_tz = (FZJY_SH_TZ) holder;
                if (position == 0) {
                    fzjy_sh_tz.head.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_sh_tz.head.setVisibility(View.GONE);
                    fzjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                fzjy_sh_tz.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TIJIAOFATIE) {
                            TIJIAOFATIE = true;
                            Car car02 = new Car();
                            car02.userid = userid;
                            getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                        }
                    }
                });
                fzjy_sh_tz.rl_shai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = Location.RIGHT.ordinal();
                        initPopupWindow();
                    }
                });
                Picasso.with(context).load("http://media.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.CircleImageView);
                if (((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")) {
                    fzjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
                } else {
                    fzjy_sh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(inmaps1.get("userId") + "");
                    }
                });
                fzjy_sh_tz.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_sh_tz.time.setText(DateFormatUtil.format("" + outmaps.get("cjsj")));
                fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                fzjy_sh_tz.renzheng_sh.setImageDrawable(getResources().getDrawable(R.drawable.renzheng_sh));
                fzjy_sh_tz.title.setText("" + outmaps.get("ztbt"));

                String src = (String) ((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("nrtp");//获取显示图集
                String[] strs = src.split(",");
                String xct = (String) ((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("xct");

                // sfrz "1" rows use the first nrtp entry and other rows use xct. For type 5 an
                // nrtp of one or two entries still provides strs[0].
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    Picasso.with(context).load("http://media.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                } else {

                    Picasso.with(context).load("http://media.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                }


                // All five toggled views are hidden first, and the branch below turns on only the
                // ones it needs. This keeps a recycled holder from showing the previous row's
                // layout.
                fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);
                fzjy_sh_tz.renzheng.setVisibility(View.GONE);

                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tz.one_rl2.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);
                    fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                } else {
                    fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                    if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                        fzjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                        fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                    } else {
                        fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                        fzjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                    }

                    // For type 3 rows the same deadline values as type 1 are computed. The timing
                    // below, however, follows jssj alone.
                    final long present = System.currentTimeMillis();// 当前时间
                    final long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString()); // 报名结束时间
                    final long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());//出发结束时间
                    final long x = present - jssj;//若是x大于0，取消报名
                    final long xx = present - lyjssj; // 若是xx大于0，则活动结束

                    final String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                    Alog.e(LOG, "用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);
                    if (x <= 0) {
                        fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                        fzjy_sh_tz.tv_time.start();
                    }
                    // 报名结束时刷新列表
                    if (x <= 0) {
                        Alog.e(LOG, "定时消息启动了");
                        if (fzjy_sh_tz.task != null) fzjy_sh_tz.task.cancel();
                        TimerTask task = fzjy_sh_tz.task = new TimerTask() {
                            @Override
                            public void run() {
                                UiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        signupTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }

                    // There are two states. Before jssj the countdown and the jinxingzhong badge
                    // show; after it the countdown hides and the yijieshu badge shows. lyjssj has
                    // no effect on these rows.
                    if (x <= 0) {
                        Alog.e(LOG, "活动进行中");
                        fzjy_sh_tz.times.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                    } else if (x > 0) {
                        Alog.e(LOG, "活动已结束");
                        fzjy_sh_tz.times.setVisibility(View.GONE);
                        fzjy_sh_tz.tv_time.setVisibility(View.GONE);
                        fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                    }
                }
                fzjy_sh_tz.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");
                fzjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
                fzjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", "" + outmaps.get("ztid"));
                        intent.putExtra("fwlj", "" + inmaps.get("fwlj"));
                        intent.putExtra("fxtp", "" + inmaps.get("fxtp"));
                        intent.putExtra("fxlj", "" + inmaps.get("fxlj"));
                        intent.putExtra("fxbt", "" + inmaps.get("fxbt"));
                        intent.putExtra("fxfbt", "" + inmaps.get("fxfbt"));
                        startActivity(intent);
                    }
                });

                fzjy_sh_tz.tv_biao2.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_sh_tz.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_sh_tz.tv_ping.setText(inmaps.get("plsl") + "");
                // Same dj-to-badge choice as for type 2 rows. It runs for both sfrz cases; whether
                // renzheng is visible was already decided above.
                switch ("" + inmaps1.get("dj")) {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_sh_tz.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_sh_tz.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_sh_tz.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_sh_tz.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_sh_tz.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_sh_tz.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_sh_tz.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_sh_tz.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_sh_tz.renzheng);
                        break;
                }
                // renzheng_sh gets its image loaded again on every bind, whatever visibility the
                // branch above chose for it.
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.renzheng_sh);
            }
            // Handles types 4 and 6, the three-image rows. getItemViewType gives type 4 only when
            // nrtp has at least two entries and type 6 only when it has more than two. That is
            // what guarantees strs[1] here, and strs[2] for sfrz "1" rows.
            if (holder instanceof FZJY_SH_TZS) {
                FZJY_SH_TZS fzjy_sh_tzs = (FZJY_SH_TZS) holder;
                if (position == 0) {
                    fzjy_sh_tzs.head.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_sh_tzs.head.setVisibility(View.GONE);
                    fzjy_sh_tzs.itemView.setTag(NONE_STICKY_VIEW);
                }
                fzjy_sh_tzs.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TIJIAOFATIE) {
                            TIJIAOFATIE = true;
                            Car car02 = new Car();
                            car02.userid = userid;
                            getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                        }
                    }
                });
                fzjy_sh_tzs.rl_shai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = Location.RIGHT.ordinal();
                        initPopupWindow();
                    }
                });
                Picasso.with(context).load("http://media.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.CircleImageView);
                if (((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")) {
                    fzjy_sh_tzs.tianjiacheliang.setVisibility(View.GONE);
                } else {
                    fzjy_sh_tzs.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_sh_tzs.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(inmaps1.get("userId") + "");
                    }
                });
                fzjy_sh_tzs.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_sh_tzs.time.setText(DateFormatUtil.format("" + outmaps.get("cjsj")));
                fzjy_sh_tzs.title.setText("" + outmaps.get("ztbt"));
                String src = (String) ((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("nrtp");//获取显示图集
                String[] strs = src.split(",");
                String xct = (String) ((HashMap<String, Object>) adapterlist.get(position).get("postCount")).get("xct");


                Alog.e(LOG, "图片连接字符串:" + src);
                // These log lines read strs[1] for both types and rely on the same two-entry
                // minimum.
                Alog.e(LOG, "第一张图片网络连接地址" + "http://media.example:8888/" + strs[0]);
                Alog.e(LOG, "第一张图片网络连接地址" + "http://media.example:8888/" + strs[1]);
                // sfrz "1" rows show the first three nrtp images. Other rows put xct in iv_1 and
                // the first two nrtp images in iv_2 and iv_3. Glide loads these slots, while the
                // single-image rows use Picasso.
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    Alog.e(LOG, "进入了三张图片非商户显示");
                    Glide.with(context).load("http://media.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                    Glide.with(context).load("http://media.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                    Glide.with(context).load("http://media.example:8888/" + strs[2]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);
                } else {
                    Glide.with(context).load("http://media.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                    Glide.with(context).load("http://media.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                    Glide.with(context).load("http://media.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);

                }
                // Same hide-then-show pattern as the single-image rows, with more_rl2 in place of
                // one_rl2.
                fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
                fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tzs.more_rl2.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
                    fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                } else {
                    fzjy_sh_tzs.renzheng_sh.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                    if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                        fzjy_sh_tzs.more_rl1.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                        fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                    } else {
                        fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                        fzjy_sh_tzs.rl_gong.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                    }
                    // Rows without sfrz "1" compute x and xx here. As with type 3, only jssj
                    // drives the countdown, the refresh task and the badge.
                    final long present = System.currentTimeMillis();// 当前时间
                    final long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString()); // 报名结束时间
                    final long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());//出发结束时间
                    final long x = present - jssj;//若是x大于0，取消报名
                    final long xx = present - lyjssj; // 若是xx大于0，则活动结束

                    final String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                    Alog.e(LOG, "用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);
                    if (x <= 0) {
                        fzjy_sh_tzs.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                        fzjy_sh_tzs.tv_time.start();
                    }
                    // 报名结束时刷新列表
                    if (x <= 0) {
                        Alog.e(LOG, "定时消息启动了");
                        if (fzjy_sh_tzs.task != null) fzjy_sh_tzs.task.cancel();
                        TimerTask task = fzjy_sh_tzs.task = new TimerTask() {
                            @Override
                            public void run() {
                                UiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        signupTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }

                    // Before jssj the countdown and the jinxingzhong badge show. After it the
                    // countdown hides and the yijieshu badge shows.
                    if (x <= 0) {
                        fzjy_sh_tzs.times.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                    } else if (x > 0) {

                        fzjy_sh_tzs.times.setVisibility(View.GONE);
                        fzjy_sh_tzs.tv_time.setVisibility(View.GONE);
                        fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                    }
                }
                fzjy_sh_tzs.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_renshu.setText(outmaps.get("cyrs") + "");
                fzjy_sh_tzs.tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_gong.setText(outmaps.get("lyglbt") + "");
                fzjy_sh_tzs.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", "" + outmaps.get("ztid"));
                        intent.putExtra("fwlj", "" + inmaps.get("fwlj"));
                        intent.putExtra("fxtp", "" + inmaps.get("fxtp"));
                        intent.putExtra("fxlj", "" + inmaps.get("fxlj"));
                        intent.putExtra("fxbt", "" + inmaps.get("fxbt"));
                        intent.putExtra("fxfbt", "" + inmaps.get("fxfbt"));
                        startActivity(intent);
                    }
                });
                fzjy_sh_tzs.tv_biao2.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_sh_tzs.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_sh_tzs.tv_ping.setText(inmaps.get("plsl") + "");
                // Badge chosen from dj with the same nine codes. Unmatched values leave the view
                // unchanged.
                switch ("" + inmaps1.get("dj")) {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_sh_tzs.renzheng);
                        break;
                }
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.renzheng_sh);
            }
            // Type 7 rows have sfrz "1" and an empty nrtp, so no post image is loaded. They show
            // the badge, title, tag text and counts, plus the same head strip and detail click as
            // the other rows.
            if (holder instanceof FZJY_FSH_TZ_FTP) {
                FZJY_FSH_TZ_FTP fzjy_fsh_tz_ftp = (FZJY_FSH_TZ_FTP) holder;
                if (position == 0) {
                    fzjy_fsh_tz_ftp.head.setVisibility(View.VISIBLE);
                    fzjy_fsh_tz_ftp.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_fsh_tz_ftp.head.setVisibility(View.GONE);
                    fzjy_fsh_tz_ftp.itemView.setTag(NONE_STICKY_VIEW);
                }
                fzjy_fsh_tz_ftp.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TIJIAOFATIE) {
                            TIJIAOFATIE = true;
                            Car car02 = new Car();
                            car02.userid = userid;
                            getJsonUtil().PostJson(getHoldingActivity(), "/topicCYH/app/posted.shtml", car02);
                        }
                    }
                });
                fzjy_fsh_tz_ftp.rl_shai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = Location.RIGHT.ordinal();
                        initPopupWindow();
                    }
                });

                // This row type always shows renzheng and hides renzheng_sh with no sfrz test,
                // because type 7 is produced only for sfrz "1".
                fzjy_fsh_tz_ftp.renzheng_sh.setVisibility(View.GONE);
                fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://media.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_fsh_tz_ftp.CircleImageView);
                if (((HashMap) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")) {
                    fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.GONE);
                } else {
                    fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_fsh_tz_ftp.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(inmaps1.get("userId") + "");
                    }
                });
                fzjy_fsh_tz_ftp.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_fsh_tz_ftp.time.setText(DateFormatUtil.format("" + outmaps.get("cjsj")));

                switch ("" + inmaps1.get("dj")) {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                }

                fzjy_fsh_tz_ftp.title.setText("" + outmaps.get("ztbt"));

                fzjy_fsh_tz_ftp.tv_biao2.setText(inmaps.get("tzbqm") + "");
                fzjy_fsh_tz_ftp.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_fsh_tz_ftp.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_fsh_tz_ftp.tv_ping.setText(inmaps.get("plsl") + "");
                fzjy_fsh_tz_ftp.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", "" + outmaps.get("ztid"));
                        intent.putExtra("fwlj", "" + inmaps.get("fwlj"));
                        intent.putExtra("fxtp", "" + inmaps.get("fxtp"));
                        intent.putExtra("fxlj", "" + inmaps.get("fxlj"));
                        intent.putExtra("fxbt", "" + inmaps.get("fxbt"));
                        intent.putExtra("fxfbt", "" + inmaps.get("fxfbt"));
                        startActivity(intent);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Counts the rows in the shared list. A null list counts as 0.
            return adapterlist != null ? adapterlist.size() : 0;
        }

        /**
         * Holder for type 1 rows, inflated from item_carfriend_shop_zjy_sh. task holds the last
         * TimerTask scheduled for this holder, so the next bind can cancel it before scheduling a
         * new one.
         */
        class ZJY_SH_TZ extends RecyclerView.ViewHolder {
            TimerTask task;
            TimeCount tv_time;
            RelativeLayout rl_fa;
            RelativeLayout rl_shai;
            RelativeLayout rl_hui;
            RelativeLayout rl_gong;
            RelativeLayout more_rl1;
            RelativeLayout rl;
            LinearLayout head;
            LinearLayout ll;
            ImageView imageView_hongdong;
            View view_right;
            View view_left;
            TextView tv_fatie;
            TextView tv_huifu;
            TextView tv_gong;
            TextView tv_biao1;
            TextView tv_renshu;
            TextView time;
            TextView tv1;
            TextView xs_tv_biao1;
            TextView tv_ren;
            TextView ren;
            TextView tv_date;
            TextView tv_to;
            TextView tv_to_daodadi;
            TextView day;
            TextView tv_day;
            TextView date;
            TextView username;
            TextView times;
            TextView to;
            TextView title;
            TextView biaoqian;
            ImageView iv1;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_tu;
            ImageView renzheng_sh;
            ImageView renzheng;
            ImageView iv2;
            CircleImageView CircleImageView;
            ImageView tianjiacheliang;

            /**
             * Each view is looked up once here, so onBindViewHolder reads fields instead of
             * searching the view tree on every bind.
             */
            public ZJY_SH_TZ(View itemview) {
                super(itemview);

                tv_time = (TimeCount) itemview.findViewById(R.id.tv_time);
                rl_fa = (RelativeLayout) itemview.findViewById(R.id.rl_fa);
                rl_shai = (RelativeLayout) itemview.findViewById(R.id.rl_shai);
                rl_hui = (RelativeLayout) itemview.findViewById(R.id.rl_hui);
                rl_gong = (RelativeLayout) itemview.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) itemview.findViewById(R.id.more_rl1);
                rl = (RelativeLayout) itemview.findViewById(R.id.rl);
                head = (LinearLayout) itemview.findViewById(R.id.head);
                ll = (LinearLayout) itemview.findViewById(R.id.ll);
                view_right = itemview.findViewById(R.id.view_right);
                view_left = itemview.findViewById(R.id.view_left);
                tv_fatie = (TextView) itemview.findViewById(R.id.tv_fatie);
                tv_huifu = (TextView) itemview.findViewById(R.id.tv_huifu);
                tv_gong = (TextView) itemview.findViewById(R.id.tv_gong);
                tv_biao1 = (TextView) itemview.findViewById(R.id.tv_biao1);
                tv_renshu = (TextView) itemview.findViewById(R.id.tv_renshu);
                time = (TextView) itemview.findViewById(R.id.time);
                tv1 = (TextView) itemview.findViewById(R.id.tv1);
                xs_tv_biao1 = (TextView) itemview.findViewById(R.id.xs_tv_biao1);
                tv_ren = (TextView) itemview.findViewById(R.id.tv_ren);
                ren = (TextView) itemview.findViewById(R.id.ren);
                tv_date = (TextView) itemview.findViewById(R.id.tv_date);
                tv_to = (TextView) itemview.findViewById(R.id.tv_to);
                tv_to_daodadi = (TextView) itemview.findViewById(R.id.tv_to_daodadi);
                day = (TextView) itemview.findViewById(R.id.day);
                tv_day = (TextView) itemview.findViewById(R.id.tv_day);
                date = (TextView) itemview.findViewById(R.id.date);
                username = (TextView) itemview.findViewById(R.id.username);
                times = (TextView) itemview.findViewById(R.id.times);
                to = (TextView) itemview.findViewById(R.id.to);
                title = (TextView) itemview.findViewById(R.id.title);
                biaoqian = (TextView) itemview.findViewById(R.id.biaoqian);
                iv2 = (ImageView) itemview.findViewById(R.id.iv2);
                iv1 = (ImageView) itemview.findViewById(R.id.iv1);
                iv_gong = (ImageView) itemview.findViewById(R.id.iv_gong);
                iv_huo = (ImageView) itemview.findViewById(R.id.iv_huo);
                iv_tu = (ImageView) itemview.findViewById(R.id.iv_tu);
                renzheng_sh = (ImageView) itemview.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) itemview.findViewById(R.id.renzheng);
                imageView_hongdong = (ImageView) itemview.findViewById(R.id.imageView_hongdong);
                CircleImageView = (CircleImageView) itemview.findViewById(R.id.CircleImageView);
                tianjiacheliang = (ImageView) itemview.findViewById(R.id.tianjiacheliang);
            }
        }

        /**
         * Holder for type 2 rows, inflated from item_carfriend_shop_zjy_fsh. It has no task field
         * and no countdown view, which matches the untimed bind block for this type.
         */
        class ZJY_FSH_TZ extends RecyclerView.ViewHolder {

            View view_right;
            View view_left;
            CircleImageView CircleImageView;
            LinearLayout ll;
            LinearLayout head;
            RelativeLayout rl_status;
            RelativeLayout rl;
            RelativeLayout rl2;
            RelativeLayout rl_fa;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            TextView tv_fatie;
            TextView tv_ping;
            TextView tv_zan;
            TextView tv_kan;
            TextView tv_biao2;
            TextView tv_ren;
            TextView ren;
            TextView tv_date;
            TextView date;
            TextView tv_day;
            TextView day;
            TextView tv_to;
            TextView tv_to_daodadi;
            TextView to;
            TextView title;
            TextView time;
            TextView biaoqian;
            TextView username;
            TextView tv1;
            TextView tv_huifu;
            ImageView iv1;
            ImageView iv_ping;
            ImageView iv_zan;
            ImageView iv_kan;
            ImageView iv_tu;
            ImageView tianjiacheliang;
            ImageView renzheng_sh;
            ImageView renzheng;
            ImageView iv2;
            ImageView imageView_hongdong;

            /**
             * Looks up the views of the type 2 layout once, including the count text views and the
             * badge views that the bind block sets.
             */
            public ZJY_FSH_TZ(View item) {
                super(item);
                view_right = item.findViewById(R.id.view_right);
                view_left = item.findViewById(R.id.view_left);
                CircleImageView = (CircleImageView) item.findViewById(R.id.CircleImageView);
                ll = (LinearLayout) item.findViewById(R.id.ll);
                head = (LinearLayout) item.findViewById(R.id.head);
                rl_status = (RelativeLayout) item.findViewById(R.id.rl_status);
                rl = (RelativeLayout) item.findViewById(R.id.rl);
                rl2 = (RelativeLayout) item.findViewById(R.id.rl2);
                rl_fa = (RelativeLayout) item.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) item.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) item.findViewById(R.id.rl_shai);
                tv_ping = (TextView) item.findViewById(R.id.tv_ping);
                tv_zan = (TextView) item.findViewById(R.id.tv_zan);
                tv_kan = (TextView) item.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) item.findViewById(R.id.tv_biao2);
                tv_ren = (TextView) item.findViewById(R.id.tv_ren);
                ren = (TextView) item.findViewById(R.id.ren);
                tv_date = (TextView) item.findViewById(R.id.tv_date);
                date = (TextView) item.findViewById(R.id.date);
                tv_day = (TextView) item.findViewById(R.id.tv_day);
                day = (TextView) item.findViewById(R.id.day);
                tv_to = (TextView) item.findViewById(R.id.tv_to);
                tv_to_daodadi = (TextView) item.findViewById(R.id.tv_to_daodadi);
                to = (TextView) item.findViewById(R.id.to);
                title = (TextView) item.findViewById(R.id.title);
                time = (TextView) item.findViewById(R.id.time);
                biaoqian = (TextView) item.findViewById(R.id.biaoqian);
                username = (TextView) item.findViewById(R.id.username);
                tv_fatie = (TextView) item.findViewById(R.id.tv_fatie);
                tv1 = (TextView) item.findViewById(R.id.tv1);
                tv_huifu = (TextView) item.findViewById(R.id.tv_huifu);
                iv_ping = (ImageView) item.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) item.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) item.findViewById(R.id.iv_kan);
                iv_tu = (ImageView) item.findViewById(R.id.iv_tu);
                tianjiacheliang = (ImageView) item.findViewById(R.id.tianjiacheliang);
                renzheng_sh = (ImageView) item.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) item.findViewById(R.id.renzheng);
                iv1 = (ImageView) item.findViewById(R.id.iv1);
                iv2 = (ImageView) item.findViewById(R.id.iv2);
                imageView_hongdong = (ImageView) item.findViewById(R.id.imageView_hongdong);

            }
        }

        /**
         * Holder for types 4 and 6, inflated from item_carfriend_shop_fzjy_sh02. iv_1 to iv_3 are
         * the three image slots, and task keeps this holder's last refresh task.
         */
        class FZJY_SH_TZS extends RecyclerView.ViewHolder {
            TimerTask task;
            ImageView tianjiacheliang;
            LinearLayout ll;
            LinearLayout head;
            TimeCount tv_time;
            CircleImageView CircleImageView;
            View view_right;
            View view_left;
            RelativeLayout more_rl2;
            RelativeLayout rl_fa;
            RelativeLayout rl;
            RelativeLayout rl_gong;
            RelativeLayout more_rl1;
            RelativeLayout rl_shai;
            RelativeLayout rl_hui;
            TextView tv_fatie;
            TextView tv_huifu;
            TextView tv_ping;
            TextView tv_zan;
            TextView tv_kan;
            TextView tv_biao2;
            TextView tv_gong;
            TextView tv_biao1;
            TextView time;
            TextView tv_renshu;
            TextView tv1;
            TextView xs_tv_biao1;
            TextView title;
            TextView biaoqian;
            ImageView iv2;
            ImageView iv1;
            ImageView iv_ping;
            ImageView iv_zan;
            ImageView iv_kan;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_1, iv_2, iv_3;
            ImageView renzheng_sh;
            ImageView renzheng;
            ImageView imageView_hongdong;
            TextView times, username;

            /**
             * Looks up every view of the three-image layout once, including the countdown, the two
             * header blocks and the three image slots.
             */
            public FZJY_SH_TZS(View item) {
                super(item);
                tianjiacheliang = (ImageView) item.findViewById(R.id.tianjiacheliang);
                ll = (LinearLayout) item.findViewById(R.id.ll);
                head = (LinearLayout) item.findViewById(R.id.head);
                tv_time = (TimeCount) item.findViewById(R.id.tv_time);
                CircleImageView = (CircleImageView) item.findViewById(R.id.CircleImageView);
                view_right = item.findViewById(R.id.view_right);
                view_left = item.findViewById(R.id.view_left);
                more_rl2 = (RelativeLayout) item.findViewById(R.id.more_rl2);
                rl_fa = (RelativeLayout) item.findViewById(R.id.rl_fa);
                rl = (RelativeLayout) item.findViewById(R.id.rl);
                rl_gong = (RelativeLayout) item.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) item.findViewById(R.id.more_rl1);
                rl_shai = (RelativeLayout) item.findViewById(R.id.rl_shai);
                rl_hui = (RelativeLayout) item.findViewById(R.id.rl_hui);
                tv_ping = (TextView) item.findViewById(R.id.tv_ping);
                tv_zan = (TextView) item.findViewById(R.id.tv_zan);
                tv_kan = (TextView) item.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) item.findViewById(R.id.tv_biao2);
                tv_gong = (TextView) item.findViewById(R.id.tv_gong);
                tv_biao1 = (TextView) item.findViewById(R.id.tv_biao1);
                tv1 = (TextView) item.findViewById(R.id.tv1);
                xs_tv_biao1 = (TextView) item.findViewById(R.id.xs_tv_biao1);
                tv_renshu = (TextView) item.findViewById(R.id.tv_renshu);
                title = (TextView) item.findViewById(R.id.title);
                time = (TextView) item.findViewById(R.id.time);
                biaoqian = (TextView) item.findViewById(R.id.biaoqian);
                username = (TextView) item.findViewById(R.id.username);
                tv_fatie = (TextView) item.findViewById(R.id.tv_fatie);
                tv_huifu = (TextView) item.findViewById(R.id.tv_huifu);
                iv_ping = (ImageView) item.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) item.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) item.findViewById(R.id.iv_kan);
                iv_gong = (ImageView) item.findViewById(R.id.iv_gong);
                iv_huo = (ImageView) item.findViewById(R.id.iv_huo);
                iv_1 = (ImageView) item.findViewById(R.id.iv_1);
                iv_2 = (ImageView) item.findViewById(R.id.iv_2);
                iv_3 = (ImageView) item.findViewById(R.id.iv_3);
                renzheng_sh = (ImageView) item.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) item.findViewById(R.id.renzheng);
                iv2 = (ImageView) item.findViewById(R.id.iv2);
                iv1 = (ImageView) item.findViewById(R.id.iv1);
                imageView_hongdong = (ImageView) item.findViewById(R.id.imageView_hongdong);
                times = (TextView) item.findViewById(R.id.times);
            }
        }

        /**
         * Holder for types 3 and 5, both inflated from item_carfriend_shop_fzjy_sh01. one_rl2 is
         * the block shown for sfrz "1" rows, and task keeps this holder's last refresh task.
         */
        class FZJY_SH_TZ extends RecyclerView.ViewHolder {
            TimerTask task;
            ImageView tianjiacheliang;
            TimeCount tv_time;
            CircleImageView CircleImageView;
            View view_right;
            View view_left;
            LinearLayout ll;
            LinearLayout head;
            RelativeLayout one_rl2;
            RelativeLayout rl2;
            RelativeLayout rl_gong;
            RelativeLayout more_rl1;
            RelativeLayout rl_tu;
            RelativeLayout rl;
            RelativeLayout rl_fa;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            TextView tv_huifu;
            TextView tv_fatie;
            TextView tv_ping;
            TextView tv_zan;
            TextView tv_kan;
            TextView tv_biao2;
            TextView tv_gong;
            TextView tv_biao1;
            TextView time;
            TextView tv_renshu;
            TextView tv1;
            TextView xs_tv_biao1;
            TextView title;
            TextView biaoqian;
            TextView username;
            TextView times;

            ImageView iv_ping;
            ImageView iv_zan;
            ImageView iv_kan;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_tu;
            ImageView renzheng_sh;
            ImageView renzheng;
            ImageView iv1;
            ImageView iv2;
            ImageView imageView_hongdong;

            /**
             * Looks up every view of the single-image layout once, including one_rl2, the
             * countdown and iv_tu.
             */
            public FZJY_SH_TZ(View item) {
                super(item);
                tianjiacheliang = (ImageView) item.findViewById(R.id.tianjiacheliang);
                tv_time = (TimeCount) item.findViewById(R.id.tv_time);
                CircleImageView = (CircleImageView) item.findViewById(R.id.CircleImageView);
                view_right = item.findViewById(R.id.view_right);
                view_left = item.findViewById(R.id.view_left);
                ll = (LinearLayout) item.findViewById(R.id.ll);
                head = (LinearLayout) item.findViewById(R.id.head);
                one_rl2 = (RelativeLayout) item.findViewById(R.id.one_rl2);
                rl2 = (RelativeLayout) item.findViewById(R.id.rl2);
                rl_gong = (RelativeLayout) item.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) item.findViewById(R.id.more_rl1);
                rl_tu = (RelativeLayout) item.findViewById(R.id.rl_tu);
                rl = (RelativeLayout) item.findViewById(R.id.rl);
                rl_fa = (RelativeLayout) item.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) item.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) item.findViewById(R.id.rl_shai);
                tv_ping = (TextView) item.findViewById(R.id.tv_ping);
                tv_zan = (TextView) item.findViewById(R.id.tv_zan);
                tv_kan = (TextView) item.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) item.findViewById(R.id.tv_biao2);
                tv_gong = (TextView) item.findViewById(R.id.tv_gong);
                tv_biao1 = (TextView) item.findViewById(R.id.tv_biao1);
                time = (TextView) item.findViewById(R.id.time);
                tv_renshu = (TextView) item.findViewById(R.id.tv_renshu);
                tv1 = (TextView) item.findViewById(R.id.tv1);
                xs_tv_biao1 = (TextView) item.findViewById(R.id.xs_tv_biao1);
                title = (TextView) item.findViewById(R.id.title);
                biaoqian = (TextView) item.findViewById(R.id.biaoqian);
                username = (TextView) item.findViewById(R.id.username);
                tv_huifu = (TextView) item.findViewById(R.id.tv_huifu);
                tv_fatie = (TextView) item.findViewById(R.id.tv_fatie);
                times = (TextView) item.findViewById(R.id.times);
                iv_ping = (ImageView) item.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) item.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) item.findViewById(R.id.iv_kan);
                iv_gong = (ImageView) item.findViewById(R.id.iv_gong);
                iv_huo = (ImageView) item.findViewById(R.id.iv_huo);
                iv_tu = (ImageView) item.findViewById(R.id.iv_tu);
                renzheng_sh = (ImageView) item.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) item.findViewById(R.id.renzheng);
                iv1 = (ImageView) item.findViewById(R.id.iv1);
                iv2 = (ImageView) item.findViewById(R.id.iv2);
                imageView_hongdong = (ImageView) item.findViewById(R.id.imageView_hongdong);
            }
        }

        /**
         * Holder for type 7 rows, inflated from item_carfriend_shop_fzjy_fsh_ftp. It has no post
         * image slot and no timer fields.
         */
        class FZJY_FSH_TZ_FTP extends RecyclerView.ViewHolder {
            ImageView tianjiacheliang;
            LinearLayout ll;
            LinearLayout head;
            CircleImageView CircleImageView;
            RelativeLayout more_rl2;
            RelativeLayout rl;
            RelativeLayout rl_fa;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            TextView tv_fatie;
            TextView tv_ping;
            TextView tv_zan;
            TextView tv_kan;
            TextView tv_biao2;
            TextView title;
            TextView time;
            TextView biaoqian;
            TextView username;
            TextView tv_huifu;
            TextView tv1;
            ImageView iv_ping;
            ImageView iv_zan;
            ImageView iv_kan;
            ImageView renzheng;
            ImageView renzheng_sh;
            ImageView iv2;
            ImageView iv1;
            ImageView imageView_hongdong;

            /**
             * Looks up the type 7 views once: head strip, avatar, badges, title and the three
             * count text views.
             */
            public FZJY_FSH_TZ_FTP(View item) {
                super(item);
                tianjiacheliang = (ImageView) item.findViewById(R.id.tianjiacheliang);
                ll = (LinearLayout) item.findViewById(R.id.ll);
                head = (LinearLayout) item.findViewById(R.id.head);
                CircleImageView = (CircleImageView) item.findViewById(R.id.CircleImageView);
                more_rl2 = (RelativeLayout) item.findViewById(R.id.more_rl2);
                rl = (RelativeLayout) item.findViewById(R.id.rl);
                rl_fa = (RelativeLayout) item.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) item.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) item.findViewById(R.id.rl_shai);
                tv_ping = (TextView) item.findViewById(R.id.tv_ping);
                tv_zan = (TextView) item.findViewById(R.id.tv_zan);
                tv_kan = (TextView) item.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) item.findViewById(R.id.tv_biao2);
                title = (TextView) item.findViewById(R.id.title);
                time = (TextView) item.findViewById(R.id.time);
                biaoqian = (TextView) item.findViewById(R.id.biaoqian);
                username = (TextView) item.findViewById(R.id.username);
                tv_fatie = (TextView) item.findViewById(R.id.tv_fatie);
                tv_huifu = (TextView) item.findViewById(R.id.tv_huifu);
                tv1 = (TextView) item.findViewById(R.id.tv1);
                iv_ping = (ImageView) item.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) item.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) item.findViewById(R.id.iv_kan);
                renzheng = (ImageView) item.findViewById(R.id.renzheng);
                renzheng_sh = (ImageView) item.findViewById(R.id.renzheng_sh);
                iv2 = (ImageView) item.findViewById(R.id.iv2);
                iv1 = (ImageView) item.findViewById(R.id.iv1);
                imageView_hongdong = (ImageView) item.findViewById(R.id.imageView_hongdong);
            }
        }
    }
}
