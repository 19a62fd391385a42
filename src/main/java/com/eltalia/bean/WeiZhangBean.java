/*
 * Holds a list of SurveilList records together with three top-level Strings, fkje, wfjfs and wzsl,
 * each with a getter and setter. fkje and wfjfs share names with fields inside SurveilList, but
 * nothing here sums or derives the top-level values from the list, so they keep whatever was set
 * and may disagree with it. The outer class does not implement Serializable, while its nested
 * record type does. A SurveilList can therefore go through Java serialization on its own, but
 * writing a whole WeiZhangBean that way fails.
 */
package com.eltalia.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 违章列表
 */
public class WeiZhangBean {
    private String fkje;
    /**
     * Null until set; the setter and getter share the same list reference with the caller, with no
     * copy.
     */
    private List<SurveilList> surveilList;
    private String wfjfs;
    /**
     * A String set apart from surveilList; nothing here compares it with the list's size.
     */
    private String wzsl;

    public String getFkje() {
        return fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public List<SurveilList> getSurveilList() {
        return surveilList;
    }

    public void setSurveilList(List<SurveilList> surveilList) {
        this.surveilList = surveilList;
    }

    public String getWfjfs() {
        return wfjfs;
    }

    public void setWfjfs(String wfjfs) {
        this.wfjfs = wfjfs;
    }

    public String getWzsl() {
        return wzsl;
    }

    public void setWzsl(String wzsl) {
        this.wzsl = wzsl;
    }

    /**
     * Instances are Serializable, and every field is a String. Any field added here must also be
     * serializable, or writing the object will fail. This is a static nested class, so it needs no
     * WeiZhangBean instance and writing one does not write the enclosing bean.
     */
    public static class SurveilList implements Serializable {
        /**
         * No serialVersionUID is declared, so the runtime computes one from the class shape;
         * adding, removing or renaming a field changes it, and instances written before that
         * change then fail to read back.
         */
        private String cjjgmc;
        private String cyqsno;
        private String dzjcxh;
        /**
         * Same name as the outer fkje but stored separately; setting one never changes the other.
         */
        private String fkje;
        private String fxbt;
        private String fxfbt;
        private String fxlj;
        private String fxtp;
        private String photoflag;
        private String wfdz;
        /**
         * Same name as the outer wfjfs and likewise independent of it.
         */
        private String wfjfs;
        /**
         * wfrq and wfsj are separate Strings; nothing here joins, parses or orders them.
         */
        private String wfrq;
        private String wfsj;
        private String wfxw;
        private String xtwfrs;

        public String getCjjgmc() {
            return cjjgmc;
        }

        public void setCjjgmc(String cjjgmc) {
            this.cjjgmc = cjjgmc;
        }

        public String getCyqsno() {
            return cyqsno;
        }

        public void setCyqsno(String cyqsno) {
            this.cyqsno = cyqsno;
        }

        public String getDzjcxh() {
            return dzjcxh;
        }

        public void setDzjcxh(String dzjcxh) {
            this.dzjcxh = dzjcxh;
        }

        public String getFkje() {
            return fkje;
        }

        public void setFkje(String fkje) {
            this.fkje = fkje;
        }

        public String getFxbt() {
            return fxbt;
        }

        public void setFxbt(String fxbt) {
            this.fxbt = fxbt;
        }

        public String getFxfbt() {
            return fxfbt;
        }

        public void setFxfbt(String fxfbt) {
            this.fxfbt = fxfbt;
        }

        public String getFxlj() {
            return fxlj;
        }

        public void setFxlj(String fxlj) {
            this.fxlj = fxlj;
        }

        public String getFxtp() {
            return fxtp;
        }

        public void setFxtp(String fxtp) {
            this.fxtp = fxtp;
        }

        public String getPhotoflag() {
            return photoflag;
        }

        public void setPhotoflag(String photoflag) {
            this.photoflag = photoflag;
        }

        public String getWfdz() {
            return wfdz;
        }

        public void setWfdz(String wfdz) {
            this.wfdz = wfdz;
        }

        public String getWfjfs() {
            return wfjfs;
        }

        public void setWfjfs(String wfjfs) {
            this.wfjfs = wfjfs;
        }

        public String getWfrq() {
            return wfrq;
        }

        public void setWfrq(String wfrq) {
            this.wfrq = wfrq;
        }

        public String getWfsj() {
            return wfsj;
        }

        public void setWfsj(String wfsj) {
            this.wfsj = wfsj;
        }

        public String getWfxw() {
            return wfxw;
        }

        public void setWfxw(String wfxw) {
            this.wfxw = wfxw;
        }

        public String getXtwfrs() {
            return xtwfrs;
        }

        /**
         * The record's last accessor; a new field must be serializable and needs its own getter
         * and setter written by hand.
         */
        public void setXtwfrs(String xtwfrs) {
            this.xtwfrs = xtwfrs;
        }
    }
}
