/*
 * Holds one text item as a public field, kept in TalkInfo's content list.
 */
package com.eltalia.Ui.Main.me.info;

public class Content {

    public String content;// 内容
}
