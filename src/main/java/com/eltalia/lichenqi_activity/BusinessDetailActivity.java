/*
 * Shows one merchant's detail screen: a header with banner, hours, address, follow button, service
 * items and current promotion, above a paged, pull-to-refresh list of the merchant's posts.
 * onCreate starts a repeating AMap location client, builds the list and its header, then sends the
 * first request, and every reply comes back through Response, which branches on the request path.
 * pageno and mode are shared by the loading listener, initData and Response: page 1 calls the
 * merchant-info endpoint, later pages the posts endpoint. The header is filled only on the first
 * load, while mode is still 0.
 */
package com.eltalia.lichenqi_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.ShangYouQuanBean;
import com.eltalia.lichenqi_activity.JavaBean.MyDetail;
import com.eltalia.lichenqi_activity.adapter.BusinessDynamicsAdapter;
import com.eltalia.lichenqi_activity.adapter.ShopServiceRVAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//商家详情页
public class BusinessDetailActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Follow flag from the first merchant-info reply: "0" means not followed, anything else means
     * followed.
     */
    String   userFollowFlag;
    private AMapLocationClient mLocationClient;
    private String nickname;
    private String hdurl;
    private String sjid;
    private String ztid;
    private XRecyclerView shop_recyclerView;
    private ShopServiceRVAdapter serviceRVAdapter;
    private List<ShangYouQuanBean.ShangYouQuanData> allshopDatalist = new ArrayList<>();
    private BusinessDynamicsAdapter businessadapter;
    /**
     * Page of the posts list to request next; 1 means a full reload through the merchant-info
     * endpoint.
     */
    private int pageno = 1;
    private RecyclerView shopservice_recyclerView;
    private RelativeLayout shop_send_msg;
    /**
     * Follow state as shown on tv_care: 0 not followed, 1 followed; a tap on tv_care sends the
     * follow or the unfollow request depending on it.
     */
    private int isCare = 0;
    private List<MyDetail.ListFwfw> list_service = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businessdetail_activity);
        setTitleText("商家详情");
        shop_recyclerView = (XRecyclerView) findViewById(R.id.shop_recyclerView);
        shop_send_msg = (RelativeLayout) findViewById(R.id.shop_send_msg);
        //23及以上版本动态申请运行权限
        String permissions[] = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // On API 23 and later coarse location is requested at runtime when not yet granted;
        // Location() runs next in the same call, without waiting for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        Location();
        initView();
        initData();
    }

    /**
     * Current promotion from the first reply; it stays null when the reply has none, and the
     * promotion image click checks for that.
     */
    MyDetail.BCActivity bcActivityList;

    //定位
    private void Location() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setHttpTimeOut(3000);
        // With the cache off and a 1000 ms interval, the client keeps producing fixes until it is
        // destroyed in onDestroy.
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明定位回调监听器
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with error code 0 overwrites latitude and longitude; until the first one
            // both stay at their default 0.0.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                } else {
                    Log.i("地位失败", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    private void initView() {
        shop_send_msg.setOnClickListener(this);
        shop_recyclerView.setHasFixedSize(true);
        shop_recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        businessadapter = new BusinessDynamicsAdapter(getApplicationContext(), allshopDatalist);
        shop_recyclerView.setAdapter(businessadapter);
        shop_recyclerView.setPullRefreshEnabled(true);
        shop_recyclerView.setLoadingMoreEnabled(true);
        //设置样式
        shop_recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        shop_recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        shop_recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // The header is inflated with no parent and added to the XRecyclerView, which then shows
        // it above the posts.
        View headview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.business_head_view, null);
        shop_recyclerView.addHeaderView(headview);
        shop_recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts at page 1; setting mode to 1 keeps Response from
                // refilling the header, so only the list is reloaded.
                pageno = 1;
                mode = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                Log.i("佳佳", "佳佳" + pageno);
                // pageno advances before the request is sent, and a reply with a code other than
                // "1" steps it back.
                pageno++;
                mode = 1;
                initData();
            }
        });
        // Header widgets must be bound here, before the first reply arrives, because Response
        // writes into them.
        setView(headview);
    }

    Banner banner;
    TextView tv_name;
    TextView tv_time;
    TextView tv_care;
    TextView tv_address;
    RelativeLayout re_address;
    TextView tv_dianpu_zixun;
    RoundedImageView dianputupian;
    TextView tv_dianpu_title;
    TextView tv_dianpu_content;

    private void setView(View view) {
        //轮播图
        banner = (Banner) view.findViewById(R.id.banner);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_care = (TextView) view.findViewById(R.id.tv_care);
        tv_address = (TextView) view.findViewById(R.id.address);
        re_address = (RelativeLayout) view.findViewById(R.id.re_address);
        tv_dianpu_zixun = (TextView) view.findViewById(R.id.tv_dianpu_zixun);
        dianputupian = (RoundedImageView) view.findViewById(R.id.dianputupian);
        tv_dianpu_title = (TextView) view.findViewById(R.id.tv_dianpu_title);
        tv_dianpu_content = (TextView) view.findViewById(R.id.tv_dianpu_content);
        shopservice_recyclerView = (RecyclerView) view.findViewById(R.id.shopservice_recyclerView);
        shopservice_recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopservice_recyclerView.setLayoutManager(manager);
        serviceRVAdapter = new ShopServiceRVAdapter(getApplicationContext(), list_service);
        shopservice_recyclerView.setAdapter(serviceRVAdapter);
        tv_care.setOnClickListener(this);
        re_address.setOnClickListener(this);
        dianputupian.setOnClickListener(this);
        // Starts empty; Response replaces it with the banner URLs on the first load.
        list = new ArrayList<String>();
        //设置banner模式
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
    }

    /**
     * Sends the user id from shared preferences and the merchant id, both as strings; the reply is
     * handled in Response.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        map.put("sjId", sjid);
        //某个商家的详细资料
        if (pageno == 1) {
            getJsonUtil().PostJson(getApplicationContext(), "/movement/app/mechantInfo.shtml", map);
        } else {
            map.put("pageno", String.valueOf(pageno));
            //商家全部动态
            getJsonUtil().PostJson(getApplicationContext(), "/movement/app/followSjCircel.shtml", map);
        }

    }

    List<String> list;
    String des_jinwei;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Both endpoints return the MyDetail shape, so one parse serves the full reload and a
        // further page.
        if (url.equals("/movement/app/mechantInfo.shtml") || url.equals("/movement/app/followSjCircel.shtml")) {

            if (code.equals("1")) {
                String s = GsonUtil.GsonString(obj);
                Alog.i("商家详细", s);
                MyDetail bean = GsonUtil.GsonToBean(s, MyDetail.class);
                MyDetail.MerchantInfo merchantInfo = bean.getMerchantInfo();
                // Page 1 replaces the posts and ends the pull-refresh animation; later pages
                // append and end the load-more animation.
                if (pageno == 1) {
                    allshopDatalist.clear();
                    allshopDatalist.addAll(bean.getBcTopicList());
                    businessadapter.notifyDataSetChanged();
                    shop_recyclerView.refreshComplete();
                } else {
                    allshopDatalist.addAll(bean.getBcTopicList());
                    businessadapter.notifyDataSetChanged();
                    shop_recyclerView.loadMoreComplete();
                }
                // True only for the request sent from onCreate, since onRefresh and onLoadMore set
                // mode to 1 first, so the header is filled at most once.
                if (pageno == 1 && mode == 0) {
                    // Merchant position as "longitude,latitude", e.g. "120.1,30.2"; passed to
                    // LocationActivity as the destination.
                    des_jinwei = merchantInfo.getLongitude() + "," + merchantInfo.getLatitude();
                    list = new ArrayList<>();
                    String xct = merchantInfo.getXct();
                    if (!TextUtils.isEmpty(xct)) {
                        // Comma-separated image names each get the image host prefix, so
                        // "a.jpg,b.jpg" becomes two banner URLs; with an empty value the banner
                        // gets no images.
                        String[] split = xct.split(",");
                        for (int i = 0; i < split.length; i++) {
                            list.add("http://images.example:8888/" + split[i]);
                        }
                        banner.setImages(list);
                    }

                    tv_address.setText(merchantInfo.getAddress());
                    tv_name.setText(merchantInfo.getName());
                    tv_time.setText("营业时间: " + merchantInfo.getOpeningTime() + " - " + merchantInfo.getClosingTime());
                    tv_dianpu_zixun.setText(merchantInfo.getBizIntro());
                    userFollowFlag = bean.getUserFollowFlag();
                    //0标识没有关注1标识关注
                    if (userFollowFlag.equals("0")) {
                        isCare = 0;
                        tv_care.setText("+关注");
                    } else {
                        isCare = 1;
                        tv_care.setText("已关注");
                    }
                    //list对象服务项目
                    list_service.addAll(bean.getListFwfw());
                    serviceRVAdapter.notifyDataSetChanged();
                    bcActivityList = bean.getBcActivityList();

                    // No promotion: a placeholder image is shown and both promotion texts are
                    // hidden.
                    if (bcActivityList == null) {
                        dianputupian.setImageResource(R.drawable.business_noactivi);
                        tv_dianpu_content.setVisibility(View.GONE);
                        tv_dianpu_title.setVisibility(View.GONE);

                    } else {
                        if (TextUtils.isEmpty(bcActivityList.getZtbt())) {
                            tv_dianpu_title.setVisibility(View.GONE);
                        } else {
                            tv_dianpu_title.setVisibility(View.VISIBLE);
                            tv_dianpu_title.setText(bcActivityList.getZtbt());
                        }

                        if (TextUtils.isEmpty(bcActivityList.getZtnr())) {
                            tv_dianpu_content.setVisibility(View.GONE);
                        } else {
                            tv_dianpu_content.setVisibility(View.VISIBLE);
                            tv_dianpu_content.setText(bcActivityList.getZtnr());
                        }


                        ztid = bean.getBcActivityList().getZtid();
                        // A null promotion image name falls back to the same placeholder used when
                        // there is no promotion.
                        if (bcActivityList.getXct() == null) {
                            dianputupian.setImageResource(R.drawable.business_noactivi);
                        } else {
                            Glide.with(getApplicationContext()).load("http://images.example:8888/" + bcActivityList.getXct()).into(dianputupian);
                        }
                    }
                }

            } else {
                UiUtils.getSingleToast(getApplicationContext(), msg);
                // Undoes the increment done in onLoadMore, so a failed load of page 3 leaves
                // pageno at 2 and the next load-more asks for page 3 again.
                if (pageno > 1) {
                    pageno--;
                }
                // Both animations are stopped, since the failed request may have come from either
                // a refresh or a load-more.
                shop_recyclerView.loadMoreComplete();
                shop_recyclerView.refreshComplete();
            }

        }

        //关注接口  /movement/app/followSj.shtml
        if (url.equals("/movement/app/followSj.shtml")) {
            // Success marks the merchant as followed; on failure isCare goes back to 0 so the next
            // tap tries to follow again.
            if (code.equals("1")) {
                String s = GsonUtil.GsonString(obj);
                Alog.i("关注结果", s);
                UiUtils.getSingleToast(getApplicationContext(), "关注成功");
                tv_care.setText("已关注");
                isCare = 1;
            }else {
                isCare = 0;
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }

        }
        //取消关注接口  /movement/app/unFollowSj.shtml
        if (url.equals("/movement/app/unFollowSj.shtml")) {
            // Mirror of the follow case: failure restores isCare to 1, so the next tap tries to
            // unfollow again.
            if (code.equals("1")) {
                UiUtils.getSingleToast(getApplicationContext(), "取消关注成功");
                tv_care.setText("+关注");
                isCare = 0;
            }else {
                UiUtils.getSingleToast(getApplicationContext(), msg);
                isCare = 1;
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_care:
                // Only isCare picks the request; the button text changes when the reply arrives,
                // not on the tap.
                if (isCare == 0) {
                    //添加关注
                    SetCareData();
                } else {
                    //取消关注
                    cancelData();
                }
                break;
            case R.id.re_address:
                intent = new Intent(getApplicationContext(), LocationActivity.class);
                // Sends the latest fix as "longitude,latitude", which is "0.0,0.0" before the
                // first fix; deslong is null until the header has loaded.
                intent.putExtra("longandla",longitude+","+latitude);
                intent.putExtra("deslong",des_jinwei);
                startActivity(intent);
                break;
            case R.id.dianputupian:
                // The promotion page opens only when the first reply had a promotion, and it gets
                // that promotion's ztid.
                if (bcActivityList != null) {
                    intent = new Intent(getApplicationContext(), DianPuHuoDongDetailActivity.class);
                    intent.putExtra("ztid", ztid);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("hdurl", hdurl);
                    startActivity(intent);
                }
                break;
            case R.id.shop_send_msg:
                intent = new Intent(getApplicationContext(), Chat_NewMessageActivity.class);
                intent.putExtra("nickname", nickname);
                // The chat peer id is the merchant id with an "SJ:" prefix.
                intent.putExtra("touserid", "SJ:" + sjid);
                intent.putExtra("hdurl", hdurl);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle extras = getIntent().getExtras();
        // Each extra is read only while its field is still null, so values already set are kept
        // when this runs again.
        if (sjid == null) {
            sjid = extras.getString("sjid");
        }
        if (nickname == null) {
            nickname = extras.getString("nickname");
        }
        if (hdurl == null) {
            hdurl = extras.getString("hdurl");
        }
    }

    //取消关注
    private void cancelData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("sjId", sjid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/unFollowSj.shtml", map);
    }

    //添加关注
    private void SetCareData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("sjId", sjid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/followSj.shtml", map);
    }

    /**
     * 0 until the first refresh or load-more; Response fills the header only while it is 0.
     */
    private int mode = 0;
    double latitude;//获取纬度
    double longitude;//获取经度

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client, which otherwise keeps requesting a fix every second.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
