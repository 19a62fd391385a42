/*
 * Holds one public list of Ads under the name advertisingJFList.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.Ui.Main.Fragment.Ads;

import java.util.List;

public class JFAdInfo
{
  public List<Ads> advertisingJFList;
}
