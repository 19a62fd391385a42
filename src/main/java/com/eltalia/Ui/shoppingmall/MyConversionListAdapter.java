/*
 * Fills one row per exchange order from the list it shares with the activity. Each row shows the
 * order id, status, date and score, plus the image, price, name and count of the order's first
 * goods entry. getView reuses row views through a ViewCache kept in each view's tag. It also
 * registers this adapter as the click listener for the details icon and the goods area, and stores
 * the order id or goods id in each view's tag. onClick acts only on the details icon and opens
 * OrderDetailBriefActivity for the order id in its tag.
 */
package com.eltalia.ui.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.OrderListResult;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.Utils.ImageUtil;

import java.util.List;

public class MyConversionListAdapter extends BaseAdapter implements View.OnClickListener{

	private int itemID;
	private Context context;
	private List<OrderListResult> list;
	private GoodsLogic goodslogic;

	public MyConversionListAdapter(Context context, int itemID,
			List<OrderListResult> list) {
		this.context = context;
		this.itemID = itemID;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list. Any other position that is out of range throws from
		// list.get.
		return list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderListResult ol = list.get(position);
		ViewCache viewCache;
		// Inflated with no parent. The text views are cleared only here, when the row is first
		// created, and reused rows keep their old text until it is overwritten below.
		if (convertView == null) {
			viewCache = new ViewCache();

			convertView = LayoutInflater.from(context).inflate(itemID,
					null);
	
			viewCache.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			viewCache.tv_id.setText("");
			viewCache.tv_orders_status = (TextView) convertView
					.findViewById(R.id.tv_orders_status);
			viewCache.tv_orders_status.setText("");
			viewCache.tv_create_date = (TextView) convertView
					.findViewById(R.id.tv_create_date);
			viewCache.tv_create_date.setText("");
			viewCache.tv_sum_score = (TextView) convertView
					.findViewById(R.id.tv_sum_score);
			viewCache.tv_sum_score.setText("");
			viewCache.tv_goods_price = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			viewCache.tv_goods_price.setText("");
			viewCache.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			viewCache.tv_goods_name.setText("");
			viewCache.tv_goods_number = (TextView) convertView
					.findViewById(R.id.tv_goods_number);
			viewCache.tv_goods_number.setText("");
			viewCache.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			viewCache.goods_info = (RelativeLayout) convertView.findViewById(R.id.goods_info);
			// 添加物流
			viewCache.logistics = (ImageView) convertView
					.findViewById(R.id.logistics);
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

	
		if (ol != null) {
			// Changes the shared order object itself, so the order matching the clicked id counts
			// as done from then on.
			if(ol.id.equals(Constants.CONVERSION_ID_WHILE_MSG_CLICKED)){
				ol.orders_status = Constants.ORDERS_STATUS_DONE;
			}
			viewCache.tv_id.setText("" + ol.id);
			
			//添加物流方法
			viewCache.logistics.setOnClickListener(this);
			viewCache.logistics.setTag(ol.id);
			
			// Requires at least one goods entry with at least one thumbnail. The value "DEFAULT"
			// hides the image with INVISIBLE, which keeps its space in the row.
			String url = ol.goodsList.get(0).thumbnail_url[0];
			if (!url.equals("DEFAULT")) {
				
				//添加下载商品图片异步的方法
				viewCache.iv_goods.setVisibility(View.VISIBLE);
				ImageUtil.loadBitmap(url, viewCache.iv_goods);
			} else {
				viewCache.iv_goods.setVisibility(View.INVISIBLE);
			}

			String done = "已完成".toString();
			String doing = context.getResources().getText(R.string.mall_doing)
					.toString();
			String orders_status = ol.orders_status;

			// Only done orders show the details icon. Every other status removes it with GONE, so
			// a reused row does not keep it.
			if (orders_status.equals(Constants.ORDERS_STATUS_DONE)) {
				viewCache.tv_orders_status.setText(done);
				viewCache.logistics.setVisibility(View.VISIBLE);
				viewCache.logistics.setImageDrawable(context.getResources().getDrawable(R.drawable.jfdh_button_ckxq));
			} else {
				viewCache.tv_orders_status.setText(doing);
				viewCache.logistics.setVisibility(View.GONE);
			}

		
			// Sets the same status text as the branch above.
			String s = doing;
			if (orders_status.equals(Constants.ORDERS_STATUS_DONE))
					s = done;
	
			viewCache.tv_orders_status.setText(s);
			viewCache.tv_create_date.setText("" + ol.create_date);
			viewCache.tv_sum_score.setText("" + ol.sum_score);

			String yuan = context.getResources().getText(R.string.mall_yuan)
					.toString();
			// Price, the yuan suffix, two tabs and the goods name all go into one view, so
			// tv_goods_name keeps the empty text set at creation.
			viewCache.tv_goods_price.setText(ol.goodsList.get(0).goods_price
					+ yuan + "\t\t" + ol.goodsList.get(0).goods_name);

			String multiply = context.getResources()
					.getText(R.string.mall_multiply).toString();
			viewCache.tv_goods_number.setText(multiply + ol.goodsList.get(0).buy_cnt);
			viewCache.goods_info.setOnClickListener(this);
			viewCache.goods_info.setTag(ol.goodsList.get(0).goods_id);
		}
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row, so reused rows skip findViewById.
	 */
	class ViewCache {
		TextView tv_id, tv_orders_status, tv_create_date, tv_sum_score,
				tv_goods_price, tv_goods_name, tv_goods_number;
		ImageView iv_goods;
		ImageView logistics;
		RelativeLayout goods_info;
	}

	//加入了物流(根据详情界面提供的id获取)
	@Override
	public void onClick(View view) {
		// Acts only on the details icon. The tag holds the order id that getView set.
		switch(view.getId()){
		case R.id.logistics:
			findLogisticsInfo((String)view.getTag()); 
			break;
		default:
			break;
		}
	}
	
	private void findLogisticsInfo(String id) {
		Intent intent = new Intent(context, OrderDetailBriefActivity.class);
		intent.putExtra("orders_id", id);
		context.startActivity(intent);
	
	}
	
	private void findGoodsDetails(String id) {
		Intent i = new Intent(context,GoodsDetailsActivity.class);
		i.putExtra("goods_id", id);
		context.startActivity(i);

	}



}
