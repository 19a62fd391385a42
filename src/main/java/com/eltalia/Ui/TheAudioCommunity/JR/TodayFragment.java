/*
 * Shows a paged, pull-to-refresh list of audio posts under two header views, plays a post's audio
 * when its play button is tapped, and opens a details screen when a post is tapped. PostList sends
 * the page number in pageno to the list endpoint, and the reply comes back through Response, which
 * fills, appends to or replaces the shared list mRecylerViewNewestReplyList and hides the loading
 * animation. When the player reports playback, the shown count goes up and PostPlayList reports
 * the play for the item at playPosition. When the player reports a finish, playNextVoice clicks
 * the play button of the next post's view holder, scrolling first when needed. Refresh, load-more,
 * onResume and Response all read or change pageno.
 */
package com.eltalia.Ui.TheAudioCommunity.JR;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.UiThreadUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlayCompleteInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewAdapter;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.SimplePlayUtility;
import com.eltalia.Ui.TheAudioCommunity.TheAudioCommunityFragment;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 今日
 */
@SuppressLint("ValidFragment")
public class TodayFragment extends BaseFragment {


    private XRecyclerView xRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing list shared with the adapter. It is created once in initDate and afterwards only
     * changed in place with clear and addAll, so the adapter's reference to it stays valid.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private RecommendViewAdapter recyclerAdapter;

    private SimplePlayUtility playVoiceUtils;    // 播放音频工具类
    /**
     * Set on each play tap and read later by PostPlayList, so the play report goes to the most
     * recently tapped item.
     */
    private int playPosition;                // 当前播放的位置

    private View firstHeaderView, secondHeaderView;
    private TheAudioCommunityFragment mTheAudioCommunityFragment;

    private FrameLayout flGif;
    private ImageView ivGif;
    /**
     * Only stored and passed to every playVoice call; this fragment does nothing else with it.
     */
    private final ImageView iv_sao;
    /**
     * Last successful list reply. Refresh clears it; the play listener declares its own local map,
     * which hides this field.
     */
    private HashMap<String, Object> map;

    private int pageno = 1;                  //当前页数

    private AnimationDrawable animationDrawable;

    /**
     * There is no no-argument constructor, which is what the ValidFragment lint suppression on the
     * class covers.
     */
    public TodayFragment(ImageView iv_sao) {
        this.iv_sao = iv_sao;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.today_fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views must be looked up before initDate runs, because initDate attaches the adapter and
        // the header views to xRecyclerView.
        initTodayFragmentView(view);
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested again on every resume, starting again from the first page.
        pageno = 1;
        PostList();
    }

    private void initTodayFragmentView(View view) {

        flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
        ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);    //显示加载中FrameLayout
        ivGif.setImageResource(R.drawable.xxanima_car);    //给加载的GIF图片
        // The cast needs the drawable to be a frame animation. Response stops it after the first
        // list reply, whether that reply succeeds or fails.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();   //得到帧动画对象
        animationDrawable.start();

