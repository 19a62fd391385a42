/*
 * Carries one aggregate of String values and typed lists with no logic: each getter returns its
 * field as stored and each setter overwrites it, so every field stays null until set. The top
 * level holds four Strings, one App_hptx object and six lists whose element types are nested in
 * this class. Only CkLists is a static nested, Serializable class; App_hptx, WeatherData,
 * XxzjLists, SyDbMkList, SyGgwList and HykList are inner classes, so each of their instances is
 * tied to an enclosing LoveCarBean. No method checks, converts or copies a value, so callers own
 * validation and share the list objects they pass in.
 */
package com.eltalia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * LoveCarBean does not implement Serializable and declares no constructor, so it gets the public
 * no-argument default one. An instance built that way is also what code needs before it can create
 * any of the inner classes, as in bean.new WeatherData().
 */
public class LoveCarBean {



    /**
     * A single App_hptx object, not a list. Because App_hptx is an inner class, building one
     * requires an existing LoveCarBean, e.g. bean.new App_hptx(), and that creating bean need not
     * be the one that later stores it here.
     */
    private App_hptx app_hptx;

    /**
     * Under JavaBeans naming this getter and its setter expose a property named app_hptx: the text
     * after get keeps its underscore, and its first letter is lowercased because the second letter
     * is already lowercase.
     */
    public App_hptx getApp_hptx() {
        return app_hptx;
    }

    /**
     * Replaces the reference outright, and passing null clears it. Nothing copies the object, so
     * later edits made through the caller's reference show up here.
     */
    public void setApp_hptx(App_hptx app_hptx) {
        this.app_hptx = app_hptx;
    }

    /**
     * ckCode and ckMessage are free-form Strings. Nothing here ties them to the lists below, so a
     * bean can hold any combination of a code, a message and populated or empty lists.
     */
    private String ckCode;
    private String ckMessage;
    /**
     * Element type is the static CkLists class, the only element type in this file that can be
     * created without an enclosing LoveCarBean.
     */
    private List<CkLists> ckLists;

    /**
     * SyDbMkList is an inner class, so each element carries a hidden reference to the LoveCarBean
     * that created it, and that bean need not be this one.
     */
    private List<SyDbMkList> syDbMkList;

    /**
     * Like every list field here, it starts null rather than empty, so code that iterates it must
     * test for null first.
     */
    private List<SyGgwList> syGgwList;

    /**
     * Each WeatherData entry carries its own resultCode, so entries in this list can hold
     * different codes, and nothing here summarizes them.
     */
    private List<WeatherData> weatherData;
    /**
     * qsxx and qsxxTitle are set independently, and setting one leaves the other untouched.
     */
    private String qsxx;
    private String qsxxTitle;

    /**
     * Holds XxzjLists elements. The plural class name refers to a single element type, not to a
     * nested list.
     */
    private List<XxzjLists> xxzjLists;

    /**
     * Each HykList element holds its own hphm and hpzl, separate from the same-named fields in
     * CkLists, so changing one never updates the other.
     */
    private List<HykList> hykList;

    /**
     * Static nested class, so it has no link to an enclosing LoveCarBean and can be built with new
     * LoveCarBean.CkLists(). It implements Serializable without declaring a serialVersionUID, so
     * the runtime derives one from the class shape. Adding, removing or renaming a field or
     * accessor therefore changes that ID, and copies serialized before such a change then fail to
     * read back.
     */
    public static class CkLists implements Serializable {
        /**
         * All 22 fields are Strings holding whatever text is set, and none is checked, trimmed or
         * converted. authflag and isDefault are plain text rather than booleans, so tests on them
         * must compare strings.
         */
        private String authflag;
        private String bxzzrq;
        private String clpp;
        private String clsbdh;
        private String creditsflag;
        private String cxicon;
        private String cxid;
        private String fkje;
        private String hphm;
        /**
         * hpzl and hpzlcn are separate fields, and setting one does not derive the other.
         */
        private String hpzl;
        private String hpzlcn;
        private String isDefault;
        private String nickname;
        private String nsrq;
        private String ppicon;
        private String ppid;
        private String ppxl;
        private String userid;
        private String wfjfs;
        /**
         * wzsl and wzslmsg are stored separately, and this class does not keep them in step.
         */
        private String wzsl;
        private String wzslmsg;
        private String xzwzflag;

