/*
 * Describes one order summary with status strings and money and score totals, holding a single
 * GoodsList_order item rather than a list.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.io.Serializable;

public class OrdersList implements Serializable{
	public String id;//订单ID
	public String create_date;//订单时间
	public String orders_status;//订单状态
	public String send_status;//发货状态
	public String play_status;//支付状态
	public int sum_money;//实际支付金额
	public int sum_score;//累计抵扣积分
	public GoodsList_order goodsList;
	
}
