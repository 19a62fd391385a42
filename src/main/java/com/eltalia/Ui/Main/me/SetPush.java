/*
 * Public string fields holding a username and push-reminder switches; UserLogic.setPushNew takes
 * one as its argument.
 */
package com.eltalia.Ui.Main.me;

public class SetPush {

	public String username;// 用户名
	public String qsxxtx;
	public String dlxxxw;
	public String jzhztx;
	public String clnstx;         //车辆年审提醒
	public String jznstx;         //驾驶证年审提醒
	public String cyqhftx;
	public String bxdqtx;         //保险到期
	public String xzwztx;           //新增违章
	public String jzjfbdtx;            //驾照积分变动
}
