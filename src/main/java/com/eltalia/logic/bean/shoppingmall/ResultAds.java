/*
 * Wraps the EntityAd entries, and DataAds uses it as RespData's type argument.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.util.List;

public class ResultAds {
	public List<EntityAd> adList;//广告列表
}
