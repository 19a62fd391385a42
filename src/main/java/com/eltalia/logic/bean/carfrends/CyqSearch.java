/*
 * Holds a search response split into three parallel groups, lxs, swz and bbm. Each group has a
 * count string, a shownumber string and a list of its own entity type. Every class is a
 * Serializable bean whose getters return exactly what the setters stored, with no parsing or
 * checks. The three entity types declare the same eight String fields yet are unrelated classes,
 * so a list of one type can't be passed to another group's setter, and a field added to one type
 * must be added to the other two separately.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;
import java.util.List;

public class CyqSearch implements Serializable{

    /**
     * Counts are kept as strings, so any arithmetic needs parsing first, and Integer.parseInt
     * throws NumberFormatException on null or on text such as "abc".
     */
    private String lxsshownumber;
    private String bbmcount;
    /**
     * Nothing ties lxscount or lxsshownumber to lxsList.size(). A count of "20" can arrive with a
     * list of 5 entries, and the object keeps all three values exactly as given.
     */
    private List<LxsListEntity> lxsList;
    private String swzshownumber;
    private String lxscount;
    private String swzcount;
    private List<SwzListEntity> swzList;
    private List<BbmListEntity> bbmList;
    private String bbmshownumber;


    public void setLxsshownumber(String lxsshownumber) {
        this.lxsshownumber = lxsshownumber;
    }

    public void setBbmcount(String bbmcount) {
        this.bbmcount = bbmcount;
    }

    /**
     * Stores the list reference itself, not a copy. getLxsList returns that same list, so an edit
     * made through either side changes this object.
     */
    public void setLxsList(List<LxsListEntity> lxsList) {
        this.lxsList = lxsList;
    }

    public void setSwzshownumber(String swzshownumber) {
        this.swzshownumber = swzshownumber;
    }

    public void setLxscount(String lxscount) {
        this.lxscount = lxscount;
    }

    public void setSwzcount(String swzcount) {
        this.swzcount = swzcount;
    }

    public void setSwzList(List<SwzListEntity> swzList) {
        this.swzList = swzList;
    }

    public void setBbmList(List<BbmListEntity> bbmList) {
        this.bbmList = bbmList;
    }

    /**
     * The bbm shownumber and count are independent strings, and setting one never updates the
     * other.
     */
    public void setBbmshownumber(String bbmshownumber) {
        this.bbmshownumber = bbmshownumber;
    }

    public String getLxsshownumber() {
        return lxsshownumber;
    }

    public String getBbmcount() {
        return bbmcount;
    }

    public List<LxsListEntity> getLxsList() {
        return lxsList;
    }

    public String getSwzshownumber() {
        return swzshownumber;
    }

    public String getLxscount() {
        return lxscount;
    }

    public String getSwzcount() {
        return swzcount;
    }

    public List<SwzListEntity> getSwzList() {
        return swzList;
    }

    /**
     * Like the other list getters, this returns null until setBbmList is called, so a loop over
     * the result needs a null check first.
     */
    public List<BbmListEntity> getBbmList() {
        return bbmList;
    }

    public String getBbmshownumber() {
        return bbmshownumber;
    }

    /**
     * Quotes each string field, so an unset count prints as lxscount='null'. Fields print in
     * declaration order, which mixes the three groups together instead of keeping each group's
     * fields side by side.
     */
    @Override
    public String toString() {
        return "CyqSearch{" +
                "lxsshownumber='" + lxsshownumber + '\'' +
                ", bbmcount='" + bbmcount + '\'' +
                ", lxsList=" + lxsList +
                ", swzshownumber='" + swzshownumber + '\'' +
                ", lxscount='" + lxscount + '\'' +
                ", swzcount='" + swzcount + '\'' +
                ", swzList=" + swzList +
                ", bbmList=" + bbmList +
                ", bbmshownumber='" + bbmshownumber + '\'' +
                '}';
    }

    /**
     * Entity for the lxs group. Its cyqtype is a free string, and nothing checks it against the
     * group whose list holds the entry.
     */
    public static class LxsListEntity implements Serializable {
        private String cyqsno;
        private String title;
        private String text;
        private String photourl;
        /**
         * thumbnailurl and photourl are separate fields, and no code derives one from the other,
         * so either can be null while the other is set.
         */
        private String thumbnailurl;
        private String adddate;
        private String cyqtype;
        private String userid;


        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getThumbnailurl() {
            return thumbnailurl;
        }

        public void setThumbnailurl(String thumbnailurl) {
            this.thumbnailurl = thumbnailurl;
        }

        public void setCyqsno(String cyqsno) {
            this.cyqsno = cyqsno;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public void setCyqtype(String cyqtype) {
            this.cyqtype = cyqtype;
        }

        public String getCyqsno() {
            return cyqsno;
        }

        public String getTitle() {
            return title;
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

        public String getCyqtype() {
            return cyqtype;
        }

        /**
         * Prints photourl before thumbnailurl, the reverse of SwzListEntity and BbmListEntity, so
         * output lines from the three types don't line up field by field by position.
         */
        @Override
        public String toString() {
            return "LxsListEntity{" +
                    "cyqsno='" + cyqsno + '\'' +
                    ", cyqtype='" + cyqtype + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", photourl='" + photourl + '\'' +
                    ", thumbnailurl='" + thumbnailurl + '\'' +
                    ", adddate='" + adddate + '\'' +
                    ", userid='" + userid + '\'' +
                    '}';
        }
    }

    /**
     * Has the same eight String fields as LxsListEntity in a different declaration order, and its
     * accessors behave the same way.
     */
    public static class SwzListEntity implements Serializable {
        private String cyqsno;
        private String text;
        private String thumbnailurl;
        private String photourl;
        private String title;
        private String adddate;
        private String cyqtype;

        private String userid;

        public void setCyqsno(String cyqsno) {
            this.cyqsno = cyqsno;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setThumbnailurl(String thumbnailurl) {
            this.thumbnailurl = thumbnailurl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setCyqtype(String cyqtype) {
            this.cyqtype = cyqtype;
        }

        public String getCyqsno() {
            return cyqsno;
        }

        public String getText() {
            return text;
        }

        public String getThumbnailurl() {
            return thumbnailurl;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getUserid() {
            return userid;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getCyqtype() {
            return cyqtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints thumbnailurl before photourl and puts userid last.
         */
        @Override
        public String toString() {
            return "SwzListEntity{" +
                    "cyqsno='" + cyqsno + '\'' +
                    ", cyqtype='" + cyqtype + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", thumbnailurl='" + thumbnailurl + '\'' +
                    ", photourl='" + photourl + '\'' +
                    ", adddate='" + adddate + '\'' +
                    ", userid='" + userid + '\'' +
                    '}';
        }
    }

    /**
     * Entity for the bbm group, with the same field set as the other two. Nothing here compares
     * cyqsno across groups, so the same cyqsno can appear in more than one list.
     */
    public static class BbmListEntity implements Serializable {
        private String cyqsno;
        private String text;
        private String photourl;
        private String thumbnailurl;
        private String title;
        private String adddate;
        private String cyqtype;

        private String userid;


        public void setCyqsno(String cyqsno) {
            this.cyqsno = cyqsno;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setCyqtype(String cyqtype) {
            this.cyqtype = cyqtype;
        }

        public String getCyqsno() {
            return cyqsno;
        }

        public String getText() {
            return text;
        }

        public String getUserid() {
            return userid;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getCyqtype() {
            return cyqtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnailurl() {
            return thumbnailurl;
        }

        public void setThumbnailurl(String thumbnailurl) {
            this.thumbnailurl = thumbnailurl;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        /**
         * Prints userid before adddate, unlike the other two entity types.
         */
        @Override
        public String toString() {
            return "BbmListEntity{" +
                    "cyqsno='" + cyqsno + '\'' +
                    ", cyqtype='" + cyqtype + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", thumbnailurl='" + thumbnailurl + '\'' +
                    ", photourl='" + photourl + '\'' +
                    ", userid='" + userid + '\'' +
                    ", adddate='" + adddate + '\'' +
                    '}';
        }
    }
}
