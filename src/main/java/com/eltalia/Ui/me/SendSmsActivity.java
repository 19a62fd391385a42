/*
 * Sends an invite text, built from the invitecode extra and the stored sharetext, by SMS to
 * numbers typed in or picked through ContactActivity, then grants a reward. onClick checks the
 * number field and calls send, which divides the message and sends each part with a PendingIntent
 * carrying this instance's random token. mServiceReceiver, registered in onResume and unregistered
 * in onPause, checks that token and calls show(1) on RESULT_OK. show lowers lotteyremain and asks
 * UserLogic to record the share, then finishes on the SHARE reply.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.logic.bean.me.ContactInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SendSmsActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	
	private EditText numET;
	private TextView contentET;
	private Button btnSend;
	private Button addcontact;
	private mServiceReceiver    mReceiver01;
	private mServiceReceiver    mReceiver02;

  /**
   * These action strings are used both for the sent Intent and for the IntentFilters in onResume,
   * so the two must stay equal.
   */
  private static String SMS_SEND_ACTIOIN="SMS_SEND_ACTIOIN";
  private static String SMS_DELIVERED_ACTION="SMS_DELIVERED_ACTION";
  private static final String EXTRA_SEND_TOKEN="send_token";
  /**
   * A random per-instance token is put on every sent Intent. mServiceReceiver drops any broadcast
   * whose send_token differs, so broadcasts from other senders or other instances of this screen
   * cannot trigger a reward.
   */
  private final String sendToken=Long.toHexString(new SecureRandom().nextLong());
  private List<ContactInfo> select;
