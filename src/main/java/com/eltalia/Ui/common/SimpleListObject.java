/*
 * A serializable pair of tag and text that is passed between activities in intent extras.
 */
package com.eltalia.ui.common;

import java.io.Serializable;

public class SimpleListObject implements Serializable {

	private static final long serialVersionUID = 2845684947090404536L;
	public String text;
	public String tag;

	/**
	 * The tag comes first, so new SimpleListObject("7", "Red") has tag "7" and text "Red".
	 */
	public SimpleListObject(String tag, String text) {
		this.text = text;
		this.tag = tag;
	}

}
