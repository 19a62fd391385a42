/*
 * Holds one list of ShangYouQuanData records and exposes it through a getter and a setter. Each
 * record is a flat set of String fields plus one boolean flag, each with its own getter and setter
 * and no other logic. No field is checked, converted or given a default here, so every String
 * reads null and the flag reads false until a setter runs. Values go in through the setters and
 * come back out of the getters unchanged. ShangYouQuanData is a non-static inner class, so in
 * plain Java each record must be created through an outer instance, as outer.new
 * ShangYouQuanData().
 */
package com.eltalia.bean;

import java.util.List;

/***
 * 尚友圈 话题
 */
public class ShangYouQuanBean {
    /**
     * Null until setBcTopicList runs, because nothing here creates an empty list; code that loops
     * over it must handle null first.
     */
    private List<ShangYouQuanData> bcTopicList;

    /**
     * Returns the very list object that was stored, not a copy, so adding or removing items
     * through the result changes this bean's contents.
     */
    public List<ShangYouQuanData> getBcTopicList() {
        return bcTopicList;
    }

    /**
     * Keeps the caller's reference with no copy and no null check, so later edits the caller makes
     * to that list show through getBcTopicList, and passing null clears the field.
     */
    public void setBcTopicList(List<ShangYouQuanData> bcTopicList) {
        this.bcTopicList = bcTopicList;
    }

    /**
     * Declared without static, so each instance holds a hidden reference to the ShangYouQuanBean
     * that created it, and its only constructor takes that enclosing instance; reflective creation
     * through a plain no-argument constructor is therefore not possible.
     */
    public class ShangYouQuanData {
        /**
         * Every field from here down to ztnr is a String that is never parsed or checked here; a
         * caller that needs a number from one must convert it and handle null or malformed text
         * itself.
         */
        private String cjsj;
        private String dzsl;
        private String followFlag;
        private String fxbt;
        private String fxfbt;
        private String fxlj;
        private String fxsl;
        private String fxtp;
        private String gxsj;
        private String gzsl;
        private String hdpurl;
        private String llsl;
        private String nickName;
        private String plName;
        private String plText;
        private String plsl;
        private String rzclsl;
        private String scly;
        private String scrId;
        private String sfsc;
        private String sfsj;
        private String sfzd;
        private String sjDhhm;
        private String sjMc;
        private String sjTxtp;
        private String sjsj;
        private String solrFlag;
        private String userId;
        private String userName;
        private String userType;
        private String xm;
        private String zcYhm;
        private String zcYx;
        private String ztbt;
        private String ztfbt;
        private String ztid;
        private String ztlx;
        private String ztnr;

        /**
         * The only non-String field in the record; being a primitive it starts false rather than
         * null, so it cannot express a missing value.
         */
        private boolean isClick;

        /**
         * The boolean accessor pattern makes bean-based tools see a property named click, while
         * tools that read fields directly see isClick, so the two views use different keys for
         * this one value.
         */
        public boolean isClick() {
            return isClick;
        }

        /**
         * A plain assignment with no link to any String field; changing it updates neither
         * followFlag nor sfsc nor anything else.
         */
        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * Like every getter in this class, returns the field as stored, null if it was never set,
         * with no fallback value.
         */
        public String getCjsj() {
            return cjsj;
        }

        /**
         * Like every setter in this class, stores the argument unchanged, empty or null included,
         * replacing whatever was there before.
         */
        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public String getDzsl() {
            return dzsl;
        }

        public void setDzsl(String dzsl) {
            this.dzsl = dzsl;
        }

        public String getFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(String followFlag) {
            this.followFlag = followFlag;
        }

        public String getFxbt() {
            return fxbt;
        }

        public void setFxbt(String fxbt) {
            this.fxbt = fxbt;
        }

        public String getFxfbt() {
            return fxfbt;
        }

        public void setFxfbt(String fxfbt) {
            this.fxfbt = fxfbt;
        }

        public String getFxlj() {
            return fxlj;
        }

        public void setFxlj(String fxlj) {
            this.fxlj = fxlj;
        }

        public String getFxsl() {
            return fxsl;
        }

        public void setFxsl(String fxsl) {
            this.fxsl = fxsl;
        }

        public String getFxtp() {
            return fxtp;
        }

        public void setFxtp(String fxtp) {
            this.fxtp = fxtp;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getGzsl() {
            return gzsl;
        }

        public void setGzsl(String gzsl) {
            this.gzsl = gzsl;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public String getLlsl() {
            return llsl;
        }

        public void setLlsl(String llsl) {
            this.llsl = llsl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPlName() {
            return plName;
        }

        public void setPlName(String plName) {
            this.plName = plName;
        }

        public String getPlText() {
            return plText;
        }

        public void setPlText(String plText) {
            this.plText = plText;
        }

        public String getPlsl() {
            return plsl;
        }

        public void setPlsl(String plsl) {
            this.plsl = plsl;
        }

        public String getRzclsl() {
            return rzclsl;
        }

        public void setRzclsl(String rzclsl) {
            this.rzclsl = rzclsl;
        }

        public String getScly() {
            return scly;
        }

        public void setScly(String scly) {
            this.scly = scly;
        }

        public String getScrId() {
            return scrId;
        }

        public void setScrId(String scrId) {
            this.scrId = scrId;
        }

        public String getSfsc() {
            return sfsc;
        }

        public void setSfsc(String sfsc) {
            this.sfsc = sfsc;
        }

        public String getSfsj() {
            return sfsj;
        }

        public void setSfsj(String sfsj) {
            this.sfsj = sfsj;
        }

        public String getSfzd() {
            return sfzd;
        }

        public void setSfzd(String sfzd) {
            this.sfzd = sfzd;
        }

        public String getSjDhhm() {
            return sjDhhm;
        }

        public void setSjDhhm(String sjDhhm) {
            this.sjDhhm = sjDhhm;
        }

        public String getSjMc() {
            return sjMc;
        }

        public void setSjMc(String sjMc) {
            this.sjMc = sjMc;
        }

        public String getSjTxtp() {
            return sjTxtp;
        }

        public void setSjTxtp(String sjTxtp) {
            this.sjTxtp = sjTxtp;
        }

        public String getSjsj() {
            return sjsj;
        }

        public void setSjsj(String sjsj) {
            this.sjsj = sjsj;
        }

        public String getSolrFlag() {
            return solrFlag;
        }

        public void setSolrFlag(String solrFlag) {
            this.solrFlag = solrFlag;
        }

        /**
         * userId and scrId are independent fields; setting one leaves the other untouched, and
         * nothing here checks that they match or differ.
         */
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

        public String getZtbt() {
            return ztbt;
        }

        public void setZtbt(String ztbt) {
            this.ztbt = ztbt;
        }

        public String getZtfbt() {
            return ztfbt;
        }

        public void setZtfbt(String ztfbt) {
            this.ztfbt = ztfbt;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtlx() {
            return ztlx;
        }

        public void setZtlx(String ztlx) {
            this.ztlx = ztlx;
        }

        public String getZtnr() {
            return ztnr;
        }

        /**
         * The class declares each accessor by hand, so a new field needs its own getter and setter
         * written alongside it to be reachable outside the class.
         */
        public void setZtnr(String ztnr) {
            this.ztnr = ztnr;
        }
    }
}
