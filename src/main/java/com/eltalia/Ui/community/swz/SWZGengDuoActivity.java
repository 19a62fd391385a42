/*
 * Shows a paged list of posts from /topicswz/app/moreBztj.shtml, sorted by one of three tabs that
 * are sent as pxlx 1, 2 or 3. PostList sends userid, the current pageno and the tab. Response
 * replaces or extends recyclerAdapterList with the reply's swzList, redraws the adapter and
 * advances pageno. Two flags, set by the pull listener for pull-to-refresh and load-more, tell
 * Response which request a reply answers and which XRefreshView animation to stop. Tapping a tab
 * resets pageno to 1 and reloads.
 */
package com.eltalia.Ui.community.swz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**更多-更多界面
 */
public class SWZGengDuoActivity extends JsonActivity implements View.OnClickListener{
    /**
     * 切换3个不同的显示的顶部标题栏,，一进入界面默认那个就选中哪个
     */
    private RadioButton rbtn_swz_main_newest_reply, rbtn_swz_main_newest_comment, rbtn_swz_main_comfort;
    /**
     * 用户id
     */
    private String userid;
    /**
     * 查询第一个界面需要的pageno参数 、刷新不变化数值、加载更多随着变化
     */
    private int pageno;
    /**
     * 切换3个不同的显示的顶部标题栏，不同的索引
     */
    private String Fragment_tab;
    /**
     * 返回按钮
     */
    private ImageView  iv_limit_back;
    /**
     * LOG
     */
    public String LOG = "SWZGengDuoActivity";
    /**
     * 1 线性显示 ，不需要网格，
     */
    private LinearLayoutManager manager;
    /**
     * 下拉刷新初始化XRefreshView
     */
    private XRefreshView xrefreshview;
    /**
     * 列表控件RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 晒违章第一个界面主板式的列表适配器
     */
    private SWZRecyclerViewAdapter recyclerAdapter;
    /**
     * 发帖
     */
    private RelativeLayout rl_fatie;
    /**
     * 晒违章第一个界面，主板式列表，数据集合Map
     */
    private ArrayList<Map<String,Object>> recyclerAdapterList;
    /**
     * Holds the last reply body. Response reads it, and it is cleared when a pull-to-refresh
     * starts.
     */
    private HashMap<String,Object> map;
    /**
     * 下拉刷新的时候，会不会加载更多的时候，不然下拉刷新走了加载更多
     */
    private boolean XIALASHUSXINPANDUAN=false;
    //    加载更多标识
    private boolean JIAZAIGENGDUO =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swz_geng_duo_activity);
        ExitUtil.getInstance().addActivity(this);
        //用户id
        userid= ShareUtil.getString(this,"userid");
        // Pages count from 1. After each handled reply, pageno names the next page to request.
        pageno = 1;
        // Tab 1 matches the radio button that initDeta checks by default.
        Fragment_tab="1";
        initView();
        initDeta();
        // First load: no flag is set, so Response takes the branch keyed on the reply's pageno
        // being 1.
        PostList();
    }
    /**
     * 查询第一个界面
     */
    private void PostList() {
        /**查询第一个界面*/
        Car car=new Car();
        car.userid=userid;
        car.pageno=pageno+"";
        car.pxlx=Fragment_tab;
        // The answer comes back to Response under this same path.
        getJsonUtil().PostJson(this, "/topicswz/app/moreBztj.shtml", car);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/topicswz/app/moreBztj.shtml":
                // Only code "1" changes the list. Any other reply leaves it as it is and closes a
                // pending refresh or load-more.
                if(code.equals("1")) {
                    map=(HashMap) obj;
                    // swzList is read as a list of maps, one per row shown by
                    // SWZRecyclerViewAdapter.
                    ArrayList<Map<String, Object>> swzList= (ArrayList<Map<String, Object>>) map.get("swzList");
                    Alog.e(LOG,"晒违章集合"+swzList.size());
                    //下拉显示的回调页面数据，为了下次的上拉
                    if(XIALASHUSXINPANDUAN) {
                        UiUtils.getSingleToast(APP.getContext(), "加载网络成功");
                        recyclerAdapterList.clear();
                        recyclerAdapterList.addAll(swzList);
                        Alog.e(LOG,"下拉刷新请求的数据:"+obj.toString());
                        recyclerAdapter.notifyDataSetChanged();
                        xrefreshview.stopRefresh();
                        XIALASHUSXINPANDUAN =false;
                        pageno++;
                    }
                    // 查询第一个界面，回调页面数据
                    else if((map.get("pageno")+"").equals("1")){
                        recyclerAdapterList.clear();
                        recyclerAdapterList.addAll(swzList);
                        recyclerAdapter.notifyDataSetChanged();
                        pageno++;
                    }
                    // The reply's pageno must parse as an integer here. Rows are appended only
                    // when that page is above 1 and a load-more is pending. For example, a page 2
                    // reply adds its rows after page 1, and pageno goes from 2 to 3.
                    if (Integer.parseInt(map.get("pageno") + "") > 1) {
                        if(JIAZAIGENGDUO) {
                            Alog.e(LOG, "加载更多添加数据了");
                            recyclerAdapterList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                            xrefreshview.stopLoadMore();
                            pageno++;
                            JIAZAIGENGDUO = false;
                        }

                    }
                } else {
                    // On any other reply, each pending animation is still stopped and its flag
                    // reset, so the next pull or load can start.
                    if (XIALASHUSXINPANDUAN) {
                        xrefreshview.stopRefresh();
                        XIALASHUSXINPANDUAN = false;
                    }
                    if (JIAZAIGENGDUO) {
                        xrefreshview.stopLoadMore();
                        JIAZAIGENGDUO = false;
                    }
                }
                break;
        }
    }

    /**
     * 初始化布局控件
     */
    public void initView(){
        iv_limit_back=(ImageView) findViewById(R.id.iv_limit_back);
        //第一个界面，初始化普通列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_swz);
        //顶部的切换显示的三个标签
        rbtn_swz_main_newest_reply=(RadioButton) findViewById(R.id.rbtn_swz_main_newest_reply);
        rbtn_swz_main_newest_comment=(RadioButton) findViewById(R.id.rbtn_swz_main_newest_comment);
        rbtn_swz_main_comfort=(RadioButton) findViewById(R.id.rbtn_swz_main_comfort);
        rl_fatie=(RelativeLayout) findViewById(R.id.rl_fatie);
        xrefreshview=(XRefreshView) findViewById(R.id.xrefreshview);
    }
    /**
     * 初始化数据
     */
    public void initDeta(){
        //一进来先选中第一个最新回复为默认
        rbtn_swz_main_newest_reply.setChecked(true);
        // The adapter below is built on this list; Response changes the list and then calls
        // notifyDataSetChanged.
        recyclerAdapterList=new ArrayList<>();
        //返回
        iv_limit_back.setOnClickListener(this);
        //切换3个不同的显示列表
        rbtn_swz_main_newest_reply.setOnClickListener(this);
        rbtn_swz_main_newest_comment.setOnClickListener(this);
        rbtn_swz_main_comfort.setOnClickListener(this);
        //发帖
        rl_fatie.setOnClickListener(this);

        /***************第一个界面，非网格主版式 **/
        //1 线性显示 ，不需要网格，
        manager = new LinearLayoutManager(this);
        //先默认垂直滚动
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        /* 3 添加适配器-晒违章第一个界面主地址列表**/
        Alog.e(LOG,"recyclerAdapter准备添加数据了");
        recyclerAdapter=new SWZRecyclerViewAdapter(SWZGengDuoActivity.this,recyclerAdapterList);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(manager);
        /** 下拉刷新 */
        xrefreshview.setPinnedTime(1000);
        //上加载
        xrefreshview.setPullLoadEnable(true);
        //解除冲突
        xrefreshview.setMoveForHorizontal(true);
        // Both callbacks just set their flag and reuse PostList; the flag is what lets Response
        // tell the replies apart.
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                XIALASHUSXINPANDUAN = true;
                // Refresh always asks for page 1 of the current tab.
                pageno = 1;
                // Drops the previous reply before the new request goes out.
                if(map!=null && map.size()!=0){
                    map.clear();
                }
                PostList();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // pageno is left as is, since it already points past the last page shown.
                JIAZAIGENGDUO=true;
                PostList();
            }
        });
    }


    @Override
    public boolean hasTitle() {
        return false;
    }


    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_limit_back:
                finish();
                break;
            case R.id.rbtn_swz_main_newest_reply:
                if (!rbtn_swz_main_newest_reply.isChecked()) {
                    rbtn_swz_main_newest_reply.setChecked(true);
                }
                // Restarting at page 1 makes the reply carry pageno 1, so Response replaces the
                // list rather than adding to it.
                pageno = 1;
                // The tab code is sent as pxlx; the other two tabs send 2 and 3.
                Fragment_tab="1";
                PostList();
                break;
            case R.id.rbtn_swz_main_newest_comment:
                if (!rbtn_swz_main_newest_comment.isChecked()) {
                    rbtn_swz_main_newest_comment.setChecked(true);
                }
                pageno=1;
                // Second tab: same reset, sorted by code 2.
                Fragment_tab="2";
                PostList();
                break;
            case R.id.rbtn_swz_main_comfort:
                if (!rbtn_swz_main_comfort.isChecked()) {
                    rbtn_swz_main_comfort.setChecked(true);
                }
                pageno=1;
                // Third tab: same reset, sorted by code 3.
                Fragment_tab="3";
                PostList();
                break;
            //发帖
            case R.id.rl_fatie:
               // Posting only shows a toast; no request is sent.
               UiUtils.getSingleToast(this,"发帖还在调试中");
                break;
        }
    }
}
