/*
 * Runs the app's main screen: a four-tab bottom bar whose fragments share one container, a left
 * SlidingMenu that shows the user center, and background work started from onCreate. onCreate
 * fetches red-dot state on a worker thread, starts a one-second online timer, asks for server time
 * and user-center data, and opens the long connection unless LoginType is "4". Replies to the
 * getJsonUtil().PostJson requests are handled in Response, which switches on the request path to
 * fill the side menu, start the connection client, finish logout or route the license check. The
 * current tab is kept in type, and onResume redraws it through showFragment, so onNewIntent can
 * change tabs just by setting type. EventBus strings, a broadcast that carries a push token, and
 * network-change callbacks call back into the same request methods.
 */
package com.eltalia.Ui.Main.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.api.HuaweiApiClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.DuihuanFragment;
import com.eltalia.Ui.Main.Fragment.main.MainFragment;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.NewOrderActivity;
import com.eltalia.Ui.Main.SetAboutCarActivity;
import com.eltalia.Ui.Main.SettingActivity;
import com.eltalia.Ui.Main.activity.comm.DrivingLicenseAnnualReviewActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.coreCurrency.MyCoreCurrencyActivity;
import com.eltalia.Ui.Main.insured.InsuredWebViewActivity;
import com.eltalia.Ui.Main.jds.DecisionActivity;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.Main.topic.TopicFragment;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.Main.WZCXActivity;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.TheAudioCommunity.TheAudioCommunityFragment;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyLevelActivityNew;
import com.eltalia.Ui.circle.fragment.CircleFragment;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.ScanActivity;
import com.eltalia.Ui.community.activity.ScanTextActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.fragment.AudiovisualInterfaceFragment;
import com.eltalia.Ui.community.fragment.XXsHomeFragment;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.find.FindFragment;
import com.eltalia.Ui.find.FindMainFragment;
import com.eltalia.Ui.find.IllegalEpicenterActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Ui.find.SheetMetalAndSprayPaintActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.GuideImgUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ReadDotShar;
import com.eltalia.Utils.SerializableHashMap;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.fragment.XinYouQuanFragment;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.MyNearlyPeopleActivity;
import com.eltalia.lichenqi_activity.XiaoMiJumpActivity;
import com.eltalia.netty.NetBroadcastReceiver;
import com.eltalia.netty.NettyConnectionClient;
import com.lzy.okhttputils.OkHttpUtils;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.netty.channel.ChannelFuture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements NetEvevt so the static evevt field can hand network changes to onNetChange, and acts
 * as the single OnClickListener for the bottom tabs, the side-menu rows and the home and find
 * rows, all told apart by view id in onClick.
 */
public class MainActivity extends JsonActivity implements View.OnClickListener,NetBroadcastReceiver.NetEvevt {

    /**
     * Set true by the menu's open listener and false by its close listener; exit() reads it so the
     * first back press also closes an open menu.
     */
    private boolean LATERALSPREADS;//侧滑菜单是否展开
    /**
     * Static, so the two-second window for a second back press is shared by every instance;
     * mHandler clears it when the delayed message arrives.
     */
    private static boolean isExit = false;//是否开启退出程序
    private CustomDialog dialog;
    /**华为推送*/
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    private HuaweiApiClient client;
    /**
     * Path used by the token receiver to upload a push token; Response only logs whether that
     * upload succeeded.
     */
    private static final String updateHWPush = "/userInfo/app/updateHWPush.shtml";//华为推送
    /**
     * Same path that netty() posts as a literal and that Response matches to start the connection
     * client.
     */
    private static final String nettyurl = "/login/localMsg.shtml";//长连接
    /**
     * Whole seconds counted by timeRunable since onCreate, rewritten every tick and sent as
     * "seconds" by SetService; static, so it is shared by all instances.
     */
    public static int onlinetime;//在线时长(秒)

    /**
     * Static listener handle assigned to the newest instance in onCreate.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;

    private Car mCar;

    /**
     * Guards the license check: set true when the queryJszh request is sent and set false in
     * Response on either outcome, so taps in between only show a toast.
     */
    private boolean SHIFOUBANGDING=false;

    private RelativeLayout main_wzgfd_rl;
    private RelativeLayout main_jdsjk_rl;
    private RelativeLayout main_wdjz_rl;
    private RelativeLayout main_wzcx_rl;

    private LinearLayout unmember_hyk;
    private RelativeLayout rmtj_rl;

    private View jdsjk_red_piont;
    private View wzgfd_red_piont;
    private View wdjz_red_piont;
    private View wzcx_red_piont;
    private View wdxb_red_piont;
    private View wdjf_red_piont;
    private View wdfl_red_piont;
    private View wdkq_red_piont;
    private View gyczt_red_piont;
    private View rwjl_red_piont;
    private View update_red_piont;

    /**
     * Tab index 0–3 that showFragment draws. onClick sets it per tab and onNewIntent parses it
     * from the "type" extra. Any other value matches no case in showFragment, whose transaction is
     * then never committed, so the screen stays as it was.
     */
    public int type=0;
    /**
     * Static pointer to the newest instance, assigned in onCreate after the first requests have
     * been sent.
     */
    public static MainActivity instance = null;
    /**
     * Screen width in pixels, read from the application's display metrics in onCreate.
     */
    public static int mScreenWidth=0;

    //初始化布局
    private LinearLayout mTabMain;//选择界面首页
    private LinearLayout mTabCyq;//朋友圈
    private LinearLayout mTabSc;//商城
    private LinearLayout mTabMe;//我的

    ImageView iv_qiqi_sye;
    ImageView iv_qiqi_quanzi;
    ImageView iv_qiqi_finjin;

    //获取图标信息
    private ImageView imageviewHome;
    private ImageView imageviewIntegral;
    private ImageView imageviewMsg;
    private ImageView imageviewMe;
    private ImageView img_guide;
    private ImageView iv_button;
    private TextView txtviewHome;
    private TextView txtviewMe;
    private TextView txtviewMsg;
    private TextView txtviewIntegral;
    /**
     * Both colors are read in initview; clearSelection paints every tab label with the normal
     * color and then the chosen label with the selected color.
     */
    private int main_txtColor_sel;
    private int main_txtColor_nol;


    //Fragment
    public MainFragment mainFragment;//主界面
    /**
     * The four tab fragments are created on first selection and afterwards only shown or hidden;
     * hideFragment handles exactly mainFragment, xxsHomeFragment, xinquanFragment and
     * findFragment.
     */
    public XinYouQuanFragment xinquanFragment;
    private FindFragment findFragment;
    private CircleFragment circleFragment;
    private DuihuanFragment duihuanFragment;
    //继承于Fragment
    private AudiovisualInterfaceFragment mAudiovisualInterfaceFragment;
    private FindMainFragment findMainFragment;//发现
    private XXsHomeFragment xxsHomeFragment;//小心心
    private TopicFragment mTopicFragment;
    private TheAudioCommunityFragment mTheAudioCommunityFragment;//圈子，小心心，我的，俱乐部
    private FragmentManager fragmentManager;
    //布局
    private RelativeLayout layout_my_car;
    private RelativeLayout viewById;
    //初始化我的
    private RelativeLayout layout_my_huiyuan;
    private RelativeLayout layout_medal;
    private RelativeLayout layout_medal_xinbi;
    private RelativeLayout layout_medal_xiaomi;
    private RelativeLayout layout_medal_sets;
    private RelativeLayout layout_medal_about;
    private RelativeLayout layout_info;
    /**
     * Built in onCreate before getReadDat starts, because that method's worker thread parses the
     * red-dot reply with mapper1 and typereference.
     */
    ObjectMapper mapper1;
    TypeReference<Map<String,Object>> typereference;
    private LinearLayout btn_set_self_info_logout;//退出
    private CircleImageView touxiang;
    private TextView tv_nickname;
    private TextView tv_qianming;
    /**
     * Rewritten by each setWebSettings call and read when a page finishes, so both preload views
     * inject the JSON from the latest call.
     */
    private String requestJson;
    FragmentTransaction fragmentTransaction;
    private String userid;
    private SlidingMenu menu;//侧滑菜单
    private ImageView mTvImg;
    private TextView jsz_scoretip_more_xinbi;//信币
    private TextView jsz_scoretip;//经验
    private LinearLayout ll_qianming_yes;
    private LinearLayout ll_qianming_no;
    private String sfdr;

    RelativeLayout find_bjpq_rl;
    RelativeLayout find_cxtg_rl;
    RelativeLayout find_xcfw_rl;
    RelativeLayout find_fjdr_rl;
    View find_bjpq_red;
    View find_cxtg_red;
    View find_xcfw_red;
    View find_fjdr_red;

    private SharedPreferences preferences;
    /**
     * Last successful user-center reply, replaced by every successful myIndex response.
     */
    HashMap<String,Object> mMap;//侧边菜单显示数据

    /*UI刷新*/
    private UpdateUIBroadcastReceiver broadcastReceiver;
    private HashMap<String, String> userDataMap = new HashMap();

