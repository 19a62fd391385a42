/*
 * Shows the fines and late fees for the decisions passed in, lets the user apply a voucher,
 * creates a payment order and hands off to PayActivity. onCreate totals the amounts in initData
 * before queryCoupon posts that total, so those two calls must run in that order. Choosing a
 * voucher (request 233) changes the displayed real payment. Tapping pay posts the reused vChuli
 * object, and a successful order reply starts PayActivity (request 235). After a successful
 * payment, the totals, order details and displayed real payment go to DealSuccessActivity and this
 * screen finishes; any other payment result also finishes it.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.Ui.Main.activity.main.DealSuccessActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.activity.main.ViolationRuleActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DecisionDealActivity extends JsonActivity implements
        View.OnClickListener {

    private final String addWzclJds = "/wzclJds/app/addWzclJds.shtml";
    private TextView tvWhom;// 被处罚人
    private TextView tvDLNum;// 驾驶证号
    private TextView tvDelayPay;// 逾期滞纳金
    private View layoutCoupon;// 代金券
    private TextView tvfineCount;// 罚款
    private TextView tvIllegalCount;// 违章条数
    private TextView tvRealPay;// 实缴
    private TextView tvTotal;// 总计
    private View btToPay;// 去支付btn
    private TextView tvInform;// 规则
    /**
     * These sums build up inside initData, which onCreate calls once, so they hold the totals of
     * the whole dealList.
     */
    private double fineCount = 0;// 罚款总和
    private double delayPayCount;// 滞纳金总和
    private double totalPayCount;// 实缴数(Total)
    /**
     * The total before any voucher. The voucher result always subtracts from this value, so
     * choosing a voucher again never deducts twice.
     */
    private String realPayMonry;// 实缴金额
    private String delayPayMoney;// 滞纳金
    private List<MDetail> dealList;// 违章列表
    private String jszh;// 驾驶证号

    private TextView tvCouponCount;// 代金券数量标签
    /**
     * Set together from the voucher screen and cleared together. The pay request applies a
     * deduction only when both this and ticketId are non-empty.
     */
    private String couponCount;// 代金券金额
    private String ticketId = "";// 选中的券的Id
    private String couponNum = "0";// 可用券的数量
    private final static String url1 = "/wzcx/app/queryDKQ.shtml";// 查询代金券

    private TextView tvDeduct;// 抵扣

    private String ruleStr;//规则地址
    /**
     * Empty until initData fills it. queryCoupon and the voucher screen both send it as the
     * amount.
     */
    private String totalPayMonry = "";

    private CustomDialog dialog;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if (dialog != null) {
            dialog.cancel();
        }
        switch (url) {
            case url1:
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    String sumCount = String.valueOf(map.get("sumCount"));
                    // couponNum always takes the latest count. The label is only updated while no
                    // voucher is selected, so a selected voucher's deduction stays visible.
                    couponNum = (sumCount != null && !"".equals(sumCount)) ? sumCount : "0";
                    if (!TextUtils.isEmpty(ticketId)) {
                    } else if (!couponNum.equals("0")) {
                        tvCouponCount.setText(sumCount + "张可用");
                        tvCouponCount.setTextColor(getResources().getColor(R.color.green_v35));
                    } else {
                        tvCouponCount.setText("无可用");
                        tvCouponCount.setTextColor(getResources().getColor(R.color.gray_9));
                    }
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
            case addWzclJds:
                if (code.equals("1")) {
                    Map<String, String> map = new HashMap<>();
                    // The order number and date are kept in fields because the success screen
                    // needs them after PayActivity returns.
                    map = (HashMap<String, String>) obj;
                    Intent inten = new Intent(this, PayActivity.class);
                    inten.putExtra("money", map.get("payamount"));
                    ordernumber = map.get("ordernumber");
                    orderdate = map.get("orderdate");
                    inten.putExtra("orderID", map.get("ordernumber"));
                    inten.putExtra("payType", "wzjdszf");
                    inten.putExtra("content", "交通违章处理缴款");
                    // Request code 235 is matched in onActivityResult.
                    startActivityForResult(inten, 235);
                } else {
                    // Only a failed order re-enables pay here; after a successful order the button
                    // stays disabled until onResume.
                    btToPay.setEnabled(true);
                    Toast.makeText(DecisionDealActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    private List<String> jdsbhList;
    /**
     * Reused for every pay tap and read again after payment for the count and deduction, so its
     * contents describe the last order posted.
     */
    private VChuli vChuli = new VChuli();
    private String ordernumber;
    private String orderdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decision_deal);
        ExitUtil.getInstance().addActivity(this);
        // Registered for the whole lifetime of the screen and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // initData must come first because it fills totalPayMonry, the amount the voucher query
        // sends.
        initData(getIntent());
        queryCoupon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        btToPay.setEnabled(true);
    }

    @Subscribe
    public void onEventMainThread(String string) {
        // Only this exact string triggers a voucher reload; other String events on the bus are
        // ignored.
        if ("刷新ViolationNewListCurrentActivity".equals(string)) {
            queryCoupon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        tvWhom = (TextView) findViewById(R.id.tv_whom);
        tvDLNum = (TextView) findViewById(R.id.tv_dlNum);
        tvDelayPay = (TextView) findViewById(R.id.tv_delay_payment);
        layoutCoupon = findViewById(R.id.layout_coupon);
        tvfineCount = (TextView) findViewById(R.id.tvfineCount);
        tvIllegalCount = (TextView) findViewById(R.id.tv_illegalCount);
        tvInform = (TextView) findViewById(R.id.tv_inform);
        tvRealPay = (TextView) findViewById(R.id.tvRealPay);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btToPay = findViewById(R.id.bt_toPay);
        tvCouponCount = (TextView) findViewById(R.id.tv_couponCount);
        tvDeduct = (TextView) findViewById(R.id.tvDeduct);
        findViewById(R.id.tv_delay_payment);

        btToPay.setOnClickListener(this);
        tvInform.setOnClickListener(this);
        layoutCoupon.setOnClickListener(this);

        setTitleText("违法处罚确认");
        getTvBaseRight().setVisibility(View.GONE);

        dialog = new CustomDialog(this, true);
    }

    @SuppressWarnings("unchecked")
    private void initData(Intent intent) {
        // Read from getIntent() rather than the parameter; onCreate passes getIntent(), so both
        // refer to the same intent.
        jszh = getIntent().getStringExtra("jszh");
        tvDLNum.setText(UiUtils.drivingLicenseNo(jszh));
        tvWhom.setText("被处罚人 " + getIntent().getStringExtra("whom"));
        // The dealList extra is required, because the size call below would throw without it.
        dealList = (List<MDetail>) intent.getSerializableExtra("dealList");//全部的罚款信息
        ruleStr = intent.getStringExtra("dzjccfxzPic");

        String wholeStr = "共 " + dealList.size() + " 条";
        StringFormatUtil spanStr = new StringFormatUtil(
                DecisionDealActivity.this, wholeStr, "" + dealList.size(),
                R.color.orange8).fillColor();
        tvIllegalCount.setText(spanStr.getResult());

        // Each fakuan and zhinajin value is turned into text and parsed, so a non-numeric value
        // throws NumberFormatException.
        for (int i = 0; i < dealList.size(); i++) {
            fineCount = MyBigDecimal.add(fineCount,
                    Double.parseDouble("" + dealList.get(i).fakuan));
            delayPayCount = MyBigDecimal.add(delayPayCount,
                    Double.parseDouble("" + dealList.get(i).zhinajin));
        }

        // For example, fines of 200 and 50 and late fees of 0 and 25 give 250, 25 and a total of
        // 275. Because these are doubles, the total becomes the text "275.0".
        totalPayCount = MyBigDecimal.add(fineCount, delayPayCount);
        realPayMonry = totalPayCount + "";
        delayPayMoney = delayPayCount + "";

        wholeStr = delayPayCount + " 元";
        spanStr = new StringFormatUtil(DecisionDealActivity.this, wholeStr, ""
                + delayPayCount, R.color.orange8).fillColor();
        tvDelayPay.setText(spanStr.getResult());
        wholeStr = fineCount + " 元";
        spanStr = new StringFormatUtil(DecisionDealActivity.this, wholeStr, ""
                + fineCount, R.color.orange8).fillColor();
        tvfineCount.setText(spanStr.getResult());
        totalPayMonry = totalPayCount + "";
        // The real-payment and total labels both start at the full amount; only the real payment
        // changes when a voucher is chosen.
        tvRealPay.setText(totalPayMonry);
        tvTotal.setText(totalPayMonry);
    }


    private void queryCoupon() {
        Map<String, String> params = new HashMap<>();
        // Sends the current total as money; the reply only updates the available-voucher label.
        params.put("userid", ShareUtil.getString(this, "userid"));
        params.put("money", totalPayMonry);
        getJsonUtil().PostJson(this, url1, params);
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.tv_inform:// 规则
                in.setClass(this, ViolationRuleActivity.class);
                // Uses the static URL stored by DecisionActivity, not this screen's ruleStr, so
                // the value is null unless DecisionActivity received one.
                in.putExtra("ruleUrl", DecisionActivity.ruleStr);
                startActivity(in);
                break;
            case R.id.layout_coupon:// 选择代金券
                in.setClass(this, UseCouponsActivity.class);
                // The current ticket id is passed so the voucher screen knows the selection; its
                // reply comes back with request code 233.
                in.putExtra("ticket_id", ticketId);
                in.putExtra("type", "1");
                in.putExtra("je", totalPayMonry);
                startActivityForResult(in, 233);
                break;
            case R.id.bt_toPay:

                // Disabled to block duplicate orders; it is re-enabled on an order failure or in
                // onResume.
                btToPay.setEnabled(false);
                jdsbhList = new ArrayList<>();
                for (int i = 0; i < dealList.size(); i++) {
                    jdsbhList.add(dealList.get(i).jdsbh);
                }
                vChuli.userid = ShareUtil.getString(this, "userid");
                // "n" is the default deduction type; it switches to "dkq" only when both a ticket
                // id and an amount are held.
                vChuli.deducttype = "n";
                vChuli.jdsbhList = jdsbhList;
                if (TextUtils.isEmpty(ticketId) || TextUtils.isEmpty(couponCount)) {
                } else {
                    vChuli.deductamount = couponCount;
                    vChuli.deducttype = "dkq";
                    vChuli.ticket_id = ticketId;
                }
                getJsonUtil().PostJson(this, addWzclJds, vChuli);
                dialog.show();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 233) {
            // Only RESULT_OK is handled, so backing out of the voucher screen leaves the current
            // selection unchanged.
            if (resultCode == RESULT_OK) {
                // The voucher screen returns the voucher id as yhqm and its amount as yhqje.
                ticketId = data.getExtras().getString("yhqm");
                couponCount = data.getExtras().getString("yhqje");
                if (!"".equals(couponCount) && !"".equals(ticketId)) {
                    tvCouponCount.setText("-¥" + couponCount);
                    tvCouponCount.setTextColor(getResources().getColor(
                            R.color.gray_3));
                    tvDeduct.setText(couponCount);
                    // The deduction is always taken from the untouched total; for example, 275.0
                    // less a 20 voucher shows the difference, 255.0.
                    tvRealPay.setText(MyBigDecimal.sub(
                            Double.parseDouble(realPayMonry),
                            Double.parseDouble(couponCount)) + "");
                    Log.i("ticketId", ticketId);
                    Log.i("ticketId", couponCount);
                } else {
                    // An empty id or amount counts as no voucher. Both are cleared, and the label,
                    // deduction and real payment go back to their no-voucher state using the last
                    // couponNum.
                    ticketId = "";
                    couponCount = "";
                    if (couponNum.equals("0")) {
                        tvCouponCount.setText("无可用");
                        tvCouponCount.setTextColor(getResources().getColor(
                                R.color.gray_9));
                    } else {
                        tvCouponCount.setText(couponNum + "张可用");
                        tvCouponCount.setTextColor(getResources().getColor(
                                R.color.green_v35));
                    }
                    tvRealPay.setText(realPayMonry);
                    tvDeduct.setText("0");
                }

            }
        } else if (requestCode == 235) {
            Intent intent = new Intent();
            // Any result other than RESULT_OK, including the user leaving payment, closes this
            // screen without opening the success screen.
            if (resultCode == RESULT_OK) {
                Log.e("aaaa", "支付成功");
                intent.setClass(this, DealSuccessActivity.class);
                intent.putExtra("dealType", 2);

                // The count and deduction come from vChuli, so they describe the order actually
                // posted. realPay is the label text after any voucher.
                intent.putExtra("illegalCount", "" + vChuli.jdsbhList.size());
                intent.putExtra("deductamount",
                        TextUtils.isEmpty(vChuli.deductamount) ? "0"
                                : vChuli.deductamount);
                intent.putExtra("delayPayCount", "" + delayPayCount);
                intent.putExtra("fineCount", "" + fineCount);
                intent.putExtra("orderNumber", "" + ordernumber);
                intent.putExtra("orderdate", orderdate);
                intent.putExtra("realPay", tvRealPay.getText().toString());
                intent.putExtra("totalPay", totalPayMonry);
                intent.putExtra("jszh", jszh);
                startActivity(intent);
                // Reports success to whichever screen started this one for a result.
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }

}
