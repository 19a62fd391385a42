package com.eltalia.logic.bean.shoppingmall;

import java.io.Serializable;

/**
 * No serialVersionUID is declared. price and score_money are strings while sale_price is an int,
 * so convert before comparing them.
 */
public class GoodsDetails implements Serializable {
	public String id;//商品ID
	public String[] photo_url;//商品预览图片列表
	public String[] content_url;// -- 位置：描叙详细页面商品内容，
	public String name;//商家名字
	public String types;//商品型号
	public String info;//商品描叙，可能为空
	public String price;//商品价格
	public int sale_price;//商品销售价格
	public String score_money;//抵换积分数
	public String businfo;//商家信息
	public String shel_date;//上架日期
	public String storage_cnt;//库存 默认为0 不支持
	public String purchase_num;
}
