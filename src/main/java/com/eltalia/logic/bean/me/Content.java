/*
 * Wraps one content string; TalkInfo and TalkRecord hold lists of it.
 */
package com.eltalia.logic.bean.me;

public class Content {
    public String content;
}
