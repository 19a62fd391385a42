package com.eltalia.Ui.Main.adapter;

import java.util.List;

/** 描    述：日志，这个也是积分的
 */
public class LogRecord {
    /**用户名*/
    public String username;
    /**时间*/
    public String creditsdate;
    /**积分总数*/
    public Integer creditsnum;
    /**积分数据*/
    public List<Log>  creditsDetailList;
    /**流水号*/
    public String creditssno;
}
