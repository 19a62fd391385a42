package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.MyStore;

/**
 * 我的钱包bean
 */

public class MyStoreData extends RespData<MyStore> {

}
