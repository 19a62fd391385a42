/*
 * Holds two separate lists for one post's detail view, the comments and the users who liked it,
 * each null until its setter is called. Comment items carry both the server's favoriteFlag and a
 * local zan boolean, and nothing here ties them together: changing one leaves the other as it was,
 * so code that toggles a like must update whichever of them the screen reads.
 */
package com.eltalia.bean;

import java.util.List;

/**
 * 芯友圈动态详情的评论数据（/movement/app/listMovementComment.shtml）：评论列表和点赞用户列表。
 */
public class XinFriendDetailBean {
    private List<ListAppMovementCommentDatas> listAppMovementCommentDatas;
    /**
     * Independent of the comment list; either can be null or empty while the other has entries.
     */
    private List<ListAppMovementFavoriteUsers> listAppMovementFavoriteUsers;

    public List<ListAppMovementCommentDatas> getListAppMovementCommentDatas() {
        return listAppMovementCommentDatas;
    }

    public void setListAppMovementCommentDatas(List<ListAppMovementCommentDatas> listAppMovementCommentDatas) {
        this.listAppMovementCommentDatas = listAppMovementCommentDatas;
    }

    public List<ListAppMovementFavoriteUsers> getListAppMovementFavoriteUsers() {
        return listAppMovementFavoriteUsers;
    }

    public void setListAppMovementFavoriteUsers(List<ListAppMovementFavoriteUsers> listAppMovementFavoriteUsers) {
        this.listAppMovementFavoriteUsers = listAppMovementFavoriteUsers;
    }

    /**
     * 点赞用户
     */
    public static class ListAppMovementFavoriteUsers {
        private String userId;
        private String nickName;
        /**
         * Spelled hdpurl in lower case, unlike hdpUrl in the comment class, and its getter and
         * setter follow that spelling.
         */
        private String hdpurl;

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

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }
    }

    /**
     * 一条评论。favoriteFlag "1" 表示当前用户已赞过；zan 是本地记录的已赞状态，不来自服务器。
     */
    public static class ListAppMovementCommentDatas {
        private String id;
        private String userId;
        private String nickName;
        private String hdpUrl;
        private String content;
        /**
         * Kept as raw text; this class does no date parsing or formatting.
         */
        private String sendTime;
        /**
         * Compare with "1".equals(getFavoriteFlag()) so a null flag counts as not liked.
         */
        private String favoriteFlag;
        /**
         * Stored as text, so a local count change needs parsing first: "12" plus one gives 13,
         * stored back as "13"; Integer.parseInt throws on null or non-digit text.
         */
        private String favoriteCount;
        /**
         * A primitive boolean, so it starts false for every new comment whatever favoriteFlag
         * says.
         */
        private boolean zan;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getFavoriteFlag() {
            return favoriteFlag;
        }

        public void setFavoriteFlag(String favoriteFlag) {
            this.favoriteFlag = favoriteFlag;
        }

        public String getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(String favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }
    }
}
