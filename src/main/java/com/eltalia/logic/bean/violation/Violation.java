package com.eltalia.logic.bean.violation;

public class Violation {
	public String hphm;
	public String jdsbh;// "jdsbh": "51411",
	public String wfsj;// "wfsj": "2004-06-20 19:16",
	public String wfdz;// "wfdz": "经十路,微城路与解放东路东北角",
	public String wfxw;// "wfxw": "未按车道行驶",
	public Integer fkje;// "fkje": "80元",
	public Integer wfjfs;// "wfjfs": "0分",
	public String fxjgmc;// "fxjgmc": "山东省",
	public String jkbj;// "jkbj": "0"
	public String jkrq;// "jkrq": "0"
}
