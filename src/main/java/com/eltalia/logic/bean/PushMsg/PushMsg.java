/*
 * Holds two public text fields, cyqsno and msgtype, with no behaviour.
 */
package com.eltalia.logic.bean.PushMsg;

public class PushMsg
{
  public String cyqsno;
  public String msgtype;
}
