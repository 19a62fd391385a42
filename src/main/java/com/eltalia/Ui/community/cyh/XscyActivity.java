/*
 * Shows a paged, pull-to-refresh list of timed participation posts from the server, and lets the
 * user start a new post or open a post's detail or author page. PostList builds a Car request from
 * the current page number, the user id and any non-empty filter values, then sends it through the
 * JSON helper. Response then either replaces or appends the returned rows in the shared list that
 * XscyAdapter renders. Three flags tie this flow together: XIALASHUSXINPANDUAN marks a pull-down
 * refresh, JIAZAIGENGDUO marks a load-more, and TIJIAOFATIE blocks repeated new-post requests
 * until the reply arrives. The adapter picks one of three row layouts per item and compares the
 * current time with two deadlines to choose a status image and schedule a one-shot rebind on a
 * shared daemon Timer.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.SecondApplyingModeratorActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.TimeCount;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Network replies come back through Response, which switches on the same path strings that
 * PostList and the new-post buttons post to, so a new request path needs a matching case there.
 */
public class XscyActivity extends JsonActivity {

    /**
     * Last successful list reply; Response reads xscyList, bqList, xzqyList and pageno from it,
     * and a pull-down refresh clears it before asking for page 1 again.
     */
    private HashMap<String, Object> map;
    private HashMap<String, Object> bqmap1;
    private HashMap<String, Object> bqmap2;
    /**
     * Filter tag groups taken from bqList; it is set only when a reply carries bqList, and
     * initPopupWindow reads entries 0 to 5, so it must hold at least six entries before the popup
     * is first built.
     */
    private ArrayList<HashMap<String, Object>> bqlist;
    /**
     * Filter value fields. PostList sends each one that is non-empty, so an empty string or null
     * means that filter is off; the popup choosers write them and the reset button clears them all
     * to empty.
     */
    private String rzbz;
    private String zjytzzk;
    private String tzzk;
    private String xzbq;
    private String xzqy;
    private String xzpx;
    /**
     * Read from ShareUtil in onCreate before the first request and sent with every list and
     * new-post request.
     */
    private String userid;
    private String LOG = "XscyActivity";
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    private LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private LinearLayout fragmenthead;
    private String tab;
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Next page to request. It starts at 1, is set back to 1 by refresh and filter confirm, and
     * goes up by one after each successful reply that changed the list: page 1 loads and it
     * becomes 2, a load-more fetches 2 and it becomes 3.
     */
    private int pageno;
    private int xx;
    private TextView tv_confirm;
    private TextView tv_reset;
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
    /**
     * Set by the reset button; confirm sets pageno to 1 whether or not this is true.
     */
    private boolean isReset;
    /**
     * True while a new-post request is in flight; Response clears it on both success and failure,
     * and until then every new-post button ignores taps.
     */
    private boolean TIJIAOFATIE = false;
    private XscyAdapter adapter;
    /**
     * True from a pull-down refresh until its reply or failure arrives; it makes Response replace
     * the list and stop the refresh header.
     */
    private boolean XIALASHUSXINPANDUAN = false;
    /**
     * True from a load-more until its reply or failure arrives; it makes Response append the page
     * and stop the footer loader.
     */
    private boolean JIAZAIGENGDUO = false;
    /**
     * Rows on screen. The adapter holds this same instance, so Response changes it in place with
     * clear and addAll and then notifies; assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ArrayList<Map<String, Object>> falist = new ArrayList<>();
    private ArrayList<Map<String, Object>> huilist = new ArrayList<>();
    /**
     * Replaced whenever a list reply carries xzqyList.
     */
    private List<HashMap<String, Object>> xzqyList = new ArrayList<>();
    private List<HashMap<String, Object>> xzpxList = new ArrayList<>();
    private List<HashMap<String, Object>> xzlist = new ArrayList<>();
    private XRefreshView xrefreshview;
    private RelativeLayout rl_fa;
    private RelativeLayout rl_hui;
    private RelativeLayout rl_shai;
    private View left;
    private View right;
    /**
     * One daemon Timer shared by every row bind to schedule rebinds at deadlines; onDestroy
     * cancels it, and a cancelled java.util.Timer throws IllegalStateException on any later
     * schedule call, so rows must not be bound after onDestroy.
     */
    private final Timer refreshTimer = new Timer(true);

