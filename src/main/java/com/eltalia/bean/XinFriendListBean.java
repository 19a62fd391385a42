/*
 * Models a feed page as nested objects: the top-level bean holds one top ad and one
 * LisAppMovementDatas wrapper, the wrapper holds the list of posts and the recommendation flag,
 * and each post holds its own list of preview comments. Every object field starts null, and the
 * boolean false, until its setter runs, so reading a post means null-checking each level on the
 * way down, e.g. getLisAppMovementDatas(), then getXqList(), then getListMovementComment(). Counts
 * and flags are strings, not numbers.
 */
package com.eltalia.bean;

import java.util.List;

/**
 * 芯友圈动态列表（/movement/app/followAllMovement.shtml）：置顶广告和分页的动态数据。
 */
public class XinFriendListBean {
    /**
     * Can be null; check it before reading text or activityId.
     */
    private TopAdvertisingGoods topAdvertisingGoods;
    /**
     * An object wrapping the post list, unlike XinFriendListBeans, where the same field name holds
     * the list itself.
     */
    private LisAppMovementDatas lisAppMovementDatas;

    public TopAdvertisingGoods getTopAdvertisingGoods() {
        return topAdvertisingGoods;
    }

    public void setTopAdvertisingGoods(TopAdvertisingGoods topAdvertisingGoods) {
        this.topAdvertisingGoods = topAdvertisingGoods;
    }

    public LisAppMovementDatas getLisAppMovementDatas() {
        return lisAppMovementDatas;
    }

    public void setLisAppMovementDatas(LisAppMovementDatas lisAppMovementDatas) {
        this.lisAppMovementDatas = lisAppMovementDatas;
    }

    /**
     * 置顶广告：text 为图片路径，activityId 为活动id
     */
    public static class TopAdvertisingGoods {
        private String text;
        private String activityId;
        private String zcYhm;
        private String ztnr;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getZcYhm() {
            return zcYhm;
        }

        public void setZcYhm(String zcYhm) {
            this.zcYhm = zcYhm;
        }

        public String getZtnr() {
            return ztnr;
        }

        public void setZtnr(String ztnr) {
            this.ztnr = ztnr;
        }
    }

    /**
     * 动态列表；hytjflag 为 true 时弹出好友推荐
     */
    public static class LisAppMovementDatas {
        /**
         * Each element is one post; the list itself can be null or empty, so guard before calling
         * get(0).
         */
        private List<XqList> xqList;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        private boolean hytjflag;

        public List<XqList> getXqList() {
            return xqList;
        }

        public void setXqList(List<XqList> xqList) {
            this.xqList = xqList;
        }

        public boolean isHytjflag() {
            return hytjflag;
        }

        public void setHytjflag(boolean hytjflag) {
            this.hytjflag = hytjflag;
        }
    }

    /**
     * 一条动态：fileIds 为图片路径列表，followFlag "1" 表示已关注
     */
    public static class XqList {
        private String id;
        private String userId;
        private String nickName;
        private String hdpUrl;
        /**
         * A string code; compare it with equals rather than ==, since == tests the identity of the
         * String object.
         */
        private String userType;
        private String type;
        private String content;
        private String sendTime;
        /**
         * Each entry is one path; the list can be null when no setter call gave it one, so test it
         * before sizing an image grid.
         */
        private List<String> fileIds;
        /**
         * Text, not a number; parse it before doing arithmetic, e.g. "7" becomes 7, and guard
         * against null or non-digit text.
         */
        private String favoriteCount;
        /**
         * Not computed from listMovementComment; the two are set independently.
         */
        private String commentCount;
        /**
         * Compare with "1".equals(getFollowFlag()) so a null flag reads as not followed.
         */
        private String followFlag;
        /**
         * Preview entries carry only a nickname and content; the fuller comment type, with id,
         * time and like fields, is XinFriendDetailBean.ListAppMovementCommentDatas.
         */
        private List<ListMovementComment> listMovementComment;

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

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public List<String> getFileIds() {
            return fileIds;
        }

        public void setFileIds(List<String> fileIds) {
            this.fileIds = fileIds;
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

        public String getFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(String followFlag) {
            this.followFlag = followFlag;
        }

        public List<ListMovementComment> getListMovementComment() {
            return listMovementComment;
        }

        public void setListMovementComment(List<ListMovementComment> listMovementComment) {
            this.listMovementComment = listMovementComment;
        }
    }

    /**
     * 动态下预览的评论
     */
    public static class ListMovementComment {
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
