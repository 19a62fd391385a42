/*
 * Serializable location holder whose toString joins only the city, district, street and street
 * number fields, leaving out province and coordinates.
 */
package com.eltalia.logic.bean.common;

import java.io.Serializable;

/**
 * @Description GPS地址实体类
 *
 */
public class AddressInfo implements Serializable {

    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public Double lat;
    public Double lng;
    public String province;
    private static final long serialVersionUID = 6162655306594674098L;

    @Override
    public String toString() {
        // Joins the parts without separators, and any null field appears as the literal text null.
        return this.city + this.district + this.street + this.streetNumber;
    }

}
