/*
 * Runs one timed lawyer-consultation chat: it loads the session's stored messages into a
 * RecyclerView, sends text and photos through IMHelper, and appends incoming IMinfo events from
 * EventBus that belong to the current SessionId. handleIntent reads the session extras and calls
 * getLawyerInfo; Response then receives each server reply keyed by its request path, and the
 * lawyer-info reply sets the title, adapter avatar data and the seconds left in `time`. A single
 * TimerTask counts `time` down once a second on the Timer thread and posts display changes to
 * mHandler on the main thread. When time runs out, the renew button's request leads either to
 * ConsultActivity or to PayActivity and endOrder. A successful endOrder restarts this screen with
 * the new session id.
 */
package com.eltalia.Ui.Lawyer;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Adapter.ChattingAdapter;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.EvaluateDialog4;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.Lawyer.Info.OrderInfo;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 法律咨询
 */

public class ChattingActivity extends JsonActivity implements View.OnClickListener {
    /**
     * ll_remaining_time shows the live countdown; ll_remaining_time_2 takes its place when
     * SEND_TIMESUP is handled and is hidden again after a renewal result.
     */
    private LinearLayout ll_remaining_time,ll_remaining_time_2;//剩余时间布局
    private LinearLayout my_edit_content_2;
    private TextView tv_remaining_time;//剩余时间
    private EditText editText;
    private Button btnSend;
    private ImageView chatting_iv;
    /**
     * The timer task writes hour, minute and million as zero-padded parts (million holds the
     * seconds part), and mHandler joins them as "hh:mm:ss"; noClose is only checked for null in
     * onCreate.
     */
    private String hour,minute,million,noClose;
    private RecyclerView recyclerView;
    private ChattingAdapter chattingAdapter;
    private Button chatting_xufei;
    /**
     * Raw numbers from which the timer task builds the padded strings above.
     */
    private int hours,minutes,millions;
    /**
     * Created in onCreate and cancelled in onDestroy; mTask runs on it at most once, started by
     * chattingTime.
     */
    private Timer timer;
    //启动相机，调用相册
    private LinearLayout tv_photo,camear;
    private IMHelper imHelper;

    /**
     * The same list is handed to ChattingAdapter, so adding to it in onEvent and calling
     * notifyDataSetChanged is enough to show a new message.
     */
    private List<IMinfo> hashMapList;
    private String to , lawyerPic, lawyerId ,SessionId ,lawyerName;
    /**
     * Points to the live screen so other screens can reach it; onDestroy clears it only if it
     * still points to this instance, so a newer instance that has already replaced it is kept.
     */
    public static ChattingActivity instance = null;

    private Button button;

    private SlidingDrawer slidingdrawer;
    private RelativeLayout content;      // 抽屉页中的内容
    /**
     * Read by the timer task at time-up: the unresolved dialog is skipped only when this equals
     * "0".
     */
    private String Residualtime; //发送剩余对话时间

    /**
     * Parsed with Integer.parseInt at time-up; a value below 1 allows the unresolved dialog, and
     * an empty value stops the time-up layout from being posted.
     */
    private String count;   //欠费次数

    /**
     * The what codes below belong to mHandler, not to activity results, so SCROLL_WEIT sharing the
     * value 9 with PREVIEW_PHOTO does not clash.
     */
    private static final int SCROLL_WEIT = 9;
    private static final int TIME_BACKCOLOR = 7;   //剩余时间小于五分钟
    private static final int SEND_TIME = 3;  //剩余时间
    private static final int SEND_DIALOG = 4;  //没有解决弹框
    private static final int SEND_TIMESUP = 5;  //剩余时间为0xufei弹框
    private static final int COMPLAN_MORE = 6;

    private CameraUtil cameraUtil;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int PAY = 111;
    private static final int XUFEI_CODE = 8;

    private MessageDB messageDB;

    /**
     * Server paths for requests; each path is also the requestCode string that Response switches
     * on.
     */
    private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";
    private static final String RELAWYER = "/lawyerBasic/app/renew.shtml";                   //再次联系律师

    private static final String QUERYLAWYERINFO = "/lawyerBasic/app/queryLawyerInfo.shtml";
    /**
     * Stored when the renew reply carries an order, then sent back in the Car body once
     * PayActivity returns RESULT_OK.
     */
    private String orderId;
    /**
     * Set to true by the renew button and copied into the ConsultActivity bundle; when it comes
     * from the intent, onCreate skips the opening question.
     */
    private boolean isXuFei;  //是否是续费状态

