/*
 * Shows one channel's audio posts, or one category's when the "dlxbs" extra is "bl", as a paged
 * list under two header rows. The first header holds the channel's avatar, name, subscription
 * state and counts, plus a row of three sort labels. A floating copy of the sort row appears once
 * the list scrolls past the headers. Every request goes out through getJsonUtil().PostJson, and
 * the reply comes back to Response, which branches on the request path. The shared state is in
 * fields: the last list reply (map), the page number, the sort key, the subscription flag and the
 * index of the row being played. Rows play through a single SimplePlayUtility, which can move to
 * the next or previous row by clicking that row's play button.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import static android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnClickListenerMusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlayCompleteInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewAdapter;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.SimplePlayUtility;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelParticularsActivity extends JsonActivity implements View.OnClickListener{

    private View firstHeaderView;
    private View secondHeaderView;
    /**
     * Holds the last successful list reply, which also carries the channel fields read by the
     * header. Refresh, sort changes and onResume clear it before asking again, and the subscribe
     * button does nothing while it is null or empty.
     */
    private HashMap<String, Object> map;
    private LinearLayout yousheng_dingyue;
    private TextView yousheng_pingdao_moren;
    private TextView yousheng_pingdao_tuijian;
    private TextView yousheng_pingdao_zuixin;
    private TextView yousheng_pingdao_moren_xuanfu;
    private TextView yousheng_pingdao_tuijian_xuanfu;
    private TextView yousheng_pingdao_zuixin_xuanfu;
    private LinearLayout yousheng_pingdao_xuanfu_zhuye;
    private XRecyclerView xRecyclerView;
    /**
     * Created once in initDatexRecyclerView and shared with RecommendViewAdapter. Response only
     * changes it in place and then notifies the adapter, so it must never be reassigned.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    /**
     * Page number sent as "num", counting from 1. Load-more raises it before the request, and
     * Response lowers it again when that page comes back empty or fails.
     */
    private int pageno = 1;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
     * it still points to this instance, so an older instance's teardown cannot clear a newer one.
     */
    public static ChannelParticularsActivity instanceChannelParticularsActivity = null;
    private TextView tv_pingdao_username;
    private TextView tv_shifouguanzhu;
    private TextView tv_bofangshuliang;
    private TextView tv_moren;
    private TextView tv_dingyue;
    private TextView tv_pindaojieshao;
    private TextView tv_dingyushuliang;
    private TextView tv_rrnshu;
    private String userid;
    /**
     * Subscription flag kept as a string. It is filled from "sfgz" in firstHeaderViewInitDate,
     * sent as "sfdy" by PostListSubscription, and flipped between "1" and "0" after a successful
     * subscribe reply.
     */
    private String type;
    /**
     * Sort key sent with every list request: "mr", "tj" or "zx", set by the three sort labels in
     * onClick.
     */
    private String order;
    private ImageView iv_circleImageView;
    private String lxmc;
    private String pdid;
    private String xlxmc;
    private FrameLayout flGif;
    private AnimationDrawable animationDrawable;
    private ImageView ivGif;
    private SimplePlayUtility playVoiceUtils;
    /**
     * Index into mRecylerViewNewestReplyList of the row whose play button was pressed last.
     * PostPlayList and the player-screen intent both read it.
     */
    private int playPosition;
    private RecommendViewAdapter recyclerAdapter;
    /**
     * When this equals "bl", PostList asks by "blmc" (taken from xlxmc) instead of by "pdid".
     */
    private String dlxbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_particulars_activity);
        // Published before anything else, so other screens can reach this one as soon as it
        // exists.
        instanceChannelParticularsActivity = this;
        pageno = 1;
        userid = ShareUtil.getString(this, "userid");
        order = "mr";//默认排序
        lxmc = getIntent().getStringExtra("lxmc");
        pdid = getIntent().getStringExtra("pdid");
        xlxmc = getIntent().getStringExtra("xlxmc");
        dlxbs = getIntent().getStringExtra("dlxbs");
        // The title changes only when xlxmc is non-null and non-empty; otherwise it is left as it
        // is.
        if (xlxmc != null&&!xlxmc.isEmpty()) {
            setTitleText("" + xlxmc);
        }
        getVoiceView().setVisibility(View.VISIBLE);
        getRightView().setVisibility(View.GONE);
        // Order matters: initView finds the views and inflates the headers, and initDate and
        // initDatexRecyclerView both use them. No list request is sent here, because onResume
        // sends the first one.
        initView();
        initDate();
        initDatexRecyclerView();
        // The voice view in the title bar opens the music player screen with no extras.
        getVoiceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChannelParticularsActivity.this, MusicPlayerSActivity.class));
            }
        });

    }

    /**
     * Finds the activity views, inflates both list headers and finds the views inside them; it
     * must run before anything that uses those fields.
     */
    private void initView() {
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        // The loading animation keeps running until the first list response, whether it succeeds
        // or fails.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs R.drawable.xxanima_car to be an animation-list drawable; getDrawable
        // returns the drawable that was just set.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();

        yousheng_pingdao_xuanfu_zhuye = (LinearLayout) findViewById(R.id.yousheng_pingdao_xuanfu_zhuye);

        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);

        // Both headers are inflated with no parent. They join the list only through addHeaderView
        // in initDatexRecyclerView.
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_channel_particulars_s, null);

        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view, null);

        // The first header's sort labels scroll with the list. These lookups go through the header
        // view itself.
        yousheng_dingyue = (LinearLayout) firstHeaderView.findViewById(R.id.yousheng_dingyue);
        yousheng_pingdao_moren = (TextView) firstHeaderView.findViewById(R.id.yousheng_pingdao_moren);
        yousheng_pingdao_tuijian = (TextView) firstHeaderView.findViewById(R.id.yousheng_pingdao_tuijian);
        yousheng_pingdao_zuixin = (TextView) firstHeaderView.findViewById(R.id.yousheng_pingdao_zuixin);


        // The same IDs looked up on the activity find only the floating sort bar's copies, because
        // firstHeaderView is not attached yet. Every colour change has to be made on both sets.
        yousheng_pingdao_moren_xuanfu = (TextView) findViewById(R.id.yousheng_pingdao_moren);
        yousheng_pingdao_tuijian_xuanfu = (TextView) findViewById(R.id.yousheng_pingdao_tuijian);
        yousheng_pingdao_zuixin_xuanfu = (TextView) findViewById(R.id.yousheng_pingdao_zuixin);

        firstHeaderViewInitView(firstHeaderView);

    }

    /**
     * Only caches the first header's display views. firstHeaderViewInitDate fills them once a list
     * reply arrives.
     */
    private void firstHeaderViewInitView(View firstHeaderView) {
        iv_circleImageView = (ImageView) firstHeaderView.findViewById(R.id.iv_circleImageView);
        tv_pingdao_username = (TextView) firstHeaderView.findViewById(R.id.yousheng_nicheng);
        tv_shifouguanzhu = (TextView) firstHeaderView.findViewById(R.id.tv_shifouguanzhu);
        tv_bofangshuliang = (TextView) firstHeaderView.findViewById(R.id.tv_bofangshuliang);
        tv_moren = (TextView) firstHeaderView.findViewById(R.id.tv_moren);
        tv_dingyue = (TextView) firstHeaderView.findViewById(R.id.tv_dingyue);
        tv_dingyushuliang = (TextView) firstHeaderView.findViewById(R.id.tv_dingyushuliang);
        tv_rrnshu = (TextView) firstHeaderView.findViewById(R.id.tv_rrnshu);
        tv_pindaojieshao = (TextView) firstHeaderView.findViewById(R.id.tv_pindaojieshao);
    }

    /**
     * Runs after onCreate as well, so this is where the first page is asked for. A page number
     * above 1 is raised by one, so the request asks for the page after the last one loaded and
     * Response appends it; otherwise it restarts at 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            map.clear();
        }
        if (pageno > 1) {
            pageno++;
        } else {
            pageno = 1;
        }
        PostList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's static handle from being cleared when an
        // older instance is destroyed.
        if (instanceChannelParticularsActivity == this) {
            instanceChannelParticularsActivity = null;
        }
    }

    /**
     * Fills the first header from the list reply held in map, and does nothing while map is null
     * or empty. Text fields fall back to "" and counts fall back to "0" when a key is missing or
     * empty.
     */
    private void firstHeaderViewInitDate() {
        if (map != null&&!map.isEmpty()) {
            // The avatar path "hdpurls" is appended to a fixed host prefix. Picasso shows a
            // placeholder while loading and an error image on failure.
            Picasso.with(this).load("http://media.example:8888/" + map.get("hdpurls")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_circleImageView);
            if(map.get("username")!=null&&!map.get("username").toString().isEmpty()){
                tv_pingdao_username.setText(""+map.get("username"));
            }else{
                tv_pingdao_username.setText("");
            }
            // String concatenation turns a missing "sfgz" into the text "null", which is not "1".
            // So "sfgz" = 1 gives type "1" and the subscribed label, while a missing key gives
            // "null" and the plain subscribe label.
            type = "" + map.get("sfgz");
            if (type != null && "1".equals(type)) {
                tv_shifouguanzhu.setText("已订阅");
            } else {
                tv_shifouguanzhu.setText("订阅");
            }
            if(map.get("pdjj")!=null&&!map.get("pdjj").toString().isEmpty()){
                tv_pindaojieshao.setText("" + map.get("pdjj"));
                Alog.e("简介01",""+map.get("pdjj"));
            }else{
                tv_pindaojieshao.setText("");
                Alog.e("简介02",""+map.get("pdjj"));
            }

            // The channel's counts sit in a nested "user" map. If that map is absent or empty, all
            // four count fields show "0".
            HashMap<String, Object> maps = (HashMap<String, Object>) map.get("user");
            if (maps != null&&!maps.isEmpty()) {
                if(maps.get("bfsl")!=null&&!maps.get("bfsl").toString().isEmpty()){
                    tv_bofangshuliang.setText(""+maps.get("bfsl").toString());
                }else{
                    tv_bofangshuliang.setText("0");
                }
                if(maps.get("dysl")!=null&&!maps.get("dysl").toString().isEmpty()){
                    tv_dingyue.setText(""+maps.get("dysl").toString());
                }else{
                    tv_dingyue.setText("0");
                }
                if(maps.get("tzsl")!=null&&!maps.get("tzsl").toString().isEmpty()){
                    tv_dingyushuliang.setText(""+maps.get("tzsl").toString());
                }else{
                    tv_dingyushuliang.setText("0");
                }
                if(maps.get("pdrs")!=null&&!maps.get("pdrs").toString().isEmpty()){
                    tv_rrnshu.setText(""+maps.get("pdrs").toString());
                }else{
                    tv_rrnshu.setText("0");
                }
            }else{
                tv_bofangshuliang.setText("0");
                tv_dingyue.setText("0");
                tv_dingyushuliang.setText("0");
                tv_rrnshu.setText("0");
            }
        }
    }

    /**
     * Wires click handling and sets the first visual state. The floating bar starts hidden, and
     * the default sort label is highlighted in both copies to match order "mr" from onCreate.
     */
    private void initDate() {

        yousheng_pingdao_xuanfu_zhuye.setVisibility(View.GONE);

        // The avatar and the subscribe row both send clicks to this activity's onClick.
        iv_circleImageView.setOnClickListener(this);
        yousheng_dingyue.setOnClickListener(this);

        yousheng_pingdao_moren.setOnClickListener(this);
        yousheng_pingdao_tuijian.setOnClickListener(this);
        yousheng_pingdao_zuixin.setOnClickListener(this);

        //默认排序选中
        yousheng_pingdao_moren.setTextColor(getResources().getColor(R.color.green_shallow_button));
        // The two other sort labels are greyed in the header copy here, and in the floating copy
        // just below.
        yousheng_pingdao_tuijian.setTextColor(getResources().getColor(R.color.gray_3));
        yousheng_pingdao_zuixin.setTextColor(getResources().getColor(R.color.gray_3));

        yousheng_pingdao_moren_xuanfu.setTextColor(getResources().getColor(R.color.green_shallow_button));
        yousheng_pingdao_tuijian_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));
        yousheng_pingdao_zuixin_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));

        // The floating labels have the same IDs as the header labels, so they reach the same
        // onClick cases.
        yousheng_pingdao_moren_xuanfu.setOnClickListener(this);
        yousheng_pingdao_tuijian_xuanfu.setOnClickListener(this);
        yousheng_pingdao_zuixin_xuanfu.setOnClickListener(this);


    }

    /**
     * 初始化recyclerView项
     */
    private void initDatexRecyclerView() {

        // The only list instance. The adapter keeps it, and Response refills it.
        mRecylerViewNewestReplyList = new ArrayList<>();

        recyclerAdapter = new RecommendViewAdapter(ChannelParticularsActivity.this, mRecylerViewNewestReplyList);
        // The row adapter is wrapped in HeaderAndFooterRecyclerViewAdapter before it is handed to
        // XRecyclerView.
        xRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter));

        mLinearLayoutManager = new LinearLayoutManager(ChannelParticularsActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Headers are added in this order, so the channel info sits above the second header. The
        // layout manager's positions count these header rows as well as data rows.
        xRecyclerView.addHeaderView(firstHeaderView);
        xRecyclerView.addHeaderView(secondHeaderView);


        xRecyclerView.setLoadingMoreEnabled(true);
        // Shows or hides the floating sort bar as the list scrolls.
        xRecyclerView.addOnScrollListener(mScrollListener);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and clears the cached reply. Response then
                // replaces the list content instead of appending.
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page. If that page is empty or fails, Response steps
                // pageno back, so the next attempt asks for the same page again.
                pageno++;
                PostList();
            }
        });
        //播放音频
        recyclerAdapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(View view, final int position, final TextView mTextView) {
                // Stored first, so the completion callback (through PostPlayList) and the
                // player-screen intent both refer to this row.
                playPosition = position;
                // This local map shadows the list-reply field, and the callbacks below capture
                // this row.
                final HashMap<String, Object> map = (HashMap<String, Object>) mRecylerViewNewestReplyList.get(position);
                Picasso.with(ChannelParticularsActivity.this).load(R.drawable.icon_play_small).into((ImageView) view);
                // One player is created lazily on the first play click and reused after that. Its
                // listeners are replaced on every click, so callbacks always see the latest row
                // and its count TextView.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new SimplePlayUtility(ChannelParticularsActivity.this);
                }
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
                    //播放完成的回调
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // When playback completes, the row's count text is parsed as an int and
                        // shown one higher, then PostPlayList reports the play. For example, "12"
                        // becomes "13". The text must hold a plain integer, or parseInt throws
                        // NumberFormatException.
                        String trim = mTextView.getText().toString().trim();
                        if (trim != null) {
                            int i = Integer.parseInt(trim);
                            int j = i + 1;
                            mTextView.setText("" + j);
                        }
                        PostPlayList();
                    }

                    @Override
                    public void PlayFinishInterface(int position) {
                        // Forwards the position the player hands back to playNextVoice, which
                        // starts that row by clicking its play button.
                        playNextVoice(position);
                    }

                });
                // From the player, the full list, the current index and flag "2" are passed to
                // MusicPlayerSActivity, along with this row's image and name.
                playVoiceUtils.setOnClickListenerMusicPlayerSActivity(new OnClickListenerMusicPlayerSActivity() {
                    @Override
                    public void onClickListenerMusicPlayerSActivity() {
                        Intent intent = new Intent(ChannelParticularsActivity.this, MusicPlayerSActivity.class);
                        intent.putExtra("img", "" + map.get("hdpurl"));
                        intent.putExtra("blmc", "" + map.get("lxmc"));
                        intent.putExtra("playPosition", playPosition);
                        intent.putExtra("flg", "2");
                        intent.putExtra("voiceList", mRecylerViewNewestReplyList);
                        startActivity(intent);
                    }
                });

                // Type "1" plays the text content "ztnr", and type "2" plays the audio path
                // "yslj". Any other type starts nothing. An IOException from either call shows a
                // playback-failed toast.
                String type = "" + map.get("type");
                //文字
                if (type.equals("1")) {
                    try {
                        playVoiceUtils.playVoice(ChannelParticularsActivity.this, type, "" + map.get("ztnr"), position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(ChannelParticularsActivity.this, "播放失败");
                    }
                }
                //音频
                if (type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(ChannelParticularsActivity.this, type, "" + map.get("yslj"), position, (ImageView) view, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(ChannelParticularsActivity.this, "播放失败");
                    }
                }

            }
        });
        //进入频道详情
        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A row tap opens TheChannelDetailsActivity with that row's fields. When "tzgs" is
                // "1", "pdid" is sent; for any other non-empty value, "blid" is sent; when it is
                // missing or empty, neither is sent.
                final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                Intent intent = new Intent(ChannelParticularsActivity.this, TheChannelDetailsActivity.class);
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
                // toString is called directly, so this row must carry "xhsl".
                intent.putExtra("xhsl", map.get("xhsl").toString());
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", map.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }

                intent.putExtra("hfsl", "" + map.get("hfsl"));
                //播放量
                TextView viewById = (TextView) view.findViewById(R.id.tv_bofangshulaing);
                String trim = viewById.getText().toString().trim();
                intent.putExtra("bfsl", "" + map.get("bfsl"));

                intent.putExtra("ztbt", "" + map.get("ztbt"));
                intent.putExtra("lxmc", "" + map.get("lxmc"));
                intent.putExtra("sftj", "" + map.get("sftj"));
                intent.putExtra("tzly", "" + map.get("tzly"));
                // "hdpurl" is added only when present and non-empty. Every other field is sent as
                // a string, where a missing key becomes "null".
                if(map.get("hdpurl")!=null&&!map.get("hdpurl").toString().isEmpty()){
                    intent.putExtra("hdpurl", "" + map.get("hdpurl"));
                }
                startActivity(intent);
            }
        });

    }


    /**
     * Builds the list request from the current pageno, order, user and lxmc, then sends it. The
     * reply arrives in Response under the same path. Channel mode sends lx "pd" with pdid, and
     * category mode sends lx "bl" with blmc.
     */
    private void PostList() {

        HashMap<String, String> map = new HashMap<>();
        map.put("num", "" + pageno);
        map.put("userids", userid);
        map.put("order", order);
        map.put("lxmc", lxmc);
        if (dlxbs != null && "bl".equals(dlxbs)) {
            map.put("lx", "bl");
            map.put("blmc", xlxmc);
        } else {
            map.put("lx", "pd");
            map.put("pdid", pdid);
        }
        getJsonUtil().PostJson(ChannelParticularsActivity.this, "/yspd/app/channelAudioList.shtml", map);

    }

    /**
     * 订阅
     */
    private void PostListSubscription() {
        // Sends the current subscription flag as "sfdy", whatever its value. Response flips type
        // and the label only after a success reply, and the button stays disabled until a reply
        // arrives.
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", userid);
        maps.put("pdid", pdid);
        Alog.e("数据---------", map.get("sfgz") + "--------type-------" + type);
        maps.put("sfdy", type);
        getJsonUtil().PostJson(ChannelParticularsActivity.this, "/yslogin/app/subscribe.shtml", maps);

    }

    /**
     * 播放的点赞
     */
    public void PostPlayList() {
        // Reports a play for the row at playPosition, with type "3". When "tzgs" is "1", pdid is
        // added; when it is "2", blid is added; any other value adds neither. "mold" carries the
        // tzgs text as it stands, so a missing key sends "null".
        Map<String, Object> objectHashMap = mRecylerViewNewestReplyList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(ChannelParticularsActivity.this, "userid"));
        map.put("tzid", objectHashMap.get("tzid"));
        map.put("bzid", "" + objectHashMap.get("userid"));
        map.put("type", "3");
        String tzgs = "" + objectHashMap.get("tzgs");
        if (tzgs != null && tzgs.equals("1")) {
            map.put("pdid", "" + objectHashMap.get("pdid"));
        } else if (tzgs != null && tzgs.equals("2")) {
            map.put("blid", "" + objectHashMap.get("blid"));
        }
        map.put("mold", tzgs);

        getJsonUtil().PostJson(ChannelParticularsActivity.this, "/yslogin/app/vocalThumbs.shtml", map);
    }

    /**
     * 播放下一条
     */
    public void playNextVoice(final int nextPosition) {
        // Valid targets run from 0 to size-1. A row counts as on screen when lastVisible-3 >
        // nextPosition: with lastVisible 10, row 6 is clicked directly (7 > 6), while row 7 first
        // scrolls to position 11. After the scroll, a one-shot listener waits for the idle state,
        // clicks the row's play button if its holder exists, and then removes itself.
        if (nextPosition <= mRecylerViewNewestReplyList.size() - 1) {
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition - 3 > nextPosition) {
                // The adapter keeps holders keyed by data index. Clicking a holder's play button
                // goes back through onAudioFrequency, which resets playPosition and the listeners.
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> viewHolderMap = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = viewHolderMap.get(nextPosition);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_bofang.performClick();
                        }
                    }
                });
            } else {
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == SCROLL_STATE_IDLE) {
                            Map<Integer, RecommendViewAdapter.RecommendViewHolder> viewHolderMap = recyclerAdapter.getViewHolderMap();
                            RecommendViewAdapter.RecommendViewHolder vh = viewHolderMap.get(nextPosition);
                            if (vh != null) {
                                vh.iv_bofang.performClick();
                            }
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        } else {
            // Past the end, a last-item toast is shown, and the player screen's image is updated
            // if that screen currently exists.
            UiUtils.getSingleToast(ChannelParticularsActivity.this, "已经是最后一条了");
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }

    /**
     * 播放上一条
     */
    public void playShangVoice(final int shangPosition) {
        // Negative positions do nothing. A row counts as reachable when firstVisible-3 <=
        // shangPosition: with firstVisible 5, row 2 is clicked directly, while row 1 first scrolls
        // to position 4 and is clicked once scrolling goes idle.
        if (shangPosition >= 0) {
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition - 3 <= shangPosition) {
                Map<Integer, RecommendViewAdapter.RecommendViewHolder> viewHolderMap = recyclerAdapter.getViewHolderMap();
                final RecommendViewAdapter.RecommendViewHolder vh = viewHolderMap.get(shangPosition);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_bofang.performClick();
                        }
                    }
                });
            } else {
                xRecyclerView.smoothScrollToPosition(firstVisibleItemPosition - 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == SCROLL_STATE_IDLE) {
                            Map<Integer, RecommendViewAdapter.RecommendViewHolder> viewHolderMap = recyclerAdapter.getViewHolderMap();
                            RecommendViewAdapter.RecommendViewHolder vh = viewHolderMap.get(shangPosition);
                            if (vh != null) {
                                vh.iv_bofang.performClick();
                            }
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 播放当前条
     */
    public void playCurrentVoice() {
        // Works only after some row has been played, because playVoiceUtils is created by the
        // first play click.
        playVoiceUtils.playOrStopVoice();
    }

    /**
     * 监听列表滚动，控制悬浮排序栏的显示
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Scrolling down shows the floating bar once the first visible position reaches 2.
        // Scrolling up (dy <= 0) hides it once that position drops below 2. For example, scrolling
        // down at position 3 shows it, and scrolling up at position 1 hides it.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            if (dy > 0) {
                if (position >= 2) {
                    yousheng_pingdao_xuanfu_zhuye.setVisibility(View.VISIBLE);
                }
            } else {
                if (position < 2) {
                    yousheng_pingdao_xuanfu_zhuye.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected com.eltalia.Utils.Base.BaseFragment getFirstFragment() {
        // Returns null, so no fragment is supplied to the base activity.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each sort case highlights its label in both copies, sets the order key, restarts at page
        // 1, clears the cached reply and asks again. Response then replaces the list because
        // pageno is 1.
        switch (v.getId()) {
//                默认排序
            case R.id.yousheng_pingdao_moren:
                yousheng_pingdao_moren.setTextColor(getResources().getColor(R.color.green_shallow_button));
                yousheng_pingdao_tuijian.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_zuixin.setTextColor(getResources().getColor(R.color.gray_3));

                yousheng_pingdao_moren_xuanfu.setTextColor(getResources().getColor(R.color.green_shallow_button));
                yousheng_pingdao_tuijian_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_zuixin_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));

                order = "mr";
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();

                break;
//                按推荐排序
            case R.id.yousheng_pingdao_tuijian:
                yousheng_pingdao_moren.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_tuijian.setTextColor(getResources().getColor(R.color.green_shallow_button));
                yousheng_pingdao_zuixin.setTextColor(getResources().getColor(R.color.gray_3));

                yousheng_pingdao_moren_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_tuijian_xuanfu.setTextColor(getResources().getColor(R.color.green_shallow_button));
                yousheng_pingdao_zuixin_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));

                order = "tj";
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
                break;
//                按最新排序
            case R.id.yousheng_pingdao_zuixin:
                yousheng_pingdao_moren.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_tuijian.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_zuixin.setTextColor(getResources().getColor(R.color.green_shallow_button));

                yousheng_pingdao_moren_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_tuijian_xuanfu.setTextColor(getResources().getColor(R.color.gray_3));
                yousheng_pingdao_zuixin_xuanfu.setTextColor(getResources().getColor(R.color.green_shallow_button));

                order = "zx";
                pageno = 1;
                if (map != null) {
                    map.clear();
                }
                PostList();
                break;
            // The row is disabled before the request, and Response enables it again on every reply
            // to this path, so repeated taps cannot stack requests.
            case R.id.yousheng_dingyue:
                if (map != null && !map.isEmpty()) {
                    yousheng_dingyue.setEnabled(false);
                    if ("1".equals("" + map.get("sfgz"))) {
                        PostListSubscription();
                    } else {
                        PostListSubscription();
                    }
                }
                break;
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Every reply comes here and is routed by the path it was posted to.
        switch (url) {
            case "/yspd/app/channelAudioList.shtml":
                if (code.equals("1")) {
                    // The whole reply is kept in map for the header and the subscribe button, and
                    // its "data" entry is this page's rows.
                    map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("data");

                    if (map != null&&!map.isEmpty()) {
                        firstHeaderViewInitDate();
                    }

                    // Later pages are appended. An empty page steps pageno back, so 3 becomes 2
                    // and the next load-more asks for 3 again.
                    if (pageno > 1) {
                        if (swzList != null&&!swzList.isEmpty()) {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            pageno--;
                            recyclerAdapter.notifyDataSetChanged();
                            if (swzList != null) {
                                mRecylerViewNewestReplyList.addAll(swzList);
                            }
                        }

                    } else {
                        // Page 1 replaces the list content in place. An empty or missing first
                        // page leaves the list empty.
                        if (swzList != null&&!swzList.isEmpty()) {
                            if (mRecylerViewNewestReplyList != null&&!mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            } else {

                                mRecylerViewNewestReplyList.addAll(swzList);
                                recyclerAdapter.notifyDataSetChanged();
                            }

                        } else {
                            if (mRecylerViewNewestReplyList != null&&!mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                if (swzList != null) {
                                    mRecylerViewNewestReplyList.addAll(swzList);
                                }
                                recyclerAdapter.notifyDataSetChanged();
                            } else {
                                recyclerAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    // Both completion calls are made, so whichever indicator is showing, refresh
                    // or load-more, stops.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    // The loading animation started in initView is stopped and hidden here, and in
                    // the failure branch below.
                    if (animationDrawable != null) {
                        Alog.e("隐藏-----", "0002");
                        animationDrawable.stop();
                        flGif.setVisibility(View.GONE);
                    }

                } else if ("1000".equals(code)) {
                    Alog.e("隐藏-----", "0003");
                } else {
                    // Any other code steps back a load-more page, stops both indicators, shows the
                    // server message and hides the loading animation.
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (xRecyclerView != null) {
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.refreshComplete();
                    }
                    UiUtils.getSingleToast(ChannelParticularsActivity.this, msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
            case "/yslogin/app/subscribe.shtml":
                if (code.equals("1")) {
                    // On success, the flag flips between "1" and "0" and the label and toast
                    // change to match. Any other flag value, such as "null", leaves both
                    // unchanged. The subscription count comes from the reply's "dysl", or "0" when
                    // it is missing.
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    Alog.e("是否点阅-------", type);
                    if ("1".equals(type)) {
                        type = "0";
                        tv_shifouguanzhu.setText("订阅");
                        UiUtils.getSingleToast(ChannelParticularsActivity.this, "取消订阅");
                    } else if ("0".equals(type)) {
                        type = "1";
                        tv_shifouguanzhu.setText("已订阅");
                        UiUtils.getSingleToast(ChannelParticularsActivity.this, "订阅成功");
                    }
                    Alog.e("订阅数量", "" + map.get("dysl"));
                    if(map.get("dysl")!=null&&!map.get("dysl").toString().isEmpty()){
                        tv_dingyue.setText("" + map.get("dysl"));
                    }else{
                        tv_dingyue.setText("0");
                    }

                } else {
                    UiUtils.getSingleToast(ChannelParticularsActivity.this, msg);
                }
                // Runs after success and failure alike, releasing the subscribe row that onClick
                // disabled.
                yousheng_dingyue.setEnabled(true);
                break;
            case "/yslogin/app/vocalThumbs.shtml":
                if ("1".equals(code)) {
                    // After a play report succeeds, the header's play count goes up by one
                    // locally. Its text is parsed as an int, so it must hold a plain integer.
                    String trim = tv_bofangshuliang.getText().toString().trim();
                    int i = Integer.parseInt(trim);
                    int j = i + 1;
                    tv_bofangshuliang.setText("" + j);
                } else {
                    UiUtils.getSingleToast(ChannelParticularsActivity.this, msg);
                }

                break;
            default:
                break;
        }

    }
}
