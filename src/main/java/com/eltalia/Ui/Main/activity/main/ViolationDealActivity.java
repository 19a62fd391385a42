/*
 * Shows the traffic violations handed over in the launching Intent, sums their points and fines,
 * and lets the user lower the amount due with one of three mutually exclusive choices before
 * submitting the deal. The choices are a coupon picked in UseCouponsActivity, cbCZT credits and
 * cbMobile "xb" score. onCreate fills the screen in initData, then queryCoupon posts to url1;
 * every server reply comes back through Response, keyed by msgId. Pressing bt_toPay fills the
 * shared vChuli and posts it to url2. The url2 reply either opens PayActivity or goes straight to
 * DealSuccessActivity. A non-zero xb amount first passes the gesture-password screens, and
 * onActivityResult then posts to url2 itself. The text of tvDeduct, tvRealPay, tvCztCount,
 * tvMobileCount and the two score labels is also the running state: the arithmetic parses it back,
 * so each of those labels must always hold a number.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.VChuli;
import com.eltalia.logic.VDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the click listener and the checked-change listener, so setListener registers this
 * one instance on the buttons and on both checkboxes.
 */
public class ViolationDealActivity extends JsonActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String url = "/wzcx/app/queryYdjf.shtml";
    /**
     * Coupon query posted by queryCoupon; its reply supplies sumCount (coupons available) and
     * cztCredits (the cbCZT balance).
     */
    private static final String url1 = "/wzcx/app/queryDKQ.shtml";
    /**
     * Deal submission posted by WfChuli130 and by the 234/236 branches of onActivityResult; its
     * reply carries ordernumber, orderdate, validtime and payamount.
     */
    private static final String url2 = "/wzcx/app/addWzclRpkNoTn.shtml";


    private TextView tvCarNum;
    private TextView tvDriveLiciensNum;
    private TextView tvIllegalCount;
    private TextView tvDescScore;
    private TextView tvfineCount;
    private TextView tvInform;
    private TextView tvTotal;
    private TextView tvCouponCount;
    private TextView tvCztCount;
    private TextView tvMobileCount;
    private View layoutPreferential;
    private View btToPay;
    private CheckBox cbCZT;
    private CheckBox cbMobile;
    private View layoutMobileUse;
    private View layoutCoupon;
    private View layoutCZTUse;
    private TextView tvDeduct;
    private TextView tvRealPay;
    /**
     * Integer part of totalPayCount as text, set in initData (a total of 150.5 gives "150"); every
     * reset of tvRealPay goes back to this value, and queryCoupon sends it as "money".
     */
    private String totalPayMonry = "0";
    private String ordernumber;
    private TextView tvCZTScore;
    private TextView tvMobileScore;
    /**
     * xb balance from the Intent extra "xb"; the mobile arithmetic and every reset of
     * tvMobileScore start from this value, never from the label.
     */
    private String mobileScore = "0";
    /**
     * Points charged per yuan of xb deduction; with "1", deducting 30 yuan costs 30 points.
     */
    private String scaleStr = "1";
    private ImageView cztAdd;
    private ImageView cztReduce;
    private ImageView mobileAdd;
    private ImageView mobileReduce;
    /**
     * Selected coupon id from the picker; the empty string means no coupon, and resetTicket puts
     * it back to empty.
     */
    private String ticketId = "";
    /**
     * Coupon amount ("yhqje") sent as deductamount for coupon types 1 and 2; cleared together with
     * ticketId.
     */
    private String couponCount = "";
    /**
     * Coupon type from the picker: "1" and "2" are amount coupons and "3" is a discount coupon;
     * onActivityResult and onClick branch on it.
     */
    private String yhlx;
    /**
     * Discount value for type "3", passed to MyBigDecimal.DiscountConversion and sent as
     * deductamount for coupons other than types 1 and 2.
     */
    private String zhkz;
    /**
     * Sum of wfjfs over dealList, computed once in initData and passed on to DealSuccessActivity.
     */
    private int desScoreCount = 0;
    /**
     * Exact fine total from initData; zero hides the discount section, submits with deducttype
     * "n", and makes the url2 reply skip PayActivity.
     */
    private double totalPayCount = 0;
    /**
     * cbCZT balance from the url1 reply; cbCZT can be ticked only while it is at least 1000, and
     * changeCount checks steps against it.
     */
    private int currentCZTScore = 0;
    private int currentMobileScore = 0;
    String ruleUrl = "";
    /**
     * Wait dialog created for each url2 submission made from onClick; the url2 branch of Response
     * dismisses it.
     */
    private CustomDialog customDialog;
    /**
     * While false, the tvMobileCount watcher does nothing; changeMobileCount clears it so its own
     * setText calls skip the clamping logic.
     */
    private boolean textChange = true;
    /**
     * Available-coupon count from the latest url1 reply, kept as text; it starts at "0" and is
     * only ever set to a non-empty value.
     */
    private String couponNum = "0";
    private TextView tvTipscore;
    private List<VDetail> dealList = new ArrayList<>();
    /**
     * dzjcxh of every deal, rebuilt before each submission.
     */
    private List<String> dzjcxhList;
    private String orderdate = "";

    /**
     * Handles replies for the gesture query, url1 and url2; a code of "1" means success, and any
     * other code shows msg.
     */
    @Override
    protected void Response(final String msg, Object obj, String code, String msgId) {
        switch (msgId) {
            case "/login/app/toGesturePass.shtml"://查询是否设置过手势密码
                if ("1".equals(code)) {
                    // For this msgId, obj holds whether a gesture password already exists.
                    Boolean result = (Boolean) obj;
                    Intent mPaymentPassword = new Intent(this, GesturesPasswordActivity.class);
                    if (result) {//已设置过手势密码，跳转界面传参为4，进行验证
                        mPaymentPassword.putExtra("gesturesPassword", "4");
                        // Request 234 is answered in onActivityResult, which submits the xb deal
                        // only when the result code is 1213.
                        startActivityForResult(mPaymentPassword, 234);
                    } else {//未设置过手势密码，跳转界面传参为1，进行设置
                        mPaymentPassword.putExtra("gesturesPassword", "1");
                        startActivityForResult(mPaymentPassword, 236);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                    // onClick disabled the pay button before this query, so a failed query turns
                    // it back on.
                    btToPay.setEnabled(true);
                }
                break;
            case url1:
                if (code.equals("1")) {
                    HashMap result = (HashMap) obj;
                    String sumCount = String.valueOf(result.get("sumCount"));
                    // couponNum always takes the latest count, so resetTicket can show it again. The
                    // label is only updated while no voucher is selected.
                    couponNum = (sumCount != null && !"".equals(sumCount)) ? sumCount : "0";
                    if (!TextUtils.isEmpty(ticketId)) {
                    } else if (!couponNum.equals("0")) {
                        tvCouponCount.setText(sumCount + "张可用");
                        tvCouponCount.setTextColor(getResources().getColor(R.color.main_green_text));
                    } else {
                        tvCouponCount.setText("无可用");
                        tvCouponCount.setTextColor(getResources().getColor(R.color.gray_9));
                    }
                    // cztCredits is turned to text and parsed; a value that is not an integer
                    // makes parseInt throw NumberFormatException.
                    String currJiFen = result.get("cztCredits") + "";
                    currentCZTScore = Integer.parseInt(currJiFen);
                    tvCZTScore.setText(currJiFen);
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;

            case url2:
                //判断支付类型
                if (code.equals("1")) {
                    HashMap result = (HashMap) obj;
                    Intent intent = new Intent();
                    // ordernumber and orderdate are kept in fields because the 235 result in
                    // onActivityResult passes them to DealSuccessActivity after PayActivity
                    // returns.
                    ordernumber = (String) result.get("ordernumber");
                    orderdate = (String) result.get("orderdate");
                    String validtime = (String) result.get("validtime");
                    // A non-zero fine total goes on to payment with the amount the server
                    // returned. A zero total finishes here and opens the success screen.
                    if (totalPayCount != 0) {
                        intent.setClass(this, PayActivity.class);
                        intent.putExtra("money", (String) result.get("payamount"));
                        intent.putExtra("orderID", (String) result.get("ordernumber"));
                        intent.putExtra("time", validtime);
                        intent.putExtra("payType", "wzzf");
                        intent.putExtra("content", "交通违章处理缴款");
                        // The result arrives as request 235 in onActivityResult.
                        startActivityForResult(intent, 235);
                    } else {
                        intent.setClass(this, DealSuccessActivity.class);
                        intent.putExtra("dealType", 1);
                        intent.putExtra("deductamount", "0");
                        // vChuli.dzjcxhList was filled in onClick before any submission, so its
                        // size is the number of deals sent.
                        intent.putExtra("illegalCount", "" + vChuli.dzjcxhList.size());
                        intent.putExtra("realPay", tvRealPay.getText().toString());
                        intent.putExtra("totalPay", totalPayMonry);
                        intent.putExtra("desScoreCount", "" + desScoreCount);
                        intent.putExtra("carNum", tvCarNum.getText().toString());
                        intent.putExtra("orderNumber", ordernumber);
                        intent.putExtra("orderdate", orderdate);
                        intent.putExtra("jszh", jszh);
                        startActivity(intent);
                        // RESULT_OK tells the screen that started this one that the deal went
                        // through, before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                // Dismissed whether the submission succeeded or failed. The 234/236 paths never
                // create a dialog, so this may be null.
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                // Turns the pay button back on after every url2 reply, because onClick disabled
                // it.
                btToPay.setEnabled(true);
                break;
        }
    }

    /**
     * Returns null, so no first fragment is supplied to the JsonActivity base.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Order matters: initView must come first because setListener and initData use the views.
     * initData must come before queryCoupon, which sends totalPayMonry and would otherwise send
     * its initial "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_deal);
        ExitUtil.getInstance().addActivity(this);
        // Registers for onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        initData(getIntent());
        queryCoupon();


    }

    private void initView() {
        tvDriveLiciensNum = (TextView) findViewById(R.id.tv_dlNum);
        tvTipscore = (TextView) findViewById(R.id.tv_Tipscore);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        tvIllegalCount = (TextView) findViewById(R.id.tv_illegalCount);
        tvDescScore = (TextView) findViewById(R.id.tvDescScore);
        tvfineCount = (TextView) findViewById(R.id.tvfineCount);
        tvCouponCount = (TextView) findViewById(R.id.tv_couponCount);
        tvCztCount = (TextView) findViewById(R.id.tv_czt_count);
        tvMobileCount = (TextView) findViewById(R.id.tv_mobile_count);
        // With no key listener the field takes no keyboard input, so its text changes only through
        // setText in this class, and each such change still reaches the watcher below.
        tvMobileCount.setKeyListener(null);
        tvInform = (TextView) findViewById(R.id.tv_inform);
        cbCZT = (CheckBox) findViewById(R.id.cb_czt);
        cbMobile = (CheckBox) findViewById(R.id.cb_moblie);
        layoutPreferential = findViewById(R.id.layout_preferential);
        layoutMobileUse = findViewById(R.id.layout_moblie_use);
        layoutCoupon = findViewById(R.id.layout_coupon);
        layoutCZTUse = findViewById(R.id.layout_czt_use);
        tvRealPay = (TextView) findViewById(R.id.tvRealPay);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvDeduct = (TextView) findViewById(R.id.tvDeduct);
        btToPay = findViewById(R.id.bt_toPay);
        tvCZTScore = (TextView) findViewById(R.id.tv_cztScore);
        tvMobileScore = (TextView) findViewById(R.id.tv_mobileScore);
        cztAdd = (ImageView) findViewById(R.id.czt_add);
        cztReduce = (ImageView) findViewById(R.id.czt_reduce);
        mobileAdd = (ImageView) findViewById(R.id.mobile_add);
        mobileReduce = (ImageView) findViewById(R.id.mobile_reduce);

        // tvBasetitleTitle is the title view inherited from the base activity.
        tvBasetitleTitle.setText("违法处罚确认");

    }

    private void setListener() {
        layoutCoupon.setOnClickListener(this);
        btToPay.setOnClickListener(this);
        cztAdd.setOnClickListener(this);
        cztReduce.setOnClickListener(this);
        mobileAdd.setOnClickListener(this);
        mobileReduce.setOnClickListener(this);
        tvInform.setOnClickListener(this);
        cbCZT.setOnCheckedChangeListener(this);
        cbMobile.setOnCheckedChangeListener(this);
        // The watcher keeps the xb deduction within the balance and keeps at least 1 yuan left to
        // pay. It also updates tvMobileScore, tvDeduct and tvRealPay to match.
        tvMobileCount.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while changeMobileCount runs, because that method already sets every
                // related label itself.
                if (textChange) {
                    str = tvMobileCount.getText().toString();
                    // Empty text means no deduction: the balance, the deduction and the amount to
                    // pay go back to their starting values.
                    if (TextUtils.isEmpty(str)) {
                        tvMobileScore.setText(mobileScore);
                        tvDeduct.setText("0");
                        tvRealPay.setText("" + totalPayMonry);
                    }
                    // Three cases follow in order. The amount would leave under 1 yuan but is
                    // affordable. The amount costs more than the balance. Otherwise, the amount is
                    // within the balance, and the labels are set from it, with leading zeros
                    // removed from tvDeduct.
                    if (!str.equals("") && str != null && !TextUtils.isEmpty(scaleStr)) {
                        // Example with total 100, balance 500 and scale 1: entering 100 gives 100
                        // - 100 = 0 < 1 and 100 <= 500, so the field is set to 99. That setText
                        // runs the watcher again, which then takes the third case and shows
                        // deduction 99, balance 401 and 1 yuan left.
                        if (MyBigDecimal.sub(Double.parseDouble(totalPayMonry), Double.parseDouble(str)) < 1 && MyBigDecimal.mul(Double.parseDouble(str), Double.parseDouble(scaleStr)) <= Double.parseDouble(mobileScore)) {
                            tvMobileCount.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(totalPayMonry), 1)));
                            tvDeduct.setText(tvMobileCount.getText()
                                    .toString());
                            int ydjf = Integer.parseInt(tvMobileCount.getText()
                                    .toString());
                            //芯币余额
                            tvMobileScore.setText("" + (int) MyBigDecimal.sub(Double.parseDouble(mobileScore), MyBigDecimal.mul(ydjf, Double.parseDouble(scaleStr))));
                            //剩余付款
                            tvRealPay.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(totalPayMonry), Double.parseDouble(tvMobileCount.getText()
                                    .toString()))));
                        } else if (MyBigDecimal.sub(Double.parseDouble(mobileScore.toString()), MyBigDecimal.mul(Double.parseDouble(tvMobileCount.getText()
                                .toString()), Double.parseDouble(scaleStr))) < 0) {
                            //实际抵扣钱数
                            double ydjf = MyBigDecimal.div(Double.parseDouble(mobileScore.toString()), Double.parseDouble(scaleStr), 1);
                            // Example with total 200, balance 150 and scale 1: entering 180 costs
                            // more than 150, so the most affordable amount is 150, and 200 - 150 =
                            // 50 > 1 keeps it. The setText re-runs the watcher, and the third case
                            // then shows deduction 150, balance 0 and 50 to pay.
                            if (MyBigDecimal.sub(Double.parseDouble(totalPayMonry), ydjf) > 1) {
                                tvMobileCount.setText(String.valueOf((int) ydjf));
                                tvMobileScore.setText("" + (int) MyBigDecimal.sub(Double.parseDouble(mobileScore.toString()), MyBigDecimal.mul(ydjf, Double.parseDouble(scaleStr))));
                            } else {
                                // When the balance would cover all but 1 yuan or more, the field
                                // is capped at total - 1 instead, and the balance shown is
                                // computed with integer arithmetic.
                                tvMobileCount.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(totalPayMonry), 1)));
                                tvMobileScore.setText("" + (Integer.parseInt(mobileScore.toString()) - (Integer.parseInt(tvMobileCount.getText().toString())) * Integer.parseInt(scaleStr)));
                            }
                        } else if (MyBigDecimal.sub(Double.parseDouble(mobileScore), MyBigDecimal.mul(Double.parseDouble(tvMobileCount.getText()
                                .toString()), Double.parseDouble(scaleStr))) >= 0) {
                            //实际抵扣钱数
                            double ydjf = Double.parseDouble(tvMobileCount.getText()
                                    .toString());

                            //芯币余额
                            tvMobileScore.setText("" + (int) MyBigDecimal.sub(Double.parseDouble(mobileScore), MyBigDecimal.mul(ydjf, Double.parseDouble(scaleStr))));
                            //共减免
                            tvDeduct.setText(removeZero(tvMobileCount.getText()
                                    .toString()));
                            //剩余付款
                            tvRealPay.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(totalPayMonry), Double.parseDouble(tvMobileCount.getText()
                                    .toString()))));
                        }
                    }
                }
            }
        });

    }

    /**
     * Strips leading zeros one at a time but always keeps the last character, so "007" gives "7",
     * "000" gives "0" and "0" stays "0".
     */
    private String removeZero(String str) {
        if (str.length() > 1 && str.charAt(0) == '0') {
            return removeZero(str.substring(1));
        }
        return str;
    }

    /**
     * Licence number shown on screen, taken from the Intent's "jszh" or, when that is absent, from
     * the "jszh" value stored through ShareUtil.
     */
    private String fanhuiJSZH;
    private String jszh;
    /**
     * Holds "jszh" and "username"; onClick copies the username into vChuli.
     */
    private Map<String, String> userMap = new HashMap<>();

    /**
     * Reads the Intent extras, fills every summary label and derives desScoreCount, totalPayCount
     * and totalPayMonry; this runs before any coupon or score choice can change the labels.
     */
    private void initData(Intent intent) {
        //芯币积分
        mobileScore = intent.getStringExtra("xb");

        // Both the label and mobileScore start from the same extra, which the reset paths rely on.
        tvMobileScore.setText(mobileScore);


        cbMobile.setEnabled(true);
        // dealList must be present, because its size and items are used right below.
        dealList = (List<VDetail>) intent.getSerializableExtra("dealList");
        jszh = intent.getStringExtra("jszh");

        userMap.put("jszh", jszh);
        userMap.put("username", ShareUtil.getString(ViolationDealActivity.this, "username"));


        //设置驾驶证显示
        if (userMap.get("jszh") != null) {
            fanhuiJSZH = userMap.get("jszh");
        } else {
            fanhuiJSZH = ShareUtil.getString(ViolationDealActivity.this, "jszh");
        }
        tvDriveLiciensNum.setText(UiUtils.drivingLicenseNo(fanhuiJSZH));

        //驾证剩余分数
        int dlScore = getIntent().getIntExtra("dlScore", 0);
        //提示文字，高亮最多可扣的分数
        String wholeStr = "宝宝你的驾证分还有" + dlScore + "分，最多可扣" + (dlScore - 1 >= 0 ? (dlScore - 1) : dlScore) + "分哦";
        // Gets the whole sentence, the number to mark and R.color.orange8. For dlScore 12 the most
        // that can be deducted is 11, while 0 stays 0 because one less would be negative.
        StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "" + (dlScore - 1 >= 0 ? (dlScore - 1) : dlScore), R.color.orange8).fillColor();
        tvTipscore.setText(spanStr.getResult());

        tvCarNum.setText(getIntent().getStringExtra("carNumber") + " 违章");
        wholeStr = "共 " + dealList.size() + " 条";
        spanStr = new StringFormatUtil(this, wholeStr, "" + dealList.size(), R.color.orange8).fillColor();
        tvIllegalCount.setText(spanStr.getResult());
        // Example: two deals with wfjfs 3 and 6 and fkje2 100 and 50.5 give desScoreCount 9 and
        // totalPayCount 150.5, so totalPayMonry becomes "150".
        for (int i = 0; i < dealList.size(); i++) {
            desScoreCount += dealList.get(i).wfjfs.intValue();
            totalPayCount = MyBigDecimal.add(totalPayCount, dealList.get(i).fkje2);
        }
        totalPayMonry = (int) totalPayCount + "";

        wholeStr = desScoreCount + " 分";
        spanStr = new StringFormatUtil(this, wholeStr, "" + desScoreCount, R.color.orange8).fillColor();
        tvDescScore.setText(spanStr.getResult());


        totalPayMonry = (int) totalPayCount + "";
        wholeStr = totalPayMonry + " 元";
        spanStr = new StringFormatUtil(this, wholeStr, "" + totalPayMonry, R.color.orange8).fillColor();
        tvfineCount.setText(spanStr.getResult());

        tvRealPay.setText(totalPayMonry);
        tvTotal.setText(totalPayMonry);

        // With nothing to pay there is nothing to discount, so the section with the coupon and
        // score choices is hidden.
        if (totalPayCount == 0) {
            layoutPreferential.setVisibility(View.GONE);
        } else {
            layoutPreferential.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also re-run by onEventMainThread so that the coupon count is refreshed; the reply is handled
     * in the url1 branch of Response.
     */
    private void queryCoupon() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(ViolationDealActivity.this, "userid"));
        map.put("money", totalPayMonry);

        // The url1 branch of Response handles the reply.
        getJsonUtil().PostJson(this, url1, map);

    }

    /**
     * One request object is reused for every pay attempt, so fields set on an earlier tap, such as
     * ticket_id, stay set unless a later branch overwrites them.
     */
    private VChuli vChuli = new VChuli();
    private BaseLogic logic = new BaseLogic();


    /**
     * 处理接口
     *
     * @param vChuli
     */
    private void WfChuli130(VChuli vChuli) {
        // Copies the fields the server needs from vChuli into a request map and posts it to url2;
        // the url2 branch of Response handles the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("deducttype", vChuli.deducttype);
        map.put("deductamount", vChuli.deductamount);
        map.put("ticket_id", vChuli.ticket_id);
        map.put("hphm", vChuli.hphm);
        map.put("dzjcxhList", vChuli.dzjcxhList);
        map.put("dzjcxh", vChuli.dzjcxh);

        getJsonUtil().PostJson(this, url2, map);

    }

    /**
     * 操作积分
     *
     * @param type
     */
    private void changeCount(int type) {
        // Type 0 takes one yuan of cbCZT deduction off and any other type adds one; each yuan is
        // worth 1000 credits on tvCZTScore.
        if (type == 0) {
            double oldCount = Double.parseDouble(tvDeduct.getText().toString());
            // Nothing is removed when the deduction is already 0, so the counts never go negative.
            if (oldCount > 0) {
                tvDeduct.setText(String.valueOf((int) MyBigDecimal.sub(oldCount, 1)));
                tvCztCount.setText(MyBigDecimal.sub(oldCount, 1) > 0 ? ("" + (int) MyBigDecimal.sub(oldCount, 1)) : ("" + (int) MyBigDecimal.sub(oldCount, 1)));
                double oldFk = Double.parseDouble(tvRealPay.getText().toString());
                tvRealPay.setText(String.valueOf((int) MyBigDecimal.add(oldFk, 1)));
                tvCZTScore.setText(String.valueOf((int) MyBigDecimal.add(Double.parseDouble(tvCZTScore.getText().toString()), 1000)));
            }
        } else {
            int count = Integer.parseInt(tvCztCount.getText().toString());
            // Example: with currentCZTScore 3500 and a count of 2, 3500 - 2000 = 1500 >= 1000
            // allows a third yuan. At a count of 3 only 500 would be left, so the toast is shown
            // instead.
            if (currentCZTScore - count * 1000 >= 1000) {
                double oldCount = Double.parseDouble(tvDeduct.getText().toString());
                tvDeduct.setText("" + (int) MyBigDecimal.add(oldCount, 1));
                tvCztCount.setText(String.valueOf((int) MyBigDecimal.add(oldCount, 1)));
                double oldFk = Double.parseDouble(tvRealPay.getText().toString());
                tvRealPay.setText(String.valueOf((int) MyBigDecimal.sub(oldFk, 1)));
                tvCZTScore.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(tvCZTScore.getText().toString()), 1000)));
            } else {
                Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Steps the xb deduction by one yuan, costing scaleStr points each way; textChange is cleared
     * around the edits so the watcher does not also clamp them.
     */
    private void changeMobileCount(int type) {
        textChange = false;
        if (type == 0) {
            double oldCount = Double.parseDouble(tvDeduct.getText().toString());
            if (oldCount > 0) {
                tvDeduct.setText(String.valueOf((int) MyBigDecimal.sub(oldCount, 1)));
                tvMobileCount.setText("" + (MyBigDecimal.sub(oldCount, 1) > 0 ? (int) MyBigDecimal.sub(oldCount, 1) : (int) MyBigDecimal.sub(oldCount, 1)));
                double oldFk = Integer.parseInt(tvRealPay.getText().toString());
                tvRealPay.setText("" + (int) MyBigDecimal.add(oldFk, 1));
                tvMobileScore.setText(String.valueOf((int) MyBigDecimal.add(Double.parseDouble(tvMobileScore.getText().toString()), Double.parseDouble(scaleStr))));
            }
        } else {
            // Adding is allowed only while the displayed balance still covers one more step of
            // scaleStr points.
            if (Integer.parseInt(tvMobileScore.getText().toString()) >= Integer.parseInt(scaleStr)) {
                double oldCount = Double.parseDouble(tvDeduct.getText().toString());
                tvDeduct.setText("" + (int) MyBigDecimal.add(oldCount, 1));
                tvMobileCount.setText(String.valueOf((int) MyBigDecimal.add(oldCount, 1)));
                double oldFk = Double.parseDouble(tvRealPay.getText().toString());
                tvRealPay.setText(String.valueOf((int) MyBigDecimal.sub(oldFk, 1)));
                tvMobileScore.setText(String.valueOf((int) MyBigDecimal.sub(Double.parseDouble(tvMobileScore.getText().toString()), Double.parseDouble(scaleStr))));
            } else {
                Toast.makeText(this, "芯贝余额不足", Toast.LENGTH_SHORT).show();
            }
        }
        textChange = true;
    }


    /**
     * Dispatches the rules link, the coupon picker, the pay button and the four plus/minus
     * buttons.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_inform:
                intent.setClass(ViolationDealActivity.this, ViolationRuleActivity.class);
                // The rules address is read from a static field of
                // ViolationNewListCurrentActivity.
                intent.putExtra("ruleUrl", ViolationNewListCurrentActivity.ruleStr);
                startActivity(intent);
                break;
            case R.id.layout_coupon:
                intent.setClass(this, UseCouponsActivity.class);
                intent.putExtra("ticket_id", ticketId);
                // The picker gets the current ticket and the amount due; its choice comes back as
                // request 233.
                intent.putExtra("type", "1");
                intent.putExtra("je", totalPayMonry);
                startActivityForResult(intent, 233);
                break;
            case R.id.bt_toPay:
                //防止重复点击
                btToPay.setEnabled(false);
                // The car number and the deal ids are read again from the Intent on every tap.
                vChuli.hphm = getIntent().getStringExtra("carNumber");
                vChuli.username = userMap.get("username");
                dealList = (List<VDetail>) getIntent().getSerializableExtra("dealList");
                dzjcxhList = new ArrayList<String>();
                for (int i = 0; i < dealList.size(); i++) {
                    dzjcxhList.add(
                            dealList.get(i).dzjcxh

                    );
                }
                vChuli.dzjcxhList = dzjcxhList;
                // With nothing to pay, the deal is sent with deducttype "n" and no deduction.
                if (totalPayCount == 0) {
                    vChuli.dzjcxhList = dzjcxhList;
                    vChuli.deducttype = "n";
                    WfChuli130(vChuli);
                    customDialog = new CustomDialog(this, false);
                    customDialog.setText(getString(R.string.deal_waiting)).show();
                } else {
                    //勾选了积分
                    if (cbCZT.isChecked()) {
                        // cbCZT ticked: the number of yuan in tvCztCount is sent as deductamount
                        // with type "cztjf".
                        vChuli.deducttype = "cztjf";
                        vChuli.deductamount = tvCztCount.getText().toString();
                        WfChuli130(vChuli);
                        customDialog = new CustomDialog(this, false);
                        customDialog.setText(getString(R.string.deal_waiting)).show();
                    } else if (cbMobile.isChecked()) {
                        //勾选了芯币
                        if (tvMobileCount.getText().toString().equals("0") || tvMobileCount.getText()
                                .toString()
                                .equals("00") || tvMobileCount.getText().toString().equals("000") || tvMobileCount.getText()
                                .toString()
                                .equals("0000") || tvMobileCount.getText().toString().equals("00000") || tvMobileCount.getText()
                                .toString() == null || tvMobileCount.getText().toString().equals("")) {
                            // When the xb field is empty or all zeros (up to five digits), the
                            // deal is submitted at once with type "xb". Any other value first goes
                            // through setSSMM and the gesture screens, and onActivityResult
                            // submits it afterwards.
                            vChuli.deducttype = "xb";
                            vChuli.deductamount = tvMobileCount.getText().toString();
                            WfChuli130(vChuli);
                            customDialog = new CustomDialog(this, false);
                            customDialog.setText(getString(R.string.deal_waiting)).show();
                        } else {
                            //芯币支付，先查询手势密码
                            setSSMM();
                        }
                    } else if (!TextUtils.isEmpty(ticketId) && !TextUtils.isEmpty(couponCount) && !cbCZT.isChecked() && !cbMobile.isChecked()) {
                        // A coupon is sent only while at least 1 yuan is still payable; otherwise
                        // the button is enabled again and the limit toast is shown. yhlx 1 and 2
                        // send the coupon amount, and any other type sends zhkz.
                        Log.e("chuli", "onClick " + Double.parseDouble(tvRealPay.getText()
                                .toString()));
                        // Example: a total of 150 with a 20-yuan coupon leaves 130 to pay, so it
                        // is sent; a coupon covering the whole fine leaves less than 1 and is
                        // refused.
                        if (Double.parseDouble(tvRealPay.getText()
                                .toString()) >= 1) {

                            if ("1".equals(yhlx) || "2".equals(yhlx))//代金券
                            {
                                // The amount sent is couponCount for types "1" and "2".
                                if (ticketId != null && couponCount != null && !cbMobile.isChecked() && !cbCZT.isChecked()) {
                                    vChuli.deducttype = "dkq";
                                    vChuli.deductamount = couponCount;
                                    vChuli.ticket_id = ticketId;
                                }
                                WfChuli130(vChuli);
                                customDialog = new CustomDialog(this, false);
                                customDialog.setText(getString(R.string.deal_waiting)).show();
                            } else//其他券
                            {
                                // Any other coupon type sends zhkz as deductamount.
                                if (ticketId != null && zhkz != null && !cbMobile.isChecked() && !cbCZT.isChecked()) {
                                    vChuli.deducttype = "dkq";
                                    vChuli.deductamount = zhkz;
                                    vChuli.ticket_id = ticketId;
                                }
                                WfChuli130(vChuli);
                                customDialog = new CustomDialog(this, false);
                                customDialog.setText(getString(R.string.deal_waiting)).show();
                            }

                        } else {
                            // The button is turned back on here because no request was sent.
                            btToPay.setEnabled(true);
                            Toast.makeText(this, "使用券金额超过上限", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!TextUtils.isEmpty(ticketId) && !TextUtils.isEmpty(zhkz) && !cbCZT.isChecked() && !cbMobile.isChecked()) {
                        Log.e("chuli", "onClick " + Double.parseDouble(tvRealPay.getText()
                                .toString()));
                        if (Double.parseDouble(tvRealPay.getText()
                                .toString()) >= 1) {

                            if ("1".equals(yhlx))//代金券
                            {
                                if (ticketId != null && couponCount != null && !cbMobile.isChecked() && !cbCZT.isChecked()) {
                                    vChuli.deducttype = "dkq";
                                    vChuli.deductamount = couponCount;
                                    vChuli.ticket_id = ticketId;
                                }
                                WfChuli130(vChuli);
                                customDialog = new CustomDialog(this, false);
                                customDialog.setText(getString(R.string.deal_waiting)).show();
                            } else//其他券
                            {
                                if (ticketId != null && zhkz != null && !cbMobile.isChecked() && !cbCZT.isChecked()) {
                                    vChuli.deducttype = "dkq";
                                    vChuli.deductamount = zhkz;
                                    vChuli.ticket_id = ticketId;
                                }
                                WfChuli130(vChuli);
                                customDialog = new CustomDialog(this, false);
                                customDialog.setText(getString(R.string.deal_waiting)).show();
                            }

                        } else {
                            btToPay.setEnabled(true);
                            Toast.makeText(this, "使用券金额超过上限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No coupon and neither checkbox ticked: sent with deducttype "n".
                        vChuli.deducttype = "n";
                        WfChuli130(vChuli);
                        customDialog = new CustomDialog(this, false);
                        customDialog.setText(getString(R.string.deal_waiting)).show();
                    }
                }
                break;
            case R.id.czt_reduce:
                changeCount(0);
                break;
            case R.id.czt_add:
                // cbCZT deduction can grow only while more than 1 yuan remains to pay.
                if (Integer.parseInt(tvRealPay.getText()
                        .toString()) > 1 && !tvCZTScore.getText().equals("999")) {
                    changeCount(1);
                } else {
                    Toast.makeText(this, "您已达到积分使用上限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mobile_reduce:
                changeMobileCount(0);
                break;
            case R.id.mobile_add:
                // The same 1-yuan floor applies to the xb deduction.
                if (Double.parseDouble(tvRealPay.getText()
                        .toString()) <= 1) {
                    Toast.makeText(this, "您已达到芯贝使用上限", Toast.LENGTH_SHORT).show();
                } else {
                    changeMobileCount(1);
                }
                break;
        }
    }

    /**
     * 查询是否设置过手势密码
     */
    private void setSSMM() {
        // Asks the server whether a gesture password exists; the first branch of Response opens
        // GesturesPasswordActivity in verify or set-up mode.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(this, "userid"));
        getJsonUtil().PostJson(ViolationDealActivity.this, "/login/app/toGesturePass.shtml", map);

    }

    /**
     * 操作完成后返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes: 233 coupon picker, 234 gesture verify, 236 gesture set-up
        // and 235 payment.
        super.onActivityResult(requestCode, resultCode, data);

        // The chosen coupon replaces any score deduction. Unticking the checkboxes runs
        // onCheckedChanged, which resets the labels, and the coupon values are written after that
        // so that they win.
        if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ticketId = data.getExtras()
                        .getString("yhqm");
                couponCount = data.getExtras()
                        .getString("yhqje");
                yhlx = data.getExtras()
                        .getString("yhlx");
                zhkz = data.getExtras()
                        .getString("zhkz");
                //代金券
                if ("1".equals(yhlx)) {
                    // An empty amount or ticket means the user cleared the choice, so the
                    // selection and the labels go back to the full fine.
                    if ("".equals(couponCount) || "".equals(ticketId)) {
                        resetTicket();
                    } else {
                        cbCZT.setChecked(false);
                        cbMobile.setChecked(false);
                        tvMobileCount.setText("0");
                        tvCztCount.setText("0");
                        tvMobileScore.setText(mobileScore);
                        tvCZTScore.setText("" + currentCZTScore);
                        tvCouponCount.setText("-" + "¥" + couponCount);
                        tvCouponCount.setTextColor(getResources().getColor(R.color.main_green_text));
                        tvDeduct.setText(couponCount);
                        // Example: total 150 and coupon "20" make the amount to pay 150 - 20.
                        tvRealPay.setText("" + MyBigDecimal.sub(Double.parseDouble(totalPayMonry), Double.parseDouble(couponCount)));
                    }
                }
                //代金券
                else if ("2".equals(yhlx)) {
                    // Type "2" is handled exactly like type "1".
                    if ("".equals(couponCount) || "".equals(ticketId)) {
                        resetTicket();
                    } else {
                        cbCZT.setChecked(false);
                        cbMobile.setChecked(false);
                        tvMobileCount.setText("0");
                        tvCztCount.setText("0");
                        tvMobileScore.setText(mobileScore);
                        tvCZTScore.setText("" + currentCZTScore);
                        tvCouponCount.setText("-" + "¥" + couponCount);
                        tvCouponCount.setTextColor(getResources().getColor(R.color.main_green_text));
                        tvDeduct.setText(couponCount);
                        tvRealPay.setText("" + MyBigDecimal.sub(Double.parseDouble(totalPayMonry), Double.parseDouble(couponCount)));
                    }
                }
                //折扣券
                else if ("3".equals(yhlx)) {
                    // A discount coupon needs both zhkz and a ticket; otherwise the selection is
                    // reset.
                    if ("".equals(zhkz) || "".equals(ticketId)) {
                        resetTicket();
                    } else {
                        // The converted value is shown as the amount to pay, and its difference
                        // from the total is shown as both the coupon saving and the deduction.
                        double zongjinge = MyBigDecimal.DiscountConversion(Double.parseDouble(totalPayMonry), Double.parseDouble(zhkz));
                        double v = Double.parseDouble(totalPayMonry) - zongjinge;

                        cbCZT.setChecked(false);
                        cbMobile.setChecked(false);
                        tvMobileCount.setText("0");
                        tvCztCount.setText("0");
                        tvMobileScore.setText(mobileScore);
                        tvCZTScore.setText("" + currentCZTScore);
                        tvCouponCount.setText("-" + "¥" + v);
                        tvCouponCount.setTextColor(getResources().getColor(R.color.main_green_text));
                        tvDeduct.setText("" + v);
                        tvRealPay.setText("" + zongjinge);
                    }
                }
            }
        } else if (requestCode == 234) {
            btToPay.setEnabled(true);
            if (resultCode == 1213) {
                // The ids are rebuilt from dealList because this path posts its own map instead of
                // going through WfChuli130.
                dzjcxhList = new ArrayList<String>();
                for (int i = 0; i < dealList.size(); i++) {
                    dzjcxhList.add(
                            dealList.get(i).dzjcxh
                    );
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userid", ShareUtil.getString(this, "userid"));
                // Stored on vChuli so that the 235 branch can pass the deducted amount to
                // DealSuccessActivity.
                vChuli.deductamount = tvMobileCount.getText().toString();
                map.put("deducttype", "xb");
                map.put("deductamount", tvMobileCount.getText().toString());
                map.put("ticket_id", vChuli.ticket_id);
                map.put("hphm", vChuli.hphm);
                map.put("dzjcxhList", dzjcxhList);
                map.put("dzjcxh", vChuli.dzjcxh);

                // Posts without a wait dialog; the url2 branch of Response handles the reply.
                getJsonUtil().PostJson(this, url2, map);
            }
        } else if (requestCode == 236) {
            // Gesture set-up: RESULT_OK leads to the same xb submission as a successful
            // verification.
            btToPay.setEnabled(true);
            if (resultCode == RESULT_OK) {
                vChuli.deductamount = tvMobileCount.getText().toString();
                dzjcxhList = new ArrayList<String>();
                for (int i = 0; i < dealList.size(); i++) {
                    dzjcxhList.add(
                            dealList.get(i).dzjcxh
                    );
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userid", ShareUtil.getString(this, "userid"));
                map.put("deducttype", "xb");
                map.put("deductamount", tvMobileCount.getText().toString());
                map.put("ticket_id", vChuli.ticket_id);
                map.put("hphm", vChuli.hphm);
                map.put("dzjcxhList", dzjcxhList);
                map.put("dzjcxh", vChuli.dzjcxh);

                getJsonUtil().PostJson(this, url2, map);
            }
        } else if (requestCode == 235) {
            // Handles the result of PayActivity, started from the url2 reply.
            Intent intent = new Intent();
            // RESULT_OK means payment is done, so the success screen opens. Any other result
            // closes this screen without it.
            if (resultCode == RESULT_OK) {
                intent.setClass(this, DealSuccessActivity.class);
                intent.putExtra("dealType", 1);

                // An empty deductamount, as when no deduction was chosen, is passed on as "0".
                intent.putExtra("deductamount", TextUtils.isEmpty(vChuli.deductamount) ? "0" : vChuli.deductamount);
                intent.putExtra("illegalCount", "" + vChuli.dzjcxhList.size());
                intent.putExtra("realPay", tvRealPay.getText()
                        .toString());
                intent.putExtra("totalPay", totalPayMonry);
                intent.putExtra("desScoreCount", "" + desScoreCount);
                intent.putExtra("carNum", tvCarNum.getText()
                        .toString());
                intent.putExtra("orderNumber", ordernumber);
                // orderID is read from PayActivity's result data.
                intent.putExtra("orderID", data.getStringExtra("orderID"));
                intent.putExtra("orderdate", orderdate);
                intent.putExtra("jszh", jszh);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 取消选择代金券
     */
    private void resetTicket() {
        // Clears the coupon selection and restores the coupon label, tvRealPay and tvDeduct; yhlx
        // and zhkz keep their last values.
        ticketId = "";
        couponCount = "";
        // couponNum is the count of the last coupon query.
        if (couponNum.equals("0")) {
            // The label falls back to the count from the last url1 reply.
            tvCouponCount.setText("无可用");
            tvCouponCount.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            tvCouponCount.setText(couponNum + "张可用");
            tvCouponCount.setTextColor(getResources().getColor(R.color.main_green_text));
        }
        tvRealPay.setText(totalPayMonry);
        tvDeduct.setText("0");
    }

    /**
     * Keeps cbCZT and cbMobile exclusive of each other and of a coupon. Ticking one resets the
     * coupon and unticks the other, whose own callback then resets its fields.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_czt:
                // cbCZT can stay ticked only with at least 1000 credits, enough for one yuan;
                // otherwise it is unticked again and a toast is shown.
                if (currentCZTScore >= 1000) {
                    if (isChecked) {
                        // couponNum is never empty, so ticking always clears any chosen coupon.
                        if (!TextUtils.isEmpty(couponNum))//取消掉券的使用
                        {
                            resetTicket();
                        }
                        if (layoutMobileUse.isShown()) {
                            layoutMobileUse.setVisibility(View.GONE);
                        }
                        // Starts the cbCZT deduction from the full fine.
                        tvRealPay.setText(totalPayMonry);
                        tvMobileCount.setText("0");
                        layoutCZTUse.setVisibility(View.VISIBLE);
                        if (cbMobile.isChecked()) {
                            cbMobile.setChecked(false);
                        }
                    } else if (!isChecked) {
                        // Unticking puts the amount, the deduction, the count and the credits
                        // shown back to their starting values.
                        tvRealPay.setText(totalPayMonry);

                        tvDeduct.setText("0");
                        tvCztCount.setText("0");
                        tvCZTScore.setText("" + currentCZTScore);
                        layoutCZTUse.setVisibility(View.GONE);
                    }
                } else {
                    cbCZT.setChecked(false);
                    Toast.makeText(this, "很抱歉,您的积分不足", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cb_moblie:
                if (isChecked) {
                    // As for cbCZT, any chosen coupon is cleared before the xb deduction starts.
                    if (!TextUtils.isEmpty(couponNum)) {
                        resetTicket();
                    }
                    if (layoutCZTUse.isShown()) {
                        layoutCZTUse.setVisibility(View.GONE);
                    }
                    tvRealPay.setText(totalPayMonry);
                    tvMobileCount.setText("0");
                    layoutMobileUse.setVisibility(View.VISIBLE);
                    if (cbCZT.isChecked()) {
                        cbCZT.setChecked(false);
                    }

                    // Set last, after any callback from unticking cbCZT, so that the deduction
                    // starts at 0.
                    tvDeduct.setText("0");
                } else if (!isChecked) {
                    // Unticking restores the full fine and the balance from mobileScore.
                    tvRealPay.setText(totalPayMonry);

                    tvDeduct.setText("0");
                    tvMobileCount.setText("0");
                    tvMobileScore.setText(mobileScore);
                    layoutMobileUse.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * With no threadMode set, EventBus calls this on the thread that posts the event, whatever the
     * method is named.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        // Only this exact message re-queries the coupons; any other string is ignored.
        if ("刷新ViolationNewListCurrentActivity".equals(string)) {
            queryCoupon();
        }
    }

    /**
     * Pairs with the register call in onCreate so the bus holds no reference to this screen after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
