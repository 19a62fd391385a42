/*
 * Binds VChuliOrder records to order rows that show date, number, amounts, violation counts and
 * refund state, and lets each row's detail button open ViolationChuliDetailActivity for that
 * order. getView stores the order number in the button's tag and registers the adapter itself as
 * the click listener; onClick reads that tag back into the ordernumber extra. Amount strings go
 * through the money_1 and money_2 format resources. An order with no deduction is rewritten in
 * place so that its paid amount equals its order amount.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VChuliOrder;
import com.eltalia.ui.violation.ViolationChuliDetailActivity;

import java.util.List;

public class ViolationChuliOrderAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Public so callers can read or swap the orders; getCount and getView read it directly on each
	 * call.
	 */
	public List<VChuliOrder> list;
	private LayoutInflater inflater;
	private Context context;

	public ViolationChuliOrderAdapter(List<VChuliOrder> list, Context context) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		VChuliOrder mVChuliOrder = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chuli_order_v2, null);
			viewCache = new ViewCache();
			viewCache.tvTime = (TextView) convertView.findViewById(R.id.order_time);
			viewCache.tvId = (TextView) convertView.findViewById(R.id.order_id);
			viewCache.tvJr = (TextView) convertView.findViewById(R.id.order_jr);
			viewCache.tvCount = (TextView) convertView.findViewById(R.id.order_count);
			viewCache.tvSuccess = (TextView) convertView.findViewById(R.id.order_success);
			viewCache.tvError = (TextView) convertView.findViewById(R.id.order_error);
			viewCache.tuikuanStatus = (TextView) convertView.findViewById(R.id.order_tuikuan_status);
			viewCache.tvWclcount = (TextView) convertView.findViewById(R.id.order_wclcount);
			viewCache.orderYtuikuan = (TextView) convertView.findViewById(R.id.order_ytuikuan);
			viewCache.btnLook = (Button) convertView.findViewById(R.id.btn_look_datail);
			viewCache.orderYiclcount = (TextView) convertView.findViewById(R.id.order_yiclcount);
			viewCache.jfdk=(TextView) convertView.findViewById(R.id.order_jfdk);
			viewCache.sjje=(TextView) convertView.findViewById(R.id.order_sjje);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		viewCache.tvTime.setText(mVChuliOrder.orderdate);
		viewCache.tvId.setText(mVChuliOrder.ordernumber);
		viewCache.tvJr.setText(String.format(context.getString(R.string.money_1),mVChuliOrder.orderamount));
		viewCache.tvWclcount.setText(mVChuliOrder.wclbs);
		viewCache.tvCount.setText(mVChuliOrder.orderwfbs);
		viewCache.orderYiclcount.setText(mVChuliOrder.clbs);
		viewCache.tvSuccess.setText(mVChuliOrder.clcgbs);
		viewCache.tvError.setText(mVChuliOrder.clsbbs);
		String StrDone= CarApp.mContext.getString(R.string.tui_kuan_yes);
		String StrError= CarApp.mContext.getString(R.string.tui_kuan_no);
		// Only a tkzt equal to "0" shows the not-refunded text; any other value shows refunded,
		// and a null tkzt throws here.
		viewCache.tuikuanStatus.setText(mVChuliOrder.tkzt.equals("0")?StrError:StrDone);
		// A missing refund amount is shown as 0.
		viewCache.orderYtuikuan.setText(mVChuliOrder.tkje == null ? "0" : mVChuliOrder.tkje);
		// Without a deduction the paid amount equals the order amount
		if(mVChuliOrder.deductamount==null||"0".equals(mVChuliOrder.deductamount)){
			// This writes into the bean held by the list, so after the first bind that record's
			// deductamount is "0" and its payamount mirrors orderamount wherever the bean is used.
			mVChuliOrder.deductamount="0";
			mVChuliOrder.payamount=mVChuliOrder.orderamount;

		}
		viewCache.jfdk.setText(String.format(context.getString(R.string.money_2),mVChuliOrder.deductamount));
		viewCache.sjje.setText(String.format(context.getString(R.string.money_1),mVChuliOrder.payamount));
		// The tag carries the order number to onClick; it is reset on each bind, so a recycled
		// button opens the current row's order.
		viewCache.btnLook.setTag(mVChuliOrder.ordernumber);
		convertView.findViewById(R.id.btn_look_datail).setOnClickListener(this);
		return convertView;
	}

	class ViewCache {
		TextView tvTime;
		TextView tvCount;
		TextView tvStatus;
		TextView tvId;
		TextView tvJr;
		TextView tvSuccess;
		TextView tvError;
		TextView tuikuanStatus;
		TextView tvWclcount;
		TextView orderYtuikuan;
		Button btnLook;
		TextView orderYiclcount;
		TextView jfdk;
		TextView sjje;
    }

	/**
	 * Relies on the tag set in getView, so v must be a bound detail button; a view without a tag
	 * would throw on toString.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ViolationChuliDetailActivity.class);
		intent.putExtra("ordernumber", v.getTag().toString());
		context.startActivity(intent);
	}

}
