package com.eltalia.logic.bean.violation;

public class VChuliOrderDetail {

	/**
	 * 申报状态 1：已申报/无需申报 3：退款
	 */
	public String clbj;// "clbj":"3"

	/**
	 * 申报结果
	 */
	public String cljgsm;// "cljgsm":"模拟点执成功",

	/**
	 * 申报结果
	 * 
	 * 失败：失败 锁定：锁定点执难度 锁定：爱车锁定
	 */
	public String cljg;// "cljg": "成功"
	public String clsj;// 处理时间

	/**
	 * 退款状态（若有该字段，表示退款成功 查询结果 失败：查询异常，请联系客户 锁定：系统繁忙，请稍候
	 */
	public String refundflag;// "refundflag":"XL160118105047#OPS01"

	public String dzjcxh;// "dzjcxh":"550005436411",
	/**
	 * 车牌号
	 */
	public String hphm;
	public String wfdz;// "wfdz":"历城区龙奥南路",
	public String wfsj;// "wfsj":"2016-01-01 09:30",
	public String wfxw;// "wfxw":"具备办照条件，未及时办理机动车驾驶证（3008）",

	/**
	 * 扣分分值
	 */
	public String wfjfs;// "wfjfs":"100",

	/**
	 * 罚款金额
	 */
	public String fkje;// "fkje":"50"
	/**
	 * 处罚机关名称
	 */
	public String cjjgmc;// "cjjgmc":"温州市公安局交通警察支队"
}
