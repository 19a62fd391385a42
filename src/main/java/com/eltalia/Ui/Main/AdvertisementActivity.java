/*
 * Shows a splash screen of ads with a five-second countdown, then opens MainActivity and passes on
 * the latitude and longitude it received. onCreate asks adLogic for the ads and starts the
 * countdown. The ad reply and each countdown tick both arrive on handler, which AdLogic and the
 * countdown threads share. A non-empty ad list becomes one fragment per ad in the pager, while an
 * empty list sends the user to LoginActivity instead. The flag field decides whether the end of
 * the countdown still opens MainActivity.
 */
package com.eltalia.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.logic.ad.AdLogic;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.ad.data.JRAdData;
import com.eltalia.logic.bean.ad.data.JRAdInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.Ui.Main.Fragment.ADJRFragmeng;
import com.eltalia.ui.user.LoginActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends FragmentActivity {
    private ViewPager viewPager;
    private List<Fragment> mFragmentPage = new ArrayList<Fragment>();
    private AdvertisementPagerAdapter mAdapter;
    public RelativeLayout entry;
    public TextView second;
    /**
     * Cleared when the user taps entry or LoginActivity is opened, so a countdown that ends
     * afterwards does not open MainActivity on top.
     */
    public boolean flag = true;
    private UserInfoData userInfoData;
    private double mLat=0;
    private double mLong=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        ExitUtil.getInstance().addActivity(this);
        entry = (RelativeLayout) findViewById(R.id.jrrl);
        entry.setVisibility(View.GONE);

        second = (TextView) findViewById(R.id.jrseconed);
        second.setText(secondsLeft + "");
        viewPager = (ViewPager) findViewById(R.id.JRVP);
        viewPager.setVisibility(View.GONE);
        mLat = getIntent().getDoubleExtra("nowlat", 0);
        mLong = getIntent().getDoubleExtra("nowlng",1.1);
        // adLogic is built from handler during field initialisation, which runs before onCreate
        // and after handler is assigned, so the reply to this request reaches the JR_AD branch of
        // handler.
        adLogic.JRAd();
        viewPager.setVisibility(View.VISIBLE);
        entry.setVisibility(View.VISIBLE);
        // The first tick arrives at once and shows 4. With one tick per second the count reaches 0
        // four seconds later, and the tick after that, about five seconds in, opens MainActivity
        // unless flag was cleared.
        handler.sendEmptyMessage(3333);

        // Tapping entry skips the rest of the countdown. Clearing flag first stops the pending
        // tick from starting MainActivity a second time.
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = false;
                Intent intent = new Intent(AdvertisementActivity.this,
                        MainActivity.class);
                intent.putExtra("nowlat", mLat);
                intent.putExtra("nowlng", mLong);
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Builds one ADJRFragmeng per ad, in list order, and shows them in the pager. It does nothing
     * once onDestroy has set viewPager to null, and an empty list gives a pager with no pages.
     */
    public void loadSYAds(List<Ads> ad) {

        if (viewPager != null) {
            mFragmentPage = new ArrayList<Fragment>();
            // The adapter reads mFragmentPage on every getCount and getItem call, so it sees the
            // list filled below.
            mAdapter = new AdvertisementPagerAdapter(getSupportFragmentManager());
            for (Ads aa : ad) {

                ADJRFragmeng jr = ADJRFragmeng.newInstance(aa);
                mFragmentPage.add(jr);
            }
            viewPager.setAdapter(mAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ADJRFragmeng jrfragmneg = new ADJRFragmeng();
                    // Only the last page fires the callback, and only if a listener was registered
                    // through setButtonClickedListener.
                    if (position == mFragmentPage.size() - 1) {
                        if (imgGone != null) {
                            imgGone.onclicked("guan");

                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    /**
     * Handles two messages: 3333, the countdown tick, and JR_AD, which carries the ad response as
     * JSON text in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        private Thread thread = null;

        public void handleMessage(Message msg) {
            // 3333 is the once-per-second countdown tick
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(3333);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            if (msg.what == 3333) {
                // Pre-decrement means the shown value is the count after this tick, so 5 becomes
                // 4.
                if (secondsLeft > 0) {
                    second.setText(--secondsLeft + "");
                    thread.start();
                } else {
                    // If flag is false, the user has already left through entry or to LoginActivity.
                    if (secondsLeft == 0 && flag){
                        Intent intent = new Intent(AdvertisementActivity.this, MainActivity.class);
                        intent.putExtra("nowlat", mLat);
                        intent.putExtra("nowlng", mLong);
                        startActivity(intent);
                        AdvertisementActivity.this.finish();
                    }
                }
            } else if (msg.what == Constants.HandlerMsgId.JR_AD) {
                try {
                    viewPager.setBackgroundResource(0);
                    // Parses the JSON reply with AdLogic's Gson instance. A reply that fails to
                    // parse, or lacks code or result, lands in the catch below and is only
                    // printed.
                    JRAdData allJRAd = adLogic.gson.fromJson(msg.obj.toString(), JRAdData.class);
                    // "1" marks success; any other code shows the no-network background and a
                    // toast.
                    if (allJRAd.code.equals("1")) {
                        if (allJRAd.result.advertisingJRList != null && allJRAd.result.advertisingJRList.size() != 0) {
                            loadSYAds(allJRAd.result.advertisingJRList);
                        } else {
                            // LoginActivity is started without finishing this activity, so this
                            // activity stays on the back stack.
                            flag = false;
                            Intent intent = new Intent(AdvertisementActivity.this, LoginActivity.class);

                            startActivity(intent);
                        }
                    } else {
                        viewPager.setBackgroundResource(R.drawable.nointernet);
                        Toast.makeText(AdvertisementActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        // Registers the same skip behaviour as onCreate, so entry still leads to
                        // MainActivity after a failed load.
                        entry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                flag= false;
                                Intent intent = new Intent(AdvertisementActivity.this,
                                        MainActivity.class);
                                intent.putExtra("nowlat", mLat);
                                intent.putExtra("nowlng", mLong);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        };
    };

    /**
     * ViewPager显示页面的适配器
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
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragmentPage.get(position);

        }
    }

    AdLogic adLogic = new AdLogic(handler);
    /**
     * Callback fired with the action "guan" when the pager reaches its last page.
     */
    public interface ImgGone {
        public void onclicked(String action);
    }

    private ImgGone imgGone;

    public void setButtonClickedListener(ImgGone imgGone) {
        this.imgGone = imgGone;
    }

    /**
     * The field initialiser runs before onCreate, so onCreate can show this value even though it
     * is declared further down.
     */
    private int secondsLeft = 5;
    private long exitTime = 0;

    /**
     * Leaving needs two back presses within 2000 ms: the first shows a hint and records the time,
     * and the second exits through ExitUtil. Back is always consumed here, so it never closes only
     * this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.go_exit_app, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ExitUtil.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets loadSYAds skip an ad reply that arrives after the activity is gone.
        viewPager = null;
    }
}
