/*
 * Fixes RespData's type argument to ResultAds, giving the advertisement-list response its own
 * class.
 */
package com.eltalia.logic.bean.shoppingmall;

import com.eltalia.logic.bean.common.RespData;

public class DataAds extends RespData<ResultAds>{
}
