/*
 * Hosts the lawyer-search screen, shows a LawMainFragment in it, and logs the current user into
 * the ECDevice instant-messaging SDK so that incoming chat messages are stored locally. onCreate
 * reads the saved user id and opens MessageDB. IMLogin then does one of three things: it reports a
 * missing network, or it initializes the SDK and logs in, or it finds the SDK already initialized.
 * A progress dialog stays up until a result arrives. A failed initialization or login opens a
 * retry dialog, which tears the SDK down and calls IMLogin again. Only a successful connection
 * makes initChattingMsg register the receive listener. That listener turns text and image messages
 * into IMinfo records, saves them through MessageDB and posts them on EventBus, except for offline
 * image messages, which are only saved.
 */
package com.eltalia.Ui.Lawyer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Fragment.LawMainFragment;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.LaywerDialog;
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
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LawMainActivity extends JsonActivity{

    /**
     * Created in preparetoCreate and returned by getFirstFragment; it is null until
     * preparetoCreate has run.
     */
    private LawMainFragment lawMainFragment;
    /**
     * Progress dialog shown while the SDK initializes and logs in; it is created in onCreate
     * before IMLogin, so the show() calls without a null check find it set.
     */
    private CustomDialog cdialog;
    /**
     * Local store that every handled received message is added to.
     */
    private MessageDB messageDB;
    /**
     * Read once in onCreate from the "userid" preference and used as the SDK login id;
     * received-message records instead re-read the preference for each record.
     */
    private String userid;

    /**
     * Left empty, so this screen reacts to no JsonActivity response.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return lawMainFragment;
    }

    @Override
    protected void preparetoCreate() {
        lawMainFragment = LawMainFragment.newinstants();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_main);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("找律师");
        setRightVisibity(false);
        userid = ShareUtil.getString(this,"userid");
        messageDB = new MessageDB(this);

        cdialog = new CustomDialog(this,false);
        // Runs after cdialog and messageDB are assigned, because the login callbacks use cdialog
        // and the receive listener writes to messageDB.
        IMLogin();
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.rl;
    }

    /**
     * Three paths: with no network it cancels the dialog and shows a toast; if the SDK is not
     * initialized it shows the dialog, initializes, and logs in from onInitialized; if the SDK is
     * already initialized it only cancels the dialog, with no new login and no listener
     * registration.
     */
    private void IMLogin() {
        Log.i("initSdkDialog","   进入了IMLogin  ");
        Log.i("initSdkDialog","   !NetUtils.isNetConnected(this)  "+!NetUtils.isNetConnected(this));
        Log.i("initSdkDialog","   !ECDevice.isInitialized()  "+!ECDevice.isInitialized());
        if(!NetUtils.isNetConnected(this)) {
            // 提示网络不可用
            if (cdialog != null) {
                cdialog.cancel();
            }
            Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
        }else if(!ECDevice.isInitialized()){
            // 未初始化，则初始化SDK并登录
            cdialog.show();
            // Initialization reports back through callbacks: onInitialized builds the login
            // parameters and logs in, while onError cancels the dialog and offers a retry.
            ECDevice.initial(this, new ECDevice.InitListener() {
                @Override
                public void onInitialized() {

                    // 使用云通信的appkey和token登录
                    ECInitParams params = ECInitParams.createParams();
                    // Login uses the stored userid plus the app key and token taken from string
                    // resources.
                    params.setUserid(userid);
                    params.setAppKey(getResources().getString(R.string.yun_appkey));
                    params.setToken(getResources().getString(R.string.yun_appkoken));
                    params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
                    params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
                    // 登陆状态通知回调
                    params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                        public void onConnect() {

                        }

                        @Override
                        public void onDisconnect(ECError error) {
                        }

                        @Override
                        public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                            // Every reported state closes the progress dialog before the state is
                            // inspected.
                            if (cdialog != null) {
                                cdialog.cancel();
                            }
                            if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                                // A failure with error code 175004 ends here without the retry
                                // dialog; every other failure code opens it.
                                if(error.errorCode == 175004) {
                                    return;
                                }

                                Log.e("TTTA", "mainSDK已经初始化失败：" + error.errorCode);
                                initSdkDialog();
                            } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                                // 登陆成功
                                Alog.e("TTTA", "mainSDK已经初始化成功");
                                // The chat receive listener is set only on a successful connection
                                // state.
                                initChattingMsg();
                            }
                        }
                    });
                    // If validation fails, no login happens and the progress dialog is cancelled.
                    if (params.validate()) {
                        ECDevice.login(params);
                    } else if (cdialog != null) {
                        cdialog.cancel();
                    }

                }
                @Override
                public void onError(Exception exception) {
                    if (cdialog != null) {
                        cdialog.cancel();
                    }
                    // Initialization errors lead to the same retry dialog as login failures.
                    initSdkDialog();
                    Log.e("TTTA", "SDK已经初始化失败" + exception.getMessage());
                }
            });

        }else{
            if (cdialog != null) {
                cdialog.cancel();
            }
        }

    }
    /**
     * 初始化SDK失败
     */
    private void initSdkDialog() {
          Log.i("initSdkDialog", "   弹出了对话框  ");
        // Builds a two-button dialog from dialog_glyx_style: the positive button retries the
        // login, and the negative button closes the dialog and finishes this activity.
        final LaywerDialog laywerDialog = new LaywerDialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_glyx_style, null);
        TextView tv_positive = (TextView) view.findViewById(R.id.tv_positive);
        TextView tv_negative = (TextView) view.findViewById(R.id.tv_negative);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("SDK初始化失败，确定重新初始化？");
        tv_positive.setText("确定");
        tv_negative.setText("取消");
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("initSdkDialog", "   点击了确定按钮  ");
                   // Shown again here; IMLogin's branches or callbacks cancel it once a result
                   // arrives.
                   cdialog.show();
                // Uninitializing first makes IMLogin take its initialize-and-login branch; if the
                // SDK were left initialized, IMLogin would hit its last branch, which only cancels
                // the dialog.
                if (ECDevice.isInitialized()) {
                    ECDevice.unInitial();
                }
                IMLogin();
                laywerDialog.dismiss();
            }
        });
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laywerDialog.dismiss();
                // Declining the retry leaves the screen entirely.
                finish();
            }
        });
        laywerDialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        laywerDialog.show();
    }

    /**
     * Splits the user data on commas, and the -1 limit keeps empty trailing fields; null gives
     * {""}, so index 0 always exists. Example: "s42,1" gives ["s42","1"], "s42," gives ["s42",""],
     * and "s42" gives ["s42"] with length 1.
     */
    private static String[] splitUserData(ECMessage msg) {
        String userData = msg.getUserData();
        return userData == null ? new String[]{""} : userData.split(",", -1);
    }

    /**
     * 初始化SDK监听 接收聊天消息
     */
    public void initChattingMsg() {
        // Replaces the SDK's chat receive listener; each successful connection state calls this
        // again.
        ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
            // Shared across callbacks and reused only by onReceiveOfflineMessage.
            IMinfo iMinfo;
            @Override
            public void OnReceivedMessage(ECMessage msg) {
                // Null messages are dropped.
                if(null == msg) return;
                ECMessage.Type type = msg.getType();
                //消息内容
                if(type == ECMessage.Type.TXT)
                {
                    ECTextMessageBody txtBody = (ECTextMessageBody)msg.getBody();
                    String[] userData = splitUserData(msg);
                    // Text messages need at least two user-data fields: field 0 is the session id
                    // and field 1 selects how the body is read. A message whose user data is just
                    // "s42" is dropped.
                    if (userData.length < 2) return;

                    // When field 1 is "1" the text is stored as content; any other value, for
                    // example "2" or "", makes the text body an image reference stored in img,
                    // with "[图片]" as content.
                    if(userData[1].equals("1")) {//文字消息
                        IMinfo iMinfo1 = new IMinfo();
                        iMinfo1.type = 1;
                        iMinfo1.content = txtBody.getMessage();
                        iMinfo1.readed = 0;
                        iMinfo1.sessionID = userData[0];
                        // Stored as the raw message time in decimal digits.
                        iMinfo1.time = msg.getMsgTime() + "";
                        iMinfo1.userId = ShareUtil.getString(LawMainActivity.this, "userid");
                        iMinfo1.userNick = "archer";
                        // Each record is added to MessageDB and then posted on the default
                        // EventBus for any registered subscriber.
                        messageDB.add(iMinfo1);
                        EventBus.getDefault().post(iMinfo1);


                    }else {
                        IMinfo iMinfo1 = new IMinfo();
                        iMinfo1.type = 1;
                        iMinfo1.img = txtBody.getMessage();
                        iMinfo1.content = "[图片]";
                        iMinfo1.readed = 0;
                        iMinfo1.sessionID = userData[0];
                        iMinfo1.time = msg.getMsgTime() + "";
                        iMinfo1.userId = ShareUtil.getString(LawMainActivity.this, "userid");
                        iMinfo1.userNick = "archer";
                        messageDB.add(iMinfo1);
                        EventBus.getDefault().post(iMinfo1);
                    }

                }else if(type == ECMessage.Type.IMAGE)
                {
                    //图片消息
                    ECImageMessageBody imgBody = (ECImageMessageBody)msg.getBody();
                    // Image messages use the SDK remote URL as img; the session id is field 0 of
                    // the user data, or "" when there is none, and no field count is required.
                    IMinfo iMinfo = new IMinfo();
                    iMinfo.type = 1;
                    iMinfo.img = imgBody.getRemoteUrl();
                    iMinfo.content = "[图片]";
                    iMinfo.readed = 0;
                    iMinfo.sessionID = splitUserData(msg)[0];
                    iMinfo.time = msg.getMsgTime()+"";
                    iMinfo.userId = ShareUtil.getString(LawMainActivity.this,"userid");
                    iMinfo.userNick = "archer";
                    messageDB.add(iMinfo);
                    EventBus.getDefault().post(iMinfo);
                }

            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
            }

            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage groupNoticeMessage) {
            }

            @Override
            public void onOfflineMessageCount(int count) {
                //离线消息数量回调
                Alog.d("TTTA","获取离线消息数："+count);
            }

            @Override
            public int onGetOfflineMessage() {
                return -1;
            }

            @Override
            public void onReceiveOfflineMessage(List<ECMessage> msgs) {
                //接收拉取离线消息回调
                for(ECMessage msg: msgs) {

                    iMinfo = new IMinfo();
                    // Field 0 is read before the type check, so both branches can use it;
                    // splitUserData guarantees it exists.
                    String[] userData = splitUserData(msg);
                    iMinfo.sessionID = userData[0];

                    ECMessage.Type type = msg.getType();

                    if (type == ECMessage.Type.TXT) {
                        // 处理文本消息
                        ECTextMessageBody txtBody = (ECTextMessageBody)msg.getBody();
                        // Same two-field rule as for live messages, but continue skips only this
                        // message and the loop goes on to the next.
                        if (userData.length < 2) continue;
                        if (userData[1].equals("1")) {//文字消息
                            IMinfo iMinfo1 = new IMinfo();
                            iMinfo1.type = 1;
                            iMinfo1.content = txtBody.getMessage();
                            iMinfo1.readed = 0;
                            iMinfo1.sessionID = userData[0];
                            iMinfo1.time = msg.getMsgTime() + "";
                            iMinfo1.userId = ShareUtil.getString(LawMainActivity.this, "userid");
                            iMinfo1.userNick = "archer";
                            messageDB.add(iMinfo1);
                            EventBus.getDefault().post(iMinfo1);
                        } else {
                            IMinfo iMinfo1 = new IMinfo();
                            iMinfo1.type = 1;
                            iMinfo1.img = txtBody.getMessage();
                            iMinfo1.content = "[图片]";
                            iMinfo1.readed = 0;
                            iMinfo1.sessionID = userData[0];
                            iMinfo1.time = msg.getMsgTime() + "";
                            iMinfo1.userId = ShareUtil.getString(LawMainActivity.this, "userid");
                            iMinfo1.userNick = "archer";
                            messageDB.add(iMinfo1);
                            EventBus.getDefault().post(iMinfo1);
                        }
                    } else if (type == ECMessage.Type.IMAGE)
                    {
                        // 处理图片消息
                        ECImageMessageBody imgBody = (ECImageMessageBody) msg.getBody();
                        // Offline images store time as the raw number, like all other messages.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        iMinfo = new IMinfo();
                        iMinfo.type = 1;
                        iMinfo.img = imgBody.getRemoteUrl();
                        iMinfo.content = "[图片]";
                        iMinfo.readed = 0;
                        iMinfo.sessionID = userData[0];
                        Date curDate    =   new Date(msg.getMsgTime());//消息时间
                        String    str    =    formatter.format(curDate);
                        iMinfo.time = msg.getMsgTime()+"";
                        iMinfo.userId = ShareUtil.getString(LawMainActivity.this,"userid");
                        iMinfo.userNick = "archer";
                        // Offline image records are only written to MessageDB; unlike the other
                        // three receive paths, this branch posts nothing on EventBus.
                        messageDB.add(iMinfo);
                    }
                }
            }
            @Override
            public void onReceiveOfflineMessageCompletion() {
                //接收离线消息结束回调
            }

            @Override
            public void onServicePersonVersion(int version) {
                //接受到客服人员更新信息回调
            }

            @Override
            public void onReceiveDeskMessage(ECMessage ecMessage) {
            }

            @Override
            public void onSoftVersion(String version, int size) {
                //收到新版本的信息

            }
        });
    }

    /**
     * onResume and onPause add nothing beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();

    }

}
