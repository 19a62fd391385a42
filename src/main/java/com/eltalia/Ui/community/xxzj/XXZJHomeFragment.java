/*
 * Shows a community home screen: a pull-to-refresh, paginated topic list whose two header views
 * hold an auto-turning ad banner and a recommended-topics list. initView sets up the views,
 * adapters and click handlers, then calls PostList, which posts the current pageno to one
 * endpoint. The reply arrives in Response, which fills three shared lists (viewPagerList,
 * xRecyclerViewList, recyclerViewList) and imgList, the image addresses the banner shows. The
 * isRefresh and isLoadMore flags, set by the loading listener, tell Response which loader to
 * finish and whether to roll pageno back. A frame animation runs from initView until a reply for
 * that endpoint arrives.
 */
package com.eltalia.Ui.community.xxzj;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XXZJHomeFragment extends BaseFragment {

    private FrameLayout flGif;//显示Imageview的FrameLayout容器
    private ImageView ivGif;//显示gif动画的Imageview
    /**
     * Frame animation taken from ivGif's drawable in initView; Response stops it and hides flGif
     * on both the success and the failure path.
     */
    private AnimationDrawable animationDrawable;

    private View headerView1;
    private View headerView2;
    private XRecyclerView xRecyclerView;
    private RecyclerView recyclerview;
    private CircleImageView iv_refresh;
    private XXZJHomeAdapter xxzjHomeAdapter;//xrecyclerview填充数据的Adapter
    private XXZJRcvAdapter xxzjRcvAdapter;//推荐模块recyclerview填充数据的Adapter

    private ArrayList<HashMap<String, Object>> viewPagerList;//轮播图的数据
    private ArrayList<HashMap<String, Object>> xRecyclerViewList;//xrecyclerview的数据
    private ArrayList<HashMap<String, Object>> recyclerViewList;//推荐模块recyclerview的数据
    private ConvenientBanner banner;//轮播图控件
    private LinearLayout ll_head_gg;//轮播图和其下面的线
    private View xxzjLine;//轮播图下面的线
    private List<String> imgList;//轮播图的图片地址
    /**
     * True from a pull-to-refresh until Response calls refreshComplete; the first page-1 load in
     * initView leaves it false, so no refresh is completed for it.
     */
    private boolean isRefresh;
    /**
     * True from onLoadMore until Response handles that page; while it is set, an empty or failed
     * reply rolls pageno back by one so the next pull asks for the same page again.
     */
    private boolean isLoadMore;
    //标识xrecyclerview的pageNo
    int pageno = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xxzjhome;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        iv_refresh = (CircleImageView) view.findViewById(R.id.iv_refresh);//点击滑动xrecyclerview到顶部

        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        // The overlay is shown on every initView and is hidden only by Response, so a request that
        // never answers leaves the animation running.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs xxanima_car to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        //启动
        animationDrawable.start();

        //1.初始化控件
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xxzj_xrecyclerview);

        xRecyclerView.setHasFixedSize(true);
        //3.设置下拉 与 上拉 状态
        xRecyclerView.setPullRefreshEnabled(true);//true可以下拉刷新，false不可以下拉刷新
        xRecyclerView.setLoadingMoreEnabled(true);//true可以加载更多
        //4.设置 下拉 与 上拉 样式
        xRecyclerView.setRefreshProgressStyle(22);


        xRecyclerView.setLoadingMoreProgressStyle(7);

        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);//设置刷新时间可见

        //5.设置 布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        xRecyclerView.setLayoutManager(manager);
        //------------------------初始化容器---------------------------------------------
        xRecyclerViewList = new ArrayList<>();//填充xrecyclerview的列表数据
        // The lists are created before the adapters and banner that read them; Response only
        // clears and refills these same instances and never reassigns them, so the adapters keep
        // showing current data.
        recyclerViewList = new ArrayList<>();//填充推荐模块recyclerview的数据
        viewPagerList = new ArrayList<>();//填充轮播图的数据
        //------------------------xrecycleview相关---------------------------------------
        //6.设置 adapter
        xxzjHomeAdapter = new XXZJHomeAdapter(getContext(), xRecyclerViewList);
        xRecyclerView.setAdapter(xxzjHomeAdapter);
        //7.添加头布局 ( item )
        //顶部布局
        headerView1 = LayoutInflater.from(getContext()).inflate(R.layout.header_xxzj_home1, null);
        // Header order sets display order: headerView1 (banner and its line) sits above
        // headerView2 (recommended list), and both sit above the topic items.
        xRecyclerView.addHeaderView(headerView1);
        xxzjLine = headerView1.findViewById(R.id.xxzj_line);
        //轮播图
        banner = (ConvenientBanner) headerView1.findViewById(R.id.xxzj_home_cb);
        ll_head_gg = (LinearLayout) headerView1.findViewById(R.id.ll_head_gg);
        //中间布局
        headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.header_xxzj_home2, null);
        xRecyclerView.addHeaderView(headerView2);
        //中间布局中的recyclerview
        recyclerview = (RecyclerView) headerView2.findViewById(R.id.xxzj_recyclerview);

        //绘制前根据宽度设置轮播图的高度
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw, so the height is set once,
                // from the first measured width.
                banner.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();

                // Integer arithmetic in pixels: at density 3 with a 1080 px wide banner,
                // dip2Px(24)=72 and dip2Px(20)=60, so the height is (1080-72)/2-60 = 504-60 = 444
                // px.
                layoutParams.height = (banner.getWidth() - UiUtils.dip2Px(24)) / 2 - UiUtils.dip2Px(20);
                banner.setLayoutParams(layoutParams);
                return true;
            }
        });

        //网络中获取到轮播图的图片地址并填充到imgList集合中
        imgList = new ArrayList<>();
        //网络图片加载
        banner.setPages(
                new CBViewHolderCreator<LocalImageViewHolder>() {
                    // imgList is still empty when the pages are set; Response fills it later and
                    // calls banner.notifyDataSetChanged, and pointIsVisible() is false until then.
                    @Override
                    public LocalImageViewHolder createHolder() {
                        return new LocalImageViewHolder();
                    }
                }, imgList)
                //设置普通指示器
                .setPointViewVisible(pointIsVisible())
                .setPageIndicator(new int[]{R.drawable.indicator_point_up, R.drawable.indicator_point_down})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置自动切换（同时设置了切换时间间隔）
                .startTurning(2000)
                //设置点击监听
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes viewPagerList, which Response fills in the same order
                        // as imgList, so page i maps to ad i; an ad with a null or empty ggdjurl
                        // does nothing when tapped.
                        String ggdjurl = (String) viewPagerList.get(position).get("ggdjurl");
                        String ggfxnr = (String) viewPagerList.get(position).get("ggfxnr");
                        String ggfxtp = (String) viewPagerList.get(position).get("ggfxtp");
                        String ggfxbt = (String) viewPagerList.get(position).get("ggfxbt");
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

