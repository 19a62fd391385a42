package com.eltalia.logic.bean.main;

/**
 * 一条消息。checked 和 clickable 不是网络传输变量：列表中的勾选状态和能否点击。
 */
public class Msg {
    public String msgsno;       // 消息编号
    public String msgtype;      // 消息类型
    public String msgtitle;     // 标题
    public String msgcontent;   // 内容
    public String msgtime;      // 时间
    public String cyqsno;       // 对应车友圈编号
    public String cyqreplysno;  // 对应回复编号

    /** 是否勾选（删除时） */
    public boolean checked;
    /** 能否点击 */
    public boolean clickable;
}
