/*
 * Holds a list of followed users, each with an id, a nickname, an hdpUrl and a type code; every
 * value is a plain string with a getter and setter.
 */
package com.eltalia.bean;

import java.util.List;

/**
 * 关注的人列表（/chat/app/followUsers.shtml）。
 */
public class DataNameBean {
    /**
     * Stays null until setListFriends is called, so null-check it before iterating.
     */
    private List<NameBeanList> listFriends;

    public List<NameBeanList> getListFriends() {
        return listFriends;
    }

    public void setListFriends(List<NameBeanList> listFriends) {
        this.listFriends = listFriends;
    }

    /**
     * 一个关注的人；userType "1" 商家，"3" 版主，"5" 官方
     */
    public static class NameBeanList {
        private String userId;
        private String nickName;
        private String hdpUrl;
        /**
         * A string code, so compare it with equals, for example "3".equals(getUserType()), which
         * also copes with a null type.
         */
        private String userType;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHdpUrl() {
            return hdpUrl;
        }

        public void setHdpUrl(String hdpUrl) {
            this.hdpUrl = hdpUrl;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
