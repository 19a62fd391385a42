/*
 * Shows a post with its paged list of replies and lets the user send a reply to the post or to one
 * of its replies. Requests go through CarFriendLogic, which is built with this fragment's handler.
 * Results come back as JSON in a Message, are parsed to CyqReplyData and are dispatched on
 * msg.what. operType records whether the pending list query is the first load, a pull refresh or a
 * load-more, and the handler uses it to decide whether to clear the list and insert the post row.
 * After a successful first load or refresh, row 0 holds the post itself and the reply rows follow
 * it.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqReply;
import com.eltalia.logic.bean.carfrends.CyqReplyList;
import com.eltalia.logic.bean.carfrends.data.CyqReplyData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqCommentListApapter;
import com.eltalia.ui.common.MyEditText;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoComFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private TitleView titleView;// 标题栏

	/**
	 * 0 is the first load, 1 is a refresh and 2 is a load-more; it is set just before queryData
	 * and read when the list result arrives.
	 */
	private int operType = 0;

	/**
	 * Number of the last loaded reply row, which onLoadMore passes to queryData as the paging
	 * cursor.
	 */
	private String cyqreplysno = "";

	private int sendStatus = 1;// 0：正在发送状态；1：完成（成功）发送状态。

	private CarFriendLogic carFriendLogic;
	private CyqCommentListApapter adapter;
	private List<CyqReply> list;// 播出和评论列表
	private MyEditText myEditText;
	private ProgressBar loading;
	private CyqReply cyqReply;
	private String cyqsno;
	/**
	 * Reply number of the row being answered, or empty when the reply targets the post; onClick
	 * copies it into each new reply.
	 */
	private String cyqcommentsno = "";
	private String username;
	private int replyIndex = 0;// 回复主播出为0
	/**
	 * Sort order sent back with each list page; "asc" puts new replies at row 1 instead of at the
	 * end.
	 */
	private String displayOrder = "asc";
	private String creatorName;
	private XListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("bocom");// 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("bocom");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_comment, null);
		myEditText = (MyEditText) rootView.findViewById(R.id.myEditText);
		titleView = (TitleView) rootView.findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.comment_text_2);
		myEditText.editText.setHint(R.string.comment_hint_2);
		loading = (ProgressBar) rootView.findViewById(R.id.loading);
		myEditText.btnSend = (Button) rootView.findViewById(R.id.btn_send);
		myEditText.btnSend.setOnClickListener(this);
		listView = (XListView) rootView.findViewById(R.id.xListView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Constants.mark = false;
		Bundle bundle = getArguments();
		cyqsno = bundle.getString("cyqsno");
		creatorName = bundle.getString("creatorName");
		carFriendLogic = new CarFriendLogic(handler);
		username = carFriendLogic.getUsernameByLocal(getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE));
		// Load-more stays off until a page comes back with a full 10 replies.
		listView.setPullLoadEnable(false);
		list = new ArrayList<CyqReply>();
		adapter = new CyqCommentListApapter(list, getActivity(), creatorName,
				"slk");
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position is one more than the list index, so position 1 is the post row at index
				// 0; only index 1 and above set a reply target, and anything else goes back to
				// replying to the post.
				replyIndex = position - 1;
				if (position - 1 > 0) {
					cyqcommentsno = list.get(position - 1).cyqreplysno;
					myEditText.editText.setHint("回复"
							+ list.get(position - 1).nickname);
				} else {
					cyqcommentsno = "";
					myEditText.editText.setHint("文明回答，彰显智慧");
				}
				// Hides the smiley panel and forces the keyboard up so the user can type the reply
				// at once.
				myEditText.getLayout_smiley().setVisibility(View.GONE);
				myEditText.editText.setFocusable(true);
				myEditText.editText.setFocusableInTouchMode(true);
				myEditText.editText.requestFocus();
				myEditText.img_emjoy.setImageResource(R.drawable.smile);
				InputMethodManager imm = (InputMethodManager) myEditText.editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(myEditText.editText,
						InputMethodManager.SHOW_FORCED);
			}
		});
		// First load with an empty cursor; operType is still 0, so the handler adds the post row.
		queryData("");
		Constants.replyCount = 0;
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Results can arrive after the fragment has left its activity; getActivity() is then
			// null and the message is dropped.
			if (getActivity() == null) {
				return;
			}
			CyqReplyData cyqShaiReplyData = carFriendLogic.gson.fromJson(
					msg.obj.toString(), CyqReplyData.class);
			System.out.println("播路况详情返回:" + msg.obj.toString() + "result的值:"

					+ cyqShaiReplyData.code);
			if (msg.what == Constants.HandlerMsgId.MSG_QUERY_REPLY_LIST) {// 查询评论列表返回
				// The spinner is hidden whatever the result code is.
				loading.setVisibility(View.GONE);
				if (cyqShaiReplyData.code.equals("1")) {
					displayOrder = cyqShaiReplyData.result.displayorder;
					if (!myEditText.isShown()) {
						myEditText.setVisibility(View.VISIBLE);
					}
					// A refresh replaces the whole list, while a load-more (2) keeps the existing
					// rows and only appends.
					if (operType == 1) {
						list.clear();
					}
					if (operType == 0 || operType == 1) {
						CyqReply cyq = new CyqReply();
						cyq.cyq = cyqShaiReplyData.result.cyq;
						list.add(0, cyq);
					}
					if (cyqShaiReplyData.result.cyqreplyList != null) {
						list.addAll(cyqShaiReplyData.result.cyqreplyList);
						// Example: ten replies returned after the post row give a size of 11, and
						// the cursor becomes the number of row 10.
						cyqreplysno = list.get(list.size() - 1).cyqreplysno;
						adapter.notifyDataSetChanged();
						// A full page of 10 means more may follow; fewer, such as 7, means the end
						// was reached and load-more is turned off.
						if (cyqShaiReplyData.result.cyqreplyList.size() == 10) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						// The toast shows only for a refresh or load-more; an empty first load
						// shows just the post.
						if (operType != 0)
							Toast.makeText(getActivity(),
									R.string.no_more_info, Toast.LENGTH_SHORT)
									.show();
					}
					onLoad();
				}
			} else if (msg.what == Constants.HandlerMsgId.MSG_REPLY_CYQ) {// 发送评论返回
				if (cyqShaiReplyData.code.equals("1")) {
					Constants.replyCount++;
					myEditText.editText.setText("");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The new row is built locally from the cyqReply sent in onClick and is
					// stamped with the current time.
					cyqReply.replydate = sdf.format(new Date());
					// 添加顶的昵称和头像
					Map<String, String> map = new HashMap<String, String>();
					map.put("hdpurl", null);
					map.put("nickname", "");
					// The map goes in with a null avatar and an empty nickname for
					// getDataMapByLocal to fill from user_info.
					map = carFriendLogic.getDataMapByLocal(getActivity()
							.getSharedPreferences("user_info", Context.MODE_PRIVATE), map);
					cyqReply.nickname = map.get("nickname");
					cyqReply.hdpurl = map.get("hdpurl");
					// replyIndex 0 is the post itself, so only a reply to another reply gets the
					// quoted comments text.
					if (replyIndex > 0) {
						cyqReply.comments = "评论" + list.get(replyIndex).nickname
								+ "：" + list.get(replyIndex).text;
					}
					if (list == null) {
						list = new ArrayList<CyqReply>();
						adapter = new CyqCommentListApapter(list, getActivity(),
								creatorName, "slk");
						listView.setAdapter(adapter);
					}
					Gson gson = new Gson();
					String json = getActivity()
							.getSharedPreferences("user_info", Context.MODE_PRIVATE)
							.getString("info_json", "");
					UserInfoData infoData = gson.fromJson(json,
							UserInfoData.class);
					if (infoData != null && infoData.result != null
							&& infoData.result.vehList != null
							&& infoData.result.vehList.size() > 0) {
						// With one vehicle its clpp is used; with several, the one named as the
						// my_car string is used, and if several match, the last one wins.
						if (infoData.result.vehList.size() == 1) {
							cyqReply.clpp = infoData.result.vehList.get(0).clpp;
						} else {
							for (int i = 0; i < infoData.result.vehList.size(); i++) {
								if (infoData.result.vehList.get(i).nickname
										.equals(getString(R.string.my_car))) {
									cyqReply.clpp = infoData.result.vehList
											.get(i).clpp;
								}
							}
						}
					}
					// In ascending order the new reply goes at row 1, right under the post row,
					// and the post's reply count goes up by one.
					if (displayOrder != null && displayOrder.equals("asc")) {
						// 按最新评论排序
						Cyq cyq = list.get(0).cyq;
						cyq.replycount = cyq.replycount + 1;
						list.add(1, cyqReply);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
					} else {
						// size - 1 is the number of reply rows. When it is a nonzero multiple of
						// 10, such as size 21 giving 20, later pages may still be unloaded, so the
						// reply is not appended and only a toast shows. Otherwise, as with size
						// 15, it is appended at the end and scrolled to.
						if ((list.size() - 1) >= 10
								&& (((list.size() - 1) % 10) <= 0)) {
							Toast.makeText(getActivity(), "评论成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Cyq cyq = list.get(0).cyq;
							cyq.replycount = cyq.replycount + 1;
							list.add(cyqReply);
							adapter.notifyDataSetChanged();
							listView.setSelection(list.size() - 1);
						}

					}
					InputMethodManager imm = (InputMethodManager) myEditText.editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								myEditText.editText.getApplicationWindowToken(),
								0);
					}
					myEditText.getLayout_smiley().setVisibility(View.GONE);
				} else {
					// On a failed send the server's message is shown and the typed text is kept.
					Toast.makeText(getActivity(), cyqShaiReplyData.message,
							Toast.LENGTH_LONG).show();
				}
				sendStatus = 1;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:// 发送评论
			// sendStatus is 0 from the request until the what MSG_REPLY_CYQ result arrives,
			// whether it succeeds or fails. This blocks a second send meanwhile.
			if (sendStatus == 0) {
				Toast.makeText(getActivity(), R.string.send_waiting,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// A fresh object is made for each send, and the handler completes this same cyqReply
			// when the reply succeeds.
			cyqReply = new CyqReply();
			cyqReply.cyqsno = cyqsno;
			cyqReply.username = username;
			cyqReply.cyqcommentsno = cyqcommentsno;
			if (myEditText.editText.getText().toString().trim().length() > 0) {// 不为空
				sendStatus = 0;
				cyqReply.text = myEditText.editText.getText().toString();
				carFriendLogic.replyCyq(cyqReply);
			} else if (myEditText.editText.getText().toString().trim().length() == 0) {
				// Input made only of spaces is cleared, the hint asks for content and nothing is
				// sent.
				myEditText.editText.setText("");
				myEditText.editText.setHint(R.string.comment_hint_4);
			} else {
				if (!submitValidation()) {
					return;
				}
			}
			break;
		}
	}

	/**
	 * 表单内容校验
	 * 
	 * @return boolean
	 */
	private boolean submitValidation() {
		boolean flag = true;
		String str = myEditText.editText.getText().toString().trim();
		String eL = "\\[([^\\]]+)\\]";
		String allString = "[0-9A-Za-z\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(eL);
		Matcher m = p.matcher(str);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			sb.append(m.group());
		}
		Pattern patternAllString = Pattern.compile(allString);
		Matcher matcher = patternAllString.matcher(str);
		if (myEditText.editText.getText().toString().length() == sb.toString()
				.length()) {
			flag = false;
			Toast.makeText(getActivity(), R.string.no_img, Toast.LENGTH_SHORT)
					.show();
		} else if (!matcher.find()) {
			flag = false;
			Toast.makeText(getActivity(), R.string.no_img, Toast.LENGTH_SHORT)
					.show();
		} else if (myEditText.editText.getText().length() > 1000) {
			flag = false;
			Toast.makeText(getActivity(), "sorry，文字上限为1000字，请精简",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * 分页显示数据
	 */
	private void queryData(String cyqreplysno) {
		// This uses the same cyqReply field as onClick; 10 is the page size that the handler
		// compares against.
		cyqReply = new CyqReply();
		cyqReply.username = username;
		cyqReply.cyqsno = cyqsno;
		cyqReply.cyqreplysno = cyqreplysno;
		cyqReply.cyqreplynum = 10;
		carFriendLogic.queryCyqReplyList(cyqReply);
	}

	/**
	 * Ends both the refresh and the load-more indicators, since either one may have started the
	 * query.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// operType 1 makes the handler clear the list and add the post row again.
		operType = 1;
		queryData("");
	}

	@Override
	public void onLoadMore() {
		// Continues after the last loaded reply; operType 2 appends without a new post row.
		operType = 2;
		queryData(cyqreplysno);
	}

}
