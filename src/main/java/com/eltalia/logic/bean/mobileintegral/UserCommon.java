package com.eltalia.logic.bean.mobileintegral;

/***
 * 查询积分，请求流量券列表，获取银联交易号  的请求数据实体类
 * */
public class UserCommon {
	/** 用户名（手机号） */
	public String username;
	/** 手机号 */
	public String phone;
}
