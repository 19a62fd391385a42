package com.eltalia.logic.bean.mobileintegral.data;

/**
 * 积分兑换的Data实体
 */
public class Convert{
	/**
	 * 票券ID
	 */
	public String ticketId;
}
