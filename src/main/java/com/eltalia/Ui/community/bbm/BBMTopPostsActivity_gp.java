/*
 * Shows a paged list of posts fetched from the server, with pull-to-refresh, load-more, a
 * three-group filter popup and a publish button. PostList builds a Car request from pageno, userid
 * and the three filter strings and posts it to MOREHOTURL. Response then replaces BBMList for page
 * one or appends to it for later pages, and refreshes BQList, which supplies the popup's filter
 * groups. The listeners set pageno and the isRefresh or isLoadMore flags before each request, and
 * Response clears those flags after ending the matching XRecyclerView indicator. Publish posts to
 * FAURL, and only a success code in Response opens BangAddActivity_gp.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 版块名称（帮帮忙）
 */
public class BBMTopPostsActivity_gp extends JsonActivity {

    /**
     * onCreate sets this and onDestroy clears it, but onDestroy clears it only while it still
     * points to the instance being destroyed, so a newer instance is not wiped by an older one.
     */
    public static BBMTopPostsActivity_gp instance = null; // 定义一个全局变量

    private String userid;//用户ID
    /**
     * The page sent to the server, counted from 1. onLoadMore raises it, while refresh, filter
     * confirm and reset put it back to 1. A failed load-more lowers it again.
     */
    private int pageno;//页码
    /**
     * isRefresh and isLoadMore are set just before a request and cleared in Response, so
     * refreshComplete and loadMoreComplete are called for the request that started the indicator.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * 上拉刷新、下拉加载
     */
    private XRecyclerView xRecyclerView;

    /**
     * The adapter is constructed with this same object, and Response changes it in place with
     * clear and addAll before notifying the adapter.
     */
    private ArrayList<HashMap<String, Object>> BBMList;
    /**
     * Each entry carries a group name under "ztbqm" and its options under "ztbq". The popup reads
     * only the first three entries.
     */
    private ArrayList<HashMap<String, Object>> BQList;//标签
    private BBMTopPostsAdapter_gp postsAdapter;

    /**
     * The list endpoint, which is also the key that Response switches on.
     */
    private final String MOREHOTURL = "/topicbbm/app/moreHot.shtml";//地址

    private View headerView;//头布局
    private PopupWindow popupWindow;//筛选弹窗
    private View popupWindowView;
    private ChooseMoneyLayout cmlTzzk;//第一个筛选项
    private ChooseMoneyLayout cmlWtll;//第二个筛选项
    private ChooseMoneyLayout cmlXzpx;//第三个筛选项
    private String tzzk;//第一个筛选项的值
    private String xzwtlx;//第二个筛选项的值
    private String xzpx;//第三个筛选项的值
    /**
     * Set by the popup's confirm button, then cleared by the next page-one response after it
     * scrolls the list back to the top.
     */
    private boolean isShai;//是否为筛选

