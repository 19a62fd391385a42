/*
 * Shows one post and its replies in a pull-to-refresh list, and lets the user reply to the post or
 * to a single reply. queryData asks CarFriendLogic for a page of ten replies, and the result comes
 * back to handler. The handler puts the post at index 0, appends the replies, and keeps the last
 * reply's serial number as the paging cursor. Tapping a row picks the reply target, and the send
 * button validates the text, posts it and blocks further sends until the result arrives. On
 * success the handler inserts a reply row built on the device, and a long, fast swipe to the right
 * closes the screen.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqReply;
import com.eltalia.logic.bean.carfrends.data.CyqReplyData;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqCommentListApapter;
import com.eltalia.ui.common.MyEditText;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.ui.common.XListView.IXListViewListener;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 留言板详情
 *
 */
public class CyqCommentActivity extends Activity implements OnClickListener, IXListViewListener{
	/**
	 * Obtained on the first touch event and recycled on up or cancel, so each gesture gets its own
	 * tracker.
	 */
	private VelocityTracker mVelocityTracker;

	private XListView listView;
	private MyEditText myEditText;
	private CyqCommentListApapter adapter;

	/**
	 * Reply being sent: onClick creates it, and the handler fills in date, nickname, avatar and
	 * vehicle fields once the post succeeds.
	 */
	private CyqReply cyqReply;
	/**
	 * Index 0 holds the post itself, with only cyq set; replies start at index 1.
	 */
	private List<CyqReply> list;
	private TextView no_comment;

	private ProgressBar loading;

	//上拉、下拉的标志
	private int operType = 0;//0:第一次；1：下拉；2：上拉。
	private CarFriendLogic carFriendLogic;
	private String username;
	private String cyqsno;
	/**
	 * Paging cursor: onCreate takes it from the intent, and each page that returns replies
	 * overwrites it with the serial of the last row; onLoadMore sends it.
	 */
	private String cyqreplysno = "";
	//发送状态
	private int sendStatus = 1;
	//用来记录跟谁评论
	private String cyqcommentsno = "";
	//用来记录评论的是哪一条，0为楼主
	private int replyIndex = 0;

	private Intent intent;
	private String creatorName;

	/**
	 * Sort order reported by the server; "asc" puts a new reply at index 1, and any other value
	 * appends it at the end.
	 */
	private String displayOrder = "asc";
	/**
	 * Taken from the intent; when true, the handler's first check does not reveal the input bar.
	 */
	private boolean isDelete = false;
	private String cyqType;

