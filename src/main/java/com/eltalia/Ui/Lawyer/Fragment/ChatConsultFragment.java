/*
 * A screen for ordering a paid chat consultation with a lawyer, paid either with credits or with
 * money plus an optional coupon. onCreate copies the arguments into string fields. initView reads
 * those fields, so it must run after onCreate, and decides whether the credits are enough.
 * Submitting posts an order to URL. A successful reply either opens PayActivity (money) or posts
 * PAY_CHAT_URL at once (credits), and PayActivity's result also leads to PAY_CHAT_URL. That final
 * reply opens or returns the chat session. EventBus registration in initView is paired with
 * unregistering in onDestroy.
 */
package com.eltalia.Ui.Lawyer.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ChattingActivity;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.eltalia.Utils.View.OLGridView.OnlineGridViewAdapter;
import com.eltalia.Utils.View.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天律师界面
 */

public class ChatConsultFragment extends BaseFragment  implements View.OnClickListener{
    /**
     * Progress dialog shown after each request is posted and cancelled at the start of Response,
     * whatever the reply.
     */
    private CustomDialog cdialog;
    /**
     * onActivityResult sends every request code other than the coupon page's 230, including this
     * one, down the payment-completed path.
     */
    private static final int RESULT = 100;//支付页面的请求码
    /**
     * The request path also serves as the msgid that Response switches on to tell the order reply
     * apart.
     */
    private static final String URL = "/lawyerBasic/app/placeOrder.shtml";//立即下单
    /**
     * Posted once an order is paid or settled with credits; its reply carries the chat sessionId.
     */
    private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";//完成支付
    private CircleImageView profile_image;//头像
    private TextView tv_integral, tv_money, tv_lawyer_nick, tv_workYear, tv_lvsuo, tv_submit,
            tv_integral2, tv_integral3,  tv_coupons_num, tv_coupons;
    private TextView online_serviceTotalTime, right;
    private OnlineGridView online_gv;
    private RadioButton rb_integral, rb_money;
    private RelativeLayout coupon,rl_v_authentication;
    /**
     * Most of these are filled from the arguments in onCreate; orderId is set from the order reply
     * in Response. money is the amount actually charged and is rewritten when a coupon is applied.
     */
    private String photoUrl, LawName, workYear, workSpace, costCredits, avaliableCredits,
            money, cardCount, time,  questionId, matchId, lawerId, orderId, OrderMoney, payType,is_valid;
    /**
     * True when costCredits does not exceed avaliableCredits; a credit order is refused while it
     * is false.
     */
    private boolean CanUseCredits;
    private boolean isValid;
    private ArrayList<Map> list;
    private boolean isXuFei;
    /**
     * Taken from the "orderId" argument. When it is non-empty, prices show as zero and submitting
     * posts nothing.
     */
    private String orderIdIsVIP;
    private OnlineGridViewAdapter adapter;
    /**
     * The undiscounted price. A coupon is always applied to this value, so choosing a second
     * coupon does not stack on the first.
     */
    private String showmoney;
    private String ticketId;
    private String yhqCount;
    private String lastActivity;
    private String zhkz;
    private String yhlx;



