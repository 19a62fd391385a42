/*
 * Fixes RespData's type argument to Goods_List, so a goods-list response has one concrete class.
 */
package com.eltalia.logic.bean.shoppingmall;

import com.eltalia.logic.bean.common.RespData;

public class GoodsData extends RespData<Goods_List>{

	private static final long serialVersionUID = 1428083746565865396L;
	
}
