/*
 * Wraps the goods array that GoodsData uses as RespData's type argument.
 */
package com.eltalia.logic.bean.shoppingmall;

public class Goods_List {
	public GoodsList[] goodslist;
}
