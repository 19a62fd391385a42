/*
 * Shows one membership privilege described by Intent extras and lays out the screen by its code: a
 * list of level gifts, a prompt to bind a driving licence, a button to apply as moderator, or
 * plain text. Claimable gift rows either post a claim request or open GiftDetailActivity, and
 * server replies come back through Response, keyed by request path. Three receivers are registered
 * in initView and unregistered in onDestroy. Each receiver lets another screen mark a gift row as
 * received by routing into markGiftReceived, which edits the shared rankGiftList and refreshes the
 * adapter. clickPosition carries the tapped row from the click to the asynchronous claim reply.
 */
package com.eltalia.Ui.community.userdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.swz.ModeratorSucceedActivity;
import com.eltalia.Ui.community.swz.SWZPhoneNumberActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPrivilegeActivity extends JsonActivity {

    /**
     * Chooses the layout branch in initView: "djlp" shows the gift list, "srzf" or "srjffb" the
     * licence prompt, "sqbz" the moderator button, and any other value or null shows plain detail
     * text.
     */
    private String tqdm;
    private String name;
    private String detail;
    private String image;
    private String dj;
    /**
     * Defaults to 0 when the extra is absent. 0 and 1 pick the status image and, in the "sqbz"
     * branch, whether the apply button shows; any other value shows neither image nor button.
     */
    private int isGet;
    private String tqsm;
    private ImageView ivPicture, ivIsGet;
    private TextView tvName, tvDetail;
    private TextView tvNeedLevel;
    private MyBroadCastReceiver myBroadCastReceiver;
    private MyBroadCastReceiverImg mBroadCastReceiverImg;
    private LinearLayout llGiftDetail;
    private RecyclerView recyclerView;
    private RelativeLayout rlButton;
    private LinearLayout llPrivilegeDetail;
    private TextView tvDetail2;
    private Button button;
    /**
     * Read from shared preferences in onCreate; null or empty makes the licence branch show the
     * bind button.
     */
    private String jszh;

    // 礼品上的几个控件

    private ArrayList<HashMap<String, Object>> rankGiftList;
    /**
     * Non-null only when a non-empty gift list was shown, so parseGiftPosition treats it as the
     * signal that rows exist.
     */
    private LinearLayoutManager manager;
    private MyRankGiftAdapter myRankGiftAdapter;
    /**
     * Also used as a case label in Response, so it must remain a compile-time constant string.
     */
    public static final String GIFTURL = "/userInfo/app/rankGiftOnline.shtml";
    /**
     * Set just before the claim POST and read when the reply arrives; if two rows are claimed
     * before the first reply, both replies mark the later row.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprivilege);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("我的特权");
        Intent intent = getIntent();
        tqdm = intent.getStringExtra("tqdm");
        name = intent.getStringExtra("name");
        detail = intent.getStringExtra("detail");
        image = intent.getStringExtra("image");
        dj = intent.getStringExtra("dj");
        isGet = intent.getIntExtra("isGet", 0);
        tqsm = intent.getStringExtra("tqsm");
        // Read before initView because the licence branch decides button visibility from it.
        jszh = ShareUtil.getString(MyPrivilegeActivity.this,"jszh");
        initView();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_privilege_name);
        tvDetail = (TextView) findViewById(R.id.tv_privilege_detail);
        ivPicture = (ImageView) findViewById(R.id.iv_privilege_picture);
        ivIsGet = (ImageView) findViewById(R.id.iv_privilege_isGet);
        tvNeedLevel = (TextView) findViewById(R.id.tv_need_level);
        llGiftDetail = (LinearLayout) findViewById(R.id.ll_gift_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlButton = (RelativeLayout) findViewById(R.id.rl_button);
        llPrivilegeDetail = (LinearLayout) findViewById(R.id.ll_privilege_detail);
        tvDetail2 = (TextView) findViewById(R.id.tv_privilege_detail2);
        button = (Button) findViewById(R.id.button);

        // 判断这个是不是礼品，如果是的话，要布局要变化
        if (tqdm != null && tqdm.equals("djlp")) {
            llPrivilegeDetail.setVisibility(View.GONE);
            rlButton.setVisibility(View.GONE);
            llGiftDetail.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A missing extra leaves the list null, so the RecyclerView stays visible but gets no
            // adapter or layout manager.
            rankGiftList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("rankGiftList");
            if (rankGiftList != null && rankGiftList.size() > 0) {
                manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                myRankGiftAdapter = new MyRankGiftAdapter(this, rankGiftList);
                myRankGiftAdapter.setOnItemClickListener(new MyGridViewItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The clicked view must be a TextView; its label selects the action, and
                        // labels other than these two do nothing.
                        String text = ((TextView) v).getText().toString().trim();
                        if (text.equals("可领取")) {

                            clickPosition = position;

                            HashMap<String, Object> map = rankGiftList.get(position);
                            // Only rows with lqzt 2 act. lplx must then be an Integer for the
                            // cast: 1 posts the claim directly with the user id and gift id, 2
                            // opens the detail screen with the numeric row index, and 3 opens it
                            // with "ndjc", which is not a number, so parseGiftPosition yields -1
                            // for it.
                            if (map.get("lqzt") != null && (int) map.get("lqzt") == 2) {
                                if ((int) map.get("lplx") == 1) {
                                    String lpid = (String) map.get("lpid");
                                    String userid = ShareUtil.getString(MyPrivilegeActivity.this, "userid");
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("userId", userid);
                                    hashMap.put("id", lpid);
                                    // The clicked view is handed to PostJson along with the
                                    // request; the reply is routed to Response under GIFTURL.
                                    getJsonUtil().PostJson(MyPrivilegeActivity.this, GIFTURL, hashMap, v);
                                } else if ((int) map.get("lplx") == 2) {
                                    Intent intent = new Intent(MyPrivilegeActivity.this, GiftDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("rankGiftList", map);
                                    bundle.putString("position", position + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ((int) map.get("lplx") == 3) {
                                    Intent intent = new Intent(MyPrivilegeActivity.this, GiftDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("rankGiftList", map);
                                    bundle.putString("position", "ndjc");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        } else if (text.equals("不可领")) {
                            UiUtils.getSingleToast(MyPrivilegeActivity.this, "未达到领取条件");
                        }
                    }

                    @Override
                    public void onItemLayoutClick(View v, int position) {
                        HashMap<String, Object> map = rankGiftList.get(position);
                        Intent intent = new Intent(MyPrivilegeActivity.this, GiftDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("rankGiftList", map);
                        bundle.putString("position", position + "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                // The adapter is attached only after its listener is set, so every row's clicks
                // reach the handlers above.
                recyclerView.setAdapter(myRankGiftAdapter);
            }
        }
        // 其余
        else {
            if (tqdm != null && (tqdm.equals("srzf") || tqdm.equals("srjffb"))) {
                llGiftDetail.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                llPrivilegeDetail.setVisibility(View.VISIBLE);
                String rzjsz = ShareUtil.getString(MyPrivilegeActivity.this,"rzjsz");
                // Shows the bind button only when no licence number is stored; otherwise the
                // button area stays hidden.
                if (jszh==null||jszh.length()==0) {
                    rlButton.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyPrivilegeActivity.this,BindDrivingLicenseActivity.class);
                            startActivity(intent);
                        }
                    });
                }else{
                    rlButton.setVisibility(View.GONE);
                }
                tvDetail2.setText(tqsm);
            } else if(tqdm != null && tqdm.equals("sqbz")){
                llGiftDetail.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                llPrivilegeDetail.setVisibility(View.VISIBLE);
                String userType = ShareUtil.getString(MyPrivilegeActivity.this, "userType");
                // Only an obtained privilege (isGet 1) gets the "申请版主" apply button.
                if (isGet == 1) {
                    rlButton.setVisibility(View.VISIBLE);
                    button.setText("申请版主");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //申请版主
                            Car car = new Car();
                            car.userid = ShareUtil.getString(MyPrivilegeActivity.this, "userid");
                            // Sends a Car carrying only the user id; the reply is handled in the
                            // second case of Response.
                            getJsonUtil().PostJson(MyPrivilegeActivity.this, "/topic/app/applyModerator.shtml", car);
                        }
                    });
                } else if (isGet == 0) {
                    rlButton.setVisibility(View.GONE);
                }
                tvDetail2.setText(tqsm);

            } else {
                llGiftDetail.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                rlButton.setVisibility(View.GONE);
                llPrivilegeDetail.setVisibility(View.VISIBLE);
                tvDetail2.setText(tqsm);
            }
        }
        tvName.setText(name);
        tvDetail.setText(detail);
        // Loads the image path appended to a fixed image-server base, with a loading placeholder
        // and an error drawable on failure.
        Picasso.with(this).load("http://images.example:8888/" + image).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivPicture);
        if (isGet == 0) {
            Picasso.with(this).load(R.drawable.img_notready_get).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivIsGet);
        } else if (1 == isGet) {
            Picasso.with(this).load(R.drawable.img_already_get).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivIsGet);
        }
        tvNeedLevel.setText("Lv" + dj);

        // 注册广播
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("cn.refresh.giftNumber");
        registerReceiver(myBroadCastReceiver, intentFilter);

        mBroadCastReceiverImg = new MyBroadCastReceiverImg();
        IntentFilter intentFilterImg = new IntentFilter("cn.refresh.img.state");
        registerReceiver(mBroadCastReceiverImg, intentFilterImg);

        // 注册刷新领取状态的广播
        IntentFilter intentFilterYLQ = new IntentFilter("cn.refreshYLQ.action");
        registerReceiver(mRefreshYLQReceiver, intentFilterYLQ);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case GIFTURL:
                // Prefixing "" turns a null code into "null", which falls to the last branch
                // instead of throwing. Every branch toasts msg; only "1" marks the tapped row
                // received and broadcasts a level refresh.
                if ("1".equals("" + code)) {
                    UiUtils.getSingleToast(MyPrivilegeActivity.this, msg);
                    // 在这里应该更新一下数据
                    markGiftReceived(clickPosition);

                    // 通知刷新等级
                    Intent intent = new Intent();
                    intent.setAction("cn.refresh.my.level");
                    sendBroadcast(intent);
                } else if ("0".equals("" + code)) {
                    UiUtils.getSingleToast(MyPrivilegeActivity.this, msg);
                } else {
                    UiUtils.getSingleToast(MyPrivilegeActivity.this, msg);
                }
                break;
            case "/topic/app/applyModerator.shtml":
                // The reply body is expected as a map. types "1" opens the success screen with its
                // remark, "0" opens the phone-number screen with bk "user", "-2" toasts msg, and
                // any other value does nothing.
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                if (code.equals("1")) {
                    if (map.get("types").toString().equals("1")) {
                        Intent intent = new Intent(this, ModeratorSucceedActivity.class);
                        intent.putExtra("remark", map.get("remark").toString());
                        intent.putExtra("types", map.get("types").toString());
                        startActivity(intent);
                    } else if (map.get("types").toString().equals("0")) {
                        Intent intent = new Intent(this, SWZPhoneNumberActivity.class);
                        intent.putExtra("bk", "user");
                        startActivity(intent);
                    } else if (map.get("types").toString().equals("-2")) {
                        UiUtils.getSingleToast(this, msg);
                    }
                } else {
                    UiUtils.getSingleToast(MyPrivilegeActivity.this, msg);
                }
                break;
        }
    }

    /**
     * 在onDestroy的时候要取消注册广播了
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册广播
        unregisterReceiver(myBroadCastReceiver);
        // Each receiver was registered exactly once in initView, so each is unregistered once
        // here.
        unregisterReceiver(mBroadCastReceiverImg);
        unregisterReceiver(mRefreshYLQReceiver);
    }

    /**
     * Marks row i as received and stores its stock minus one. lpkc is stored as a String and must
     * parse as an int. Stock is stored clamped at "0", so repeated decrements never leave a
     * negative count in the list. Only the stored row is changed; notifyDataSetChanged shows it
     * through the adapter, whether or not the row is laid out: "5" becomes "仅剩4份", while "1"
     * or less shows the sold-out text.
     */
    private void markGiftReceived(int i) {
        HashMap<String, Object> map = rankGiftList.get(i);
        int result = Integer.parseInt((String) map.get("lpkc")) - 1;
        map.put("lqzt", 1);
        if (result > 0) {
            map.put("lpkc", result + "");
        } else {
            map.put("lpkc", "0");
        }
        myRankGiftAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a position extra into a row index, or -1 when there is no shown list, the text is not
     * an integer, or it is out of range. With 5 rows, "3" gives 3 while "5", "-1" and "ndjc" give
     * -1.
     */
    private int parseGiftPosition(String position) {
        if (position == null || rankGiftList == null || manager == null) {
            return -1;
        }
        try {
            int value = Integer.parseInt(position);
            return (value >= 0 && value < rankGiftList.size()) ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 广播的接收类
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.refresh.giftNumber")) {
                String position = intent.getStringExtra("position");
                // Invalid or missing positions are ignored, so a broadcast sent when no gift list
                // is shown changes nothing.
                int curPosition = parseGiftPosition(position);
                if (curPosition < 0) {
                    return;
                }
                // 在这里应该更新一下数据
                markGiftReceived(curPosition);
            }
        }
    }

    /**
     * Does the same row update as MyBroadCastReceiver, then also broadcasts a level refresh, as a
     * successful in-screen claim does.
     */
    public class MyBroadCastReceiverImg extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.refresh.img.state")) {
                String position = intent.getStringExtra("position");
                int curPosition = parseGiftPosition(position);
                if (curPosition < 0) {
                    return;
                }
                markGiftReceived(curPosition);
                Intent levelIntent = new Intent();
                levelIntent.setAction("cn.refresh.my.level");
                sendBroadcast(levelIntent);
            }
        }
    }

    private BroadcastReceiver mRefreshYLQReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.refreshYLQ.action")) {
                // Takes an int index instead of a string; a missing extra defaults to 0, so such a
                // broadcast marks the first row when rows exist.
                int index = intent.getIntExtra("index", 0);
                // An empty or null list, or an out-of-range index, returns before markGiftReceived
                // could fail on it.
                if (rankGiftList == null || index < 0 || index >= rankGiftList.size()) {
                    return;
                }
                Log.i("refreshYLQ", "     " + index);
                // 在这里应该更新一下数据
                markGiftReceived(index);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
