/*
 * Shows the signed-in user's own posts as a paged list and plays a post's voice clip in place.
 * PostList sends the page request, and Response merges each reply into dataList according to the
 * isRefresh and isLoadMore flags set by the pull-to-refresh and load-more callbacks, then redraws
 * the adapter. Tapping a row opens TheChannelDetailsActivity with that post's fields. Tapping a
 * row's play control drives one shared MediaPlayer; currentPosition tracks the playing row and the
 * static iv_voice_icon holds its icon. onDestroy releases the player and clears that static
 * reference.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.BL.PlayOnClickListener;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的语音
 */
public class UserCenterMyCommentariesVoiceFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;
    private UserCenterMyCommentariesVoiceFragmentAdapter userCenterMyCommentariesVoiceFragmentAdapter;
    private LinearLayoutManager manager;
    private LinearLayout ll_default;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on refresh, is raised
     * before a load-more request and is lowered again if that request fails or returns nothing.
     */
    private int pageno = 1;
    /**
     * Set by the refresh callback and cleared in Response, which uses it to replace rather than
     * append the list and to end the refresh indicator.
     */
    private boolean isRefresh;
    /**
     * Set by the load-more callback and cleared in Response, which uses it to append, end the
     * loading footer and roll back pageno when needed.
     */
    private boolean isLoadMore;

    private static final String DATA_URL = "/topicuser/app/myPost.shtml";
    /**
     * The adapter receives this same list object, so Response changes it in place and then
     * notifies the adapter rather than handing over a new list.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Row whose clip was last prepared and started. It stays -1 until the first onPrepared and is
     * not cleared when a clip ends or is stopped.
     */
    private int currentPosition = -1;
    /**
     * The fragment's single player; stop, completion and row switches release it and set the field
     * to null, and the next clip gets a fresh instance.
     */
    private MediaPlayer mediaPlayer1;
    /**
     * Icon of the most recently tapped row, kept static across clicks; the next play tap first
     * puts it back to the still bubble image, so at most one row shows the animation.
     */
    public static ImageView iv_voice_icon = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_commentaries_voice;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Requests page 1 before the lookups below; Response uses xRecyclerView and ll_default, so
        // the reply must not be delivered before those fields are assigned.
        PostList();
        //缺省布局
        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        userCenterMyCommentariesVoiceFragmentAdapter = new UserCenterMyCommentariesVoiceFragmentAdapter(getHoldingActivity(), dataList);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(userCenterMyCommentariesVoiceFragmentAdapter);

        // Two empty placeholder headers sit above the post rows in the XRecyclerView.
        View header0 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View header1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(header0);
        xRecyclerView.addHeaderView(header1);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and Response then swaps the list contents for the
                // new page.
                isRefresh = true;
                pageno = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // pageno is advanced before the request, and Response moves it back if nothing new
                // arrives.
                isLoadMore = true;
                pageno++;
                PostList();
            }
        });

        userCenterMyCommentariesVoiceFragmentAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped post by the position the adapter reports, so that position
                // must index dataList directly.
                HashMap<String, Object> item = dataList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);
                // Concatenating with "" turns a missing value into the text "null". nickname falls
                // back to an empty string instead, and tzgs, pdid, blid and hdpurl are only added
                // when their guards pass.
                intent.putExtra("tzid", "" + item.get("tzid"));
                intent.putExtra("userid", "" + item.get("userid"));
                intent.putExtra("mold", "2");
                // tzgs decides which id travels with the post: a value equal to "1" sends pdid,
                // any other non-empty value sends blid, and with no tzgs neither id nor tzgs is
                // added.
                if (item.get("tzgs") != null && !item.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", "" + item.get("tzgs"));
                    if (item.get("tzgs").equals("1")) {
                        intent.putExtra("pdid", "" + item.get("pdid"));
                    } else {
                        intent.putExtra("blid", "" + item.get("blid"));
                    }
                }
                intent.putExtra("xhsl", "" + item.get("xhsl"));
                Alog.e("昵称---------", "" + item.get("username"));
                if (item.get("username")!=null&&(!item.get("username").toString().isEmpty())) {
                    intent.putExtra("nickname", "" + item.get("username"));
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", "" + item.get("hfsl"));
                intent.putExtra("bfsl", "" + item.get("bfsl"));
                intent.putExtra("ztbt", "" + item.get("ztbt"));
                intent.putExtra("lxmc", "" + item.get("lxmc"));
                intent.putExtra("sftj", "" + item.get("sftj"));
                intent.putExtra("tzly", "" + item.get("tzly"));
                if (item.get("userpc") != null && !item.get("userpc").toString().isEmpty())
                    intent.putExtra("hdpurl", "" + item.get("userpc"));
                startActivity(intent);
            }
        });
        userCenterMyCommentariesVoiceFragmentAdapter.setOnPlayClickListener(new PlayOnClickListener() {
            //音频播放
            @Override
            public void onPlayClick(View view, int position) {
                // Puts the previously tapped row's icon back to the still image before this tap
                // decides what to play.
                if (iv_voice_icon != null) {
                    Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(iv_voice_icon);
                }

                // The holder comes from the adapter's map of holders keyed by position, and its
                // icon becomes the new shared iv_voice_icon.
                UserCenterMyCommentariesVoiceFragmentAdapter.MyCommentariesViewHolder myHolder = (UserCenterMyCommentariesVoiceFragmentAdapter.MyCommentariesViewHolder) userCenterMyCommentariesVoiceFragmentAdapter.getViewHolderMap().get(position);

                iv_voice_icon = myHolder.iv_voice_icon;


                HashMap<String, Object> item = dataList.get(position);

                // Creates a player and starts preparing this row's clip only when no player
                // exists. isNewPlayer records that, so the branches below can tell a player made
                // by this tap from one left over from an earlier tap.
                boolean isNewPlayer = false;
                if (mediaPlayer1 == null) {
                    mediaPlayer1 = new MediaPlayer();
                    isNewPlayer = true;
                    try {
                        mediaPlayer1.setDataSource("http://media.example:8888/" + item.get("content"));
                        mediaPlayer1.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // -1 means no clip has ever reached onPrepared, which sends the tap to the
                // first-play branch.
                if (currentPosition != -1) {
                    //点击同一条item情况 (a player still preparing another row counts as a different item)
                    if (currentPosition == position && (isNewPlayer || mediaPlayer1.isPlaying())) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            mediaPlayer1.reset();
                            mediaPlayer1.release();
                            mediaPlayer1 = null;
                            Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(myHolder.iv_voice_icon);
                        } else {
                            // The completion handler tears the player down and restores the still
                            // icon, leaving mediaPlayer1 null so the next tap builds a fresh one.
                            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer1.stop();
                                    mediaPlayer1.reset();
                                    mediaPlayer1.release();
                                    mediaPlayer1 = null;
                                    Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(myHolder.iv_voice_icon);
                                }
                            });
                            mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    // currentPosition changes only in onPrepared, so a tap made
                                    // while a clip is still preparing is compared against the
                                    // previously prepared row.
                                    currentPosition = position;
                                    mediaPlayer.start();
                                    Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_gif).into(myHolder.iv_voice_icon);
                                }
                            });
                        }
                        //点击不同item情况
                    } else {
                        if (mediaPlayer1 == null) {
                            mediaPlayer1 = new MediaPlayer();
                            try {
                                mediaPlayer1.setDataSource("http://media.example:8888/" + item.get("content"));
                                mediaPlayer1.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //停止正在播放的音频
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            mediaPlayer1.reset();
                            mediaPlayer1.release();
                            mediaPlayer1 = null;
                            // Only this row's icon is set here; the other row's icon was already
                            // put back at the top of the handler.
                            Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(myHolder.iv_voice_icon);
                        } else if (!isNewPlayer) {
                            mediaPlayer1.reset();
                            mediaPlayer1.release();
                            mediaPlayer1 = null;
                        }
                        // Rebuilds the player for this row's clip whenever the previous one was
                        // released just above.
                        if (mediaPlayer1 == null) {
                            mediaPlayer1 = new MediaPlayer();
                            try {
                                mediaPlayer1.setDataSource("http://media.example:8888/" + item.get("content"));
                                mediaPlayer1.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The listeners are attached right after prepareAsync in the same tap.
                        // onPrepared then starts playback, records the row and switches its icon
                        // to the animated gif.
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                //这里是当音乐播放完毕之后该做的事情
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(myHolder.iv_voice_icon);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                currentPosition = position;
                                mediaPlayer.start();
                                Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_gif).into(myHolder.iv_voice_icon);
                            }
                        });
                    }
                } else {
                    //第一次播放情况
                    if (mediaPlayer1 != null && !isNewPlayer) {
                        mediaPlayer1.reset();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;
                    }
                    if (mediaPlayer1 == null) {
                        mediaPlayer1 = new MediaPlayer();
                        try {
                            mediaPlayer1.setDataSource("http://media.example:8888/" + item.get("content"));
                            mediaPlayer1.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Same completion handling as the other branches: release the player, null the
                    // field and show the still icon.
                    mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer1.stop();
                            mediaPlayer1.reset();
                            mediaPlayer1.release();
                            mediaPlayer1 = null;
                            Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_png).into(myHolder.iv_voice_icon);
                        }
                    });
                    mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            currentPosition = position;
                            mediaPlayer.start();
                            Glide.with(getHoldingActivity()).load(R.drawable.icons_img_bubble_white_small_gif).into(myHolder.iv_voice_icon);
                        }

                    });
                }


            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pause and stop apply only while playing, but release runs for any existing player, so
        // its resources are freed with the fragment.
        if (mediaPlayer1 != null) {
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.pause();
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // Being static, the icon would otherwise keep a view of this destroyed fragment reachable.
        iv_voice_icon = null;
    }

    //我的回复列表
    private void PostList() {
        //userid	用户id
        //djuserid	点击用户id
        //types	wdyshf
        //pageno	页数
        HashMap<String, String> params = new HashMap<>();
        // Both userid and djuserid come from the stored user id. types is fixed to wdyshf, and
        // pageno carries the page being asked for.
        params.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        params.put("djuserid", ShareUtil.getString(getHoldingActivity(), "userid"));
        params.put("types", "wdyshf");
        params.put("pageno", "" + pageno);
        getJsonUtil().PostJson(getHoldingActivity(), DATA_URL, params);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String URL) {
        // Only replies for DATA_URL are handled. A code of "1" counts as success, and the rows
        // come from the plList entry of the parsed map.
        switch (URL) {
            case DATA_URL:
                if ("1".equals(code)) {
                    HashMap<String, Object> jsonToBean = (HashMap<String, Object>) obj;
                    List<HashMap<String, Object>> plList = (ArrayList<HashMap<String, Object>>) jsonToBean.get("plList");
                    if (plList != null && plList.size() > 0) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        ll_default.setVisibility(View.GONE);
                        // Refresh replaces the list with the new page and load more appends to it.
                        // The first load also appends, to the list that starts empty.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            dataList.clear();
                            dataList.addAll(plList);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            dataList.addAll(plList);
                        } else {
                            dataList.addAll(plList);
                        }
                        userCenterMyCommentariesVoiceFragmentAdapter.notifyDataSetChanged();
                    } else {
                        // On an empty page, a refresh keeps the current rows and shows a finished
                        // toast, and a load more undoes its pageno step. For example, going from
                        // page 3 to 4 with nothing returned leaves pageno at 3 for the next try.
                        // Only the first load switches to the default layout.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                        } else if (isLoadMore) {
                            pageno--;
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                        } else {
                            xRecyclerView.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On failure, an ongoing refresh or load more is ended, load more's page step
                    // is undone, and the returned msg is shown as a toast.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        pageno--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }
    }

}
