package com.eltalia.logic.bean.oilprice;

/**
 * Prices are strings, so parse them before comparing or calculating.
 */
public class PriceInfo {
	/**
	 * 更新时间
	 */
	public String updatetime;

	/**
	 * 省份名称
	 */
	public String province;
	/**
	 * id
	 */
	public String id;
	/**
	 * 柴油价格
	 */
	public String p_0;
	/**
	 * 汽油90
	 */
	public String p_90;
	/**
	 * 汽油93
	 */
	public String p_93;
	/**
	 * 汽油97
	 */
	public String p_97;
}
