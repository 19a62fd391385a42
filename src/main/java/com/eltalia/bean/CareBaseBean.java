/*
 * Holds one String, gzzt, read and written through plain accessors.
 */
package com.eltalia.bean;

public class CareBaseBean {


    private String gzzt;

    public String getGzzt() {
        return gzzt;
    }

    public void setGzzt(String gzzt) {
        this.gzzt = gzzt;
    }
}
