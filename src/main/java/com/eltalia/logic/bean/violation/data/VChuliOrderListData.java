/*
 * Fixes RespData's type parameter to VChuliOrderList, whose two lists carry orders and order
 * details.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VChuliOrderList;

public class VChuliOrderListData extends RespData<VChuliOrderList> {

	private static final long serialVersionUID = -7207843695969065456L;

}
