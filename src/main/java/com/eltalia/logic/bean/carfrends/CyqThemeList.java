/*
 * Wraps one list of CyqListEntity items, each a Serializable bean made of text fields plus an int
 * isNew flag. Getters return exactly what the setters stored, and the list is kept by reference.
 * Every counter, such as sharecount or readcount, stays a string and is never parsed.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;
import java.util.List;

public class CyqThemeList implements Serializable {


    /**
     * Null until setCyqList runs. getCyqList then returns the same list object, so edits made
     * through it change this instance.
     */
    private List<CyqListEntity> cyqList;

    public void setCyqList(List<CyqListEntity> cyqList) {
        this.cyqList = cyqList;
    }

    public List<CyqListEntity> getCyqList() {
        return cyqList;
    }

    @Override
    public String toString() {
        return "CyqThemeList{" +
                "cyqList=" + cyqList +
                '}';
    }

    /**
     * A static nested type, so it is created without any CyqThemeList instance. Its setters accept
     * any value, null included.
     */
    public static class CyqListEntity implements Serializable {
        private String cyqsno;
        private String cyqtype;
        private String nickname;
        private String text;
        private String photourl;
        /**
         * adddate is plain text, and nothing here parses or orders dates.
         */
        private String adddate;
        private String title;
        /**
         * The four counts are strings, so compared as text "12" sorts before "9". They have to be
         * parsed to order them by value.
         */
        private String sharecount;
        private String replycount;
        private String agreecount;
        private String focuscount;
        private String readcount;
        /**
         * Being a String, agree can also be null or other text. "1".equals(getAgree()) returns
         * false for null instead of throwing.
         */
        private String agree;			//点赞,1已经点赞,0没有点赞
        private String share;			//分享,1已经分享,0没有分享
        /**
         * As a primitive int, an unset isNew reads as 0, which is the "not" value in the encoding
         * beside it, so a missing value looks the same as an explicit 0.
         */
        private int isNew ;				//是否是最新浏览的,1是，0不是

        public String getAgree() {
			return agree;
		}

		public void setAgree(String agree) {
			this.agree = agree;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}

		public int getIsNew() {
			return isNew;
		}

		public void setIsNew(int isNew) {
			this.isNew = isNew;
		}

		public void setCyqsno(String cyqsno) {
            this.cyqsno = cyqsno;
        }

        public void setCyqtype(String cyqtype) {
            this.cyqtype = cyqtype;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSharecount(String sharecount) {
            this.sharecount = sharecount;
        }

        public void setReplycount(String replycount) {
            this.replycount = replycount;
        }

        public void setAgreecount(String agreecount) {
            this.agreecount = agreecount;
        }

        public void setFocuscount(String focuscount) {
            this.focuscount = focuscount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        public String getCyqsno() {
            return cyqsno;
        }

        public String getCyqtype() {
            return cyqtype;
        }

        public String getNickname() {
            return nickname;
        }

        public String getText() {
            return text;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getTitle() {
            return title;
        }

        public String getSharecount() {
            return sharecount;
        }

        public String getReplycount() {
            return replycount;
        }

        public String getAgreecount() {
            return agreecount;
        }

        public String getFocuscount() {
            return focuscount;
        }

        public String getReadcount() {
            return readcount;
        }

        /**
         * Prints isNew but leaves out agree and share, so a logged entry shows neither of those
         * flags.
         */
        @Override
        public String toString() {
            return "CyqListEntity{" +
                    "cyqsno='" + cyqsno + '\'' +
                    ", cyqtype='" + cyqtype + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", text='" + text + '\'' +
                    ", photourl='" + photourl + '\'' +
                    ", adddate='" + adddate + '\'' +
                    ", title='" + title + '\'' +
                    ", sharecount='" + sharecount + '\'' +
                    ", replycount='" + replycount + '\'' +
                    ", agreecount='" + agreecount + '\'' +
                    ", focuscount='" + focuscount + '\'' +
                    ", readcount='" + readcount + '\'' +
                    ", isNew=" + isNew +
                    '}';
        }
    }
}
