/*
 * Binds goods entries to list rows and runs a once-a-second shelf-time countdown for the rows on
 * screen. getView fills a row's cached views. For an entry with a non-empty shel_date that still
 * has time left, it registers a TimeShowUnit in list_tsu, then starts a CountThread if none is
 * marked started. The thread posts message 10 every second to count_hander, which decrements every
 * unit and calls updateCount to redraw the rows and drop expired units. list_tsu, isStop,
 * isStarted and ct are the state these steps share, and stopCount ends the loop.
 */
package com.eltalia.ui.shoppingmall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.GoodsList;
import com.eltalia.Utils.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	/**
	 * The caller changes this same list in place, so rows follow it after notifyDataSetChanged;
	 * getCount and getItem read it with no null check.
	 */
	private List<GoodsList> list;
	private Context context;

	public GoodsListAdapter(List<GoodsList> list, Context context) {
		this.list = list;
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
		// gl stays null only for a null or empty list, and the row then keeps its cleared texts
		// and gets no countdown.
		GoodsList gl = null;
		if (list != null && list.size() > 0) {
			gl = list.get(position);
		}
		ViewCache viewCache;
		// A row is inflated only when no recycled view is given; its children are looked up once
		// and kept in a ViewCache tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewCache = new ViewCache();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_details, null);
			viewCache.goods_image = (ImageView) convertView
					.findViewById(R.id.goods_image);
			viewCache.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewCache.goods_name.setText("");
			viewCache.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewCache.goods_price.setText("");
			viewCache.goods_credits = (TextView) convertView
					.findViewById(R.id.goods_credits);
			viewCache.goods_credits.setText("");
			viewCache.goods_count = (TextView) convertView
					.findViewById(R.id.goods_count);
			viewCache.goods_count.setText("");
			viewCache.goods_time = (TextView) convertView
					.findViewById(R.id.goods_time);
			viewCache.goods_time.setText("");
			viewCache.goods_description = (TextView) convertView
					.findViewById(R.id.goods_description);
			viewCache.goods_description.setText("");
			viewCache.time_logo = (ImageView) convertView.findViewById(R.id.time_logo);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// A recycled row may still be tied to a unit for the item it showed before. Units are
		// matched by identity of the goods_time TextView and removed, so the old countdown stops
		// writing into this row.
		Iterator<TimeShowUnit> it = list_tsu.iterator();
		while (it.hasNext()) {
			if (it.next().getGoods_time() == viewCache.goods_time) {
				it.remove();
			}
		}
		System.out.println("gl = " + gl);
		if (gl != null) {

			System.out.println("---: 17");

			ImageUtil.loadBitmap(gl.thumbnail_url, viewCache.goods_image);
			System.out.println("after displayImage");
			// The name field is blanked and the name is shown after the price instead: price, the
			// yuan text, two tabs, then the name, all in goods_price.
			viewCache.goods_name.setText("");
			String yuan = context.getResources().getText(R.string.mall_yuan)
					.toString();
			viewCache.goods_price.setText(gl.price + yuan + "\t\t" + gl.name);
			viewCache.goods_credits.setText((gl.score_money) + "");
			String left = context.getResources().getText(R.string.mall_left)
					.toString();
			String piece = context.getResources().getText(R.string.mall_piece)
					.toString();
			viewCache.goods_count.setText(left + gl.storage_cnt + piece);
			{
				System.out.println("---: 18");
				// Only a non-null, non-empty shelf date gets a countdown; otherwise goods_time is
				// left as it is.
				if (gl.shel_date != null && !gl.shel_date.equals("")) {
					System.out.println("---: 19");
					TimeShowUnit tsu = new TimeShowUnit(viewCache.time_logo, viewCache.goods_time,
							gl.shel_date);
					System.out.println("---: 20");
					// A unit whose time has already run out is never tracked; the row at once gets
					// the text and hidden time_logo that updateCount also sets on expiry.
					if (tsu.getTimeRemain() > 0) {
						
						System.out.println("---: 21");
						list_tsu.add(tsu);
						System.out.println("---: 22");
					}else{
						
						System.out.println("---: 23");
						tsu.getTime_logo().setVisibility(View.GONE);
						tsu.getGoods_time().setText("已下架");
					}
					
					System.out.println("---: 24");
				}

			}
			viewCache.goods_description.setText(gl.businfo);
		}

		// startCount does nothing while list_tsu is empty, so isStarted stays false and each later
		// getView tries again until a unit exists.
		if (!isStarted) {
			startCount();
		}

		return convertView;

	}

	class ViewCache {
		ImageView goods_image;
		TextView goods_name;
		TextView goods_price;
		TextView goods_credits;
		TextView goods_count;
		TextView goods_time;
		TextView goods_description;
		ImageView time_logo;
	}

	/**
	 * Public so the owning fragment can clear it in onStop, which lets the next getView start a
	 * new thread.
	 */
	public boolean isStarted = false;

	/**
	 * Loop condition of CountThread; set by stopCount, and by updateCount when the last unit
	 * expires.
	 */
	private boolean isStop;

	// 一个时间展示单元，里面有TextView和剩余时间
	private List<TimeShowUnit> list_tsu = new ArrayList<TimeShowUnit>();

	/**
	 * CountThread loops only while ct == this, so replacing or nulling this field ends the
	 * previous thread at its next check.
	 */
	private CountThread ct;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the adapter; decrements and view updates happen there, not on CountThread.
	 */
	private Handler count_hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {

				// 自减
				for (TimeShowUnit tsu : list_tsu) {

					// Each tracked unit loses one per tick, that is one per second of
					// CountThread's sleep.
					tsu.setTimeRemain(tsu.getTimeRemain() - 1);
				}

				if (list_tsu.size() > 0) {
					// 更新计数
					updateCount();
				}

			}

		};
	};

	/**
	 * 更新计数
	 */
	private void updateCount() {

		// An explicit iterator is used so expired units can be removed while looping.
		Iterator<TimeShowUnit> iterator = list_tsu.iterator();
		while (iterator.hasNext()) {
			TimeShowUnit tsu = iterator.next();

			if (tsu.getTimeRemain() > 0) {

				long resttime = tsu.getTimeRemain();

				long days;
				long hours;
				long minutes;
				long millions;

				// Remaining time is split as seconds: 90061 gives 1 day (90061/86400), 1 hour
				// (3661/3600), 1 minute (61/60) and 1 second (90061%60).
				days = resttime / (24 * 60 * 60);

				hours = ((resttime % (24 * 60 * 60) / (60 * 60)));

				minutes = ((resttime % (60 * 60)) / 60);
				millions = resttime % 60;

				tsu.getGoods_time().setText(
						days + "天" + hours + "时" + minutes + "分" + millions + "秒");

				tsu.getTime_logo().setVisibility(View.VISIBLE);

			} else {
				tsu.getGoods_time().setText("已下架");
				tsu.getTime_logo().setVisibility(View.GONE);
				iterator.remove();

				// Once the last unit is gone, isStop ends CountThread and isStarted lets a later
				// getView start a new one.
				if (list_tsu.size() < 1) {
					isStop = true;
					isStarted = false;
				}
			}

		}
	}

	/**
	 * 开始倒计时
	 */
	public void startCount() {
		// Starts a thread only when at least one unit is tracked; a thread already running is not
		// stopped here but exits at its next check, because ct now points at the new one.
		System.out.println("---: 11");
		if (list_tsu.size() > 0) {
			System.out.println("---: 12");
			isStop = false;
			System.out.println("---: 13");
			ct = new CountThread();
			System.out.println("---: 14");
			ct.start();
			System.out.println("---: 15");
			isStarted = true;
		}
		System.out.println("---: 16");
	}

	/**
	 * 停止
	 */
	public void stopCount() {
		// The loop checks isStop and ct before each send, so the thread ends after at most one
		// more message; isStarted is not cleared here.
		isStop = true;
		if (ct != null) {
			ct = null;
		}
	}

	/**
	 * 每秒发送一次计数消息的线程
	 * 
	 */
	class CountThread extends Thread {
		/**
		 * Sends message 10, then sleeps 1000 ms; an interrupt during the sleep is printed and the
		 * loop goes on.
		 */
		public void run() {
			while (!isStop && ct == this) {

				// 发送计数的消息
				count_hander.sendEmptyMessage(10);

				try {
					sleep(1000);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}

	}

}
