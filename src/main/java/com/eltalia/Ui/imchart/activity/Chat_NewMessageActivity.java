/*
 * Runs one chat conversation screen: onCreate binds the list, hooks touch handling, then initDate
 * opens the Netty client and the per-user DBManager, loads the stored messages for the session id
 * into allmessagelist and attaches the adapter and emotion-keyboard fragment. allmessagelist is
 * the single list the adapter draws, so every change (history prepended by onRefresh, incoming
 * EventBus messages appended by MessageEventBus) is followed by notifyDataSetChanged. Text is sent
 * by SENDTXT over the shared Netty channel. Voice goes recording → base64 → HTTP upload → Response
 * → SENDVOICE. Photos are taken or picked here and handed to NewSendPhotoActivity for sending.
 */
package com.eltalia.Ui.imchart.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.AudioRecordButton;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.imchart.adapter.NewMessagePageViewAdapter;
import com.eltalia.Ui.imchart.commonmethod.ChatViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.MediaManager;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.emotionkeyboardview.EmotionKeyboard;
import com.eltalia.Ui.imchart.fragment.EmotionMainFragment;
import com.eltalia.Ui.imchart.utils.HideSoftKeyboard;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.Ui.imchart.vo.NewMessageImageInfoVo;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.netty.RemotingCmd;
import com.eltalia.netty.RemotingSerializable;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息聊天页面
 */

