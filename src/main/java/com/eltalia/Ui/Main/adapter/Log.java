package com.eltalia.Ui.Main.adapter;

/** 描    述：日志列表
 */
public class Log {
    /**积分说明*/
    public String creditsdesc;
    /**分数*/
    public String creditsvalue;
    /**流水号*/
    public String creditssno;
    /**日期*/
    public String creditsdate;
    /**职能,加入还是减少*/
    public String creditstype;

    /**
     *  以下变量不是网络传输变量，是本类自定义变量
     */
    /**是否是同一天*/
    public boolean isFirst;
    /**时间*/
    public String logTime;
}
