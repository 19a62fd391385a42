/*
 * Fixes RespData's type argument to GoodList for the store goods-list response, with an explicit
 * no-argument constructor.
 */
package com.eltalia.logic.bean.store.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.store.GoodList;

import java.io.Serializable;

public class GoodListData extends RespData<GoodList> implements Serializable {
    public GoodListData() {
    }
}
