package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;
import java.util.List;

/**
 * 车友圈信息（一条帖子），同时用作查询车友圈的请求参数（cyqnum 条数、lat/lng 位置、dis/minDis/maxDis 距离、traffic 路况）。
 */
public class Cyq implements Serializable
{
  private static final long serialVersionUID = 1L;

  public String                  cyqsno;         // 车友圈编号
  public String                  cyqtype;        // 车友圈类型
  public String                  ftype;          // 类型
  public String                  username;       // 用户名
  public String                  nickname;       // 昵称
  public String                  hdpurl;         // 头像路径
  public String                  text;           // 文字
  public String                  adddate;        // 发布时间
  public String                  photourl;       // 图片路径
  public String                  thumbnailurl;   // 缩略图路径
  public String                  photosno;       // 图片编号
  public List<MediumListEntity>  mediumList;     // 图片/视频列表
  public String                  agree;          // 当前用户是否赞过，"1" 已赞
  public Integer                 agreecount;     // 赞的数量
  public Integer                 replycount;     // 评论数量
  public String                  bq;             // 标签
  public String                  clpp;           // 车辆品牌
  public String                  wfdz;           // 违法地址
  public String                  isactivity;     // 是否活动
  public String                  delremark;      // 删除说明
  public String                  traffic;        // 路况
  public List<MedalsEntity>      medals;         // 发布人的勋章
  public int                     cyqnum;         // 每页条数
  public String                  lat;            // 纬度
  public String                  lng;            // 经度
  public String                  dis;            // 距离
  public String                  minDis;         // 最小距离
  public String                  maxDis;         // 最大距离

  /**
   * 车友圈中的一张图片或一段视频
   */
  public static class MediumListEntity implements Serializable
  {
    private static final long serialVersionUID = 1L;

    public String id;
    public String cyqid;
    public String content;
    public String thumbnailurl;
    public String dtype;
  }

  /**
   * 勋章
   */
  public static class MedalsEntity implements Serializable
  {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String photourl;
  }
}
