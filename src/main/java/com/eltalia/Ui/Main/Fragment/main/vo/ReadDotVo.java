/*
 * Holds a time string together with a redDot group of records. Each record carries five string
 * fields. The group has fifteen single-record fields plus two record lists, all reached through
 * plain getters and setters that do no checking. The nested types are inner classes, not static
 * ones, so building a Data or redDot by hand needs an enclosing ReadDotVo instance, e.g. vo.new
 * Data(). Serializing one of them alone also writes its enclosing ReadDotVo through the implicit
 * outer reference. That works only because every type here is Serializable.
 */
package com.eltalia.Ui.Main.Fragment.main.vo;

import java.io.Serializable;
import java.util.List;

public class ReadDotVo implements Serializable {


    /**
     * The field and the nested type share the name redDot. Java tells them apart by context, which
     * is why the accessors spell out the type in full. The field stays null until setRedDot is
     * called.
     */
    private redDot redDot;
    /**
     * A top-level time, separate from the time field inside each Data record.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;


    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it show up in this
     * ReadDotVo.
     */
    public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.redDot getRedDot() {
        return redDot;
    }

    public void setRedDot(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.redDot redDot) {
        this.redDot = redDot;
    }

    /**
     * The one record type used by every single field of redDot and by both of its lists.
     */
    public class Data implements Serializable {
        private String jdjc;

        public String getJdjc() {
            return jdjc;
        }

        public void setJdjc(String jdjc) {
            this.jdjc = jdjc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Declared after the accessors but still ordinary instance fields; each starts null until
         * its setter runs.
         */
        private String name;
        private String status;
        private String time;
        private String type;


    }

    /**
     * Each field holds at most one record and may stay null if nothing was set, so callers must
     * check before reading a record's status or time.
     */
    public class redDot implements Serializable {
        private Data bjpq;
        private Data cxtg;
        private Data fjdr;
        private Data jdsjk;
        private Data rwjl;
        private Data sys;
        private Data wddd;
        private Data wdfl;
        private Data wdjf;
        private Data wdjz;
        private Data wdsy;
        private Data wdxb;
        private Data wzcx;
        private Data wzgfd;
        private Data zjlxr;
        /**
         * Written with the fully qualified name, but it is the same element type as syh5.
         */
        private List<com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data> fxh5;
        private List<Data> syh5;

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWdjf() {
            return wdjf;
        }

        public void setWdjf(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wdjf) {
            this.wdjf = wdjf;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getBjpq() {
            return bjpq;
        }

        public void setBjpq(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data bjpq) {
            this.bjpq = bjpq;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getCxtg() {
            return cxtg;
        }

        public void setCxtg(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data cxtg) {
            this.cxtg = cxtg;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getFjdr() {
            return fjdr;
        }

        public void setFjdr(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data fjdr) {
            this.fjdr = fjdr;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getJdsjk() {
            return jdsjk;
        }

        public void setJdsjk(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data jdsjk) {
            this.jdsjk = jdsjk;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getRwjl() {
            return rwjl;
        }

        public void setRwjl(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data rwjl) {
            this.rwjl = rwjl;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getSys() {
            return sys;
        }

        public void setSys(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data sys) {
            this.sys = sys;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWddd() {
            return wddd;
        }

        public void setWddd(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wddd) {
            this.wddd = wddd;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWdfl() {
            return wdfl;
        }

        public void setWdfl(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wdfl) {
            this.wdfl = wdfl;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWdjz() {
            return wdjz;
        }

        public void setWdjz(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wdjz) {
            this.wdjz = wdjz;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWdsy() {
            return wdsy;
        }

        public void setWdsy(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wdsy) {
            this.wdsy = wdsy;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWdxb() {
            return wdxb;
        }

        public void setWdxb(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wdxb) {
            this.wdxb = wdxb;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWzcx() {
            return wzcx;
        }

        public void setWzcx(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wzcx) {
            this.wzcx = wzcx;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getWzgfd() {
            return wzgfd;
        }

        public void setWzgfd(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data wzgfd) {
            this.wzgfd = wzgfd;
        }

        public com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data getZjlxr() {
            return zjlxr;
        }

        public void setZjlxr(com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data zjlxr) {
            this.zjlxr = zjlxr;
        }

        /**
         * Both list getters hand back the stored list, so callers share it, and adding to it
         * changes this object.
         */
        public List<com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data> getFxh5() {
            return fxh5;
        }

        public void setFxh5(List<com.eltalia.Ui.Main.Fragment.main.vo.ReadDotVo.Data> fxh5) {
            this.fxh5 = fxh5;
        }

        public List<Data> getSyh5() {
            return syh5;
        }

        public void setSyh5(List<Data> syh5) {
            this.syh5 = syh5;
        }


    }
}
