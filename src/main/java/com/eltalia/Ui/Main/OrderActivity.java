/*
 * Shows the order menu, whose rows open other screens. On creation it also logs the saved user
 * into the ECDevice IM SDK, so incoming chat messages are captured while this screen lives.
 * onCreate binds views, loads the user id, opens MessageDB and calls IMLogin. IMLogin initializes
 * the SDK and logs in, and a successful connection calls initChattingMsg, which registers a
 * receive listener. That listener turns text and image messages into IMinfo objects and saves them
 * through messageDB, posting most of them on the EventBus. A failed initialization or connection
 * opens initSdkDialog, whose retry leads back into IMLogin, and onDestroy removes the listener.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.NetUtils;
import com.eltalia.Utils.ShareUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderActivity extends JsonActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate. Clicks on the rows arrive through
     * onViewClicked by view id, not through these fields.
     */
    @BindView(R.id.layout_medal)
    RelativeLayout layoutMedal;
    @BindView(R.id.layout_sheet_metal_spray_paint)
    RelativeLayout layoutSheetMetalSprayPaint;
    @BindView(R.id.layout_auto_insurance)
    RelativeLayout layoutAutoInsurance;
    @BindView(R.id.layout_illegal)
    RelativeLayout layoutIllegal;
    @BindView(R.id.member_rl)
    RelativeLayout layoutMember;
    @BindView(R.id.subscribe_rl)
    RelativeLayout layoutSubscribe;
    /**
     * Progress dialog shown while the SDK initializes and logs in. It is cancelled on a missing
     * network, on any connect state report, on an init error, or at once when the SDK is already
     * initialized.
     */
    private CustomDialog cdialog;

    @Override
    protected void Response(String msg, Object object, String id, String exception) {

    }

    /**
     * Returns null, so no first fragment is handed to JsonActivity.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        // Binding must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        setTitleText("我的订单");
        // userid must be loaded before IMLogin, because onInitialized puts it into the login
        // params.
        userid = ShareUtil.getString(this, "userid");
        // messageDB is created before IMLogin starts, since the chat listener registered after a
        // successful login writes every message into it.
        messageDB = new MessageDB(this);
        // cdialog must exist before IMLogin, whose initialization branch calls show on it without
        // a null check.
        cdialog = new CustomDialog(this, false);
        IMLogin();
    }

    @Override
    public void onDestroy() {
        // The listener is an anonymous inner class holding this activity. Clearing it here stops
        // SDK callbacks from reaching a destroyed screen, and the flag ensures only a listener
        // this screen installed is removed.
        if (chatListenerSet) {
            ECDevice.setOnChatReceiveListener(null);
            chatListenerSet = false;
        }
        super.onDestroy();
    }

    /**
     * Set to true in initChattingMsg and reset in onDestroy.
     */
    private boolean chatListenerSet;
    private String userid;
    /**
     * Holds the category code of the last SecondKillActivity row tapped. The code is sent as the
     * string extra "type"; for example, the medal row sends "5".
     */
    private int type;
    private MessageDB messageDB;
    /**
     * Rows for PayRecordAcitvity and DecisionRecordActivity start their screens with no extras.
     * Every other row opens SecondKillActivity with its own code: medal 5, member 10, subscribe
     * 11, sheet metal 1, insurance 2, miaosha 6, zongchou 7.
     */
    @OnClick({R.id.layout_medal, R.id.member_rl, R.id.subscribe_rl,
            R.id.layout_sheet_metal_spray_paint, R.id.layout_auto_insurance,
            R.id.layout_illegal, R.id.layout_decision,R.id.layout_miaosha,R.id.layout_zongchou})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.layout_medal:
                type = 5;
                Intent mIntent05 = new Intent(this, SecondKillActivity.class);
                // type + "" turns the int into a String, so the receiving screen has to read it
                // with getStringExtra rather than getIntExtra.
                mIntent05.putExtra("type", type + "");
                startActivity(mIntent05);
                break;
            case R.id.member_rl:
                type = 10;
                Intent mIntent10 = new Intent(this, SecondKillActivity.class);
                mIntent10.putExtra("type", type + "");
                startActivity(mIntent10);
                break;
            case R.id.subscribe_rl:
                type = 11;
                Intent mIntent11 = new Intent(this, SecondKillActivity.class);
                mIntent11.putExtra("type", type + "");
                startActivity(mIntent11);
                break;
            case R.id.layout_sheet_metal_spray_paint:
                //跳转钣金喷漆
                type = 1;
                Intent mIntent01 = new Intent(this, SecondKillActivity.class);
                mIntent01.putExtra("type", type + "");
                startActivity(mIntent01);

                break;
            case R.id.layout_auto_insurance:
                //跳转汽车保险代办
                type = 2;
                Intent mIntent02 = new Intent(this, SecondKillActivity.class);
                mIntent02.putExtra("type", type + "");
                startActivity(mIntent02);

                break;
            case R.id.layout_illegal:
                //跳转消费信息界面
                Intent i = new Intent(this, PayRecordAcitvity.class);
                startActivity(i);
                break;
            case R.id.layout_decision:
                //跳转决定书记录
                startActivity(new Intent(this, DecisionRecordActivity.class));
                break;
            case R.id.layout_miaosha:
                //跳转秒杀界面
                type = 6;
                Intent mIntent06 = new Intent(this, SecondKillActivity.class);
                mIntent06.putExtra("type", type + "");
                startActivity(mIntent06);
                break;
            case R.id.layout_zongchou:
                type = 7;
                Intent mIntent07 = new Intent(this, SecondKillActivity.class);
                mIntent07.putExtra("type", type + "");
                startActivity(mIntent07);
                break;
        }
    }

    /**
     * 登陆IM
     */
    private void IMLogin() {

        // Without a network the method returns before touching the SDK, after closing any progress
        // dialog and showing a toast.
        if (!NetUtils.isNetConnected(this)) {
            if (cdialog != null) {
                cdialog.cancel();
            }
            Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an uninitialized SDK is initialized and logged in. If it is already initialized,
        // the else branch just closes the dialog, so neither login nor initChattingMsg runs from
        // here.
        if (!(ECDevice.isInitialized())) {
            cdialog.show();
            // Results come back through this listener: onInitialized performs the login, and
            // onError reports a failed initialization.
            ECDevice.initial(this, new ECDevice.InitListener() {
                @Override
                public void onInitialized() {
                    ECInitParams params = ECInitParams.createParams();
                    params.setUserid(userid);
                    // The app key and token come from string resources, while the user id is the
                    // one read in onCreate.
                    params.setAppKey(getResources().getString(R.string.yun_appkey));
                    params.setToken(getResources().getString(R.string.yun_appkoken));
                    /**
                     * 设置登陆验证模式
                     * 1. LoginAuthType.NORMAL_AUTH
                     * 2. LoginAuthType.PASSWORD_AUTH
                     * @see com.yuntongxun.ecsdk.ECInitParams.LoginAuthType#NORMAL_AUTH
                     */
                    params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
                    /** 设置登陆模式*/
                    params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
                    // onConnect and onDisconnect are empty, so every login outcome is handled in
                    // onConnectState.
                    params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                        @Override
                        public void onConnect() {
                        }

                        @Override
                        public void onDisconnect(ECError error) {
                        }

                        @Override
                        public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                            // Every state report ends the wait, whatever its result.
                            if (cdialog != null) {
                                cdialog.cancel();
                            }
                            if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                                // A failed connect with error code 175004 is ignored without a
                                // prompt. Any other failed connect logs its code and offers the
                                // retry dialog.
                                if (error.errorCode == 175004) {
                                } else {
                                    Log.e("TTTA", "mainSDK已经初始化失败：" + error.errorCode);
                                    initSdkDialog();
                                }
                                //认证失败;
                            } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                                //认证成功；
                                Alog.e("TTTA", "mainSDK已经初始化成功");
                                // Only a successful connect registers the receive listener.
                                initChattingMsg();
                            }

                        }
                    });
                    // login runs only when validate accepts the params.
                    if (params.validate()) {
                        ECDevice.login(params);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (cdialog != null) {
                        cdialog.cancel();
                    }
                    // An initialization exception offers the same retry prompt as a failed
                    // connect.
                    initSdkDialog();
                    //认证初始化失败；
                    Log.e("TTTA", "SDK已经初始化失败" + e.getMessage());
                }
            });
        } else {
            //SDK已初始化
            if (cdialog != null) {
                cdialog.cancel();
            }
        }

    }

    /**
     * Retry prompt. Confirm shows the progress dialog, uninitializes the SDK if it is initialized,
     * and reruns IMLogin, which then initializes and logs in again. Cancel closes this screen as
     * well as the prompt.
     */
    private void initSdkDialog() {
        // Builds the dialog from the dialog_glyx_style layout and sets its title and button texts
        // here.
        final LaywerDialog laywerDialog = new LaywerDialog(this, R.style.Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_glyx_style,
                null);
        TextView tvPositive = (TextView) dialogView.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) dialogView.findViewById(R.id.tv_negative);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("SDK初始化失败，确定重新初始化？");
        tvPositive.setText("确定");
        tvNegative.setText("取消");
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdialog.show();
                // Uninitializing first makes the following IMLogin take the initialization branch,
                // rather than the branch that only closes the progress dialog.
                if (ECDevice.isInitialized()) {
                    ECDevice.unInitial();
                }
                IMLogin();
                laywerDialog.dismiss();
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laywerDialog.dismiss();
                finish();
            }
        });
        // The content spans the dialog's width and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        laywerDialog.addContentView(dialogView, layoutParams);
        laywerDialog.show();
    }

    @BindView(R.id.jsz_scoretip_subscribe)
    TextView jszScoretipsubscribe;
    @BindView(R.id.jsz_scoretip_member)
    TextView jszScoretipmember;
    @BindView(R.id.jsz_scoretip_sheet_metal_spray_paint)
    TextView jszScoretipSheetMetalSprayPaint;
    @BindView(R.id.jsz_scoretip_illegal)
    TextView jszScoretipIllegal;
    @BindView(R.id.jsz_scoretip_auto_insurance)
    TextView jszScoretipAutoInsurance;
    @BindView(R.id.jsz_scoretip_more)
    TextView jszScoretipMore;
    /**
     * Called from onConnectState after CONNECT_SUCCESS. The flag is set before registering so that
     * onDestroy will unregister the listener.
     */
    public void initChattingMsg() {

        chatListenerSet = true;
        ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
            // This field is used only by the offline loop. The live handler and the offline TXT
            // branch declare their own local IMinfo instead.
            IMinfo iMinfo;

            @Override
            public void OnReceivedMessage(ECMessage ecMessage) {
                //接收消息回调
                ECMessage.Type type;
                // A null message is dropped before its type is read.
                if (ecMessage == null) {
                    return;
                } else {
                    type = ecMessage.getType();
                }
                if (type == ECMessage.Type.TXT) {
                    ECTextMessageBody txtBody = ((ECTextMessageBody) ecMessage.getBody());
                    //获取消息内容
                    if (ecMessage.getUserData().split(",")[1].equals("1")) {
                        IMinfo iMinfo = new IMinfo();
                        iMinfo.type = 1;
                        iMinfo.content = txtBody.getMessage();
                        iMinfo.readed = 0;
                        iMinfo.sessionID = ecMessage.getUserData().split(",")[0];
                        // The time is the raw getMsgTime value turned into a string; for example,
                        // 1500 becomes "1500".
                        iMinfo.time = ecMessage.getMsgTime() + "";
                        iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                        iMinfo.userNick = "demouser";
                        // Each live message is saved in messageDB and then posted on the default
                        // EventBus as the same IMinfo object.
                        messageDB.add(iMinfo);
                        EventBus.getDefault().post(iMinfo);
                    } else {
                        IMinfo iMinfo = new IMinfo();
                        iMinfo.type = 1;
                        iMinfo.img = txtBody.getMessage();
                        iMinfo.content = "[图片]";
                        iMinfo.readed = 0;
                        iMinfo.sessionID = ecMessage.getUserData().split(",")[0];
                        iMinfo.time = ecMessage.getMsgTime() + "";
                        iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                        iMinfo.userNick = "demouser";
                        messageDB.add(iMinfo);
                        EventBus.getDefault().post(iMinfo);
                    }


                } else if (type == ECMessage.Type.IMAGE) {
                    ECImageMessageBody imgBody = ((ECImageMessageBody) ecMessage.getBody());
                    //获取图片路径
                    IMinfo iMinfo = new IMinfo();
                    iMinfo.type = 1;
                    // An image message keeps its remote URL in img, with the placeholder text as
                    // content.
                    iMinfo.img = imgBody.getRemoteUrl();
                    iMinfo.content = "[图片]";
                    iMinfo.readed = 0;
                    iMinfo.sessionID = ecMessage.getUserData().split(",")[0];
                    iMinfo.time = ecMessage.getMsgTime() + "";
                    iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                    iMinfo.userNick = "demouser";
                    messageDB.add(iMinfo);
                    EventBus.getDefault().post(iMinfo);

                }

            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
                //接收消息回调通知
            }

            @Override
            public void onOfflineMessageCount(int count) {
                //获取离线消息数
                Alog.d("TTTA", "获取离线消息数：" + count);

            }

            @Override
            public int onGetOfflineMessage() {
                //获取离线消息
                return -1;
            }

            @Override
            public void onReceiveOfflineMessage(List<ECMessage> list) {
                //获取离线消息回调
                for (ECMessage msg : list) {
                    // The shared field first gets a new IMinfo holding only the session ID. The
                    // TXT branch then saves its own local instead, and the IMAGE branch replaces
                    // the field with a fresh object.
                    iMinfo = new IMinfo();
                    iMinfo.sessionID = (msg.getUserData().split(",")[0]);
                    ECMessage.Type type = msg.getType();
                    if (type == ECMessage.Type.TXT) {
                        ECTextMessageBody txtBody = ((ECTextMessageBody) msg.getBody());
                        // Uses the same userData rule as the live handler: the second field "1"
                        // means plain text, and anything else means the text holds an image
                        // reference.
                        if (msg.getUserData().split(",")[1].equals("1")) {
                            IMinfo iMinfo = new IMinfo();
                            iMinfo.type = 1;
                            iMinfo.content = txtBody.getMessage();
                            iMinfo.readed = 0;
                            iMinfo.sessionID = msg.getUserData().split(",")[0];
                            iMinfo.time = msg.getMsgTime() + "";
                            iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                            iMinfo.userNick = "demouser";
                            messageDB.add(iMinfo);
                            EventBus.getDefault().post(iMinfo);
                        } else {
                            IMinfo iMinfo = new IMinfo();
                            iMinfo.type = 1;
                            iMinfo.img = txtBody.getMessage();
                            iMinfo.content = "[图片]";
                            iMinfo.readed = 0;
                            iMinfo.sessionID = msg.getUserData().split(",")[0];
                            iMinfo.time = msg.getMsgTime() + "";
                            iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                            iMinfo.userNick = "demouser";
                            messageDB.add(iMinfo);
                            EventBus.getDefault().post(iMinfo);
                        }
                    } else if (type == ECMessage.Type.IMAGE) {
                        ECImageMessageBody imgBody = ((ECImageMessageBody) msg.getBody());
                        // Offline image times are stored in yyyy-MM-dd HH:mm:ss format, unlike the
                        // raw millisecond strings stored in the other branches.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        iMinfo = new IMinfo();
                        iMinfo.type = 1;
                        iMinfo.img = imgBody.getRemoteUrl();
                        iMinfo.content = "[图片]";
                        iMinfo.readed = 0;
                        iMinfo.sessionID = msg.getUserData().split(",")[0];
                        Date curDate = new Date(msg.getMsgTime());           // 消息时间
                        iMinfo.time = formatter.format(curDate);
                        iMinfo.userId = ShareUtil.getString(OrderActivity.this, "userid");
                        iMinfo.userNick = "demouser";
                        // Offline image messages are only saved to messageDB; no EventBus post
                        // follows.
                        messageDB.add(iMinfo);
                    }

                }

            }

            @Override
            public void onReceiveDeskMessage(ECMessage ecMessage) {
                //接收代表消息回调
            }

            @Override
            public void onSoftVersion(String s, int i) {
                //获取新版本应答回调
            }

            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {
                //接收离线消息完毕回调
            }

            @Override
            public void onServicePersonVersion(int i) {
                //获取客服代表版本回应应答
            }

        });

    }
}
