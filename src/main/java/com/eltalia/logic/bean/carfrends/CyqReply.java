/*
 * Serializable reply record made of public fields, including a nested Cyq and an Integer
 * cyqreplynum. Its only method is toString.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;

public class CyqReply implements Serializable
{
  private static final long serialVersionUID = 3529075573525898431L;

  public String             cyqsno;
  public String             cyqcommentsno;                          // 评论编号
  public String             cyqreplysno;                            // 回复编号
  public String             username;                               // 用户名
  public String             nickname;                               // 昵称
  public String             hdpurl;                                 // 头像路径
  public String             text;                                   // 评论文字
  public String             replydate;                              // 评论时间
  /**
   * agree and comments are counts held as text, unlike cyqreplynum.
   */
  public String             agree;                                  // 赞的数量
  public String             comments;                               // 评论数量
  public Cyq                cyq;                                    // 对应车友圈信息
  /**
   * It is an Integer rather than an int, so an absent count stays null, and unboxing it into an
   * int throws NullPointerException.
   */
  public Integer            cyqreplynum;                            // 回复数量
  public String             flag; 
  public String             clpp;    
  
  /**
   * Leaves out cyqcommentsno, comments, cyq, flag and clpp, so those values never appear in its
   * output.
   */
  @Override
  public String toString()
  {
    return "CyqReply [cyqsno=" + cyqsno + ", cyqreplysno=" + cyqreplysno + ", username=" + username + ", nickname=" + nickname + ", hdpurl=" + hdpurl + ", text=" + text + ", replydate=" + replydate + ", agree=" + agree + ", cyqreplynum=" + cyqreplynum + "]";
  }
}
