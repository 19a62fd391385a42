/*
 * Adapter for the decision list that tracks which rows are selected and the combined totals of
 * their "fkje" and "znj" amounts. Rows whose "clbj" is not "0" are drawn greyed and cannot be
 * toggled. Each toggle updates the static position map, the list of selected "jdsbh" values, the
 * two totals and a "1"/"0" flag in the "check_info" preferences, then reports through
 * DecisionListener.Checked. The constructor restores earlier flags from those preferences, and
 * getView passes the restored totals on because the listener is only set after construction.
 * getMDetail builds the outgoing selection again from the preference flags.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionListAdapter extends BaseAdapter{

	/**
	 * Must be set before the first getView, because getView and every toggle call it without a
	 * null check.
	 */
	private DecisionListener listener;

	/**
	 * Row view holder, stored as the convertView tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewCache {
		TextView fakuan;
		TextView zhinajin;
		TextView xingwei;
		TextView dizhi;
		TextView shuhao;
		TextView chuli;
		CheckBox gouxuan;
		LinearLayout current_ll;
		RelativeLayout rl;
	}
	/**
	 * Keyed by "" + jdsbh with value "1" for selected and "0" for cleared; the hosting activity
	 * clears the whole file in onDestroy.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private StringFormatUtil spanStr;
	private String wholeStr;
	private List<Map> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Running totals of the selected rows, changed only through MyBigDecimal add and sub.
	 */
	private double zhinajin=0, fakuan=0;
	/**
	 * jdsbh values of the selected rows; its size is the count reported to the listener.
	 */
	private List<String> deletecountlist = new ArrayList<String>();
	/**
	 * Position-to-selected map; it is static, so each new adapter replaces the map for every
	 * instance.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private List<MDetail> MDetailcountlist = new ArrayList<MDetail>();
	private List<MDetail> MMDetailcountlist = new ArrayList<MDetail>();

	public DecisionListAdapter(Context context, List<Map> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// initDate fills every position with false before setcheck switches the restored ones to
		// true.
		DecisionListAdapter.isSelected = new HashMap<>();

		sharedPreferences = context.getSharedPreferences("check_info",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		initDate();
		setcheck();
	}

	private void setcheck(){// 根据保存的勾选状态恢复选中项和金额


		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				// A row is restored only if its saved flag is "1" and its clbj is "0"; for example
				// rows with fkje "200" and "50" and znj "0" and "10" both flagged give fakuan
				// 250.0 and zhinajin 10.0.
				if (sharedPreferences.getString("" + list.get(j).get("jdsbh"), "0")
						.equals("1") && "0".equals(list.get(j).get("clbj"))) {
					MDetail mDetail = new MDetail();
					mDetail.clbj=(String) list.get(j).get("clbj");
					mDetail.dizhi=(String) list.get(j).get("wfdz");
					mDetail.fakuan=(String) list.get(j).get("fkje");
					mDetail.xingwei=(String) list.get(j).get("wfxw");
					mDetail.zhinajin=(String) list.get(j).get("znj");
					mDetail.jdsbh = (String) list.get(j).get("jdsbh");
					deletecountlist.add((String) list.get(j).get("jdsbh"));
					getIsSelected().put(j, true);
					// fkje and znj must be numeric strings, because Double.parseDouble throws
					// otherwise.
					fakuan=MyBigDecimal.add(fakuan,Double.parseDouble((String) list.get(j).get("fkje")));
					zhinajin=MyBigDecimal.add(zhinajin,Double.parseDouble((String) list.get(j).get("znj")));
					MDetailcountlist.add(mDetail);
				} else {
					getIsSelected().put(j, false);
				}
			}
		}
	}

	public void setcheckListener(DecisionListener listener){
		this.listener=listener;
	}

	/**
	 * Gives every position an entry, so getView and the click handlers never unbox a missing
	 * Boolean.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewCache viewCache;
		Resources resource = context.getResources();
		ColorStateList csl = resource
				.getColorStateList(R.color.gray_c);
		ColorStateList csl2 = resource
				.getColorStateList(R.color.black);
		ColorStateList csl3 = resource
				.getColorStateList(R.color.green);
		// Reports the current totals on each row draw; this is how totals restored in the
		// constructor reach the activity, since no listener existed then.
		listener.Checked(fakuan, zhinajin,deletecountlist.size());
		// Snapshot of this row that the toggle handlers below add to or remove from
		// MDetailcountlist.
		final MDetail mDetail = new MDetail();
		mDetail.clbj=(String) list.get(position).get("clbj");
		mDetail.dizhi=(String) list.get(position).get("wfdz");
		mDetail.fakuan=(String) list.get(position).get("fkje");
		mDetail.xingwei=(String) list.get(position).get("wfxw");
		mDetail.zhinajin=(String) list.get(position).get("znj");
		mDetail.jdsbh=(String) list.get(position).get("jdsbh");

		// Inflate and cache on first use, otherwise reuse the holder from the recycled view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.decision_list_item, null);
			viewCache = new ViewCache();
			viewCache.fakuan = (TextView) convertView.findViewById(R.id.vio_tv1);
			viewCache.zhinajin = (TextView) convertView.findViewById(R.id.vio_tv2);
			viewCache.xingwei = (TextView) convertView.findViewById(R.id.vio_tv3);
			viewCache.dizhi = (TextView) convertView.findViewById(R.id.vio_tv4);
			viewCache.shuhao=(TextView) convertView.findViewById(R.id.vio_tv5);
			viewCache.chuli=(TextView) convertView.findViewById(R.id.current_chuli);
			viewCache.gouxuan = (CheckBox) convertView
					.findViewById(R.id.vio_35_current_cb);
			viewCache.current_ll=(LinearLayout)convertView.findViewById(R.id.current_ll);
			viewCache.rl=(RelativeLayout)convertView.findViewById(R.id.rl);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// if不可处理
		if (!list.get(position).get("clbj").equals("0")) {
			// Disabling the checkbox and the rl wrapper stops both toggle handlers from firing for
			// this row.
			viewCache.chuli.setText("不可处理");
			viewCache.chuli.setTextColor(csl);
			viewCache.fakuan.setTextColor(csl);
			viewCache.fakuan.setText("罚款 " + (String) list.get(position).get("fkje") + " 元");
			viewCache.zhinajin.setTextColor(csl);
			viewCache.zhinajin
					.setText("滞纳金 " + (String) list.get(position).get("znj") + " 元");
			viewCache.xingwei.setTextColor(csl);
			viewCache.xingwei.setText((String) list.get(position).get("wfxw"));
			viewCache.dizhi.setText((String) list.get(position).get("wfdz"));
			viewCache.shuhao.setTextColor(csl);
			viewCache.shuhao.setText("决定书号 "+(String) list.get(position).get("jdsbh"));
			viewCache.current_ll.setBackgroundResource(R.drawable.vio_v35_list_bg_2);
			viewCache.gouxuan.setEnabled(false);
			viewCache.rl.setEnabled(false);
			// 可处理else
		} else {
			wholeStr = "罚款 " + (String) list.get(position).get("fkje") + " 元";
			// StringFormatUtil colours the amount substring orange8 inside the full label.
			spanStr = new StringFormatUtil(context, wholeStr,
					(String) list.get(position).get("fkje"), R.color.orange8)
					.fillColor();
			viewCache.fakuan.setText(spanStr.getResult());
			viewCache.fakuan.setTextColor(csl2);
			wholeStr = "滞纳金 " + (String) list.get(position).get("znj") + " 元";
			spanStr = new StringFormatUtil(context, wholeStr,
					(String) list.get(position).get("znj"), R.color.orange8).fillColor();
			viewCache.zhinajin.setText(spanStr.getResult());
			viewCache.zhinajin.setTextColor(csl2);
			viewCache.xingwei.setText((String) list.get(position).get("wfxw"));
			viewCache.xingwei.setTextColor(csl2);
			viewCache.dizhi.setText((String) list.get(position).get("wfdz"));
			viewCache.current_ll.setBackgroundResource(R.drawable.vio_v35_list_bg);
			viewCache.shuhao.setText("决定书号 "+(String) list.get(position).get("jdsbh"));
			viewCache.shuhao.setTextColor(csl2);
			viewCache.chuli.setText("可处理");
			viewCache.chuli.setTextColor(csl3);
			viewCache.gouxuan.setEnabled(true);
			viewCache.rl.setEnabled(true);
		}

		// Tapping the wrapper flips the checkbox by hand, then does the same bookkeeping as a
		// direct checkbox tap; the branch follows isSelected, not the checkbox state.
		viewCache.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewCache.gouxuan.isChecked()){
					viewCache.gouxuan.setChecked(false);
				}else{
					viewCache.gouxuan.setChecked(true);
				}

				// Deselecting reverses what selecting added, e.g. fakuan 250.0 minus fkje "50"
				// gives 200.0 and the count drops from 2 to 1.
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					setIsSelected(isSelected);
					deletecountlist.remove(list.get(position).get("jdsbh"));
					fakuan = MyBigDecimal.sub(fakuan, Double
							.parseDouble((String) list.get(position).get("fkje")));
					zhinajin = MyBigDecimal.sub(zhinajin, Double
							.parseDouble((String) list.get(position).get("znj")));
					listener.Checked(fakuan, zhinajin,deletecountlist.size());
					// Committing the flag straight away keeps getMDetail and any later adapter in
					// step with this toggle.
					editor.putString("" + list.get(position).get("jdsbh"), "0");
					editor.commit();
					MDetailcountlist.remove(mDetail);
				} else {
					isSelected.put(position, true);
					deletecountlist.add((String) list.get(position).get("jdsbh"));
					setIsSelected(isSelected);
					fakuan = MyBigDecimal.add(fakuan, Double
							.parseDouble((String) list.get(position).get("fkje")));
					zhinajin = MyBigDecimal.add(zhinajin, Double
							.parseDouble((String) list.get(position).get("znj")));
					listener.Checked(fakuan, zhinajin,deletecountlist.size());
					editor.putString("" + list.get(position).get("jdsbh"), "1");
					editor.commit();
					MDetailcountlist.add(mDetail);
				}

			}
		});

		// On a direct tap the CheckBox has already toggled itself, so this handler only updates
		// the totals, the lists and the saved flag.
		viewCache.gouxuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					setIsSelected(isSelected);
					deletecountlist.remove(list.get(position).get("jdsbh"));
					fakuan = MyBigDecimal.sub(fakuan, Double
							.parseDouble((String) list.get(position).get("fkje")));
					zhinajin = MyBigDecimal.sub(zhinajin, Double
							.parseDouble((String) list.get(position).get("znj")));
					listener.Checked(fakuan, zhinajin,deletecountlist.size());
					editor.putString("" + list.get(position).get("jdsbh"), "0");
					editor.commit();
					MDetailcountlist.remove(mDetail);
				} else {
					isSelected.put(position, true);
					deletecountlist.add((String) list.get(position).get("jdsbh"));
					setIsSelected(isSelected);
					fakuan = MyBigDecimal.add(fakuan, Double
							.parseDouble((String) list.get(position).get("fkje")));
					zhinajin = MyBigDecimal.add(zhinajin, Double
							.parseDouble((String) list.get(position).get("znj")));
					listener.Checked(fakuan, zhinajin,deletecountlist.size());
					editor.putString("" + list.get(position).get("jdsbh"), "1");
					editor.commit();
					MDetailcountlist.add(mDetail);
				}

			}
		});

		// Runs on every bind, so a recycled row shows its own position's state; setChecked does
		// not trigger the click listeners above.
		viewCache.gouxuan.setChecked(getIsSelected().get(position));

		// Tapping the row body opens DecisionDetailActivity with a fuller MDetail than the
		// selection copy, including clsj, wfsj, hphm, zjhm and dsr, plus hphm as "carNumber".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						DecisionDetailActivity.class);
				intent.putExtra("carNumber",(String) list.get(position).get("hphm"));
				MDetail mDetail=new MDetail();
				mDetail.clbj=(String) list.get(position).get("clbj");
				mDetail.fakuan=(String) list.get(position).get("fkje");
				mDetail.zhinajin=(String) list.get(position).get("znj");
				mDetail.xingwei=(String) list.get(position).get("wfxw");
				mDetail.dizhi=(String) list.get(position).get("wfdz");
				mDetail.clsj=(String) list.get(position).get("clsj");
				mDetail.wfsj=(String) list.get(position).get("wfsj");
				mDetail.hphm=(String) list.get(position).get("hphm");
				mDetail.zjhm=(String) list.get(position).get("zjhm");
				mDetail.jdsbh=(String) list.get(position).get("jdsbh");
				mDetail.dsr=(String) list.get(position).get("dsr");
				intent.putExtra("MDetail",mDetail);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Replaces the static map; the toggle handlers pass back the same map they just changed.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DecisionListAdapter.isSelected = isSelected;
	}

	/**
	 * Returns the live selected-jdsbh list, not a copy.
	 */
	public List getdeletelist() {
		return deletecountlist;
	}


	/**
	 * Builds the selection from the saved preference flags, not from MDetailcountlist, and reuses
	 * one list instance, so a list returned earlier changes on the next call.
	 */
	public List<MDetail> getMDetail(){
		MMDetailcountlist.clear();
		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				if (sharedPreferences.getString("" + list.get(j).get("jdsbh"), "0")
						.equals("1") && "0".equals(list.get(j).get("clbj"))) {
					MDetail mDetail = new MDetail();
					mDetail.clbj=(String) list.get(j).get("clbj");
					mDetail.dizhi=(String) list.get(j).get("wfdz");
					mDetail.fakuan=(String) list.get(j).get("fkje");
					mDetail.xingwei=(String) list.get(j).get("wfxw");
					mDetail.zhinajin=(String) list.get(j).get("znj");
					mDetail.jdsbh = (String) list.get(j).get("jdsbh");
					MMDetailcountlist.add(mDetail);
				}
			}
		}
		return MMDetailcountlist;
	}

}
