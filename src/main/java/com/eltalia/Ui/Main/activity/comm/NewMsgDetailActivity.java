/*
 * Shows one category of locally stored messages for the current user in a paged pull-to-refresh
 * list, and opens the screen each message points to when it is tapped. onCreate reads the user id,
 * marks the category as read in SystemMessageDB and loads page 1. Refresh resets to page 1 and
 * replaces the list, while load-more moves to the next page and appends it. A tap parses the row's
 * pushExtras JSON and picks a target activity by its "msgType" key, sometimes posting the parsed
 * map as a sticky EventBus event first. One case sends a server request instead, and the reply in
 * Response opens the detail screen.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.adapter.MsgDeTailAdapter;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyLevelActivityNew;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.SeekParticularsActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.eltalia.logic.LocalMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心二级页面
 */
public class NewMsgDetailActivity extends JsonActivity {

    /**
     * Passed to the adapter when it is built, then changed only in place (clear, addAll, remove)
     * and followed by notifyDataSetChanged. Click positions from the adapter index into this list.
     */
    private ArrayList<LocalMessage> detailMsgList;

    /**
     * A new instance is created and closed around each database use. onDestroy closes whichever
     * instance was assigned last.
     */
    private SystemMessageDB systemMessageDB;
    /**
     * Holds the page returned by the most recent query. It is copied into detailMsgList and never
     * shown directly.
     */
    private List<LocalMessage> localMessageList;
    private View layout_noMsg;
    private XRecyclerView recyclerView;
    private MsgDeTailAdapter adapter;
    /**
     * Starts at 1 and is incremented before the load-more query runs, so the first load-more asks
     * for page 2. A refresh sets it back to 1.
     */
    private int page = 1;//页数(从第一页开始)
    /**
     * Category key read from the launching intent. It is passed to the adapter, to updateReaded
     * and to every page query.
     */
    private String type;
    private String typename;

    /**
     * Read once in onCreate. It is used for marking messages read and for the user-movement
     * request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitUtil.getInstance().addActivity(this);
        setContentView(R.layout.activity_newmsg_details);
        // Must be set before initData, which marks this user's messages in the category as read.
        userId = ShareUtil.getString(this, "userid");

        // The order matters: initView creates recyclerView, initData then sets the adapter on it,
        // and initRefershAndLoad needs that adapter to attach the item listener.
        initView();
        initData();
        initRefershAndLoad();
    }

    /**
     * 初始化View控件
     */

    private void initView() {
        // typename comes from the "typeName" extra read in handleIntent.
        tvBasetitleTitle.setText(typename);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        layout_noMsg = findViewById(R.id.layout_noMsg);

        //设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(22);//设置xrecyclerView刷新的样式
        recyclerView.setLoadingMoreProgressStyle(7);
        // The default refresh header is asked to show its last refresh time.
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);//设置刷新时间是否显示
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The list must exist before the adapter is constructed with it.
        detailMsgList = new ArrayList<>();
        adapter = new MsgDeTailAdapter(this, type, detailMsgList);
        recyclerView.setAdapter(adapter);
        systemMessageDB = new SystemMessageDB(this);
        // Marks the whole category as read for this user before the first page is read. The
        // database is closed straight after.
        systemMessageDB.updateReaded(userId, type);
        systemMessageDB.close();

