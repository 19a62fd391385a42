/*
 * Holds one talk entry as public fields (serial, type, text, time, a bitmap picture and a list of
 * Content items), set directly or through the six-argument constructor, which leaves path unset.
 */
package com.eltalia.Ui.Main.me.info;

import android.graphics.Bitmap;

import java.util.List;

public class TalkInfo {
	/**
	 * 年月日
	 */
	public String talksno;

	public String path;
	/**
	 * 类型
	 */

	public String talktype;
	/**
	 * 内容
	 */
	public String talktext;
	/**
	 * 时间
	 */
	public String talktime;
	/**
	 * 图片
	 */
	public Bitmap bitmap;
	/**
	 * 具体内容
	 */
	public List<Content> contentList;

	public TalkInfo() {
	}

	public TalkInfo(String talksno, String talktype, String talktext,
			String talktime, Bitmap bitmap, List<Content> contentList) {
		this.talksno = talksno;
		this.talktype = talktype;
		this.talktext = talktext;
		this.talktime = talktime;
		this.bitmap = bitmap;
		this.contentList = contentList;
	}
}
