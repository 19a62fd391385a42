/*
 * Holds a list of TalkInfo entries alongside its own Content list and a boxed talknum.
 */
package com.eltalia.logic.bean.me;

import java.util.List;

public class TalkRecord {
    public String talktext;
    public List<TalkInfo> talkList;
    public String talksno;
    public String username;
    public List<Content> contentList;
    public Integer talknum;
}
