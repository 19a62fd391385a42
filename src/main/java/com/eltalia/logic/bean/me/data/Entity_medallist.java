package com.eltalia.logic.bean.me.data;

/**
 * One medal entry in the medal list, with its id, name and picture address kept as text.
 */
public class Entity_medallist {
	public String id; // 勋章id
	public String name; // 勋章name
	public String photourl; // 勋章图片地址
}
