/*
 * Pairs a username and ordernumber with a list of VChuliOrder and a list of VChuliOrderDetail.
 */
package com.eltalia.logic.bean.violation;

import java.util.List;

public class VChuliOrderList {
	/**
	 * 用户名
	 */
	public String username;

	public String ordernumber;

	/**
	 * 订单列表
	 */
	public List<VChuliOrder> wzclOrderList;

	/**
	 * 违章记录列表
	 */
	public List<VChuliOrderDetail> wzclList;

}
