/*
 * Wraps a list of GoodsDetails items in its public goodsList field.
 */
package com.eltalia.ui.shoppingmall;

import com.eltalia.logic.bean.shoppingmall.GoodsDetails;

import java.util.List;

public class GoodsList {
	public List<GoodsDetails> goodsList;
}
