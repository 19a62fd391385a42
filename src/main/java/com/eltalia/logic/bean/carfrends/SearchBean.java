/*
 * Serializable bean of five string fields (cyqsno, username, keyword, cyqtype, cyqnum) with
 * getters and setters and no checks. Any field not set reads as null, and each getter returns its
 * stored value unchanged.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;

public class SearchBean implements Serializable{

    private String cyqsno;
    private String username;
    private String keyword;
    private String cyqtype;
    /**
     * cyqnum is text, so "10" and "010" stay distinct values and no numeric range is enforced.
     */
    private String cyqnum;

    public void setCyqsno(String cyqsno) {
        this.cyqsno = cyqsno;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCyqtype(String cyqtype) {
        this.cyqtype = cyqtype;
    }

    public void setCyqnum(String cyqnum) {
        this.cyqnum = cyqnum;
    }

    public String getCyqsno() {
        return cyqsno;
    }

    public String getUsername() {
        return username;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCyqtype() {
        return cyqtype;
    }

    public String getCyqnum() {
        return cyqnum;
    }
}
