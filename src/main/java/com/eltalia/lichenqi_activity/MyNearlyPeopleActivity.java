/*
 * Lists nearby users for the current location and opens either a merchant page or a user page on
 * tap. Each resume starts a new AMap location client. The first non-null fix stops that client: a
 * successful fix posts the coordinates to the nearby-user endpoint, and a failed one hides the
 * loading animation. Response then hides the animation and the permission dialog and installs a
 * NearlyPeopleAdapter. The loading animation and the permission dialog are shared state between
 * the location callback, the dialog buttons and Response.
 */
package com.eltalia.lichenqi_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.NearlyPeopleAdapter;
import com.eltalia.bean.NearlyPeopleBean;

import java.util.HashMap;
import java.util.List;

public class MyNearlyPeopleActivity extends JsonActivity {
    RecyclerView recyclerView;
    Intent intent;
    //    动画的view和对象
    private AnimationDrawable animationDrawable;
    FrameLayout fl_gif;
    ImageView iv_gif;

    double longitude;
    double latitude;
    Dialog adialog;
    private int init = 0;
    private AMapLocationClient mLocationClient;
    /**
     * Handles location callbacks. Error code 0 counts as a usable fix; any other code hides the
     * loading animation.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    Alog.i("金纬度", latitude + "  " + longitude);
//                    开始请求数据
                    getData(latitude, longitude);
                } else {
                    //发生定位错误，关闭加载中的动画
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                    Log.i("地位失败", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // Only error code 12 brings up the dialog, whose Set button opens this app's
                    // system settings page.
                    if (amapLocation.getErrorCode() == 12) {
                        adialog.show();
                    }
                }
                // Stopping here means only the first non-null result per Location() call is used,
                // even though periodic updates are configured.
                mLocationClient.stopLocation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynearlypeopleactivity);
        setTitleText("附近");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        fl_gif.setVisibility(View.VISIBLE);


        // The drawable must be an AnimationDrawable for this cast. It keeps animating until a
        // location error or a server reply stops it.
        iv_gif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
        initDialog();
    }


    @Override
    protected void onResume() {
//        定位
        Location();
        super.onResume();
    }

    private void initDialog() {
        adialog = new Dialog(this, R.style.activitydialog);
        adialog.setContentView(R.layout.dingwei_quanxian_dialog);
        adialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog cannot be cancelled with back, so it closes only through its two buttons;
        // Cancel also closes the screen.
        adialog.setCancelable(false);
        TextView set = (TextView) adialog.findViewById(R.id.set);
        TextView cancel = (TextView) adialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adialog.dismiss();
                finish();
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two branches together cover every SDK level: Gingerbread and later use the
                // app-details settings action with a package URI, and Froyo or older use the
                // legacy settings activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                // The intent carries FLAG_ACTIVITY_NEW_TASK and request code 100.
                startActivityForResult(localIntent, 100);
            }
        });
    }

    private void Location() {
        // Any earlier client is destroyed first, so repeated resumes do not leave several clients
        // running.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Periodic mode with a 100-second interval, but the listener stops the client after its
        // first result.
        mLocationOption.setOnceLocation(false);

        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setNeedAddress(true);
        //定位间隔100秒
        mLocationOption.setInterval(100000);
        // The network timeout is also 100000 ms (100 seconds).
        mLocationOption.setHttpTimeOut(100000);
        // Cache is disabled, so each attempt asks for a fresh position rather than a stored one.
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }

    /**
     * Kept as a field so the click handler indexes the same list that the adapter shows.
     */
    List<NearlyPeopleBean.NearlyPeopleList> listNearByUser;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if (url.equals("/movement/app/listNearByUser.shtml")) {
            // Success closes the dialog and stops the animation before the list is parsed. The
            // response object is turned back into JSON for GsonUtil.
            if (code.equals("1")) {
                if (adialog != null) {
                    adialog.dismiss();
                }
                animationDrawable.stop();
                fl_gif.setVisibility(View.GONE);
                Gson gson = new Gson();
                String s = gson.toJson(obj);
                NearlyPeopleBean nearlyPeopleBean = GsonUtil.GsonToBean(s, NearlyPeopleBean.class);
                listNearByUser = nearlyPeopleBean.getListNearByUser();
                NearlyPeopleAdapter adapter = new NearlyPeopleAdapter(listNearByUser, getApplicationContext());
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClcik(new NearlyPeopleAdapter.OnItemClcik() {
                    @Override
                    public void OnItenClickLIstener(int position, View view) {
                        // Guests, with LoginType "4", are sent to login with the "tourists" extra
                        // instead of a detail page.
                        if ("4".equals(ShareUtil.getString(getApplicationContext(), "LoginType"))) { //游客登陆
                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            mIntent.putExtra("tourists", "4");
                            startActivity(mIntent);
                        } else {
                            // userType "2" opens BusinessDetailActivity with the id as "sjid". Any
                            // other type opens AudioUserCenterActivity with the id as "djuserid".
                            // Both also receive the nickname and "hdurl".
                            if (listNearByUser.get(position).getUserType().equals("2")) {
                                intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                                intent.putExtra("sjid", listNearByUser.get(position).getUserId());
                                intent.putExtra("nickname", listNearByUser.get(position).getNickName());
                                intent.putExtra("hdurl", listNearByUser.get(position).getHdpurl());
                            } else {
                                intent = new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                                intent.putExtra("djuserid", listNearByUser.get(position).getUserId());
                                intent.putExtra("nickname", listNearByUser.get(position).getNickName());
                                intent.putExtra("hdurl", listNearByUser.get(position).getHdpurl());
                            }
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // On a server error the message is shown and the animation and dialog are cleared,
                // so the screen does not keep loading.
                UiUtils.getSingleToast(getApplicationContext(), msg);
                animationDrawable.stop();
                fl_gif.setVisibility(View.GONE);
                if (adialog != null) {
                    adialog.dismiss();
                }

            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the client releases location updates, and dismissing the dialog keeps it from
        // outliving the activity's window.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (adialog != null) {
            adialog.dismiss();
        }
    }

    /**
     * 获取数据的方法
     */
    private void getData(double la, double lo) {
        // The parameters are latitude first and longitude second, and the request sends each one
        // under its own key together with the stored user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        map.put("longitude", String.valueOf(lo));
        map.put("latitude", String.valueOf(la));
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listNearByUser.shtml", map);
    }

}