        public String getAuthflag() {
            return authflag;
        }

        public void setAuthflag(String authflag) {
            this.authflag = authflag;
        }

        public String getBxzzrq() {
            return bxzzrq;
        }

        public void setBxzzrq(String bxzzrq) {
            this.bxzzrq = bxzzrq;
        }

        public String getClpp() {
            return clpp;
        }

        public void setClpp(String clpp) {
            this.clpp = clpp;
        }

        public String getClsbdh() {
            return clsbdh;
        }

        public void setClsbdh(String clsbdh) {
            this.clsbdh = clsbdh;
        }

        public String getCreditsflag() {
            return creditsflag;
        }

        public void setCreditsflag(String creditsflag) {
            this.creditsflag = creditsflag;
        }

        public String getCxicon() {
            return cxicon;
        }

        public void setCxicon(String cxicon) {
            this.cxicon = cxicon;
        }

        public String getCxid() {
            return cxid;
        }

        public void setCxid(String cxid) {
            this.cxid = cxid;
        }

        public String getFkje() {
            return fkje;
        }

        public void setFkje(String fkje) {
            this.fkje = fkje;
        }

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        public String getHpzl() {
            return hpzl;
        }

        public void setHpzl(String hpzl) {
            this.hpzl = hpzl;
        }

        public String getHpzlcn() {
            return hpzlcn;
        }

        public void setHpzlcn(String hpzlcn) {
            this.hpzlcn = hpzlcn;
        }

        /**
         * Because the field is a String, this get-prefixed method is its only reader, and the
         * property name derived from it is isDefault, matching the field.
         */
        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNsrq() {
            return nsrq;
        }

        public void setNsrq(String nsrq) {
            this.nsrq = nsrq;
        }

        public String getPpicon() {
            return ppicon;
        }

        public void setPpicon(String ppicon) {
            this.ppicon = ppicon;
        }

        public String getPpid() {
            return ppid;
        }

        public void setPpid(String ppid) {
            this.ppid = ppid;
        }

        public String getPpxl() {
            return ppxl;
        }

        public void setPpxl(String ppxl) {
            this.ppxl = ppxl;
        }

        /**
         * Spelled userid in lower case, so its derived property name is userid, unlike userId in
         * NearlyPeopleList.
         */
        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getWzslmsg() {
            return wzslmsg;
        }

        public void setWzslmsg(String wzslmsg) {
            this.wzslmsg = wzslmsg;
        }

        /**
         * This is the last CkLists accessor. A new field needs both a getter and a setter in this
         * get/set form to take part in bean-style property access.
         */
        public String getXzwzflag() {
            return xzwzflag;
        }

        public void setXzwzflag(String xzwzflag) {
            this.xzwzflag = xzwzflag;
        }
    }

    /**
     * Inner class with four String fields. jssj and kssj are declared above the accessors and txcs
     * and zt below them.
     */
    public class App_hptx {
        private String jssj;
        private String kssj;

        public String getJssj() {
            return jssj;
        }

        public void setJssj(String jssj) {
            this.jssj = jssj;
        }

