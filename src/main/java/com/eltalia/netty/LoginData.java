/*
 * Body of the login request: eight string fields that are null until their setters run, plus a tag
 * list. Each getter returns the field as it is stored, with no defaults, trimming or checks. No
 * field depends on another, so the setters can be called in any order before the object is sent.
 */
package com.eltalia.netty;

import java.util.ArrayList;
import java.util.List;

/**
 * 101 登录请求的包体。authcode 为 /login/localMsg.shtml 返回的 code。
 */
public class LoginData {
    private String uid;
    /**
     * Holds whatever setAuthcode is given; nothing here checks it against the login reply.
     */
    private String authcode;
    private String osName;
    private String osVersion;
    private String clientVersion;
    private String deviceId;
    private String sbbh;
    private String phoneModel;
    /**
     * Created empty with each instance and never replaced, because there is no setter; a new
     * LoginData always starts with no tags.
     */
    private List<String> tags = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSbbh() {
        return sbbh;
    }

    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Returns the list itself, not a copy, so callers add tags by changing the returned list.
     */
    public List<String> getTags() {
        return tags;
    }
}
