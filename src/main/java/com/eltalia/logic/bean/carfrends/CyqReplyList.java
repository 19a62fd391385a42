/*
 * Groups a CyqReply list with displayorder and a Cyq, with no logic of its own.
 */
package com.eltalia.logic.bean.carfrends;

import java.util.List;

/**
 * 评论列表
 */
public class CyqReplyList
{
  public List<CyqReply> cyqreplyList;
  public String displayorder;  //排序
  public Cyq cyq;//对应车友圈信息
  
}
