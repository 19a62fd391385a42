package com.eltalia.logic.bean.me;

/**
 *     勋章昭示 带分享 推送过来的用户信息，以便分享
 */
public class NewMedalInfo {
    
    /**
     * All six fields are Strings and stay null unless assigned.
     */
    public String photourl;
    public String remark;// 备注
    public String id;// 勋章编号
    public String hdpurl;// 头像截图
    public String name;// 勋章名称
    public String nickname;// 用户昵称
}
