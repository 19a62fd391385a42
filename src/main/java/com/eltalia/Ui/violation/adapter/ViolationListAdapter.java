/*
 * Binds a list of VDetail violation records to item_violation rows, showing date, time, place,
 * fine, points, the same-experience text, up to five reply avatars and, unless the list comes from
 * the query source, a handling status with a selectable point. Tapping a row opens
 * ViolationDetailActivity with the record, the hosting activity's "carNumber" extra, the source
 * and the share value, while the comment button and the avatars open CyqCommentActivity. The
 * adapter's own onClick toggles the cheaked flag on records, updates the handle button of the
 * hosting ViolationMyInfoActivity's current fragment, and saves the whole list as JSON under
 * "chuli_weizhang" in the "user_info" preferences. The caller's list instance is kept, so
 * selection flags set here are visible to the caller through that same list.
 */
package com.eltalia.ui.violation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.common.ConfirmDialog;
import com.eltalia.ui.me.BindDrivingLicenseActivity;
import com.eltalia.ui.violation.ViolationDetailActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.util.Constants;
import com.eltalia.Utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章记录适配器
 * 
 */
public class ViolationListAdapter extends BaseAdapter implements
		OnClickListener {
	/**
	 * Either the caller's list or, when null was passed, a fresh empty list; getView reads it and
	 * onClick changes the cheaked flag of its elements.
	 */
	public List<VDetail> mVDetailList;
	private Context context;
	/**
	 * Holds the last "jszh" value read from the "user_info" preferences; it is reread before each
	 * use, and an empty string sends the point click to the bind dialog instead of selection.
	 */
	private String jszh;
	/**
	 * Compared with Constants.FROM_QUERY in getView and forwarded as the "from" extra to the
	 * detail screen.
	 */
	private int from;// 违章列表来源，查违章列表或我的违章列表
	/**
	 * Forwarded unchanged as the "share" extra when a row opens the detail screen.
	 */
	private String share;

	/**
	 * A null list becomes an empty list so getCount returns 0 rather than throwing.
	 */
	public ViolationListAdapter(Context context, List<VDetail> vDetailList, int from) {
		this.context = context;
		if (vDetailList == null) {
			mVDetailList = new ArrayList<VDetail>();
		} else {
			mVDetailList = vDetailList;
		}
		this.from = from;
		this.share = share;
	}
	
	/**
	 * Same null handling as the other constructor, and it also takes the share value passed on to
	 * the detail screen.
	 */
	public ViolationListAdapter(Context context, List<VDetail> vDetailList, int from,String share) {
		this.context = context;
		if (vDetailList == null) {
			mVDetailList = new ArrayList<VDetail>();
		} else {
			mVDetailList = vDetailList;
		}
		this.from = from;
		this.share = share;
	}

	@Override
	public int getCount() {
		return mVDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Inflates and caches child views on first use, then rebinds every field and listener on
		// each call, because a recycled row still carries the previous record's state.
		ViewHolder viewHolder = null;
		VDetail mVDetail = mVDetailList.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_violation, null);
			viewHolder.layoutComment = (LinearLayout) view
					.findViewById(R.id.layout_violation_detail_comment);
			viewHolder.violationFl = (FrameLayout) view.findViewById(R.id.violationFL);
			viewHolder.textDate = (TextView) view
					.findViewById(R.id.text_violation_detail_list_date);
			viewHolder.textTime = (TextView) view
					.findViewById(R.id.text_violation_detail_list_time);
			viewHolder.textPlace = (TextView) view
					.findViewById(R.id.text_violation_detail_list_place);
			viewHolder.textForeit = (TextView) view
					.findViewById(R.id.text_violation_detail_list_forfeit);
			viewHolder.textPoint = (TextView) view
					.findViewById(R.id.text_violation_detail_list_point);
			viewHolder.textSameExperience = (TextView) view
					.findViewById(R.id.text_violation_detail_list_same_experience);
			viewHolder.layoutQueryDetail = view
					.findViewById(R.id.layout_violation_detail_list_query_detail);
			viewHolder.btnTo = (Button) view.findViewById(R.id.btn_to);
			viewHolder.tvStatus = (TextView) view
					.findViewById(R.id.chuli_status);

			viewHolder.imgPoint = (ImageView) view.findViewById(R.id.img_point);
			viewHolder.imgHead1 = (ImageView) view.findViewById(R.id.img_head1);
			viewHolder.imgHead2 = (ImageView) view.findViewById(R.id.img_head2);
			viewHolder.imgHead3 = (ImageView) view.findViewById(R.id.img_head3);
			viewHolder.imgHead4 = (ImageView) view.findViewById(R.id.img_head4);
			viewHolder.imgHead5 = (ImageView) view.findViewById(R.id.img_head5);
			viewHolder.clicklayout = (RelativeLayout) view
					.findViewById(R.id.clicklayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		setStyle(position, view);
		viewHolder.textDate.setText(mVDetail.wfrq);
		viewHolder.textTime.setText(mVDetail.wfsj);
		viewHolder.textPlace.setText(mVDetail.wfdz);
		viewHolder.textForeit.setText(String.valueOf(mVDetail.fkje));
		viewHolder.textPoint.setText(String.valueOf(mVDetail.wfjfs));
		viewHolder.textSameExperience.setText(mVDetail.xtwfrs);

		// The row click listener reads the position back from this tag, and each bind overwrites
		// it with the row's current position.
		viewHolder.layoutQueryDetail.setTag(position);

		viewHolder.imgHeads.add(viewHolder.imgHead1);
		viewHolder.imgHeads.add(viewHolder.imgHead2);
		viewHolder.imgHeads.add(viewHolder.imgHead3);
		viewHolder.imgHeads.add(viewHolder.imgHead4);
		viewHolder.imgHeads.add(viewHolder.imgHead5);

		// toTuCaoListener reads the record from the clicked view's tag, so the button and all five
		// avatars are tagged with this record.
		viewHolder.btnTo.setTag(mVDetail);
		// The comment area is shown only when there is at least one reply; a null or empty reply
		// list hides it.
		if (mVDetail.cyqreplyList != null) {
			List<String> urlList = new ArrayList<String>();
			for (int i = 0; i < mVDetail.cyqreplyList.size(); i++) {
				urlList.add(mVDetail.cyqreplyList.get(i).hdpurl);
			}
			if (urlList != null && urlList.size() > 0) {
				viewHolder.layoutComment.setVisibility(View.VISIBLE);
				// There are only five head slots, so replies past the fifth get no avatar, and
				// slots past the last reply are hidden.
				for (int i = 0; i < 5; i++) {
					ImageView imageView = viewHolder.imgHeads.get(i);
					if (i < urlList.size()) {
						imageView.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundedBitmap(context, urlList.get(i),
								imageView, null);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			} else {
				viewHolder.layoutComment.setVisibility(View.GONE);
			}
		} else {
			viewHolder.layoutComment.setVisibility(View.GONE);
		}
		// Opens the comment screen for this item. The reply count passed is the size of
		// cyqreplyList, or 0 when there is none.
		OnClickListener toTuCaoListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				VDetail vDetail = (VDetail) v.getTag();
				Intent tucaoIntent = new Intent(context,
						CyqCommentActivity.class);
				tucaoIntent.putExtra("tag", "吐槽");
				tucaoIntent.putExtra("cyqsno", vDetail.cyqsno);
				tucaoIntent.putExtra("replycount", vDetail.cyqreplyList == null ? 0
						: vDetail.cyqreplyList.size());
				SharedPreferences preferences = context
						.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				tucaoIntent.putExtra("username",
						preferences.getString("username", ""));
				tucaoIntent.putExtra("cyqType", "swz");
				context.startActivity(tucaoIntent);

			}
		};
		viewHolder.btnTo.setOnClickListener(toTuCaoListener);

		viewHolder.imgHead1.setTag(mVDetail);
		viewHolder.imgHead1.setOnClickListener(toTuCaoListener);
		viewHolder.imgHead2.setTag(mVDetail);
		viewHolder.imgHead2.setOnClickListener(toTuCaoListener);
		viewHolder.imgHead3.setTag(mVDetail);
		viewHolder.imgHead3.setOnClickListener(toTuCaoListener);
		viewHolder.imgHead4.setTag(mVDetail);
		viewHolder.imgHead4.setOnClickListener(toTuCaoListener);
		viewHolder.imgHead5.setTag(mVDetail);
		viewHolder.imgHead5.setOnClickListener(toTuCaoListener);

		// Status rules: query source hides it; clbj "1" shows green deal_enable with a selectable
		// point; another non-null clbj with no saved jszh hides the status but keeps the point
		// clickable; another clbj with a jszh shows orange deal_disable and no point click; a null
		// clbj shows deal_over with an active point.
		if (from == Constants.FROM_QUERY) {
			viewHolder.tvStatus.setVisibility(View.GONE);
		} else {
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
			if (mVDetail.clbj != null) {

				if (mVDetail.clbj.equals("1")) {
					viewHolder.tvStatus.setText(R.string.deal_enable);
					viewHolder.tvStatus.setTextColor(Color.GREEN);
					viewHolder.imgPoint.setTag(mVDetail);
					viewHolder.clicklayout.setTag(mVDetail);
					viewHolder.imgPoint.setBackgroundResource(R.drawable.point_normal);
					// This is the same view as viewHolder.imgPoint, and its clicks go to the
					// adapter's onClick.
					view.findViewById(R.id.img_point).setOnClickListener(this);
					// Reflects a selection made earlier through onClick when the row is redrawn.
					if (mVDetail.cheaked) {
						viewHolder.imgPoint.setBackgroundResource(R.drawable.point_active);
					}
				} else {
					viewHolder.imgPoint.setBackgroundResource(R.drawable.point_normal);
					SharedPreferences prefer = context
							.getSharedPreferences("user_info", Context.MODE_PRIVATE);
					jszh = prefer.getString("jszh", "");
					// With no saved jszh the point stays clickable so onClick can offer the
					// binding dialog.
					if ("".equals(jszh)) {
						view.findViewById(R.id.img_point)
								.setOnClickListener(this);
						viewHolder.tvStatus.setVisibility(View.GONE);
					} else {
						viewHolder.imgPoint.setOnClickListener(null);
						viewHolder.tvStatus
								.setText(R.string.deal_disable);
						viewHolder.tvStatus.setTextColor(Color
								.parseColor("#FEA42A"));
					}
				}
			} else {
				viewHolder.imgPoint.setOnClickListener(null);
				viewHolder.tvStatus.setText(R.string.deal_over);
				viewHolder.imgPoint.setBackgroundResource(R.drawable.point_active);
			}
		}
		// Requires context to be an Activity, because the car number is taken from the hosting
		// activity's starting intent.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "mycar_list");
				// The tag holds the Integer set during binding; a tag of 3 becomes the string "3"
				// and then the index 3.
				int position = Integer.parseInt(v.findViewById(
						R.id.layout_violation_detail_list_query_detail)
						.getTag().toString());

				Intent intent = new Intent(context,
						ViolationDetailActivity.class);
				Activity thisActivity = (Activity) context;
				Intent startIntent = thisActivity.getIntent();
				// 传递车牌
				String carNumber = startIntent.getStringExtra("carNumber");
				intent.putExtra("carNumber", carNumber);

				VDetail mVDetail = mVDetailList.get(position);
				intent.putExtra("vDetail", mVDetail);

				// 传递来源
				intent.putExtra("from", from);
				intent.putExtra("share", share);
				context.startActivity(intent);
			}
		});
		final ViewHolder holder = viewHolder;
		// Taps on the outer frame are forwarded to imgPoint, so whatever listener imgPoint
		// currently has (the adapter, or none) decides the outcome.
		viewHolder.violationFl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击外层区域等同于点击imgPoint
				holder.imgPoint.performClick();
			}
		});
		return view;
	}

	class ViewHolder {
		TextView textDate;
		TextView textTime;
		TextView textPlace;
		TextView textForeit;
		TextView textPoint;
		TextView textSameExperience;
		int position;
		View layoutQueryDetail;
		Button btnTo;
		TextView tvStatus;
		ImageView imgPoint;
		LinearLayout layoutComment;
		ImageView imgHead1, imgHead2, imgHead3, imgHead4, imgHead5;
		List<ImageView> imgHeads = new ArrayList<ImageView>();
		RelativeLayout clicklayout;
		FrameLayout violationFl;
	}

	/**
	 * Even positions get opaque white and odd positions a fully transparent background; for
	 * example position 0 is white and position 1 shows the parent through.
	 */
	private void setStyle(int currPosition, View view) {
		int bg;
		if (currPosition % 2 == 0) {
			bg = Color.parseColor("#FFFFFFFF");
		} else {
			bg = Color.parseColor("#00FFFFFF");
		}
		view.setBackgroundColor(bg);
	}

	/**
	 * Requires context to be a ViolationMyInfoActivity whose current fragment has btnChuli; only
	 * clicks on the img_point id are handled.
	 */
	@Override
	public void onClick(View v) {
		ViolationMyInfoActivity act = (ViolationMyInfoActivity) context;
		Button btn_chuli = act.mVCurrentFragment.btnChuli;

		switch (v.getId()) {
		case R.id.img_point:

			SharedPreferences preferences = context.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			String bangdingjiazheng = CarApp.mContext
					.getString(R.string.bangdingjiazheng);
			String tobangding = CarApp.mContext.getString(R.string.tobangding);
			jszh = preferences.getString("jszh", "");
			// With no saved jszh nothing is selected; confirming the dialog opens
			// BindDrivingLicenseActivity with the saved username and cancel set to true.
			if ("".equals(jszh)) {
				ConfirmDialog bindCarDialog = new ConfirmDialog(context,bangdingjiazheng, tobangding,
						new ConfirmDialog.BtnClickListener() {
							public void clickListener() {
								Intent intent = new Intent(context,
										BindDrivingLicenseActivity.class);
								SharedPreferences preferences = context
										.getSharedPreferences("user_info", Context.MODE_PRIVATE);
								intent.putExtra("username",
										preferences.getString("username", ""));
								intent.putExtra("cancel", true);
								context.startActivity(intent);

							}
						});
				bindCarDialog.show();
			} else {
				// Records are matched by dzjcxh against the tapped record, so every record sharing
				// that value is toggled together.
				for (int i = 0; i < mVDetailList.size(); i++) {
					VDetail mVDetail = mVDetailList.get(i);
					if (mVDetail.dzjcxh.equals(((VDetail) v.getTag()).dzjcxh)) {
						if (mVDetailList.get(i).cheaked) {
							mVDetailList.get(i).cheaked = false;
							// After unchecking, the button falls back to the border_register
							// background only when no record in the list is still checked, and its
							// enabled state is left as it was.
							boolean hasCheck = false;
							for (int j = 0; j < mVDetailList.size(); j++) {
								if (mVDetailList.get(j).cheaked) {
									hasCheck = true;
								}
							}
							if (!hasCheck) {
								btn_chuli
										.setBackgroundResource(R.drawable.border_register);
							}

							v.setBackgroundResource(R.drawable.point_normal);
						} else {
							mVDetailList.get(i).cheaked = true;

							// When checking, a "wflag" of "0" disables the button with
							// border_register, while "1" or any other value, including none,
							// enables it with border_login_select.
							if ("0".equals(Constants.WZCL_FLAG.get("wflag"))) {
								btn_chuli
										.setBackgroundResource(R.drawable.border_register);
								btn_chuli.setEnabled(false);
							} else if ("1".equals(Constants.WZCL_FLAG
									.get("wflag"))) {
								btn_chuli.setEnabled(true);
								btn_chuli
										.setBackgroundResource(R.drawable.border_login_select);
							} else {
								btn_chuli.setBackgroundResource(R.drawable.border_login_select);
								btn_chuli.setEnabled(true);
							}
							v.setBackgroundResource(R.drawable.point_active);
						}
					}
				}
				// The button's tag gets the whole list so its own handler can find the checked
				// records, and commit writes the JSON to the preferences synchronously.
				btn_chuli.setTag(mVDetailList);
				preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("chuli_weizhang",
						new Gson().toJson(mVDetailList));
				editor.commit();
				return;
			}

			break;
		}
	}
}
