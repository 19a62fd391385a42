/*
 * Holds a serializable user profile as public fields: names, ids, a mobile number, paging values,
 * a password field, Integer reminder flags and counts, and a list of CarInfo. The empty
 * constructor leaves every field null. The boolean constructor can seed the five fields that get
 * defaults.
 */
package com.eltalia.Ui.Lawyer.Info;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * A fixed version id, so compatible field changes do not by themselves break reading earlier
     * serialized users.
     */
    private static final long serialVersionUID = -6229486046624681907L;

    public String sharetext;
    public String invitetext;
    public String hdpurl;
    public String username;
    public String userid;
    public String userauthflag;
    public String nickname;
    public String dabh;
    public String jszh;
    public String jszhflag;
    public String hphm;
    public String hphmflag;
    public String bduserid;
    public String bdchannelid;
    public String mobile;
    public String pageNo;
    public String pageSize;
    public String reqtype;
    public Integer qsxxtx;
    public Integer cyqhftx;
    public Integer jzhztx;
    public Integer jzjfbdtx;
    public Integer jznstx;
    public Integer xzwztx;
    /**
     * CarInfo is Serializable, so the list elements serialize with the user, provided the List
     * implementation itself is serializable.
     */
    public List<CarInfo> vehList;
    public Integer credits;
    public String password;
    public String xm;
    public String signdate;
    public String verifysno;
    public String verifycode;
    public String usertype;
    public Integer lotteyremain;
    public Integer bxdqtx;
    public Integer clnstx;
    public Integer dlxxxw;
    public String invitecode;
    public String ordernumber;
    public String creditsflag;

    public UserInfo() {

    }

    /**
     * true sets username, nickname and xm to "" and credits and lotteyremain to 0, so those five
     * can be read without null checks. false leaves them null, the same as the empty constructor.
     */
    public UserInfo(boolean init) {
        if (init) {
            this.username = "";
            this.nickname = "";
            this.credits = 0;
            this.xm = "";
            this.lotteyremain = 0;
        }
    }


}
