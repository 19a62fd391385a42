package com.eltalia.logic.bean.violation;

public class VChuliOrder {

	public String ordernumber;
	public String orderdate;// "orderdate":"20160120",

	/**
	 * 可退款金额
	 */
	public String payamount;// "payamount":"50",

	/**
	 * 已退款总金额
	 */
	public String tkje;// "tkje":"0",

	/**
	 * 支付金额
	 */
	public String orderamount;// "orderamount":"50",

	/**
	 * 罚款金额
	 */
	public String deductamount;// "deductamount":"50",

	/**
	 * 滞纳金金额
	 */
	public String ytkje;// "ytkje":"0",

	/**
	 * 退款状态 2：处理中 3：退款完成
	 * 
	 * 有此项代表退款完成或处理中
	 */
	public String tkzt;

	/**
	 * 违章所属城市
	 * 
	 * 1:济南 2:郑州 3:太原 4:石家庄
	 */
	public String orderwfbs;// "orderwfbs":"1",

	/**
	 * 申报未处理记录数
	 */
	public String wclbs;// "wclbs":"0",

	/**
	 * 申报成功记录数
	 */
	public String clcgbs;// "clcgbs":"2",

	/**
	 * 申报失败记录数
	 */
	public String clsbbs;// "clsbbs":"0",

	/**
	 * 申报总记录数
	 */
	public String clbs;

}
