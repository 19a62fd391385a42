/*
 * Holds a list of Good items through a getter and setter, and GoodListData wraps it. The setter
 * keeps the reference it is given and does not copy the list.
 */
package com.eltalia.logic.bean.store;

import java.io.Serializable;
import java.util.List;

public class GoodList implements Serializable {
    public void setGoodslist(List<Good> goodslist) {
        this.goodslist = goodslist;
    }

    public List<Good> getGoodslist() {
        return goodslist;
    }

    private List<Good> goodslist;
}
