package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;

/**
 * 勋章列表数据类
 */
public class Data_MedalList extends RespData<Result_MedalList>{

}
