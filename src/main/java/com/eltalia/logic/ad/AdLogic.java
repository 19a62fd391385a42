/*
 * Sends advertising requests through the inherited carApi, all to one url built once at class load
 * from CarApi.SERVER_IP_PORT. Each method passes the handler given to the constructor, its own
 * message id and its own code string. JRAd, SYAd and JFAd send an empty body, while PictureURL
 * sends the Adcommon serialized to JSON by gson.
 */
package com.eltalia.logic.ad;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.ad.Adcommon;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class AdLogic extends BaseLogic
{
  public static String   url = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/advertising/advertising!advertising.do";
  private Handler        handler;

  public AdLogic(Handler handler)
  {
    this.handler = handler;
  }

  public void JRAd()
  {
    carApi.request(Constants.HandlerMsgId.JR_AD, handler, "AD011", "", url);
  }

  public void SYAd()
  {
    carApi.request(Constants.HandlerMsgId.SY_AD, handler, "AD021", "", url);
  }

  public void JFAd()
  {
    carApi.request(Constants.HandlerMsgId.JF_AD, handler, "AD031", "", url);
  }

  // 请求广告图片地址
  public void PictureURL(Adcommon ac)
  {
    carApi.request(Constants.HandlerMsgId.PICTURE_URL, handler, "AD003", gson.toJson(ac), url);
  }
}
