/*
 * Shows one traffic-fine payment order, lets the user pay it or cancel it, and offers a share
 * popup. onCreate reads the order number and status text from the launching intent, sets the
 * header colour and the statue code from that text, inflates a header view and posts a detail
 * request. Response fills that header with amounts, attaches the row adapter, and starts a
 * once-a-second Timer from the remaining payment seconds. The Timer thread posts its text to the
 * main thread through handler, and onDestroy stops both. Paying opens PayActivity with request
 * 235; an OK result opens DealSuccessActivity with the stored amounts and closes this screen.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.Utils.View.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DecisionDetailRecordActivity extends JsonActivity implements View.OnClickListener{
	private List<Map> list;
	private ListView listview;
	/**
	 * Relative endpoint for the order detail request; Response switches on it to choose the detail
	 * branch.
	 */
	private static final String wzcljdsxq = "/wzclJds/app/queryWzclOrderDetails.shtml";
	/**
	 * Relative endpoint for cancelling the order; a success response shows a toast and closes the
	 * screen.
	 */
	private static final String qxjdsxqzf = "/wzclJds/app/cancleWzclJdsOrder.shtml";
	private TextView number;
	private String ordernumber,orderdate,payamount,orderwfbs,orderfkje,deductamount;
	private TextView zhuangtai;
	private LayoutInflater inflater;
	private PayDetailRecordAdapter adapter;
	private Intent intent;
	private String mmsg;
	private TextView tv2;
	private RelativeLayout rl,rl1,rl2;
	private ImageView record_iv;
	private HashMap map;
	private Button btn1,btn2;
	private View view;
	private String orderDesc;
	private String statue2,hphm,statue;  //订单状态：0待支付，1成功或处理中，2其他
	private String orderznj="";
    private StringFormatUtil spanStr;
	private String wholeStr;
	private CustomDialog dialog;
	private String type,jszh;
	private LinearLayout QQ;
	Tencent mTencent;
	private WxShareAndLoginUtils ss;
	IWXAPI iwxapi;
	@Override
	protected void Response(String msg, Object obj, String resultCode, String url) {
		// Only a result code of "1" is handled as success; any other code shows the server message
		// as a toast.
		if(resultCode.equals("1")){
			switch (url) {
			case wzcljdsxq:
				map = (HashMap) obj;
				list = (List) map.get("wzclList");
				mmsg = (String) map.get("rpkId");
				// syzfsj is the remaining payment time in seconds; Integer.parseInt throws if it
				// is missing or not numeric. The shared task starts after 1 s and repeats every 1
				// s; Java allows a TimerTask to be scheduled only once.
				time = Integer.parseInt((String)map.get("syzfsj"));
				if(time>0){
					timesup = false;
					if (timer != null) {
						timer.schedule(task, 1000, 1000);
					}
				}
				else 
				{
					btn2.setText("支付已超时");
					timesup = true;
				}
				
				if(map.get("rpkId")!=null&&!map.get("rpkId").equals("")){
					record_iv.setVisibility(View.GONE);
				}else{
					record_iv.setVisibility(View.GONE);
				}
				// Tapping the record icon reaches the activity's onClick, which opens the share
				// popup.
				record_iv.setOnClickListener(this);
			    orderdate = map.get("orderdate")+"";
				((TextView) view.findViewById(R.id.tv2)).setText(map.get("orderdate")+"");
				String shownJszh = map.get("jszh") + "";
				jszh = shownJszh;

				// Only license numbers longer than 14 characters are reformatted for display; jszh
				// keeps the raw value for the detail and success screens.
				if (StringUtils.isValid(jszh) && jszh.length()>14) {
					shownJszh = UiUtils.drivingLicenseNo(jszh);
				}
				// 驾证号
				((TextView) view.findViewById(R.id.tv4)).setText(shownJszh);

				 orderfkje = map.get("orderfkje")+"";
				((TextView) view.findViewById(R.id.koufen)).setText(map.get("orderfkje")+" 元");
				
				orderznj = map.get("orderznj")+"";
				((TextView) view.findViewById(R.id.jine)).setText(map.get("orderznj")+" 元");
				deductamount = map.get("deductamount")+"";
				((TextView) view.findViewById(R.id.dikou)).setText("- " + map.get("deductamount") + " 元");
				// The refund row appears only when the status text contains 退款, 失败 or 异常;
				// otherwise rl1 inside the header is hidden.
				if (!orderDesc.contains("退款") &&
						 !orderDesc.contains("失败") && !orderDesc.contains("异常")) {
					view.findViewById(R.id.rl1).setVisibility(View.GONE);
		        } else {
					((TextView) view.findViewById(R.id.tuikuan)).setText("- " + map.get("refundamount") + " 元");
					((RelativeLayout) view.findViewById(R.id.rl1)).setVisibility(View.VISIBLE);
		        }
				payamount = map.get("payamount")+"";
				wholeStr = map.get("payamount") + " 元";
				// Colours only the amount inside the whole string. For example, payamount 120
				// gives "120 元", with "120" in orange8.
				spanStr = new StringFormatUtil(this, wholeStr, map.get("payamount")+"", R.color.orange8).fillColor();
				((TextView) view.findViewById(R.id.shijiao)).setText(spanStr.getResult());
				// wholeStr and spanStr are reused for the violation count, and these count values
				// are what the adapter receives.
				wholeStr = "共 " + map.get("orderwfbs") + " 条";
				orderwfbs = map.get("orderwfbs")+"";
				spanStr = new StringFormatUtil(this, wholeStr, map.get("orderwfbs")+"", R.color.orange8).fillColor();
				((TextView) view.findViewById(R.id.tiaoshu)).setText(spanStr.getResult());
				// The header must be added before setAdapter. It takes list position 0, so the
				// data rows start at position 1.
				listview.addHeaderView(view);
				
				adapter = new PayDetailRecordAdapter(this, list,wholeStr,spanStr,statue);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Position 0 is the header. Row n reads list element n-1; for example, a
						// tap at position 1 opens list.get(0).
						if (position != 0) {
							Intent data = new Intent(DecisionDetailRecordActivity.this, DecisionDetailActivity.class);
							MDetail mDetail = new MDetail();
							mDetail.clbj = "" + (list.get(position-1).get("cljg"));
							mDetail.fakuan = "" + (list.get(position-1).get("fkje"));
							mDetail.zhinajin = (String) list.get(position-1).get("znj");
							mDetail.xingwei = (String) list.get(position-1).get("wfxw");
							mDetail.dizhi = (String) list.get(position-1).get("wfdz");
							mDetail.clsj = (String) list.get(position-1).get("clsj");
							mDetail.wfsj = (String) list.get(position-1).get("wfsj");
							mDetail.hphm = (String) list.get(position-1).get("hphm");
							mDetail.zjhm = jszh;
							mDetail.jdsbh = (String) list.get(position-1).get("jdsbh");
							mDetail.dsr = (String) list.get(position-1).get("dsr");
							mDetail.clbj = (String) list.get(position-1).get("clbj");
							// This reassigns the activity-wide orderDesc to the tapped row's
							// result, so later reads see that row's text. A clbj of "1" is shown
							// as 处理中.
							orderDesc = (String) list.get(position-1).get("cljg");
							if ("1".equals(mDetail.clbj)) {
								orderDesc = "处理中";
							}
							mDetail.orderDesc = orderDesc;
							data.putExtra("MDetail", mDetail);
							startActivity(data);
						}
					}
				});
				break;
			case qxjdsxqzf:
				// A blank server message falls back to a fixed success text.
				msg = StringUtils.isValid(msg) ? msg : "取消订单成功！";
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}else{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decision_detial_record_layout);
		ExitUtil.getInstance().addActivity(this);
		handler = new Handler();
		ss = new WxShareAndLoginUtils();
		initview();
        // orderDesc must be non-null here, because initview copies it from the intent extra. The
        // order of checks decides the statue: "取消成功" matches 取消 first and becomes "2" (orange),
        // even though it contains 成功.
        if (orderDesc.contains("待处理") || orderDesc.contains("失败") || orderDesc.contains("取消")) {
			//橙色布局
			statue = "2";
			rl2.setVisibility(View.GONE);
			rl1.setBackgroundResource(R.color.orange);
		} else if (orderDesc.contains("成功") || orderDesc.contains("处理中")) {
			//绿色布局
			statue = "1";
			rl2.setVisibility(View.GONE);
			rl1.setBackgroundResource(R.color.green_head);
        } else if (orderDesc.contains("待支付")) {
			statue = "0";
			//橙色布局，显示底部去支付按钮
			rl2.setVisibility(View.VISIBLE);
			rl1.setBackgroundResource(R.color.orange);
			// Placeholder text until the first timer tick replaces it through runnableUi.
			btn2.setText("去支付 (剩余--:--:--)");
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// timesup stays true until a positive syzfsj arrives, so a tap before the
					// detail response only shows the timeout toast.
					if (timesup) {
						Toast.makeText(DecisionDetailRecordActivity.this, "支付超时，请重新下单", Toast.LENGTH_SHORT).show();
					} else {
						//付款
						Intent payResult = new Intent(DecisionDetailRecordActivity.this, PayActivity.class);
						payResult.putExtra("money", payamount);
						payResult.putExtra("orderID", ordernumber);
						payResult.putExtra("payType", "wzjdszf");
						payResult.putExtra("content", "违章处罚确认");
						setResult(RESULT_OK);
						// Request code 235 is matched in onActivityResult to open the success
						// screen.
						startActivityForResult(payResult, 235);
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
		
		// The header view is inflated before the request is posted, because Response writes into
		// it. Without an order number, the screen closes.
		if (ordernumber != null) {
			view = getLayoutInflater().inflate(R.layout.decisiondetail_head, null);
			view.setEnabled(false);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("ordernumber", ordernumber);
			getJsonUtil().PostJson(DecisionDetailRecordActivity.this, wzcljdsxq, map);
		}else{
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode && requestCode == 235){
			Intent intent= new Intent();
			intent.setClass(this, DealSuccessActivity.class);
			intent.putExtra("dealType", 2);
			intent.putExtra("illegalCount", orderwfbs+"");
			intent.putExtra("deductamount",deductamount);
			intent.putExtra("delayPayCount", orderznj+"");
			intent.putExtra("fineCount", orderfkje+"");
			intent.putExtra("orderNumber", ordernumber+"");
			intent.putExtra("orderID", data.getStringExtra("orderID"));
			intent.putExtra("orderdate", orderdate);
			intent.putExtra("realPay", payamount);
			intent.putExtra("jszh", jszh);
			// totalPay is the late fee plus the fine. Both strings must hold numeric text, which
			// happens only after the detail response fills them; parseDouble throws
			// NumberFormatException on "" or "null".
			intent.putExtra("totalPay", MyBigDecimal.add(Double.parseDouble(orderznj),Double.parseDouble(orderfkje))+"");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Must run before the status branching in onCreate, which reads orderDesc and the views set up
	 * here.
	 */
	private void initview() {
		intent = getIntent();
		ordernumber = intent.getStringExtra("ordernumber");
		orderDesc = intent.getStringExtra("orderDesc");
		
		setTitleText("订单详情");
		getTvBaseRight().setVisibility(View.GONE);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		number = (TextView) findViewById(R.id.ordernumber);
		zhuangtai = (TextView) findViewById(R.id.tv2);
		listview = (ListView) findViewById(R.id.listview);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		record_iv = (ImageView) findViewById(R.id.record_iv);
		rl = (RelativeLayout) findViewById(R.id.rl);
		record_iv.setVisibility(View.GONE);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		
		//取消按钮
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel request sends the same payType as the pay intent, wzjdszf.
				Map<String, String> map = new HashMap<String, String>();
				map.put("ordernumber", ordernumber);
				map.put("payType", "wzjdszf");
				getJsonUtil().PostJson(DecisionDetailRecordActivity.this, qxjdsxqzf, map);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The local variable is null at each call, so every click builds a new popup anchored to
		// rl. It is shown with 0 and 40 dp converted to pixels.
		ViolationPopupWindow mViolationPopupWindow = null;
		if (null == mViolationPopupWindow)
			mViolationPopupWindow = new ViolationPopupWindow(rl);
		mViolationPopupWindow.showLikeQuickAction(0,
				dip2px(40));
	}
	
	/**
	 * Converts dp to pixels with the screen density, truncating the float result. For example, 40
	 * dp at density 2.0 gives 80.
	 */
	public int dip2px(int padding) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int temp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				padding, metrics);
		return temp;
	}
	/**
	 * Share popup whose buttons send the order's ticket page to WeChat chat, WeChat Moments or QQ.
	 */
	class ViolationPopupWindow extends BetterPopupWindow2 implements
			View.OnClickListener {
		String url;
		String fxtp;
		public ViolationPopupWindow(View anchor) {
			super(anchor);
		}

		@Override
		protected void onCreate() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pupipwindow_v35_violation,
					null);
			QQ = (LinearLayout) root.findViewById(R.id.QQ);
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
			root.findViewById(R.id.QQ).setOnClickListener(this);
			root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
			QQ.setVisibility(View.GONE);
			// The share link is relative and combines rpkId (mmsg) with the order number, so it
			// depends on the detail response having set mmsg.
			url = "/ticket/h5/" + mmsg+ ".shtml?rpkType=czt&ordernumber=" + ordernumber;
			fxtp = "/head/M00/00/1C/CgICVVmVapqAZtpyAAAFmdJzpME005.png";

			setContentView(root);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popwindow_cancal:
				dismiss();
				break;
			case R.id.outlayout:
				dismiss();
				break;
			case R.id.fenxiang_weixin:
			{
				HashMap<String, String> map = ShareUtil.randomShareWX();
				ss.WeChatShare("weixin",map.get("title"),map.get("text"),url, fxtp);
				break;
			}
			case R.id.fenxiang_pengyouquan:
				ss.WeChatShare("pengyouquan", ShareUtil.randomSharePYQ(), "", url, fxtp);
				break;
			case R.id.fenxiang_QQ:
				// QQ sharing runs only while external storage is mounted; otherwise the tap just
				// closes the popup. The loading dialog is cancelled as soon as the Qzone call
				// returns.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					type = "QQ";
					try {
						dialog=new CustomDialog(DecisionDetailRecordActivity.this,true);
						dialog.setText(getString(R.string.jiazai)).show();
					}catch (Exception e){
						e.printStackTrace();
					}
					HashMap<String, String> map = ShareUtil.randomShareQQ();
					ss.Qzone(DecisionDetailRecordActivity.this, map.get("title"), map.get("text"), url, fxtp);
					dialog.cancel();
				}
				break;
			default:
				break;
			}
			// Every branch, including unmatched ids, ends by closing the popup.
			dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume marks the result as OK for the caller, whether or not anything was paid.
		setResult(RESULT_OK);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// timer is cleared before cancel, so a running tick sees null and does not cancel it
		// again. removeCallbacks drops any button update still queued.
		Timer t = timer;
		timer = null;
		if (t != null) {
			t.cancel();
		}
		if (handler != null) {
			handler.removeCallbacks(runnableUi);
		}
		super.onDestroy();
	}

	/**
	 * 创建一个唯一的transaction的标识
	 */
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to type; a null type gives the milliseconds
		// alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Countdown parts are rewritten by the Timer thread on each tick; millions holds the seconds
	 * part.
	 */
	int hours;
	int minutes;
	int millions;
	String hour,minute,million;
	/**
	 * Remaining seconds. It is set by Response and decremented by the Timer thread.
	 */
	private int time = 0;
	/**
	 * Starts true so the pay button refuses payment until a positive remaining time is loaded.
	 */
	private boolean timesup = true;
	private Handler handler = null;
	Timer timer = new Timer();
	TimerTask task = new TimerTask(){
		public void run() {
			// Splits the seconds into h:m:s. For example, 3725 gives 1, 2 and 5, shown as
			// "01:02:05".
			hours = time/3600; 
			minutes = ((time/60))%(60); 
			millions = time%60;
			// Each part shorter than two digits is padded with a leading zero.
			if(String.valueOf(hours).length()<=1)
			  hour="0"+String.valueOf(hours);
			else
			  hour=String.valueOf(hours);
			if(String.valueOf(minutes).length()<=1)
			  minute="0"+String.valueOf(minutes); 
			else
			  minute=String.valueOf(minutes);
			if(String.valueOf(millions).length()<=1)
			  million="0"+String.valueOf(millions);
			else
			  million=String.valueOf(millions);
			// At 0 the final "00:00:00" is posted, payment is marked timed out, and the timer
			// stops. The later decrement leaves time at -1, with no further ticks.
			if (time == 0) {
				timesup = true;
				handler.post(runnableUi);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
			else
			   handler.post(runnableUi);
			time--;
		}
	};
	/**
	 * Runs on the thread that created handler in onCreate, so the button text is changed outside
	 * the Timer thread.
	 */
	Runnable runnableUi=new Runnable(){
	    @Override
	    public void run() {
	      btn2.setText("去支付 (剩余" + hour+":"+minute+":"+million + ")");
	    }
	 };
}
