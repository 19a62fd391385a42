/*
 * Serializable id and name pair whose nested CarTypeColumns interface gives the matching _id and
 * name column strings.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class CarType implements Serializable {

    private static final long serialVersionUID = 1976077546797001986L;

    public interface CarTypeColumns {
        public static final String ID = "_id";
        public static final String NAME = "name";
    }
    public String id;
    public String name;
}
