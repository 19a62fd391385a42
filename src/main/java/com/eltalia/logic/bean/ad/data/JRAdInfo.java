package com.eltalia.logic.bean.ad.data;

import java.util.List;

public class JRAdInfo
{
  /**
   * The list, oilPrice and weather are each null until set, independently of one another.
   */
  public List<Ads> advertisingJRList;
  public Oil       oilPrice;
  public Weather   weather;
}
