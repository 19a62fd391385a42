/*
 * Describes one order in an order list with its status strings, money and score totals, and a list
 * of goods items; OrdersList_List collects these.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.io.Serializable;
import java.util.List;

public class OrderListResult implements Serializable{

	private static final long serialVersionUID = 4209906132806812676L;
	public String id;//订单ID
	public String create_date;//订单时间
	public String orders_status;//订单状态
	public String send_status;//发货状态
	public String play_status;//支付状态
	public int sum_money;//实际支付金额
	public int sum_score;//累计抵扣积分
	public List<GoodsList> goodsList;

	/**
	 * Also Serializable, because serializing the outer order writes its list, and Java
	 * serialization needs each element to be serializable.
	 */
	public static class GoodsList implements Serializable{
		private static final long serialVersionUID = -133887331936566271L;
		public String goods_id;//订单明细ID
		public String goods_name;//商品名称
		public int goods_price;//商品价格
		public int buy_cnt;//购买数量
		public int amount;//金额
		/**
		 * An array of thumbnail addresses, where the matching item in OrderListResult_no_url has
		 * none.
		 */
		public String [] thumbnail_url;//商品略缩图
	}
}
