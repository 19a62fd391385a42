/*
 * Binds or changes the user's mobile number in two steps. Tapping the code label sends an
 * 11-character number with request type "bind". A successful reply starts a countdown driven by
 * the handler: each tick spawns a thread that sleeps one second and posts the next tick, until the
 * label is re-armed. The reset button sends the typed code, the stored verifysno, the username
 * from the launching intent and the new number. On success, the local "mobile" preference is
 * updated and the number is returned with RESULT_OK. The fields second, loading and userInfoData
 * tie the request, the countdown and the submit check together.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ResetMobileActivity extends Activity implements View.OnClickListener
{
    private VelocityTracker mVelocityTracker;
	private TitleView titleView;
	private Button btnReset;
	private TextView tvCode;
	private EditText editCode;
	private EditText editMoblie;
	/**
	 * The last parsed reply; both the code reply and the reset reply overwrite it, and
	 * checkResetMobile takes verifysno from it.
	 */
	private UserInfoData userInfoData = null;
	/**
	 * The launching intent, kept so it can supply the username extra and be sent back as the
	 * result.
	 */
	private Intent intent = null;
	private CustomDialog dialog;
	/**
	 * Countdown in seconds. 60 means idle; values from 59 down to 1 mean a code is live and may be
	 * submitted.
	 */
	private int second = 60;
	/**
	 * Set while a code request is in flight so repeated taps only show a wait toast; the code
	 * reply clears it.
	 */
	private boolean loading;
	private String moblie;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		private Message timeMsg;
		private Thread thread = null;

		public void handleMessage(final Message msg)
		{
			// A fresh one-shot thread is built on every message, because a Thread can be started
			// only once. It sleeps 1 s and then posts what == MSG_VALIDATE_UPDATE.
			thread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						Thread.sleep(1000);
						timeMsg = new Message();
						timeMsg.what = Constants.HandlerMsgId.MSG_VALIDATE_UPDATE;
						// Posts to the outer handler field, so the tick arrives back in
						// handleMessage on the main thread.
						handler.sendMessage(timeMsg);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}

				}
			});

			if (msg.what == Constants.HandlerMsgId.MSG_FIND_VALIDATE_CODE)
			{// 验证码获取
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if (userInfoData.code.equals("1"))
				{

					tvCode.setText(getString(R.string.code_time) + second + getString(R.string.miao));
					// 倒计时期间取消验证码获取事件
					tvCode.setOnClickListener(null);

					thread.start();

				} else
				{
					tvCode.setText(R.string.get_validate_code);
					Toast.makeText(ResetMobileActivity.this, userInfoData.message, Toast.LENGTH_SHORT).show();
				}
				// Cleared for success and failure alike, so a failed request can be retried at
				// once.
				loading = false;

			} else if (msg.what == Constants.HandlerMsgId.MSG_VALIDATE_UPDATE)
			{
				if (second > 0)
				{

					// Trace: after the code reply the label shows 60; each tick pre-decrements,
					// showing 59, then 58, and so on down to 0. The tick after 0 resets to 60, so
					// the full cycle takes about 61 seconds.
					tvCode.setText(getString(R.string.code_time) + (--second) + getString(R.string.miao));

					thread.start();

				} else
				{
					// Resetting to 60 puts the screen back in the idle state that checkResetMobile
					// rejects.
					second = 60;
					tvCode.setText(R.string.reset_get_code);
					tvCode.setOnClickListener(ResetMobileActivity.this);
				}

			} else if (msg.what == Constants.HandlerMsgId.MSG_RESET_MOBILE)
			{// 修改手机号
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if (userInfoData.code.equals("1"))
				{
					Toast.makeText(ResetMobileActivity.this, R.string.mobile_set_success, Toast.LENGTH_LONG).show();
					// 更新本地手机号
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("mobile", editMoblie.getText().toString());
					// Only the "mobile" key is written to the "user_info" preferences.
					userLogic.updateLocalUserInfo(map, getSharedPreferences("user_info", MODE_PRIVATE));

					// The new number goes back to the caller in the launching intent itself.
					intent.putExtra("mobile", editMoblie.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				} else
				{
					Toast.makeText(ResetMobileActivity.this, userInfoData.message, Toast.LENGTH_LONG).show();
				}
				// Cancels the dialog created in onClick; that field must be set before this reply
				// is handled.
				dialog.cancel();
			}

		}

	};
	private UserLogic userLogic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_mobile);

		initViews();

		// 添加到Activity集合管理类中
		ExitUtil.getInstance().addActivity(this);

		// The launching intent must carry "mobile". The value "none" selects the bind title, and
		// anything else selects the update title.
		moblie = getIntent().getStringExtra("mobile");
		// 设置标题
		if (moblie.equals("none"))
		{
			titleView.textTitle.setText(R.string.bindMobile);
		} else
		{
			titleView.textTitle.setText(R.string.updateMobile);
		}

		// 设置事件
		tvCode.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		intent = getIntent();

	}

	/**
	 * 初始化控件
	 */
	public void initViews()
	{
		titleView = (TitleView) findViewById(R.id.title_view);
		btnReset = (Button) findViewById(R.id.btn_reset_mobile);
		tvCode = (TextView) findViewById(R.id.text_verification_code);
		editCode = (EditText) findViewById(R.id.edit_verification_code);
		editMoblie = (EditText) findViewById(R.id.edit_mobile);
	}

	@Override
	public void onClick(View v)
	{
		UserInfo userInfo;
		switch (v.getId())
		{
		case R.id.text_verification_code:
			// 非空检验和重试间隔60s内
			userInfo = checkGetCode();
			if (userInfo != null)
			{

				if (!loading)
				{
					loading = true;

					// The label shows a loading text until the reply replaces it with the
					// countdown or the retry text.
					tvCode.setText(getString(R.string.geting));
					userLogic.findValidateCode(userInfo);

				} else
				{
					Toast.makeText(this, R.string.request_validate_code_waiting, Toast.LENGTH_SHORT).show();

				}

			}

			break;

		case R.id.btn_reset_mobile:
			// 非空检验
			userInfo = checkResetMobile();
			if (userInfo != null)
			{
				// 修改手机号
				userLogic.resetMobile(userInfo);
				// 显示对话框
				dialog = new CustomDialog(this,false);
				dialog.setText(getString(R.string.opering)).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * <p>
	 * Description:检验获取验证码请求
	 * </p>
	 * 
	 * @return UserInfo
	 */
	public UserInfo checkGetCode()
	{
		// Returns null unless the trimmed number is exactly 11 characters; a wrong length clears
		// the field and shows an error hint. The request itself uses the untrimmed text.
		UserInfo userInfo = null;
		if (editMoblie.getText() != null)
		{
			if (editMoblie.getText().toString().trim().length() != 11)
			{
				editMoblie.setText("");
				editMoblie.setHint(R.string.mobile_error);

			} else
			{
				userInfo = new UserInfo();
				userInfo.username = intent.getStringExtra("username");
				userInfo.reqtype = "bind";
				userInfo.mobile = editMoblie.getText().toString();
			}
		}

		return userInfo;
	}

	/**
	 * 
	 * <p>
	 * Description:检验修改手机号并封装
	 * </p>
	 * 
	 * @return UserInfo
	 */
	public UserInfo checkResetMobile()
	{
		UserInfo userInfo = null;
		// 如果未获取验证码提示
		if (userInfoData != null && userInfoData.result != null)
		{
			// 验证码检验
			if (editCode.getText() == null)
			{
				editCode.setHint(R.string.hint_validate_code);
			} else if (second == 60 || second <= 0)
			{
				Toast.makeText(this, R.string.toast_request_validate_code_retry, Toast.LENGTH_SHORT).show();

			} else
			{

				// 手机号检验
				if (editMoblie.getText() != null)
				{
					if (editMoblie.getText().toString().trim().length() != 11)
					{
						editMoblie.setText("");
						editMoblie.setHint(R.string.mobile_error);
					} else
					{
						// Packs the typed code, the server's verifysno from the code reply, the
						// username from the launching intent and the new number.
						userInfo = new UserInfo();
						userInfo.verifycode = editCode.getText().toString().trim();
						userInfo.verifysno = userInfoData.result.verifysno;
						userInfo.username = intent.getStringExtra("username");
						userInfo.mobile = editMoblie.getText().toString();
					}
				}
			}
		} else
		{
			editCode.setText("");
			editCode.setHint(R.string.first_code);
		}

		return userInfo;
	}
	
	/**
	 * The analytics agent is told on resume and pause so it can time this page.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// 统计页面
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 统计页面
		TCAgent.onPause(this);
	}

    /*
   滑动事件
    */
    private float xDown,yDown,xMove,yMove;
    /**
     * Closes the screen on a fast rightward swipe: more than 300 px across, over 200 px/s, and
     * under 150 px of vertical drift. Every event still reaches super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown=motionEvent.getRawX();
                yDown=motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove=motionEvent.getRawX();
                yMove=motionEvent.getRawY();
                int distanceX= (int) (xMove-xDown);
                int distancey= (int) (yMove-yDown);
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed=Math.abs((int)mVelocityTracker.getXVelocity());
                if(distanceX>300&&xSpeed>200&&(Math.abs(distancey)<150)){
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released at gesture end and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
