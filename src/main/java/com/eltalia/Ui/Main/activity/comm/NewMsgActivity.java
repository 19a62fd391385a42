package com.eltalia.Ui.Main.activity.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.QiaoSuiActivity;
import com.eltalia.Ui.Main.adapter.NewMsgAdapter;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.LocalMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message hub. A header row opens the chat contact list. The rows below are local messages grouped
 * by type, with type 5 left out.
 */
public class NewMsgActivity extends JsonActivity {

    private NewMsgAdapter newMsgAdapter;
    private ArrayList<LocalMessage> msgList = new ArrayList<LocalMessage>();
    private TextView textContent;
    private CircleImageView msgpic;
    private  RelativeLayout  	item ;
    private  TextView  	tvMsg ;
    private  ListView listView;  //ListView 作为主容器

    private  View  HeaderView; //顶部的聊天入口
    private  View  MsgCount; //未读标记
    private String qsxxTitle;
    private List<IMMessage> alluserlist;
    private DBManager dbManager;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg);

        ExitUtil.getInstance().addActivity(this);

        Boolean istosy = getIntent().getBooleanExtra("istosy",false);
        this.istosy = istosy;

        // This registers before initData and unregisters in onDestroy, so events posted during the
        // first queries are already received.
        EventBus.getDefault().register(this);

        qsxxTitle = getIntent().getStringExtra("qsxxTitle");

        initView();//初始化控件
        initData();//初始化数据

    }


    private void initView() {

        tvBasetitleTitle.setText("消息");

        listView=(ListView)findViewById(R.id.listview);

        //聊天列表入口
        HeaderView = LayoutInflater.from(this).inflate(R.layout.imessage_zjlx, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(HeaderView);

        textContent=(TextView)HeaderView.findViewById(R.id.textContent);
        MsgCount=HeaderView.findViewById(R.id.MsgCount);
        HeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewMsgActivity.this,MyNearestContacActivity.class));
            }
        });


        newMsgAdapter = new NewMsgAdapter(this, msgList, new NewMsgAdapter.CountTipListener() {
            @Override
            public void OnTipClickListener(View tvMsgCount, String type, String typeName) {
                // The badge is hidden right away, before the detail screen opens.
                tvMsgCount.setVisibility(View.GONE);
                goToMsgDetail(type, typeName);
            }
        });

        listView.setAdapter(newMsgAdapter);

        llBasetitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This post also reaches this activity's own subscriber, which reloads the grouped
                // list before the screen is removed.
                EventBus.getDefault().post("刷新NewMsgActivity");
                removeFragment();
            }
        });
    }



    private void initData() {

        queryIMDB();
        queryLocalMsg();
    }

    /**
     * With no thread mode given, this runs on the posting thread. It touches views, so these
     * strings must be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        if("刷新NewMsgActivity".equals(string) ){
            queryLocalMsg();
        }
        if("刷新聊天列表".equals(string) ){
            queryIMDB();
        }
        if("清除未读数".equals(string) ){
            // This relies on dbManager having been created by queryIMDB. Only the first contact's
            // msgLen decides the badge.
            alluserlist= dbManager.getContactList();
            if(alluserlist!=null && alluserlist.size()>0){
                if(alluserlist.get(0).getMsgLen()==0){
                    MsgCount.setVisibility(View.GONE);
                }else {
                    MsgCount.setVisibility(View.VISIBLE);
                }
            }
            SystemMessageDB systemMessageDB = new SystemMessageDB(this);
            // This marks type 5 read, the same type that queryLocalMsg leaves out of msgList.
            systemMessageDB.updateReaded(ShareUtil.getString(this, "userid"), String.valueOf(5));
            systemMessageDB.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void queryIMDB() {
        //查询单聊
        dbManager=new DBManager(this, ShareUtil.getString(this,"userid"));
        alluserlist= dbManager.getContactList();
        if(alluserlist!=null && alluserlist.size()>0){
            // Type "3" is shown as an image placeholder and "2" as a voice placeholder. Other
            // types show the text content. An empty or null list shows the no-chat text with the
            // badge hidden.
            if(alluserlist.get(0).getType().equals("3")){
                textContent.setText("[图片]");
            }else if(alluserlist.get(0).getType().equals("2")){
                textContent.setText("[语音]");
            }else {
                textContent.setText(alluserlist.get(0).getContent());
            }
            if(alluserlist.get(0).getMsgLen()==0){
                MsgCount.setVisibility(View.GONE);
            }else {
                MsgCount.setVisibility(View.VISIBLE);
            }
        }else {
            MsgCount.setVisibility(View.GONE);
            textContent.setText("暂无聊天消息");
        }
    }

    /**
     * 查询消息
     */
    private void queryLocalMsg() {
        SystemMessageDB systemMessageDB = new SystemMessageDB(this);
        List<LocalMessage> localGroupMessageList = systemMessageDB.getLocalMessageGroupBy(ShareUtil.getString(this, "userid"));
        systemMessageDB.close();
        msgList.clear();
        for (LocalMessage mLocalMessage : localGroupMessageList) {
            // Type 5 messages are reached through the chat header, not through the grouped list.
            if(mLocalMessage.msgType!=5){
                msgList.add(mLocalMessage);
            }
        }
        newMsgAdapter.notifyDataSetChanged();
    }

    //接收新消息，在主线程处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(IMMessage message) {

        textContent.setText(message.getContent());
        if(message.getMsgLen()==0){
            MsgCount.setVisibility(View.GONE);
        }else {
            MsgCount.setVisibility(View.VISIBLE);
        }
    }

    private void goToMsgDetail(String type, String typeName) {
        // Types 1, 2, 3, 7, 8 and 9 open NewMsgDetailActivity and type 4 opens QiaoSuiActivity.
        // Both receive "type" and "typeName". Any other type does nothing.
        switch (type) {
            case "1":
                Intent intent1 = new Intent(this, NewMsgDetailActivity.class);
                intent1.putExtra("type", type);
                intent1.putExtra("typeName", typeName);
                startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(this, NewMsgDetailActivity.class);
                intent2.putExtra("type", type);
                intent2.putExtra("typeName", typeName);
                startActivity(intent2);
                break;
            case "3":
                Intent intent3 = new Intent(this, NewMsgDetailActivity.class);
                intent3.putExtra("type", type);
                intent3.putExtra("typeName", typeName);
                startActivity(intent3);
                break;
            case "4":
                Intent intent4 = new Intent(this, QiaoSuiActivity.class);
                intent4.putExtra("type", type);
                intent4.putExtra("typeName", typeName);
                startActivity(intent4);
                break;
            case "7":
                Intent intent7 = new Intent(this, NewMsgDetailActivity.class);
                intent7.putExtra("type", type);
                intent7.putExtra("typeName", typeName);
                startActivity(intent7);
                break;
            case "8":
                Intent intent8 = new Intent(this, NewMsgDetailActivity.class);
                intent8.putExtra("type", type);
                intent8.putExtra("typeName", typeName);
                startActivity(intent8);
                break;
            case "9":
                Intent intent9 = new Intent(this, NewMsgDetailActivity.class);
                intent9.putExtra("type", type);
                intent9.putExtra("typeName", typeName);
                startActivity(intent9);
                break;

            default:
                break;
        }
    }
}
