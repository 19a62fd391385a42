/*
 * Groups two lists of records and a count. DzUserList entries hold user Strings and a list of
 * MedalUsers, and BcCommentList entries hold many Strings, one boolean flag and a list of
 * ListmedalUsers. All four nested types are non-static inner classes with getters and setters and
 * no other logic. The two medal types differ: MedalUsers has xzid and xztp, ListmedalUsers has
 * only xztp. Medal data therefore cannot move from one list type to the other without copying
 * fields across. Nothing here ties totleCount to the size of either list.
 */
package com.eltalia.bean;

import java.util.List;

/***
 * 尚友圈详情
 */
public class ShangYouQuanDetailBean {
    //点赞列表
    private List<DzUserList> dzUserList;
    //评论列表
    private List<BcCommentList> bcCommentList;
    /**
     * Stored as a String and set apart from the lists, so it can differ from either list's size; a
     * caller needing arithmetic must parse it and handle null.
     */
    private String totleCount;//总数

    /**
     * Returns the stored list reference itself, or null if no list was set; edits through the
     * result change this bean.
     */
    public List<DzUserList> getDzUserList() {
        return dzUserList;
    }

    /**
     * Stores the given reference with no copy or null check, so the caller and this bean share one
     * list afterwards.
     */
    public void setDzUserList(List<DzUserList> dzUserList) {
        this.dzUserList = dzUserList;
    }

    /**
     * Same sharing rule as getDzUserList: the returned list is the stored object, not a copy.
     */
    public List<BcCommentList> getBcCommentList() {
        return bcCommentList;
    }

    /**
     * Replaces the whole comment list reference; passing null leaves getBcCommentList returning
     * null.
     */
    public void setBcCommentList(List<BcCommentList> bcCommentList) {
        this.bcCommentList = bcCommentList;
    }

    /**
     * Returns the text exactly as set; no count is worked out from the lists.
     */
    public String getTotleCount() {
        return totleCount;
    }

    public void setTotleCount(String totleCount) {
        this.totleCount = totleCount;
    }

    /**
     * Non-static, so each instance keeps a reference to the enclosing ShangYouQuanDetailBean and
     * must be created through one.
     */
    public class DzUserList {
        private String dj;
        private String hdpurl;
        /**
         * Typed with MedalUsers, which carries xzid and xztp; the comment records below use
         * ListmedalUsers instead.
         */
        private List<MedalUsers> medalUsers;
        private String nickName;
        private String rzclsl;
        private String userId;

        public String getDj() {
            return dj;
        }