        mTheAudioCommunityFragment = new TheAudioCommunityFragment();

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        // Both headers are inflated without a parent; initDate adds them to the list.
        firstHeaderView = View.inflate(getHoldingActivity(), R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view02, null);
    }

    private void initDate() {
        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new RecommendViewAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        // 设置适配器
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 添加顶部
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);
        // RecyclerView加载启动加载更多、 ，监听下拉刷新、上拉加载
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and drops the stored reply. The shown posts
                // stay until Response replaces them.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request. Response steps it back on an empty
                // or failed page, e.g. 3 becomes 2, so the next load-more asks for page 3 again.
                pageno++;
                PostList();
            }
        });

        recyclerAdapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(View view, int position, TextView mTextView) {
                // Recorded first, so the play report later made by PostPlayList targets this item.
                playPosition = position;
                final HashMap<String, Object> map = (HashMap<String, Object>) mRecylerViewNewestReplyList.get(position);
                final Picasso picasso = Picasso.with(getHoldingActivity());   //加载图片
                picasso.load(R.drawable.icon_play_small)
                        .into((ImageView) view);        //正在播放
                // The player is created on the first tap and reused afterwards. Its listener is
                // replaced on every tap, so the callbacks act on this tap's count view.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new SimplePlayUtility(getHoldingActivity());
                }
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {   //提供监听
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // The shown play count, e.g. 41, becomes 42 before the play is reported to
                        // the server.
                        String trim = mTextView.getText().toString().trim(); //获取显示的数量并加一
                        if (trim != null) {
                            int text = Integer.parseInt(trim);
                            mTextView.setText("" + (text + 1));
                        }
                        PostPlayList();
                    }

                    @Override
                    public void PlayFinishInterface(int position) {  //播放下一条的回调
                        // Passes on the position the player reports; playNextVoice checks it
                        // against the list size.
                        playNextVoice(position);
                    }
                });
                // A type other than "1" or "2", or a missing one (which gives the string "null"),
                // plays nothing, although the play icon has already been swapped.
                String type = "" + map.get("type");    //类型1取ztnr，类型2取yslj
                if (type.equals("1")) {
                    try {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("ztnr"), position, (ImageView) view, 1, iv_sao);
                    } catch (IOException e) {
                        // A failed start only logs the error and shows a toast; playPosition keeps
                        // the tapped position.
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }

                if (type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("yslj"), position, (ImageView) view, 1, iv_sao);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }


            }
        });


        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Builds the details screen's extras from the tapped post; mold is always "1" from
                // this list.
                Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);
                intent.putExtra("tzid", "" + map.get("tzid"));
                intent.putExtra("userid", "" + map.get("userid"));
                intent.putExtra("mold", "1");
                if (map.get("tzgs") != null && !map.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", "" + map.get("tzgs"));
                    // The stored object itself is compared with "1", so only a String "1" selects
                    // pdid; any other value, including a number 1, sends blid.
                    if (map.get("tzgs").equals("1")) {
                        intent.putExtra("pdid", "" + map.get("pdid"));
                    } else {
                        intent.putExtra("blid", "" + map.get("blid"));
                    }
                }
                intent.putExtra("xhsl", map.get("xhsl").toString());
                // A missing or empty nickname is sent as an empty string rather than left out.
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", "" + map.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", "" + map.get("hfsl"));

                TextView viewById = (TextView) view.findViewById(R.id.tv_bofangshulaing);
                viewById.getText().toString().trim();

                // These values are concatenated with "", so a missing key arrives as the text
                // "null".
                intent.putExtra("bfsl", "" + map.get("bfsl"));
                intent.putExtra("ztbt", "" + map.get("ztbt"));
                intent.putExtra("lxmc", "" + map.get("lxmc"));
                intent.putExtra("sftj", "" + map.get("sftj"));
                intent.putExtra("tzly", "" + map.get("tzly"));

                // hdpurl is left out entirely when missing or empty, so the receiver sees no extra
                // at all.
                if (map.get("hdpurl") != null && !map.get("hdpurl").toString().isEmpty()) {
                    intent.putExtra("hdpurl", "" + map.get("hdpurl"));
                }


                getHoldingActivity().startActivity(intent);
            }
        });
    }

    private void PostList() {
        // The request body carries only the page number as text, e.g. "2". The reply arrives in
        // Response under this same path.
        Car car = new Car();
        car.num = "" + pageno;
        getJsonUtil().PostJson(getHoldingActivity(), "/yslogin/app/getysjrList.shtml", car);
    }

    public void PostPlayList() {
        // Looks up the post at playPosition in the list as it is when the playback callback fires.
        Map<String, Object> objectHashMap = mRecylerViewNewestReplyList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();

        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        map.put("tzid", objectHashMap.get("tzid"));
        // bzid is the posting user's id, while userid is the current user read from shared
        // preferences.
        map.put("bzid", "" + objectHashMap.get("userid"));
        map.put("type", "3");
        // A missing tzgs becomes "null". In that case neither pdid nor blid is added, and mold is
        // sent as "null".
        String tzgs = "" + objectHashMap.get("tzgs");
        if (tzgs != null && tzgs.equals("1")) {
            map.put("pdid", "" + objectHashMap.get("pdid"));
        } else if (tzgs != null && tzgs.equals("2")) {
            map.put("blid", "" + objectHashMap.get("blid"));
        }

        map.put("mold", tzgs);
        getJsonUtil().PostJson(getHoldingActivity(), "/yslogin/app/vocalThumbs.shtml", map);
    }

    public void playNextVoice(final int position) {   // 播放下一条音频
        // A position past the last index ends the auto-play; e.g. with 10 posts, position 10 shows
        // the toast and resets the player screen's image when that screen exists.
        if (position > mRecylerViewNewestReplyList.size() - 1) {
            UiUtils.getSingleToast(getHoldingActivity(), "已经是最后一条了");
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();  //设置音频图片
            }
            return;
        }
        int findLastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();    //获取最后可见的item的位置下标
        // E.g. last visible 12 and position 8: 12 - 3 = 9 > 8, so the target row is well inside
        // the screen and its holder is clicked at once. When the holder is not in the adapter's
        // map, nothing plays.
        if (findLastVisibleItemPosition - 3 > position) {    //如果最后一个可见的 - 3 大于要播放的位置，直接播放
            Map map = recyclerAdapter.getViewHolderMap();
            final RecommendViewAdapter.RecommendViewHolder vh = (RecommendViewAdapter.RecommendViewHolder) map.get(position);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vh != null) {
                        vh.iv_bofang.performClick();
                    }
                }
            });
            return;
        } else {   //如果不是，先平滑移动，再播放
            // Scrolls one row past the last visible one, then waits for scrolling to stop before
            // looking up the holder, since the holder may only exist once the row is bound.
            xRecyclerView.smoothScrollToPosition(findLastVisibleItemPosition + 1);  //平滑滚动
            xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {   //监听滚动结束
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {  //当recyclerView滚动结束要执行的操作
                        Map map = recyclerAdapter.getViewHolderMap();
                        RecommendViewAdapter.RecommendViewHolder vh = (RecommendViewAdapter.RecommendViewHolder) map.get(position);
                        if (vh != null) {
                            vh.iv_bofang.performClick();   //手动触发点击事件播放
                        }
                        // The listener removes itself at the first idle state, whether or not a
                        // holder was found, so later scrolls do not start playback again.
                        xRecyclerView.removeOnScrollListener(this);   //成功播放后，把监听器移除。
                    }
                }
            });
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are routed by the request path they answer.
        switch (url) {

            case "/yslogin/app/getysjrList.shtml":
                if (code.equals("1")) {
                    // A missing "data" entry gives null, which is handled the same way as an empty
                    // page.
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> swzList =
                            (ArrayList<Map<String, Object>>) map.get("data");
                    // On later pages, posts are appended; an empty page only steps pageno back. On
                    // page 1 the list is made equal to the reply, and ends up empty when the reply
                    // has no posts.
                    if (pageno > 1) {
                        if (swzList == null || swzList.isEmpty()) {
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (swzList != null) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                            }
                        } else {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (swzList != null && !swzList.isEmpty()) {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null) {
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    xRecyclerView.loadMoreComplete();   //加载结束,隐藏加载更多控件
                    xRecyclerView.refreshComplete();    //刷新结束，隐藏刷新控件
                    animationDrawable.stop();                 //加载结束后，停止播放加载动画
                    flGif.setVisibility(View.GONE);               //加载结束后，隐藏加载界面
                } else {
                    // A failed load-more steps the page number back so the same page is asked again.
                    if (pageno > 1) {
                        pageno--;
                    }
                    // Every failure, code 10000 included, shows the message and ends the
                    // indicators and the loading overlay.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    animationDrawable.stop();                 //加载结束后，停止播放加载动画
                    flGif.setVisibility(View.GONE);               //加载结束后，隐藏加载界面
                }
                break;
            case "/yslogin/app/vocalThumbs.shtml":

                // Success here shows nothing. "1".equals also handles a null code, which
                // code.equals in the list branch does not.
                if (!"1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }

                break;

        }
    }
}
