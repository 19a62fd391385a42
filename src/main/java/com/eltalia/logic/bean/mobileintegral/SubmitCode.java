/*
 * Request fields for submitting a verification code, all held as strings.
 */
package com.eltalia.logic.bean.mobileintegral;

public class SubmitCode {
	/** 用户名（手机号） */
	public String username;
	/** 手机号 */
	public String phone;
	/** 验证码 */
	public String yzCode;
	/** 赠送流量数量 */
	public String count;
}
