/*
 * Shows the signed-in user's message list in a pull-to-refresh list, merges server replies with a
 * per-user cached copy, tracks which messages were read, and lets the user select and delete
 * messages. onResume and onRefresh call queryInfo, whose reply reaches the handler as code 24 and
 * goes to updateUI. updateUI merges, sorts by time, drops repeated msgsno, reports the newest
 * msgsno through updateMaxMsgno and rewrites the cache. msgList is the one list shared by the
 * adapter, the click handlers and the delete flow. Read state and the delete selection are both
 * kept as ':'-joined msgsno strings, and the title bar's two buttons switch rows between read
 * icons and checkboxes.
 */
package com.eltalia.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.main.Msg;
import com.eltalia.logic.bean.main.MsgData;
import com.eltalia.logic.bean.main.Msgs;
import com.eltalia.logic.msg.Msglogic;
import com.eltalia.ui.NewsActivity;
import com.eltalia.ui.TipsActivity;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.XinCheSheDetailsActivity;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.ui.common.XListViewFooter;
import com.eltalia.ui.common.XListViewHeader;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.me.MyDrivingLicenseActivity;
import com.eltalia.ui.me.NewMedalActivity;
import com.eltalia.ui.me.NoViolationActivity;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.ui.me.QiaoSuiActivity;
import com.eltalia.ui.shoppingmall.Constants;
import com.eltalia.ui.shoppingmall.MyConversionActivity;
import com.eltalia.ui.violation.ViolationChuliListActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 消息界面
public class MsgFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Separator for the msgsno strings kept in toDeleteItemNo and in the read-state preference;
	 * wrapping each number in it lets a plain contains test match whole numbers only.
	 */
	private final String msgDivider = ":";

	/**
	 * 0 before any query, 1 when the next reply replaces the list (onResume, onRefresh), 2 when it
	 * is appended (onLoadMore); updateUI reads it when the reply is handled.
	 */
	private int operType = 0;
	/**
	 * Newest msgsno taken from a reply; queryInfo sends it as msgsno in the next request, and it
	 * starts empty.
	 */
	private String lastMsgNo = "";
	
	/**
	 * Receives the results Msglogic posts back under the code it was given, so the cases here must
	 * match the codes passed to updateMaxMsgno and queryMessages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// UPDATE_MAX_MSG_NO is the same code passed to msglogic.updateMaxMsgno below. This case shows the
			// list again after onHiddenChanged hid it.
			case Constants.HandlerMsgId.UPDATE_MAX_MSG_NO:
				listView.setVisibility(View.VISIBLE);
				break;
			// 24: queryInfo的回复（C024），消息列表交给updateUI
			case 24:
				// msg.obj holds the reply JSON; a null parse or a missing result object becomes
				// null, which updateUI treats like an empty reply.
				MsgData msgData = msglogic.gson.fromJson(msg.obj.toString(), MsgData.class);
				updateUI(msgData != null && msgData.result != null ? msgData.result.msgList : null);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Built with the handler above, so the handler field must be initialized first, which the
	 * field order gives.
	 */
	private Msglogic msglogic = new Msglogic(handler);
	private Msgs msg;
	private Map<String, String> map;

	/**
	 * True while the title bar is in manage mode: getView then shows checkboxes instead of read
	 * icons, and onItemClick toggles a checkbox instead of opening a page.
	 */
	private boolean isManageMsg = false;
	private ArrayList<Msg> msgList;
	private MsgAdapter adapter;
	private ProgressBar loading;
	private TextView nodata_tip;
	private XListView listView;

	/**
	 * Checked msgsno values, each preceded by ':', for example ':12:15'; filled by
	 * recordDeleteItem and read by deleteMsg.
	 */
	String toDeleteItemNo;
	private MainActivity mainActivity;
	// 标题栏（主界面的title_view）
	private TitleView titleView;
	// 保存已读消息
	private String isReadMsgsKey = "isReadMsgs";
	/**
	 * Preferences named after the app, holding the read-state list; separate from the per-user
	 * 'user_info' file that holds the message cache.
	 */
	SharedPreferences sp;
	/**
	 * Plate prefix searched for in violation messages so onItemClick can cut out the plate number.
	 */
	private String carPlatePrefix;

	/**
	 * Compares each message only with the one just before it (j takes the single value i-1),
	 * collecting entries whose msgsno equals that neighbour's, and then sorts by time.
	 */
	private void unique() {

		List<Msg> removeList = new ArrayList<Msg>();

		for (int i = 1; i < msgList.size(); i++) {
			for (int j = i - 1; j < i; j++) {
				Msg mag1 = msgList.get(i);
				Msg mag2 = msgList.get(j);
				if (mag1.msgsno.equals(mag2.msgsno)) {
					removeList.add(mag1);

				}
			}
		}
		msgList.remove(removeList);
		sort();
	}

	/**
	 * With a non-empty reply it adds the messages, sorts, reports the newest msgsno, merges the
	 * cache once, sets clickability, removes repeated msgsno and saves the result as the new
	 * cache. With a null or empty reply it shows the cache once, or else the no-data tip. A null
	 * activity means the fragment is detached, so nothing is touched.
	 */
	public void updateUI(List<Msg> msgData) {
		if (getActivity() == null) {
			return;
		}
		
		// A refresh starts from an empty list and re-arms the one-time cache merge, so cached
		// messages are merged back in and repeats are removed afterwards.
		if (operType == 1) {
			msgList.clear();
			//新app运行，将重新加载缓存
			loadCacheJustOneTime = true;
		}

		// getFromSharedPreferences returns null when nothing is stored and an empty string without
		// an activity; isEmpty covers both, leaving cacheMsgList null.
		String cacheMsgsStr = getFromSharedPreferences("cacheMsgs");
		List<Msg> cacheMsgList = null;
		if (!TextUtils.isEmpty(cacheMsgsStr)) {
			Msgs cacheMsgs = new Gson().fromJson(cacheMsgsStr, Msgs.class);
			cacheMsgList = cacheMsgs.msgList;

		}
		if (msgData != null && msgData.size() != 0) {
			nodata_tip.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			msgList.addAll(msgData);
			sort();
			
			//更新最新的消息号
			if(msgList.size()>0)
            {            	
				// This sorts the caller's msgData in place, in descending order by msgsno, longer
				// numbers first and then as strings. Only the newest number is reported.
				Collections.sort(msgData, new Comparator<Msg>() {

					@Override
					public int compare(Msg msg, Msg t1) {
						if (msg.msgsno.length() != t1.msgsno.length()) {
							return t1.msgsno.length() - msg.msgsno.length();
						}
						return -msg.msgsno.compareTo(t1.msgsno);
					}
				});
				lastMsgNo = msgData.get(0).msgsno;
				
				updateMaxMsgno(lastMsgNo);
            }

			// 如果是未读消息处刚刚进入APP，此变重新为读取缓存
			if(loadCacheJustOneTime && (cacheMsgList!=null)){
		
				// Cached entries may share msgsno with fresh ones; removeRedoMsgsno below keeps
				// only the copy that sorts first by time.
				loadCacheJustOneTime = false;
				msgList.addAll(cacheMsgList);
				sort();
            
		    }
			
			
			// The clickable flag is recomputed for every message on each reply, cached ones
			// included, from its title alone.
			for (Msg msg : msgList) {
				if (getActivity().getString(R.string.msg_bxdq).equals(
						msg.msgtitle)
						|| getActivity().getString(R.string.msg_qsxx).equals(
								msg.msgtitle)
						|| getActivity().getString(R.string.msg_xttz).equals(
								msg.msgtitle)) {
					msg.clickable = false;
				} else {
					msg.clickable = true;
				}
			}

			// Repeats are removed after the merge and sort, so when two entries share a msgsno the
			// one earlier in time order stays.
			unique();
			removeRedoMsgsno();

			adapter.notifyDataSetChanged();

			// 缓存当前用户的消息列表
			Msgs willCacheMsgs = new Msgs();
			// The whole merged list is saved, so a later empty reply can still show it through the
			// cache branch below.
			willCacheMsgs.msgList = msgList;
			String willCacheMsgsStr = new Gson().toJson(willCacheMsgs);
			saveToSharedPreferences("cacheMsgs", willCacheMsgsStr);

		} else {
			// 读取缓存
			listView.setVisibility(View.VISIBLE);
			// The cache is shown only once per refresh cycle; if it was already merged, or is
			// missing or empty, the no-data tip appears and the manage buttons are removed.
			if (!loadCacheJustOneTime || cacheMsgList == null || cacheMsgList.size()<=0) {
				removeManageMenu();
				nodata_tip.setVisibility(View.VISIBLE);
			} else{
				loadCacheJustOneTime = false;
				// 1. 去掉缓存中上次各条消息已点击的功能
				// 2. 显示缓存中的消息
				msgList.addAll(cacheMsgList);
				sort();
				for (Msg msg : msgList) {
					if (getActivity().getString(R.string.msg_bxdq).equals(
							msg.msgtitle)
							|| getActivity().getString(R.string.msg_xttz)
									.equals(msg.msgtitle)) {
						msg.clickable = false;
					} else {
						msg.clickable = true;
					}
				}
				adapter.notifyDataSetChanged();

			}
		}
		loading.setVisibility(View.GONE);
		// Ends the pull-to-refresh animation whatever the reply held.
		onLoad();

		// The manage buttons appear only when at least one message is listed.
		if(msgList!=null && msgList.size()>0)
		{			
			initManageMenu();
		}
	}

	/**
	 * Tells the server which msgsno the user has now received, with the username from 'user_info';
	 * skipped when the fragment is detached.
	 */
	private void updateMaxMsgno(String oldMsgno) {
		if (getActivity() != null) {

			msg = new Msgs();
			msg.username = msglogic
					.getUsernameByLocal(getActivity().getSharedPreferences(
							"user_info", Activity.MODE_PRIVATE));
			msg.msgsno = oldMsgno;
			msglogic.updateMaxMsgno(Constants.HandlerMsgId.UPDATE_MAX_MSG_NO, msg);
		}
	}

	/**
	 * 查询消息列表（C024），回复在handler中交给updateUI
	 */
	private void queryInfo() {
		// Asks for up to 20 messages for the local user, passing lastMsgNo as msgsno; the reply
		// comes back to the handler under code 24.
		Msgs msgs = new Msgs();
		msgs.username = msglogic.getUsernameByLocal(getActivity().getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE));
		msgs.msgsno = lastMsgNo;
		msgs.msgnum = 20;
		msglogic.queryMessages(24, msgs);
	}

	public static MsgFragment newInstance() {
		return new MsgFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_msg, container,
				false);

		// The host must be MainActivity, or this cast fails; the title bar is looked up in the
		// activity's layout, not the fragment's.
		mainActivity = (MainActivity) getActivity();
		titleView = (TitleView) mainActivity.findViewById(R.id.title_view);
		initViews(rootView);

		loading = (ProgressBar) rootView.findViewById(R.id.loading);
		listView.setPullLoadEnable(false);

		// msgList must exist before setAdapter, because the adapter's getCount reads it; the
		// adapter itself was created in initViews.
		msgList = new ArrayList<Msg>();
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setDivider(null); // 去掉分割线
		listView.setOnItemClickListener(this); // 添加item点击监听事件

		// Must be set before any row is drawn, since getView reads read state from it.
		sp = getActivity().getSharedPreferences(getString(R.string.app_name),
				Activity.MODE_PRIVATE);

		carPlatePrefix = getActivity().getString(R.string.e_A);
		return rootView;
	}

	// title更新部分内容
	private void initManageMenu() {

		// Only when MainActivity's type (current tab) is 1. Resetting isManageMsg and redrawing hides the
		// checkboxes again.
		if (mainActivity.type == 1) {

			// title右上角为文本管理按钮，左上角为清除按钮
			titleView.textOther.setText(R.string.manage);
			titleView.layoutOther.setOnClickListener(this);
			titleView.layoutLeft.setVisibility(View.VISIBLE);
			titleView.layoutOther.setVisibility(View.VISIBLE);
			titleView.textLeft.setText(R.string.clear_all);
			titleView.layoutLeft.setOnClickListener(this);
			titleView.layoutLeft.setVisibility(View.VISIBLE);
			isManageMsg = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears and hides both title buttons and drops their listeners, so taps on them no longer
	 * reach onClick.
	 */
	private void removeManageMenu() {
		titleView.layoutOther.setOnClickListener(null);
		titleView.textOther.setText("");
		titleView.layoutLeft.setOnClickListener(null);
		titleView.layoutLeft.setVisibility(View.GONE);

		titleView.layoutOther.setVisibility(View.GONE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// The title bar lives in the activity, so its buttons are removed when this fragment is
		// hidden; the spinner shows until the fragment is shown again or the max-msgno reply shows
		// the list.
		if (hidden) {
			removeManageMenu();
			listView.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);

		} else {

			if (getActivity() != null) {
				// Becoming visible clears the new-message indicator by giving it a transparent
				// background.
				getActivity().findViewById(R.id.img_has_new_message)
						.setBackgroundColor(getResources().getColor(
								R.color.trans));
			}

			listView.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			if(msgList!=null && msgList.size()>0)
			{			
				initManageMenu();
			}
			
		}
}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, final int index,
			long id) {
		
		// Header and footer rows carry no message, so taps on them are ignored.
		if (view instanceof XListViewFooter
				|| view instanceof XListViewHeader) {
			return;
		}

		if (isManageMsg) { // 当前为管理状态
			// The tag was set in getView; toggling the checkbox fires onCheckedChanged, which
			// stores the choice in that message's checked flag.
			MsgAdapter.ViewHolder viewHolder = (MsgAdapter.ViewHolder) view.getTag();
			if (viewHolder.ckDel.isChecked()) {
				viewHolder.ckDel.setChecked(false);
			} else {
				viewHolder.ckDel.setChecked(true);
			}
		} else {
			// List positions count the header row, so position 1 maps to msgList index 0.
			final Msg msg = msgList.get(index - 1);
			Intent intent = null;// 初始化null，判断是否包含该跳转页面
			List<String> msgsnoList = new ArrayList<String>();

			if (getActivity().getString(R.string.msg_xzwz).equals(msg.msgtitle)) {
				// 车牌号码带有车牌类型
				int poistion = msg.msgcontent.indexOf(carPlatePrefix);
				// Cuts 7 characters starting at the prefix; for example, a prefix at 3 in a
				// 12-character text gives substring(3, 10). If the prefix is absent (-1) or too
				// near the end, no page opens and the row is only marked read.
				if (poistion >= 0 && poistion + 7 <= msg.msgcontent.length()) {
					String carNumber = msg.msgcontent.substring(poistion,
							poistion + 7);

					intent = new Intent(getActivity(), ViolationMyInfoActivity.class);
					intent.putExtra("hpzl", "02");
					intent.putExtra("carNumber", carNumber);
				}

			} else if (getActivity().getString(R.string.msg_jzjfbd).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), MyDrivingLicenseActivity.class);
			} else if (getActivity().getString(R.string.msg_clns).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), TipsActivity.class);
				intent.putExtra("TipsType", 101);

			} else if (getActivity().getString(R.string.msg_jzns).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), TipsActivity.class);
				intent.putExtra("TipsType", 102);
			} else if (getActivity().getString(R.string.msg_jzhz).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), TipsActivity.class);
				intent.putExtra("TipsType", 100);
			} else if (getActivity().getString(R.string.msg_bxdq).equals(
					msg.msgtitle)) {
			} else if (getActivity().getString(R.string.msg_qsxx).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), QiaoSuiActivity.class);
			} else if (getActivity().getString(R.string.msg_dlxxxw).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), NewsActivity.class);
			} else if (getActivity().getString(R.string.msg_cyqxx).equals(
					msg.msgtitle)) {

				// 收集同一cyqsno的消息，一并标记为已读
				for (int i = 0; i < msgList.size(); i++) {

					// Entries with a null or empty cyqsno never join a thread group.
					if (!(msgList.get(i).cyqsno == null) && !(""
							.equals(msgList.get(i).cyqsno))) {
						if (msgList.get(i).cyqsno.equals(msg.cyqsno)) {
							msgsnoList.add(msgList.get(i).msgsno);
						}
					}
				}

				// The cyqType extra follows msgtype; any other type leaves it unset.
				String msgType = msg.msgtype;


					intent = new Intent(getActivity(), CyqCommentActivity.class);
					intent.putExtra("tag", "吐槽");
					intent.putExtra("cyqsno", msg.cyqsno);
					intent.putExtra("cyqreplysno", msg.cyqreplysno);
					String username = msglogic.getUsernameByLocal(getActivity()
							.getSharedPreferences("user_info",
									Activity.MODE_PRIVATE));
					intent.putExtra("username", username);
					intent.putExtra("replycount", 1);
                    if (msgType.equals("cyqswz")) {
						intent.putExtra("cyqType", "swz");
					} else if (msgType.equals("cyqslk")) {
						intent.putExtra("cyqType", "slk");
					} else if (msgType.equals("cyqbbm")) {
						intent.putExtra("cyqType", "bbm");
					}
				

			} else if (getActivity().getString(R.string.msg_wzcltz).equals(
					msg.msgtitle)) {
				intent = new Intent(getActivity(), ViolationChuliListActivity.class);

			} else if (getActivity().getString(R.string.msg_cztxnl).equals(
					msg.msgtitle)) {
				((MainActivity) getActivity()).findViewById(R.id.layout_integral).performClick();
			} else if ("xxxhftx".equals(msg.msgtype)) {
				intent = new Intent(getActivity(), OnlineServiceActivity.class);
			} else if ("xttz".equals(msg.msgtype)) {
				// #不作处理，点击即表示阅读
			} else if ("jfhq".equals(msg.msgtype)) {
				intent = new Intent(getActivity(), MyConversionActivity.class);
				// The id goes into a static field of Constants, not into the intent.
				Constants.CONVERSION_ID_WHILE_MSG_CLICKED = msg.cyqsno;
			} else if ("hqxz".equals(msg.msgtype)) {
				intent = new Intent(getActivity(), NewMedalActivity.class);
				intent.putExtra("cyqsno", msg.cyqsno);
			} else if ("wwzjfrz".equals(msg.msgtype)) {
				intent = new Intent(getActivity(), NoViolationActivity.class);
				intent.putExtra("cyqsno", msg.cyqsno);
			} else if ("zt".equals(msg.msgtype)) {
				intent = new Intent(getActivity(), XinCheSheDetailsActivity.class);
				intent.putExtra("cyqsno", msg.cyqsno);
			}

			if (intent != null) {
				startActivity(intent);
			} else {
				// 没有跳转到页面，但是也需要改变item图标的显示
				MsgAdapter.ViewHolder viewHolder = (MsgAdapter.ViewHolder) view.getTag();
				viewHolder.imgMsgState.setImageResource(R.drawable.isread);
			}

			// A thread message marks every message of its thread read; any other message marks
			// only itself.
			if (msgsnoList.size() == 0) {
				saveStateToSharedPreferences(isReadMsgsKey, msg.msgsno);
			} else {
				for (int i = 0; i < msgsnoList.size(); i++) {
					saveStateToSharedPreferences(isReadMsgsKey,
							msgsnoList.get(i));
				}
			}

		}
	}

	private void initViews(View rootView) {
		nodata_tip = (TextView) rootView.findViewById(R.id.nodata_tip);
		listView = (XListView) rootView.findViewById(R.id.msg_xListView);
		// Created here but attached in onCreateView, after msgList exists.
		adapter = new MsgAdapter();
	}

	/**
	 * Ends both pull gestures and sets the last-refresh label.
	 */
	private void onLoad() {
		// stop refresh or loadMore
		listView.stopRefresh();
		listView.stopLoadMore();
		// reset refresh time
		listView.setRefreshTime(getString(R.string.just_now));
	}

	
	/**
	 * True while the cached list may still be merged into msgList; set by onResume and by each
	 * replacing reply in updateUI, cleared once the cache is merged.
	 */
	boolean loadCacheJustOneTime;
	@Override
	public void onResume() {
		// 会清除原有数据再请求数据
		
		loadCacheJustOneTime = true;
		// The request is sent before operType is set to 1; updateUI reads operType only when the
		// reply is handled.
		queryInfo();
		operType = 1;
		super.onResume();
		
		  MobclickAgent.onPageStart("MsgFragment"); //统计页面

	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MsgFragment"); 
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		operType = 1;
		// A pull-down refresh replaces the list with the reply.
		queryInfo();
	}

	@Override
	public void onLoadMore() {
		// 上拉加载
		operType = 2;
		// Load-more appends the reply to msgList without clearing it.
		queryInfo();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The left button reads 'clear all' in normal mode and 'cancel' in manage mode (set by
		// toDeleteMsg); its current label picks the action below.
		case R.id.layout_left: // 清除或全删/取消
			MobclickAgent.onEvent(getActivity(), "msg_edit");
			adapter.notifyDataSetChanged();
			isManageMsg = false;
			titleView.textOther.setText(R.string.manage);
			Log.i("msgss", titleView.textLeft.getText() + "");
			if (titleView.textLeft.getText().toString()
					.equals(getString(R.string.clear_all))) { // 点击清除
				// 设置全选
				for (Msg msg : msgList) {
					msg.checked = true;
				}
				// With every message checked, recordDeleteItem returns true for any non-empty
				// list, so the confirm dialog appears.
				if (recordDeleteItem()) {
					clearMsg();
				}
			} else {
				titleView.textLeft.setText(R.string.clear_all);
				for (Msg msg : msgList) {
					msg.checked = false;
				}
			}
			break;
		case R.id.layout_other: // 编辑出管理/删除/取消
			MobclickAgent.onEvent(getActivity(), "msg_clear");
			// The right button toggles manage mode: entering relabels the buttons, leaving asks to
			// delete the checked messages.
			isManageMsg = !isManageMsg;
			if (isManageMsg) { // 点击编辑
				toDeleteMsg();
			} else {
				titleView.textLeft.setText(R.string.clear_all);
				completeDeleteMsg();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 清空消息
	 */
	private void clearMsg() {
		String toClearAll = getString(R.string.to_clear_all);
		String yes = getString(R.string.yes);
		String no = getString(R.string.no);
		// The answer arrives through the listener; declining unchecks all messages and clears the
		// recorded selection.
		RequestDialog.show(getActivity(), toClearAll, yes, no,
				new RequestDialog.RequestDialogListener() {
					@Override
					public void accept(boolean accept) {
						if (accept) {
							deleteMsg();
						} else {
							for (Msg msg : msgList) {
								msg.checked = false;
							}
							toDeleteItemNo = "";
						}
					}
				});
	}

	/**
	 * 记录需要删除的列表项
	 * 
	 * @return 是否有需要删除的项
	 */
	private boolean recordDeleteItem() {
		// Builds toDeleteItemNo from the checked messages; checked 12 and 15 give ':12:15'. The
		// result tells whether anything was checked.
		int count = 0;
		toDeleteItemNo = "";
		for (int i = 0; i < msgList.size(); i++) {
			if (msgList.get(i).checked) {
				count++;
				toDeleteItemNo = toDeleteItemNo + ":" + msgList.get(i).msgsno;
			}
		}
		return count != 0;
	}

	/**
	 * 删除指定的消息
	 */
	private void deleteMsg() {
		Iterator<Msg> iMsgList = msgList.iterator();
		while (iMsgList.hasNext()) {
			Msg currMsg = iMsgList.next();
			// Iterator.remove is used so that removing entries while walking msgList does not
			// throw ConcurrentModificationException. Matching is an exact test of each
			// ":"-separated number in toDeleteItemNo.
			if ((toDeleteItemNo + msgDivider).contains(msgDivider + currMsg.msgsno + msgDivider)) {
				iMsgList.remove();
			}
		}
		adapter.notifyDataSetChanged();

		// 删除本地部分消息
		Msgs willCacheMsgs = new Msgs();
		// The cache is rewritten from what remains, so deleted messages are not brought back from
		// the cache on the next refresh.
		willCacheMsgs.msgList = msgList;
		String willCacheMsgsStr = new Gson().toJson(willCacheMsgs);
		saveToSharedPreferences("cacheMsgs", willCacheMsgsStr);

		// 显示删除成功
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.delete_success,
					Toast.LENGTH_SHORT).show();
		}

		// An emptied list hides the manage buttons and shows the no-data tip.
		if (msgList != null && msgList.size() == 0) {
			removeManageMenu();
			nodata_tip.setVisibility(View.VISIBLE);
		}
	}

	// 管理到删除,再次点击管理时
	private void completeDeleteMsg() {
		// 删除消息提醒
		if (recordDeleteItem()) {
			String toDeleteSelect = getString(R.string.to_delete_select);
			String yes = getString(R.string.yes);
			String no = getString(R.string.no);
			RequestDialog.show(getActivity(), toDeleteSelect, yes, no,
					new RequestDialog.RequestDialogListener() {
						@Override
						public void accept(boolean accept) {
							if (accept) {
								deleteMsg();
							}
							// 管理到清除
							titleView.textOther
									.setText(R.string.manage);
							// isManageMsg was already cleared in onClick, so this redraw hides the
							// checkboxes whether or not the user confirmed, and getView clears
							// every checked flag.
							adapter.notifyDataSetChanged();
						}
					});
		} else {
			// 管理到清除
			titleView.textOther.setText(R.string.manage);
			adapter.notifyDataSetChanged();
		}
	}

	// 管理到删除
	private void toDeleteMsg() {
		// Entering manage mode: the right button becomes delete, the left becomes cancel, and the
		// redraw shows checkboxes.
		titleView.textOther.setText(R.string.delete);
		titleView.textLeft.setText(R.string.cancel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends msgno to the ':'-joined list under key unless it is already there; ':3:7' with 7
	 * stays unchanged, with 8 becomes ':3:7:8'. commit writes synchronously.
	 */
	protected void saveStateToSharedPreferences(String key, String msgno) {
		SharedPreferences.Editor e = sp.edit();
		String ReadMsgsNo = sp.getString(key, "");
		StringBuffer sb = new StringBuffer(ReadMsgsNo);
		// 这个需要判断一下，如果之前不存在
		if ((ReadMsgsNo + msgDivider).contains(msgDivider + msgno + msgDivider)) {
			;
		} else {
			sb.append(msgDivider).append(msgno);
			e.putString(key, sb.toString());
			e.commit();
		}
	}

	/**
	 * True only when msgno is a whole entry; ':3:17' plus ':' contains ':17:' but not ':1:'.
	 */
	private boolean queryStateFromSharedPreferences(String key, String msgno) {
		String msgnoList = sp.getString(key, "");
		return (msgnoList + msgDivider).contains(msgDivider + msgno + msgDivider);
	}

	/**
	 * Sets every message's checked flag, then the checkbox of each visible row; only children that
	 * are RelativeLayout are treated as rows.
	 */
	class DoSelectAllListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
			// 底层数据选择
			for (int i = 0; i < msgList.size(); i++) {
				msgList.get(i).checked = isCheck;
			}
			// view事件
			for (int i = 0; i < listView.getChildCount(); i++) {
				View cv = listView.getChildAt(i);
				if (cv instanceof RelativeLayout) {
					MsgAdapter.ViewHolder vh = (MsgAdapter.ViewHolder) cv.getTag();
					vh.ckDel.setChecked(isCheck);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isCheck) {
		// The checkbox tag is the msgsno set in getView; the first message with that number takes
		// the new state.
		String msgNo = view.getTag().toString();
		for (int i = 0; i < msgList.size(); i++) {
			if (msgList.get(i).msgsno.equals(msgNo)) {
				msgList.get(i).checked = isCheck;
				break;
			}
		}
	}

	class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so each row
			// gets a fresh holder.
			final Msg msg = msgList.get(position);
			ViewHolder viewHolder = new ViewHolder();
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_msg, null);
			viewHolder.textContent = (TextView) view
					.findViewById(R.id.text_msg_content);
			viewHolder.textDate = (TextView) view
					.findViewById(R.id.text_msg_date);
			viewHolder.tvType = (TextView) view
					.findViewById(R.id.text_msg_type);
			viewHolder.imgMsgState = (ImageView) view
					.findViewById(R.id.image_msg_state);
			viewHolder.ckDel = (CheckBox) view.findViewById(R.id.ck_msg_hide);
			viewHolder.imgMore = (ImageView) view.findViewById(R.id.img_more);

			view.setTag(viewHolder);

			viewHolder.textContent.setText(msg.msgcontent);
			viewHolder.textDate.setText(msg.msgtime);

			// An empty title falls back to a fixed label for type 'zt'; other types keep the
			// layout's default text.
			if (msg.msgtitle == null || "".equals(msg.msgtitle)) {
				if ("zt".equals(msg.msgtype)) {
					viewHolder.tvType.setText("主题");
				}
			} else {
				viewHolder.tvType.setText(msg.msgtitle);
			}

			if (!isManageMsg) {

				viewHolder.ckDel.setVisibility(View.INVISIBLE);
				viewHolder.imgMsgState.setVisibility(View.VISIBLE);

			} else {
				viewHolder.imgMsgState.setVisibility(View.INVISIBLE);
				viewHolder.ckDel.setVisibility(View.VISIBLE);
			}

			/********** 从sharepreference中拉取isreadmsg数据 **********/
			if (viewHolder.imgMsgState.getVisibility() == View.VISIBLE) {
				// Read state is looked up only when the icon is visible, that is, outside manage
				// mode.
				boolean isRead = queryStateFromSharedPreferences(
						isReadMsgsKey, msg.msgsno);
				// 判断该项的Id是否包含在已经存储在列表中了，如果有则直接可以show已读消息
				if (isRead) {

					viewHolder.imgMsgState.setImageResource(R.drawable.isread);
				} else {
					viewHolder.imgMsgState.setImageResource(R.drawable.unread);
				}
			}

			// Outside manage mode the selection is cleared, so leaving manage mode drops each
			// row's checked flag as it is redrawn.
			if (!isManageMsg) {
				viewHolder.ckDel.setChecked(false);
				msg.checked = false;
			}

			// 设置查看更多箭头
			if (setArrow(msg.msgtype)) {
				viewHolder.imgMore.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imgMore.setVisibility(View.INVISIBLE);
			}
			// The listener is attached after setChecked, so setting the initial state does not
			// call onCheckedChanged.
			viewHolder.ckDel.setChecked(msg.checked);
			viewHolder.ckDel.setTag(msg.msgsno);
			viewHolder.ckDel.setOnCheckedChangeListener(MsgFragment.this);
			return view;
		}

		class ViewHolder {
			TextView textContent;
			TextView textDate;
			ImageView imgMsgState;
			CheckBox ckDel;
			TextView tvType;
			ImageView imgMore;
		}
	}

	/**
	 * Stores under '<username>_<key>' in 'user_info', so each user keeps a separate cache.
	 */
	private void saveToSharedPreferences(String key, Object obj) {
		SharedPreferences sp = getActivity().getSharedPreferences("user_info",
				getActivity().MODE_PRIVATE);
		String username = sp.getString("username", "");
		SharedPreferences.Editor e = sp.edit();
		e.putString(username + "_" + key, obj.toString());
		e.commit();
	}

	/**
	 * Reads the same '<username>_<key>' entry; null when nothing is stored, an empty string when
	 * the fragment has no activity.
	 */
	private String getFromSharedPreferences(String key) {
		String value;
		if (getActivity() != null) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"user_info", getActivity().MODE_PRIVATE);
			String username = sp.getString("username", "");
			value = sp.getString(username + "_" + key, null);
		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Orders msgList by msgtime compared as strings, highest first.
	 */
	private void sort() {
		Collections.sort(msgList, new Comparator<Msg>() {

			@Override
			public int compare(Msg msg, Msg t1) {
				return -msg.msgtime.compareTo(t1.msgtime);
			}
		});
	}

	/**
	 * Keeps the first entry of each msgsno and removes later ones; j runs from the end, so a
	 * removal never shifts an index still to be checked. For example, msgsno [5, 3, 5, 5] becomes
	 * [5, 3].
	 */
	private void removeRedoMsgsno() {
		// 去掉重复的消息id
		for (int i = 0; i < msgList.size() - 1; i++) {
			for (int j = msgList.size() - 1; j > i; j--) {
				if (msgList.get(j).msgsno.equals((msgList.get(i).msgsno))) {
					msgList.remove(j);
				}
			}
		}
	}

	/**
	 * True for the listed msgtype values, which make getView show the row's more arrow.
	 */
	private boolean setArrow(String msgtype) {
		boolean hasArrow;
		switch (msgtype) {
		case "xzwztx":
		case "jzjfbdtx":
		case "clnstx":
		case "jznstx":
		case "jzhztx":
		case "qsxxtx":
		case "cyqswz":
		case "cyqslk":
		case "cyqbbm":
		case "wzcltx":
		case "xxxhftx":
		case "hqxz":
		case "wwzjfrz":
		case "zt":
			hasArrow = true;
			break;
		default:
			hasArrow = false;
			break;
		}
		return hasArrow;
	}

}
