/*
 * Shows the payment-success screen for a violation order, filling its summary rows from Intent
 * extras in one of two layouts chosen by the "dealType" extra. It also posts the order number to
 * the share-info endpoint. When JsonActivity routes a successful reply to Response, the reply's
 * red-packet id, count and order number are stored in fields and a red-packet dialog opens. Its
 * positive button opens a popup whose buttons send a share link built from those fields to WeChat
 * chat, WeChat Moments or QQ. Cancelled or failed shares and the dialog's negative button all set
 * the global Constants.shareTag flag.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.UserCommon;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.Ui.Main.common.RedPackageVioDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.BaseLogic;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class DealSuccessActivity extends JsonActivity {
    private TextView tv0, tv1, tv2;
    private TextView tv0Right, tv1Right, tv2Right, tvTotal, tvDeductCount, tvRealpay;
    private TextView tvDLNum, tvOrderNum, tvDealtime;
    private SharedPreferences sharedPreferences;
    BaseLogic mainLogic = new BaseLogic();
    private View activityLayout;
    private String redPacketId;
    private String ordernumber, num;
    /**
     * Request path for the share-info call; Response compares the method name against this same
     * constant to recognise its reply.
     */
    private final String getTicketShareInfo = "/ticket/h5/getTicketShareInfo.shtml";
    IWXAPI iwxapi;
    /**
     * Receives QQ share results; it is created at the end of initIntent, so Qzone relies on
     * initIntent having run.
     */
    public ShareListener1 myListener;

    Tencent mTencent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_success);
        ExitUtil.getInstance().addActivity(this);
        initView();
        initIntent(getIntent());
        // Every entry in the "check_info" preferences is wiped each time this screen is created;
        // commit writes it synchronously before setup continues.
        sharedPreferences = getSharedPreferences("check_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();//清除缓存

        // The WeChat API must be registered with the app id before fenxiang calls sendReq on it.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    /**
     * Must run before initIntent, which writes into every view found here.
     */
    private void initView() {
        activityLayout = findViewById(R.id.deal_success);
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv0Right = (TextView) findViewById(R.id.tv0_right);
        tv1Right = (TextView) findViewById(R.id.tv1_right);
        tv2Right = (TextView) findViewById(R.id.tv2_right);

        tvDealtime = (TextView) findViewById(R.id.tv_dealtime);
        tvRealpay = (TextView) findViewById(R.id.tv_realpay);

        tvDLNum = (TextView) findViewById(R.id.tv_dlNum);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_number);


        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvDeductCount = (TextView) findViewById(R.id.tv_deduct_count);
    }

    /**
     * Fills the screen from the launching Intent and starts the share-info request; a missing
     * "dealType" extra counts as type 1.
     */
    private void initIntent(Intent intent) {
        qureyShareRedPaper(intent.getStringExtra("orderNumber"));
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("jszh", "");
        mainLogic.getDataMapByLocal(
                getSharedPreferences("user_info",
                        Context.MODE_PRIVATE), userMap);
        String jszh = intent.getStringExtra("jszh");
        // tvBasetitleTitle is the title view inherited from JsonActivity.
        tvBasetitleTitle.setText("支付成功");

        Map<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(DealSuccessActivity.this, "userid"));
        // Type 1 lists plate, points deducted and amount; any other type relabels the rows as
        // penalty notice, fine and late fee.
        if (intent.getIntExtra("dealType", 1) == 1) {
            ViolationNewListCurrentActivity.dealFlag = true;
            // The licence number is shown only when longer than 12 characters; otherwise the row
            // keeps its layout text.
            if (jszh != null && jszh.length() > 12) {
                tvDLNum.setText(UiUtils.drivingLicenseNo(jszh));
            }
            // Concatenating with "" turns a missing extra into the text "null" (4 characters), so
            // it falls to the else branch, which sets the raw value.
            String carNum = "" + intent.getStringExtra("carNum");
            // Plates over 9 characters keep the first two and everything from index 6, so
            // "ABCDEFGHIJ" shows as "AB**GHIJ".
            if (carNum.length() > 9) {
                String head = carNum.substring(0, 2);
                String last = carNum.substring(6);
                tv0.setText(head + "**" + last);
            } else {
                tv0.setText(intent.getStringExtra("carNum"));
            }

            String orderNumber = getIntent().getStringExtra("orderNumber");
            map.put("ordernumber", orderNumber);
            //订单中获取
            tvOrderNum.setText(orderNumber);
            getJsonUtil().PostJson(this, getTicketShareInfo, map);
            // With illegalCount "3" the text is "共3 条"; the count is passed again with a colour
            // resource, so it must appear inside wholeStr.
            String wholeStr = "共" + intent.getStringExtra("illegalCount") + " 条";
            StringFormatUtil spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("illegalCount"), R.color.orange8).fillColor();
            tv0Right.setText(spanStr.getResult());

            wholeStr = intent.getStringExtra("desScoreCount") + " 分";
            spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("desScoreCount"), R.color.orange8).fillColor();
            tv1Right.setText(spanStr.getResult());

            wholeStr = intent.getStringExtra("totalPay") + " 元";
            spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("totalPay"), R.color.orange8).fillColor();
            tv2Right.setText(spanStr.getResult());

            tvTotal.setText("¥ " + intent.getStringExtra("totalPay"));
            tvDeductCount.setText("- ¥ " + intent.getStringExtra("deductamount"));

            tvRealpay.setText("¥ " + intent.getStringExtra("realPay"));

            tvDealtime.setText(intent.getStringExtra("orderdate"));
        } else {
            if (jszh != null && jszh.length() > 12) {
                tvDLNum.setText(UiUtils.drivingLicenseNo(jszh));
            }
            //订单中获取
            String orderNumber = getIntent().getStringExtra("orderNumber");
            map.put("ordernumber", orderNumber);
            // The reply to this request arrives in Response and can open the red-packet dialog on
            // either branch.
            getJsonUtil().PostJson(this, getTicketShareInfo, map);

            tvOrderNum.setText(orderNumber);
            tv0.setText("处罚决定书");

            String wholeStr = "共" + intent.getStringExtra("illegalCount") + " 条";
            StringFormatUtil spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("illegalCount"), R.color.orange8).fillColor();
            tv0Right.setText(spanStr.getResult());

            tv1.setText("罚款金额");
            wholeStr = intent.getStringExtra("fineCount") + " 元";
            spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("fineCount"), R.color.orange8).fillColor();
            tv1Right.setText(spanStr.getResult());

            tv2.setText("滞纳金");
            wholeStr = intent.getStringExtra("delayPayCount") + " 元";
            spanStr = new StringFormatUtil(DealSuccessActivity.this, wholeStr, intent.getStringExtra("delayPayCount"), R.color.orange8).fillColor();
            tv2Right.setText(spanStr.getResult());

            tvTotal.setText("¥ " + intent.getStringExtra("totalPay"));
            tvDeductCount.setText("- ¥ " + intent.getStringExtra("deductamount"));

            tvRealpay.setText("¥ " + intent.getStringExtra("realPay"));
            tvDealtime.setText(intent.getStringExtra("orderdate"));
        }
        myListener = new ShareListener1();
    }

    @Override
    protected void Response(String json_ret_info, Object json_ret_object, String json_ret_code, String methods) {
        switch (methods) {
            case getTicketShareInfo:
                if (json_ret_code.equals("1")) {
                    Map<String, Object> map = (Map<String, Object>) json_ret_object;
                    // String.valueOf turns a missing key into the text "null", which then flows
                    // into the dialog message and the share URL.
                    redPacketId = String.valueOf(map.get("rpkId"));
                    num = String.valueOf(map.get("num"));
                    ordernumber = String.valueOf(map.get("ordernumber"));
                    // The fields set above must be in place first, because the popup built from
                    // this dialog reads them when forming its share URL.
                    CancelAfterVerification();
                }
                break;
        }
    }

    /**
     * Builds the red-packet dialog; with num "2" the message reads "获得2个红包".
     */
    private void CancelAfterVerification() {
        RedPackageVioDialog.Builder builder = new RedPackageVioDialog.Builder(this);
        builder.setMessage("获得" + num + "个红包");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ViolationMyInfoPopwindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    // Publishes the red-packet id globally before the popup opens, 40 dp from its
                    // anchor.
                    Constants.REDPAGERID = redPacketId;
                    mViolationPopupWindow = new ViolationMyInfoPopwindow(activityLayout, redPacketId);
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));

                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));

                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing without sharing sets the same flag as a cancelled or failed
                        // QQ share.
                        Constants.shareTag = true;
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a UserCommon holding the locally stored username and the given order number as
     * unionpaytn; the object stays local to this method.
     */
    private void qureyShareRedPaper(String unionpaytn) {
        UserCommon userinfo = new UserCommon();
        userinfo.username = mainLogic.getUsernameByLocal(getSharedPreferences("user_info",
                Context.MODE_PRIVATE));
        userinfo.unionpaytn = unionpaytn;
    }

    /**
     * Share popup anchored on the activity layout; each of its buttons shares and then closes it.
     */
    class ViolationMyInfoPopwindow extends BetterPopupWindow2 implements View.OnClickListener {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        private String shareurl;
        private String msg;

        public ViolationMyInfoPopwindow(View anchor, String msg) {
            super(anchor);
            this.msg = msg;
            // The URL is fixed here from the outer redPacketId and ordernumber, so those fields
            // must already hold the server reply.
            shareurl = "http://share.example/cztC/ticket/h5/" + redPacketId + ".shtml?rpkType=czt&ordernumber=" + ordernumber;
        }

        @Override
        protected void onCreate() {
            // inflate layout
            LayoutInflater inflater =
                    (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pupipwindow_violation, null);
            View view = root.findViewById(R.id.shai);
            view.setOnClickListener(this);
            // This view gets a listener but is hidden, so it cannot receive taps.
            view.setVisibility(View.GONE);
            // The outer area and the cancel button reach the default case in onClick and only
            // dismiss.
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.popwindow_cancal).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);

            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fenxiang_pengyouquan:
                    fenxiang("pengyouquan");
                    dismiss();
                    break;
                case R.id.fenxiang_weixin:
                    fenxiang("weixin");
                    dismiss();
                    break;
                case R.id.fenxiang_QQ:
                    Qzone();
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;

            }
        }

        @SuppressWarnings("deprecation")
        private void fenxiang(final String type) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Constants.SHARE_PLAT = Constants.SHARE_PLAT_REDPAGER;

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareurl;
                    WXMediaMessage mWXMediaMessage = new WXMediaMessage(webpage);

                    Bitmap thumbit = BitmapFactory.decodeResource(getResources(), R.drawable.hongbao);
                    // The icon is scaled to 100 by 100 pixels for the message thumbnail.
                    Bitmap thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                    mWXMediaMessage.thumbData = ShareUtil.bmpToByteArray(thumb, true);
                    mWXMediaMessage.setThumbImage(thumb);


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    // The request holds the same message object, so title and description set
                    // below still reach WeChat.
                    req.message = mWXMediaMessage;


                    if (type.equals("weixin")) {
                        // WeChat chat shares get a randomly picked title and text, while Moments
                        // shares below get only a random title.
                        HashMap map = ShareUtil.randomShareWX();
                        mWXMediaMessage.title = (String) map.get("title");
                        mWXMediaMessage.description = (String) map.get("text");
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (type.equals("pengyouquan")) {
                        mWXMediaMessage.title = ShareUtil.randomSharePYQ();
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    iwxapi.sendReq(req);

                    // 释放图片内存
                    if (thumbit != null && !thumbit.isRecycled()) {
                        thumbit.recycle();
                        System.gc();
                    }

                    if (thumb != null && !thumb.isRecycled()) {
                        thumb.recycle();
                        System.gc();
                    }
                }
            }).start();
        }


        /**
         * Shares the same URL to QQ with a random title and summary; the result is reported to
         * myListener.
         */
        public void Qzone() {

            Bundle params = new Bundle();
            HashMap map = ShareUtil.randomShareQQ();
            params.putInt("req_type", 1);
            params.putInt("cflag", 1);
            params.putString("title", (String) map.get("title"));// 标题
            params.putString("summary", (String) map.get("text"));// 摘要
            params.putString("targetUrl", shareurl);// 内容地址
            params.putString("imageUrl", "http://share.example:8888/head/M00/00/1C/CgICVVmVapqAZtpyAAAFmdJzpME005.png");// 图片地址
            mTencent.shareToQQ(DealSuccessActivity.this, params, myListener);
        }

    }

    /**
     * Gives each WeChat request a distinct transaction id: the type followed by the current
     * millisecond count, or only the count when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels with the screen density; 40 dp at density 2.0 gives 80, and the cast
     * drops any fraction.
     */
    public int dip2px(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * Reports QQ share results with a toast; cancel and error also set Constants.shareTag, success
     * does not.
     */
    public class ShareListener1 implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Constants.shareTag = true;
            Toast.makeText(DealSuccessActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(DealSuccessActivity.this, "谢谢分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Log.e("TTTA", "分享失败");
            Constants.shareTag = true;
            Toast.makeText(DealSuccessActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
