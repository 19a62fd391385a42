/*
 * Fixes RespData's type argument to Good for a single-item store response, with an explicit
 * no-argument constructor.
 */
package com.eltalia.logic.bean.store.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.store.Good;

import java.io.Serializable;

public class GoodData extends RespData<Good> implements Serializable {
    public GoodData() {
    }
}
