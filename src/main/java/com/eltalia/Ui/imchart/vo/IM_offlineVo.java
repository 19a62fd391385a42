/*
 * Bean that wraps the list of messages delivered for an offline period.
 */
package com.eltalia.Ui.imchart.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 123 离线消息的包体：离线期间收到的消息列表。
 */
public class IM_offlineVo {
    /**
     * Starts as an empty list, so readers get a non-null list unless setListImMessages is given
     * null.
     */
    private List<IMMessage> listImMessages = new ArrayList<>();

    public List<IMMessage> getListImMessages() {
        return listImMessages;
    }

    public void setListImMessages(List<IMMessage> listImMessages) {
        this.listImMessages = listImMessages;
    }
}
