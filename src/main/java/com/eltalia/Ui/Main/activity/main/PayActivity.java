/*
 * Shows a checkout screen for an existing order, lets the user pick WeChat, Alipay or UnionPay,
 * asks the server for a signed payment message through topay, hands that message to the chosen
 * payment SDK, and after a reported success posts a confirmation through qrzf, which finishes with
 * RESULT_OK. Every server call goes through getJsonUtil().PostJson, and its reply comes back in
 * Response, which branches on the path string that was posted, so each path constant is also the
 * request id. An optional countdown from the "time" extra runs on a Timer whose ticks are posted
 * to mHandler; once it reaches zero, timesup turns false and the pay button cancels the order
 * instead of paying. UnionPay first loads the user's saved cards into ViolationDialog, where a
 * card can be picked, added through BandCardActivity or deleted.
 */
package com.eltalia.Ui.Main.activity.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Main.adapter.PayAdapter;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.common.LaywerDialog2;
import com.eltalia.Ui.Main.pay.PayResult;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.TimerUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Request code for BandCardActivity; onActivityResult uses it to tell a newly added card apart
     * from a UnionPay plugin result, which arrives with any other code.
     */
    private static final int BAND_CARD = 888;
    public Intent intent;
    RadioButton cbyinlian, cbzhifubao, cbweixin;
    Button zhifu;
    TextView neirong, jine;
    String orderID;
    /**
     * Stays true until the countdown reaches zero or below; Clickpayment reads false as an expired
     * order.
     */
    public boolean timesup = true;

    private boolean vip_xufei;
    private String matchID;
    private String YLcardId;

    /**
     * Chooses what a queryCard reply does: 0 opens a new card dialog through showpop, while 1, set
     * just before a delete request, refreshes the dialog already on screen.
     */
    private int delcarfal;

    /**
     * Response switches on these path strings, so url, toPay, zfqr and delCard must stay distinct
     * for their replies to reach the right branch.
     */
    private final String url = "/pay/app/queryCard.shtml";
    private final String toPay = "/pay/app/pay.shtml";
    private final String zfqr = "/pay/app/payConfirm.shtml";
    /**
     * Message.what codes for mHandler: SDK_PAY_FLAG carries an Alipay result, and TIME_FLAG is one
     * countdown tick.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int TIME_FLAG = 99;
    /**
     * qxdd and qxlsdd hold the same path; Response has no case for it, so a cancel reply triggers
     * nothing in this class.
     */
    private final String qxdd = "/wzclJds/app/cancleWzclJdsOrder.shtml";//购买vip取消订单
    private final String qxlsdd = "/wzclJds/app/cancleWzclJdsOrder.shtml";//零时取消订单


    /**
     * Server code for the chosen method, set in Clickpayment: "0" Alipay, "1" WeChat, "2"
     * UnionPay, and "3" UnionPay for wzzf or wzjdszf orders; the toPay reply branches on it.
     */
    private String payMethod;
    private final String delCard = "/pay/app/delCard.shtml";
    /**
     * Passed as the mode argument of UPPayAssistEx.startPay.
     */
    String serverMode = "00";
    private ViolationDialog mViolationDialog;
    private IWXAPI iwxapi;
    private String payType;
    ArrayList<HashMap<String, String>> card;

    /**
     * Holds the label of the selected method ("微信", "支付宝" or "银联"); it stays null until a choice
     * is made, and Clickpayment rejects that with a toast.
     */
    String type;//支付方式
    Wxreciver receiver;
    LinearLayout pay_ll;
    /**
     * Taken from the toPay reply and sent back in the confirmation, so qrzf needs a toPay reply to
     * have arrived first.
     */
    private String payId;
    /**
     * A single Timer runs the single task; a java.util.TimerTask can be scheduled only once, and a
     * cancelled Timer cannot be reused.
     */
    Timer timer = new Timer();

    TimerUtils timerUtils = null;
    TextView tv_10min, tv_1min, tv_10sec, tv_1sec;
    /**
     * Remaining seconds; decremented on the Timer's background thread and read on the main thread
     * by mHandler.
     */
    int time;
    // 每秒倒计时一次并通知界面刷新
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // This runs on the Timer's own thread, so views are not touched here; the tick is
            // handed to mHandler, which updates them on the main thread.
            time--;
            Message message = new Message();
            message.what = TIME_FLAG;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Copied from the "vipFlag" extra for showdialog; Clickpayment reads the extra directly
     * instead.
     */
    private boolean vipFlag;


    private View wechatPay, aliPay, unionPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        ExitUtil.getInstance().addActivity(this);
        getdata();
        initView();
        initData();
    }

    private void getdata() {
        intent = getIntent();
        delcarfal = 0;
        orderID = intent.getStringExtra("orderID");
        matchID = intent.getStringExtra("matchID");
        payType = intent.getStringExtra("payType");

        vipFlag = intent.getBooleanExtra("vipFlag", false);

        // Registers the app id with the WeChat SDK so that iwxapi.sendReq can start a WeChat
        // payment later.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        // Wxreciver listens for the "WX" action. On Android 13 and later it is registered as not
        // exported, so only this app's broadcasts reach it; on older versions a sender must hold
        // this package's WX_PAY_RESULT permission.
        IntentFilter intentFilter = new IntentFilter("WX");
        receiver = new Wxreciver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, getPackageName() + ".permission.WX_PAY_RESULT", null);
        }
    }

    private void initView() {
        tv_10min = findViewById(R.id.tv_10min);
        tv_1min = findViewById(R.id.tv_1min);
        tv_10sec = findViewById(R.id.tv_10sec);
        tv_1sec = findViewById(R.id.tv_1sec);
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        cbweixin = (RadioButton) findViewById(R.id.pay_weixin);//微信
        cbzhifubao = (RadioButton) findViewById(R.id.pay_zhifubao);//支付宝
        cbyinlian = (RadioButton) findViewById(R.id.pay_yinlian);//银联
        zhifu = (Button) findViewById(R.id.zhifu);//支付
        neirong = (TextView) findViewById(R.id.pay_text1);//内容
        jine = (TextView) findViewById(R.id.pay_text2);//金额

        // The row wrapping each radio button gets the same listener, and onClick routes a row and
        // its button to the same selector.
        wechatPay = findViewById(R.id.rg_wechat);
        aliPay = findViewById(R.id.rg_alipay);
        unionPay = findViewById(R.id.rg_unionpay);

        llBasetitleBack.setOnClickListener(this);
        cbweixin.setOnClickListener(this);
        cbzhifubao.setOnClickListener(this);
        cbyinlian.setOnClickListener(this);

        wechatPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        unionPay.setOnClickListener(this);

        zhifu.setOnClickListener(this);
    }

    private void initData() {
        tvBasetitleTitle.setText("支付");
        jine.setText("¥" + getIntent().getStringExtra("money"));
        neirong.setText(getIntent().getStringExtra("content"));
        // An absent or empty "time" hides the countdown and never starts the timer, so timesup
        // stays true and the order never expires on this screen. Otherwise the value is parsed as
        // seconds, with the first tick after one second; for example "600" gives 600 ticks before
        // timesup turns false. A non-numeric value throws NumberFormatException.
        String _time = getIntent().getStringExtra("time");
        if (_time == null || _time.equals("")) {
            findViewById(R.id.time).setVisibility(View.GONE);
        } else {
            time = Integer.parseInt(getIntent().getStringExtra("time"));
            timer.schedule(task, 1000, 1000);
        }

        // All three buttons start unselected, matching type being null.
        cbweixin.setBackgroundResource(R.drawable.check_lawyer_false);
        cbzhifubao.setBackgroundResource(R.drawable.check_lawyer_false);
        cbyinlian.setBackgroundResource(R.drawable.check_lawyer_false);

        //法务支付遍历，专项遍历
        if (payType.equals("wzzf") || payType.equals("wzjdszf")) {
            //隐藏微信、支付宝
            wechatPay.setVisibility(View.GONE);
            aliPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_basetitle_back:
                showdialog();
                break;
            case R.id.rg_wechat:
                Setwechatpay();
                break;
            case R.id.pay_weixin:
                Setwechatpay();
                break;
            case R.id.rg_alipay:
                Setalipay();
                break;
            case R.id.pay_zhifubao:
                Setalipay();
                break;
            case R.id.rg_unionpay:
                Setunionpay();
                break;
            case R.id.pay_yinlian:
                Setunionpay();
                break;
            //支付
            case R.id.zhifu:
                Clickpayment();
                break;
        }
    }

    /**
     * 银联选中
     */
    private void Setunionpay() {
        cbweixin.setBackgroundResource(R.drawable.check_lawyer_false);
        cbzhifubao.setBackgroundResource(R.drawable.check_lawyer_false);
        cbyinlian.setBackgroundResource(R.drawable.check_lawyer_true);
        type = "银联";
    }

    /**
     * 支付宝选中
     */
    private void Setalipay() {
        cbweixin.setBackgroundResource(R.drawable.check_lawyer_false);
        cbzhifubao.setBackgroundResource(R.drawable.check_lawyer_true);
        cbyinlian.setBackgroundResource(R.drawable.check_lawyer_false);
        type = "支付宝";
    }

    /**
     * 微信选中
     */
    private void Setwechatpay() {
        cbweixin.setBackgroundResource(R.drawable.check_lawyer_true);
        cbzhifubao.setBackgroundResource(R.drawable.check_lawyer_false);
        cbyinlian.setBackgroundResource(R.drawable.check_lawyer_false);
        type = "微信";
    }

    /**
     * 点击支付按钮
     */
    private void Clickpayment() {
        zhifu.setEnabled(false);
        // vip购买是否成功的标志
        if (getIntent().getBooleanExtra("vipFlag", false)) {
            setResult(RESULT_OK);
            finish();
        } else if (!timesup) {
            LaywerDialog2.Builder builder = new LaywerDialog2.Builder(PayActivity.this);
            builder.setMessage("订单已超时！请重新支付！");
            builder.setTitle("小芯芯提醒");
            builder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 取消订单
                    if (payType.equals("wzzf") || payType.equals("wzjdszf")) {//法务支付
                        qxwzdd();
                    } else if (payType.equals("zxzx") || payType.equals("dhzx")) {//专享咨询支付
                        Map<String, Object> params = new HashMap<>();
                        params.put("matchId", matchID);
                        getJsonUtil().PostJson(PayActivity.this, qxlsdd, params);

                        if (ConsultActivity.instance != null) {
                            ConsultActivity.instance.finish();
                        }
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            builder.create().show();
            zhifu.setEnabled(true);
        } else {
            //判断支付方式并将其转化为接口对应参数 0支付宝
            if (type == null || "".equals(type)) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                zhifu.setEnabled(true);
            } else {
                // WeChat and Alipay ask for the signed message at once. UnionPay first queries the
                // saved cards, and topay runs later, once a card is tapped in the dialog or a new
                // card comes back from BandCardActivity.
                switch (type) {
                    case "微信":
                        payMethod = "1";
                        topay();
                        break;
                    case "银联": // 银联卡
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", ShareUtil.getString(this, "userid"));
                        getJsonUtil().PostJson(PayActivity.this, url, params);
                        // payMethod is only read in the toPay reply, which follows the card
                        // choice, so setting it after the card query is posted is enough.
                        if (payType.equals("wzzf") || payType.equals("wzjdszf")) {
                            payMethod = "3";
                        } else {
                            payMethod = "2";
                        }
                        break;
                    case "支付宝":
                        payMethod = "0";
                        topay();
                        break;
                }
            }
        }
    }

    /**
     * 去支付
     */
    public void topay() {
        Map<String, Object> parmMap = new HashMap<>();
        parmMap.put("cardno", YLcardId);//银行卡id
        parmMap.put("orderId", orderID);//订单id，可能是法务订单，专享咨询等id
        parmMap.put("payType", payType);//支付类型 如 wzzf
        parmMap.put("payMethod", payMethod);//支付方式 0为支付宝，1为微信
        getJsonUtil().PostJson(PayActivity.this, toPay, parmMap);
    }

    /**
     * 确认支付接口，0支付宝，1微信
     */
    public void qrzf() {

        SharedPreferences checkshare = getSharedPreferences("check_info", MODE_PRIVATE);
        checkshare.edit().clear().commit();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderID);
        params.put("payType", payType);
        params.put("payId", payId);
        getJsonUtil().PostJson(PayActivity.this, zfqr, params);
    }

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        qrzf();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case TIME_FLAG:
                    // A new TimerUtils is built from the current count on every tick, so the four
                    // digit views always reflect the latest value of time.
                    timerUtils = null;
                    if (timerUtils == null) {
                        timerUtils = new TimerUtils(time);
                    }
                    System.gc();
                    tv_10min.setText(timerUtils.tenmin());
                    tv_1min.setText(timerUtils.onemin());
                    tv_10sec.setText(timerUtils.tensec());
                    tv_1sec.setText(timerUtils.onesec());
                    // Stopping the timer here ends the ticks; with timesup false, the next press
                    // of the pay button shows the expiry dialog.
                    if (time <= 0) {
                        timesup = false;
                        timer.cancel();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取参数方法
     */
    @Override
    protected void Response(String msg, Object obj, String code, String msgId) {
        switch (msgId) {
            // The card-list reply re-enables the pay button and stores the result list in card; a
            // null list becomes an empty one, so the dialog can safely call card.size().
            case url:
                zhifu.setEnabled(true);
                if (code.equals("1")) {
                    HashMap<String, Object> remap = (HashMap<String, Object>) obj;
                    card = (ArrayList<HashMap<String, String>>) remap.get("result");
                    if (card == null || card.equals("")) {
                        card = new ArrayList<>();
                    }
                    // If no dialog has been created yet, the NullPointerException from notifi is
                    // caught and only printed.
                    if (delcarfal == 0) {
                        showpop();
                    } else {
                        try {
                            mViolationDialog.notifi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
            case toPay:
                zhifu.setEnabled(true);
                if (code.equals("1")) {
                    HashMap<String, Object> remap = (HashMap<String, Object>) obj;
                    // payMsg is the signed order information for the SDK; payId is kept for the
                    // later qrzf call.
                    final String payMsg = String.valueOf(remap.get("payMsg"));//sign订单信息
                    payId = String.valueOf(remap.get("payId"));
                    //银联走这里
                    if (payMethod.equals("3") || payMethod.equals("2")) {
                        UPPayAssistEx.startPay(PayActivity.this, null, null, payMsg, serverMode);
                        Alog.e("林安", serverMode);
                    } else if (payMethod.equals("0")) {
                        // payV2 blocks until Alipay finishes, so it runs on its own thread, and
                        // the result map is posted back to mHandler under SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(payMsg, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (payMethod.equals("1")) {
                        // payMsg must be JSON with the seven keys read below; invalid JSON or a
                        // missing key throws and only shows a toast. The WeChat outcome does not
                        // come back here but arrives as a "WX" broadcast to Wxreciver.
                        try {
                            JSONObject json = new JSONObject(payMsg);
                            PayReq req = new PayReq();
                            req.timeStamp = json.getString("timestamp");
                            req.sign = json.getString("sign");
                            req.nonceStr = json.getString("noncestr");
                            req.prepayId = json.getString("prepayid");
                            req.partnerId = json.getString("partnerid");
                            req.appId = json.getString("appid");
                            req.packageValue = json.getString("package");
                            req.extData = "app data"; // optional
                            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                            iwxapi.sendReq(req);
                        } catch (Exception e) {
                            Toast.makeText(this, "微信支付异常请重新支付", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
            case zfqr:
                // The payID from the reply is added to the launching intent, which is returned
                // with RESULT_OK, so the caller also gets back its original extras.
                if (code.equals("1")) {
                    HashMap<String, Object> remap = (HashMap<String, Object>) obj;
                    intent.putExtra("payID", String.valueOf(remap.get("payID")));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
            // After a successful delete the dialog closes, delcarfal returns to 0 and the cards
            // are queried again, so the url reply opens a fresh dialog with the reduced list. On
            // failure only the flag is reset.
            case delCard:
                if (code.equals("1")) {
                    mViolationDialog.dismiss();
                    delcarfal = 0;
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", ShareUtil.getString(this, "userid"));
                    getJsonUtil().PostJson(PayActivity.this, url, params);
                } else {
                    delcarfal = 0;
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * 银联，第三方支付返回
     * onActivityResult 获得支付结果，在这里（并不是在wxapi下）
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PayActivity", "    onActivityResult");
        //添加银行卡返回
        if (BAND_CARD == requestCode) {
            // A returned card id becomes YLcardId and is paid with at once; a cancel or a missing
            // "card" extra does nothing more.
            if (resultCode == RESULT_OK) {
                String card = data.getStringExtra("card");
                if (card != null) {
                    YLcardId = card;
                    topay();
                }
            }

        } else {
            /*************************************************
             * 银联的返回值
             * success - 支付成功。
             * fail - 支付失败。
             * cancel - 用户取消。
             */
            String str = data.getExtras().getString("pay_result"); //支付结果参数
            if (str.equalsIgnoreCase("success")) { // 成功
                if (data.hasExtra("result_data")) {
                    if (payType.equals("wzzf") || payType.equals("wzjdszf")) {//法务支付
                        qrzf(); //支付确认接口
                    } else if (payType.equals("zxzx") || payType.equals("dszf") || payType.equals("dhzx")) {//专享咨询支付
                        qrzf(); //支付确认接口
                    }
                }
            } else {
                Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 取消订单
     */
    public void qxwzdd() {

        Map<String, Object> params = new HashMap<>();
        params.put("payType", payType);
        params.put("ordernumber", orderID);
        getJsonUtil().PostJson(PayActivity.this, qxdd, params);
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdialog();
        }
        return false;
    }

    /**
     * dialog新样式
     */
    private void showdialog() {
        DialogGeneral.Builder builder = new DialogGeneral.Builder(PayActivity.this);
        builder.setMessage("亲，我们都走到最后一步了，您确定要放弃吗？");
        builder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.i("vipFlag", "     " + vipFlag);
                // vip购买专用
                if (vipFlag) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("matchId", matchID);
                    getJsonUtil().PostJson(PayActivity.this, qxdd, params);

                    if (ConsultActivity.instance != null) {
                        ConsultActivity.instance.finish();
                    }

                    finish();
                } else {
                    // 取消订单
                    if (payType.equals("wzzf") || payType.equals("wzjdszf")) {//法务支付
                        qxwzdd();
                    } else if (payType.equals("zxzx") || payType.equals("dhzx")) {//专享咨询支付
                        Map<String, Object> params = new HashMap<>();

                        params.put("matchId", matchID);
                        getJsonUtil().PostJson(PayActivity.this, qxdd, params);

                        if (ConsultActivity.instance != null) {
                            ConsultActivity.instance.finish();
                        }
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Converts a dp value to pixels with the screen density and truncates to int; for example 10
     * at density 2.0 gives 20.
     */
    public int dip2px(int pxValue) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, dm);
    }

    /**
     * Does not inspect the intent, so any received "WX" broadcast is treated as a successful
     * WeChat payment and triggers qrzf.
     */
    class Wxreciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            qrzf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new dialog from the current card list each time; back or a touch outside closes it.
     */
    private void showpop() {
        mViolationDialog = new ViolationDialog(this);
        mViolationDialog.setCanceledOnTouchOutside(true);
        mViolationDialog.setCancelable(true);
        mViolationDialog.show();
    }


    /**
     * Bottom sheet listing the saved cards. Tapping a card pays with it, the pop_rl1 row adds a
     * card, and pop_tv2 toggles delete mode.
     */
    class ViolationDialog extends Dialog implements View.OnClickListener {

        private PayAdapter payAdapter;
        private ListView listView;
        /**
         * False when the dialog is created; pop_tv2 toggles it.
         */
        private boolean isDelete;
        public TextView textView;

        /**
         * Rebuilds the adapter from the current card list and hides the delete toggle when the
         * list is empty.
         */
        public void notifi() {
            payAdapter = new PayAdapter(card, PayActivity.this);
            if (card.size() <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            listView.setAdapter(payAdapter);
        }

        public ViolationDialog(Context context) {

            // Reads card in the constructor, so it must only be built after a url reply has set
            // it.
            super(context, R.style.Theme_dialog);
            setContentView(R.layout.popwindow_pay);

            //设置对话框位置
            Window dialogWindow = getWindow();
            // Anchors the window to the bottom at full screen width.
            dialogWindow.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置页面宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(lp);

            findViewById(R.id.pop_rl1).setOnClickListener(this);
            findViewById(R.id.pay_cancle).setOnClickListener(this);
            textView = (TextView) findViewById(R.id.pop_tv2);
            textView.setOnClickListener(this);
            listView = (ListView) findViewById(R.id.pay_lv);
            if (card.size() <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            payAdapter = new PayAdapter(card, PayActivity.this);
            payAdapter.ShowDelete(false);
            listView.setAdapter(payAdapter);
            //银行卡列表点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // position indexes card directly, since the adapter is built from the same
                    // list.
                    YLcardId = card.get(position).get("cardId");
                    topay();
                    dismiss();
                }
            });

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_rl1:
                    // The new card comes back in onActivityResult under BAND_CARD, which then
                    // calls topay.
                    startActivityForResult(new Intent(PayActivity.this, BandCardActivity.class), BAND_CARD);
                    dismiss();
                    break;
                case R.id.pop_tv2:
                    // A second tap in delete mode sends the selected ids, if there are any, with
                    // delcarfal set to 1 first; in either case the dialog leaves delete mode and
                    // the label goes back to "设置".
                    if (isDelete) {
                        if (payAdapter.getdeletelist().size() > 0) {
                            Map<String, Object> parmMap = new HashMap<>();
                            parmMap.put("bindIdList", (ArrayList) payAdapter.getdeletelist());
                            delcarfal = 1;
                            getJsonUtil().PostJson(PayActivity.this, delCard, parmMap);
                        }
                        textView.setText("设置");
                        payAdapter.ShowDelete(false);
                        isDelete = false;
                    } else {
                        isDelete = true;
                        textView.setText("删除");
                        payAdapter.ShowDelete(true);
                    }

                    break;
                case R.id.pay_cancle:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