//        ----------------------recyclerview-------------------------------------------------
        //9.设置 布局管理器
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager1);
        //10.设置 adapter
        xxzjRcvAdapter = new XXZJRcvAdapter(getContext(), recyclerViewList);
        recyclerview.setAdapter(xxzjRcvAdapter);
        recyclerview.setFocusable(false);
//----------------------------------------以下是监听-------------------------------------------------
        //11.设置 监听事件
        //推荐模块点击事件
        xxzjRcvAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int i) {

                // i is the position inside the nested recommended list, which has no headers, so
                // it indexes recyclerViewList directly.
                HashMap<String, Object> map = recyclerViewList.get(i);
                //给bk赋值，传到详情页面。根据模块区别展不同的数据
                HashMap<String, Object> inMap = null;
                // A missing ssmk makes this switch throw NullPointerException; a value outside the
                // five cases leaves inMap null, which falls through to the toast below.
                switch ((String) map.get("ssmk")) {
                    case "xxzj":
                        inMap = (HashMap<String, Object>) map.get("xxzj");
                        break;
                    case "bbm":
                        inMap = (HashMap<String, Object>) map.get("bbm");
                        break;
                    case "swz":
                        inMap = (HashMap<String, Object>) map.get("swz");
                        break;
                    case "cyh":
                        inMap = (HashMap<String, Object>) map.get("cyh");
                        break;
                    case "ddd":
                        inMap = (HashMap<String, Object>) map.get("ddd");
                        break;
                    default:
                        break;
                }
                //如果有模块数据，并且当前模块不是生物钟
                if ((inMap != null && inMap.size() > 0) && !((String) map.get("ssmk")).equals("swz")) {
                    Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                    intent.putExtra("bk", (String) map.get("ssmk"));//都用ssmk来判断模块
                    intent.putExtra("url", (String) map.get("fwlj"));//用于分享的网址
                    intent.putExtra("ztid", (String) inMap.get("ztid"));//帖子的id
                    // inMap must contain a postCount map: if it is absent, the cast yields null
                    // and the get call throws NullPointerException.
                    intent.putExtra("fxtp", (String) ((HashMap) inMap.get("postCount")).get("fxtp"));//分享图片
                    intent.putExtra("fxbt", (String) ((HashMap) inMap.get("postCount")).get("fxbt"));//分享标题
                    intent.putExtra("fxfbt", (String) ((HashMap) inMap.get("postCount")).get("fxfbt"));//分享副标题
                    intent.putExtra("fxlj", (String) ((HashMap) inMap.get("postCount")).get("fxlj"));//加载的网页地址
                    startActivity(intent);
                } else if ((inMap != null && inMap.size() > 0) && ((String) map.get("ssmk")).equals("swz")) {
                    //当前模块是生物钟时
                    Intent intent = new Intent(getHoldingActivity(), SWZDetailActivity.class);
                    intent.putExtra("bk", (String) map.get("ssmk"));
                    intent.putExtra("fxtp", (String) ((HashMap) inMap.get("postCount")).get("fxtp"));//分享图片
                    intent.putExtra("fxlj", (String) ((HashMap) inMap.get("postCount")).get("fxlj"));//分享链接
                    intent.putExtra("fxbt", (String) ((HashMap) inMap.get("postCount")).get("fxbt"));//分享标题
                    intent.putExtra("fxfbt", (String) ((HashMap) inMap.get("postCount")).get("fxfbt"));//分享副标题
                    intent.putExtra("ztid", (String) inMap.get("ztid"));//帖子的id
                    getHoldingActivity().startActivity(intent);

                } else {
                    // Reached when ssmk is unrecognised or its module map is null or empty.
                    UiUtils.getSingleToast(getContext(), "木有跳转数据哦");
                }

            }
        });
        //xrecyclerview列表点击事件
        xxzjHomeAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int i) {
                // Each topic item must carry a postCount map; bk is always "xxzj", and both url
                // and fxlj carry the same fxlj value.
                HashMap<String, String> postCount = (HashMap<String, String>) xRecyclerViewList.get(i).get("postCount");
                Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                intent.putExtra("bk", "xxzj");
                intent.putExtra("url", postCount.get("fxlj"));//分享的链接
                intent.putExtra("ztid", (String) xRecyclerViewList.get(i).get("ztid"));//帖子的id

                intent.putExtra("fxtp", postCount.get("fxtp"));//分享图片
                intent.putExtra("fxbt", postCount.get("fxbt"));//分享标题
                intent.putExtra("fxfbt", postCount.get("fxfbt"));//分享副标题
                intent.putExtra("fxlj", postCount.get("fxlj"));//加载的网页地址
                startActivity(intent);
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes Response take its page-1 branch, replacing the lists
                // instead of appending to them.
                pageno = 1;
                isRefresh = true;
                PostList();//下拉刷新重新请求第1页数据

            }

            @Override
            public void onLoadMore() {
                // pageno is raised before the request, so Response sees the page being loaded; for
                // example 2 becomes 3 here, and an empty or failed reply sets it back to 2.
                isLoadMore = true;
                pageno++;
                PostList();
            }
        });

        //页面滚动到顶部
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            // The button is visible only after page 2 has loaded; refresh runs only when
            // getScrollState() reports 0 (idle) at the moment of the click.
            @Override
            public void onClick(View view) {
                //只有加载过更多页时才处理
                if (pageno > 1) {
                    //平滑滚动
                    xRecyclerView.smoothScrollToPosition(0);
                    //当滚动状态为0（静止）时才刷新
                    if (xRecyclerView.getScrollState() == 0) {
                        //刷新至第1页
                        xRecyclerView.refresh();
                    }

                }

            }
        });

        // The first load runs with both flags false and pageno 1, so Response fills all three
        // parts without finishing any loader.
        PostList();
    }

    //ConvenientBanner显示指示器方法banner.setPointViewVisible(pointIsVisible())
    private boolean pointIsVisible() {
        // Dots show only for two or more images; null, empty or single-image lists give false.
        return imgList != null && imgList.size() > 1;
    }

    //    ----------------------------------------------------请求Posturl------------------------
    private void PostList() {

        Car car = new Car();
        // Only the page number is sent, as a string, e.g. "3".
        car.pageno = pageno + "";
        //开始请求
        String Posturl = "/topicxxzj/app/index.shtml";
        // The reply comes back through Response with this same path as url, so the string must
        // match the case label there.
        getJsonUtil().PostJson(getHoldingActivity(), Posturl, car);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {


        // Only this one endpoint is handled; replies for any other url are ignored.
        switch (url) {
            case "/topicxxzj/app/index.shtml":
                // Only code "1" counts as success; every other code takes the failure branch
                // below.
                if (code.equals("1")) {

                    // This reads the field pageno, not the reply's: the scroll-to-top button
                    // appears with the first load-more (page 2), hides on page 1, and for pages 3
                    // and up keeps its current visibility.
                    if (pageno == 2) {

                        iv_refresh.setVisibility(View.VISIBLE);
                    } else if (pageno == 1) {

                        iv_refresh.setVisibility(View.GONE);
                    }
                    //1.获得obj对象
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    //2.获取各部分的数据源
                    ArrayList<HashMap<String, Object>> topicList = (ArrayList<HashMap<String, Object>>) map.get("topicList");//xrecyclerview的item数据源
                    ArrayList<HashMap<String, Object>> tjTopicList = (ArrayList<HashMap<String, Object>>) map.get("tjTopicList");//轮播图底下的推荐模块
                    ArrayList<HashMap<String, Object>> ggwList = (ArrayList<HashMap<String, Object>>) map.get("ggwList");//轮播图广告

                    // A reply with no topics and neither of the other lists ends both loaders;
                    // pageno is rolled back only for a load-more, e.g. from 3 to 2.
                    if ((topicList == null || topicList.size() == 0) && tjTopicList == null && ggwList == null) {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        if (isLoadMore) {
                            isLoadMore = false;
                            pageno--;
                        }

                    } else {

                        // Branches on the reply's own pageno, which must be a String or this
                        // throws; "1" replaces every list, any other value appends topics.
                        if (((String) map.get("pageno")).equals("1")) {

                            //添加到列表中
                            if (topicList != null) {
                                // clear and addAll keep the instance the adapter holds, so
                                // notifyDataSetChanged shows the new rows.
                                xRecyclerViewList.clear();
                                xRecyclerViewList.addAll(topicList);
                                xxzjHomeAdapter.notifyDataSetChanged();

                            }
                            //添加到推荐模块中
                            if (tjTopicList != null) {
                                recyclerViewList.clear();
                                recyclerViewList.addAll(tjTopicList);
                                xxzjRcvAdapter.notifyDataSetChanged();
                            }
                            //添加到轮播图中
                            if (ggwList != null && ggwList.size() > 0) {
                                ll_head_gg.setVisibility(View.VISIBLE);
                                banner.setVisibility(View.VISIBLE);//显示轮播图
                                xxzjLine.setVisibility(View.VISIBLE);//显示线

                                viewPagerList.clear();
                                viewPagerList.addAll(ggwList);
                                imgList.clear();
                                //把服务器给的路径 拼成网络图片的连接填充到imagelist里面
                                for (int i = 0; i < viewPagerList.size(); i++) {

                                    // Each image address is a fixed host prefix plus the entry's
                                    // ggtpurl, added in viewPagerList order so banner clicks map
                                    // to the right ad.
                                    imgList.add("http://img.example:8888/" + viewPagerList.get(i).get("ggtpurl"));

                                }

                                //只有一张图时不滚动
                                if (imgList.size() == 1) {
                                    //停止轮播
                                    banner.stopTurning();
                                    // With one image, turning stops and looping is turned off;
                                    // with two or more, looping is on and turning restarts every
                                    // 2000 ms.
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(false);

                                } else {
                                    //多张图时滚动
                                    banner.notifyDataSetChanged();
                                    banner.setCanLoop(true);
                                    banner.startTurning(2000);

                                }
                                // The dot setting is checked again because imgList has just been
                                // refilled.
                                banner.setPointViewVisible(pointIsVisible());
                                banner.notifyDataSetChanged();
                                // Scrolls the outer list back to its top after a page-1 reply that
                                // carried ads.
                                xRecyclerView.scrollToPosition(0);

                            } else {
                                ll_head_gg.setVisibility(View.GONE);
                                banner.setVisibility(View.GONE);//隐藏轮播图
                                xxzjLine.setVisibility(View.GONE);//隐藏线

                            }


                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                            }


                        } else {
                            //添加到列表中

                            if (isLoadMore && (topicList == null || topicList.size() == 0)) {
                                // A load-more that returns no topics steps pageno back, e.g. 4 to
                                // 3, so the next pull asks for page 4 again.
                                pageno--;
                            }
                            // Each block below clears isLoadMore, so only the first matching block
                            // in this reply runs its isLoadMore branch: tjTopicList replaces the
                            // recommended list only when topicList is null.
                            if (topicList != null && isLoadMore) {
                                xRecyclerViewList.addAll(topicList);
                                xxzjHomeAdapter.notifyDataSetChanged();
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                            }
                            //添加到推荐模块中
                            if (tjTopicList != null && isLoadMore) {
                                recyclerViewList.clear();
                                recyclerViewList.addAll(tjTopicList);
                                xxzjRcvAdapter.notifyDataSetChanged();
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                            }
                            //添加到轮播图中
                            if (ggwList != null) {
                                // Both branches rebuild the banner from ggwList, clear isLoadMore
                                // and end the load-more; here only ll_head_gg is made visible, and
                                // banner and xxzjLine keep the visibility set by the last page-1
                                // reply.
                                if (isLoadMore) {

                                    ll_head_gg.setVisibility(View.VISIBLE);
                                    viewPagerList.clear();
                                    viewPagerList.addAll(ggwList);
                                    imgList.clear();
                                    for (int i = 0; i < viewPagerList.size(); i++) {

                                        imgList.add("http://img.example:8888/" + viewPagerList.get(i).get("ggtpurl"));

                                    }

                                    //只有一张图时不滚动
                                    if (imgList.size() == 1) {
                                        //停止轮播
                                        banner.stopTurning();
                                        banner.notifyDataSetChanged();
                                        banner.setCanLoop(false);
                                    } else {
                                        //多张图时滚动
                                        banner.notifyDataSetChanged();
                                        banner.setCanLoop(true);
                                        banner.startTurning(2000);
                                    }
                                    banner.setPointViewVisible(pointIsVisible());
                                    banner.notifyDataSetChanged();
                                    isLoadMore = false;
                                    xRecyclerView.loadMoreComplete();
                                } else {

                                    ll_head_gg.setVisibility(View.VISIBLE);
                                    viewPagerList.clear();
                                    viewPagerList.addAll(ggwList);
                                    imgList.clear();
                                    for (int i = 0; i < viewPagerList.size(); i++) {

                                        imgList.add("http://img.example:8888/" + viewPagerList.get(i).get("ggtpurl"));

                                    }

                                    //只有一张图时不滚动
                                    if (imgList.size() == 1) {
                                        //停止轮播
                                        banner.stopTurning();
                                        banner.notifyDataSetChanged();
                                        banner.setCanLoop(false);
                                    } else {
                                        //多张图时滚动
                                        banner.notifyDataSetChanged();
                                        banner.setCanLoop(true);
                                        banner.startTurning(2000);
                                    }
                                    banner.setPointViewVisible(pointIsVisible());
                                    banner.notifyDataSetChanged();
                                    isLoadMore = false;
                                    xRecyclerView.loadMoreComplete();
                                }
                            }

                        }

                    }
                    //无论是否有数据获取到，都要把动画和framlayout关掉
                    animationDrawable.stop();
                    // Runs after every successful reply for this endpoint, whether or not it
                    // carried data.
                    flGif.setVisibility(View.GONE);
                } else {
                    // Any failure, "10000" included, shows the message and ends a pending refresh
                    // or load-more.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        // Undoes the increment from onLoadMore, e.g. 3 back to 2, so the failed
                        // page is asked for again.
                        pageno--;
                        xRecyclerView.loadMoreComplete();
                    }
                    //关闭动画
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }

                break;
        }
    }

    //填充轮播图的holder
    public class LocalImageViewHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        /**
         * Set in createView and used by UpdateUI, so each holder needs createView before UpdateUI;
         * each banner page has its own holder and image view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // data is the full address built in Response; Glide shows the loading drawable until
            // the image arrives and the failure drawable if it can't be loaded.
            Glide.with(context).load(data).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView);
        }
    }
}
