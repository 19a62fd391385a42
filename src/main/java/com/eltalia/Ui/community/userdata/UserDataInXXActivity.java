/*
 * Shows a community user's profile page, for either the logged-in user or someone else. The viewed
 * id (djuserid) comes from the launch intent or a sticky EventBus event, and the logged-in id
 * (userid) comes from ShareUtil. PostList sends both ids to "/topicuser/app/index.shtml", and
 * Response fills the header, level icon, avatar and medal list from the reply map. Whether
 * djuserid equals userid decides the settings button, the attention button's text and target, the
 * tab titles and the medal type. A follow toggle posts to the follow URL and broadcasts
 * "cn.refreshGZ.action", which this activity also listens for to reload itself.
 */
package com.eltalia.Ui.community.userdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Ui.community.activity.DataWebViewActivity;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   个人中心
 */

public class UserDataInXXActivity extends JsonActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private CircleImageView ivHead;
    private TextView tvNickname;
    private ImageView ivLv;
    private TextView tvbrand;
    private TextView tvModel;
    private TextView tvFansNum;
    private TextView tvAttention;
    private TextView tvAttentionNum;
    private TextView tvScoreNum;
    private RecyclerView rvMedal;
    private TextView tvReply;
    private ViewPager vpPost;
    /**
     * Log tag, used only by the Alog call in ReceviceMessage.
     */
    private String LOG = "UserDataInXXActivity";
    private PostAdapter postAdapter;
    /**
     * The two pager pages, publish first and reply second; PostAdapter reads them by index, so
     * this order must match the order of the titles in listTitle.
     */
    private ArrayList<Fragment> fmList = new ArrayList<>();
    private MedalAdapterToUserData adapter;
    private AppBarLayout appBar;
    private View fans;
    private View attention;
    /**
     * Id of the profile being shown. It is set once, by whichever of handleIntent or
     * ReceviceMessage runs first while it is still null, and every own-versus-other check compares
     * it with userid.
     */
    String djuserid;
    private ImageView ivBack;
    private ImageView ivSetting;
    private LinearLayout llColllection;
    /**
     * Logged-in user's id read from the ShareUtil key "userid"; the many userid.equals(...) calls
     * need it to be non-null.
     */
    private String userid;
    private MyPublishFragment myPublishFragment;
    private MyReplyFragment myReplyFragment;
    private ImageView ivLightLogo;
    /**
     * Static handle to the live page, set in onCreate; onDestroy clears it only while it still
     * points to this object, so a newer page created before an older one is destroyed keeps its
     * reference.
     */
    public static UserDataInXXActivity instance = null;

    /**
     * 获取被查看用户id和当前登录用户id
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Only fills djuserid when it is empty, so an id already taken from the sticky event is
        // not replaced; userid is read again on every call.
        if (djuserid == null) {
            djuserid = intent.getStringExtra("djuserid");
        }
        userid = ShareUtil.getString(this, "userid");
    }

    /**
     * 收到刷新广播后重新请求用户数据
     */
    public BroadcastReceiver mRefrshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action reloads the whole profile through PostList.
            if (intent.getAction().equals("cn.refresh.userData")) {
                PostList();
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data_in_xx2);
        // Registers the page with ExitUtil's activity list.
        ExitUtil.getInstance().addActivity(this);
        Log.i("instance","   userdata的实例初始化了  ");
        instance = UserDataInXXActivity.this;
        // EventBus hands existing sticky events to a new subscriber during register, and on the
        // main thread ReceviceMessage runs right here. This lets djuserid be set before initView
        // passes it to PostList and the fragments.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter("cn.refresh.userData");
        // Each receiver registered here has a matching unregisterReceiver in onDestroy;
        // unregistering one that was never registered throws, so the two lists must stay in step.
        registerReceiver(mRefrshReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter("cn.action.refrshTvUserDataInXX");
        registerReceiver(dataBroadcastReceiver, intentFilter1);
        IntentFilter intentFilterOther = new IntentFilter("cn.action.refrshTvUserDataInXXOther");
        registerReceiver(dataBroadcastReceiverOther, intentFilterOther);
        // Must come after the EventBus registration above, because it uses djuserid to build the
        // request and the two fragments.
        initView();
        // The App Indexing client is only built here; onStart connects it and onStop disconnects
        // it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        xinNumReceiver = new XinNumReceiver();
        IntentFilter xinIntentFilter = new IntentFilter(XinIntentAction);
        registerReceiver(xinNumReceiver, xinIntentFilter);

        IntentFilter intentFilter2 = new IntentFilter("cn.refreshGZ.action");
        registerReceiver(mRefreshGZReceiver, intentFilter2);
        // Placeholder tab titles, chosen by own or other profile; exactly one branch runs, and a
        // count broadcast later replaces both entries.
        if (userid.equals(djuserid)){
            listTitle.add("我的发帖(???)");
            listTitle.add("回复我的(???)");
        }
        if (!userid.equals(djuserid)){
            listTitle.add("发帖(???)");
            listTitle.add("回复(???)");
        }
    }
    public BroadcastReceiver mRefreshGZReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null action before comparing; on a match the profile, including the
            // fans count, is fetched again.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("cn.refreshGZ.action")){
                    PostList();
                }
            }
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        // Requests the profile for djuserid; the reply is applied later in Response, which writes
        // to the views looked up below.
        PostList();
        //初始化tabLayout内容
        tabLayout = findViewById(R.id.tl_title);
        ivHead = findViewById(R.id.iv_head);
        tvNickname = findViewById(R.id.tv_nickname);
        ivLv = findViewById(R.id.tv_level);
        tvbrand = findViewById(R.id.tv_brand);
        tvModel = findViewById(R.id.tv_model);
        tvFansNum = findViewById(R.id.tv_fansnum);
        tvAttention = findViewById(R.id.tv_attention);
        tvAttentionNum = findViewById(R.id.tv_attennum);
        tvScoreNum = findViewById(R.id.tv_scorenum);
        rvMedal = findViewById(R.id.rv_medal);
        // Stops the medal list from taking focus.
        rvMedal.setFocusable(false);

        tvReply = findViewById(R.id.tv_reply);
        vpPost = findViewById(R.id.viewpager);
        fans = findViewById(R.id.ll_fans);
        attention = findViewById(R.id.ll_attention);
        llColllection = findViewById(R.id.ll_socre);
        ivBack = findViewById(R.id.iv_back_user_data);
        ivSetting = findViewById(R.id.iv_setting_user_data);
        ivLightLogo = findViewById(R.id.iv_light_logo);


        /**
         * 设置页面
         * 只有自己看自己  才有设置页面
         */
        if (djuserid != null) {
            // Only the owner of the profile gets the settings button; a null djuserid or another
            // user's id hides it.
            if (djuserid.equals(userid)) {
                ivSetting.setOnClickListener(this);
            } else {
                ivSetting.setVisibility(View.GONE);
            }
        } else {
            ivSetting.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        llColllection.setOnClickListener(this);
        fans.setOnClickListener(this);
        attention.setOnClickListener(this);
        tvAttention.setOnClickListener(this);

        // Both fragments receive the viewed and logged-in ids; they are added publish then reply,
        // giving pages 0 and 1.
        myPublishFragment = MyPublishFragment.newInstance(djuserid,userid);
        myReplyFragment = MyReplyFragment.newInstance(djuserid,userid);
        fmList.add(myPublishFragment);
        fmList.add(myReplyFragment);

        // The adapter reads fmList for pages and listTitle for tab titles.
        postAdapter = new PostAdapter(getSupportFragmentManager());
        vpPost.setAdapter(postAdapter);
        vpPost.addOnPageChangeListener(onPageChangeListener);
        ivHead.setOnClickListener(this);

        // Builds the tabs from the adapter's page count and titles.
        tabLayout.setupWithViewPager(vpPost);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.cl_user_data);
        appBar = findViewById(R.id.appbar);
    }


    /**
     * 接收黏性事件，获取被查看用户的id
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceviceMessage(MyJheMap mapVeh1) {
        Alog.e(LOG, "接收到了黏性事件");
        // The sticky map's "userid" entry becomes the viewed id, but only if the intent has not
        // already supplied one.
        if (djuserid == null) {
            djuserid = mapVeh1.getMapVeh1().get("userid").toString();
        }
    }

    private XinNumReceiver xinNumReceiver;

    List<String> listTitle = new ArrayList<>();
    /**
     * Own-profile title update: it swaps both titles for counts from the extras. For example,
     * count1 "5" and count2 "2" give "我关注的(5)" and "回复我的(2)". notifyDataSetChanged then makes the
     * pager re-read the titles.
     */
    private BroadcastReceiver dataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.action.refrshTvUserDataInXX")){
                if (UserDataInXXActivity.this.userid.equals(UserDataInXXActivity.this.djuserid)) {
                    listTitle.clear();

                    Log.i("refrshTvUserDataInXX", "   refrshTvUserDataInXX      接收到了广播");

                    String count1 = intent.getStringExtra("count1");
                    String count2 = intent.getStringExtra("count2");

                    listTitle.add("我关注的(" + count1 + ")");
                    listTitle.add("回复我的(" + count2 + ")");

                    postAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    /**
     * Other-profile twin of the receiver above: with count1 "7" and count2 "3" the tabs become
     * "发帖(7)" and "回复(3)"; on the owner's own profile it is ignored.
     */
    private BroadcastReceiver dataBroadcastReceiverOther = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.action.refrshTvUserDataInXXOther")){
                if (!UserDataInXXActivity.this.userid.equals(UserDataInXXActivity.this.djuserid)) {
                    listTitle.clear();
                    String count1 = intent.getStringExtra("count1");
                    String count2 = intent.getStringExtra("count2");

                    listTitle.add("发帖(" + count1 + ")");
                    listTitle.add("回复(" + count2 + ")");
                    postAdapter.notifyDataSetChanged();
                }
            }

        }
    };

    ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every id except tv_level gets this listener in
        // initView, and ivLv gets it only once a profile reply has loaded.
        switch (v.getId()) {

            //返回事件
            case R.id.iv_back_user_data:
                finish();
                break;

            //设置事件
            case R.id.iv_setting_user_data:
                Intent intent = new Intent(this, EditorPersonalDataActivity.class);
                Bundle bundle = new Bundle();
                // Passes userDataMap as it stood after the last successful profile reply; before
                // any reply it is empty.
                bundle.putSerializable("userDataMap", userDataMap);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            //关注事件
            case R.id.tv_attention:
                //友盟统计
                MobclickAgent.onEvent(this, "com_looktz");
                // On one's own profile this button opens the user's post list; on another profile
                // it sends a follow request with both ids, and Response flips the state.
                if (userid.equals(djuserid)) {

                    Intent myPostIntent = new Intent(UserDataInXXActivity.this, UserDataMyPostActivity.class);
                    startActivity(myPostIntent);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", ShareUtil.getString(getApplicationContext(), "userid"));
                    map.put("buserid", djuserid);
                    // Disabled until the follow response arrives, so repeated taps cannot send
                    // several toggles. Both the success and the failure branch of Response enable
                    // it again; it is disabled before the request, as without network the failure
                    // reply comes inside PostJson.
                    tvAttention.setEnabled(false);
                    getJsonUtil().PostJson(getApplicationContext(), "/topicuser/app/follow.shtml", map);
                }
                break;

            //粉丝按钮事件
            case R.id.ll_fans:
                //友盟统计
                MobclickAgent.onEvent(this, "com_lookfs");
                // Opens the web list of djuserid's fans using type "wdfs"; the attention case
                // below uses "wdgz" the same way.
                Intent intent5 = new Intent(this.getApplicationContext(), DataWebViewActivity.class);
                intent5.putExtra("djuserid", djuserid);
                intent5.putExtra("types", "wdfs");
                startActivity(intent5);
                break;

            //关注
            case R.id.ll_attention:
                //友盟统计
                MobclickAgent.onEvent(this, "com_lookgz");
                Intent intent2 = new Intent(this.getApplicationContext(), DataWebViewActivity.class);
                intent2.putExtra("djuserid", djuserid);
                intent2.putExtra("types", "wdgz");
                startActivity(intent2);
                break;

            //等级按钮点击事件
            case R.id.tv_level:
                //只有自己点  才跳转等级页面
                if (userid.equals(djuserid)) {
                    Intent myLevelIntent = new Intent(this, MyLevelActivityNew.class);
                    Bundle levelBundle = new Bundle();
                    levelBundle.putSerializable("levelMap", levelMap);
                    myLevelIntent.putExtras(levelBundle);
                    startActivity(myLevelIntent);
                }
                break;

            //收藏按钮点击事件
            case R.id.ll_socre:
                //友盟统计
                MobclickAgent.onEvent(this, "com_lookxx");
                // Opens the collection list for the viewed user, not the logged-in one.
                Intent xinIntent = new Intent(this, XinCollectionActivity.class);
                xinIntent.putExtra("djuserid", djuserid);
                startActivity(xinIntent);
                break;

            default:
                break;
        }


    }

    //切换ViewPager页面
    private void changeView(int position) {
        vpPost.setCurrentItem(position);
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are told apart by URL, and "1" means success; a failed profile reply changes
        // nothing on screen.
        if (url.equals("/topicuser/app/index.shtml")) {
            if (code.equals("1")) {
                ivLv.setVisibility(View.VISIBLE);
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                HashMap<String, Object> mapUser = (HashMap<String, Object>) map.get("user");

                // rzclsl is read as an Integer, and any value above zero shows the light logo.
                Integer rzclsl = (Integer) mapUser.get("rzclsl");
                if (rzclsl > 0) {
                    ivLightLogo.setVisibility(View.VISIBLE);
                } else {
                    ivLightLogo.setVisibility(View.GONE);
                }

                // Appending "" turns each value into a string, so a missing key becomes the text
                // "null" rather than a null entry.
                if (mapUser != null && mapUser.size() > 0) {
                    userDataMap.put("nickName", mapUser.get("nickName") + "");
                    userDataMap.put("sex", mapUser.get("sex") + "");
                    userDataMap.put("driveAge", mapUser.get("driveAge") + "");
                    userDataMap.put("hdpurl", mapUser.get("hdpurl") + "");
                }

                // levelMap holds only strings: jyz of 120 is stored as "120", and a missing rzclsl
                // is stored as "null".
                levelMap.put("nickName", (String) mapUser.get("nickName"));
                levelMap.put("jyz", (Integer) mapUser.get("jyz") + "");
                levelMap.put("hdpurl", (String) mapUser.get("hdpurl"));
                levelMap.put("dj", (String) mapUser.get("dj"));
                levelMap.put("rzclsl", (Integer) mapUser.get("rzclsl") + "");

                //品牌系列控件显示view
                String clpp = (String) map.get("clpp");
                // The brand and model labels show only when their value is present and not empty;
                // otherwise they are removed from the layout.
                if (!"".equals(clpp) && clpp != null) {
                    tvbrand.setVisibility(View.VISIBLE);
                    tvbrand.setText((String) map.get("clpp"));
                } else {
                    tvbrand.setVisibility(View.GONE);
                }

                String ppxh = (String) map.get("ppxh");
                if (!"".equals(ppxh) && ppxh != null) {
                    tvModel.setVisibility(View.VISIBLE);
                    tvModel.setText((String) map.get("ppxh"));
                } else {
                    tvModel.setVisibility(View.GONE);
                }

                // The fans count is shown as plain text; the follow handler later parses this text
                // with Integer.parseInt, so it must be a whole number, e.g. 12 shows as "12".
                tvFansNum.setText(map.get("fssl") + "");
                tvAttentionNum.setText(map.get("gzsl") + "");
                // Holds the same "user" map as mapUser; the nickname and avatar below are read
                // from it.
                userMap = (HashMap<String, Object>) map.get("user");
                tvScoreNum.setText(map.get("scsl") + "");
                tvNickname.setText(userMap.get("nickName") + "");
                //如果是自己的信息，点击关注按钮跳转到自己的帖子列表，其他按钮正常显示
                if (userid.equals(djuserid)) {
                    tvAttention.setVisibility(View.VISIBLE);
                    tvAttention.setText("我的帖子");
                } else {

                    //dqsfgz: 1未关注, 2已关注
                    tvAttention.setVisibility(View.VISIBLE);
                    if ("1".equals("" + map.get("dqsfgz"))) {
                        tvAttention.setText("+关注");
                    } else if ("2".equals("" + map.get("dqsfgz"))) {
                        tvAttention.setText("已关注");
                    }
                }

                // Level clicks are only wired up here, so the level page cannot open before the
                // first successful reply.
                ivLv.setOnClickListener(this);
                ivLv.setVisibility(View.VISIBLE);
                ivLv.setAlpha(255);   //设置ImageView的透明度 0完全透明  255完全不透明
                // dj is turned into a string first, so a missing value becomes "null", which
                // matches no level case.
                levelLogic("" + userMap.get("dj"));

                //头像设置
                Picasso.with(getApplicationContext())
                        .load("http://img.example:8888/" + userMap.get("hdpurl"))
                        .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                        .error(R.drawable.img_load_faile) //设置加载出错显示图
                        .into(ivHead);

                // The old lists are cleared only if at least one medal list came back; if neither
                // did, the medals shown last time remain.
                if (map.get("medalUserList") != null || map.get("medalList") != null) {
                    medals.clear();
                    medalsId.clear();
                }

                //设置勋章列表
                if (map.get("medalUserList") != null) {
                    // Earned medals come first, using their xztpdj images. medalsId grows
                    // alongside medals, so each position in both lists refers to the same medal.
                    ArrayList<HashMap<String, String>> medalUserList = (ArrayList<HashMap<String, String>>) map.get("medalUserList");
                    for (int i = 0; i < medalUserList.size(); i++) {
                        String xztpdj = medalUserList.get(i).get("xztpdj");
                        medals.add(xztpdj);

                        String xzid = medalUserList.get(i).get("xzid");
                        medalsId.add(xzid);
                    }
                }

                if (map.get("medalList") != null) {
                    // Other medals follow, using their xztphs images. For example, 2 earned and 3
                    // other medals fill positions 0-1 and 2-4 in both lists.
                    ArrayList<HashMap<String, String>> medalList = (ArrayList<HashMap<String, String>>) map.get("medalList");
                    for (int i = 0; i < medalList.size(); i++) {
                        String xztphs = medalList.get(i).get("xztphs");
                        medals.add(xztphs);

                        String xzid = medalList.get(i).get("xzid");
                        medalsId.add(xzid);
                    }
                }

                // A new layout manager and adapter are created on every successful reply, and
                // PostList runs on every onResume.
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvMedal.setLayoutManager(manager);
                adapter = new MedalAdapterToUserData(this.getApplicationContext(), medals);
                rvMedal.setAdapter(adapter);
                //adapter 点击事件
                adapter.setOnItemClickListener(new MyRCVItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        Intent intent = new Intent(UserDataInXXActivity.this, MyMedalDetailActivity.class);
                        intent.putExtra("medalId", medalsId.get(postion));
                        // The detail page gets the id at the tapped position and type "0" for
                        // one's own medals or "1" for another user's.
                        intent.putExtra("medaltype", userid.equals(djuserid) ? "0" : "1");
                        startActivity(intent);
                    }
                });


            }
        } else if (url.equals("/topicuser/app/follow.shtml")) {
            if (code.equals("1")) {
                HashMap<String, Object> followMap = (HashMap<String, Object>) obj;
                // The new state comes from the button's current text: "+关注" becomes "已关注" and
                // raises the fans count, e.g. "12" to "13"; any other text goes back to "+关注" and
                // lowers it by one.
                if (tvAttention.getText().toString().trim().equals("+关注")) {
                    tvAttention.setText("已关注");
                    tvFansNum.setText((Integer.parseInt(tvFansNum.getText().toString().trim()) + 1) + "");
                    UiUtils.getSingleToast(this, "关注成功");
                } else {
                    tvAttention.setText("+关注");
                    tvFansNum.setText((Integer.parseInt(tvFansNum.getText().toString().trim()) - 1) + "");
                    UiUtils.getSingleToast(this, "取消关注");
                }
                tvAttention.setEnabled(true);

                Intent intent = new Intent();
                // This page's own mRefreshGZReceiver also hears this broadcast, so after the
                // change it reloads the profile from the server.
                intent.setAction("cn.refreshGZ.action");
                sendBroadcast(intent);
            } else {
                // On failure the button is enabled again and the server's msg is shown as a toast.
                tvAttention.setEnabled(true);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * String-only level data for the level page; it is refilled on each successful profile reply.
     */
    HashMap<String, String> levelMap = new HashMap<>();

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    /**
     * 根据等级设置等级图标
     *
     * @param jheid 等级代码
     */
    private void levelLogic(String jheid) {
        // Nine level codes map in order to lv0 through lv8; any other code, including "null",
        // leaves the icon as it was.
        switch (jheid) {
            case "A_XSSL":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv0)
                        .into(ivLv);
                break;
            case "B_SXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv1)
                        .into(ivLv);
                break;
            case "C_YXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv2)
                        .into(ivLv);
                break;
            case "D_EXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv3)
                        .into(ivLv);
                break;
            case "E_SXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv4)
                        .into(ivLv);
                break;
            case "F_SXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv5)
                        .into(ivLv);
                break;
            case "G_WXXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv6)
                        .into(ivLv);
                break;
            case "H_TXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv7)
                        .into(ivLv);
                break;
            case "I_CJXF":
                Glide.with(getApplicationContext())
                        .load(R.drawable.lv8)
                        .into(ivLv);
                break;
        }

    }

    /**
     * 帖子PostFragmentAdapter
     */
    public class PostAdapter extends FragmentPagerAdapter {

        /**
         * Serves the fragments held in fmList instead of creating them.
         */
        public PostAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fmList.get(position);
        }

        @Override
        public int getCount() {
            return fmList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from listTitle by position once it has entries; while it is empty, the
            // superclass title is used.
            if (listTitle != null && listTitle.size() > 0) {
                return listTitle.get(position);
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Action shared by the XinNumReceiver filter and its onReceive check.
     */
    private String XinIntentAction = "cn.updateXinNum.action";

    /**
     * 接收 cn.updateXinNum.action 广播，目前不做处理
     */
    private class XinNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (XinIntentAction.equals(intent.getAction())) {

            }
        }

    }

    @Override
    public void onDestroy() {
        // The five receivers registered in onCreate are released below, one call each.
        super.onDestroy();

        Intent intent = new Intent();
        intent.setAction("cn.action.refrshTvUserDataInXXOther");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            unregisterReceiver(dataBroadcastReceiverOther);
        }else {
            unregisterReceiver(dataBroadcastReceiverOther);
        }
        unregisterReceiver(xinNumReceiver);
        unregisterReceiver(dataBroadcastReceiver);
        unregisterReceiver(mRefrshReceiver);
        unregisterReceiver(mRefreshGZReceiver);


        // Clears every sticky event on the default bus, not only MyJheMap, so the next page to
        // register does not receive this page's user id; then this page unsubscribes.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }



    /**
     * Parallel lists: medals holds image values and medalsId holds ids at the same positions; the
     * medal click handler reads an id by the tapped position.
     */
    private ArrayList<String> medals = new ArrayList<>();
    private ArrayList<String> medalsId = new ArrayList<>();
    HashMap<String, Object> userMap;

    /**
     * Nickname, sex, drive age and avatar path passed to the editing page; each value is a string,
     * possibly "null".
     */
    private HashMap<String, String> userDataMap = new HashMap<>();

    /**
     * Sends the viewed id as djuserid and the stored logged-in id as dluserid; the reply comes
     * back to Response under the same URL.
     */
    private void PostList() {
        Car car = new Car();
        car.djuserid = djuserid;
        car.dluserid = ShareUtil.getString(this, "userid");
        getJsonUtil().PostJson(UserDataInXXActivity.this, "/topicuser/app/index.shtml", car);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to one's own profile, for example from the editing page, takes the nickname
        // and avatar from ShareUtil without waiting for the server.
        String hdpurl = ShareUtil.getString(this, "hdpurl");
        if (userid.equals(djuserid)) {
            tvNickname.setText(ShareUtil.getString(UserDataInXXActivity.this, "nickName"));
            // The values "sys1" to "sys6" pick bundled avatar images; any other value is treated
            // as a path on the image host.
            switch (hdpurl) {
                case "sys1":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys1)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                case "sys2":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys2)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                case "sys3":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys3)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                case "sys4":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys4)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                case "sys5":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys5)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                case "sys6":
                    Picasso.with(UserDataInXXActivity.this)
                            .load(R.drawable.sys6)
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
                default:
                    Picasso.with(UserDataInXXActivity.this)
                            .load("http://img.example:8888/" + ShareUtil.getString(UserDataInXXActivity.this, "hdpurl"))
                            .placeholder(R.drawable.img_load_loading) //设置正在加载状态图
                            .error(R.drawable.img_load_faile) //设置加载出错显示图
                            .into(ivHead);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ComPersonViewController"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Reloads the profile every time the page comes to the front, so counts and follow state
        // changed on other pages show up.
        PostList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and duration tracking started in onResume.
        MobclickAgent.onPageEnd("ComPersonViewController");
        MobclickAgent.onPause(this);
    }

    /**
     * App Indexing 的客户端和页面动作
     */
    private GoogleApiClient client;
    /**
     * Builds the view action for this page; onStart and onStop use an identical action to begin
     * and end the indexing session.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("UserDataInXX Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing session starts; onStop reverses this order,
        // ending the session before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
