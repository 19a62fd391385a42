package com.eltalia.logic.bean.shoppingmall;

import java.util.List;

public class OrdersDetailsResult {
	public String id;//订单ID
	public String orders_type;//订单类型1：团购，2：购物
	public String orders_status;//订单状态
	public String buyer;//购买者用户ID
	public String send_status;//发货状态
	public String play_status;//支付状态
	public String create_remark;//订单说明
	public String address;//地址
	public String tel;//手机号
	public String phone;//联系电话
	public String create_date;//创建时间
	/**
	 * Both totals are strings here, while OrdersList and OrderListResult keep them as ints.
	 */
	public String sum_money;//实际支付金额
	public String sum_score;//累计抵扣积分
	public String delivery_name;//快递公司名称
	public String delivery_no;//快递单号
	public List<GoodsDetails> goodsList;

	/**
	 * Shadows the package-level GoodsDetails inside this class; goodsList uses this nested type.
	 */
	public static class GoodsDetails{
		public String goods_id;//订单明细ID
		public String goods_name;//商品名称
		public int goods_price;//商品价格
		public int goods_score;//商品积分
		public int buy_cnt;//购买数量
		public int amount;//金额
		public String businfo;//商家信息
	}

}