        //查询本地数据库
        queryLocalMsgDetail(page, type);
    }

    /**
     * 查询本地数据库的消息
     */
    private void queryLocalMsgDetail(int page, String type) {
        // Page 1 replaces the shown list and ends the refresh spinner. Any later page is appended
        // and ends the load-more spinner. For example, a refresh queries page 1 and clears the
        // list, while the next load-more queries page 2 and adds its rows below.
        try {
            systemMessageDB = new SystemMessageDB(this);
            localMessageList = systemMessageDB.getLocalMessageList(page, ShareUtil.getString(this, "userid"), type);
            systemMessageDB.close();
            recyclerView.setVisibility(View.VISIBLE);
            // The empty-state view is decided only on page 1. An empty later page appends nothing
            // and just stops the load-more spinner.
            if (page == 1) {
                if (localMessageList.size() == 0) {
                    layout_noMsg.setVisibility(View.VISIBLE);
                } else {
                    layout_noMsg.setVisibility(View.GONE);
                }

                // Clearing and refilling the same list object keeps the adapter's reference valid.
                detailMsgList.clear();
                detailMsgList.addAll(localMessageList);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                //打印数据
                for (LocalMessage bean : localMessageList) {
                    Alog.i("消息数据类型", bean.msgContent + "  " + bean.msgTitle + "   " + bean.msgType + "   " + bean.pushExtras);
                }
            } else {
                detailMsgList.addAll(localMessageList);
                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
            }
        } catch (Exception e) {
            // Both spinners are stopped, because the failing query may have come from either
            // refresh or load-more.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            UiUtils.getSingleToast(this, "本地数据异常");
            // After a failure the list is hidden until a later successful query shows it
            // again.
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Both values come from the activity's launching intent extras "type" and "typeName". A
        // value that is already set is kept.
        if (type == null) {
            type = getIntent().getStringExtra("type");
        }
        if (typename == null) {
            typename = getIntent().getStringExtra("typeName");
        }
    }

    /**
     * 初始化XRcyclerview的刷新和加载
     */
    private void initRefershAndLoad() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes queryLocalMsgDetail take the replace branch.
                page = 1;
                //刷新操作
                queryLocalMsgDetail(page, type);
            }

            @Override
            public void onLoadMore() {
                // page stays incremented even if this query fails or returns nothing, so the next
                // load-more asks for the page after it.
                page++;
                //加载操作
                queryLocalMsgDetail(page, type);
            }
        });

        adapter.setOnItem(new MsgDeTailAdapter.ItemClickListener() {
            @Override
            public void onItemclick(View view, int position) {
                // The adapter reports which child view was clicked. The row body navigates and the
                // menu view deletes.
                switch (view.getId()) {
                    case R.id.msg_ll:
                        //各个子item点击事件
                        msgDetailLogic(detailMsgList.get(position));
                        break;
                    case R.id.im_ll_menu:
                        //各个子item删除操作
                        if (detailMsgList.size() > 0) {
                            detailMsgList.remove(position);
                            adapter.notifyDataSetChanged();
                            if (detailMsgList.isEmpty()) {
                                layout_noMsg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_noMsg.setVisibility(View.VISIBLE);
                        }
                        break;
                }


            }
        });
    }

    /**
     * 消息跳转逻辑
     */
    private void msgDetailLogic(LocalMessage local) {
        String msgTitle = local.msgTitle;
        String msgId = local.msgId + "";
        String msgContent = local.msgContent;
        String msgType = local.msgType + "";
        String pushExtras = local.pushExtras;//用于跳转的字段
        Alog.e("附加字段", "pushExtras---" + pushExtras);
        // A message with no extras opens nothing.
        if (pushExtras == null || pushExtras.isEmpty()) {
            return;
        }
        Intent intents = null;
        final ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> mapContent;
        try {
            // Every branch below reads the "msgType" key, so pushExtras must be a JSON object that
            // carries it. The IOException from parsing and the NullPointerException from a missing
            // key on toString() are both caught here.
            mapContent = mapper.readValue(pushExtras, new TypeReference<Map<String, Object>>() {
            });

            // Branches are tested in order and only the first match runs. A missing key used by
            // the chosen branch throws NullPointerException, which is caught below, so nothing
            // opens.
            if ("sq_grzx".equals(mapContent.get("msgType").toString())) {//跳转的个人中心
                // Posted as sticky before startActivity, so the opened screen can still receive
                // the map when it registers after being created.
                EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                intents = new Intent(this, AudioUserCenterActivity.class);
                // Requires a "userid" key in the extras.
                intents.putExtra("djuserid", mapContent.get("userid").toString());
                startActivity(intents);
            } else if ("sq_ztxq".equals(mapContent.get("msgType").toString())) {//跳转到二手车详情页面
                // The "ssbk" value picks the screen: "swz" opens SWZDetailActivity and any other
                // value opens XXDetailActivity.
                if ("swz".equals(mapContent.get("ssbk").toString())) {
                    //二手车详情
                    EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                    intents = new Intent(this, SWZDetailActivity.class);
                    startActivity(intents);
                } else {
                    //信息管理详情
                    EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                    intents = new Intent(this, XXDetailActivity.class);
                    startActivity(intents);
                }


            } else if ("sq_rzjg".equals(mapContent.get("msgType").toString())) {//跳转认证结果页面(信息详情)

                EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                intents = new Intent(this, CertifictionMerchantsActivity.class);
                startActivity(intents);

            } else if ("sq_wdtz".equals(mapContent.get("msgType").toString())) {//我的帖子页面
                intents = new Intent(this, UserDataMyPostActivity.class);
                startActivity(intents);
            } else if ("xt_yhxz".equals(mapContent.get("msgType").toString())) {//跳转勋章规则页面
                intents = new Intent(this, MedalStrategyActivity.class);
                startActivity(intents);

                //邀请注册用户
            } else if ("xt_init".equals(mapContent.get("msgType").toString())) {
                //不做跳转
            } else if ("xt_jszh".equals(mapContent.get("msgType").toString())) {
                intents = new Intent(this, MyDrivingLicenseActivity.class);
                startActivity(intents);
            } else if ("xt_jfmx".equals(mapContent.get("msgType").toString())) {
                intents = new Intent(this, IntegralLogActivity.class);
                startActivity(intents);
            } else if ("xt_yhdj".equals(mapContent.get("msgType").toString())) {//用户等级页面
                intents = new Intent(this, MyLevelActivityNew.class);
                startActivity(intents);
            } else if ("xt_djlp".equals(mapContent.get("msgType").toString())) {//用户等级礼包页面
                //等级升级和等级礼品发放的消息推送
                intents = new Intent(this, MyLevelActivityNew.class);
                startActivity(intents);
            } else if ("xt_jdstk".equals(mapContent.get("msgType").toString())) {//决定书
                intents = new Intent(this, DecisionDetailActivity.class);
                startActivity(intents);
            } else if ("xt_ffhb".equals(mapContent.get("msgType").toString())) {//红包
                intents = new Intent(this, MyCouponActivity.class);
                startActivity(intents);
            } else if ("xt_fsxx".equals(mapContent.get("msgType").toString())) {//系统通知
                intents = new Intent(this, NewMsgActivity.class);
                startActivity(intents);
            } else if ("xt_sxtt".equals(mapContent.get("msgType").toString())) {//社区信息管理详情(community)
                intents = new Intent(this, XXDetailActivity.class);
                startActivity(intents);
            } else if ("xt_clrz".equals(mapContent.get("msgType").toString())) {//车辆认证审核通过成功页面(车辆认证)
                intents = new Intent(this, CarCertificationAvitvity.class);
                // Requires a "cyqsno" key, which is forwarded as an extra.
                intents.putExtra("cyqsno", mapContent.get("cyqsno").toString());//用于跳转的判断
                startActivity(intents);
            } else if ("xt_wztk".equals(mapContent.get("msgType").toString())) {//我的违章图库页面(代缴违章)

            } else if ("xt_wzhx".equals(mapContent.get("msgType").toString())) {//我的违章图库页面(代缴违章)

            } else if ("xt_dkqt".equals(mapContent.get("msgType").toString())) {//我的代金券页面
                intents = new Intent(this, MyCouponActivity.class);
                startActivity(intents);
            } else if ("xt_plyh".equals(mapContent.get("msgType").toString())) {//我的优惠券页面
                intents = new Intent(this, MyCouponActivity.class);
                startActivity(intents);
            } else if ("xt_xxmx".equals(mapContent.get("msgType").toString())) {//信息明细页面
                intents = new Intent(this, LevelStrategyActivity.class);
                startActivity(intents);
            }

            /*************车辆年审和证件到期提醒************/
            else if ("clnstx".equals(mapContent.get("msgType").toString())) { //车辆年审提醒
                //跳转到年审页面
                intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                intents.putExtra("CLmsgType", "1");//类型1:车辆年审,2:驾证年审
                startActivity(intents);

            } else if ("jznstx".equals(mapContent.get("msgType").toString())) { //驾证年审提醒
                //跳转到年审页面
                intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                intents.putExtra("CLmsgType", "2");//类型1:车辆年审,2:驾证年审
                startActivity(intents);
            } else if ("jzhztx".equals(mapContent.get("msgType").toString())) {
                //驾证换证提醒
                intents = new Intent(this, DrivingLicenseAnnualReviewActivity.class);
                intents.putExtra("CLmsgType", "2");//类型1:车辆年审,2:驾证年审
                startActivity(intents);
            }


           /*************话题讨论************/
            else if ("ht_htxq".equals(mapContent.get("msgType").toString())) { //话题讨论
                //跳转到话题讨论详情页
                intents = new Intent(this, TopicToDiscussActivity.class);
                // Requires a "ztid" key.
                intents.putExtra("ztid", mapContent.get("ztid").toString());
                startActivity(intents);

                //我的车库提醒
            } else if ("xzwztx".equals(mapContent.get("msgType").toString())) {
                //跳转到车辆绑定
                Intent intent = new Intent(this, NewMyCarKu.class);
                startActivity(intent);

            } else if ("act_detail".equals(mapContent.get("msgType").toString())) {//跳转到活动详情页面
                Intent intent = new Intent(this, ActivDetailActivity.class);
                // Requires "actId". The "flag" extra is always "0" from here.
                intent.putExtra("id", mapContent.get("actId").toString());
                intent.putExtra("flag", "0");
                startActivity(intent);

            } else if ("xyq_detail".equals(mapContent.get("msgType").toString())) {//跳到信友圈的详情页
                // No screen opens here. The request asks for page 1 filtered by the "mId" id, and
                // Response opens the detail when the reply arrives for this same path.
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("id", mapContent.get("mId").toString());
                map.put("pageno", String.valueOf(1));
                getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listUserMovement.shtml", map);
            } else if ("syq_detail".equals(mapContent.get("msgType").toString())) {//跳到商友圈的详情页

                Intent intent = new Intent(this, ShangYouFriendDetailActivity.class);
                // Requires "ztid". The "userid" extra is the current user's id from this activity.
                intent.putExtra("ztid", mapContent.get("ztid").toString());//商友圈或者官方活动id

                intent.putExtra("userid", userId);//发布人的id
                intent.putExtra("usertype", String.valueOf(1));//是否是当前用户的

                startActivity(intent);
            } else if ("xt_yhqmx".equals(mapContent.get("msgType").toString())) {//跳转我的优惠券页面
                Intent intent = new Intent(this, MyCouponActivity.class);//商家代金券页面
                startActivity(intent);
            } else if ("hy_hyk".equals(mapContent.get("msgType").toString())) {
                // This local variable shadows the field type and only feeds the "type" extra, sent
                // as the string "13".
                int type = 13;
                Intent intent = new Intent(this, SecondKillActivity.class);//去秒杀页面
                intent.putExtra("type", type + "");//13秒杀,6拼团
                startActivity(intent);


            } else if ("hd_hdxq".equals(mapContent.get("msgType").toString())) {//跳转到官方活动详情页(官方活动)

                Intent intent = new Intent(this, SecondKillActivity.class);
                // Sends "19" as the "type" extra together with the "ztid" id.
                intent.putExtra("type", "19");//区分是否是拼团类活动
                intent.putExtra("ztid", mapContent.get("ztid").toString());//商友圈或者官方活动id
                startActivity(intent);
            } else if ("jzjfbdtx".equals(mapContent.get("msgType").toString())) {//驾证积分绑定提醒
                Intent intent = new Intent(getApplicationContext(), BindDrivingLicenseActivity.class);
                // Built on the application context with FLAG_ACTIVITY_NEW_TASK. The next two
                // branches follow the same pattern.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if ("xt_wzhxwb".equals(mapContent.get("msgType").toString())) {//违章后续未办消息点击跳转
                Intent intent = new Intent(getApplicationContext(), PayRecordAcitvity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if ("xt_jdshx".equals(mapContent.get("msgType").toString())) {//决定书后续消息点击跳转
                Intent intents1 = new Intent(getApplicationContext(), DecisionRecordActivity.class);
                intents1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intents1);
            }




            /*************跳转的判断************/
            else {
                // An unrecognised msgType is only logged.
                Alog.e("本地消息", "没有匹配到相对的字段,不进行跳转");
            }


        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the user-movement path started in msgDetailLogic is handled. Replies for any other
        // url are ignored.
        switch (url) {
            case "/movement/app/listUserMovement.shtml":
                // Code "1" means success. Any other code shows the server's message as a toast.
                if (code.equals("1")) {//信友圈的列表
                    // obj is serialized back to JSON with Gson and then parsed into the reply
                    // bean.
                    SeekParticularsActivity.XinQuanHeadBean seekList = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), SeekParticularsActivity.XinQuanHeadBean.class);
                    // Only the first entry of the reply is used, and an empty reply opens nothing.
                    // This matches the single id requested in msgDetailLogic.
                    if (seekList.getLisAppMovementDatas().isEmpty()) {
                        break;
                    }
                    SeekParticularsActivity.LisAppMovementDatas lisAppMovementDatas = seekList.getLisAppMovementDatas().get(0);
                    Intent intent = new Intent(getApplicationContext(), XinFriendDetailActivity.class);
                    intent.putExtra("pics", lisAppMovementDatas.getHdpUrl());
                    intent.putExtra("name", lisAppMovementDatas.getNickName());
                    intent.putExtra("usertype", "0");
                    intent.putExtra("content", lisAppMovementDatas.getContent());
                    intent.putExtra("time", lisAppMovementDatas.getSendTime());
                    intent.putStringArrayListExtra("list_pics", (ArrayList<String>) lisAppMovementDatas.getFileIds());
                    intent.putExtra("mid", lisAppMovementDatas.getId());
                    intent.putExtra("userid", lisAppMovementDatas.getUserId());//发布人的id
                    intent.putExtra("isCare", lisAppMovementDatas.getFavoriteFlag());
                    // Position 0 matches the single entry taken from the reply.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is supplied to the base class.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initData assigns this field during onCreate, so a database instance exists to close
        // here.
        systemMessageDB.close();
    }
}
