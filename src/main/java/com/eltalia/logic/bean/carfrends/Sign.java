/*
 * Holds two public string fields; issign is text, not a boolean.
 */
package com.eltalia.logic.bean.carfrends;

public class Sign
{
  public String username;
  public String issign; // 是否已签到
}
