package com.eltalia.logic.bean.shoppingmall;

/**
 * Same fields as BuyGoodsList plus thumbnail_url; OrdersList holds one as goodsList.
 */
public class GoodsList_order {
	public String thumbnail_url;//图片列表首张
	public int amount;//购买数量
	public int buy_cnt;
	public String goods_id;//产品ID
	public String goods_name;//产品名
	public int goods_price;//产品单价
}
