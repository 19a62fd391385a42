/*
 * Carries one purchased goods line as public fields: the goods id, name, unit price and two
 * integer counts.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.io.Serializable;

public class BuyGoodsList implements Serializable{
	public int amount;//购买数量
	public int buy_cnt;
	public String goods_id;//产品ID
	public String goods_name;//产品名
	public int goods_price;//产品单价
}
