/*
 * Shows one page-by-page list of search results for a keyword, filtered by a post type that the
 * user picks from a drop-down popup. The first results arrive as a sticky EventBus event when the
 * activity registers in onCreate. Later pages and type changes go through PostList to the search
 * endpoint, and Response merges each page into mRecylerViewNewestReplyList, which the recycler
 * adapter shares. The type filter is kept twice: bk holds the code sent to the server, and
 * keywordsbkText holds the label shown in the title bar and in the popup. Tapping a result either
 * opens a detail screen directly or, for one type, fetches extra data first and opens the screen
 * from Response.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.BasePopWindow;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns the result list, the paging counter and the selected type, and mirrors the
 * selected type between the main title bar and the popup's title.
 */
public class SeekParticularsActivity extends JsonActivity implements View.OnClickListener {

    private String LOG = "SeekParticularsActivity";
    private XRecyclerView xRecyclerView;
    private SeekParticularsRecyclerViewAdapter recyclerAdapter;
    /**
     * Backing list for the recycler adapter; the adapter receives this same instance, so every
     * change here must be followed by notifyDataSetChanged to reach the screen.
     */
    private List<HashMap<String, Object>> mRecylerViewNewestReplyList = new ArrayList<>();
    /**
     * Rows delivered by the sticky event; Response declares its own local list of the same name,
     * so server pages never pass through this field.
     */
    private List<HashMap<String, Object>> suggestList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView tv_basetitle_back, iv_meiyoujieguo;
    private LinearLayout ll_fanhuijian;
    private LinearLayout ll_teizileixing;
    private RelativeLayout ll_quanju;
    private TextView tv_basetitle_title;
    private ImageView iv_jaintou;
    private ReportPopWindow reportPopWindow = null;
    /**
     * Type code sent as "type" in each search request; an empty string means all types, as in the
     * popup's mapping.
     */
    private String bk = "";
    /**
     * One-based page number of the last request; refresh resets it to 1, load-more increments it,
     * and Response steps it back when a page comes back empty.
     */
    private int pageNum = 1;
    private long presents;
    /**
     * Popup menu labels, in the order the popup list shows them; the same strings are matched
     * against the title text and mapped to type codes.
     */
    private ArrayList<String> datas;
    /**
     * Label of the current type, shown in the title bar and copied into the popup's own title each
     * time the popup is built.
     */
    private String keywordsbkText;
    private String keywords = "";
    /**
     * Type code read from the launching intent; it is only used to choose the first title label.
     */
    private String keywordsbk = null;
    /**
     * Held as a field so Response can build the detail intent after the network reply for a tapped
     * post.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_particulars_activity);
        // Registering delivers any pending sticky MySeekParticularsBean to ReceviceMessage; on the
        // main thread that delivery runs before initView, so the first rows are already in the
        // list when the adapter is built.
        EventBus.getDefault().register(this);
        suggestList = new ArrayList<>();
        datas = new ArrayList<>();
        // These five labels must match the strings tested in initView, in the popup's click
        // handler and in the adapter's title check, or the type mapping and the check mark stop
        // lining up.
        datas.add("全部帖子");
        datas.add("圈子");
        datas.add("芯芯之家");
        datas.add("有问必答");
        datas.add("晒违章");
        initView();
    }

    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        //增加以下代码，优化性能
        xRecyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more both feed the LoadingListener below; 22 and 7 are style
        // constants passed to the XRecyclerView library.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        ll_fanhuijian = (LinearLayout) findViewById(R.id.ll_fanhuijian);
        tv_basetitle_back = (ImageView) findViewById(R.id.tv_basetitle_back);
        iv_meiyoujieguo = (ImageView) findViewById(R.id.iv_meiyoujieguo);
        ll_teizileixing = (LinearLayout) findViewById(R.id.ll_teizileixing);
        ll_quanju = (RelativeLayout) findViewById(R.id.ll_quanju);
        tv_basetitle_title = (TextView) findViewById(R.id.tv_basetitle_titless);
        iv_jaintou = (ImageView) findViewById(R.id.iv_jaintou);
        //给ll_fanhuijian添加点击事件
        ll_fanhuijian.setOnClickListener(this);
        ll_teizileixing.setOnClickListener(this);

        // 设置线性布局
        mLinearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置适配器
        recyclerAdapter = new SeekParticularsRecyclerViewAdapter(this, mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(recyclerAdapter);

        //下拉刷新
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1; Response then replaces the whole list
                // instead of appending.
                pageNum = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page; if it comes back empty, Response decrements pageNum, so
                // the same page number is requested on the next load-more.
                pageNum++;
                PostList();
            }
        });

        // Decides between the list and the no-results image using the rows the sticky event has
        // already added.
        panDuanView();
        Alog.i("赵明类型", keywordsbk);
        // Maps the incoming type code to its label; a code that matches none of these, including
        // null, leaves keywordsbkText unchanged, and that value is what the title shows.
        if ("".equals(keywordsbk)) {
            keywordsbkText = "全部帖子";
        } else if ("xq".equals(keywordsbk)) {
            keywordsbkText = "圈子";
        } else if ("xxzj".equals(keywordsbk)) {
            keywordsbkText = "芯芯之家";
        } else if ("bbm".equals(keywordsbk)) {
            keywordsbkText = "有问必答";
        } else if ("swz".equals(keywordsbk)) {
            keywordsbkText = "晒违章";
        }
        tv_basetitle_title.setText(keywordsbkText);

        // Routes a tapped row by its "type" value: "xyq" needs a server call first, while "swz",
        // "syq" and all other types open their detail screens directly.
        recyclerAdapter.setonclicklistener(new SeekParticularsRecyclerViewAdapter.OnItemClick() {
            @Override
            public void OnItemClick(View view, int position) {
                // The adapter reports positions one past the list index, as XRecyclerView's
                // refresh header takes position 0, so position 1 reads entry 0.
                HashMap<String, Object> hashMap = mRecylerViewNewestReplyList.get(position - 1);
                String type = mRecylerViewNewestReplyList.get(position - 1).get("type").toString();
                // For this type the detail screen is opened in Response, once
                // "/movement/app/listUserMovement.shtml" answers with the post's first movement
                // record.
                if (type.equals("xyq")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", hashMap.get("userId").toString());
                    map.put("id",  hashMap.get("id").toString());
                    map.put("pageno", "1");
                    getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listUserMovement.shtml", map);
                } else if (type.equals("swz")) {
                    //晒违章
                    Intent intent = new Intent(getApplicationContext(), SWZDetailActivity.class);
                    // Each value is joined with "" so that a missing key is passed on as the text
                    // "null" rather than throwing, unlike the toString calls in the "syq" branch.
                    intent.putExtra("bk", type);
                    intent.putExtra("fxtp", hashMap.get("fxtp") + "");
                    intent.putExtra("fxlj", hashMap.get("fxlj") + "");
                    intent.putExtra("fxbt", hashMap.get("fxbt") + "");
                    intent.putExtra("fxfbt", hashMap.get("fxfbt") + "");
                    intent.putExtra("ztid", hashMap.get("id") + "");
                    startActivity(intent);
                } else if (type.equals("syq")) {
                    Intent intent = new Intent(getApplicationContext(), ShangYouFriendDetailActivity.class);
                    // toString on a missing "id" or "userId" key throws here, so rows of this type
                    // must carry both keys.
                    intent.putExtra("ztid", hashMap.get("id").toString());
                    intent.putExtra("userid", hashMap.get("userId").toString());
                    intent.putExtra("usertype", "1");
                    startActivity(intent);
                } else {
                    //圈子，芯芯之家，有问必答
                    Intent intent = new Intent(getApplicationContext(), XXDetailActivity.class);

                    // Every type not handled above, including the three named in the comment,
                    // shares this detail screen and receives its type code as "bk".
                    intent.putExtra("bk", type);
                    intent.putExtra("ztid", hashMap.get("id") + "");
                    intent.putExtra("fwlj", hashMap.get("fwlj") + "");
                    intent.putExtra("fxtp", hashMap.get("fxtp") + "");
                    intent.putExtra("fxlj", hashMap.get("fxlj") + "");
                    intent.putExtra("fxbt", hashMap.get("fxbt") + "");
                    intent.putExtra("fxfbt", hashMap.get("fxfbt") + "");
                    startActivity(intent);
                }
            }
        });
    }


    //用于判断页面的展示
    private void panDuanView() {
        //搜网络数据，判断是否有数据；有数据将文本以及图片隐藏，没有显示
        if ("chenggong".equals(getIntent().getStringExtra("msg"))) {
            // Only when the launching intent's "msg" is "chenggong" does the list visibility
            // follow the data; otherwise each call shows that message as a toast.
            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                xRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.iv_meiyoujieguo).setVisibility(View.VISIBLE);
            } else {
                xRecyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_meiyoujieguo).setVisibility(View.GONE);
            }
        } else {
            // Runs after every search reply too, so a launch with a non-"chenggong" message
            // repeats its toast on each refresh or load-more.
            UiUtils.getSingleToast(this, getIntent().getStringExtra("msg"));
        }
    }

    /**
     * Sends one search request built from the launching intent's "keywords" extra, the current
     * type code and the page number as a string, for example pageNum 2 sends "2"; the reply comes
     * back in Response under the same URL.
     */
    public void PostList() {
        Car car = new Car();
        car.keywords = getIntent().getStringExtra("keywords");
        car.type = bk;
        car.pageNum = pageNum + "";
        getJsonUtil().PostJson(this, "/solrSearch/app/searchContentList.shtml", car);
    }


