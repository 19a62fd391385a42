/*
 * Request fields that AdLogic.PictureURL serializes to JSON with gson.
 */
package com.eltalia.logic.bean.ad;

public class Adcommon
{
  public String username;
  public String phone_type;
  public String ad_id;
}
