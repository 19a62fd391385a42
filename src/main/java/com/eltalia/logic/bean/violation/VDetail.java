package com.eltalia.logic.bean.violation;

import com.eltalia.logic.bean.carfrends.CyqReply;

import java.io.Serializable;
import java.util.List;

public class VDetail implements Serializable {

	private static final long serialVersionUID = -1683775315295269494L;
	public String dzjcxh;
	/**
	 * 违法时间
	 */
	public String wfsj;// "wfsj": "2004-06-20 19:16",
	/**
	 * 违法地址
	 */
	public String wfdz;// "wfdz": "经十路,微城路与解放东路东北角",
	/**
	 * 违章行为
	 */
	public String wfxw;// "wfxw": "未按车道行驶",
	/**
	 * 罚款金额
	 */
	public Integer fkje;
	/**
	 * 扣分
	 */
	public Integer wfjfs;
	public Integer wfsl;// 违法数量
	/**
	 * 车辆标记
	 */
	public String clbj;// "clbj": "1",
	/**
	 * 处罚机关名称
	 */
	public String cjjgmc;// "cjjgmc": "山东省",
	/**
	 * 违法日期
	 */
	public String wfrq;// "wfrq": "19",
	/**
	 * 是否上传到图区 0无需上传 1已上传
	 */
	public Integer photoflag;// "photoflag": "0",
	public String xtwfrs;// "xtwfrs": "0"
	public String cyqsno;
	public String clsm;
	public String year;
	/**
	 * 选中/取消？
	 */
	public boolean cheaked;

	/**
	 * 回复列表
	 */
	public List<CyqReply> cyqreplyList;
}
