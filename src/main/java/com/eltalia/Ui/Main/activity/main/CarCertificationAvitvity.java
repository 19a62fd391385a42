/*
 * Runs the vehicle certification screen, which shows whether a plate is certified and lets the
 * user submit licence and ID photos for certification. On start it either queries the server by
 * the cyqsno record id, or, when there is no id, builds the screen from the hphm and authflag
 * intent extras. Photos come back from CertificationActivity through onActivityResult. They are
 * posted as base64, and a timed progress animation runs until Response handles the reply. Response
 * tells replies apart by the request path, and each branch sets the image, texts and visibility of
 * the same shared views.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.BaseLogic;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarCertificationAvitvity extends JsonActivity {
    private TextView tvCarNum;
    private TextView tvAward;//奖励分
    private TextView tvTip;//审核提示
    private ImageView ivPic;
    private View llText;
    private View llRule;
    private TextView tvXxx;
    private ImageView ivProgress;
    private Button btCertifycate;
    private String cyqsno;
    private boolean getResult = false;
    private String authflag;
    private String carNum;
    private SharedPreferences preferences;
    /**
     * Request code used to launch CertificationActivity and to recognise its result in
     * onActivityResult.
     */
    private static final int CERFY = 90;
    private CustomDialog customDialog;
    /**
     * Both paths double as message ids: Response switches on whichever of these was used in the
     * request that produced the reply.
     */
    private static final String url1 = "/wzclJds/app/userVehicleQueryAuthFlag.shtml";
    private static final String url = "/wzclJds/app/userVehicleAuthentication.shtml";
    /**
     * Six frames of the simulated review progress, indexed by the shared counter i.
     */
    private int[] progressArr = new int[]{R.drawable.progress1,
            R.drawable.progress2,
            R.drawable.progress3,
            R.drawable.progress4,
            R.drawable.progress5,
            R.drawable.progress6,
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The counter is raised here on the handler's thread while updateThread reads it.
                // Starting from 0 after certifycate, the frames set are indices 1 through 4,
                // because index 5 fails the check below.
                i++;
                if (i < progressArr.length - 1) {
                    ivProgress.setImageResource(progressArr[i]);
                }
            }
        }
    };

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

        switch (msgid) {
            // Reply to the photo submission. Award and tip were hidden by update, so they are made
            // visible again before any outcome text is set.
            case url: {
                try {
                    tvAward.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    if (code.equals("1")) {
                        Picasso.with(getApplicationContext()).load(R.drawable.certificate_suc).into(ivPic);
                        tvAward.setText("认证爱车奖励“2000分”");
                        //设置字体颜色
                        String wholeStr = "恭喜" + carNum + "认证成功";
                        StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, carNum, R.color.orange8).fillColor();
                        tvCarNum.setText(spanStr.getResult());
                        tvTip.setText("您还将享受如下“好车主”积分奖励");
                        llRule.setVisibility(View.VISIBLE);
                    } else {
                        if (code.equals("2")) {
                            // Code "2" whose message contains both of these words puts the screen
                            // back into its not-yet-certified prompt. Any other code "2" message
                            // is shown as the plate already being certified by an owner.
                            if (msg.contains("访问") && msg.contains("稍后")) {
                                tvCarNum.setText("为爱车签上主人的名字");
                                String wholeStr = "认证通过后奖励“2000分”";
                                StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "2000", R.color.orange8).fillColor();
                                tvAward.setText(spanStr.getResult());
                                tvTip.setText("您还将享受如下“好车主”积分奖励");
                                Picasso.with(getApplicationContext()).load(R.drawable.certificate_tip).into(ivPic);
                            } else {
                                Picasso.with(getApplicationContext()).load(R.drawable.certificate_tip).into(ivPic);
                                //设置字体颜色
                                String wholeStr = "不好意" + carNum + "已被车主认证";
                                StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "已被车主认证", R.color.orange8).fillColor();
                                tvCarNum.setText(spanStr.getResult());
                                tvAward.setText("您可以为自己的爱车进行认证");
                            }
                        } else {
                            // Any code other than "1" or "2" counts as failure. The retry button
                            // and the underlined help link are shown, and the server message
                            // replaces the award text.
                            Picasso.with(getApplicationContext()).load(R.drawable.certificate_fail).into(ivPic);
                            //设置字体颜色
                            String wholeStr = "不好意思" + carNum + "认证失败";
                            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, carNum, R.color.orange8).fillColor();
                            tvCarNum.setText(spanStr.getResult());
                            //设置下划线
                            tvXxx.setVisibility(View.VISIBLE);
                            tvXxx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            tvXxx.setText("小芯芯");
                            tvXxx.setTextColor(getResources().getColor(R.color.orange8));
                            tvTip.setText("需求帮助去找");
                            btCertifycate.setVisibility(View.VISIBLE);
                            btCertifycate.setText("重新认证爱车");
                            llRule.setVisibility(View.GONE);
                            tvAward.setText(msg);
                        }

                    }
                    // Reached on every outcome that does not throw, ending the progress animation
                    // that update started.
                    ivProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
            // Reply to the auth flag query sent from init. Its payload is cast to a string map
            // holding hphm, auth_flag and flag_msg.
            case url1: {
                if (code.equals("1")) {
                    try {
                        Map<String, String> resultMap = new HashMap<>();//返回参数
                        resultMap = (HashMap<String, String>) obj;
                        // The fixed prefix is joined to the hphm from the server. certifycate
                        // later submits this same combined value.
                        carNum = "鄂A" + resultMap.get("hphm");
                        if ("1".equals(resultMap.get("auth_flag"))) {
                            Picasso.with(getApplicationContext()).load(R.drawable.certificate_suc).into(ivPic);
                            tvAward.setText("认证爱车奖励“2000分”");
                            //设置字体颜色
                            String wholeStr = "恭喜" + carNum + "认证成功";
                            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, carNum, R.color.orange8).fillColor();
                            tvCarNum.setText(spanStr.getResult());
                            btCertifycate.setVisibility(View.GONE);

                        } else if ("2".equals(resultMap.get("auth_flag"))) {
                            Picasso.with(getApplicationContext()).load(R.drawable.certificate_fail).into(ivPic);
                            tvAward.setText(resultMap.get("flag_msg").toString());
                            //设置字体颜色
                            String wholeStr = "不好意思" + carNum + "认证失败";
                            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, carNum, R.color.orange8).fillColor();
                            tvCarNum.setText(spanStr.getResult());
                            //设置下划线
                            tvXxx.setVisibility(View.VISIBLE);
                            tvXxx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            tvXxx.setText("小芯芯");
                            tvXxx.setTextColor(getResources().getColor(R.color.orange8));
                            tvTip.setText("需求帮助去找");
                            btCertifycate.setVisibility(View.VISIBLE);
                            btCertifycate.setText("重新认证爱车");
                            llRule.setVisibility(View.GONE);
                        } else {
                            Picasso.with(getApplicationContext()).load(R.drawable.certificate_tip).into(ivPic);
                            //设置字体颜色
                            String wholeStr = carNum + "已被车主认证";
                            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "已被车主认证", R.color.orange8).fillColor();
                            tvCarNum.setText(spanStr.getResult());
                            tvAward.setText("您可以为自己的爱车进行认证");
                            tvTip.setText("您还将享受如下“好车主”积分奖励");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(this, "数据解析失败");
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                // Outside the try, so the loading dialog from init is closed whether parsing
                // succeeded, failed, or the server returned a non-"1" code.
                if (customDialog != null) {
                    customDialog.dismiss();
                }

                break;

            }
        }
    }


    BaseLogic logic = new BaseLogic();

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Sticky, so an event posted before this activity registered is delivered during register in
     * onCreate. The null check keeps only the first id, and that id wins over the intent extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ReceviceMessage(MyJheMap MyJheMap) {
        if (MyJheMap != null && cyqsno == null) {
            cyqsno = MyJheMap.getMapVeh1().get("cyqsno").toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every sticky event stops a later instance of this screen, or any other
        // subscriber, from receiving the same stale MyJheMap.
        EventBus.getDefault().removeAllStickyEvents();//清除所有的
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_certification);
        ExitUtil.getInstance().addActivity(this);
        istosy = getIntent().getBooleanExtra("istosy", false);
        // Registration must come before the intent lookup: a pending sticky event can set cyqsno
        // here, and the extra is then only a fallback.
        EventBus.getDefault().register(this);
        if (cyqsno == null) {
            cyqsno = getIntent().getStringExtra("cyqsno");
        }
        // init runs last because whether cyqsno is empty decides between the server query and the
        // intent-extra path.
        init();
    }

    /**
     * Submits the certification request. Its reply reaches Response under url.
     */
    public void requestServerA1102(Map requestmap) {
        getJsonUtil().PostJson(this, url, requestmap);
    }

    /**
     * Queries the auth flag. Its reply reaches Response under url1.
     */
    public void requestServerA1106(Map requestmap) {
        getJsonUtil().PostJson(this, url1, requestmap);
    }

    private void init() {
        tvCarNum = (TextView) findViewById(R.id.tv_carNum);
        tvAward = (TextView) findViewById(R.id.tv_award);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        llText = findViewById(R.id.ll_text);
        llRule =  findViewById(R.id.ll_rule);
        tvXxx = (TextView) findViewById(R.id.tv_xxx);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        btCertifycate = (Button) findViewById(R.id.bt_certification);
        tvBasetitleTitle.setText("车辆认证");
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (v.getId()) {
                    // The button and help link stay hidden while photos are being captured.
                    // onActivityResult shows the button again when no OK result comes back.
                    case R.id.bt_certification:
                        intent.setClass(CarCertificationAvitvity.this, CertificationActivity.class);
                        startActivityForResult(intent, CERFY);
                        btCertifycate.setVisibility(View.GONE);
                        tvXxx.setVisibility(View.GONE);
                        break;
                    case R.id.tv_xxx:
                        intent.setClass(CarCertificationAvitvity.this, OnlineServiceActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };
        btCertifycate.setOnClickListener(mListener);
        tvXxx.setOnClickListener(mListener);
        Intent intent = getIntent();
        // With a record id, the screen content comes from the server, and a dialog stays up until
        // the url1 reply arrives. Without an id, the plate and flag must be passed as intent
        // extras. A missing hphm would be joined to the prefix as the text "null".
        if (!TextUtils.isEmpty(cyqsno)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", cyqsno);
            requestServerA1106(map);
            customDialog = new CustomDialog(CarCertificationAvitvity.this, false);
            customDialog.show();
        } else {
            carNum = "鄂A" + intent.getStringExtra("hphm");
            // Only authflag "1" is treated as already certified and hides the certify button. Any
            // other value, including a missing extra, shows the reward prompt.
            if ("1".equals(intent.getStringExtra("authflag"))) {
                //设置字体颜色
                String wholeStr = carNum + "已被车主认证";
                StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "已被车主认证", R.color.orange8).fillColor();
                tvCarNum.setText(spanStr.getResult());
                tvAward.setText("您可以为自己的爱车进行认证");
                tvTip.setText("您还将享受如下“好车主”积分奖励");
                btCertifycate.setVisibility(View.GONE);
                Picasso.with(getApplicationContext()).load(R.drawable.certificate_tip).into(ivPic);
            } else {
                tvCarNum.setText("为爱车签上主人的名字");
                String wholeStr = "认证通过后奖励“2000分”";
                StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "2000", R.color.orange8).fillColor();
                tvAward.setText(spanStr.getResult());
                tvTip.setText("您还将享受如下“好车主”积分奖励");
            }
            /*去掉新手的三荐*/
            preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            boolean isThree = preferences.getBoolean("new_three", false);
            if (isThree) {//三荐为true就改为false
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("new_three", false);
                editor.commit();
            }
        }
    }

    /**
     * Shared progress index. certifycate resets it, the handler increments it, and updateThread
     * reads it to decide when to stop.
     */
    int i = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result is expected to carry the two file paths and the type extra. Submission runs
        // before update, so getResult and i are already reset when the animation thread starts.
        if (requestCode == CERFY && resultCode == RESULT_OK) {
            certifycate(data.getStringExtra("xszPath"), data.getStringExtra("sfyzPath"), data.getStringExtra("type"));
            update();
        } else {
            btCertifycate.setVisibility(View.VISIBLE);
        }
    }

    //权证认证
    private void certifycate(String xszString, String sfyzSring, String sfyz) {
        // Both photos are decoded in full on the calling thread and converted to base64 by
        // ImageUtil before being put into the request.
        Bitmap xszBmp = BitmapFactory.decodeFile(xszString);
        Bitmap sfyzBmp = BitmapFactory.decodeFile(sfyzSring);
        String xsz64 = ImageUtil.cerbitmapToBase64(xszBmp);
        String sfyz64 = ImageUtil.cerbitmapToBase64(sfyzBmp);

        Map requestmap = new HashMap();
        // The request carries the combined plate, the stored user id, and a nested photomap. In
        // the photomap the licence image sits under "xsz", while the ID image's key is whatever
        // type value CertificationActivity returned.
        requestmap.put("hphm", carNum);
        requestmap.put("userid", ShareUtil.getString(this, "userid"));
        Map photomap = new HashMap();
        photomap.put("xsz", xsz64);
        photomap.put("operate", "1");
        // the ID photo is stored under the key given by the result type
        photomap.put(sfyz, sfyz64);
        requestmap.put("photomap", photomap);
        requestServerA1102(requestmap);
        // Set before update starts the thread, so the loop there stops on the counter alone.
        getResult = true;
        tvXxx.setVisibility(View.GONE);
        i = 0;

    }

    /*模拟进度条更新*/
    private void update() {
        // The thread only paces the frame changes: every 500 ms it posts a message that the
        // handler turns into the next frame. The pending text and the submit image show until
        // Response replaces them.
        updateThread updateTextTask = new updateThread();
        updateTextTask.start();
        tvCarNum.setText("您的认证信息正在审核中...");
        tvAward.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        ivProgress.setVisibility(View.VISIBLE);
        Picasso.with(getApplicationContext()).load(R.drawable.submit_suc).into(ivPic);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class updateThread extends Thread {
        @Override
        public void run() {
            // getResult is already true by the time this runs, so the loop stops once i reaches
            // progressArr.length - 1 (5), after about five ticks. Interrupts are ignored and the
            // loop simply continues.
            while (i < progressArr.length - 1 || !getResult) {
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
            }

        }
    }
}
