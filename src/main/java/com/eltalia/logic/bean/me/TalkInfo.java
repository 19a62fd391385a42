/*
 * Holds four talk strings, a Content list and an in-memory Android Bitmap.
 */
package com.eltalia.logic.bean.me;

import android.graphics.Bitmap;

import java.util.List;

public class TalkInfo {

    public String talktext;
    public String talksno;
    public String talktype;
    public String talktime;
    public Bitmap bitmap;
    public List<Content> contentList;
}
