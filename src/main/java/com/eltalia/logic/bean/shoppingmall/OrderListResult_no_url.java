package com.eltalia.logic.bean.shoppingmall;

import java.util.List;

/**
 * Same shape as OrderListResult without thumbnail_url; neither this class nor its items are
 * Serializable.
 */
public class OrderListResult_no_url{

	public String id;//订单ID
	public String create_date;//订单时间
	public String orders_status;//订单状态
	public String send_status;//发货状态
	public String play_status;//支付状态
	public int sum_money;//实际支付金额
	public int sum_score;//累计抵扣积分
	public List<GoodsList> goodsList;

	public static class GoodsList {
		public String goods_id;//订单明细ID
		public String goods_name;//商品名称
		public int goods_price;//商品价格
		public int buy_cnt;//购买数量
		public int amount;//金额
	}
}
