/*
 * Serializable holder of three public strings, dtype, content and thumbnailurl, with no behavior
 * or validation.
 */
package com.eltalia.logic.bean.carfrends.data;

import java.io.Serializable;

public class ApiCyqMedium implements Serializable {

    private static final long serialVersionUID = 5933002166379203638L;
    public String dtype;
    public String content;
    public String thumbnailurl;

}
