/*
 * Collects a legal question, submits it with the match id and question type from the intent, and
 * sends the user on according to the server reply. A reply with an orderId opens PayActivity; when
 * payment returns RESULT_OK, a second request opens the chat with the chosen lawyer. A reply
 * without an orderId opens ConsultActivity with the lawyer details. orderId carries state from the
 * first reply to onActivityResult, and leaving through either back control posts a cancel-match
 * request.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemActivity extends JsonActivity {
	public static ProblemActivity instance=null;
	/**
	 * These paths also serve as response ids: Response switches on msgid against the same
	 * constants.
	 */
	private static final String ADDUSERQUESTION_URL = "/lawyerBasic/app/addUserQuestion.shtml";//生成订单
	private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";//支付后进入聊天
	private static final String LAWCANCLE = "/lawyerBasic/app/cancelMatch.shtml";//取消匹配
	private String matchId;
	private String questionType;
	private String questionContent;
	private String orderId;//存储orderID
	private String lawerId;//存储被选中律师的ID
	private EditText editText;
	private Button button;
	/**
	 * Request code for PayActivity, checked in onActivityResult.
	 */
	private final int PAY=223;
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// These extras are reused later in the question request, the ConsultActivity bundle, the
		// chat intent and the cancel request.
		matchId = intent.getStringExtra("matchId");
		questionType = intent.getStringExtra("questionType");
		lawerId=intent.getStringExtra("lawerId");
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		ExitUtil.getInstance().clearActivity();
		ExitUtil.getInstance().addActivity(this);
		instance=this;
		init();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
			// Appending an empty string turns the Editable into a String; length counts
			// characters, so a seven-character question is rejected with a toast and no request is
			// sent.
			questionContent = editText.getText() + "";
			int length = questionContent.length();
			if (length>=10){
				Car carss = new Car();
				carss.type = "1";
				carss.matchId=matchId;
				carss.userid = ShareUtil
						.getString(ProblemActivity.this, "userid");
				carss.questionType = questionType;
				carss.questionContent = questionContent;
				getJsonUtil().PostJson(ProblemActivity.this,
						ADDUSERQUESTION_URL,
						carss,view);
			}else{
				Toast.makeText(ProblemActivity.this, "您描述的不够详细！最少10个字哟~", Toast.LENGTH_SHORT).show();
			}
				
			
			}
		});
		getTitleBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The match is cancelled on the server before the screen is removed, the same call
				// the back key makes in onKeyDown.
				cancellaw();
			removeFragment();
			}
		});
	}

	private void init() {
		editText=(EditText)findViewById(R.id.et_problem);
		button=(Button)findViewById(R.id.bt_submit);
		setTitleText("输入问题");
		getTvBaseRight().setVisibility(View.GONE);
	}
	@Override
	protected void Response(String msg, Object obj, String code, String msgid) {
		switch (msgid) {
		case ADDUSERQUESTION_URL:
			if (code.equals("1")) {
				// Keeps the question text in preferences under a key made of the stored user id
				// plus the suffix laywerContent.
				ShareUtil.putString(this, ShareUtil.getString(this, "userId")
						+ "laywerContent", questionContent);
				HashMap<String, Object> map=(HashMap<String, Object>)obj;
				// A non-empty orderId means payment comes first: PayActivity gets money 0.0 and
				// vipFlag true, and orderId is kept for onActivityResult.
				if(!TextUtils.isEmpty((String)map.get("orderId"))){
					Intent intent=new Intent(this, PayActivity.class);
					intent.putExtra("money", "0.0");
					intent.putExtra("content", ""+map.get("content"));
					intent.putExtra("payType", "dhzx");
					intent.putExtra("orderID", (String) map.get("orderId"));
					orderId=(String)map.get("orderId");
					intent.putExtra("vipFlag", true);
					startActivityForResult(intent, PAY);
				}else{
					Intent intent = new Intent(this, ConsultActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("costMoney", (String)map.get("costMoney"));
					bundle.putString("avaliableCardNum", (String)map.get("avaliableCardNum"));
					bundle.putString("address", (String)map.get("address"));
					// avaliableCredits goes through String.valueOf rather than a cast, so a
					// non-string value such as a number does not throw.
					bundle.putString("avaliableCredits", String.valueOf(map.get("avaliableCredits")));
					bundle.putString("costCredits", (String)map.get("costCredits"));
					bundle.putString("userName", (String)map.get("userName"));
					bundle.putString("workYear", (String)map.get("workYear"));
					bundle.putString("photo", (String)map.get("photo"));
					bundle.putString("questionId", (String)map.get("questionId"));
					bundle.putString("isValid", (String)map.get("isValid"));
					bundle.putString("matchId", matchId);
					bundle.putString("lawerId", lawerId);
					bundle.putSerializable("lastActivity", "problem");
					bundle.putString("serviceTotalTime", (String)map.get("serviceTotalTime"));
					bundle.putSerializable("profession", (ArrayList<String>)map.get("profession"));
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", "1");
					startActivity(intent);
					// finish removes this screen, so going back from ConsultActivity does not
					// return to the question form.
					finish();
				}
				
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case PAY_CHAT_URL:
			if (code.equals("1")) {
				//进入聊天
				HashMap<String, Object> map=(HashMap<String, Object>)obj;
				// The chat opens with the lawyer id from the intent and the sessionId from the
				// reply; if sessionId is missing, the concatenation turns it into the text null.
				Intent intent=new Intent(this,ChattingActivity.class);
				intent.putExtra("to", lawerId);
				intent.putExtra("SessionId", ""+map.get("sessionId"));
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment goes on to the chat request; any other result leaves the user
		// here with orderId still stored.
		if (requestCode==PAY){
			if(resultCode==RESULT_OK){
			Car car = new Car();
			car.type = "1";
			car.userId = ShareUtil.getString(this, "userid");
			car.orderId=orderId;
		    getJsonUtil().PostJson(this,PAY_CHAT_URL, car);
			}
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back posts the cancel request, then falls through to the default key handling.
		case KeyEvent.KEYCODE_BACK: {
			cancellaw();
			break;
		}
		}
		super.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Posts only matchId; the reply arrives with the cancel path as msgid, which Response does not
	 * match and ignores.
	 */
	private void cancellaw(){
		Car car=new Car();
		car.matchId=matchId;
		getJsonUtil().PostJson(this, LAWCANCLE, car);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance=null;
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
