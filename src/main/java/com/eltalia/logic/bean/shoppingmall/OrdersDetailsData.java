/*
 * Fixes RespData's type argument to OrdersDetailsResult, giving the order-detail response its own
 * class.
 */
package com.eltalia.logic.bean.shoppingmall;

import com.eltalia.logic.bean.common.RespData;

public class OrdersDetailsData extends RespData<OrdersDetailsResult>{

}
