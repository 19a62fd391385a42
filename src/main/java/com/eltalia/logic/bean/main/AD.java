package com.eltalia.logic.bean.main;

/**
 * 一条广告：图片路径 adurl 和点击后打开的链接 adlinkurl（可为空）。
 */
public class AD {
    public String adurl;
    public String adlinkurl;
}
