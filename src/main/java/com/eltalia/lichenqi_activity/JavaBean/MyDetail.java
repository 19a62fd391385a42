/*
 * Models a merchant page as one bean: merchant details, the viewer's follow flag, a list of
 * services, one shop activity and a list of posts whose items reuse
 * ShangYouQuanBean.ShangYouQuanData. Every field starts null until its setter runs and every value
 * is a string, so coordinates, times and image lists need parsing by the reader.
 */
package com.eltalia.lichenqi_activity.JavaBean;

import com.eltalia.bean.ShangYouQuanBean;
import java.util.List;

/**
 * 商家详情（/movement/app/mechantInfo.shtml）：商家信息、关注状态、服务项目、店铺活动和商家动态。
 */
public class MyDetail {
    /**
     * Can be null; check it before calling getName or getXct.
     */
    private MerchantInfo merchantInfo;
    /**
     * A string flag; compare it with equals rather than ==.
     */
    private String userFollowFlag;
    /**
     * Can be null or empty; guard it before looping over the services.
     */
    private List<ListFwfw> listFwfw;
    /**
     * A single BCActivity despite the List in its name; there is nothing to iterate.
     */
    private BCActivity bcActivityList;
    /**
     * Items are of type ShangYouQuanBean.ShangYouQuanData, so that class's fields decide what each
     * entry holds.
     */
    private List<ShangYouQuanBean.ShangYouQuanData> bcTopicList;

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public String getUserFollowFlag() {
        return userFollowFlag;
    }

    public void setUserFollowFlag(String userFollowFlag) {
        this.userFollowFlag = userFollowFlag;
    }

    public List<ListFwfw> getListFwfw() {
        return listFwfw;
    }

    public void setListFwfw(List<ListFwfw> listFwfw) {
        this.listFwfw = listFwfw;
    }

    public BCActivity getBcActivityList() {
        return bcActivityList;
    }

    public void setBcActivityList(BCActivity bcActivityList) {
        this.bcActivityList = bcActivityList;
    }

    public List<ShangYouQuanBean.ShangYouQuanData> getBcTopicList() {
        return bcTopicList;
    }

    public void setBcTopicList(List<ShangYouQuanBean.ShangYouQuanData> bcTopicList) {
        this.bcTopicList = bcTopicList;
    }

    /**
     * 商家信息；xct 为逗号分隔的图片路径
     */
    public static class MerchantInfo {
        private String name;
        private String address;
        /**
         * Longitude and latitude are separate strings here, while LocationActivity reads one
         * "经度,纬度" string with longitude first, e.g. "116.40" and "39.90" join to "116.40,39.90".
         */
        private String longitude;
        private String latitude;
        /**
         * Split on commas to get the paths: "a.jpg,b.jpg," gives two entries, because String.split
         * drops trailing empty strings.
         */
        private String xct;
        /**
         * Opening and closing times are raw text; this class does not check their format or that
         * one comes before the other.
         */
        private String openingTime;
        private String closingTime;
        private String bizIntro;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getXct() {
            return xct;
        }

        public void setXct(String xct) {
            this.xct = xct;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getClosingTime() {
            return closingTime;
        }

        public void setClosingTime(String closingTime) {
            this.closingTime = closingTime;
        }

        public String getBizIntro() {
            return bizIntro;
        }

        public void setBizIntro(String bizIntro) {
            this.bizIntro = bizIntro;
        }
    }

    /**
     * 店铺活动
     */
    public static class BCActivity {
        private String ztid;
        private String ztbt;
        private String ztnr;
        private String xct;

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtbt() {
            return ztbt;
        }

        public void setZtbt(String ztbt) {
            this.ztbt = ztbt;
        }

        public String getZtnr() {
            return ztnr;
        }

        public void setZtnr(String ztnr) {
            this.ztnr = ztnr;
        }

        public String getXct() {
            return xct;
        }

        public void setXct(String xct) {
            this.xct = xct;
        }
    }

    /**
     * 服务项目
     */
    public static class ListFwfw {
        private String logo;
        private String fwmc;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getFwmc() {
            return fwmc;
        }

        public void setFwmc(String fwmc) {
            this.fwmc = fwmc;
        }
    }
}
