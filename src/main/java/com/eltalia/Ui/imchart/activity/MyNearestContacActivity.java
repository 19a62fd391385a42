/*
 * Shows the signed-in user's recent chat contacts from the local database in a RecyclerView, with
 * an image in place of an empty list. onCreate binds the views, registers with EventBus and then
 * runs initDate, which creates the DBManager and adapter that reloadContacts later needs.
 * alluserlist is the one list shared with the adapter. Every change refills or edits it in place,
 * notifies the adapter and refreshes the empty-state image. Tapping a row's menu deletes that
 * contact from both the database and the list, and tapping the row opens Chat_NewMessageActivity
 * for the other party.
 */
package com.eltalia.Ui.imchart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.imchart.adapter.MyNearestContactViewAdapter;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNearestContacActivity extends JsonActivity {
    /**
     * The adapter keeps this exact list instance, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private List<IMMessage> alluserlist = new ArrayList<IMMessage>();
    private List<IMMessage> messageList;
    private RecyclerView xRecyclerView;
    private MyNearestContactViewAdapter recyclerAdapter;
    private DBManager dbManager;
    private ImageView nomessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynearest_contact_activity);
        setTitleText("最近联系");
        initView();
        EventBus.getDefault().register(this);
        initDate();
        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;
    }


    private void initView() {
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        nomessage = (ImageView) findViewById(R.id.nomessage);
    }

    /**
     * The placeholder is visible only while the list holds zero entries, and is hidden as soon as
     * one contact exists.
     */
    private void updateNoMessage() {
        nomessage.setVisibility(alluserlist.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rereads the whole contact list from the database instead of patching a single row, so
     * ordering and unread state come from the stored data.
     */
    private void reloadContacts() {
        alluserlist.clear();
        alluserlist.addAll(0, dbManager.getContactList());
        recyclerAdapter.notifyDataSetChanged();
        updateNoMessage();
    }

    private void initDate() {
        // The DBManager is opened with the stored user id, so each signed-in account reads its own
        // contacts.
        dbManager = new DBManager(this, ShareUtil.getString(this, "userid"));
        messageList = dbManager.getContactList();
        // A null or empty read leaves alluserlist empty, which makes updateNoMessage show the
        // placeholder.
        if (messageList != null && messageList.size() > 0) {
            alluserlist.clear();
            alluserlist.addAll(0, messageList);
        }
        updateNoMessage();

        recyclerAdapter = new MyNearestContactViewAdapter(this, alluserlist);
        xRecyclerView.setAdapter(recyclerAdapter);
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change passes null to the adapter, which closes a row whose
                // swipe menu is open.
                recyclerAdapter.setScrollingMenu(null);
            }
        });
        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                switch (view.getId()) {
                    case R.id.im_ll_menu:
                        //删除item操作
                        if (alluserlist.size() > 0) {
                            IMMessage msg = alluserlist.get(i);
                            dbManager.deleteContacMsg(msg.getId());//删除单个消息
                            alluserlist.remove(i);
                            recyclerAdapter.notifyDataSetChanged();
                            updateNoMessage();
                        }
                        break;
                    case R.id.rl_nearest:
                        Constants.unreadnume = 1;
                        Intent intent = new Intent(MyNearestContacActivity.this, Chat_NewMessageActivity.class);
                        IMMessage msg = alluserlist.get(i);
                        String userid = ShareUtil.getString(MyNearestContacActivity.this, "userid");
                        String touserid = msg.getToUserId();
                        // A contact row may record either direction of the last message. For
                        // example, with userid "A" and a row sent from "B" to "A", touserid
                        // becomes "B", so the chat always opens with the peer.
                        if (touserid.equals(userid)) {
                            touserid = msg.getFromUserId();
                        }
                        intent.putExtra("nickname", msg.getNickName());
                        intent.putExtra("touserid", touserid);
                        intent.putExtra("hdurl", msg.getHdpurl());
                        intent.putExtra("id", msg.getId());
                        Alog.e("王芳", "进入聊天" + alluserlist.get(i).getNickName() + alluserlist.get(i).getFromUserId() + alluserlist.get(i).getHdpurl());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Any IMMessage posted on the bus triggers a full reload from the database rather than
     * inserting the message itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(IMMessage message) {
        reloadContacts();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only this exact string triggers a reload; every other String event is ignored.
        if ("清除未读数".equals(event)) {
            reloadContacts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        finish();

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