    /**
     * Returns null so no first fragment is supplied; the screen's content comes from the layout
     * set in onCreate.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: userid must be read and init must build the adapter and views before
        // PostList, because the reply handler writes into the list and the RecyclerView footer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xscy);
        // Registers this activity with ExitUtil's shared instance.
        ExitUtil.getInstance().addActivity(this);
        setTitleText("限时参与");
        setRightVisibity(false);
        this.userid = ShareUtil.getString(this, "userid");
        init();
        this.tab = "1";
        // The first request asks for page 1 with no filters set, so Response takes the replace
        // branch keyed on the reply's pageno.
        this.pageno = 1;
        PostList();
    }

    /**
     * Cancels the shared Timer before super.onDestroy so no pending row task posts
     * notifyDataSetChanged to a finished activity.
     */
    @Override
    public void onDestroy() {
        this.refreshTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds and sends one list request. search is set to "1" only when at least one filter is
     * non-empty, and only those non-empty filters are copied onto the Car; for example, with only
     * xzqy set to "3" the request carries search "1" and xzqy "3", and the other filter fields
     * stay as a fresh Car has them.
     */
    private void PostList() {
        Car car = new Car();
        if (!TextUtils.isEmpty(this.xzbq) || !TextUtils.isEmpty(this.tzzk) || !TextUtils.isEmpty(this.rzbz) || !TextUtils.isEmpty(this.xzqy) || !TextUtils.isEmpty(this.xzpx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(this.xzbq)) {
                car.xzbq = this.xzbq;
            }
            if (!TextUtils.isEmpty(this.tzzk)) {
                car.tzzk = this.tzzk;
            }
            if (!TextUtils.isEmpty(this.rzbz)) {
                car.rzbz = this.rzbz;
            }
            if (!TextUtils.isEmpty(this.xzqy)) {
                car.xzqy = this.xzqy;
            }
            if (!TextUtils.isEmpty(this.xzpx)) {
                car.xzpx = this.xzpx;
            }
        }
        // pageno is sent as text, so page 2 becomes "2".
        car.pageno = "" + this.pageno;
        car.userid = this.userid;
        // The reply arrives in Response under this same path, where the flags decide whether it
        // replaces or extends the list.
        getJsonUtil().PostJson(this, "/topicCYH/app/moreXscy.shtml", car);
    }

    /**
     * Binds the screen's views and wires the new-post button, the RecyclerView with its adapters,
     * the scroll listener and the refresh and load-more callbacks; onCreate must call it before
     * the first request.
     */
    private void init() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.rl_fa = (RelativeLayout) findViewById(R.id.rl_fa);
        this.rl_hui = (RelativeLayout) findViewById(R.id.rl_hui);
        this.rl_shai = (RelativeLayout) findViewById(R.id.rl_shai);
        this.fragmenthead = (LinearLayout) findViewById(R.id.head);
        this.left = findViewById(R.id.view_left);
        this.right = findViewById(R.id.view_right);
        this.xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        // The floating header starts hidden and only the scroll listener shows it once the first
        // row has scrolled off.
        this.fragmenthead.setVisibility(View.GONE);
        //发贴跳转到选择贴子状态
        this.rl_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TIJIAOFATIE stays true until Response handles the posted reply, so taps in
                // between send nothing and only one request is in flight.
                if (XscyActivity.this.TIJIAOFATIE) {
                    return;
                }
                if (!XscyActivity.this.TIJIAOFATIE) {
                    XscyActivity.this.TIJIAOFATIE = true;
                    Car car = new Car();
                    car.userid = XscyActivity.this.userid;
                    XscyActivity.this.getJsonUtil().PostJson(XscyActivity.this, "/topicCYH/app/posted.shtml", car);
                }
            }
        });
        //筛选的弹框
        this.rl_shai.setVisibility(View.GONE);
        this.manager = new LinearLayoutManager(this);
        this.manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets the same list instance that Response later fills in place.
        this.adapter = new XscyAdapter(this, this.list);
        // Wrapping the adapter lets RecyclerViewStateUtils attach and switch the loading footer
        // without XscyAdapter counting it.
        this.viewAdapter = new HeaderAndFooterRecyclerViewAdapter(this.adapter);
        this.recyclerView.setAdapter(this.viewAdapter);
        this.recyclerView.setLayoutManager(this.manager);
        //设置滚动监听事件
        this.recyclerView.addOnScrollListener(this.onScrollListener);
        //header停留的时间
        this.xrefreshview.setPinnedTime(1000);
        // 设置上拉是否可以加载更多
        this.xrefreshview.setPullLoadEnable(true);
        this.xrefreshview.setMoveForHorizontal(true);
        this.xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                XscyActivity.this.fragmenthead.setVisibility(View.GONE);
                XscyActivity.this.XIALASHUSXINPANDUAN = true;
                XscyActivity.this.pageno = 1;
                if (XscyActivity.this.map != null) {
                    XscyActivity.this.map.clear();
                }
                XscyActivity.this.PostList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                XscyActivity.this.JIAZAIGENGDUO = true;
                XscyActivity.this.PostList();
            }
        });
    }

    /**
     * Opens the tapped author's profile, passing the id under the extra key "djuserid".
     */
    private void UserDetail(String djmtuserid) {
        Intent intent = new Intent(this, UserDataInXXActivity.class);
        intent.putExtra("djuserid", djmtuserid);
        startActivity(intent);
    }

    private void SHDetail() {
        startActivity(new Intent(this, SecondApplyingModeratorActivity.class));
    }

    /**
     * Shows the floating header while scrolling down once the first visible row is at position 1
     * or later, and hides it when scrolling up or with zero dy while position 0 is visible. For
     * example, dy 12 with first visible 2 shows it, and dy -5 with first visible 0 hides it.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int position = XscyActivity.this.manager.findFirstVisibleItemPosition();
            Alog.e(XscyActivity.this.LOG, "dy:------" + dy);
            // Any dy that is not positive, including 0, goes to the hide branch.
            if (dy > 0) {
                Alog.e(XscyActivity.this.LOG, "position:---------------" + position);
                if (position >= 1) {
                    XscyActivity.this.fragmenthead.setVisibility(View.VISIBLE);
                    Alog.e(XscyActivity.this.LOG, "显示悬浮条");
                }
            } else {
                Alog.e(XscyActivity.this.LOG, "position:---------------" + position);
                if (position < 1) {
                    Alog.e(XscyActivity.this.LOG, "隐藏悬浮条");
                    XscyActivity.this.fragmenthead.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Chooses where the filter popup appears by matching a Location ordinal; 0 is LEFT, so the
     * popup shows from the left unless this is changed.
     */
    private int from = 0;

    /**
     * Ordinals LEFT 0, RIGHT 1, TOP 2 and BOTTOM 3 are compared with the from field; TOP has no
     * placement branch.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Builds the filter popup on the first call and only re-shows it afterwards. On the first call
     * with from 0, the window is created at three quarters of the screen width and full height,
     * then the labels, choosers and buttons are bound and it is shown. Later calls find
     * popupWindow set and return early, so the listeners are bound once and selections persist
     * between openings.
     */
    protected void initPopupWindow() {
        // The inflated content is kept across calls so chooser state survives.
        if (this.popupWindowView == null) {
            this.popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuan, null);
        }
        if (Location.BOTTOM.ordinal() == this.from) {
            if (this.popupWindow != null) {
                // -1 is 0xFFFFFFFF, an opaque white background; the window is dimmed to half alpha
                // until the dismiss listener restores it.
                ColorDrawable dw = new ColorDrawable(-1);
                this.popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                this.popupWindow.setOnDismissListener(new popupDismissListener());
                // Gravity 81 is Android's BOTTOM | CENTER_HORIZONTAL, 3 is LEFT and 5 is RIGHT;
                // the LEFT and RIGHT placements also shift down by 500 pixels.
                this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 81, 0, 0);
                return;
            }
            // For BOTTOM the window is full width and wraps its content in height; the true
            // argument makes it focusable.
            this.popupWindow = new PopupWindow(this.popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else if (this.popupWindow != null) {
            ColorDrawable dw2 = new ColorDrawable(-1);
            this.popupWindow.setBackgroundDrawable(dw2);
            backgroundAlpha(0.5f);
            this.popupWindow.setOnDismissListener(new popupDismissListener());
            if (Location.LEFT.ordinal() == this.from) {
                this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 3, 0, 500);
                return;
            } else if (Location.RIGHT.ordinal() == this.from) {
                this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 5, 0, 500);
                return;
            } else if (Location.BOTTOM.ordinal() == this.from) {
                this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 81, 0, 0);
                return;
            } else {
                return;
            }
        } else {
            // Three quarters of the display width, for example 1080 pixels gives 810; getWidth is
            // the older Display call that returns pixels.
            this.popupWindow = new PopupWindow(this.popupWindowView, (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 3) / 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        this.cm1 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm1);
        this.cm2 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm2);
        this.cm3 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm3);
        this.cm4 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm4);
        this.cm5 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm5);
        this.cm6 = (ChooseMoneyLayout) this.popupWindowView.findViewById(R.id.cm6);
        this.tv1 = (TextView) this.popupWindowView.findViewById(R.id.tv1);
        // Each label is the group name ztbqm from bqlist with a colon added; tv5 and cm5 both read
        // entry 5, so the visible group and its tags stay paired.
        this.tv1.setText(((String) this.bqlist.get(0).get("ztbqm")) + ":");
        this.tv2 = (TextView) this.popupWindowView.findViewById(R.id.tv2);
        this.tv2.setText(((String) this.bqlist.get(1).get("ztbqm")) + ":");
        this.tv3 = (TextView) this.popupWindowView.findViewById(R.id.tv3);
        this.tv3.setText(((String) this.bqlist.get(2).get("ztbqm")) + ":");
        this.tv4 = (TextView) this.popupWindowView.findViewById(R.id.tv4);
        this.tv4.setText(((String) this.bqlist.get(3).get("ztbqm")) + ":");
        this.tv5 = (TextView) this.popupWindowView.findViewById(R.id.tv5);
        this.tv5.setText(((String) this.bqlist.get(5).get("ztbqm")) + ":");
        this.tv6 = (TextView) this.popupWindowView.findViewById(R.id.tv6);
        this.tv6.setText(((String) this.bqlist.get(4).get("ztbqm")) + ":");
        this.ll5 = (LinearLayout) this.popupWindowView.findViewById(R.id.ll5);
        this.ll4 = (LinearLayout) this.popupWindowView.findViewById(R.id.ll4);
        this.ll3 = (LinearLayout) this.popupWindowView.findViewById(R.id.ll3);
        this.ll6 = (LinearLayout) this.popupWindowView.findViewById(R.id.ll6);
        // Rows ll3, ll4 and ll6 are hidden; ll5 is shown or hidden by the cm2 chooser.
        this.ll3.setVisibility(View.GONE);
        this.ll4.setVisibility(View.GONE);
        this.ll6.setVisibility(View.GONE);
        this.tv_confirm = (TextView) this.popupWindowView.findViewById(R.id.tv_confirm);
        this.tv_reset = (TextView) this.popupWindowView.findViewById(R.id.tv_reset);
        // Confirm always restarts at page 1 with the current filters; since neither refresh flag
        // is set, Response takes the pageno "1" branch and replaces the list, and dismiss restores
        // the window alpha.
        this.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XscyActivity.this.isReset) {
                    XscyActivity.this.pageno = 1;
                }
                XscyActivity.this.pageno = 1;
                XscyActivity.this.PostList();
                XscyActivity.this.popupWindow.dismiss();
            }
        });
        // Puts the five visible choosers back at position 0, reloads their tags from bqlist, shows
        // ll5 again and clears every filter value; it sends no request, so the list changes only
        // after confirm.
        this.tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XscyActivity.this.cm1.setDefaultPositon(0);
                XscyActivity.this.cm2.setDefaultPositon(0);
                XscyActivity.this.cm3.setDefaultPositon(0);
                XscyActivity.this.cm4.setDefaultPositon(0);
                XscyActivity.this.cm5.setDefaultPositon(0);
                XscyActivity.this.cm1.setBQ((ArrayList) ((HashMap) XscyActivity.this.bqlist.get(0)).get("ztbq"));
                Alog.e(XscyActivity.this.LOG, "重置适配器");
                XscyActivity.this.cm2.setBQ((ArrayList) ((HashMap) XscyActivity.this.bqlist.get(1)).get("ztbq"));
                XscyActivity.this.cm3.setBQ((ArrayList) ((HashMap) XscyActivity.this.bqlist.get(2)).get("ztbq"));
                XscyActivity.this.cm4.setBQ((ArrayList) ((HashMap) XscyActivity.this.bqlist.get(3)).get("ztbq"));
                XscyActivity.this.cm5.setBQ((ArrayList) ((HashMap) XscyActivity.this.bqlist.get(5)).get("ztbq"));
                XscyActivity.this.ll5.setVisibility(View.VISIBLE);
                XscyActivity.this.xzpx = "";
                XscyActivity.this.xzqy = "";
                XscyActivity.this.xzbq = "";
                XscyActivity.this.rzbz = "";
                XscyActivity.this.tzzk = "";
                XscyActivity.this.zjytzzk = "";
                XscyActivity.this.isReset = true;
            }
        });
        // Unlike the other choosers, this one stores the chosen value as given, including "0", so
        // any pick here makes PostList send search "1" with that xzpx.
        this.cm1.setBQ((ArrayList) this.bqlist.get(0).get("ztbq"));
        this.cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean ischeaed, String number) {
                XscyActivity.this.xzpx = number;
            }
        });
        this.cm2.setBQ((ArrayList) this.bqlist.get(1).get("ztbq"));
        // Picking "zjy" hides the ll5 row and clears xzqy and tzzk; any other pick shows ll5 and
        // clears tzzk. The value "0" turns xzbq off. For example, picking "zjy" leaves xzbq "zjy"
        // with xzqy and tzzk empty.
        this.cm2.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean ischeaed, String number) {
                if (number.equals("zjy")) {
                    XscyActivity.this.ll5.setVisibility(View.GONE);
                    XscyActivity.this.xzqy = "";
                    XscyActivity.this.tzzk = "";
                } else {
                    XscyActivity.this.ll5.setVisibility(View.VISIBLE);
                    XscyActivity.this.tzzk = "";
                }
                if (!number.equals("0")) {
                    XscyActivity.this.xzbq = number;
                } else {
                    XscyActivity.this.xzbq = "";
                }
            }
        });
        this.cm3.setBQ((ArrayList) this.bqlist.get(2).get("ztbq"));
        // "0" means no choice and clears rzbz; any other value is sent as is.
        this.cm3.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean ischeaed, String number) {
                if (!number.equals("0")) {
                    XscyActivity.this.rzbz = number;
                } else {
                    XscyActivity.this.rzbz = "";
                }
            }
        });
        this.cm4.setBQ((ArrayList) this.bqlist.get(3).get("ztbq"));
        // Same rule for tzzk: "0" clears it, any other value is kept.
        this.cm4.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean ischeaed, String number) {
                if (!number.equals("0")) {
                    XscyActivity.this.tzzk = number;
                } else {
                    XscyActivity.this.tzzk = "";
                }
            }
        });
        this.cm5.setBQ((ArrayList) this.bqlist.get(5).get("ztbq"));
        // Same rule for xzqy: "0" clears it.
        this.cm5.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean ischeaed, String number) {
                if (!number.equals("0")) {
                    XscyActivity.this.xzqy = number;
                } else {
                    XscyActivity.this.xzqy = "";
                }
            }
        });
        // Only the RIGHT placement gets an animation style; LEFT and BOTTOM use the default.
        if (Location.LEFT.ordinal() != this.from) {
            if (Location.RIGHT.ordinal() == this.from) {
                this.popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            } else if (Location.BOTTOM.ordinal() == this.from) {
            }
        }
        // First-show path: sets the white background, shows at the placement for from, then dims
        // the window and registers the listener that undoes the dim.
        ColorDrawable dw3 = new ColorDrawable(-1);
        this.popupWindow.setBackgroundDrawable(dw3);
        if (Location.LEFT.ordinal() == this.from) {
            this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 3, 0, 500);
        } else if (Location.RIGHT.ordinal() == this.from) {
            this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 5, 0, 500);
        } else if (Location.BOTTOM.ordinal() == this.from) {
            this.popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout, null), 81, 0, 0);
        }
        backgroundAlpha(0.5f);
        this.popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Restores full window alpha however the popup closes, whether through confirm or a touch
     * outside.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        popupDismissListener() {
        }

        @Override
        public void onDismiss() {
            XscyActivity.this.backgroundAlpha(1.0f);
        }
    }

    /**
     * Sets the whole activity window's alpha; 0.5 dims it while the popup is open and 1.0 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Renders the activity's list. Each row map holds a postCount map, a regUsers map and
     * top-level trip fields; the row type follows postCount's tzbq and image count, and the status
     * follows two deadlines measured against the current time.
     */
    public class XscyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tag values put on each row's itemView: 1 for position 0, whose in-row head is shown, and
         * 2 for every other row.
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int NONE_STICKY_VIEW = 2;
        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;

        public XscyAdapter(Context context, ArrayList<Map<String, Object>> adapterlist) {
            this.context = context;
            this.adapterlist = adapterlist;
        }

