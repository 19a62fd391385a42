/*
 * Loads a paged list of activities from the server into a pull-to-refresh list, and opens a detail
 * screen when an item is tapped. onCreate builds the views, starts a loading animation and posts
 * page 1. The listener's refresh and load-more callbacks change pageno, post again and set a mode
 * flag. Response handles the server reply: it reads that flag to replace or extend dataList, which
 * the adapter shares, then ends the list's spinner, clears the flag and hides the animation.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动中心
 */

public class ActivCenterActivity extends JsonActivity {

    /**
     * Request path for the list; it is also the key Response switches on.
     */
    private static final String HDURL = "/actInfo/app/listAppActInfo.shtml";
    private List<HashMap<String, Object>> dataList=new ArrayList<>();
    private XRecyclerView xRecyclerView_now;
    private ActivCenterXRecyclerViewNewAdapter activCenterXRecyclerViewNewAdapter;
    private AnimationDrawable animationDrawable;
    private FrameLayout fl_gif;
    private ImageView iv_gif;
    private LinearLayoutManager manager;
    /**
     * Page number sent with each request: it starts at 1, is reset to 1 on refresh and is raised
     * by one on load more.
     */
    private int pageno=1;
    /**
     * Set by the refresh and load-more callbacks so that Response knows whether to replace or
     * append; both are false for the first load from onCreate.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
       // Only code "1" counts as success; any other code shows the server's message instead.
       if("1".equals(code)){
           switch (url) {
               case HDURL:
                   if(obj!=null){
                       // The reply is expected as a map holding "pagerActInfo", whose "list" entry
                       // carries this page's rows.
                       HashMap<Object,Object> map= (HashMap<Object, Object>) ((HashMap) obj).get("pagerActInfo");
                       ArrayList<HashMap<String, Object>> list= (ArrayList<HashMap<String, Object>>) map.get("list");
                       if(isRefresh){
                           if(list!=null&&list.size()>0){
                               dataList.clear();
                               dataList.addAll(list);
                               activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                           }else {
                               UiUtils.getSingleToast(this,"已经全部加载完毕");
                           }
                       }else if(isLoadMore){
                           // Appending keeps earlier pages. An empty page means there is no more
                           // data, so the page number is stepped back and the next load more asks
                           // for the same page again: if page 3 comes back empty, pageno returns
                           // to 2, and the next scroll asks for 3 again.
                           if(list!=null&&list.size()>0) {
                               dataList.addAll(list);
                               activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                           }else {
                               pageno--;
                               UiUtils.getSingleToast(this,"已经全部加载完毕");
                           }
                       }else {
                           // First load from onCreate behaves like a refresh and replaces whatever
                           // dataList holds.
                           if(list!=null&&list.size()>0){
                               dataList.clear();
                               dataList.addAll(list);
                               activCenterXRecyclerViewNewAdapter.notifyDataSetChanged();
                           }else {
                               UiUtils.getSingleToast(this,"已经全部加载完毕");
                           }
                       }
                   }else {
                       UiUtils.getSingleToast(this,"已经全部加载完毕");
                   }
                   // The spinners end after the data branch so they stop on both filled and empty
                   // pages. Each flag is cleared so the next reply is read in the right mode.
                   if(isRefresh){
                       xRecyclerView_now.refreshComplete();
                       isRefresh=false;
                   }
                   if(isLoadMore){
                        xRecyclerView_now.loadMoreComplete();
                       isLoadMore=false;
                   }
                   break;
               default:
                   break;
           }
           // Hides the loading overlay shown by initView once a success reply arrives.
           animationDrawable.stop();
           fl_gif.setVisibility(View.GONE);
       }else {
           animationDrawable.stop();
           fl_gif.setVisibility(View.GONE);
           UiUtils.getSingleToast(this,msg);
           if(isRefresh){
               xRecyclerView_now.refreshComplete();
               isRefresh=false;
           }
           if(isLoadMore){
               // A failed load more undoes the increment from onLoadMore, so the same page is
               // asked for again next time.
               pageno--;
               xRecyclerView_now.loadMoreComplete();
               isLoadMore=false;
           }
       }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activ_detail);
        initView();
        PostList();
    }

    private void PostList() {
        HashMap<Object,Object> map=new HashMap<>();
        // The page number is sent as a string field.
        map.put("pageno",pageno+"");
        getJsonUtil().PostJson(this, HDURL, map);
    }

    private void initView() {
        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        // The drawable set above must be an AnimationDrawable for this cast to succeed.
        animationDrawable= (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
        setTitleText("问答活动");
        xRecyclerView_now = (XRecyclerView) findViewById(R.id.xRecyclerView_now);
        xRecyclerView_now.setHasFixedSize(true);
        manager = new LinearLayoutManager(this);
        xRecyclerView_now.setLayoutManager(manager);
        xRecyclerView_now.setPullRefreshEnabled(true);
        xRecyclerView_now.setLoadingMoreEnabled(true);
        xRecyclerView_now.setRefreshProgressStyle(22);
        xRecyclerView_now.setLoadingMoreProgressStyle(7);
        xRecyclerView_now.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // The adapter keeps the same dataList, so Response only edits the list and then calls
        // notifyDataSetChanged.
        activCenterXRecyclerViewNewAdapter = new ActivCenterXRecyclerViewNewAdapter(this,dataList);
        xRecyclerView_now.setAdapter(activCenterXRecyclerViewNewAdapter);
        xRecyclerView_now.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageno=1;
                PostList();
                isRefresh=true;
            }

            @Override
            public void onLoadMore() {
                pageno++;
                PostList();
                isLoadMore=true;
            }
        });
        activCenterXRecyclerViewNewAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the adapter position includes the refresh header
                position=position-1;
                // The detail screen gets flag "0" and the row's id as text.
                HashMap<String,Object> map=dataList.get(position);
                Intent intent=new Intent(ActivCenterActivity.this,ActivDetailActivity.class);
                intent.putExtra("flag","0");
                intent.putExtra("id",map.get("id")+"");
                startActivity(intent);
            }
        });
    }
}
