/*
 * Holds a user's account, profile, push-channel and driver details as public fields, along with
 * reminder settings and a list of CarInfo vehicles. The boolean constructor, given true, sets
 * username, nickname and xm to empty strings and credits and lotteyremain to zero, so those five
 * read as empty rather than null. The no-argument constructor leaves every field null. Numeric
 * settings are Integer rather than int, so they also stay null unless assigned.
 */
package com.eltalia.logic.bean.user;

import com.eltalia.logic.bean.common.CarInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = -6229486046624681907L;

    /**
     * userid 客户端记录登录用account
     */
    public String userid;

    /**
     * username
     */
    public String username;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 密码
     */
    public String password;

    /**
     * 注册方式编号01：手机账号，03：邮箱
     */
    public String verifycode;

    /**
     * 客户端记录登录用account
     */
    public String verifysno;

    /**
     * 积分
     */
    public Integer credits;

    /**
     * 注册状态0：未激活，大于0已激活
     */
    public String signdate;

    /**
     * 头像服务器地址
     */
    public String hdpurl;

    /*
     * request消息字符串
     */
    public String reqtype;

    /**
     * 注册类型，01：手机号，02：无线登录，03：邮箱
     */
    public String usertype;

    /**
     * 百度云推送userid
     */
    public String bduserid;

    /**
     * 百度云推送channlid
     */
    public String bdchannelid;

    /**
     * 备注
     */
    public String sharetext;

    /**
     * 备注
     */
    public String invitetext;

    /**
     * 邀请码
     */
    public String invitecode;

    public String pageNo;
    public String pageSize;

    public Integer lotteyremain;// 昨日新闻抽奖剩余次数
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 档案编号
     */
    public String dabh;
    /**
     * 姓名
     */
    public String xm;
    /**
     * 驾驶证号
     */
    public String jszh;
    /**
     * 手机号验证标志(验证邀请码)
     */
    public String hphmflag;
    /**
     * 驾驶证号验证标志（激活车管网）
     */
    public String jszhflag;
    /**
     * 积分截至提醒
     */
    public Integer jzjfbdtx;
    /**
     * 驾照换证提醒
     */
    public Integer jzhztx;
    /**
     * 年检年审提醒
     */
    public Integer jznstx;
    /**
     * 驾龄年审提醒
     */
    public Integer clnstx;
    /**
     * 保险到期提醒
     */
    public Integer bxdqtx;
    /**
     * 汽损到期提示
     */
    public Integer qsxxtx;

    public Integer dlxxxw;

    public Integer xzwztx;// 限制外地车通知提醒

    // 信用卡验证
    public String creditsflag;

    /**
     * Neither constructor creates this list, so it stays null until a caller assigns one.
     */
    public List<CarInfo> vehList;

    /**
     * Passing false acts like the no-argument constructor: nothing is set, so credits stays null
     * and unboxing it into an int would throw NullPointerException.
     */
    public UserInfo(boolean initNull) {
        if (initNull) {
            username = "";
            nickname = "";
            credits = 0;
            xm = "";
            lotteyremain = 0;
        }
    }

    public UserInfo() {
        super();
    }

}