	/**
	 * Runs on the main looper. what MSG_QUERY_REPLY_LIST carries the reply-list query result and
	 * what MSG_REPLY_CYQ the result of posting a reply. Both are parsed as CyqReplyData before the
	 * branch.
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			// Parsed before the branch on what, so both message kinds must carry a JSON body.
			CyqReplyData cyqShaiReplyData = carFriendLogic.gson.fromJson(msg.obj.toString(), CyqReplyData.class);
			LogUtils.i(msg.obj.toString());
			if (msg.what == Constants.HandlerMsgId.MSG_QUERY_REPLY_LIST) {

				// Hides the spinner and ends both the refresh and load-more animations, whatever
				// the result code.
				loading.setVisibility(View.GONE);
				onLoad();

				if (cyqShaiReplyData.code.equals("1")) {
					if(cyqShaiReplyData.result != null){
						if(cyqShaiReplyData.result.cyq!=null){

							if(cyqShaiReplyData.result.cyq.replycount==0){
								no_comment.setVisibility(View.VISIBLE);
							}else{
								no_comment.setVisibility(View.GONE);
							}

							displayOrder=cyqShaiReplyData.result.displayorder;

							if(!isDelete&&!myEditText.isShown()){
								myEditText.setVisibility(View.VISIBLE);
							}

							if(cyqShaiReplyData.result != null){
								// A non-empty delremark on the post hides the input bar even if
								// the step above just showed it.
								if(cyqShaiReplyData.result.cyq.delremark != null && !TextUtils.isEmpty(cyqShaiReplyData.result.cyq.delremark)){
									myEditText.setVisibility(View.GONE);
								}else if(!myEditText.isShown()){
									myEditText.setVisibility(View.VISIBLE);
								}
							}

							// Pull-down reloads from the first page, so the old rows are dropped
							// before the post is added again.
							if (operType == 1) {
								list.clear();
							}

							//添加楼主
							if (operType == 0 || operType == 1) {
								CyqReply cyqReply = new CyqReply();
								cyqReply.cyq = cyqShaiReplyData.result.cyq;
								list.add(0, cyqReply);
							}

							//添加回复过的列表

							if(cyqShaiReplyData.result.cyqreplyList != null){
								list.addAll(cyqShaiReplyData.result.cyqreplyList);
								// For example, the post plus a first page of ten gives a list of
								// size 11, and the cursor becomes the serial of row 10.
								cyqreplysno = list.get(list.size()-1).cyqreplysno;

								adapter.notifyDataSetChanged();

								// A full page of ten, matching cyqreplynum in queryData, keeps
								// pull-up loading on; a page of seven turns it off.
								if(cyqShaiReplyData.result.cyqreplyList.size() == 10){

									listView.setPullLoadEnable(true);
								}else{
									listView.setPullLoadEnable(false);
								}
							}else{
								adapter.notifyDataSetChanged();
								// The no-more toast appears only for refresh or load-more, never
								// on the first load.
								if(operType != 0){
									Toast.makeText(CyqCommentActivity.this, R.string.no_more_info, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}//添加观点回复
			else if (msg.what == Constants.HandlerMsgId.MSG_REPLY_CYQ) {

				if (cyqShaiReplyData.code.equals("1")) {
					no_comment.setVisibility(View.GONE);
					// Counts replies sent while this screen is open; onCreate resets it to 0.
					Constants.replyCount++;
					myEditText.editText.setText("");
					// The shown reply date is the device's current time.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					cyqReply.replydate=sdf.format(new Date());

					Map<String, String> map = new HashMap<String, String>();
					// Both keys are passed in, and the returned map supplies the nickname and
					// avatar URL for the new row.
					map.put("hdpurl",null);
					map.put("nickname", "");
					map = carFriendLogic.getDataMapByLocal(getSharedPreferences("user_info", MODE_PRIVATE), map);
					cyqReply.nickname = map.get("nickname");
					cyqReply.hdpurl = map.get("hdpurl");
					// replyIndex above 0 means a reply row was tapped; for example, replyIndex 2
					// quotes list[2]'s nickname and text in comments.
					if(replyIndex>0){
						cyqReply.comments="评论"+list.get(replyIndex).nickname+"："+list.get(replyIndex).text;
					}
					if (list == null) {
						list = new ArrayList<CyqReply>();
						adapter = new CyqCommentListApapter(list, CyqCommentActivity.this,creatorName,cyqType);
						listView.setAdapter(adapter);
					}

					Gson gson = new Gson();
					SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
					String json = preferences.getString("info_json", "");
					UserInfoData infoData = gson.fromJson(json, UserInfoData.class);
					// With one vehicle its clpp is used; with several, the last one whose
					// creditsflag is "1" wins, and if none is flagged clpp stays unset.
					if(infoData!=null && !"".equals(infoData) && infoData.result != null && infoData.result.vehList != null && infoData.result.vehList.size() > 0){
						if(infoData.result.vehList.size() == 1){
							cyqReply.clpp = infoData.result.vehList.get(0).clpp;
						}else if(infoData.result.vehList.size() != 0){
							for(int i=0; i<infoData.result.vehList.size(); i++ ){
								if(infoData.result.vehList.get(i).creditsflag.equals("1")){
									cyqReply.clpp = infoData.result.vehList.get(i).clpp;
								}
							}
						}
					}

					// In asc order the new reply goes right under the post, the post's replycount
					// rises by one, and the list scrolls to the top.
					if(displayOrder!=null&&displayOrder.equals("asc")){
						list.get(0).cyq.replycount=list.get(0).cyq.replycount+1;

						list.add(1, cyqReply);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
					}else{
						// If the loaded replies (size minus 1) fill whole pages, only a toast
						// shows and the list is left as is; for example, 11 rows means 10 replies
						// and 10 % 10 = 0, while 8 rows appends the reply.
						if (list.size() -1 >= 10 && (list.size() -1) % 10 <= 0) {

							Toast.makeText(CyqCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						}else{
							list.get(0).cyq.replycount=list.get(0).cyq.replycount+1;
							list.add(cyqReply);
							adapter.notifyDataSetChanged();
							listView.setSelection(list.size() - 1);
						}
					}

					// After a successful send the keyboard and the smiley panel are both closed.
					InputMethodManager imm = (InputMethodManager)myEditText.editText.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(myEditText.editText.getApplicationWindowToken(), 0); //隐藏键盘
					}
					myEditText.getLayout_smiley().setVisibility(View.GONE);
				}else{
					Toast.makeText(CyqCommentActivity.this, cyqShaiReplyData.message, Toast.LENGTH_LONG).show();
				}
				// Reset after both success and failure, so the send button works again.
				sendStatus = 1;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		ExitUtil.getInstance().addActivity(this);
		Constants.mark=false;

		// The handler is passed in so query and reply results come back to it as messages.
		carFriendLogic = new CarFriendLogic(handler);

		intent = getIntent();
		creatorName=intent.getStringExtra("username");

		cyqsno = intent.getStringExtra("cyqsno");
		cyqreplysno = intent.getStringExtra("cyqreplysno");
		cyqType=intent.getStringExtra("cyqType");
		isDelete = intent.getBooleanExtra("isDelete", false);

		queryData("");
		initViews();
		Constants.replyCount=0;

	}

	/**
	 * Requests ten replies of post cyqsno after the lastCyqSno cursor: onCreate and onRefresh pass
	 * an empty cursor, and onLoadMore passes the last loaded serial. Each call re-reads username
	 * from local preferences, and onClick reuses it.
	 */
	private void queryData(String lastCyqSno){

		/**
		 * 查询晒车圈观点回复列表
		 */
		username = carFriendLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		LogUtils.i("isDelete = "+isDelete+" , cyqreplysno = "+cyqreplysno+"cyqType = "+cyqType+
				" ;cyqsno = "+cyqsno+" ;username = "+username);
		CyqReply cyqReply = new CyqReply();
		cyqReply.username = username;
		cyqReply.cyqsno = cyqsno;
		cyqReply.cyqreplysno = lastCyqSno;
		// Page size; the handler's full-page check compares against ten.
		cyqReply.cyqreplynum = 10;
		carFriendLogic.queryCyqReplyList(cyqReply);
		LogUtils.i(carFriendLogic.gson.toJson(cyqReply));
	}

