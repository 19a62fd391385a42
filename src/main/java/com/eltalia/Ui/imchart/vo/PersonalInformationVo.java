/*
 * Bean holding the chat partner's avatar address (hdpurl) and nickname with plain getters and
 * setters; either field stays null until it is set.
 */
package com.eltalia.Ui.imchart.vo;

/**
 * /chat/app/viewUser.shtml 返回的聊天对象资料：头像与昵称。
 */
public class PersonalInformationVo {
    private String hdpurl;
    private String nickName;

    public String getHdpurl() {
        return hdpurl;
    }

    public void setHdpurl(String hdpurl) {
        this.hdpurl = hdpurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
