/*
 * Shows one user's posts as a paged pull-to-refresh list, with a loading animation until the first
 * reply. initView builds the views and adapter and sends the first request; refresh and load-more
 * gestures change the page counters and flags, then call PostList again. Response handles the
 * reply for that path: it fills or extends the list shared with the adapter, broadcasts the post
 * and reply counts, and ends the gesture's spinner. A tap on a row opens the detail screen for
 * that post's board, or shows a toast if the post is marked deleted.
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
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPostingInMyPostFragment extends BaseFragment {
    private String userid;
    private String djuserid;
    private AnimationDrawable animationDrawable;
    private ImageView ivDefault;
    private LinearLayout llDefault;
    /**
     * Page number sent with each request. It is reset to 1 on refresh, raised by one on load-more,
     * and lowered again when a load-more reply fails.
     */
    private int pageno = 1;
    private FrameLayout flGif;
    private ImageView ivGif;
    private XRecyclerView rvPost;
    /**
     * This same instance is passed to the adapter, so Response changes rows by mutating it and
     * then calling notifyDataSetChanged, never by replacing it.
     */
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Set by the refresh and load-more gestures and cleared by Response once it has ended that
     * gesture's spinner.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Moves in step with pageno. Response reads it to choose between replacing the rows (page one)
     * and appending them.
     */
    private int myPageno = 1;
    private MyPublishAdapterNew mAdapter;


    /**
     * When the system re-creates the fragment it uses this no-argument constructor, so djuserid
     * then comes only from the arguments that onCreate reads.
     */
    public MyPostingInMyPostFragment() {
    }

    /**
     * djuserid is sent unchanged with every list request, next to the userid read from shared
     * settings. It is kept in the arguments too, which onCreate reads back when the system
     * re-creates the fragment.
     */
    public MyPostingInMyPostFragment(String djuserid) {
        this.djuserid = djuserid;
        Bundle arguments = new Bundle();
        arguments.putString("djuserid", djuserid);
        setArguments(arguments);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request sends this userid from shared settings, and the adapter built in initView
        // gets it too.
        userid = ShareUtil.getString(getContext(), "userid");
        djuserid = getArguments().getString("djuserid");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView runs once per fragment, so the adapter and its Timer live as long as it does.
        if (mAdapter != null) {
            mAdapter.cancelRefreshTimer();
        }
    }

    /**
     * Builds the form fields, sending the page number as text, and posts them. Response receives
     * the reply under this same path string.
     */
    private void PostList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageno", "" + pageno);
        map.put("types", "wdft");
        map.put("djuserid", djuserid);
        map.put("userid", userid);
        getJsonUtil().PostJson(getContext(), "/topicuser/app/myPost.shtml", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_publish_inpost;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        flGif = (FrameLayout) v.findViewById(R.id.fl_gif);
        ivGif = (ImageView) v.findViewById(R.id.iv_gif);
        // The animation frame stays visible until a reply to this request stops and hides it.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        ivDefault = (ImageView) v.findViewById(R.id.iv_default);
        llDefault = (LinearLayout) v.findViewById(R.id.ll_default);
        rvPost = (XRecyclerView) v.findViewById(R.id.rv_post);
        rvPost.setPullRefreshEnabled(true);
        rvPost.setLoadingMoreEnabled(true);
        rvPost.setRefreshProgressStyle(22);
        rvPost.setLoadingMoreProgressStyle(7);
        rvPost.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        rvPost.setLayoutManager(manager);
        mAdapter = new MyPublishAdapterNew(getActivity(), list, userid);
        rvPost.setAdapter(mAdapter);
        rvPost.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Sets both counters back to page one, so Response replaces the rows instead of
                // appending them.
                pageno = 1;
                myPageno = 1;
                isRefresh = true;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 is shown, this asks for page 3; if that reply fails,
                // Response sets both counters back to 2.
                pageno++;
                myPageno++;
                isLoadMore = true;
                PostList();
            }
        });

        mAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The adapter reports the row's position less three header rows, but this list has
                // only XRecyclerView's refresh header at position 0, so item position 1 is list index 0.
                int position =  pos + 3 - 1;
                // 设置跳转
                String sfsc = (String) ((HashMap) list.get(position)).get("sfsc");
                HashMap<String, Object> hashMap = null;
                if (sfsc != null) {
                    if (sfsc.equals("1")) {
                        // ssbk names the board, and the post's data sits under a key with that
                        // same name. An unlisted value leaves hashMap null, and no screen opens.
                        String ssbk = (String) ((HashMap) list.get(position)).get("ssbk");
                        if (ssbk != null) {
                            if (ssbk.equals("ddd")) {
                                hashMap = (HashMap<String, Object>) ((HashMap) list.get(position)).get("ddd");
                            } else if (ssbk.equals("bbm")) {
                                hashMap = (HashMap<String, Object>) ((HashMap) list.get(position)).get("bbm");
                            } else if (ssbk.equals("swz")) {
                                hashMap = (HashMap<String, Object>) ((HashMap) list.get(position)).get("swz");
                            } else if (ssbk.equals("cyh")) {
                                hashMap = (HashMap<String, Object>) ((HashMap) list.get(position)).get("cyh");
                            }
                        }
                        if (hashMap != null) {
                            // The postCount map supplies the share link, image, title and subtitle
                            // that the detail screen receives as extras.
                            HashMap<String, String> postCount = (HashMap<String, String>) hashMap.get("postCount");
                            Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                            intent.putExtra("bk", ssbk);
                            intent.putExtra("url", postCount.get("fxlj"));
                            intent.putExtra("ztid", (String) hashMap.get("ztid"));
                            intent.putExtra("fxtp", postCount.get("fxtp"));
                            intent.putExtra("fxbt", postCount.get("fxbt"));
                            intent.putExtra("fxfbt", postCount.get("fxfbt"));
                            getHoldingActivity().startActivity(intent);
                        }
                    } else {
                        UiUtils.getSingleToast(getHoldingActivity(),"帖子已被删除");
                    }
                }
            }
        });
        // The first request is sent once the views above exist: Response writes to them, and
        // without network it runs before PostList returns.
        PostList();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the post-list path is handled here, and replies for any other url are ignored.
        switch (url) {
            // 我的发帖列表
            case "/topicuser/app/myPost.shtml":
                // Code "1" means success, and obj is then a map holding the two lists and the two
                // counts.
                if ("1".equals(code)) {
                    HashMap<String, Object> objMap = (HashMap<String, Object>) obj;
                    // If wgzdList has rows, they are shown instead of myPostList. Only myPostList
                    // being empty decides whether the empty-state views appear.
                    ArrayList<Object> wgzdList = (ArrayList<Object>) objMap.get("wgzdList");
                    final ArrayList<Object> myPostList = (ArrayList<Object>) objMap.get("myPostList");

                    // 刷新（我的发帖，回帖数量）
                    if (("" + objMap.get("wdftsl"))!=null && (""+objMap.get("wdhfsl"))!=null){
                        // Because the counts are joined to "", this broadcast goes out on every
                        // success reply, and a missing count is sent as the text "null".
                        Intent intent = new Intent("cn.action.refrshTvUserData1");
                        intent.putExtra("count1", "" + objMap.get("wdftsl"));
                        intent.putExtra("count2", "" + objMap.get("wdhfsl"));
                        getHoldingActivity().sendBroadcast(intent);
                    }

                    if (myPostList != null && myPostList.size() != 0) {
                        ivDefault.setVisibility(View.GONE);
                        llDefault.setVisibility(View.GONE);
                        rvPost.setVisibility(View.VISIBLE);
                        // 分页数
                        if (myPageno == 1) {
                            if (objMap != null && objMap.size() > 0) {
                                if (wgzdList != null && wgzdList.size() > 0) {
                                    list.clear();
                                    list.addAll(wgzdList);
                                    mAdapter.notifyDataSetChanged();
                                } else if (myPostList != null && myPostList.size() > 0) {
                                    list.clear();
                                    list.addAll(myPostList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (isLoadMore) {
                            if (objMap != null && objMap.size() > 0) {
                                if (wgzdList != null && wgzdList.size() > 0) {
                                    list.addAll(wgzdList);
                                    mAdapter.notifyDataSetChanged();
                                } else if (myPostList != null && myPostList.size() > 0) {
                                    list.addAll(myPostList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Clears the flag and ends XRecyclerView's footer spinner, so another
                            // load-more can start.
                            isLoadMore = false;
                            rvPost.loadMoreComplete();
                        }

                        // A refresh replaces the rows once more and ends the header spinner, which
                        // the page-one branch above does not do.
                        if (isRefresh) {
                            if (objMap != null && objMap.size() > 0) {
                                if (wgzdList != null && wgzdList.size() > 0) {
                                    list.clear();
                                    list.addAll(wgzdList);
                                    mAdapter.notifyDataSetChanged();
                                } else if (myPostList != null && myPostList.size() > 0) {
                                    list.clear();
                                    list.addAll(myPostList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            isRefresh = false;
                            rvPost.refreshComplete();
                        }

                    } else {
                        // An empty page after load-more keeps the rows already shown and only ends
                        // the footer spinner. An empty first load or refresh shows the empty-state
                        // views instead.
                        if (isLoadMore) {
                            isLoadMore = false;
                            rvPost.loadMoreComplete();
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                rvPost.refreshComplete();
                            }
                            ivDefault.setVisibility(View.VISIBLE);
                            llDefault.setVisibility(View.VISIBLE);
                            rvPost.setVisibility(View.GONE);
                        }
                    }
                    // The loading animation is stopped and hidden on every success reply,
                    // including those after the first.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }

                } else if ("10000".equals(code)) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                } else {
                    // For any other code, the message is shown and the active gesture's spinner
                    // ended. A failed load-more sets both counters back a page, so the next pull
                    // asks for the same page again.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    if (isRefresh) {
                        isRefresh = false;
                        rvPost.refreshComplete();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        rvPost.loadMoreComplete();
                        pageno--;
                        myPageno--;
                    }
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }
                }
                break;
        }

    }
}
