/*
 * Wraps one list, listNearByUser, of NearlyPeopleList entries, each a set of nine Strings with
 * plain accessors. The list starts null, and both list accessors pass the same object through
 * without copying.
 */
package com.eltalia.bean;

import java.util.List;

public class NearlyPeopleBean {

    /**
     * Non-static inner class, so each entry is tied to an enclosing NearlyPeopleBean and is
     * created as bean.new NearlyPeopleList().
     */
    public class NearlyPeopleList{
        private String cxFile;

        /**
         * distance and distanceStr are two independent Strings, and setting one never updates the
         * other.
         */
        public String getDistanceStr() {
            return distanceStr;
        }

        public void setDistanceStr(String distanceStr) {
            this.distanceStr = distanceStr;
        }

        private String distanceStr;
        private String userType;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCxFile() {
            return cxFile;
        }

        public void setCxFile(String cxFile) {
            this.cxFile = cxFile;
        }

        public String getCxId() {
            return cxId;
        }

        public void setCxId(String cxId) {
            this.cxId = cxId;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public String getJyfw() {
            return jyfw;
        }

        public void setJyfw(String jyfw) {
            this.jyfw = jyfw;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String cxId;
        private String distance;
        private String hdpurl;
        private String jyfw;
        private String nickName;
        private String userId;

    }

    private List<NearlyPeopleList> listNearByUser;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<NearlyPeopleList> getListNearByUser() {
        return listNearByUser;
    }

    public void setListNearByUser(List<NearlyPeopleList> listNearByUser) {
        this.listNearByUser = listNearByUser;
    }
}
