package com.eltalia.Ui.Main.adapter;

import java.util.HashMap;

/** 描    述：积分日志
 */
public class IntegralLogActivityBean {

    /**是否是同一天*/
    public boolean isFirst;
    /**时间*/
    public String logTime;
    /**数据*/
    public HashMap<String,Object> hashMap;
}
