/*
 * Shows a paged, pull-to-refresh list of posts from merchants and lets the user follow or unfollow
 * each merchant. getData posts the current pageno to the circle endpoint. Response sorts replies
 * by URL: it replaces the list on page 1, appends on later pages, then marks followed entries. An
 * item click stores the list index in mode and posts a follow or unfollow request, and the
 * matching reply updates that same entry. Follow changes arriving as EventBus strings are applied
 * to the list in the same way.
 */
package com.eltalia.lichenqi_activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.ShangYouQuanAdapter;
import com.eltalia.bean.ShangYouQuanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessFriendFragment extends BaseFragment {


    private XRecyclerView recyclerView;
    /**
     * Page to request next; when it is 1, Response replaces the list rather than appending to it.
     */
    private int pageno=1;
    private List<ShangYouQuanBean.ShangYouQuanData> list=new ArrayList<>();
    private ShangYouQuanAdapter adapter;
    /**
     * List index of the last clicked item, set before the follow request so the reply handled in
     * Response updates that same entry.
     */
    int mode;
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //注册订阅者
        EventBus.getDefault().register(this);
        // Requests the first page; the reply comes back through Response, which fills list and
        // refreshes the adapter.
        getData();
         recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
         adapter = new ShangYouQuanAdapter(list,getContext());
        recyclerView.setAdapter(adapter);


        // Both header rows come from the same layout and sit above the data rows.
        View firstHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_fragment_header_view02, null);
            View secondHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_fragment_header_view02, null);
            recyclerView.addHeaderView(firstHeaderView);
            recyclerView.addHeaderView(secondHeaderView);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes Response clear the list before adding the reply.
                pageno=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advances the page; Response steps it back if the request fails.
                pageno++;
                getData();
            }
        });

        adapter.setOnClickListener(new ShangYouQuanAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(View view, int position) {

                // Turns the click position into a list index by subtracting 3, e.g. position 3 is
                // list entry 0. The entry's click flag then picks unfollow or follow.
                mode = position - 3;
                if(list.get(mode).isClick()){
                    cancelCare(mode);

                }else {
                    gotoCare(mode);
                }
            }

        });

    }

    /**
     * Asks the server to follow the merchant of the entry at index mode; the reply is handled in
     * Response under the followSj URL.
     */
    private void gotoCare(int mode) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId", ShareUtil.getString(getContext(), "userid"));
        hashMap.put("sjId",list.get(mode).getUserId());

        getJsonUtil().PostJson(getContext(), "/movement/app/followSj.shtml",hashMap);
    }

    /**
     * Mirror of gotoCare for unfollowing; its reply is handled under the unFollowSj URL.
     */
    private void cancelCare(int mode) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId", ShareUtil.getString(getContext(), "userid"));
        hashMap.put("sjId",list.get(mode).getUserId());

        getJsonUtil().PostJson(getContext(), "/movement/app/unFollowSj.shtml",hashMap);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Page reply: code "1" means success, and the data object is turned back into JSON and
        // parsed into the bean.
        if (url.equals("/movement/app/followSjCircel.shtml")){
            if (code.equals("1")){
                String json = GsonUtil.GsonString(obj);
                ShangYouQuanBean bean = GsonUtil.GsonToBean(json, ShangYouQuanBean.class);
                List<ShangYouQuanBean.ShangYouQuanData> bcTopicList = bean.getBcTopicList();
                Alog.i("商家动态",json);



                // A missing topic list only stops both loading indicators and leaves the list as
                // it was.
                if (bcTopicList==null){
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }
                if (bcTopicList.size()==0){
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }else if (pageno==1){
                    list.clear();
                    list.addAll(bcTopicList);
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }else {
                    list.addAll(bcTopicList);
                    adapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }


                // Walks the whole list, not just the new page, and sets the click flag where
                // followFlag is "1"; other entries keep their flag.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getFollowFlag().equals("1")){
                        list.get(i).setClick(true);
                    }
                }

            }else {
                // On failure the page number is stepped back, so the next load-more asks for the
                // same page again; page 1 stays at 1.
                if (pageno>1){
                    pageno--;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                UiUtils.getSingleToast(getContext(),msg);
            }
        }
        if (url.equals("/movement/app/followSj.shtml")){
            if (code.equals("1")){
                String json = GsonUtil.GsonString(obj);
                Alog.i("关注结果", json);
                UiUtils.getSingleToast(getContext(), "关注成功");
                // The follower count gzsl is kept as a string, so it is parsed, raised by one and
                // stored back: "5" becomes "6".
                int gzsl=Integer.valueOf(list.get(mode).getGzsl())+1;
                list.get(mode).setGzsl(String.valueOf(gzsl));
                list.get(mode).setClick(true);
                adapter.notifyDataSetChanged();

            }else{
                UiUtils.getSingleToast(getContext(),msg);
            }
        }
        if (url.equals("/movement/app/unFollowSj.shtml")){
            if (code.equals("1")){
                String json = GsonUtil.GsonString(obj);
                Alog.i("取消关注结果",json);
                UiUtils.getSingleToast(getContext(), "取消关注成功");
                // Same as the follow reply, but lowers the count by one and clears the click flag.
                int gzsl = Integer.valueOf(list.get(mode).getGzsl())-1;
                list.get(mode).setGzsl(String.valueOf(gzsl));
                list.get(mode).setClick(false);
                adapter.notifyDataSetChanged();

            }else {
                UiUtils.getSingleToast(getContext(),msg);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.businessfriendfragment;
    }

    /**
     * Sends the user id and the current pageno; refresh and load-more both come through here.
     */
    public void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("userId", ShareUtil.getString(getContext(),"userid"));
        map.put("pageno", pageno+"");

        getJsonUtil().PostJson(getContext(), "/movement/app/followSjCircel.shtml",map);
    }
    //接收并处理"位置,关注状态"形式的字符串事件
    @Subscribe(threadMode = ThreadMode.MAIN)//这里是ThreadMode.MAIN所以是在主线程运行
    public void onEventMainThread(String string) {
        Alog.i("我是商友圈event传值",string);
        // The event string is "index,status": "2,s_ygz" marks entry 2 followed and raises its
        // count, and "2,s_wgz" unfollows it and lowers the count. Any other status changes
        // nothing. The local mode hides the field of the same name.
        String[] split = string.split(",");
        String mode = split[0];

        if(split[1].equals("s_wgz")){
            list.get(Integer.valueOf(mode)).setClick(false);
            int gzsl=Integer.valueOf(list.get(Integer.valueOf(mode)).getGzsl())-1;
            list.get(Integer.valueOf(mode)).setGzsl(String.valueOf(gzsl));
            adapter.notifyDataSetChanged();

        }else if (split[1].equals("s_ygz")){
            list.get(Integer.valueOf(mode)).setClick(true);
            int gzsl=Integer.valueOf(list.get(Integer.valueOf(mode)).getGzsl())+1;
            list.get(Integer.valueOf(mode)).setGzsl(String.valueOf(gzsl));
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onDestroy() {
        //反注册
        EventBus.getDefault().unregister(this);
        // Unregisters before destruction so EventBus stops delivering events to this fragment.
        super.onDestroy();
    }
}
