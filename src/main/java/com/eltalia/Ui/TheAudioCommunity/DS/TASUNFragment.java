/*
 * Shows a pageable two-column grid of entries and, in a header, an image banner, both filled from
 * the "/seven/app/getSevenList.shtml" reply. initView builds the views, starts a loading animation
 * and sends the first request. Pull-to-refresh and load-more only change pageno and resend.
 * Response is where the reply lands: on page 1 it replaces the banner and the grid, and on later
 * pages it appends to the grid. The grid list is shared by reference with TASUNViewAdapter, so
 * Response changes it in place and then notifies the adapter.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.PhonographicActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TASUNFragment extends BaseFragment implements View.OnClickListener {
    private XRecyclerView xRecyclerView;
    private View firstHeaderView;
    private ConvenientBanner banner;
    private View secondHeaderView;
    private TASUNViewAdapter recyclerAdapter;
    /*轮播数据的set集合*/
    private ArrayList<Map<String, Object>> viewPagerList;

    /*页面数据的set集合*/
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    /**
     * Banner image URLs, one per entry of viewPagerList and in the same order, so a banner click
     * position can index viewPagerList directly.
     */
    private List<String> imgList;
    /**
     * Last successful reply; onRefresh clears it before asking for page 1 again.
     */
    private Map<String, Object> map;
    /**
     * Page sent as "num". It starts at 1 and goes up before each load-more request. Response
     * brings it back down when that page comes back empty or fails, so the next load-more asks for
     * the same page again.
     */
    private int pageno;
    /**
     * The animation covers the content until the first reply, success or failure, hides it.
     */
    private FrameLayout fl_gif;//开始的动画
    private ImageView iv_gif;

    private final ImageView iv_sao;//右上角的扫描
    private AnimationDrawable animationDrawable;
    private ImageView iv_dashengliusheng;

    public TASUNFragment(ImageView iv_sao) {
        this.iv_sao = iv_sao;
    }

    /**
     * Leaves iv_sao null; a public no-argument constructor is what the platform uses when it
     * recreates a fragment.
     */
    public TASUNFragment() {
        this.iv_sao = null;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // initViews must run before initDates, which uses the recycler view and image view that
        // initViews looks up.
        viewPagerList = new ArrayList<>();
        imgList = new ArrayList<>();
        pageno = 1;
        initViews(view);
        initDates();
        // Sent once the views exist: without network the reply comes before PostList returns.
        PostList();
    }

    private void PostList() {
        // The page number goes as text under "num". The reply comes back through Response with
        // this same path as url, which is how Response picks its branch.
        Map<String, String> map = new HashMap<>();
        map.put("num", "" + pageno);
        getJsonUtil().PostJson(getHoldingActivity(), "/seven/app/getSevenList.shtml", map);
    }

    private void initViews(View view) {
        fl_gif = (FrameLayout) view.findViewById(R.id.fl_gif);
        iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        // getDrawable must return an AnimationDrawable for this cast; it is kept so Response can
        // stop it and hide fl_gif.
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        iv_dashengliusheng = (ImageView) view.findViewById(R.id.iv_dashengliusheng);
    }

    private void initDates() {
        iv_dashengliusheng.setOnClickListener(this);
        firstHeaderView = View.inflate(getHoldingActivity(), R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.tasun_fragment_header_view, null);
        mRecylerViewNewestReplyList = new ArrayList<>();
        // The adapter gets this very list, so Response fills it in place and calls
        // notifyDataSetChanged instead of handing over a new list.
        recyclerAdapter = new TASUNViewAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        // Two columns, matching the half-width cell size TASUNViewAdapter computes.
        GridLayoutManager layoutManager = new GridLayoutManager(getHoldingActivity(), 2, GridLayoutManager.VERTICAL, false);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so Response takes its replace branch rather than appending.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; Response undoes this if the page is empty or the
                // request fails. Example: with pageno 2, a load-more sends "3", and an empty list
                // brings pageno back to 2.
                pageno++;
                PostList();
            }
        });
        // The banner lives in the second header, so it is found there rather than in the fragment
        // layout.
        banner = (ConvenientBanner) secondHeaderView.findViewById(R.id.xxzj_home_cb);
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {

        // Only this one path is handled; replies for any other url fall through and are ignored.
        switch (url) {
            case "/seven/app/getSevenList.shtml":
                if (code.equals("1")) {
                    // The reply body is read as a map holding a "lunbo" list and a "list" list,
                    // both of maps; either may be missing.
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> lunbo = (ArrayList<Map<String, Object>>) map.get("lunbo");
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");

                    // Later pages: entries from both lunbo and list are appended to the grid, and
                    // the banner is left as it was.
                    if (pageno > 1) {
                        if (lunbo == null || lunbo.isEmpty()) {
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            mRecylerViewNewestReplyList.addAll(lunbo);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                        if (list == null || list.isEmpty()) {
                            // An empty page rolls the counter back so the next load-more retries
                            // this page number.
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            mRecylerViewNewestReplyList.addAll(list);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {

                        // Page 1 (first load or refresh): the banner and the grid are replaced,
                        // not appended to.
                        if (lunbo == null || lunbo.isEmpty()) {
                            // With no lunbo entries the banner is hidden but keeps its old pages,
                            // since neither viewPagerList nor imgList is touched.
                            if (banner != null) {
                                banner.setVisibility(View.GONE);
                                banner.notifyDataSetChanged();
                            }
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            // viewPagerList is replaced by lunbo before forAdvertisingImages
                            // rebuilds imgList from the same entries, keeping click positions
                            // aligned with images.
                            if (viewPagerList == null || viewPagerList.isEmpty()) {
                                viewPagerList.addAll(lunbo);
                            } else {
                                viewPagerList.clear();
                                viewPagerList.addAll(lunbo);
                            }
                            forAdvertisingImages(lunbo);
                            banner.notifyDataSetChanged();
                        }
                        // An empty or missing list on page 1 leaves the grid empty.
                        if (list == null || list.isEmpty()) {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                if (list != null) {
                                    mRecylerViewNewestReplyList.addAll(list);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(list);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(list);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both calls are made whichever action started the request, ending whichever
                    // indicator is showing; the first-load animation is then stopped and its frame
                    // hidden.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        fl_gif.setVisibility(View.GONE);
                    }
                } else {
                    // Failure: a load-more page number is rolled back, the lists are left
                    // untouched and msg is shown as a toast.
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        fl_gif.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds imgList from lunbo and configures the banner with it; an empty or null lunbo
     * returns before touching the banner.
     */
    private void forAdvertisingImages(ArrayList<Map<String, Object>> lunbo) {
        if (lunbo == null || lunbo.isEmpty()) {
            return;
        }
        if (imgList != null && !imgList.isEmpty()) {
            imgList.clear();
        }
        // Each entry's "wjlj" value is appended to a fixed base to form the image URL, one URL per
        // entry in lunbo order.
        for (Map<String, Object> map : lunbo) {
            imgList.add("http://media-host.example:8888/" + map.get("wjlj").toString());
        }

        // The height is set on the first draw pass, when the width is known, and the listener
        // removes itself so it runs once. Example: a width of 1080 with dip2Px(20) at 60 gives a
        // height of 540 - 60 = 480.
        banner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                banner.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.height = banner.getWidth() / 2 - UiUtils.dip2Px(20);
                banner.setLayoutParams(layoutParams);
                return true;
            }
        });
        // Each page gets a new LocalImageViewHolder. The dot indicator appears only for more than
        // one image, and pages turn every 2000 ms.
        banner.setPages(new CBViewHolderCreator<LocalImageViewHolder>() {
            @Override
            public LocalImageViewHolder createHolder() {
                return new LocalImageViewHolder();
            }
        }, imgList)
                .setPointViewVisible(pointIsVisible())
                .setPageIndicator(new int[]{R.drawable.indicator_point_up, R.drawable.indicator_point_down})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(2000)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent;
                        // position is the image's index in imgList, which was built from the same
                        // entries as viewPagerList.
                        String ggdjurl = (String) ((HashMap<String, Object>) viewPagerList.get(position)).get("gglj");
                        String ggfxnr = (String) ((HashMap<String, Object>) viewPagerList.get(position)).get("fxnr");
                        String ggfxtp = (String) ((HashMap<String, Object>) viewPagerList.get(position)).get("fxtp");
                        String ggfxbt = (String) ((HashMap<String, Object>) viewPagerList.get(position)).get("fxbt");
                        // Only an entry with a non-empty "gglj" opens ADWebViewActivity, with flag
                        // "3", an empty url and the four values as extras; other entries do
                        // nothing on click.
                        if (ggdjurl != null && ggdjurl.length() > 0) {
                            intent = new Intent(APP.getContext(), ADWebViewActivity.class);
                            intent.putExtra("flag", "3");
                            intent.putExtra("url", "");
                            intent.putExtra("ggdjurl", ggdjurl);
                            intent.putExtra("ggfxnr", ggfxnr);
                            intent.putExtra("ggfxtp", ggfxtp);
                            intent.putExtra("ggfxbt", ggfxbt);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tasun_fragment;
    }

    /**
     * Evaluated once when setPages runs, so it reflects the imgList just built.
     */
    private boolean pointIsVisible() {
        return imgList != null && imgList.size() > 1;
    }

    /**
     * Banner page view: one ImageView per holder, stretched to fill and loaded by Glide with the
     * page's URL.
     */
    public class LocalImageViewHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context)
                    .load(data)
                    .placeholder(R.drawable.img_load_loading)//缺省图
                    .error(R.drawable.img_load_faile)//加载失败的错误图
                    .into(imageView);
        }

    }

    @Override
    public void onClick(View v) {
        // Only iv_dashengliusheng is registered with this listener; it opens PhonographicActivity.
        switch (v.getId()) {
            case R.id.iv_dashengliusheng:
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), PhonographicActivity.class));
                break;
        }
    }
}
