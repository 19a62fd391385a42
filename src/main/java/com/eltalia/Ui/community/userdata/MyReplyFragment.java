/*
 * Shows one user's replies as a paged list with a retry control and an empty-state view.
 * newInstance stores the two ids as arguments, and initView reads them, sends the first request
 * and wires up the list with its adapter, headers and load-more listener. PostList chooses the
 * endpoint and "types" by whether userid equals djuserid, and Response appends the returned rows
 * to replyList, which the adapter also holds. The load-more listener, the retry button, PostList
 * and Response share pageno, myPageno and isLoadMore, and a failed load-more moves both counters
 * back.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Des:我的回复
 */
public class MyReplyFragment extends BaseFragment {

    /**
     * Shown after any failure other than code "10000" and hidden on success; tapping it restarts
     * from page 1.
     */
    private TextView tvLoadMore;
    private ImageView ivDefault;
    private LinearLayout llDefault;
    private XRecyclerView rvReply;
    /**
     * The same object the adapter displays, so it is only appended to or cleared in place, each
     * time followed by a notify.
     */
    private ArrayList<HashMap<String, Object>> replyList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageno = 1;
    private MyReplyAdapter myReplyAdapter;
    private String djuserid;
    private String userid;
    /**
     * False for the first load and after a retry, and true once a load-more has run; Response uses
     * it to tell an empty first page, which shows the empty state, from an empty later page, which
     * just ends the footer.
     */
    private boolean isLoadMore;
    private int myPageno=1;

