/*
 * Turns a Huawei notification tap into navigation to the matching app screen. On creation the
 * activity registers with EventBus and, unless the stored login type is "4", asks the server for
 * long-connection details through netty(). Response handles that reply by starting the Netty
 * client and saving auth code, host and port. The notification payload arrives as a sticky String
 * event in ReceviceMessage, which parses a JSON array, branches on msgtype and then on the nested
 * msgType, starts the chosen screen if any, and finishes. When the stored "huaweiAppRun" flag is
 * false, the start animation screen opens instead; onDestroy clears sticky events and unregisters.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltalia.R;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.comm.DrivingLicenseAnnualReviewActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.activity.main.StartAnimActivity;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.SeekParticularsActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.netty.NettyConnectionClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:处理华为点击通知
 */
public class HuaWeiJumpActivity extends JsonActivity {
    /**
     * Last payload string handed to ReceviceMessage; it is assigned from the event parameter and
     * parsed straight away.
     */
    String lcqmessage;
    /**
     * Auth code from the localMsg reply. A new instance has not assigned it yet when onCreate
     * tests it, so it is set only by a successful reply in Response.
     */
    String aucode;
    /**
     * Shared by every launch in this class; each branch builds a new Intent here before calling
     * startActivity.
     */
    Intent intent;
    /**
     * org.json view of othercontent, used for string lookups such as msgType, ssbk, mId and the
     * share fields, next to the Jackson map built from the same text.
     */
    JSONObject  beanjson;
    /**
     * Relative endpoint whose reply carries code, host and port for the Netty connection; Response
     * recognises that reply by comparing its url with this value.
     */
    private static final String nettyurl = "/login/localMsg.shtml";
    /**
     * Nested JSON text from the payload's othercontent field; its msgType picks the destination
     * screen and its other keys carry that screen's parameters.
     */
    String othercontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huaweijumpactivity);
        // ReceviceMessage is a sticky subscriber, so a String already posted with postSticky is
        // delivered as soon as this registers, on the main thread, and may run before onCreate
        // returns.
        EventBus.getDefault().register(this);

        // The query parameter's value is not kept, but the call still requires the launching
        // intent to carry a data Uri, because getData() is dereferenced directly.
        getIntent().getData().getQueryParameter("action");
        // Read here only for the log; the branching on this flag happens in ReceviceMessage.
        boolean huaweiAppRun = ShareUtil.getBoolean(getApplicationContext(), "huaweiAppRun");
        Alog.i("app运行状态", huaweiAppRun + "");
        // In a fresh instance aucode is still null at this point, so this test passes and the
        // request depends only on the stored login type.
        if (aucode == null || "".equals(aucode)) {
            String loginTypepanduan = ShareUtil.getString(HuaWeiJumpActivity.this, "LoginType");
            // A login type of "4" skips the endpoint request; any other stored value goes on to
            // netty().
            if(!"4".equals(loginTypepanduan)) {
                netty();
            }
        }
    }

    /**
     * Posts the stored user id to the localMsg endpoint, but only when APP's Netty flag fails
     * StringUtils.isValid or equals "0"; otherwise nothing is sent and Response never gets the
     * nettyurl reply.
     */
    public void netty() {
        String nettyFlag = APP.getNettyFlag();
        if (!StringUtils.isValid(nettyFlag) || "0".equals(nettyFlag)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", ShareUtil.getString(this, "userid"));
            // The reply is picked out in Response by this same URL together with a code of "1".
            getJsonUtil().PostJson(this, nettyurl, params);
        }
    }

    /**
     * Returns false to the JsonActivity title hook, so no title is requested for this routing
     * screen.
     */
    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Supplies no first fragment; the activity routes to other screens and hosts no fragment
     * content.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Handles server replies by URL. The two checks are independent, so each reply is tested
     * against both and only the matching block acts; the listUserMovement reply opens a post
     * detail, and the nettyurl reply with code "1" starts the connection.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Reply to the lookup that msgtype "9" sends from ReceviceMessage with the post id mId.
        if (url.equals("/movement/app/listUserMovement.shtml")) {
            Alog.i("周小安","芯友圈头部数据");
            Alog.i("芯友圈头部数据", String.valueOf(obj));
            //调用芯友圈头部接口
            SeekParticularsActivity.XinQuanHeadBean xinQuanHeadBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), SeekParticularsActivity.XinQuanHeadBean.class);
            // A null bean, a null list and an empty list are all treated as a deleted post: a
            // toast is shown and nothing opens.
            if (xinQuanHeadBean == null || xinQuanHeadBean.getLisAppMovementDatas() == null || xinQuanHeadBean.getLisAppMovementDatas().size() == 0) {
                UiUtils.getSingleToast(getApplicationContext(), "该帖子已被删除");
            } else {
                // Only the first movement in the list is used; the request asked for page 1 of a
                // single id, which is why position is sent as 0.
                SeekParticularsActivity.LisAppMovementDatas lisAppMovementDatas = xinQuanHeadBean.getLisAppMovementDatas().get(0);
                intent = new Intent(getApplicationContext(), XinFriendDetailActivity.class);
                intent.putExtra("pics", lisAppMovementDatas.getHdpUrl());
                intent.putExtra("name", lisAppMovementDatas.getNickName());
                intent.putExtra("usertype", lisAppMovementDatas.getMomentType());
                intent.putExtra("content", lisAppMovementDatas.getContent());
                intent.putExtra("time", lisAppMovementDatas.getSendTime());
                // The file id list is cast to ArrayList because putStringArrayListExtra takes that
                // concrete type; a bean returning another List implementation would make this cast
                // throw ClassCastException.
                intent.putStringArrayListExtra("list_pics", (ArrayList<String>) lisAppMovementDatas.getFileIds());
                intent.putExtra("mid", lisAppMovementDatas.getId());
                intent.putExtra("userid", lisAppMovementDatas.getUserId());
                intent.putExtra("isCare", lisAppMovementDatas.getFavoriteFlag());
                intent.putExtra("position", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("istosy", true);
                startActivity(intent);
                // This finish only runs on the found path; the toast path above leaves the
                // activity as it is.
                finish();
            }
        }
        // Only a code of "1" counts as success; any other code leaves aucode, the client and the
        // saved values untouched.
        if (url.equals(nettyurl) && code.equals("1")) {
            // Values are read with String.valueOf, so a missing key becomes the text "null" rather
            // than null.
            Map result = (HashMap) obj;
            aucode = String.valueOf(result.get("code"));
            String host = String.valueOf(result.get("host"));
            String _port = String.valueOf(result.get("port"));
            // Port stays 0 unless StringUtils.isValid accepts the text, in which case "9000"
            // becomes 9000; accepted text that is not a number makes Integer.valueOf throw
            // NumberFormatException.
            int port = 0;
            if (StringUtils.isValid(_port)) {
                port = Integer.valueOf(_port);
            }
            // The client is started before the values are stored, and the raw port text, not the
            // parsed int, is what gets saved under "port".
            NettyConnectionClient.initnett(aucode, this, host, port);
            ShareUtil.putString(getApplicationContext(), "authcode", aucode);
            ShareUtil.putString(getApplicationContext(), "host", host);
            ShareUtil.putString(getApplicationContext(), "port", _port);
        }

    }

    /**
     * Sticky main-thread subscriber for the notification payload: a JSON array whose first object
     * carries msgtype, an optional baseMsgtype and, for most types, othercontent holding a nested
     * object with msgType. For example
     * [{"msgtype":"2","othercontent":"{\"msgType\":\"xt_jfmx\"}"}] opens IntegralLogActivity and
     * then finishes this activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ReceviceMessage(String message) {
        boolean huaweiAppRun = ShareUtil.getBoolean(getApplicationContext(), "huaweiAppRun");
        // With the flag false the payload is ignored and the app opens from its start animation
        // screen instead.
        if (huaweiAppRun) {
            Alog.i("好的", message);
            lcqmessage = message;
            // A null or empty payload skips all parsing: nothing opens and the activity is not
            // finished.
            if (!TextUtils.isEmpty(lcqmessage)) {
                try {
                    // Only element 0 is read; an empty array or text that is not an array throws
                    // JSONException, which the catch at the end prints without finishing.
                    JSONArray json = new JSONArray(lcqmessage);
                    JSONObject jsonObject = json.getJSONObject(0);
                    // getString throws when msgtype is absent, so msgtype is required, while
                    // baseMsgtype is optional and stays null when missing.
                    String msgtype = jsonObject.getString("msgtype");
                    String baseMsgType = null;
                    if (jsonObject.has("baseMsgtype")) {
                        baseMsgType = jsonObject.getString("baseMsgtype");
                    }
                    // baseMsgtype "122" overrides any msgtype and opens the recent contacts
                    // screen; an empty msgtype with any other baseMsgtype opens nothing but still
                    // reaches finish(). Because this branch takes every "122" case, the !"122"
                    // guards on the later branches always hold.
                    if (TextUtils.isEmpty(msgtype) || "122".equals(baseMsgType) ) {
                        if ("122".equals(baseMsgType)){
                            intent = new Intent(getApplicationContext(), MyNearestContacActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                        }
                    } else if (msgtype.equals("8") && !"122".equals(baseMsgType)) {
                        //八   跳转活动页面
                        othercontent = jsonObject.getString("othercontent");
                        //获取othercontent的json数据
                        ObjectMapper mapper = new ObjectMapper();
                        // Jackson parses the same text into a map used for id lookups; on
                        // IOException the stack trace is printed and the map stays null.
                        Map<String, Object> mapVeh = null;
                        try {
                            mapVeh = mapper.readValue(othercontent, new TypeReference<Map<String, Object>>() {});
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An empty othercontent opens nothing here; the activity still finishes
                        // afterwards.
                        if (!TextUtils.isEmpty(othercontent)) {
                            beanjson = new JSONObject(othercontent);// 有几个参数用beanjson.getString("参数名")获取
                            final String msgType = beanjson.getString("msgType");
                            // The nested msgType picks the screen; a value not listed falls to
                            // default, which opens nothing.
                            switch (msgType) {//注释中的otherContent 表示该type需要的参数以json的形式写在othercontent:""文件里
                            //message中的msgType固定写
                                case "hd_hdxq":
                                    //othercontent:{"msgType":"hd_hdxq","ztid":"ztid"}
                                    intent = new Intent(getApplicationContext(), DianPuHuoDongDetailActivity.class);
                                    // ztid comes from the Jackson map through toString, while
                                    // nickname and hdurl are sent as empty strings.
                                    intent.putExtra("ztid", mapVeh.get("ztid").toString());
                                    intent.putExtra("nickname", "");
                                    intent.putExtra("hdurl", "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("istosy", true);
                                    startActivity(intent);
                                    break;
                                case "act_detail":
                                    //othercontent:{"msgType":"act_detail","actId":88888}
                                    intent = new Intent(getApplicationContext(), ActivDetailActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A numeric actId such as 88888 is read by Jackson as a number
                                    // and toString turns it into the extra "88888"; flag is always
                                    // "0".
                                    intent.putExtra("id", mapVeh.get("actId").toString());
                                    intent.putExtra("flag", "0");
                                    intent.putExtra("istosy", true);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (msgtype.equals("9") && !"122".equals(baseMsgType)) {
                            // msgtype "9" opens nothing directly: it asks the server for the post
                            // with id mId, and the listUserMovement block in Response opens the
                            // detail when the reply arrives. finish() still runs right after this
                            // request is sent.
                            othercontent = jsonObject.getString("othercontent");
                            if (!TextUtils.isEmpty(othercontent)) {
                                beanjson = new JSONObject(othercontent);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
                                // mId is read through org.json and page 1 is requested, so the
                                // reply's first entry is the post shown.
                                map.put("id", beanjson.getString("mId"));
                                map.put("pageno", "1");
                                getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listUserMovement.shtml", map);
                            }
                    } else if (msgtype.equals("3") && !"122".equals(baseMsgType)) {
                        //三  查看我的个人资料
                            othercontent = jsonObject.getString("othercontent");
                            if (!TextUtils.isEmpty(othercontent)) {
                                    // msgtype "3" covers the community screens; both parsers read
                                    // the same othercontent text.
                                    beanjson = new JSONObject(othercontent);// 有几个参数用beanjson.getString("参数名")获取
                                    final String msgType = beanjson.getString("msgType");
                                    ObjectMapper mapper2 = new ObjectMapper();
                                    Map<String, Object> mapVeh1 = null;
                                    try {
                                        mapVeh1 = mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {});
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Cases that post MyJheMap hand the target its parameters by
                                    // sticky event rather than intent extras.
                                    switch (msgType) {//注释中的otherContent 表示该type需要的参数以json的形式写在othercontent:""文件里
                                    //message中的msgType固定写
                                        case "sq_grzx":
                                            // The whole othercontent map is posted sticky before
                                            // the launch, so a subscriber in the started screen
                                            // still receives it when it registers later.
                                            EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                            intent = new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("istosy", true);
                                            startActivity(intent);
                                            break;
                                        case "sq_rzjg":
                                            //othercontent:{"msgType":"sq_rzjg"}
                                            EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                            intent = new Intent(getApplicationContext(), CertifictionMerchantsActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("istosy", true);
                                            startActivity(intent);
                                            break;
                                        case "sq_wdtz":
                                            //othercontent:{"msgType":"sq_wdtz"}
                                            intent = new Intent(getApplicationContext(), UserDataMyPostActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("istosy", true);
                                            startActivity(intent);
                                            break;
                                        case "sq_ztxq":
                                        // othercontent:{	"msgType":"sq_ztxq","ssbk":"swz","fxlj":"fxlj","fxtp":"fxtp","fxbt":"fxbt","fxfbt":"fxfbt","ztid":"ztid"}
                                            if (beanjson.getString("ssbk").equals("swz")) {
                                                EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                                intent = new Intent(getApplicationContext(), SWZDetailActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("istosy", true);
                                                startActivity(intent);
                                            } else {
                                                intent = new Intent(getApplicationContext(), XXDetailActivity.class);
                                                // fxlj is sent twice, under "url" and under "fxlj",
                                                // and each getString here throws if its key is
                                                // absent.
                                                intent.putExtra("bk", beanjson.getString("ssbk"));
                                                intent.putExtra("url", beanjson.getString("fxlj"));
                                                intent.putExtra("fxlj", beanjson.getString("fxlj"));
                                                intent.putExtra("ztid", beanjson.getString("ztid"));
                                                intent.putExtra("fxtp", beanjson.getString("fxtp"));
                                                intent.putExtra("fxbt", beanjson.getString("fxbt"));
                                                intent.putExtra("fxfbt", beanjson.getString("fxfbt"));
                                                intent.putExtra("istosy", true);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);                      }
                                            break;
                                        default:
                                            break;
                                    }
                        }

                } else if (msgtype.equals("1") && !"122".equals(baseMsgType)) {
                //一  信息通知
                if (jsonObject.has("othercontent")) {
                    othercontent = jsonObject.getString("othercontent");
                    // msgtype "1" parses othercontent without an emptiness check, so an empty
                    // value throws JSONException and the activity is left unfinished.
                    beanjson = new JSONObject(othercontent);
                    final String msgType = beanjson.getString("msgType");
                    ObjectMapper mapper2 = new ObjectMapper();
                    Map<String, Object> mapVeh1 = null;
                    try {
                        mapVeh1 = mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only sq_ztxq opens a screen for this msgtype; other values fall to default.
                    switch (msgType) {//注释中的otherContent 表示该type需要的参数以json的形式写在othercontent:""文件里
                        //message中的msgType固定写
                        case "sq_ztxq":
                            //othercontent:{"msgType":"sq_ztxq","ssbk":"dysz","fxlj":"fxlj","fxtp":"fxtp","fxbt":"fxbt","fxfbt":"fxfbt"}
                            EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                            // Here the detail screen gets its data only through the sticky map,
                            // unlike the msgtype "3" path that passes extras.
                            intent = new Intent(getApplicationContext(), XXDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        default:

                            break;
                                   }

                               }

                            }
                       else if (msgtype.equals("7") && !"122".equals(baseMsgType)) {
                                    //七
                            othercontent = jsonObject.getString("othercontent");
                            //获取othercontent的json数据

                            ObjectMapper mapper2 = new ObjectMapper();
                            // msgtype "7": the Jackson parse runs before the empty check, and only
                            // ht_htxq opens a screen.
                            Map<String, Object> mapVeh1 = null;
                            try {
                                mapVeh1 = mapper2.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(othercontent)) {
                                beanjson = new JSONObject(othercontent);// 有几个参数用beanjson.getString("参数名")获取
                                final String msgType = beanjson.getString("msgType");
                                switch (msgType) {
                                    case "ht_htxq":
                                        //othercontent:{"msgType":"ht_htxq","ztid":"ztid"}
                                        EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                        // The intent is built with the app-wide context from APP
                                        // rather than getApplicationContext().
                                        intent = new Intent(APP.getContext(), TopicToDiscussActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("istosy", true);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                        }

                    }

                }else if (msgtype.equals("2") && !"122".equals(baseMsgType)) {
            // msgtype "2": no othercontent key opens the decision detail screen, an empty value
            // opens the message list, and otherwise the nested msgType chooses among the system
            // screens below.
            if (!jsonObject.has("othercontent")) {
                intent = new Intent(getApplicationContext(), DecisionDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("istosy", true);
                startActivity(intent);
            } else {
                othercontent = jsonObject.getString("othercontent");
                if (TextUtils.isEmpty(othercontent)) {
                    // This is the one launch in the class built without FLAG_ACTIVITY_NEW_TASK; it
                    // is started from this activity.
                    intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                    intent.putExtra("istosy", true);
                    startActivity(intent);
                }else if (!TextUtils.isEmpty(othercontent)) {
                    //获取othercontent的json数据
                    ObjectMapper mapper3 = new ObjectMapper();
                    Map<String, Object> mapVeh1 = null;
                    try {
                        mapVeh1 = mapper3.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    beanjson = new JSONObject(othercontent);
                    final String msgType = beanjson.getString("msgType");
                    switch (msgType) {
                        case "xt_clrz":
                            //othercontent:{"msgType":"xt_clrz","cyqsno":"0000000001"}
                            EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                            // cyqsno comes from the Jackson map, so a quoted value such as
                            // "0000000001" keeps its leading zeros as text.
                            intent = new Intent(getApplicationContext(), CarCertificationAvitvity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("cyqsno", mapVeh1.get("cyqsno").toString());
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_jfmx":
                            //othercontent:{"msgType":"xt_jfmx"}
                            intent = new Intent(getApplicationContext(), IntegralLogActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_init":
                            //othercontent:{"msgType":"xt_init"}
                            intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_sxtt":
                            //othercontent:{"msgType":"xt_sxtt"}
                            intent = new Intent(getApplicationContext(), XXDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_jszh":
                            //othercontent:{"msgType":"xt_jszh"}
                            intent = new Intent(getApplicationContext(), MyDrivingLicenseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // xt_ffhb, xt_dkqt, xt_plyh and xt_yhqmx all open the coupon screen with
                        // the same extras.
                        case "xt_ffhb":
                            //othercontent:{"msgType":"xt_ffhb"}
                            intent = new Intent(getApplicationContext(), MyCouponActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_dkqt":
                            //othercontent:{"msgType":"xt_dkqt"}
                            intent = new Intent(getApplicationContext(), MyCouponActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_plyh":
                            //othercontent:{"msgType":"xt_plyh"}
                            intent = new Intent(getApplicationContext(), MyCouponActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_yhqmx":
                            //othercontent:{"msgType":"xt_yhqmx"}
                            intent = new Intent(getApplicationContext(), MyCouponActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // jzjfbdtx opens the screen that binds a driving licence, with no extra
                        // parameters.
                        case "jzjfbdtx":
                            //othercontent:{"msgType":"jzjfbdtx"}
                            intent = new Intent(getApplicationContext(), BindDrivingLicenseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // CLmsgType is both stored in preferences and passed as an extra: "1" for
                        // clnstx, "2" for jzhztx and jznstx. The preference is written before the
                        // launch, so it is already stored when the target starts.
                        case "clnstx":
                            //othercontent:{"msgType":"clnstx"}
                            ShareUtil.putString(APP.getContext(),"CLmsgType","1");
                            intent = new Intent(getApplicationContext(), DrivingLicenseAnnualReviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            intent.putExtra("CLmsgType", "1");
                            startActivity(intent);
                            break;
                        case "jzhztx":
                            //othercontent:{"msgType":"jzhztx"}
                            ShareUtil.putString(APP.getContext(),"CLmsgType","2");
                            intent = new Intent(getApplicationContext(), DrivingLicenseAnnualReviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            intent.putExtra("CLmsgType", "2");
                            startActivity(intent);
                            break;
                        // Only the vehicle list opens; the hpzlStr and hphm values in othercontent
                        // are not forwarded.
                        case "xzwztx":
                            //othercontent:{"msgType":"xzwztx","hpzlStr":"02","hphm":"1n参数都会传进去"}
                            intent = new Intent(APP.getContext(), NewMyCarKu.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // Same handling as jzhztx, including CLmsgType "2".
                        case "jznstx":
                            ShareUtil.putString(APP.getContext(),"CLmsgType","2");
                            intent = new Intent(getApplicationContext(), DrivingLicenseAnnualReviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            intent.putExtra("CLmsgType", "2");
                            startActivity(intent);
                            break;
                        case "xt_jdstk":
                            //othercontent:{"msgType":"xt_jdstk"}
                            intent = new Intent(getApplicationContext(), DecisionDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // xt_wztk, xt_wzhx and xt_fsxx all open the message list.
                        case "xt_wztk":
                            //othercontent:{"msgType":"xt_wztk"}
                            intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // xt_wzhxwb opens the payment record screen.
                        case "xt_wzhxwb":
                            //othercontent:{"msgType":"xt_wzhxwb"}
                            intent = new Intent(getApplicationContext(), PayRecordAcitvity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_wzhx":
                            //othercontent:{"msgType":"xt_wzhx"}
                            intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_fsxx":
                            //othercontent:{"msgType":"xt_fsxx"}
                            intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // xt_jdshx opens the decision record list, while xt_jdstk above opens the
                        // decision detail screen.
                        case "xt_jdshx":
                            //othercontent:{"msgType":"xt_jdshx"}
                            intent = new Intent(getApplicationContext(), DecisionRecordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // xt_djlp and xt_yhdj both open the same level screen.
                        case "xt_djlp":
                            //othercontent:{"msgType":"xt_djlp"}
                            intent = new Intent(getApplicationContext(), MyLevelActivityNew.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_yhdj":
                            //othercontent:{"msgType":"xt_yhdj"}
                            intent = new Intent(getApplicationContext(), MyLevelActivityNew.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;

                        // xt_yhxz opens the medal strategy screen and xt_xxmx below the level
                        // strategy screen.
                        case "xt_yhxz":
                            //othercontent:{"msgType":"xt_yhxz"}
                            intent = new Intent(getApplicationContext(), MedalStrategyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        case "xt_xxmx":
                            //othercontent:{"msgType":"xt_xxmx"}
                            intent = new Intent(getApplicationContext(), LevelStrategyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("istosy", true);
                            startActivity(intent);
                            break;
                        // An unlisted msgType opens nothing; finish() still runs.
                        default:
                            break;
                                       }
                                      }
                                    }
                                  }
                        else if (msgtype.equals("4") && !"122".equals(baseMsgType)) {

                        // msgtype "4" ignores othercontent and always opens the message list.
                        intent = new Intent(getApplicationContext(), NewMsgActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("istosy", true);
                        startActivity(intent);

            }
            // Runs after whichever branch was taken, including unknown msgtype values and the "9"
            // request path, as long as no JSONException was thrown first.
            finish();
                } catch (JSONException e) {
                    // JSON errors are printed and swallowed, so the activity is not finished in
                    // that case.
                    e.printStackTrace();
                }
            }
        } else {
            //应用未启动
            Alog.i("坏的",""+huaweiAppRun);
            // App not running: the payload is dropped and the start animation screen opens without
            // the istosy extra.
            intent = new Intent(getApplicationContext(), StartAnimActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // Clears every sticky event on the default bus, not just this class's, so neither the
        // consumed payload String nor any MyJheMap posted here is handed to later subscribers;
        // unregistering follows, before the base teardown.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
