package com.eltalia.logic.bean.me.data;

import java.util.List;

/**
 * Wraps the medal list, whose items are Entity_medallist records.
 */
public class Result_MedalList {
	/**
	 * 勋章列表
	 */
	public List<Entity_medallist> medallist;

}