//        itemtype有三种:
//        1.tzbq为zjy
//        2.图片不超过两张
//        3.图片超过两张

        @Override
        public int getItemViewType(int position) {
            // Reads postCount's nrtp, a comma-separated image list, and tzbq. Examples: tzbq "zjy"
            // gives 1 whatever the images; "a.jpg,b.jpg" gives 2; "a,b,c" gives 3. An empty nrtp
            // splits to one empty piece and gives 2.
            HashMap<String, Object> inmap = (HashMap) this.adapterlist.get(position).get("postCount");
            String nrtp = (String) inmap.get("nrtp");
            String[] split = nrtp.split(",");
            int split_length = split.length;
            if (inmap.get("tzbq").equals("zjy")) {
                return 1;
            } else if (split_length <= 2) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the layout for the three types that getItemViewType returns; any other
            // value would leave this null.
            RecyclerView.ViewHolder carFriendVH_ZJY_SH = null;
            View inflate;
            switch (viewType) {
                case 1:
                    inflate = LayoutInflater.from(this.context).inflate(R.layout.item_carfriend_shop_zjy, parent, false);
                    carFriendVH_ZJY_SH = new CarFriendVH_ZJY_SH(inflate);
                    break;
                case 2:
                    inflate = LayoutInflater.from(this.context).inflate(R.layout.item_carfriend_shop_zjy_02, parent, false);
                    carFriendVH_ZJY_SH = new CarFriendVH_ZJY_SH02(inflate);
                    break;
                case 3:
                    inflate = LayoutInflater.from(this.context).inflate(R.layout.item_carfriend_shop_zjy_03, parent, false);
                    carFriendVH_ZJY_SH = new CarFriendVH_ZJY_SH03(inflate);
                    break;
            }
            return carFriendVH_ZJY_SH;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // outmaps is the row, inmaps its postCount map and inmaps1 its regUsers map; they are
            // final so the click listeners below can capture them.
            final HashMap<String, Object> outmaps = (HashMap) this.adapterlist.get(position);
            final HashMap<String, Object> inmaps = (HashMap) outmaps.get("postCount");
            final HashMap<String, Object> inmaps1 = (HashMap) outmaps.get("regUsers");
            // Type 1 row: trip route, days, departure date, seats left, and a three-state status
            // driven by jssj and lyjssj.
            if ((holder instanceof CarFriendVH_ZJY_SH)) {
                CarFriendVH_ZJY_SH zjy_sh_tz = (CarFriendVH_ZJY_SH) holder;
                // Only the first row shows its in-row head and gets the sticky tag 1; rebinding a
                // recycled holder resets both.
                if (position == 0) {
                    zjy_sh_tz.head.setVisibility(View.VISIBLE);
                    zjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    zjy_sh_tz.head.setVisibility(View.GONE);
                    zjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                // An empty lygl shows more_rl1 and hides rl_gong; any other value does the
                // opposite.
                if (this.adapterlist.get(position).get("lygl").equals("")) {
                    zjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                    zjy_sh_tz.rl_gong.setVisibility(View.GONE);
                } else {
                    zjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    zjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                }
                //发贴跳转到选择贴子状态
                zjy_sh_tz.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XscyActivity.this.TIJIAOFATIE) {
                            return;
                        }
                        if (!XscyActivity.this.TIJIAOFATIE) {
                            XscyActivity.this.TIJIAOFATIE = true;
                            Car car = new Car();
                            car.userid = XscyActivity.this.userid;
                            XscyActivity.this.getJsonUtil().PostJson(XscyActivity.this, "/topicCYH/app/posted.shtml", car);
                        }
                    }
                });
                zjy_sh_tz.rl_shai.setVisibility(View.GONE);
                // Avatar path hdpurl from regUsers is appended to the fixed image host, with
                // placeholder and error drawables while it loads or if it fails.
                Picasso.with(context).load("http://img.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.CircleImageView);
                zjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userId is turned into text for the extra, so a missing id becomes
                        // "null".
                        XscyActivity.this.UserDetail("" + String.valueOf(inmaps1.get("userId")));
                    }
                });
                zjy_sh_tz.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
