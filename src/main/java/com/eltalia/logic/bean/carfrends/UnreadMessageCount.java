package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;

public class UnreadMessageCount implements Serializable
{
  /**
   * Kept fixed so serialized instances stay readable after the class changes.
   */
  private static final long serialVersionUID = -1702352999653393059L;
  /** 车友圈编号 */
  public String             cyqsno;
  /** 车友圈类型 */
  public String             cyqtype;
  /** 随手拍 评论总条数 */
  public Integer            swzzsl;
  /** 随手拍 未读评论条数 */
  public Integer            swzwdsl;
  /** 随手牌 评论总条数 */
  public Integer            slkzsl;
  /** 随手牌 未读评论条数 */
  public Integer            slkwdsl;
  /** 编辑求帮忙 评论总条数 */
  public Integer            bbmzsl;
  /** 编辑求帮忙 未读评论条数 */
  public Integer            bbmwdsl;
  /** 车议闻 评论总条数 */
  public Integer            lxszsl;
  /** 车议闻 未读评论条数 */
  public Integer            lxswdsl;
  /** 车友圈标题 */
  public String             title;
  /** 图片 */
  public String             photourl;
}
