package com.eltalia.logic.bean.mobileintegral.data;

import java.util.List;

/**
 * Holds a user's point totals and list of tickets; every amount is kept as a string, not a number.
 */
public class QueryInfo {
	
	/** 用户名 */
	public String username;
	/** 用户手机号 */
	public String phone;
	/** 用户积分 */
	public String cztCredits;
	/** 合作方的积分 */
	public String ydCredits;
	
	/**
	 * These entries are the nested QueryInfo.Ticket below, because a nested class hides the
	 * package's Ticket here.
	 */
	public List<Ticket> ydTicketList ; 
	
	/**
	 * Carries four ticket fields; it lacks the expiry flag, ticket flag and type found in the
	 * top-level Ticket.
	 */
	public static class Ticket {
		/** 票券ID */
		public String ticket_id ;
		/** 金额 */
		public String money ;
		/** 过期时间 */
		public String expiry_date ;
		/** 兑换时间 */
		public String exchange_date ;
	}
	
}
