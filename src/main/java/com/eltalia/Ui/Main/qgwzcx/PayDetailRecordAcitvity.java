/*
 * Shows one traffic-violation payment order and lets the user pay, cancel or share it. onCreate
 * reads the order number, status text and plate from the launching intent, picks a status code and
 * header colour from the status text, and posts a detail request; Response then fills a header
 * view and the violation list and, for a positive remaining time, starts a one-second countdown.
 * The TimerTask runs on the Timer thread and only writes the padded time fields and posts
 * messages; the Handler updates the pay button on the main thread. Paying goes through PayActivity
 * with request code 235, and a RESULT_OK there opens DealSuccessActivity with the figures kept
 * from the detail response.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.DealSuccessActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reuses the fields filled by Response (list, amounts, plate, countdown) across the pay button,
 * onActivityResult, the adapter and the share popup, so those paths only have full data after a
 * successful detail response.
 */
public class PayDetailRecordAcitvity extends JsonActivity implements View.OnClickListener {
    private Intent intent;
    private String _jszh;
    /**
     * Hours, minutes and seconds of the remaining time; millions holds the seconds.
     */
    int hours, minutes, millions;
    /**
     * Two-digit strings written by the timer thread and read by the handler on the main thread
     * when it updates the pay button.
     */
    String hour, minute, million;
    // 定时器
    Timer timer = new Timer();
    // 剩余支付时间（秒）
    private int time = 0;
    /**
     * Starts true so a pay click before the detail response arrives shows the timeout toast
     * instead of opening PayActivity.
     */
    private boolean timesup = true;
    /**
     * Each run splits time into parts, pads them, posts message 1 (still counting) or 2 (reached
     * zero), then decrements time by one second.
     */
    TimerTask task = new TimerTask(){
        public void run() {
            // Example: time = 3725 gives hours 1, minutes 3725/60 = 62, 62 % 60 = 2, seconds 5,
            // shown as "01:02:05".
            hours = time/3600;
            minutes = time/60%60;
            millions = time%60;
            // Any single-digit value gets a leading zero, so 7 becomes "07" while 12 stays "12".
            if (String.valueOf(hours).length() <= 1) {
                hour = "0" +String.valueOf(hours);
            }else{
                hour = String.valueOf(hours);
            }

            if (String.valueOf(minutes).length() <= 1) {
                minute = "0" + String.valueOf(minutes);
            }else{
                minute =String.valueOf(minutes);
            }
            if (String.valueOf(millions).length() <= 1) {
                million = "0" +String.valueOf(millions);
            }else{
                million = String.valueOf(millions);
            }
            // At zero the timer cancels itself and is set to null, so the Response and onDestroy
            // null checks skip it afterwards.
            if (time == 0) {
                timesup = true;
                handler.sendEmptyMessage(2);
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            }else {
                handler.sendEmptyMessage(1);
            }
            // The decrement follows the message, so the first tick, one second after scheduling,
            // shows the server value unchanged.
            time--;
        }
    };
    // 标题
    private TextView number, zhuangtai, tv2;
    // 标题的布局
    private RelativeLayout rl1, rl2;
    // 取消订单、去支付
    private Button btn1, btn2;
    // 展示扣分和罚款信息的list
    private ListView listview;
    /**
     * Created only inside the successful detail response, after list is set, because getCount
     * reads list.
     */
    private PayDetailRecordAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Violation rows from the detail response under the key wzclList; row i of the ListView maps
     * to list index i - 1 because of the header.
     */
    private List<Map> list;
    private HashMap map;
    // listview的头信息
    private View view;
    // 加载对话框
    private CustomDialog dialog;
    /**
     * Detail and cancel endpoints; their literal values also serve as the case labels in Response,
     * so both must stay identical.
     */
    private String cxwzclxq = "/ckgl/app/cxwzclxq.shtml";
    private String qxdd = "/wzcx/app/cancelWzclorder.shtml";
    // 订单状态：0 待支付，1 成功或处理中，2 其他
    private String statue;
    private ImageView record_iv;
    // 拼接带颜色的字符串
    private String wholeStr;
    private StringFormatUtil spanStr;
    // 分享弹窗的锚点布局
    private RelativeLayout rl;
    // 原价、抵扣
    private String jine, dikou, koufen = "";

