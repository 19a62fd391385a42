/*
 * Shows search results for a keyword passed in the launching intent, fetched page by page from a
 * search endpoint into a pull-to-refresh list with two header views. Server replies come back
 * through Response, keyed by endpoint path, which appends to or replaces the shared row list and
 * switches between the list and an empty-result image. Tapping a row's play control plays that
 * row's text or audio through a player created on first use. When playback completes, the shown
 * play count goes up and the play is reported. When playback finishes, the next row is played,
 * scrolling first if needed. Tapping a row opens a detail screen with the row's fields as extras.
 */
package com.eltalia.Ui.TheAudioCommunity.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AudioSearchDataActivity extends JsonActivity {
    private XRecyclerView xRecyclerView;
    private RecommendViewAdapter recyclerAdapter;
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page to request next: reset to 1 on refresh, incremented on load-more, and stepped back by
     * Response when a later page comes back empty.
     */
    private int pageno = 1;
    private String keywords;
    private View firstHeaderView;
    private View secondHeaderView;
    /**
     * Body of the last successful search response, cleared when the list is refreshed.
     */
    private HashMap<String, Object> map;
    /**
     * Index of the row last tapped for playback, read by PostPlayList when the completion callback
     * reports a play.
     */
    private int playPosition;
    private ImageView iv_meiyoujieguo;
    /**
     * Created on the first play tap and reused for every later tap.
     */
    private SimplePlayUtility playVoiceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_search_data_activity);
        keywords = getIntent().getStringExtra("keywords");
        setTitleText("搜索结果");
        // The search request is sent before initView and initDate create the views and row list
        // that the Response handler writes to.
        PostList();
        initView();
        initDate();

    }

    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        iv_meiyoujieguo = (ImageView) findViewById(R.id.iv_meiyoujieguo);
    }

    private void initDate() {
        // Both the list and the no-result image stay hidden until the first search response
        // decides which one to show.
        xRecyclerView.setVisibility(View.GONE);
        iv_meiyoujieguo.setVisibility(View.GONE);
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);
        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new RecommendViewAdapter(this, mRecylerViewNewestReplyList);
        // The row adapter is wrapped in the header/footer adapter, and both header views are added
        // to the recycler view.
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
                // A refresh always asks for page 1 again, so Response replaces the list instead of
                // appending to it.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // If this page comes back empty, Response decrements pageno, so the next load-more
                // asks for the same page again.
                pageno++;
                PostList();
            }
        });
        recyclerAdapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(View view, final int position, final TextView mTextView) {
                // Remembered so that PostPlayList, run later from the completion callback, reports
                // the play for this row.
                playPosition = position;
                final HashMap<String, Object> map = (HashMap<String, Object>) mRecylerViewNewestReplyList.get(position);
                Picasso.with(AudioSearchDataActivity.this).load(R.drawable.icon_play_small).into((ImageView) view);
                //添加播放语音
                if (playVoiceUtils == null) {
                    playVoiceUtils = new SimplePlayUtility(AudioSearchDataActivity.this);
                }

                // The callback is replaced on every tap, so it always updates the text view of the
                // most recently tapped row.
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // The shown play count is raised locally by one, for example "12" becomes
                        // "13", before the play is reported to the server.
                        String trim = mTextView.getText().toString().trim();
                        if (trim != null) {
                            int i = Integer.parseInt(trim);
                            mTextView.setText((i + 1) + "");
                        }
                        PostPlayList();
                    }

                    @Override
                    public void PlayFinishInterface(int position) {
                        // Hands the position reported by the player to playNextVoice, which plays
                        // it or ends the sequence.
                        playNextVoice(position);
                    }
                });
                // Built by string concatenation, so a missing type becomes "null" and matches
                // neither branch, and nothing is played.
                String type = map.get("type") + "";
                //type=1文本音频 type=2纯音频
                if (type.equals("1")) {
                    try {
                        // Type "1" plays the text held in ztnr, while type "2" below plays the
                        // audio location held in yslj; a failure only prints the trace and shows a
                        // toast.
                        playVoiceUtils.playVoice(AudioSearchDataActivity.this, type, map.get("ztnr") + "", position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(AudioSearchDataActivity.this, "播放失败");
                    }
                }
                if (type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(AudioSearchDataActivity.this, type, map.get("yslj") + "", position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(AudioSearchDataActivity.this, "播放失败");
                    }
                }
            }

        });
        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                Intent intent = new Intent(AudioSearchDataActivity.this, TheChannelDetailsActivity.class);
                //跳转到话题详情
                intent.putExtra("tzid", map.get("id") + "");
                intent.putExtra("userid", map.get("userid") + "");
                intent.putExtra("mold", "1");//上个页面的判断，是哪个页面
                // pdid is sent only when tzgs equals the string "1"; any other non-empty tzgs
                // sends blid instead.
                if ((map.get("tzgs") != null) && (!map.get("tzgs").toString().isEmpty())) {
                    intent.putExtra("tzgs", map.get("tzgs") + "");
                    if (map.get("tzgs").equals("1")) {
                        intent.putExtra("pdid", map.get("pdid") + "");
                    } else {
                        intent.putExtra("blid", map.get("blid") + "");
                    }
                }
                intent.putExtra("xhsl", map.get("xhsl").toString());

                // nickname defaults to an empty string and hfsl defaults to "0" when absent, so
                // the detail screen always receives both extras.
                if ((map.get("nickname") != null) && (!map.get("nickname").toString().isEmpty())) {
                    intent.putExtra("nickname", map.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }
                if (map.get("hfsl") != null) {
                    intent.putExtra("hfsl", map.get("hfsl") + "");
                } else {
                    intent.putExtra("hfsl", "0");
                }
                TextView viewById = (TextView) view.findViewById(R.id.tv_bofangshulaing);
                viewById.getText().toString().trim();
                // These fields are concatenated with "", so a missing value arrives as the text
                // "null".
                intent.putExtra("bfsl", map.get("bfsl") + "");
                intent.putExtra("ztbt", map.get("ztbt") + "");
                intent.putExtra("lxmc", map.get("lxmc") + "");
                intent.putExtra("sftj", map.get("sftj") + "");
                intent.putExtra("tzly", map.get("tzly") + "");
                // hdpurl is added only when present and non-empty, so the detail screen may not
                // receive it.
                if ((map.get("hdpurl") != null) && (!map.get("hdpurl").toString().isEmpty())) {
                    intent.putExtra("hdpurl", map.get("hdpurl") + "");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 请求
     */
    private void PostList() {
        // The page number is sent as a string together with the keyword from the launching intent.
        Car car = new Car();
        car.pageNum = pageno + "";
        car.keywords = keywords;
        getJsonUtil().PostJson(this, "/yslogin/app/searchContentList.shtml", car);
    }

    /**
     * Reports a play, type "3", of the row at playPosition, with the current user id from
     * ShareUtil and the row's author as bzid.
     */
    public void PostPlayList() {
        final Map<String, Object> objectMap = mRecylerViewNewestReplyList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("tzid", objectMap.get("id"));
        //播主信息
        map.put("bzid", objectMap.get("userid") + "");
        map.put("type", "3");//播放量
        // tzgs is never null after concatenation. "1" sends the row's lxId as pdid, "2" sends
        // blid, and any other value sends neither, but it is still sent as mold.
        String tzgs = objectMap.get("tzgs") + "";//1 频道，2 帖子
        if ((tzgs != null) && (tzgs.equals("1"))) {
            map.put("pdid", objectMap.get("lxId") + "");
        } else if ((tzgs != null) && (tzgs.equals("2"))) {
            map.put("blid", objectMap.get("blid") + "");
        }
        map.put("mold", tzgs);
        getJsonUtil().PostJson(AudioSearchDataActivity.this, "/yslogin/app/vocalThumbs.shtml", map);
    }

    /**
     * 播放下一条（自动）
     *
     * @param position 要播放的条目位置
     */
    public void playNextVoice(final int position) {
        // A position is valid up to size minus one. For example, with 10 rows, position 10 falls
        // through to the last-item toast.
        if (position <= (mRecylerViewNewestReplyList.size() - 1)) {
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            // If the last visible index is more than three past the target, the target row is
            // treated as on screen and its play button is clicked at once. For example, with last
            // visible 8 and position 4, 5 > 4 takes this branch.
            if ((lastVisibleItemPosition - 3) > position) {
                //直接执行播放
                Map map = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = (RecommendViewAdapter.RecommendViewHolder) map.get(position);
                // View clicks must run on the UI thread, so the click is posted there instead of
                // being made from the callback's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_bofang.performClick();
                        }
                    }
                });
            } else {
                // Otherwise it scrolls one row past the last visible one and waits for scrolling
                // to stop before looking up the view holder.
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                Map map = recyclerAdapter.getViewHolderMap();
                                RecommendViewAdapter.RecommendViewHolder vh = (RecommendViewAdapter.RecommendViewHolder) map.get(position);
                                if (vh != null) {
                                    vh.iv_bofang.performClick();
                                }
                                // The listener removes itself after the first idle state, so each
                                // auto-advance clicks only once.
                                xRecyclerView.removeOnScrollListener(this);
                                break;
                        }
                    }
                });
            }
        } else {
            UiUtils.getSingleToast(this, "已经是最后一条了");
            // Also tells the player screen, through its static instance when set, that the list
            // has ended.
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            //搜索音频列表
            case "/yslogin/app/searchContentList.shtml":
                // Code "1" means success. Any other code ends the loading indicators, shows the
                // empty image and toasts the server message.
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("contentsList");
                    // On later pages an empty result steps pageno back and leaves the list
                    // unchanged, while a non-empty result is appended.
                    if (pageno > 1) {
                        if ((swzList == null) || (swzList.isEmpty())) {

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
                        // On page 1 the list contents are always replaced by the response, so an
                        // empty first page leaves the list empty.
                        if ((swzList == null) || (swzList.isEmpty())) {
                            if ((mRecylerViewNewestReplyList == null) || (mRecylerViewNewestReplyList.isEmpty())) {
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null) {
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if ((mRecylerViewNewestReplyList == null) || (mRecylerViewNewestReplyList.isEmpty())) {

                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {

                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                    // Both loading states are ended, because either refresh or load-more may have
                    // started this request.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    // The list is shown only if it holds rows; otherwise the no-result image is
                    // shown in its place.
                    if ((mRecylerViewNewestReplyList != null) && (!mRecylerViewNewestReplyList.isEmpty())) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        iv_meiyoujieguo.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.GONE);
                        iv_meiyoujieguo.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Checked because the reply can be handled before initView has assigned the
                    // view.
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.setVisibility(View.GONE);
                        iv_meiyoujieguo.setVisibility(View.VISIBLE);
                    }
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            //语音播放
            case "/yslogin/app/vocalThumbs.shtml":
                // A successful play report needs no action, and only a failure is shown to the
                // user.
                if ("1".equals(code)) {
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent();
        // Result code 1230 with an empty intent is set each time the activity starts, so the
        // caller receives it when this screen closes.
        setResult(1230, intent);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No initial fragment is supplied to the base activity.
        return null;
    }
}
