package com.eltalia.logic.bean.shoppingmall;

/**
 * Item of Goods_List.goodslist; unlike store.Good, price and storage_cnt are strings here.
 */
public class GoodsList {
	public String thumbnail_url;//缩略图地址
	public String id;//商品ID
	public String name;//商家名字
	public String types;//商品型号
	public String price;//商品价格
	public int sale_price;//商家优惠价格
	public String score_money;//抵换积分数
	public String businfo;//商家信息
	public String shel_date;//上架日期
	public String storage_cnt;//库存 默认为0 不支持查询
	
}
