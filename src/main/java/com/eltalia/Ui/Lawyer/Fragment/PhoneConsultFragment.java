/*
 * Lets a user set up and pay for a timed phone consultation with a lawyer. onCreate reads the
 * bundle arguments: block length in minutes, maximum call time, cost per minute, title, mobile,
 * ids and coupon amounts. initView then uses them to price the call as minutes times per-minute
 * cost. Picking minutes on a wheel, choosing a coupon or changing the phone number updates the
 * state that the submit click posts as a Car order. Response tells replies apart by request path:
 * a placed order opens PayActivity, and a successful payment result makes onActivityResult post an
 * end-order request, whose reply opens TelingActivity with the session id. EventBus is registered
 * in initView and unregistered in onDestroy.
 */
package com.eltalia.Ui.Lawyer.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.LawyerListActivity;
import com.eltalia.Ui.Lawyer.SelectActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.TelingActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.Utils.View.WPopupWindow;
import com.eltalia.Utils.View.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhoneConsultFragment extends BaseFragment {

    /**
     * Both paths also serve as message ids: Response switches on msgid against them to tell the
     * place-order reply from the end-order reply.
     */
    private static final String URL = "/lawyerBasic/app/placeOrder.shtml";
    private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";
    /**
     * Request code for PayActivity; only a RESULT_OK for it triggers the end-order post.
     */
    private static final int RESULT = 100;
    /**
     * Request code for ResetMobileActivity, whose result returns the new number under "mobile";
     * the coupon picker uses the literal 230 instead.
     */
    private final int REQESTCODE = 222;
    private TextView tv_minutes, tv_money, tv_phone, tv_money_submit, tvContent, tv_avaliableCard_Num;
    private RelativeLayout ll_time, ll_phone, ll_quan;
    private LinearLayout ll_money_submit;
    private CustomDialog cdialog;
    private String orderId;
    private String dhzx_ever_buy_time, dhzx_title, dhzx_max_call_time, dhzx_ever_min_cost;
    private String mobile, questionId, lawerId, matchId;
    /**
     * Amount the user will pay after any coupon, while showmoney keeps the pre-coupon price so a
     * coupon can be deducted from it or removed again.
     */
    private double addMoney;
    private String ticketId, yhqCount, count, showmoney;
    /**
     * Coupon face values, replaced in initdata by the bundle's list; useCount counts the ones
     * below the current price.
     */
    private List<String> ticketMoneyList = new ArrayList<>();
    private String CostMoney;
    /**
     * Pre-coupon total, sent as the order total, while addMoney is sent as the payable money.
     */
    private String OrderMoney;
    /**
     * Selects orderType "2" (renewal) on submit, otherwise "1" (first purchase).
     */
    private boolean isXuFei;

    /**
     * The bundle must carry the keys that initdata reads, because initView parses the time and
     * cost strings directly.
     */
    public static PhoneConsultFragment newInstance(Bundle args) {
        PhoneConsultFragment fragment = new PhoneConsultFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_consult_fragment;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy; between the two, onEventMainThread receives
        // HashMap events.
        EventBus.getDefault().register(this);

        cdialog = new CustomDialog(getHoldingActivity(), false);
        tv_minutes = (TextView) root.findViewById(R.id.tv_minutes);
        tv_money = (TextView) root.findViewById(R.id.tv_money);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_money_submit = (TextView) root.findViewById(R.id.tv_money_submit);
        tvContent = (TextView) root.findViewById(R.id.tvContent);
        ll_time = (RelativeLayout) root.findViewById(R.id.ll_time);
        ll_phone = (RelativeLayout) root.findViewById(R.id.ll_phone);
        ll_money_submit = (LinearLayout) root.findViewById(R.id.ll_money_submit);
        tv_avaliableCard_Num = (TextView) root.findViewById(R.id.tv_avaliableCard_Num);

        // Only 11-character numbers are masked, keeping the first three and last four, e.g.
        // "12345678901" becomes "123****8901"; any other length leaves the view unchanged.
        if(mobile != null && mobile.length() == 11){
            String mobileStart = mobile.substring(0,  3);
            String mobileEnd = mobile.substring(7);
            tv_phone.setText(mobileStart + "****" + mobileEnd);
        }

        tvContent.setText(dhzx_title); // 设置咨询内容
        // Price is block minutes times per-minute cost, e.g. 15 and 2 give 30.0; addMoney is a
        // double, so it prints with a decimal, as "30.0".
        addMoney = MyBigDecimal.mul(Double.parseDouble(dhzx_ever_buy_time), Double.parseDouble(dhzx_ever_min_cost));
        showmoney = addMoney + "";

        tv_minutes.setText(dhzx_ever_buy_time); // 咨询分钟数，取当前区间集合的第一个数
        tv_money_submit.setText("(" + addMoney + "元)");
        OrderMoney = String.valueOf(addMoney);
        CostMoney = String.valueOf(addMoney);

        tv_money.setText(addMoney + "");

        // useCount reads tv_money, so it has to run after tv_money is filled.
        useCount();

        ll_quan = (RelativeLayout) root.findViewById(R.id.ll_quan);
        ll_quan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current payable amount and any previously chosen ticket id; the
                // picker's result comes back under request code 230.
                Intent intent = new Intent(getHoldingActivity(), UseCouponsActivity.class);
                intent.putExtra("je", addMoney + "");
                intent.putExtra("type", "2");
                intent.putExtra("ticket_id", ticketId);
                startActivityForResult(intent, 230);
            }
        });

        ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(), ResetMobileActivity.class);
                intent.putExtra("type", "4");
                startActivityForResult(intent, REQESTCODE);
            }
        });

        ll_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View wh = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.common_window_wheel, null);
                final WheelView wv = (WheelView) wh.findViewById(R.id.wheel);
                // The wheel offers each multiple of the block length up to the maximum, e.g. a
                // maximum of 60 and a block of 15 give max 4 and entries 15, 30, 45 and 60.
                int max = (int) MyBigDecimal.div(Double.parseDouble(dhzx_max_call_time), Double.parseDouble(dhzx_ever_buy_time), 0);
                for (int i = 1; i <= max; i++) {
                    wv.addData((int) MyBigDecimal.mul(Double.parseDouble(dhzx_ever_buy_time), i) + "");
                }
                // Preselects the minutes currently shown, so reopening the wheel starts at the
                // last choice.
                wv.setCenterItem(tv_minutes.getText().toString());
                wv.setTextColor(R.color.black);
                final WPopupWindow popupWindow = new WPopupWindow(wh);
                popupWindow.showAtLocation(wh, Gravity.BOTTOM, 0, 0);
                wh.findViewById(R.id.right).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Confirming reprices from the chosen minutes and clears ticketId, so a
                        // coupon chosen earlier is not sent and payType falls back to "2";
                        // useCount then recounts coupons against the new price.
                        tv_minutes.setText(wv.getCenterItem() + "");

                        addMoney = MyBigDecimal.mul(Double.parseDouble(tv_minutes.getText().toString())
                                , Double.parseDouble(dhzx_ever_min_cost));
                        showmoney = addMoney + "";
                        ticketId = null;
                        tv_money_submit.setText("(" + addMoney + " 元)");
                        tv_money.setText(addMoney + "");

                        CostMoney = tv_money.getText().toString() + "";
                        OrderMoney = tv_money.getText().toString() + "";

                        useCount();
                    }
                });
                wh.findViewById(R.id.left).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        });

        ll_money_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the order from current state: payType "3" with the ticket id when a
                // coupon is chosen, otherwise "2". The progress dialog stays up until Response
                // cancels it.
                Car car = new Car();
                car.orderMoney = OrderMoney; // 订单总额 *
                car.money = addMoney + ""; // 可支付金额 *
                car.serviceType = "2";
                car.serviceTime = tv_minutes.getText().toString();
                car.questionId = questionId;
                if(isXuFei){
                    car.orderType = "2"; // 1是首次  2 是复购（续费）
                }else{
                    car.orderType ="1";
                }
                car.matchId = matchId;
                car.userTel = mobile + "";
                car.userId = ShareUtil.getString(getHoldingActivity(), "userid");

                car.lawerId = lawerId;

                if (StringUtils.isValid(ticketId)) {
                    car.payType = "3";
                    car.ticketID = ticketId;
                } else {
                    car.payType = "2";
                }

                getJsonUtil().PostJson(getHoldingActivity(), URL, car, ll_money_submit);
                cdialog.show();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before the view is created, and initView
        // parses these fields.
        if (getArguments() != null) {
            initdata(getArguments());
        }
    }

    private void initdata(Bundle b) {
        dhzx_ever_buy_time = b.getString("dhzx_ever_buy_time");
        dhzx_max_call_time = b.getString("dhzx_max_call_time");
        dhzx_ever_min_cost = b.getString("dhzx_ever_min_cost");
        dhzx_title = b.getString("dhzx_title");
        mobile = b.getString("mobile");
        questionId = b.getString("questionId");
        lawerId = b.getString("lawerId");
        matchId = b.getString("matchId");
        ticketMoneyList = b.getStringArrayList("ticketMoneyList");
        isXuFei = b.getBoolean("isXuFei");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        // The dialog is cancelled for every reply; code "1" means success, and any other code
        // shows the server message as a toast.
        if (cdialog != null)
            cdialog.cancel();

        if (code.equals("1")) {
            switch (msgid) {
                case URL:
                    // The order reply is a map carrying orderId, validTime and serviceContent;
                    // orderId is kept for the end-order post after payment.
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    orderId = map.get("orderId") + "";
                    Intent payIntent = new Intent(getHoldingActivity(), PayActivity.class);
                    payIntent.putExtra("time", map.get("validTime")+""); // 会话过期时间
                    payIntent.putExtra("content", map.get("serviceContent") + ""); // 服务内容
                    payIntent.putExtra("orderID", orderId); // 结束会话用
                    payIntent.putExtra("money", addMoney+"");
                    payIntent.putExtra("lawerId", lawerId);
                    payIntent.putExtra("type", "2");
                    payIntent.putExtra("payType", "dhzx");
                    startActivityForResult(payIntent, RESULT);
                    break;
                case PAY_CHAT_URL:
                    // Earlier screens are closed through their static instance fields before a new
                    // TelingActivity opens in service with the session id, and the host activity
                    // finishes too.
                    if(TelingActivity.instance != null)
                        TelingActivity.instance.finish();

                    if(LawyerListActivity.instance != null)
                        LawyerListActivity.instance.finish();

                    if(SelectActivity.instance != null)
                        SelectActivity.instance.finish();

                    HashMap<String, Object> mapurl = (HashMap<String, Object>) obj;
                    Intent intenturl = new Intent(getHoldingActivity(), TelingActivity.class);
                    intenturl.putExtra("SessionId", mapurl.get("sessionId") + "");
                    intenturl.putExtra("isInService", true);
                    startActivity(intenturl);
                    getHoldingActivity().finish();
                    break;
            }
        } else {
            Toast.makeText(getHoldingActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment, the saved orderId is posted with type "2" to end the order,
        // and the reply arrives in Response under PAY_CHAT_URL.
        if (requestCode == RESULT && resultCode == Activity.RESULT_OK) {
            Car car = new Car();
            car.type = "2";
            car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
            car.orderId = orderId;
            getJsonUtil().PostJson(getHoldingActivity(), PAY_CHAT_URL, car);
            cdialog.show();

        } else if (requestCode == REQESTCODE && resultCode == Activity.RESULT_OK) {
            mobile = data.getStringExtra("mobile");
            if(mobile != null && mobile.length() == 11){
                String mobileStart = mobile.substring(0,  3);
                String mobileEnd = mobile.substring(7);
                tv_phone.setText(mobileStart + "****" + mobileEnd);
            }
        }else if (requestCode == 230 && resultCode == Activity.RESULT_OK) {
            // The picker returns the ticket id under "yhqm" and its amount under "yhqje".
            ticketId = data.getExtras().getString("yhqm");
            yhqCount = data.getExtras().getString("yhqje");

            if(!"".equals(yhqCount) && !"".equals(yhqCount)) {
                // The coupon is deducted from the pre-coupon price, e.g. showmoney "30.0" and
                // yhqje "10" give addMoney 20.0.
                double payMoney = MyBigDecimal.sub(Double.parseDouble(showmoney), Double.parseDouble(yhqCount));
                addMoney = payMoney;
                tv_avaliableCard_Num.setText(yhqCount + "元抵扣券");
                tv_money_submit.setText("(" + addMoney + "元)");
            }else{
                // An empty amount means no coupon: the available-count label and full price are
                // restored.
                useCount();
                addMoney = Double.parseDouble(showmoney);
                tv_money_submit.setText("(" + showmoney + "元)");
            }
        }
    }

    /**
     * Counts coupons whose face value is strictly below the displayed price, e.g. price 30.0 with
     * values 10, 30 and 50 gives 1, because 30 is not below 30; an empty price counts none.
     */
    private void useCount(){
        int num = 0;
        for (String moneyCount : ticketMoneyList) {
            if(!TextUtils.isEmpty(tv_money.getText().toString())) {
                String tvMoney = tv_money.getText().toString();
                if(Double.parseDouble(tvMoney) > Double.parseDouble(moneyCount)){
                    num++;
                }
            }
        }
        tv_avaliableCard_Num.setText(num+ "张可用");
    }

    @Subscribe
    public void onEventMainThread(HashMap<String, String> map) {
        // Only events whose "UseCouponsActivity" entry equals "ChatConsultFragment" are handled,
        // and the label is set from the "size" entry instead of from useCount.
        if (("ChatConsultFragment").equals(map.get("UseCouponsActivity"))) {
            tv_avaliableCard_Num.setText(map.get("size") + "张可用");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
