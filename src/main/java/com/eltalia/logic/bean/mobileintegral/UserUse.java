package com.eltalia.logic.bean.mobileintegral;

/**
 * Request fields for using a ticket: the user, the ticket id and the payment trade number.
 */
public class UserUse {
	/** 用户名（手机号） */
	public String username;
	/** 票券id */
	public String ticket_id;
	/** 银联交易号 */
	public String unionpayTn;
}
