package com.eltalia.logic.bean.shoppingmall;

import java.util.List;

/**
 * Here sum_money is a String and sum_score an int, reversed from CreateOrder.
 */
public class MsgCreateOrder {
	public String username;//收件人
	public String buyer;//购买者用户ID
	public String address;//地址
	public String phone;//联系电话
	public String tel;//手机号
	public String orders_type;//订单类型，1：团购，2：购物
	public String sum_money;//合计支付金额
	public int sum_score;//合计积分抵换
	public String create_remark;//订单说明
	/**
	 * Refers to the nested GoodsList below, not the package-level class of that name.
	 */
	public List<GoodsList> goodsList;
	

	public static class GoodsList{
		public String goods_id;//商品ID
		public String goods_name;//商品名称
		public String goods_price;//商品价格
		public String buy_cnt;//购买数量
		public String amount;//金额
		
	}
}
