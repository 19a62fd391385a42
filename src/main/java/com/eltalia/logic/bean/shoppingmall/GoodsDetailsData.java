/*
 * Fixes RespData's type argument to GoodsDetails for a single-goods detail response, and marks
 * that class Serializable with a fixed serial version.
 */
package com.eltalia.logic.bean.shoppingmall;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

public class GoodsDetailsData extends RespData<GoodsDetails> implements Serializable {

	private static final long serialVersionUID = 1428083746565865396L;
	
}
