/*
 * Runs the app's main screen and its instant-messaging session. The user id from the launching
 * intent is used to initialise the ECDevice SDK and log in. After the connection succeeds, a chat
 * listener turns each incoming text or image message into an IMinfo record. The record is saved
 * through MessageDB and, in most cases, posted on EventBus. onDestroy unregisters from EventBus
 * and logs out, and the SDK is uninitialised only after logout succeeds.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.community.cyh.CYHApplyingActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.NetUtils;
import com.eltalia.Utils.ShareUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends JsonActivity {
    private String TAG = "MainActivity";
    private String LOG = "MainActivity";
    private LinearLayout main_lin;
    private LinearLayout layout_home;
    private LinearLayout layout_msg;
    private LinearLayout layout_integral;
    private LinearLayout layout_me;
    private static final String url = "/xiaoxx/app/randomKf.shtml";
    /**
     * Taken from the "userid" intent extra in handleIntent and passed to the SDK as the login user
     * id; it is null when the extra is absent.
     */
    private String userid;
    public static final String JSONCODE_SUCCESS = "0";
    /**
     * Created in onCreate before IMLogin, because the chat listener that writes to it is only
     * installed once a connection exists.
     */
    private MessageDB messageDB;
    /**
     * Holds the last object handed to Response.
     */
    private HashMap<String,Object> map;

    @Override
    protected void handleIntent(Intent i) {
        super.handleIntent(i);
        userid = i.getStringExtra("userid");
    }

    @Override
    public boolean hasTitle() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ExitUtil.getInstance().addActivity(this);
        messageDB=new MessageDB(this);
        setTitleText("首页");
                initview();
        // Registering here must be matched by the unregister in onDestroy. EventBus rejects a
        // class with no @Subscribe method, which onEvent(Car) provides.
        EventBus.getDefault().register(this);
        IMLogin();


    }
    /*************云通讯初始化****************/
    private void IMLogin() {

        // With no network the user sees a toast and login is skipped for this activity instance;
        // nothing in this class retries it.
        if (!NetUtils.isNetConnected(this)) {
            Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
            return;
        }

        // If the SDK is already initialised, this method does nothing and makes no login attempt,
        // so the login flow only runs on a fresh initialisation.
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(this, new ECDevice.InitListener() {

                @Override
                public void onInitialized() {
                    // Login parameters are built inside onInitialized because ECDevice.login must
                    // wait until initialisation has finished.
                    ECInitParams params = ECInitParams.createParams();
                    params.setUserid(userid);
                    params.setAppKey(getResources().getString(R.string.yun_appkey));
                    params.setToken(getResources().getString(R.string.yun_appkoken));
                    params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
                    params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
                    // 设置连接状态回调事件
                    params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                        @Override
                        public void onConnect() {
                        }

                        @Override
                        public void onDisconnect(ECError ecError) {
                        }

                        @Override
                        public void onConnectState(ECDevice.ECConnectState ecConnectState, ECError ecError) {
                            // For one specific error code a failed connection is silently ignored;
                            // every other failure code is logged.
                            if (ecConnectState == ECDevice.ECConnectState.CONNECT_FAILED) {
                                if (ecError.errorCode == 175004) {
                                } else {
                                    Log.e("TTTA", "mainSDK已经初始化失败：" + ecError.errorCode);
                                }
                            } else if (ecConnectState == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                                Alog.e("TTTA", "mainSDK已经初始化成功");
                                // The chat listener is installed only on CONNECT_SUCCESS, so no
                                // messages reach messageDB or EventBus before a successful
                                // connection.
                                initChattingMsg();

                            }
                        }
                    });
                    // If the parameters fail validation, login is skipped and nothing is logged or
                    // shown.
                    if (params.validate()) {
                        ECDevice.login(params);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    Log.e("TTTA", "SDK已经初始化失败" + exception.getMessage());
                }
            });
        }
    }


    @Override
    protected int getFragmentContentId() {
        // Fragments supplied by the base class, starting with getFirstFragment, are placed in the
        // main_lin container.
        return R.id.main_lin;
    }


    private void initview() {
        main_lin= (LinearLayout) findViewById(R.id.main_lin);
        layout_home = (LinearLayout) findViewById(R.id.layout_home);
        layout_msg = (LinearLayout) findViewById(R.id.layout_msg);
        layout_integral = (LinearLayout) findViewById(R.id.layout_integral);
        layout_me = (LinearLayout) findViewById(R.id.layout_me);
        // Only the message tab gets a click handler. It opens CYHApplyingActivity instead of
        // switching fragments, and the other tabs are only looked up.
        layout_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CYHApplyingActivity.class));

            }
        });


    }

    /**
     * Installs the SDK listener that converts live and offline messages into IMinfo rows. Every
     * stored row has type 1 (the other side), readed 0 (unread), the locally saved "userid" and a
     * fixed nickname.
     */
    public void initChattingMsg() {
        ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
            // Written only in onReceiveOfflineMessage. The TXT branches declare local variables
            // with the same name, so those records never reach this field.
            IMinfo iMinfo;

            @Override
            public void OnReceivedMessage(ECMessage ecMessage) {
                if (ecMessage == null) {
                    return;
                }
                ECMessage.Type type = ecMessage.getType();   // 获取消息的类型
                if (type == ECMessage.Type.TXT) {
                    ECTextMessageBody textMessageBody = (ECTextMessageBody) ecMessage.getBody();
                    // Precondition: the user data is "session,flag" with at least one comma,
                    // otherwise index 1 throws. For example, "abc,1" stores the text as content
                    // under session "abc". "abc,2" treats the text as an image address and stores
                    // "[图片]" as the content.
                    if (ecMessage.getUserData().split(",")[1].equals("1")) {
                        IMinfo iMinfo = new IMinfo();
                        iMinfo.type = 1;//0：用户 1：客服
                        iMinfo.content = textMessageBody.getMessage();
                        iMinfo.readed = 0;//0：未读 1：已读
                        iMinfo.sessionID = ecMessage.getUserData().split(",")[0];//对方
                        // Stores the message time as the plain decimal string of the number the
                        // SDK returns, with no date formatting.
                        iMinfo.time = ecMessage.getMsgTime() + "";
                        iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                        iMinfo.userNick = "archer";
                        // The row is saved before it is posted, so a subscriber that reloads from
                        // MessageDB already sees it.
                        messageDB.add(iMinfo);
                        EventBus.getDefault().post(iMinfo);
                    } else {
                        IMinfo iMinfo = new IMinfo();
                        iMinfo.type = 1;//0：用户 1：客服
                        iMinfo.img = textMessageBody.getMessage();//图片地址
                        iMinfo.content = "[图片]";
                        iMinfo.readed = 0;//0：未读 1：已读
                        iMinfo.sessionID = ecMessage.getUserData().split(",")[0];//对方
                        iMinfo.time = ecMessage.getMsgTime() + "";
                        iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                        iMinfo.userNick = "archer";
                        messageDB.add(iMinfo);
                        EventBus.getDefault().post(iMinfo);
                    }
                } else if (type == ECMessage.Type.IMAGE) {
                    // A real image message stores the body's remote URL as the image, not the
                    // text.
                    ECImageMessageBody imgMessageBody = (ECImageMessageBody) ecMessage.getBody();
                    IMinfo iMinfo = new IMinfo();
                    iMinfo.type = 1;//0：用户 1：客服
                    iMinfo.img = imgMessageBody.getRemoteUrl();//图片地址
                    iMinfo.content = "[图片]";
                    iMinfo.readed = 0;//0：未读 1：已读
                    iMinfo.sessionID = ecMessage.getUserData().split(",")[0];//对方
                    iMinfo.time = ecMessage.getMsgTime() + "";
                    iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                    iMinfo.userNick = "archer";//对方Name
                    messageDB.add(iMinfo);
                    EventBus.getDefault().post(iMinfo);
                }
            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

            }

            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

            }

            @Override
            public void onOfflineMessageCount(int count) {
                Alog.d("TTTA", "获取离线消息数：" + count);
            }

            @Override
            public int onGetOfflineMessage() {
                return -1;

            }

            @Override
            public void onReceiveOfflineMessage(List<ECMessage> list) {
                for (ECMessage msg : list) {
                    // This record is replaced by the branch-specific records below. sessionID is
                    // derived here and again inside each branch from the same first user-data
                    // field.
                    iMinfo = new IMinfo();
                    iMinfo.sessionID = msg.getUserData().split(",")[0];
                    ECMessage.Type type = msg.getType();
                    // The body is cast as a text body only for TXT messages.
                    ECTextMessageBody textMessageBody = type == ECMessage.Type.TXT ? (ECTextMessageBody) msg.getBody() : null;
                    if (type == ECMessage.Type.TXT) {
                        if (msg.getUserData().split(",")[1].equals("1")) {
                            IMinfo iMinfo = new IMinfo();
                            iMinfo.type = 1;//0：用户 1：客服
                            iMinfo.content = textMessageBody.getMessage();
                            iMinfo.readed = 0;//0：未读 1：已读
                            iMinfo.sessionID = msg.getUserData().split(",")[0];//对方
                            iMinfo.time = msg.getMsgTime() + "";
                            iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                            iMinfo.userNick = "archer";
                            messageDB.add(iMinfo);
                            EventBus.getDefault().post(iMinfo);
                        } else {
                            IMinfo iMinfo = new IMinfo();
                            iMinfo.type = 1;//0：用户 1：客服
                            iMinfo.img = textMessageBody.getMessage();//图片地址
                            iMinfo.content = "[图片]";
                            iMinfo.readed = 0;//0：未读 1：已读
                            iMinfo.sessionID = msg.getUserData().split(",")[0];//对方
                            iMinfo.time = msg.getMsgTime() + "";
                            iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                            iMinfo.userNick = "archer";
                            messageDB.add(iMinfo);
                            EventBus.getDefault().post(iMinfo);
                        }

                    } else if (type == ECMessage.Type.IMAGE) {
                        ECImageMessageBody imgMessageBody = (ECImageMessageBody) msg.getBody();
                        // Unlike the live path, offline image messages store a formatted time. A
                        // message time of 0, for instance, becomes "1970-01-01 HH:mm:ss" in the
                        // device's time zone rather than the string "0".
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        iMinfo = new IMinfo();
                        iMinfo.type = 1;//0：用户 1：客服
                        iMinfo.img = imgMessageBody.getRemoteUrl();//图片地址
                        iMinfo.content = "[图片]";
                        iMinfo.readed = 0;//0：未读 1：已读
                        iMinfo.sessionID = msg.getUserData().split(",")[0];//对方
                        Date curDate = new Date(msg.getMsgTime());
                        iMinfo.time = formatter.format(curDate);
                        iMinfo.userId = ShareUtil.getString(MainActivity.this, "userid");
                        iMinfo.userNick = "archer";//对方Name
                        // This branch only saves the row. Unlike the text branches and the live
                        // handlers, it posts nothing on EventBus, so open screens are not notified
                        // of offline images.
                        messageDB.add(iMinfo);
                    }
                }
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {

            }

            @Override
            public void onServicePersonVersion(int i) {

            }

            @Override
            public void onReceiveDeskMessage(ECMessage ecMessage) {

            }

            @Override
            public void onSoftVersion(String s, int i) {

            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Unchecked cast: any response object that is not a HashMap causes a ClassCastException
        // here.
        map = (HashMap<String, Object>) obj;
    }

    /**
     * Has an empty body; its only effect in this class is giving EventBus a subscriber method so
     * register succeeds.
     */
    @Subscribe
    public void onEvent(Car car){

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // MainFragment is the first content placed in main_lin.
        return new MainFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before logout, so an IMinfo posted while logout is pending is not
        // delivered to this activity.
        EventBus.getDefault().unregister(this);
        IMLogOut();
    }



    public void IMLogOut(){
        // Logout is requested first. The notify options below apply, and the SDK is uninitialized,
        // only once logout reports success.
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                // 注销成功
                Log.e("TTTA", "IM退出成功");
                ECNotifyOptions mOptions = new ECNotifyOptions();
                mOptions.setNewMsgNotify(true);   // 默认新消息提醒
                mOptions.setIcon(R.mipmap.ic_launcher); // 默认图标
                mOptions.setSilenceEnable(true);
                // Arguments are start hour and minute, then end hour and minute, which gives a
                // silence window from 23:00 to 08:00.
                mOptions.setSilenceTime(23, 0, 8, 0);
                mOptions.enableShake(true);
                mOptions.enableSound(true);
                // 设置自己的通知参数
                ECDevice.setNotifyOptions(mOptions);
                // After this call ECDevice.isInitialized() is false, so a later IMLogin goes
                // through initialisation and login again. If logout never succeeds, the SDK stays
                // initialised and IMLogin will skip login.
                ECDevice.unInitial();

            }
        });
    }
}
