/*
 * Holds six public string fields, tmp_min and tmp_max among them, none of which is parsed.
 */
package com.eltalia.logic.bean.ad.data;

public class Weather
{
  public String current_date;
  public String tmp_min;
  public String tmp_max;
  public String weather_text;
  public String wind_dir;
  public String wind_sc;
}
