/*
 * Builds the app's home screen and keeps it in step with the server and the local message store.
 * initView binds the views and sends the home, popup and push-message requests. Each reply comes
 * back through Response, which switches on the request path and fills the weather line, banner
 * pager, membership card, child fragments, cached garage list and version check. newMsg and
 * msgFalg drive the message icon, and SHIFOUBANGDING blocks a second license query while one is
 * pending. Updates run from showVersionDialog through the permission result, DownloadManager and
 * mReceiver to a signature check and installAPK, and onDestroy releases EventBus, the flipper, the
 * timer and the receiver.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hubcloud.adhubsdk.NativeAd;
import com.hubcloud.adhubsdk.NativeAdListener;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdEventListener;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.Fragment.main.vo.MainpopVo;
import com.eltalia.Ui.Main.HuaweiPushRevicer;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.me.QiaoSuiActivity;
import com.eltalia.Ui.Main.activity.me.WeatherDetailActivity;
import com.eltalia.Ui.Main.adapter.JFCJAdapter;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.jds.DecisionActivity;
import com.eltalia.Ui.Main.WZCXActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.find.IllegalEpicenterActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.RawUtils.MobileInfoUtils;
import com.eltalia.Utils.ReadDotShar;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.BasePopWindow;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.lichenqi_activity.util.ApkisOkUtils;
import com.eltalia.lichenqi_activity.util.IOUtils;
import com.eltalia.logic.LocalMessage;
import com.eltalia.netty.NettyConnectionClient;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the banner pager's page listener, so the dots are redrawn on each page change. It is
 * also the single click handler for every home tile, branching on the clicked view's id.
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,Serializable, View.OnClickListener {

    /**
     * Path of the home data request. The same constant is the msgid that Response switches on, so
     * the request path and the case label must stay equal.
     */
    private static final String url = "/userInfo/app/index.shtml";
    /**
     * Path whose reply Response turns into a code, host and port for NettyConnectionClient.
     */
    private static final String nettyurl = "/login/localMsg.shtml";
    /**
     * Path for fetching push messages newer than the newest one stored locally; Response writes
     * its reply into SystemMessageDB.
     */
    private static final String urlMsg = "/pushMsg/app/getPushMsg.shtml";
    private MyFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ImageView pointsView,sy_huodongtiaozhuan;
    private RelativeLayout main_wzcx_rl, main_jdsjk_rl, main_wdjz_rl, main_wzgfd_rl, member_hyk;
    private LinearLayout unmember_hyk;
    public ImageView ivMsg;
    private TextView main_wendu, main_xiche, main_xianxing, titleText;
    private View title;
    public Bitmap bitmap;
    private ViewFlipper view_flipper;
    private LinearLayout ll_iv_msg, ll_iv_me, xxtt_qd_ll;
    /**
     * Becomes true once unread messages outside msgType 4 exist; the scroll listener reads it to
     * pick which message icon to load.
     */
    public boolean  newMsg;
    private TextView hyth_tv, hyth_time, hyk_tv;
    private FrameLayout fl_huodongrukou;
    private ImageView xxtt_qd_gif,hyk_img;
    private String mAdUnitId;
    Map hykInfo;
    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;
    /**
     * Red-dot state; onClick saves it to ReadDotShar under the current userid whenever it is
     * non-null and non-empty.
     */
    HashMap<String, Object> LOCOneMap;
    /**
     * Maps each tile key (wdfl, wzcx, jdsjk, wdjz, wzgfd) to a map whose "status" value "1" shows
     * that tile's red dot.
     */
    LinkedTreeMap<String, Object> LOCREDMap;
    private NestedScrollView home_sl;
    private View wzcx_red_piont, jdsjk_red_piont, wdjz_red_piont, wzgfd_red_piont, wdfl_red_piont;
    private CustomDialog dialog;
    private FragmentTransaction fragmentTransaction;
    /**
     * Fixed update target in the public Downloads directory. downLoadApk writes the same file
     * name, and showVersionDialog checks this file before starting a new download.
     */
    File mobile_apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "车主通.apk");
    /**
     * Set true once the scroll listener sees the page moved below its top; getNewMsg reads it.
     */
    public boolean msgFalg = false;
    private JFCJAdapter jfcjAdapter;
    private ComfortIntegralPopWindows mComfortIntegralPopWindows;
    private Map<String, Object> mMap;
    private ViolationDialog mViolationDialog;
    SWZDetailActivity.ComfortIntegralPopWindow mViolationPopupWindow = null;
    /**
     * True while a license query is pending. A second tap on the license tile then only shows a
     * toast, and both outcomes in Response reset it to false.
     */
    private boolean SHIFOUBANGDING = false;
    Map result;
    private String updateurl;
    private String username;
    /**
     * Id returned by DownloadManager.enqueue; checkStatus filters its query by it, so only this
     * download's row is read.
     */
    long downloadId;
    DownloadManager downloadManager;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment;
    }

    /**
     * Sends the userid and the msgTime of the newest stored message, or an empty string when
     * nothing is stored, so that only later messages are returned. The reply is stored in the
     * urlMsg branch of Response.
     */
    private void getRemoteMsg() {
        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
        LocalMessage localMessage = systemMessageDB.findLocalMessageObj("msgTime", null,
                ShareUtil.getString(getHoldingActivity(), "userid"));//查询最后一条消息记录获取最后时间
        // The database is closed before the network call because only the time string is needed
        // afterwards.
        systemMessageDB.close();
        String time = "";
        if (localMessage != null) {
            time = localMessage.msgTime;
        }
        Map params = new HashMap();
        params.put("userId", ShareUtil.getString(getHoldingActivity(), "userid"));
        params.put("msgTime", time);
        getJsonUtil().PostJson(getContext(), urlMsg, params);
    }
    /**
     * 获取本地推送消息集合
     */
    private void getLocalNewMes() {
        // Counting runs on a plain thread because it reads the database. The icon changes are
        // posted back through UiThreadUtil, since views may only be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
                List<LocalMessage> localGroupMessageList =
                        systemMessageDB.getLocalMessageGroupBy(ShareUtil.getString(getContext(), "userid"));
                systemMessageDB.close();
                int count = 0;
                for (LocalMessage mLocalMessage : localGroupMessageList) {
                    int index = mLocalMessage.msgType;
                    // Groups with msgType 4 are left out of the total. Example: groups of type 1
                    // with count 2, type 4 with count 5 and type 2 with count 1 give count 3, so
                    // the new-message icon is loaded.
                    if ("4".equals("" + index)) continue;
                    count += mLocalMessage.mCount;
                }
                if (count > 0) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        }
                    });
                    // Only ever set to true here; getNewMsg is the method that also sets it back
                    // to false.
                    newMsg = true;
                } else {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                        }
                    });

                }
            }
        }.start();
    }
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    private  String    loginTypepanduan;
    private   String manufacturer;
    /**
     * Binds every view and listener before any request goes out, because Response writes into
     * these views, and registers for EventBus strings that onDestroy unregisters. Then it sends
     * the home, local-count, popup and push-message requests, and finally stores the installed
     * version as a number by removing its dots, so "2.3.1" becomes 231.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {//界面展示
        loginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        manufacturer = Build.MANUFACTURER;
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
        mViewPager = (ViewPager) view.findViewById(R.id.tips_pager);
        pointsView = (ImageView) view.findViewById(R.id.point);
        titleText = (TextView) view.findViewById(R.id.title_text);
        title = view.findViewById(R.id.title);//获取头部标题
        // The title bar starts fully transparent, and the scroll listener fades its color in as
        // the page moves.
        title.getBackground().setAlpha(0);//设置头部标题的透明度
        fl_huodongrukou = (FrameLayout) view.findViewById(R.id.fl_huodongrukou);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, the title's padding is removed.
            title.setPadding(0, 0, 0, 0);
        }
        // Title text starts fully transparent so it matches the transparent bar.
        titleText.setTextColor(Color.argb(0, 240, 240, 240));
        //头部菜单点击事件
        ll_iv_msg = (LinearLayout) view.findViewById(R.id.ll_iv_msg);//消息按钮
        ll_iv_me = (LinearLayout) view.findViewById(R.id.ll_iv_me);//个人中心按钮

        ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
        //消息跳转图片
        sy_huodongtiaozhuan = (ImageView) view.findViewById(R.id.sy_huodongtiaozhuan);
        ll_iv_msg.setOnClickListener(this);

        home_sl = (NestedScrollView) view.findViewById(R.id.home_sl);
        //设置滑动监听
        home_sl.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            /**
             * @param v 改变的视图。
             * @param scrollX 当前滚动的水平滚动原点。
             * @param scrollY 当前竖直滚动的原点。
             * @param oldScrollX 之前滚动的水平原点。
             * @param oldScrollY 最后一条竖直滚动原点。
             */
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // The threshold is half of the banner height minus the title height. Example: a
                // 600 px pager and a 120 px title give 240. A scroll of 120 gives alpha 0.5 and a
                // color alpha of 121, any scroll above 240 gives the solid alpha of 242, and a
                // scroll of 0 restores full transparency. When height is 0, any positive scroll
                // takes the first branch, so the middle branch only runs with a positive height.
                int height = (mViewPager.getHeight() - title.getHeight()) / 2;
                if (scrollY > height) {//标题栏颜色下落
                    title.setBackgroundColor(Color.argb(242, 8, 180, 140));//改变标题栏颜色
                    titleText.setTextColor(Color.argb(242, 255, 255, 255));//改变标题栏颜色
                    if (newMsg) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);//标题栏上的未读消息图片并改变标题颜色
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                    }
                    msgFalg = true;
                } else if (scrollY < height && scrollY > 0) {//标题栏颜色下落2
                    // Fraction of the threshold already scrolled, strictly between 0 and 1 in this
                    // branch.
                    float alpha = (float) scrollY / height;

                    title.setBackgroundColor(Color.argb((int) (242 * alpha), 8, 180, 140));
                    titleText.setTextColor(Color.argb((int) (242 * alpha), 255, 255, 255));
                    if (newMsg) {
                        if (scrollY < height / 4) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        }
                    } else {
                        if (scrollY < height / 4) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                        }
                    }
                    msgFalg = true;
                } else if (scrollY <= 0) {//标题下落到顶部后设置背景透明
                    title.getBackground().setAlpha(0);
                    titleText.setTextColor(Color.argb(0, 255, 255, 255));
                    if (newMsg) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                    }
                }
            }
        });
        ll_iv_me.setOnClickListener(this);
        userid = ShareUtil.getString(getHoldingActivity(),"userid");

        // The autostart hint appears only while this key is null or empty. Any non-empty text
        // stored right after it stops the hint on later launches.
        String permissionTip = ShareUtil.getString(getHoldingActivity(), "tiaozhuanquanxian");
        if (permissionTip == null || permissionTip.length()<=0 ) {
            SethePermissionsshijian();
            ShareUtil.putString(getHoldingActivity(), "tiaozhuanquanxian","弹出了权限管理");  }

        unmember_hyk = (LinearLayout) view.findViewById(R.id.unmember_hyk);//未领取会员卡
        member_hyk = (RelativeLayout) view.findViewById(R.id.member_hyk);//领取过会员卡
        wdfl_red_piont = view.findViewById(R.id.wdfl_red_piont);
        hyth_tv = (TextView) view.findViewById(R.id.hyth_tv);
        hyth_time = (TextView) view.findViewById(R.id.hyth_time);
        hyk_img = (ImageView) view.findViewById(R.id.hyk_img);
        hyk_tv = (TextView) view.findViewById(R.id.hyk_tv);
        member_hyk.setOnClickListener(this);
        unmember_hyk.setOnClickListener(this);
        view_flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        // Two panels are inflated here, one for the weather and one for the xianxing text. The
        // flipper cycles them until onDestroy stops it.
        View tqview = View.inflate(getHoldingActivity(), R.layout.main_xxtt_one, null);
        View xxview = View.inflate(getHoldingActivity(), R.layout.main_xxtt_two, null);
        //天气详情按钮
        LinearLayout tianqi = (LinearLayout) tqview.findViewById(R.id.xxtt_one_ll);
        //翘穗详情按钮
        LinearLayout xianxing = (LinearLayout) xxview.findViewById(R.id.xxtt_two_ll);
        // Added in this order, so the weather panel is the one shown first.
        view_flipper.addView(tqview);
        view_flipper.addView(xxview);
        view_flipper.startFlipping();


        tianqi.setOnClickListener(this);
        xianxing.setOnClickListener(this);
        //获取返回值需展示的值
        main_wendu = (TextView) view.findViewById(R.id.main_wendu);
        main_xiche = (TextView) view.findViewById(R.id.main_xiche);
        main_xianxing = (TextView) view.findViewById(R.id.main_xianxing);
        main_wzcx_rl = (RelativeLayout) view.findViewById(R.id.main_wzcx_rl);
        main_jdsjk_rl = (RelativeLayout) view.findViewById(R.id.main_jdsjk_rl);
        main_wdjz_rl = (RelativeLayout) view.findViewById(R.id.main_wdjz_rl);
        main_wzgfd_rl = (RelativeLayout) view.findViewById(R.id.main_wzgfd_rl);
        wzcx_red_piont = view.findViewById(R.id.wzcx_red_piont);
        jdsjk_red_piont = view.findViewById(R.id.jdsjk_red_piont);
        wdjz_red_piont = view.findViewById(R.id.wdjz_red_piont);
        wzgfd_red_piont = view.findViewById(R.id.wzgfd_red_piont);
        xxtt_qd_ll = (LinearLayout) view.findViewById(R.id.xxtt_qd_ll);
        xxtt_qd_gif = (ImageView) view.findViewById(R.id.xxtt_qd_gif);
        // The sign-in icon is loaded through Glide with DiskCacheStrategy.ALL, so later loads can
        // come from the disk cache.
        Glide.with(getHoldingActivity()).load(R.drawable.qd_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(xxtt_qd_gif);
        //监听控件的点击事件
        main_wzcx_rl.setOnClickListener(this);
        main_jdsjk_rl.setOnClickListener(this);
        main_wdjz_rl.setOnClickListener(this);
        main_wzgfd_rl.setOnClickListener(this);
        xxtt_qd_ll.setOnClickListener(this);
        // Applies the red dots from LOCREDMap and does nothing while that map is null or empty.
        setRedVisibility();

        requestRemote();//发送请求
        getLocalNewMes();//获取本地推送消息
        requestMainPOP();//获取跳转广告数据
        getRemoteMsg();//发送消息请求
        // Integer.valueOf needs the version name without its dots to be all digits. The "1.0.0"
        // fallback from getVersionName gives 100.
        localCode = Integer.valueOf(getVersionName().replace(".", "").trim());
    }

    /**
     * Expects that, whenever LOCREDMap is non-empty, all five keys are present and each holds a
     * "status" entry. Status is compared with equals("1"), so only the String "1" shows a dot.
     */
    private void setRedVisibility() {
        if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
            if (((Map) LOCREDMap.get("wdfl")).get("status").equals("1")) {
                wdfl_red_piont.setVisibility(View.VISIBLE);
            } else {
                wdfl_red_piont.setVisibility(View.GONE);
            }
            if (((Map) LOCREDMap.get("wzcx")).get("status").equals("1")) {
                wzcx_red_piont.setVisibility(View.VISIBLE);
            } else {
                wzcx_red_piont.setVisibility(View.GONE);
            }
            if (((Map) LOCREDMap.get("jdsjk")).get("status").equals("1")) {
                jdsjk_red_piont.setVisibility(View.VISIBLE);
            } else {
                jdsjk_red_piont.setVisibility(View.GONE);
            }
            if (((Map) LOCREDMap.get("wdjz")).get("status").equals("1")) {
                wdjz_red_piont.setVisibility(View.VISIBLE);
            } else {
                wdjz_red_piont.setVisibility(View.GONE);
            }
            if (((Map) LOCREDMap.get("wzgfd")).get("status").equals("1")) {
                wzgfd_red_piont.setVisibility(View.VISIBLE);
            } else {
                wzgfd_red_piont.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Most tiles first clear their red dot, then save LOCOneMap through ReadDotShar, then
     * navigate. Tiles that require a login check LoginType first, and the value "4" opens
     * LoginActivity with the extra tourists "4" instead of the target screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_wzcx_rl://违章查询
                // Setting status to "0" hides the dot now and also keeps it hidden on any later
                // setRedVisibility pass over the same map.
                if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
                    ((Map) LOCREDMap.get("wzcx")).put("status", String.valueOf(0));
                    wzcx_red_piont.setVisibility(View.GONE);
                }

                if (LOCOneMap != null && !LOCOneMap.isEmpty()) {

                    // Saved under the current userid, so red-dot state is stored per user.
                    ReadDotShar.putHashMapData(getHoldingActivity(), ShareUtil.getString(getHoldingActivity(), "userid"), LOCOneMap);
                }
                // This tile, like the wzgfd, weather and QiaoSui entries, opens without any
                // LoginType check.
                Intent intent2 = new Intent(getHoldingActivity(), WZCXActivity.class);
                getHoldingActivity().startActivity(intent2);
                break;
            case R.id.main_jdsjk_rl://决定书
                if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
                    ((Map) LOCREDMap.get("wdfl")).put("jdsjk", String.valueOf(0));
                    jdsjk_red_piont.setVisibility(View.GONE);
                }

                if (LOCOneMap != null && !LOCOneMap.isEmpty()) {
                    ReadDotShar.putHashMapData(getHoldingActivity(), ShareUtil.getString(getHoldingActivity(), "userid"), LOCOneMap);
                }

                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    Intent mIntent06 = new Intent(getHoldingActivity(), DecisionActivity.class);
                    getHoldingActivity().startActivity(mIntent06);
                }
                break;
            case R.id.main_wdjz_rl://我的驾照
                if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
                    ((Map) LOCREDMap.get("wdjz")).put("status", String.valueOf(0));
                    wdjz_red_piont.setVisibility(View.GONE);
                }
                if (LOCOneMap != null && !LOCOneMap.isEmpty()) {
                    ReadDotShar.putHashMapData(getHoldingActivity(), ShareUtil.getString(getHoldingActivity(), "userid"), LOCOneMap);
                }

                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    // The flag blocks a second query while the first one is pending; Response
                    // clears it and closes the dialog.
                    if (SHIFOUBANGDING) {
                        UiUtils.getSingleToast(getHoldingActivity(), "加载中...");
                    } else {
                        dialog = new CustomDialog(getHoldingActivity(), true);
                        // Kept in the dialog field so the queryJszh branch of Response can cancel
                        // it.
                        dialog.setText(getString(R.string.jiazai)).show();
                        SHIFOUBANGDING = true;
                        Car mCar = new Car();
                        mCar.userid = ShareUtil.getString(getHoldingActivity(), "userid");
                        // Response handles the reply: type "1" opens MyDrivingLicenseActivity and
                        // any other type opens BindDrivingLicenseActivity.
                        getJsonUtil().PostJson(getHoldingActivity(), "/wzcx/app/queryJszh.shtml", mCar);
                    }
                }
                break;
            case R.id.main_wzgfd_rl://违章高发地
                if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
                    ((Map) LOCREDMap.get("wzgfd")).put("status", String.valueOf(0));
                    wzgfd_red_piont.setVisibility(View.GONE);
                }
                if (LOCOneMap != null && !LOCOneMap.isEmpty()) {
                    ReadDotShar.putHashMapData(getHoldingActivity(), ShareUtil.getString(getHoldingActivity(), "userid"), LOCOneMap);
                }
                Intent nIntent = new Intent(getHoldingActivity(), IllegalEpicenterActivity.class);
                getHoldingActivity().startActivity(nIntent);
                break;
            case R.id.xxtt_qd_ll:// 签到
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    Intent intents = new Intent(getHoldingActivity(), SecondKillActivity.class);
                    int i=16;
                    intents.putExtra("type", ""+i);
                    // The sign-up page address carries the userid and Constants.token as query
                    // values, both read at the moment of the click.
                    intents.putExtra("UrlLJ", "http://t.example/cztC/userInfo/app/toUserSignUp.shtml?msg={'userId':'" + ShareUtil.getString(APP.getContext(), "userid") + "'}&token=" + Constants.token);
                    startActivity(intents);
                }

                break;
            case R.id.member_hyk://会员卡---领过

                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    setToHyk();
                }
                break;
            case R.id.unmember_hyk://会员卡---没领

                if (LOCREDMap != null && !LOCREDMap.isEmpty()) {
                    ((Map) LOCREDMap.get("wdfl")).put("status", String.valueOf(0));
                    wdfl_red_piont.setVisibility(View.GONE);
                }

                if (LOCOneMap != null && !LOCOneMap.isEmpty()) {
                    ReadDotShar.putHashMapData(getHoldingActivity(), ShareUtil.getString(getHoldingActivity(), "userid"), LOCOneMap);

                }

                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    setToHyk();
                }
                break;
            case R.id.ll_iv_me://点击头像跳转
                // Casts the host to MainActivity, so this fragment may only live inside that
                // activity; setSlidingMenuEnable relies on the same cast.
                MainActivity mainUI = (MainActivity) getHoldingActivity();
                SlidingMenu slidingMenu = mainUI.getSlidingMenu();
                slidingMenu.toggle();
                break;
            case R.id.ll_iv_msg://点击消息通知
                //判断是否登录
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                    intent.putExtra("tourists", "4");
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getHoldingActivity(), NewMsgActivity.class);
                    if (qsxxTitle != null && !qsxxTitle.isEmpty()) {
                        i.putExtra("qsxxTitle", qsxxTitle);
                    }
                    // Opened for a result with request code 1. qsxxTitle is passed along only when
                    // the latest home reply held a non-empty one.
                    startActivityForResult(i, 1);
                }
                break;
            case R.id.xxtt_one_ll:// 查看天气详情
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), WeatherDetailActivity.class));
                break;
            case R.id.xxtt_two_ll:// 查看翘穗详情
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), QiaoSuiActivity.class));
                break;

        }
    }

    /**
     * Opens SecondKillActivity with type "13". Both membership card layouts lead here once the
     * LoginType check passes.
     */
    private void setToHyk() {
        Intent intents = new Intent(getContext(), SecondKillActivity.class);
        intents.putExtra("type", ""+13);
        startActivity(intents);
    }

    /**
     * Loads one native ad for mAdUnitId, using a fixed default id when none is set. Both callbacks
     * post the same EventBus string, so any listener for it hears that the load ended whether the
     * ad arrived or not.
     */
    private void initAd() {
        if (mAdUnitId==null){
            mAdUnitId="3136";
        }
        NativeAd nativeAd = new NativeAd(getHoldingActivity(), mAdUnitId, new NativeAdListener() {


            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                // updateView runs first, so the ad images are already in the pager before the
                // event is posted.
                updateView(nativeAdResponse);
                nativeAdResponse.getImageUrls();//获取素材图片地址
                EventBus.getDefault().post("恢复首页刷新点击");
                nativeAdResponse.getAdUrl();//获取广告点击地址
                nativeAdResponse.getlogoUrl();//获取广告主图片地址
            }

            @Override
            public void onAdFailed(int errorCode) {
                EventBus.getDefault().post("恢复首页刷新点击");

                //获取广告失败错误码
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Appends each ad image URL to GGList as a map under the key "wjlj" and rebuilds the pager, so
     * the ad pages come after the server banners. Example: two banners from the home reply plus
     * one ad image give three pages. Click tracking is bound to the whole pager, and its callbacks
     * only show toasts.
     */
    private void updateView(NativeAdResponse nativeAdResponse) {
        ArrayList<String> imageUrls = nativeAdResponse.getImageUrls();
        for (int i = 0; i < imageUrls.size(); i++) {
            HashMap<String, String> outMap = new HashMap<>();
            outMap.put("wjlj", imageUrls.get(i));
            GGList.add(outMap);
        }
        loadSYAds(GGList);
        NativeAdUtil.registerTracking(nativeAdResponse, mViewPager, new NativeAdEventListener() {
            @Override
            public void onAdWasClicked() {
                UiUtils.getSingleToast(getHoldingActivity(), "onAdWasClicked");
            }

            @Override
            public void onAdWillLeaveApplication() {
                UiUtils.getSingleToast(getHoldingActivity(), "onAdWillLeaveApplication");
            }
        });
    }



    /**
     * 发送请求
     */
    public void requestRemote() {


        Map params = new HashMap();
        if (!Constants.isFirstRequest) {
            params.put("type", "0");
            Constants.isFirstRequest = false;
        }
        // huaweitoken is sent only when HuaweiPushRevicer holds a token; the device manufacturer
        // and the userid are always sent.
        if (HuaweiPushRevicer.token != null) {
            params.put("huaweitoken", HuaweiPushRevicer.token);
        }
        params.put("manufacturer", manufacturer);

        params.put("userId", ShareUtil.getString(getContext(), "userid"));
        getJsonUtil().PostJson(getContext(), url, params);
    }

    /**
     * Banner pages; every loadSYAds call replaces this list with a new one.
     */
    public List<Fragment> mFragmentPage = new ArrayList<>();//滑动图片
    /**
     * Lets only the first loadSYAds call start the auto-scroll loop.
     */
    private boolean flag = true;//首页轮播标记
    /**
     * ScrollTipsHandler re-posts itself only while this is true.
     */
    private boolean toScrollTips = false;//是否继续轮播
    /**
     * Banner data: the server banners first, followed by any ad images.
     */
    private List<HashMap> GGList = new ArrayList<>();

    /**
     * 加载首页轮播图
     *
     * @param adList
     */
    public void loadSYAds(List<HashMap> adList) {
        // Builds a new page list and a new adapter from adList on every call, then shows the dot
        // strip only for two or more pages. Without a pager, nothing is rebuilt and the strip
        // reflects the existing list.
        if (mViewPager != null) {
            mFragmentPage = new ArrayList<>();
            // When the fragment is detached, it returns with mFragmentPage already replaced by an
            // empty list, so the pager handler then sees zero pages.
            if (getActivity() == null) {
                return;
            }
            // The adapter uses the activity's support FragmentManager, not the child manager that
            // Response uses for its fragments.
            mAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            for (HashMap ads : adList) {
                ADSyfragment adSyfragment = ADSyfragment.newInstance(ads);
                mFragmentPage.add(adSyfragment);
            }
            //只有在第一页时才允许滑出侧滑栏
            simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Page 0 allows the sliding menu to be swiped open. Later pages block this, so
                    // a swipe moves the banner instead.
                    if (position == 0) {
                        //当滑动到 头. 时将滑动打开
                        setSlidingMenuEnable(true);
                    } else {
                        //否则就让其关闭
                        setSlidingMenuEnable(false);
                    }
                }
            };
            mViewPager.addOnPageChangeListener(simpleOnPageChangeListener);
            mViewPager.setAdapter(mAdapter);
            // Makes this fragment the listener whose onPageSelected redraws the dots.
            mViewPager.setOnPageChangeListener(this);
            mAdapter.notifyDataSetChanged();
        }
        // Example: three pages give a bitmap from ImageUtil.drawPointssouye for position 0 of 3,
        // sized with dip2px(4) and dip2px(20). A single page, or none, hides the strip.
        if (mFragmentPage.size() > 1) {
            pointsView.setVisibility(View.VISIBLE);
            Bitmap localBitmap = ImageUtil.drawPointssouye(0, mFragmentPage.size(), dip2px(4), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        } else {
            pointsView.setVisibility(View.GONE);
        }
        // Flipping the flag means only the first call posts the delayed message. Later calls only
        // set toScrollTips, so reloading never starts a second loop.
        if (flag) {
            flag = !flag;
            mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
        }
        toScrollTips = true;
    }

    /**
     * 允许或禁止通过滑动打开侧滑栏
     *
     * @param page true 允许，false 禁止
     */
    private void setSlidingMenuEnable(boolean page) {
        //获取主页面
        MainActivity mainUI = (MainActivity) getHoldingActivity();
        //获得SlidingMenu对象
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        // TOUCHMODE_FULLSCREEN lets a swipe anywhere open the menu, and TOUCHMODE_NONE blocks
        // opening it by swipe.
        if (page) {
            // 允许滑动打开侧滑栏
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            // 禁止滑动打开侧滑栏
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /**
     * Advances the banner by one page every delayMillis and wraps back to the first page. Example:
     * with three pages, page 2 becomes 3, which is not below 3, so it goes to 0; with zero pages,
     * next is 1 and also becomes 0. Built as a field with no looper argument, it is bound to the
     * looper of the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    class ScrollTipsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == scrollTips) {
                int current = mViewPager.getCurrentItem();
                int next = current + 1;
                int total = mFragmentPage.size();
                if (next >= total) {
                    next = 0;
                }
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(next);
                }
                // Re-posting after each move is what keeps the loop alive; there is no separate
                // timer.
                if (toScrollTips) {
                    mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
                }
            }

        }
    }

    /**
     * Message code shared by the post in loadSYAds and the check in handleMessage.
     */
    private final int scrollTips = 2;//首页轮播标记
    /**
     * Five seconds between automatic banner moves.
     */
    private final long delayMillis = 5000;
    private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();

    //convert dp to px
    public int dip2px(int dip) {
        // Converts dp to whole pixels using the display density, and the cast drops the fraction.
        // Example: at density 2.0, 4 dp gives 8 px and 20 dp gives 40 px; at 1.5, 4 dp gives 6 px.
        DisplayMetrics metrics = getHoldingActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Redraws the dot bitmap with the newly selected page as the current position.
     */
    @Override
    public void onPageSelected(int position) {
        Bitmap localBitmap = ImageUtil.drawPointssouye(position, mFragmentPage.size(), dip2px(4), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads mFragmentPage on every call, so the count and the items follow whatever list loadSYAds
     * built most recently.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentPage.size();
        }
        @Override
        public Fragment getItem(int arg0) {
            return mFragmentPage.get(arg0);
        }



    }

    private int draw;
    private String[] arry;
    /**
     * Installed version with its dots removed, set at the end of initView.
     */
    Integer localCode;


    /*
     * 轮播
     * */
    public void loadXTTtltle(List<HashMap<String, Object>> list, String[] arry) {

        // Keeps the latest list and titles, and creates one Timer on the first call. That Timer
        // runs the task at once and then every 2000 ms. Each run sets scrollIndex to curIndex
        // modulo the list size and then moves curIndex on, so three items give 0, 1, 2, 0. The
        // task reads the mlist field, so a later call's list is picked up. Response only calls
        // this with a non-empty list, so the modulo never meets zero.
        mlist = list;
        this.arry = arry;

        // timerScheduled marks a Timer that has just been created, so schedule runs only once for
        // each Timer.
        if (timer == null) {
            timer = new Timer();
            timerScheduled = true;
        }

        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;

                int count = mlist.size();

                scrollIndex = curIndex % count;
                message.obj = scrollIndex;
                curIndex++;
            }
        };
        // 只在新建计时器时启动一次
        if (timerScheduled) {
            timer.schedule(task, 0, 2000);
            timerScheduled = false;
        }
    }

    TimerTask task;
    Timer timer;
    /**
     * Count of task runs so far, never reset.
     */
    private int curIndex = 0;// 当前提示到了第几条
    /**
     * curIndex folded into the range of the list.
     */
    private int scrollIndex = 0;// 真正的需要显示的下标
    /**
     * True only between creating the Timer and scheduling its task.
     */
    boolean timerScheduled = false;// 计时器是否待启动
    private List<HashMap<String, Object>> mlist;

    /**
     * Shows the temperatures only when both max and min are non-empty, so "30" and "22" give
     * "30/22℃". The wash index is shown with a fixed suffix when present. Values are cast to
     * String, so the map must hold text.
     */
    private void newLoadweather(HashMap map) {
        if (!TextUtils.isEmpty((String) map.get("tmp_max"))&&!TextUtils.isEmpty((String) map.get("tmp_min"))) {
            String max = (String) map.get("tmp_max");
            String min = (String) map.get("tmp_min");
            main_wendu.setText(max+"/"+min+"℃");
        }

        if (!TextUtils.isEmpty((String) map.get("wash_index"))) {
            String wash_index = (String) map.get("wash_index");
            main_xiche.setText(wash_index+"洗车");
        }
    }

    List msgList;
    private String huodongurl;
    /**
     * Dispatches each reply by msgid, which is the request path. Every branch acts only when code
     * is "1", except the license query, which always cancels its dialog first.
     */
    @Override
    protected void Response(String msg, Object obj, String code, final String msgid) {
        switch (msgid) {
            case url:// 首页接口
                if (code.equals("1")) {
                    // One child transaction collects the fragment replacements and is committed
                    // once the reply has been read.
                    fragmentTransaction = getChildFragmentManager().beginTransaction();

                    GsonUtil.GsonString(obj);
                    Alog.i("首页接口值",obj.toString());

                    result = new HashMap();
                    // The reply object must be a HashMap, since it is cast to one.
                    Object mapObj = (HashMap) obj;
                    result = (Map) mapObj;
                    String hptx = (String) result.get("hptx");
                    // The praise dialog opens only when hptx is "1" and while
                    // Constants.isFirstShowHP is still true. Clearing that flag keeps it from
                    // reappearing on later home replies.
                    if(hptx!=null){
                        if(hptx.equals("1")){
                            if(Constants.isFirstShowHP){
                                showGoodPraise();
                                Constants.isFirstShowHP = false;
                            }
                        }
                    }

                    String qxsx = (String) result.get("qsxx");
                    if (!TextUtils.isEmpty(qxsx)) {
                        main_xianxing.setText(qxsx);
                    }
                    // Only the first weather entry is shown.
                    List weatherDataList = (ArrayList)(result.get("weatherData"));
                    if (weatherDataList!=null&&weatherDataList.size()>0){
                        HashMap map = (HashMap) weatherDataList.get(0);
                        newLoadweather(map);
                    }
                    // The reply must contain qsxxTitle, since toString is called on it. An empty
                    // value resets the stored title, so onClick stops passing it on.
                    if (!TextUtils.isEmpty(result.get("qsxxTitle").toString())) {
                        qsxxTitle = result.get("qsxxTitle").toString();
                    } else {
                        qsxxTitle = "";
                    }
                    // Builds one title per entry from ztbt, then hands both the list and the
                    // titles to loadXTTtltle.
                    List<HashMap<String, Object>> xxzjLists = (ArrayList) (result.get("xxzjLists"));
                    if (xxzjLists != null && xxzjLists.size() > 0) {
                        String[] arry = new String[xxzjLists.size()];
                        for (int i = 0; i < xxzjLists.size(); i++) {
                            HashMap<String, Object> map = xxzjLists.get(i);
                            arry[i] = (String) map.get("ztbt");
                        }
                        loadXTTtltle(xxzjLists, arry);
                    }
                    // Banners are replaced in place. With no server banners the list is only
                    // cleared, and the pager is rebuilt only if the ad callback later supplies
                    // images.
                    List syGgwList = (ArrayList) (result.get("syGgwList"));
                    if (syGgwList != null && !syGgwList.isEmpty()) {
                        GGList.clear();
                        GGList.addAll(syGgwList);
                        loadSYAds(GGList);
                    } else {
                        GGList.clear();
                    }

                    // initAd runs inside try, so an exception from the ad SDK still posts the same
                    // EventBus string that its callbacks would send.
                    try {
                        initAd();
                    } catch (Exception e) {
                        Log.e("MainFragment", "initAd failed", e);
                        EventBus.getDefault().post("恢复首页刷新点击");
                        }

                    //精选车库数据
                    List ckLists = (ArrayList) (result.get("ckLists"));
                    Map hykmap = (Map) (result.get("hykInfo"));
                    List<HashMap> mshtmlList = (List<HashMap>) (result.get("msGoods"));
                    List<HashMap> zchtmlList = (List<HashMap>) (result.get("zcGoods"));
                    List<HashMap> DbMkList = (List<HashMap>) (result.get("syDbMkList"));
                    List<HashMap> ggList = (List<HashMap>) (result.get("ggList"));

                    // A non-empty hykInfo switches to member_hyk and fills in the name and expiry,
                    // which requires hyklxmc and jssj to be present since toString is called on
                    // them. An empty or missing map shows unmember_hyk instead.
                    if (hykmap != null && !hykmap.isEmpty()) {
                        unmember_hyk.setVisibility(View.GONE);
                        member_hyk.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(hykmap.get("hyklxmc").toString())) {
                            hyth_tv.setText(hykmap.get("hyklxmc").toString());
                        }
                        if (!TextUtils.isEmpty(hykmap.get("jssj").toString())) {
                            hyth_time.setText(hykmap.get("jssj").toString() + " 到期");
                        }
                    } else {
                        unmember_hyk.setVisibility(View.VISIBLE);
                        member_hyk.setVisibility(View.GONE);
                    }

                    // sy_gg is replaced only when ggList has entries, otherwise any earlier
                    // fragment stays. sy_html and af are replaced on every successful reply.
                    if (ggList != null && !ggList.isEmpty()) {
                        fragmentTransaction.replace(R.id.sy_gg, new SYGGFragment(ggList));
                    }

                    fragmentTransaction.replace(R.id.sy_html, new SYH5Fragment(mshtmlList, zchtmlList,DbMkList));
                    Alog.i("首页接口车库数据",(ckLists == null ? 0 : ckLists.size())+"");
                    fragmentTransaction.replace(R.id.af, new CarGarageFragment(ckLists));

                    // commitAllowingStateLoss avoids the IllegalStateException that a plain commit
                    // throws when the reply arrives after the activity has saved its state.
                    fragmentTransaction.commitAllowingStateLoss();

                    // A non-empty garage list is cached as JSON in the "config" preferences, and
                    // commit writes it synchronously. An empty or missing list leaves the earlier
                    // cache in place.
                    SharedPreferences sp = getHoldingActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    if (ckLists != null && !ckLists.isEmpty()) {
                        String jsonStr = gson.toJson(ckLists);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("ckLists", jsonStr);
                        editor.commit();

                    }


                    // version_android must hold newVersion, updateMsg and updateUrl. updateMsg is
                    // shown by showVersionDialog and updateUrl is downloaded by downLoadApk.
                    Map versionResu = (Map) (result.get("version_android"));//版本控制
                    String netVersion = versionResu.get("newVersion").toString();
                    updateMsg = versionResu.get("updateMsg").toString();
                    updateUrl = versionResu.get("updateUrl").toString();

                    // Takes the text after the first "V", so "V2.4.0" gives "2.4.0" and a netCode
                    // of 240. A value with no "V" makes the index 1 lookup throw.
                    String vs = netVersion.split("V")[1];
                    Integer netCode = Integer.valueOf(vs.replace(".", "").trim());

                    boolean versionUpdate = ShareUtil.getBoolean(getContext(), "versionUpdate");

                    // The dialog appears only when isHomeRefresh is false and
                    // StringUtils.compareVersion rates the server version above the installed
                    // version name.
                    if (!ShareUtil.getBoolean(getContext(), "isHomeRefresh") && StringUtils.compareVersion(vs, getVersionName()) > 0) {
                        ShareUtil.putBoolean(getContext(), "versionUpdate", true);
                        showVersionDialog();
                    }

                }

                break;


            // Saves every returned message for the current user as unread, unclicked and not
            // deleted, and switches the icon to the new-message image. When pushMsgList is missing
            // or empty, nothing is stored and the icon is left as it is.
            case urlMsg:
                if (code.equals("1")) {
                    HashMap mesMap = (HashMap) obj;
                    msgList = (ArrayList) (mesMap.get("pushMsgList"));

                    if (msgList != null && msgList.size() > 0) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        newMsg = true;
                        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
                        // The whole batch runs in one transaction. setTransactionSuccessful must
                        // come before endTransaction, or the inserts are rolled back.
                        systemMessageDB.mDb.beginTransaction();
                        for (int i = 0; i < msgList.size(); i++) {
                            HashMap map = (HashMap) msgList.get(i);
                            LocalMessage message = new LocalMessage();
                            message.msgType = (Integer) map.get("msgType");
                            message.pushType = (Integer) map.get("pushType");
                            message.msgTitle = (String) map.get("msgTitle");
                            message.msgContent = (String) map.get("msgContent");
                            message.msgTime = (String) map.get("msgTime");
                            message.pushTime = (String) map.get("pushTime");
                            message.pushExtras = (String) map.get("pushExtras");
                            message.deleteFlag = 0;
                            message.readed = 0;
                            message.clicked = 0;
                            message.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                            systemMessageDB.add(message);
                        }
                        systemMessageDB.mDb.setTransactionSuccessful();
                        systemMessageDB.mDb.endTransaction();
                        systemMessageDB.close();
                    }
                }
                break;
            // Reads code, host and port and starts the long connection. A port that fails
            // StringUtils.isValid is passed as 0.
            case nettyurl:// 接收tcp长连接参数
                if (code.equals("1")) {
                    Object mapObj = (HashMap) obj;
                    result = (Map) mapObj;
                    String aucode = String.valueOf(result.get("code"));
                    String host = String.valueOf(result.get("host"));
                    String _port = String.valueOf(result.get("port"));
                    int port = 0;
                    if ((StringUtils.isValid(_port))) {
                        port = Integer.valueOf(_port);
                    }
                    NettyConnectionClient.initnett(aucode, getHoldingActivity(), host, port);
                }
                break;
            // The reply is serialized back to JSON and parsed into MainpopVo before ShowActivity
            // decides what to display.
            case "/login/app/indexWindow.shtml"://首页弹出活动
                if (code.equals("1")) {
                    GsonUtil.GsonString(obj);
                    MainpopVo mainpopVo = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), MainpopVo.class);
                    ShowActivity(mainpopVo);
                }
                break;
            case "/wzcx/app/queryJszh.shtml":
                // Cancels the loading dialog that onClick created, so this reply is expected only
                // after that tap.
                dialog.cancel();
                if (code.equals("1")) {
                    SHIFOUBANGDING = false;
                    HashMap<String, Object> mMap = (HashMap<String, Object>) obj;
                    if ("1".equals(mMap.get("type").toString())) {
                        Intent intent = new Intent(getHoldingActivity(), MyDrivingLicenseActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getHoldingActivity(), BindDrivingLicenseActivity.class);
                        startActivity(intent);
                    }
                } else {
                    SHIFOUBANGDING = false;
                    UiUtils.getSingleToast(getHoldingActivity(), msg);

                }
                break;

        }
    }
    /**
     * Posts an empty string as the body; the reply reaches Response under this same path.
     */
    private void requestMainPOP() {//发送请求
        getJsonUtil().PostJson(getContext(), "/login/app/indexWindow.shtml",  "");
    }

    /**
     * Flag "1" opens ViolationDialog only while shifouxianshi is true, and only the first time,
     * since mViolationDialog stays set afterwards. Sfxf "1" shows the floating image loaded from
     * the server path in getXftp, and a tap on it calls ToSecondKill.
     */
    private void ShowActivity(final MainpopVo mainpopVo) {
        if (mainpopVo.getFlag().equals("1")) {
                if (shifouxianshi){
                    // dialog弹窗可设置尺寸
                    if (mViolationDialog == null) {
                        mViolationDialog = new ViolationDialog(getHoldingActivity(),mainpopVo);
                        mViolationDialog.setCanceledOnTouchOutside(false);
                        mViolationDialog.setCancelable(true);
                        mViolationDialog.show();
                        xianshiyici = false;
                    } else {
                        xianshiyici=false;
                    }
                }
            }
        if (mainpopVo.getSfxf().equals("1")) {
            Glide.with(getContext()).load( "http://t.example:8888"+"/" + mainpopVo.getXftp()).diskCacheStrategy(DiskCacheStrategy.ALL).into(sy_huodongtiaozhuan);
            // bringToFront draws the floating image above its sibling views.
            sy_huodongtiaozhuan.bringToFront();
            sy_huodongtiaozhuan.setVisibility(View.VISIBLE);
            sy_huodongtiaozhuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToSecondKill(mainpopVo);
                }
            });
        }

    }
    /**
     * The close buttons clear this flag; a tap on the dialog image keeps it true only when sfkgb
     * is "0".
     */
    private  boolean shifouxianshi=true;
    private  boolean xianshiyici=true;

    /**
     * 设置View闪烁效果
     *
     * @param iv_chat_head
     */
    private void setFlickerAnimation(ImageView iv_chat_head) {
        // Fades between full and 40% opacity over 250 ms and reverses forever, so one full pulse
        // lasts 500 ms.
        Animation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(250);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        iv_chat_head.setAnimation(animation);
    }

    // 获取当前apk版本名称
    private String getVersionName() {
        // Returns the package's versionName, or "1.0.0" when the lookup throws.
        PackageManager manager;
        String versionName;
        try {// 获取版本名称
            manager =  getContext().getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(getContext().getPackageName(), 0);

            versionName = info.versionName;

        } catch (Exception e) {
            // 获取失败时使用默认版本名称
            e.printStackTrace();
            // This fallback turns into a localCode of 100 in initView.
            versionName = "1.0.0";
        }

        return versionName;
    }


    private String qsxxTitle;
    private String userid;
    String updateMsg;
    String updateUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Releases what initView and downLoadApk acquired: the EventBus registration, the flipper, the
     * Timer and the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        view_flipper.stopFlipping();
        if (timer != null) {
            // Cancelling the Timer stops the text task; nulling it lets a later loadXTTtltle build
            // a fresh Timer.
            timer.cancel();
            timer = null;
        }
        // The flag is checked because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            getContext().unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }
    @Subscribe
    public void onEventMainThread(String message) {

        if ("刷新MyCarKu".equals(message)) {
            requestRemote();
        }
        if ("刷新MainFragment".equals(message)) {
            requestRemote();
            getRemoteMsg();
        }
        if ("刷新NettyConnectionClient".equals(message)) {
            getLocalNewMes();
        }
        if ("刷新NewMsgActivity".equals(message)) {
            //获取消息刷新
            getNewMsg();
        }
        if ("刷新会员卡".equals(message)) {
            requestRemote();
        }
    }

    /**
     * Does the same count as getLocalNewMes, but on the calling thread, and it also resets newMsg
     * to false when nothing is unread.
     */
    public void getNewMsg() {
        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
        List<LocalMessage> localGroupMessageList =
                systemMessageDB.getLocalMessageGroupBy(ShareUtil.getString(getContext(), "userid"));
        systemMessageDB.close();
        int count = 0;
        for (LocalMessage mLocalMessage : localGroupMessageList) {
            int index = mLocalMessage.msgType;
            if ("4".equals("" + index)) continue;
            count += mLocalMessage.mCount;
        }
        if (count > 0) {
            newMsg = true;
        } else {
            newMsg = false;
        }
        if (msgFalg){
            if (count > 0) {
                Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
            } else {
                Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
            }
        }else {
            if (count > 0) {
                Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
            } else {
                Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
            }

        }

    }

    /**
     * 显示好评邀请弹框
     */
    private void showGoodPraise(){
        // Shows the dialog first, then sets the custom view and a WRAP_CONTENT size on its window.
        // Agreeing opens the app's store page; if no app handles the market URI, the exception is
        // caught and a toast is shown. Either button dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getHoldingActivity(),R.style.MyAlertDialog).create();
        dialog.show();
        View view = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.item_show_good_praise, null);
        TextView tv_agreen = (TextView) view.findViewById(R.id.tv_agreen);
        TextView tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
        tv_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Uri uri = Uri.parse("market://details?id=" + getHoldingActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the store page open as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getHoldingActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
    }

    /**
     * 跳转活动页面，游客先去登录
     */
    private void TheJumpPage() {
        // Requires mMap to hold url, share_content, share_picurl and share_title, each read with
        // toString. username is placed into the share link.
        if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
            Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
            mIntent.putExtra("tourists", "4");
            startActivity(mIntent);
        } else {
            Intent intent = new Intent(APP.getContext(), ADWebViewActivity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("url", "http://203.0.113.10/" + mMap.get("url").toString());
            intent.putExtra("ggdjurl", "http://m.example/share?u=" + username);
            intent.putExtra("ggfxnr", "" + mMap.get("share_content").toString());
            intent.putExtra("ggfxtp", "http://m.example/" + mMap.get("share_picurl").toString());
            intent.putExtra("ggfxbt", "" + mMap.get("share_title").toString());
            startActivity(intent);
        }
    }

    /**
     * 提示用户允许开机自启动
     */
    public void SethePermissionsshijian() {
        // The one-time hint shown from initView. Confirming hands off to
        // MobileInfoUtils.jumpStartInterface, and both buttons dismiss the dialog.
        DialogGeneral.Builder dialogBuilder03 = new DialogGeneral.Builder(getHoldingActivity());
        dialogBuilder03.setMessage("请在设置中允许车主通开机自动运行，以便即时获取您的爱车信息~");
        dialogBuilder03.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobileInfoUtils.jumpStartInterface(getHoldingActivity());
                dialog.dismiss();
            }
        });
        dialogBuilder03.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder03.create().show();
    }

    /**
     * Passes the popup's tklj and the current userid to SecondKillActivity with type "14".
     */
    private void ToSecondKill(MainpopVo mainpopVo) {
        int type = 14;
        Intent intent = new Intent(getContext(), SecondKillActivity.class);
        intent.putExtra("tklj", mainpopVo.getTklj());
        intent.putExtra("userid", ShareUtil.getString(getContext(), "userid"));
        intent.putExtra("type", "" + type);
        startActivity(intent);
    }

    /**
     * 版本更新弹框
     */
    private void showVersionDialog() {
        // Confirming tries an existing APK first: installAPK runs when ApkisOkUtils accepts it,
        // otherwise a toast is shown. With no file present, it downloads when both storage
        // permissions are granted, or requests them with code 2688, which
        // onRequestPermissionsResult handles.
        final Dialog dialog = new Dialog(getContext(), R.style.activitydialog);
        dialog.setContentView(R.layout.version_update_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tv_update_msg = (TextView) dialog.findViewById(R.id.tv_update_msg);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_update_msg.setText(updateMsg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mobile_apkFile.exists()) {
                    if (ApkisOkUtils.getUninatllApkInfo(getContext(), mobile_apkFile.getAbsolutePath())) {
                        installAPK();
                    } else {
                        UiUtils.getSingleToast(getContext(), "您的apk安装包正在下载，请稍后");
                    }
                } else if (ContextCompat.checkSelfPermission(getContext(),
                        "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    UiUtils.getSingleToast(getContext(), "可在通知栏查看下载进度");
                    downLoadApk();
                } else {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 2688);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Downloads only when both results are granted, with index 1 being the write permission. A
        // denied write, or fewer than two results, shows the settings hint; a granted write with a
        // denied read does nothing.
        if (requestCode == 2688) {
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    UiUtils.getSingleToast(getContext(), "可在通知栏查看下载进度");
                    downLoadApk();
                }
            } else {
                PermissionAlertDialogUtils.showPermissionDialog(getActivity(),
                        "版本升级需要手机读写权限，请前往设置-应用-车主通-权限进行设置");
            }
        }
    }

    /**
     * 安装下载好的apk
     */
    private void installAPK() {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "车主通.apk");
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the FileProvider declared for this app, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(getContext(), "com.eltalia.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Accepts the archive only when it has signatures, its package name equals the installed one,
     * and Arrays.equals finds both signature arrays equal element by element in the same order.
     * Any exception, such as an unreadable file, counts as a mismatch.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears the old file by name, then queues a download to the fixed Downloads name over mobile
     * or Wi-Fi but not while roaming. The notification stays visible after completion. The
     * receiver is registered once; later calls only queue a new download and overwrite downloadId.
     */
    public void downLoadApk() {
        IOUtils.rmoveFile("车主通.apk");
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(updateUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedOverRoaming(false);
        // Same directory and name as mobile_apkFile and installAPK, so all three refer to one
        // file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "车主通.apk");
        //移动网络和wifi都可以下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("车主通App");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        //设置完成后再加入下载队列
        downloadId = downloadManager.enqueue(request);
        //注册下载完成广播
        if (!receiverRegistered) {
            // The flag prevents a second registration and tells onDestroy there is something to
            // unregister.
            getContext().registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    /**
     * Receives every download-complete broadcast on the device, and checkStatus narrows it down to
     * downloadId.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查状态
            checkStatus();
        }
    };

    /**
     * 检查下载状态
     */
    private void checkStatus() {
        // Looks up downloadId and installs only on success. A failure shows a toast and a running
        // state is only logged. It relies on downloadManager, which downLoadApk sets before the
        // receiver is registered.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    Log.i("下载中", "下载中");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * 首页活动弹窗
     */
    class ViolationDialog extends Dialog implements View.OnClickListener {
        /**
         * Full-screen dialog anchored to the bottom, showing the popup image as a square at 85% of
         * the screen width. Example: a width of 1080 gives 918.0, which becomes 918; a width of
         * 1081 gives 918.85, which rounds half-up to 919.
         */
        MainpopVo mainpopVo;
        Context mcontext;
        ImageView iv_chezhutongshouye_tankuang;
        RelativeLayout rl_kongbai;
        ImageView iv_guanbi;

        public ViolationDialog(Context context, MainpopVo mainpopVo) {
            super(context, R.style.Theme_dialog);
            this.mainpopVo = mainpopVo;
            mcontext = context;
            setContentView(R.layout.popwindow_showactivity);
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = d.getWidth();
            p.height = d.getHeight();
            getWindow().setAttributes(p);
            iv_chezhutongshouye_tankuang = (ImageView) findViewById(R.id.iv_chezhutongshouye_tankuang);
            Glide.with(mcontext).load("http://t.example:8888/" + mainpopVo.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_chezhutongshouye_tankuang);
            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            //图片宽高为屏幕宽度的85%
            ViewGroup.LayoutParams layoutParams = iv_chezhutongshouye_tankuang.getLayoutParams();
            BigDecimal bd = new BigDecimal(width * 0.85).setScale(0, BigDecimal.ROUND_HALF_UP);
            int imageSize = Integer.parseInt(bd.toString());
            layoutParams.width = imageSize;
            layoutParams.height = imageSize * 1;
            iv_chezhutongshouye_tankuang.setLayoutParams(layoutParams);
            rl_kongbai = (RelativeLayout) findViewById(R.id.rl_kongbai);
            iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
            iv_guanbi.setOnClickListener(this);
            iv_chezhutongshouye_tankuang.setOnClickListener(this);
            // The close icon is hidden when sfkgb is "0", leaving the image tap and the back key
            // as the ways out, since the dialog is cancelable.
            if (mainpopVo.getSfkgb().equals("0")) {
                iv_guanbi.setVisibility(View.GONE);
            } else {
                iv_guanbi.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            new HashMap<>();
            switch (view.getId()) {
                case R.id.iv_guanbi:
                    // Closing clears shifouxianshi before dismissing.
                    shifouxianshi = false;
                    dismiss();
                    break;
                case R.id.iv_chezhutongshouye_tankuang:
                    // sfkgb "0" keeps shifouxianshi true and any other value clears it; the tap
                    // then calls ToSecondKill and dismisses.
                    if (mainpopVo.getSfkgb().equals("0")) {
                        shifouxianshi = true;
                    } else {
                        shifouxianshi = false;
                    }
                    ToSecondKill(mainpopVo);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pop window over an anchor with the same 85%-width square image. Its button clears
     * shifouxianshi and runs TheJumpPage, and the close icon only clears the flag.
     */
    public class ComfortIntegralPopWindow extends BasePopWindow implements View.OnClickListener {
        ImageView iv_chezhutongdianjianniu;
        ImageView iv_chezhutongshouye_tankuang;
        ImageView iv_guanbi;
        RelativeLayout rl_kongbai;

        public ComfortIntegralPopWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwindow_huodongrukou, null);
            iv_chezhutongshouye_tankuang = (ImageView) root.findViewById(R.id.iv_chezhutongshouye_tankuang);
            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = iv_chezhutongshouye_tankuang.getLayoutParams();
            // Same sizing rule as ViolationDialog: 85% of the display width, rounded half-up, used
            // for both sides.
            BigDecimal bd = new BigDecimal(width * 0.85).setScale(0, BigDecimal.ROUND_HALF_UP);
            int imageSize = Integer.parseInt(bd.toString());
            layoutParams.width = imageSize;
            layoutParams.height = imageSize * 1;
            iv_chezhutongshouye_tankuang.setLayoutParams(layoutParams);
            iv_chezhutongdianjianniu = (ImageView) root.findViewById(R.id.iv_chezhutongdianjianniu);
            rl_kongbai = (RelativeLayout) root.findViewById(R.id.rl_kongbai);
            iv_guanbi = (ImageView) root.findViewById(R.id.iv_guanbi);
            iv_chezhutongdianjianniu.setOnClickListener(this);
            iv_guanbi.setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View v) {
            new HashMap<>();
            switch (v.getId()) {
                case R.id.iv_guanbi:
                    shifouxianshi = false;
                    dismiss();
                    break;
                case R.id.iv_chezhutongdianjianniu:
                    shifouxianshi = false;
                    TheJumpPage();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same layout, sizing and click handling as ComfortIntegralPopWindow, but built on
     * BetterPopupWindow2.
     */
    public class ComfortIntegralPopWindows extends BetterPopupWindow2 implements View.OnClickListener {
        ImageView iv_chezhutongdianjianniu;
        ImageView iv_chezhutongshouye_tankuang;
        ImageView iv_guanbi;
        RelativeLayout rl_kongbai;

        public ComfortIntegralPopWindows(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwindow_huodongrukou, null);
            iv_chezhutongshouye_tankuang = (ImageView) root.findViewById(R.id.iv_chezhutongshouye_tankuang);
            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = iv_chezhutongshouye_tankuang.getLayoutParams();
            BigDecimal bd = new BigDecimal(width * 0.85).setScale(0, BigDecimal.ROUND_HALF_UP);
            int imageSize = Integer.parseInt(bd.toString());
            layoutParams.width = imageSize;
            layoutParams.height = imageSize * 1;
            iv_chezhutongshouye_tankuang.setLayoutParams(layoutParams);
            iv_chezhutongdianjianniu = (ImageView) root.findViewById(R.id.iv_chezhutongdianjianniu);
            rl_kongbai = (RelativeLayout) root.findViewById(R.id.rl_kongbai);
            iv_guanbi = (ImageView) root.findViewById(R.id.iv_guanbi);
            iv_chezhutongdianjianniu.setOnClickListener(this);
            iv_guanbi.setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View v) {
            new HashMap<>();
            switch (v.getId()) {
                case R.id.iv_guanbi:
                    shifouxianshi = false;
                    dismiss();
                    break;
                case R.id.iv_chezhutongdianjianniu:
                    shifouxianshi = false;
                    TheJumpPage();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
