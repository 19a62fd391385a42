/*
 * Runs a home screen fragment. When its view is created it binds the views, fades the title bar in
 * as the page scrolls, and posts a request for the home data. The base class then hands each reply
 * to Response, keyed by request path. One reply fills the weather, the rotating headline, the
 * entry grid, the ad pager and two child fragments, and may offer an app update. The other stores
 * pushed messages in SystemMessageDB and switches the message icon to its unread form. Two loops
 * run until onDestroy stops them: a Timer that changes the headline every 2 s and
 * ScrollTipsHandler, which moves the ad pager every 5 s.
 */
package com.eltalia.Ui.Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Ui.Main.Fragment.main.ADSyfragment;
import com.eltalia.Ui.Main.Fragment.main.ShortcutFragment;
import com.eltalia.Ui.Main.Fragment.main.CarGarageFragment;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.adapter.JFCJAdapter;
import com.eltalia.Utils.View.AutoVerticalScrollTextView;
import com.eltalia.Ui.Main.common.ListenedScrollView;
import com.eltalia.Ui.Main.common.RequestDialog2;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.common.VerticalPager;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.UpdateService;
import com.eltalia.Utils.View.JsonTextView;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ViewPager.OnPageChangeListener so the dot indicator under the ad pager is redrawn
 * whenever the selected page changes.
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Serializable {

    /**
     * These paths go to PostJson and are also used as case labels in Response, so they must stay
     * compile-time constants.
     */
    private static final String url = "/userInfo/app/index.shtml";
    private static final String url1 = "/pushMsg/app/getPushMsg.shtml";
    private static final java.lang.String bxtgurl = "/bxtgChat/app/randomKf_bxtg01.shtml";
    public static String Main_Fragment = "second_fragment";
    private ViewPager mViewPager;
    private TextView yccs;
    private TextView zls;
    private TextView xxx;
    private TextView xxzj;
    private TextView bxtg;
    private TextView jdsjk;
    private ImageView pointsView;
    private VerticalPager verticalPager;
    private View title;
    private TextView titleText;
    private GridView cf;
    private TextView home_tv0;
    private TextView home_tv1;
    private TextView home_tv2;
    private AutoVerticalScrollTextView home_tv3;
    private LinearLayout home_ll;
    private ListenedScrollView home_sl;
    private ImageView home_iv0;
    /**
     * Holds the most recently decoded weather icon bitmap, which is replaced on each loadweather
     * call.
     */
    public Bitmap b;
    public ImageView ivMsg;

    List ckLists;

    private List<String> mlist;
    private String[] arry;
    Timer timer;
    TimerTask task;
    private String msg;
    private JFCJAdapter jfcjAdapter;
    /**
     * True once unread messages are known, which makes every icon choice below use the "new"
     * artwork.
     */
    public boolean newMsg;

    private boolean toScrollTips;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * True while the page is scrolled below the top, so the icon uses the dark or orange artwork
     * instead of the white artwork.
     */
    public boolean msgFalg = false;
    private final int scrollTips = 2;
    /**
     * Set to false on the first loadSYAds call so the ad auto-scroll chain is started only once.
     */
    private boolean flag = true;
    public List<Fragment> mFragmentPage = new ArrayList<>();

    /**
     * Time in milliseconds between automatic ad page changes.
     */
    private final long delayMillis = 5000;

    private FragmentTransaction ft;
    private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();
    private int curIndex = 0;
    /**
     * The timer task writes this headline index and the handler reads it, so it links the timer
     * thread to the handler.
     */
    private int sno = 0;
    private int draw;
    private JsonTextView jsonTextView;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * headline text changes run there and not on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    home_tv3.next();
                    // Reads the sno field, not msg.obj; the timer task sets sno just before it
                    // sends the message.
                    home_tv3.setText(arry[sno]);
                    home_tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                    break;

            }
        }
    };
    String version = "";

    /**
     * Finds the latest stored message time for the current user, or uses an empty string when none
     * is stored, and puts userId and msgTime into a parameter map.
     */
    private void getRemoteMsg() {
        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
        LocalMessage localMessage = systemMessageDB.findLocalMessageObj("msgTime", null, ShareUtil.getString(getHoldingActivity(), "userid"));
        systemMessageDB.close();
        String msgTime = "";
        if (localMessage != null) {
            msgTime = localMessage.msgTime;
        }
        Map ruleParams = new HashMap<>();
        ruleParams.put("userId", ShareUtil.getString(getHoldingActivity(),"userid"));
        ruleParams.put("msgTime", msgTime);
    }
    /**
     * Counts this user's stored messages that match the filter arguments -1 and 0; if any are
     * found, shows the unread icon and sets newMsg.
     */
    private void getLocalNewMes() {
        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
        int unReadCount = systemMessageDB.findLocalMessageCount(ShareUtil.getString(getHoldingActivity(), "userid"), -1, 0);
        systemMessageDB.close();
        if (unReadCount > 0) {
            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
            newMsg=true;
        }
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        mViewPager = (ViewPager) v.findViewById(R.id.tips_pager);
        pointsView = (ImageView) v.findViewById(R.id.point);
        verticalPager = (VerticalPager) v.findViewById(R.id.slk_viewpager);
        titleText = (TextView) v.findViewById(R.id.title_text);
        cf = (GridView) v.findViewById(R.id.cf);
        title = v.findViewById(R.id.title);
        // The title starts fully transparent over the ad pager; the scroll listener raises its
        // alpha as the page moves.
        title.getBackground().setAlpha(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4 and above
            title.setPadding(0, 0, 0, 0);
        }
        titleText.setTextColor(Color.argb(0, 240, 240, 240));

        home_tv0 = (TextView) v.findViewById(R.id.home_tv0);
        home_iv0 = (ImageView) v.findViewById(R.id.home_iv0);
        home_tv1 = (TextView) v.findViewById(R.id.home_tv1);
        home_tv2 = (TextView) v.findViewById(R.id.home_tv2);
        home_tv3 = (AutoVerticalScrollTextView) v.findViewById(R.id.home_tv3);
        home_ll = (LinearLayout) v.findViewById(R.id.home_ll);
        ivMsg=(ImageView)v.findViewById(R.id.iv_msg);
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), NewMsgActivity.class);
                // Request code 1 is the case that onActivityResult handles to refresh the unread
                // state.
                startActivityForResult(intent,1);
            }
        });
        // The local version string is set here, before any reply arrives, because the update check
        // in Response compares against it.
        getVersionName();
        verticalPager.setVisibility(View.GONE);
        home_sl = (ListenedScrollView) v.findViewById(R.id.home_sl);
        home_sl.setOnScrollListener(new ListenedScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The fade finishes halfway between the pager and title heights. For example, with
                // a pager 400 px tall and a title 100 px tall, start is 150.
                int start = (mViewPager.getHeight() - title.getHeight()) / 2;
                // Below start the bar is fully opaque at alpha 242, and the icon switches to its
                // dark or orange artwork.
                if (t > start) {
                    title.setBackgroundColor(Color.argb(242, 246, 246, 247));
                    titleText.setTextColor(Color.argb(242, 51, 51, 51));
                    if (newMsg) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new).into(ivMsg);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_orange).into(ivMsg);

                    }
                    msgFalg = true;
                } else if (t < start && t > 0) {
                    // The alpha grows in proportion to the scroll. For example, with t = 75 and
                    // start = 150, scale is 0.5 and the alpha is 121.
                    float scale = (float) t / start;//比例  0.x
                    title.setBackgroundColor(Color.argb((int) (242 * scale), 246, 246, 247));
                    titleText.setTextColor(Color.argb((int) (242 * scale), 51, 51, 51));
                    if (newMsg) {
                        // During the first quarter of the fade the white icon stays; with start =
                        // 150 it switches once t reaches 37 (integer division of 150 by 4).
                        if (t < (start / 4)) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new).into(ivMsg);

                        }

                    } else {
                        if (t < (start / 4)) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_orange).into(ivMsg);

                        }


                    }
                    msgFalg = true;
                } else if (t <= 0) {
                    // At the top or during overscroll, the title and text are reset to fully
                    // transparent and the white icon is shown.
                    title.getBackground().setAlpha(0);
                    titleText.setTextColor(Color.argb(0, 51, 51, 51));
                    msgFalg = false;
                    if (newMsg) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);

                    }

                }
            }

            @Override
            public void onScrollStateChanged(ListenedScrollView who, int scrollState) {

            }

            @Override
            public void onBottomArrived() {

            }
        });
        // Sends the home request, then sets the icon from unread messages already stored before
        // any reply comes in.
        requestRemote();
        getLocalNewMes();
        getRemoteMsg();
    }

    /**
     * Posts the user id to the home path; the reply arrives in Response under the url case.
     */
    public void requestRemote() {
        Map maps = new HashMap();
        maps.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        getJsonUtil().PostJson(getContext(), url, maps);
    }

    /**
     * Builds one ADSyfragment per map. The adapter reads mFragmentPage on demand, so the list must
     * be filled before setAdapter is called.
     */
    public void loadSYAds(List<HashMap> hashMapList) {
        if (mViewPager != null) {
            mFragmentPage = new ArrayList<>();
            // If the fragment is detached, the page list has already been cleared and no adapter
            // is set.
            if (null == getActivity()) {
                return;
            }
            mAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            for (HashMap hashMap : hashMapList) {
                ADSyfragment fragment = ADSyfragment.newInstance(hashMap);
                mFragmentPage.add(fragment);
            }
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
        // Dots are drawn only when there are two or more pages; with one page pointsView keeps
        // whatever image it had.
        if (mFragmentPage.size() > 1) {
            Bitmap localBitmap = null;
            localBitmap = ImageUtil.drawPoints(0, mFragmentPage.size(), dip2px(4), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }
        // Later calls skip this step so a second delayed message is not queued, which would double
        // the scroll speed.
        if (flag) {
            flag = !flag;
            mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
        }
        // Lets ScrollTipsHandler keep rescheduling itself after each step.
        toScrollTips = true;


    }

    /**
     * Converts density-independent pixels to pixels using the screen density, dropping any
     * fraction. For example, 4 dp at density 2.0 gives 8 px.
     */
    public int dip2px(int dpValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
        return (int) px;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Bitmap localBitmap = null;
        localBitmap = ImageUtil.drawPoints(position, mFragmentPage.size(), dip2px(4), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Used when the reply has no headlines: shows a fixed prompt, and tapping it opens
     * AddCarActivity.
     */
    public void loadXTTtltlebyzero() {
        home_tv3.setText("关注芯芯之家！");
        home_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), AddCarActivity.class));
                Alog.i("TTTA", ShareUtil.readUser(getHoldingActivity()).userId);
            }
        });
    }

    /**
     * Starts the rotating headline. mlist gives the number of items and str gives the text;
     * Response builds both at the same length.
     */
    public void loadXTTtltle(List<String> mlist,String[] str) {
        this.mlist = mlist;
        this.arry = str;
        // Cancels any earlier timer so repeated replies do not run two tickers at the same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        home_tv3.setText(str[0]);
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                // Wraps the running count into the list. For example, with 3 headlines, curIndex 4
                // gives sno 1.
                int i = MainFragment.this.mlist.size();
                sno = curIndex % i;
                message.obj = sno;
                handler.sendMessage(message);
                curIndex++;
            }
        };
        // Starts with no delay and repeats every 2000 ms, so the first tick shows index 0 again
        // right after it is set above.
        timer.schedule(task, 0, 2000);
    }

    /**
     * Reads the high and low temperatures and the wash index as strings; a missing key shows as
     * the text "null".
     */
    public void loadweather(Map hashMap) {
        String maxTemp = (String) hashMap.get("tmp_max");
        String minTemp = (String) hashMap.get("tmp_min");
        String wash_cars = (String) hashMap.get("wash_index");

        home_tv1.setText(maxTemp + "/" + minTemp + "℃");
        home_tv2.setText(wash_cars + "洗车");

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory the weather icon
        // needs.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        b = BitmapUtil.decodeRaw(getActivity().getResources(), weather(hashMap), opt);
        home_iv0.setImageBitmap(b);
    }

    /**
     * Maps the weather description to a drawable id by testing substrings in order, so the first
     * match wins. For example, text containing both the snow and rain characters matches the snow
     * test first and returns v35snow. Text with no match falls back to v35sun.
     */
    public int weather(Map map) {
        int drawImg;
        if (((String) map.get("weather_text")).contains("雹")) {
            drawImg = R.drawable.v35hail;
            draw = R.drawable.v35hail;
        } else if (((String) map.get("weather_text")).contains("雪")) {
            drawImg = R.drawable.v35snow;
            draw = R.drawable.v35snow;

        } else if (((String) map.get("weather_text")).contains("雨") && !((String) map.get("weather_text")).contains("雪")) {
            draw = R.drawable.v35rain;
            drawImg = R.drawable.v35rain;

        } else if (((String) map.get("weather_text")).contains("沙") || ((String) map.get("weather_text")).contains("浮尘")) {
            drawImg = R.drawable.v35sand;
            draw = R.drawable.v35sand;

        } else if (((String) map.get("weather_text")).contains("雨") && !((String) map.get("weather_text")).contains("雪")) {
            draw = R.drawable.v35rain;
            drawImg = R.drawable.v35rain;

        } else if (((String) map.get("weather_text")).contains("霾")) {
            drawImg = R.drawable.v35mai;
            draw = R.drawable.v35mai;

        } else if (((String) map.get("weather_text")).contains("雾")) {
            drawImg = R.drawable.v35wu;
            draw = R.drawable.v35wu;

        } else if (((String) map.get("weather_text")).contains("阴")) {
            drawImg = R.drawable.v35yin;
            draw = R.drawable.v35yin;

        } else if (((String) map.get("weather_text")).contains("多云")) {
            drawImg = R.drawable.v35could;
            draw = R.drawable.v35could;

        } else {
            drawImg = R.drawable.v35sun;
            draw = R.drawable.v35sun;

        }
        return drawImg;
    }

    /**
     * The list is final because the click listener reads each entry's address and title from it by
     * grid position.
     */
    public void loadJFCJ(final List<Map> list) {
        jfcjAdapter = new JFCJAdapter(getActivity(), list);
        cf.setAdapter(jfcjAdapter);
        // A transparent selector hides the default press highlight on grid cells.
        cf.setSelector(new ColorDrawable(0));
        cf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", (String) list.get(position).get("address"));
                intent.putExtra("title", (String) list.get(position).get("title"));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the local version as "V" plus the value from StringUtils, or an empty string if
     * reading it throws.
     */
    private void getVersionName() {
        try {
            String result = StringUtils.getVersionCode(getHoldingActivity());// 获取版本号
            version = "V" + result;
        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    Map result;
    List msgList;//消息通知

    /**
     * Sends each reply to a case by its request path; a case runs only when Message equals "1".
     */
    @Override
    protected void Response(String status, Object object, String Message, String url) {
        switch (url) {

            case MainFragment.url://主界面
                if (Message.equals("1")) {

                    result = new HashMap();
                    HashMap hashMap = (HashMap) object;
                    result = hashMap;
                    String qxsx = (String) result.get("qsxx");

                    home_tv0.setText(qxsx);
                    List xxzjLists = (ArrayList) result.get("xxzjLists");
                    // Collects each entry's ztbt into an array that matches xxzjLists index by
                    // index, for the ticker.
                    if (xxzjLists != null && xxzjLists.size() > 0) {
                        String str[] = new String[xxzjLists.size()];
                        for (int i = 0; i < xxzjLists.size(); i++) {
                            hashMap = (HashMap) xxzjLists.get(i);
                            String ztbt = (String) hashMap.get("ztbt");
                            str[i] = ztbt;
                        }
                        loadXTTtltle(xxzjLists,str);
                    } else {
                        loadXTTtltlebyzero();
                    }
                   List weatherData = (ArrayList) result.get("weatherData");
                    if (weatherData != null && weatherData.size() > 0) {
                        hashMap = (HashMap) weatherData.get(0);
                        loadweather(hashMap);
                    }
                    List syDbMk = (ArrayList) result.get("syDbMkList");
                    loadJFCJ(syDbMk);
                    List syGgw = (ArrayList) result.get("syGgwList");
                    loadSYAds(syGgw);
                    ckLists = (ArrayList) result.get("ckLists");
                    // Each home reply replaces the contents of both child containers, so the
                    // garage fragment always gets the latest ckLists.
                    ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.gridFragment, new ShortcutFragment());
                    ft.replace(R.id.af,new CarGarageFragment(ckLists));
                    ft.commit();
                    String updateMsg = String.valueOf(result.get("updateMsg"));
                    final String version = String.valueOf(result.get("version"));
                    String updateFlag = String.valueOf(result.get("updateFlag"));
                    String updateType = String.valueOf(result.get("updateType"));
                    String oldVersion = String.valueOf(result.get("oldVersion"));
                    // Offers an update when the server version differs from the local one,
                    // updateFlag is "Y", and oldVersion contains the local version. For example,
                    // local "V12", server "V13" and oldVersion "V11,V12" pass the check. Type "S"
                    // shows a dialog with accept and decline buttons.
                    if (!this.version.equals(version) && "Y".equals(updateFlag) && "S".equals(updateType) && oldVersion.contains(this.version)) {
                        String updateUrl = String.valueOf(result.get("updateUrl"));
                        RequestDialog2.show(getHoldingActivity(), updateMsg, getString(R.string.just_update), getString(R.string.not), new RequestDialog2.RequestDialogListener2() {
                            @Override
                            public void accept(boolean sure) {
                                if (sure) {
                                    Intent intent = new Intent(getHoldingActivity(), UpdateService.class);
                                    intent.putExtra("Key_App_Name", getString(R.string.app_name));
                                    intent.putExtra("Key_Down_Url", updateUrl);
                                    getHoldingActivity().startService(intent);
                                }
                            }

                        });
                    }
                    // Type "Q" uses the overload that takes only the accept label, so no decline
                    // text is passed.
                    if (!this.version.equals(version) && "Y".equals(updateFlag) && "Q".equals(updateType) && oldVersion.contains(this.version)) {
                        String updateUrl = String.valueOf(result.get("updateUrl"));
                        RequestDialog2.show(getHoldingActivity(), updateMsg, getString(R.string.just_update), new RequestDialog2.RequestDialogListener2() {

                            @Override
                            public void accept(boolean sure) {
                                if (sure) {
                                    Intent intent = new Intent(getHoldingActivity(), UpdateService.class);
                                    intent.putExtra("Key_App_Name", getString(R.string.app_name));
                                    intent.putExtra("Key_Down_Url", updateUrl);
                                    getHoldingActivity().startService(intent);
                                }
                            }
                        });
                    }
                }
                break;
            case url1:
                if (Message.equals("1")) {
                    // Copies each pushed message into a LocalMessage for the current user, with
                    // deleteFlag, readed and clicked set to 0.
                    HashMap msgHash = new HashMap();
                    HashMap hashMap = (HashMap) object;
                    msgList = (ArrayList) hashMap.get("pushMsgList");
                    if (msgList.size() > 0) {
                        Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        newMsg=true;
                        SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
                        // Puts all inserts in one transaction so the batch is committed together
                        // when setTransactionSuccessful is followed by endTransaction.
                        systemMessageDB.mDb.beginTransaction();
                        for (int i = 0; i < msgList.size(); i++) {
                            hashMap = (HashMap) msgList.get(i);
                            LocalMessage localMessage = new LocalMessage();
                            localMessage.msgType = (Integer) hashMap.get("msgType");
                            localMessage.pushType = (Integer) hashMap.get("pushType");
                            localMessage.msgTitle = (String) hashMap.get("msgTitle");
                            localMessage.msgContent = (String) hashMap.get("msgContent");
                            localMessage.msgTime = (String) hashMap.get("msgTime");
                            localMessage.pushTime = (String) hashMap.get("pushTime");
                            localMessage.pushExtras = (String) hashMap.get("pushExtras");
                            localMessage.deleteFlag = 0;
                            localMessage.readed = 0;
                            localMessage.clicked = 0;
                            localMessage.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                            systemMessageDB.add(localMessage);
                        }
                        systemMessageDB.mDb.setTransactionSuccessful();
                        systemMessageDB.mDb.endTransaction();
                        systemMessageDB.close();
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(123);
        toScrollTips = false;
        mScrollTipsHandler.removeMessages(scrollTips);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent localIntent) {
        switch (requestCode) {
            //消息列表返回
            case 1:
                if(resultCode==Activity.RESULT_CANCELED){
                    // 获取未读消息数
                    int unReadCount = 0;
                    SystemMessageDB systemMessageDB = new SystemMessageDB(getContext());
                    unReadCount = systemMessageDB.findLocalMessageCount(ShareUtil.getString(getHoldingActivity(), "userid"), -1, 0);
                    systemMessageDB.close();
                    if (unReadCount > 0) {
                      newMsg=true;
                    } else {
                        newMsg=false;
                    }

                    // msgFalg shows whether the title is no longer transparent, which decides
                    // between the dark or orange icons and the white ones.
                    if (msgFalg) {
                        if (unReadCount > 0) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_orange).into(ivMsg);

                        }

                    } else {
                        if (unReadCount > 0) {
                            Picasso.with(getActivity()).load(R.drawable.msg_top_new_white).into(ivMsg);
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.msg_top).into(ivMsg);

                        }
                    }
                }

                break;
            default:
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    class ScrollTipsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case scrollTips:
                    int curIte = mViewPager.getCurrentItem();
                    int total = curIte + 1;
                    int itemCount = mFragmentPage.size();
                    // Wraps past the last page back to the first. For example, with 3 pages and
                    // page 2 selected, total becomes 3 and is reset to 0.
                    if (total >= itemCount) total = 0;
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(total);
                    }
                    if (toScrollTips) {
                        mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
                    }
                    break;
            }
        }

    }

    /**
     * The page count and pages come from mFragmentPage when requested, so replacing that list
     * changes what the adapter serves.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // 一共有多少个页面
        @Override
        public int getCount() {
            return mFragmentPage.size();
        }

        // 当前位置的页面
        @Override
        public Fragment getItem(int position) {
            return mFragmentPage.get(position);
        }
    }

}
