/*
 * Renders coupon rows from a list of string-keyed maps, one map per row. getView picks the card
 * background and the text colours from the status code under "zt". It picks the currency symbol,
 * remark and badge image from the type under "yhlx". It then fills amount, scope and validity text
 * from "yhqje" or "zhkz", "rangeCode", "lqsj" and "gqsj". Views are inflated once and cached in a
 * ViewHolder stored as the view tag, and a null or empty list yields zero rows.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.HashMap;
import java.util.List;

/**
 * 卡券适配器： 
 * "0"("正常"),
 * "4"("即将过期") 
 * "6"("失效"),
 * "1"("已使用");
 **/

public class MyCouponFuAdapter extends BaseAdapter {

	/**
	 * Status codes compared with "zt"; only "0" and "4" keep the active green and black text
	 * scheme, and every other code gets the grey one.
	 */
	private static final String CAN_USE = "0";
	private static final String AMOST_ERPIR = "4";
	private static final String USED = "1";
	private static final String ERPIR = "6";
	private Context context;
	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;
	/**
	 * Set only by the three-argument constructor.
	 */
	private String ticketId = "";

	public MyCouponFuAdapter(Context ctx, List<HashMap<String, Object>> list) {
		context = ctx;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	public MyCouponFuAdapter(Context ctx, List<HashMap<String, Object>> list, String mTicketId) {
		context = ctx;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
		ticketId = mTicketId;
	}

	@Override
	public int getCount() {
		// Null and empty are both reported as zero rows, so getView is never asked to bind either
		// case.
		return list == null || list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null || list.isEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null || list.isEmpty() ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder and its view lookups are built only when there is no view to recycle; recycled
		// views reuse the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_coupon, null);
			holder.quan_back = convertView.findViewById(R.id.quan_back);
			holder.tvCount = (TextView) convertView.findViewById(R.id.count);
			holder.tvDate = (TextView) convertView.findViewById(R.id.validity);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
			holder.quan_from = (TextView) convertView.findViewById(R.id.quan_from);
			holder.iv_shifouzheku = (ImageView) convertView.findViewById(R.id.iv_shifouzheku);
			// flag is captured only at inflation, from the row that first used this view, and is
			// not refreshed when the view is recycled.
			if (list.get(position).get("zt") != null) {
				holder.flag = list.get(position).get("zt").toString();
			}
			convertView.setTag(holder);
		}

		// Both fresh and recycled views read the holder back from the tag here, so the binding
		// below runs identically for each.
		holder = (ViewHolder) convertView.getTag();
		HashMap<String, Object> ticketMap = list.get(position);
		// ("正常"), ("即将过期"), ("失效"), ("已使用");
		if (ticketMap.get("zt").toString().equals("0")) {
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_normal);
		} else if (ticketMap.get("zt").toString().equals("6")) {
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_expir);
		} else if (ticketMap.get("zt").toString().equals("4")) {
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_amost_expir);
		} else if (ticketMap.get("zt").toString().equals("1")) {
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_used);
		}

		/**
		 * 1 抵扣券 3 折扣券，其他按抵扣券显示
		 */

		if (ticketMap.get("yhlx").equals("1")) {

			holder.symbol.setText("¥");
			holder.tvRemark.setText("抵扣券不兑现,不找零,过期作废");
			holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.dikouquan));

		} else if (ticketMap.get("yhlx").equals("3")) {
			holder.symbol.setText("");
			// The discount type appends the "zddk" maximum deduction to the remark, and shows no
			// currency symbol because the amount is a discount rate.
			holder.tvRemark.setText("抵扣券不兑现,不找零,过期作废(最大抵扣" + ticketMap.get("zddk") + "元)");
			holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.zhekouquan));
		} else {
			holder.symbol.setText("¥");
			holder.tvRemark.setText("抵扣券不兑现,不找零,过期作废");
			holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.dikouquan));
		}
		// Negated OR: only status "0" or "4" takes the else branch. For example, "6" or "1" turns
		// amount, symbol, date and source grey.
		if (!((CAN_USE).equals(ticketMap.get("zt").toString()) || ((AMOST_ERPIR).equals(ticketMap.get("zt").toString())))) {
			holder.tvCount.setTextColor(context.getResources().getColor(R.color.gray_b));
			holder.symbol.setTextColor(context.getResources().getColor(R.color.gray_b));
			holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray_b));
			holder.quan_from.setTextColor(context.getResources().getColor(R.color.gray_b));
			holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_9));
			holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_9));
		} else {
			holder.tvCount.setTextColor(context.getResources().getColor(R.color.main_green_text));
			holder.symbol.setTextColor(context.getResources().getColor(R.color.main_green_text));
			holder.tvDate.setTextColor(context.getResources().getColor(R.color.black));
			holder.quan_from.setTextColor(context.getResources().getColor(R.color.black));
			holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_79));
			holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_79));
		}
		// A non-empty "yhqje" amount is shown as is; otherwise the "zhkz" value gets the 折 suffix,
		// for example zhkz 8.5 becomes "8.5折".
		if (ticketMap.get("yhqje") != null && ! ticketMap.get("yhqje").toString().isEmpty()) {
			holder.tvCount.setText(ticketMap.get("yhqje") + "");
		} else {
			holder.tvCount.setText(ticketMap.get("zhkz") + "折");
		}
		if (ticketMap.get("rangeCode") != null) {
			holder.tvDesc.setText(ticketMap.get("rangeCode") + "");
		} else {
			holder.tvDesc.setText("");
		}
		// Both "lqsj" and "gqsj" must be present; dashes become dots, so 01-02-03 and 04-05-06
		// render as 有效期：01.02.03-04.05.06.
		holder.tvDate.setText("有效期：" + ticketMap.get("lqsj").toString().replaceAll("-", ".") + "-" + ticketMap.get("gqsj").toString().replaceAll("-", "."));
		// Shows the same "rangeCode" value as tvDesc, through string concatenation rather than the
		// null check used above.
		holder.quan_from.setText(ticketMap.get("rangeCode") + "");
		return convertView;
	}

	/**
	 * Caches the row's child views; flag holds the status code seen when the view was first
	 * inflated.
	 */
	class ViewHolder {
		String flag;

		View quan_back;
		TextView tvCount;
		TextView tvDate;
		ImageView ivIcon;
		TextView symbol;
		TextView tvDesc;
		TextView tvRemark;
		TextView quan_from;
		ImageView iv_shifouzheku;
	}
}
