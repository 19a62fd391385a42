/*
 * Wraps the OrderListResult entries that OrdersListData uses as RespData's type argument.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.util.List;

public class OrdersList_List {
	public List<OrderListResult> orderlist;
}
