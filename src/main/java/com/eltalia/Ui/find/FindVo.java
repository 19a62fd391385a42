/*
 * Plain data holder for a list of modules and a list of ggList entries, each a nested class of
 * string fields with getters and setters and no other logic. Nothing is validated or defaulted, so
 * any field or list that is never set stays null. The module fields include hdpurl, name,
 * moduleDesc and moduleLj, the same names that FindMianAdapter and FindMainFragment read from
 * FindDyVo.
 */
package com.eltalia.Ui.find;

import java.util.List;

/**
 * 咚车主实体类
 */

public class FindVo {
    /**
     * Both lists are null until set, so callers must check before iterating.
     */
    private List<findModuleList> findModuleList;
    private List<ggList> ggList;

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<com.eltalia.Ui.find.FindVo.findModuleList> getFindModuleList() {
        return findModuleList;
    }

    public void setFindModuleList(List<com.eltalia.Ui.find.FindVo.findModuleList> findModuleList) {
        this.findModuleList = findModuleList;
    }

    public List<com.eltalia.Ui.find.FindVo.ggList> getGgList() {
        return ggList;
    }

    public void setGgList(List<com.eltalia.Ui.find.FindVo.ggList> ggList) {
        this.ggList = ggList;
    }

    /**
     * Declared without static, so each instance belongs to an enclosing FindVo instance. Every
     * field is a string with one getter and one setter.
     */
    public class findModuleList {
        private String cjsj;
        private String czr;
        private String gxsj;
        /**
         * Holds an image path; FindMianAdapter prepends a server prefix to the same-named field of
         * FindDyVo.
         */
        private String hdpurl;
        private String id;
        private String mkjc;
        private String moduleDesc;
        /**
         * In FindDyVo the same-named field drives navigation: FindMainFragment opens its own
         * screen for wdhd and treats any other value as a page link.
         */
        private String moduleLj;
        private String name;
        private String onff;
        private String type;

        public String getCjsj() {
            return cjsj;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public String getCzr() {
            return czr;
        }

        public void setCzr(String czr) {
            this.czr = czr;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMkjc() {
            return mkjc;
        }

        public void setMkjc(String mkjc) {
            this.mkjc = mkjc;
        }

        public String getModuleDesc() {
            return moduleDesc;
        }

        public void setModuleDesc(String moduleDesc) {
            this.moduleDesc = moduleDesc;
        }

        public String getModuleLj() {
            return moduleLj;
        }

        public void setModuleLj(String moduleLj) {
            this.moduleLj = moduleLj;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnff() {
            return onff;
        }

        public void setOnff(String onff) {
            this.onff = onff;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Also declared without static and built the same way as findModuleList: seven string fields,
     * each with one getter and one setter.
     */
    public class ggList {
        private String ggType;
        private String sjid;
        private String sjmc;
        private String sjtx;
        private String userType;
        private String xct;
        private String ztid;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getGgType() {
            return ggType;
        }

        public void setGgType(String ggType) {
            this.ggType = ggType;
        }

        public String getSjid() {
            return sjid;
        }

        public void setSjid(String sjid) {
            this.sjid = sjid;
        }

        public String getSjmc() {
            return sjmc;
        }

        public void setSjmc(String sjmc) {
            this.sjmc = sjmc;
        }

        public String getSjtx() {
            return sjtx;
        }

        public void setSjtx(String sjtx) {
            this.sjtx = sjtx;
        }

        public String getXct() {
            return xct;
        }

        public void setXct(String xct) {
            this.xct = xct;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

    }
}
