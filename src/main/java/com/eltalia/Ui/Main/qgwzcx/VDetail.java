package com.eltalia.Ui.Main.qgwzcx;

import java.io.Serializable;

/**
 * 单个违章
 */
public class VDetail implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while fields change.
	 */
	private static final long serialVersionUID = -1683775315295269494L;
	public String wfsj; // 时间
	public String wfdz; // 地址
	public String wfxw; // 行为
	public String year; // 年份
	/**
	 * Integer fields may be null when the source leaves them out.
	 */
	public Integer fkje ;
	public double fkje2 ; //用于编辑处理记录中的罚款和滞纳金
	public Integer wfjfs; // 记分
	public Integer photoflag; // 图片标识 1可以
	public String clbj; // 处理标识
	public String cyqsno; // 车架号后六位
	public String dzjcxh; // 图像
	public String cjjgmc; // 成交金额名称

	// 以下为本地修改字段
	public boolean cheaked; // 是否选中

	public Integer wfsl;
	public String clsm;//处理描述
	public String wfrq;//违法日期

	public String xtwfrs;//违章人数

}
