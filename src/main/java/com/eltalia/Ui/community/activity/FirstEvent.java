/*
 * Immutable event object carrying one message string set at construction.
 */
package com.eltalia.Ui.community.activity;

/**
 * EventBus 事件：通知车友汇列表刷新，msg 为说明文字。
 */
public class FirstEvent {

    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
