/*
 * Turns JPush broadcasts into activity launches; only the "notification opened" action starts
 * anything, and the other actions are just logged. The "cn.jpush.android.EXTRA" JSON is parsed,
 * its "othercontent" field is parsed a second time, and the inner "msgType" picks a target screen
 * through a first-match if/else chain. isRun splits every route. When a task of this app exists,
 * the target starts directly, sometimes after a sticky MyJheMap event is posted or values are put
 * in ShareUtil. Otherwise the receiver writes isAppRun, a numeric whichActivity code and sometimes
 * payload fields to ShareUtil, then starts StartAnimActivity.
 */
package com.eltalia.Ui.Main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eltalia.Ui.Main.activity.comm.DrivingLicenseAnnualReviewActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.activity.main.StartAnimActivity;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.XiaoMiJumpActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no state besides the log tag. Each broadcast is handled entirely inside onReceive, on the
 * main thread, including both JSON parses and all ShareUtil writes.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag passed to Alog and Log in onReceive; isRun logs under its own literal tag instead.
     */
    private String LOG = "MyReceiver";

    /**
     * Dispatches on the intent action string. Only NOTIFICATION_OPENED reaches the routing chain,
     * and every launch below is a direct startActivity call made from this receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every branch except REGISTRATION reads from this bundle, so the broadcasts they handle
        // are expected to carry extras.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 注册回调无需处理

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Custom messages are only logged here. No activity is started and nothing is written
            // to ShareUtil for them.
            Alog.e(LOG, "收到了自定义消息：" + bundle.getString("cn.jpush.android.MESSAGE"));
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Arrival of a notification is only logged; routing happens later, when the user taps
            // it and NOTIFICATION_OPENED arrives.
            Alog.e(LOG, "收到了通知");
            // 在这里可以做些统计，或者做些其他工作
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            // JSON text of the fields attached to the push. It is the input to the two-stage parse
            // inside the try block below.
            String othercontent = bundle.getString("cn.jpush.android.EXTRA");
            // Logs the raw extra JSON before parsing, so malformed payloads can still be seen in
            // the log.
            Alog.i("张三极光消息",othercontent);
                //判断应用是在后台运行还是已经杀死
             boolean flag   =     isRun(context);
                //点击极光推送的通知跳转Activity
            ObjectMapper mapper = new ObjectMapper();
            // One mapper per parse stage. Both read into untyped maps, so JSON strings arrive as
            // String, whole numbers as Integer or Long, and objects as maps. For that reason the
            // ids below are turned into text with toString rather than cast.
            ObjectMapper mapper1 = new ObjectMapper();

            // flag, set from isRun just above, decides every route below. True means some task of
            // this app exists, so the target starts directly; false means the cold path through
            // StartAnimActivity.
            String msgtype="";
            try {
                // First stage, for example
                // {"msgtype":"1","othercontent":"{\"msgType\":\"xt_jfmx\"}"}. Malformed JSON
                // throws an IOException that is caught below before any launch.
                Map<String, Object> maps = mapper.readValue(othercontent, new TypeReference<Map<String, Object>>() {
                });
                // The outer "msgtype" must be a JSON string or absent. Any other JSON type makes
                // this cast throw ClassCastException, which the IOException handler does not
                // catch.
                msgtype =(String) maps.get("msgtype");
                // "othercontent" must itself be string-encoded JSON, not a nested object, because
                // it is cast to String and parsed a second time.
                String othercontentweb = (String) maps.get("othercontent");
                // A null or empty othercontent skips the whole msgType chain and takes the generic
                // fallback at the end of this block.
                if(othercontentweb != null && !othercontentweb.isEmpty()){
                    // Second stage. In the example above it yields a map whose "msgType" is
                    // "xt_jfmx", which selects the IntegralLogActivity branch.
                    Map<String, Object> mapVeh1 = mapper1.readValue(othercontentweb, new TypeReference<Map<String, Object>>() {
                    });

                    // A missing msgType goes to the fallback. Because of this check, the later
                    // branches can call equals or toString on the value without a null check. The
                    // branches are tested in order and the first match wins.
                    if (mapVeh1.get("msgType") != null) {
                        // This branch and those before the "clnstx" test call equals on the
                        // payload value itself, so they only match when msgType is a JSON string.
                        if (mapVeh1.get("msgType").equals("sq_grzx")) {
                            //汇聚社区个人中心,通知
                            //本地存一个东西,判断由推送还是点击跳转
                            if(flag){
                                // EventBus keeps the latest sticky event of each type, so a
                                // subscriber that registers after this call still receives mapVeh1
                                // with the whole inner payload.
                                EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                Intent intent1 = new Intent(context, AudioUserCenterActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                                // non-Activity Context such as the one given to a receiver. Every
                                // launch in this method sets it.
                                intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                // Cold path. It records isAppRun, the route code and the raw inner
                                // JSON in ShareUtil before opening StartAnimActivity. Codes in
                                // this chain run from 3 to 33, are not in chain order past 26, and
                                // both 23 and 31 cover more than one case.
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","3");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if (mapVeh1.get("msgType").equals("sq_ztxq")) {
                            //汇聚社区详情,通知
                            String ssbk = mapVeh1.get("ssbk").toString();
                            // ssbk was read with toString before this test, so "ssbk" must be
                            // present in the payload on both paths, not only when the app is
                            // running.
                            if(flag){
                                // Example: ssbk "swz" opens SWZDetailActivity; any other value,
                                // such as "xx", opens XXDetailActivity. Both receive the payload
                                // only through the sticky event.
                                if (ssbk.equals("swz")) {
                                    EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                    Intent intent1 = new Intent(context,SWZDetailActivity.class);
                                    intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }else{
                                    EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                    Intent intent1 = new Intent(context, XXDetailActivity.class);
                                    // Only this target also gets a copy of the original push
                                    // extras, including the raw cn.jpush.android.EXTRA JSON.
                                    intent1.putExtras(bundle);
                                    intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","4");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                // ssbk is stored next to the raw JSON with code 4, so the
                                // sub-board choice is kept in ShareUtil as a separate value as
                                // well.
                                ShareUtil.putString(context,"ssbk",ssbk);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if(mapVeh1.get("msgType").equals("sq_rzjg")){
                            //汇聚社区商家认证
                            if(flag){
                                // Merchant certification route. The payload goes through the
                                // sticky event when running, or as raw JSON with code 5 on the
                                // cold path.
                                EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                Intent intent1 = new Intent(context, CertifictionMerchantsActivity.class);
                                intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","5");
                                ShareUtil.putString(context, "othercontent", othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if(mapVeh1.get("msgType").equals("sq_wdtz")){
                            //会聚通知:我的帖子

                            if(flag){
                                // Neither path passes payload data for sq_wdtz. The cold path
                                // stores only code 6, with no othercontent.
                                Intent intent1= new Intent(context,UserDataMyPostActivity.class);
                                intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","6");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_yhxz")){
                            //会聚通知:用户勋章
                            if(flag){
                                // xt_yhxz carries no data onward either; the cold path records
                                // code 7 only.
                                Intent intent1 = new Intent(context,MedalStrategyActivity.class);
                                intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","7");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_init")){
                            // xt_init ignores flag and always opens MainActivity directly, even
                            // when no task of the app exists, and writes nothing to ShareUtil.
                            Intent intent1 = new Intent(context, MainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }else if(mapVeh1.get("msgType").equals("xt_jszh")){
                            if(flag){
                                // xt_jszh: code 8 on the cold path, with no payload fields passed
                                // on either path.
                                Intent intent1 = new Intent(context, MyDrivingLicenseActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","8");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_jfmx")){
                            if(flag){
                                // xt_jfmx: code 9 on the cold path. The target gets no extras.
                                Intent intent1 = new Intent(context, IntegralLogActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","9");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_yhdj")){
                            if(flag){
                                // xt_yhdj and the next branch, xt_djlp, open the same
                                // MyLevelActivityNew when running but record different cold-path
                                // codes, 10 and 11.
                                Intent intent1 = new Intent(context, MyLevelActivityNew.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","10");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_djlp")){
                            if(flag){
                                // Same target as xt_yhdj; only the stored code differs (11).
                                Intent intent1 = new Intent(context, MyLevelActivityNew.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","11");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_jdstk")){
                            if(flag){
                                // DecisionDetailActivity is started with no extras and no sticky
                                // event, so no payload field reaches it from here. The cold-path
                                // code is 12.
                                Intent intent1 = new Intent(context, DecisionDetailActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","12");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_ffhb")){
                            if(flag){
                                // MyCouponActivity is also the target for xt_dkqt, xt_plyh and
                                // xt_yhqmx, whose cold-path codes are 19, 20 and 28. This branch
                                // uses 13.
                                Intent intent1 = new Intent(context, MyCouponActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","13");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_fsxx")){
                            if(flag){
                                // NewMsgActivity is also opened by xt_wztk, xt_wzhx and the
                                // fallbacks. This branch records code 14.
                                Intent intent1 = new Intent(context, NewMsgActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","14");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_sxtt")){
                            if(flag){
                                // Unlike sq_ztxq, xt_sxtt opens XXDetailActivity without a sticky
                                // event or copied extras. The cold-path code is 15.
                                Intent intent1 = new Intent(context, XXDetailActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","15");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_clrz")){
                            if(flag){
                                // The running path needs "cyqsno" in the payload, since toString
                                // is called on it for the extra. The cold path instead stores the
                                // whole inner JSON with code 16.
                                EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                Intent intent1 = new Intent(context, CarCertificationAvitvity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("cyqsno",mapVeh1.get("cyqsno").toString());
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","16");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_wztk")){
                            if(flag){
                                // xt_wztk shares NewMsgActivity with xt_fsxx but records code 17.
                                Intent intent1 = new Intent(context, NewMsgActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","17");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_wzhx")){
                            if(flag){
                                // xt_wzhx: NewMsgActivity when running, code 18 otherwise.
                                Intent intent1 = new Intent(context, NewMsgActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","18");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_dkqt")){
                            if(flag){
                                // xt_dkqt: coupon screen, code 19.
                                Intent intent1 = new Intent(context, MyCouponActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","19");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_plyh")){
                            if(flag){
                                // xt_plyh: coupon screen, code 20.
                                Intent intent1 = new Intent(context, MyCouponActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","20");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if(mapVeh1.get("msgType").equals("xt_xxmx")){
                            if(flag){
                                // xt_xxmx opens LevelStrategyActivity, code 21.
                                Intent intent1 = new Intent(context, LevelStrategyActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","21");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if("clnstx".equals(mapVeh1.get("msgType"))){
                            if(flag){
                                // CLmsgType "1" is both saved in ShareUtil through the application
                                // context and passed as an extra. The cold path stores neither and
                                // records only code 22.
                                ShareUtil.putString(APP.getContext(), "CLmsgType", "1");

                                Intent intent1 = new Intent(context, DrivingLicenseAnnualReviewActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("CLmsgType", "1");
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","22");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if("jznstx".equals(mapVeh1.get("msgType"))){
                            if(flag){
                                // jznstx uses CLmsgType "2" on the same
                                // DrivingLicenseAnnualReviewActivity.
                                ShareUtil.putString(APP.getContext(), "CLmsgType", "2");

                                Intent intent1 = new Intent(context, DrivingLicenseAnnualReviewActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("CLmsgType", "2");
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","23");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if("jzhztx".equals(mapVeh1.get("msgType"))){
                            if(flag){
                                // jzhztx repeats jznstx exactly, with value "2" and code "23".
                                // ShareUtil therefore holds nothing that tells the two types
                                // apart.
                                ShareUtil.putString(APP.getContext(), "CLmsgType", "2");

                                Intent intent1 = new Intent(context, DrivingLicenseAnnualReviewActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("CLmsgType", "2");
                                context.startActivity(intent1);
                            }else {
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","23");
                                Intent intent1 = new Intent(context, StartAnimActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }else if ("ht_htxq".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                EventBus.getDefault().postSticky(new MyJheMap(mapVeh1));
                                // ztid, for example 7 converted to "7", is stored under
                                // "ztid_ht_htxq". The launch goes through APP.getContext(), which
                                // is also not an Activity, so the new-task flag is still needed.
                                ShareUtil.putString(APP.getContext(), "ztid_ht_htxq", mapVeh1.get("ztid").toString());
                                Intent intent1 = new Intent(APP.getContext(), TopicToDiscussActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                APP.getContext().startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","24");
                                ShareUtil.putString(context, "othercontent", othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else if ("xzwztx".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                //跳转违章提醒
                                Intent intent1 = new Intent(APP.getContext(), NewMyCarKu.class);
                                // xzwztx opens NewMyCarKu with no extras; the cold path records
                                // code 25.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","25");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else if ("act_detail".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // actId 42 becomes "42" and is both stored as "id_act_detail" and
                                // passed as the "id" extra, with "flag" set to "0" in both places.
                                // The cold path stores the whole JSON with code 26.
                                ShareUtil.putString(APP.getContext(), "id_act_detail", mapVeh1.get("actId").toString());
                                ShareUtil.putString(APP.getContext(), "flag_act_detail", "0");
                                Intent intent1 = new Intent(APP.getContext(), ActivDetailActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("id", mapVeh1.get("actId").toString());
                                intent1.putExtra("flag", "0");
                                APP.getContext().startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","26");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }
                        else if ("blftyj".equals(mapVeh1.get("msgType").toString())) {
                            //会聚通知:部落详情
                            if(flag){
                                // "blid" is required on both paths. Unlike most cold paths, this
                                // one stores only blid, with code 33, rather than the whole inner
                                // JSON.
                                ShareUtil.putString(APP.getContext(), "blid", mapVeh1.get("blid").toString());
                                ShareUtil.putString(APP.getContext(), "userid", ShareUtil.getString(APP.getContext(), "userid"));
                                Intent intent1 = new Intent(APP.getContext(), TribeDetailActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                APP.getContext().startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","33");
                                ShareUtil.putString(context,"blid",mapVeh1.get("blid").toString());
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }
                        else if ("xyq_detail".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // The payload key is "mId" but the extra is named "mid" in lower
                                // case. Receivers of this intent must use the lower-case key.
                                Intent intent1 = new Intent(context, XiaoMiJumpActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("mid", mapVeh1.get("mId").toString());
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","27");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if ("xt_wzhxwb".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // xt_wzhxwb opens PayRecordAcitvity; cold-path code 29.
                                Intent intent1 = new Intent(context, PayRecordAcitvity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","29");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if ("xt_yhqmx".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // xt_yhqmx: coupon screen, code 28.
                                Intent intent1 = new Intent(context, MyCouponActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","28");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else if ("hd_hdxq".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                Intent intent1=new Intent(context, DianPuHuoDongDetailActivity.class);
                                // "ztid" must be present. nickname and hdurl are sent as empty
                                // strings, so the extras exist but carry no value. The cold path
                                // stores the whole JSON with code 30.
                                intent1.putExtra("ztid",mapVeh1.get("ztid").toString());
                                intent1.putExtra("nickname","");
                                intent1.putExtra("hdurl","");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","30");
                                ShareUtil.putString(context,"othercontent",othercontentweb);
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else if ("jzjfbdtx".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // jzjfbdtx records code 31 on the cold path, the same code the
                                // generic fallbacks use.
                                Intent intent1=new Intent(context, BindDrivingLicenseActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","31");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else if ("xt_init".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                Intent intent1 = new Intent(context, NewMsgActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","31");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }else if ("xt_jdshx".equals(mapVeh1.get("msgType").toString())) {
                            if(flag){
                                // xt_jdshx opens DecisionRecordActivity when running, code 32
                                // otherwise.
                                Intent intent1 = new Intent(context, DecisionRecordActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","32");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        } else {
                            // Any msgType string not matched above lands here and opens
                            // NewMsgActivity, or records code 31.
                            if(flag){
                                Intent intent1 = new Intent(APP.getContext(), NewMsgActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                APP.getContext().startActivity(intent1);
                            }else{
                                ShareUtil.putBoolean(context,"isAppRun",true);
                                ShareUtil.putString(context,"whichActivity","31");
                                Intent its = new Intent(context, StartAnimActivity.class);
                                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(its);
                            }
                        }
                    }else {
                        // Inner payload parsed but has no msgType, so the same NewMsgActivity /
                        // code 31 fallback applies.
                        if(flag){
                            Intent intent1 = new Intent(context, NewMsgActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }else{
                            ShareUtil.putBoolean(context,"isAppRun",true);
                            ShareUtil.putString(context,"whichActivity","31");
                            Intent its = new Intent(context, StartAnimActivity.class);
                            its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(its);
                        }
                    }
                }else{
                    // Outer payload has no usable othercontent, so the same fallback applies.
                    if(flag){
                        Intent intent1 = new Intent(context, NewMsgActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }else{
                        ShareUtil.putBoolean(context,"isAppRun",true);
                        ShareUtil.putString(context,"whichActivity","31");
                        Intent its = new Intent(context, StartAnimActivity.class);
                        its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(its);
                    }
                }

            } catch (IOException e) {
                // Either parse failing lands here before any ShareUtil write or launch, so tapping
                // a notification with malformed JSON opens nothing.
                e.printStackTrace();
            }
            // Read after the try block, so these run whether routing succeeded or the parse
            // failed.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String msgsId = bundle.getString("cn.jpush.android.MSG_ID");

        } else {
            // Any action other than the four JPush ones is only logged with its action name.
            Log.d(LOG, "Unhandled intent - " + intent.getAction());
        }
    }
    /**
     * Returns true if any recent task, up to 100, has a top or base activity whose package is
     * exactly "com.eltalia". A package that merely starts with that string does not match. An empty
     * task list gives false. Since Android 5.0, getRunningTasks returns only the caller's own
     * tasks, which is enough for this check.
     */
    public boolean isRun(Context context) {
        // Compared below with equals against the package of each task's top and base activity.
        String MY_PKG_NAME = "com.eltalia";
        boolean isAppRunning = false;
        // System service used only for the task list below.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 取最近的任务栈，查找本应用的任务
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        // Stops at the first matching task; the result depends only on whether any task matches.
        for (ActivityManager.RunningTaskInfo info : list) {


           // Either end of the task counts. For example, a task rooted in this app whose top
           // activity belongs to another package still yields true.
           if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                // Logs the package names of the task that matched.
                Log.i("ActivityService isRun()", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        // Logged on both outcomes, so a false result also appears in the log.
        Log.i("ActivityService isRun()", "com.ad 程序  ...isAppRunning......" + isAppRunning);
        // This value becomes flag in onReceive. True gives direct launches; false gives the
        // StartAnimActivity path.
        return isAppRunning;

    }
}
