/*
 * Serializable holder for the home-page popup settings, filled through its setters and read
 * through the matching getters; being Serializable, it can be put in an Intent or Bundle.
 */
package com.eltalia.Ui.Main.Fragment.main.vo;

import java.io.Serializable;

/**
 * 首页弹窗 (/login/app/indexWindow.shtml 的 object)。
 * flag "1" 显示弹窗图片 pic；sfkgb "0" 表示不可关闭；sfxf "1" 显示悬浮按钮图片 xftp；tklj 为跳转链接。
 */
public class MainpopVo implements Serializable {

    /**
     * Every field is kept as text, so switches such as flag and sfxf are compared as strings like
     * "1", not parsed as numbers.
     */
    private String flag;
    private String pic;
    private String sfkgb;
    private String sfxf;
    private String xftp;
    private String tklj;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSfkgb() {
        return sfkgb;
    }

    public void setSfkgb(String sfkgb) {
        this.sfkgb = sfkgb;
    }

    public String getSfxf() {
        return sfxf;
    }

    public void setSfxf(String sfxf) {
        this.sfxf = sfxf;
    }

    public String getXftp() {
        return xftp;
    }

    public void setXftp(String xftp) {
        this.xftp = xftp;
    }

    public String getTklj() {
        return tklj;
    }

    public void setTklj(String tklj) {
        this.tklj = tklj;
    }
}
