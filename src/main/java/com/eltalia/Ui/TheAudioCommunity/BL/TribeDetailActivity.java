/*
 * Shows one tribe's detail page. A header holds the tribe picture, stats, tags, contribution
 * ranking and a subscribe or activity button, and below it is a paged, pull-to-refresh list of
 * voice posts. Every server reply comes back through Response, which dispatches on the request
 * path. The detail path fills the header and list, the subscribe path toggles the button and its
 * count, and the play path bumps play counts. Paging state (num, type, isRefresh, isLoadMore) is
 * set before PostList sends a request and read back when the reply arrives. Playing neighbouring
 * posts works by simulating clicks on the list's view holders.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 部落详情页
 */

public class TribeDetailActivity extends JsonActivity implements View.OnClickListener {
    private ImageView circleImageView, iv_active_label, iv_play;
    private TextView tv_subscribe, tv_tribe_name, tv_name, tv_play_amount, tv_subcriptions, tv_post_number, tv_person_number, tv_time, tv_moren, tv_tuijian, tv_zuixin;//活动设置/订阅跟名字播放/订阅数目/帖子数目/人数/时间
    /**
     * Tribe id, tribe name, intent flag and tribe picture path. handleIntent fills blid and userid
     * from stored values when the intent lacks them, and each detail reply overwrites blmc and
     * bltp.
     */
    private String userid, blid, blmc, flag, bltp;
    private RelativeLayout rl_contribution_list, rl_prize;
    private RecyclerView recyclerView_contribution_list;
    private ContributionListOutAdapter contributionListAdapter;
    private XRecyclerView xRecyclerView_voice;
    /**
     * num is the 1-based page sent with every detail request. type is the sort order sent
     * alongside it and is changed only by the three sort tabs in onClick.
     */
    private int num = 1, type = 1;// type=1:默认,type=2:推荐,type=3:最新
    /**
     * Both lists are handed to adapters at construction and are only mutated in place before a
     * notify call, so the adapters keep seeing the same list objects.
     */
    private List<HashMap<String, Object>> contributionList = new ArrayList<>();
    private List<HashMap<String, Object>> voiceList = new ArrayList<>();
    /**
     * Response tells replies apart by comparing the url argument to these constants, so a request
     * must be posted with exactly one of these paths for its reply to be handled.
     */
    private static final String DINGYUE_URL = "/tribe/app/tribeSubscribe.shtml";
    private static final String DATA_URL = "/tribe/app/tribeDetail.shtml";
    private static final String PLAY_URL = "/yslogin/app/vocalThumbs.shtml";
    private CarFriendVoiceAdapter carFriendVoiceAdapter;
    private ImageView iv_fasheng;

