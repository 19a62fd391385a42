package com.eltalia.logic.bean.carfrends;

/** 详情查询请求 */
public class DetailQueryResq
{
  /**
   * Nothing here checks that either field is set.
   */
  public String cyqsno;   //车友圈编号
  public String username; //用户名
 
}
