/*
 * Event payload carrying one section id string through a plain getter and setter.
 */
package com.eltalia.Ui.community.swz;

/**
 * EventBus 事件：申请版主成功后通知版块详情按版块 bk 刷新。
 */
public class ModeratorBean {
    private String bk;

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }
}
