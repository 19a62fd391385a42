/*
 * Shows one gift handed in through the intent as a serialized map, and lets the user claim it.
 * initView fills the views from the map's keys. It starts a countdown to the map's dqsj time that
 * ticks once per second, and it registers two broadcast receivers; onDestroy stops the countdown
 * and unregisters both receivers. Depending on the intent's position extra, a click on the button
 * opens SubmitDataActivity or SelectAddressActivity, or posts a claim to GIFTURL. Response handles
 * the reply to that post by disabling the button and broadcasting refresh actions. Each receiver
 * shows the remaining count minus one and disables the button.
 */
package com.eltalia.Ui.community.userdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：礼品详情
 */
public class GiftDetailActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Path for the claim POST. Response matches this same literal path in its switch, so the two
     * strings must change together.
     */
    public static final String GIFTURL = "/userInfo/app/rankGiftOnline.shtml";
    private HashMap<String, Object> map;
    /**
     * Holds a single entry, the map's lptpx image path, and is shared with GiftDetailAdapter as
     * its backing list.
     */
    private ArrayList<String> giftDetailList = new ArrayList<>();
    private GiftDetailAdapter giftDetailAdapter;
    private ImageView ivTitle;
    private TextView tvName;
    private TextView tvSlogan;
    private TextView tvTime;
    private TextView tvInstructions;
    private RecyclerView rcvDetail;
    private Button btReceive;
    /**
     * The intent's position extra, read once in onCreate. It decides whether the detail section is
     * hidden; onClick reads the extra again to choose its route.
     */
    private String position;
    /**
     * Created when the activity is constructed on the main thread, so the countdown runnable runs
     * there and may update tvTime directly.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private TextView tvConditions;
    private TextView tvRemain;
    private MyBroadCastReceiver myBroadCastReceiver;
    private MyBroadCastReceiver2 myBroadCastReceiver2;
    private View lineGiftDetail;
    private LinearLayout llGiftDetail;
    /**
     * Set only just before the claim POST, so that Response can parse it into the index it
     * broadcasts.
     */
    private String clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("礼品详情");
        setRightVisibity(false);
        setContentView(R.layout.activity_gift_detail);
        ExitUtil.getInstance().addActivity(this);
        // May be null when the extra is absent; the checks in initView and onClick handle null.
        position = getIntent().getStringExtra("position");
        Log.i("position", "    " + position);
        // Must run after setContentView, because initView looks up its views in
        // activity_gift_detail.
        initView();
    }

    private void initView() {
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSlogan = (TextView) findViewById(R.id.tv_slogan);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvInstructions = (TextView) findViewById(R.id.tv_instructions);
        rcvDetail = (RecyclerView) findViewById(R.id.rcv_detail);
        tvConditions = (TextView) findViewById(R.id.tv_conditions);
        tvRemain = (TextView) findViewById(R.id.tv_remain_howmuch);
        lineGiftDetail = findViewById(R.id.line_gift_detail);
        llGiftDetail = (LinearLayout) findViewById(R.id.ll_gift_detail);
        btReceive = (Button) findViewById(R.id.bt_receive);
        btReceive.setOnClickListener(this);

        // The map must be present and hold every key read below; a null map throws
        // NullPointerException at the first get. The receivers and onClick read this field again
        // later.
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("rankGiftList");

        String lptpy = (String) map.get("lptpy");
        Picasso.with(this).load("http://img.example:8888/" + lptpy).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivTitle);
        tvName.setText((String) map.get("lpmc"));
        tvSlogan.setText((String) map.get("lpjs"));

        String result = "仅剩" + map.get("lpkc") + "份";
        SpannableStringBuilder spannableStringBuilder = null;
        String lpkc = (String) map.get("lpkc");
        spannableStringBuilder = new SpannableStringBuilder(result);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red2));
        // The span covers only the digits. For example, lpkc "12" gives "仅剩12份", and the span from
        // 2 to 4 colours "12" in red2.
        spannableStringBuilder.setSpan(foregroundColorSpan, 2, lpkc.length() + 2, spannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRemain.setText(spannableStringBuilder);

        //领取条件
        String lpdj = (String) map.get("lpdj");
        // A switch on a null String throws NullPointerException, so lpdj must be set. An unmatched
        // code leaves tvConditions as the layout defines it.
        switch (lpdj) {
            case "A_XSSL":
                tvConditions.setText("LV.0用户专享");
                break;
            case "B_SXXF":
                tvConditions.setText("LV.1用户专享");
                break;
            case "C_YXXF":
                tvConditions.setText("LV.2用户专享");
                break;
            case "D_EXXF":
                tvConditions.setText("LV.3用户专享");
                break;
            case "E_SXXF":
                tvConditions.setText("LV.4用户专享");
                break;
            case "F_SXXF":
                tvConditions.setText("LV.5用户专享");
                break;
            case "G_WXXF":
                tvConditions.setText("LV.6用户专享");
                break;
            case "H_TXF":
                tvConditions.setText("LV.7用户专享");
                break;
            case "I_CJXF":
                tvConditions.setText("LV.8用户专享");
                break;
        }
        //  礼品状态:0不可领1已领2点击领取3已过期4已领完
        switch ((int) (map.get("lqzt"))) {
            case 0:
                btReceive.setText("不可领取");
                btReceive.setClickable(false);
                btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                break;
            case 1:
                btReceive.setText("已领取");
                btReceive.setClickable(false);
                btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                break;
            case 2:
                btReceive.setText("点击领取");
                btReceive.setClickable(true);
                btReceive.setBackgroundResource(R.drawable.bg_dialog_green);
                break;
            case 3:
                btReceive.setText("已过期");
                btReceive.setClickable(false);
                btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                break;
            case 4:
                btReceive.setText("已领完");
                btReceive.setClickable(false);
                btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                break;
        }

        //计算过期时间
        String dqsj = String.valueOf(map.get("dqsj"));
        if ("".equals(dqsj) || "0".equals(dqsj)) {
            tvTime.setText("0天0时0分0秒");
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final long overduTime = sdf.parse(dqsj).getTime();
                long currentTime = System.currentTimeMillis();
                // Whole seconds until expiry, truncated by the integer division.
                final int resultSecond = (int) ((overduTime - currentTime) / 1000);
                // At or past expiry the text shows all zeros and no countdown is posted.
                if ((currentTime - overduTime) >= 0) {
                    tvTime.setText("0天0时0分0秒");
                } else {
                    // Splits the seconds into days, hours, minutes and seconds. For example, 90061
                    // s gives day 1; 90061 % 86400 = 3661 gives 1 hour; 3661 % 3600 = 61 gives 1
                    // minute and 1 second.
                    int day = resultSecond / (24 * 3600);
                    int hours = (resultSecond % (24 * 3600)) / 3600;
                    int min = (resultSecond % (24 * 3600)) % 3600 / 60;
                    int second = (resultSecond % (24 * 3600)) % 3600 % 60;
                    tvTime.setText(day + "天" + hours + "时" + min + "分" + second + "秒");
                    // Copies resultSecond into its own counter i. Each run lowers i by one,
                    // redraws and reposts itself while i is above zero. When i reaches zero it
                    // stops without redrawing.
                    runnable = new Runnable() {
                        int i = resultSecond;

                        @Override
                        public void run() {
                            i--;
                            if (i > 0) {
                                int day = i / (24 * 3600);
                                int hours = (i % (24 * 3600)) / 3600;
                                int min = (i % (24 * 3600)) % 3600 / 60;
                                int second = (i % (24 * 3600)) % 3600 % 60;
                                tvTime.setText(day + "天" + hours + "时" + min + "分" + second + "秒");
                                handler.postDelayed(this, 1000);
                            } else {
                                handler.removeCallbacks(this);
                            }
                        }
                    };
                    // The first tick comes one second later, because the starting value is already
                    // on screen.
                    handler.postDelayed(runnable, 1000);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        tvInstructions.setText((String) map.get("lpsm"));
        giftDetailList.add((String) map.get("lptpx"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvDetail.setLayoutManager(linearLayoutManager);
        giftDetailAdapter = new GiftDetailAdapter(this, giftDetailList);
        rcvDetail.setAdapter(giftDetailAdapter);

        // For positions "0" and "2" the separator line, the detail block and the image list are
        // hidden.
        if (position != null && (position.equals("0") || position.equals("2"))) {
            lineGiftDetail.setVisibility(View.GONE);
            llGiftDetail.setVisibility(View.GONE);
            rcvDetail.setVisibility(View.GONE);
        } else {
            lineGiftDetail.setVisibility(View.VISIBLE);
            llGiftDetail.setVisibility(View.VISIBLE);
            rcvDetail.setVisibility(View.VISIBLE);
        }
        // Both receivers are registered after map is read, since their onReceive methods read map.
        // onDestroy unregisters them.
        IntentFilter intentFilter = new IntentFilter("cn.refresh.img.state");
        myBroadCastReceiver = new MyBroadCastReceiver();
        registerReceiver(myBroadCastReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter("cn.refresh.giftNumber");
        myBroadCastReceiver2 = new MyBroadCastReceiver2();
        registerReceiver(myBroadCastReceiver2,intentFilter2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // runnable is assigned only when a countdown was started.
        handler.removeCallbacks(runnable);
        unregisterReceiver(myBroadCastReceiver);
        unregisterReceiver(myBroadCastReceiver2);
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only code "1" is handled; any other reply changes nothing on this screen.
        if ("1".equals(code)) {
            switch (url) {
                case "/userInfo/app/rankGiftOnline.shtml":
                    UiUtils.getSingleToast(this, msg);
                    btReceive.setClickable(false);
                    btReceive.setText("已领取");
                    btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                    Intent intent = new Intent();
                    intent.setAction("cn.refreshYLQ.action");
                    // clickPosition is "0" or "2" here, because onClick sets it only on the branch
                    // that posts to GIFTURL.
                    intent.putExtra("index", Integer.parseInt(clickPosition));
                    sendBroadcast(intent);

                    // A second broadcast with no extras.
                    Intent intent11 = new Intent();
                    intent11.setAction("cn.refresh.my.level");
                    sendBroadcast(intent11);
                    break;
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击领取
            case R.id.bt_receive:
                // Reads the extra again into a local that hides the field of the same name.
                String position = getIntent().getStringExtra("position");
                if (position != null) {
                    // "ndjc" and "4" open SubmitDataActivity. "0" and "2" post the claim directly.
                    // Any other non-null value opens SelectAddressActivity, and null does nothing.
                    if (position.equals("ndjc") || position.equals("0") || position.equals("2") || position.equals("4")) {

                        if (!position.equals("0") && !position.equals("2")) {
                            Intent intent = new Intent(this, SubmitDataActivity.class);
                            intent.putExtra("lpid", (String) map.get("lpid"));
                            intent.putExtra("position", getIntent().getStringExtra("position"));
                            startActivity(intent);
                        } else {
                            //请求网络
                            clickPosition = position;
                            String lpid = (String) map.get("lpid");
                            String userid = ShareUtil.getString(this, "userid");
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("userId", userid);
                            hashMap.put("id", lpid);
                            // Passes the clicked view to PostJson; the reply comes back through
                            // Response with GIFTURL as url.
                            getJsonUtil().PostJson(this, GIFTURL, hashMap, v);
                        }
                    } else {
                        Intent intent = new Intent(this, SelectAddressActivity.class);
                        intent.putExtra("lpid", (String) map.get("lpid"));
                        intent.putExtra("position", getIntent().getStringExtra("position"));
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    /**
     * Handles "cn.refresh.giftNumber". It computes the map's original lpkc minus one and greys out
     * the button in both branches.
     */
    private class MyBroadCastReceiver2 extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.refresh.giftNumber")) {
                int lpkc = Integer.parseInt((String) map.get("lpkc"));
                String resultNumber =""+(lpkc - 1);
                    Log.i("resultNumber", "    " + resultNumber);
                    // For example, lpkc "1" gives 0 and shows "已领完，明日再来". lpkc "5" gives "仅剩4份",
                    // where the span 2 to 3 colours the digit 4.
                    if (Integer.parseInt(resultNumber) <= 0) {
                        tvRemain.setText("已领完，明日再来");
                        tvRemain.setTextColor(context.getResources().getColor(R.color.red2));
                        btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                        btReceive.setText("已领取");
                        btReceive.setClickable(false);

                    }else {
                        String result = "仅剩" + resultNumber + "份";
                        SpannableStringBuilder spannableStringBuilder = null;
                        spannableStringBuilder = new SpannableStringBuilder(result);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red2));
                        spannableStringBuilder.setSpan(foregroundColorSpan, 2, resultNumber.length() + 2, spannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvRemain.setText(spannableStringBuilder);
                        btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                        btReceive.setText("已领取");
                        btReceive.setClickable(false);
                    }

            }
        }
    }
        /**
         * Handles "cn.refresh.img.state" with the same count logic as MyBroadCastReceiver2.
         */
        private class MyBroadCastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("cn.refresh.img.state")) {
                    int lpkc = Integer.parseInt((String) map.get("lpkc"));
                    String resultNumber =""+(lpkc - 1);

                    Log.i("resultNumber", "    " + resultNumber);
                    if (Integer.parseInt(resultNumber) <= 0) {
                        tvRemain.setText("已领完，明日再来");
                        tvRemain.setTextColor(context.getResources().getColor(R.color.red2));
                        btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                        btReceive.setText("已领取");
                        btReceive.setClickable(false);

                    }else {
                        String result = "仅剩" + resultNumber + "份";
                        SpannableStringBuilder spannableStringBuilder = null;
                        spannableStringBuilder = new SpannableStringBuilder(result);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red2));
                        spannableStringBuilder.setSpan(foregroundColorSpan, 2, resultNumber.length() + 2, spannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvRemain.setText(spannableStringBuilder);
                        btReceive.setBackgroundResource(R.drawable.bg_dialog_gray);
                        btReceive.setText("已领取");
                        btReceive.setClickable(false);
                    }

                }
            }
        }
    }
