/*
 * Shows a paged, pull-to-refresh list of the current user's replies, requested from
 * "/topicuser/app/myPost.shtml" with types "wdhf". initView builds the list, starts a loading
 * animation, wires the refresh and load-more handlers and sends the first request. The result
 * arrives in Response, which replaces or extends replyList, switches between the list and the
 * empty view, and ends any pending refresh or load-more. pageno is the page that is sent, and
 * myPageno moves in step with it so Response can tell a first page from a later one. Tapping a row
 * opens one of two detail screens, chosen by the row's "ssbk" value.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我在帖子里的回复
 */

public class MyReplyInMyPostFragment extends BaseFragment{
    /**
     * Read from shared preferences in onCreate, which runs before the view exists, so it is set
     * before initView passes it to the adapter and PostList sends it.
     */
    private String userid;
    /**
     * Backing list shared with MyReplyAdapter; it is only changed in place and then notified, so
     * it must never be reassigned.
     */
    private ArrayList<HashMap<String, Object>> replyList = new ArrayList<>();
    private MyReplyAdapter myReplyAdapter;
    /**
     * Page sent to the server, starting at 1. Refresh resets it, load-more increments it, and a
     * failed load-more decrements it again.
     */
    private int pageno = 1;
    private XRecyclerView rvReply;
    /**
     * Mirrors pageno; Response replaces the list when it is 1 and otherwise appends or prepends.
     */
    private int myPageno = 1;
    /**
     * Set while a load-more request is pending. Response clears it after calling
     * loadMoreComplete.
     */
    private boolean isLoadMore;
    /**
     * Set by onRefresh and cleared in Response right after refreshComplete, so the header stops
     * spinning exactly once.
     */
    private boolean isRefresh;
    /**
     * Empty-state views, shown only when a reply carries no plList rows and no load-more is
     * pending.
     */
    private LinearLayout llDefault;
    private ImageView ivDefault;
    private ImageView ivGif;
    /**
     * Container for the loading animation; it is visible from initView until the first Response of
     * any code.
     */
    private FrameLayout flGif;
    private AnimationDrawable animationDrawable;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userid = ShareUtil.getString(getContext(), "userid");

    }

    /**
     * Builds and posts the list request. pageno is sent as a string, so page 3 goes out as "3",
     * and the current user's id fills both djuserid and userid.
     */
    private void PostList() {
        HashMap<String,String> map = new HashMap<>();
        map.put("pageno", "" + pageno);
        map.put("types", "wdhf");
        map.put("djuserid", userid);
        map.put("userid", userid);
        getJsonUtil().PostJson(getActivity(),"/topicuser/app/myPost.shtml",map);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);

        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs the xxanima_car drawable to be an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        ivDefault = (ImageView) view.findViewById(R.id.iv_default);
        llDefault = (LinearLayout) view.findViewById(R.id.ll_default);

        rvReply = (XRecyclerView) view.findViewById(R.id.rv_reply);
        rvReply.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        // The adapter receives the same replyList instance that Response later fills.
        myReplyAdapter = new MyReplyAdapter(getActivity(),replyList,userid);
        rvReply.setAdapter(myReplyAdapter);

        rvReply.setPullRefreshEnabled(true);
        rvReply.setLoadingMoreEnabled(true);
        rvReply.setRefreshProgressStyle(22);
        rvReply.setLoadingMoreProgressStyle(7);
        rvReply.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        rvReply.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting both counters makes Response treat the reply as page 1 and replace the
                // whole list.
                pageno = 1;
                myPageno = 1;
                isRefresh = true;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Both counters advance before the request is sent. If the server answers with a
                // code other than "1" or "10000", Response rolls them back, so the next load-more
                // asks for the same page again.
                pageno++;
                myPageno++;
                isLoadMore = true;
                PostList();
            }
        });

        myReplyAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // 减去刷新头占用的位置
                int position = pos - 1;
                // replyList index is one less than the adapter position; for example, tapping
                // adapter position 1 reads replyList index 0.
                HashMap<String, Object> map = replyList.get(position);
                String ssbk = (String) map.get("ssbk");
                String sfsc = (String) map.get("sfsc");
                HashMap<String,Object> user = (HashMap<String, Object>) map.get("user");
                // When sfsc is null, the tap does nothing. "1" opens a detail screen, and any
                // other value only shows the deleted-post toast.
                if (sfsc != null){
                    if (sfsc.equals("1")){
                        // The literal comes first, so a null ssbk does not throw; it falls through
                        // to XXDetailActivity with every other value.
                        if ("swz".equals(ssbk)){
                            Intent intent = new Intent(getHoldingActivity(),SWZDetailActivity.class);
                            intent.putExtra("bk",ssbk);
                            // Concatenating with "" turns a missing value into the text "null"
                            // rather than a null extra. ztid is cast instead and stays null when
                            // absent.
                            intent.putExtra("url",""+map.get("fxlj"));
                            intent.putExtra("ztid",(String) map.get("ztid"));
                            intent.putExtra("fxtp",""+map.get("fxtp"));
                            intent.putExtra("fxbt",""+map.get("fxbt"));
                            intent.putExtra("fxfbt",""+map.get("fxfbt"));
                            getHoldingActivity().startActivity(intent);
                        }else {
                            Intent intent = new Intent(getHoldingActivity(),XXDetailActivity.class);
                            intent.putExtra("bk",ssbk);
                            intent.putExtra("url",""+map.get("fxlj"));
                            intent.putExtra("ztid",(String) map.get("ztid"));
                            intent.putExtra("fxtp",""+map.get("fxtp"));
                            intent.putExtra("fxbt",""+map.get("fxbt"));
                            intent.putExtra("fxfbt",""+map.get("fxfbt"));
                            getHoldingActivity().startActivity(intent);
                        }
                    }else {
                        UiUtils.getSingleToast(getHoldingActivity(),"帖子已被删除");
                    }
                }

            }
        });
        // Sent once the views above exist: Response uses them, and without network it runs
        // before PostList returns.
        PostList();
    }

    /**
     * Only code "1" fills the list. The loading animation is stopped and hidden on every reply,
     * "10000" (no network, server unreachable) included.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Code "1" means success; its obj is a map that may hold hfwdList and plList.
        if ("1".equals(code)){
            HashMap<String,Object> objMap = (HashMap<String, Object>) obj;

            ArrayList<HashMap<String, Object>> hfwdList = (ArrayList<HashMap<String, Object>>) objMap.get("hfwdList");
            ArrayList<HashMap<String, Object>> plList = (ArrayList<HashMap<String, Object>>) objMap.get("plList");

            // Emptiness is judged only by plList. With a load-more pending, an empty page ends it
            // with a toast. Otherwise the empty view replaces the list, even if hfwdList has rows.
            if (plList == null || plList.size() == 0){
                if (isLoadMore){
                    rvReply.loadMoreComplete();
                    isLoadMore = false;
                    UiUtils.getSingleToast(getHoldingActivity(),"没有更多的数据了！");
                }else {
                    if (isRefresh){
                        rvReply.refreshComplete();
                        isRefresh = false;
                    }
                    ivDefault.setVisibility(View.VISIBLE);
                    llDefault.setVisibility(View.VISIBLE);
                    rvReply.setVisibility(View.GONE);
                }
            }else {
                ivDefault.setVisibility(View.GONE);
                llDefault.setVisibility(View.GONE);
                rvReply.setVisibility(View.VISIBLE);

                // First page: when hfwdList has rows it replaces the list, otherwise plList does.
                // hfwdList always wins when both are filled.
                if (myPageno == 1){
                    if (objMap != null && objMap.size() > 0){
                        if (hfwdList != null && hfwdList.size() > 0){
                            replyList.clear();
                            replyList.addAll(hfwdList);
                            myReplyAdapter.notifyDataSetChanged();
                            if (isRefresh){
                                rvReply.refreshComplete();
                                isRefresh = false;
                            }
                        }else if (plList != null && plList.size() > 0){
                            replyList.clear();
                            replyList.addAll(plList);
                            myReplyAdapter.notifyDataSetChanged();
                            if (isRefresh){
                                rvReply.refreshComplete();
                                isRefresh = false;
                            }
                        }
                    }
                }else {
                    // Later pages are appended. For example, two pages of 10 rows leave 20 rows in
                    // replyList. When both lists are empty, load-more is still ended so the footer
                    // stops.
                    if (isLoadMore){
                        if (objMap != null && objMap.size() > 0){
                            if (hfwdList != null && hfwdList.size() > 0){
                                replyList.addAll(hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                isLoadMore = false;
                            }else if (plList != null && plList.size() > 0){
                                replyList.addAll(plList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                isLoadMore = false;
                            }else {
                                rvReply.loadMoreComplete();
                                isLoadMore = false;
                            }
                        }
                    }
                    // When isRefresh is still set on a later page, the new rows are inserted at
                    // index 0 instead of being appended.
                    if (isRefresh){
                        if (objMap != null && objMap.size() > 0){
                            if (hfwdList != null && hfwdList.size() > 0){
                                replyList.addAll(0,hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.refreshComplete();
                                isRefresh = false;
                            }else if (plList != null && plList.size() > 0){
                                replyList.addAll(0,plList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.refreshComplete();
                                isRefresh = false;
                            }else {
                                rvReply.refreshComplete();
                                isRefresh = false;
                            }
                        }
                    }
                }
            }

            // The loading animation is stopped after every successful reply, whether the list was
            // filled or left empty.
            animationDrawable.stop();
            flGif.setVisibility(View.GONE);
        } else if ("10000".equals(code)) {
            UiUtils.getSingleToast(getHoldingActivity(),msg);
            animationDrawable.stop();
            flGif.setVisibility(View.GONE);
        } else {
            // For other codes, any pending refresh or load-more is ended. A failed load-more also
            // undoes its page increment; for example, pageno 3 goes back to 2.
            UiUtils.getSingleToast(getHoldingActivity(),msg);
            if (isRefresh){
                isRefresh = false;
                rvReply.refreshComplete();
            }
            if (isLoadMore){
                isLoadMore = false;
                rvReply.loadMoreComplete();
                pageno--;
                myPageno--;
            }
            animationDrawable.stop();
            flGif.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_reply_inpost;
    }
}
