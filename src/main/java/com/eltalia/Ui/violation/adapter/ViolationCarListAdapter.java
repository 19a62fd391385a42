/*
 * Binds one CarHphm per row, showing the plate and the violation count, and gives each row a click
 * that opens ViolationInfoActivity with the plate and the adapter's current cxlx.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;
import com.eltalia.logic.bean.me.CarHphm;
import com.eltalia.ui.violation.ViolationInfoActivity;

import java.util.List;

/**
 * 驾驶证名下有违法的车辆：每行显示号牌和违法条数，点击进入该车的违法信息（带号牌和查询类型 cxlx）。
 * 调用者直接设置 list 和 cxlx 后 notifyDataSetChanged。
 */
public class ViolationCarListAdapter extends ListRowAdapter<CarHphm> {
	/**
	 * Read when a row is clicked, not when it is bound, so changing it affects rows already on
	 * screen.
	 */
	public String cxlx;
	private Context context;

	public ViolationCarListAdapter(List<CarHphm> list, Context context) {
		super(list, R.layout.item_violation_car);
		this.context = context;
	}

	@Override
	protected void bind(View row, final CarHphm car) {
		TextView carNumber = (TextView) row.findViewById(R.id.carNumber);
		TextView wfNumber = (TextView) row.findViewById(R.id.wfNumber);
		carNumber.setText(car.hphm);
		// A null count is shown as "0".
		wfNumber.setText(car.wfsl == null ? "0" : String.valueOf(car.wfsl));
		// A new listener is attached on every bind and replaces the one a recycled row had for an
		// earlier car.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViolationInfoActivity.class);
				intent.putExtra("carNumber", car.hphm);
				intent.putExtra("cxlx", cxlx);
				context.startActivity(intent);
			}
		});
	}
}
