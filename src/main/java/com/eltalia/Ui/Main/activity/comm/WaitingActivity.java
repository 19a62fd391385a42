/*
 * Runs the app's launch screen. It shows a splash ad, or, if the ad fails, a
 * weather-and-fuel-price screen with a five-second countdown, and then opens MainActivity with the
 * stored user id or sends a login request first. initAd starts an 8-second CountDownTimer and the
 * splash ad, and both the ad listener and the timer either navigate or call PostList. When the ad
 * fails, initDate posts the entry and login requests, and Response fills the screen from the reply
 * and starts both the Handler countdown and a 20-second TimeOutThread. The fields userid,
 * needBreakToLogin, DIANJIFAQIWANGLUOQINGQIU, flag and isDaojishi are shared by all these paths
 * and decide which of them navigates.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hubcloud.adhubsdk.AdListener;
import com.hubcloud.adhubsdk.AdView;
import com.hubcloud.adhubsdk.SplashAd;
import com.hubcloud.adhubsdk.internal.AdHubImpl;
import com.hubcloud.adhubsdk.internal.utilities.SharedPreferencesUtils;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.me.AddWeatherViewFragment;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WaitingActivity extends JsonActivity implements View.OnClickListener {
    /**
     * When the countdown reaches zero, it opens MainActivity only while this is true; a click on
     * the entry view clears it so the countdown does not navigate a second time.
     */
    public boolean flag = true;
    private static final String Waitingurl = "/login/app_login.shtml";
    private static final String TIANQI = "/login/intoApp.shtml";
    private HashMap<String, String> map;
    /**
     * Seconds left on the countdown shown in the second view. Each 6666 handler message lowers it
     * by one until it reaches 1.
     */
    private int s = 5;
    private TextView second;
    public LinearLayout entry;
    /**
     * Read by the one-second worker thread: true makes it send 9999, false makes it send 6666. The
     * TIANQI response and every 6666 message set it to false.
     */
    public boolean entryflag = true;
    private String userid;
    /**
     * When true, a successful login response opens MainActivity at once. When false, the response
     * only stores userid, and the countdown end does the navigation.
     */
    private boolean DIANJIFAQIWANGLUOQINGQIU = false;

    private RelativeLayout layoutWeather;
    private TextView tvCity;
    private TextView tvDate;
    private TextView tvDay;
    private TextView tvTemp;
    private TextView tvWeather;
    private TextView tvWind;
    private TextView tvTips;
    private RelativeLayout layout_oil;
    private TextView tvPrice;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private String weather;
    private FrameLayout fl_beijing;
    private ArrayList<Fragment> mFragmentPage;
    private AdView adHub_adView;
    private CountDownTimer countDownTimer;
    private FrameLayout fl_root_layout;
    private FrameLayout adsFl;
    /**
     * Every path that moves on to MainActivity clears this; if it is still true when TimeOutThread
     * wakes after 20 seconds, the screen goes to LoginActivity instead.
     */
    private boolean needBreakToLogin = true;
    private CustomDialog dialog;
    private AddWeatherViewFragment mAddWeatherViewFragment;
    /**
     * Cleared by the stop message on the event bus so the countdown-end and 3333 paths no longer
     * start MainActivity.
     */
    private boolean isDaojishi = true;
    private com.eltalia.Ui.Main.activity.me.AdView adview;
    /**
     * Registers with EventBus after the views and ad are set up; onDestroy unregisters, so the two
     * calls must stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wating);
        ExitUtil.getInstance().addActivity(this);
        userid = ShareUtil.getString(this, "userid");
        initView();
        EventBus.getDefault().register(this);

    }

    /**
     * EventBus delivers every posted String here. Only the exact stop text matters: it blocks the
     * countdown navigation and the 20-second login redirect, then closes the screen.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if ("倒计时停止".equals(msg)) {
            isDaojishi = false;
            needBreakToLogin = false;
            finish();
        }
    }

    private void initView() {
        adview = (com.eltalia.Ui.Main.activity.me.AdView) findViewById(R.id.adview);
        entry = (LinearLayout) findViewById(R.id.jrrl);
        second = (TextView) findViewById(R.id.jrseconed);
        layoutWeather = (RelativeLayout) findViewById(R.id.layoutWeather);
        layout_oil = (RelativeLayout) findViewById(R.id.layout_oil);
/**
 * 默认view
 */
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvTemp = (TextView) findViewById(R.id.tvTemp);
        tvWeather = (TextView) findViewById(R.id.tvWeather);
        tvWind = (TextView) findViewById(R.id.tvWind);
        tvTips = (TextView) findViewById(R.id.tvTips);


        tvPrice1 = (TextView) findViewById(R.id.tvPrice1);
        tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
        tvPrice3 = (TextView) findViewById(R.id.tvPrice3);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tvPrice = (TextView) findViewById(R.id.tvPrice);

        fl_beijing = (FrameLayout) findViewById(R.id.fl_beijing);
        fl_root_layout = (FrameLayout) findViewById(R.id.fl_root_layout);
        adsFl = (FrameLayout) findViewById(R.id.adsFl);
        initAd();
    }

    /**
     * app_id and the splash unit id come from shared preferences, with placeholder defaults when
     * nothing is stored. The SDK must be initialized before the SplashAd is created below.
     */
    private void initAd() {
        //app_id：替换为开发者平台对应应用的app_id
        String app_id = (String) SharedPreferencesUtils.get(this, "app_id", "YOUR_APP_ID");
        //ad_unit_id：替换为开发者平台对应广告位的ad_unit_id
        String splashAdUnitId = (String) SharedPreferencesUtils.get(this, "splash_ad_unit_id", "YOUR_SPLASH_AD_UNIT_ID");

        AdHubImpl.getInstance().initialize(this, app_id); //在Activity中初始化
        // An 8-second fallback in case the ad SDK never reports closing. onAdShown and
        // onAdFailedToLoad cancel it, so it fires only when neither happened in time.
        countDownTimer = new CountDownTimer(8000, 1 * 1000) {
            // No per-second work; the timer is used only for its finish.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // Same rule as the other exits: a stored user id goes straight to MainActivity, and an
            // empty one triggers a login whose success then navigates.
            @Override
            public void onFinish() {
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    needBreakToLogin = false;
                    Log.i("jrrl", "   加载完成的跳转  " + s);
                    Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    finish();
                    Alog.e("needBreakToLogin", "needBreakToLogin" + needBreakToLogin);
                } else {
                    PostList();
                    DIANJIFAQIWANGLUOQINGQIU = true;
                }
            }
        };
        countDownTimer.start();

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("SplashActivity", "onAdLoaded");
                fl_root_layout.setVisibility(View.GONE);
                adsFl.setVisibility(View.VISIBLE);
            }

            // Once the ad is on screen, the ad's own close event decides when to leave, so the
            // fallback timer is stopped.
            @Override
            public void onAdShown() {
                Log.i("SplashActivity", "onAdShown");
                countDownTimer.cancel();
            }

            // Falls back to the built-in screen: initDate loads weather and starts login, and the
            // root layout replaces the ad container.
            @Override
            public void onAdFailedToLoad(int i) {
                initDate();
                countDownTimer.cancel();
                Log.i("SplashActivity", "onAdFailedToLoad");
                fl_root_layout.setVisibility(View.VISIBLE);
                adsFl.setVisibility(View.GONE);
            }

            // Navigates the same way the timer does. The timer is cancelled after the decision so
            // it cannot fire a second navigation.
            @Override
            public void onAdClosed() {
                Log.i("RSplashActivity", "onAdDismissed");
                //跳转至您的应用主界面
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    needBreakToLogin = false;
                    Log.i("jrrl", "   onAdClosed的跳转  " + s);
                    Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    finish();
                    Alog.e("needBreakToLogin", "needBreakToLogin" + needBreakToLogin);
                } else {
                    PostList();
                    DIANJIFAQIWANGLUOQINGQIU = true;
                }
                countDownTimer.cancel();
            }

            @Override
            public void onAdClicked() {
                Log.i("SplashActivity", "onAdClick");
            }
        };
        // The SDK draws into adsFl and reports through the listener above. The empty click
        // listener below consumes taps on the container.
        new SplashAd(this, adsFl, listener, splashAdUnitId);
        adsFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Toggled by onResume and onPause. jumpWhenCanClick needs it to be true, so the first call
     * after a pause only arms it and a second call performs the jump.
     */
    public boolean canJumpImmediately = false;
    boolean hasJump = false;

    /**
     * Moves to MainActivity at most once (hasJump guards it). If canJumpImmediately is false, this
     * call only sets it, so two calls are needed.
     */
    private void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (!hasJump) {
            if (canJumpImmediately) {
                hasJump = true;
                countDownTimer.cancel();
                Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                this.finish();
            } else {
                canJumpImmediately = true;
            }

        }


    }

    /**
     * Unconditional version of jumpWhenCanClick: it cancels the fallback timer and opens
     * MainActivity, unless a jump has already happened.
     */
    private void jump() {
        if (!hasJump) {
            countDownTimer.cancel();
            hasJump = true;
            Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
            intent.putExtra("userid", userid);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    /**
     * Runs only from onAdFailedToLoad. It posts the TIANQI request and a login with
     * DIANJIFAQIWANGLUOQINGQIU still false, so that login only stores userid. It also enables the
     * entry click and shows the starting count 5.
     */
    private void initDate() {

        Map<String, String> map = new HashMap<String, String>();
        getJsonUtil().PostJson(this, TIANQI, map);
        PostList();
        entry.setOnClickListener(this);
        second.setText(s + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJumpImmediately) {
        }
        canJumpImmediately = true;

    }

    /**
     * Sends the account and password stored in ShareUtil to the login URL. The reply comes back
     * through Response with url equal to Waitingurl.
     */
    private void PostList() {
        map = new HashMap<String, String>();
        map.put("username", ShareUtil.getString(this, "account"));
        map.put("password", ShareUtil.getString(this, "password"));
        getJsonUtil().PostJson(this, Waitingurl, map);
    }

    /**
     * Called by JsonActivity for each reply. The url selects the handler; flag "1" means success,
     * and any other value shows str as a toast.
     */
    @Override
    protected void Response(String str, Object obj, String flag, String url) {
        switch (url) {
            case Waitingurl:
                Alog.i("看看这输数据", obj.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (flag.equals("1")) {
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    // Replaces userid with the server's id, so later countdown and click checks
                    // see a logged-in user.
                    userid = ((HashMap<String, String>) obj).get("userid").toString();
                    if (DIANJIFAQIWANGLUOQINGQIU) {
                        {
                            needBreakToLogin = false;
                            Log.i("jrrl", "   Waitingurl跳转  ");
                            Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                            intent.putExtra("userid", userid);
                            startActivity(intent);
                            finish();
                            Alog.e("needBreakToLogin", "needBreakToLogin" + needBreakToLogin);

                        }
                    } else {
                        Alog.e("请求网络", "DIANJIFAQIWANGLUOQINGQIU===" + DIANJIFAQIWANGLUOQINGQIU);
                    }

                } else {
                    UiUtils.getSingleToast(this, str);
                }
                break;
            // Entry-screen data. If advertisingJRList is empty, weather and fuel prices are shown;
            // otherwise the list goes to the custom ad view.
            case TIANQI:
                Alog.i("好的数据吗", obj.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (flag.equals("1")) {

                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap> advertisingJRList = (ArrayList<HashMap>) map.get("advertisingJRList");
                    ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) map.get("advertisingJRList");
                    if (advertisingJRList == null || advertisingJRList.size() == 0) {

                        /**
                         * 显示真实数据在这里
                         */
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String strDate = sdf.format(date);
                        tvDate.setText(strDate);
                        // getWeekOfDate turns today into a weekday label; the city label is a
                        // fixed string.
                        tvDay.setText(getWeekOfDate(date));
                        tvCity.setText("武汉市");

                        ArrayList<HashMap<String, Object>> weatherData = (ArrayList<HashMap<String, Object>>) map.get("weatherData");
                        if (weatherData != null && !weatherData.isEmpty()) {
                            layoutWeather.setVisibility(View.VISIBLE);
                            layout_oil.setVisibility(View.VISIBLE);
                            // Only the first weatherData entry is used. tmp_min and tmp_max are
                            // joined into a range, for example 12 and 20 give 12℃~20℃.
                            // weatherMethod then picks the tip and background from weather_text.
                            HashMap<String, Object> weatherDataHashMap = weatherData.get(0);
                            if (weatherDataHashMap != null && !weatherDataHashMap.isEmpty()) {
                                tvTemp.setText(weatherDataHashMap.get("tmp_min") + "℃~" + weatherDataHashMap.get("tmp_max") + "℃");
                                tvWind.setText(weatherDataHashMap.get("wind_sc").toString());
                                tvWeather.setText(weatherDataHashMap.get("weather_text").toString());
                                weather = weatherDataHashMap.get("weather_text").toString();
                                weatherMethod();
                            } else {
                                tvTips.setText("不适宜洗车");
                                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_default));
                            }
                        }
                        // Prices are read from fixed positions: index 0 holds diesel, 1 holds
                        // grade 92 and 2 holds grade 95, each under its own label key. A list
                        // shorter than three entries would throw here.
                        ArrayList<HashMap<String, Object>> newOilPrice = (ArrayList<HashMap<String, Object>>) map.get("newOilPrice");
                        if (newOilPrice != null && !newOilPrice.isEmpty()) {
                            if ("{}".equals(newOilPrice)) {
                            } else {
                                layout_oil.setVisibility(View.VISIBLE);
                                tvPrice.setText(map.get("oilPrice").toString());
                                tv1.setText("柴油");
                                tvPrice1.setText(newOilPrice.get(0).get("柴油").toString());
                                tv2.setText("92号");
                                tvPrice2.setText(newOilPrice.get(1).get("92号").toString());
                                tv3.setText("95号");
                                tvPrice3.setText(newOilPrice.get(2).get("95号").toString());
                            }
                        } else {
                            layout_oil.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // If the list is empty the ad view is hidden, otherwise it is shown.
                        adview.setAdList(mList, adview);
                        if (mList != null && mList.size() == 0) {
                            adview.setVisibility(View.GONE);
                        } else {
                            adview.setVisibility(View.VISIBLE);
                        }

                    }
                    int count = 0;
                    if (count == 0) {
                        // Switches the worker thread to sending 6666, starts the 20-second login
                        // timeout, and sends the first 6666 to begin the on-screen countdown.
                        entryflag = false;
                        new TimeOutThread().start();
                        Message msg = new Message();
                        msg.what = 6666;
                        handler.sendMessage(msg);
                    } else {
                        HashMap map1 = new HashMap();
                        map1.put("username", "");
                        map1.put("hdpurl", "");
                        map1.put("touxiang", "");
                        map1.put("password", "");
                        map1.put("pwd", "");
                        map1.put("bdchannelid", "");
                        map1.put("bduserid", "");

                        Message msg = new Message();
                        msg.what = 3333;
                        handler.sendMessageDelayed(msg, 0);
                    }

                } else {
                    UiUtils.getSingleToast(this, str);
                }
                break;
        }
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Drives the countdown on the main thread. Each non-4444 message creates a new one-second
     * worker thread, and the 6666 branch starts it, so the 6666 messages arrive one second apart.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 4444, sent on entry click, skips everything here, so it neither creates a
            // thread nor counts down.
            if (msg.what != 4444) {
                thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            if (entryflag) {
                                Message msg = new Message();
                                msg.what = 9999;
                                handler.sendMessage(msg);
                            } else if (!entryflag) {
                                handler.sendEmptyMessage(6666);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 9999 arrives only while entryflag is true. With a known user it clears the login
        // redirect and switches to the 6666 countdown.
        if (msg.what == 9999) {
            if (userid != null && !userid.isEmpty()) {
                Alog.e("自动登入", "ID不为空");
                dialog.dismiss();
                needBreakToLogin = false;
                Message msg9999 = new Message();
                msg9999.what = 6666;
                handler.sendMessage(msg9999);
            }
        }
        // Starting from s = 5, successive 6666 messages show 4, 3, 2, 1, then 0, about four
        // seconds after the first. At 0 no thread is started, so the loop ends there.
        if (msg.what == 6666) {
            entryflag = false;
            if (s > 1) {
                second.setText((--s) + "");
                thread.start();
            } else if (s == 1) {
                second.setText(0 + "");

                // flag is false after an entry click, and isDaojishi is false after the stop
                // event; either one keeps this branch from opening MainActivity again.
                if (flag) {
                    Alog.e("TTTA:", "waiting 345 运行一次");
                    if (userid != null && !TextUtils.isEmpty(userid)) {
                        needBreakToLogin = false;
                        Log.i("jrrl", "   倒计时结束的跳转  " + s);
                        if (isDaojishi) {
                            Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                            intent.putExtra("userid", userid);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        PostList();
                        DIANJIFAQIWANGLUOQINGQIU = true;
                    }

                }
            }
        } else if (msg.what == 3333) {
            // Same choice as the countdown end: navigate with a known user id, or log in with
            // DIANJIFAQIWANGLUOQINGQIU set so that success navigates.
            if (userid != null && userid.length() > 0) {
                {
                    needBreakToLogin = false;
                    Log.i("jrrl", "   后台登录的跳转  " + s);
                    if (isDaojishi) {
                        Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                        intent.putExtra("userid", userid);
                        startActivity(intent);
                        finish();

                    }

                }
            } else {
                PostList();
                DIANJIFAQIWANGLUOQINGQIU = true;
            }
        }


            }


        }
    };

    /**
     * The worker created by the latest handleMessage call. The 6666 branch starts this instance,
     * so each thread is started at most once.
     */
    private Thread thread = null;

    /**
     * Serves fragments from mFragmentPage. It needs weatherMethod to have run first, because that
     * is where the list is created.
     */
    class AdvertisementPagerAdapter extends FragmentPagerAdapter {
        public AdvertisementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentPage.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentPage.get(position);
        }
    }

    /**
     * Entry tap. With a user id it disables the countdown jump through flag and opens
     * MainActivity; without one it logs in so that success navigates.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jrrl:
                if (userid != null && userid.length() > 0) {
                    needBreakToLogin = false;
                    flag = false;
                    Log.i("jrrl", "   点击了jrrl跳转  ");
                    Message msg = Message.obtain();
                    msg.what = 4444;
                    handler.sendMessage(msg);
                    Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    finish();
                } else {
                    PostList();
                    DIANJIFAQIWANGLUOQINGQIU = true;
                }
                break;
        }

    }


    /**
     * 根据日期得到星期几
     */
    private String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // Calendar counts Sunday as 1 through Saturday as 7. Subtracting 1 gives an index from 0
        // to 6 into weekDays, for example Wednesday gives 4, then index 3, which is the Wednesday
        // label.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Picks the car-wash tip and the background from the weather text. x, either 0 or 1, chooses
     * between two variants of the background.
     */
    private void weatherMethod() {
        int x = new Random().nextInt(2);
        mFragmentPage = new ArrayList<>();
        // Order matters because most checks use contains. Cloudy turning sunny matches the sunny
        // branch first. Rain mixed with snow skips the rain branch and falls through to snow. Fog
        // reuses the cloud backgrounds, and unmatched text gets the default background.
        if (weather.equals("晴") || weather.contains("晴")) {
            tvTips.setText("适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_sunny1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_sunny2));
            }
        } else if (weather.equals("多云")) {
            tvTips.setText("适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_cloud1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_cloud2));
            }
        } else if (weather.equals("阴") || weather.contains("阴")) {
            tvTips.setText("不适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_overcast1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_overcast2));
            }
        } else if (weather.contains("雨") && !weather.contains("雪")) {
            tvTips.setText("不适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_rain1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_rain2));
            }
        } else if (weather.equals("雾") || weather.contains("雾")) {
            tvTips.setText("不适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_cloud1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_cloud2));
            }
        } else if (weather.contains("雪")) {
            tvTips.setText("不适宜洗车");
            if (x == 0) {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_snow1));
            } else {
                fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_snow2));
            }
        } else if (weather.equals("霾") || weather.contains("霾")) {
            tvTips.setText("不适宜洗车");
            fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_haze));
        } else if (weather.contains("雹")) {
            tvTips.setText("不适宜洗车");
            fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_hail));
        } else if (weather.contains("沙") || weather.contains("浮尘")) {
            tvTips.setText("不适宜洗车");
            fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_sandy));
        } else {
            tvTips.setText("不适宜洗车");
            fl_beijing.setBackground(getResources().getDrawable(R.drawable.weather_default));
        }
    }

    /**
     * Runs off the main thread. After 20 seconds it sends the user to LoginActivity with the
     * login_break extra and marks the LoginActivity preference, but only if no path has cleared
     * needBreakToLogin in the meantime.
     */
    class TimeOutThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Alog.e("needBreakToLogin", "needBreakToLogin" + needBreakToLogin);

            if (needBreakToLogin) {
                ShareUtil.putBoolean(WaitingActivity.this, "LoginActivity", true);
                Intent intent = new Intent(WaitingActivity.this, LoginActivity.class);
                intent.putExtra("login_break", "break");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Stops the fallback timer so its onFinish cannot navigate after the screen is gone, and
     * unregisters the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
