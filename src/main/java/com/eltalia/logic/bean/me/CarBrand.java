/*
 * Serializable brand record whose nested CarBrandColumns interface names the _id, icon and name
 * columns; sort and ppId have no column constant.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class CarBrand implements Serializable {

    private static final long serialVersionUID = 1976077546797001986L;

    public interface CarBrandColumns {
        public static final String ID = "_id";
        public static final String ICON = "icon";
        public static final String NAME = "name";
    }

    public String id;
    public String icon;
    public String name;
    public String sort;
    public String ppId;
}
