package com.eltalia.logic.bean.shoppingmall;

/**
 * adindex is a String, so ordering by it needs parsing first: as text, "10" sorts before "9".
 */
public class EntityAd {
	public String adindex;//顺序
	public String adlinkurl;//广告链接
	public String adtype;//广告类型
	public String adurl;//广告图片
}