private TitleView titleView;
private float xDown;
private float xMove;
private float yDown;
private float yMove;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms);
		ExitUtil.getInstance().addActivity(this);

		initViews();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.invite_friends);
		numET = (EditText) findViewById(R.id.et_number);
		contentET = (TextView) findViewById(R.id.et_content);
		btnSend = (Button) findViewById(R.id.bt_send);
		addcontact = (Button) findViewById(R.id.bt_contact);
		// The shown text is the invitecode extra, a full-width comma, then the sharetext
		// preference, which defaults to empty.
		contentET.setText("邀请码:"
				 +getIntent().getStringExtra("invitecode")+"，"
				+ getSharedPreferences("user_info", MODE_PRIVATE).getString("sharetext", ""));
						
		addcontact.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	/**
	 * Numbers are separated by ';'. With a trailing ';', each segment is sent in turn. Otherwise a
	 * ';' is appended and only the text before the first ';' becomes the single recipient.
	 */
	private void send() {

		String num = numET.getText().toString().trim();
		String content = contentET.getText().toString();
		String number = null;
		
		// Example: "138;139;" sends to 138 and keeps "139;". It then sends to 139, and since
		// length 4 is not above index 3 + 1, the loop ends.
		if(num.endsWith(";")){
			while(num.length()>0){
				number = num.substring(0, num.indexOf(";"));
				SmsManager smsManager = SmsManager.getDefault();
				Intent itSend = new Intent(SMS_SEND_ACTIOIN);
				itSend.putExtra(EXTRA_SEND_TOKEN, sendToken);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
				// its extras, so every send carries the current token.
				PendingIntent mSendPI = PendingIntent.getBroadcast(
						getApplicationContext(), 0, itSend, PendingIntent.FLAG_UPDATE_CURRENT);
				// 拆分短信
				ArrayList<String> list = smsManager.divideMessage(content);
				// When divideMessage returns no parts, nothing is sent and the loop stops.
				if (list.size() == 0) {
					Toast.makeText(getApplicationContext(), "请填写联系人号码",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					for (String sms : list) {
						// Every part gets the same sent PendingIntent, so a message divided into n
						// parts can produce n sent broadcasts, and each one can call show(1).
						smsManager.sendTextMessage(number, null, sms, mSendPI, null);
					}
				}
				// Only the text after the first ';' is kept. When nothing follows it, the loop
				// ends.
				if(num.length()>num.indexOf(";")+1){
					num = num.substring(num.indexOf(";")+1);	
				}else{
					break;
				}
				
			}
		}else{
			num = num+";";
			number = num.substring(0, num.indexOf(";"));

			SmsManager smsManager = SmsManager.getDefault();
			Intent itSend = new Intent(SMS_SEND_ACTIOIN);
			itSend.putExtra(EXTRA_SEND_TOKEN, sendToken);
			PendingIntent mSendPI = PendingIntent.getBroadcast(
					getApplicationContext(), 0, itSend, PendingIntent.FLAG_UPDATE_CURRENT);
			// 拆分短信
			ArrayList<String> list = smsManager.divideMessage(content);
			if (list.size() == 0) {
				Toast.makeText(getApplicationContext(), "请填写联系人号码",
						Toast.LENGTH_SHORT).show();				
			} else {
				for (String sms : list) {
					smsManager.sendTextMessage(number, null, sms, mSendPI, null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_contact:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means the dialog closes only through its buttons. Yes opens
			// ContactActivity for a result handled in onActivityResult.
			builder.setMessage(R.string.get_contact).setCancelable(false)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(SendSmsActivity.this, ContactActivity.class);
							startActivityForResult(intent, 0);
						}
					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

			break;
		case R.id.bt_send:

			// A trimmed field shorter than 11 characters is rejected before sending. A list of
			// several numbers passes this check easily.
			if (numET.getText().toString().trim().length() < 11) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			send();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
			// The "return" extra is read as a JSON array of ContactInfo. requestCode and
			// resultCode are not checked.
			if(data!=null){
				Gson gson=new Gson();
				String str=data.getStringExtra("return");
				select = gson.fromJson(str,  new TypeToken<ArrayList<ContactInfo>>(){}.getType());
				String number = new String();
				// The numbers are joined with ';' and a trailing ';' is added. For example,
				// contacts A and B give "A;B;", so send() takes its multi-recipient branch.
				for(int i=0;i<select.size();i++){
					if(number!=null&&number.length()>1){
						number = number+";"+select.get(i).getUserNumber();
					}else{
						number = select.get(i).getUserNumber();		
					}
		
				}
				number = number+";";
				numET.setText(number);
				super.onActivityResult(requestCode, resultCode, data);
			}
	
	}


	/**
	 * Always shows the reward toast and lowers the stored lotteyremain by one, starting from 0 if
	 * it is absent. Only when i > 0 does it also ask UserLogic to record the share.
	 */
	public void show(int i) {
		Toast.makeText(this, R.string.getreward, Toast.LENGTH_LONG).show();
		final SharedPreferences preferences= getSharedPreferences("user_info", MODE_PRIVATE);
		SharedPreferences.Editor editer=preferences.edit();
		int lotteyremain = preferences.getInt("lotteyremain", 0);
		editer.putInt("lotteyremain", lotteyremain-1);
		editer.commit();

		if (i > 0) {
			// 添加奖品
			UserLogic userLogic = new UserLogic(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only the reply with what SHARE is handled. The screen finishes after it
					// whether the reward succeeded or not.
					if (msg.what == Constants.HandlerMsgId.SHARE) {
						Gson gson = new Gson();
						UserInfoData luckyData = gson.fromJson(msg.obj.toString(), UserInfoData.class);
						// On code "1" the stored hasJifen count rises by one. Otherwise the server
						// message is appended to the error toast.
						if (luckyData.code.equals("1")) {
							SharedPreferences.Editor editer = preferences.edit();
							int hasJifen = preferences.getInt("hasJifen", 0);
							editer.putInt("hasJifen", hasJifen + 1);
							editer.commit();

							Toast.makeText(SendSmsActivity.this, R.string.rewarded, Toast.LENGTH_SHORT).show();		
						} else {
							Toast.makeText(SendSmsActivity.this, getString(R.string.getreward_error) + luckyData.message,
									Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				}
			});
			// The request body is built by replacing the user_name placeholder with the stored
			// username, which defaults to empty.
			String sharejson = "{\"username\":\"user_name\"}";

			String username = preferences.getString("username", "");
			sharejson = sharejson.replace("user_name", username);

			userLogic.share(sharejson);
		}
	}
	
	/**
	 * Two new receivers are registered on each resume. They must be unregistered in onPause, since
	 * unregistering a receiver that is not registered throws.
	 */
	@Override
	protected void onResume() {
        //注册消息接收广播
        IntentFilter mFilter01;
        mFilter01 = new IntentFilter(SMS_SEND_ACTIOIN);
        mReceiver01 = new mServiceReceiver();
        registerReceiver(mReceiver01, mFilter01);
        
        IntentFilter mFilter011;
        mFilter011 = new IntentFilter(SMS_DELIVERED_ACTION);
        mReceiver02 = new mServiceReceiver();
        registerReceiver(mReceiver02, mFilter011);
        super.onResume();
        
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    unregisterReceiver(mReceiver01);
	    unregisterReceiver(mReceiver02);
	    super.onPause();
		TCAgent.onPause(this);
	}
	/**
	 * Same swipe-to-close test as the other screens: more than 300 px right, over 200 px/s
	 * horizontally, and under 150 px of vertical drift.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey= (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if(distanceX > 300 &&xSpeed>200 &&Math.abs(distancey)<150){
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

    /**
     * The receiver is inner and non-static so it can read sendToken and call show. Both actions
     * are handled the same way.
     */
    public class mServiceReceiver extends BroadcastReceiver{ 
        @Override
        public void onReceive(Context context, Intent intent) { 
            if (!sendToken.equals(intent.getStringExtra(EXTRA_SEND_TOKEN))) {
                return;
            }
            
            if (intent.getAction().equals(SMS_SEND_ACTIOIN)){ 
                    try{ 
                                
                        // getResultCode holds the code set for the sent PendingIntent. RESULT_OK
                        // rewards, generic failure shows an error toast, and other codes are
                        // ignored.
                        switch (getResultCode())
                        { 
                            case Activity.RESULT_OK: 
                                Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                             
                                show(1);
                                break; 
                            case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
                            	Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                                break; 
                            default: 
                                break; 
                        } 
                    }catch(Exception e){ 
                    	Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    } 
                } 
            else if(intent.getAction().equals(SMS_DELIVERED_ACTION)) 
            { 
                    try{ 

                        switch (getResultCode())
                        { 
                            case Activity.RESULT_OK: 
                            	Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                             
                                show(1);
                                break; 
                            case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
                            	Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                                break; 
                            default: 
                                break; 
                        } 
                    }catch(Exception e){ 
                        
                    	Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    } 
                } 

        } 
     } 
}