	private void initViews() {
		no_comment=(TextView)findViewById(R.id.no_comment);
		myEditText = (MyEditText) findViewById(R.id.myEditText);
		TitleView titleView=(TitleView)findViewById(R.id.title_view);

		loading = (ProgressBar) findViewById(R.id.loading);

		// cyqType picks the title and hint for "bbm", "slk" or any other value; the last case also
		// sets up a delete button in the title bar but leaves it invisible.
		if(cyqType.equals("bbm")){
			titleView.textTitle.setText("详情");
			myEditText.editText.setHint(R.string.comment_hint_1);
		}else if(cyqType.equals("slk")){
			titleView.textTitle.setText(R.string.comment_text_2);
			myEditText.editText.setHint(R.string.comment_hint_2);
		}else{
			titleView.layoutOther.setVisibility(View.INVISIBLE);
			titleView.textTitle.setText("吐槽");
			titleView.textOther.setText("删除");
			titleView.layoutOther.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(CyqCommentActivity.this).setTitle("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setCancelable(true).setNegativeButton("取消",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			});
			myEditText.editText.setHint(R.string.comment_hint_3);
		}

		myEditText.btnSend = (Button) findViewById(R.id.btn_send);
		myEditText.btnSend.setOnClickListener(CyqCommentActivity.this);

		LogUtils.i("isDelete = "+isDelete);
		// The input bar starts hidden, and the handler shows it once the post loads.
		myEditText.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.xListView);
		// Load-more stays off until a full page arrives.
		listView.setPullLoadEnable(false);
		list = new ArrayList<CyqReply>();
		adapter = new CyqCommentListApapter(list, this,creatorName,cyqType);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The tapped position minus one is the list index: position 1 targets the post and
				// clears cyqcommentsno, while position 4 targets list[3] and uses its cyqreplysno.
				replyIndex=index-1;
				if(index-1>0){
					cyqcommentsno = list.get(index-1).cyqreplysno;
					myEditText.editText.setHint("回复"+list.get(index-1).nickname);
				}
				else{
					cyqcommentsno="";
					myEditText.editText.setHint("文明回答，彰显智慧");
				}
				myEditText.getLayout_smiley().setVisibility(View.GONE);

				// Focuses the field and forces the soft keyboard open so the user can type right
				// away.
				myEditText.editText.setFocusable(true);
				myEditText.editText.setFocusableInTouchMode(true);
				myEditText.editText.requestFocus();
				myEditText.img_emjoy.setImageResource(R.drawable.smile);

				InputMethodManager imm = (InputMethodManager)myEditText.editText.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(myEditText.editText, InputMethodManager.SHOW_FORCED);//显示软件盘

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// If the smiley panel is open, back only closes it and the event is consumed; otherwise
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN
				&& myEditText.getLayout_smiley().isShown()) {
			myEditText.getLayout_smiley().setVisibility(View.GONE);
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_send:
				// sendStatus 0 means a reply is in flight. It is reset when message MSG_REPLY_CYQ arrives.
				if (sendStatus == 0) {
					Toast.makeText(CyqCommentActivity.this, R.string.send_waiting,  Toast.LENGTH_SHORT).show();
					return;
				}

				// A new object is created on each press; the in-flight check above keeps the
				// handler from receiving a replaced one.
				cyqReply = new CyqReply();
				cyqReply.cyqsno = cyqsno;
				cyqReply.username = username;
				cyqReply.cyqcommentsno = cyqcommentsno;

				// Input that is only whitespace clears the field and shows a hint instead of
				// sending.
				if ((myEditText.editText.getText().toString().trim()).length()> 0) {
					if(submitValidation()){
						sendStatus = 0;
						// The untrimmed text is sent.
						cyqReply.text = myEditText.editText.getText().toString();
						carFriendLogic.replyCyq(cyqReply);
					}
				}else{
					myEditText.editText.setText("");
					myEditText.editText.setHint(R.string.comment_hint_4);
				}
				break;
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getString(R.string.just_now));
	}

	@Override
	public void onRefresh() {
		// Tells the handler to clear the list before adding the new first page.
		operType = 1;
		queryData("");
	}

	@Override
	public void onLoadMore() {
		// Tells the handler to append the next page after the cursor without adding the post
		// again.
		operType = 2;
		queryData(cyqreplysno);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		myEditText.getLayout_smiley().setVisibility(View.GONE);
		myEditText.img_emjoy.setImageResource(R.drawable.smile);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	private float 	xDown;
	private float 	xMove;
	private float 	yDown;
	private float 	yMove;
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent){
		// Sees every touch before the child views do, and the event is always passed on
		// afterwards.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDown=motionEvent.getRawX();
				yDown=motionEvent.getRawY();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
			case MotionEvent.ACTION_MOVE:
				xMove=motionEvent.getRawX();
				yMove=motionEvent.getRawY();
				//滑动的距离
				int distanceX=(int) (xMove-xDown);
				int distancey=(int) (yMove-yDown);
				// A unit of 1000 gives velocity in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				//获取x方向的速度
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
				// For example, dx 350, dy 40 and a speed of 800 close the screen; dx 350 with dy
				// 200 does not.
				if(distanceX>300 && xSpeed>200 && Math.abs(distancey)<150){
					finish();
				}
				break;

		}
		return super.dispatchTouchEvent(motionEvent);
	}

	// 验证数据提交按钮
	private boolean submitValidation(){
		// Rejects text made only of bracketed tokens, text with no digit, Latin letter or CJK
		// ideograph, and text over 1000 characters. For example, "[a][b]" fails because its
		// matches total 6, the full length, while "ok[a]" passes.
		boolean flag = true;
		String str=myEditText.editText.getText().toString().trim();
		String math="\\[([^\\]]+)\\]";
		String fuhao="[0-9A-Za-z\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(math);
		Matcher m = p.matcher(str);
		StringBuilder s=new StringBuilder();
		while (m.find()) {
			s.append(m.group());
		}
		Pattern pattern = Pattern.compile(fuhao);
		Matcher matcher = pattern .matcher(str);

		if(myEditText.editText.getText().toString().length()==s.toString().length()){
			flag = false;
			Toast.makeText(this, R.string.no_img,  Toast.LENGTH_SHORT).show();
		}else if(!matcher.find()){
			flag = false;
			Toast.makeText(this, R.string.no_img,  Toast.LENGTH_SHORT).show();
		}else if(myEditText.editText.getText().length() >1000){
			flag = false;
			Toast.makeText(this, "sorry，文字上限为1000字，请精简",  Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
}
