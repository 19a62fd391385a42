/*
 * Single callback for handing an outgoing chat message to a sender.
 */
package com.eltalia.Ui.imchart.commonmethod;

/**
 * 接口，用于发送消息。
 */
public interface ChatSendMessage {

    void sendmssage(String note,String content,String toOneUserid, String msgtype, int duration, String filepath);
}