    private android.widget.LinearLayout ll_label, ll_prize;
    private android.widget.FrameLayout flGif;
    private android.widget.ImageView ivGif;
    private android.widget.TextView tv_tishi;
    private AnimationDrawable animationDrawable;
    private PlayVoiceUtils playVoiceUtils;
    /**
     * playPosition is the voiceList index last started with a play button; PostPlayList, the
     * play-count reply and startMusicActivity all read it. voicePosition is the index of the post
     * last opened, which the reply and like events update.
     */
    private int playPosition, voicePosition;
    /**
     * Each flag is true while its request is in flight. The detail reply clears whichever is set
     * and ends that loading state on the list; with neither set, the reply is treated as the
     * initial load.
     */
    private boolean isRefresh, isLoadMore;
    private boolean isMine;
    /**
     * Tags are added as new views, so they are built only on the first successful detail reply;
     * later refreshes would otherwise append duplicates.
     */
    private boolean isFirstTag = true;
    /**
     * Static reference to the live activity, cleared in onDestroy only if it still points at this
     * one.
     */
    public static TribeDetailActivity instance = null;
    private View closeView;
    private LinearLayoutManager manager1;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // A url matching none of the three paths is ignored.
        switch (url) {
            case DATA_URL:
                if ("1".equals(code)) {
                    String sfdy;
                    String sfhy;
                    String sfyj;
                    HashMap<String, Object> objectHashMap = (HashMap<String, Object>) obj;
                    // Concatenating with "" turns a missing value into the text "null", which is
                    // why later checks compare against the string "null" and not only against
                    // null.
                    blmc = objectHashMap.get("blmc") + "";
                    setTitleText(objectHashMap.get("blmc") + "");

                    bltp = objectHashMap.get("bltp") + "";
                    //部落图片
                    Picasso.with(this).load("http://media.example:8888/" + objectHashMap.get("bltp")).placeholder(R.drawable.img_load_loading)
                            .error(R.drawable.img_load_faile)
                            .into(circleImageView);
                    sfhy = objectHashMap.get("sfhy") + "";
                    // Values other than "0" or "1" leave the active-label image untouched.
                    switch (sfhy) {
                        case "0":
                            //没有活跃标识
                            Picasso.with(this).load(R.drawable.icon_no_active).into(iv_active_label);
                            break;
                        case "1":
                            //有活跃标识
                            Picasso.with(this).load(R.drawable.icon_active).into(iv_active_label);
                            break;
                    }
                    sfyj = objectHashMap.get("sfyj") + "";
                    // When the tribe has a prize activity, the owner's button is relabelled and
                    // its listener replaced, so the settings screen opened in initView is no
                    // longer reachable from it.
                    switch (sfyj) {
                        case "0":
                            ll_prize.setVisibility(View.GONE);
                            break;
                        case "1":
                            ll_prize.setVisibility(View.VISIBLE);
                            tv_time.setText(objectHashMap.get("kssj") + "-" + objectHashMap.get("jssj"));
                            if (isMine) {
                                tv_subscribe.setText("查看活动");
                                tv_subscribe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TribeDetailActivity.this, CheckActivActivity.class);
                                        intent.putExtra("blid", blid);
                                        startActivity(intent);
                                    }
                                });
                            }
                            break;
                    }
                    sfdy = objectHashMap.get("sfdy") + "";
                    // Only non-owners get subscription state. The text set here is also what the
                    // subscribe reply reads to decide whether it subscribed or unsubscribed.
                    if (!isMine) {
                        switch (sfdy) {
                            case "0":
                                //没有订阅
                                tv_subscribe.setText("订阅");
                                break;
                            case "1":
                                //有订阅
                                tv_subscribe.setText("已订阅");
                                break;
                        }
                    }
                    // 标签
                    if (isFirstTag) {
                        String blbq = objectHashMap.get("blbq") + "";
                        if (blbq != null && blbq.length() > 0 && !"null".equals(blbq)) {
                            ll_label.setVisibility(View.VISIBLE);
                            String[] split;
                            // A tag string containing an ASCII comma is split on that alone;
                            // otherwise it is split on the full-width comma. For example, "a，b"
                            // gives two tags, while "a,b，c" gives "a" and "b，c".
                            if (blbq.contains(",")) {
                                split = blbq.split(",");
                            } else {
                                split = blbq.split("，");
                            }
                            for (int i = 0; i < split.length; i++) {
                                TextView textView = new TextView(this);
                                textView.setText(split[i]);
                                textView.setTextSize(10);
                                textView.setPadding(0, 0, 3, 0);
                                textView.setGravity(Gravity.CENTER);
                                textView.setBackgroundResource(R.drawable.icon_iv_tribe_label);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 0, 0, 0);
                                layoutParams.gravity = Gravity.CENTER;
                                textView.setLayoutParams(layoutParams);
                                ll_label.addView(textView);
                            }
                        }
                        isFirstTag = false;
                    }
                    tv_tribe_name.setText(objectHashMap.get("blmc") + "");
                    String nickname = objectHashMap.get("nickname") + "";
                    // A missing nickname arrives as "null" after concatenation and gets the fixed
                    // fallback name.
                    if (nickname == null || nickname.length() == 0 || "null".equals(nickname)) {
                        tv_name.setText("通芯粉");
                    } else {
                        tv_name.setText(nickname);
                    }
                    // These checks run on the raw map value, so a missing count shows as 0 rather
                    // than "null". The subscribe and play replies later parse these texts back
                    // into numbers.
                    if (objectHashMap.get("bfsl") == null) {
                        tv_play_amount.setText("播放 " + 0);
                    } else {
                        tv_play_amount.setText("播放 " + objectHashMap.get("bfsl"));
                    }
                    if (objectHashMap.get("dysl") == null) {
                        tv_subcriptions.setText("订阅 " + 0);
                    } else {
                        tv_subcriptions.setText("订阅 " + objectHashMap.get("dysl"));
                    }
                    if (objectHashMap.get("tzsl") == null) {
                        tv_post_number.setText("帖子 " + 0);
                    } else {
                        tv_post_number.setText("帖子 " + objectHashMap.get("tzsl"));
                    }
                    if (objectHashMap.get("blrs") == null) {
                        tv_person_number.setText("人数 " + 0);
                    } else {
                        tv_person_number.setText("人数 " + objectHashMap.get("blrs"));
                    }
                    //贡献榜
                    ArrayList<HashMap<String, Object>> gxList = (ArrayList<HashMap<String, Object>>) objectHashMap.get("gxList");
                    // An empty or missing ranking leaves the previous entries on screen rather
                    // than clearing them.
                    if (gxList != null && gxList.size() > 0) {
                        contributionList.clear();
                        contributionList.addAll(gxList);
                        contributionListAdapter.notifyDataSetChanged();
                    }
                    //帖子列表
                    ArrayList<HashMap<String, Object>> maps1 = (ArrayList<HashMap<String, Object>>) objectHashMap.get("maps1");
                    if (maps1 != null && maps1.size() > 0) {
                        tv_tishi.setVisibility(View.GONE);
                        // A refresh replaces the list with page 1, a load-more appends the next
                        // page, and the initial load appends to the still-empty list.
                        if (isRefresh) {
                            isRefresh = false;
                            //刷新
                            xRecyclerView_voice.refreshComplete();
                            voiceList.clear();
                            voiceList.addAll(maps1);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            //加载更多
                            xRecyclerView_voice.loadMoreComplete();
                            voiceList.addAll(maps1);
                        } else {
                            voiceList.addAll(maps1);
                        }
                        carFriendVoiceAdapter.notifyDataSetChanged();

                    } else {
                        // An empty refresh clears the list and shows the empty tip.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView_voice.refreshComplete();
                            tv_tishi.setVisibility(View.VISIBLE);
                            voiceList.clear();
                            carFriendVoiceAdapter.notifyDataSetChanged();
                        } else if (isLoadMore) {
                            // Rolls back the page counter. For example, if page 3 comes back
                            // empty, num returns to 2, so the next load-more asks for page 3
                            // again.
                            num--;
                            isLoadMore = false;
                            xRecyclerView_voice.loadMoreComplete();
                            UiUtils.getSingleToast(this, "已经全部加载完毕");
                        } else {
                            // An empty initial load shows the empty tip and keeps whatever the
                            // list already holds.
                            tv_tishi.setVisibility(View.VISIBLE);
                            carFriendVoiceAdapter.notifyDataSetChanged();
                        }
                    }

                    // The loading animation is stopped once a detail response arrives, successful or not.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                    // A failed request also finishes the pending refresh or load-more. A failed
                    // load-more gives back its page number, just as an empty page does.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView_voice.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView_voice.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case DINGYUE_URL:
                if ("1".equals(code)) {
                    // Which way the toggle went is read from the button text, so the text must
                    // still be the one set from the detail reply or by an earlier toggle.
                    CharSequence text = tv_subscribe.getText();
                    if (text != null) {
                        String str = text.toString().trim();
                        int subNum;
                        if (str.equals("订阅")) {
                            UiUtils.getSingleToast(this, "订阅成功");
                            tv_subscribe.setText("已订阅");
                            // "订阅 " is three characters, so substring(3) keeps only the number:
                            // "订阅 12" gives 12, and the label becomes "订阅 13". The label must hold
                            // an integer after that prefix.
                            subNum = Integer.parseInt(tv_subcriptions.getText().toString().substring(3));
                            tv_subcriptions.setText("订阅 " + (subNum + 1));
                        } else if (str.equals("已订阅")) {
                            subNum = Integer.parseInt(tv_subcriptions.getText().toString().substring(3));
                            tv_subcriptions.setText("订阅 " + (subNum - 1));
                            tv_subscribe.setText("订阅");
                            UiUtils.getSingleToast(this, "取消订阅成功");
                        }
                    }


                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case PLAY_URL:
                if ("1".equals(code)) {
                    // Parses the header's "播放 N" label the same way, e.g. "播放 40" becomes "播放 41".
                    int playCount = Integer.parseInt(tv_play_amount.getText().toString().substring(3));
                    tv_play_amount.setText("播放 " + (playCount + 1));//添加播放语音数量
                    HashMap<String, Object> map = voiceList.get(playPosition);
                    // The item's bfsl must be integer text. The new count is written to the
                    // visible holder directly instead of rebinding the whole list; an off-screen
                    // item picks it up from the map when next bound.
                    int strBfsl = Integer.parseInt(map.get("bfsl") + "") + 1;
                    map.put("bfsl", strBfsl);
                    voiceList.set(playPosition, map);
                    Map vhMap = carFriendVoiceAdapter.getViewHolderMap();
                    CarFriendVoiceAdapter.CarFriendVoiceVH vh = (CarFriendVoiceAdapter.CarFriendVoiceVH) vhMap.get(playPosition);
                    if (vh != null) {
                        vh.tv_play_amount.setText("播放 " + strBfsl);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_detail);
        // initView reads userid and blmc, so handleIntent must already have filled them by this
        // point.
        instance = this;
        initView();
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing blid or userid extras fall back to the values stored through ShareUtil.
        flag = intent.getStringExtra("flag");
        blid = intent.getStringExtra("blid");
        blmc = intent.getStringExtra("blmc");
        userid = intent.getStringExtra("userid");
        if (blid == null) {
            blid = ShareUtil.getString(this, "blid");
        }
        if (userid == null) {
            userid = ShareUtil.getString(this, "userid");
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Registered here and unregistered in onDestroy; the @Subscribe method below receives the
        // string events.
        EventBus.getDefault().register(this);
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        // The first detail request goes out before the header and list are built. Its reply
        // touches those views, so it must be handled only after initView returns.
        PostList();
        //部落详情
        View headerView1 = LayoutInflater.from(this).inflate(R.layout.tribe_detail_header, null);
        circleImageView = (ImageView) headerView1.findViewById(R.id.iv_head);
        iv_active_label = (ImageView) headerView1.findViewById(R.id.iv_active_label);
        tv_tribe_name = (TextView) headerView1.findViewById(R.id.tv_tribe_name);
        tv_name = (TextView) headerView1.findViewById(R.id.tv_name);
        ll_prize = (LinearLayout) headerView1.findViewById(R.id.ll_prize);

        tv_play_amount = (TextView) headerView1.findViewById(R.id.tv_play_amount);
        tv_subcriptions = (TextView) headerView1.findViewById(R.id.tv_subcriptions);
        tv_post_number = (TextView) headerView1.findViewById(R.id.tv_post_number);
        tv_person_number = (TextView) headerView1.findViewById(R.id.tv_person_number);
        tv_time = (TextView) headerView1.findViewById(R.id.tv_time);
        ll_label = (LinearLayout) headerView1.findViewById(R.id.ll_label);

        tv_moren = (TextView) headerView1.findViewById(R.id.tv_moren);
        tv_tuijian = (TextView) headerView1.findViewById(R.id.tv_tuijian);
        tv_zuixin = (TextView) headerView1.findViewById(R.id.tv_zuixin);
        iv_fasheng = (ImageView) findViewById(R.id.iv_fasheng);
        tv_moren.setOnClickListener(this);
        tv_tuijian.setOnClickListener(this);
        tv_zuixin.setOnClickListener(this);
        iv_fasheng.setOnClickListener(this);
        //设置活动/订阅
        tv_subscribe = (TextView) headerView1.findViewById(R.id.tv_subscribe);
        // isMine is true only when the intent's userid equals the stored one. Then the button
        // opens activity settings; for anyone else it posts a subscribe toggle. With a null userid
        // it stays false and the button gets no listener.
        if (userid != null) {
            if (userid.equals(ShareUtil.getString(this, "userid"))) {
                isMine = true;
                tv_subscribe.setText("活动设置");
                tv_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TribeDetailActivity.this, ActivitiesSetActivity.class);
                        intent.putExtra("blid", blid);
                        startActivity(intent);
                    }
                });
            } else {
                isMine = false;
                tv_subscribe.setText("");
                tv_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("userid", ShareUtil.getString(TribeDetailActivity.this, "userid"));
                        map.put("blid", blid);
                        getJsonUtil().PostJson(TribeDetailActivity.this, DINGYUE_URL, map, v);
                    }
                });
            }
        }

        setTitleText(blmc);
        getVoiceView().setVisibility(View.VISIBLE);

        //贡献榜列表
        recyclerView_contribution_list = (RecyclerView) headerView1.findViewById(R.id.recyclerView_contribution_list);

        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        contributionListAdapter = new ContributionListOutAdapter(this, contributionList);

        recyclerView_contribution_list.setLayoutManager(manager);
        recyclerView_contribution_list.setAdapter(contributionListAdapter);
        recyclerView_contribution_list.setFocusable(false);
        // Clicks at adapter position 4 are ignored; any other entry opens the page for that
        // entry's userid.
        contributionListAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                //跳转到个人
                if (adapterPosition != 4) {
                    new UiUtils().SetTheJumpPage(TribeDetailActivity.this, contributionList.get(adapterPosition).get("userid") + "");
                }
            }
        });
        //  xRecyclerView
        xRecyclerView_voice = (XRecyclerView) findViewById(R.id.xRecyclerView_voice);
        // Kept as a field because playNextVoice and playShangVoice read its visible positions.
        manager1 = new LinearLayoutManager(this);
        carFriendVoiceAdapter = new CarFriendVoiceAdapter(this, voiceList);
        View headerView2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
        // The tribe header goes first, followed by a placeholder header, above the post rows.
        xRecyclerView_voice.addHeaderView(headerView1);
        xRecyclerView_voice.addHeaderView(headerView2);
        xRecyclerView_voice.setLayoutManager(manager1);
        xRecyclerView_voice.setAdapter(carFriendVoiceAdapter);
        xRecyclerView_voice.setPullRefreshEnabled(true);//下拉
        xRecyclerView_voice.setLoadingMoreEnabled(true);//上拉
        xRecyclerView_voice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1, and the reply replaces the list.
                isRefresh = true;
                num = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // num is advanced before the request; an empty or failed reply decrements it
                // again.
                num++;
                PostList();
            }
        });

        carFriendVoiceAdapter.setOnPlayClickListener(new PlayOnClickListener() {
            @Override
            public void onPlayClick(View v, int position) {
                // Stores the clicked index before playing, so PostPlayList and the music player
                // refer to this post.
                playPosition = position;
                final HashMap<String, Object> map = voiceList.get(position);
                //更新图片
                Picasso.with(TribeDetailActivity.this).load(R.drawable.icon_play_small).into((ImageView) v);
                // The player is created lazily on the first play click; playCurrentVoice depends
                // on this having happened.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new PlayVoiceUtils(TribeDetailActivity.this);
                }
                // Type "1" plays the ztnr value and type "2" plays the yslj value; any other type
                // changes only the button image.
                String type = map.get("type") + "";
                if (type.equals("1")) {
                    try {
                        playVoiceUtils.playVoice(TribeDetailActivity.this, type, map.get("ztnr") + "", position, (ImageView) v, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(TribeDetailActivity.this, "播放失败");
                    }
                }
                if (type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(TribeDetailActivity.this, type, map.get("yslj") + "", position, (ImageView) v, 1, getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(TribeDetailActivity.this, "播放失败");
                    }
                }
            }
        });
        carFriendVoiceAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                // Remembers which post was opened, so reply and like events update the right row.
                voicePosition = adapterPosition;
                HashMap<String, Object> map = voiceList.get(adapterPosition);
                Intent intent = new Intent(TribeDetailActivity.this, TheChannelDetailsActivity.class);
                intent.putExtra("tzid", map.get("tzid") + "");
                intent.putExtra("userid", map.get("userid") + "");
                intent.putExtra("mold", "2");
                // A non-empty tzgs is forwarded; "1" also sends the post's pdid, and any other
                // value sends its blid.
                if (map.get("tzgs") != null && !map.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", map.get("tzgs") + "");
                    if ((map.get("tzgs") + "").equals("1")) {
                        intent.putExtra("pdid", map.get("pdid") + "");
                    } else {
                        intent.putExtra("blid", map.get("blid") + "");
                    }
                }
                intent.putExtra("xhsl", map.get("xhsl") + "");
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", map.get("nickname") + "");
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", map.get("hfsl") + "");
                intent.putExtra("bfsl", map.get("bfsl") + "");
                intent.putExtra("ztbt", map.get("ztbt") + "");
                intent.putExtra("lxmc", map.get("lxmc") + "");
                intent.putExtra("sftj", map.get("sftj") + "");//是否推荐
                intent.putExtra("tzly", map.get("tzly") + "");
                if (map.get("hdpurl") != null && !map.get("hdpurl").toString().isEmpty()) {
                    intent.putExtra("hdpurl", map.get("hdpurl") + "");
                }
                startActivity(intent);
            }
        });
        rl_contribution_list = (RelativeLayout) headerView1.findViewById(R.id.rl_contribution_list);
        rl_contribution_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //贡献榜
                Intent intent = new Intent(TribeDetailActivity.this, ContributionListActivity.class);
                intent.putExtra("blid", blid);
                startActivity(intent);
            }
        });
        //奖励详情的关闭点击事件
        final View prizeView = getPrizeView();
        closeView = prizeView.findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prizeView.setVisibility(View.GONE);
            }
        });
    }



    /**
     * 启动音乐播放器界面
     */
    public void startMusicActivity() {
        // Passes the whole post list and the current index, so the player screen can step through
        // the same posts.
        Intent intent = new Intent(this, MusicPlayerSActivity.class);
        intent.putExtra("img", bltp);
        intent.putExtra("flag", "0");
        intent.putExtra("blmc", blmc);
        intent.putExtra("playPosition", playPosition);
        intent.putExtra("voiceList", (Serializable) voiceList);
        startActivity(intent);
    }

    public void PostPlayList() {
        //播放的声音
        HashMap<String, Object> objectHashMap = voiceList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("tzid", objectHashMap.get("tzid"));
        map.put("bzid", objectHashMap.get("userid") + "");//被赞的用户id
        map.put("type", "3");
        map.put("mold", "2");
        map.put("blid", objectHashMap.get("blid") + "");
        getJsonUtil().PostJson(this, PLAY_URL, map);
    }

    /**
     * Past the end of the list, it only tells a running music player screen that the last item was
     * reached.
     */
    public void playNextVoice(final int nextPosition) {
        if (nextPosition <= voiceList.size() - 1) {
            int lastVisibleItemPosition = manager1.findLastVisibleItemPosition();
            // If last visible minus 3 exceeds the target, its holder is clicked directly. Example:
            // last visible 10, next 6 gives 7 > 6, a direct click; next 8 gives 7 > 8, false, so
            // the list scrolls to 11.
            if (lastVisibleItemPosition - 3 > nextPosition) {
                Map map = carFriendVoiceAdapter.getViewHolderMap();
                final CarFriendVoiceAdapter.CarFriendVoiceVH vh = (CarFriendVoiceAdapter.CarFriendVoiceVH) map.get(nextPosition);
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_play.performClick();
                        }
                    }
                });
            } else {
                // After scrolling, it waits for the list to go idle, clicks the target's holder if
                // it is bound, then removes itself so it fires once.
                xRecyclerView_voice.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView_voice.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Map map = carFriendVoiceAdapter.getViewHolderMap();
                            final CarFriendVoiceAdapter.CarFriendVoiceVH vh = (CarFriendVoiceAdapter.CarFriendVoiceVH) map.get(nextPosition);
                            if (vh != null) {
                                vh.iv_play.performClick();
                            }
                            xRecyclerView_voice.removeOnScrollListener(this);
                        }
                    }
                });

            }
        } else if (MusicPlayerSActivity.instance != null) {
            MusicPlayerSActivity.instance.lastItemSetImg();
        }
    }

    public void playShangVoice(final int shangPosition) {
        // A negative index, meaning there is no previous post, does nothing.
        if (shangPosition >= 0) {
            int firstVisibleItemPosition = manager1.findFirstVisibleItemPosition(); //获取第一个可见
            // Example: first visible 5 and target 2 gives 2 <= 2, a direct click. A target of 1
            // scrolls to position 4 and clicks once scrolling stops.
            if (firstVisibleItemPosition - 3 <= shangPosition) {
                Map map = carFriendVoiceAdapter.getViewHolderMap();
                CarFriendVoiceAdapter.CarFriendVoiceVH vh = (CarFriendVoiceAdapter.CarFriendVoiceVH) map.get(shangPosition);
                if (vh != null) {
                    vh.iv_play.performClick();
                }
                return;
            } else {
                xRecyclerView_voice.smoothScrollToPosition(firstVisibleItemPosition - 1);
                xRecyclerView_voice.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Map map = carFriendVoiceAdapter.getViewHolderMap();
                            final CarFriendVoiceAdapter.CarFriendVoiceVH vh = (CarFriendVoiceAdapter.CarFriendVoiceVH) map.get(shangPosition);
                            if (vh != null) {
                                vh.iv_play.performClick();
                            }
                            xRecyclerView_voice.removeOnScrollListener(this);
                        }
                    }
                });
            }
        }
    }

    public void playCurrentVoice() {
        // Needs an earlier play click to have created playVoiceUtils.
        playVoiceUtils.playOrStopVoice();
    }

    private void PostList() {
        // Sends the current page and sort; the reply's handling depends on which paging flag is
        // set when it arrives.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("blid", blid + "");
        map.put("num", num + "");
        map.put("type", type + ""); // 切换状态
        getJsonUtil().PostJson(this, DATA_URL, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fasheng: {
                Intent intent = new Intent(this, TribeFaShengActivity.class);
                intent.putExtra("blmc", blmc);
                intent.putExtra("blid", blid);
                startActivity(intent);
            }
            break;
            case R.id.tv_tuijian:
                tv_moren.setTextColor(getResources().getColor(R.color.black_text));
                tv_tuijian.setTextColor(getResources().getColor(R.color.green_head));
                tv_zuixin.setTextColor(getResources().getColor(R.color.black_text));
                type = 2;
                // Each tab recolours the three labels, stores the new sort, and starts a refresh,
                // so onRefresh resets num to 1 and reloads with the new type.
                xRecyclerView_voice.refresh();
                break;
            case R.id.tv_zuixin:
                tv_moren.setTextColor(getResources().getColor(R.color.black_text));
                tv_tuijian.setTextColor(getResources().getColor(R.color.black_text));
                tv_zuixin.setTextColor(getResources().getColor(R.color.green_head));
                type = 3;
                xRecyclerView_voice.refresh();
                break;
            case R.id.tv_moren:
                tv_moren.setTextColor(getResources().getColor(R.color.green_head));
                tv_tuijian.setTextColor(getResources().getColor(R.color.black_text));
                tv_zuixin.setTextColor(getResources().getColor(R.color.black_text));
                type = 1;
                xRecyclerView_voice.refresh();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(String string) {
        // The activity-settings and new-post events both reload page 1 as a refresh.
        if (string != null && string.equals("设置活动刷新数据")) {
            num = 1;
            isRefresh = true;
            PostList();
        }
        if (string != null && string.equals("发帖成功，刷新帖子详情列表")) {
            num = 1;
            isRefresh = true;
            PostList();
        }
        // The reply and like events add one to the hfsl or xhsl count of the post at
        // voicePosition, which must be integer text.
        if (string != null && string.equals("有声帖子回复成功")) {
            //回复成功
            HashMap<String, Object> map = voiceList.get(voicePosition);
            String hfsl = map.get("hfsl") + "";
            map.put("hfsl", Integer.parseInt(hfsl) + 1);
            voiceList.set(voicePosition, map);
            carFriendVoiceAdapter.notifyDataSetChanged();
        }
        if (string != null && string.equals("有声帖子点赞成功")) {
            // 点赞
            HashMap<String, Object> map = voiceList.get(voicePosition);
            String xhsl = map.get("xhsl") + "";
            map.put("xhsl", Integer.parseInt(xhsl) + 1);
            voiceList.set(voicePosition, map);
            carFriendVoiceAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the player if one was created.
        EventBus.getDefault().unregister(this);
        if (playVoiceUtils != null) {
            playVoiceUtils.onDestroy();
        }
        // Clears the static reference only if no newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
