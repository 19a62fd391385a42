package com.eltalia.Utils;

import com.eltalia.logic.CarInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. Every field, including the CarInfo elements of vehList, must also be serializable.
 * The Integer flags may be null.
 */
public class UserInfo implements Serializable {

    public String userName;//用户昵称
    public String userTel;//用户手机
    public String userImg;//用户头像地址
    public String account;//用户登录账号
    public String password;//密码
    public String userId;//用户身份id
    public List<CarInfo> vehList;//车辆信息列表
    public Integer clnstx;//催缴年审
    public Integer dlxxxw;//定期洗车维护
    public Integer xzwztx;//行占物占提醒
    public Integer jzjfbdtx;//驾照积分变动提醒
    public String jznstx;//驾驶年审提醒
    public String jzhztx;//驾驶换证提醒
    public String cyqhftx;//车驾/引擎号变更
    public String qsxxtx;//缺失信息提醒
    public String invitecode;//邀请码
    public String bxdqtx ;//保险到期

}
