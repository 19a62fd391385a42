/*
 * Shows the signed-in user's question-and-answer entries as a paged list loaded from the server.
 * onCreate builds the views, starts a loading animation and posts page 1. Pull-to-refresh resets
 * the page to 1 and load-more advances it; each sets a flag that tells Response whether to replace
 * or append the rows. Response reads the rows from the nested reply, updates dataList (which the
 * adapter shares), shows the empty view when there is nothing to show, and steps the page back
 * when a load-more returns nothing or fails.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.find.ActivCenterXRecyclerViewNewAdapter;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 我的问答
 */
public class JoinQuestionMainActivity extends JsonActivity {
    /**
     * Request path; Response also switches on it to tell which reply arrived.
     */
    private static final String DATE_URL = "/actInfo/app/myQaListApp.shtml";

    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private ActivCenterXRecyclerViewNewAdapter activCenterXRecyclerViewNewAdapter;
    /**
     * The adapter is built with this same list object, so clear/addAll followed by
     * notifyDataSetChanged is enough to refresh what is shown.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Page sent with each request, starting at 1. Response steps it back when a load-more returns
     * no rows or fails, so the next load-more asks for the same page again. Example: load-more
     * moves 2 to 3, page 3 comes back empty, Response sets it back to 2, and the next pull asks
     * for 3 again.
     */
    private int pageno = 1;
    /**
     * Set by onLoadMore and cleared in Response once the footer is completed; while set, Response
     * appends instead of replacing.
     */
    private boolean isLoadMore;
    /**
     * Set by onRefresh and cleared in Response once the header is completed; while set, Response
     * replaces the rows.
     */
    private boolean isRefresh;
    private LinearLayout ll_default;
    private FrameLayout fl_gif;
    private ImageView iv_gif;
    private AnimationDrawable animationDrawable;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case DATE_URL:
                if ("1".equals(code)) {
                    // Code "1" means success. The casts expect obj to be a map holding a
                    // "listUserQa" map; if that map is absent, the second get throws
                    // NullPointerException, while a missing "list" only yields null and reaches
                    // the empty branches below.
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((HashMap<String, Object>) obj).get("listUserQa")).get("list");
                    // The list is shown by default; the empty-result branches below switch back to
                    // the default view.
                    ll_default.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);

                    // With neither flag set (the first load from onCreate), the reply replaces the
                    // rows, just as a refresh does.
                    if (isRefresh) {
                        //刷新
                        if (list != null && list.size() > 0) {
                            dataList.clear();
                            dataList.addAll(list);
                            activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                        } else {
                            ll_default.setVisibility(View.VISIBLE);
                            xRecyclerView.setVisibility(View.GONE);
                            UiUtils.getSingleToast(this, "已经全部加载完毕");
                        }
                    } else if (isLoadMore) {
                        //加载
                        if (list != null && list.size() > 0) {
                            dataList.addAll(list);
                            activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page means there are no more rows, so the page counter goes
                            // back to the last page that had rows.
                            pageno--;
                            UiUtils.getSingleToast(this, "已经全部加载完毕");
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            dataList.clear();
                            dataList.addAll(list);
                            activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                        } else {
                            ll_default.setVisibility(View.VISIBLE);
                            xRecyclerView.setVisibility(View.GONE);
                            UiUtils.getSingleToast(this, "已经全部加载完毕");
                        }
                    }

                    // Completes the XRecyclerView header or footer indicator. Clearing the flags
                    // means a later reply counts as a first load unless a listener sets them
                    // again.
                    if (isRefresh) {
                        xRecyclerView.refreshComplete();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        xRecyclerView.loadMoreComplete();
                        isLoadMore = false;
                    }
                    // The loading animation started in initView stops on success here and on
                    // failure below.
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                } else {
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                    UiUtils.getSingleToast(this, msg);
                    if (isRefresh) {
                        xRecyclerView.refreshComplete();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        // A failed load-more also rolls the page back, so the next pull asks for
                        // the same page.
                        pageno--;
                        xRecyclerView.loadMoreComplete();
                        isLoadMore = false;
                    }
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is supplied; the screen comes from setContentView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_question_main);
        initView();
        // initView must run before the first request, because Response uses the views and the
        // animation it sets up.
        PostList();
    }

    private void PostList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(this, "userid"));
        // The page number is sent as a string.
        map.put("pageno", pageno + "");
        getJsonUtil().PostJson(this, DATE_URL, map);
    }

    private void initView() {
        setTitleText("参与问答");

        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        // The cast expects xxanima_car to be an animation-list drawable.
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();

        setRightText("我的奖品");
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入“我的奖品”列表页面
                Intent intent = new Intent(JoinQuestionMainActivity.this, MyPrizeActivity.class);
                startActivity(intent);
            }
        });

        ll_default = (LinearLayout) findViewById(R.id.ll_default);

        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(manager);
        activCenterXRecyclerViewNewAdapter = new ActivCenterXRecyclerViewNewAdapter(this, dataList);
        xRecyclerView.setAdapter(activCenterXRecyclerViewNewAdapter);
        // The two placeholder headers shift adapter positions, which is why onItemClick subtracts
        // 3.
        View firstHeader = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        View secondHeader = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(firstHeader);
        xRecyclerView.addHeaderView(secondHeader);

        activCenterXRecyclerViewNewAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position counts the refresh header and the two placeholder headers.
                HashMap<String, Object> map = dataList.get(position - 3);
                // Example: a tap at adapter position 3 reads dataList index 0. Its "id" value is
                // turned into a string and sent to the detail screen with flag "0".
                Intent intent = new Intent(JoinQuestionMainActivity.this, ActivDetailActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("id", map.get("id") + "");
                startActivity(intent);
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at page 1.
                pageno = 1;
                PostList();
                isRefresh = true;
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                pageno++;
                // The page was already advanced; Response steps it back if that page turns out
                // empty or the request fails.
                PostList();
                isLoadMore = true;
            }
        });
    }
}
