/*
 * Shows a paged list of posts for the user whose ids arrive as fragment arguments, and renders it
 * in an XRecyclerView through a MyPublishAdapterNew. initView reads the arguments, starts a
 * loading animation, sends the first request and wires the load-more, retry and item-click
 * handlers. PostList builds each request, and Response handles the server reply. Response appends
 * rows to the shared list, toggles the empty view, broadcasts count totals and stops the
 * animation. pageno and myPageno move in step: load-more increments both, a failed load-more
 * decrements both, and the retry tap resets both to 1.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPublishFragment extends BaseFragment {

    /**
     * Endpoint used when djuserid and userid are equal; when they differ, PostList posts to
     * /topicuser/app/myPost.shtml instead.
     */
    private static final String DATA_URL = "/topicuser/app/getWgzdOrHfwd.shtml";
    private XRecyclerView rvPost;
    private TextView tvLoadMore;
    /**
     * Rows handed to the adapter; Response appends to it and the retry tap clears it, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private int pageno = 1;
    /**
     * Counts the same pages as pageno; Response uses it to tell the first page, which gets no
     * toast and no loadMoreComplete, from later pages.
     */
    private int myPageno;
    private MyPublishAdapterNew mAdapter;
    private ImageView iv_gif;
    private FrameLayout fl_gif;
    private AnimationDrawable animationDrawable;
    /**
     * True while the pending request came from onLoadMore. It decides whether an empty result
     * shows the empty view or only ends the load-more spinner, and whether a failure rolls the
     * page counters back.
     */
    private boolean isLoadMore;
    private LinearLayout llDefault;
    private ImageView ivDefault;
    private String djuserid;
    private String userid;

    /**
     * Stores both ids in the arguments Bundle, which initView and PostList read back on every
     * request.
     */
    public static MyPublishFragment newInstance(String djuserid, String userid) {
        MyPublishFragment fragment = new MyPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("djuserid", djuserid);
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        Alog.e("mymymy", "publish");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView runs once per fragment, so the adapter and its Timer live as long as it does.
        if (mAdapter != null) {
            mAdapter.cancelRefreshTimer();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_publish;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        fl_gif = (FrameLayout) view.findViewById(R.id.fl_gif);
        iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
        // The loading animation is shown before the first request, and every branch of Response
        // hides it again.
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        /**
         * 获取AnimationDrawable对象
         */
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        // Frames keep cycling until Response calls stop.
        animationDrawable.start();
        pageno = 1;
        myPageno = 1;
        djuserid = getArguments().getString("djuserid");
        userid = getArguments().getString("userid");
        ivDefault = (ImageView) view.findViewById(R.id.iv_default);
        llDefault = (LinearLayout) view.findViewById(R.id.ll_default);
        rvPost = (XRecyclerView) view.findViewById(R.id.rv_post);
        tvLoadMore = (TextView) view.findViewById(R.id.tv_load_more);
        // Retry control: Response shows it after a failed request and hides it on success; tapping
        // it clears all rows and reloads from page 1.
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageno = 1;
                myPageno = 1;
                isLoadMore = false;
                list.clear();
                mAdapter.notifyDataSetChanged();
                PostList();
            }
        });
        // First page request; its reply arrives in Response.
        PostList();
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        rvPost.setLayoutManager(manager);
        mAdapter = new MyPublishAdapterNew(getHoldingActivity(), list, djuserid);
        rvPost.setAdapter(mAdapter);
        // Only load-more paging is used, which is why onRefresh below is empty.
        rvPost.setPullRefreshEnabled(false);
        rvPost.setLoadingMoreEnabled(true);
        // Two placeholder headers sit above the rows.
        View header1 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
        View header2 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
        rvPost.addHeaderView(header1);
        rvPost.addHeaderView(header2);
        rvPost.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Both counters advance before the request. If the request fails, Response
                // subtracts one from each, so the same page is asked for again: page 3 fails, the
                // counters return to 2, and the next scroll requests 3 again.
                isLoadMore = true;
                pageno++;
                myPageno++;
                PostList();
            }
        });
        mAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                // Each row is a HashMap, and sfsc decides the action: "1" opens the detail screen,
                // any other non-null value shows a deleted-post toast, and null does nothing.
                String sfsc = (String) ((HashMap) list.get(position)).get("sfsc");
                HashMap<String, Object> map = null;
                if (sfsc != null) {
                    if (sfsc.equals("1")) {
                        // The value of ssbk is also the key of the nested map to read, one of ddd,
                        // bbm, swz or cyh; any other value leaves map null, so nothing opens.
                        String ssbk = (String) ((HashMap) list.get(position)).get("ssbk");
                        if (ssbk != null) {
                            if (ssbk.equals("ddd")) {
                                map = (HashMap<String, Object>) ((HashMap) list.get(position)).get("ddd");
                            } else if (ssbk.equals("bbm")) {
                                map = (HashMap<String, Object>) ((HashMap) list.get(position)).get("bbm");
                            } else if (ssbk.equals("swz")) {
                                map = (HashMap<String, Object>) ((HashMap) list.get(position)).get("swz");
                            } else if (ssbk.equals("cyh")) {
                                map = (HashMap<String, Object>) ((HashMap) list.get(position)).get("cyh");
                            }
                        }
                        if (map != null) {
                            // postCount supplies the share fields passed to XXDetailActivity (fxlj
                            // as url, plus fxtp, fxbt and fxfbt), while ztid comes from the nested
                            // map itself.
                            HashMap<String, String> hashMap = (HashMap<String, String>) map.get("postCount");
                            Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                            intent.putExtra("bk", ssbk);
                            intent.putExtra("url", hashMap.get("fxlj"));
                            intent.putExtra("ztid", (String) map.get("ztid"));
                            intent.putExtra("fxtp", hashMap.get("fxtp"));
                            intent.putExtra("fxbt", hashMap.get("fxbt"));
                            intent.putExtra("fxfbt", hashMap.get("fxfbt"));
                            getHoldingActivity().startActivity(intent);
                        }
                    } else {
                        UiUtils.getSingleToast(getHoldingActivity(), "帖子已被删除");
                    }
                }
            }
        });
    }

    /**
     * Reads the ids from the arguments rather than the fields. Differing ids post both ids with
     * types wdft to myPost.shtml; equal ids post djuserid as userid with types wgzd to DATA_URL.
     * If either id is null, no request is sent and Response is not reached.
     */
    private void PostList() {
        HashMap<String, String> map = new HashMap<>();
        String djuserid = getArguments().getString("djuserid");
        String userid = getArguments().getString("userid");
        map.put("pageno", pageno + "");
        if (djuserid != null && userid != null) {
            if (!djuserid.equals(userid)) {
                map.put("djuserid", djuserid);
                map.put("userid", userid);
                map.put("types", "wdft");
                getJsonUtil().PostJson(getHoldingActivity(), "/topicuser/app/myPost.shtml", map, tvLoadMore);
            } else {
                map.put("userid", djuserid);
                map.put("types", "wgzd");
                getJsonUtil().PostJson(getHoldingActivity(), DATA_URL, map, tvLoadMore);
            }
        }
    }

    /**
     * Handles the reply to PostList. Code "1" is success and "10000" only shows the message. Any
     * other code also shows the retry control and, for a load-more, ends the spinner and rolls the
     * counters back.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if (code.equals("1")) {
            tvLoadMore.setVisibility(View.GONE);
            HashMap<String, Object> hashMap = (HashMap<String, Object>) obj;
            ArrayList<Object> list1 = (ArrayList<Object>) hashMap.get("wgzdList");
            ArrayList<Object> list2 = (ArrayList<Object>) hashMap.get("myPostList");
            // Count pairs are broadcast as strings under two actions: wgzdListSize/hfwdListSize
            // under one, wdftsl/wdhfsl under the other. Each pair is sent only when both of its
            // values are present.
            if (hashMap.get("wgzdListSize") != null && hashMap.get("hfwdListSize") != null) {
                Intent intent = new Intent("cn.action.refrshTvUserDataInXX");
                intent.putExtra("count1", hashMap.get("wgzdListSize") + "");
                intent.putExtra("count2", hashMap.get("hfwdListSize") + "");
                getHoldingActivity().sendBroadcast(intent);
            }
            if (hashMap.get("wdftsl") != null && hashMap.get("wdhfsl") != null) {
                Intent intent = new Intent("cn.action.refrshTvUserDataInXXOther");
                intent.putExtra("count1", hashMap.get("wdftsl") + "");
                intent.putExtra("count2", hashMap.get("wdhfsl") + "");
                getHoldingActivity().sendBroadcast(intent);
            }
            // The id comparison from PostList picks the list that decides empty versus non-empty:
            // wgzdList when the ids match, myPostList otherwise. In both branches the rows
            // appended are wgzdList if it has entries, else myPostList.
            if (userid.equals(djuserid)) {
                // Empty result: during load-more it ends the spinner and says everything is
                // loaded; on a first load it hides the list and shows the default image.
                if (list1 == null || list1.size() == 0) {
                    if (isLoadMore) {
                        rvPost.loadMoreComplete();
                        UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                    } else {
                        ivDefault.setVisibility(View.VISIBLE);
                        llDefault.setVisibility(View.VISIBLE);
                        rvPost.setVisibility(View.GONE);
                    }
                } else {
                    rvPost.setVisibility(View.VISIBLE);
                    ivDefault.setVisibility(View.GONE);
                    llDefault.setVisibility(View.GONE);
                    // The first page appends silently; later pages also toast either success or
                    // all-loaded, then end the load-more spinner.
                    if (myPageno == 1) {
                        if (hashMap != null && hashMap.size() > 0) {
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (list2 != null && list2.size() > 0) {
                                    list.addAll(list2);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (hashMap != null && hashMap.size() > 0) {
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                                mAdapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(getHoldingActivity(), "加载成功");
                            } else {
                                if (list2 != null && list2.size() > 0) {
                                    list.addAll(list2);
                                    mAdapter.notifyDataSetChanged();
                                    UiUtils.getSingleToast(getHoldingActivity(), "加载成功");
                                } else {
                                    UiUtils.getSingleToast(getActivity(), "已经全部加载完毕");
                                }
                            }
                            rvPost.loadMoreComplete();
                        }
                    }
                }
            } else {
                // Same handling as the branch above, keyed on myPostList being empty.
                if (list2 == null || list2.size() == 0) {
                    if (isLoadMore) {
                        rvPost.loadMoreComplete();
                        UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕！");
                    } else {
                        ivDefault.setVisibility(View.VISIBLE);
                        llDefault.setVisibility(View.VISIBLE);
                        rvPost.setVisibility(View.GONE);
                    }
                } else {
                    rvPost.setVisibility(View.VISIBLE);
                    ivDefault.setVisibility(View.GONE);
                    llDefault.setVisibility(View.GONE);
                    if (myPageno == 1) {
                        if (hashMap != null && hashMap.size() > 0) {
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (list2 != null && list2.size() > 0) {
                                    list.addAll(list2);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (hashMap != null && hashMap.size() > 0) {
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                                mAdapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(getHoldingActivity(), "加载成功");
                            } else {
                                if (list2 != null && list2.size() > 0) {
                                    list.addAll(list2);
                                    mAdapter.notifyDataSetChanged();
                                    UiUtils.getSingleToast(getHoldingActivity(), "加载成功");
                                } else {
                                    UiUtils.getSingleToast(getActivity(), "已经全部加载完毕");
                                }
                            }
                            rvPost.loadMoreComplete();
                        }
                    }
                }
            }

            // The animation is stopped only after the list has been updated, in both id cases.
            animationDrawable.stop();
            fl_gif.setVisibility(View.GONE);
        } else if ("10000".equals(code)) {
            animationDrawable.stop();
            fl_gif.setVisibility(View.GONE);
            UiUtils.getSingleToast(getHoldingActivity(), msg);
        } else {
            animationDrawable.stop();
            fl_gif.setVisibility(View.GONE);
            UiUtils.getSingleToast(getHoldingActivity(), msg);
            tvLoadMore.setVisibility(View.VISIBLE);
            // Undoes the increments made in onLoadMore, so the next scroll asks again for the page
            // that failed.
            if (isLoadMore) {
                rvPost.loadMoreComplete();
                pageno--;
                myPageno--;
            }
        }
    }
}