    //接收黏性事件的方法
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//在ui线程执行
    public void ReceviceMessage(MySeekParticularsBean mySeekParticularsBean) {
        // Sticky subscriber on the main thread; it appends the delivered rows without notifying
        // the adapter, so onStart's notifyDataSetChanged is what draws them.
        Alog.e(LOG, "ReceviceMessage");
        Alog.e(LOG, "接收到了黏性事件");
        suggestList = mySeekParticularsBean.getSuggestList();
        Alog.e(LOG, "传递过来的集合长度为-------1-------s------------" + mRecylerViewNewestReplyList.size());
        // A null or empty list leaves the current rows untouched.
        if (suggestList == null || suggestList.isEmpty()) {
        } else {
            mRecylerViewNewestReplyList.addAll(suggestList);
            Alog.e(LOG, "传递过来的集合长度为-------2-------" + suggestList.size() + "------------" + mRecylerViewNewestReplyList.size());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Stores the launch extras; bk starts equal to keywordsbk, so the first refresh searches
        // the type the caller asked for.
        keywords = intent.getStringExtra("keywords");
        keywordsbk = intent.getStringExtra("keywordsbk");
        bk = keywordsbk;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start sets result code 123 with an empty intent, so the caller receives 123
        // whenever this screen finishes.
        Intent resultIntent = new Intent();
        setResult(123, resultIntent);
        // Redraws rows that the sticky event added during onCreate.
        recyclerAdapter.notifyDataSetChanged();
        Alog.e(LOG, "传递过来的集合长度为-------3-------" + suggestList.size() + "------------" + mRecylerViewNewestReplyList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not just this screen's type, so a later
        // registration does not receive the same results again.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhuijian:
                finish();
                break;
            case R.id.ll_teizileixing:
                // Turns the arrow 180 degrees over 1 ms and opens the popup only when that
                // rotation ends, then turns the arrow straight back.
                ObjectAnimator anim = ObjectAnimator.ofFloat(iv_jaintou, "rotation",
                        0, 180);
                anim.setDuration(1);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reportPopWindow = new ReportPopWindow(ll_quanju);
                        // Passes 0 and 40 dp converted to pixels to the popup's placement call on
                        // the ll_quanju anchor.
                        reportPopWindow.showLikeQuickAction(0, dip2px(40));
                        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_jaintou, "rotation",
                                180, 0);
                        anim.setDuration(1);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                anim.start();
                break;
        }
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/solrSearch/app/searchContentList.shtml":
                //搜索到的内容
                if (code.equals("1")) {
                    // Reads the page from the reply map's "contentsList"; this local list hides
                    // the field of the same name.
                    List<HashMap<String, Object>> suggestList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) obj).get("contentsList");
                    // Pages after the first are appended; an empty one only steps pageNum back,
                    // for example page 3 empty leaves pageNum 2, so the rows already shown stay.
                    if (pageNum > 1) {
                        if (suggestList != null && !suggestList.isEmpty()) {
                            //要展示的集合
                            mRecylerViewNewestReplyList.addAll(suggestList);
                            recyclerAdapter.notifyDataSetChanged();
                            panDuanView();
                        } else {
                            //刷新数据为空
                            pageNum--;
                            recyclerAdapter.notifyDataSetChanged();
                            panDuanView();
                        }
                    } else {
                        // For page 1 the list is replaced; a non-empty reply clears any old rows
                        // first, so a refresh or type change never mixes old and new results.
                        if (suggestList != null && !suggestList.isEmpty()) {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                //要展示的集合
                                mRecylerViewNewestReplyList.addAll(suggestList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                //要展示的集合
                                mRecylerViewNewestReplyList.addAll(suggestList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                            panDuanView();
                        } else {
                            // An empty first page empties the list and drops pageNum to 0, so the
                            // next load-more asks for page 1 again.
                            pageNum--;
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                recyclerAdapter.notifyDataSetChanged();
                            }
                            panDuanView();
                        }
                    }
                    // Both indicators are ended whether or not the page brought items.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();

                } else {
                    // On any code other than "1", both loading indicators are stopped and the
                    // server message is shown; the list and pageNum stay as they were.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case "/movement/app/listUserMovement.shtml":
                //芯友圈头部数据
                Alog.i("赵明", "芯友圈头部数据");
                Alog.i("芯友圈头部数据", String.valueOf(obj));
                // obj is turned back into JSON and parsed into XinQuanHeadBean; a null bean or an
                // empty or missing movement list is reported as a deleted post.
                XinQuanHeadBean xinQuanHeadBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), XinQuanHeadBean.class);
                if (xinQuanHeadBean == null || xinQuanHeadBean.getLisAppMovementDatas() == null || xinQuanHeadBean.getLisAppMovementDatas().size() == 0) {
                    UiUtils.getSingleToast(getApplicationContext(), "该帖子已被删除");
                } else {
                    // Only the first movement record is used to fill the detail screen's extras.
                    LisAppMovementDatas lisAppMovementDatas = xinQuanHeadBean.getLisAppMovementDatas().get(0);
                    intent = new Intent(getApplicationContext(), XinFriendDetailActivity.class);
                    intent.putExtra("pics", lisAppMovementDatas.getHdpUrl());
                    intent.putExtra("name", lisAppMovementDatas.getNickName());
                    intent.putExtra("usertype", lisAppMovementDatas.getUserType());
                    intent.putExtra("content", lisAppMovementDatas.getContent());
                    intent.putExtra("time", lisAppMovementDatas.getSendTime());
                    // The cast needs getFileIds to return an ArrayList at runtime; the list the
                    // parser builds is passed on as the "list_pics" extra.
                    intent.putStringArrayListExtra("list_pics", (ArrayList<String>) lisAppMovementDatas.getFileIds());
                    intent.putExtra("mid", lisAppMovementDatas.getId());
                    intent.putExtra("userid", lisAppMovementDatas.getUserId());
                    intent.putExtra("isCare", lisAppMovementDatas.getFavoriteFlag());
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    //List控件适配器
    class MyReportPopWindowAdapter extends BaseAdapter {
        /**
         * Popup labels; the activity's datas list is passed in, so labels and type mapping come
         * from the same source.
         */
        private final ArrayList<String> datas;

        public MyReportPopWindowAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // The null and empty checks make an empty menu report zero rows instead of failing.
            return datas == null || datas.isEmpty() ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null || datas.isEmpty() ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return datas == null || datas.isEmpty() ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder myViews;
            // A new row view is inflated only when none is recycled; its ViewHolder is kept in the
            // view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                System.out.println("为空：" + position);
                myViews = new ViewHolder();
                convertView = View.inflate(SeekParticularsActivity.this, R.layout.item_saixuan, null);
                myViews.tv_wenben = (TextView) convertView.findViewById(R.id.tv_wenben);
                myViews.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_tupian);

                convertView.setTag(myViews);
            } else {
                myViews = (ViewHolder) convertView.getTag();
            }
            if (datas == null || datas.isEmpty()) {
                myViews.tv_wenben.setVisibility(View.GONE);
                myViews.iv_tupian.setVisibility(View.GONE);

            } else {
                myViews.tv_wenben.setVisibility(View.VISIBLE);
                myViews.tv_wenben.setText(datas.get(position).toString());

                // The check mark goes on the row whose label equals the current title text, so
                // reopening the popup marks the type in use.
                String ss = tv_basetitle_title.getText().toString().trim();
                Alog.e(LOG, "获取文本框的文字为---ss---" + ss);
                if (datas.get(position).equals(ss)) {
                    //将图片设置为显示
                    myViews.iv_tupian.setVisibility(View.VISIBLE);
                    Glide.with(APP.getContext()).load(R.drawable.xuanzhong).into(myViews.iv_tupian);
                } else {
                    myViews.iv_tupian.setVisibility(View.GONE);
                }

            }
            return convertView;
        }
    }

    /**
     * Caches the label and check-mark views of one popup row.
     */
    static class ViewHolder {
        private TextView tv_wenben;
        private ImageView iv_tupian;
    }

    /**
     * Drop-down menu of post types; it is rebuilt each time the title is tapped, and every way of
     * closing it spins its arrow first.
     */
    public class ReportPopWindow extends BasePopWindow {
        private LinearLayout outlayout, ll_fanhuijians, ll_teizileixings;
        private ListView lv_tiezileixing;
        private ImageView iv_jiantous;
        private TextView tv_basetitle_titless_tiezi;

        public ReportPopWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            //下拉菜单的布局
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seek_particulars_teizi, null);

            // The popup inflates its own layout, which reuses the ids ll_fanhuijian and
            // ll_teizileixing from the main layout with separate listeners below.
            lv_tiezileixing = (ListView) root.findViewById(R.id.lv_tiezileixing);
            outlayout = (LinearLayout) root.findViewById(R.id.outlayout);
            lv_tiezileixing.setDivider(null);
            // Each row is drawn by MyReportPopWindowAdapter over the activity's datas list.
            lv_tiezileixing.setAdapter(new MyReportPopWindowAdapter(datas));

            //点击左上角返回事件
            ll_fanhuijians = (LinearLayout) root.findViewById(R.id.ll_fanhuijian);
            // Shows the current type label in the popup's title so the popup and the main title
            // bar match while it is open.
            ll_teizileixings = (LinearLayout) root.findViewById(R.id.ll_teizileixing);
            iv_jiantous = (ImageView) root.findViewById(R.id.iv_jiantous);
            tv_basetitle_titless_tiezi = (TextView) root.findViewById(R.id.tv_basetitle_titless_tiezi);
            tv_basetitle_titless_tiezi.setText(keywordsbkText);
            Alog.e(LOG, "设置标题文本内容------" + keywordsbkText);

            lv_tiezileixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    //保证datas集合不为空
                    if (datas == null || datas.isEmpty()) {
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_basetitle_title.setText(datas.get(position));
                                tv_basetitle_titless_tiezi.setText(datas.get(position));
                                keywordsbkText = datas.get(position);
                                //点击展示下拉菜单，动态设置图片的显示以及隐藏
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_tupian);
                                // Flips the check mark on the tapped row; other rows keep their
                                // state until the popup is rebuilt.
                                if (imageView.getVisibility() == View.VISIBLE) {
                                    imageView.setVisibility(View.GONE);
                                } else {
                                    imageView.setVisibility(View.VISIBLE);
                                    Glide.with(SeekParticularsActivity.this).load(R.drawable.xuanzhong).into(imageView);
                                }

                                // Turns the chosen label back into the type code, the reverse of
                                // the mapping in initView; for example "晒违章" sets bk to "swz".
                                String string = datas.get(position);
                                if ("全部帖子".equals(string)) {
                                    bk = "";
                                } else if ("圈子".equals(string)) {
                                    bk = "xq";
                                } else if ("芯芯之家".equals(string)) {
                                    bk = "xxzj";
                                } else if ("有问必答".equals(string)) {
                                    bk = "bbm";
                                } else if ("晒违章".equals(string)) {
                                    bk = "swz";
                                }
                                //这里做刷新操作
                                keywords = getIntent().getStringExtra("keywords");
                                // Restarts at page 1 with the new type, so Response replaces the
                                // list instead of appending; PostList reads the keyword from the
                                // intent, not from the keywords field.
                                pageNum = 1;
                                PostList();

                                // The popup is dismissed only after the 1 ms arrow rotation ends.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(iv_jiantous, "rotation",
                                        0, 180);
                                anim.setDuration(1);
                                anim.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        dismiss();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                anim.start();
                            }
                        });
                    }
                }
            });

            // A tap on the area around the menu closes the popup the same way a menu choice does,
            // without changing the type.
            outlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(iv_jiantous, "rotation",
                            0, 180);
                    anim.setDuration(1);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    anim.start();
                }
            });

            // The back button inside the popup closes both the popup and the activity.
            ll_fanhuijians.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    finish();
                }
            });
            // Tapping the popup's own title closes the popup, mirroring the title in the main
            // layout that opens it.
            ll_teizileixings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(iv_jiantous, "rotation",
                            0, 180);
                    anim.setDuration(1);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    anim.start();
                }
            });

            // The listeners above must be attached before the inflated view is handed to the popup
            // as its content.
            setContentView(root);
        }
    }

    //dp到px转换
    public int dip2px(int dip) {
        // Converts dp to pixels with the screen density and truncates toward zero, for example 40
        // dp at density 3.0 gives 120 px and at 1.5 gives 60 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return (int) applyDimension;
    }

    /**
     * Parse target for the movement lookup reply; only its list of movement records is read.
     */
    public class XinQuanHeadBean {

        private List<LisAppMovementDatas> lisAppMovementDatas;


        public List<LisAppMovementDatas> getLisAppMovementDatas() {
            return lisAppMovementDatas;
        }

        public void setLisAppMovementDatas(List<LisAppMovementDatas> lisAppMovementDatas) {
            this.lisAppMovementDatas = lisAppMovementDatas;
        }


    }

    /**
     * One movement record from the lookup reply; Response reads the avatar, nickname, user type,
     * content, send time, file ids, id, user id and favourite flag, and the other fields are
     * parsed but not read in this activity.
     */
    public class LisAppMovementDatas {

        private String commentCount;
        private String content;
        private String favoriteCount;
        private String favoriteFlag;
        private List<String> fileIds;
        private String followFlag;
        private String hdpUrl;
        private String id;
        private String momentType;
        private String nickName;
        private String rzclsl;
        private String sendTime;
        private String updateTime;
        private String userId;
        private String userLvl;
        private String userLvlinfo;
        private String userName;

        private String userType;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(String favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public String getFavoriteFlag() {
            return favoriteFlag;
        }

        public void setFavoriteFlag(String favoriteFlag) {
            this.favoriteFlag = favoriteFlag;
        }

        public List<String> getFileIds() {
            return fileIds;
        }

        public void setFileIds(List<String> fileIds) {
            this.fileIds = fileIds;
        }

        public String getFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(String followFlag) {
            this.followFlag = followFlag;
        }

        public String getHdpUrl() {
            return hdpUrl;
        }

        public void setHdpUrl(String hdpUrl) {
            this.hdpUrl = hdpUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMomentType() {
            return momentType;
        }

        public void setMomentType(String momentType) {
            this.momentType = momentType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRzclsl() {
            return rzclsl;
        }

        public void setRzclsl(String rzclsl) {
            this.rzclsl = rzclsl;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserLvl() {
            return userLvl;
        }

        public void setUserLvl(String userLvl) {
            this.userLvl = userLvl;
        }

        public String getUserLvlinfo() {
            return userLvlinfo;
        }

        public void setUserLvlinfo(String userLvlinfo) {
            this.userLvlinfo = userLvlinfo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }


}
