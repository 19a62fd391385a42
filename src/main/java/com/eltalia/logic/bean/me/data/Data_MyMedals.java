package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;

import java.util.List;

/**
 * 我的勋章bean,该接口返回值为json数组
 */
public class Data_MyMedals extends RespData<List<Result_MyMedals>> {

}