//                发帖时间
                zjy_sh_tz.ft_time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
                zjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
//                通告标题
                zjy_sh_tz.title.setText(outmaps.get("ztbt")+"");
//                出发地
                zjy_sh_tz.tv_to.setText(outmaps.get("lycfd").toString());
//                目的地
                zjy_sh_tz.tv_to_daodadi.setText(outmaps.get("lymdd").toString());
//                几日游
                zjy_sh_tz.tv_day.setText(outmaps.get("ywts") + "天" + (((Integer) outmaps.get("ywts")).intValue() - 1) + "晚");
//                出发日期
                zjy_sh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
//                剩余人数
                zjy_sh_tz.tv_ren.setText((((Integer) outmaps.get("zdrs")).intValue() - ((Integer) outmaps.get("cyrs")).intValue()) + "人");
//               服务图片
                Picasso.with(context).load("http://img.example:8888/" + inmaps.get("xct")).placeholder(R.drawable.jiazaizhong)
                        .error(R.drawable.jiazaishibai).into(zjy_sh_tz.iv_tu);
                zjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");
                // x is now minus jssj and xx is now minus lyjssj, so a value of zero or less means
                // that deadline has not yet passed; for example, now 1000 and jssj 5000 give x
                // -4000.
                long present = System.currentTimeMillis();
                long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());

                long x = present - jssj;
                long xx = present - lyjssj;

                String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                Alog.e(XscyActivity.this.LOG, "当前用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);

                // Before jssj, the row's TimeCount gets an end value from strTohour2 on the
                // current date text and jssj, and starts counting down.
                if (x <= 0) {
//                    报名结束减去当前时间
                    zjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    zjy_sh_tz.tv_time.start();
                }
                // One task per bind, scheduled at the next deadline. Trace with now 10, jssj 20
                // and lyjssj 50: x -10, so the task runs at jssj; after that the rebind gives x 10
                // and xx -40, so the next task runs at lyjssj; after that both are positive and
                // nothing is scheduled.
                if (x <= 0 || xx <= 0) {
                    Alog.e(XscyActivity.this.LOG, "定时消息启动了");
                    if (zjy_sh_tz.task != null) zjy_sh_tz.task.cancel();
                    // The task is stored on the holder before scheduling so the next bind of this
                    // holder can cancel it.
                    TimerTask tt = zjy_sh_tz.task = new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on the Timer's own thread, so the adapter is
                            // notified on the UI thread.
                            XscyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebinding every row recomputes x and xx, which moves rows
                                    // whose deadline just passed into their next state.
                                    XscyActivity.this.adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };
                    // Timer(true) uses a daemon thread, so a pending task does not keep the
                    // process alive. One shared Timer serves every bind and is cancelled in
                    // onDestroy. Each holder keeps its last task and cancels it when bound
                    // again, so scrolling a row in and out does not queue more tasks.
                    if (x <= 0) {
                        // strToDateLong gives a Date, so Timer.schedule(TimerTask, Date) runs the
                        // task once at jssj.
                        XscyActivity.this.refreshTimer.schedule(tt, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));

                    }
                    // The two conditions cannot both hold, so each bind schedules at most one
                    // task: jssj while it is ahead, otherwise lyjssj while that is ahead.
                    if (xx <= 0 && x > 0) {
                        XscyActivity.this.refreshTimer.schedule(tt, DateFormatUtil.strToDateLong(outmaps.get("lyjssj").toString()));
                    }


                }
                // For "zjy" rows: before jssj the countdown and the running image show; after jssj
                // but before lyjssj a closed image shows; after lyjssj an ended image shows.
                if (((HashMap) this.adapterlist.get(position).get("postCount")).get("tzbq").equals("zjy")) {
                    if (x <= 0) {
                        Alog.e(XscyActivity.this.LOG, "进行中");
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView2);
                    }
                    if (x > 0 && xx <= 0) {
                        Alog.e(XscyActivity.this.LOG, "已截止");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.yijiezhi).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView2);
                    }
                    if (xx > 0) {
                        Alog.e(XscyActivity.this.LOG, "已结束");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView2);
                    }
                } else {
                    // Other tags use only jssj: before it the countdown and running image show,
                    // and after it the ended image shows.
                    if (x <= 0) {
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView2);
                    }
                    if (x > 0) {
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView2);
                    }
                }

                // Sets the tag label again with the same value as before; tv_gong shows lyglbt.
                zjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
                // Opens the detail screen with bk "cyh", the row's ztid and postCount's share and
                // link fields, each turned into text so a missing key becomes "null".
                zjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(APP.getContext(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        XscyActivity.this.startActivity(intent);
                    }
                });
            }

            // Type 2 row: at most two images, showing a single picture and a status driven by jssj
            // alone.
            if ((holder instanceof CarFriendVH_ZJY_SH02)) {
                CarFriendVH_ZJY_SH02 fzjy_sh_tz = (CarFriendVH_ZJY_SH02) holder;
                if (position == 0) {
                    fzjy_sh_tz.head.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_sh_tz.head.setVisibility(View.GONE);
                    fzjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                //发贴跳转到选择贴子状态
                fzjy_sh_tz.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XscyActivity.this.TIJIAOFATIE) {
                            return;
                        }
                        if (!XscyActivity.this.TIJIAOFATIE) {
                            XscyActivity.this.TIJIAOFATIE = true;
                            Car car = new Car();
                            car.userid = XscyActivity.this.userid;
                            XscyActivity.this.getJsonUtil().PostJson(XscyActivity.this, "/topicCYH/app/posted.shtml", car);
                        }
                    }
                });

                fzjy_sh_tz.rl_shai.setVisibility(View.GONE);
                Picasso.with(context).load("http://img.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.CircleImageView);
                fzjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XscyActivity.this.UserDetail("" + String.valueOf(inmaps1.get("userId")));
                    }
                });
                fzjy_sh_tz.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_sh_tz.ft_time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
                fzjy_sh_tz.title.setText( outmaps.get("ztbt") + "");
