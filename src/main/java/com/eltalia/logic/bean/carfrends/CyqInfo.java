/*
 * Serializable post record made of public fields with no methods. The three constants are string
 * values for cyqtype, but nothing here checks cyqtype against them.
 */
package com.eltalia.logic.bean.carfrends;

import com.eltalia.logic.bean.carfrends.data.ApiCyqMedium;

import java.io.Serializable;
import java.util.List;

public class CyqInfo implements Serializable
{
  private static final long 	serialVersionUID	= -3542627038980001885L;
  
  /** 随手拍 */
  public static final String 	cyqtype_swz       = "swz";
  /** 随手牌 */
  public static final String 	cyqtype_slk       = "slk";
  /** 编辑求帮忙 */
  public static final String 	cyqtype_bbm       = "bbm";
  
  public String 							dzjcxh;
  /** 详细说明 */
  public String 							text;
  /** 图片 */
  public String								photo;
  /** 压缩图片 */
  public String								thumbnail;
  /** 多媒体列表 */
  public List<ApiCyqMedium> 	mediumList;
  /** 类型 */
  public String 							cyqtype;
  public String 							wfdz;
  // 拍摄时间
  public String 							wfsj;
  public String 							clpp;
  /**
   * lng and lat are kept as text, so nothing here parses them or checks their range.
   */
  public String 							lng;
  public String 							lat;
  public String 							traffic;
  public String 							bq;
  public String 							username;
  
}