public class Chat_NewMessageActivity extends JsonActivity implements View.OnClickListener, XRecyclerView.LoadingListener,
        EmotionMainFragment.FragmentInterface, View.OnLayoutChangeListener {
    /**
     * Wraps allmessagelist itself rather than a copy, so list mutations only show after
     * notifyDataSetChanged.
     */
    private NewMessagePageViewAdapter recyclerAdapter;
    /**
     * Set only by process(), called back from the emotion fragment; the touch handler from
     * UpdateUI calls into it, so it must arrive before the user touches the list.
     */
    private EmotionKeyboard mEmotionKeyboard;
    private LinearLayoutManager mLinearLayoutManager;
    private EmotionMainFragment emotionMainFragment;
    /**
     * Bound in onStart, not initView, so it is null during onCreate; the send button and the touch
     * handler read it afterwards.
     */
    private EditText bar_edit_text;
    //聊天信息布局接口
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    //单击事件
    private LinearLayout chat_picture, chat_takephoto;
    //录音
    private AudioRecordButton voice_bt;

    /**
     * Filled by handleIntent from the launching extras, each only while it is still null, so a
     * value already held is never overwritten.
     */
    private String TouserId, Hdurl, Nickname, msgid;//聊天对象id、头像、姓名、会话id
    private String im_content;
    /**
     * Recording length in whole seconds as a string, set in onFinished and sent as the message
     * extras in SENDVOICE.
     */
    private String bfsj;//播放时间
    /**
     * Local recording path passed to ncc.onSendMessage, while Voicepath holds the server path
     * returned by the upload.
     */
    private String LocationVoicepath;//本地语音路径
    private String Voicepath;//语音地址
    /**
     * Base64 text of the recorded file, built in TheRecordingInitiatesTheNetworkRequest and posted
     * by PostListTheAudioResponse.
     */
    private String Voice_content;

    /**
     * Opened for the logged-in user id; all unread updates and message queries go through it.
     */
    DBManager dbManager;

    //网络连接
    NettyConnectionClient ncc;

    //显示数据
    private List<IMMessage> messagelist;

    //刷新
    private XRecyclerView xRecyclerView;
    //产生历史数据
    private List<IMMessage> allmessagelist;
    //录制播放语音
    private ImageView animView;
    /**
     * animationRes is the animated drawable for the clicked bubble; res is its static frame,
     * restored when playback ends or another voice is clicked.
     */
    int animationRes = 0;
    int res = 0;
    /**
     * Last started voice animation, started in onVoiceClick.
     */
    AnimationDrawable animationDrawable = null;
    private Button IMbtn_send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds xRecyclerView, UpdateUI then walks that view tree, and
        // initDate sets the layout manager and adapter on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_newmessage_activity);
        initView();
        EventBus.getDefault().register(this);
        UpdateUI(xRecyclerView);
        initDate();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Reads the extras from getIntent(), not from the intent argument.
        Bundle bundle = getIntent().getExtras();
        if (Nickname == null) {
            Nickname = bundle.getString("nickname");
        }
        if (TouserId == null) {
            TouserId = bundle.getString("touserid");
        }
        if (Hdurl == null) {
            Hdurl = bundle.getString("hdurl");
        }
        if (msgid == null) {
            msgid = bundle.getString("id");
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The title is set only when a nickname is already present.
        if (!TextUtils.isEmpty(Nickname))
            setTitleText(Nickname);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        xRecyclerView.setLoadingListener(this);
        // Lets onLayoutChange see the list shrink when the soft keyboard opens.
        xRecyclerView.addOnLayoutChangeListener(this);
        getTitleBack().setOnClickListener(this);
    }

    private void initDate() {
        // The port is stored as a string and parsed here; a missing or non-numeric value makes
        // Integer.valueOf throw.
        ncc = new NettyConnectionClient(ShareUtil.getString(this, "authcode"), this,
                ShareUtil.getString(this, "host"),
                Integer.valueOf(ShareUtil.getString(this, "port")));
        dbManager = new DBManager(this, ShareUtil.getString(this, "userid"));
        //清除未读数
        dbManager.updateUnReadCount(msgid);
        //通知首页刷新，清除未读数
        EventBus.getDefault().post("清除未读数");
        // Display order is oldest at index 0 and newest at the end: history is inserted at 0 and
        // live messages are appended.
        allmessagelist = new ArrayList<>();
        if (TouserId != null) {
        }
        // Rows come back for the session id and are reversed into display order; an empty or null
        // result leaves the list empty.
        messagelist = dbManager.getMsgList(msgid);
        if (messagelist != null && messagelist.size() > 0) {
            allmessagelist.addAll(0, messagelist);
            Collections.reverse(allmessagelist);
        }
        recyclerAdapter = new NewMessagePageViewAdapter(this, allmessagelist, Hdurl, TouserId);
        mLinearLayoutManager = new LinearLayoutManager(Chat_NewMessageActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        xRecyclerView.setAdapter(recyclerAdapter);
         /*设置不可再上拉加载更多*/
        xRecyclerView.setLoadingMoreEnabled(false);
        // Pulling down calls onRefresh, which prepends older history.
        xRecyclerView.setPullRefreshEnabled(true);
        // Scrolls to the end so the newest message is visible on open.
        xRecyclerView.scrollToPosition(allmessagelist.size());

        //聊天事件
        recyclerAdapter.setOnItemClickListener(new ChatViewItemClickListener() {
            @Override
            public void onHeaderClick(View view, int position) {
                // The ids from_person_avator02 and IM_SelfHead_img open the current user's own
                // center; from_person_avator and IM_OtherHead_img open the peer's page through
                // UiUtils.
                switch (view.getId()) {
                    case R.id.from_person_avator02:
                        GoSendActivity();
                        break;
                    case R.id.from_person_avator:
                        GoFormActivity();
                        break;
                    //左侧头像点击事件
                    case R.id.IM_OtherHead_img:
                        GoFormActivity();
                        break;
                    //右侧头像点击事件
                    case R.id.IM_SelfHead_img:
                        GoSendActivity();
                        break;
                }
            }

            /**
             * EventBus传值包含图片所在的位置，
             * 原理当点击时，获取点击控件的位置，然后传值时把它传给另一个activity
             * @param view
             * @param position
             */
            @Override
            public void onImageClick(View view, int position) {
                //获取控件所在位置
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                // Carries the thumbnail's screen position, size and file id to the full-image
                // screen.
                NewMessageImageInfoVo fullImageInfo = new NewMessageImageInfoVo();
                fullImageInfo.setLocationX(location[0]);
                fullImageInfo.setLocationY(location[1]);
                fullImageInfo.setWidth(view.getWidth());
                fullImageInfo.setHeight(view.getHeight());
                fullImageInfo.setImageUrl(allmessagelist.get(position).getFileId());
                // Posted sticky because NewMessageImageActivity does not exist yet; EventBus
                // delivers sticky events when the subscriber registers.
                EventBus.getDefault().postSticky(fullImageInfo);
                startActivity(new Intent(Chat_NewMessageActivity.this, NewMessageImageActivity.class));
                //实现无动画
                overridePendingTransition(0, 0);
            }

            /**
             * 播放语音
             * @param view
             * @param imageView
             * @param position
             */
            @Override
            public void onVoiceClick(View view, ImageView imageView, int position) {
                //录音播放动画
                if (animView != null) {
                    // res still holds the previous bubble's static frame here, because it is
                    // reassigned only below, so the old bubble stops animating before the new one
                    // starts.
                    animView.setImageResource(res);
                    animView = null;
                }
                // For any other view id, animationRes and res keep their previous values.
                switch (view.getId()) {
                    case R.id.iv_send_voice:
                        animationRes = R.drawable.chat_voice_right;
                        res = R.drawable.chat_voice_right3;
                        break;
                    case R.id.iv_from_voice:
                        animationRes = R.drawable.chat_voice_left;
                        res = R.drawable.chat_voice_left3;
                        break;
                }
                animView = imageView;
                animView.setImageResource(animationRes);
                // The cast needs the chosen drawable resource to be an AnimationDrawable.
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
                // The message's file id is handed to MediaManager as the sound source; on
                // completion the bubble held in animView gets its static frame back.
                MediaManager.playSound(allmessagelist.get(position).getFileId(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animView.setImageResource(res);
                    }
                });
            }

        });
        initEmotionMainFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity's visibility.
        MediaManager.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    /**
     * 添加主界面的事件
     */
    public void initEmotionMainFragment() {
        Bundle bundle = new Bundle();
        // Options read by EmotionMainFragment to configure its input bar.
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        emotionMainFragment = EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // Gives the fragment the list as the content view it resizes around the keyboard.
        emotionMainFragment.bindToContentView(xRecyclerView);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // With a back-stack entry, the first Back press pops this transaction rather than
        // finishing the activity.
        transaction.addToBackStack(null);
        transaction.commit();

    }


    /**
     * ######FragmentInterface接口的实现
     */
    @Override
    public void process(EmotionKeyboard mEmotionKeyboard) {
        // Callback through which the fragment hands over its keyboard controller.
        this.mEmotionKeyboard = mEmotionKeyboard;
    }

    /**
     * 键盘弹出时，使得聊天信息尽量全屏
     *
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        /**
         * oldBottom是软键盘没弹出来的底部距离，bottom是软键盘弹出来的底部距离，这样就可以比较大小
         **/
        if (oldBottom != -1 && oldBottom > bottom) {
            // Example: bottom drops from 1800 to 1000 when the keyboard opens; the scroll is
            // posted so it runs after the relayout, keeping the newest message visible.
            xRecyclerView.requestLayout();
            xRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    xRecyclerView.scrollToPosition(allmessagelist.size());
                }
            });
        }
    }

    /**
     * 触摸事件接口
     */
    public interface MyTouchListener {
        /**
         * Lets fragments receive the activity's touch events.
         */
        public void onTouchEvent(MotionEvent event);
    }

    // 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
    public void registerMyTouchListener(MyTouchListener listener) {
        // Duplicates are not checked, so registering the same listener twice adds it twice.
        myTouchListeners.add(listener);
    }

    // 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    //触摸事件分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    //主界面点击事件
    public void UpdateUI(View view) {
        // Every non-EditText view in the tree gets a handler that clears focus, hides the keyboard
        // and calls mEmotionKeyboard.interceptBackPress(); returning false lets the view still
        // handle the touch, so scrolling and clicks keep working.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    //点击空白地方EditText失去焦点，软键盘隐藏
                    bar_edit_text.clearFocus();
                    HideSoftKeyboard.hideSoftKeyboard(Chat_NewMessageActivity.this);
                    mEmotionKeyboard.interceptBackPress();
                    return false;
                }
            });
        }

        //如果是布局ViewGroup，需要循环判断所有子类控件
        if (view instanceof ViewGroup) {
            // Recurses into each child, so nested layouts are covered as well.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                UpdateUI(innerView);
            }
        }
    }

    //跳到自己的用户中心
    private void GoSendActivity() {
        Intent it = new Intent(this, AudioUserCenterActivity.class);
        // Opens the user center for the logged-in user's own id under the extra key djuserid.
        it.putExtra("djuserid", ShareUtil.getString(this, "userid"));
        startActivity(it);
    }

    //点击头像之后跳转到相应的界面
    private void GoFormActivity() {
        // The peer's id is passed to UiUtils, which picks the page to open.
        new UiUtils().SetTheJumpPage(this, TouserId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player before EventBus unregistration.
        MediaManager.release();
        // MediaPlayer需要释放
        EventBus.getDefault().removeStickyEvent(this);
        //结束注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the voice-upload URL is handled; responses for any other URL are ignored.
        switch (url) {
            //上传语音成功
            case "/chat/app/uploadFile.shtml":
                // On code "1" obj is the uploaded file's server path; the message is shown locally
                // with the local path and duration, then SENDVOICE sends the server path. Any
                // other code shows the server message as a toast.
                if (code.equals("1")) {
                    Voicepath = obj.toString();
                    ncc.onSendMessage("[语音]", TouserId, Hdurl, Nickname, 2,
                            LocationVoicepath, bfsj);
                    SENDVOICE();
                } else {
                    UiUtils.getSingleToast(Chat_NewMessageActivity.this, msg);
                }
                break;
        }
    }


    /**
     * Runs on the main thread because it mutates the adapter's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(IMMessage iMMessage) {
        //新消息
        if ("1".equals(iMMessage.getType())) {
            if (TouserId.equals(iMMessage.getFromUserId())) {
                dbManager.updateUnReadCount(msgid);
                //通知首页刷新，清除未读数
                EventBus.getDefault().post("清除未读数");
                allmessagelist.add(iMMessage);
                xRecyclerView.scrollToPosition(allmessagelist.size());
                recyclerAdapter.notifyDataSetChanged();
            }
        } else {
            // Any other type is appended regardless of sender.
            allmessagelist.add(iMMessage);
            xRecyclerView.scrollToPosition(allmessagelist.size());
            recyclerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected BaseFragment getFirstFragment() {
        // Returns no starting fragment.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_basetitle_back:
                // Leaving by the title's back button clears unread once more and tells the home
                // page before finishing.
                dbManager.updateUnReadCount(msgid);
                EventBus.getDefault().post("清除未读数");
                finish();
                break;
            case R.id.voice_bt:
                // Each tap checks recording permissions and, when granted, installs the recording
                // listener.
                initListener(voice_bt);
                break;
            case R.id.bar_btn_send:
                // Whitespace-only input such as "   " trims to length 0, so the box is emptied and
                // shows the not-null hint instead of sending.
                if (bar_edit_text.getText().toString().trim().length() == 0) {
                    bar_edit_text.setText("");
                    bar_edit_text.setHint(R.string.not_null);
                } else {
                    im_content = bar_edit_text.getText().toString();
                    // Shown locally through ncc, then sent by SENDTXT; the input box is cleared
                    // only after the network write succeeds.
                    if (TouserId != null) {
                        ncc.onSendMessage(im_content, TouserId, Hdurl, Nickname, 1, null, null);
                        SENDTXT(TouserId);
                    }
                }
                break;
            case R.id.chat_takephoto:
                // Taking a photo needs both camera and storage permission; otherwise both are
                // requested with code 2668, whose result calls selectorPhoto.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        selectorPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
                }
                break;
            case R.id.chat_picture:
                // Picking needs read permission; otherwise it is requested with code 2667, whose
                // result calls choosePhoto.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        choosePhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 2667);
                }
                break;
        }

    }


    /**
     * 发送文本
     */
    private void SENDTXT(String touserid) {
        // The request is registered in responseTable under its opaque id before writing, so a
        // reply can be matched; it is removed again if the write fails.
        final RemotingCmd cmd = RemotingCmd.createRequestCommand(121, null);
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.setUserId(ShareUtil.getString(this, "userid"));
        imSendMessage.setToUserId(touserid);
        imSendMessage.setImMsgType(1);
        imSendMessage.setContent(im_content);
        Log.e("聊天", "touserid=" + touserid);
        Log.e("聊天", "imSendMessage,userid=" + imSendMessage.getUserId() + ",touserid=" + touserid + ",ImMsgType=" + imSendMessage.getImMsgType() +
                ",im_content=" + imSendMessage.getContent());
        cmd.setBody(RemotingSerializable.encode(imSendMessage));
        NettyConnectionClient.responseTable.put(cmd.getOpaque(), cmd);
        NettyConnectionClient.channelFuture.channel()
                .writeAndFlush(cmd)
                .addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future)
                            throws Exception {
                        // The write listener may run off the main thread, so UI changes go through
                        // runOnUiThread.
                        if (future.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bar_edit_text.setText("");
                                }
                            });
                        } else {
                            NettyConnectionClient.responseTable
                                    .remove(cmd.getOpaque());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtils.getSingleToast(Chat_NewMessageActivity.this, "请检查您的网络再试");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 发送语音
     */
    private void SENDVOICE() {
        // Same send path as SENDTXT with message type 2 and the uploaded file path; a failed write
        // only removes the pending entry and shows no message.
        final RemotingCmd cmd = RemotingCmd.createRequestCommand(121, null);
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.setUserId(ShareUtil.getString(this, "userid"));
        imSendMessage.setToUserId(TouserId);
        imSendMessage.setImMsgType(2);
        imSendMessage.setContent("[语音]");
        imSendMessage.setFileId(Voicepath);
        // The rounded duration travels as extras next to the server file id.
        imSendMessage.setExtras(bfsj);

        cmd.setBody(RemotingSerializable.encode(imSendMessage));
        NettyConnectionClient.responseTable.put(cmd.getOpaque(), cmd);
        NettyConnectionClient.channelFuture.channel()
                .writeAndFlush(cmd)
                .addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future)
                            throws Exception {
                        if (!future.isSuccess()) {
                            NettyConnectionClient.responseTable
                                    .remove(cmd.getOpaque());
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes match the requests made in initListener (2659), the picture tap (2667) and the
        // camera tap (2668).
        switch (requestCode) {
            case 2659:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            voice_bt.setHasRecordPromission(true);
                            SetTheRecording(voice_bt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog
                            (Chat_NewMessageActivity.this, "访问需要打开录音和读写权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
            case 2667:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            choosePhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog
                            (Chat_NewMessageActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
            case 2668:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            selectorPhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog
                            (Chat_NewMessageActivity.this, "访问相机需要打开拍照和读写权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With nothing loaded there is no oldest message id to page from, so the spinner just
        // stops.
        if (allmessagelist == null || allmessagelist.size() == 0) {
            xRecyclerView.refreshComplete();
        } else {
            // Older history is fetched by peer id before the msg id at index 0 (the oldest shown),
            // reversed into display order and prepended; every branch calls refreshComplete so the
            // spinner always stops.
            messagelist = dbManager.getHistoryMsgList(TouserId, allmessagelist.get(0).getMsgId());
            if (messagelist != null && messagelist.size() > 0) {
                Collections.reverse(messagelist);
                allmessagelist.addAll(0, messagelist);
                recyclerAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up and listeners set again on every onStart, after onCreate has run.
        IMbtn_send = (Button) findViewById(R.id.bar_btn_send);
        IMbtn_send.setOnClickListener(this);
        bar_edit_text = (EditText) findViewById(R.id.bar_edit_text);
        //说话的录制
        voice_bt = (AudioRecordButton) findViewById(R.id.voice_bt);
        voice_bt.setOnClickListener(this);
        //选择图片，使用相机
        chat_picture = (LinearLayout) findViewById(R.id.chat_picture);
        chat_takephoto = (LinearLayout) findViewById(R.id.chat_takephoto);
        chat_picture.setOnClickListener(this);
        chat_takephoto.setOnClickListener(this);
    }

    /**
     * File name used by takePhotos in the public DCIM folder.
     */
    private static final String IMAGE_FILE_NAME = "image.png";
    //创建一个以日期时间为名称的临时图片
    File currentImageFile;
    /**
     * Request code for both camera launches; the photo is read from the output file, not from the
     * result intent.
     */
    private static final int CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    private Uri imageUri;
    private File output;

    //调用相机
    private void takePhotos() {
        // When external storage is not mounted the camera is still opened, but with no output URI.
        String state = Environment.getExternalStorageState();
        Intent intentFromGallery = new Intent("android.media.action.IMAGE_CAPTURE");
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //路径、文件名
            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            File file = new File(path, IMAGE_FILE_NAME);
            //如果是在Android 7.0以上的系统中，应该选择FileProvider来获取uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "net.csdn.blog.sampleuser.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
            }
            intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intentFromGallery, CROP_PHOTO);
    }

    //调用系统相机
    private void selectorPhoto() {
        //先构造存放照片的File文件
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "peomydianpuimgae");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is a 14-digit timestamp plus ".jpg", so two shots in the same second reuse one
        // file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = df.format(new Date());
        currentImageFile = new File(dir, filename + ".jpg");
        if (!currentImageFile.exists()) {
            // A failed create is only logged; the camera still gets the URI.
            try {
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //开启系统相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Chat_NewMessageActivity.this,
                    "com.eltalia.fileprovider", currentImageFile);
        } else {
            uri = Uri.fromFile(currentImageFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, CROP_PHOTO);
    }


    /**
     * 选择照片
     */
    private void choosePhoto() {
        // Opens any app that can return an image; the result arrives with REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 通过uri获取图片的路径
     *
     * @param contentUri
     * @return
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column of the first row; returns null when the query has no rows.
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri,
                proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    private void Tosendphoto(String path) {
        // NewSendPhotoActivity receives the file path and chat partner details and does the
        // sending.
        Intent it = new Intent(Chat_NewMessageActivity.this, NewSendPhotoActivity.class);
        it.putExtra("path", path);
        it.putExtra("touserid", TouserId);
        it.putExtra("hdurl", Hdurl);
        it.putExtra("nickname", Nickname);
        startActivity(it);
    }

    //录制语音
    private void initListener(AudioRecordButton voice_bt) {
        // Recording needs microphone and storage; without both, they are requested with code 2659
        // and the button is marked as lacking permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                voice_bt.setHasRecordPromission(true);
                SetTheRecording(voice_bt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2659);
            voice_bt.setHasRecordPromission(false);
        }

    }

    /**
     * 设置录音，长时间按住，或者松开,直接开始录音，和结束录音的状态
     *
     * @param iv_yinpin
     */
    private void SetTheRecording(AudioRecordButton iv_yinpin) {
        // Installs the callbacks that size, filter and upload each finished recording and restyle
        // the button while held.
        iv_yinpin.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // Rounds to the nearest second: 1.6 s gives (int)2.1, so "2"; 0.7 s gives "1" but
                // (int)0.7 is 0, so recordings under one second are not uploaded.
                bfsj = (int) (seconds + 0.5) + "";
                Alog.e("录音时间", "seconds-----" + seconds);
                if ((int) seconds >= 1) {
                    LocationVoicepath = filePath;
                    TheRecordingInitiatesTheNetworkRequest(filePath);
                }
            }

            @Override
            public void onFinishedPressDown() {
                // While held the button switches to the pressed background and darker text.
                voice_bt.setBackground(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.chat_voice_btn));
                voice_bt.setTextColor(
                        ContextCompat.getColor(getApplicationContext(), R.color.gray_6));
                voice_bt.setText("松开 结束");

            }

            @Override
            public void onCancelTheRecovery() {

            }

            @Override
            public void onFinished() {
                // Releasing restores the idle style and prompt text.
                voice_bt.setTextColor(
                        ContextCompat.getColor(getApplicationContext(), R.color.gray_9));
                voice_bt.setBackground(ContextCompat.getDrawable(
                        getApplicationContext(), R.drawable.xinxinzhijia));
                voice_bt.setText("按住 说话");
            }
        });

    }

    private String filePath;

    /**
     * 录音完成之后，发起请求给服务器
     *
     * @param filePath
     */
    private void TheRecordingInitiatesTheNetworkRequest(String filePath) {
        // If base64 encoding throws, the upload is skipped and no message is sent.
        this.filePath = filePath;
        try {
            //将语音转换成base64
            Voice_content = UiUtils.encodeBase64File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        PostListTheAudioResponse();

    }

    /**
     * 上传语音
     */
    private void PostListTheAudioResponse() {
        // filetype 2 marks the upload as voice; the reply comes back through Response under the
        // same URL.
        Map<String, String> params = new HashMap<>();
        params.put("base64", Voice_content);
        params.put("filetype", String.valueOf(2));
        getJsonUtil().PostJson(Chat_NewMessageActivity.this, "/chat/app/uploadFile.shtml", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CROP_PHOTO:
                try {
                    // Success needs RESULT_OK and mounted storage; the path comes from
                    // currentImageFile because the camera wrote to the EXTRA_OUTPUT file.
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            //从拍照文件获取路径并发送
                            Tosendphoto(currentImageFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked content URI is turned into a file path before being handed to
                        // NewSendPhotoActivity; any exception is only logged.
                        Uri uri = data.getData();
                        Tosendphoto(getRealPathFromURI(uri));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
}
