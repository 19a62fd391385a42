/*
 * Serializable bean of four strings (username, jtype, jbtype, cid) with plain getters and setters.
 * It does no validation, and any field not set reads as null.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;

public class CyqOffence implements Serializable{

    private String username;
    private String jtype;
    private String jbtype;
    private String cid;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setJtype(String jtype) {
        this.jtype = jtype;
    }

    public void setJbtype(String jbtype) {
        this.jbtype = jbtype;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUsername() {
        return username;
    }

    public String getJtype() {
        return jtype;
    }

    public String getJbtype() {
        return jbtype;
    }

    public String getCid() {
        return cid;
    }

}
