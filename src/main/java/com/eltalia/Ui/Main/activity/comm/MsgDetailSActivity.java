/*
 * Shows the locally stored messages of one type, named by the intent's "type" extra, for the user
 * id saved under "userid", and opens the screen a message points to when it is read. onCreate
 * builds the adapter over detailMsgList, loads page 1 through queryLocalMsgDetail, then marks that
 * type read in SystemMessageDB. Pull-to-refresh and load-more call the same query with the shared
 * page counter, which either replaces or appends to detailMsgList and switches the pull gestures
 * on or off. When the adapter reports a read, the row icon is swapped by msgType and
 * msgDetailLogic parses the message's pushExtras JSON to pick the target activity.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyLevelActivityNew;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.ui.common.XListView;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;

/**
 * 某一类型的本地消息列表
 */
public class MsgDetailSActivity extends JsonActivity implements XListView.IXListViewListener {
    private XListView listView;
    private MsgDetailAdapter newMsgDetailAdapter;
    private SystemMessageDB systemMessageDB;
    private boolean isFirst = true;
    /**
     * Page number for the next local query; starts at 1, is reset to 1 on refresh and grows by one
     * on each load-more, even when that page turns out empty.
     */
    private int page = 1;
    private View layout_noMsg;
    /**
     * Message type used both to filter the database query and to mark messages read; onCreate
     * overwrites it with the "type" extra, so it becomes null if that extra is absent.
     */
    private String type = "";
    /**
     * 本地数据
     **/
    private ArrayList<LocalMessage> detailMsgList = new ArrayList<LocalMessage>();;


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
        setContentView(R.layout.activity_msgs_details);
        systemMessageDB = new SystemMessageDB(this);
        ExitUtil.getInstance().addActivity(this);
        Intent intent  = getIntent();
        // The title bar text comes from the "typeName" extra; tvBasetitleTitle is inherited from
        // JsonActivity.
        tvBasetitleTitle.setText(intent.getStringExtra("typeName"));
        type = intent.getStringExtra("type");
        pushJump(intent);
        listView = (XListView) findViewById(R.id.listview);
        layout_noMsg = findViewById(R.id.layout_noMsg);
        /**
         * 消息被读取后，头像换成灰色图标并处理跳转
         */
        newMsgDetailAdapter = new MsgDetailAdapter(this, type, detailMsgList, new MsgDetailAdapter.ReadListener() {
            @Override
            public void OnReadListener(ImageView icon, LocalMessage message) {
                // msgType is turned into a string so it can be matched against these text cases;
                // types 1, 2, 3, 7, 8 and 9 each get their own drawable loaded into the row icon,
                // any other type keeps its current icon, and every type then goes on to
                // msgDetailLogic.
                switch (message.msgType + "") {
                    case "1":
                        Picasso.with(getApplicationContext()).load(R.drawable.recommended_gray).into(icon);
                        break;
                    case "2":
                        Picasso.with(getApplicationContext()).load(R.drawable.systemmsg_gray).into(icon);
                        break;
                    case "3":
                        Picasso.with(getApplicationContext()).load(R.drawable.cyqmsg_gray).into(icon);
                        break;
                    case "7":
                        Picasso.with(getApplicationContext()).load(R.drawable.xiaoxihuatihui).into(icon);
                        break;
                    case "8":
                        Picasso.with(getApplicationContext()).load(R.drawable.xiaoxi_huodong_hui).into(icon);
                        break;
                    case "9":
                        Picasso.with(getApplicationContext()).load(R.drawable.local_xinquan_normal).into(icon);
                        break;
                }
                msgDetailLogic(message);
            }
        });
        listView.setAdapter(newMsgDetailAdapter);
        newMsgDetailAdapter.setOnItem(new MsgDetailAdapter.ItemClickListener() {
            @Override
            public void onItemclick(View view,ArrayList<LocalMessage> MsgDetailList,int position) {
                // Only the delete menu id is handled; the row is removed from detailMsgList by the
                // reported position and the list redrawn, so deleting position 2 of 5 rows leaves
                // 4 with the later rows shifted down one. Nothing here touches SystemMessageDB.
                switch (view.getId()){
                    //删除按钮：从列表中移除
                    case  R.id.ll_menu:
                        detailMsgList.remove(position);
                        newMsgDetailAdapter.notifyDataSetChanged();
                        break;
                }

            }

        });
        listView.setXListViewListener(this);
        // Both pull gestures start off; queryLocalMsgDetail turns them on once page 1 returns
        // rows, so a type with no stored messages offers neither refresh nor load-more unless the
        // query throws.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isFirst
                        && firstVisibleItem > 0) {
                }
                if (isFirst
                        && firstVisibleItem == 0
                        ) {
                }
            }
        });
        // The footer view field of XListView is reached directly to give it a light gray
        // background.
        listView.mFooterView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        /**
         * 本地分页查询数据，
         * 分页查询类型消息
         * */
        queryLocalMsgDetail(page, type);
        // This local helper shadows the systemMessageDB field and is closed right after use.
        // Marking read runs after the first page has been queried, so that page is fetched before
        // the read flag for this user and type changes in the database.
        SystemMessageDB systemMessageDB = new SystemMessageDB(this);
        /**设置已读*/
        systemMessageDB.updateReaded(ShareUtil.getString(this, "userid"), type);
        systemMessageDB.close();
        // Registered after this activity was passed to setXListViewListener; since
        // queryLocalMsgDetail returns 1 on every path, these checks always pass and stopRefresh
        // and stopLoadMore are always called.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the query clears detailMsgList before adding rows.
                page = 1;
                int result = queryLocalMsgDetail(page, type);
                if(result == 1){
                    listView.stopRefresh();
                }
            }
            @Override
            public void onLoadMore() {
                // Incremented before the query and not rolled back on an empty page: if page 3
                // comes back empty, page stays 3 and the query switches load-more off until a
                // refresh resets it to 1.
                page++;
                int result = queryLocalMsgDetail(page, type);
                if(result == 1){
                    listView.stopLoadMore();
                }
            }
        });
    }


    private void pushJump(Intent intent) {
        Intent intents = new Intent();
        if(TextUtils.isEmpty(intent.getStringExtra("stype"))){
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Same reload as the anonymous listener, but load-more is turned off after the query,
        // overriding the query's own re-enabling of it on a non-empty page 1.
        page = 1;
        queryLocalMsgDetail(page, type);
        listView.setPullLoadEnable(false);
    }

    /**
     * 上拉加载下一页
     */
    @Override
    public void onLoadMore() {
        // Appends the next page; refresh is turned off after the query, which also overrides the
        // query's exception path that switches refresh on.
        page++;
        queryLocalMsgDetail(page, type);
        listView.setPullRefreshEnable(false);
    }

    /**
     * 本地数据库分页查询
     */
    private int queryLocalMsgDetail(int page, String type) {
       // The return value is 1 on every path; the outcome shows only in detailMsgList, the list's
       // visibility and the pull switches.
       try {
            // A new helper is opened per call and closed straight after the fetch, before any UI
            // work.
            SystemMessageDB systemMessageDB = new SystemMessageDB(this);
           /**分页查询*/
           List<LocalMessage> localMessageList = systemMessageDB.getLocalMessageList(page, ShareUtil.getString(this, "userid"), type);
          systemMessageDB.close();
            // Rows found: page 1 replaces the list contents and enables both gestures, a later
            // page appends and only re-enables load-more. For example, page 1 giving 10 rows and
            // page 2 giving 3 leaves 13 rows in the list.
            if (localMessageList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                if (page == 1) {
                    detailMsgList.clear();
                    listView.setPullRefreshEnable(true);
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(true);
                }
               detailMsgList.addAll(localMessageList);
               newMsgDetailAdapter.notifyDataSetChanged();
            } else {
                // No rows: a toast is shown; on page 1 the list itself is hidden, on later pages
                // the rows already loaded stay, and load-more is switched off either way.
                Toast.makeText(this,"没有查询到更多的消息",Toast.LENGTH_SHORT).show();
                if (page == 1) {
                    listView.setVisibility(View.GONE);
                }
                listView.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            // Any exception during the fetch shows a toast and leaves both gestures on;
            // detailMsgList keeps what it had, and an already incremented page is not restored.
            Toast.makeText(this,"本地数据异常",Toast.LENGTH_SHORT).show();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        return 1;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 解析附加字段，按其中的msgType跳转到对应界面
     */
    private void msgDetailLogic(LocalMessage message) {
        String msgTitle = message.msgTitle;
        String msgIdText = message.msgId + "";
        String msgContent = message.msgContent;
        String msgTypeText = message.msgType + "";
        String pushExtras = message.pushExtras;
        Alog.e("附加字段","pushExtras---"+pushExtras);
        // Messages without extras open nothing. Jackson reads the JSON object into a map, and each
        // key below is fetched by name and turned to a string.
        if (pushExtras != null && !pushExtras.isEmpty()) {  //判断推送中是否包含附加字段
            ObjectMapper mapper = new ObjectMapper();      //用jackson把附加字段转换成map 再通过get取值
            try {
                // Malformed JSON raises an IOException, and a missing key makes get return null so
                // toString throws a NullPointerException; both are caught at the end and only
                // printed, so such a message opens nothing.
                Map<String, Object> mapContent = mapper.readValue(pushExtras, new TypeReference<Map<String, Object>>(){});


                // Branches are tested in order and the first match wins, with msgType looked up
                // again in each test. For sq_grzx the sticky MyJheMap is posted before userid is
                // read, so a message lacking userid still leaves that event posted while no screen
                // opens.
                if ("sq_grzx".equals(mapContent.get("msgType").toString())) {
                    // A sticky event is kept by EventBus, so a subscriber that registers after
                    // this call still receives the map.
                    EventBus.getDefault().postSticky(new  MyJheMap (mapContent));
                    Intent intents = new Intent(this, AudioUserCenterActivity.class);
                    intents.putExtra("djuserid",mapContent.get("userid").toString());
                    startActivity(intents);
                } else if ("sq_ztxq".equals(mapContent.get("msgType").toString())) {
                    // An ssbk of "swz" picks SWZDetailActivity and any other value
                    // XXDetailActivity; a missing ssbk throws before either event is posted.
                    if("swz".equals(mapContent.get("ssbk").toString())){
                        EventBus.getDefault().postSticky(new  MyJheMap (mapContent));
                        Intent intents = new Intent(this, SWZDetailActivity.class);
                        startActivity(intents);
                    }else {
                        EventBus.getDefault().postSticky(new  MyJheMap (mapContent));
                        Intent intents = new Intent(this, XXDetailActivity.class);
                        startActivity(intents);
                    }

                } else if ("sq_rzjg".equals(mapContent.get("msgType").toString())) {
                    EventBus.getDefault().postSticky(new  MyJheMap (mapContent));
                    Intent intents = new Intent(this, CertifictionMerchantsActivity.class);
                    startActivity(intents);
                } else if ("sq_wdtz".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, UserDataMyPostActivity.class);
                    startActivity(intents);
                }
                else if ("xt_yhxz".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MedalStrategyActivity.class);
                    startActivity(intents);
                }
                else if ("xt_init".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MainActivity.class);
                    startActivity(intents);
                }
                else if ("xt_jszh".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MyDrivingLicenseActivity.class);
                    startActivity(intents);
                }
                else if ("xt_jfmx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, IntegralLogActivity.class);
                    startActivity(intents);
                }
                else if ("xt_yhdj".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, AudioUserCenterActivity.class);
                    startActivity(intents);
                }
                else if ("xt_djlp".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MyLevelActivityNew.class);
                    startActivity(intents);
                }
                else if ("xt_jdstk".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, DecisionDetailActivity.class);
                    startActivity(intents);
                }
                else if ("xt_ffhb".equals(mapContent.get("msgType").toString())) {
                    // xt_ffhb, xt_dkqt and xt_plyh all open MyCouponActivity.
                    Intent intents = new Intent(this, MyCouponActivity.class);
                    startActivity(intents);
                }
                else if ("xt_fsxx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, NewMsgActivity.class);
                    startActivity(intents);
                }
                else if ("xt_sxtt".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, XXDetailActivity.class);
                    startActivity(intents);
                }
                else if ("xt_clrz".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, CarCertificationAvitvity.class);
                    // cyqsno is read only after the intent is built; if it is missing the
                    // NullPointerException path skips startActivity.
                    intents.putExtra("cyqsno",mapContent.get("cyqsno").toString());
                    startActivity(intents);
                }
                //这两类消息不跳转
                else if ("xt_wztk".equals(mapContent.get("msgType").toString())
                        || "xt_wzhx".equals(mapContent.get("msgType").toString())) {
                }
                else if ("xt_dkqt".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MyCouponActivity.class);
                    startActivity(intents);
                }
                else if ("xt_plyh".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, MyCouponActivity.class);
                    startActivity(intents);
                }
                else if ("xt_xxmx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, LevelStrategyActivity.class);
                    startActivity(intents);
                } else if ("clnstx".equals(mapContent.get("msgType").toString())) {
                    // These three codes share DrivingLicenseAnnualReviewActivity, told apart by
                    // CLmsgType: clnstx passes "1", while jznstx and jzhztx both pass "2".
                    Intent intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                    intents.putExtra("CLmsgType","1");
                    startActivity(intents);
                } else if ("jznstx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                    intents.putExtra("CLmsgType","2");
                    startActivity(intents);
                } else if ("jzhztx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                    intents.putExtra("CLmsgType","2");
                    startActivity(intents);
                } else if ("ht_htxq".equals(mapContent.get("msgType").toString())) {  //话题消息的推送参数中带ztid
                    Intent intents = new Intent(this, TopicToDiscussActivity.class);
                    // A missing ztid ends in the caught NullPointerException, so the topic screen
                    // is not opened.
                    intents.putExtra("ztid",mapContent.get("ztid").toString());
                    startActivity(intents);
                }else if ("xzwztx".equals(mapContent.get("msgType").toString())) {
                    // The plate number comes from the extras, while hpzl is always the fixed "02".
                    Intent intent = new Intent(this, ViolationNewListCurrentActivity.class);
                    intent.putExtra("hphm",mapContent.get("hphm").toString());
                    intent.putExtra("hpzl","02");
                    startActivity(intent);
                }else if ("act_detail".equals(mapContent.get("msgType").toString())) {
                    // actId is passed on under the key "id", with flag fixed to "0".
                    Intent intent = new Intent(this, ActivDetailActivity.class);
                    intent.putExtra("id",mapContent.get("actId").toString());
                    intent.putExtra("flag","0");
                    startActivity(intent);
                }
                else {
                    // Any msgType not listed in the chain above is only logged.
                    Alog.e("本地消息","没有匹配到相对的字段,不进行跳转");
                }
            } catch (IOException | NullPointerException e) {
                // Only the stack trace is printed; the row icon has already been swapped by the
                // read listener before this method ran.
                e.printStackTrace();
            }
        }
    }
}