    public static MyReplyFragment newInstance(String djuserid, String userid) {
        MyReplyFragment fragment = new MyReplyFragment();
        Bundle args = new Bundle();
        // The ids live in the arguments so that initView and PostList can each read them again
        // later.
        args.putString("djuserid", djuserid);
        args.putString("userid", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        djuserid = getArguments().getString("djuserid");
        userid = getArguments().getString("userid");
        ivDefault = (ImageView) view.findViewById(R.id.iv_default);
        llDefault = (LinearLayout) view.findViewById(R.id.ll_default);
        rvReply = (XRecyclerView) view.findViewById(R.id.rv_reply);
        tvLoadMore = (TextView) view.findViewById(R.id.tv_load_more);
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from an empty list at page 1.
                pageno = 1;
                myPageno = 1;
                isLoadMore = false;
                replyList.clear();
                // Notifying here makes the displayed rows match the emptied list while the new
                // first-page request is pending.
                myReplyAdapter.notifyDataSetChanged();
                PostList();
            }
        });
        PostList();

        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        rvReply.setLayoutManager(manager);
        // replyList is passed by reference, so rows that Response adds appear after
        // notifyDataSetChanged.
        myReplyAdapter = new MyReplyAdapter(getHoldingActivity(), replyList, djuserid);
        rvReply.setAdapter(myReplyAdapter);
        // Only paging down is offered; the empty onRefresh below exists because the listener
        // interface declares it.
        rvReply.setPullRefreshEnabled(false);
        rvReply.setLoadingMoreEnabled(true);
        // Changing the number of headers added here means changing the - 3 in the item click
        // handler, or clicks will index the wrong rows.
        View headerView1 = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_placeholder, null);
        View headerView2 = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_placeholder, null);
        rvReply.addHeaderView(headerView1);
        rvReply.addHeaderView(headerView2);
        rvReply.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageno goes into the request, while myPageno only tells Response whether this is
                // the first page (1) or a later one. Both advance together, and isLoadMore stays
                // true from the first load-more on until a retry.
                pageno++;
                myPageno++;
                isLoadMore = true;
                PostList();

            }
        });
        myReplyAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position counts the list's refresh header and the two placeholder headers, hence
                // the - 3 to index replyList. Only rows with sfsc "1" open a detail page.
                // ssbk "swz" opens SWZDetailActivity, and any other value, including null, opens
                // XXDetailActivity. Extras built with ""+ become "null" for absent keys, and ztid
                // may be null.
                HashMap<String, Object> map = replyList.get(position - 3);
                String ssbk = (String) map.get("ssbk");
                final String sfsc = (String) map.get("sfsc");
                HashMap<String, Object> map1 = (HashMap<String, Object>) map.get("user");

                if (sfsc != null && sfsc.equals("1")) {
                    if("swz".equals(ssbk)){
                        Intent intent = new Intent(getHoldingActivity(), SWZDetailActivity.class);
                        intent.putExtra("bk", ssbk);
                        intent.putExtra("url", ""+map.get("fxlj"));
                        intent.putExtra("ztid", (String) map.get("ztid"));
                        intent.putExtra("fxtp", ""+map.get("fxtp"));
                        intent.putExtra("fxbt", ""+map.get("fxbt"));
                        intent.putExtra("fxfbt", ""+map.get("fxfbt"));
                        getHoldingActivity().startActivity(intent);
                    }else{
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        intent.putExtra("bk", ssbk);
                        intent.putExtra("url", ""+map.get("fxlj"));
                        intent.putExtra("ztid", (String) map.get("ztid"));
                        intent.putExtra("fxtp", ""+map.get("fxtp"));
                        intent.putExtra("fxbt", ""+map.get("fxbt"));
                        intent.putExtra("fxfbt", ""+map.get("fxfbt"));
                        getHoldingActivity().startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Builds the request from the fragment arguments each time, shadowing the fields of the same
     * names. When userid equals djuserid it posts types "hfwd" without djuserid to userList.shtml;
     * otherwise it adds djuserid and types "wdhf" and posts to myPost.shtml. userid must be
     * non-null because equals is called on it.
     */
    private void PostList() {
        HashMap<String, String> map = new HashMap<>();
        String djuserid = getArguments().getString("djuserid");
        String userid = getArguments().getString("userid");
        map.put("userid", userid);
        map.put("pageno", pageno+"");
        if (userid.equals(djuserid)) {

            map.put("types","hfwd");
            getJsonUtil().PostJson(getContext(), "/topicuser/app/userList.shtml", map, tvLoadMore);
        } else {
            map.put("djuserid", djuserid);
            map.put("types","wdhf");

            getJsonUtil().PostJson(getContext(), "/topicuser/app/myPost.shtml", map, tvLoadMore);
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Code "1" is success; every other code is handled in the two branches at the end.
        if ("1".equals(code)) {
            tvLoadMore.setVisibility(View.GONE);
            HashMap<String, Object> objMap = (HashMap<String, Object>) obj;
            ArrayList<HashMap<String, Object>> hfwdList = (ArrayList<HashMap<String, Object>>) objMap.get("hfwdList");
            ArrayList<HashMap<String, Object>> plList = (ArrayList<HashMap<String, Object>>) objMap.get("plList");
            // The list that decides whether the page is empty follows the same id comparison as
            // PostList: hfwdList for one's own replies, plList otherwise. Once that list is
            // non-empty, hfwdList is still appended in preference to plList.
            if (userid.equals(djuserid)) {
                if (hfwdList != null && hfwdList.size() != 0) {
                    rvReply.setVisibility(View.VISIBLE);
                    ivDefault.setVisibility(View.GONE);
                    llDefault.setVisibility(View.GONE);

                    // Example: own replies, first page, 10 rows in hfwdList, so all 10 are
                    // appended and the list is redrawn; the footer is left alone because no
                    // load-more was pending.
                    if (myPageno == 1) {

                        if (objMap != null && objMap.size()>0){
                            if ( hfwdList != null && hfwdList.size()>0 ) {
                                replyList.addAll(hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                            } else if ( plList != null && plList.size() >0 ) {
                                replyList.addAll(plList);
                                myReplyAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (objMap != null && objMap.size()>0) {
                            // On a later page the footer's loading state is closed with
                            // loadMoreComplete after appending, and a toast confirms the load.
                            if ( hfwdList != null && hfwdList.size()>0 ) {
                                replyList.addAll(hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                UiUtils.getSingleToast(getContext(),"加载成功");
                            } else if ( plList != null && plList.size()>0 ) {
                                replyList.addAll(plList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                UiUtils.getSingleToast(getContext(),"加载成功");
                            } else {
                                UiUtils.getSingleToast(getHoldingActivity(), "没有更多数据了哦");
                                rvReply.loadMoreComplete();
                            }
                        }
                    }
                }else{
                    // An empty deciding list ends a pending load-more with a toast, but on a first
                    // load it swaps the list for the default image and layout; pageno keeps its
                    // advanced value here.
                    if (isLoadMore){
                        rvReply.loadMoreComplete();
                        UiUtils.getSingleToast(getHoldingActivity(),"没有更多的数据了！");
                    }else {
                        ivDefault.setVisibility(View.VISIBLE);
                        llDefault.setVisibility(View.VISIBLE);
                        rvReply.setVisibility(View.GONE);
                    }

                }

            } else {
                // Same steps as the branch above, except that plList decides emptiness because
                // another user's replies are shown.
                if (plList!=null&&plList.size()!=0){
                    rvReply.setVisibility(View.VISIBLE);
                    ivDefault.setVisibility(View.GONE);
                    llDefault.setVisibility(View.GONE);
                    if (myPageno == 1) {

                        if (objMap != null && objMap.size()>0){
                            if ( hfwdList != null && hfwdList.size()>0 ) {
                                replyList.addAll(hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                            } else if ( plList != null && plList.size() >0 ) {
                                replyList.addAll(plList);
                                myReplyAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (objMap != null && objMap.size()>0) {
                            if ( hfwdList != null && hfwdList.size()>0 ) {
                                replyList.addAll(hfwdList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                UiUtils.getSingleToast(getContext(),"加载成功");
                            } else if ( plList != null && plList.size()>0 ) {
                                replyList.addAll(plList);
                                myReplyAdapter.notifyDataSetChanged();
                                rvReply.loadMoreComplete();
                                UiUtils.getSingleToast(getContext(),"加载成功");
                            } else {
                                UiUtils.getSingleToast(getHoldingActivity(), "没有更多数据了哦");
                                rvReply.loadMoreComplete();
                            }
                        }
                    }

                }else {
                    if (isLoadMore){
                        rvReply.loadMoreComplete();
                        UiUtils.getSingleToast(getHoldingActivity(),"没有更多的数据了！");
                    }else {
                        ivDefault.setVisibility(View.VISIBLE);
                        llDefault.setVisibility(View.VISIBLE);
                        rvReply.setVisibility(View.GONE);
                    }

                }

            }

        } else if("10000".equals(code)){
            // Code "10000" only shows the message; the retry control keeps its current state and
            // the page counters do not move.
            UiUtils.getSingleToast(getHoldingActivity(),msg);
        } else {
            // For any other code the retry control is shown. If a load-more has run, the footer is
            // closed and both counters step back, so the next load-more asks for the same page: a
            // failed request for page 3 leaves pageno at 2, and the next onLoadMore sends 3 again.
            // A failed first load leaves them at 1.
            UiUtils.getSingleToast(getHoldingActivity(), msg);
            tvLoadMore.setVisibility(View.VISIBLE);
            if (isLoadMore){
                rvReply.loadMoreComplete();
                pageno--;
                myPageno--;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the views that initView looks up by id, or those lookups return
        // null.
        return R.layout.fragment_my_reply;
    }
}
