/*
 * Plain data holder of three public string fields, with no behavior.
 */
package com.eltalia.logic;

/**
 *
 *广告数据
 */
public class Adcommon {
    public String ad_id;
    public String username;
    public String phone_type;
}
