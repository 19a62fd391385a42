package com.eltalia.logic.bean.mobileintegral.data;

/**
 * Top-level ticket shape used by ConvertData and TicketsInfo; every field is a string.
 */
public class Ticket {
	/** 票券id */
	public String ticket_id;
	/** 额度 */
	public String money;
	/** 有效期 */
	public String expiry_date;
	/** 过期标识 */
	public String expiry_flag;
	/** 兑换日期 */
	public String exchange_date;
	/** 票券标识 */
	public String ticket_flag;
	/** 票券类型 */
	public String type;
}
