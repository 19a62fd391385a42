/*
 * Models the same feed in a flatter shape: the top-level field is the list of posts itself, with
 * no top ad and no recommendation flag, and each post carries its own preview comments. Its nested
 * LisAppMovementDatas shares a simple name with XinFriendListBean.LisAppMovementDatas but is a
 * different class with different fields, so qualify it with the outer class name when both are
 * used in one file.
 */
package com.eltalia.bean;

import java.util.List;

/**
 * 芯友圈动态列表（旧版）：lisAppMovementDatas 直接是动态的列表。
 */
public class XinFriendListBeans {
    /**
     * A list, whereas the field of the same name in XinFriendListBean is a single wrapper object;
     * a reader written for one shape does not fit the other.
     */
    private List<LisAppMovementDatas> lisAppMovementDatas;

    public List<LisAppMovementDatas> getLisAppMovementDatas() {
        return lisAppMovementDatas;
    }

    public void setLisAppMovementDatas(List<LisAppMovementDatas> lisAppMovementDatas) {
        this.lisAppMovementDatas = lisAppMovementDatas;
    }

    /**
     * 一条动态
     */
    public static class LisAppMovementDatas {
        private String id;
        private String userId;
        private String nickName;
        private String hdpUrl;
        /**
         * Exists only in this shape; XinFriendListBean.XqList has userType instead.
         */
        private String userLvlinfo;
        private String content;
        private String sendTime;
        /**
         * Text, as in the newer shape; parse it before arithmetic, e.g. "7" to 7, and guard
         * against null.
         */
        private String favoriteCount;
        private String commentCount;
        /**
         * Here the post carries favoriteFlag, while XqList carries followFlag and no favoriteFlag;
         * code moving data between the two shapes must not swap them.
         */
        private String favoriteFlag;
        private List<String> fileIds;
        /**
         * The element type is CommentListBean, not XinFriendListBean.ListMovementComment; both
         * hold a nickname and content but neither can be assigned to the other.
         */
        private List<CommentListBean> listMovementComment;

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

        public String getUserLvlinfo() {
            return userLvlinfo;
        }

        public void setUserLvlinfo(String userLvlinfo) {
            this.userLvlinfo = userLvlinfo;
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

        public String getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(String favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getFavoriteFlag() {
            return favoriteFlag;
        }

        public void setFavoriteFlag(String favoriteFlag) {
            this.favoriteFlag = favoriteFlag;
        }

        public List<String> getFileIds() {
            return fileIds;
        }

        public void setFileIds(List<String> fileIds) {
            this.fileIds = fileIds;
        }

        public List<CommentListBean> getListMovementComment() {
            return listMovementComment;
        }

        public void setListMovementComment(List<CommentListBean> listMovementComment) {
            this.listMovementComment = listMovementComment;
        }
    }

    /**
     * 动态下预览的评论
     */
    public static class CommentListBean {
        private String nickName;
        private String content;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
