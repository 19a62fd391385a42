/*
 * Fixes RespData's type argument to OrdersList_List, the wrapper that holds the order list.
 */
package com.eltalia.logic.bean.shoppingmall;

import com.eltalia.logic.bean.common.RespData;

public class OrdersListData extends RespData<OrdersList_List>{

	private static final long serialVersionUID = 2136786873780867740L;
	
}
