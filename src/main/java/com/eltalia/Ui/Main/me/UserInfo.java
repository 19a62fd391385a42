/*
 * Serializable bean with public fields for account, vehicle, licence and reminder data, which
 * other code sets and reads directly. UserLogic.saveUserInfoToLocal copies a subset of these
 * fields into SharedPreferences.
 */
package com.eltalia.Ui.Main.me;

import java.io.Serializable;

public class UserInfo implements Serializable{
	/*
	 * 实体类：存储与用户相关的所有信息
	 * */

	private static final long serialVersionUID = -6229486046624681907L;
	public String verifycode;
	public String verifysno;
	public String randomCode;
	public String userid;
	public String reqtype;
	public String username;// 用户名
	public String usertype;// 用户类型
	public String nickname;// 昵称/联系人
	public String password;// 密码
	public String mobile;// 手机号
	public String hdpurl;// 头像路径

	public String userauthflag;//认证标示"未认证："0", "已认证"："1"
	/**
	 * Boxed so that a missing value stays null; saveUserInfoToLocal skips null counts instead of
	 * unboxing them.
	 */
	public Integer credits;//账户余额
	public String hphm;//驾照、车牌
	public String jszh;
	public String xm;//真实姓名
	public String hphmflag;//车辆认证标示"0"：未认证,"1"：认证中,"2"：已认证
	public String jszhflag;//驾照信息认证标示"0"：未认证,"1"：认证中,"2"：已认证
	public Integer lotteyremain;

	public  Integer xzwztx; //新增违章提醒
	public  Integer jzjfbdtx;//驾照积分变动提醒
	public  Integer clnstx;//车辆年审提醒
	public  Integer jznstx;//驾照年审提醒
	public  Integer bxdqtx;//保险到期提醒
	public  Integer qsxxtx;
	public  Integer dlxxxw;
	public  Integer jzhztx;
    public String dabh;
	public Integer cyqhftx;
	public String bduserid;

	public String creditsflag;   //保险，车险查看是否有积分
	public String bdchannelid;

	public String ordernumber;  // 车险订单号（判断是否有车险）
	public String signdate;     //是否已经签过到
	public String sharetext;	//分享内容
	public String invitetext;   //邀请码提示
	public String pwd;
	public String invitecode ;

	public String pageSize;
	public String pageNo;

	/**
	 * With true, username, nickname and xm start as empty strings and credits and lotteyremain
	 * start at 0; with false every field stays null, as with the no-argument constructor.
	 */
	public UserInfo(boolean init){
		if(init){
			username = "";
			nickname = "";
			credits = 0;
			xm = "";
			lotteyremain=0;

		}
	}

	public UserInfo(){

	}
}
