/*
 * Grid of check-box tags built from a list of maps, where checking a tag unchecks the one recorded
 * before it, and each change is reported to an onChoseMoneyListener with the position and an id.
 * setBQ copies the list into a new adapter and attaches it. setDefaultPositon marks one position
 * to appear checked on its next bind. The grid measures to the full height of its rows instead of
 * scrolling itself.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseMoneyLayout extends GridView {

	
	private String LOG = ChooseMoneyLayout.class.getSimpleName();
	private LayoutInflater mInflater;
	private int[] moneyList = new int[0];
	private MyAdapter adapter;
	private List<HashMap<String,Object>> list=new ArrayList<HashMap<String, Object>>();
	/**
	 * Position shown checked on the next bind of that row; getView resets it to -1 after use, so
	 * the default applies once. It starts at 0, so the first item is checked unless changed before
	 * binding.
	 */
	int defaultChoose=0;
	int i=1;
	public ChooseMoneyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setData();
	}

	/**
	 * Called from the constructor; the inflater must exist before the adapter builds any row.
	 */
	public void setData() {
		mInflater = LayoutInflater.from(getContext());
	}

	/**
	 * 设置默认选择
	 * @param defaultChoose
	 */
	public void setDefaultPositon(int defaultChoose){
		// With an adapter present, rebinding the rows applies the new default; without one, the
		// value waits for the first bind after setBQ.
		this.defaultChoose=defaultChoose;
		if (adapter!=null){
			adapter.notifyDataSetChanged();
		}

	}


	public void setMoneyData(int[] moneyData) {
		this.moneyList = moneyData;
	}

	public  void setBQ(List list){
		// Each call builds a fresh adapter over its own copy of the list, so later edits to the
		// caller's list do not show until setBQ is called again.
		adapter=new MyAdapter(list);
		this.setAdapter(adapter);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes GridView measure every row and report their total
		// height, so the grid shows all tags inside a scrolling parent.
		int expandSpec = MeasureSpec
				.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	private onChoseMoneyListener listener;

	public interface onChoseMoneyListener {
		/**
		 * id is the item's "id" value, or its "sxbqz" value when "sxbqm" is non-empty; it is built
		 * by string concatenation, so an absent value arrives as "null".
		 */
		void chooseMoney(int position, boolean isChecked,String id);

	}
	public void setOnChoseMoneyListener(onChoseMoneyListener listener) {
		this.listener = listener;
	}

	class MyAdapter extends BaseAdapter {


		private List<HashMap<String,Object>> mlist = new ArrayList<HashMap<String,Object>> ();
		/**
		 * The tag currently recorded as checked, and its position, used to uncheck it when another
		 * tag is checked.
		 */
		private CheckBox checkBox;
		private int lastPosition;// 保存标签的position值
		MyAdapter(List<HashMap<String,Object>> data){
			mlist.clear();
			mlist.addAll(data);
		}
		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if(convertView==null){
				holder=new MyViewHolder();
				convertView= mInflater.inflate(R.layout.item_money_pay,parent,false);
				holder.moneyPayCb=(CheckBox) convertView.findViewById(R.id.money_pay_cb);
				convertView.setTag(holder);
			}else{
				holder=(MyViewHolder) convertView.getTag();
			}
			// The last tag gets no right margin; the cast requires the check box's parent in
			// item_money_pay to be a FrameLayout.
			if (position==mlist.size()-1){
				FrameLayout.LayoutParams margin= (FrameLayout.LayoutParams) holder.moneyPayCb.getLayoutParams();
				margin.rightMargin=UiUtils.dip2Px(0);
				holder.moneyPayCb.setLayoutParams(margin);
			}
			/**
			 * 设置标签内容
 			 */
			if (TextUtils.isEmpty((String) mlist.get(position).get("sxbqm"))){
				// The label is "name" when "sxbqm" is empty or absent, otherwise "sxbqm"; for
				// example {name: "A", id: 7} shows "A".
				holder.moneyPayCb.setText(""+mlist.get(position).get("name"));
			}else {
				holder.moneyPayCb.setText(""+mlist.get(position).get("sxbqm"));
			}
			// The default row is styled directly and recorded as the checked tag, since the
			// listener for this binding is only attached below.
			if (position==defaultChoose){
				defaultChoose=-1;
				holder.moneyPayCb.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
				holder.moneyPayCb.setBackgroundResource(R.drawable.shaixuan_checked);
				holder.moneyPayCb.setChecked(true);
				checkBox = holder.moneyPayCb;
				lastPosition = position;
			}
			holder.moneyPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking restyles the box and unchecks the recorded tag if it sits at
					// another position, so the selection moves here.
					if (isChecked) {
						buttonView.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
						buttonView.setBackgroundResource(R.drawable.shaixuan_checked);
						// 设置只能同时选中一个
						if (checkBox != null && lastPosition != position) {
							checkBox.setChecked(false);
						}
						checkBox = (CheckBox) buttonView;
						lastPosition = position;
					} else {
						// Unchecking also unchecks the recorded tag, grays this box and records it
						// as the current tag.
						if (checkBox != null){
							checkBox.setChecked(false);
						}
						buttonView.setTextColor(getResources().getColor(R.color.gray_3));
						buttonView.setBackgroundResource(R.drawable.bg_coner_gray_a);
						checkBox = (CheckBox) buttonView;
					}
					// The listener must be set before any tag changes state; for example {name:
					// "A", id: 7} checked at position 2 reports (2, true, "7").
					if (TextUtils.isEmpty((String) mlist.get(position).get("sxbqm"))){
						listener.chooseMoney(position, isChecked,""+mlist.get(position).get("id"));
					}else {
						listener.chooseMoney(position, isChecked,""+mlist.get(position).get("sxbqz"));
					}
				}
			});
			return convertView;
		}
		private class MyViewHolder{
			private CheckBox moneyPayCb;
		}
	}

}
