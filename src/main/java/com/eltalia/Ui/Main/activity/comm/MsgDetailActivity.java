/*
 * Lists stored messages of one type, read page by page from `SystemMessageDB` into an `XListView`,
 * and marks that type as read for the stored user id. `queryLocalMsgDetail` is the single loader:
 * it appends each non-empty page to the shared list, advances `page`, and toggles pull-to-refresh
 * and load-more. Refresh callbacks reset `page` to 1 before loading, while load-more reuses the
 * advanced value. Tapping a message greys its icon and then routes to another screen, chosen by
 * the `msgType` key inside the message's `pushExtras` JSON. Some routes post the parsed map as a
 * sticky EventBus event before starting the target activity.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Ui.Main.adapter.NewMsgDetailAdapter;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyLevelActivityNew;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.ui.common.XListView;
import com.eltalia.logic.LocalMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;

public class MsgDetailActivity extends JsonActivity implements XListView.IXListViewListener {
	/**
	 * Taken from the `type` extra and passed to the adapter, each database page query and
	 * `updateReaded`, so everything shown and marked read is limited to this one type.
	 */
	private String type = "";
	private XListView listView;
	private ArrayList<LocalMessage> detailMsgList;
	private View layout_noMsg;

	private boolean isFirst = true;
	/**
	 * Next page number to load; starts at 1 and is only advanced by `queryLocalMsgDetail` after a
	 * non-empty page.
	 */
	private int page = 1;
	private NewMsgDetailAdapter newMsgDetailAdapter;


	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	public MsgDetailActivity() {
		// Created once here so the adapter and the loader share the same list instance; the loader
		// mutates it in place and then notifies the adapter.
		this.detailMsgList=new ArrayList<LocalMessage>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		ExitUtil.getInstance().addActivity(this);
		Intent intent = getIntent();
		tvBasetitleTitle.setText(intent.getStringExtra("typeName"));
		type = intent.getStringExtra("type");
		pushJump(intent);
		listView = (XListView) findViewById(R.id.listview);
		layout_noMsg = findViewById(R.id.layout_noMsg);

		// Read callback: greys the icon according to the message's own `msgType` (types other than
		// 1, 2, 3, 7 and 8 leave the icon unchanged), then hands the message to `msgDetailLogic`.
		newMsgDetailAdapter = new NewMsgDetailAdapter(this, type, detailMsgList, new NewMsgDetailAdapter.ReadListener() {
			@Override
			public void OnReadListener(ImageView icon, LocalMessage message) {
				// Appending "" turns the type into a string so the string `case` labels can match
				// it.
				switch (message.msgType + "") {
					case "1":
						Picasso.with(getApplicationContext()).load(R.drawable.recommended_gray).into(icon);
						break;
					case "2":
						Picasso.with(getApplicationContext()).load(R.drawable.systemmsg_gray).into(icon);
						break;
					case "3":
						Picasso.with(getApplicationContext()).load(R.drawable.cyqmsg_gray).into(icon);
						break;
					case "7":
						Picasso.with(getApplicationContext()).load(R.drawable.xiaoxihuatihui).into(icon);
						break;
					case "8":
						Picasso.with(getApplicationContext()).load(R.drawable.xiaoxi_huodong_hui).into(icon);
						break;
				}

				//消息点击事件逻辑(通过附加字段里面的文字判断)
				msgDetailLogic(message);
			}
		});
		listView.setAdapter(newMsgDetailAdapter);
		listView.setXListViewListener(this);
		// 禁止出现pulldown
		listView.setPullLoadEnable(false);
		// Both pulls start disabled; the first non-empty or failed load switches them on.
		listView.setPullRefreshEnable(false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				if (isFirst) {
					if (firstVisibleItem > 0) {
					}
				}
				if (isFirst) {
					if (firstVisibleItem == 0) {
					}
				}
			}
		});
		listView.mFooterView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		// 重新读取
		this.queryLocalMsgDetail(this.page, this.type);
		SystemMessageDB systemMsgDB = new SystemMessageDB(this);
		systemMsgDB.updateReaded(ShareUtil.getString(this, "userid"), this.type);
		// 关闭数据库
		systemMsgDB.close();
		// `queryLocalMsgDetail` returns 1 on every path, including after an exception, so
		// `stopRefresh` and `stopLoadMore` are always called. Load-more passes the already
		// advanced `page`, e.g. 2 after a first page of results.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 重新读取，页码恢复成1
				page = 1;
				int isSuccess = queryLocalMsgDetail(page, type);
				if (isSuccess == 1) {
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				// 增加每页读取
				int isSuccess = queryLocalMsgDetail(page, type);
				if (isSuccess == 1) {
					listView.stopLoadMore();
				}
			}
		});

	}

	//读取通知携带的类型（目前不做处理）
	private void pushJump(Intent intent) {
		Intent intents = new Intent();
		String msgType= intent.getStringExtra("stype");
		if(TextUtils.isEmpty(msgType)){
		}


	}

	@Override
	public void onRefresh() {
		this.page = 1;
		this.queryLocalMsgDetail(this.page, this.type);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {
		// Loads the current `page` and disables pull-to-refresh while paging forward.
		this.queryLocalMsgDetail(this.page, this.type);
		listView.setPullRefreshEnable(false);

	}

	/**
	 * Opens a new database handle for each call and closes it after reading the page for the
	 * stored user id and type. The `page` parameter shadows the field, but the increment below
	 * updates the field. Trace: page 1 returns 10 rows, so the list is cleared, 10 rows are added
	 * and the field becomes 2. A later empty page shows "no more" and disables load-more, and the
	 * field stays 2.
	 */
	private int queryLocalMsgDetail(int page, String type) {
		try {
			SystemMessageDB sysMsgDB = new SystemMessageDB(this);
			List<LocalMessage> tempList = sysMsgDB.getLocalMessageList(page,
					ShareUtil.getString(this, "userid"), type);
			// 读取完毕，关闭数据库
			sysMsgDB.close();
			// A null result throws here and lands in the catch block below.
			if (tempList.size() > 0) {

				listView.setVisibility(View.VISIBLE);

				// 判断页数
				if (page == 1) {
					// Clearing happens only when page 1 returns rows; an empty page 1 leaves the
					// current list contents untouched.
					this.detailMsgList.clear();
					this.listView.setPullRefreshEnable(true);
					this.listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(true);
				}

				this.detailMsgList.addAll(tempList);
				this.newMsgDetailAdapter.notifyDataSetChanged();
				// Advances the field, not the parameter, so the next load-more asks for the
				// following page.
				this.page += 1;

			} else {
				if (page == 1) {

					Toast.makeText(this, "没有查询到最新的消息",
							Toast.LENGTH_SHORT).show();
					this.listView.setPullRefreshEnable(true);
				} else {
					Toast.makeText(this, "没有查询到更多的消息",
							Toast.LENGTH_SHORT).show();
					// 不足一页
					listView.setPullLoadEnable(false);
				}

			}
		} catch (Exception e) {
			// Any failure, whether in the database or from a null list, shows a toast and
			// re-enables both pulls so the user can retry.
			Toast.makeText(this, "本地数据异常",
					Toast.LENGTH_SHORT).show();
			this.listView.setPullRefreshEnable(true);
			this.listView.setPullLoadEnable(true);
		}
		return 1;
	}



	//消息点击事件逻辑(通过附加字段里面的文字判断----来自推送)  包括个人中心
	private void msgDetailLogic(LocalMessage localMessage) {
		// Routing depends on the msgType key inside the pushExtras JSON, not on the message's own
		// msgType. Each key is read with get(...).toString(), so a missing msgType, or a missing
		// userid, cyqsno, ztid, hphm or actId for the branch that needs it, throws
		// NullPointerException. That exception is caught by the handler below as well.
		String msgTitle = localMessage.msgTitle;//消息推送标题
		String msgId = localMessage.msgId + "";//消息推送id
		String msgContent = localMessage.msgContent;//消息推送内容
		String msgType = localMessage.msgType + "";//消息推送类型
		String pushExtras= localMessage.pushExtras;//附加字段
		Alog.e("附加字段", "pushExtras---"+pushExtras);


		//判断内容是否为空
		if (pushExtras != null && !pushExtras.isEmpty()){
			//内容不为空（存在附加字段，json格式）
			ObjectMapper mapper = new ObjectMapper();
			try {
				// The codehaus Jackson `ObjectMapper` throws an `IOException` subclass for
				// malformed JSON or a non-object root, and the catch below absorbs it.
				Map<String, Object> jsonAdditional =  mapper.readValue(pushExtras, new TypeReference<Map<String, Object>>() { });
				// Each branch calls `get` and `toString` again, so a non-string value is compared
				// by its string form.
				if ("sq_grzx".equals(jsonAdditional.get("msgType").toString())) {
					//个人中心
					//把附加数据对象发送出去，让继受消息界面接收
					EventBus.getDefault().postSticky(new MyJheMap(jsonAdditional));//发送出去
					Intent intents = new Intent(MsgDetailActivity.this, AudioUserCenterActivity.class);
					intents.putExtra("djuserid",jsonAdditional.get("userid").toString());
					startActivity(intents);

				} else if ("sq_ztxq".equals(jsonAdditional.get("msgType").toString())) {  // 主题详情
					//判断所属版块
					if ("swz".equals(jsonAdditional.get("ssbk").toString())) {

						EventBus.getDefault().postSticky(new MyJheMap(jsonAdditional));//发送出去
						Intent intents = new Intent(MsgDetailActivity.this, SWZDetailActivity.class);
						startActivity(intents);

					} else {

						EventBus.getDefault().postSticky(new MyJheMap(jsonAdditional));//发送出去
						Intent intents = new Intent(MsgDetailActivity.this, XXDetailActivity.class);
						startActivity(intents);
					}

				} else if ("sq_rzjg".equals(jsonAdditional.get("msgType").toString())) {  // 认证结果提示

					//社区--商家详情
					EventBus.getDefault().postSticky(new MyJheMap(jsonAdditional));//发送出去
					Intent intents = new Intent(MsgDetailActivity.this, CertifictionMerchantsActivity.class);
					startActivity(intents);

				} else if ("sq_wdtz".equals(jsonAdditional.get("msgType").toString())) {//我的贴子

					Intent	intent = new Intent(MsgDetailActivity.this, UserDataMyPostActivity.class);
					startActivity(intent);

				} else if ("xt_yhxz".equals(jsonAdditional.get("msgType").toString())) {//勋章
					Intent intents = new Intent(MsgDetailActivity.this, MedalStrategyActivity.class);
					startActivity(intents);
				}else if ("xt_init".equals(jsonAdditional.get("msgType").toString())) { //首页
					Intent intents = new Intent(MsgDetailActivity.this, MainActivity.class);
					startActivity(intents);
				} else if ("xt_jszh".equals(jsonAdditional.get("msgType").toString())) { //驾驶证
					Intent intents = new Intent(MsgDetailActivity.this, MyDrivingLicenseActivity.class);
					startActivity(intents);
				} else if ("xt_jfmx".equals(jsonAdditional.get("msgType").toString())) { //积分明细
					Intent intents = new Intent(MsgDetailActivity.this, IntegralLogActivity.class);
					startActivity(intents);
				}  else if ("xt_yhdj".equals(jsonAdditional.get("msgType").toString())) { //用户等级
					// Unlike `sq_grzx`, this opens the same user center with no `djuserid` extra
					// and no sticky event.
					Intent intents = new Intent(MsgDetailActivity.this, AudioUserCenterActivity.class);
					startActivity(intents);
				}
				else if ("xt_djlp".equals(jsonAdditional.get("msgType").toString())) { //等级礼品
					Intent intents = new Intent(MsgDetailActivity.this, MyLevelActivityNew.class);
					startActivity(intents);
				} else if ("xt_jdstk".equals(jsonAdditional.get("msgType").toString())) { //决定书详情
					Intent intents = new Intent(MsgDetailActivity.this, DecisionDetailActivity.class);
					startActivity(intents);
				} else if ("xt_ffhb".equals(jsonAdditional.get("msgType").toString())) { //发放红包
					// The keys `xt_ffhb`, `xt_dkqt` and `xt_plyh` all open `MyCouponActivity` with
					// no extras.
					Intent intents = new Intent(MsgDetailActivity.this, MyCouponActivity.class);
					startActivity(intents);
				}  else if ("xt_fsxx".equals(jsonAdditional.get("msgType").toString())) { //消息列表
					Intent intents = new Intent(MsgDetailActivity.this, NewMsgActivity.class);
					startActivity(intents);
				} else if ("xt_sxtt".equals(jsonAdditional.get("msgType").toString())) {
					Intent intents = new Intent(MsgDetailActivity.this, XXDetailActivity.class);
					startActivity(intents);
				} else if ("xt_clrz".equals(jsonAdditional.get("msgType").toString())) { //车辆认证
					Intent intents = new Intent(MsgDetailActivity.this, CarCertificationAvitvity.class);
					intents.putExtra("cyqsno", jsonAdditional.get("cyqsno").toString());
					startActivity(intents);
				} else if ("xt_wztk".equals(jsonAdditional.get("msgType").toString()) || "xt_wzhx".equals(jsonAdditional.get("msgType").toString())) { //违章页面，不跳转
				} else if ("xt_dkqt".equals(jsonAdditional.get("msgType").toString())) { //我的卡券
					Intent intents = new Intent(MsgDetailActivity.this, MyCouponActivity.class);
					startActivity(intents);
				}else if ("xt_plyh".equals(jsonAdditional.get("msgType").toString())) { //我的卡券
					Intent intents = new Intent(MsgDetailActivity.this, MyCouponActivity.class);
					startActivity(intents);
				}else if ("xt_xxmx".equals(jsonAdditional.get("msgType").toString())) { //等级攻略
					Intent intents = new Intent(MsgDetailActivity.this, LevelStrategyActivity.class);
					startActivity(intents);
				}else if ("clnstx".equals(jsonAdditional.get("msgType").toString())) { //车辆年审
					//用图片代替
					Intent intents = new Intent(MsgDetailActivity.this, DrivingLicenseAnnualReviewActivity.class);
					// "1" selects the vehicle review picture in
					// `DrivingLicenseAnnualReviewActivity`; `jznstx` and `jzhztx` both pass "2"
					// and so show the licence picture.
					intents.putExtra("CLmsgType", "1");
					startActivity(intents);
				}else if ("jznstx".equals(jsonAdditional.get("msgType").toString())) { //驾证年审
					Intent intents = new Intent(MsgDetailActivity.this, DrivingLicenseAnnualReviewActivity.class);
					intents.putExtra("CLmsgType", "2");
					startActivity(intents);
				}else if ("jzhztx".equals(jsonAdditional.get("msgType").toString())) { //驾照换证
					Intent intents = new Intent(MsgDetailActivity.this, DrivingLicenseAnnualReviewActivity.class);
					intents.putExtra("CLmsgType", "2");
					startActivity(intents);
				}else if ("ht_htxq".equals(jsonAdditional.get("msgType").toString())) { //话题讨论
					//跳转到话题讨论二级界面
					Intent intents = new Intent(MsgDetailActivity.this, TopicToDiscussActivity.class);
					intents.putExtra("ztid", jsonAdditional.get("ztid").toString());
					startActivity(intents);
				}
				else if ("xzwztx".equals(jsonAdditional.get("msgType").toString())) { //违章列表
					Intent intent = new Intent(MsgDetailActivity.this, ViolationNewListCurrentActivity.class);
					intent.putExtra("hphm", jsonAdditional.get("hphm").toString());
					// The plate type is fixed at "02" whatever the payload holds; only the plate
					// number comes from the JSON.
					intent.putExtra("hpzl","02");
					startActivity(intent);
				}else if ("act_detail".equals(jsonAdditional.get("msgType").toString())) { //活动消息(活动详情)
					Intent intent = new Intent(MsgDetailActivity.this, ActivDetailActivity.class);
					intent.putExtra("id",jsonAdditional.get("actId").toString());
					intent.putExtra("flag","0");
					startActivity(intent);
				}else if ("xt_wzhxwb".equals(jsonAdditional.get("msgType").toString())) { //缴费记录

						// This is the only route that builds its intent with the application
						// context and adds `FLAG_ACTIVITY_NEW_TASK`.
						Intent intent = new Intent(getApplicationContext(), PayRecordAcitvity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

				} else {
				 //没有匹配到相对的字段,不执行跳转
					Alog.e("本地消息", "没有匹配到相对的字段,不进行跳转");
					return;
				}

			} catch (IOException | NullPointerException e) {
				// Parse and missing-key failures are only printed; the user sees no feedback and
				// no screen opens.
				e.printStackTrace();
			}
		}else {
			//附加数据为空，则不进行跳转动作
		}
	}
}
