/*
 * Holds one list of BcTopicList records, each with nine String fields, getters and setters, and no
 * logic. All nine field names also appear in ShangYouQuanBean.ShangYouQuanData, but the two types
 * are unrelated here and nothing converts one to the other.
 */
package com.eltalia.bean;

import java.util.List;

/***
 * 尚友圈资讯
 */
public class ShangYouQuanInfoBean {
    /**
     * This field is package-private, unlike the private fields in the other beans. Any class in
     * com.eltalia.bean can read or replace it without going through the accessors.
     */
    List<BcTopicList> bcTopicList;

    /**
     * Returns the stored reference, or null if nothing was set; the list is not copied.
     */
    public List<BcTopicList> getBcTopicList() {
        return bcTopicList;
    }

    /**
     * Keeps the caller's list as given, with no copy or null check.
     */
    public void setBcTopicList(List<BcTopicList> bcTopicList) {
        this.bcTopicList = bcTopicList;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ShangYouQuanInfoBean to be
     * created.
     */
    public class BcTopicList {
        private String followFlag;
        private String sjMc;
        private String sjTxtp;
        private String sjsj;
        private String userId;
        private String userType;
        private String ztbt;
        private String ztid;
        private String ztnr;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(String followFlag) {
            this.followFlag = followFlag;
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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getZtbt() {
            return ztbt;
        }

        public void setZtbt(String ztbt) {
            this.ztbt = ztbt;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtnr() {
            return ztnr;
        }

        public void setZtnr(String ztnr) {
            this.ztnr = ztnr;
        }
    }
}
