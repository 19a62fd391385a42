/*
 * Shows and sends chat messages between the signed-in user and one lawyer, kept locally through
 * MessageDB. onCreate reads the user's nickname from shared preferences and the LawyerInfo from
 * the "info" extra. It then loads that lawyer's stored messages into a MsgListAdapter and wires
 * the compose bar. A send builds a ChatMessage, stores it under the lawyer's userId, then posts
 * message 0 to mHandler. The handler reloads the messages, refreshes the adapter, scrolls down and
 * clears the input. mChatMessages, adapter and myMessageDB are shared between these steps.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.ui.common.MyLawyerEditText;
import com.eltalia.ui.lawyerservice.adapter.MsgListAdapter;
import com.eltalia.ui.lawyerservice.bean.ChatMessage;
import com.eltalia.ui.lawyerservice.bean.LawyerInfo;
import com.eltalia.ui.lawyerservice.dao.MessageDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description:与律师聊天
 */
public class ChattingMsgActivity extends Activity implements View.OnClickListener {

    /**
     * The value 0 doubles as the outgoing message type and the read flag, so a sent message stores
     * it in both fields.
     */
    private static final int SEND_TYPE_OR_READ = 0;                                                //发送类型、已读状态
    private static final int RECEIVE_TYPE_OR_UNREAD = 1;                                           //接收类型、未读状态


    private ListView xListView;
    private Button btn_send;
    private EditText edit_content;

    private String nickName;                                                                       //用户昵称
    private SharedPreferences preferences;                                                         //共享
    private LawyerInfo info;                                                                       //律师信息类
    private ChatMessage chatMessage;                                                               //聊天信息类

    private LinearLayout image_from_camera;                                                             //从照相机
    private LinearLayout image_from_album;
    private LinearLayout ll_red_packet;                                                                 //红包
    private LinearLayout ll_remaining_time;                                                             //剩余时间
    private MyLawyerEditText my_edit_content;
    private List<ChatMessage> mChatMessages;
    private Intent mIntent;
    private MsgListAdapter adapter;
    private MessageDB myMessageDB;
    RelativeLayout.LayoutParams lp;

    /**
     * The handler is created on the main thread during construction, so message 0 is handled on
     * the UI thread after the click that posted it has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case  0:

                    Log.e("TTS", "mChatMessages长度1-------》"+mChatMessages.size()) ;
                    // Reloads from the database, so the message just added by onClick is included.
                    mChatMessages = myMessageDB.findMsg(info.userId);
                    Log.e("TTS", "mChatMessages长度2-------》"+mChatMessages.size()) ;
                    adapter.notifyDataSetChanged();                                                     //刷新adapter的内容
                    Log.e("TTS", "刷新adapter") ;
                    // Passing the count, which is one past the last index, moves the list to its
                    // bottom.
                    xListView.setSelection(mChatMessages.size());
                    my_edit_content.editText.setText("");                                               //清空发送框
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_chatting);
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        nickName = preferences.getString("nickname", "");
        mIntent = getIntent();
        // The extra must be present, because info.userId keys every findMsg and add call on this
        // screen.
        info = (LawyerInfo) mIntent.getSerializableExtra("info");

        // The database is opened and its per-nickname table step runs before initData queries it.
        myMessageDB = new MessageDB(this);
        //建数据库表，以用户名命名-private数据库在不卸载程序时一直会存在
        myMessageDB.createUserTable(nickName);

        xListView = (ListView) findViewById(R.id.xListView);
        // initData needs xListView already found. initEditText comes after it because
        // initListHeight replaces the list's layout params.
        initData();
        initEditText();

    }


    /**
     * 加载聊天记录并定位到底部
     */
    private void initData() {

        // Loads only once; a later call keeps the existing list and adapter.
        if (mChatMessages == null) {
            mChatMessages = myMessageDB.findMsg(info.userId);
            adapter = new MsgListAdapter(ChattingMsgActivity.this, mChatMessages);
            xListView.setAdapter(adapter);
            xListView.setSelection(mChatMessages.size()); //直接定位到最底部
        }
    }


    /**
     * 发送信息、选择发布信息方式
     */
    private void initEditText() {

        my_edit_content = (MyLawyerEditText) findViewById(R.id.my_edit_content);
        ll_remaining_time = (LinearLayout) findViewById(R.id.ll_remaining_time);
        // Runs after both bars are found, since it measures them to size the list.
        initListHeight();


        // All four views route to onClick, which tells them apart by the clicked view's id.
        my_edit_content.btnSend.setOnClickListener(this);
        my_edit_content.image_from_camera.setOnClickListener(this);
        my_edit_content.image_from_album.setOnClickListener(this);
        my_edit_content.ll_red_packet.setOnClickListener(this);
    }


    /**
     * 重新填充ListView的高度
     */
    public void initListHeight() {
        // A spec of size 0 with mode UNSPECIFIED lets each view report its natural height even
        // before the first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_remaining_time.measure(w, h);
        my_edit_content.measure(w, h);
        int height = my_edit_content.getMeasuredHeight();
        int height2 = ll_remaining_time.getMeasuredHeight();
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the compose bar's height, so the last messages are not hidden
        // under it.
        lp.setMargins(0, 0, 0, height);
        xListView.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the remaining time panel to the list's bottom edge and to the parent's right side.
        // The -1 is RelativeLayout.TRUE, and height2 becomes the panel's top margin.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xListView);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.topMargin = height2;
        ll_remaining_time.setLayoutParams(lp);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:                                                                                     //发送
                // A new ChatMessage is built for each send, and the text is taken as typed,
                // including an empty string.
                chatMessage = new ChatMessage();
                String text = my_edit_content.editText.getText().toString();
                chatMessage.userId = info.userId;                                                                   //接收者ID
                chatMessage.userNick = nickName;                                                                    //发送者昵称
                chatMessage.text = text;                                                                            //发送文本
                chatMessage.type = SEND_TYPE_OR_READ;                                                               //发送类型
                chatMessage.readed = SEND_TYPE_OR_READ;                                                             //已读状态

                // The time is stored as text in a 24-hour, zero-padded pattern that includes
                // seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String msgTime = formatter.format(curDate);
                chatMessage.time = msgTime;                                                                         //发送时间

                Log.e("TTS", "发送文本-" + text
                                    + "接收者ID-" + info.userId
                                    + "发送者昵称-" + info.userNick
                                    + "发送时间-" + msgTime);

                // The message is stored before the refresh so the handler's reload finds it.
                myMessageDB.add(info.userId, chatMessage);                                                         //在本地存储一次消息记录

                // mChatMessages is null only if initData got none from findMsg. In that case the
                // list and adapter are built directly; otherwise the handler reloads them.
                if (mChatMessages == null) {
                    mChatMessages = myMessageDB.findMsg(info.userId);
                    adapter = new MsgListAdapter(ChattingMsgActivity.this, mChatMessages);
                    xListView.setAdapter(adapter);
                } else {
                   mHandler.sendEmptyMessage(0);
                }

                break;


            default:
                break;
        }



    }
}
