/*
 * Shows one user's voice posts as a paged list and plays them one after another. onCreate reads
 * the "userid" extra and builds the views, and onResume asks for a page while the list is empty;
 * PostList sends the page number, and Response replaces or appends rows in the shared list
 * mRecylerViewNewestReplyList depending on pageno. Tapping a row's play button plays its text or
 * audio through SimplePlayUtility, whose completion callback bumps the visible play count, reports
 * the play with PostPlayList and moves on through playNextVoice. Previous and next playback both
 * work by clicking the target row's play button, scrolling first when that row is off screen.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnClickListenerMusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlayCompleteInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewAdapter;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.SimplePlayUtility;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TheSoundOfHisVoiceActivity extends JsonActivity {

    /**
     * One-based page to request. Refresh resets it to 1 and load-more increments it, and Response
     * steps it back when a later page fails or comes back empty, so the next load-more asks for
     * that page again.
     */
    private int pageno = 1;
    private XRecyclerView xRecyclerView;
    private View firstHeaderView;
    private RecommendViewAdapter recyclerAdapter;
    private View secondHeaderView;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView iv_meiyoujieguo;
    private SimplePlayUtility playVoiceUtils;
    /**
     * Index in mRecylerViewNewestReplyList of the row whose playback was last started;
     * PostPlayList and the intent for the full player read it.
     */
    private int playPosition;
    /**
     * Set in initView and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static TheSoundOfHisVoiceActivity instanceTheSoundOfHisVoiceActivity = null;
    /**
     * Row data handed to RecommendViewAdapter in initDate. Response changes it only in place with
     * clear and addAll and then notifies the adapter, and the click callbacks index into it with
     * the positions they receive.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private AnimationDrawable animationDrawable;
    private ImageView ivGif;
    private FrameLayout flGif;
    /**
     * Profile user whose voices are listed, sent with every page request; it is null when the
     * intent has no "userid" extra.
     */
    private String userid;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_sound_of_his_voice_activity);
        setTitleText("TA的声音");
        userid = getIntent().getStringExtra("userid");
        getVoiceView().setVisibility(View.VISIBLE);
        getRightView().setVisibility(View.GONE);
        // initView must run before initDate, because initDate uses xRecyclerView, which initView
        // looks up; onResume in turn needs the list that initDate creates.
        initView();
        initDate();
        // The voice view in the title bar opens the player with no extras, unlike the row-level
        // entry, which passes the whole playlist and the playing index.
        getVoiceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TheSoundOfHisVoiceActivity.this, MusicPlayerSActivity.class));
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on first launch as well as on every return to the screen. It requests the current
        // pageno only while no rows are loaded, and the response handler's pageno check decides
        // whether rows are replaced or appended.
        if (mRecylerViewNewestReplyList.isEmpty()) {
            PostList();
        }
    }

    @Override
    public void onDestroy() {
        if (instanceTheSoundOfHisVoiceActivity == this) {
            instanceTheSoundOfHisVoiceActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the loading animation in the fl_gif overlay, which Response stops and hides on any
     * list reply, and keeps the empty-result image hidden until a reply leaves no rows.
     */
    private void initView() {
        instanceTheSoundOfHisVoiceActivity = this;

        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast holds only while the xxanima_car resource is an animation drawable.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();

        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        iv_meiyoujieguo = (ImageView) findViewById(R.id.iv_meiyoujieguo);
        iv_meiyoujieguo.setVisibility(View.GONE);

    }



    /**
     * Wraps the adapter in HeaderAndFooterRecyclerViewAdapter, sets a vertical layout, adds two
     * header views and enables pull-to-refresh and load-more. It then registers the per-row play
     * and item-click handlers, which treat the position they receive as an index into
     * mRecylerViewNewestReplyList.
     */
    private void initDate() {
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        mRecylerViewNewestReplyList = new ArrayList<Map<String, Object>>();
        recyclerAdapter = new RecommendViewAdapter(this, mRecylerViewNewestReplyList);
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);

        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes Response replace the rows instead of appending to
                // them.
                pageno = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request is sent; if page 3 comes back empty, Response
                // lowers pageno to 2 again.
                pageno++;
                PostList();
            }
        });

        recyclerAdapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(View view, int position, final TextView mTextView) {
                // Recorded so that PostPlayList and the full player know which row is playing.
                playPosition = position;
                final HashMap<String, Object> map = (HashMap<String, Object>) mRecylerViewNewestReplyList.get(position);
                Picasso.with(TheSoundOfHisVoiceActivity.this).load(R.drawable.icon_play_small).into((ImageView) view);
                // A single SimplePlayUtility is created on the first tap and reused, but both
                // listeners are set again on every tap, so the callbacks always hold the tapped
                // row's map and play-count TextView.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new SimplePlayUtility(TheSoundOfHisVoiceActivity.this);
                }
                //判断语音是否循环进行播放，如果是的话，就进行顺延
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // When playback completes, the row's visible play count is parsed as an
                        // integer and shown one higher, for example "41" becomes "42", and the
                        // play is then reported to the server.
                        String trim = mTextView.getText().toString().trim();
                        if (trim!=null){
                            int cccc=Integer.parseInt(trim);
                            int dddd=cccc+1;
                            mTextView.setText(""+dddd);
                        }
                        PostPlayList();
                    }

                    @Override
                    public void PlayFinishInterface(int position ) {
                        // The index the player hands back goes to playNextVoice, which clicks that
                        // row's play button so that this same handler starts it.
                        playNextVoice(position);
                    }
                });

                playVoiceUtils.setOnClickListenerMusicPlayerSActivity(new OnClickListenerMusicPlayerSActivity() {
                    @Override
                    public void onClickListenerMusicPlayerSActivity() {
                        // Opens the full player with the row's image and type name, the playing
                        // index, mode flag "4" and the whole list. The list travels as a
                        // Serializable extra, so the maps inside it must be serializable too.
                        Intent intent = new Intent(TheSoundOfHisVoiceActivity.this, MusicPlayerSActivity.class);
                        intent.putExtra("img", "" + map.get("hdpurl"));
                        intent.putExtra("blmc", "" + map.get("lxmc"));
                        intent.putExtra("playPosition", playPosition);
                        intent.putExtra("flg", "4");
                        intent.putExtra("voiceList", mRecylerViewNewestReplyList);
                        startActivity(intent);
                    }
                });


                // Type "1" plays the text field ztnr and type "2" plays the audio path yslj. Any
                // other value plays nothing; a missing key becomes the string "null", which
                // matches neither.
                String type = "" + map.get("type");
                if (type.equals("1")) {
                    try {
                        playVoiceUtils.playVoice(TheSoundOfHisVoiceActivity.this, type, "" + map.get("ztnr"), position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(TheSoundOfHisVoiceActivity.this, "播放失败");
                    }
                }
                if (type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(TheSoundOfHisVoiceActivity.this, type, "" + map.get("yslj"), position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(TheSoundOfHisVoiceActivity.this, "播放失败");
                    }
                }
            }
        });

        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Builds the details intent from the row. Most fields are turned into strings with
                // "" + value, so a missing key arrives as the text "null".
                Map<String, Object> stringObjectMap = mRecylerViewNewestReplyList.get(postion);

                Intent intent = new Intent(TheSoundOfHisVoiceActivity.this, TheChannelDetailsActivity.class);
                intent.putExtra("tzid", "" + stringObjectMap.get("tzid"));
                intent.putExtra("userid", "" + stringObjectMap.get("userid"));
                intent.putExtra("mold", "1");
                // tzgs decides which id is sent: the String "1" sends pdid, any other non-empty
                // value sends blid, and an absent or empty tzgs sends neither. The equals call
                // matches only when the stored value is the String "1".
                if (stringObjectMap.get("tzgs") != null && !stringObjectMap.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", "" + stringObjectMap.get("tzgs"));
                    if (stringObjectMap.get("tzgs").equals("1")) {
                        intent.putExtra("pdid", "" + stringObjectMap.get("pdid"));
                    } else {
                        intent.putExtra("blid", "" + stringObjectMap.get("blid"));
                    }
                }
                // Unlike the neighbouring fields, xhsl is read with toString(), so the row has to
                // contain this key.
                intent.putExtra("xhsl", stringObjectMap.get("xhsl").toString());
                // A missing or empty nickname is sent as an empty string rather than "null".
                if (stringObjectMap.get("nickname") != null && !stringObjectMap.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", stringObjectMap.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", "" + stringObjectMap.get("hfsl"));
                TextView tv_bofangshulaing = (TextView) view.findViewById(R.id.tv_bofangshulaing);
                tv_bofangshulaing.getText().toString().trim();

                intent.putExtra("bfsl", ""+stringObjectMap.get("bfsl"));
                intent.putExtra("ztbt", "" + stringObjectMap.get("ztbt"));
                intent.putExtra("lxmc", "" + stringObjectMap.get("lxmc"));
                intent.putExtra("sftj", "" + stringObjectMap.get("sftj"));
                intent.putExtra("tzly", "" + stringObjectMap.get("tzly"));
                if (stringObjectMap.get("hdpurl") != null && !stringObjectMap.get("hdpurl").toString().isEmpty()) {
                    intent.putExtra("hdpurl", "" + stringObjectMap.get("hdpurl"));
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the page number as "num", the profile user id and the order value "zx"; the reply is
     * handled in Response under the same API path.
     */
    private void PostList() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("num", "" + pageno);
        stringMap.put("userid", userid);
        stringMap.put("order", "zx");
        getJsonUtil().PostJson(this, "/seven/app/hisAllvoices.shtml", stringMap);
    }

    /**
     * Reports a play of the row at playPosition. It sends the logged-in user from ShareUtil, the
     * post id, the post owner as bzid, type "3" and tzgs as mold, adding pdid for "1" or blid for
     * "2". Because tzgs is built with "" +, a missing value becomes "null" and neither id is
     * added.
     */
    public void PostPlayList() {
        Map<String, Object> stringObjectMap = mRecylerViewNewestReplyList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("tzid", stringObjectMap.get("tzid"));
        map.put("bzid", "" + stringObjectMap.get("userid"));
        map.put("type", "3");
        String tzgs = "" + stringObjectMap.get("tzgs");
        if (tzgs != null && tzgs.equals("1")) {
            map.put("pdid", "" + stringObjectMap.get("pdid"));
        } else if (tzgs != null && tzgs.equals("2")) {
            map.put("blid", "" + stringObjectMap.get("blid"));
        }
        map.put("mold", tzgs);
        getJsonUtil().PostJson(this, "/yslogin/app/vocalThumbs.shtml", map);
    }


    /**
     * Plays the row at shangPosition. If it is at most three rows above the first visible
     * position, its view holder is clicked at once; for example, with first visible 10, target 7
     * is clicked directly. Otherwise the list scrolls one row above the first visible row and
     * clicks once scrolling stops. No holder in the adapter's map means nothing plays.
     */
    public void playShangVoice(final int shangPosition) {
        if (shangPosition >= 0) {  //判断第一个不能播放
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();//获取当前屏幕第一个可见
            if ((firstVisibleItemPosition - 3) <= shangPosition) {  //前一个在当前屏幕附近时直接点击播放
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> stringIntegerMap = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = stringIntegerMap.get(shangPosition);
                if (vh != null) {
                    vh.iv_bofang.performClick();
                }
            } else {
                xRecyclerView.smoothScrollToPosition(firstVisibleItemPosition - 1);
                // The listener removes itself at the first idle state, so each call triggers at
                // most one click.
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE://停止滚动时，点击播放并移除监听
                                Map<Integer, RecommendViewAdapter.RecommendViewHolder> stringIntegerMap = recyclerAdapter.getViewHolderMap();
                                final RecommendViewAdapter.RecommendViewHolder vh = stringIntegerMap.get(shangPosition);
                                if (vh != null) {
                                    vh.iv_bofang.performClick();
                                }
                                xRecyclerView.removeOnScrollListener(this);
                                break;

                        }
                    }
                });
            }
        }
    }

    /**
     * Toggles the current playback. playVoiceUtils stays null until a row's play button has been
     * tapped once, so this needs an earlier play.
     */
    public void playCurrentVoice() {
        playVoiceUtils.playOrStopVoice();
    }

    /**
     * Plays the row at xiayiPosition if that index is inside the list. Otherwise it shows a toast
     * saying this is already the last item and, when the full player is open, calls its
     * lastItemSetImg.
     */
    public void playNextVoice(final int xiayiPosition) {   //判断最后一个不能播放
        if (xiayiPosition <= (mRecylerViewNewestReplyList.size() - 1)) {  //判断下一条数据是否存在继续播放
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            // The target is clicked directly when it is more than 3 below the last visible
            // position, or when the list cannot scroll further down. For example, with last
            // visible 12, rows up to 8 qualify.
            if ((lastVisibleItemPosition - 3) > xiayiPosition || !xRecyclerView.canScrollVertically(1)) { //下一个在当前屏幕中时直接点击播放
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> stringIntegerMap = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = stringIntegerMap.get(xiayiPosition);
                // The click is posted with runOnUiThread so that it runs on the UI thread whatever
                // thread called playNextVoice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_bofang.performClick();
                        }
                    }
                });
            } else {
                // Scrolls one row past the last visible row and clicks the target when scrolling
                // stops. The listener then removes itself, and if the holder map has no entry for
                // the index, nothing plays.
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE://停止滚动时，点击播放并移除监听
                                Map<Integer, RecommendViewAdapter.RecommendViewHolder> stringIntegerMap = recyclerAdapter.getViewHolderMap();
                                final RecommendViewAdapter.RecommendViewHolder vh = stringIntegerMap.get(xiayiPosition);
                                if (vh != null) {
                                    vh.iv_bofang.performClick();
                                }
                                xRecyclerView.removeOnScrollListener(this);

                                break;

                        }
                    }
                });

            }
        } else {
            UiUtils.getSingleToast(this, "已经是最后一条了");
            // The full player's static instance is checked for null first, because that screen may
            // not be open.
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }


    @Override
    protected void Response(String msg, Object bean, String codeString, String APIPath) {
        switch (APIPath){
            case "/seven/app/hisAllvoices.shtml":
                if (codeString.equals("1")) {
                    HashMap<String,Object> map = (HashMap<String, Object>) bean;
                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("data");
                    // For later pages, a non-empty reply is appended, while an empty or missing
                    // one lowers pageno. For page 1 the reply replaces all rows, and an empty
                    // reply clears them; for example, a refresh returning 0 rows while 20 are
                    // shown leaves the list empty.
                    if (pageno > 1) {
                        if (swzList != null && !swzList.isEmpty()) {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        }else {
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (swzList != null) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                            }
                        }
                    }else {
                        if (swzList != null && !swzList.isEmpty()) {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }else {
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null) {
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            }else {
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // With no rows, the empty-result image replaces the list, so a user with no
                    // voices sees the image.
                    if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                        iv_meiyoujieguo.setVisibility(View.GONE);
                        xRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        iv_meiyoujieguo.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }
                    // Both the load-more and refresh indicators are ended whichever action started
                    // the request. The loading overlay is then hidden and nothing here shows it
                    // again.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // Every failure, code "10000" included, shows the message and ends the refresh
                    // and load-more indicators and the loading animation.
                    if (pageno > 1) {
                        // Keeps the failed page retryable: a failed page 3 leaves pageno at 2, so
                        // the next load-more asks for page 3 again.
                        pageno--;
                    }
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    UiUtils.getSingleToast(this, msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;

            case "/yslogin/app/vocalThumbs.shtml":
                // A successful play report changes nothing on screen; a failure shows the server's
                // message.
                if ("1".equals(codeString)) {

                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }


}
