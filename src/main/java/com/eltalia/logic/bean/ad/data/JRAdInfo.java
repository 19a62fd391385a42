/*
 * Holds a list of Ads together with a PriceInfo and a Weather value, as public fields with no
 * checks.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.oilprice.PriceInfo;

import java.util.List;

public class JRAdInfo
{
  public List<Ads> advertisingJRList;
  public PriceInfo oilPrice;
  public Weather   weather;
}
