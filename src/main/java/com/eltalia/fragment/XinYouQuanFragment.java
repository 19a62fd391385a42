/*
 * Shows a paged feed of posts in a pull-to-refresh list, with a top advertisement image and an
 * optional web popup. On creation it starts AMap location updates that record the first successful
 * coordinates. initView then shows a loading animation and asks the server whether location is
 * needed. Response stores that answer in Isneedloac, which decides whether each list request sends
 * coordinates. List replies fill dataList, either replacing it or appending to it according to the
 * shared pageno. Reloads of page 1 also come from a broadcast, an EventBus string, a
 * SharedPreferences flag and the popup's JavaScript bridge.
 */
package com.eltalia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.XinYouQuanAdapter;
import com.eltalia.bean.XinFriendListBean;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.SendXinQuanActivity;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class XinYouQuanFragment extends BaseFragment implements View.OnClickListener {
    ImageView nodata;
    ImageView head_img;
    XRecyclerView xrecyclerView;
    /**
     * One-based page number shared by every list request and by Response, which uses it to decide
     * between replacing and appending rows.
     */
    int pageno = 1;

    /**
     * Stays false until the needLoction reply arrives, so a refresh before then sends the request
     * without coordinates.
     */
    boolean Isneedloac;
    @Override
    protected int getLayoutId() {
        return R.layout.xinyouquan_fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    TextView tv_basetitle_ok;
    ImageView iv_personal_center;
    FrameLayout fl_gif;
    ImageView iv_gif;
    XinYouQuanAdapter adpter;
    /**
     * Handed to the adapter in initView; Response changes this list in place and then calls
     * notifyDataSetChanged.
     */
    List<XinFriendListBean.XqList> dataList = new ArrayList<>();
    private AnimationDrawable animationDrawable;
    //收到刷新广播后重新加载第一页
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter registered in onResume admits only this action. A match reloads
            // page 1 through getneedData.
            if(intent.getAction().equals("quanzirefresh")){
                pageno = 1;
                getneedData();
            }
        }
    };
    /**
     * Guards registerReceiver so that repeated onResume calls register mReceiver only once, and
     * lets onDestroy unregister it only if it was registered.
     */
    boolean receiverRegistered;
    ImageView send_tiezi;
    ImageView TOPIMG;
    XinFriendListBean xinFriendListBean;
    XinFriendListBean.TopAdvertisingGoods  topAdvertisingGoods;
    /**
     * Created the first time a list reply sets hytjflag and never reset, so the popup appears at
     * most once for each fragment instance.
     */
    private ViolationDialog mViolationDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACCESS_COARSE_LOCATION is requested at runtime only on API 23 and above. The request
        // uses code 1, and location starts right after it whether or not the user has answered.
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION} ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check_result = ContextCompat.checkSelfPermission(getHoldingActivity(), permissions[0]);
            // 检查权限是否允许
            if (check_result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        // Registration is balanced by unregister in onDestroy, and it is needed before
        // MessageEventBus can receive strings.
        EventBus.getDefault().register(this);
        // Starts location before the view exists, so a fix may already be stored when getuneedData
        // first runs. Until then longitude and latitude hold 0.0.
        Location();
    }
    /**
     * Builds a high-accuracy client with continuous updates every 1000 ms, address lookup, a 3000
     * ms network timeout and no cache. The listener stops it after the first fix that has error
     * code 0.
     */
    private void Location() {
        mLocationClient = new AMapLocationClient(getContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置请求超时时间
        mLocationOption.setHttpTimeOut(3000);
        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //开始定位
        mLocationClient.startLocation();
    }
    /**
     * Binds the views and configures the list with pull refresh, load more and a visible
     * last-refresh time. It adds two header views ahead of the data rows, wires item clicks, then
     * starts the loading animation before sending the location query.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        nodata = (ImageView) view.findViewById(R.id.nodata);
        fl_gif = (FrameLayout) view.findViewById(R.id.fl_gif);
        iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
        send_tiezi = (ImageView) view.findViewById(R.id.send_tiezi);
        tv_basetitle_ok = (TextView) view.findViewById(R.id.tv_basetitle_ok);
        iv_personal_center = (ImageView) view.findViewById(R.id.iv_personal_center);
        tv_basetitle_ok.setOnClickListener(this);
        iv_personal_center.setOnClickListener(this);
        send_tiezi.setOnClickListener(this);
        xrecyclerView = (XRecyclerView) view.findViewById(R.id.xrecyclerView);
        xrecyclerView.setHasFixedSize(true);
        xrecyclerView.setLoadingMoreEnabled(true);
        xrecyclerView.setPullRefreshEnabled(true);
        xrecyclerView.setRefreshProgressStyle(22);
        xrecyclerView.setLoadingMoreProgressStyle(7);
        //设置最后刷新的时间可见.
       xrecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        xrecyclerView.setLayoutManager(manager);
        adpter = new XinYouQuanAdapter(getHoldingActivity(), dataList);
        xrecyclerView.setAdapter(adpter);
        // Two headers are added: the advertisement image layout and a blank spacer. Together they
        // are why item positions are shifted by two in the click handler.
        View headview = LayoutInflater.from(getContext()).inflate(R.layout.xincircle_list_head, null);
        View headview_two = LayoutInflater.from(getContext()).inflate(R.layout.blank, null);
        xrecyclerView.addHeaderView(headview);
        xrecyclerView.addHeaderView(headview_two);
       //头布局的广告图
        head_img = (ImageView) headview.findViewById(R.id.head_img);
        head_img.setOnClickListener(this);
        initRefershAndLoad();
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
        // Response uses fl_gif and animationDrawable, and without network it runs before getPopwind
        // returns, so the location query is sent once they are set up.
        getPopwind();


    }
    /**
     * Both gestures pick between the request with coordinates and the request without them using
     * Isneedloac. Refresh resets pageno to 1; load more increments it first, and Response rolls it
     * back if the request fails.
     */
    private void initRefershAndLoad() {
        xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                if(Isneedloac){
                    getuneedData();

                }else{
                    getneedData();
                }

            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 loads, a load more sets pageno to 3. If that reply fails,
                // Response puts it back to 2, so the next load more asks for page 3 again.
                pageno++;
               if(Isneedloac){
                   getuneedData();
               }else
               {
                   getneedData();
               }
            }
        });
        // Each case reads the tapped row from dataList at the shifted index, fills an intent with
        // that row's ids and display fields, and starts the matching activity.
        adpter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // 减去两个头布局
                pos = pos-2;
                Intent intent = new Intent();
                switch (v.getId()) {

                    // 点击头像跳转商家详情界面
                    case R.id.business_img:
                        // When the stored LoginType is "4", the user is sent to LoginActivity with
                        // tourists="4" and the handler returns, so the business page is not
                        // opened.
                        if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                            Intent mIntent = new Intent(getHoldingActivity(),
                                    LoginActivity.class);
                            mIntent.putExtra("tourists", "4");
                            startActivity(mIntent);
                            return;
                        }
                        intent.putExtra("sjid", dataList.get(pos)
                                .getUserId());
                        intent.putExtra("nickname", dataList.get(pos)
                                .getNickName());
                        intent.putExtra("hdurl", dataList.get(pos)
                                .getHdpUrl());
                        intent.setClass(getHoldingActivity(), BusinessDetailActivity.class);
                        startActivity(intent);
                        break;
                    // Opens the post detail with the post id, the author id and the author type;
                    // no login check is made here.
                    case R.id.business_ll:
                        //跳转到动态详情界面
                        intent.putExtra("ztid", dataList.get(pos)
                                .getId());
                        intent.putExtra("userid", dataList.get(pos)
                                .getUserId());
                        intent.putExtra("usertype", dataList.get(pos)
                                .getUserType());
                        intent.setClass(getHoldingActivity(), ShangYouFriendDetailActivity.class);
                        startActivity(intent);
                        break;

                    // 点击头像跳转商家详情界面
                    case R.id.gg_img:
                        // Same login check and business-detail extras as the business_img case,
                        // for the gg_img view.
                        if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                            Intent mIntent = new Intent(getHoldingActivity(),
                                    LoginActivity.class);
                            mIntent.putExtra("tourists", "4");
                            startActivity(mIntent);
                            return;
                        }
                        intent.putExtra("sjid", dataList.get(pos)
                                .getUserId());
                        intent.putExtra("nickname", dataList.get(pos)
                                .getNickName());
                        intent.putExtra("hdurl", dataList.get(pos)
                                .getHdpUrl());
                        intent.setClass(getHoldingActivity(), BusinessDetailActivity.class);
                        startActivity(intent);

                        break;
                    case R.id.gg_ll:
                        //跳转到动态详情界面
                        intent.putExtra("ztid", dataList.get(pos)
                                .getId());
                        intent.putExtra("userid", dataList.get(pos)
                                .getUserId());
                        intent.putExtra("usertype", dataList.get(pos)
                                .getUserType());
                        intent.setClass(getHoldingActivity(), ShangYouFriendDetailActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.user_img:
                        //跳转到用户中心
                        if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                            Intent mIntent = new Intent(getHoldingActivity(),
                                    LoginActivity.class);
                            mIntent.putExtra("tourists", "4");
                            startActivity(mIntent);
                            return;
                        }
                        intent.putExtra("djuserid", dataList.get(pos)
                                .getUserId());
                        intent.putExtra("nickname", dataList.get(pos)
                                .getNickName());
                        intent.putExtra("hdurl", dataList.get(pos)
                                .getHdpUrl());
                        intent.setClass(getHoldingActivity(), AudioUserCenterActivity.class);
                        startActivity(intent);
                        break;
                    // Passes the whole post to the detail screen, including the image list, follow
                    // flag and the shifted index under "position". Like the other *_ll cases, it
                    // has no login check.
                    case R.id.user_ll:
                        intent.putExtra("pics",  dataList.get(pos)
                                .getHdpUrl());//头像地址
                        intent.putExtra("name", dataList.get(pos)
                                .getNickName());
                        intent.putExtra("usertype", dataList.get(pos)
                                .getUserType());
                        intent.putExtra("content",dataList.get(pos)
                                .getContent());
                        intent.putExtra("time",dataList.get(pos)
                                .getSendTime());
                        intent.putStringArrayListExtra("list_pics", (ArrayList<String>) dataList.get(pos)
                                .getFileIds());//图片列表
                        intent.putExtra("mid", dataList.get(pos)
                                .getId());//动态id
                        intent.putExtra("userid",dataList.get(pos)
                                .getUserId());
                        intent.putExtra("isCare",dataList.get(pos)
                                .getFollowFlag());
                        intent.putExtra("position",pos);
                        intent.setClass(getHoldingActivity(), XinFriendDetailActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });
    }

    //关注用户
    private void careData(String id) {
        HashMap<String, String> map = new HashMap<>();
        //userId
        map.put("userid", ShareUtil.getString(getContext(), "userid"));
        // 被关注用户的id
        map.put("buserid", id);
        getJsonUtil().PostJson(getContext(), "/topicuser/app/follow.shtml", map);


    }

    //获取芯友圈列表数据
    private void getneedData() {
        // Asks for page pageno of the feed with only the stored userid, so the server gets no
        // coordinates. The reply is handled by the followAllMovement case in Response.
        HashMap<String, String> map = new HashMap<>();
        //userId
        map.put("userId", ShareUtil.getString(getContext(), "userid"));

        //当前页码
        map.put("pageno", pageno + "");
        getJsonUtil().PostJson(getContext(), "/movement/app/followAllMovement.shtml", map);
    }
    //获取芯友圈列表数据，带经纬度
    private void getuneedData() {
        // Same endpoint and parameters as getneedData plus jd and wd taken from longitude and
        // latitude. Before any fix these are sent as "0.0".
        HashMap<String, String> map = new HashMap<>();
        //userId
        map.put("userId", ShareUtil.getString(getContext(), "userid"));
        //当前页码
        map.put("pageno", pageno + "");
        map.put("jd",longitude+"");
        map.put("wd",latitude+"");
        getJsonUtil().PostJson(getContext(), "/movement/app/followAllMovement.shtml", map);
    }
    //查询是否需要定位
    private void getPopwind(){
        // Sends the userid and asks whether location is required. The reply's needLoction case in
        // Response then sends the first list request.
        HashMap<String, String> map = new HashMap<>();
        //userId
        map.put("userId", ShareUtil.getString(getContext(), "userid"));
        getJsonUtil().PostJson(getContext(), "/hyComm/needLoction.shtml", map);
    }
    /**
     * Routes every JSON reply by the request path; a code of "1" marks success. Both branches hide
     * the loading animation, whichever request ends up settling the first load.
     */
    @Override
    protected void Response(String msg, Object data, String code, String url) {
        switch (url) {
            case "/movement/app/followAllMovement.shtml":
                // 获取芯友圈列表数据
                if (code.equals("1")) {
                    //关闭动画
                    animationDrawable.stop();
                    //动画隐藏
                    fl_gif.setVisibility(View.GONE);
                    Alog.i("芯友圈数据", GsonUtil.GsonString(data));
                    xinFriendListBean = GsonUtil.GsonToBean(
                            GsonUtil.GsonString(data), XinFriendListBean.class);
                     // Stored on every successful page, so head_img's click handler uses the value
                     // from the latest reply.
                     topAdvertisingGoods = xinFriendListBean.getTopAdvertisingGoods();

                    List<XinFriendListBean.XqList> xqLists = xinFriendListBean.getLisAppMovementDatas().getXqList();
                  // A true hytjflag opens the web popup; setPopWindow ignores later requests once
                  // the dialog exists.
                  if(xinFriendListBean.getLisAppMovementDatas().isHytjflag()){
                      setPopWindow();
                  }
                    // Empty-state and header-image visibility are only re-evaluated for page 1, so
                    // later pages leave them as the first page set them.
                    if(pageno==1){
                        if(xqLists.size()==0){
                            nodata.setVisibility(View.VISIBLE);
                        }else {
                            nodata.setVisibility(View.GONE);
                        }
                        if(topAdvertisingGoods!=null){
                            head_img.setVisibility(View.VISIBLE);
                            // The advertisement image path from getText is appended to a fixed
                            // server prefix and loaded into the header with Glide.
                            String zhidingUrl ="http://server.example:8888/"+topAdvertisingGoods.getText();
                            Alog.i("置顶地址",zhidingUrl);
                            Glide.with(getContext()).load(zhidingUrl).into(head_img);
                        }else {
                            head_img.setVisibility(View.GONE);
                        }
                    }


                    // Page 1 replaces the rows and ends the refresh indicator; later pages append
                    // and end the load-more indicator. Example: with 10 rows shown, a page-2 reply
                    // with 10 items leaves 20.
                    if (pageno == 1) {
                        dataList.clear();
                        dataList.addAll(xqLists);
                        adpter.notifyDataSetChanged();
                        xrecyclerView.refreshComplete();
                    } else {
                        dataList.addAll(xqLists);
                        adpter.notifyDataSetChanged();
                        xrecyclerView.loadMoreComplete();
                    }
                } else {
                    // Rolling back keeps pageno on the last page that loaded. Page 1 stays at 1 so
                    // it is never decremented to 0.
                    if (pageno > 1) {
                        pageno--;
                    }
                    //关闭动画
                    animationDrawable.stop();
                    //动画隐藏
                    fl_gif.setVisibility(View.GONE);
                    // Both indicators are ended because a failed request may have come from either
                    // gesture.
                    xrecyclerView.refreshComplete();
                    xrecyclerView.loadMoreComplete();
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case "/hyComm/needLoction.shtml":
                // 是否需要定位
                if (code.equals("1")) {
                    // The cast requires the reply data to be a Boolean. The stored value then
                    // steers every later list reload.
                    Isneedloac = (boolean) data;
                    if(Isneedloac){
                        getuneedData();
                    }else {
                        getneedData();
                    }

                } else {
                    // On failure no list request is sent, so the list stays empty until a refresh
                    // or another reload trigger runs.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    //关闭动画
                    animationDrawable.stop();
                    //动画隐藏
                    fl_gif.setVisibility(View.GONE);
                }
                break;
        }

    }
    /**
     * When the SharedPreferences flag "refresh_quanzi" is "1", page 1 is reloaded and the flag is
     * set to "2", so the reload happens once per time the flag is set. The broadcast receiver is
     * also registered here, guarded by receiverRegistered.
     */
    @Override
    public void onResume() {
        if(ShareUtil.getString(getContext(),"refresh_quanzi").equals("1")){
            xrecyclerView.refresh();//↑↑↑↑刷新
            pageno=1;
            getneedData();
            ShareUtil.putString(getContext(),"refresh_quanzi","2");
        }
        //设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter("quanzirefresh");
        //注册广播
        if (!receiverRegistered) {
            getContext().registerReceiver(mReceiver, intentFilter);
            receiverRegistered = true;
        }
        super.onResume();
    }

    /**
     * Runs on the main thread. Only the string "sendxinquan" reloads page 1, using the same
     * coordinate choice as the refresh gesture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String data) {
        if(data.equals("sendxinquan")) {
            pageno = 1;
            if(Isneedloac){
                getuneedData();
            }else {
                getneedData();
            }
        }
    }
    /**
     * Releases what onCreate and onResume acquired: the location client is stopped and destroyed,
     * the EventBus subscription is removed, and the receiver is unregistered only if the flag says
     * it was registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (receiverRegistered) {
            getContext().unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }
    // 定位结果监听
    private AMapLocationClient mLocationClient = null;
    /**
     * Written by mLocationListener on a successful fix and read when list requests and the popup
     * URL are built; both start at 0.0.
     */
    double longitude;
    double latitude;
    /**
     * A null result is ignored. An error code of 0 stores the coordinates and stops updates, so
     * later requests keep that first fix. Any other code is logged and updates continue every
     * second until one succeeds.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    longitude = amapLocation.getLongitude();//获取经度
                    latitude =  amapLocation.getLatitude();//获取纬度
                    mLocationClient.stopLocation();
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.i("地位失败", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Creates and shows the dialog only when none exists yet. Touching outside does not close it,
     * while the back key does, because it stays cancelable.
     */
    private void setPopWindow() {

        if (mViolationDialog == null) {
            mViolationDialog = new ViolationDialog(getHoldingActivity());
            mViolationDialog.setCanceledOnTouchOutside(false);
            mViolationDialog.setCancelable(true);
            mViolationDialog.show();
        }
    }
    /**
     * 显示顶部广告图
     * @param imgurl1      图片地址
     */
    private void setTOPIMG( final String imgurl1) {
        TOPIMG.getViewTreeObserver()
                .addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                TOPIMG.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                ViewGroup.LayoutParams layoutParams = TOPIMG.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = (TOPIMG.getWidth() - UiUtils.dip2Px(24)) / 2 - UiUtils.dip2Px(20);
                                TOPIMG.setLayoutParams(layoutParams);
                                return true;
                            }
                        });
        Picasso.with(getHoldingActivity()).load("http://server.example:8888/" + imgurl1).placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile).into(TOPIMG);

    }
    /**
     * Handles the title button, the side-menu icon, the header advertisement and the post button.
     * The side-menu case requires the host activity to be MainActivity, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basetitle_ok:
                startActivity(new Intent(getHoldingActivity(), CheYouActivity.class));
                break;
            case R.id.iv_personal_center:
                //打开侧滑菜单
                MainActivity mMainActivity = (MainActivity) getHoldingActivity();
                SlidingMenu slidingMenu = mMainActivity.getSlidingMenu();
                slidingMenu.toggle();
                break;
            case R.id.head_img:
                //置顶广告详情
                Intent intent = new Intent(getContext(), DianPuHuoDongDetailActivity.class);
                // Builds the advertisement detail intent from the topAdvertisingGoods stored by
                // the latest list reply.
                intent.putExtra("ztid", topAdvertisingGoods.getActivityId());
                intent.putExtra("nickname", topAdvertisingGoods.getZcYhm());
                intent.putExtra("hdurl", topAdvertisingGoods.getZtnr());
                startActivity(intent);
                break;
            case R.id.send_tiezi:
                //发帖
                Intent sendIntent = new Intent(getContext(), SendXinQuanActivity.class);
                // The post screen is started with request code 100.
                startActivityForResult(sendIntent, 100);
                break;
        }
    }
    /**
     * Bottom-gravity dialog that shows a server page in a WebView and exposes this object to the
     * page's JavaScript under the names "android" and "demo".
     */
    @SuppressLint("SetJavaScriptEnabled")
    class ViolationDialog extends Dialog {
        WebView qz_webview;
        RelativeLayout qzgz_rl;
        TextView qz_title;
        ImageView qz_gb;
        String requestJson;
        Context mcontext;
        /**
         * Field initializers run before the constructor body, so both URLs capture the userid, the
         * coordinates and Constants.token at the moment the dialog is built. Only url1 carries jd
         * and wd.
         */
        String url1 = "http://server.example/cztC/hyComm/app/hytjIndex.shtml?userid="+ShareUtil.getString(getContext(), "userid")+"&jd="+longitude+"&wd="+latitude+"&token="+Constants.token;
        String url2 = "http://server.example/cztC/hyComm/app/hytjIndex.shtml?userid="+ShareUtil.getString(getContext(), "userid")+"&token="+Constants.token;

        /**
         * Sizes the window to the full display, then sizes the inner panel and loads url1 or url2
         * depending on Isneedloac. The close icon dismisses the dialog through the fragment's
         * mViolationDialog field, which is assigned once this constructor returns.
         */
        public ViolationDialog(Context context) {
            super(context, R.style.Theme_dialog);
            this.mcontext = context;
            setContentView(R.layout.popwindow_qz);
            getWindow().setGravity(Gravity.BOTTOM); //设置dialog显示在底部
            WindowManager windowManager = getWindow().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.width = display.getWidth();
            windowParams.height = display.getHeight();

            getWindow().setAttributes(windowParams);
            Alog.e("图片1", "宽:" + windowParams.width + "高：" + windowParams.height + "P：" + windowParams);
            qzgz_rl = (RelativeLayout) findViewById(R.id.qzgz_rl);
            qz_gb = (ImageView) findViewById(R.id.qz_gb);
            qz_gb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViolationDialog.dismiss();
                }
            });
            qz_title = (TextView) findViewById(R.id.qz_title);

            WindowManager wm = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = qzgz_rl.getLayoutParams();
            // The panel width is 85% of the screen width, rounded half up. Example: 1080 px gives
            // 918, and 1081 px gives 918.85, which rounds to 919.
            BigDecimal bd = new BigDecimal(width * 0.85).setScale(0, BigDecimal.ROUND_HALF_UP);
            layoutParams.width = Integer.parseInt(bd.toString());
            // Integer division happens before the multiplication. Example: a 1920 px tall window
            // gives 1920/4 = 480, times 3 = 1440; 1921 px also gives 1440.
            layoutParams.height = windowParams.height / 4 * 3;
            qzgz_rl.setLayoutParams(layoutParams);
            qz_webview = (WebView) findViewById(R.id.qz_webview);
            setWebView();
            // Uses the same coordinate choice as the list requests, so the page only gets jd and
            // wd when the server asked for location.
            if(Isneedloac){
                qz_webview.loadUrl(url1);
            }else {
                qz_webview.loadUrl(url2);
            }

        }


        /**
         * Called from the page's JavaScript through the registered interface names. It reloads the
         * list with the current pageno and coordinate choice, then dismisses the dialog.
         */
        @JavascriptInterface
        public void closeModal() {
            if(Isneedloac){
                getuneedData();
            }else {
                getneedData();
            }
            mViolationDialog.dismiss();
        }

        /**
         * Prepares the WebView before loadUrl runs: the stored account and password are put into a
         * JSON string for the page, clients are set for page-finished and title events, the
         * JavaScript interface is added, and the settings and user agent are configured.
         */
        @JavascriptInterface
        private void setWebView() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", ShareUtil.getString(getHoldingActivity(), "account"));
            map.put("password", ShareUtil.getString(getHoldingActivity(), "password"));
            requestJson = GsonUtil.mapToJson(map);
            qz_webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The getUserInfo call is injected only when the finished page's host matches
                    // url2's host, ignoring case. A URL with no host passes null to
                    // equalsIgnoreCase, which returns false, so nothing is injected.
                    if (android.net.Uri.parse(url2).getHost().equalsIgnoreCase(android.net.Uri.parse(url).getHost())) {
                        // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript
                        // string literal, so getUserInfo receives a string rather than an object.
                        view.loadUrl("javascript:getUserInfo(" + JSONObject.quote(requestJson) + ")");
                    }

                }
            });
            // Copies each page title the WebView reports into the dialog's title view.
            qz_webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    qz_title.setText(title);
                }
            });
            qz_webview.setScrollContainer(false);
            qz_webview.addJavascriptInterface(this, "android");
            qz_webview.addJavascriptInterface(this, "demo");
            qz_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            qz_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            qz_webview.getSettings().setDefaultTextEncodingName("UTF-8");
            //开启 DOM 存储功能
            qz_webview.getSettings().setDomStorageEnabled(true);
            //设置缓存模式
            qz_webview.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            // 开启 DOM storage API 功能
            qz_webview.getSettings().setDomStorageEnabled(true);
            qz_webview.getSettings().setJavaScriptEnabled(true);
            qz_webview.getSettings().setUseWideViewPort(true);
            qz_webview.getSettings().setSupportZoom(true);
            qz_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            qz_webview.getSettings().supportMultipleWindows();
            qz_webview.getSettings().setAllowFileAccess(true);
            qz_webview.getSettings().setNeedInitialFocus(true);
            qz_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            qz_webview.getSettings().setLoadWithOverviewMode(true);
            qz_webview.getSettings().setLoadsImagesAutomatically(true);
            // 设置UA标识
            String ua = qz_webview.getSettings().getUserAgentString();

            // The default user agent is extended by HttpUtils.appUserAgent with the app's version
            // name. That name may be null if the package lookup in getVersion fails.
            String use = HttpUtils.appUserAgent(ua, getVersion());
            qz_webview.getSettings().setUserAgentString(use);
        }

        /**
         * Reads versionName for this app's own package with flags 0; if the lookup throws
         * NameNotFoundException, the trace is printed and null is returned.
         */
        public String getVersion() {
            PackageManager packageManager = getHoldingActivity().getPackageManager();
            PackageInfo packageInfo;
            String versionName = null;
            try {
                packageInfo = packageManager.getPackageInfo(getHoldingActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        }
    }
}
