/*
 * Serializable list of stored cyq entries whose equality rests on key fields rather than on every
 * field. MyStore equality delegates to cyqList, so two stores match when their lists hold equal
 * entries in the same order, each compared through CyqListEntity.equals. CyqListEntity compares
 * cyqsno, and when the other entry's ftype is "2" it also compares the ids of the first media;
 * MediumListEntity compares id alone. Each hashCode hashes only the key that every branch of its
 * equals requires to match, so equal objects always share a hash.
 */
package com.eltalia.logic.bean.me;

import com.eltalia.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class MyStore implements Serializable {

    /**
     * May be null; equals and hashCode treat a null list as equal only to another null list.
     */
    public List<CyqListEntity> cyqList;

    @Override
    public String toString() {
        return "MyStore{" +
                "cyqList=" + cyqList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a MyStore.
        if (o == null || getClass() != o.getClass()) return false;

        MyStore myStore = (MyStore) o;

        return cyqList != null ? cyqList.equals(myStore.cyqList) : myStore.cyqList == null;

    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, matching equals where two null lists compare equal.
        return cyqList != null ? cyqList.hashCode() : 0;
    }

    public static class CyqListEntity {
        public String focustime;
        public String photourl;
        public String thumbnailurl;
        public String cyqsno;
        public String title;
        public String lastreplydate;
        public List<MediumListEntity> mediumList;
        public String focuscount;
        public String sharecount;
        public String text;
        public String userid;
        public String adddate;
        public String ftype;
        public String username;
        public String nickname;
        public String agreecount;
        public String replycount;

        public String bq;
        public String clpp;
        public String wfsj;
        public String cyqtype;
        public String hdpurl;
        public String isactivity;
        public String wfdz;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CyqListEntity that = (CyqListEntity) o;

            // For example, with that.ftype "1" and both cyqsno "a7", the entries are equal even
            // when their media differ.
            if ( "1".equals(that.ftype) ){  //普通分享
                return ( cyqsno != null ? cyqsno.equals(that.cyqsno) : that.cyqsno == null);
            } else if ( "2".equals(that.ftype) ){ //活动分享
                // A cyqsno mismatch ends the check with false before any medium is looked at.
                boolean isCyqsnoEquals = cyqsno != null ? cyqsno.equals(that.cyqsno) : that.cyqsno == null;

                if ( isCyqsnoEquals ){
                    // These empty defaults are replaced only if the first medium's id can be read.
                    String photosno1 = "";
                    String photosno2 = "";

                    // Each flag turns false when its side has no readable first medium.
                    boolean isThis  = true;
                    boolean isThat  = true;

                    try {
                        // A null mediumList, an empty list or a null first element throws here;
                        // the catch logs it and clears the flag instead of propagating.
                        photosno1 = mediumList.get(0).id;
                    } catch (Exception e){
                       isThis = false;
                        LogUtils.i(e.toString());
                    }

                    try {
                        photosno2 = that.mediumList.get(0).id;
                    } catch (Exception e){
                        isThat = false;
                        LogUtils.i(e.toString());
                    }

                   // Both sides read a first medium, so equality rests on their ids, e.g. "p1" and
                   // "p1" give true, "p1" and "p2" false.
                   if ( isThis && isThat ){
                       return photosno1.equals(photosno2);
                   } else {
                       // If only one side had a first medium the flags differ and this returns
                       // false; if neither had one, both are false and it returns true.
                       return  isThis == isThat;
                   }
                } else {
                    return  false;
                }
            } else {
                // Any other ftype, null included, falls back to comparing cyqsno alone.
                return cyqsno != null ? cyqsno.equals(that.cyqsno) : that.cyqsno == null;
            }

        }

        @Override
        public int hashCode() {
            // Hashes cyqsno alone, which every branch requires to match.
            return cyqsno != null ? cyqsno.hashCode() : 0;
        }

        /**
         * Medium item whose identity is its id; two items with null ids compare equal.
         */
        public static class MediumListEntity {
            public String id;
            public String cyqid;
            public String content;
            public String dtype;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                MediumListEntity that = (MediumListEntity) o;

                return id != null ? id.equals(that.id) : that.id == null;

            }

            @Override
            public int hashCode() {
                // A null id hashes to 0, consistent with null ids comparing equal.
                return id != null ? id.hashCode() : 0;
            }
        }
    }
}