        public void setDj(String dj) {
            this.dj = dj;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public List<MedalUsers> getMedalUsers() {
            return medalUsers;
        }

        public void setMedalUsers(List<MedalUsers> medalUsers) {
            this.medalUsers = medalUsers;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRzclsl() {
            return rzclsl;
        }

        public void setRzclsl(String rzclsl) {
            this.rzclsl = rzclsl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A non-static inner record of Strings, one boolean and a medal list; no field is validated
     * and each reads null, or false for the boolean, until set.
     */
    public class BcCommentList {
        private String dj;
        private String dqsfdz;
        private String dzsl;
        private String gxsj;
        private String hdpurl;
        private String hfPlid;
        private String nickName;
        private String nrlx;
        private String nrtp;
        private String plNickName;
        /**
         * plUserId, userId and ztUserId are three separate fields set independently; nothing here
         * relates or compares them.
         */
        private String plUserId;
        private String plUserType;
        private String plZcYhm;
        private String plid;
        private String pllx;
        private String plsj;
        private String pxqz;
        private String sfsc;
        private String sjDhhm;
        private String sjTxtp;
        private String text;
        private String userId;
        private String userName;
        private String userType;
        private String xm;
        private String zcYhm;
        private String zcYx;
        private String ztUserId;
        private String ztbt;
        private String ztdzsl;
        private String ztfxsl;
        private String ztid;
        private String ztllsl;
        private String ztplsl;
        /**
         * Typed with ListmedalUsers, which lacks xzid, unlike DzUserList.medalUsers; code that
         * handles both lists must treat their medals as different types.
         */
        private List<ListmedalUsers> medalUsers;

        /**
         * Primitive flag that starts false; it is not derived from dqsfdz or any other String
         * field here, so keeping them in step is up to callers.
         */
        private boolean isZan;

        public List<ListmedalUsers> getMedalUsers() {
            return medalUsers;
        }

        public void setMedalUsers(List<ListmedalUsers> medalUsers) {
            this.medalUsers = medalUsers;
        }

        /**
         * The boolean accessor pattern makes bean-based tools see a property named zan, while
         * field-based tools see isZan.
         */
        public boolean isZan() {
            return isZan;
        }

        /**
         * Plain assignment; it does not change dzsl or dqsfdz.
         */
        public void setZan(boolean zan) {
            isZan = zan;
        }

        public String getDj() {
            return dj;
        }

        public void setDj(String dj) {
            this.dj = dj;
        }

        public String getDqsfdz() {
            return dqsfdz;
        }

        public void setDqsfdz(String dqsfdz) {
            this.dqsfdz = dqsfdz;
        }

        public String getDzsl() {
            return dzsl;
        }

        public void setDzsl(String dzsl) {
            this.dzsl = dzsl;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public String getHfPlid() {
            return hfPlid;
        }

        public void setHfPlid(String hfPlid) {
            this.hfPlid = hfPlid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNrlx() {
            return nrlx;
        }

        public void setNrlx(String nrlx) {
            this.nrlx = nrlx;
        }

        public String getNrtp() {
            return nrtp;
        }

        public void setNrtp(String nrtp) {
            this.nrtp = nrtp;
        }

        public String getPlNickName() {
            return plNickName;
        }

        public void setPlNickName(String plNickName) {
            this.plNickName = plNickName;
        }

        public String getPlUserId() {
            return plUserId;
        }

        public void setPlUserId(String plUserId) {
            this.plUserId = plUserId;
        }

        public String getPlUserType() {
            return plUserType;
        }

        public void setPlUserType(String plUserType) {
            this.plUserType = plUserType;
        }

        public String getPlZcYhm() {
            return plZcYhm;
        }

        public void setPlZcYhm(String plZcYhm) {
            this.plZcYhm = plZcYhm;
        }

        public String getPlid() {
            return plid;
        }

        public void setPlid(String plid) {
            this.plid = plid;
        }

        public String getPllx() {
            return pllx;
        }

        public void setPllx(String pllx) {
            this.pllx = pllx;
        }

        public String getPlsj() {
            return plsj;
        }

        public void setPlsj(String plsj) {
            this.plsj = plsj;
        }

        public String getPxqz() {
            return pxqz;
        }

        public void setPxqz(String pxqz) {
            this.pxqz = pxqz;
        }

        public String getSfsc() {
            return sfsc;
        }

        public void setSfsc(String sfsc) {
            this.sfsc = sfsc;
        }

        public String getSjDhhm() {
            return sjDhhm;
        }

        public void setSjDhhm(String sjDhhm) {
            this.sjDhhm = sjDhhm;
        }

        public String getSjTxtp() {
            return sjTxtp;
        }

        public void setSjTxtp(String sjTxtp) {
            this.sjTxtp = sjTxtp;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getZcYhm() {
            return zcYhm;
        }

        public void setZcYhm(String zcYhm) {
            this.zcYhm = zcYhm;
        }

        public String getZcYx() {
            return zcYx;
        }

        public void setZcYx(String zcYx) {
            this.zcYx = zcYx;
        }

        public String getZtUserId() {
            return ztUserId;
        }

        public void setZtUserId(String ztUserId) {
            this.ztUserId = ztUserId;
        }

        public String getZtbt() {
            return ztbt;
        }

        public void setZtbt(String ztbt) {
            this.ztbt = ztbt;
        }

        public String getZtdzsl() {
            return ztdzsl;
        }

        public void setZtdzsl(String ztdzsl) {
            this.ztdzsl = ztdzsl;
        }

        public String getZtfxsl() {
            return ztfxsl;
        }

        public void setZtfxsl(String ztfxsl) {
            this.ztfxsl = ztfxsl;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtllsl() {
            return ztllsl;
        }

        public void setZtllsl(String ztllsl) {
            this.ztllsl = ztllsl;
        }

        public String getZtplsl() {
            return ztplsl;
        }

        public void setZtplsl(String ztplsl) {
            this.ztplsl = ztplsl;
        }
    }

    /**
     * Non-static medal record with two Strings, created through a ShangYouQuanDetailBean instance;
     * only DzUserList uses it.
     */
    public class MedalUsers {
        private String xzid;
        private String xztp;

        public String getXzid() {
            return xzid;
        }

        public void setXzid(String xzid) {
            this.xzid = xzid;
        }

        public String getXztp() {
            return xztp;
        }

        public void setXztp(String xztp) {
            this.xztp = xztp;
        }
    }

    /**
     * Holds xztp alone; a MedalUsers value can be mapped to it by copying xztp, but going the
     * other way leaves xzid with nothing to fill it.
     */
    public class ListmedalUsers {
        private String xztp;

        public String getXztp() {
            return xztp;
        }

        public void setXztp(String xztp) {
            this.xztp = xztp;
        }
    }
}
