/*
 * Runs the phone-consultation screen for one session: it loads the lawyer's details and the
 * remaining call time and count, and the call button either dials, asks the user to wait, or
 * offers a renewal. Every server reply arrives in Response, which dispatches on the request path
 * to telInfo, renew or the call countdown. A Timer counts endTime down once per second and hands
 * the expiry to the main-thread handler, which marks the service ended. endTimeFlag, callphoneflag
 * and endTime are shared between these paths and decide what a click on the call button does.
 * Renewal, payment, complaint and reward screens return through onActivityResult, which posts
 * follow-up requests.
 */
package com.eltalia.Ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Complaintactivity;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Lawyer.Info.EvaluateDialog4;
import com.eltalia.Ui.Lawyer.Info.OrderInfo;
import com.eltalia.Ui.Lawyer.Info.ProblemInfo;
import com.eltalia.Ui.Lawyer.LawyerListActivity;
import com.eltalia.Ui.Main.common.LaywerDialog2;
import com.eltalia.Ui.Lawyer.RewardActivity;
import com.eltalia.Ui.Lawyer.TimerTextUtil;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.eltalia.Utils.View.OLGridView.OnlineGridViewAdapter;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.netty.NettyConnectionClient;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelingActivity extends JsonActivity implements View.OnClickListener {
	private String sessionId;
	private String status;
	private String count;
	private String lawyerId;
	private String seviceLeftTime;
	private String seviceAllTime;
	private CircleImageView profile_image;
	private TextView call_time, call_jianjie, call_tv1, call_tv2, call_tv3;
	private Button tv_call;
	/**
	 * Static reference to the live screen; onCreate sets it and onDestroy clears it only if it
	 * still points to this instance.
	 */
	public static TelingActivity instance = null;
	private String lawyerName;
	private OnlineGridView call_gv;
	private OnlineGridViewAdapter adapter;
	private boolean phonestatus;
	private String userTel;
	private String callTimeSum;
	private String lawerId;
	private String pic;
	private CustomDialog cdialog;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts on COMPLAN_MORE and PAY
	 * only.
	 */
	private static final int PAY = 123;
	private String orderId;
	private boolean timeflag = true;
	private boolean dialogflag;
	/**
	 * True while no service time is known to be running; the timer task clears it on its first
	 * tick with time left, and the handler sets it again at expiry.
	 */
	private boolean endTimeFlag = true;// 计时结束标志
	private String endDate;
	private int endTime;
	private final int REWARD = 2;// 跳转红包鼓励
	private boolean isXuFei;// 是否点击的续费
	private final int XUFEI_CODE = 3;// 跳转续费code
	private static final int COMPLAN_MORE = 4;// 投诉律师
	private final String COMPLAINTSLAWYER = "/lawyerBasic/app/complaintsLawyer.shtml";// 投诉律师
	private RelativeLayout call_rl1_v;

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// The progress dialog shown after a payment is closed on any reply, whether it succeeded
		// or failed.
		if (cdialog != null) {
			cdialog.cancel();
		}
		// A code of "1" means success; any other code only shows the server message.
		if (code.equals("1")) {
			switch (url) {
			case LAYURL:
				telInfo(obj);
				break;
			case CALLTEL:
				// A successful dial request starts a 60000 ms countdown on the call button.
				SetCallphoneText(60000);
				break;
			case RELAWYER:
				renew(obj);
				break;
			case COMPLAINTSLAWYER:
				Toast.makeText(this, "感谢您的评价！", Toast.LENGTH_SHORT).show();
				break;
			case nettyurl:
				if (code.equals("1")) {
					result = new HashMap<>();
					result = (HashMap) obj;
					Log.i("nettyurl", "     " + result.toString());
					String aucode = String.valueOf(result.get("code"));
					String host = String.valueOf(result.get("host"));
					String _port = String.valueOf(result.get("port"));
					// The port stays 0 when the reply carries no valid port string.
					int port = 0;
					if (StringUtils.isValid(_port)) {
						port = Integer.valueOf(_port);
					}
					NettyConnectionClient.initnett(aucode, this, host, port);

				}
				break;
			case PAY_CHAT_URL:
				// The order-end reply reopens this screen for the returned session with
				// isInService set, then closes the current one so only the new instance stays.
				HashMap<String, Object> mapurl = (HashMap<String, Object>) obj;
				Intent intenturl = new Intent(this, TelingActivity.class);
				intenturl.putExtra("SessionId", "" + mapurl.get("sessionId"));
				intenturl.putExtra("isInService", true);
				startActivity(intenturl);
				finish();
				break;

			default:
				break;
			}
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 是否触发了重拨功能 */
	private boolean callphoneflag;
	/**
	 * Holds the last connection reply; it is replaced on every such reply.
	 */
	Map result;
	private static final String nettyurl = "/login/localMsg.shtml";
	private static final String CALLTEL = "/lawyerBasic/app/callTel.shtml";
	private static final String LAYURL = "/lawyerBasic/app/telInfo.shtml";
	private static final String RELAWYER = "/lawyerBasic/app/renew.shtml";
	private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";

	public void onDestroy() {
		super.onDestroy();
		// Only the instance that owns the static reference clears it, so a newer instance is not
		// cleared by an older one being destroyed.
		if (instance == this) {
			instance = null;
		}
		// Stops the countdown timer, the button countdown and the polling runnable so none of them
		// touch views after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (timerTextUtil != null) {
			timerTextUtil.cancel();
		}
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Reads the session and display extras that initview and telInfo later depend on; status
		// and count may be absent and are then null.
		sessionId = intent.getStringExtra("SessionId");
		status = intent.getStringExtra("status");
		count = intent.getStringExtra("count");
		lawyerName = intent.getStringExtra("lawyerName");
	}

	@Override
	protected void preparetoCreate() {
		super.preparetoCreate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teling);
		ExitUtil.getInstance().addActivity(this);
		cdialog = new CustomDialog(this, false);
		// Published before initview so the static reference is set while the first request is
		// still in flight.
		instance = this;
		initview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call:
			tvCallOnClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the evaluation dialog up front when status is not "1" and count is below 1, then
	 * requests the session details.
	 */
	private void initview() {
		if (status != null) {
			if (!status.equals("1")) {
				if (count != null) {
					// Throws NumberFormatException if count is not a number.
					if (Integer.parseInt(count) < 1) {
						lawyerName = getIntent().getStringExtra("lawyerName");
						showdialog();
					}
				}
			}
		}
		Car car = new Car();
		car.sessionId = sessionId;
		getJsonUtil().PostJson(this, LAYURL, car);
		tv_call = (Button) findViewById(R.id.tv_call);
		// The call button stays disabled until telInfo fills in the session data it needs.
		tv_call.setEnabled(false);
		tv_call.setOnClickListener(this);
		call_tv2 = (TextView) findViewById(R.id.call_tv2);
		call_tv1 = (TextView) findViewById(R.id.call_tv1);
		profile_image = (CircleImageView) findViewById(R.id.profile_image);
		call_tv3 = (TextView) findViewById(R.id.call_tv3);
		call_rl1_v = (RelativeLayout) findViewById(R.id.call_rl1_v);
		call_gv = (OnlineGridView) findViewById(R.id.call_gv);
		call_jianjie = (TextView) findViewById(R.id.call_jianjie);
		call_time = (TextView) findViewById(R.id.call_time);
		Log.i("isInService", "         "
				+ getIntent().getBooleanExtra("isInService", false));
		// For a session reopened after payment, the title back button opens the lawyer list
		// instead of only closing this screen.
		if (getIntent().getBooleanExtra("isInService", false)) {
			getTitleBack().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(TelingActivity.this,
							LawyerListActivity.class));
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (getIntent().getBooleanExtra("isInService", false)) {
			getTitleBack().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(TelingActivity.this,
							LawyerListActivity.class));
					finish();
				}
			});
		}

	}

	/**
	 * Builds the evaluation dialog: the positive button opens the complaint screen, the negative
	 * button opens the reward screen, and the close button only dismisses it.
	 */
	private void showdialog() {
		EvaluateDialog4.Builder builder = new EvaluateDialog4.Builder(this);
		builder.setPositiveButton("没有解决",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 投诉律师
						complaint();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("红包鼓励",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 跳转红包鼓励
						Reward();
						dialog.dismiss();
					}
				});
		builder.setclose(new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage(lawyerName + "解决了您的问题吗？\n如果解决了给他一个鼓励吧!");
		builder.create().show();

	}

	/**
	 * 投诉律师
	 * */
	private void complaint() {
		Intent intent = new Intent(this, Complaintactivity.class);
		intent.putExtra("lawyername", lawyerName);
		// The chosen complaint reason comes back to onActivityResult under COMPLAN_MORE.
		startActivityForResult(intent, COMPLAN_MORE);
	}

	/**
	 * 跳转红包鼓励
	 * */
	protected void Reward() {
		Intent intnet = new Intent(this, RewardActivity.class);
		intnet.putExtra("sessionid", sessionId);
		intnet.putExtra("lawerid", lawerId);
		intnet.putExtra("lawerpic", pic);
		intnet.putExtra("username", lawyerName);
		intnet.putExtra("sessiontype", "2");
		startActivityForResult(intnet, REWARD);

	}

	/**
	 * Copies the session reply into fields and views, starts the end-of-service countdown once,
	 * and chooses the button state from isFirstTel, status and the remaining time and count.
	 */
	private void telInfo(Object obj) {
		HashMap<String, Object> map = (HashMap<String, Object>) obj;
		seviceLeftTime = String.valueOf(map.get("seviceLeftTime"));
		seviceAllTime = String.valueOf(map.get("seviceAllTime"));
		// Cast without a check; a non-String value here throws ClassCastException.
		lawyerId = (String) map.get("lawyerId");
		lawerId = lawyerId;
		pic = (String) map.get("lawyerPic");
		tv_call.setEnabled(true);
		lawyerName = String.valueOf(map.get("lawyerNickName"));
		Log.i("lawyerName", "     " + lawyerName);
		getTitleText().setText(lawyerName);
		call_tv1.setText(lawyerName);
		callTimeSum = "" + map.get("callTimeSum");
		userTel = String.valueOf(map.get("userTel"));
		Picasso.with(this)
				.load("http://img.example:8888/" + map.get("lawyerPic"))
				.into(profile_image);
		if (map.get("isValid") != null
				&& map.get("isValid").equals("1")) {
			call_rl1_v.setVisibility(View.VISIBLE);
		} else {
			call_rl1_v.setVisibility(View.GONE);
		}
		String isFirstTel = String.valueOf(map.get("isFirstTel"));
		String _endDate = String.valueOf(map.get("endDate"));
		// A missing or empty endDate becomes "0", which later counts as an ended service.
		if (map.get("endDate") == null || "".equals(_endDate)) {
			_endDate = "0";
		}
		endDate = _endDate;
		call_tv2.setText("执业：" + map.get("workYear"));
		call_tv3.setText("律所：" + map.get("lawOffice"));
		if (adapter == null) {
			adapter = new OnlineGridViewAdapter(this,
					(ArrayList) map.get("profession"));
			call_gv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		call_jianjie.setText("" + map.get("brief"));
		// timeflag lets the timer task be scheduled only once, because a TimerTask that has
		// already been scheduled cannot be scheduled again; later replies leave the running
		// countdown alone.
		if (endDate != null && timeflag) {
			timeflag = false;
			if (!"0".equals(endDate)) {
				endTimeFlag = true;
				// endDate is a tick count: the task lowers endTime by one each second, so "90"
				// ends the service after about 90 seconds.
				endTime = Integer.parseInt(endDate);
				timer.schedule(task, 0, 1000);
			}
		}
		// isFirstTel 1 首次拨号进入 0 非首次拨号
		if ("0".equals(isFirstTel) && !seviceLeftTime.equals("0")
				&& !callTimeSum.equals("0") && endTime != 0) {
			callphoneflag = false;
			SetCallphoneText("意外中断再次拨号(" + seviceLeftTime + "/"
					+ seviceAllTime + ")");

		}
		// On the first dial with time remaining, the dial request is sent at once without waiting
		// for a click.
		if ("1".equals(isFirstTel) && !seviceLeftTime.equals("0")
				&& !callTimeSum.equals("0") && endTime != 0) {
			// 首次拨号
			callphone();
			phonestatus = true;

		}
		// A status of "0" always shows the ended text; any other status, or none, shows it only
		// when count, call time or end date has run out.
		if (status != null) {
			if (!status.equals("0")) {
				if (seviceLeftTime.equals("0") || callTimeSum.equals("0")
						|| "0".equals(endDate)) {
					SetCallphoneText("本次服务已结束，继续咨询点击续费！");
					if (dialogflag) {
						dialogflag = false;
						showdialog();
					}
				}
			} else {
				// status 0 后台 1进入。
				SetCallphoneText("本次服务已结束，继续咨询点击续费！");

			}
		} else {
			if (seviceLeftTime.equals("0") || callTimeSum.equals("0")
					|| "0".equals(endDate)) {
				SetCallphoneText("本次服务已结束，继续咨询点击续费！");
				if (dialogflag) {
					dialogflag = false;
					showdialog();
				}
			}
		}
		try {
			// Formats the total in seconds as minutes:seconds, padding seconds below 10, so 125
			// shows "2:05".
			int second = Integer.parseInt(callTimeSum);
			int minutes = (second / 60);
			int millions = (second % 60);
			if (millions < 10) {
				call_time.setText(minutes + ":0" + millions);
			} else {
				call_time.setText(minutes + ":" + millions);
			}
		} catch (NumberFormatException e) {
			// A total that is not a number, such as "null", is shown as it is with a seconds
			// suffix.
			call_time.setText(callTimeSum + "秒");
			e.printStackTrace();
		} finally {
			// The button is enabled in every case, even when parsing fails.
			tv_call.setEnabled(true);
		}
	}

	/**
	 * 续费提示：点去续费则标记续费并请求续费接口，点不用了则关闭对话框
	 */
	private void xufei() {
		// Marks the renewal prompt as shown; isXuFei is set only when the user actually chooses to
		// renew.
		phonestatus = false;
		LaywerDialog2.Builder builder = new LaywerDialog2.Builder(this);
		builder.setPositiveButton("去续费", false,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 跳转续费
						OrderInfo info = new OrderInfo();
						isXuFei = true;
						info.sessionID = sessionId;
						info.type = "2";// 电话咨询 续费
						info.userTel = userTel;

						// The renewal reply is handled in renew through Response.
						getJsonUtil().PostJson(TelingActivity.this, RELAWYER,
								info);

						dialog.dismiss();
					}
				});
		builder.setTitle("小芯芯提示");
		builder.setNegativeButton("不用了",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// An empty call count while an end date still exists gives the "calls used up" text; every
		// other case gives the "call time used up" text.
		if (seviceLeftTime.equals("0") && !"0".equals(endDate)) {

			builder.setMessage("您的接听次数已用完！如需继续服务请续费");
		} else {
			builder.setMessage("您的通话时长已用完！如需继续服务请续费。");
		}
		builder.create().show();

	}

	/**
	 * Logs an analytics event and asks the server to place the call; success starts the button
	 * countdown in Response.
	 */
	private void callphone() {
		MobclickAgent.onEvent(this, "lvshi_phonechat");
		 Map paraMap = new HashMap();
		paraMap.put("sessionId", sessionId);
		getJsonUtil().PostJson(this, CALLTEL, paraMap);
	}

	/**
	 * A reply that carries an orderId goes straight to payment, whose result ends the order in
	 * onActivityResult; any other reply opens the purchase screen filled from the reply.
	 */
	private void renew(Object obj) {
		HashMap<String, Object> map = (HashMap<String, Object>) obj;
		if (map.get("orderId") != null) {
			Intent payTntent = new Intent(this, PayActivity.class);
			payTntent.putExtra("money", "0.0");
			payTntent.putExtra("content", "" + map.get("content"));
			payTntent.putExtra("payType", "dhzx");
			payTntent.putExtra("orderID", (String) map.get("orderId"));
			orderId = (String) map.get("orderId");
			// Zero money together with vipFlag is sent for every renewal order paid here.
			payTntent.putExtra("vipFlag", true);
			startActivityForResult(payTntent, PAY);
		} else {
			Intent xufeiintent = new Intent(this, ConsultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dhzx_title", "" + map.get("dhzx_title"));
			bundle.putString("avaliableCardNum",
					"" + map.get("avaliableCardNum"));
			bundle.putString("orderType", "2");
			bundle.putString("dhzx_max_call_time",
					"" + map.get("dhzx_max_call_time"));
			bundle.putString("dhzx_ever_buy_time",
					"" + map.get("dhzx_ever_buy_time"));

			bundle.putString("dhzx_ever_min_cost",
					"" + map.get("dhzx_ever_min_cost"));
			bundle.putString("lawerId", "" + map.get("lawerId"));
			bundle.putBoolean("isXuFei", isXuFei);
			// Only the amounts of the coupons are passed on; coupons without a "yhqje" value are
			// skipped, and the list is left out entirely when the reply has no coupon entry.
			if (map.get("ticketArrayList") != null) {
				ArrayList<Map<String, String>> ticketArrayList = (ArrayList<Map<String, String>>) map
						.get("ticketArrayList");
				ArrayList<String> ticketMoneyList = new ArrayList<String>();
				if (ticketArrayList != null && ticketArrayList.size() != 0) {
					for (Map<String, String> ticket : ticketArrayList) {
						if (ticket.get("yhqje") != null) {
							ticketMoneyList.add(ticket.get("yhqje"));
						}
					}
				}
				bundle.putStringArrayList("ticketMoneyList", ticketMoneyList);
			}
			ProblemInfo info = new ProblemInfo();
			info.userId = ShareUtil.getString(this, "userid");
			info.matchID = (String) map.get("matchId");
			if (map.get("questionId") != null) {
				info.questionID = (String) map.get("questionId");
				bundle.putString("questionId", (String) map.get("questionId"));
			}
			bundle.putString("mobile", userTel);
			bundle.putString("username", "");
			bundle.putString("type", "2");
			bundle.putString("matchId", (String) map.get("matchId"));
			xufeiintent.putExtra("type", "2");
			xufeiintent.putExtra("bundle", bundle);
			startActivityForResult(xufeiintent, XUFEI_CODE);
		}
	}

	/**
	 * Timer thread that drives the end-of-service countdown; telInfo schedules it once at a
	 * one-second period.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// While time remains, each tick lowers endTime by one and marks the service as
			// running; once it reaches 0, each tick signals the handler, which cancels the timer.
			if (endTime > 0) {
				if (endTimeFlag) {
					endTimeFlag = false;
				}
				endTime--;
			} else {
				if (endTime <= 0) {
					handler.sendEmptyMessage(66);
				}
			}
		}
	};

	/**
	 * 设置倒数时间文字
	 * */
	private void SetCallphoneText(String text) {
		if (timerTextUtil != null) {
			timerTextUtil.cancel();
		}
		tv_call.setText(text);
	}

	/**
	 * Runs on the main thread so the timer's expiry signal can update the button and show dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 66) {
				if (timer != null) {
					// Checks endTime again, so a signal that arrives after time was added through
					// a new reply does nothing.
					if (endTime <= 0) {
						timer.cancel();
						endTimeFlag = true;
						SetCallphoneText("本次服务已结束，继续咨询点击续费！");
						if (dialogflag) {
							dialogflag = false;
							showdialog();
						}
					}
				}
			}

		}
	};
	TimerTextUtil timerTextUtil;

	/**
	 * Decides the button action: an ended service offers renewal, a pending dial shows a wait
	 * message, and otherwise a call is placed only when call time and count are both above zero,
	 * plus status "1" when a status was given.
	 */
	private void tvCallOnClick() {
		phonestatus = true;
		try {
			// 如果服务时间到了 提示续费
			if (endTimeFlag) {
				xufei();
			} else {
				if (callphoneflag) {
					Toast.makeText(this, "正在准备接听请稍候", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (status != null) {
						if (Integer.parseInt(callTimeSum) > 0
								&& Integer.parseInt(seviceLeftTime) > 0
								&& status.equals("1")) {
							callphone();
						} else {
							xufei();
						}
					} else {
						if (Integer.parseInt(callTimeSum) > 0
								&& Integer.parseInt(seviceLeftTime) > 0) {
							// 还有剩余通话时长和次数时拨打电话
							callphone();
						} else {
							 xufei();
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Starts a countdown of time milliseconds on the call button, ticking each second, and starts
	 * polling its text; callphoneflag is passed to the countdown before being set.
	 */
	private void SetCallphoneText(int time) {
		timerTextUtil = new TimerTextUtil(this, time, 1000, tv_call,
				callphoneflag);
		timerTextUtil.start();
		handler.postDelayed(runnable, 1000);
		callphoneflag = true;
	}

	/**
	 * Polls the call button each second by joining every digit in its text, so text containing 1
	 * and 5 gives "15"; when the result is exactly "0", the session details are requested again to
	 * refresh the button.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String djsTime = "";
			CharSequence text = tv_call.getText();
			String regEx = "[0-9]";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				djsTime = djsTime + matcher.group();
			}
			if (djsTime != null) {
				if (djsTime.equals("0")) {
					Car car = new Car();
					car.sessionId = sessionId;
					getJsonUtil().PostJson(TelingActivity.this, LAYURL, car,
							tv_call);
					handler.removeCallbacks(this);
				}
			}

			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Receives broadcasts and fetches the notification service lazily on the first one.
	 */
	private class NotifyCationReceiver extends BroadcastReceiver {

		private NotificationManager nm;

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.i("NotificationManager", " 电话挂断，收到通知了！！  ");

			if (nm == null) {
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

			}
			intent.getExtras();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On a confirmed complaint, posts the reason returned under the "type" extra with the
		// lawyer, user and session.
		case COMPLAN_MORE:// 投诉律师
			if (resultCode == RESULT_OK) {
				OrderInfo info = new OrderInfo();
				info.lawerId = lawerId;
				info.userId = ShareUtil.getString(this, "userid");
				info.contents = data.getStringExtra("type");
				info.sessionId = sessionId;
				getJsonUtil().PostJson(this, COMPLAINTSLAWYER, info);
			}
			break;
		// After a successful payment, ends the order for this user; the progress dialog stays
		// until Response cancels it.
		case PAY:
			if (resultCode == RESULT_OK) {
				Car car = new Car();
				car.type = "2";
				car.userId = ShareUtil.getString(this, "userid");
				car.orderId = orderId;
				getJsonUtil().PostJson(this, PAY_CHAT_URL, car);
				cdialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is started and ended in pairs in onResume and onPause so analytics can
		// measure time on screen.
		MobclickAgent.onPageStart("DialToLawyerViewController");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DialToLawyerViewController");
		MobclickAgent.onPause(this);
	}
}
