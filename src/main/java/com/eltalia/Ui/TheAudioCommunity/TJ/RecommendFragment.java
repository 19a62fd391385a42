/*
 * Shows a paged list of posts from the "/yslogin/app/getystjList.shtml" request under two header
 * views, with pull-to-refresh, load-more and two tabs that set the sort order "zx" or "zr". Each
 * row's play button sends its text (type 1) or audio (type 2) to one shared SimplePlayUtility.
 * When a play is reported, the row's play count goes up and a "vocalThumbs" request is sent. When
 * playback finishes, the next row's play button is clicked for it, which gives continuous
 * playback. Every request is answered in Response, keyed by its path, and that is where the list,
 * the page number and the loading animation are updated.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class RecommendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in initView to the latest instance, so other classes can call playShangVoice,
     * playNextVoice and playCurrentVoice on it.
     */
    public static RecommendFragment instanceRecommendFragment = null;

    private XRecyclerView xRecyclerView;
    private RecommendViewAdapter recyclerAdapter;   // 适配器
    private TheAudioCommunityFragment mTheAudioCommunityFragment;
    private SimplePlayUtility playVoiceUtils;    // 播放工具类
    /**
     * The adapter gets this same list object, so Response changes it in place (clear/addAll) and
     * then calls notifyDataSetChanged. The play and click handlers look up rows by adapter
     * position in it.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;   // 用来保存最新回复的list
    private TextView tv_zuixin, tv_zuire;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Sent as "1" in every list request; nothing in this class changes it.
     */
    private int sftj = 1;
    private String userid, order;
    /**
     * The last successful list response. A pull-to-refresh clears it before reloading.
     */
    private HashMap<String, Object> map;

    private View firstHeaderView, secondHeaderView;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private FrameLayout flGif;
    /**
     * Page number of the list, starting at 1. Load-more raises it before the request, and Response
     * lowers it again when that page comes back empty or fails.
     */
    private int pageno = 1;
    /**
     * Passed through to every playVoice call.
     */
    private final ImageView iv_sao;

    /**
     * Row of the last play tap. PostPlayList and the player-screen intent both read it.
     */
    private int playPosition;   // 播放的位置

    public RecommendFragment(ImageView iv_sao) {
        this.iv_sao = iv_sao;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        userid = ShareUtil.getString(getHoldingActivity(), "userid");
        order = "zx";
        // The static instance is set before the views are built. initViewFragment must run before
        // initDateFragment, which uses xRecyclerView, tv_zuixin and tv_zuire found there.
        instanceRecommendFragment = this;
        initViewFragment(mainView);
        initDateFragment();
    }

    /**
     * 初始化Fragment
     *
     * @param mainView
     */
    private void initViewFragment(View mainView) {
        flGif = (FrameLayout) mainView.findViewById(R.id.fl_gif);
        ivGif = (ImageView) mainView.findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires the drawable to be an AnimationDrawable. It keeps running until
        // Response gets an answer to the list request.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        mTheAudioCommunityFragment = new TheAudioCommunityFragment();
        xRecyclerView = (XRecyclerView) mainView.findViewById(R.id.xRecyclerView);   // 下拉刷新
        tv_zuixin = (TextView) mainView.findViewById(R.id.tv_zuixin);
        tv_zuire = (TextView) mainView.findViewById(R.id.tv_zuire);
    }

    /**
     * 这设置recycle ,上拉下拉，适配器之类 初始化数据并把数据丢进去
     */
    private void initDateFragment() {
        firstHeaderView = View.inflate(getHoldingActivity(), R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.recommend_fragment_header_view02, null);
        mRecylerViewNewestReplyList = new ArrayList<Map<String, Object>>();
        recyclerAdapter = new RecommendViewAdapter(getHoldingActivity(), mRecylerViewNewestReplyList);
        // The list is wrapped in HeaderAndFooterRecyclerViewAdapter, and the two header views are
        // added after the layout manager is set.
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);    // RecyclerView滑动方向
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);

        /**
         * 上拉下拉属性
         * */
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, so Response replaces the rows instead of appending
                // to them.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before posting. For example, if page 3 comes back empty,
                // Response sets pageno back to 2 so the next load-more asks for page 3 again.
                pageno++;
                PostList();
            }
        });

        tv_zuixin.setOnClickListener(this);
        tv_zuire.setOnClickListener(this);
        tv_zuixin.setTextColor(getHoldingActivity().getResources().getColor(R.color.green_shallow_button));
        tv_zuire.setTextColor(getHoldingActivity().getResources().getColor(R.color.gray_3));
        recyclerAdapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(final View v, int pos, final TextView mTextViewn) {
                playPosition = pos;
                // The cast requires each row map to be a HashMap.
                final HashMap<String, Object> map = (HashMap<String, Object>) mRecylerViewNewestReplyList.get(pos);
                Picasso.with(getHoldingActivity()).load(R.drawable.icon_play_small).into((ImageView) v);
                // The player is created on the first tap and reused after that. Both listeners are
                // set again on every tap so they refer to this row's views and map.
                if (playVoiceUtils == null)
                    playVoiceUtils = new SimplePlayUtility(getHoldingActivity());
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // Adds one to the play count shown in this row and then reports the play.
                        // For example, "12" becomes "13". Integer.parseInt throws if the text is
                        // not a whole number.
                        String str = mTextViewn.getText().toString().trim();
                        if (str != null) {
                            int a = Integer.parseInt(str);
                            a++;
                            mTextViewn.setText("" + a);
                        }
                        PostPlayList();
                    }

                    @Override
                    public void PlayFinishInterface(int position) {
                        // The player passes the finished row's position, and playNextVoice then
                        // works out what to play next.
                        playNextVoice(position);
                    }
                });
                playVoiceUtils.setOnClickListenerMusicPlayerSActivity(new OnClickListenerMusicPlayerSActivity() {
                    @Override
                    public void onClickListenerMusicPlayerSActivity() {
                        /**点击跳到播放页面 */
                        Intent intent = new Intent(getHoldingActivity(), MusicPlayerSActivity.class);
                        // Uses the tapped row's picture and name and passes the whole list with
                        // playPosition. The list goes through putExtra(String, Serializable), so
                        // every value in it must be serializable.
                        intent.putExtra("img", "" + map.get("hdpurl"));
                        intent.putExtra("blmc", "" + map.get("lxmc"));
                        intent.putExtra("playPosition", playPosition);
                        intent.putExtra("flg", "1");
                        intent.putExtra("voiceList", mRecylerViewNewestReplyList);
                        getHoldingActivity().startActivity(intent);
                    }
                });

                // A type other than "1" or "2" plays nothing, but the icon has already been
                // changed and the listeners have already been set.
                String type = "" + map.get("type");
                if (type.equals("1")) {
                    try {
                        //  1代表文字
                        playVoiceUtils.playVoice(getHoldingActivity(), type, map.get("ztnr") + "", pos, (ImageView) v, 1, iv_sao);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }

                if (type.equals("2")) {
                    try {
                        // 2代表音频
                        playVoiceUtils.playVoice(getHoldingActivity(), type, map.get("yslj") + "", pos, (ImageView) v, 1, iv_sao);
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
                // The channel id is passed only when tzgs is non-empty: tzgs "1" sends pdid and
                // any other value sends blid.
                Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);
                intent.putExtra("tzid", "" + map.get("tzid"));
                intent.putExtra("userid", "" + map.get("userid"));
                intent.putExtra("mold", "1");
                if (map.get("tzgs") != null && !map.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", "" + map.get("tzgs"));
                    if (map.get("tzgs").equals("1")) {
                        intent.putExtra("pdid", "" + map.get("pdid"));
                    } else {
                        intent.putExtra("blid", "" + map.get("blid"));
                    }
                }
                // xhsl must be present in the row, because toString is called on it directly,
                // unlike the "" + value extras around it.
                intent.putExtra("xhsl", map.get("xhsl").toString());
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", map.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", "" + map.get("hfsl"));
                TextView tv_bfsl = (TextView) view.findViewById(R.id.tv_bofangshulaing);
                String bfsl = tv_bfsl.getText().toString().trim();
                intent.putExtra("bfsl", "" + map.get("bfsl"));
                intent.putExtra("ztbt", "" + map.get("ztbt"));
                intent.putExtra("lxmc", "" + map.get("lxmc"));
                intent.putExtra("sftj", "" + map.get("sftj"));
                intent.putExtra("tzly", "" + map.get("tzly"));
                // The picture URL extra is left out when it is missing or empty.
                if (map.get("hdpurl") != null && !map.get("hdpurl").toString().isEmpty()) {
                    intent.putExtra("hdpurl", "" + map.get("hdpurl"));
                }
                getHoldingActivity().startActivity(intent);
            }
        });
    }

    /**
     * Plays the row before the current one. If shangPosition is at least firstVisible - 3, its
     * holder is clicked directly. Otherwise the list first scrolls to one row above the first
     * visible row. For example, with firstVisible 10, position 8 is clicked directly and position
     * 5 triggers a scroll to 9. A negative position does nothing.
     */
    public void playShangVoice(final int shangPosition) {
        if (shangPosition >= 0) {
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItemPosition - 3 <= shangPosition) {
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> map = recyclerAdapter.getViewHolderMap();
                RecommendViewAdapter.RecommendViewHolder vh = map.get(shangPosition);
                if (vh != null) {
                    // performClick on the play icon acts like a user tap and starts playback
                    // through the row's click handling. If no holder is kept for that position,
                    // nothing happens.
                    vh.iv_bofang.performClick();
                }
            } else {
                xRecyclerView.smoothScrollToPosition(firstVisibleItemPosition - 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Map<Integer, RecommendViewAdapter.RecommendViewHolder> map = recyclerAdapter.getViewHolderMap();
                            RecommendViewAdapter.RecommendViewHolder vh = map.get(shangPosition);
                            if (vh != null) {
                                vh.iv_bofang.performClick();
                            }
                            // The listener removes itself, so the click happens only once, at the
                            // first idle state.
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only works after a play tap has created playVoiceUtils; before that it is still null.
     */
    public void playCurrentVoice() {
        playVoiceUtils.playOrStopVoice();
    }

    /**
     * Sends the page number, user id, order and sftj as strings in a Car. The answer comes back in
     * Response under the same path.
     */
    private void PostList() {
        Car car = new Car();
        car.num = "" + pageno;
        car.userids = userid;
        car.order = order;
        car.sftj = "" + sftj;
        getJsonUtil().PostJson(getHoldingActivity(), "/yslogin/app/getystjList.shtml", car);
    }

    /**
     * Reports a finished play for the row at playPosition with type "3". tzgs "1" adds pdid and
     * "2" adds blid. If tzgs is missing, the string concatenation makes it "null", so no id is
     * added and mold is sent as "null".
     */
    public void PostPlayList() {
        Map<String, Object> objectHashMap = mRecylerViewNewestReplyList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        map.put("tzid", objectHashMap.get("tzid"));
        map.put("bzid", "" + objectHashMap.get("userid"));
        map.put("type", "3");
        String tzgs = objectHashMap.get("tzgs") + "";
        if (tzgs != null && tzgs.equals("1")) {
            map.put("pdid", objectHashMap.get("pdid") + "");
        } else if (tzgs != null && tzgs.equals("2")) {
            map.put("blid", objectHashMap.get("blid") + "");
        }
        map.put("mold", tzgs);
        getJsonUtil().PostJson(getHoldingActivity(), "/yslogin/app/vocalThumbs.shtml", map);
    }

    // 声音播放完成，开始加载下一条声音，并开始播放
    public void playNextVoice(final int nextPosition) {
        // Only positions inside the list are played. Past the end, a toast is shown and the open
        // player screen, if there is one, is told it reached the last item.
        if (nextPosition <= mRecylerViewNewestReplyList.size() - 1) {
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

            // If the next row is at or past lastVisible - 3, the list scrolls one row past the
            // last visible row and the click waits for the scroll to stop. For example, with
            // lastVisible 6, position 4 scrolls to 7, while position 2 is clicked at once.
            if (lastVisibleItemPosition - 3 <= nextPosition) {
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Map<Integer, RecommendViewAdapter.RecommendViewHolder> map = recyclerAdapter.getViewHolderMap();
                            RecommendViewAdapter.RecommendViewHolder vh = map.get(nextPosition);
                            if (vh != null) {
                                vh.iv_bofang.performClick();
                            }
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            } else {
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> map = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = map.get(nextPosition);
                // The click is run through UiThreadUtil.runOnUiThread so the view is touched on
                // the UI thread wherever the call comes from.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_bofang.performClick();
                        }
                    }
                });
            }
        } else {
            UiUtils.getSingleToast(getHoldingActivity(), "已经是最后一条了");
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 every time the fragment resumes, with the current order.
        pageno = 1;
        // The current order is kept, and the map of the last response is not cleared here.
        PostList();
    }

    @Override
    public void onClick(View v) {
        // Each tab switches the two text colours, sets the order and reloads from page 1, so the
        // new order's first page replaces the rows.
        switch (v.getId()) {
            case R.id.tv_zuixin:
                tv_zuixin.setTextColor(getHoldingActivity().getResources().getColor(R.color.green_shallow_button));
                tv_zuire.setTextColor(getHoldingActivity().getResources().getColor(R.color.gray_3));
                order = "zx";
                pageno = 1;
                PostList();
                break;
            case R.id.tv_zuire:
                tv_zuixin.setTextColor(getHoldingActivity().getResources().getColor(R.color.gray_3));
                tv_zuire.setTextColor(getHoldingActivity().getResources().getColor(R.color.green_shallow_button));
                order = "zr";
                pageno = 1;
                PostList();
                break;
        }
    }

    @Override
    protected void Response(String jo, Object obj, String code, String url) {
        // Requests are told apart by their path, and a code of "1" means success.
        switch (url) {
            case "/yslogin/app/getystjList.shtml":    // 获取推荐列表
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    // The rows are read from the "data" key, which may be missing (null).
                    ArrayList<Map<String, Object>> swzList = (ArrayList) map.get("data");
                    // For later pages, non-empty results are appended. An empty or missing page
                    // rolls back pageno and leaves the rows as they were.
                    if (pageno > 1) {

                        if (swzList == null || swzList.isEmpty()) {
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (swzList != null)
                                mRecylerViewNewestReplyList.addAll(swzList);
                        } else {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {

                        // For page 1, the rows are always replaced. An empty result clears a list
                        // that had rows, and a non-empty result becomes the new contents, for
                        // example 20 old rows become the 10 returned ones.
                        if (swzList == null || swzList.isEmpty()) {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null)
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The list-load indicators and the loading animation are stopped on success
                    // and on failure.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // On failure, a later page is rolled back so the next load-more retries it. jo
                    // holds the message shown in the toast.
                    if (pageno > 1)
                        pageno--;
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    UiUtils.getSingleToast(getHoldingActivity(), jo);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
            case "/yslogin/app/vocalThumbs.shtml":    // 推荐大厅声音播放完成后接口
                // Only a failed play report shows a toast. On success nothing on screen changes.
                if (!"1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(), jo);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment;
    }

    @Override
    public void onDestroy() {
        // The player is released only if a play tap created it.
        super.onDestroy();
        if (playVoiceUtils != null) {
            playVoiceUtils.onDestroy();
        }
    }
}
