package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;

/**
 * 获取勋章说明，查询勋章时存在说明字段时用该bean
 */
public class Data_MedalDescription extends RespData<Result_MedalDescription> {

}
