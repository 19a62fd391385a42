package com.eltalia.logic.bean.violation;

import java.io.Serializable;
import java.util.List;

public class VChuli implements Serializable{

	private static final long serialVersionUID = -4665808500274691911L;
	public String ticket_id;
	public String cardno;
	public String unionpaytn;
	public String username;
	public String dzjcxh;
	public String deductamount;
	public String deducttype;
	
	/**
	 * 1、2时：多选传至此处 3、时： （字符串数组），格式遵循上面接口要求 "dfksjl": [ { "dzjcxh": "sdl3531",
	 * "deductamount": "100", "deducttype": "2", "unionpaytn": "2349238472398" }, {
	 * "dzjcxh": "sdl3532", "deductamount": "100", "deducttype": "2",
	 * "unionpaytn": "23492384723981" }, { "dzjcxh": "sdl3533", "deductamount":
	 * "100", "deducttype": "2", "unionpaytn": "23492384723982" }, ]
	 */
	public  List<VChuli> dzjcxhList;

}
