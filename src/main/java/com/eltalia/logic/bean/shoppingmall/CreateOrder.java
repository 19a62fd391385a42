package com.eltalia.logic.bean.shoppingmall;

/**
 * Here sum_money is an int and sum_score a String; MsgCreateOrder uses the opposite types.
 */
public class CreateOrder {
	public String address;//地址
	public String buyer;//购买用户ID
	public String create_remark;//订单说明
	public String orders_type;//订单类型，1：团购，2：购物
	public String phone;//联系电话
	public int sum_money;//合计支付金额
	public String sum_score;//合计积分换购
	public String tel;//手机号
	public String username;//收货人
}
