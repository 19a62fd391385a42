package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;

/**
 * 勋章详情实体类
 */
public class Data_MedalDetail extends RespData<Result_MedalDetail> {

}