    private final String COMPLAINTSLAWYER = "/lawyerBasic/app/complaintsLawyer.shtml";//投诉
    private String photoPath;
    private MyLawyerEditText my_edit_content;
    /**
     * Request code for RewardActivity; onActivityResult has no case for it, so that result is
     * ignored.
     */
    private int PREVIEW_PHOTO = 9;
    /**
     * Cleared the first time the countdown is within five minutes, so the warning background is
     * posted only once for each activity instance.
     */
    boolean colorflag = true;
    boolean timesup = false;  //是否到时间

    /**
     * Views and helpers must be set up before the stored messages are loaded and the opening
     * question is sent, because both use messageDB, imHelper and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        ExitUtil.getInstance().addActivity(this);
        instance = this;
        timer = new Timer();
        editText = (EditText) findViewById(R.id.edit_content);        //输入框
        my_edit_content_2 = (LinearLayout) findViewById(R.id.my_edit_content_2);//续费输入框
        //续费
        chatting_xufei = (Button) findViewById(R.id.chatting_xufei);
        chatting_xufei.setOnClickListener(this);
        my_edit_content_2.setVisibility(View.GONE);

        my_edit_content = (MyLawyerEditText) findViewById(R.id.my_edit_content); //选择输入框

        EventBus.getDefault().register(this);

        btnSend = (Button) findViewById(R.id.btn_send);        //发送
        btnSend.setOnClickListener(this);

        tv_photo = (LinearLayout) findViewById(R.id.image_from_camera);
        tv_photo.setOnClickListener(this);

        camear = (LinearLayout) findViewById(R.id.image_from_album);
        camear.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getTvBaseRight().setVisibility(View.GONE);
        messageDB = new MessageDB(this);
        imHelper = new IMHelper(this);
        cameraUtil = new CameraUtil(this);

        // Loads stored messages for the current session; when SessionId is null the key "999" is
        // used instead.
        if (SessionId != null) {

            Log.i("hashMapList","   SessionId不为空    ");
            hashMapList = messageDB.findMsg(SessionId);
        }else {
            Log.i("hashMapList","   SessionId为空    ");
            hashMapList = messageDB.findMsg("999");
        }

        // Opening the chat marks the loaded session's messages as read, using the session id from
        // the first stored message.
        if (hashMapList != null&&hashMapList.size()!=0) {
            messageDB.updateReaded(hashMapList.get(0).sessionID);
        }

        if (hashMapList != null) {

            for (int i = 0; i < hashMapList.size(); i++) {
                Log.i("hashMapList","    hashMapList的值    "+hashMapList.get(i).toString());
            }


        }
        chattingAdapter = new ChattingAdapter(ChattingActivity.this, hashMapList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChattingActivity.this, OrientationHelper.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chattingAdapter);       //设置适配器
        // With at least one message, the list scrolls to the last item now and again one second
        // later through SCROLL_WEIT, which repeats the scroll after the delay.
        if (recyclerView.getAdapter().getItemCount() - 1 >= 0  && hashMapList.size() > 0) {
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = SCROLL_WEIT;
                    mHandler.sendMessage(msg);
                }
            }, 1000);
        }
        ll_remaining_time = (LinearLayout) findViewById(R.id.ll_remaining_time);
        tv_remaining_time = (TextView) findViewById(R.id.tv_remaining_time);
        ll_remaining_time_2 = (LinearLayout) findViewById(R.id.ll_remaining_time_2);
        //slidingDrawer
        chatting_iv = (ImageView) findViewById(R.id.chatting_iv);
        slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        content = (RelativeLayout) findViewById(R.id.content);
        /**
         * 给抽屉页添加点击事件
         */
        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (slidingdrawer.isShown()) {
                    slidingdrawer.animateClose();
                }
            }
        });
        /**
         *  SlidingDrawer的关闭事件监听
         */
        slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                chatting_iv.setImageResource(R.drawable.arrow2);
            }
        });
        /**
         * SlidingDrawer的打开事件监听
         */
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                chatting_iv.setImageResource(R.drawable.chatting_arrow);


            }

        });

        /**
         * SlidingDrawer的监听滚动事件
         */
        slidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            public void onScrollStarted() {

            }

            public void onScrollEnded() {

            }
        });


        Log.i("noClose","    "+isXuFei);
        // Only a first entry (not a renewal and no NoClose extra) sends an opening message: the
        // question text saved under the user id plus "laywerContent", posted as type 0 (text).
        if (!isXuFei&&noClose==null) {
            Log.i("isXuFei","   首次进入页面   ");
            Log.i("hashMapList","   首次进入页面发送问题消息    ");
            String laywerContent = ShareUtil.getString(this, ShareUtil.getString(this, "userId") + "laywerContent");
            imHelper.IMPost(to, laywerContent, SessionId, 0);
        }

        // The title back button calls the back handlers of the list and select screens if they are
        // still alive, then opens a new LawyerListActivity and closes this chat.
        getTitleBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LawyerListActivity.instance != null) {
                    LawyerListActivity.instance.getTitleBack().performClick();
                }
                if (SelectActivity.instance != null) {
                    SelectActivity.instance.getTitleBack().performClick();
                }
                startActivity(new Intent(ChattingActivity.this, LawyerListActivity.class));
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; after it the same title-back listener as in onCreate is
        // attached again.
        super.onBackPressed();
        getTitleBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LawyerListActivity.instance != null) {
                    LawyerListActivity.instance.getTitleBack().performClick();
                }
                if (SelectActivity.instance != null) {
                    SelectActivity.instance.getTitleBack().performClick();
                }
                startActivity(new Intent(ChattingActivity.this, LawyerListActivity.class));
                finish();
            }
        });
    }

    /**
     * Copies the session extras into fields and at once asks for the lawyer info; the reply fills
     * the title and starts or resets the countdown.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        isXuFei = intent.getBooleanExtra("isXuFei", false);
        to = intent.getStringExtra("to");
        SessionId = intent.getStringExtra("SessionId");
        lawyerName = intent.getStringExtra("lawyerName");
        noClose = intent.getStringExtra("NoClose");
        count = intent.getStringExtra("count");
        getLawyerInfo();
    }

    /**
     * Holds the last lawyer-info reply; it stays null until that reply arrives, and showalert,
     * complaint, Reward, the red-envelope listener and the complaint result all read from it.
     */
    private Map lawyermap;
    /**
     * Posts sessionId, the stored user id and type "1" to the query path, which is the same string
     * as QUERYLAWYERINFO, so the reply is handled by that case in Response.
     */
    public void getLawyerInfo() {
        Map paramap = new HashMap<>();
        paramap.put("sessionId", SessionId);
        paramap.put("userId", ShareUtil.getString(this, "userid"));
        paramap.put("type", "1");
        getJsonUtil().PostJson(this, "/lawyerBasic/app/queryLawyerInfo.shtml", paramap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After PayActivity returns RESULT_OK, the order kept in orderId is closed through
            // endOrder; Response then restarts this screen with the session id from the reply.
            case PAY:
                if (Activity.RESULT_OK == resultCode) {
                    Car car = new Car();
                    car.type = "1";
                    car.userId = ShareUtil.getString(this, "userid");
                    car.orderId = orderId;
                    getJsonUtil().PostJson(this, PAY_CHAT_URL, car);
                }
                break;
            // ConsultActivity returns the renewed session id: the live countdown and the normal
            // input box are shown again, and a new lawyer-info query resets `time`.
            case XUFEI_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    SessionId = data.getStringExtra("SessionId");
                    // This shows the last values the timer task wrote, until the new lawyer-info
                    // reply sets `time` and the next tick refreshes the text.
                    tv_remaining_time.setText(hour + ":" + minute + ":" + million);
                    ll_remaining_time_2.setVisibility(View.GONE);
                    ll_remaining_time.setVisibility(View.VISIBLE);
                    my_edit_content_2.setVisibility(View.GONE);
                    my_edit_content.setVisibility(View.VISIBLE);
                    getLawyerInfo();
                }
                break;
            // The complaint type chosen in Complaintactivity (the "type" extra) is posted as
            // contents together with the lawyer id from lawyermap and the current session.
            case COMPLAN_MORE:

                if (Activity.RESULT_OK == resultCode) {
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.lawerId = String.valueOf(lawyermap.get("lawyerId"));
                    orderInfo.userId = ShareUtil.getString(this, "userid");
                    orderInfo.contents = data.getStringExtra("type");
                    orderInfo.sessionId = SessionId;
                    getJsonUtil().PostJson(this, COMPLAINTSLAWYER, orderInfo);
                }
                break;

            // Camera result: the path comes from the Uri that cameraUtil created for the shot, and
            // is sent as message type 1 (image).
            case 2123:   //启动相机
                if (Activity.RESULT_OK == resultCode) {
                    photoPath = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    imHelper.IMPost(to, photoPath, SessionId, 1);
                }
                break;
            // Album result: the picked Uri from the returned intent is turned into a file path and
            // sent as an image message.
            case 1123:     //调用相册
                if (Activity.RESULT_OK == resultCode) {
                    photoPath = CameraUtil.getPath(this, data.getData());
                    imHelper.IMPost(to, photoPath, SessionId, 1);
                }
                break;
        }
    }

    /**
     * EventBus subscriber for incoming messages; it stays registered from onCreate until
     * onDestroy.
     */
    @Subscribe
    public void onEvent(IMinfo imInfo) {
        Log.i("TTTA",imInfo.sessionID+" "+SessionId);
        // Events for other sessions are ignored here; matching ones are appended to the shared
        // list, marked read and scrolled into view.
        if (imInfo.sessionID.equals(SessionId)) {

            hashMapList.add(imInfo);
            chattingAdapter.notifyDataSetChanged();
            Log.i("chattingAdapter","    hashMapList.size()    "+hashMapList.size());
            Log.i("chattingAdapter","chattingAdapter刷新了");
            messageDB.updateReaded(imInfo.sessionID);
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * flag "1" means the request succeeded, and requestCode is the request path; on any other flag
     * only the server message is shown as a toast.
     */
    @Override
    protected void Response(String msg, Object obj, String flag, String requestCode) {
        if (flag.equals("1")) {
            switch (requestCode) {
                case QUERYLAWYERINFO:
                    HashMap hashMap = (HashMap) obj;
                    lawyermap = hashMap;
                    setTitleText(hashMap.get("lawyerNickName") + "");
                    // sessionEndTime is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default
                    // time zone.
                    String _time = hashMap.get("sessionEndTime") + "";
                    lawyerPic = (String) hashMap.get("lawyerPic");
                    lawyerId = hashMap.get("lawyerId") + "";
                    chattingAdapter.setLawyerPic(lawyerPic);
                    chattingAdapter.setLawyerId(lawyerId);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
// new Date()为获取当前系统时间
                    try {
                        // Seconds left are end minus now, each in whole seconds: an end at
                        // 10:30:00 queried at 10:00:00 gives 1800; a past end time is clamped to
                        // 0.
                        Long end = df.parse(_time).getTime() / 1000;
                        Long now = new Date().getTime() / 1000;
                        Long endlong;
                        endlong = end - now;
                        // `time` is written under the mTask lock, and mTask.run is synchronized on
                        // the same object, so a reset never falls in the middle of a tick.
                        synchronized (mTask) {
                            time = Integer.valueOf(endlong.toString());
                            if(time<0){
                                time = 0;
                            }
                        }
                        // Starts the countdown on the first reply only; later replies (after a
                        // renewal) just reset `time`, and the running task picks the new value up
                        // on its next tick.
                        chattingTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The red-envelope action opens RewardActivity with the same extras as
                    // Reward(); it is attached only after lawyermap has been filled.
                    my_edit_content.setOnRedEnvelopeListener(new MyLawyerEditText.OnRedEnvelopeListener() {
                        @Override
                        public void onRedEnvelope(View v) {
                            Intent intnet = new Intent(ChattingActivity.this, RewardActivity.class);
                            intnet.putExtra("sessionid", SessionId);
                            intnet.putExtra("lawerid", String.valueOf(lawyermap.get("lawyerId")));
                            intnet.putExtra("lawerpic", String.valueOf(lawyermap.get("lawyerPic")));
                            intnet.putExtra("username", String.valueOf(lawyermap.get("lawyerNickName")));
                            intnet.putExtra("sessiontype", "1");
                            startActivityForResult(intnet,PREVIEW_PHOTO);
                        }
                    });
                    break;
                // Reply to the renew button: an empty or missing orderId leads to ConsultActivity
                // to set up a new consultation; otherwise the existing order goes to PayActivity.
                case RELAWYER://再次联系律师
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    Log.i("orderId","      "+map.get("orderId"));
                    if (map.get("orderId")==null||String.valueOf(map.get("orderId")).length() <= 0) {
                        Log.i("orderId","    orderId为空，跳转到ConsultActivity   ");
                        Intent intent = new Intent(this, ConsultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", ShareUtil.getString(this, "userid"));
                        bundle.putString("matchID", (String)map.get("matchId"));
                        if (map.get("questionId")!=null){
                            bundle.putString("questionId", (String)map.get("questionId"));
                        }
                        String photo = (String) map.get("photo");
                        String userName = ((String)map.get("userName"));  //律师名字
                        String workYear = ((String)map.get("workYear"));  //从业年限
                        ArrayList<HashMap<String, Object>> profession = (ArrayList<HashMap<String, Object>>) map.get("profession");
                        String costCredits = ((String)map.get("costCredits"));
                        String costMoney = ((String)map.get("costMoney"));
                        String serviceTotalTime = ((String)map.get("serviceTotalTime"));
                        String avaliableCardNum = ((String) map.get("avaliableCardNum"));
                        String avaliableCredits = ((String)map.get("avaliableCredits"));
                        String isValid = ((String) map.get("isValid"));  //律师是否可用


                        bundle.putString("userName", userName);
                        bundle.putString("workYear", (String)map.get("workYear"));
                        bundle.putString("address", (String)map.get("address"));
                        bundle.putString("matchId", (String)map.get("matchId"));
                        bundle.putString("lawerId", (String)map.get("lawerId"));
                        bundle.putString("photo", photo);
                        bundle.putString("orderType", "2");
                        bundle.putString("matchID", (String)map.get("matchId"));
                        bundle.putSerializable("profession", profession);

                        bundle.putString("costCredits", costCredits);
                        bundle.putString("costMoney", costMoney);
                        bundle.putString("serviceTotalTime", serviceTotalTime);
                        bundle.putString("avaliableCardNum", avaliableCardNum);
                        bundle.putString("avaliableCredits", avaliableCredits);
                        bundle.putString("isValid", isValid);
                        // lastActivity and isXuFei tell ConsultActivity that it was opened from
                        // this chat for a renewal; its result comes back under XUFEI_CODE.
                        bundle.putSerializable("lastActivity", "chatting");
                        if (isXuFei) {
                            bundle.putSerializable("isXuFei", true);
                        } else {
                            bundle.putSerializable("isXuFei", false);
                        }
                        // The renewal flag is only needed for this bundle and is cleared once it
                        // has been copied.
                        isXuFei = false;
                        intent.putExtra("type", "1");

                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, XUFEI_CODE);

                    }else {
                        Log.i("orderId","    orderId为空，跳转到PayActivity   ");
                        // This branch has a non-empty orderId; PayActivity gets it with money
                        // "0.0" and vipFlag true, and its result comes back under PAY.
                        Intent payTntent = new Intent(this, PayActivity.class);
                        payTntent.putExtra("money", "0.0");
                        payTntent.putExtra("content", map.get("content") + "");
                        payTntent.putExtra("payType", "dhzx");
                        payTntent.putExtra("orderID", (String) map.get("orderId"));
                        // Kept so that onActivityResult can send the same order to endOrder after
                        // payment.
                        orderId = (String) map.get("orderId");
                        payTntent.putExtra("vipFlag", true);
                        startActivityForResult(payTntent, PAY);


                    }




                    break;
                // A closed order yields a new sessionId; the chat restarts as a renewal so that
                // the new instance does not resend the opening question.
                case PAY_CHAT_URL:
                    if (flag.equals("1")) {
                        HashMap<String, Object> replyMap = (HashMap<String, Object>) obj;
                        Intent intent = new Intent(ChattingActivity.this, ChattingActivity.class);
                        intent.putExtra("to", to);
                        Log.i("isXuFei","   sessionId   "+replyMap.get("sessionId"));
                        intent.putExtra("SessionId",replyMap.get("sessionId")+"");
                        Alog.i("TTTA", "SessionId" + replyMap.get("sessionId"));
                        intent.putExtra("isXuFei",true);
                        intent.putExtra("lawyerName", lawyerName);
                        intent.putExtra("noClose", "noClose");
                        startActivity(intent);
                        // This instance finishes after starting its replacement; onDestroy then
                        // stops its timer and its EventBus registration.
                        finish();
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;

                // Reply to the complaint post sent from the COMPLAN_MORE result.
                case COMPLAINTSLAWYER:
                    Toast.makeText(this, "感谢您的评价！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }

        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No first fragment is used; the screen works from its own layout.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void preparetoCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread, then drops pending handler messages so that no queued
        // time-up or scroll message reaches the views after destroy.
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        // Unregisters the onEvent subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求权限回调
     *
     * @param requestCode
     *            请求权限的请求码
     * @param permissions
     *            请求的所有的权限
     * @param grantResults
     *            请求的权限的请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2664 comes from the album button (read and write storage), 2665 from the camera button
        // (camera and write storage); both need two granted results, so a single granted result
        // opens nothing.
        switch (requestCode) {
            case 2664:
                // An empty result array counts as denied and shows the settings dialog.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    PermissionAlertDialogUtils.showPermissionDialog(ChattingActivity.this,
                            "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                } else {
                    if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        PermissionAlertDialogUtils.showPermissionDialog(ChattingActivity.this,
                                "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                    } else {

                        // Reached only when both requested permissions were granted, and then
                        // opens the album.
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                                ) {
                            try {
                                cameraUtil.getImageFromAlbum();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }
                break;
            // Same checks as the album case, but success opens the camera.
            case 2665://   启动相机
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                PermissionAlertDialogUtils.showPermissionDialog(ChattingActivity.this,
                        "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
            } else {
                if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(ChattingActivity.this,
                            "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                } else {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            ) {
                        try {
                            cameraUtil.getImageFromCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:      //发送文本
                Log.i("btn_send","   IMPost发送消息  ");
                // Sends whatever is in the input box as a text message (type 0) and then clears
                // the box.
                imHelper.IMPost(to, editText.getText().toString(), SessionId, 0);
                editText.setText("");
                break;
            case R.id.image_from_camera:    //开启相机
                // The camera opens directly only if both camera and write-storage permissions are
                // already held; otherwise the request's result arrives in
                // onRequestPermissionsResult under 2665.
                if (
                         ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //通过这个方法进行授权申请
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2665);
                }

                break;
            case R.id.image_from_album:     //调用相册
                // The album needs read and write storage; a missing permission is requested under
                // 2664.
                if (
                        ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        cameraUtil.getImageFromAlbum();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //通过这个方法进行授权申请
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2664);
                }
                break;
            case R.id.chatting_xufei:     //续费框
                // Set before the renew request so that the RELAWYER reply can pass the renewal
                // state on to ConsultActivity.
                isXuFei = true;
                Map paramMap = new HashMap<>();
                paramMap.put("sessionID",SessionId);
                paramMap.put("type","1");
                getJsonUtil().PostJson(this, RELAWYER, paramMap,chatting_xufei);
                break;

        }
    }

    /**
     * Seconds left in the session; the timer task reads it and lowers it each tick, and Response
     * sets it under the mTask lock.
     */
    private int time;
    /**
     * Built with the no-argument constructor while the activity is being created, so it handles
     * messages on the main thread; the timer thread only posts what codes to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_TIME:
                    tv_remaining_time.setText(hour + ":" + minute + ":" + million);
                    break;
                case SEND_DIALOG:
                    showalert();
                    break;
                // Time-up swaps the countdown bar and the input box for their renewal versions;
                // the XUFEI_CODE result swaps them back.
                case SEND_TIMESUP:
                    tv_remaining_time.setText("00:00:00");
                    ll_remaining_time_2.setVisibility(View.VISIBLE);
                    ll_remaining_time.setVisibility(View.GONE);
                    my_edit_content_2.setVisibility(View.VISIBLE);
                    my_edit_content.setVisibility(View.GONE);
                    break;
                // Warning background used when five minutes or less remain.
                case TIME_BACKCOLOR:
                    ll_remaining_time.setBackgroundResource(R.drawable.border_btn3);
                    break;
                case SCROLL_WEIT: //延迟滚动到底部
                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    break;
            }
        }
    };

    /**
     * Runs once a second from chattingTime; its run is synchronized on the task itself, the same
     * lock Response takes when it resets `time`.
     */
    TimerTask mTask = new TimerTask() {
        @Override
        public synchronized void run() {
            // After the zero tick `time` is -1, so further ticks do nothing until a new
            // lawyer-info reply sets it again.
            if (time < 0) {
                return;
            }
            // Splits the seconds for display: 3725 gives hours 1, minutes 62 % 60 = 2 and
            // remainder 5, shown as "01:02:05"; a single digit gets a leading zero, while 100
            // hours or more shows three digits.
            hours = time / 3600;
            minutes = (time / 60) % 60;
            millions = time % 60;
            if (String.valueOf(hours).length() <= 1) {
                hour = "0" + String.valueOf(hours);
            } else {
                hour = String.valueOf(hours);
            }
            if (String.valueOf(minutes).length() <= 1) {
                minute = "0" + String.valueOf(minutes);
            } else {
                minute = String.valueOf(minutes);
            }
            if (String.valueOf(millions).length() <= 1) {
                million = "0" + String.valueOf(millions);
            } else {
                million = String.valueOf(millions);
            }
            // The warning fires on the first tick at 300 seconds or less but above 0, and
            // colorflag blocks it on every later tick.
            if (time <= 300 && colorflag && time > 0) {
                colorflag = false;
                mHandler.sendEmptyMessage(TIME_BACKCOLOR);
            }
            // The time-up layout is posted only on the tick where time is exactly 0, because time
            // then drops below 0 and later ticks return early. When count is empty this branch is
            // never taken, and the normal display message is sent instead.
            if (time == 0 && !TextUtils.isEmpty(count)) {
                timesup = true;
                mHandler.sendEmptyMessage(SEND_TIMESUP);
                // The unresolved dialog also needs count below 1 and Residualtime not equal to
                // "0"; the dialog is posted after the time-up layout message.
                if (Integer.parseInt(count) < 1&& !"0".equals(Residualtime)) {
                    mHandler.sendEmptyMessage(SEND_DIALOG);
                }
            } else {
                mHandler.sendEmptyMessage(SEND_TIME);
            }
            // Counts down on every tick that gets past the early return, including the zero tick.
            time--;
        }
    };

    /**
     * Asks whether the lawyer solved the problem: "没有解决" opens the complaint screen, "红包鼓励" opens
     * the reward screen, and close only dismisses the dialog.
     */
    public void showalert() {
        EvaluateDialog4.Builder builder = new EvaluateDialog4.Builder(ChattingActivity.this);
        builder.setPositiveButton("没有解决", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                complaint();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("红包鼓励", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Reward();
                dialog.dismiss();
            }
        });


        builder.setclose(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {//关闭
                dialog.dismiss();

            }
        });

        // The lawyer's nickname comes from lawyermap, which is filled by the lawyer-info reply
        // before any countdown runs.
        builder.setMessage(lawyermap.get("lawyerNickName")+"解决了您的问题吗？\n如果解决了给他一个鼓励吧!");

        builder.create().show();

    }
    /**
     * Counts chattingTime calls so that mTask is scheduled only on the first one; a TimerTask that
     * has already been scheduled cannot be scheduled again.
     */
    private int number = 0;
    /**
     * Starts the one-second countdown with no delay on the first call; later calls only raise the
     * counter.
     */
    public void chattingTime(){


        if(number == 0) {
            timer.schedule(mTask, 0, 1000);
        }
        number++;
    }

    /**
     * Opens the complaint screen with the lawyer's nickname; the chosen complaint type comes back
     * under COMPLAN_MORE and is posted to the server there.
     */
    private void complaint(){

        Intent intent = new Intent(this, Complaintactivity.class);
        intent.putExtra("lawyername", String.valueOf(lawyermap.get("lawyerNickName")));
        startActivityForResult(intent, COMPLAN_MORE);
    }
    /**
     * Opens RewardActivity for this session and lawyer, with the same extras as the red-envelope
     * listener; sessiontype "1" matches the type used by this chat's other requests.
     */
    protected void Reward() {

        Intent intnet = new Intent(ChattingActivity.this, RewardActivity.class);

        intnet.putExtra("sessionid",SessionId);
        intnet.putExtra("lawerid",  String.valueOf(lawyermap.get("lawyerId")));
        intnet.putExtra("lawerpic", String.valueOf(lawyermap.get("lawyerPic")));
        intnet.putExtra("username", String.valueOf(lawyermap.get("lawyerNickName")));
        intnet.putExtra("sessiontype", "1");

        startActivityForResult(intnet, PREVIEW_PHOTO);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