    private String ordernumber,orderwfbs, orderDesc,orderdate;
    // 车牌号
    private String hphm;
    /**
     * Stays null until the detail response sets it, which makes the pay click return early.
     */
    private String payamount;
    /**
     * The rpkId from the detail response, placed into the share URL built by the popup.
     */
    private String mmsg;
    private String type;
    private LinearLayout QQ;
    private WxShareAndLoginUtils ss;
    /**
     * Called for each finished request; TranNo is the endpoint path passed to PostJson and selects
     * the branch.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String TranNo) {
        if (dialog != null) {
            dialog.cancel();
        }
        switch (TranNo) {
            case "/ckgl/app/cxwzclxq.shtml":
                // A code of "1" marks success; any other code shows the server message as a toast.
                if (code.equals("1")) {
                    map = (HashMap) obj;
                    list = (List<Map>) map.get("wzclList");
                    mmsg = (String) map.get("rpkId");
                    // syzfsj is the remaining pay time in seconds as a decimal string; parseInt
                    // throws on anything else.
                    time = Integer.parseInt((String) map.get("syzfsj"));
                    if (time > 0) {
                        timesup = false;
                        if (null != timer) {
                            // Starts the countdown with a one-second delay and period; the timer
                            // is null once it has reached zero.
                            timer.schedule(task, 1000, 1000);
                        }
                    } else {
                        btn2.setText("支付已超时");
                        timesup = true;
                    }
                    if (map.get("rpkId") != null && !map.get("rpkId").equals("")) {
                        record_iv.setVisibility(View.GONE);
                    } else {
                        record_iv.setVisibility(View.GONE);
                    }
                    // 点击显示分享页面
                    record_iv.setOnClickListener(this);
                    // 日期
                    ((TextView) view.findViewById(R.id.tv2)).setText(map.get("orderdate") + "");
                    // 驾驶证号
                    _jszh = map.get("jszh") + "";
                    // Ids longer than 12 keep the first five chars and the tail from index 13,
                    // with eight stars between; an 18-char id shows 5 + 8 + 5 chars.
                    if (_jszh.length() > 12) {
                        String jszhqian = _jszh.substring(0, 5);
                        String jszhhou = _jszh.substring(13);
                        ((TextView) view.findViewById(R.id.tv4)).setText(jszhqian + "********" + jszhhou);
                    } else {
                        ((TextView) view.findViewById(R.id.tv4)).setText(_jszh);
                    }
                    // 扣分分数
                    koufen = map.get("orderwfjfs") + "";
                    ((TextView) view.findViewById(R.id.koufen)).setText(map.get("orderwfjfs") + " 分");
                    // 罚款额度
                    jine = map.get("orderamount") + "";
                    ((TextView) view.findViewById(R.id.jine)).setText(map.get("orderamount") + " 元");
                    // 抵扣
                    dikou = map.get("deductamount") + "";
                    ((TextView) view.findViewById(R.id.dikou)).setText("- " + map.get("deductamount") + " 元");
                    // 退款、失败、异常时显示退款金额
                    if (orderDesc.contains("退款") || orderDesc.contains("失败") || orderDesc.contains("异常")) {
                        ((TextView) view.findViewById(R.id.tuikuan)).setText("-" + map.get("refundamount") + " 元");
                        ((RelativeLayout) view.findViewById(R.id.rl1)).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.rl1).setVisibility(View.GONE);
                    }
                    // 车牌号
                    if (hphm.contains("鄂A")) {
                        ((TextView) view.findViewById(R.id.hphm)).setText(hphm);
                    } else {
                        ((TextView) view.findViewById(R.id.hphm)).setText("鄂A" + hphm);
                    }
                    // 实缴金额
                    payamount = map.get("payamount") + "";
                    // The whole label and the amount text alone go to StringFormatUtil with
                    // R.color.orange8, so only the number is highlighted.
                    wholeStr = map.get("payamount") + " 元";
                    spanStr = new StringFormatUtil(this, wholeStr, map.get("payamount") + "", R.color.orange8)
                            .fillColor();
                    ((TextView) view.findViewById(R.id.shijiao)).setText(spanStr.getResult());
                    // 总条数
                    orderwfbs = map.get("orderwfbs") + "";
                    wholeStr = "共 " + map.get("orderwfbs") + " 条";
                    spanStr = new StringFormatUtil(this, wholeStr, map.get("orderwfbs") + "", R.color.orange8)
                            .fillColor();
                    ((TextView) view.findViewById(R.id.tiaoshu)).setText(spanStr.getResult());
                    // list item 点击跳转
                    listview.addHeaderView(view);
                    adapter = new PayDetailRecordAdapter();
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the header; other positions subtract one to read the
                            // matching list row and pass its fields to ViolationPayDetailAcitvity.
                            if (position != 0) {
                                Intent intent = new Intent(PayDetailRecordAcitvity.this,
                                        ViolationPayDetailAcitvity.class);
                                intent.putExtra("hphm", hphm);
                                intent.putExtra("wfsj", list.get(position - 1).get("wfsj") + "");
                                intent.putExtra("wfdz", list.get(position - 1).get("wfdz") + "");
                                intent.putExtra("fkje", list.get(position - 1).get("fkje") + "");
                                intent.putExtra("wfjfs", list.get(position - 1).get("wfjfs") + "");
                                intent.putExtra("cljg", list.get(position - 1).get("cljg") + "");
                                intent.putExtra("cjjgmc", list.get(position - 1).get("zfdd") + "");
                                intent.putExtra("wfxw", list.get(position - 1).get("wfxw") + "");
                                intent.putExtra("wzrs", list.get(position - 1).get("xtwfrs") + "");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    Toast.makeText(PayDetailRecordAcitvity.this, msg, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case "/wzcx/app/cancelWzclorder.shtml":
                // A successful cancel closes the screen after the toast.
                if (code.equals("1")) {
                    Toast.makeText(PayDetailRecordAcitvity.this, "订单取消成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PayDetailRecordAcitvity.this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so no fragment is shown at start.
        return null;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Sets RESULT_OK with the plate each time the screen resumes, so the caller gets hphm
        // whenever this screen closes.
        Intent intent = new Intent();
        //  封装结果
        intent.putExtra("hphm",hphm);
        // 把这个结果放在意图上面
        setResult(RESULT_OK,intent);
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_record_layout);
        ExitUtil.getInstance().addActivity(PayDetailRecordAcitvity.this);
        intent = getIntent();
        ss=new WxShareAndLoginUtils();
        ordernumber = intent.getStringExtra("ordernumber");
        orderDesc = intent.getStringExtra("orderDesc");
        hphm = intent.getStringExtra("hphm");
        Log.e("aaaa", hphm);
        initview();
        // The first matching branch wins: text containing 待处理, 失败 or 取消 is status 2 even if it
        // also contains 待支付.
        if (orderDesc.contains("待处理") || orderDesc.contains("失败") || orderDesc.contains("取消")) {
            statue = "2";
            rl2.setVisibility(View.GONE);
            rl1.setBackgroundResource(R.color.orange);
        } else if (orderDesc.contains("成功") || orderDesc.contains("处理中")) {
            statue = "1";
            rl2.setVisibility(View.GONE);
            rl1.setBackgroundResource(R.color.green_head);
        } else if (orderDesc.contains("待支付")) {
            // Only the awaiting-payment status shows the button bar with cancel and pay; the
            // button shows dashes until the first timer tick.
            statue = "0";
            rl2.setVisibility(View.VISIBLE);
            rl1.setBackgroundResource(R.color.orange);
            btn2.setText("去支付 (剩余--:--:--)");
            btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Disabled to block double clicks; re-enabled on the empty-data return and in
                    // onActivityResult.
                    btn2.setEnabled(false);
                    if (TextUtils.isEmpty(payamount) || TextUtils.isEmpty(ordernumber)) {
                        btn2.setEnabled(true);
                        return;
                    }
                    if (timesup) {
                        Toast.makeText(PayDetailRecordAcitvity.this, "支付超时，请重新下单", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(PayDetailRecordAcitvity.this,
                                PayActivity.class);
                        intent.putExtra("money", payamount);
                        intent.putExtra("orderID", ordernumber);
                        intent.putExtra("payType", "wzzf");
                        intent.putExtra("content", "违章处罚确认");
                        // The remaining seconds are passed as a string.
                        intent.putExtra("time", time + "");
                        setResult(RESULT_OK);
                        // Request code 235 is checked in onActivityResult to open the success
                        // screen.
                        startActivityForResult(intent, 235);
                    }
                }
            });
        } else {
            statue = "2";
            rl2.setVisibility(View.GONE);
            rl1.setBackgroundResource(R.color.orange);
        }
        zhuangtai.setText(orderDesc);
        number.setText(ordernumber);
        // Without an order number the screen closes; otherwise the header is inflated and the
        // detail request posted.
        if (ordernumber == null) {
            finish();
        } else {
            view = getLayoutInflater().inflate(R.layout.paydetail_head, null);
            view.setEnabled(false);
            Map<String, Object> map1 = new HashMap<String, Object>();
            // key和值
            map1.put("ordernumber", ordernumber);
            Alog.e("分享", "-------" + ordernumber);
            // The loading dialog is cancelled at the start of Response for either request.
            getJsonUtil().PostJson(this, cxwzclxq, map1);
            dialog = new CustomDialog(PayDetailRecordAcitvity.this, false);
            dialog.show();
        }

    }

    // 初始化
    private void initview() {
        getTitleText().setText("订单详情");
        rl1 = (RelativeLayout) this.findViewById(R.id.rl1);
        number = (TextView) this.findViewById(R.id.ordernumber);
        zhuangtai = (TextView) this.findViewById(R.id.tv2);
        listview = (ListView) this.findViewById(R.id.listview);
        rl2 = (RelativeLayout) this.findViewById(R.id.rl2);
        btn1 = (Button) this.findViewById(R.id.btn1);
        btn2 = (Button) this.findViewById(R.id.btn2);
        record_iv = (ImageView) this.findViewById(R.id.record_iv);
        rl = (RelativeLayout) findViewById(R.id.rl);
        record_iv.setVisibility(View.GONE);
        // 取消订单事件
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("ordernumber", ordernumber);
                getJsonUtil().PostJson(PayDetailRecordAcitvity.this, qxdd, paraMap);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the pay button for any returning request so a failed or aborted payment can
        // be retried.
        btn2.setEnabled(true);
        if (requestCode == 235) {
            btn2.setEnabled(true);
            // On success the amounts, counts, plate and id number kept from the detail response go
            // to DealSuccessActivity and this screen closes.
            if (RESULT_OK == resultCode) {
                Intent m = new Intent();
                m.setClass(PayDetailRecordAcitvity.this, DealSuccessActivity.class);
                m.putExtra("dealType", 1);
                m.putExtra("violationCount", orderwfbs);
                m.putExtra("deductamount", dikou);
                m.putExtra("realPay", payamount);
                m.putExtra("totalPay", jine);
                m.putExtra("desScoreCount", koufen);
                m.putExtra("carNum", hphm);
                m.putExtra("orderNumber", ordernumber);
                m.putExtra("illegalCount", list.size() + "");
                m.putExtra("orderdate", orderdate);
                m.putExtra("jszh", _jszh);
                startActivity(m);
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The local variable is null on every click, so each click builds a new popup anchored to
        // rl, 40 dp from it.
        ViolationPopupWindow mViolationPopupWindow = null;
        if (mViolationPopupWindow == null) {
            Alog.e("分享", "-mmsg----" + mmsg);
            mViolationPopupWindow = new ViolationPopupWindow(rl);
            mViolationPopupWindow.showLikeQuickAction(0, this.dip2px(40));
        } else {
            mViolationPopupWindow.showLikeQuickAction(0, this.dip2px(40));
        }
    }
    /**
     * Converts dp to pixels with the screen density; at density 2.0, 40 dp gives 80 px.
     */
    public int dip2px(int value) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    // 生成带时间戳的唯一标识
    private String buildTransaction(final String type) {
        // Appends the current epoch milliseconds to type, or returns the milliseconds alone when
        // type is null; type "img" at 1234 ms gives "img1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Row view holder stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewCache {
        TextView koufen;
        TextView fakuan;
        TextView xingwei;
        TextView dizhi;
        TextView zhuangtai;
    }