    /**
     * Reused on every tab switch: LOCOneMap is set into myMap, which goes into this bundle under
     * "mianmap", and the bundle is passed to newInstance when a tab fragment is first created.
     */
    SerializableHashMap myMap =new SerializableHashMap();
    Bundle  bundle = new Bundle();
    Tencent mTencent;
    private String leixing;
    private int netMobile;
    private String loginTypepanduan;
    /**
     * Server time text from the systime reply, sent as "stirngDate" alongside the online seconds;
     * it stays null until a successful reply arrives.
     */
    String nowDateTime;
    String my_xb;//自己信币
    Intent intents;
    private MessageDB messageDB;

    IWXAPI iwxapi; //微信

    String TAG = "MainActivity";

    /*侧边栏刷新*/
    public interface UpdateCarInfo{
        void update();
    }

    /**
     * Only one listener is held; a later setCarInfoListener call replaces the earlier one.
     */
    private UpdateCarInfo updateCarInfo;
    public void setCarInfoListener(UpdateCarInfo updateCarInfo){
        this.updateCarInfo = updateCarInfo;
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }


    /*判断网络连接*/
    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 1 || netMobile == 0) {//wifi  //移动网络
            Alog.e("TTTA","网好了");
            loginTypepanduan = ShareUtil.getString(this, "LoginType");
            if (!"4".equals(loginTypepanduan)){
                netty();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A translucent status bar is only available from KitKat on, so older versions keep the
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        DisplayMetrics mDisplayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = mDisplayMetrics.widthPixels;

        // On Android M and later, coarse location is requested at start, with request code 1, when
        // it is not already granted; on earlier versions the install-time grant applies.
        String[] permissions ={"android.permission.ACCESS_COARSE_LOCATION"};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (check != PackageManager.PERMISSION_GRANTED) {
                requestPermissions( new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }

        // Assigned before super.onCreate, so the handle exists even while the base class is still
        // setting up.
        evevt =this;
        // No saved fragments are restored: the tabs are created anew below, and restored ones would stay
        // shown over them with no tab able to hide them (after turning the phone, for example).
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Registered with ExitUtil, whose exit() is called on the second back press and after a
        // successful logout.
        ExitUtil.getInstance().addActivity(this);
        // Cleared here on every start; setEmptydata sets it back to true on logout.
        ShareUtil.putBoolean(this,"LoginActivity",false);
        loginTypepanduan = ShareUtil.getString(this, "LoginType");
        fragmentManager = getSupportFragmentManager();
        mapper1 = new ObjectMapper();
        typereference = new TypeReference<Map<String,Object>>(){};

        // getReadDat must start after mapper1 and typereference exist. Its UI-thread callback runs
        // initVisibiRed, which needs the red-dot views created by initViewLeft below; because that
        // callback is posted to the main thread, it cannot run before onCreate returns.
        getReadDat();
        // First tick one second after start; each tick adds one second and reposts itself.
        mhandle.postDelayed(timeRunable,1000);
        // Both replies reach Response after onCreate has finished, so the side-menu views they
        // fill are already bound by initViewLeft below.
        getServiceDate();
        PostListMeFragment();

        instance = this;

        // initview must come before netty() below, because it resets the netty flag to "0", which
        // is what lets netty() send its request.
        initview();
        initViewLeft();

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); //获得可用内存

        // Paired with the unregister in onDestroy; without it onEventMainThread and onEvent
        // receive nothing.
        EventBus.getDefault().register(this);
        loginTypepanduan = ShareUtil.getString(this, "LoginType");
        // Login type "4" never opens the long connection from here; onNetChange and the
        // BUILD_LONG_CONNECTIONS event apply the same check.
        if (!"4".equals(loginTypepanduan)){
            netty();
        }

        // Registers the token receiver; onDestroy unregisters it and nulls the field.
        registerBroadcast();

        /*通知栏点击跳转到详情页面*/
         boolean isAppRun = ShareUtil.getBoolean(getApplicationContext(), "isAppRun");
         // A notification tap leaves isAppRun, whichActivity and othercontent in preferences. 1.5
         // s after start the runnable opens the screen named by whichActivity and then clears
         // isAppRun, so a later start does not repeat the jump. A code with no case opens nothing
         // but still clears the flag.
         if (isAppRun == true) {
            // new Handler() here is bound to the main thread's looper, so the runnable and its
            // startActivity calls run on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String whichActivity = ShareUtil.getString(getApplicationContext(),
                            "whichActivity");
                    String othercontent = ShareUtil.getString(getApplicationContext(),
                            "othercontent");
                    ObjectMapper mapperVeh1 = new ObjectMapper();
                    ObjectMapper mapper2 = new ObjectMapper();
                    // Cases that carry data parse othercontent as a JSON object with Jackson, then
                    // either post it as a sticky MyJheMap, which EventBus delivers even to a
                    // subscriber that registers after the post, or copy single fields into extras
                    // and preferences.
                    switch (whichActivity) {
                        // Codes "1" and "2" add no FLAG_ACTIVITY_NEW_TASK; startActivity here
                        // belongs to the activity, so the flag is not needed for them.
                        case "1"://附近人小心心点击
                            intents = new Intent(getApplicationContext(), MyNearestContacActivity.class);
                            startActivity(intents);
                            break;
                         // Codes "2", "14", "17" and "18" all open NewMsgActivity.
                         case "2"://推送消息
                            intents = new Intent(getApplicationContext(), NewMsgActivity.class);
                            startActivity(intents);
                             break;
                          // If othercontent is not valid JSON, readValue throws IOException and no
                          // screen opens, but isAppRun is still cleared after the switch.
                          case "3"://个人动态信息
                              try {
                                  Map<String, Object> mapVeh1 = (Map<String, Object>)
                                          mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                          });
                                  EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                  intents = new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                                  intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  startActivity(intents);
                              } catch (IOException e) {
                                  e.printStackTrace();
                              }
                              break;
                         // The target depends on the stored ssbk: exactly "swz" opens
                         // SWZDetailActivity, any other value opens XXDetailActivity; both receive
                         // the same sticky map.
                         case "4"://帖子
                                /*区分是什么区域*/
                                  if (ShareUtil.getString(getApplicationContext(),"ssbk").equals("swz")) {
                                      try {
                                          Map<String, Object> mapVeh1 = (Map<String, Object>)
                                                  mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                                  });
                                          EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                          intents = new Intent(getApplicationContext(), SWZDetailActivity.class);
                                          intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                          startActivity(intents);
                                      } catch (IOException e) {
                                          e.printStackTrace();
                                      }
                                  } else {
                                      try {
                                          Map<String, Object> mapVeh1 = (Map<String, Object>)
                                                  mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                                  });
                                          EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                          Intent intents = new Intent(getApplicationContext(), XXDetailActivity.class);
                                          intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                          startActivity(intents);
                                      } catch (IOException e) {
                                          e.printStackTrace();
                                      }
                                  }
                              break;
                            // Same pattern as "3": the parsed map travels as a sticky event and
                            // the screen opens as a new task.
                            case "5"://商家认证
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String, Object>)
                                        mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                        });
                                    EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                    intents = new Intent(getApplicationContext(), CertifictionMerchantsActivity.class);
                                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intents);
                                } catch (IOException e) {
                                  e.printStackTrace();
                                }
                                break;
                            // Codes "6" and above add FLAG_ACTIVITY_NEW_TASK to every intent
                            // except "27"; it has no effect on screens that are already part of
                            // the task.
                            case "6"://我的帖子
                                intents = new Intent(getApplicationContext(), UserDataMyPostActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "7"://等级说明
                                intents = new Intent(getApplicationContext(), MedalStrategyActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "8"://我的驾驶证
                                intents = new Intent(getApplicationContext(), MyDrivingLicenseActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "9"://积分日志
                                intents = new Intent(getApplicationContext(), IntegralLogActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "10"://我的任务
                                intents = new Intent(getApplicationContext(), MyLevelActivityNew.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            // Codes "10" and "11" open the same screen.
                            case "11"://经验值必备
                                intents = new Intent(getApplicationContext(), MyLevelActivityNew.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "12"://经济助手详情
                                intents = new Intent(getApplicationContext(), DecisionDetailActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            // Codes "13", "19", "20" and "28" all open MyCouponActivity.
                            case "13"://信币优惠券
                                intents = new Intent(getApplicationContext(), MyCouponActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "14"://消息中心老版本
                                intents = new Intent(getApplicationContext(), NewMsgActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;

                            // Code "15" opens XXDetailActivity without a sticky map, unlike code
                            // "4".
                            case "15"://消息中心 新版
                                intents = new Intent(getApplicationContext(), XXDetailActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;

                            // The parsed map must contain cyqsno; its string form becomes the
                            // "cyqsno" extra, and the whole map is also posted as a sticky event.
                            case "16"://进入车辆的详细信息
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String,Object>)
                                            mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                            });
                                    EventBus.getDefault().postSticky (new MyJheMap( mapVeh1));
                                    Intent intents = new Intent(getApplicationContext(), CarCertificationAvitvity.class);
                                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intents.putExtra("cyqsno", mapVeh1.get("cyqsno").toString());
                                    startActivity(intents);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "17"://进入平台使用
                                intents = new Intent(getApplicationContext(), NewMsgActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "18"://进入平台使用
                                intents = new Intent(getApplicationContext(), NewMsgActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "19"://进入信币充值活动入口
                                intents = new Intent(getApplicationContext(), MyCouponActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "20"://进入消息积分入口
                                intents = new Intent(getApplicationContext(), MyCouponActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "21"://进入等级说明
                                intents = new Intent(getApplicationContext(), LevelStrategyActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            // Codes "22" and "23" open the same annual-review screen and tell it
                            // the mode twice, through the CLmsgType preference and the matching
                            // extra: "1" for "22", "2" for "23".
                            case "22"://马上续费/开始年审
                                ShareUtil.putString(APP.getContext(),"CLmsgType","1");
                                intents = new Intent(getApplicationContext(), DrivingLicenseAnnualReviewActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intents.putExtra("CLmsgType","1");
                                startActivity(intents);
                                break;
                            case "23"://云成券购买
                                ShareUtil.putString(APP.getContext(),"CLmsgType","2");
                                intents = new Intent(getApplicationContext(), DrivingLicenseAnnualReviewActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intents.putExtra("CLmsgType","2");
                                startActivity(intents);
                                break;
                            // The map must contain ztid; it is stored under ztid_ht_htxq before
                            // the sticky post, so both routes hold it by the time the screen
                            // opens.
                            case "24"://话题活动详情
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String,Object>)
                                            mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                            });
                                    ShareUtil.putString(APP.getContext(), "ztid_ht_htxq",
                                            mapVeh1.get("ztid").toString());

                                    EventBus.getDefault().postSticky (new MyJheMap( mapVeh1));
                                    Intent intents = new Intent(APP.getContext(),
                                            TopicToDiscussActivity.class);
                                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intents);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "25"://进入车库界面
                                intents = new Intent(APP.getContext(),
                                        NewMyCarKu.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            // The map must contain actId; it goes to both preferences and extras
                            // as "id", each paired with flag "0".
                            case "26"://圈子活动详情
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String,Object>)
                                            mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                            });
                                    ShareUtil.putString(APP.getContext(), "id_act_detail",
                                            mapVeh1.get("actId").toString() );
                                    ShareUtil.putString(APP.getContext(), "flag_act_detail",
                                            "0");
                                    intents = new Intent(APP.getContext(), ActivDetailActivity.class);
                                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intents.putExtra ("id", mapVeh1.get("actId").toString());
                                    intents.putExtra ("flag", "0");
                                    startActivity(intents);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // The map must contain mId, passed on as the "mid" extra; this case
                            // posts no sticky event.
                            case "27"://小米抽奖
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String,Object>)
                                            mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                            });
                                    intents = new Intent(getApplicationContext(), XiaoMiJumpActivity.class);
                                    intents.putExtra("mid",mapVeh1.get("mId").toString());
                                    startActivity(intents);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "28"://小米抽奖跳入信币优惠券页面
                                intents = new Intent(getApplicationContext(), MyCouponActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "29"://小米抽奖跳入通行证缴纳记录页面
                                intents = new Intent(getApplicationContext(), PayRecordAcitvity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            // Only ztid comes from the map; nickname and hdurl are sent as empty
                            // strings.
                            case "30"://大圈子点击进入详情
                                try {
                                    Map<String, Object> mapVeh1 = (Map<String,Object>)
                                            mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                            });
                                    intents = new Intent(getApplicationContext(), DianPuHuoDongDetailActivity.class);
                                    intents.putExtra("ztid",mapVeh1.get("ztid").toString());
                                    intents.putExtra("nickname", "");
                                    intents.putExtra("hdurl", "");
                                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intents);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Codes "31", "32" and "33" open their screens without reading
                            // othercontent.
                            case "31"://完善信息 必备
                                intents = new Intent(getApplicationContext(), BindDrivingLicenseActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "32"://经济助手-决策记录
                                intents = new Intent(getApplicationContext(), DecisionRecordActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                            case "33"://部落详情
                                intents = new Intent(getApplicationContext(), TribeDetailActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intents);
                                break;
                        }
                     /*   清空当前跳转状态  相当于设值false*/
                        ShareUtil.putBoolean(getApplicationContext(),"isAppRun", false);
                    }
                }, 1500);
            }
    }

    /***
     * 用户中心
     **/
    private void PostListMeFragment() {
        // Fetches user-center data for the stored user id; Response fills the side-menu header
        // from the reply. It is called at start, on every menu opening, from onNewIntent and for
        // two EventBus refresh strings.
        mCar = new Car();
        mCar.userId = ShareUtil.getString(this, "userid");
        getJsonUtil().PostJson(this, "/userInfo/app/myIndex.shtml", mCar);
    }

    /**
     * Builds the left menu, attaches it over the activity's content and inflates leftmenu into it
     * before any of its views are looked up.
     */
    private void initViewLeft() {
        // 1.实例化SlidingMenu
        menu = new SlidingMenu(this);
        // 2.设置滑动模式
        menu.setMode(SlidingMenu.LEFT);
        // 3.设置手势有效范围
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // 4.设置阴影
        menu.setShadowDrawable(R.color.baifenzhiliushihui);
        // 5.获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The deprecated getWidth gives the display width in pixels, and the menu takes 630/750 of
        // it: on a 1080-pixel screen that is 1080*630/750 = 907 pixels after integer division.
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        // 6.设置菜单宽度
        menu.setBehindWidth(width * 630 / 750);
        // 7.设置SlidingMenu渐入渐出
        menu.setFadeDegree(.35f);

        /* 8.把SlidingMenu设置在Activity中 */
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        /* 9.为SlidingMenu设置布局界面 */
        menu.setMenu(R.layout.leftmenu);
        // initViews and initDate run after setMenu, because the menu's views exist only once
        // leftmenu has been inflated into the attached SlidingMenu, and only then can findViewById
        // reach them.
        initViews();
        initDate();
        // Every opening re-checks the login type for the logout row, requests fresh user-center
        // data and updates the update dot from isNeedUpdate.
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                LATERALSPREADS = true;
                loginTypepanduan = ShareUtil.getString(MainActivity.this, "LoginType");
                if ("4".equals(loginTypepanduan)) {
                    btn_set_self_info_logout.setVisibility(View.GONE);
                } else {
                    btn_set_self_info_logout.setVisibility(View.VISIBLE);
                }
                PostListMeFragment();
                String isNeedUpdate = ShareUtil.getString(MainActivity.this, "isNeedUpdate");

                // "1" shows the update dot and "0" hides it; any other stored value leaves the dot
                // as it was.
                if (isNeedUpdate != null ){
                    switch (isNeedUpdate){
                        case "0":
                            update_red_piont.setVisibility(View.GONE);
                            break;
                        case "1":
                            update_red_piont.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // Only the flag is reset; exit() relies on it being false once the menu is closed.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                LATERALSPREADS = false;
            }
        });
    }

    /**
     * Returns the menu built in initViewLeft, which is null until onCreate has run that method.
     */
    public SlidingMenu getSlidingMenu() {
        return menu;
    }


    /**
     * 初始化侧滑
     */
    private void initViews() {
        // The three hint images are bound here because firstShowBeauty, called at the end, sets
        // listeners on all of them.
        iv_qiqi_quanzi = (ImageView) findViewById(R.id.iv_qiqi_quanzi);
        iv_qiqi_sye = (ImageView) findViewById(R.id.iv_qiqi_sye);
        iv_qiqi_finjin = (ImageView) findViewById(R.id.iv_qiqi_finjin);
        viewById = (RelativeLayout) findViewById(R.id.layout_jsz);
        layout_my_car=(RelativeLayout) findViewById(R.id.layout_my_car);
        layout_my_huiyuan=(RelativeLayout) findViewById(R.id.layout_my_huiyuan);
        layout_medal=(RelativeLayout) findViewById(R.id.layout_medal);
        layout_medal_xinbi=(RelativeLayout) findViewById(R.id.layout_medal_xinbi);
        layout_medal_xiaomi=(RelativeLayout) findViewById(R.id.layout_medal_xiaomi);
        layout_medal_sets=(RelativeLayout) findViewById(R.id.layout_medal_sets);
        layout_info=(RelativeLayout) findViewById(R.id.layout_info);
        layout_medal_about=(RelativeLayout) findViewById(R.id.layout_medal_about);
        btn_set_self_info_logout=(LinearLayout) findViewById(R.id.btn_set_self_info_logout);

        touxiang=(CircleImageView)findViewById(R.id.touxiang);
        tv_nickname=(TextView)findViewById(R.id.tv_nickname);
        tv_qianming=(TextView)findViewById(R.id.tv_qianming);
        mTvImg=(ImageView)findViewById(R.id.tv_img);
        jsz_scoretip_more_xinbi=(TextView)findViewById(R.id.jsz_scoretip_more_xinbi);//信币
        jsz_scoretip=(TextView)findViewById(R.id.jsz_scoretip);//经验值
        ll_qianming_no = (LinearLayout)findViewById(R.id.ll_qianming_no);
        ll_qianming_yes = (LinearLayout)findViewById(R.id.ll_qianming_yes);

        /*找到红点 根据接口来判断*/
        update_red_piont = findViewById(R.id.update_red_piont);
        // These dots are bound here, but their visibility comes later from initVisibiRed once the
        // red-dot data has been loaded.
        wdjf_red_piont = findViewById(R.id.wdjf_red_piont);
        wdxb_red_piont = findViewById(R.id.wdxb_red_piont);
        wdkq_red_piont = findViewById(R.id.wdkq_red_piont);
        gyczt_red_piont = findViewById(R.id.gyczt_red_piont);

        // The about dot shows until IsRedAbout is stored; the about row in onClick stores it, so
        // after one visit the dot stays hidden on later starts.
        boolean isRedAbout = ShareUtil.getBoolean(this, "IsRedAbout");
        if (!isRedAbout){
            gyczt_red_piont.setVisibility(View.VISIBLE);
        }

        firstShowBeauty();
    }

    /**
     * Handles three one-time hint images. The home hint shows at once unless isfirsthome is
     * stored, while the circle and nearby hints are made visible by onClick when their tabs are
     * chosen. Tapping a hint stores its flag and hides it, so it does not show again.
     */
    private void firstShowBeauty() {
        boolean isfirsthome = ShareUtil.getBoolean(getApplicationContext(), "isfirsthome");
        if (!isfirsthome){
            iv_qiqi_sye.setVisibility(View.VISIBLE);
        }

        iv_qiqi_sye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.putBoolean(getApplicationContext(), "isfirsthome",true);
                iv_qiqi_sye.setVisibility(View.GONE);
            }
        });

        iv_qiqi_quanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.putBoolean(getApplicationContext(), "isfirstquanzi",true);
                iv_qiqi_quanzi.setVisibility(View.GONE);
            }
        });

        iv_qiqi_finjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.putBoolean(getApplicationContext(), "isfirstfujin",true);
                iv_qiqi_finjin.setVisibility(View.GONE);
            }
        });
    }

  /**
   * Shows a red dot on the points and coins rows when the stored status is "1" and hides it for
   * any other status. It does nothing while LOCREDMap is null or empty, as after a failed red-dot
   * request. LOCREDMap must then hold "wdjf" and "wdxb" entries, each a map with a string status.
   */
  public void initVisibiRed(){
        if (LOCREDMap != null && !LOCREDMap.isEmpty()){
            if (((String)((Map)LOCREDMap.get("wdjf")).get("status")).equals("1")){
                wdjf_red_piont.setVisibility(View.VISIBLE);
            }else{
                wdjf_red_piont.setVisibility(View.GONE);
            }
            if (((String)((Map)LOCREDMap.get("wdxb")).get("status")).equals("1") ){
                wdxb_red_piont.setVisibility(View.VISIBLE);
            }else{
                wdxb_red_piont.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the login type read in onCreate; the menu's open listener and onNewIntent repeat the
     * logout-row check later with a fresh read.
     */
    private void initDate() {
        if ("4".equals(loginTypepanduan)){
            btn_set_self_info_logout.setVisibility(View.GONE);
        }else {
            btn_set_self_info_logout.setVisibility(View.VISIBLE);
        }
        viewById.setOnClickListener(this);
        layout_my_car.setOnClickListener(this);
        layout_my_huiyuan.setOnClickListener(this);
        layout_medal.setOnClickListener(this);
        layout_medal_xinbi.setOnClickListener(this);
        layout_medal_xiaomi.setOnClickListener(this);
        layout_medal_sets.setOnClickListener(this);
        layout_info.setOnClickListener(this);
        btn_set_self_info_logout.setOnClickListener(this);
        layout_medal_about.setOnClickListener(this);

    }
    /*存放Fragment的容器*/
    @Override
    protected int getFragmentContentId() {
        // Container id into which every tab fragment is added.
        return R.id.main_lin;
    }

    /**
     * Binds the bottom tabs with their icons and labels, reads the two label colors and starts the
     * hidden preload web views. The netty flag is reset to "0" first, so the netty() call that
     * onCreate makes afterwards is allowed to send.
     */
    private void initview(){

        APP.setNettyFlag("0");
        img_guide = (ImageView) findViewById(R.id.img_guide);
        iv_button = (ImageView) findViewById(R.id.iv_button);

        mTabMain= (LinearLayout) findViewById(R.id.layout_home);
        mTabCyq= (LinearLayout) findViewById(R.id.layout_msg);
        mTabSc= (LinearLayout) findViewById(R.id.layout_integral);
        mTabMe= (LinearLayout) findViewById(R.id.layout_me);


        imageviewHome=(ImageView)findViewById(R.id.home);
        imageviewMsg=(ImageView)findViewById(R.id.msg);
        imageviewIntegral=(ImageView)findViewById(R.id.integral);
        imageviewMe=(ImageView)findViewById(R.id.me);

        txtviewHome = (TextView) findViewById(R.id.tvHome);
        txtviewMsg = (TextView) findViewById(R.id.tvMsg);
        txtviewIntegral = (TextView) findViewById(R.id.tvIntegral);
        txtviewMe = (TextView) findViewById(R.id.tvMe);

        main_txtColor_nol = getBaseContext().getResources().getColor(R.color.maintext);
        main_txtColor_sel = getBaseContext().getResources().getColor(R.color.main_green_text);

        mTabMain.setOnClickListener(this);
        mTabCyq.setOnClickListener(this);
        mTabSc.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

        preferences=getSharedPreferences("user_info",Context.MODE_PRIVATE);

        /**从推送过来的title小心心进入*/
        String xinColllection = getIntent().getStringExtra("xinColllection");

        // A non-empty xinColllection extra picks tab 1 by simulating a tap, which runs onClick;
        // since that sets type to 1, the showFragment call in onResume keeps the same tab.
        if(xinColllection!=null&&xinColllection.length()>0){
            mTabCyq.performClick();
        }


        // The two web views load their pages at start; setWebSettings must run first so the
        // injection hook is in place before a page can finish.
        preLoadWebView1 = (WebView)findViewById(R.id.preLoadWebView1);//预加载1
        preLoadWebView2 = (WebView)findViewById(R.id.preLoadWebView2);//预加载2

        setWebSettings(preLoadWebView1);
        setWebSettings(preLoadWebView2);
        preLoadWebView1.loadUrl(preLoadUrl1);
        preLoadWebView2.loadUrl(preLoadUrl2);


    }

    /**
     * Runs when the activity is brought back with a new intent. It stores the intent so getIntent
     * returns it, reads the tab from "type" and refreshes the menu data; the tab change is drawn
     * by the onResume that follows. When present, "type" must be a decimal integer string for
     * parseInt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String ringName = intent.getStringExtra("type");
        leixing = intent.getStringExtra("leixing");
        loginTypepanduan = ShareUtil.getString(this, "LoginType");

        if (ringName!=null){
            type = Integer.parseInt(ringName);
        }

        if ("4".equals(loginTypepanduan)) {
            btn_set_self_info_logout.setVisibility(View.GONE);
        } else {
            btn_set_self_info_logout.setVisibility(View.VISIBLE);
        }
        PostListMeFragment();
    }

    private WebView preLoadWebView1;
    private WebView preLoadWebView2;
    /**
     * Pages loaded into the two hidden preload views by initview.
     */
    private String preLoadUrl1 = "http://api.carapp.example/cztC/topic/toSharePage.shtml?share=1&ssbk=ddd&ztid=G15C2E266A39C73FEAD11918&from=singlemessage";
    private String preLoadUrl2 = "http://api.carapp.example/cztC/generate/G15F245867DF313F8131E8C4/G15F245867DF313F8131E8C4.html?userid=USER_ID&token=USER_TOKEN";

    /*预加载身份*/
    @JavascriptInterface
    private void setWebSettings(WebView webView) {
        // Sets up a preload view: it exposes this activity to page scripts under the name
        // "android", builds JSON from the stored account and password, and calls the page's
        // getUserInfo function after every finished page load.
        webView.addJavascriptInterface(this, "android");
        HashMap<String, String> map = new HashMap<>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));
        Gson gson = new Gson();
        requestJson = gson.toJson(map);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JSONObject.quote wraps the JSON in a quoted, escaped JavaScript string, so
                // {"username":"a","password":"b"} becomes
                // getUserInfo("{\"username\":\"a\",\"password\":\"b\"}") and the page receives
                // text rather than an object.
                view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");

            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollContainer(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript must be enabled for the getUserInfo call injected in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);//可用JS
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

    }

    /***  更新引导图 **/
    public void updateYDT(String ssbk) {
        // Shows the full-screen guide only for "swz" and only while GuideImgUtil reports it as not
        // yet seen; "xxzj", "bbm" and every other value show nothing.
        if ( "xxzj".equals(ssbk) || "bbm".equals(ssbk)){
        }else if ("swz".equals(ssbk)){
            boolean isFirstIn = GuideImgUtil.isFirstIn(this,"swz_home");
            if(!isFirstIn){
                img_guide.setVisibility(View.VISIBLE);
                iv_button.setVisibility(View.VISIBLE);
                Picasso.with(this).load(R.drawable.guide_img_swz_home).into(img_guide);
                // The key is the user id followed by "swz_home", so each account gets its own
                // record.
                ShareUtil.putString(this,ShareUtil.getString(this, "userid")+"swz_home","该用户进过该界面");
                // The empty listener makes the guide image clickable, so taps on it are used up
                // and do not reach the views underneath; only iv_button closes the guide.
                img_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                iv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        img_guide.setVisibility(View.GONE);
                        iv_button.setVisibility(View.GONE);
                        view.setOnClickListener(null);
                    }
                });
            }
        }
    }


    /**关闭侧滑、刷新用户中心、退出登录、建立长连接*/
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(String param) {
        // Receives plain String events on the main thread and compares them by exact text. Each
        // check is separate, so a string that matches none is ignored.
        if(param!=null){
            if ("关闭侧滑哦".equals(param)) {
                // toggle flips the current state, so this string also opens the menu if it was
                // closed.
                menu.toggle();}

            if ("刷新UpdateNickNameActivity".equals(param)) {
                PostListMeFragment();
            }
            if ("刷新MeFragment".equals(param)) {
                PostListMeFragment();
            }
            // Posts logout only; the logout reply in Response clears the session.
            if ("WITHDRAW_FROM_THE_ACCOUNT".equals(param)) {//退出登录
                PostListLogout();
            }

            if ("BUILD_LONG_CONNECTIONS".equals(param)) {
                // netty() skips its request when the flag holds a valid value other than "0", so
                // resetting "1" to "0" is what allows a new connection request.
                if (APP.getNettyFlag().equals("1")) {
                    APP.setNettyFlag("0");
                }
                loginTypepanduan = ShareUtil.getString(this, "LoginType");
                if (!"4".equals(loginTypepanduan)) {
                    netty();
                }
            }
        }

    }


    /**
     * Every tap first opens a transaction that hides all tab fragments, but only the four tab
     * cases commit it. For any other row the transaction is dropped, so the visible tab stays as
     * it was.
     */
    @Override
    public void onClick(View v) {
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        myMap.setMap(LOCOneMap);
        bundle.putSerializable("mianmap", myMap);
        Intent intent = new Intent();
        switch (v.getId()) {

            // Rows that need an account send login type "4" to LoginActivity with tourists "4"
            // instead of their own screen; the same pattern repeats through this switch.
            case R.id.layout_my_car:
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, QuestRewardsActivity.class));
                }
                break;
            // Tab cases set type before committing so that the next onResume draws the same tab. A
            // fragment is created through newInstance with the shared bundle on first use and is
            // only shown afterwards. commitAllowingStateLoss avoids an exception when a tap
            // arrives after state has been saved.
            case R.id.layout_home:
                type =0;
                clearSelection(0);
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    mainFragment =(MainFragment) MainFragment.newInstance(MainFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, mainFragment);
                } else {
                    fragmentTransaction.show(mainFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case R.id.layout_msg:
                type =1;
                clearSelection(1);
                if (xxsHomeFragment == null) {
                    xxsHomeFragment = new XXsHomeFragment();
                    xxsHomeFragment =(XXsHomeFragment) XXsHomeFragment.newInstance(XXsHomeFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, xxsHomeFragment);
                } else {
                    fragmentTransaction.show(xxsHomeFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case R.id.layout_integral:
                // The circle-tab hint is shown each time the tab is chosen until the hint itself
                // has been tapped.
                boolean isfirstquanzi = ShareUtil.getBoolean(getApplicationContext(), "isfirstquanzi");
                if (!isfirstquanzi){
                    iv_qiqi_quanzi.setVisibility(View.VISIBLE);
                }
                type =2;
                clearSelection(2);
                if (xinquanFragment == null) {
                    xinquanFragment = new XinYouQuanFragment();
                    xinquanFragment =(XinYouQuanFragment) XinYouQuanFragment.newInstance(XinYouQuanFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, xinquanFragment);
                } else {
                    fragmentTransaction.show(xinquanFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case R.id.layout_me:
                // Same one-time hint logic for the fourth tab, keyed by isfirstfujin.
                boolean isfirstfujin = ShareUtil.getBoolean(getApplicationContext(), "isfirstfujin");
                if (!isfirstfujin){
                    iv_qiqi_finjin.setVisibility(View.VISIBLE);
                }
                type =3;
                clearSelection(3);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    findFragment =(FindFragment) FindFragment.newInstance(FindFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, findFragment);
                } else {
                    fragmentTransaction.show(findFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case R.id.layout_info:
                if (ShareUtil.getString(this, "LoginType").equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    intent.setClass(this, AudioUserCenterActivity.class);
                    intent.putExtra("djuserid",ShareUtil.getString(this,"userid"));
                    startActivity(intent);
                }
                break;

            case R.id.layout_jsz:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wdjf")).put("status",String.valueOf(0));
                    // LOCREDMap is the redDot map inside LOCOneMap, not a copy, so saving
                    // LOCOneMap for the user keeps the cleared status; the entry "wdjf" must
                    // exist.
                    wdjf_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, IntegralLogActivity.class));
                }
                break;


            case R.id.layout_my_huiyuan://我的订单
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this,LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, NewOrderActivity.class));
                }
                break;

            case R.id.layout_medal:
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this,LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, MyCouponActivity.class));
                }
                break;


            // Confirming posts logout, reports the online time through SetService and stops the
            // timer; the rest of logout happens when the logout reply reaches Response.
            case R.id.btn_set_self_info_logout:
                final DialogGeneral.Builder dialogBuilder03 = new DialogGeneral.Builder(this);
                dialogBuilder03.setMessage("是否退出账号?");
                dialogBuilder03.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PostListLogout();
                        SetService();
                        // Stopped here so onlinetime no longer grows once it has been reported.
                        mhandle.removeCallbacks(timeRunable);
                        dialog.dismiss();
                    }
                });
                dialogBuilder03.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder03.create().show();
                break;

            case R.id.layout_medal_sets://设置
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this,LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    Intent intentSett = new Intent(this, SettingActivity.class);
                    startActivity(intentSett);
                }
                break;

            // Same clear-and-save step as the points row, applied to the "wdxb" entry.
            case R.id.layout_medal_xinbi://信币
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wdxb")).put("status",String.valueOf(0));
                    wdxb_red_piont.setVisibility(View.GONE);
                  ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, MyCoreCurrencyActivity.class));
                }
                break;

            case R.id.layout_medal_xiaomi:
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, OnlineServiceActivity.class));
                }
                break;

            case R.id.layout_medal_about:
                if(ShareUtil.getString(this,"LoginType").equals("4")){
                    Intent mIntent = new Intent(this,LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    // Storing IsRedAbout keeps the dot hidden on later starts, because initViews
                    // reads it.
                    gyczt_red_piont.setVisibility(View.GONE);
                    ShareUtil.putBoolean(this,"IsRedAbout",true);
                    Intent aboutMeIntent = new Intent(this, SetAboutCarActivity.class);
                    startActivity(aboutMeIntent);
                }
                break;

            // The find rows clear their status in the in-memory map only and do not save LOCOneMap
            // themselves.
            case R.id.find_bjpq_rl://钣金喷漆
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("bjpq")).put("status",String.valueOf(0));
                    find_bjpq_red.setVisibility(View.GONE);
                }
                intent.setClass(this, SheetMetalAndSprayPaintActivity.class);
                startActivity(intent);
                break;

            case R.id.find_cxtg_rl://车险
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("cxtg")).put("status",String.valueOf(0));
                    find_cxtg_red.setVisibility(View.GONE);
                }
                intent.setClass(this, InsuredWebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.find_xcfw_rl://洗车服务
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("xcfw")).put("status",String.valueOf(0));
                    find_xcfw_red.setVisibility(View.GONE);
                }
                intent.setClass(this, SecondKillActivity.class);
                intent.putExtra("type","6");
                // Sends service type "6" with a URL that carries the stored user id inside msg and
                // the current Constants.token.
                intent.putExtra("UrlLJ","http://api.carapp.example/cztC/yuyue/yy_master_list.shtml?fwid=G1634E3F4C79193FE0BB2AB5&msg={'userId':'" + ShareUtil.getString(APP.getContext(),"userid") + "'}&token=" + Constants.token);
                startActivity(intent);
                break;

            case R.id.find_fjdr_rl://附近达人
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("fjdr")).put("status",String.valueOf(0));
                    find_fjdr_red.setVisibility(View.GONE);
                }
                intent.setClass(this, MyNearlyPeopleActivity.class);
                startActivity(intent);
                break;

            case R.id.main_wzcx_rl://违章查询
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wzcx")).put("status",String.valueOf(0));
                    // The home rows clear their dot and save LOCOneMap, so the cleared status
                    // survives a restart until the server sends a new time for that entry.
                    wzcx_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                startActivity(new Intent(this, WZCXActivity.class));
                break;

            // In this row the "jdsjk" key of the "wdfl" entry is set to "0", and then the map is
            // saved.
            case R.id.main_jdsjk_rl:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wdfl")).put("jdsjk",String.valueOf(0));
                    jdsjk_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                // Uses the cached loginTypepanduan, which was last refreshed by onCreate,
                // onNewIntent, onNetChange, a menu opening or a myIndex reply.
                if(loginTypepanduan.equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent(this, DecisionActivity.class));
                }

                break;

            // With an account, this row asks the server whether a driving license is bound.
            // Response then opens the license page when type is "1" and the binding page
            // otherwise.
            case R.id.main_wdjz_rl://驾驶证
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wdjz")).put("status",String.valueOf(0));
                    wdjz_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }

                if(loginTypepanduan.equals("4")){
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    // While a check is running, further taps only show a toast, so no second
                    // dialog or request is started.
                    if(SHIFOUBANGDING==true){
                        UiUtils.getSingleToast(this, "加载中...");
                    }else {
                        dialog = new CustomDialog(this, true);
                        dialog.setText(getString(R.string.jiazai)).
                                show();
                        // The progress dialog and the flag are both undone in the queryJszh case
                        // of Response.
                        SHIFOUBANGDING = true;
                        Car mCar = new Car();
                        mCar.userid = ShareUtil.getString(this, "userid");
                        getJsonUtil().PostJson(this, "/wzcx/app/queryJszh.shtml", mCar);
                    }

                }
                break;

            case R.id.main_wzgfd_rl:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wzgfd")).put("status",String.valueOf(0));
                    wzgfd_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                startActivity(new Intent(this, IllegalEpicenterActivity.class));
                break;

            // Clears the "wdfl" status, saves the map and opens the membership screen through
            // setToHyk.
            case R.id.unmember_hyk://会员卡
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("wdfl")).put("status",String.valueOf(0));
                    wdfl_red_piont.setVisibility(View.GONE);
                    ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"),LOCOneMap);
                }
                setToHyk();
                break;
        }
    }

    /**
     * The local type shadows the field, so opening this screen with type "13" leaves the selected
     * tab unchanged.
     */
    private void setToHyk() {
        int type = 13;
        Intent intents = new Intent(this, SecondKillActivity.class);
        intents.putExtra("type", type + "");
        startActivity(intents);
    }

    /**
     * Posts logout for the stored user id. On success Response clears local account data, opens
     * LoginActivity and calls ExitUtil's exit().
     */
    private void PostListLogout() {
        userid = ShareUtil.getString(this, "userid");
        Car car = new Car();
        car.userid = userid;
        getJsonUtil().PostJson(this, "/login/app/logout.shtml", car);
    }
    /*保存在线时长*/
    private void SetService() {
        // Reports the seconds counted by timeRunable together with the server time from the
        // systime reply; Response matches the reply and ignores it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", ShareUtil.getString(this, "userid"));
        params.put("seconds", onlinetime);
        params.put("stirngDate", nowDateTime);
        getJsonUtil().PostJson(this, "/energy/app/recordOlTime.shtml", params);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 重置所有文本的选中状态
     */
    public void clearSelection(int i){
        // Resets all four tab icons and labels to their default look, then highlights tab i; any i
        // outside 0–3 leaves every tab unhighlighted.
        imageviewHome.setImageResource(R.drawable.tab_icon_ac_default);
        txtviewHome.setTextColor(main_txtColor_nol);
        imageviewMsg.setImageResource(R.drawable.tab_icon_cyq_default);
        txtviewMsg.setTextColor(main_txtColor_nol);
        imageviewIntegral.setImageResource(R.drawable.tab_icon_qz_default);
        txtviewIntegral.setTextColor(main_txtColor_nol);
        imageviewMe.setImageResource(R.drawable.tab_icon_fx_default);
        txtviewMe.setTextColor(main_txtColor_nol);

        if(i==0){
            imageviewHome.setImageResource(R.drawable.tab_icon_ac_press);
            txtviewHome.setTextColor(main_txtColor_sel);
        }
        if(i==1){
            imageviewMsg.setImageResource(R.drawable.tab_icon_cyq_press);
            txtviewMsg.setTextColor(main_txtColor_sel);
        }
        if(i==2){
            imageviewIntegral.setImageResource(R.drawable.tab_icon_qz_press);
            txtviewIntegral.setTextColor(main_txtColor_sel);
        }
        if(i==3){
            imageviewMe.setImageResource(R.drawable.tab_icon_fx_press);
            txtviewMe.setTextColor(main_txtColor_sel);
        }
    }
    /**
     * Uses the same create-or-show logic as the tab cases in onClick, but driven by type instead
     * of a click. After the commit, only the fragment for type is shown among the four.
     */
    public void showFragment() {//根据type判断取到的值 设置相应的布局
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        myMap.setMap(LOCOneMap);
        bundle.putSerializable("mianmap", myMap);
        // No case sets type, so onNewIntent and onClick stay the only writers, and this method
        // only redraws.
        switch (type) {
            case 0:
                clearSelection(0);
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    mainFragment =(MainFragment) MainFragment.newInstance(MainFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, mainFragment);
                } else {
                    fragmentTransaction.show(mainFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 1:
                clearSelection(1);
                if (xxsHomeFragment == null) {
                    xxsHomeFragment = new XXsHomeFragment();
                    xxsHomeFragment =(XXsHomeFragment) XXsHomeFragment.newInstance(XXsHomeFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, xxsHomeFragment);
                } else {
                    fragmentTransaction.show(xxsHomeFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                clearSelection(2);
                if (xinquanFragment == null) {
                    xinquanFragment = new XinYouQuanFragment();
                    xinquanFragment =(XinYouQuanFragment) XinYouQuanFragment.newInstance(XinYouQuanFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, xinquanFragment);
                } else {
                    fragmentTransaction.show(xinquanFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 3:
                clearSelection(3);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    findFragment =(FindFragment) FindFragment.newInstance(FindFragment.class,bundle);
                    fragmentTransaction.add(R.id.main_lin, findFragment);
                } else {
                    fragmentTransaction.show(findFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;

            // Nothing is committed here, so the hides queued above are never applied.
            default:
                break;
        }

    }

    // 将所有的Fragment都置为隐藏状态。
    public void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only queues hides in the caller's transaction; they take effect only if the caller
        // commits it, and fragments that were never created are skipped.
        if (mainFragment != null) {
            fragmentTransaction.hide(mainFragment);
        }
        if (xxsHomeFragment != null) {
            fragmentTransaction.hide(xxsHomeFragment);
        }
        if (xinquanFragment != null) {
            fragmentTransaction.hide(xinquanFragment);
        }

        if (findFragment != null) {
            fragmentTransaction.hide(findFragment);
        }
    }




    /**
     * On the first start type is 0, so the home fragment is first created here and not in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume; it returns the same manager, which keeps the field valid.
        fragmentManager = getSupportFragmentManager();
        showFragment();//根据type修改显示界面
    }

    /*在线计时，每秒累加*/
    private Runnable timeRunable = new Runnable() {
        // Each tick adds 1000 ms, stores whole seconds in onlinetime and reposts itself, so it
        // keeps running until removeCallbacks in logout or onDestroy. After the fifth tick
        // currentSecond is 5000 and onlinetime is 5.
        public void run () {
            currentSecond = currentSecond +1000;
            onlinetime=(int)(currentSecond/1000);
            // The count is of ticks, and each tick waits at least a second, so a busy main thread
            // makes onlinetime lag real elapsed time.
            mhandle.postDelayed(this, 1000);
        }
    };
    /**
     * Created during construction on the main thread, so the timer ticks run there.
     */
    private Handler mhandle = new Handler();
    private long currentSecond = 0;

    /*获取服务器时间*/
    private void getServiceDate() {
        // Sends no body; Response stores nowDateTime from a successful reply.
        getJsonUtil().PostJson(this, "/energy/app/systime.shtml", null);
    }
	/*获取 红点设置*/
    private void getReadDat() {
        // Fetches red-dot data with a blocking OkHttpUtils call on a new thread, since the call
        // waits for the network. The base URL comes from the eltalia.carapp system property when
        // it is set.
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                String string = null;
                try {
                    // Each timeout is 30 s; the empty params map is sent as JSON text in msg, next
                    // to the fixed uuid, ostype and current token.
                    string = OkHttpUtils.post(System.getProperty("eltalia.carapp", "http://api.carapp.example/cztC") + "/userInfo/app/getRedDot.shtml")
                            .connTimeOut(30 * 1000L)
                            .writeTimeOut(30 * 1000L)
                            .readTimeOut(30 * 1000L)
                            .headers("Accept-Encoding", "identity")
                            .headers("http.keepAlive", "false")
                            .headers("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                            .params("uuid", "anzhuo")
                            .params("ostype", "android")
                            .params("token", Constants.token)
                            .params("msg", GsonUtil.mapToJson(params))
                            .execute().body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed request leaves every field unchanged and schedules no UI update.
                    return;
                }
                try {
                    // The reply's object field is merged into the stored copy by ResponseRead; a
                    // parse error skips the merge but still schedules initVisibiRed with whatever
                    // LOCREDMap already holds.
                    Map<String, Object> mapVeh1s = (Map<String,Object>)mapper1.readValue(string,typereference);
                    HashMap<String, Object> URLOneMap = (HashMap<String, Object>) mapVeh1s.get("object");
                    ResponseRead(URLOneMap);
                    LOCOneMap = ReadDotShar.getHashMapData(MainActivity.this,ShareUtil.getString(MainActivity.this, "userid"));
                    // Reloaded after the merge so the fields match the saved copy; the
                    // LinkedTreeMap cast requires the redDot entry to be a map of that type.
                    LOCREDMap = LOCOneMap == null ? null : (LinkedTreeMap<String, Object>) LOCOneMap.get("redDot");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The red-dot views may only be changed on the UI thread, so the update is posted
                // there.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initVisibiRed();
                    }
                });
            }
        }.start();
    }
    // 构建出一个HashMap(其实是Gson的LinkedTreeMap)
    HashMap<String, Object> LOCOneMap;//本地
    /**
     * Points to the redDot map inside LOCOneMap, so status changes made through it are written
     * whenever LOCOneMap is saved.
     */
    LinkedTreeMap<String, Object> LOCREDMap;

    //存放结果  URL URL1 LOC LOC1

    // 进入IF证明：是第一次登录APP获取数据
    /*拿到第一次安装程序的拿到数据存储到本地shared*/
    private void ResponseRead(HashMap<String, Object> URLOneMap) {
        // Merges the server red-dot data into the stored copy for the current user. An empty or
        // null server map changes nothing.
        if (URLOneMap == null || URLOneMap.isEmpty()) {
            return;
        }
        // 之前没有存储过，我只要将URLMap存储到本地即可
        if (ReadDotShar.getHashMapData(this,ShareUtil.getString(this, "userid")) == null) {
            // First save for this user: the server map is stored unchanged.
            ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"), URLOneMap);
        } else {

            // 从本地获取下上次的数据，与现在请求来的数据进行比较
            if (URLOneMap.get("time").equals(ReadDotShar.getHashMapData(this,ShareUtil.getString(this, "userid")).get("time"))) {
                // An equal top-level time means nothing changed since the last merge, so the
                // stored statuses, including ones the user cleared, are kept.
                return;
            }
            // 反序列化得到URL LOC中的值
            HashMap<String, Object> LOCOneMap = ReadDotShar.getHashMapData(this,ShareUtil.getString(this, "userid"));
            // Local variables shadow the fields; getReadDat reloads the fields from storage after
            // this returns.
            LinkedTreeMap<String, Object> LOCREDMap = (LinkedTreeMap<String, Object>) LOCOneMap.get("redDot");
            HashMap<String, Object> URLREDMap = (HashMap<String, Object>) URLOneMap.get("redDot");
            for (Map.Entry<String, Object> entry : URLREDMap.entrySet()) {
                // Keys that contain "h5" are skipped: they are neither added nor updated.
                if (!entry.getKey().contains("h5")) {
                    Map<String, String> URLTWOMap = (Map<String, String>) entry.getValue();
                    Map<String, String> LOCTWOMap = (Map<String, String>) LOCREDMap.get(entry.getKey());
                    if (LOCREDMap.containsKey(entry.getKey())) {
                        // Status and time are copied only when the entry's time differs. Stored
                        // {status "0", time t1} against server {status "1", time t2} becomes {"1",
                        // t2}; against server time t1 it stays "0", so a dot the user cleared
                        // stays cleared.
                        if (!LOCTWOMap.get("time").equals(URLTWOMap.get("time"))) {
                            LOCTWOMap.put("status", URLTWOMap.get("status"));
                            LOCTWOMap.put("time", URLTWOMap.get("time"));
                        }
                    } else {
                        // An entry the stored copy lacks is added whole, with the server's status.
                        LOCREDMap.put(entry.getKey(), URLTWOMap);
                    }
                }
            }
            // Saving the new top-level time makes the next request with the same time return
            // early.
            LOCOneMap.put("time", URLOneMap.get("time"));
            ReadDotShar.putHashMapData(this,ShareUtil.getString(this, "userid"), LOCOneMap);
        }
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to exit() and not passed to the superclass, so the default back
        // handling does not run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();//退出
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用程序
     */

    private void exit() {
        // The first press closes an open menu, shows a toast and opens a two-second window. A
        // second press inside the window clears ckLists in config, finishes every activity held by
        // ExitUtil and this one, and ends the process.
        if (!isExit) {
            if(LATERALSPREADS){
                menu.toggle();
            }
            isExit = true;
            Toast.makeText(this, "再按一次程序退出", Toast.LENGTH_SHORT).show();
            // Message 0 is delivered after 2000 ms and clears isExit, which closes the window.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            SharedPreferences sp = getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ckLists","");
            editor.commit();
            ExitUtil.getInstance().exit();
            finish();
            System.exit(0);
        }
    }

    /**
     * Handler created on the main thread; any message it receives clears isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;

        }
    };

    /**
     * Posts the same logout request as PostListLogout, so its reply goes through the same case in
     * Response.
     */
    private void PostList() {
        userid = ShareUtil.getString(this, "userid");
        Car car = new Car();
        car.userid = userid;
        getJsonUtil().PostJson(this, "/login/app/logout.shtml", car);
    }


    /**
     * Handles request code 12 with RESULT_OK as a scan result in "result". Text with both "msg="
     * and "cyid" found after its first character goes to ScanActivity, and all other text to
     * ScanTextActivity. For example "a?msg=x&cyid=1" gives indexOf 2 and 9 and goes to
     * ScanActivity, while "hello" goes to ScanTextActivity. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            // 如果返回码是可以用的
            case Activity.RESULT_OK:
                if (requestCode == 12) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");// 获取到了二维码中的内容
                    String[] arrayatuh = scanResult.split("msg=");
                    String[] arrayatuh1 = scanResult.split("cyid");
                    // indexOf must be greater than 0, so text that starts with "msg=" counts as
                    // not found for that test.
                    if (scanResult.indexOf("msg=")>0&&scanResult.indexOf("cyid")>0){
                        Intent intent = new Intent(this, ScanActivity.class);
                        intent.putExtra("result",  scanResult);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(this, ScanTextActivity.class);
                        intent.putExtra("result",  scanResult);
                        startActivity(intent);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }


    /**
     * Requests long-connection details for the stored user id unless the global netty flag holds a
     * valid value other than "0". Response starts NettyConnectionClient from the reply, and
     * initview, setEmptydata and the BUILD_LONG_CONNECTIONS event reset the flag so a new request
     * can go out.
     */
    public void netty() {
        String nettyFlag = APP.getNettyFlag();
        if(!StringUtils.isValid(nettyFlag)||"0".equals(nettyFlag)){
            Map<String, Object> params = new HashMap<>();
            params.put("uid", ShareUtil.getString(this, "userid"));
            getJsonUtil().PostJson(this, "/login/localMsg.shtml", params);
        }
    }

    /**
     * Dispatches replies by request path. Code "1" means success in every case, and most failures
     * show the server's message as a toast.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case "/topicswz/app/index.shtml": //退出互联圈
                if(code.equals("1")){
                    UiUtils.getSingleToast(this, "退出成功");
                }else {
                    UiUtils.getSingleToast(this,"退出失败");
                }
                break;

            case "/energy/app/systime.shtml":
                if(code.equals("1")){
                    // String.valueOf turns a missing nowDateTime into the text "null", which
                    // SetService would then send.
                    nowDateTime = String.valueOf(((HashMap)obj).get("nowDateTime"));
                }
                break;
            case "/energy/app/recordOlTime.shtml":
            break;
            case "/login/localMsg.shtml":
                if(code.equals("1")){
                    // Reads code, host and port from the reply. The port stays 0 unless its text
                    // is valid (for example "9000" gives 9000), and the three values are saved to
                    // preferences after the client starts.
                    Map<String, Object> result = (HashMap<String, Object>) obj;
                    String aucode = String.valueOf(result.get("code"));
                    String host = String.valueOf(result.get("host"));
                    String _port = String.valueOf(result.get("port"));
                    int port=0;
                    if(StringUtils.isValid(_port)){
                        port = Integer.valueOf(_port);
                    }
                    NettyConnectionClient.initnett(aucode, this, host, port);
                    ShareUtil.putString(getApplicationContext(), "authcode", aucode);
                    ShareUtil.putString(getApplicationContext(), "host", host);
                    ShareUtil.putString(getApplicationContext(), "port",_port);
                }
            break;
            case "/login/app/logout.shtml"://退出登录
                if (code.equals("1")) {
                    // Local session data is cleared before the login screen opens and before
                    // ExitUtil finishes the activities it holds.
                    setEmptydata();
                    startActivity(new Intent(this, LoginActivity.class));
                    ExitUtil.getInstance().exit();
                } else {
                    UiUtils.getSingleToast(this,msg);
                }
                break;

            case "/userInfo/app/myIndex.shtml"://下拉列表信息
                if (code.equals("1")) {
                    Alog.i("用户中心数据", obj.toString());
                    // Kept in mMap so later code can read the whole reply.
                    mMap = (HashMap<String, Object>) obj;
                    loginTypepanduan = ShareUtil.getString(this, "LoginType");
                    // For login type "4" the header gets the placeholder avatar, the login label
                    // and zero counters, and the reply fields are not read.
                    if ("4".equals(loginTypepanduan)) {
                        Picasso.with(this).load(R.drawable.about_logo).into(touxiang);
                        tv_nickname.setText("立即登录");
                        ll_qianming_no.setVisibility(View.GONE);
                        jsz_scoretip_more_xinbi.setText("0");
                        jsz_scoretip.setText("0");
                    } else {

                        my_xb = mMap.get("xb")+"";
                        // The avatar path hdpurl is appended to a fixed image host; the result,
                        // the nickname and the coin count are also saved to preferences.
                        Picasso.with(this).load("http://api.carapp.example:8888/" + mMap.get("hdpurl")).into(touxiang);
                        ShareUtil.putString(getApplicationContext(),"head_img","http://api.carapp.example:8888/" + mMap.get("hdpurl"));
                        ShareUtil.putString(getApplicationContext(),"head_nick_name",mMap.get("nickName")+"");
                        ShareUtil.putString(getApplicationContext(),"head_xb",mMap.get("xb")+"");
                        if (mMap.get("nickName") != null && !mMap.get("nickName").toString().isEmpty()) {
                            tv_nickname.setText(mMap.get("nickName").toString());
                        } else {
                            tv_nickname.setText("");
                        }

                        // Concatenating with "" stores the text "null" when sfdr is missing, while
                        // the sfdr field below falls back to "2" in that case.
                        ShareUtil.putString(MainActivity.this,"daren", mMap.get("sfdr")+"");

                        // Both signature rows are hidden when gxqm is empty; the stored gxqm is
                        // blanked as well.
                        if (mMap.get("gxqm") != null && !mMap.get("gxqm").toString().isEmpty()) {
                            ll_qianming_no.setVisibility(View.GONE);
                            ll_qianming_yes.setVisibility(View.VISIBLE);
                            tv_qianming.setText(mMap.get("gxqm").toString());
                            ShareUtil.putString(MainActivity.this, "gxqm", mMap.get("gxqm") + "");
                        } else {
                            ll_qianming_no.setVisibility(View.GONE);
                            ll_qianming_yes.setVisibility(View.GONE);
                            ShareUtil.putString(MainActivity.this, "gxqm", "");
                        }

                        // The reply must contain rzclsl; any value other than "0" shows the mTvImg
                        // badge.
                        if (!mMap.get("rzclsl").toString().equals("0")) {
                            mTvImg.setVisibility(View.VISIBLE);
                    Picasso.with(MainActivity.this)
                            .load(R.drawable.v_huang_tianjiachelaing)//图片资源
                            .placeholder(R.drawable.jiazaizhong)//默认图片
                            .error(R.drawable.jiazaishibai)//错误图片
                            .into(mTvImg);
                        }
                        // Missing or empty coin and experience values show "0" instead of blank
                        // text.
                        if (mMap.get("xb") != null && !mMap.get("xb").toString().isEmpty()) {
                            jsz_scoretip_more_xinbi.setText(mMap.get("xb").toString());
                        } else {
                            jsz_scoretip_more_xinbi.setText("0");
                        }
                        if (mMap.get("creditsValue") != null && !mMap.get("creditsValue").toString().isEmpty()) {
                            jsz_scoretip.setText(mMap.get("creditsValue").toString());
                        } else {
                            jsz_scoretip.setText("0");
                        }

                        if (mMap.get("sfdr") != null && !mMap.get("sfdr").toString().isEmpty()) {
                            sfdr = mMap.get("sfdr").toString();
                        }else {
                            sfdr = "2";
                        }

                    }
                } else {
                    UiUtils.getSingleToast(this,msg);
                }
                break;

            case "/userInfo/app/updateHWPush.shtml"://更新华为Tenken

                if (code.equals("1")) {
                    Alog.e("华为tenken","01");
                }else {
                    Alog.e("华为tenken","02");
                }
                break;
            case "/wzcx/app/queryJszh.shtml"://是否绑定驾驶证
               // The dialog shown by the license row is cancelled on both outcomes, and
               // SHIFOUBANGDING is cleared in both branches, so the row can be tapped again.
               dialog.cancel();
                if (code.equals("1")) {
                    SHIFOUBANGDING=false;
                    // type "1" opens the license details, and any other type opens the binding
                    // screen.
                    if("1".equals(((HashMap) obj).get("type").toString())){
                        Intent intent = new Intent(this, MyDrivingLicenseActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, BindDrivingLicenseActivity.class);
                        startActivity(intent);
                    }
                } else {
                    SHIFOUBANGDING=false;
                    UiUtils.getSingleToast(this,msg);
                }
                break;
        }
    }

    /**
     * Car events posted on the bus are received here and ignored.
     */
    @Subscribe
    public void onEvent(Car car) {
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Returns no starting fragment, because the tabs are created by showFragment in onResume.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Undoes what onCreate set up: it stops the timer, unregisters the receiver once and leaves
     * EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandle.removeCallbacks(timeRunable);
        if (broadcastReceiver != null) { //注销广播
            // Nulling the field after unregistering means a second onDestroy call does not
            // unregister the receiver again.
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Clears local session state after a successful logout: it resets the netty flag, closes the
     * Netty channel if one exists, stops the push service for this device, empties ckLists, blanks
     * the stored account fields and token, sets LoginActivity to true and removes all WebView
     * cookies.
     */
    private void setEmptydata() {
        APP.setNettyFlag("0");
        ChannelFuture channelFuture = NettyConnectionClient.channelFuture;
        if (channelFuture != null) {
            channelFuture.channel().close();
        }
        // MANUFACTURER must match exactly, case included; "Xiaomi" uses MiPush, "HUAWEI" uses HMS,
        // and every other maker falls back to JPush.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            MiPushClient.unregisterPush(getApplicationContext());
        } else if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            // log holds the last token received by UpdateUIBroadcastReceiver, and is null if none
            // has arrived.
            HMSAgent.Push.deleteToken(log);

            HMSAgent.destroy();
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ckLists","");
        editor.commit();
        ShareUtil.putString(this, "userid", "");
        ShareUtil.putString(this, "account", "");
        ShareUtil.putString(this, "password", "");
        ShareUtil.putString(this, "mobile", "");
        ShareUtil.putString(this, "nickName", "");
        ShareUtil.putString(this, "rzclsl","");
        ShareUtil.putString(this, "userType","");
        ShareUtil.putString(this, "driveAge","");
        ShareUtil.putString(this, "sex","");
        ShareUtil.putString(this, "rzjsz","");
        ShareUtil.putString(this, "userType","");
        ShareUtil.putString(this, "jszh","");
        ShareUtil.putBoolean(this, "LoginActivity", true);
        ShareUtil.putString(this, "qsxxtx", "");
        ShareUtil.putString(this, "wxbindid", "");
        ShareUtil.putString(this, "gxqm", "");
        ShareUtil.putBoolean(this, "AudiovisualInterfaceFragment", false);
        ShareUtil.putString(this, "token","");
        // createInstance sets up the cookie sync manager before CookieManager is used, as older
        // Android versions need.
        CookieSyncManager.createInstance(MainActivity.this);
        CookieManager.getInstance().removeAllCookie();
    }



    /**
     * Last push token received by UpdateUIBroadcastReceiver; setEmptydata passes it to HMSAgent
     * when deleting the token.
     */
    String log;
    /**
     * Listens for action.updateUI. From Android 13 the receiver is registered as not exported, so
     * only broadcasts from this app arrive; on earlier versions a sender must hold the package's
     * PUSH_TOKEN permission.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.updateUI");
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter, getPackageName() + ".permission.PUSH_TOKEN", null);
        }
    }

    /*接收华为Token并上传*/
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        /**
         * Keeps the log_token extra in log and uploads it with the current user id to
         * updateHWPush. Every broadcast triggers an upload, including repeats of the same token,
         * and Response only logs the result.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            log = intent.getStringExtra("log_token");

            Alog.i("广播接受华为token",log);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("huaweitoken", log);
                params.put("userId", ShareUtil.getString(MainActivity.this, "userid"));
                getJsonUtil().PostJson(MainActivity.this, updateHWPush, params);

        }
    }

}
