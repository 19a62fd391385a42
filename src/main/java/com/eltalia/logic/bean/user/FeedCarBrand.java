/*
 * Carries a user ID together with a vehicle brand and a brand series. Each is a package-private
 * String with a getter and setter pair, so classes in this package can also read the fields
 * directly, and unset fields stay null.
 */
package com.eltalia.logic.bean.user;

import java.io.Serializable;

public class FeedCarBrand implements Serializable {

    /**
     * 用户ID
     */
    String username;

    /**
     * 车辆品牌
     */
    String clpp;

    /**
     * 品牌系列
     */
    String ppxl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClpp() {
        return clpp;
    }

    public void setClpp(String clpp) {
        this.clpp = clpp;
    }

    public String getPpxl() {
        return ppxl;
    }

    public void setPpxl(String ppxl) {
        this.ppxl = ppxl;
    }
}