//                附带贴图地址,以逗号分隔
                String nrts = (String) ((HashMap) this.adapterlist.get(position).get("postCount")).get("nrtp");
//加载服务图片
                if (!(inmaps.get("xct").toString().isEmpty())) {
                    Picasso.with(context).load("http://img.example:8888/" + inmaps.get("xct"))
                            .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                } else {
                    String[] str = nrts.split(",");
                    Alog.e(XscyActivity.this.LOG, "图片加载URLhttp://img.example:8888/" + str[0]);
                    Picasso.with(context).load("http://img.example:8888/" + str[0]).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                }

                // Both areas are hidden first, then the lygl check right below sets the final
                // visibility.
                fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tz.rl_gong.setVisibility(View.GONE);

                if (this.adapterlist.get(position).get("lygl").equals("")) {
                    fzjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                } else {
                    fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                }
                fzjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");
                // lyjssj and xx are computed here but only logged; this row type's state depends
                // on x alone.
                long present = System.currentTimeMillis();
                long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());
                long x = present - jssj;
                long xx = present - lyjssj;

                String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                Alog.e(XscyActivity.this.LOG, "用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);

                if (x <= 0) {
//                    报名结束减去当前时间
                    fzjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    fzjy_sh_tz.tv_time.start();
                }
                // While jssj is ahead, one task is scheduled at jssj, replacing any earlier task
                // on this holder; once jssj passes nothing more is scheduled.
                if (x <= 0) {
                    Alog.e(XscyActivity.this.LOG, "定时消息启动了");
                    if (fzjy_sh_tz.task != null) fzjy_sh_tz.task.cancel();
                    TimerTask tt = fzjy_sh_tz.task = new TimerTask() {
                        @Override
                        public void run() {
                            XscyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    XscyActivity.this.adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };
                    XscyActivity.this.refreshTimer.schedule(tt, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                }
                // x at or below zero shows the countdown and running image; positive x hides them
                // and shows the ended image.
                if (x <= 0) {
                    Alog.e(XscyActivity.this.LOG, "活动进行中");
                    fzjy_sh_tz.times.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView2);
                } else if (x > 0 ) {
                    Alog.e(XscyActivity.this.LOG, "活动已结束");
                    fzjy_sh_tz.times.setVisibility(View.GONE);
                    fzjy_sh_tz.tv_time.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView2);
                }
                fzjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");

                fzjy_sh_tz.tv_gong.setText("" + outmaps.get("lyglbt"));

                fzjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(APP.getContext(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        XscyActivity.this.startActivity(intent);
                    }
                });
            }//分享图片,1+2

            // Type 3 row: three pictures and a status driven by jssj alone.
            if ((holder instanceof CarFriendVH_ZJY_SH03)) {
                CarFriendVH_ZJY_SH03 carfriendvh_zjy_sh03 = (CarFriendVH_ZJY_SH03) holder;
                if (position == 0) {
                    carfriendvh_zjy_sh03.head.setVisibility(View.VISIBLE);

                    carfriendvh_zjy_sh03.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    carfriendvh_zjy_sh03.head.setVisibility(View.GONE);
                    carfriendvh_zjy_sh03.itemView.setTag(NONE_STICKY_VIEW);
                }
                if (this.adapterlist.get(position).get("lygl").equals("")) {
                    carfriendvh_zjy_sh03.more_rl1.setVisibility(View.VISIBLE);
                    carfriendvh_zjy_sh03.rl_gong.setVisibility(View.GONE);
                } else {
                    carfriendvh_zjy_sh03.more_rl1.setVisibility(View.GONE);
                    carfriendvh_zjy_sh03.rl_gong.setVisibility(View.VISIBLE);
                }

                //发贴跳转到选择贴子状态
                carfriendvh_zjy_sh03.rl_fa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XscyActivity.this.TIJIAOFATIE) {
                            return;
                        }
                        if (!XscyActivity.this.TIJIAOFATIE) {
                            XscyActivity.this.TIJIAOFATIE = true;
                            Car car = new Car();
                            car.userid = XscyActivity.this.userid;
                            XscyActivity.this.getJsonUtil().PostJson(XscyActivity.this, "/topicCYH/app/posted.shtml", car);
                        }
                    }
                });

                carfriendvh_zjy_sh03.rl_shai.setVisibility(View.GONE);
                Picasso.with(context).load("http://img.example:8888/" + ((HashMap) outmaps.get("regUsers")).get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.CircleImageView);
                carfriendvh_zjy_sh03.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XscyActivity.this.UserDetail("" + String.valueOf(inmaps1.get("userId")));
                    }
                });


                carfriendvh_zjy_sh03.username.setText((((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim());
                carfriendvh_zjy_sh03.ft_time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
                carfriendvh_zjy_sh03.title.setText("" + outmaps.get("ztbt"));
                // Type 3 is chosen only for rows that are not "zjy" and have at least three
                // comma-separated nrtp pieces, so split[0] and split[1] always exist here.
                String nrts = (String) ((HashMap) this.adapterlist.get(position).get("postCount")).get("nrtp");
                String[] split = nrts.split(",");
                String xct = (String) ((HashMap) this.adapterlist.get(position).get("postCount")).get("xct");
                // xct fills the first slot and the first two nrtp entries fill the other two.
                Picasso.with(context).load("http://img.example:8888/" + xct).placeholder(R.drawable.jiazaizhong)
                        .error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.iv_1);
                Picasso.with(context).load("http://img.example:8888/" + split[0]).placeholder(R.drawable.jiazaizhong)
                        .error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.iv_2);
                Picasso.with(context).load("http://img.example:8888/" + split[1]).placeholder(R.drawable.jiazaizhong)
                        .error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.iv_3);

                carfriendvh_zjy_sh03.tv_biao1.setText("" + inmaps.get("tzbqm"));
                carfriendvh_zjy_sh03.tv_renshu.setText("" + outmaps.get("cyrs"));
                long present = System.currentTimeMillis();
                long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                long lyjssj = DateFormatUtil.strhaomiao(outmaps.get("lyjssj").toString());

                long x = present - jssj;
                long xx = present - lyjssj;

                String name = (((HashMap) outmaps.get("regUsers")).get("nickName") + "").trim();
                Alog.e(XscyActivity.this.LOG, "用户" + name + "当前毫秒值" + present + "报名参加毫秒值" + jssj + "旅游结束毫秒值" + lyjssj + "x的值为:" + x + "xx的值为:" + xx);

                if (x <= 0) {
//                    报名结束减去当前时间
                    carfriendvh_zjy_sh03.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    carfriendvh_zjy_sh03.tv_time.start();
                }
                // Schedules a single rebind at jssj, cancelling the holder's previous task first,
                // as in type 2.
                if (x <= 0) {
                    Alog.e(XscyActivity.this.LOG, "定时消息启动了");
                    if (carfriendvh_zjy_sh03.task != null) carfriendvh_zjy_sh03.task.cancel();
                    TimerTask tt = carfriendvh_zjy_sh03.task = new TimerTask() {
                        @Override
                        public void run() {
                            XscyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    XscyActivity.this.adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };
                    XscyActivity.this.refreshTimer.schedule(tt, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                }
                // The same two-state status as type 2: running with countdown before jssj, ended
                // after it.
                if (x <= 0) {
                    carfriendvh_zjy_sh03.times.setVisibility(View.VISIBLE);
                    carfriendvh_zjy_sh03.tv_time.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.imageView2);
                }
                if (x > 0) {
                    carfriendvh_zjy_sh03.times.setVisibility(View.GONE);
                    carfriendvh_zjy_sh03.tv_time.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(carfriendvh_zjy_sh03.imageView2);
                }

                carfriendvh_zjy_sh03.tv_biao1.setText("" + inmaps.get("tzbqm"));

                carfriendvh_zjy_sh03.tv_gong.setText("" + outmaps.get("lyglbt"));

                carfriendvh_zjy_sh03.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(APP.getContext(), XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        XscyActivity.this.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Holder for type 1 rows; task keeps the last TimerTask scheduled for this holder so a
         * later bind can cancel it.
         */
        class CarFriendVH_ZJY_SH extends RecyclerView.ViewHolder {
            TimerTask task;
            TimeCount tv_time;
            RelativeLayout more_rl1;
            RelativeLayout rl;
            RelativeLayout rl_fa;
            RelativeLayout rl_gong;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            LinearLayout head;
            LinearLayout ll;
            ImageView iv1;
            ImageView iv2;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_tu;
            ImageView imageView2;
            CircleImageView CircleImageView;
            TextView ft_time;//发帖时间
            TextView tv_fatie;          //发贴
            TextView tv_huifu;          //回复
            TextView tv_gong;           //共
            TextView tv_biao1;          //标签
            TextView tv_renshu;         //人数
            TextView tv_to_daodadi;      //到达地
            TextView tv_date; //旅游日期
            TextView time;              //共里程
            TextView tv1;               //行进
            TextView tv_ren;            //还能再
            TextView ren;               //人
            TextView date;              //时间日期
            TextView day;               //时间天
            TextView tv_day;            //xxxx天
            TextView username;          //用户名
            TextView to;                //去哪
            TextView tv_to;             //出发地
            TextView title;             //标题
            TextView times;
            ImageView renzheng_sh;

            public CarFriendVH_ZJY_SH(View itemView) {
                super(itemView);
                this.tv_time = (TimeCount) itemView.findViewById(R.id.tv_time);
                this.rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                this.rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                this.rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                this.rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                this.more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                this.rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                this.head = (LinearLayout) itemView.findViewById(R.id.head);
                this.ll = (LinearLayout) itemView.findViewById(R.id.ll);
                this.tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                this.tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                this.tv_gong = (TextView) itemView.findViewById(R.id.tv_gong);
                this.tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
                this.tv_renshu = (TextView) itemView.findViewById(R.id.tv_renshu);
                this.time = (TextView) itemView.findViewById(R.id.time);
                this.tv1 = (TextView) itemView.findViewById(R.id.tv1);
                this.tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
                this.ren = (TextView) itemView.findViewById(R.id.ren);
                this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                this.tv_to = (TextView) itemView.findViewById(R.id.tv_to);
                this.day = (TextView) itemView.findViewById(R.id.day);
                this.tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                this.date = (TextView) itemView.findViewById(R.id.date);
                this.username = (TextView) itemView.findViewById(R.id.username);
                this.to = (TextView) itemView.findViewById(R.id.to);
                this.title = (TextView) itemView.findViewById(R.id.title);
                this.iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                this.iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                this.iv_gong = (ImageView) itemView.findViewById(R.id.iv_gong);
                this.iv_huo = (ImageView) itemView.findViewById(R.id.iv_huo);
                this.iv_tu = (ImageView) itemView.findViewById(R.id.iv_tu);
                this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
                this.renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                this.CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                this.ft_time = (TextView) itemView.findViewById(R.id.ft_time);
                this.tv_to_daodadi = (TextView) itemView.findViewById(R.id.tv_to_daodadi);
                this.times = (TextView) itemView.findViewById(R.id.times);
            }
        }

        /**
         * Holder for type 2 rows; task plays the same role as in the type 1 holder.
         */
        class CarFriendVH_ZJY_SH02 extends RecyclerView.ViewHolder {
            TimerTask task;
            TimeCount tv_time;
            LinearLayout head;
            LinearLayout ll;
            RelativeLayout rl;
            RelativeLayout rl_fa;
            RelativeLayout rl_gong;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            RelativeLayout rl_tu;
            RelativeLayout more_rl1;
            ImageView iv1;
            ImageView iv2;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_tu;
            ImageView imageView2;
            CircleImageView CircleImageView;
            TextView ft_time;
            TextView title;
            TextView tv_fatie;
            TextView tv_gong;
            TextView tv_biao1;
            TextView tv_huifu;
            TextView tv_renshu;
            ImageView renzheng_sh;
            TextView time;
            TextView tv1;
            TextView username;
            TextView times;

            public CarFriendVH_ZJY_SH02(View itemView) {
                super(itemView);
                this.tv_time = (TimeCount) itemView.findViewById(R.id.tv_time);
                this.ll = (LinearLayout) itemView.findViewById(R.id.ll);
                this.head = (LinearLayout) itemView.findViewById(R.id.head);
                this.rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                this.more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                this.rl_tu = (RelativeLayout) itemView.findViewById(R.id.rl_tu);
                this.rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                this.rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                this.rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                this.rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                this.iv_gong = (ImageView) itemView.findViewById(R.id.iv_gong);
                this.iv_huo = (ImageView) itemView.findViewById(R.id.iv_huo);
                this.iv_tu = (ImageView) itemView.findViewById(R.id.iv_tu);
                this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
                this.title = (TextView) itemView.findViewById(R.id.title);
                this.tv_gong = (TextView) itemView.findViewById(R.id.tv_gong);
                this.tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
                this.CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                this.ft_time = (TextView) itemView.findViewById(R.id.ft_time);
                this.tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                this.tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                this.renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                this.tv_renshu = (TextView) itemView.findViewById(R.id.tv_renshu);
                this.time = (TextView) itemView.findViewById(R.id.time);
                this.tv1 = (TextView) itemView.findViewById(R.id.tv1);
                this.iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                this.iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                this.username = (TextView) itemView.findViewById(R.id.username);
                this.times = (TextView) itemView.findViewById(R.id.times);
            }
        }

        /**
         * Holder for type 3 rows, with the three picture slots iv_1, iv_2 and iv_3 and the same
         * per-holder task.
         */
        class CarFriendVH_ZJY_SH03 extends RecyclerView.ViewHolder {
            TimerTask task;
            TimeCount tv_time;
            CircleImageView CircleImageView;
            LinearLayout head;
            LinearLayout ll;
            RelativeLayout rl;
            RelativeLayout rl_fa;
            RelativeLayout rl_gong;
            RelativeLayout rl_hui;
            RelativeLayout rl_shai;
            RelativeLayout more_rl1;
            RelativeLayout more_rl2;
            ImageView iv1;
            ImageView iv2;
            ImageView iv_gong;
            ImageView iv_huo;
            ImageView iv_1;
            ImageView iv_2;
            ImageView iv_3;
            ImageView imageView2;
            TextView ft_time;//发帖时间
            TextView title;
            TextView tv_fatie;
            TextView tv_gong;
            TextView tv_biao1;
            TextView tv_huifu;
            TextView tv_renshu;
            ImageView renzheng_sh;
            TextView time;
            TextView tv1;
            TextView username;
            TextView times;

            public CarFriendVH_ZJY_SH03(View itemView) {
                super(itemView);
                this.tv_time = (TimeCount) itemView.findViewById(R.id.tv_time);
                this.CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                this.ll = (LinearLayout) itemView.findViewById(R.id.ll);
                this.head = (LinearLayout) itemView.findViewById(R.id.head);
                this.rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                this.rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                this.rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                this.rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                this.rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                this.more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                this.more_rl2 = (RelativeLayout) itemView.findViewById(R.id.more_rl2);
                this.iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                this.iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                this.iv_gong = (ImageView) itemView.findViewById(R.id.iv_gong);
                this.iv_huo = (ImageView) itemView.findViewById(R.id.iv_huo);
                this.iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
                this.iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
                this.iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
                this.imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
                this.ft_time = (TextView) itemView.findViewById(R.id.ft_time);
                this.title = (TextView) itemView.findViewById(R.id.title);
                this.tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                this.tv_gong = (TextView) itemView.findViewById(R.id.tv_gong);
                this.tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
                this.tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                this.tv_renshu = (TextView) itemView.findViewById(R.id.tv_renshu);
                this.renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                this.time = (TextView) itemView.findViewById(R.id.time);
                this.tv1 = (TextView) itemView.findViewById(R.id.tv1);
                this.username = (TextView) itemView.findViewById(R.id.username);
                this.times = (TextView) itemView.findViewById(R.id.times);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only data rows; the wrapping adapter adds its header and footer on top.
            return this.adapterlist.size();
        }
    }

    @Override
    protected void Response(String responseInfo, Object obj, String tag, String type) {
        // Tag ends up true when the reply held at least one row.
        boolean Tag;
        switch (type) {
            // A tag of "1" is the success path; any other tag falls through to the failure
            // handling below.
            case "/topicCYH/app/moreXscy.shtml":
                if (tag.equals("1")) {
                    // Keeps the whole reply so a later refresh can clear it; xscyList holds the
                    // page's rows.
                    this.map = (HashMap) obj;
                    ArrayList<Map<String, Object>> arr = (ArrayList) this.map.get("xscyList");
                    // Resets the footer to Normal before deciding whether this page was the last.
                    RecyclerViewStateUtils.setFooterViewState(this.recyclerView, LoadingFooter.State.Normal);
                    // Filter groups are replaced only when the reply carries them, so older groups
                    // stay if a later page omits bqList.
                    if (this.map.get("bqList") != null) {
                        this.bqlist = (ArrayList) this.map.get("bqList");
                    }
                    if (this.map.get("xzqyList") != null) {
                        this.xzqyList = (List) this.map.get("xzqyList");
                        //xzqyList就是需要的集合 在下次筛选时候要使用
                    }

                    // Pull-down reply: replaces the list, stops the refresh header, clears the
                    // flag and moves pageno from 1 to 2.
                    if (this.XIALASHUSXINPANDUAN) {
                        this.list.clear();
                        this.list.addAll(arr);
                        Alog.e(this.LOG, "下拉刷新请求的数据:" + obj.toString());
                        this.adapter.notifyDataSetChanged();
                        this.xrefreshview.stopRefresh();
                        this.XIALASHUSXINPANDUAN = false;
                        this.pageno++;
                    }
                    // Otherwise a response for page 1 (a first load or a filter apply) replaces
                    // the list instead of appending to it.
                    else if ((this.map.get("pageno") + "").equals("1")) {
                        this.list.clear();
                        this.list.addAll(arr);
                        this.adapter.notifyDataSetChanged();
                        // The next request after a first load or filter apply then asks for page
                        // 2.
                        this.pageno++;
                    }
                    // Load-more reply: appends only when the server's pageno is above 1 and a
                    // load-more is pending. For example, a page 3 reply with 10 rows adds them,
                    // stops the footer loader and moves pageno to 4.
                    if (Integer.parseInt(this.map.get("pageno") + "") > 1 && this.JIAZAIGENGDUO) {
                        Alog.e(this.LOG, "加载更多添加数据了");
                        this.list.addAll(arr);
                        this.adapter.notifyDataSetChanged();
                        this.xrefreshview.stopLoadMore();
                        this.pageno++;
                        this.JIAZAIGENGDUO = false;
                    }
                    // An empty page, whatever branch handled it, switches the footer to TheEnd and
                    // shows a toast.
                    if (arr.size() > 0) {
                        Tag = true;
                    } else {
                        Tag = false;
                    }
                    if (!Tag) {
                        RecyclerViewStateUtils.setFooterViewState(this, this.recyclerView, 3, LoadingFooter.State.TheEnd, null);
                        Toast.makeText(this, "暂无更多帖子~", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Failure: shows the reply text and stops whichever loader was running, clearing
                // its flag so the next refresh or load-more can start. A failed first load or
                // filter apply has neither flag set and shows nothing.
                if (this.XIALASHUSXINPANDUAN) {
                    UiUtils.getSingleToast(APP.getContext(), "加载网络失败:" + responseInfo);
                    Alog.e(this.LOG, "加载网络失败");
                    this.xrefreshview.stopRefresh();
                    this.XIALASHUSXINPANDUAN = false;
                }
                if (this.JIAZAIGENGDUO) {
                    UiUtils.getSingleToast(APP.getContext(), "更多加载网络失败:" + responseInfo);
                    Alog.e(this.LOG, "加载更多添加数据了" + responseInfo);
                    this.xrefreshview.stopLoadMore();
                    this.JIAZAIGENGDUO = false;
                }
                return;
            // New-post reply: success opens SelectTieActivity and failure shows the reply text;
            // both clear TIJIAOFATIE so the new-post buttons work again.
            case "/topicCYH/app/posted.shtml":
                if (tag.equals("1")) {
                    startActivity(new Intent(this, SelectTieActivity.class));
                    this.TIJIAOFATIE = false;
                    return;
                }
                UiUtils.getSingleToast(this, responseInfo);
                this.TIJIAOFATIE = false;
                return;
            // Replies for any other path are ignored.
            default:
                return;
        }
    }
}
