/*
 * Serializable record of Integer id and brandId plus a name, with a nested CarBrandColumns
 * interface naming the _id, brandId and name columns.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class CarSeries implements Serializable {

    private static final long serialVersionUID = 1976077546797001986L;

    public interface CarBrandColumns {
        public static final String ID = "_id";
        public static final String BRAND_ID = "brandId";
        public static final String NAME = "name";
    }

    public Integer id;
    public Integer brandId;
    public String name;
}
