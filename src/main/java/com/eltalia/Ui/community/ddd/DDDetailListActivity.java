/*
 * Shows a paged list of posts fetched from DDDURL, with pull-to-refresh, load-more when the list
 * is scrolled to the end, and a side panel of filters. Every request goes through PostList, which
 * sends the current page number, user id and any chosen filters. Its reply comes back in Response,
 * which refills the shared list that DDDAdapter draws, rebuilds the three filter option lists and
 * advances pageno. The filter panel's choosers write xzpx, xzbq and zlpx, and its confirm button
 * sends page 1 again with those values. A SharedPreferences flag "isStart" is true from onCreate
 * until onDestroy.
 */
package com.eltalia.Ui.community.ddd;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDDetailListActivity extends JsonActivity {

    /**
     * Points at the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy.
     */
    public static DDDetailListActivity instance = null;
    private static final String TAG = "DDDetailListActivity";
    /**
     * Draws the rows from the same list object that Response edits in place, so
     * notifyDataSetChanged is all that is needed after each change.
     */
    private DDDAdapter adapter;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout dddetail_pcfl;

    private LinearLayout fragmenthead;
    private RelativeLayout fragment_hui;
    private RelativeLayout fragment_fa;
    private View left;
    private View right;
    private RelativeLayout rl_shai;
    private boolean fragment_flag;
    private LinearLayoutManager manager;
    private View popupWindowView;
    private PopupWindow popupWindow;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ChooseMoneyLayout cm1;
    private ChooseMoneyLayout cm2;
    private ChooseMoneyLayout cm3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private TextView tv_confirm;
    private TextView tv_reset;
    private boolean isReset;
    /**
     * Filter values read by PostList. Null or empty means the filter is left out. xzpx comes from
     * cm1, xzbq from cm2 and zlpx from cm3, while tzzk is only ever cleared, by the reset button.
     */
    private String xzpx;
    private String xzbq;
    private String tzzk;
    private String zlpx;
    /**
     * Shared with DDDAdapter by reference. Response clears and adds to it rather than replacing
     * it, so the adapter always sees the current items.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ArrayList<Map<String, Object>> falist = new ArrayList<>();
    private ArrayList<Map<String, Object>> huilist = new ArrayList<>();

    /**
     * The page number the next request will send. It starts at 1, goes back to 1 on
     * pull-to-refresh and on filter confirm, and goes up by one after every non-empty reply.
     * Example: the first load asks for 1, the reply sets pageno to 2, and the next scroll to the
     * end asks for 2.
     */
    private int pageno;
    /**
     * Set true by pull-to-refresh and false by load-more. Response reads it to decide whether a
     * page that is not page 1 goes in front of the list or after it.
     */
    private boolean isRefresh;
    /**
     * Used both as the request path and as the switch key in Response.
     */
    private static final String DDDURL = "/topicdda/app/DddTj.shtml";
    private String userid;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    /**
     * Called when the list is scrolled to its end. It shows the loading footer and asks for the
     * page held in pageno.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 设置正在加载更多
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // While a load-more is still pending, further scroll events are ignored, so the same
            // page is not requested twice.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // The footer stays in Loading until Response sets it back to Normal.
            RecyclerViewStateUtils.setFooterViewState(DDDetailListActivity.this, recyclerView, 3, LoadingFooter.State.Loading, null);
            isRefresh = false;
            PostList();
        }
    };
    private HashMap<String, Object> bqmap2;
    private HashMap<String, Object> bqmap1;
    private HashMap<String, Object> bqmap;
    /**
     * Filter options built from the reply. Each entry holds "name" and "id": pxlist feeds cm1,
     * xzlist feeds cm2 and zllist feeds cm3.
     */
    private List<HashMap<String, Object>> xzlist=new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> tzlist=new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> zllist=new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> pxlist=new ArrayList<HashMap<String, Object>>();

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case DDDURL:
                // Every reply ends a pending load-more; an empty page sets TheEnd below.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> bqList = (ArrayList<Map<String, Object>>) map.get("bqList");
                    // When present, bqList must have at least three groups, each with a "ztbq"
                    // list. Group 0 fills pxlist, group 1 fills xzlist and group 2 fills zllist,
                    // and each option copies sxbqm into "name" and sxbqz into "id".
                    if(bqList!=null){
                        pxlist.clear();
                        xzlist.clear();
                        zllist.clear();
                        ArrayList<HashMap<String,Object>> ztbq = (ArrayList<HashMap<String,Object>>) bqList.get(0).get("ztbq");
                        for (HashMap<String, Object> hashMap : ztbq) {
                            Log.i("mylog",""+hashMap.get("sxbqm"));
                            // The option lists are cleared and refilled from every reply that
                            // carries bqList.
                            bqmap=new HashMap<String, Object>();
                            bqmap.put("name", hashMap.get("sxbqm"));
                            bqmap.put("id", hashMap.get("sxbqz"));
                            pxlist.add(bqmap);
                        }
                        ArrayList<HashMap<String,Object>> ztbq1 = (ArrayList<HashMap<String,Object>>) bqList.get(1).get("ztbq");
                        for (HashMap<String, Object> hashMap : ztbq1) {
                            bqmap1=new HashMap<String, Object>();
                            Log.i("mylog",""+hashMap.get("sxbqm"));
                            bqmap1.put("name", hashMap.get("sxbqm"));
                            bqmap1.put("id", hashMap.get("sxbqz"));
                            xzlist.add(bqmap1);
                        }
                        ArrayList<HashMap<String,Object>> ztbq2 = (ArrayList<HashMap<String,Object>>) bqList.get(2).get("ztbq");
                        for (HashMap<String, Object> hashMap : ztbq2) {
                            Log.i("mylog",""+hashMap.get("sxbqm"));
                            bqmap2=new HashMap<String, Object>();
                            bqmap2.put("name", hashMap.get("sxbqm"));
                            bqmap2.put("id", hashMap.get("sxbqz"));
                            zllist.add(bqmap2);
                        }
                    }
                    // ddaList is read without a null check, so every successful reply must carry
                    // it.
                    ArrayList<Map<String, Object>> ddaList = (ArrayList<Map<String, Object>>) map.get("ddaList");

                    if (ddaList.size() > 0) {

                    } else {
                        // An empty page shows TheEnd in the footer and leaves pageno unchanged, so
                        // a later load asks for the same page again.
                        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 3, LoadingFooter.State.TheEnd, null);
                        Toast.makeText(this, "暂无更多帖子", Toast.LENGTH_SHORT).show();
                        // If page 1 itself is empty, for example when the filters match nothing,
                        // the old rows are cleared so stale posts do not stay on screen.
                        if (("" + map.get("pageno")).equals("1")) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // The pageno echoed by the server decides the mode. Page "1" replaces the
                    // whole list; this happens on the first load, after a pull-to-refresh and
                    // after confirming filters.
                    // pageno then moves from 1 to 2.
                    if (("" + map.get("pageno")).equals("1")) {
                        list.clear();
                        list.addAll(ddaList);
                        adapter.notifyDataSetChanged();
                        // Returning here skips the isRefresh branch below, so a page-1 reply
                        // always replaces the list and is never prepended.
                        pageno++;
                        return;
                    }
                    // While isRefresh is set the new page goes in front of the current items.
                    // Otherwise it is appended at the end.
                    if (isRefresh) {
                        list.addAll(0, ddaList);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(ddaList);
                        adapter.notifyDataSetChanged();
                    }
                    pageno++;


                }

                break;

            default:
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dddetail_list);
        ExitUtil.getInstance().addActivity(this);
        instance = this;
        // The "isStart" flag is written with commit, so it is saved before onCreate goes on.
        // onDestroy sets it back to false.
        SharedPreferences sp=getSharedPreferences("DDDetailListActivity_INFO",MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isStart", true);
        edit.commit();
        setTitleText("滴滴哒");
        setRightVisibity(false);
        // userid must be read before PostList, because every request sends it.
        userid = ShareUtil.getString(DDDetailListActivity.this, "userid");
        pageno = 1;
        // The first page is requested here, and its reply is handled in Response.
        PostList();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fragmenthead = (LinearLayout) findViewById(R.id.head);
        fragment_hui = (RelativeLayout) findViewById(R.id.rl_hui);
        fragment_fa = (RelativeLayout) findViewById(R.id.rl_fa);
        left = findViewById(R.id.view_left);
        right = findViewById(R.id.view_right);
        rl_shai = (RelativeLayout) findViewById(R.id.rl_shai);
        dddetail_pcfl = (PtrClassicFrameLayout) findViewById(R.id.dddetail_pcfl);
        dddetail_pcfl.setLastUpdateTimeRelateObject(DDDetailListActivity.this);
        // resistance阻尼效果
        dddetail_pcfl.setResistance(1.7f);
        dddetail_pcfl.setRatioOfHeaderHeightToRefresh(1.2f);
        dddetail_pcfl.setDurationToClose(200);
        dddetail_pcfl.setDurationToCloseHeader(1000);
        dddetail_pcfl.setPullToRefresh(false);
        dddetail_pcfl.setKeepHeaderWhenRefresh(true);
        dddetail_pcfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageno is reset to 1, so the reply replaces the list with the newest page.
                isRefresh = true;
                pageno = 1;
                PostList();
                // refreshComplete is called right after the request is sent, so the header closes
                // without waiting for the reply. The list itself changes only when Response runs.
                dddetail_pcfl.refreshComplete();
            }
        });

        fragment_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DDDetailListActivity.this, DDDSelectActivity.class));
            }
        });
        rl_shai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RIGHT makes initPopupWindow build a panel three quarters of the screen wide,
                // shown at the right edge with the left-fade animation.
                from = Location.RIGHT.ordinal();
                initPopupWindow();
            }
        });
        falist = new ArrayList<>();
        huilist = new ArrayList<>();
        fragmenthead.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(DDDetailListActivity.this);
        fragment_flag = true;
        // The plain adapter is wrapped in HeaderAndFooterRecyclerViewAdapter so
        // RecyclerViewStateUtils can show the loading and end footer below the rows.
        adapter = new DDDAdapter(DDDetailListActivity.this, list);
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(viewAdapter);

        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        SharedPreferences sp=getSharedPreferences("DDDetailListActivity_INFO",MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isStart", false);
        edit.commit();

    }

    /**
     * Only ordinal() is used, and it is compared with from to pick the popup's size, position and
     * animation.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Ordinal of a Location. The default 0 is LEFT, and the shown code only ever sets it to RIGHT
     * before opening the popup.
     */
    private int from = 0;

    /**
     * The first call builds the popup, finds its views, wires the buttons and choosers, and shows
     * it. Later calls find popupWindow already set, only re-dim and show it, and return early.
     * Because of that, option lists refilled by later replies reach the choosers only when reset
     * is pressed, since reset calls setBQ again.
     */
    protected void initPopupWindow() {
        // The panel's view is inflated once and kept, so filter choices stay between openings.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.pop_shaixuan, null);
        }
        // BOTTOM gives a full-width panel as tall as its content, shown centred at the bottom.
        if (Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                // -1 as an ARGB int is opaque white. A background drawable is set again before
                // each show.
                ColorDrawable dw = new ColorDrawable(-1);
                popupWindow.setBackgroundDrawable(dw);
                // Halves the activity window's alpha while the panel is open. popupDismissListener
                // sets it back to 1.
                backgroundAlpha(0.5f); //透明度

                popupWindow.setOnDismissListener(new popupDismissListener());
                popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                        null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;

            }
            popupWindow = new PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(-1);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f); //透明度

                popupWindow.setOnDismissListener(new popupDismissListener());
                if (Location.LEFT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                            null), Gravity.LEFT, 0, 500);
                } else if (Location.RIGHT.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                            null), Gravity.RIGHT, 0, 500);
                } else if (Location.BOTTOM.ordinal() == from) {
                    popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                            null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            }
            // Width is three quarters of the display width, for example 1080 px gives 810, and the
            // height fills the screen. The last argument makes the popup focusable.
            popupWindow = new PopupWindow(popupWindowView,
                    (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getWidth() * 3) / 4,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        cm1 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm1);
        cm2 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm2);
        cm3 = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cm3);
        tv1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv1.setText("选择排序");
        tv2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv2.setText("选择标签");
        tv3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv3.setText("赠礼最多");
        ll5 = (LinearLayout) popupWindowView.findViewById(R.id.ll5);
        ll4 = (LinearLayout) popupWindowView.findViewById(R.id.ll4);
        ll6 = (LinearLayout) popupWindowView.findViewById(R.id.ll6);
        // These three rows of the shared filter layout are always hidden in this screen.
        ll4.setVisibility(View.GONE);
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        // Confirm always requests page 1 with the current filters. Its reply takes the page-1
        // branch of Response and replaces the whole list.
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
        // Reset clears the choosers and all four filter strings and reloads the newest option
        // lists. It sends no request; the cleared filters take effect on the next confirm or load.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cm1.setDefaultPositon(0);
                cm2.setDefaultPositon(0);
                cm3.setDefaultPositon(0);
                xzpx = "";
                xzbq = "";
                tzzk = "";
                zlpx = "";
                isReset = true;
                cm1.setBQ(pxlist);
                cm2.setBQ(xzlist);
                cm3.setBQ(zllist);
            }
        });


        // These are the option lists as they stand when the popup is first built.
        cm1.setBQ(pxlist);
        cm1.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                // "0" from a chooser means no choice. It becomes an empty string, so PostList
                // leaves that filter out.
                if (!moneyNum.equals("0")) {
                    xzpx = moneyNum;
                } else {
                    xzpx = "";
                }
            }
        });
        cm2.setBQ(xzlist);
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
        cm3.setBQ(zllist);
        cm3.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                if (!moneyNum.equals("0")) {
                    zlpx = moneyNum;
                } else {
                    zlpx = "";
                }
            }
        });
        // Each chooser starts at position 0 when the popup is first built.
        cm1.setDefaultPositon(0);
        cm2.setDefaultPositon(0);
        cm3.setDefaultPositon(0);

        if (Location.LEFT.ordinal() == from) {
        } else if (Location.RIGHT.ordinal() == from) {
            // Only the right-edge panel gets an animation; the empty LEFT and BOTTOM branches keep
            // the default.
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.BOTTOM.ordinal() == from) {
        }
        ColorDrawable dw = new ColorDrawable(-1);
        popupWindow.setBackgroundDrawable(dw);
        if (Location.LEFT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                    null), Gravity.LEFT, 0, 500);
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                    null), Gravity.RIGHT, 0, 500);
        } else if (Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.carfriendhui_layout,
                    null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Dimming is applied after the first show, the same as on every later show.
        backgroundAlpha(0.5f); //透明度

        popupWindow.setOnDismissListener(new popupDismissListener());
    }


    /**
     * Brings the activity back to full opacity whenever the filter panel closes, however it is
     * closed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//0.0-1.0
        }

    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 to 1.0. It is called with 0.5 while
     * the popup is open and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Builds the request body. search is "1" only if at least one filter is non-empty, and then
     * only the non-empty filters are set; tzzk is sent as sftj. pageno, as a string, and userid
     * are always sent. Example: only xzbq chosen and pageno 2 gives search "1", ztbq set to the
     * xzbq value and pageno "2". The reply goes to Response.
     */
    private void PostList() {
        Car car = new Car();
        if (!TextUtils.isEmpty(xzbq) || !TextUtils.isEmpty(tzzk) || !TextUtils.isEmpty(zlpx) || !TextUtils.isEmpty(xzpx)) {
            car.search = "1";
            if (!TextUtils.isEmpty(xzbq)) {
                car.ztbq = xzbq;
            }
            if (!TextUtils.isEmpty(tzzk)) {
                car.sftj = tzzk;
            }
            if (!TextUtils.isEmpty(zlpx)) {
                car.zlpx = zlpx;
            }
            if (!TextUtils.isEmpty(xzpx)) {
                car.xzpx = xzpx;
            }
        }
        car.pageno = pageno + "";
        car.userid = userid;
        getJsonUtil().PostJson(DDDetailListActivity.this, DDDURL, car);
    }

    /**
     * Binds each post map in the shared list to an item_ddd row.
     */
    public class DDDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;

        /**
         * Every bound row is tagged NONE_STICKY_VIEW, and FIRST_STICKY_VIEW is never set here.
         */
        public final static int FIRST_STICKY_VIEW = 1;
        public final static int NONE_STICKY_VIEW = 2;


        public DDDAdapter(Context context, ArrayList<Map<String, Object>> list) {
            this.context = context;
            adapterlist = list;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new DDDVH(LayoutInflater.from(context).inflate(R.layout.item_ddd, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each post map must hold a "regUsers" map for the author and a "postCount" map for
            // the post's content; both are cast without checks.
            final HashMap<String, Object> outmaps = (HashMap<String, Object>) adapterlist.get(position);

            final HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
            final HashMap<String, Object> inmaps2 = (HashMap<String, Object>) outmaps.get("postCount");

            DDDVH vh = (DDDVH) holder;
            // The row layout has its own copy of the header, which is always hidden in rows.
            vh.head.setVisibility(View.GONE);
            vh.itemView.setTag(NONE_STICKY_VIEW);

            // The avatar path hdpurl is added to a fixed media server base before Glide loads it.
            Glide.with(context).load("http://media.example:8888/" + inmaps1.get("hdpurl")).into(vh.circleImageView);
            vh.username.setText(inmaps1.get("nickName") + "");

            // 勋章图片
            ArrayList<String> xztpUrls = new ArrayList<>();
            ArrayList<HashMap<String, Object>> xzObject = (ArrayList<HashMap<String, Object>>) inmaps1.get("medalUsers");
            for (int i = 0; i < xzObject.size(); i++) {
                String xztpUrl = (String) xzObject.get(i).get("xztp");
                xztpUrls.add(xztpUrl);
            }
            MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            vh.rcvMedal.setLayoutManager(manager);
            vh.rcvMedal.setAdapter(medalAdapter);

            //等级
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

            vh.title.setText(outmaps.get("ztbt") + "");
            vh.tv_biao.setText(inmaps2.get("tzbqm") + "");
            // cjsj is turned into display text by DateParserUtil.
            String cjsj = (String) outmaps.get("cjsj");
            String time = DateParserUtil.parser(cjsj);
            vh.tv_time.setText(time);
            vh.tv_ren.setText(outmaps.get("tjrs") + "");
            // Chooses the icon. sftj "2" wins first, then dqsfcz "1"; anything else gets the third
            // image.
            if ((outmaps.get("sftj") + "").equals("2")) {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_tjt);
            } else if ((outmaps.get("dqsfcz") + "").equals("1")) {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_qtj);
            } else {
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_ytj);
            }
            //先分割，后展示
            String str = (String) inmaps2.get("nrtp");
            String[] strings = str.split(",");
            //判定如果后天传空值，那么就影藏gridview
            if ("".equals((String) inmaps2.get("nrtp"))) {
                vh.gv.setVisibility(View.GONE);
            } else {
                vh.gv.setVisibility(View.VISIBLE);
                vh.gv.setAdapter(new GridViewAdapter(context, strings));
            }
            vh.left.setVisibility(View.GONE);
            vh.right.setVisibility(View.GONE);
            // These header buttons act like the activity's own header buttons, but the header is
            // hidden in every row.
            vh.rl_fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DDDetailListActivity.this, DDDSelectActivity.class));
                }
            });
            vh.rl_shai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    from = Location.RIGHT.ordinal();
                    initPopupWindow();
                }
            });
            holder.itemView.setContentDescription("1");
            // Tapping the post body or any grid image opens XXDetailActivity with bk "ddd", the
            // post's ztid and the fwlj url from postCount.
            vh.llPostDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(DDDetailListActivity.this, XXDetailActivity.class);
                    intent.putExtra("bk", "ddd");
                    intent.putExtra("ztid", outmaps.get("ztid") + "");
                    intent.putExtra("url", inmaps2.get("fwlj") + "");
                    startActivity(intent);
                }
            });
            vh.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DDDetailListActivity.this, XXDetailActivity.class);
                    intent.putExtra("bk", "ddd");
                    intent.putExtra("ztid", outmaps.get("ztid") + "");
                    intent.putExtra("url", inmaps2.get("fwlj") + "");
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count changes as Response adds or clears items.
            return adapterlist.size();
        }

        /**
         * Holds each row's views, found once when the holder is created and reused on every bind.
         */
        class DDDVH extends RecyclerView.ViewHolder {
            LinearLayout head;
            LinearLayout llPostDetails;
            RelativeLayout rl_hui;
            RelativeLayout rl_fa;
            RelativeLayout rl_shai;
            View left;
            View right;
            OnlineGridView gv;
            CircleImageView circleImageView;
            TextView username;
            ImageView dengji;
            private final RecyclerView rcvMedal;
            TextView tv_biao;
            TextView tv_time;
            TextView title;
            ImageView tv_tuijian;
            TextView tv_ren;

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
                rcvMedal = (RecyclerView) itemView.findViewById(R.id.rcv_ddd_medal);
                tv_biao = (TextView) itemView.findViewById(R.id.tv_biao);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                title = (TextView) itemView.findViewById(R.id.title);
                tv_tuijian = (ImageView) itemView.findViewById(R.id.tv_tuijian);
                tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
            }
        }

        ;


    }

    private class itemvh extends RecyclerView.ViewHolder {
        public itemvh(View itemView) {
            super(itemView);

        }
    }



}
