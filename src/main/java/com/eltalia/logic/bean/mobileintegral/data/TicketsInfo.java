package com.eltalia.logic.bean.mobileintegral.data;

import java.util.List;

/**
 * 流量兑换 中 流量券列表 对应的具体详情的 数据实体 （Data中的信息）
 */
public class TicketsInfo {
	/**
	 * No initializer, so it stays null until assigned; check it before iterating.
	 */
	public List<Ticket> ticketList;

}
