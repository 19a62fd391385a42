/*
 * A RespData type whose payload is PriceInfo, declared Serializable.
 */
package com.eltalia.logic.bean.oilprice;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

public class PriceData extends RespData<PriceInfo> implements Serializable {

	private static final long serialVersionUID = 1724212615336691558L;
}