    /**
     * The publish endpoint. Its response decides whether the posting screen opens.
     */
    private static final String FAURL = "/topicbbm/app/posted.shtml";//发布
    private LinearLayout fragmentHead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbmlist);
        ExitUtil.getInstance().addActivity(this);
        instance = this;
        userid = ShareUtil.getString(this, "userid");
        pageno = 1;


        // Stores isStart as true in a private preferences file. commit writes it synchronously
        // before the view is built.
        SharedPreferences sp = getSharedPreferences("BBMTopPostsActivity_gp_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isStart", true);
        edit.commit();

        initView();
    }

    private void initView() { // 初始化数据
        setTitleText("有问必答");
        setRightVisibity(false);
        BQList = new ArrayList<>();
        BBMList = new ArrayList<>();
        PostList();
        fragmentHead = (LinearLayout) findViewById(R.id.head);
        // The fixed header starts hidden. onScrollListener shows it only after the list has
        // scrolled past its own header rows.
        fragmentHead.setVisibility(View.GONE);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_carfriend, null);
        initHeaderView();
        View headerview2 = LayoutInflater.from(this).inflate(R.layout.header_notiing, null);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(manager);
        // Header order matters: header_notiing is added first and headerView, with its own filter
        // and publish buttons, second.
        xRecyclerView.addHeaderView(headerview2);
        xRecyclerView.addHeaderView(headerView);
        postsAdapter = new BBMTopPostsAdapter_gp(this, BBMList);
        xRecyclerView.setAdapter(postsAdapter);
        xRecyclerView.addOnScrollListener(onScrollListener);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {//刷新
            @Override
            public void onRefresh() {

                // Refresh drops every filter. The chip layouts are assigned only when the popup is
                // first built, so they are reset only once popupWindow exists.
                pageno = 1;
                //清空筛选条件
                tzzk = "";
                xzwtlx = "";
                xzpx = "";
                if (popupWindow != null) {
                    cmlTzzk.setDefaultPositon(0);
                    cmlWtll.setDefaultPositon(0);
                    cmlXzpx.setDefaultPositon(0);
                }
                isRefresh = true;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. Response steps it back if the server
                // returns an error code.
                pageno++;
                isLoadMore = true;
                PostList();
            }
        });

        postsAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.i("postsAdapter","      "+position);
                // position indexes BBMList directly. The item's "postCount" map supplies the fxlj,
                // fxtp, fxbt and fxfbt values, and "ztid" is read from the item itself.
                HashMap<String, String> postCount = (HashMap<String, String>) BBMList.get(position).get("postCount");
                Intent intent;
                intent = new Intent(BBMTopPostsActivity_gp.this, XXDetailActivity.class);
                intent.putExtra("bk", "bbm");
                intent.putExtra("url", postCount.get("fxlj"));
                intent.putExtra("ztid", (String) BBMList.get(position).get("ztid"));
                intent.putExtra("fxtp", postCount.get("fxtp"));
                intent.putExtra("fxbt",postCount.get("fxbt"));
                intent.putExtra("fxfbt",postCount.get("fxfbt"));
                startActivity(intent);
            }
        });


        // These are the buttons in the activity layout. initHeaderView wires the matching pair
        // inside the list header to the same actions.
        RelativeLayout rlShai = (RelativeLayout) findViewById(R.id.rl_shai);
        RelativeLayout rlFa = (RelativeLayout) findViewById(R.id.rl_fa);
        rlShai.setOnClickListener(new View.OnClickListener() {//筛选
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });
        rlFa.setOnClickListener(new View.OnClickListener() { //发布
            @Override
            public void onClick(View v) {
                String userid = ShareUtil.getString(BBMTopPostsActivity_gp.this, "userid");
                Car car = new Car();
                car.userid = userid;
                // Publishing first asks FAURL, and the posting screen is opened from Response only
                // if the code is "1".
                getJsonUtil().PostJson(BBMTopPostsActivity_gp.this, FAURL, car);
            }
        });


    }

    private void initHeaderView() {//把头布局里面的筛选加一下监听
        RelativeLayout rlShai = (RelativeLayout) headerView.findViewById(R.id.rl_shai);
        RelativeLayout rlFa = (RelativeLayout) headerView.findViewById(R.id.rl_fa);
        rlShai.setOnClickListener(new View.OnClickListener() {//筛选
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });
        rlFa.setOnClickListener(new View.OnClickListener() { //发布
            @Override
            public void onClick(View v) {
                String userid = ShareUtil.getString(BBMTopPostsActivity_gp.this, "userid");
                Car car = new Car();
                car.userid = userid;
                getJsonUtil().PostJson(BBMTopPostsActivity_gp.this, FAURL, car, v);
            }
        });
    }

    /**
     * The first call builds the popup, fills the three groups from BQList, wires the chip, reset
     * and confirm listeners, and shows it. Later calls reuse the same window and views and only
     * show it again. Group labels and options are filled only when BQList already holds at least
     * three entries.
     */
    private void initPopWindow() { //初始化
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_shaixuan_bbm, null);
        }
        if (popupWindow == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getWidth();
            // The width is 275dp and the height is MATCH_PARENT. Passing true makes
            // the popup focusable.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(666666);
            popupWindow.setBackgroundDrawable(cd);
            // Dims the activity to half opacity while the popup is open. popupDismissListener
            // brings it back to 1.
            backgroundAlpha(.5f);
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            //靠右显示弹窗，y轴偏移500
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.fragment_bbm, null), Gravity.RIGHT, 0, 500);
            // Each show installs a fresh dismiss listener, so every way of closing the popup
            // restores the window's opacity.
            popupWindow.setOnDismissListener(new popupDismissListener());

            //再获取弹出窗口中的组件id 下面对其进行操作
            TextView tvTzzk = (TextView) popupWindowView.findViewById(R.id.tv_bbm_tzzk);
            cmlTzzk = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_tzzk);
            TextView tvWtll = (TextView) popupWindowView.findViewById(R.id.tv_bbm_wtll);
            cmlWtll = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_wtll);
            TextView tvXzpx = (TextView) popupWindowView.findViewById(R.id.tv_bbm_xzpx);
            cmlXzpx = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_bbm_xzpx);
            TextView tvReset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
            TextView tvConfirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);

            if (BQList.size() >= 3) {
                tvTzzk.setText((String) BQList.get(0).get("ztbqm") + ":"); //标签处理
                tvWtll.setText((String) BQList.get(1).get("ztbqm") + ":");
                tvXzpx.setText((String) BQList.get(2).get("ztbqm") + ":");
                cmlTzzk.setBQ((ArrayList<HashMap<String, String>>) BQList.get(0).get("ztbq"));
                cmlWtll.setBQ((ArrayList<HashMap<String, String>>) BQList.get(1).get("ztbq"));
                cmlXzpx.setBQ((ArrayList<HashMap<String, String>>) BQList.get(2).get("ztbq"));
            }

            cmlTzzk.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {//筛选的底下的横的那一行
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    // A chip value of "0" means no filter for this group and becomes an empty
                    // string, which PostList leaves out. Picking "0" gives tzzk = "", while
                    // picking "5" gives tzzk = "5".
                    if (!moneyNum.equals("0")) {
                        tzzk = moneyNum;
                    } else {
                        tzzk = "";
                    }
                }
            });
            cmlWtll.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    if (!moneyNum.equals("0")) {
                        xzwtlx = moneyNum;
                    } else {
                        xzwtlx = "";
                    }
                }
            });
            cmlXzpx.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    if (!moneyNum.equals("0")) {
                        xzpx = moneyNum;
                    } else {
                        xzpx = "";
                    }
                }
            });

            // Reset clears the filter values, the chips and the page, and reloads the first page
            // without filters, so that a later load-more continues the list that is shown.
            tvReset.setOnClickListener(new View.OnClickListener() { //重置
                @Override
                public void onClick(View v) {
                    pageno = 1;
                    tzzk = "";
                    xzwtlx = "";
                    xzpx = "";
                    cmlTzzk.setDefaultPositon(0);
                    cmlWtll.setDefaultPositon(0);
                    cmlXzpx.setDefaultPositon(0);
                    // Options are rebound after the positions are reset, under the same
                    // three-group condition used when the popup was built.
                    if (BQList.size() >= 3) {
                        cmlTzzk.setBQ((ArrayList<HashMap<String, String>>) BQList.get(0).get("ztbq"));
                        cmlWtll.setBQ((ArrayList<HashMap<String, String>>) BQList.get(1).get("ztbq"));
                        cmlXzpx.setBQ((ArrayList<HashMap<String, String>>) BQList.get(2).get("ztbq"));
                    }
                    PostList();

                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() { //确定
                @Override
                public void onClick(View v) {
                    // The filter values stay in their fields after confirm, so later load-more
                    // requests keep sending them until a refresh or reset clears them.
                    isShai = true;
                    pageno = 1;
                    PostList();
                    popupWindow.dismiss();
                }
            });
        }
        /*初始化筛选完成*/
        else {
            /*如果弹窗已存在 则更新一下背景遮罩*/
            ColorDrawable bc = new ColorDrawable(666666);

            // The reuse path sets a new background, dim level, dismiss listener and animation
            // before showing again, because dismissing the popup restored full opacity.
            popupWindow.setBackgroundDrawable(bc);

            backgroundAlpha(.5f);
            popupWindow.setOnDismissListener(new popupDismissListener());
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);

            //先加载背景色 然后在显示view

            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.nowledgeku_layout, null), Gravity.RIGHT, 0, 500);
        }


    }


    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup is shown and 1 after it
     * is dismissed.
     */
    private void backgroundAlpha(float v) {
        /*当popWindow出来时，背景色会变暗一点*/
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }

    /**
     * This list screen supplies no first fragment.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取列表
     */
    private void PostList() {
        Car car = new Car();
        // search is "1" only when at least one filter is non-empty, and only the non-empty ones
        // are copied. With tzzk "2" and the others empty, the request carries search "1", tzzk
        // "2", pageno and userid.
        if (!TextUtils.isEmpty(tzzk) || !TextUtils.isEmpty(xzwtlx) || !TextUtils.isEmpty(xzpx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(tzzk))
                car.tzzk = tzzk;
            if (!TextUtils.isEmpty(xzwtlx))
                car.xzwtlx = xzwtlx;
            if (!TextUtils.isEmpty(xzpx))
                car.xzpx = xzpx;
        }
        // The server takes the page number as a string, so page 3 is sent as "3".
        car.pageno = "" + pageno;
        car.userid = userid;
        getJsonUtil().PostJson(this, MOREHOTURL, car);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips clearing when instance already points to another activity.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores full window opacity, undoing the 0.5 set when the popup opened.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener { //窗口销毁的时候

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Scrolling with dy > 0 shows the fixed header once the first visible position reaches 2 or
     * more. Scrolling the other way hides it at 2 or less, so at exactly position 2 the direction
     * decides.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            if (dy > 0) {
                //dy>0  显示悬浮头布局
                if (firstVisibleItemPosition >= 2)
                    fragmentHead.setVisibility(View.VISIBLE);
            } else {
                //dy<=0  隐藏悬浮头布局
                if (firstVisibleItemPosition <= 2)
                    fragmentHead.setVisibility(View.GONE);
            }

        }
    };

    //JSON返回
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // The same callback receives both the list response and the publish response, told apart
        // by the request URL.
        switch (url) {
            case MOREHOTURL://列表
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> bqList = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                    ArrayList<HashMap<String, Object>> bbmList = (ArrayList<HashMap<String, Object>>) map.get("bbmList");
                    // Labels are replaced only when the server sends a non-empty list. Otherwise
                    // the previous groups stay in place.
                    if (bqList != null && bqList.size() > 0) {
                        BQList.clear();
                        BQList.addAll(bqList);
                    }
                    // Page one is recognised from the "pageno" value echoed in the response map as
                    // the string "1", not from the local field.
                    if ("1".equals(map.get("pageno"))) {
                        if (isShai) {
                            xRecyclerView.smoothScrollToPosition(0);// 重置listView
                            isShai = false;
                        }
                        // A first page replaces the whole list, which is how refresh, confirm and
                        // reset discard earlier pages.
                        if (bbmList != null) {
                            BBMList.clear();
                            BBMList.addAll(bbmList);
                            postsAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                UiUtils.getSingleToast(this, "刷新成功！");
                                xRecyclerView.refreshComplete();
                                isRefresh = false;
                            }
                        }
                    } else {
                        // A later page is appended only while a load-more is pending. An empty or
                        // missing later page shows the end-of-data toast and ends whichever
                        // indicator is running.
                        if (bbmList != null && bbmList.size() > 0) {
                            if (isLoadMore) {
                                BBMList.addAll(bbmList);
                                xRecyclerView.loadMoreComplete();
                                isLoadMore = false;
                                postsAdapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "加载成功！");
                            }
                        } else {
                            UiUtils.getSingleToast(this, "数据都被刷完了，待会再刷吧");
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
                } else {
                    // On an error code the server's message is shown. A failed load-more lowers
                    // pageno, so if page 3 fails pageno goes back to 2 and the next onLoadMore
                    // asks for 3 again.
                    UiUtils.getSingleToast(this, msg);
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoadMore) {
                        pageno--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                }
                break;
                // A successful publish check opens the posting screen, and any other code shows
                // the server's message.
                case FAURL: //发布
                    if ("1".equals(code)) {
                        Intent intent = new Intent(this, BangAddActivity_gp.class);
                        startActivity(intent);
                    } else {
                        UiUtils.getSingleToast(this, msg);
                    }
                    break;
        }

    }
}
