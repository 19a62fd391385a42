/*
 * Holds one medal to display: its id, its picture and whether it is lit.
 */
package com.eltalia.logic.bean.me.data;

import java.io.Serializable;

/**
 * 实体类，封装id、图片以及有没有点亮标识
 */
public class MedalToShow implements Serializable {
	public String id;
	public String photourl;
	/**
	 * Starts unlit, so a medal shows dark unless a caller sets this to true.
	 */
	public boolean isLight = false;

}
