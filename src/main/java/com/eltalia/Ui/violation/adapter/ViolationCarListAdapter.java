package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.CarHphm;
import com.eltalia.ui.violation.ViolationInfoActivity;

import java.util.List;

/**
 * 驾驶证名下有违法的车辆：每行显示号牌和违法条数，点击进入该车的违法信息（带号牌和查询类型 cxlx）。
 * 调用者直接设置 list 和 cxlx 后 notifyDataSetChanged。
 */
public class ViolationCarListAdapter extends BaseAdapter {
	public List<CarHphm> list;
	public String cxlx;
	private Context context;

	public ViolationCarListAdapter(List<CarHphm> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_violation_car, parent, false);
		}
		TextView carNumber = (TextView) convertView.findViewById(R.id.carNumber);
		TextView wfNumber = (TextView) convertView.findViewById(R.id.wfNumber);
		final CarHphm car = list.get(position);
		carNumber.setText(car.hphm);
		wfNumber.setText(car.wfsl == null ? "0" : String.valueOf(car.wfsl));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViolationInfoActivity.class);
				intent.putExtra("carNumber", car.hphm);
				intent.putExtra("cxlx", cxlx);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