    /**
     * With a null bundle no arguments are set, onCreate leaves every field null, and
     * Integer.parseInt in initView then throws. Callers must pass integer strings for costCredits
     * and avaliableCredits.
     */
    public static ChatConsultFragment newInstance(Bundle bundle) {
        ChatConsultFragment fragment = new ChatConsultFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; the coupon-count event below is only received
        // between the two.
        EventBus.getDefault().register(this);
        this.cdialog = new CustomDialog(getHoldingActivity(), false);
        profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        tv_lawyer_nick = (TextView) view.findViewById(R.id.tv_lawyer_nick);
        tv_workYear = (TextView) view.findViewById(R.id.tv_workYear);
        tv_lvsuo = (TextView) view.findViewById(R.id.tv_lvsuo);
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        tv_integral2 = (TextView) view.findViewById(R.id.tv_integral2);
        tv_integral3 = (TextView) view.findViewById(R.id.tv_integral3);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        this.online_gv = (OnlineGridView) view.findViewById(R.id.online_gv);
        tv_coupons_num = (TextView) view.findViewById(R.id.tv_coupons_num);
        tv_coupons = (TextView) view.findViewById(R.id.tv_coupons);
        right = (TextView) view.findViewById(R.id.right);
        online_serviceTotalTime = (TextView) view.findViewById(R.id.online_serviceTotalTime);
        rb_integral = (RadioButton) view.findViewById(R.id.rb_integral);
        rb_money = (RadioButton) view.findViewById(R.id.rb_money);
        rb_integral.setOnClickListener(this);
        rb_money.setOnClickListener(this);
        coupon = (RelativeLayout)view.findViewById(R.id.coupon);
        // The coupon row starts disabled; setCouponLayout(true) enables it only when money payment
        // is picked.
        coupon.setEnabled(false);
        coupon.setOnClickListener(this);
        rl_v_authentication = (RelativeLayout)view.findViewById(R.id.rl_v_authentication);

        // isValid is true only when the "isValid" argument was exactly "1".
        if (isValid){
            rl_v_authentication.setVisibility(View.VISIBLE);
        }else {
            rl_v_authentication.setVisibility(View.GONE);
        }
        tv_workYear.setText(workYear + "年");
        tv_lvsuo.setText(workSpace);
        tv_lawyer_nick.setText(LawName);

        tv_integral.setText("消耗"+costCredits+"积分");
        tv_integral2.setText("(剩余"+avaliableCredits+"积分)");
        // Worked case: costCredits "50" and avaliableCredits "30" give 50 > 30, so credits cannot
        // be used and the insufficient-credits label is shown. Equal values still allow credits.
        if (Integer.parseInt(costCredits) > Integer.parseInt(avaliableCredits))
        {
            CanUseCredits=false;
            tv_integral3.setVisibility(View.VISIBLE);
        }else {
            CanUseCredits=true;
            tv_integral3.setVisibility(View.GONE);
        }
        tv_money.setText(money + "元/次");
        this.tv_coupons_num.setText(cardCount + "张可用");
        online_serviceTotalTime.setText("每次消费" + time + "小时有效");
        tv_submit.setText("提交");
        setCouponLayout(false);
        // The avatar URL is the fixed host prefix joined directly with the photo argument.
        Picasso.with(getHoldingActivity()).load("http://img.example:8888/" + photoUrl).into(profile_image);
        tv_submit.setOnClickListener(this);
        adapter = new OnlineGridViewAdapter(getHoldingActivity(), list);
        online_gv.setAdapter(adapter);
        // Runs last so it overrides the prices shown above. It also zeroes money, costCredits and
        // showmoney, so later coupon or total text works from 0.
        if(!TextUtils.isEmpty(orderIdIsVIP)){
            tv_integral.setText("消耗0积分");
            tv_money.setText("0.0元/次");
            CanUseCredits=true;
            tv_integral3.setVisibility(View.GONE);
            money = "0";
            costCredits = "0";
            showmoney = "0";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoUrl = getArguments().getString("photo");
            LawName = getArguments().getString("userName");
            workYear = getArguments().getString("workYear");
            workSpace = getArguments().getString("address");
            costCredits = getArguments().getString("costCredits");
            avaliableCredits = getArguments().getString("avaliableCredits");
            money = getArguments().getString("costMoney");
            showmoney =money;
            cardCount = getArguments().getString("avaliableCardNum");
            time = getArguments().getString("serviceTotalTime");
            questionId = getArguments().getString("questionId");
            matchId = getArguments().getString("matchId");
            lawerId = getArguments().getString("lawerId");
            is_valid = getArguments().getString("isValid");
            // Null or empty turns into false; any value other than "1" is also false.
            if (is_valid==null||"".equals(is_valid)){
                isValid = false;
            }else {
                isValid = is_valid.equals("1");
            }
            orderIdIsVIP = getArguments().getString("orderId");
            // Grid items for the profession list, handed as-is to OnlineGridViewAdapter in
            // initView.
            list = (ArrayList<Map>) getArguments().getSerializable("profession");
            isXuFei = getArguments().getBoolean("isXuFei");
            lastActivity = getArguments().getString("lastActivity");
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        if (cdialog != null) {
            cdialog.cancel();
        }

        switch (msgid) {
            case URL:
            if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;

                    // The order id is kept in a field so the later PAY_CHAT_URL post, from here or
                    // from onActivityResult, can name the order.
                    orderId = "" + map.get("orderId");
                // The radio choice is read now, at reply time. Money sends the user to PayActivity
                // with the possibly discounted amount; credits skip payment and settle the order
                // straight away.
                if (rb_money.isChecked()) {
                    Intent intent = new Intent(getHoldingActivity(), PayActivity.class);
                    intent.putExtra("time", "" + map.get("validTime"));
                    intent.putExtra("content", "" + map.get("serviceContent"));
                    intent.putExtra("orderID", orderId);
                    intent.putExtra("money", money);

                    intent.putExtra("lawerId", lawerId);
                    intent.putExtra("type", "1");
                    intent.putExtra("payType", "zxzx");
                    startActivityForResult(intent, RESULT);
                } else if (rb_integral.isChecked()) {
                    Car car = new Car();
                    car.type = "1";
                    car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                    car.orderId = orderId;
                    getJsonUtil().PostJson(getHoldingActivity(), PAY_CHAT_URL, car);
                    // The dialog is shown again because a second request is now pending; its reply
                    // comes back through the PAY_CHAT_URL case.
                    this.cdialog.show();
                }
            } else {
                UiUtils.getSingleToast(getHoldingActivity(), msg);
            }
            break;
            case PAY_CHAT_URL:
            if (code.equals("1")) {
                HashMap<String,Object> map = (HashMap<String,Object>) obj;
                // lastActivity picks how the chat is opened. Any value other than "problem" or
                // "chatting" makes a successful reply do nothing.
                if(this.lastActivity != null) {
                    if(this.lastActivity.equals("problem")) {
                        // Existing chat and consult screens are closed through their static
                        // instance fields before a new chat screen starts, so the back stack holds
                        // no stale copies.
                        if (ChattingActivity.instance != null) {
                            ChattingActivity.instance.finish();
                        }
                        if (ConsultActivity.instance != null) {
                            ConsultActivity.instance.finish();
                        }
                        Intent intent = new Intent(getHoldingActivity(), ChattingActivity.class);
                        intent.putExtra("to", this.lawerId);
                        intent.putExtra("isXuFei", isXuFei);
                        intent.putExtra("SessionId", "" + map.get("sessionId"));
                        startActivity(intent);
                    }else if(this.lastActivity.equals("chatting")) {
                        // Coming from an open chat, the session details go back as this activity's
                        // RESULT_OK result instead of starting a new screen.
                        Intent intent = new Intent();
                        intent.putExtra("to", this.lawerId);
                        intent.putExtra("isXuFei", isXuFei);
                        intent.putExtra("SessionId", "" + map.get("sessionId"));
                        getHoldingActivity().setResult(Activity.RESULT_OK, intent);
                        getHoldingActivity().finish();
                    }

                }else{
                    UiUtils.getSingleToast(getHoldingActivity(), "上个界面传过来的lastActivity为null");
                }
            } else {
                Toast.makeText(getHoldingActivity(), msg, Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 230){
            if (resultCode == Activity.RESULT_OK){
                // The picker returns the coupon id, its amount, its kind and a discount value. The
                // kind decides which of the last two is used.
                ticketId = data.getExtras().getString("yhqm");
                yhqCount = data.getExtras().getString("yhqje");
                yhlx = data.getExtras().getString("yhlx");
                zhkz = data.getExtras().getString("zhkz");
                // Kind "1" is an amount-off coupon applied with MyBigDecimal.sub; any other kind
                // uses MyBigDecimal.DiscountConversion on zhkz.
                if ("1".equals(yhlx)){
                    if (!"".equals(yhqCount)&& !"".equals(yhqCount)){
                        double payMoney = MyBigDecimal.sub(Double.parseDouble(showmoney), Double.parseDouble(yhqCount));
                        // The double result is stored as text; for example, 25.0 becomes "25.0",
                        // and that is what the order and the button show.
                        money =payMoney+"";
                        tv_coupons_num.setText(yhqCount+"元抵扣券");
                        tv_coupons.setText("已使用：");
                        tv_submit.setText("提交"+"("+money+"元)");
                    }else {
                        // With no amount returned, the price reverts to showmoney and the original
                        // available-count text is restored.
                        money = showmoney;
                        tv_coupons.setText("优惠券：");
                        tv_coupons_num.setText(cardCount + "张可用");
                        tv_submit.setText("提交"+"("+showmoney+"元)");
                    }
                }else {
                    if (zhkz != null && !"".equals(zhkz)){
                        double payMoney = MyBigDecimal.DiscountConversion(Double.parseDouble(showmoney), Double.parseDouble(zhkz));
                        money =payMoney+"";
                        tv_coupons_num.setText(zhkz+"折折扣券");
                        tv_coupons.setText("已使用：");
                        tv_submit.setText("提交"+"("+money+"元)");
                    }else {
                        money = showmoney;
                        tv_coupons.setText("优惠券：");
                        tv_coupons_num.setText(cardCount + "张可用");
                        tv_submit.setText("提交"+"("+showmoney+"元)");
                    }
                }

            }
        }else {
            // Only a RESULT_OK from PayActivity triggers the completion post; a cancelled payment
            // leaves the order unsettled.
            if (resultCode == Activity.RESULT_OK) {
                //通知服务器，已经付款

                Car car = new Car();
                car.type = "1";
                car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                car.orderId = orderId;
                getJsonUtil().PostJson(getHoldingActivity(), PAY_CHAT_URL, car);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatconsult_layout;
    }

    @Override
    public void onClick(View v) {
        // Both radio buttons are managed by hand here; each click unchecks the other.
        switch (v.getId()) {
            case R.id.rb_integral://积分兑换
                    this.tv_submit.setEnabled(true);
                    // Only acts when switching away from money. It disables the coupon row and
                    // drops the amount from the button, but the money field keeps any coupon
                    // discount.
                    if (rb_money.isChecked()) {
                        this.rb_money.setChecked(false);
                        this.rb_integral.setChecked(true);
                        setCouponLayout(false);
                        tv_submit.setText("提交");
                    }
                break;
            case R.id.rb_money:
                this.tv_submit.setEnabled(true);
                rb_integral.setChecked(false);
                setCouponLayout(true);
                rb_money.setChecked(true);
                // Shows money, which already includes any coupon chosen earlier.
                tv_submit.setText("提交("+money+"元)");
            break;
            case R.id.coupon:
                // Coupons can only be picked in money mode. The picker gets the undiscounted price
                // and the current ticket id so it can mark the selection.
                if (this.rb_money.isChecked()){

                    Intent it4 = new Intent(getHoldingActivity(), UseCouponsActivity.class);
                    it4.putExtra("je",showmoney);
                    it4.putExtra("type","2");
                    it4.putExtra("ticket_id",ticketId);
                    startActivityForResult(it4, 230);
                }
                break;
            case R.id.tv_submit:
                // Neither radio starts checked, so the user must pick a method first.
                if (!rb_money.isChecked() && !rb_integral.isChecked()) {
                    Toast.makeText(getHoldingActivity(), "请选择付款方式！", Toast.LENGTH_SHORT).show();
                    this.tv_submit.setEnabled(true);
                    break;
                }if (TextUtils.isEmpty(orderIdIsVIP)) {
                    if (rb_money.isChecked()) {
                        Car car = new Car();
                        car.orderMoney = showmoney;
                        car.money = money;
                        car.serviceType = "1";
                        // Every order is sent with service type "1" and time "24"; orderType is
                        // "2" for a renewal (isXuFei) and "1" otherwise.
                        car.serviceTime="24";
                        car.questionId = questionId;
                        if (isXuFei) {
                            car.orderType = "2";
                        } else {
                            car.orderType = "1";
                        }
                        car.matchId = matchId;
                        car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                        car.payType = "2";
                        car.lawerId = getArguments().getString("lawerId");
                        car.userTel = ShareUtil.getString(getHoldingActivity(), "mobile");
                        // payType "3" marks a money order with a coupon, and ticketID then carries
                        // the chosen coupon; otherwise payType is "2".
                        if(StringUtils.isValid(ticketId))
                        {
                            car.payType = "3";
                            car.ticketID = ticketId;
                        }else {
                            car.payType="2";
                        }
                        getJsonUtil().PostJson(getHoldingActivity(), URL, car,tv_submit);
                        this.cdialog.show();
                    } else if (rb_integral.isChecked()) {
                        // The credit check uses the value computed in initView and stops here
                        // without posting.
                        if (!CanUseCredits)
                        {
                            Toast.makeText(getHoldingActivity(), "积分不足", Toast.LENGTH_SHORT).show();
                            break;
                        }


                        Car car = new Car();
                        // Credit orders carry zero money, and the credits spent go in credit;
                        // payType "1" marks this mode.
                        car.orderMoney = "0";
                        car.money = "0";
                        car.credit = costCredits;
                        car.serviceType = "1";
                        car.serviceTime="24";
                        car.questionId = questionId;
                        if (isXuFei) {
                            car.orderType = "2";
                        } else {
                            car.orderType = "1";
                        }
                        car.matchId = matchId;
                        car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
                        car.payType = "1";
                        car.lawerId = getArguments().getString("lawerId");
                        car.userTel = ShareUtil.getString(getHoldingActivity(), "mobile");
                        getJsonUtil().PostJson(getHoldingActivity(), URL, car,tv_submit);
                        this.cdialog.show();
                    }
                }

                break;
        }
    }

    /**
     * Enables or disables the coupon row and switches its text colours and arrow to match, black
     * when enabled and grey when disabled.
     */
    private void setCouponLayout(boolean flag){
        coupon.setEnabled(flag);
        if (flag){
            tv_coupons.setTextColor(getResources().getColor(R.color.black));
            tv_coupons_num.setTextColor(getResources().getColor(R.color.black));
            right.setBackgroundResource(R.drawable.btn_right_black);
        }else {
            tv_coupons.setTextColor(getResources().getColor(R.color.gray_b));
            tv_coupons_num.setTextColor(getResources().getColor(R.color.gray_b));
            right.setBackgroundResource(R.drawable.btn_right);
        }
    }

    // 优惠券页面回传的可用数量
    @Subscribe
    public void onEventMainThread(HashMap<String,String> hashMap) {

        // Only events tagged with this fragment's name under the "UseCouponsActivity" key update
        // the count; other HashMap events are ignored.
        if ("ChatConsultFragment".equals(hashMap.get("UseCouponsActivity"))){
            tv_coupons_num.setText(hashMap.get("size")+"张可用");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