    /**
     * Rows come from list; the status column depends on statue, which onCreate sets before any
     * request is posted.
     */
    class PayDetailRecordAdapter extends BaseAdapter {
        /**
         * Sets the activity's shared inflater that getView uses.
         */
        public PayDetailRecordAdapter() {
            inflater = LayoutInflater.from(PayDetailRecordAcitvity.this);
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            // A null convertView means a new row: inflate, look up the text views once and tag
            // them; otherwise reuse the tagged holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pay_detail_item,null);
                viewCache = new ViewCache();
                viewCache.koufen = (TextView) convertView.findViewById(R.id.vio_tv1);
                viewCache.fakuan = (TextView) convertView.findViewById(R.id.vio_tv2);
                viewCache.xingwei = (TextView) convertView.findViewById(R.id.vio_tv3);
                viewCache.dizhi = (TextView) convertView.findViewById(R.id.vio_tv4);
                viewCache.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // The points and fine labels highlight only the number, as in the header.
            wholeStr = list.get(position).get("wfjfs") + "分";
            spanStr = new StringFormatUtil(PayDetailRecordAcitvity.this, wholeStr, list.get(position).get("wfjfs") + "",
                    R.color.orange8).fillColor();
            viewCache.koufen.setText(spanStr.getResult());
            wholeStr = list.get(position).get("fkje") + "元";
            spanStr = new StringFormatUtil(PayDetailRecordAcitvity.this, wholeStr, list.get(position).get("fkje") + "",
                    R.color.orange8).fillColor();
            viewCache.fakuan.setText(spanStr.getResult());
            viewCache.xingwei.setText(list.get(position).get("wfxw") + "");
            viewCache.dizhi.setText(list.get(position).get("wfdz") + "");
            // For status 0 the per-row result is hidden; otherwise cljg is shown in green when it
            // contains 成功 and in orange otherwise.
            if (statue.equals("0")) {
                viewCache.zhuangtai.setVisibility(View.GONE);
            } else {
                viewCache.zhuangtai.setVisibility(View.VISIBLE);
                viewCache.zhuangtai.setText(list.get(position).get("cljg") + "");
                if (((String) list.get(position).get("cljg")).contains("成功")) {
                    viewCache.zhuangtai.setTextColor(getResources().getColor(R.color.green));
                } else {
                    viewCache.zhuangtai.setTextColor(getResources().getColor(R.color.orange));
                }
            }
            return convertView;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and drops queued handler messages so no button update runs after the
        // activity is destroyed.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 分享泡泡
    class ViolationPopupWindow extends BetterPopupWindow2 implements
            View.OnClickListener {
        /**
         * Share link path and share image path, both set in onCreate of the popup.
         */
        String url;
        String fxtp;

        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // Builds the popup from its own layout and registers this popup as click listener for
            // the close area and the share targets.
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pupipwindow_v35_violation, null);
            // 分享时，剔除QQ分享
            QQ = (LinearLayout) root.findViewById(R.id.QQ);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(
                    this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            // The QQ container is hidden, so the QQ share option is not offered.
            QQ.setVisibility(View.GONE);
            // The link combines rpkId (mmsg) and the order number, both read when the popup is
            // created.
            url = "/ticket/h5/" + mmsg
                    + ".shtml?rpkType=czt&ordernumber=" + ordernumber;
            fxtp = "/head/M00/00/1C/CgICVVmVapqAZtpyAAAFmdJzpME005.png";
            this.setContentView(root);
        }

        @Override
        public void onClick(View v) {
            // Each share branch calls the shared WxShareAndLoginUtils instance; every click,
            // whatever the branch, ends at the dismiss below.
            switch (v.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
                case R.id.fenxiang_weixin:
                    HashMap<String, String> map01 = ShareUtil.randomShareWX();
                    ss.WeChatShare("weixin", map01.get("title"), map01.get("text"), url, fxtp);
                    break;
                case R.id.fenxiang_pengyouquan:
                    ss.WeChatShare("pengyouquan", ShareUtil.randomSharePYQ(),
                            "", url, fxtp);
                    break;
                case R.id.fenxiang_QQ:
                    // The QQ branch runs only when external storage is mounted; the loading dialog
                    // is shown before the Qzone call and cancelled right after it returns.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            dialog = new CustomDialog(PayDetailRecordAcitvity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HashMap<String, String> map = ShareUtil.randomShareQQ();
                        ss.Qzone(PayDetailRecordAcitvity.this, map.get("title"), map.get("text"), url,
                                fxtp);
                        dialog.cancel();
                    }
                    break;
            }
            // Closes the popup after any handled click.
            dismiss();
        }
    }
    /**
     * Runs on the main thread: message 1 writes the padded remaining time into the pay button,
     * message 2 the timeout text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                btn2.setText("去支付 (剩余" + hour + ":" + minute + ":" + million + ")");
            }else if (msg.what == 2){
                    btn2.setText("支付已超时");
                }
            }
    };
}
