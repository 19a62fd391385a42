/*
 * Holds a version check result as three strings: the newest version, its update message and a
 * download URL.
 */
package com.eltalia.lichenqi_activity.JavaBean;


/**
 * 版本检测结果：最新版本号（如 "V4.1.0"）、更新说明和下载地址。
 */
public class MyVersion {
    /**
     * Compare versions by number, not as text: as strings "V4.10.0" sorts before "V4.9.0", though
     * 10 is greater than 9.
     */
    private String newVersion;
    private String updateMsg;
    private String updateUrl;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
