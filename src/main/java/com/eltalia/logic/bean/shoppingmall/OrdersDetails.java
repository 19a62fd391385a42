package com.eltalia.logic.bean.shoppingmall;

/**
 * Fields are private with no accessors, so only reflection-based field access can fill them.
 */
public class OrdersDetails{
	private String id;//订单ID
	private String orders_status;//订单状态
	private String buyer;//购买者用户ID
	private String send_status;//发货状态
	private String pay_status;//支付状态
	private String create_remark;//订单说明
	private String address;//地址
	private String tel;//手机号
	private String phone;//联系电话
	private String create_date;//创建时间
	private int sum_money;//实际支付金额
	private int sum_score;//累计抵扣积分
}