        public String getKssj() {
            return kssj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        public String getTxcs() {
            return txcs;
        }

        public void setTxcs(String txcs) {
            this.txcs = txcs;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        /**
         * txcs and zt back the accessors above. Declaring them later in the body is legal and
         * changes nothing at run time, since none of these fields has an initializer whose order
         * would matter.
         */
        private String txcs;
        private String zt;

    }

    /**
     * Returns null until setCkCode runs, because the getter supplies no default.
     */
    public String getCkCode() {
        return ckCode;
    }

    public void setCkCode(String ckCode) {
        this.ckCode = ckCode;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's contents.
     */
    public List<CkLists> getCkLists() {
        return ckLists;
    }

    /**
     * Keeps the caller's list object, so if the caller mutates it afterwards the change is visible
     * through getCkLists.
     */
    public void setCkLists(List<CkLists> ckLists) {
        this.ckLists = ckLists;
    }

    public String getCkMessage() {
        return ckMessage;
    }

    public void setCkMessage(String ckMessage) {
        this.ckMessage = ckMessage;
    }

    /**
     * Inner class of eight Strings. Snake_case names give JavaBeans properties with the same
     * spelling, e.g. getTmp_max maps to tmp_max and getWind_dir to wind_dir.
     */
    public class WeatherData {
        private String current_date;
        private String resultCode;
        /**
         * tmp_max and tmp_min are independent Strings, and nothing here relates the two values to
         * each other.
         */
        private String tmp_max;
        private String tmp_min;
        private String wash_index;
        private String weather_text;
        private String wind_dir;
        private String wind_sc;

        /**
         * Returns the raw text. No date parsing or format check is done, so whatever string was
         * set comes back unchanged.
         */
        public String getCurrent_date() {
            return current_date;
        }

        public void setCurrent_date(String current_date) {
            this.current_date = current_date;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getTmp_max() {
            return tmp_max;
        }

        public void setTmp_max(String tmp_max) {
            this.tmp_max = tmp_max;
        }

        public String getTmp_min() {
            return tmp_min;
        }

        public void setTmp_min(String tmp_min) {
            this.tmp_min = tmp_min;
        }

        public String getWash_index() {
            return wash_index;
        }

        public void setWash_index(String wash_index) {
            this.wash_index = wash_index;
        }

        public String getWeather_text() {
            return weather_text;
        }

        public void setWeather_text(String weather_text) {
            this.weather_text = weather_text;
        }

        public String getWind_dir() {
            return wind_dir;
        }

        public void setWind_dir(String wind_dir) {
            this.wind_dir = wind_dir;
        }

        /**
         * wind_dir and wind_sc are stored apart, and nothing here combines them into one value.
         */
        public String getWind_sc() {
            return wind_sc;
        }

        public void setWind_sc(String wind_sc) {
            this.wind_sc = wind_sc;
        }
    }

    /**
     * Follows the same sharing rule as getCkLists: the live list is returned, and it may be null.
     */
    public List<SyDbMkList> getSyDbMkList() {
        return syDbMkList;
    }

    public void setSyDbMkList(List<SyDbMkList> syDbMkList) {
        this.syDbMkList = syDbMkList;
    }

    public List<SyGgwList> getSyGgwList() {
        return syGgwList;
    }

    public void setSyGgwList(List<SyGgwList> syGgwList) {
        this.syGgwList = syGgwList;
    }

    public List<WeatherData> getWeatherData() {
        return weatherData;
    }

    /**
     * Stores the given list reference as is, so a null argument makes getWeatherData return null
     * again.
     */
    public void setWeatherData(List<WeatherData> weatherData) {
        this.weatherData = weatherData;
    }

    public String getQsxx() {
        return qsxx;
    }

    public void setQsxx(String qsxx) {
        this.qsxx = qsxx;
    }

    public String getQsxxTitle() {
        return qsxxTitle;
    }

    public void setQsxxTitle(String qsxxTitle) {
        this.qsxxTitle = qsxxTitle;
    }

    public List<XxzjLists> getXxzjLists() {
        return xxzjLists;
    }

    /**
     * Replaces the whole list. Elements of the previous list are not merged or kept.
     */
    public void setXxzjLists(List<XxzjLists> xxzjLists) {
        this.xxzjLists = xxzjLists;
    }

    public List<HykList> getHykList() {
        return hykList;
    }

    /**
     * Follows the same replace-and-share rule as the other list setters: the new reference wins
     * and is not copied.
     */
    public void setHykList(List<HykList> hykList) {
        this.hykList = hykList;
    }

    /**
     * Inner class of seven Strings, four starting with fx and three with zt. No field is derived
     * from another, so each must be set on its own.
     */
    public class XxzjLists {
        private String fxbt;
        private String fxfbt;
        private String fxlj;
        private String fxtp;
        private String ztbt;
        private String ztid;
        private String ztlj;

        /**
         * This fxbt is a separate field from the fxbt in SyGgwList, even though the names match.
         */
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

        public String getZtbt() {
            return ztbt;
        }

        public void setZtbt(String ztbt) {
            this.ztbt = ztbt;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtlj() {
            return ztlj;
        }

        public void setZtlj(String ztlj) {
            this.ztlj = ztlj;
        }
    }

    /**
     * Inner class of eleven Strings. id, createtime and updatetime are plain text, and nothing
     * here parses or orders them.
     */
    public class SyDbMkList {
        private String address;
        private String createtime;
        /**
         * The property name derived from getDiscribe is discribe, spelled exactly like the field.
         * Renaming the getter and setter changes that property name.
         */
        private String discribe;
        private String id;
        private String isvalid;
        private String paixu;
        private String pic;
        private String title;
        private String updatetime;
        private String updateuser;
        /**
         * yksfkdj also appears in SyGgwList, but the two are unrelated fields on different
         * classes.
         */
        private String yksfkdj;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDiscribe() {
            return discribe;
        }

        public void setDiscribe(String discribe) {
            this.discribe = discribe;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(String isvalid) {
            this.isvalid = isvalid;
        }

        public String getPaixu() {
            return paixu;
        }

        public void setPaixu(String paixu) {
            this.paixu = paixu;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUpdateuser() {
            return updateuser;
        }

        public void setUpdateuser(String updateuser) {
            this.updateuser = updateuser;
        }

        public String getYksfkdj() {
            return yksfkdj;
        }

        public void setYksfkdj(String yksfkdj) {
            this.yksfkdj = yksfkdj;
        }
    }

    /**
     * Inner class with twelve Strings. Seven are declared at the top, and five more (fxbt, fxnr,
     * fxtp, kssj, jssj) are declared midway, after their accessors.
     */
    public class SyGgwList {
        private String ggsx;
        private String gglj;
        private String ggmc;
        private String jlbh;
        /**
         * sfkdj and yksfkdj are separate Strings, and setting one does not change the other.
         */
        private String sfkdj;
        private String wjlj;
        private String yksfkdj;

        public String getFxbt() {
            return fxbt;
        }

        public void setFxbt(String fxbt) {
            this.fxbt = fxbt;
        }

        public String getFxnr() {
            return fxnr;
        }

        public void setFxnr(String fxnr) {
            this.fxnr = fxnr;
        }

        public String getFxtp() {
            return fxtp;
        }

        public void setFxtp(String fxtp) {
            this.fxtp = fxtp;
        }

        /**
         * kssj and jssj share names with fields in App_hptx and HykList, yet each class keeps its
         * own copy, and nothing here relates kssj to jssj.
         */
        public String getKssj() {
            return kssj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        public String getJssj() {
            return jssj;
        }

        public void setJssj(String jssj) {
            this.jssj = jssj;
        }

        /**
         * These fields are declared after the methods that use them. Moving them to the top of the
         * class would not change behavior.
         */
        private String fxbt;
        private String fxnr;
        private String fxtp;
        private String kssj;
        private String jssj;

        public String getGgsx() {
            return ggsx;
        }

        public void setGgsx(String ggsx) {
            this.ggsx = ggsx;
        }

        public String getGglj() {
            return gglj;
        }

        public void setGglj(String gglj) {
            this.gglj = gglj;
        }

        public String getGgmc() {
            return ggmc;
        }

        public void setGgmc(String ggmc) {
            this.ggmc = ggmc;
        }

        public String getJlbh() {
            return jlbh;
        }

        public void setJlbh(String jlbh) {
            this.jlbh = jlbh;
        }

        public String getSfkdj() {
            return sfkdj;
        }

        public void setSfkdj(String sfkdj) {
            this.sfkdj = sfkdj;
        }

        public String getWjlj() {
            return wjlj;
        }

        public void setWjlj(String wjlj) {
            this.wjlj = wjlj;
        }

        public String getYksfkdj() {
            return yksfkdj;
        }

        public void setYksfkdj(String yksfkdj) {
            this.yksfkdj = yksfkdj;
        }
    }

    /**
     * Inner class with 27 String fields. Twenty-two are declared at the top, and five (logo, sfsc,
     * sfyxf, sfzh, sqsj) are declared at the end, after their accessors.
     */
    public class HykList {
        private String address;
        private String bjtp;
        private String cjsj;
        private String email;
        private String gxsj;
        private String hphm;
        private String hpys;
        private String hpzl;
        /**
         * Underscored names keep their underscore in the derived property name: getHy_mobile maps
         * to hy_mobile and getHy_username to hy_username.
         */
        private String hy_mobile;
        private String hy_username;
        private String hykh;
        /**
         * hyklx and hyklxmc are separate, and neither is filled in from the other.
         */
        private String hyklx;
        private String hyklxmc;
        private String hykyxq;
        private String hykzmc;
        private String hysr;
        private String hyxb;
        private String hyxm;
        private String hyzt;
        /**
         * This id and the id in SyDbMkList are different fields on different classes.
         */
        private String id;
        private String jssj;
        private String kssj;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBjtp() {
            return bjtp;
        }

        public void setBjtp(String bjtp) {
            this.bjtp = bjtp;
        }

        public String getCjsj() {
            return cjsj;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        public String getHpys() {
            return hpys;
        }

        public void setHpys(String hpys) {
            this.hpys = hpys;
        }

        public String getHpzl() {
            return hpzl;
        }

        public void setHpzl(String hpzl) {
            this.hpzl = hpzl;
        }

        public String getHy_mobile() {
            return hy_mobile;
        }

        public void setHy_mobile(String hy_mobile) {
            this.hy_mobile = hy_mobile;
        }

        public String getHy_username() {
            return hy_username;
        }

        public void setHy_username(String hy_username) {
            this.hy_username = hy_username;
        }

        public String getHykh() {
            return hykh;
        }

        public void setHykh(String hykh) {
            this.hykh = hykh;
        }

        public String getHyklx() {
            return hyklx;
        }

        public void setHyklx(String hyklx) {
            this.hyklx = hyklx;
        }

        public String getHyklxmc() {
            return hyklxmc;
        }

        public void setHyklxmc(String hyklxmc) {
            this.hyklxmc = hyklxmc;
        }

        public String getHykyxq() {
            return hykyxq;
        }

        public void setHykyxq(String hykyxq) {
            this.hykyxq = hykyxq;
        }

        public String getHykzmc() {
            return hykzmc;
        }

        public void setHykzmc(String hykzmc) {
            this.hykzmc = hykzmc;
        }

        public String getHysr() {
            return hysr;
        }

        public void setHysr(String hysr) {
            this.hysr = hysr;
        }

        public String getHyxb() {
            return hyxb;
        }

        public void setHyxb(String hyxb) {
            this.hyxb = hyxb;
        }

        public String getHyxm() {
            return hyxm;
        }

        public void setHyxm(String hyxm) {
            this.hyxm = hyxm;
        }

        public String getHyzt() {
            return hyzt;
        }

        public void setHyzt(String hyzt) {
            this.hyzt = hyzt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJssj() {
            return jssj;
        }

        public void setJssj(String jssj) {
            this.jssj = jssj;
        }

        public String getKssj() {
            return kssj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        /**
         * Reads logo, one of the five fields declared at the bottom of the class.
         */
        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSfsc() {
            return sfsc;
        }

        public void setSfsc(String sfsc) {
            this.sfsc = sfsc;
        }

        public String getSfyxf() {
            return sfyxf;
        }

        public void setSfyxf(String sfyxf) {
            this.sfyxf = sfyxf;
        }

        public String getSfzh() {
            return sfzh;
        }

        public void setSfzh(String sfzh) {
            this.sfzh = sfzh;
        }

        public String getSqsj() {
            return sqsj;
        }

        public void setSqsj(String sqsj) {
            this.sqsj = sqsj;
        }

        /**
         * These fields back getLogo through getSqsj. Being declared last changes nothing, since
         * declaration order matters only for field initializers and none of these has one.
         */
        private String logo;
        private String sfsc;
        private String sfyxf;
        private String sfzh;
        private String sqsj;
    }
}
