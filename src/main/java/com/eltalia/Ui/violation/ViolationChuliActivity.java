/*
 * Shows the items passed in the "checkList" extra with their summed wfjfs (kfs) and fkje (fks),
 * lets the user lower the remaining sjyj amount with one of three mutually exclusive options, then
 * submits the items with an optional card number. Two requests fired in queryInfo return JSON to
 * the shared handler, which enables cztJf (1000 per unit in changeCount) and ydJf (100 per unit in
 * changeMobileCount and the text watcher). The pay button builds a VChuli and sends it through
 * violationLogic.WfChuli or mobileIntegralLogic.WfChuliJf. The WF_CHULI reply then either shows
 * the completion dialog or starts UPPayAssistEx, whose result comes back through onActivityResult.
 * The TextViews syCount, jfjs, sjyj, currentJf and tvYdjf hold the working counters and are parsed
 * back with Integer.parseInt, so they must hold plain digits whenever they are read.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.mobileintegral.data.QueryData;
import com.eltalia.logic.bean.mobileintegral.data.QueryInfo;
import com.eltalia.logic.bean.violation.VChuli;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.data.VChuliData;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.logic.shoppingmall.ToastUtil;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.RequestDialog.RequestDialogListener;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationChuliActivity extends Activity implements OnClickListener, OnCheckedChangeListener {
	/**
	 * Obtained lazily on the first touch in dispatchTouchEvent, and recycled and nulled on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * tvReduce and tvAdd get click listeners only once cztCredits of at least 1000 arrive, so the
	 * steppers do nothing before that.
	 */
	private TextView tvTip, tvCarLicense, tvCarNumber, tvKfs, tvFks, tvReduce, tvAdd, currentJf, jfjs;
	private ImageView yhq,tips;
	private EditText kaNumber,ydCount;
	private Button btnPay;
	private TextView syCount,textGreen;

	/**
	 * Both totals are summed once in initViews and never change afterwards; fks is the baseline
	 * that every reset writes back into sjyj.
	 */
	private int kfs = 0;
	private int fks = 0;
	/**
	 * Parsed from cztCredits in the handler and 0 until that reply arrives; it is the ceiling that
	 * changeCount checks against.
	 */
	private int currJf;
	/**
	 * Parsed from ydCredits; changeMobileCount uses it as the ceiling, and unchecking ydJf
	 * restores tvYdjf from it.
	 */
	private int currYdjf;
	/**
	 * Raw credit string that the text watcher parses on every user edit; it stays null until
	 * message 211110 supplies it.
	 */
	private String ydCredits;
	/**
	 * Holds "jszh" and "username" read from the user_info preferences; username goes into every
	 * VChuli this class builds.
	 */
	private Map<String, String> map;
	private View layout_yhq;
	private VChuliData chuliData;
	private CustomDialog customDialog;
	private CheckBox yhq_check;
	private CheckBox cztJf;
	private CheckBox ydJf;
	private List<VDetail> checkList;
	/**
	 * Rebuilt from checkList before each submission and forwarded to ViolationMyInfoActivity once
	 * the process succeeds.
	 */
	private List<VChuli> dzjcxhList;
	private View layout_jf_dh, layout_jf_tip, czt_jfsy, ydsy, button_layout, layout_ydjf_dh, yd_jf_layout;

	private TextView ydAdd, ydReduce, tvYdjf, tvYdyhq;

	/**
	 * Registered for the "COUPON" action in onCreate and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	private TicketIdReceiver receiver;
	/**
	 * Set only from the request-233 result, together with yhqCount; the yhq branch of the pay
	 * button uses it only when both are non-null.
	 */
	private String ticketId;

	private TextView sjyj;
	/**
	 * Static, so it survives across instances of this activity in the same process. It flips on
	 * each successful request-234 result and flips back after the credits are queried again.
	 */
	private static boolean CONVERTFLAG = false;
	/**
	 * Null means no ticket has been chosen, and onResume then disables the yhq image.
	 */
	private String yhqCount = null;

	/**
	 * Set to false by changeMobileCount while it writes ydCount itself, so afterTextChanged skips
	 * its clamping for those writes.
	 */
	private boolean textChange = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Constants.HandlerMsgId.WF_CHULI) {

				// Reply to the submission; a code of "1" is success, and any other code shows the
				// server message.
				chuliData = violationLogic.gson.fromJson(msg.obj.toString(), VChuliData.class);
				if (chuliData.code.equals("1")) {
					// A totleFk extra of 0 means there is nothing to pay, so success goes straight
					// to the completion dialog; otherwise the unionpaytn value is handed to pay.
					if (getIntent().getIntExtra("totleFk", 0) == 0) {
						String message = getString(R.string.pay_message);
						RequestDialog.show(ViolationChuliActivity.this, message, null, null, new RequestDialogListener() {
							@Override
							public void accept(boolean accept) {
								if (accept) {
									Intent intent = new Intent(ViolationChuliActivity.this, ViolationMyInfoActivity.class);
									intent.putExtra("carNumber", getIntent().getStringExtra("carNumber"));
									intent.putExtra("hpzl", getIntent().getStringExtra("hpzl"));
									intent.putExtra("dzjcxhList", (Serializable) dzjcxhList);
									startActivity(intent);
								}
							}
						});
						// Hides the dialog's cancel view after show, leaving only the accept
						// choice.
						RequestDialog.cancel.setVisibility(View.GONE);
					} else {
						pay(chuliData.result.unionpaytn);
					}
				} else {

					Toast.makeText(ViolationChuliActivity.this, chuliData.message, Toast.LENGTH_LONG).show();
					// Re-enables the two credit checkboxes that clickEnable disabled before
					// sending.
					clickAble();
				}
				if (customDialog != null)
					customDialog.dismiss();
				// The cached chuli_weizhang entry is cleared after every reply, success or
				// failure.
				cleanChuliWeizhang();
			} else if (msg.what == 211110) {

				// Reply carrying ydCredits. When the value is present, the yd layouts become
				// visible and ydJf is enabled only for 100 or more, matching the 100-per-unit
				// step. For example, "250" enables it and "80" disables it.
				Log.i("violation", msg.obj.toString());
				QueryData queryData = mobileIntegralLogic.gson.fromJson(msg.obj.toString(), QueryData.class);
				if (queryData.code.equals("1")) {
					if (queryData.result != null && !"".equals(queryData.result)) {
						if (queryData.result.ydCredits != null) {
							yd_jf_layout.setVisibility(View.VISIBLE);
							layout_ydjf_dh.setVisibility(View.VISIBLE);
							// Integer.parseInt throws NumberFormatException if ydCredits is not a
							// plain integer.
							currYdjf = Integer.parseInt(queryData.result.ydCredits);
							ydCredits = queryData.result.ydCredits;
							tvYdjf.setText(ydCredits);
							if (Integer.parseInt(ydCredits.toString()) >= 100) {
								ydJf.setEnabled(true);
							} else {
								ydJf.setEnabled(false);
							}
						}

					}
				}else{
					Toast.makeText(ViolationChuliActivity.this, queryData.message, Toast.LENGTH_LONG).show();
					
				}
				if (customDialog != null)
					customDialog.dismiss();
			} else if (msg.what == Constants.HandlerMsgId.MSG_GET_CZT_AND_TICKET_INFO) {

				// Reply carrying ticket and cztCredits data; both views are filled from the same
				// QueryData.
				Log.i("violation", msg.obj.toString());
				QueryData queryData = mobileIntegralLogic.gson.fromJson(msg.obj.toString(), QueryData.class);
				if (queryData.code.equals("1")) {
					// A non-empty ticket list shows the yhq image and routes layout_yhq clicks to
					// onClick; before this, tapping that layout does nothing here.
					if (queryData.result.ydTicketList != null && !queryData.result.ydTicketList.isEmpty()) {
						yhq.setVisibility(View.VISIBLE);
						yhq_check.setVisibility(View.GONE);
						layout_yhq.setOnClickListener(ViolationChuliActivity.this);
						tvYdyhq.setText(queryData.result.ydTicketList.size() + "张可用");
						tvYdyhq.setTextColor(Color.rgb(5, 177, 15));

					}
					if (queryData.result.cztCredits != null) {
						currJf = Integer.parseInt(queryData.result.cztCredits);
						currentJf.setText(queryData.result.cztCredits);
						// With 1000 or more the steppers get listeners. For example, 2500 allows
						// at most two units in changeCount, because each unit needs 1000.
						if (currJf >= 1000) {
							cztJf.setEnabled(true);
							tvReduce.setOnClickListener(ViolationChuliActivity.this);
							tvAdd.setOnClickListener(ViolationChuliActivity.this);
						} else {
							cztJf.setEnabled(false);
						}

					}

				}
				if (customDialog != null)
					customDialog.dismiss();
			}

		}
	};

	/**
	 * Field initializers run in textual order, so handler is already assigned when these two are
	 * built; moving them above handler would pass null.
	 */
	private ViolationLogic violationLogic = new ViolationLogic(handler);
	private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(handler);

	// 清空存在缓存中的处理违章json
	private void cleanChuliWeizhang() {
		// Writes an empty string rather than removing the key, and commit saves it synchronously.
		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("chuli_weizhang", "");
		editor.commit();
	}

	/**
	 * Starts UPPayAssistEx with the transaction number and the mode string "00"; its outcome
	 * returns through onActivityResult as the pay_result extra.
	 */
	private void pay(String unionpaysno) {
		String str = unionpaysno;
		UPPayAssistEx.startPayByJAR(ViolationChuliActivity.this, PayActivity.class, null, null, str, "00");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_chuli);

		// The views must exist before queryInfo, because its replies write into them.
		initViews();
		queryInfo();
		receiver = new TicketIdReceiver();
		IntentFilter filter = new IntentFilter("COUPON");
		registerReceiver(receiver, filter);
		ExitUtil.getInstance().addActivity(this);
	}

	private void initViews() {

		layout_jf_dh = findViewById(R.id.layout_jf_dh);
		layout_jf_tip = findViewById(R.id.layout_jf_tip);
		layout_yhq = findViewById(R.id.layout_yhq);
		layout_ydjf_dh = findViewById(R.id.layout_ydjf_dh);
		yd_jf_layout = findViewById(R.id.yd_jf_layout);
		czt_jfsy = findViewById(R.id.czt_jfsy);
		ydsy = findViewById(R.id.ydsy);
		button_layout = findViewById(R.id.button_layout);
		yhq = (ImageView) findViewById(R.id.yhq_press);

		// 添加复选框的监听事件
		yhq_check =(CheckBox) findViewById(R.id.yhq_check);
		cztJf = (CheckBox) findViewById(R.id.cztjf_check);
		ydJf = (CheckBox) findViewById(R.id.ydjf_check);
		yhq_check.setOnCheckedChangeListener(this);
		cztJf.setOnCheckedChangeListener(this);
		ydJf.setOnCheckedChangeListener(this);

		ydAdd = (TextView) findViewById(R.id.yd_add);
		ydReduce = (TextView) findViewById(R.id.yd_reduce);
		ydCount = (EditText) findViewById(R.id.tv_m_count);
		ydCount.addTextChangedListener(textWatcher);
		tips = (ImageView) findViewById(R.id.tips);
		ydAdd.setOnClickListener(this);
		ydReduce.setOnClickListener(this);
		tips.setOnClickListener(this);
		tvYdjf = (TextView) findViewById(R.id.yd_jf);
		tvYdyhq = (TextView) findViewById(R.id.czt_ydyhq);

		// The map is replaced by whatever getDataMapByLocal returns; later code reads only the
		// "jszh" and "username" keys.
		map = new HashMap<String, String>();
		map.put("jszh", "");
		map.put("username", "");
		map = violationLogic.getDataMapByLocal(getSharedPreferences("user_info", MODE_PRIVATE), map);
		// The "checkList" extra must be present, since the summing loop below calls size() on it.
		checkList = (List<VDetail>) getIntent().getSerializableExtra("checkList");

		TitleView title = (TitleView) findViewById(R.id.title_view);
		title.textTitle.setText(R.string.title_wfcfzfqr);
		tvTip = (TextView) findViewById(R.id.tip);
		tvCarLicense = (TextView) findViewById(R.id.car_license);
		tvCarNumber = (TextView) findViewById(R.id.car_num);
		tvKfs = (TextView) findViewById(R.id.kfs);
		tvFks = (TextView) findViewById(R.id.fks);
		btnPay = (Button) findViewById(R.id.pay);
		kaNumber = (EditText) findViewById(R.id.ka_number);
		textGreen = (TextView) findViewById(R.id.text_green);
		
		textGreen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Example: two items with wfjfs 3 and 6 and fkje 200 and 100 give kfs 9 and fks 300.
		for (int i = 0; i < checkList.size(); i++) {
			kfs += checkList.get(i).wfjfs;
			fks += checkList.get(i).fkje;
		}

		tvTip.setText(checkList.size() + getString(R.string.count_2));
		tvCarLicense.setText(map.get("jszh"));
		tvCarNumber.setText(getIntent().getStringExtra("carNumber"));
		tvKfs.setText(String.valueOf(kfs) + "分");
		tvFks.setText(String.valueOf(fks) + "元");
		btnPay.setOnClickListener(this);
		// When fks is 0, the card field and button_layout are hidden, because nothing is left to
		// pay.
		if (fks == 0) {
			kaNumber.setVisibility(View.GONE);
			button_layout.setVisibility(View.GONE);
		} else {

			layout_jf_dh.setVisibility(View.VISIBLE);
			kaNumber.setVisibility(View.VISIBLE);
			layout_jf_tip.setVisibility(View.VISIBLE);
		}
		tvReduce = (TextView) findViewById(R.id.czt_reduce);
		tvAdd = (TextView) findViewById(R.id.czt_add);
		syCount = (TextView) findViewById(R.id.tv_jf_count);
		currentJf = (TextView) findViewById(R.id.tv_jf);
		jfjs = (TextView) findViewById(R.id.tv_jsjf);
		sjyj = (TextView) findViewById(R.id.tv_sjyj);
		// Starting state: no units used, so syCount and jfjs are 0 and sjyj equals fks.
		syCount.setText("0");
		jfjs.setText("0");
		sjyj.setText(String.valueOf(fks));
		if (currJf >= 1000) {
			tvReduce.setOnClickListener(this);
			tvAdd.setOnClickListener(this);
		}
		textGreen.setOnClickListener(this);
	}

	/**
	 * Builds a UserCommon from the stored username and mobile and fires both requests; their
	 * replies are handled asynchronously by handler. Unchecking ydJf calls it again after a
	 * conversion.
	 */
	private void queryInfo() {
		UserCommon userCommon = new UserCommon();
		userCommon.username = mobileIntegralLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		userCommon.phone = mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE)).mobile;

		Log.i("usercommon", userCommon.username + userCommon.phone);

		mobileIntegralLogic.getMoblieIntegralInfo(userCommon);
		mobileIntegralLogic.getCZTAndTicketsInfo(userCommon);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips:
			Intent intent = new Intent(ViolationChuliActivity.this, MobileIntegralRuleActivity.class);
			startActivity(intent);
			break;

		case R.id.pay:
			// Only input longer than 12 characters counts as a card number; anything shorter falls
			// to the no-card branch.
			if (kaNumber.getText().length() > 12) { // 此时一定输入了卡号

				// Counts the characters equal to the first one. For "1111111111111" the count j
				// reaches 13, equal to the length, so the number is rejected; any differing
				// character keeps j below the length.
				char[] str = kaNumber.getText().toString().toCharArray();
				//与首位相同的字符个数
				int j = 1;
				char m = (char) 0;
				for (char i = (char) 0; i < str.length; i++) {

					if (i == 0) {
						m = str[0];

					} else if (m == str[i]) {
						j++;
					}

				}
				// 卡号全部由同一字符组成时视为无效
				if (kaNumber.getText().length() == j) {

					Toast.makeText(ViolationChuliActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
					break;
				}

				// Disables both credit checkboxes while the request is pending; clickAble restores
				// them on failure, on a cancelled payment and in onResume.
				clickEnable();
				VChuli vChuli = new VChuli();
				vChuli.cardno = kaNumber.getText().toString();
				vChuli.username = map.get("username");

				// 列表信息
				List<VDetail> checkList = (List<VDetail>) getIntent().getSerializableExtra("checkList");
				dzjcxhList = new ArrayList<VChuli>();
				for (int i = 0; i < checkList.size(); i++) {
					VChuli data = new VChuli();
					data.dzjcxh = checkList.get(i).dzjcxh;
					dzjcxhList.add(data);
				}
				vChuli.dzjcxhList = dzjcxhList;
				// The branches are checked in this order: cztJf, then ydJf, then a checked
				// yhq_check with sjyj of at least 1, else a plain submission. onCheckedChanged
				// keeps at most one of the three checked.
				if (cztJf.isChecked()) {
					vChuli.deducttype = "cztjf";
					// deductamount is the unit count from syCount, not the credit total; each unit
					// stands for 1000 credits.
					vChuli.deductamount = syCount.getText().toString();
					mobileIntegralLogic.WfChuliJf(vChuli);
					customDialog = new CustomDialog(this, false);
					customDialog.setText(getString(R.string.deal_waiting)).show();
				} else if (ydJf.isChecked()) {

					// A count of zero written with up to five digits, or an empty field, counts as
					// no yd deduction and sends a plain WfChuli.
					if (ydCount.getText().toString().equals("0") || ydCount.getText().toString().equals("00") || ydCount.getText().toString().equals("000")
							|| ydCount.getText().toString().equals("0000") || ydCount.getText().toString().equals("00000") || ydCount.getText().toString() == null
							|| ydCount.getText().toString().equals("")) {
						violationLogic.WfChuli(vChuli);
						customDialog = new CustomDialog(this, false);
						customDialog.setText(getString(R.string.deal_waiting)).show();
						break;

					} else {
						// A non-zero count opens MobileIntegralConversionActivity instead of
						// submitting; a RESULT_OK for request 234 later flips CONVERTFLAG.
						Intent intent2 = new Intent(this, MobileIntegralConversionActivity.class);
						intent2.putExtra("count", ydCount.getText().toString());
						
						
						startActivityForResult(intent2, 234);

					}
				} else if (yhq_check.isChecked() && Integer.parseInt(sjyj.getText().toString()) >= 1) {

					// The ticket fields are filled only when a ticket was chosen; otherwise the
					// VChuli goes to WfChuliJf without a deduct type.
					if (ticketId != null && yhqCount != null && !ydJf.isChecked() && !cztJf.isChecked()) {
						vChuli.deducttype = "yddkq";
						vChuli.deductamount = yhqCount;
						vChuli.ticket_id = ticketId;
					}
					mobileIntegralLogic.WfChuliJf(vChuli);
					customDialog = new CustomDialog(this, false);
					customDialog.setText(getString(R.string.deal_waiting)).show();
				} else {
					violationLogic.WfChuli(vChuli);
					customDialog = new CustomDialog(this, false);
					customDialog.setText(getString(R.string.deal_waiting)).show();
				}

			} else {
				// 没有输入卡号
				clickEnable();
				// Without a card, submission is allowed only when the totleFk extra is 0 or
				// missing.
				if (getIntent().getIntExtra("totleFk", 0) > 0) {
					Toast.makeText(ViolationChuliActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();

					clickAble();
					break;
				}
				VChuli vChuli = new VChuli();
				vChuli.username = map.get("username");
				List<VDetail> checkList = (List<VDetail>) getIntent().getSerializableExtra("checkList");
				dzjcxhList = new ArrayList<VChuli>();
				for (int i = 0; i < checkList.size(); i++) {
					VChuli data = new VChuli();
					data.dzjcxh = checkList.get(i).dzjcxh;
					dzjcxhList.add(data);
				}
				vChuli.dzjcxhList = dzjcxhList;
				violationLogic.WfChuli(vChuli);
				customDialog = new CustomDialog(this, false);
				customDialog.setText(getString(R.string.deal_waiting)).show();
			}
			break;
		case R.id.text_green:
			startActivity(new Intent(ViolationChuliActivity.this, ViolationChuliTipActivity.class));
			break;
		case R.id.layout_yhq:
			// When a credit checkbox is already checked, PromptActivity opens instead of the
			// chooser, so a ticket cannot be combined with credits.
			if (cztJf.isChecked() || ydJf.isChecked()) {
				
			
				Intent intent1 = new Intent(this, PromptActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(this, ViolationChooseCouponActivity.class);
				// The result of request 233 is handled in onActivityResult.
				startActivityForResult(intent1, 233);
			}
			break;
		case R.id.czt_reduce:
			this.changeCount(0);
			break;
		case R.id.czt_add:
			this.changeCount(1);
			break;
		case R.id.yd_reduce:
			this.changeMobileCount(0);
			break;
		case R.id.yd_add:
			// An sjyj of 1 blocks a further yd unit, so the remaining amount never drops below 1
			// through this button.
			if (Integer.parseInt(sjyj.getText().toString()) == 1) {
				ToastUtil.show(ViolationChuliActivity.this, "您已达到积分使用上限");
			} else {
				this.changeMobileCount(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * op 0 removes one unit and any other value adds one. Each unit moves syCount and jfjs by 1,
	 * sjyj by 1 and currentJf by 1000. Example: with currJf 2500, adding gives counts 1 and 2,
	 * because 2500-0 and 2500-1000 are both at least 1000. A third add finds 2500-2000=500 and
	 * shows the shortage toast.
	 */
	private void changeCount(int op) {
		if (op == 0) {
			int oldCount = Integer.parseInt(syCount.getText().toString());
			if (oldCount > 0) {

				syCount.setText(String.valueOf(oldCount - 1));

				jfjs.setText(oldCount - 1 > 0 ? oldCount - 1 + "" : oldCount - 1 + "");

				int oldFk = Integer.parseInt(sjyj.getText().toString());
				sjyj.setText(String.valueOf(oldFk + 1));
				// 显示当前积分
				currentJf.setText(String.valueOf(Integer.parseInt(currentJf.getText().toString()) + 1000));
			}
		} else {
			int count = Integer.parseInt(syCount.getText().toString());
			// An increment is refused once sjyj is 1 or less, so at least 1 always remains.
			if (Integer.parseInt(sjyj.getText().toString()) <= 1) {
				Toast.makeText(this, "您已达到积分使用上限", Toast.LENGTH_SHORT).show();
			} else if (currJf - count * 1000 >= 1000) {
				int oldCount = Integer.parseInt(syCount.getText().toString());
				syCount.setText(String.valueOf(oldCount + 1));
				jfjs.setText(String.valueOf(oldCount + 1));
				int oldFk = Integer.parseInt(sjyj.getText().toString());
				sjyj.setText(String.valueOf(oldFk - 1));
				// 显示当前积分
				currentJf.setText(String.valueOf(Integer.parseInt(currentJf.getText().toString()) - 1000));
			} else {
				Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same stepping as changeCount, but 100 per unit against currYdjf, with the counter in the
	 * editable ydCount. textChange is cleared for the whole method so the watcher ignores these
	 * writes. Example: with currYdjf 250, counts go 0 to 1 to 2, then 250-200=50 stops further
	 * adds.
	 */
	private void changeMobileCount(int op) {

		textChange = false;
		if (op == 0) {
			// An empty field is normalised to "0" first so the parseInt below does not throw.
			if (ydCount.getText().toString() == null || ydCount.getText().toString().equals("")) {
				ydCount.setText("0");
			}
			int oldCount = Integer.parseInt(ydCount.getText().toString());
			if (oldCount > 0) {

				ydCount.setText(String.valueOf(oldCount - 1));

				jfjs.setText(oldCount - 1 > 0 ? oldCount - 1 + "" : oldCount - 1 + "");

				int oldFk = Integer.parseInt(sjyj.getText().toString());
				sjyj.setText(String.valueOf(oldFk + 1));
				// 显示当前积分
				tvYdjf.setText(String.valueOf(Integer.parseInt(tvYdjf.getText().toString()) + 100));
			}
		} else {
			
			
			if (ydCount.getText().toString() == null || ydCount.getText().toString().equals("")) {
				ydCount.setText("0");
			}
			// Unlike changeCount, the sjyj limit is not checked here; the yd_add click checks it
			// before calling.
			int count = Integer.parseInt(ydCount.getText().toString());

			if (currYdjf - count * 100 >= 100) {
				int oldCount = Integer.parseInt(ydCount.getText().toString());
				ydCount.setText(String.valueOf(oldCount + 1));
				jfjs.setText(String.valueOf(oldCount + 1));
				int oldFk = Integer.parseInt(sjyj.getText().toString());
				sjyj.setText(String.valueOf(oldFk - 1));
				// 显示当前积分
				tvYdjf.setText(String.valueOf(Integer.parseInt(tvYdjf.getText().toString()) - 100));
			} else {
				Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
			}
		}
		// Moves the cursor to the end after the programmatic text change.
		ydCount.setSelection(ydCount.getText().toString().length());
		textChange = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("requestCode", requestCode + "");
		// Any result without data is ignored entirely, including for requests 233 and 234.
		if (data == null) {
			return;
		}
		// A chosen ticket replaces the displayed deduction. Example: fks 300 and a ticket_count of
		// "50" give sjyj 250 and jfjs 50. Integer.valueOf throws if ticket_count is not numeric.
		if (requestCode == 233 && resultCode == Activity.RESULT_OK) {

			yhq_check.setVisibility(View.VISIBLE);
			yhq_check.setChecked(true);
			yhq.setVisibility(View.GONE);
			ticketId = data.getExtras().getString("ticket_id");
			yhqCount = data.getExtras().getString("ticket_count");
			tvYdyhq.setText(yhqCount + "元优惠券1张");
			jfjs.setText(yhqCount);
			sjyj.setText(fks - Integer.valueOf(yhqCount) + "");

			Log.i("ticketId", ticketId);
			Log.i("ticketId", yhqCount);

		} else if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
			CONVERTFLAG = CONVERTFLAG ? false : true;
		} else if (resultCode != Activity.RESULT_CANCELED) {
			Bundle bundle = data.getExtras();
			String pay_result = bundle.getString("pay_result");
			if ("success".equals(pay_result.trim())) {
				String message = getString(R.string.pay_message);
				RequestDialog.show(this, message, null, null, new RequestDialogListener() {
					@Override
					public void accept(boolean accept) {
						if (accept) {
							Intent intent = new Intent(ViolationChuliActivity.this, ViolationMyInfoActivity.class);
							intent.putExtra("carNumber", getIntent().getStringExtra("carNumber"));
							intent.putExtra("hpzl", getIntent().getStringExtra("hpzl"));
							intent.putExtra("dzjcxhList", (Serializable) dzjcxhList);
							startActivity(intent);
						}
					}
				});
				RequestDialog.cancel.setVisibility(View.GONE);
			} else if ("cancel".equals(pay_result.trim())) {
				clickAble();
				Toast.makeText(this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
			} else {
				clickAble();
				Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();

			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Calling setChecked(false) inside this listener re-enters it with isChecked false. The
		// prompt is therefore started only when isChecked is true, so it opens once.
		switch (buttonView.getId()) {
		case R.id.yhq_check:
			// Unchecking the ticket box swaps back to the yhq image and restores the baseline sjyj
			// and jfjs.
			if (!isChecked) {
				yhq_check.setVisibility(View.GONE);
				yhq.setVisibility(View.VISIBLE);
				sjyj.setText(String.valueOf(fks));
				jfjs.setText("0");
			}
			break;

		case R.id.cztjf_check:
			// Below 1000 credits the box is forced off, which is the minimum for one unit in
			// changeCount.
			if (currJf < 1000) {
				cztJf.setChecked(false);
				Toast.makeText(ViolationChuliActivity.this, "很抱歉,您的积分不足", Toast.LENGTH_SHORT).show();
				
			}else if(ydJf.isChecked() || yhq_check.isChecked()){
				cztJf.setChecked(false);
				Intent intent = new Intent(this, PromptActivity.class);
				if (isChecked) {
					startActivity(intent);
				}
				
			}else{

				// 保证只能选择其中之一的方式抵用罚款
				if (isChecked) {

					// Checking resets the display to the baseline before any units are added, and
					// shows the czt stepper panel.
					sjyj.setText(String.valueOf(fks));
					jfjs.setText("0");
					czt_jfsy.setVisibility(View.VISIBLE);
				} else {
					if (!isChecked) {
						sjyj.setText(String.valueOf(fks));
						jfjs.setText("0");
						syCount.setText("0");
						// Unchecking returns all czt units: the counters reset and currentJf shows
						// the full currJf again.
						currentJf.setText(String.valueOf(currJf));
						czt_jfsy.setVisibility(View.GONE);
					}
				}
				
			}
			break;
		case R.id.ydjf_check:
			if (cztJf.isChecked() || yhq_check.isChecked()) {
				ydJf.setChecked(false);
				
				
				Intent intent = new Intent(this, PromptActivity.class);
				if (isChecked) {
					startActivity(intent);
				}
			} else {
				if (isChecked) {

					sjyj.setText(String.valueOf(fks));
					jfjs.setText("0");
					ydsy.setVisibility(View.VISIBLE);
				} else {
					if (!isChecked) {

						sjyj.setText(String.valueOf(fks));
						jfjs.setText("0");
						
						// Writing "0" here runs the watcher with textChange true, so that write is
						// clamped like user input.
						ydCount.setText("0");
						tvYdjf.setText(String.valueOf(currYdjf));
						ydsy.setVisibility(View.GONE);
						// After a successful conversion the credits are queried again. The dialog
						// opened here is dismissed by handler when the reply arrives, and the flag
						// is flipped back.
						if (CONVERTFLAG) {
							queryInfo();
							customDialog = new CustomDialog(this, false);
							customDialog.setText("").show();
							CONVERTFLAG = CONVERTFLAG ? false : true;
						}

					}
				}
			}
			break;

		}
	}

	/**
	 * Enables both credit checkboxes.
	 */
	private void clickAble() {

		cztJf.setEnabled(true);
		ydJf.setEnabled(true);
	}

	/**
	 * Disables both credit checkboxes, despite its name.
	 */
	private void clickEnable() {
		cztJf.setEnabled(false);
		ydJf.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Runs on every resume, so returning from the payment or any other screen re-enables the
		// credit checkboxes.
		clickAble();
		if (yhqCount == null) {
			yhq.setEnabled(false);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * On a "COUPON" broadcast, builds a VChuli using the ticket from the "ticket_id" and "money"
	 * extras and the current card field and item list. It hands that VChuli and the displayed
	 * summary texts to ViolationChuliConfirmActivity rather than submitting here.
	 */
	class TicketIdReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String ticket_id = intent.getStringExtra("ticket_id");

			VChuli vChuli = new VChuli();
			vChuli.cardno = kaNumber.getText().toString();
			vChuli.username = map.get("username");
			List<VDetail> checkList = (List<VDetail>) getIntent().getSerializableExtra("checkList");
			dzjcxhList = new ArrayList<VChuli>();
			for (int i = 0; i < checkList.size(); i++) {
				VChuli data = new VChuli();
				data.dzjcxh = checkList.get(i).dzjcxh;
				dzjcxhList.add(data);
			}
			vChuli.deducttype = "yddkq";
			vChuli.dzjcxhList = dzjcxhList;
			vChuli.deductamount = intent.getStringExtra("money");
			vChuli.ticket_id = ticket_id;

			Intent intent1 = new Intent(ViolationChuliActivity.this, ViolationChuliConfirmActivity.class);
			intent1.putExtra("vChuli", vChuli);
			intent1.putExtra("Tip", tvTip.getText().toString());
			intent1.putExtra("CarLicense", tvCarLicense.getText().toString());
			intent1.putExtra("CarNumber", tvCarNumber.getText().toString());
			intent1.putExtra("Kfs", tvKfs.getText().toString());
			intent1.putExtra("Fks", tvFks.getText().toString());
			intent1.putExtra("sjyj", sjyj.getText().toString());
			startActivity(intent1);
		}
	}
	
	/**
	 * Clamps a ydCount value typed by the user. Each setText inside afterTextChanged runs it
	 * again, and the second pass lands in the final branch.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		String text;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			text = ydCount.getText().toString();
			
			// Skipped while changeMobileCount is writing, because that method already keeps the
			// counters consistent.
			if(textChange){
				//此时的操作是用户直接在eddittext中编辑的
				if(text.equals("") || text != null){
					// Restores the baseline before applying the typed value.
					tvYdjf.setText(ydCredits);
					jfjs.setText("0");
					sjyj.setText(fks+"");
				}
				if (!text.equals("") && text != null) {
					// A value that would leave sjyj below 1 is cut to fks-1. Example: fks 300 and
					// ydCredits "50000", typing 400 gives 299, tvYdjf 50000-29900=20100 and sjyj
					// 1.
					if((fks - Integer.parseInt(text)) < 1 && Integer.parseInt(text) <= Integer.parseInt(ydCredits)){
						ydCount.setText(String.valueOf(fks - 1));
						ydCount.setSelection(ydCount.getText().toString().length());
						jfjs.setText(ydCount.getText().toString());
						int ydjf = Integer.parseInt(ydCount.getText().toString());
						tvYdjf.setText(Integer.parseInt(ydCredits) - (ydjf * 100) + "");
						sjyj.setText(String.valueOf(fks - Integer.parseInt(ydCount.getText().toString())));
						
					}else if((Integer.parseInt(ydCredits.toString()) - Integer.parseInt(ydCount.getText().toString()) * 100  < 0) && fks - Integer.parseInt(text) >= 1){
						int ydjf = Integer.parseInt(ydCredits.toString())/100;
						ydCount.setText(ydjf+"");
						ydCount.setSelection(ydCount.getText().toString().length());
						tvYdjf.setText(Integer.parseInt(ydCredits.toString()) - (ydjf * 100) + "");
					}else{
						int ydjf = Integer.parseInt(ydCount.getText().toString());
						tvYdjf.setText(Integer.parseInt(ydCredits) - (ydjf * 100) + "");
						
						// Leading zeros are stripped for display, so "007" shows as 7 in jfjs.
						jfjs.setText(removeZero(ydCount.getText().toString()));
						sjyj.setText(String.valueOf(fks - Integer.parseInt(ydCount.getText().toString())));
					
					}
				}
				
			}
		}
	};
	
	/**
	* 字符串中去掉开头的[0],并返回
	* "000023" ==> "23"
	* "0" ==>"0"
	* "0000" ==>"0"
	* "20" ==>"20"
	* "2000" ==> "2000"
	* "0005" ==> "5"
	*@param aStr 原字符串
	*@return 去掉开头的0后的字符串
	 */
	private String removeZero(String aStr)
	{
	 // Recurses one character at a time, and the length check keeps a lone "0".
	 if((aStr.length() > 1) && (aStr.charAt(0) == '0'))
	 {
	aStr = aStr.substring(1, aStr.length());
	aStr = removeZero(aStr);
	 }
	 return aStr;
	} 
	/**
	 * Raw screen coordinates from the last ACTION_DOWN and ACTION_MOVE, used to measure the swipe.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	
	// 实现右滑直接关闭当前窗口
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Sees every touch before the child views do, and always passes the event on to super,
			// so the swipe check never blocks normal taps or scrolling.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
			int swipX = 0;
			int swipY = 0;
			int speedx = 0;
			// 右滑距离>300、横向速度>200且纵向偏移<150时关闭
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = ev.getRawX();
				yDown = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = ev.getRawX();
				yMove = ev.getRawY();
				// A positive swipX means the finger moved right; the vertical limit stops a
				// diagonal scroll from closing the screen.
				swipX = (int) (xMove - xDown);
				swipY = (int) (yMove - yDown);
				// The unit argument of 1000 gives the velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				speedx = Math.abs((int) mVelocityTracker.getXVelocity());
				if ((swipX > 300) && (speedx > 200) && (Math.abs(swipY) < 150)) {
					finish();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;

			}
			return super.dispatchTouchEvent(ev);
		}
	
}
