/*
 * Holds two public text fields, advertising_resources and advertising_type, which PictureCoverData
 * carries.
 */
package com.eltalia.logic.bean.ad.data;

public class PictureCover
{
  public String advertising_resources;
  public String advertising_type;
}
